/*
 * Immutable record of a school's name, IP address and id, set once by the constructor and read
 * through getters.
 */
package cn.cyronex.iatt3.bean;

public class SchoolItem {
    private long id;
    private String mName;
    private String SchoolIp;

    public SchoolItem(String mName, String schoolIp, long id) {
        super();
        this.mName = mName;
        this.SchoolIp = schoolIp;
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getSchoolIp() {
        return SchoolIp;
    }

    public String getmName() {
        return mName;
    }

}
