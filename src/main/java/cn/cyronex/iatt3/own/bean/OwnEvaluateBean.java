/*
 * Holds one of the user's own evaluation schedules, copied field by field from an
 * EvaluateTeach.OwnEvalPlan message. It carries the course, dimension name, title, schedule id and
 * two pairs of start and summary-end times. OwnEvaluateListAdapter shows the title, the dimension
 * and the first pair as a date range; the second pair is not shown there. Setters let callers
 * change any field after construction.
 */
package cn.cyronex.iatt3.own.bean;

import cn.cyronex.iatt3.proto.EvaluateTeach;

public class OwnEvaluateBean {

    private long courseId;
    private String courseName;
    private String dimensionName;
    private long etScheduleId;
    /**
     * The times are epoch milliseconds, since OwnEvaluateListAdapter passes them straight to new
     * Date.
     */
    private long startTime;
    private long sumartyEndTime;
    private long startTime2;
    private long sumartyEndTime2;
    private String title;

    /**
     * A static slot holding a single shared instance; nothing in this class sets or reads it.
     */
    public static OwnEvaluateBean current;

    public OwnEvaluateBean(EvaluateTeach.OwnEvalPlan etPlanPb) {
        etScheduleId = etPlanPb.getEtScheduleId();
        title = etPlanPb.getTitle();
        dimensionName = etPlanPb.getDimensionName();
        courseId = etPlanPb.getCourseId();
        courseName = etPlanPb.getCourseName();
        startTime = etPlanPb.getStartTime();
        sumartyEndTime = etPlanPb.getSumartyEndTime();
        startTime2 = etPlanPb.getStartTime2();
        // The second end time comes from getSummaryEndTime2 and is stored in the field spelled
        // sumartyEndTime2.
        sumartyEndTime2 = etPlanPb.getSummaryEndTime2();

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

    public String getDimensionName() {
        return dimensionName;
    }

    public void setDimensionName(String dimensionName) {
        this.dimensionName = dimensionName;
    }

    public long getEtScheduleId() {
        return etScheduleId;
    }

    public void setEtScheduleId(long etScheduleId) {
        this.etScheduleId = etScheduleId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getSumartyEndTime() {
        return sumartyEndTime;
    }

    public void setSumartyEndTime(long sumartyEndTime) {
        this.sumartyEndTime = sumartyEndTime;
    }

    public long getStartTime2() {
        return startTime2;
    }

    public void setStartTime2(long startTime2) {
        this.startTime2 = startTime2;
    }

    public long getSumartyEndTime2() {
        return sumartyEndTime2;
    }

    public void setSumartyEndTime2(long sumartyEndTime2) {
        this.sumartyEndTime2 = sumartyEndTime2;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
