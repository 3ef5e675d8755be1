/*
 * Copies one question comment from a TQuestionCommentPb message into plain fields: the text, a
 * time, the creator's id and nickname, and the creator's head image wrapped as a DataResource.
 */
package cn.cyronex.iatt3.course.bean;

import cn.cyronex.iatt3.bean.DataResource;
import cn.cyronex.iatt3.proto.TeacherProto;

public class Comment {

    private String data;
    private long time;
    private long createrId;
    private String createrNickname;
    private DataResource createrHead;

    /**
     * The head resource is built from the message's creator head data together with that data's
     * own id; the time is kept as the raw long from the message.
     */
    public Comment(TeacherProto.TQuestionCommentPb pb) {
        this.data = pb.getCommentData();
        this.time = pb.getTime();
        this.createrId = pb.getCreatorId();
        this.createrNickname = pb.getCreatorName();
        this.createrHead = new DataResource(pb.getCreatorHeadData(), pb.getCreatorHeadData().getId());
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

    public String getData() {
        return data;
    }

    public long getTime() {
        return time;
    }

    public void setCreaterHead(DataResource createrHead) {
        this.createrHead = createrHead;
    }

    public void setCreaterId(long createrId) {
        this.createrId = createrId;
    }

    public void setCreaterNickname(String createrNickname) {
        this.createrNickname = createrNickname;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
