/*
 * Copies a label's text and praise count out of a TLabelPb message into a holder that exposes them
 * only through two getters, with no setters.
 */
package cn.cyronex.iatt3.own.bean;

import cn.cyronex.iatt3.proto.TeacherProto;

public class EvaluateLabel {

    private String data;
    private int praiseCnt;

    public EvaluateLabel(TeacherProto.TLabelPb labelPb) {
        this.data = labelPb.getLabelData();
        this.praiseCnt = labelPb.getPraiseCnt();
    }

    public String getData() {
        return data;
    }

    public int getPraiseCnt() {
        return praiseCnt;
    }
}
