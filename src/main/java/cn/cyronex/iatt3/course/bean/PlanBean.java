/*
 * Holds a summary copied from a CommunalProto.CourseAndTP message: an id, a name, a numeric type
 * and six counts. Each has a getter and a setter, and there is no further logic.
 */
package cn.cyronex.iatt3.course.bean;

import cn.cyronex.iatt3.proto.CommunalProto;

public class PlanBean {
    private long planId;
    private String planName;
    private int type;
    private int lessonCnt;
    private int chapterCnt;
    private int pptCnt;
    private int paperCnt;
    private int exCnt;
    private int dataCnt;

    /**
     * Keeps only the primitive values and the name string, not the message itself.
     */
    public PlanBean(CommunalProto.CourseAndTP tp) {
        this.planId = tp.getId();
        this.planName = tp.getName();
        // The type enum is reduced to its wire number, so callers compare getType against numbers
        // rather than enum constants.
        this.type = tp.getType().getNumber();
        // Note the renamed sources: lessonCnt and chapterCnt are filled from getLessonNum and
        // getChapterNum.
        this.lessonCnt = tp.getLessonNum();
        this.chapterCnt = tp.getChapterNum();
        this.dataCnt = tp.getDataCnt();
        this.exCnt = tp.getExCnt();
        this.pptCnt = tp.getPptCnt();
        this.paperCnt = tp.getPaperCnt();
    }

    public long getPlanId() {
        return planId;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLessonCnt() {
        return lessonCnt;
    }

    public void setLessonCnt(int lessonCnt) {
        this.lessonCnt = lessonCnt;
    }

    public int getChapterCnt() {
        return chapterCnt;
    }

    public void setChapterCnt(int chapterCnt) {
        this.chapterCnt = chapterCnt;
    }

    public int getPptCnt() {
        return pptCnt;
    }

    public void setPptCnt(int pptCnt) {
        this.pptCnt = pptCnt;
    }

    public int getPaperCnt() {
        return paperCnt;
    }

    public void setPaperCnt(int paperCnt) {
        this.paperCnt = paperCnt;
    }

    public int getExCnt() {
        return exCnt;
    }

    public void setExCnt(int exCnt) {
        this.exCnt = exCnt;
    }

    public int getDataCnt() {
        return dataCnt;
    }

    public void setDataCnt(int dataCnt) {
        this.dataCnt = dataCnt;
    }
}
