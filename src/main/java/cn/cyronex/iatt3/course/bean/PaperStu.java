/*
 * Holds one member's tallies for a paper, copied once from a TStuPaperCountPb message and then
 * read or overwritten through plain accessors.
 */
package cn.cyronex.iatt3.course.bean;

import cn.cyronex.iatt3.proto.TeacherProto;

public class PaperStu {
    private long memberId;
    private int score;
    private int questionCnt;
    private int useTime;
    private long currChapterId;

    public PaperStu(TeacherProto.TStuPaperCountPb stuPaperCountPb) {
        this.memberId = stuPaperCountPb.getMemberId();
        this.score = stuPaperCountPb.getScore();
        this.questionCnt = stuPaperCountPb.getQuestionCnt();
        // The cast narrows the message's time value to int, so a value beyond the int range wraps.
        this.useTime = (int) stuPaperCountPb.getUseTime();
        this.currChapterId = stuPaperCountPb.getCurrChapterId();
    }

    /**
     * Equality rests on memberId alone, so two tallies for the same member compare equal even with
     * different scores or chapters.
     */
    @Override
    public boolean equals(Object obj) {
        PaperStu stu = (PaperStu) obj;
        return this.getMemberId() == stu.getMemberId();
    }

    public long getCurrChapterId() {
        return currChapterId;
    }

    public void setCurrChapterId(long currChapterId) {
        this.currChapterId = currChapterId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getQuestionCnt() {
        return questionCnt;
    }

    public void setQuestionCnt(int questionCnt) {
        this.questionCnt = questionCnt;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }
}
