/*
 * Represents one chapter node tied to a resId, loaded from a TChapterPb message or a res_chapter
 * row and written back through EachDBManager. Every write here is keyed by chapter_id. The tree
 * links (parent and children) live only in memory, and only their setters fill them. getLeval
 * walks the parent chain to compute depth.
 */
package cn.cyronex.iatt3.course.bean;

import android.content.ContentValues;
import android.database.Cursor;

import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.EachDBManager;

import java.util.ArrayList;
import java.util.List;

public class ResChapterBean {
    private long chapterId;
    private long pId;
    private int status;
    private String depath;
    private String chapterName;
    private long creatTime;
    /**
     * Starts as an empty list for every instance; neither constructor adds children.
     */
    private List<ResChapterBean> children = new ArrayList<>();
    private long resId;
    /**
     * Not set by either constructor, so getLeval treats a bean as a root until setParent is
     * called.
     */
    private ResChapterBean parent;

    public ResChapterBean(TeacherProto.TChapterPb tChapterPb, long resId) {
        this.resId = resId;
        this.chapterId = tChapterPb.getId();
        this.pId = tChapterPb.getPId();
        this.status = tChapterPb.getStatus().getNumber();
        this.depath = tChapterPb.getDepath();
        this.chapterName = tChapterPb.getChapterName();
        this.creatTime = tChapterPb.getCreatTime();
    }

    /**
     * Reads no res_id column, so resId stays 0 for beans loaded this way until setResId is called.
     */
    public ResChapterBean(Cursor cursor) {
        this.chapterId = cursor.getLong(cursor.getColumnIndex("chapter_id"));
        this.pId = cursor.getLong(cursor.getColumnIndex("p_id"));
        this.status = cursor.getInt(cursor.getColumnIndex("status"));
        this.depath = cursor.getString(cursor.getColumnIndex("depath"));
        this.chapterName = cursor.getString(cursor.getColumnIndex("name"));
        this.creatTime = cursor.getLong(cursor.getColumnIndex("creat_time"));
    }

    /**
     * Copies the five mutable fields from the other bean, then writes the same five to the row
     * matching this chapterId. chapterId and resId stay as they were.
     */
    public void update(ResChapterBean chapterBean, EachDBManager dbManager) {
        this.pId = chapterBean.getpId();
        this.status = chapterBean.getStatus();
        this.depath = chapterBean.getDepath();
        this.chapterName = chapterBean.getChapterName();
        this.creatTime = chapterBean.getCreatTime();
        ContentValues values = new ContentValues();
        values.put("p_id", this.pId);
        values.put("status", status);
        values.put("depath", depath);
        values.put("name", chapterName);
        values.put("creat_time", creatTime);
        dbManager.updateTable("res_chapter", values, "chapter_id = ?", new String[]{this.chapterId + ""});
    }

    public ResChapterBean getParent() {
        return parent;
    }

    public void setParent(ResChapterBean parent) {
        this.parent = parent;
    }

    /**
     * Writes the status column before the field. The one-argument setStatus changes only the
     * field.
     */
    public void setStatus(int status, EachDBManager dbManager) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        dbManager.updateTable("res_chapter", values, "chapter_id = ?", new String[]{this.chapterId + ""});
        this.status = status;
    }

    /**
     * Makes the same copy as the two-argument update but writes nothing to the database, so the
     * row keeps its old values.
     */
    public void update(ResChapterBean chapterBean) {
        this.pId = chapterBean.getpId();
        this.status = chapterBean.getStatus();
        this.depath = chapterBean.getDepath();
        this.chapterName = chapterBean.getChapterName();
        this.creatTime = chapterBean.getCreatTime();
    }

    /**
     * Unlike update, this also writes res_id and chapter_id, making it the only path here that
     * records which resId the chapter belongs to.
     */
    public void save(EachDBManager dbManager) {
        ContentValues values = new ContentValues();
        values.put("res_id", this.resId);
        values.put("chapter_id", this.chapterId);
        values.put("p_id", this.pId);
        values.put("status", this.status);
        values.put("depath", this.depath);
        values.put("name", this.chapterName);
        values.put("creat_time", this.creatTime);
        dbManager.rawInsert("res_chapter", values, "chapter_id = ?", new String[]{chapterId + ""});
    }

    public long getResId() {
        return resId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    public long getChapterId() {
        return chapterId;
    }

    /**
     * Compares chapterId only, so a bean from the cursor and one from the message with the same id
     * are equal.
     */
    @Override
    public boolean equals(Object obj) {
        ResChapterBean chapterBean = (ResChapterBean) obj;
        return this.getChapterId() == chapterBean.getChapterId();
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public long getpId() {
        return pId;
    }

    public void setpId(long pId) {
        this.pId = pId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDepath() {
        return depath;
    }

    public void setDepath(String depath) {
        this.depath = depath;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public List<ResChapterBean> getChildren() {
        return children;
    }

    public void setChildren(List<ResChapterBean> children) {
        this.children = children;
    }

    /**
     * Counts the bean itself plus each ancestor: a root gives 1, its child 2 and a grandchild 3.
     */
    public int getLeval() {
        return parent != null ? 1 + parent.getLeval() : 1;
    }
}
