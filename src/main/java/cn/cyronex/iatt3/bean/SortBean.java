package cn.cyronex.iatt3.bean;

import cn.cyronex.iatt3.utils.PinYinUtils;

import java.util.Locale;

/**
 * A name and id for the letter-indexed pickers. pinyin is the upper-case pinyin of the name; a
 * name that does not start with a letter A-Z gets "#" in front, so pinyin.charAt(0) is always the
 * index letter (A-Z or #). Lists sort by pinyin with the "#" entries last.
 */
public class SortBean implements Comparable<SortBean> {
    public String name;
    public String pinyin;
    private long id;

    public SortBean(String name, long id) {
        this.name = name;
        this.id = id;
        String py = PinYinUtils.getPinyin(name == null ? "" : name).toUpperCase(Locale.ENGLISH);
        if (py.length() == 0 || py.charAt(0) < 'A' || py.charAt(0) > 'Z') {
            py = "#" + py;
        }
        this.pinyin = py;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    @Override
    public int compareTo(SortBean o) {
        boolean other1 = pinyin.charAt(0) == '#';
        boolean other2 = o.pinyin.charAt(0) == '#';
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        return pinyin.compareTo(o.pinyin);
    }

    /** Two beans with the same id are the same entry. */
    @Override
    public boolean equals(Object o) {
        return o instanceof SortBean && ((SortBean) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
