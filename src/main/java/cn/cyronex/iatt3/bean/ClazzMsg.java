/*
 * Main-class message read from a "clazz_chat" row keyed by act_id plus msg_num, with its attached
 * DataResource loaded from "data_resource". The only constructor reads a cursor, so instances come
 * from the local database. setPlayed writes status 2, setChexiao 3 and delete 4 to the matching
 * row; setPlayed and setChexiao also update the in-memory state, but delete changes only the
 * stored row. save writes the resource first and then the message row.
 */
package cn.cyronex.iatt3.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import cn.cyronex.iatt3.utils.EachDBManager;

import java.io.Serializable;

/**
 * 主班级消息对象
 */
public class ClazzMsg implements Serializable {

    private String actId;
    /**
     * Paired with actId to identify one message in every query here.
     */
    private long num;
    private DataResource data;
    /**
     * Read from creator_no, so it is a string and not a numeric id.
     */
    private String createrId;
    private String name;
    private int state;
    /**
     * In-memory only; save does not store it.
     */
    private boolean isPlaying;

    public ClazzMsg(Cursor cursor, EachDBManager manager) {
        actId = cursor.getString(cursor.getColumnIndex("act_id"));
        num = cursor.getLong(cursor.getColumnIndex("msg_num"));
        // data stays null when no resource row matches data_id.
        Cursor result = manager.rawQuery("data_resource", null, "id=?",
                new String[]{"" + cursor.getLong(cursor.getColumnIndex("data_id"))}, null, null);
        if (result.moveToNext()) {
            data = new DataResource(result);
        }
        result.close();
        createrId = cursor.getString(cursor.getColumnIndex("creator_no"));
        name = cursor.getString(cursor.getColumnIndex("creator_name"));
        state = cursor.getInt(cursor.getColumnIndex("status"));
    }

    public void delete(EachDBManager manager) {
        ContentValues values = new ContentValues();
        values.put("status", 4);
        // Marks the row as deleted without removing it; the state field is left unchanged.
        manager.updateTable("clazz_chat", values, "act_id = ? and msg_num = ?",
                new String[]{actId, num + ""});
    }

    //重写equals方法
    @Override
    public boolean equals(Object o) {
        ClazzMsg clazzMsg = (ClazzMsg) o;
        // TextUtils.equals handles null, so two messages with null actId and the same num count as
        // equal.
        return TextUtils.equals(actId, clazzMsg.getActId()) && num == clazzMsg.getNum();
    }

    public String getActId() {
        return actId;
    }

    public String getCreaterId() {
        return createrId;
    }

    public DataResource getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public long getNum() {
        return num;
    }

    public int getState() {
        return state;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void save(EachDBManager manager) {
        ContentValues values = new ContentValues();
        values.put("act_id", actId);
        values.put("msg_num", num);
        values.put("data_id", data.getDataId());
        values.put("creator_no", createrId);
        values.put("creator_name", name);
        values.put("status", state);
        data.save(manager);
        // The same act_id and msg_num pair selects the row that rawInsert targets.
        manager.rawInsert("clazz_chat", values, "act_id = ? and msg_num = ?",
                new String[]{actId, num + ""});
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setChexiao(EachDBManager manager) {
        ContentValues values = new ContentValues();
        values.put("status", 3);
        manager.updateTable("clazz_chat", values, "act_id = ? and msg_num = ?",
                new String[]{actId, num + ""});
        this.state = 3;
    }

    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }

    public void setData(DataResource data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public void setPlayed(EachDBManager manager) {
        ContentValues values = new ContentValues();
        values.put("status", 2);
        manager.updateTable("clazz_chat", values, "act_id = ? and msg_num = ?",
                new String[]{actId, num + ""});
        this.state = 2;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setState(int state) {
        this.state = state;
    }
}
