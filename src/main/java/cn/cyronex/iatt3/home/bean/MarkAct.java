/*
 * Read-only snapshot of a TMarkActPb message: activity and course ids, content and course names,
 * content type, mark, content and score counts, and status, with no setters after construction.
 * Equality compares actId only.
 */
package cn.cyronex.iatt3.home.bean;

import cn.cyronex.iatt3.proto.CommunalProto;

public class MarkAct {
    private long actId;
    private long courseId;
    private int contentType;
    private String contentName;
    private String courseName;
    private int markCnt;
    private int contentCnt;
    private int scoreCnt;
    private int actStatus;

    public MarkAct(CommunalProto.TMarkActPb markActPb) {
        courseId = markActPb.getCourseId();
        actId = markActPb.getActId();
        contentName = markActPb.getContentName();
        courseName = markActPb.getCourseName();
        // Stores the enum's number rather than the enum itself, so callers compare contentType
        // against plain ints.
        contentType = markActPb.getType().getNumber();
        markCnt = markActPb.getMarkCnt();
        contentCnt = markActPb.getContentCnt();
        scoreCnt = markActPb.getScoreCnt();
        actStatus = markActPb.getActStatus();
    }

    @Override
    public boolean equals(Object o) {
        // Same id-only rule as the other beans: a null or non-MarkAct argument throws instead of
        // returning false.
        MarkAct markAct = (MarkAct) o;
        return this.getActId() == markAct.getActId();
    }


    public long getActId() {
        return actId;
    }

    public int getActStatus() {
        return actStatus;
    }

    public int getContentCnt() {
        return contentCnt;
    }

    public String getContentName() {
        return contentName;
    }

    public int getContentType() {
        return contentType;
    }

    public long getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getMarkCnt() {
        return markCnt;
    }

    public int getScoreCnt() {
        return scoreCnt;
    }
}
