/*
 * Holds one question posted in a course, built from a TQuestionPb message. It carries the title,
 * attached data, author details, labels, counters, and the like and reply flags. The question body
 * and the author's head image are each wrapped in a DataResource made from the nested message and
 * that message's id. A selected question can be kept in the static current field, and two
 * questions are equal when their ids match.
 */
package cn.cyronex.iatt3.bean;

import cn.cyronex.iatt3.proto.TeacherProto;

import java.util.List;

public class Question {
    private long questionId;
    private long courseId;
    private String title;
    private DataResource data;
    private long time;
    private long createrId;
    private String createrNickname;
    private DataResource createrHead;
    private int pariseCnt;
    private int commentCnt;
    private int isParise;
    private List<String> labels;
    private boolean isReply;
    /**
     * Static and mutable; it holds whichever question was assigned last.
     */
    public static Question current;


    public Question(TeacherProto.TQuestionPb Pb) {
        super();
        this.courseId = Pb.getCourseId();
        this.questionId = Pb.getId();
        this.title = Pb.getTitle();
        // DataResource receives both the nested data message and that message's own id; the author
        // head image below is built the same way.
        this.data = new DataResource(Pb.getQuestionData(), Pb.getQuestionData().getId());
        this.time = Pb.getTime();
        this.createrId = Pb.getCreatorId();
        this.createrNickname = Pb.getCreatorName();
        this.createrHead = new DataResource(Pb.getCreatorHeadData(), Pb.getCreatorHeadData().getId());
        this.labels = Pb.getLabelsList();
        this.pariseCnt = Pb.getPariseCnt();
        this.commentCnt = Pb.getCommentCnt();
        // isParise stays the int from the message rather than being turned into a boolean, unlike
        // isReply.
        this.isParise = Pb.getIsParise();
        this.isReply = Pb.getIsReply();
    }

    @Override
    public boolean equals(Object o) {
        // Only questionId is compared, so copies with different counts, titles or flags are still
        // equal when their ids match.
        return this.getQuestionId() == ((Question) o).getQuestionId();
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public long getCourseId() {
        return courseId;
    }

    public DataResource getCreaterHead() {
        return createrHead;
    }

    public long getCreaterId() {
        return createrId;
    }

    public String getCreaterNickname() {
        return createrNickname;
    }

    public DataResource getData() {
        return data;
    }

    public int getIsParise() {
        return isParise;
    }

    public List<String> getLabels() {
        return labels;
    }

    public int getPariseCnt() {
        return pariseCnt;
    }

    public long getQuestionId() {
        return questionId;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public boolean isReply() {
        return isReply;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    /**
     * Replaces the author head resource that getCreaterHead returns, despite the different field
     * name in the setter.
     */
    public void setCreaterHeadurl(DataResource createrHeadurl) {
        this.createrHead = createrHeadurl;
    }

    public void setCreaterId(long createrId) {
        this.createrId = createrId;
    }

    public void setCreaterNickname(String createrNickname) {
        this.createrNickname = createrNickname;
    }

    public void setData(DataResource data) {
        this.data = data;
    }

    public void setIsParise(int isParise) {
        this.isParise = isParise;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setPariseCnt(int pariseCnt) {
        this.pariseCnt = pariseCnt;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public void setReply(boolean isReply) {
        this.isReply = isReply;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
