/*
 * Orders non-empty strings by their first character, ignoring case, and places anything outside
 * A–Z after the letters.
 */
package cn.cyronex.iatt3.utils;

import java.util.Comparator;

/**
 * 按首字母排序的比较器
 */
public class ContactComparator implements Comparator<String> {

    @Override
    public int compare(String o1, String o2) {
        int code1 = ("" + o1.charAt(0)).toUpperCase().hashCode(); // 取首字符的大写
        int code2 = ("" + o2.charAt(0)).toUpperCase().hashCode();
        boolean e1 = code1 < "A".hashCode() || code1 > "Z".hashCode(); // 判断是否不在A~Z之间，类似“#”
        boolean e2 = code2 < "A".hashCode() || code2 > "Z".hashCode();
        // 不在A~Z之间的放在字母之后
        if (e1 && !e2) {
            return 1;
        } else if (!e1 && e2) {
            return -1;
        }
        // A one-character string's hash equals its char code, so this subtracts the codes: "apple"
        // against "Bob" gives 65 - 66, which is negative.
        return code1 - code2;
    }
}
