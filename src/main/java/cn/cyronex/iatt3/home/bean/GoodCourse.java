/*
 * Maps a TGoodCoursePb message to a course model: id, name, teacher, star count, note, favourite
 * and learn counts, and the icon wrapped as a DataResource keyed by the icon data's id. The labels
 * are scanned once to set yjsLabel, and iconDown stays false until setIconDown changes it.
 * Equality uses courseId only, and a static field holds one shared instance that other code may
 * set and read.
 */
package cn.cyronex.iatt3.home.bean;

import cn.cyronex.iatt3.bean.DataResource;
import cn.cyronex.iatt3.proto.TeacherProto;

public class GoodCourse {

    public static GoodCourse current;

    private long courseId;
    private String courseName;
    private DataResource courseIcon;
    private int starNum;
    private String note;
    private String courseTeacher;
    private int favoriteCnt;
    private int learnCnt;
    private boolean yjsLabel;
    /**
     * The constructor leaves this false; only setIconDown changes it.
     */
    private boolean iconDown;

    public GoodCourse(TeacherProto.TGoodCoursePb goodCoursePb) {
        courseId = goodCoursePb.getCourseId();
        courseName = goodCoursePb.getCourseName();
        // The resource pairs the icon data with that data's own id as key, the same pattern
        // Article uses for its pictures.
        courseIcon = new DataResource(goodCoursePb.getIconData(), goodCoursePb.getIconData().getId());
        courseTeacher = goodCoursePb.getTeacherName();
        starNum = goodCoursePb.getStarNum();
        note = goodCoursePb.getNote();
        favoriteCnt = goodCoursePb.getFavoriteCnt();
        learnCnt = goodCoursePb.getLearnCnt();
        // Stops at the first label whose id is 111; if none matches or there are no labels,
        // yjsLabel keeps its default of false.
        for (int i = 0; i < goodCoursePb.getLabelPbCount(); i++) {
            if (goodCoursePb.getLabelPb(i).getLabelId() == 111) {
                yjsLabel = true;
                break;
            }
        }
    }


    @Override
    public boolean equals(Object o) {
        // Equality by courseId only; a null or non-GoodCourse argument throws from the cast or the
        // getter call.
        GoodCourse course = (GoodCourse) o;
        return this.getCourseId() == course.getCourseId();
    }

    public DataResource getCourseIcon() {
        return courseIcon;
    }

    public long getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseTeacher() {
        return courseTeacher;
    }

    public int getFavoriteCnt() {
        return favoriteCnt;
    }

    public int getLearnCnt() {
        return learnCnt;
    }

    public String getNote() {
        return note;
    }

    public int getStarNum() {
        return starNum;
    }

    public boolean isIconDown() {
        return iconDown;
    }

    public boolean isYjsLabel() {
        return yjsLabel;
    }

    public void setCourseIcon(DataResource courseIcon) {
        this.courseIcon = courseIcon;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseTeacher(String courseTeacher) {
        this.courseTeacher = courseTeacher;
    }

    public void setFavoriteCnt(int favoriteCnt) {
        this.favoriteCnt = favoriteCnt;
    }

    public void setIconDown(boolean iconDown) {
        this.iconDown = iconDown;
    }

    public void setLearnCnt(int learnCnt) {
        this.learnCnt = learnCnt;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public void setYjsLabel(boolean b) {
        this.yjsLabel = b;
    }
}
