/*
 * Holds one student's lesson record, filled either from a sign message (sign times and sign type)
 * or from a score message (submission count and score); each constructor leaves the other
 * message's fields at zero. The check flag comes from neither message and is set locally.
 * getSignType turns the stored sign code into a localized string.
 */
package cn.cyronex.iatt3.course.bean;

import android.content.Context;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.proto.TeacherProto;

public class LessonSignStu {
    private long memberId;
    private long onceSign;
    private long secondSign;
    private int signType;
    private int subCnt;
    private int gotScore;

    /**
     * Set only through setCheck; both constructors leave it false.
     */
    private boolean isCheck;

    public LessonSignStu(TeacherProto.TLessonSignPb pb) {
        this.memberId = pb.getMemberId();
        this.onceSign = pb.getOnceSign();
        this.secondSign = pb.getSecondSign();
        this.signType = pb.getSignType();
    }

    public LessonSignStu(TeacherProto.TLessonScorePb pb) {
        this.memberId = pb.getMemberId();
        this.subCnt = pb.getSubCnt();
        this.gotScore = pb.getGotScore();
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by member id only, so a record built from a sign message equals one built
        // from a score message for the same member.
        LessonSignStu signStu = (LessonSignStu) o;
        if (this.getMemberId() == signStu.getMemberId()) {
            return true;
        } else {
            return false;
        }
    }

    public int getGotScore() {
        return gotScore;
    }

    public long getMemberId() {
        return memberId;
    }

    public long getOnceSign() {
        return onceSign;
    }

    public long getSecondSign() {
        return secondSign;
    }

    public String getSignType(Context context) {
        // Codes 21000 to 21006 each map to one string resource, so 21001 gives R.string.late; any
        // other code, including the 0 left by the score constructor, gives an empty string.
        int resId = 0;
        if (signType == 21000) {
            resId = R.string.signed;//已签到
        } else if (signType == 21006) {
            resId = R.string.teacher_sign;//老师补签
        } else if (signType == 21005) {
            resId = R.string.shi_jia;//事假
        } else if (signType == 21004) {
            resId = R.string.bing_jia;//病假
        } else if (signType == 21001) {
            resId = R.string.late;//迟到
        } else if (signType == 21002) {
            resId = R.string.zao_tui;//早退
        } else if (signType == 21003) {
            resId = R.string.late_zao_tui;//迟到早退
        }
        if (resId == 0) {
            return "";
        } else {
            return context.getString(resId);
        }
    }

    public int getSubCnt() {
        return subCnt;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setGotScore(int gotScore) {
        this.gotScore = gotScore;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setOnceSign(long onceSign) {
        this.onceSign = onceSign;
    }

    public void setSecondSign(long secondSign) {
        this.secondSign = secondSign;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public void setSubCnt(int subCnt) {
        this.subCnt = subCnt;
    }
}
