/*
 * Holds the signed-in teacher's profile and local session data, filled either from a TLoginRes
 * login reply or from a row of the teacher table. save writes it back through ComDBManager. The
 * login constructor and save cover the same twelve profile fields. The cursor constructor also
 * reads the password, school address and id, timeout, last local data id and use time. save never
 * writes those extra fields, so they get new values only through setters.
 */
package cn.cyronex.iatt3.bean;

import android.content.ContentValues;
import android.database.Cursor;

import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.ComDBManager;

public class Teacher {
    private long teacherId;
    private String account;
    private String pwd;
    private String truename;
    private String nickname;
    private int sex;
    private String school;
    private String company;
    private int flowerCnt;
    private int charmCnt;
    private String headImg;
    private long currTerm; // 当前学期ID
    private int isUnified; // 是否是统一身份认证用户，1是统一身份认证用户
    /**
     * timeOut, schoolIp, schoolId, lastLocalDataId and useTime come only from the cursor
     * constructor or from setters. The login constructor leaves them at 0 or null.
     */
    private long timeOut;

    private String schoolIp;
    private long schoolId;
    private long lastLocalDataId;
    private long useTime;
    /**
     * Neither constructor sets enddry and save does not write it, so it changes only through
     * setEnddry.
     */
    private int enddry;

    public Teacher(TeacherProto.TLoginRes tLoginRes) {
        super();
        this.teacherId = tLoginRes.getId();
        this.account = tLoginRes.getAccount();
        this.truename = tLoginRes.getTruename();
        this.nickname = tLoginRes.getNickname();
        this.sex = tLoginRes.getSex();
        this.school = tLoginRes.getSchool();
        this.company = tLoginRes.getCompany();
        this.flowerCnt = tLoginRes.getFlowerCnt();
        this.charmCnt = tLoginRes.getCharmCnt();
        // Only the head image's id is kept, turned into a decimal string; for example, id 42 is
        // stored as "42". The cursor constructor reads the same head_img column back as text.
        this.headImg = tLoginRes.getHeadImg().getId() + "";
        this.currTerm = tLoginRes.getCurrTerm();
        this.isUnified = tLoginRes.getIsUnified();
    }

    /**
     * Reads eighteen columns, six more than the login reply supplies. enddry is not among them and
     * keeps its default of 0.
     */
    public Teacher(Cursor t) {
        super();
        this.teacherId = t.getLong(t.getColumnIndex("teacher_id"));
        this.account = t.getString(t.getColumnIndex("account"));
        this.pwd = t.getString(t.getColumnIndex("pwd"));
        this.truename = t.getString(t.getColumnIndex("truename"));
        this.nickname = t.getString(t.getColumnIndex("nickname"));
        this.sex = t.getInt(t.getColumnIndex("sex"));
        this.school = t.getString(t.getColumnIndex("school"));
        this.company = t.getString(t.getColumnIndex("company"));
        this.flowerCnt = t.getInt(t.getColumnIndex("flower_cnt"));
        this.charmCnt = t.getInt(t.getColumnIndex("charm_cnt"));
        this.headImg = t.getString(t.getColumnIndex("head_img"));
        this.schoolIp = t.getString(t.getColumnIndex("school_ip"));
        this.currTerm = t.getLong(t.getColumnIndex("curr_term"));
        this.timeOut = t.getLong(t.getColumnIndex("time_out"));
        this.schoolId = t.getLong(t.getColumnIndex("school_id"));
        this.lastLocalDataId = t.getLong(t.getColumnIndex("last_local_data_id"));
        this.useTime = t.getLong(t.getColumnIndex("use_time"));
        this.isUnified = t.getInt(t.getColumnIndex("is_unified"));
    }

    public int getEnddry() {
        return enddry;
    }

    public void setEnddry(int enddry) {
        this.enddry = enddry;
    }

    public String getAccount() {
        return this.account;
    }

    public int getCharmCnt() {
        return charmCnt;
    }

    public String getCompany() {
        return company;
    }

    public long getCurrTerm() {
        return currTerm;
    }

    public int getFlowerCnt() {
        return flowerCnt;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getIsUnified() {
        return isUnified;
    }

    public long getLastLocalDataId() {
        return lastLocalDataId;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * pwd comes only from the cursor constructor or setPwd. The login reply does not fill it, and
     * save does not write it.
     */
    public String getPwd() {
        return pwd;
    }

    public String getSchool() {
        return school;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public String getSchoolIp() {
        return schoolIp;
    }

    public int getSex() {
        return sex;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public String getTruename() {
        return truename;
    }

    public long getUseTime() {
        return useTime;
    }

    /**
     * Writes the twelve fields the login reply carries and selects the row by account, not by
     * teacherId. pwd, school_ip, time_out, school_id, last_local_data_id and use_time are left out
     * of the values.
     */
    public void save(ComDBManager dbm) {
        ContentValues values = new ContentValues();
        values.put("teacher_id", teacherId);
        values.put("account", account);
        values.put("truename", truename);
        values.put("nickname", nickname);
        values.put("sex", sex);
        values.put("head_img", headImg);
        values.put("school", school);
        values.put("company", company);
        values.put("flower_cnt", flowerCnt);
        values.put("charm_cnt", charmCnt);
        values.put("curr_term", currTerm);
        values.put("is_unified", isUnified);
        dbm.rawInsert("teacher", values, "account = ?", new String[]{account});
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCharmCnt(int charmCnt) {
        this.charmCnt = charmCnt;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCurrTerm(long currTerm) {
        this.currTerm = currTerm;
    }

    public void setFlowerCnt(int flowerCnt) {
        this.flowerCnt = flowerCnt;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIsUnified(int isUnified) {
        this.isUnified = isUnified;
    }

    public void setLastLocalDataId(long lastLocalDataId) {
        this.lastLocalDataId = lastLocalDataId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolIp(String schoolIp) {
        this.schoolIp = schoolIp;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }
}
