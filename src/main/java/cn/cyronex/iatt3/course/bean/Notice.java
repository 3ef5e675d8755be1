/*
 * Holds one notice, filled either from a TNoticePb message or from a row of the notice table, and
 * writes itself back to that table through EachDBManager. The save, delete and setReaded calls all
 * target the row whose notice_id equals noticeId, so that field is the key tying the object to its
 * row. The message constructor sets status but not readed. The cursor constructor sets readed but
 * not status, so each leaves the other at 0.
 */
package cn.cyronex.iatt3.course.bean;

import android.content.ContentValues;
import android.database.Cursor;

import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.EachDBManager;

public class Notice {
    private String title;
    private long noticeId;
    private String data;
    private String createrName;
    private long time;
    private int type;
    /**
     * Read flag kept as an int. setReaded sets it to 1, and nothing in this class sets it back.
     */
    private int readed;
    private int status;
    private long id;
    /**
     * A single process-wide slot shared by all callers. This class only declares it, starting at
     * null.
     */
    public static Notice current = null;

    public Notice(TeacherProto.TNoticePb noticeProtoBat) {
        this.noticeId = noticeProtoBat.getNoticeId();
        this.data = noticeProtoBat.getData();
        this.time = noticeProtoBat.getCreateTime();
        this.createrName = noticeProtoBat.getCreatorName();
        this.title = noticeProtoBat.getNoticeTitle();
        // Enum fields are stored as their numeric values, which is also what save writes to
        // notice_type.
        this.type = noticeProtoBat.getType().getNumber();
        this.id = noticeProtoBat.getId();
        this.status = noticeProtoBat.getStatus().getNumber();
    }


    /**
     * Expects a cursor already positioned on a row that has every column named below.
     * getColumnIndex returns -1 for a column that is missing.
     */
    public Notice(Cursor cursor) {
        this.noticeId = cursor.getLong(cursor.getColumnIndex("notice_id"));
        this.data = cursor.getString(cursor.getColumnIndex("data"));
        this.time = cursor.getLong(cursor.getColumnIndex("create_time"));
        this.id = cursor.getLong(cursor.getColumnIndex("id"));
        this.createrName = cursor.getString(cursor.getColumnIndex("creator_name"));
        this.title = cursor.getString(cursor.getColumnIndex("notice_title"));
        this.type = cursor.getInt(cursor.getColumnIndex("notice_type"));
        this.readed = cursor.getInt(cursor.getColumnIndex("readed"));
    }

    /**
     * Writes every field except readed and status, so a notice saved and then read back through
     * the cursor constructor starts unread, with status 0.
     */
    public void save(EachDBManager dbManager) {
        ContentValues values = new ContentValues();
        values.put("notice_id", this.noticeId);
        values.put("data", this.data);
        values.put("create_time", time);
        values.put("creator_name", this.createrName);
        values.put("notice_title", this.title);
        values.put("notice_type", this.type);
        values.put("id", id);
        dbManager.rawInsert("notice", values, "notice_id = ?", new String[]{this.noticeId + ""});
    }

    public void delete(EachDBManager dbManager) {
        dbManager.deleteTable("notice", "notice_id = ?", new String[]{this.noticeId + ""});
    }


    /**
     * Updates the row first and then the in-memory flag, so getReaded reports 1 after this call
     * whether or not a row matched.
     */
    public void setReaded(EachDBManager dbManager) {
        ContentValues values = new ContentValues();
        values.put("readed", 1);
        dbManager.updateTable("notice", values, "notice_id = ?", new String[]{this.noticeId + ""});
        this.readed = 1;
    }

    public String getTitle() {
        return title;
    }

    public long getNoticeId() {
        return noticeId;
    }

    public String getData() {
        return data;
    }

    public String getCreaterName() {
        return createrName;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public int getReaded() {
        return readed;
    }


    /**
     * Two notices are equal when their noticeId matches, whatever their other fields. The argument
     * is cast straight to Notice.
     */
    @Override
    public boolean equals(Object obj) {
        Notice notice = (Notice) obj;
        return this.getNoticeId() == notice.getNoticeId();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
