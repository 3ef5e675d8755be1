/*
 * Discussion message built from either of two server protobuf types or from a local "chat"
 * database row, and persisted through EachDBManager with its DataResource in "data_resource".
 * Status codes used here: setPlayed writes 2, setChexiao 3 and delete 4, each updating the row
 * matched by msg_id and then the field. updateCenter copies only another Chat's status into this
 * row. isPlaying and isDown are in-memory flags that save does not store. equals compares msgId
 * alone.
 */
package cn.cyronex.iatt3.bean;

import android.content.ContentValues;
import android.database.Cursor;

import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.EachDBManager;

import java.io.Serializable;

/**
 * 讨论对象
 */
public class Chat implements Serializable {

    private long msgId;
    private long createrId;
    private String courseId;
    /**
     * Loaded from data_resource by data_id; stays null if no such row exists.
     */
    private DataResource data;
    private long time;
    private int status;
    /**
     * Stored as an int; ChatPb messages carry none, so they start at 0.
     */
    private int isParise;
    /**
     * UI-only flags, not written to the database.
     */
    private boolean isPlaying;//正在播放
    private boolean isDown;

    //服务端封装讨论对象
    public Chat(CommunalProto.ChatPb chat) {
        msgId = chat.getMsgId();
        // The numeric course id is kept as a string to match the "course_id" column read back in
        // the cursor constructor.
        courseId = chat.getCourseId()+"";
        time = chat.getTime();
        // Keeps the enum's wire number, so the int codes match the protobuf enum.
        status = chat.getStatus().getNumber();
        data = new DataResource(chat.getData(),chat.getData().getId());
        createrId = chat.getMemberId();
        isParise = 0;
    }

    //服务端封装讨论对象
    public Chat(TeacherProto.TAnswerSPb tAnswerSPb) {
        msgId = tAnswerSPb.getAnswerId();
        // For answers the activity id fills the course id field.
        courseId = tAnswerSPb.getActId() + "";
        time = tAnswerSPb.getAnswerTime();
        status = tAnswerSPb.getStatus().getNumber();
        data = new DataResource(tAnswerSPb.getAnswerData(), tAnswerSPb.getAnswerData().getId());
        createrId = tAnswerSPb.getCreatorId();
        isParise = tAnswerSPb.getIsParise();
    }

    //客户端封装讨论对象
    public Chat(Cursor cursor, EachDBManager manager) {
        // Assumes the cursor is positioned on a "chat" row with these columns.
        msgId = cursor.getLong(cursor.getColumnIndex("msg_id"));
        courseId = cursor.getString(cursor.getColumnIndex("course_id"));
        status = cursor.getInt(cursor.getColumnIndex("status"));
        isParise = cursor.getInt(cursor.getColumnIndex("is_parise"));
        // A second query fetches the attached resource by the row's data_id.
        Cursor result = manager.rawQuery("data_resource", null, "id=?",
                new String[]{"" + cursor.getLong(cursor.getColumnIndex("data_id"))}, null, null);
        if (result.moveToNext()) {
            data = new DataResource(result);
        }
        // Closed even when no row matched, so the extra cursor never stays open.
        result.close();
        time = cursor.getLong(cursor.getColumnIndex("time"));
        createrId = cursor.getLong(cursor.getColumnIndex("member_id"));
    }

    /**
     * Soft delete: the row remains, with status 4.
     */
    public void delete(EachDBManager manager){
        ContentValues values=new ContentValues();
        values.put("status",4);
        manager.updateTable("chat",values,"msg_id = ?",
                new String[]{msgId+""});
        this.status=4;
    }

    //重写equals方法
    @Override
    public boolean equals(Object o) {
        // Only the message id counts; a non-Chat argument throws ClassCastException.
        Chat chat = (Chat) o;
        return getMsgId() == chat.getMsgId();
    }

    public String getCourseId() {
        return courseId;
    }

    public long getCreaterId() {
        return createrId;
    }

    public DataResource getData() {
        return data;
    }

    public int getIsParise() {
        return isParise;
    }

    public long getMsgId() {
        return msgId;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public boolean isDown() {
        return isDown;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * data must be non-null; the resource row is saved before the chat row that refers to it.
     */
    public void save(EachDBManager manager) {
        ContentValues values = new ContentValues();
        values.put("msg_id", msgId);
        values.put("course_id", courseId);
        values.put("data_id", data.getDataId());
        values.put("status", status);
        values.put("time", time);
        values.put("member_id", createrId);
        values.put("is_parise", isParise);
        data.save(manager);
        manager.rawInsert("chat", values, "msg_id = ?",
                new String[]{msgId + ""});
    }

    public void setChexiao(EachDBManager manager){
        ContentValues values=new ContentValues();
        values.put("status",3);
        manager.updateTable("chat",values,"msg_id = ?",
                new String[]{msgId+""});
        this.status=3;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCreaterId(long createrId) {
        this.createrId = createrId;
    }

    public void setData(DataResource data) {
        this.data = data;
    }

    public void setDown(boolean down) {
        isDown = down;
    }

    /**
     * Writes the database first and then the field, so both stay in step on success.
     */
    public void setIsParise(EachDBManager manager,int isParise) {
        ContentValues values=new ContentValues();
        values.put("is_parise",isParise);
        manager.updateTable("chat",values,"msg_id = ?",
                new String[]{msgId+""});
        this.isParise = isParise;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setPlayed(EachDBManager manager){
        ContentValues values=new ContentValues();
        values.put("status", 2);
        manager.updateTable("chat",values,"msg_id = ?",
                new String[]{msgId+""});
        this.status=2;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Copies only the status from the other message; the rest of this object is unchanged.
     */
    public void updateCenter(Chat chat,EachDBManager manager){
        this.status=chat.getStatus();
        ContentValues values=new ContentValues();
        values.put("status",status);
        manager.updateTable("chat",values,"msg_id = ?",
                new String[]{msgId+""});
    }

}
