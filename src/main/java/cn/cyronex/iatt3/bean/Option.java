/*
 * Represents one numbered option of a content item within an act, linked to the DataResource that
 * holds its payload. It is built from an option table row, which resolves data_id by a second
 * query on data_resource, or from a protobuf item. On save, the resource is written first and then
 * the option row keyed by act, content and sequence number. isDown is kept only in memory.
 */
package cn.cyronex.iatt3.bean;

import android.content.ContentValues;
import android.database.Cursor;

import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.EachDBManager;

public class Option {
    private String actId;
    private String contentId;
    private int seqNum;
    private DataResource data;
    private boolean isDown;

    /**
     * If no data_resource row matches data_id, data stays null, and save then writes the option
     * without a data_id.
     */
    public Option(Cursor cursor,EachDBManager dbManager) {
        actId = cursor.getString(cursor.getColumnIndex("act_id"));
        contentId = cursor.getString(cursor.getColumnIndex("content_id"));
        seqNum = cursor.getInt(cursor.getColumnIndex("seq_num"));
        Cursor cursor1 = dbManager.rawQuery("data_resource",null,"id=?",new String[]{cursor.getLong(cursor.getColumnIndex("data_id"))+""},null,null);
        if(cursor1.moveToNext()){
            data = new DataResource(cursor1);
        }
        cursor1.close();
    }

    public Option(CommunalProto.OptionItemPb optionItemPb, String contentId1, String actId1) {
        actId = actId1;
        contentId = contentId1;
        seqNum = optionItemPb.getSeq();
        // The resource's own id from the message becomes the DataResource id, so it lines up with
        // data_id when the option is saved.
        data = new DataResource(optionItemPb.getDataResource(),optionItemPb.getDataResource().getId());
    }

    public String getActId() {
        return actId;
    }

    public String getContentId() {
        return contentId;
    }

    public DataResource getData() {
        return data;
    }

    public int getSeqNum() {
        return seqNum;
    }

    public boolean isDown() {
        return isDown;
    }

    /**
     * The composite selection of act_id, content_id and seq_num identifies the option row; the
     * linked resource row is saved before it.
     */
    public void save(EachDBManager dbManager){
        ContentValues cv = new ContentValues();
        cv.put("act_id",actId);
        cv.put("content_id",contentId);
        cv.put("seq_num",seqNum);
        if(data != null) {
            cv.put("data_id", data.getDataId());
            data.save(dbManager);
        }
        dbManager.rawInsert("option",cv,"act_id = ? and content_id = ? and seq_num = ?",new String[]{actId,contentId,seqNum+""});
    }

    public void setDown(boolean down) {
        isDown = down;
    }
}
