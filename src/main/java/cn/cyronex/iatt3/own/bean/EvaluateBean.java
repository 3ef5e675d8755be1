/*
 * Represents one evaluation plan for a course and a person. It is built either from a local
 * eval_plan database row or from a server EvalPlanPb message, and it is stored again with save.
 * Both constructors attach a Content keyed by p_id "-1" and an act_id string made from the plan,
 * course and person ids. The cursor path queries by that key, and save writes the content together
 * with its child contents. equals and hashCode use the same three ids.
 */
package cn.cyronex.iatt3.own.bean;

import android.content.ContentValues;
import android.database.Cursor;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.bean.Content;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.EachDBManager;

import java.util.List;

public class EvaluateBean {
    private long planId;
    private String planName;
    private long orgId;
    private String orgName;
    private long courseId;
    private String courseName;
    private long personId;
    private String personName;
    private long endTime;
    private Content content;
    private boolean del;
    private int seq;
    private int pSeq;
    /**
     * Set only by the message constructor; the cursor constructor leaves it false.
     */
    private boolean isfinished;

    public boolean isIsfinished() {
        return isfinished;
    }

    public void setIsfinished(boolean isfinished) {
        this.isfinished = isfinished;
    }

    public int getPSeq() {
        return pSeq;
    }

    public void setPSeq(int pSeq) {
        this.pSeq = pSeq;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public boolean isDel() {
        return del;
    }

    public void setDel(boolean del) {
        this.del = del;
    }

    /**
     * Selection state for the screen only; save does not store it and the constructors do not read
     * it.
     */
    private boolean selected;

    /**
     * A static slot holding a single shared bean; nothing in this class sets or reads it.
     */
    public static EvaluateBean current;

    /**
     * The cursor must sit on a row with the column names that save writes, plus content_id,
     * because every column is looked up by name.
     */
    public EvaluateBean(Cursor cursor, EachDBManager manager){
        planId = cursor.getLong(cursor.getColumnIndex("plan_id"));
        planName = cursor.getString(cursor.getColumnIndex("plan_name"));
        orgId = cursor.getLong(cursor.getColumnIndex("org_id"));
        orgName = cursor.getString(cursor.getColumnIndex("org_name"));
        courseId = cursor.getLong(cursor.getColumnIndex("course_id"));
        courseName = cursor.getString(cursor.getColumnIndex("course_name"));
        personId = cursor.getLong(cursor.getColumnIndex("person_id"));
        personName = cursor.getString(cursor.getColumnIndex("person_name"));
        endTime = cursor.getLong(cursor.getColumnIndex("end_time")); //截止时间
        // act_id is the decimal strings of planId, courseId and personId joined with no separator.
        // For example, 12, 3 and 45 give "12345", the same string the message constructor hands to
        // Content.
        Cursor cursor1 = manager.rawQuery("content", null,
                "content_id = ? and p_id = ? and act_id = ?",
                new String[]{""+cursor.getLong(cursor.getColumnIndex("content_id")), "-1", "" + planId + courseId + personId },
                null, null);
        // Only the first matching content row is used, and with no match content stays null.
        if (cursor1.moveToNext()){
            content = new Content(cursor1, manager);
        }
        // The inner cursor is closed here, while the outer cursor stays open for its owner.
        cursor1.close();
    }

    /**
     * Copies the message fields and builds the Content from the message's content, with parent
     * "-1" and the same concatenated act_id the cursor constructor searches for.
     */
    public EvaluateBean(CommunalProto.EvalPlanPb pb, IatApplication application) {
        planId = pb.getPlanId();
        planName = pb.getPlanName();
        orgId = pb.getOrgId();
        orgName = pb.getOrgName();
        courseId = pb.getCourseId();
        courseName = pb.getCourseName();
        personId = pb.getPersonId();
        personName = pb.getPersonName();
        endTime = pb.getEndTime();
        content = new Content(pb.getContent(), "-1", application, "" + planId + courseId + personId);
        // del is true for every bean built from a message, while the cursor constructor leaves
        // del, seq and pSeq at their defaults.
        del = true;
        isfinished = pb.getIsFinishSend();
    }

    public long getPlanId() {
        return planId;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EvaluateBean)) return false;
        EvaluateBean other = (EvaluateBean) o;
        // Two beans are equal when plan, course and person ids all match. Names, end time and
        // content are ignored, which lets a server copy match a stored one.
        return getPlanId() == other.getPlanId() && courseId == other.getCourseId() && personId == other.getPersonId();
    }

    @Override
    public int hashCode() {
        // Combines the three ids' Long-style hashes with the usual multiplier 31, so equal beans
        // always hash alike.
        int result = (int) (planId ^ (planId >>> 32));
        result = 31 * result + (int) (courseId ^ (courseId >>> 32));
        result = 31 * result + (int) (personId ^ (personId >>> 32));
        return result;
    }

    /**
     * Inserts the plan row into eval_plan with content_id pointing at its content, then saves the
     * main content and each child from getContents. content must be non-null at this point.
     */
    public void save(IatApplication application) {
        ContentValues values = new ContentValues();
        values.put("plan_id", planId);
        values.put("plan_name", planName);
        values.put("org_id", orgId);
        values.put("org_name", orgName);
        values.put("course_id", courseId);
        values.put("course_name", courseName);
        values.put("person_id", personId);
        values.put("person_name", personName);
        values.put("end_time", endTime);
        values.put("content_id", content.getContentId());
        application.getEachDBManager().rawOnlyInsert("eval_plan", values);
        //保存主内容
        content.save(application.getEachDBManager());
        //保存子内容
        List<Content> list = content.getContents(application);
        // A null or empty child list simply skips the loop.
        if(list != null && list.size() > 0){
            for (int i = 0; i < list.size(); i++){
                list.get(i).save(application.getEachDBManager());
            }
        }

    }
}
