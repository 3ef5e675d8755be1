/*
 * Holds one numbered time slot that belongs to a room. It is built either from a TPeriodPb message
 * or from a row of the local period table, and save writes it back to that table through
 * EachDBManager. Both constructors cut the start and end times to their first five characters, so
 * values from either source are kept in the same short form. Equality uses only the period and
 * room ids, which is the same pair save puts in its selection.
 */
package cn.cyronex.iatt3.bean;

import android.content.ContentValues;
import android.database.Cursor;

import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.EachDBManager;

public class Period {
    private long periodId;//节次ID
    private long roomId;//所属时令ID
    private int seq;//序号
    private String startTime;//开始时间
    private String endTime;//结束时间

    public Period(TeacherProto.TPeriodPb periodPb) {
        super();
        this.periodId = periodPb.getPeriodId();
        this.roomId = periodPb.getRoomId();
        this.seq = periodPb.getSeq();
        // substring(0, 5) keeps the first five characters, so a value like 08:00:00 becomes 08:00.
        // A string shorter than five characters makes substring throw.
        this.startTime = periodPb.getStartTime().substring(0, 5);
        this.endTime = periodPb.getEndTime().substring(0, 5);
    }

    public Period(Cursor cursor) {
        super();
        this.periodId = cursor.getLong(cursor.getColumnIndex("period_id"));
        this.roomId = cursor.getLong(cursor.getColumnIndex("room_id"));
        this.seq = cursor.getInt(cursor.getColumnIndex("seq"));
        // The cursor values are cut the same way as the message values, so both constructors give
        // matching start and end strings.
        this.startTime = cursor.getString(cursor.getColumnIndex("start_time")).substring(0, 5);
        this.endTime = cursor.getString(cursor.getColumnIndex("end_time")).substring(0, 5);
    }

    public String getEndTime() {
        return endTime;
    }

    public long getPeriodId() {
        return periodId;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getSeq() {
        return seq;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPeriodId(long periodId) {
        this.periodId = periodId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public boolean equals(Object o) {
        return this.periodId == ((Period) o).periodId
                && this.roomId == ((Period) o).roomId;
    }

    public void save(EachDBManager dbm) {
        ContentValues values = new ContentValues();
        values.put("period_id", periodId);
        values.put("room_id", roomId);
        values.put("seq", seq);
        values.put("start_time", startTime);
        values.put("end_time", endTime);
        // The selection names period_id and room_id and passes their current values as arguments,
        // matching the pair that equals compares.
        dbm.rawInsert("period", values, "period_id = ? and room_id = ?", new String[]{periodId + "", roomId + ""});
    }
}
