/*
 * Holds one recorded lesson video entry, filled either from a database cursor row or from a
 * RecordedBroadcastPb message, and written to the lesson_video table by save. Both constructors
 * set the same ten fields, and the message path turns the course and lesson ids into text so both
 * sources give the same field types. getLocalField turns the stored foreground code into a label
 * for display, while save writes the raw code. A row read back later therefore carries the code,
 * not the label.
 */
package cn.cyronex.iatt3.course.bean;

import android.content.ContentValues;
import android.database.Cursor;

import cn.cyronex.iatt3.proto.RecordedBroadcastModPb;
import cn.cyronex.iatt3.utils.EachDBManager;

public class LessonVideo {
    private String    courseId;          //课程id
    private long    roomId;            //教室id
    private String    lessonId;          //课节id
    private int  periodIdStart;     //课节开始时间
    private int  periodIdEnd;       //课节结束时间
    private int       type;              //前景类型
    private String    localField;             //前景名称
    private String    name;              //视频名称
    private String    url;               //视频url
    private int       status;            //状态

    /**
     * Reads each column by name from the cursor's current row. The caller positions the cursor and
     * keeps ownership of it, since it is neither moved nor closed here.
     */
    public LessonVideo(Cursor cs){
        courseId = cs.getString(cs.getColumnIndex("course_id"));
        roomId = cs.getLong(cs.getColumnIndex("room_id"));
        lessonId = cs.getString(cs.getColumnIndex("lesson_id"));
        periodIdStart = cs.getInt(cs.getColumnIndex("period_id_start"));
        periodIdEnd = cs.getInt(cs.getColumnIndex("period_id_end"));
        type = cs.getInt(cs.getColumnIndex("type"));
        localField = cs.getString(cs.getColumnIndex("local_field"));
        name = cs.getString(cs.getColumnIndex("name"));
        url = cs.getString(cs.getColumnIndex("url"));
        status = cs.getInt(cs.getColumnIndex("status"));
    }


    public LessonVideo(RecordedBroadcastModPb.RecodedBroadcastPb recodedBroadcastPb) {
        // Appending an empty string turns the ids into text, so a course id of 42 becomes "42",
        // the same String form the cursor constructor reads.
        courseId = recodedBroadcastPb.getCourseId() + "";
        roomId = recodedBroadcastPb.getRoomId();
        lessonId = recodedBroadcastPb.getLessonId() + "";
        periodIdStart = recodedBroadcastPb.getStartPeriod();
        periodIdEnd = recodedBroadcastPb.getEndPeriod();
        type = recodedBroadcastPb.getType();
        localField = recodedBroadcastPb.getLocalField();
        name = recodedBroadcastPb.getName();
        url = recodedBroadcastPb.getUrl();
        status = recodedBroadcastPb.getStatusId();
    }

    public String getCourseId() {
        return courseId;
    }

    public String getLessonId() {
        return lessonId;
    }

    /**
     * Maps known foreground codes to labels: FILM becomes 电影 and TEA_FULL becomes 教师全身, VGA comes
     * back unchanged, and HDMI comes back in lower case. Any unrecognised code is returned as it
     * is, and null stays null.
     */
    public String getLocalField() {
        if (localField != null){
            if (localField.equals("VGA")){
                return "VGA";
            }else if (localField.equals("FILM")){
                return "电影";
            }else if (localField.equals("STU_FULL")){
                return "学生全身";
            }else if (localField.equals("HDMI")){
                return "hdmi";
            }else if (localField.equals("TEA_FULL")){
                return "教师全身";
            }else if (localField.equals("STU")){
                return "学生";
            }else if (localField.equals("TEA")){
                return "教师";
            }else {
                return localField;
            }
        }
        return localField;
    }

    public String getName() {
        return name;
    }

    public int getPeriodIdEnd() {
        return periodIdEnd;
    }

    public int getPeriodIdStart() {
        return periodIdStart;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Writes every field, with localField as the raw code rather than the label from
     * getLocalField. It passes rawInsert a where clause on lesson_id, period_id_start and
     * local_field. The period is turned into text for the argument array, so 3 becomes "3". Column
     * names here must match those read by the cursor constructor, or a saved row will not load
     * back.
     */
    public void save(EachDBManager eachDBManager) {
        ContentValues cv = new ContentValues();
        cv.put("course_id", courseId);
        cv.put("room_id", roomId);
        cv.put("lesson_id", lessonId);
        cv.put("period_id_start", periodIdStart);
        cv.put("period_id_end", periodIdEnd);
        cv.put("type", type);
        cv.put("local_field", localField);
        cv.put("name", name);
        cv.put("url", url);
        cv.put("status", status);
        eachDBManager.rawInsert("lesson_video", cv, "lesson_id= ? and period_id_start = ? and local_field = ?",
                new String[]{lessonId,periodIdStart+"",localField});
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setLocalField(String localField) {
        this.localField = localField;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeriodIdEnd(int periodIdEnd) {
        this.periodIdEnd = periodIdEnd;
    }

    public void setPeriodIdStart(int periodIdStart) {
        this.periodIdStart = periodIdStart;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
