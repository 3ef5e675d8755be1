/*
 * Represents one course chapter, moving it between the local "chapter" table and the server's
 * TChapterPb message. One constructor reads a database cursor row, another copies a message plus a
 * course id, and save, update and setStatus write fields back through EachDBManager, keyed on
 * chapter_id. Parent and children links are set from outside and form the tree whose depth
 * getLeval reports. Equality is by chapter id alone.
 */
package cn.cyronex.iatt3.course.bean;

import android.content.ContentValues;
import android.database.Cursor;

import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.EachDBManager;

import java.util.ArrayList;
import java.util.List;

public class ChapterBean {
    private long chapterId;
    private long pId;
    private int status;
    private String depath;
    private String chapterName;
    private int actCnt;
    private int testType;
    private int optionNum;
    private int replyNum;
    private int passScore;
    private int limitTime;
    private long creatTime;
    /**
     * Neither constructor sets this; it is filled through setParent, and getLeval follows it to
     * count depth.
     */
    private ChapterBean parent;
    /**
     * Only the message constructor and setCourseId fill this, so a bean read from a cursor holds
     * null here unless it is set, and save writes whatever it holds to course_id.
     */
    private String courseId;
    private int leval;
    /**
     * Starts empty and neither constructor fills it; setChildren replaces the list object
     * outright.
     */
    private List<ChapterBean> children = new ArrayList<>();

    /**
     * Reads columns by name, so the cursor must already sit on a row that has every one of these
     * columns, since getColumnIndex gives -1 for a missing one; course_id is not read.
     */
    public ChapterBean(Cursor cursor) {
        this.chapterId = cursor.getLong(cursor.getColumnIndex("chapter_id"));
        this.pId = cursor.getLong(cursor.getColumnIndex("p_id"));
        this.status = cursor.getInt(cursor.getColumnIndex("status"));
        this.depath = cursor.getString(cursor.getColumnIndex("depath"));
        this.chapterName = cursor.getString(cursor.getColumnIndex("name"));
        this.actCnt = cursor.getInt(cursor.getColumnIndex("act_cnt"));
        this.testType = cursor.getInt(cursor.getColumnIndex("test_type"));
        this.optionNum = cursor.getInt(cursor.getColumnIndex("option_num"));
        this.replyNum = cursor.getInt(cursor.getColumnIndex("reply_num"));
        this.passScore = cursor.getInt(cursor.getColumnIndex("pass_score"));
        this.limitTime = cursor.getInt(cursor.getColumnIndex("limit_time"));
        this.creatTime = cursor.getLong(cursor.getColumnIndex("creat_time"));
    }

    /**
     * Copies every field from the message; status is kept as the enum's numeric value from
     * getNumber.
     */
    public ChapterBean(TeacherProto.TChapterPb pb, String courseId) {
        this.courseId = courseId;
        this.chapterId = pb.getId();
        this.pId = pb.getPId();
        this.status = pb.getStatus().getNumber();
        this.depath = pb.getDepath();
        this.chapterName = pb.getChapterName();
        this.actCnt = pb.getActCnt();
        this.testType = pb.getTestType();
        this.optionNum = pb.getOptionNum();
        this.replyNum = pb.getReplyNum();
        this.passScore = pb.getPassScore();
        this.limitTime = pb.getLimitTime();
        this.creatTime = pb.getCreatTime();
    }

    @Override
    public boolean equals(Object o) {
        // Compares chapter ids only, so a fresh bean from the server equals the stored bean with
        // the same id even if other fields differ.
        ChapterBean bean = (ChapterBean) o;
        if (this.getChapterId() == bean.getChapterId())
            return true;
        else
            return false;
    }


    public int getActCnt() {
        return actCnt;
    }

    public long getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public List<ChapterBean> getChildren() {
        return children;
    }

    public String getCourseId() {
        return courseId;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public String getDepath() {
        return depath;
    }

    /**
     * Counts depth from 1 at a chapter with no parent, adding one per ancestor and walking the
     * parent chain on every call: chapter to parent to root gives 3.
     */
    public int getLeval() {
        int i = 1;
        if (parent != null) {
            return i + parent.getLeval();
        } else {
            return i;
        }
    }

    public int getLimitTime() {
        return limitTime;
    }

    public int getOptionNum() {
        return optionNum;
    }

    public ChapterBean getParent() {
        return parent;
    }

    public int getPassScore() {
        return passScore;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public int getStatus() {
        return status;
    }

    public int getTestType() {
        return testType;
    }

    public long getpId() {
        return pId;
    }

    /**
     * Builds the full row, including course_id, and hands it to rawInsert with a "chapter_id = ?"
     * selection; the id is turned into its argument string by concatenation.
     */
    public void save(EachDBManager eachDBManager) {
        ContentValues template = new ContentValues();
        template.put("course_id", this.courseId);
        template.put("chapter_id", this.chapterId);
        template.put("p_id", this.pId);
        template.put("status", this.status);
        template.put("depath", this.depath);
        template.put("name", this.chapterName);
        template.put("act_cnt", this.actCnt);
        template.put("test_type", this.testType);
        template.put("option_num", this.optionNum);
        template.put("reply_num", this.replyNum);
        template.put("pass_score", this.passScore);
        template.put("limit_time", this.limitTime);
        template.put("creat_time", this.creatTime);
        eachDBManager.rawInsert("chapter", template, "chapter_id = ?", new String[]{this.chapterId + ""});
    }

    public void setActCnt(int actCnt) {
        this.actCnt = actCnt;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChildren(List<ChapterBean> children) {
        this.children = children;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public void setDepath(String depath) {
        this.depath = depath;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    public void setOptionNum(int optionNum) {
        this.optionNum = optionNum;
    }

    public void setParent(ChapterBean parent) {
        this.parent = parent;
    }

    public void setPassScore(int passScore) {
        this.passScore = passScore;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    /**
     * Writes the database before the field, so the in-memory status changes only after updateTable
     * returns without throwing.
     */
    public void setStatus(int status, EachDBManager eachDBManager) {
        ContentValues template = new ContentValues();
        template.put("status", status);
        eachDBManager.updateTable("chapter", template, "chapter_id = ?", new String[]{this.chapterId + ""});
        this.status = status;
    }

    public void setTestType(int testType) {
        this.testType = testType;
    }

    public void setpId(long pId) {
        this.pId = pId;
    }

    /**
     * Copies every field except chapterId, courseId, parent and children from the other bean, then
     * writes those same columns to the row matching this bean's chapter_id; course_id in the row
     * is left as stored.
     */
    public void update(ChapterBean bean, EachDBManager eachDBManager) {
        this.pId = bean.getpId();
        this.status = bean.getStatus();
        this.depath = bean.getDepath();
        this.chapterName = bean.getChapterName();
        this.actCnt = bean.getActCnt();
        this.testType = bean.getTestType();
        this.optionNum = bean.getOptionNum();
        this.replyNum = bean.getReplyNum();
        this.passScore = bean.getPassScore();
        this.limitTime = bean.getLimitTime();
        this.creatTime = bean.getCreatTime();

        ContentValues template = new ContentValues();
        template.put("p_id", this.pId);
        template.put("status", this.status);
        template.put("depath", this.depath);
        template.put("name", this.chapterName);
        template.put("act_cnt", this.actCnt);
        template.put("test_type", this.testType);
        template.put("option_num", this.optionNum);
        template.put("reply_num", this.replyNum);
        template.put("pass_score", this.passScore);
        template.put("limit_time", this.limitTime);
        template.put("creat_time", this.creatTime);
        eachDBManager.updateTable("chapter", template, "chapter_id = ?", new String[]{this.chapterId + ""});
    }
}
