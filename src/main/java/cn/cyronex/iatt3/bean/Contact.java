/*
 * Serializable contact list entry with a display name, a type that ContactAdapter uses directly as
 * its view type, a school address string and a numeric id.
 */
package cn.cyronex.iatt3.bean;

import java.io.Serializable;

/**
 * 对联系人进行封装
 */
public class Contact implements Serializable {
    private long id;
    private String mName;
    /**
     * 0 shows as a letter header and any other value as a contact row in ContactAdapter.
     */
    private int mType;
    private String SchoolIp;

    public Contact(String mName, int mType, String SchoolIp, long id) {
        this.mName = mName;
        this.mType = mType;
        this.SchoolIp=SchoolIp;
        this.id=id;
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

    public int getmType() {
        return mType;
    }
}
