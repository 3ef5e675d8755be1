/*
 * Knowledge chapter built from a TKnowLabelPb, copying only its id and data text. Labels are not
 * filled by the constructor and arrive later through setLabels. Two chapters are equal when their
 * ids match.
 */
package cn.cyronex.iatt3.bean;

import cn.cyronex.iatt3.proto.TeacherProto;

import java.util.List;

/**
 * 知识目录对象
 */
public class Chapter {

    private long id;
    /**
     * Stays null until setLabels is called.
     */
    private List<Label> labels;
    private String data;

    public Chapter(TeacherProto.TKnowLabelPb tKnowLabelPb) {
        id = tKnowLabelPb.getId();
        data = tKnowLabelPb.getData();
    }

    @Override
    public boolean equals(Object object) {
        // Casts without a type check, so comparing with a non-Chapter throws ClassCastException
        // and null throws NullPointerException.
        Chapter chapter = (Chapter) object;
        return getId() == chapter.getId();
    }

    public String getData() {
        return data;
    }

    public long getId() {
        return id;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }
}
