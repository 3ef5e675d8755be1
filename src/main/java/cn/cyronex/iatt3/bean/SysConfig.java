/*
 * Holds refresh intervals for eleven kinds of data and completion flags for seven of them. Each
 * interval starts at 180000 and each flag starts false. There is no finish flag for base, course
 * member, time or wj data. Nothing in the class changes these values by itself, so state moves
 * only through the setters.
 */
package cn.cyronex.iatt3.bean;

public class SysConfig {
    /**
     * baseRefresh, courseRefresh and lessonRefresh have no setter. These three stay at 180000 for
     * the whole life of the object, while the other eight can be changed.
     */
    private long baseRefresh = 180000;
    private long courseRefresh = 180000;
    private long lessonRefresh = 180000;
    private long actRefresh = 180000;
    private long answerRefresh = 180000;
    private long memberRefresh = 180000;
    private long courseMemberRefresh = 180000;
    private long noticeRefresh = 180000;
    private long resRefresh = 180000;
    private long timeRefresh = 180000;
    private long wjRefresh = 180000;

    /**
     * Every flag starts false and changes only through its own setter. No method sets or clears
     * them together.
     */
    private boolean memberFinish = false;
    private boolean lessonFinish = false;
    private boolean actFinish = false;
    private boolean noticeFinish = false;
    private boolean answerFinish = false;
    private boolean courseFinish = false;
    private boolean resFinish = false;


    public long getActRefresh() {
        return actRefresh;
    }

    public long getAnswerRefresh() {
        return answerRefresh;
    }

    public long getBaseRefresh() {
        return baseRefresh;
    }

    public long getCourseMemberRefresh() {
        return courseMemberRefresh;
    }

    public long getCourseRefresh() {
        return courseRefresh;
    }

    public long getLessonRefresh() {
        return lessonRefresh;
    }

    public long getMemberRefresh() {
        return memberRefresh;
    }

    public long getNoticeRefresh() {
        return noticeRefresh;
    }

    public long getResRefresh() {
        return resRefresh;
    }

    public long getTimeRefresh() {
        return timeRefresh;
    }

    public long getWjRefresh() {
        return wjRefresh;
    }

    public boolean isActFinish() {
        return actFinish;
    }

    public boolean isAnswerFinish() {
        return answerFinish;
    }

    public boolean isCourseFinish() {
        return courseFinish;
    }

    public boolean isLessonFinish() {
        return lessonFinish;
    }

    public boolean isMemberFinish() {
        return memberFinish;
    }

    public boolean isNoticeFinish() {
        return noticeFinish;
    }

    public boolean isResFinish() {
        return resFinish;
    }

    public void setActFinish(boolean actFinish) {
        this.actFinish = actFinish;
    }

    public void setActRefresh(long actRefresh) {
        this.actRefresh = actRefresh;
    }

    public void setAnswerFinish(boolean answerFinish) {
        this.answerFinish = answerFinish;
    }

    public void setAnswerRefresh(long answerRefresh) {
        this.answerRefresh = answerRefresh;
    }


    /**
     * courseFinish can be set, but courseRefresh has no setter, so the course interval can only be
     * read.
     */
    public void setCourseFinish(boolean courseFinish) {
        this.courseFinish = courseFinish;
    }

    /**
     * courseMemberRefresh is separate from memberRefresh, and setting one leaves the other
     * unchanged.
     */
    public void setCourseMemberRefresh(long courseMemberRefresh) {
        this.courseMemberRefresh = courseMemberRefresh;
    }

    public void setLessonFinish(boolean lessonFinish) {
        this.lessonFinish = lessonFinish;
    }

    public void setMemberFinish(boolean memberFinish) {
        this.memberFinish = memberFinish;
    }

    public void setMemberRefresh(long memberRefresh) {
        this.memberRefresh = memberRefresh;
    }

    public void setNoticeFinish(boolean noticeFinish) {
        this.noticeFinish = noticeFinish;
    }

    public void setNoticeRefresh(long noticeRefresh) {
        this.noticeRefresh = noticeRefresh;
    }

    public void setResFinish(boolean resFinish) {
        this.resFinish = resFinish;
    }

    public void setResRefresh(long resRefresh) {
        this.resRefresh = resRefresh;
    }

    public void setTimeRefresh(long timeRefresh) {
        this.timeRefresh = timeRefresh;
    }

    public void setWjRefresh(long wjRefresh) {
        this.wjRefresh = wjRefresh;
    }
}
