/*
 * Holds one stored media item: its storage type, MIME type, data string, length, image size and
 * time length. It is filled either from a data_resource cursor row or from a protobuf message with
 * a separately supplied id. Several methods write to the data_resource table through
 * EachDBManager, keyed by the same id, so dataId must be set before any of them is called. The
 * selection flag lives only in memory and is never written.
 */
package cn.cyronex.iatt3.bean;

import android.content.ContentValues;
import android.database.Cursor;

import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.EachDBManager;

public class DataResource {
    private long dataId;
    private int storageType;
    private int mimeType;
    private String data;
    private long dataLen;
    private int imgWidth;
    private int imgHight;
    private int timeLength;

    /**
     * UI-only state; save never writes it, so it is false for any instance rebuilt from the
     * database.
     */
    private boolean isSelected;

    public DataResource(){

    }

    /**
     * Reads the current row only; the caller positions and closes the cursor, and the row must
     * contain every column listed here.
     */
    public DataResource(Cursor cursor) {
        dataId = cursor.getLong(cursor.getColumnIndex("id"));
        storageType = cursor.getInt(cursor.getColumnIndex("storage_type"));
        mimeType = cursor.getInt(cursor.getColumnIndex("mime_type"));
        data = cursor.getString(cursor.getColumnIndex("data"));
        dataLen = cursor.getLong(cursor.getColumnIndex("file_len"));
        imgWidth = cursor.getInt(cursor.getColumnIndex("img_width"));
        imgHight = cursor.getInt(cursor.getColumnIndex("img_hight"));
        timeLength = cursor.getInt(cursor.getColumnIndex("time_length"));
    }

    /**
     * The id comes from the caller rather than from item, and the storage and MIME enums are
     * stored as their numeric values so they match the integer columns.
     */
    public DataResource(CommunalProto.DataResourcePb item, long id) {
        dataId = id;
        storageType = item.getStorageType().getNumber();
        mimeType = item.getMimeType().getNumber();
        data = item.getData();
        dataLen = item.getFileLen();
        imgWidth = item.getImgWidth();
        imgHight = item.getImgHeight();
        timeLength = item.getTimeLength();
    }


    public String getData() {
        return data;
    }

    public long getDataId() {
        return dataId;
    }

    public long getDataLen() {
        return dataLen;
    }

    public int getImgHight() {
        return imgHight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getMimeType() {
        return mimeType;
    }

    public int getStorageType() {
        return storageType;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Writes every persisted column, including id, and passes an id selection to rawInsert;
     * isSelected is left out.
     */
    public void save(EachDBManager dbManager){
        ContentValues cv = new ContentValues();
        cv.put("id",dataId);
        cv.put("storage_type",storageType);
        cv.put("mime_type",mimeType);
        cv.put("data",data);
        cv.put("file_len",dataLen);
        cv.put("img_width",imgWidth);
        cv.put("img_hight",imgHight);
        cv.put("time_length",timeLength);
        dbManager.rawInsert("data_resource",cv,"id= ?",new String[]{dataId+""});
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Writes only the data column for this id before changing the field, so the other columns in
     * the row are left as they are.
     */
    public void setData(String data,EachDBManager dbManager){
        ContentValues cv = new ContentValues();
        cv.put("data",data);
        dbManager.rawInsert("data_resource",cv,"id= ?",new String[]{dataId+""});
        this.data = data;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public void setDataLen(long dataLen) {
        this.dataLen = dataLen;
    }

    public void setImgHight(int imgHight) {
        this.imgHight = imgHight;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public void updateStroageType(int storageType){
        this.storageType = storageType;
    }

    /**
     * Same pattern as setData with a database: only the storage_type column is sent, then the
     * in-memory value is changed.
     */
    public void updateStroageType(EachDBManager dbManager,int storageType){
        ContentValues cv = new ContentValues();
        cv.put("storage_type",storageType);
        dbManager.rawInsert("data_resource",cv,"id= ?",new String[]{dataId+""});
        this.storageType =storageType;
    }
}
