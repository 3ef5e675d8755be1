/*
 * Holds one push entry copied from a PushContentPb message, together with a caller-supplied pSeq
 * and a selection flag. Content type, name, state and pSeq have getters only.
 */
package cn.cyronex.iatt3.course.bean;

import cn.cyronex.iatt3.proto.TLessonProto;

public class PushContent {
    private long actId;
    private int contentType;
    private String contentName;
    private int seq;
    private int state;
    private long contentId;
    private int pSeq;
    /**
     * Defaults to false and is changed only through setSelect.
     */
    private boolean isSelect;

    /**
     * pSeq comes from the caller, not from the message, so the same message can be wrapped under
     * different pSeq values.
     */
    public PushContent(TLessonProto.PushContentPb pushContentPb, int pSeq) {
        // The content type enum is kept as its number.
        this.contentType = pushContentPb.getContentType().getNumber();
        this.contentName = pushContentPb.getContentName();
        this.pSeq = pSeq;
        this.seq = pushContentPb.getSeq();
        this.state = pushContentPb.getState();
        this.actId = pushContentPb.getActId();
        this.contentId = pushContentPb.getContentId();
    }

    public long getActId() {
        return actId;
    }

    public void setActId(long actId) {
        this.actId = actId;
    }

    public int getContentType() {
        return contentType;
    }

    public String getContentName() {
        return contentName;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getState() {
        return state;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public int getpSeq() {
        return pSeq;
    }
}
