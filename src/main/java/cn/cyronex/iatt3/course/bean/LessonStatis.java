/*
 * A read-only copy of one lesson's statistics from a TLessonStatisPb: a mark count and four values
 * for sign, submission, score and act, set once in the constructor with no setters.
 */
package cn.cyronex.iatt3.course.bean;

import cn.cyronex.iatt3.proto.TeacherProto;

public class LessonStatis {
    private long lessonId;
    private int markCnt;
    private int signPer;
    private int subPer;
    private int scorePer;
    private int actPer;

    public LessonStatis(TeacherProto.TLessonStatisPb pb) {
        this.lessonId = pb.getLessonId();
        this.markCnt = pb.getMarkCnt();
        this.signPer = pb.getSignPer();
        this.subPer = pb.getSubPer();
        // scorePer is filled from the message's getGotScorePer, not from a field of the same name.
        this.scorePer = pb.getGotScorePer();
        this.actPer = pb.getActPer();
    }

    public int getActPer() {
        return actPer;
    }

    public long getLessonId() {
        return lessonId;
    }

    public int getMarkCnt() {
        return markCnt;
    }

    public int getScorePer() {
        return scorePer;
    }

    public int getSignPer() {
        return signPer;
    }

    public int getSubPer() {
        return subPer;
    }
}
