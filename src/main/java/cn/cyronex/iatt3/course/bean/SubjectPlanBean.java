/*
 * Wraps one teaching plan received from the server, copying its id, name, subject, publish type,
 * clone and quote permissions, course and content counts, and summary text. ResData's plan
 * constructor reads it. The static current field holds a single shared instance.
 */
package cn.cyronex.iatt3.course.bean;

import cn.cyronex.iatt3.proto.CommunalProto;

public class SubjectPlanBean {

    private long planId;
    private String planName;
    private long subjectId;
    private int pubType;
    private boolean allowClone;
    private boolean allowQuote;
    private int currCourseCnt;
    private int currContentCnt;
    private String note;
    private String subjectName;
    public static SubjectPlanBean current;

    public SubjectPlanBean(CommunalProto.WebTeachingPlan tSubjectPlan) {
        this.planId = tSubjectPlan.getTeachingPlanId();
        this.planName = tSubjectPlan.getTeachingPlanName();
        this.subjectId = tSubjectPlan.getSubjectId();
        this.pubType = tSubjectPlan.getPublicType();
        this.allowClone = tSubjectPlan.getAllowClone();
        this.allowQuote = tSubjectPlan.getAllowQuote();
        this.currCourseCnt = tSubjectPlan.getCurrCourseCnt();
        this.currContentCnt = tSubjectPlan.getCurrContentCnt();
        // The note comes from the summary sub-message's data field, not from a field at the top
        // level.
        this.note = tSubjectPlan.getSummary().getData();
        this.subjectName = tSubjectPlan.getSubjectName();
    }

    /**
     * Equality uses only planId, and anything that is not a SubjectPlanBean, null included, is
     * unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SubjectPlanBean)) return false;
        SubjectPlanBean subjectPlanBean = (SubjectPlanBean) o;
        return this.getPlanId() == subjectPlanBean.getPlanId();
    }

    /**
     * Folds the 64-bit planId into an int the way Long.hashCode does, which keeps it consistent
     * with equals. For example, an id whose upper 32 bits are 1 and lower 32 bits are 5 hashes to
     * 5 XOR 1 = 4.
     */
    @Override
    public int hashCode() {
        return (int) (planId ^ (planId >>> 32));
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public void setPubType(int pubType) {
        this.pubType = pubType;
    }

    public void setAllowClone(boolean allowClone) {
        this.allowClone = allowClone;
    }

    public void setAllowQuote(boolean allowQuote) {
        this.allowQuote = allowQuote;
    }

    public void setCurrCourseCnt(int currCourseCnt) {
        this.currCourseCnt = currCourseCnt;
    }

    public void setCurrContentCnt(int currContentCnt) {
        this.currContentCnt = currContentCnt;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getNote() {
        return note;
    }

    public boolean isAllowClone() {
        return allowClone;
    }

    public boolean isAllowQuote() {
        return allowQuote;
    }

    public int getCurrContentCnt() {
        return currContentCnt;
    }

    public int getCurrCourseCnt() {
        return currCourseCnt;
    }

    public int getPubType() {
        return pubType;
    }

    public long getPlanId() {
        return planId;
    }

    public String getPlanName() {
        return planName;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
