/*
 * Wraps one ContentPb message, copying its id, name and numeric type while also keeping the whole
 * message. It adds a check flag and a parent id, which only the setters fill in.
 */
package cn.cyronex.iatt3.course.bean;

import cn.cyronex.iatt3.proto.CommunalProto;

public class PlanContent {
    private long contentId;
    private String contentName;
    private int contentType;
    /**
     * Starts false, and only setCheck changes it.
     */
    private boolean isCheck;
    /**
     * Not set by the constructor, so it is 0 until setpId or setChapterId is called. Both of those
     * write this same field.
     */
    private long pId;
    private CommunalProto.ContentPb content;

    public PlanContent(CommunalProto.ContentPb contentPb) {
        this.contentId = contentPb.getId();
        this.contentName = contentPb.getContentName();
        this.contentType = contentPb.getContentType().getNumber();
        this.content = contentPb;
    }

    /**
     * Matches on both contentId and pId, so the same content under two different parents is not
     * equal. Set pId before comparing beans or looking them up in lists, since list lookups use
     * equals.
     */
    @Override
    public boolean equals(Object obj) {
        PlanContent planContent = (PlanContent) obj;
        return this.contentId == planContent.getContentId() && this.pId == planContent.getpId();
    }

    public CommunalProto.ContentPb getContent() {
        return content;
    }

    public void setContent(CommunalProto.ContentPb content) {
        this.content = content;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        this.isCheck = check;
    }

    public long getChapterId() {
        return pId;
    }

    public void setChapterId(long pId) {
        this.pId = pId;
    }

    public long getpId() {
        return pId;
    }

    public void setpId(long pId) {
        this.pId = pId;
    }
}
