/*
 * Holds one entry of a member's classroom statistics: sign-in, questions, tests, submissions,
 * danmu, notes or performance score. Each constructor fills only the group of fields that matches
 * its message type, plus the lesson, chapter or date that keys the entry. Every other field keeps
 * its default of 0 or null, so a caller should read only the getters for the group it built.
 * getSignType turns the sign-in code into a localized string through the given Context.
 */
package cn.cyronex.iatt3.course.bean;

import android.content.Context;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.proto.TeacherProto;

public class MemberStatis {
    private long lessonId;
    private long chapterId;
    private long onceSign; //一次签到
    private long secondSign; //二次签到
    private int  signType; //签到类型21000 已签 21001迟到 21002早退 21003迟到早退 21004病假 21005事假 21006老师签到
    private int  quesCnt; //提问次数
    private int  avgQuesCnt; //达到提问平均数
    private int  maxQuesCnt; //达到提问最多
    private int  outScorePer; //测试得分率
    private int  outAvgScorePer; //达到平均分数
    private int  outMaxScorePer; //达到最高分数
    private String date; //测试日期
    private int subPer; //提交率
    private int avgSubPer; //达到平均提交率
    private int maxSubPer; //达到最高提交率
    private int scorePer; //客观题总分率
    private int avgScorePer; //达到客观题平均分率
    private int maxScorePer; //达到客观题最高分率
    private int danmuCnt; //弹幕条数
    private int avgDanmuCnt; //达到弹幕平均数
    private int maxDanmuCnt; //达到弹幕最大数
    private int noteCnt; //笔记条数
    private int avgNoteCnt; //达到笔记平均数
    private int maxNoteCnt; //达到笔记最大数
    private int biaoxian; //表现分
    private int avgBiaoxian; //达到平均表现分
    private int maxBiaoxian; //达到最高表现分


    /**
     * Sign-in entry keyed by lesson. It sets both sign-in values and the code that getSignType
     * later translates; the chapter id and all count and rate fields stay 0.
     */
    public MemberStatis(TeacherProto.TSignPb tSignPb){
        lessonId = tSignPb.getLessonId();
        onceSign = tSignPb.getOnceSign();
        secondSign = tSignPb.getSecondSign();
        signType = tSignPb.getSignType();
    }

    /**
     * Question counts are keyed by chapter rather than lesson, so getLessonId returns 0 for this
     * entry.
     */
    public MemberStatis(TeacherProto.TOutQuestionPb tOutQuestionPb){
        chapterId = tOutQuestionPb.getChapterId();
        quesCnt = tOutQuestionPb.getQuestionCnt();
        avgQuesCnt = tOutQuestionPb.getAvgQuestionCnt();
        maxQuesCnt = tOutQuestionPb.getMaxQuestionCnt();
    }


    /**
     * Out-of-class test rates keyed by date. These fill the out-prefixed fields, not scorePer and
     * its average and maximum, which come from TScorePb.
     */
    public MemberStatis(TeacherProto.TOutScorePb tOutScorePb){
        date = tOutScorePb.getDate();
        outScorePer = tOutScorePb.getScorePer();
        outAvgScorePer = tOutScorePb.getAvgScorePer();
        outMaxScorePer = tOutScorePb.getMaxScorePer();
    }

    /**
     * Submission rates, keyed by the date string exactly as received.
     */
    public MemberStatis(TeacherProto.TOutSubPb tOutSubPb){
        date = tOutSubPb.getDate();
        subPer = tOutSubPb.getSubPer();
        avgSubPer = tOutSubPb.getAvgSubPer();
        maxSubPer = tOutSubPb.getMaxSubPer();
    }

    /**
     * Objective question score rates for a lesson, kept apart from the out-prefixed test rates.
     */
    public MemberStatis(TeacherProto.TScorePb tScorePb){
        lessonId = tScorePb.getLessonId();
        scorePer = tScorePb.getScorePer();
        avgScorePer = tScorePb.getAvgScorePer();
        maxScorePer = tScorePb.getMaxScorePer();
    }

    /**
     * This constructor and the next two each copy one count with its average and maximum for a
     * lesson; only the statistic group differs.
     */
    public MemberStatis(TeacherProto.TDanmuPb tDanmuPb){
        lessonId = tDanmuPb.getLessonId();
        danmuCnt = tDanmuPb.getDanmuCnt();
        avgDanmuCnt = tDanmuPb.getAvgDanmuCnt();
        maxDanmuCnt = tDanmuPb.getMaxDanmuCnt();
    }

    public MemberStatis(TeacherProto.TNotePb tNotePb){
        lessonId = tNotePb.getLessonId();
        noteCnt = tNotePb.getNoteCnt();
        avgNoteCnt = tNotePb.getAvgNoteCnt();
        maxNoteCnt = tNotePb.getMaxNoteCnt();
    }

    public MemberStatis(TeacherProto.TBiaoxianPb tBiaoxianPb){
        lessonId = tBiaoxianPb.getLessonId();
        biaoxian = tBiaoxianPb.getBiaoxian();
        avgBiaoxian = tBiaoxianPb.getAvgBiaoxian();
        maxBiaoxian = tBiaoxianPb.getMaxBiaoxian();
    }

    /**
     * Sets the out-prefixed test rates directly, keyed by chapter instead of by the date the
     * TOutScorePb form uses, so getDate returns null here.
     */
    public MemberStatis(long chapterId,int outScorePer,int outAvgScorePer,int outMaxScorePer){
        this.chapterId = chapterId;
        this.outScorePer = outScorePer;
        this.outAvgScorePer = outAvgScorePer;
        this.outMaxScorePer = outMaxScorePer;
    }

    public int getAvgBiaoxian() {
        return avgBiaoxian;
    }

    public int getAvgDanmuCnt() {
        return avgDanmuCnt;
    }

    public int getAvgNoteCnt() {
        return avgNoteCnt;
    }

    public int getAvgQuesCnt() {
        return avgQuesCnt;
    }

    public int getAvgScorePer() {
        return avgScorePer;
    }

    public int getAvgSubPer() {
        return avgSubPer;
    }

    public int getBiaoxian() {
        return biaoxian;
    }

    public long getChapterId() {
        return chapterId;
    }

    public int getDanmuCnt() {
        return danmuCnt;
    }

    public String getDate() {
        return date;
    }

    public long getLessonId() {
        return lessonId;
    }

    public int getMaxBiaoxian() {
        return maxBiaoxian;
    }

    public int getMaxDanmuCnt() {
        return maxDanmuCnt;
    }

    public int getMaxNoteCnt() {
        return maxNoteCnt;
    }

    public int getMaxQuesCnt() {
        return maxQuesCnt;
    }

    public int getMaxScorePer() {
        return maxScorePer;
    }

    public int getMaxSubPer() {
        return maxSubPer;
    }

    public int getNoteCnt() {
        return noteCnt;
    }

    public long getOnceSign() {
        return onceSign;
    }

    public int getOutAvgScorePer() {
        return outAvgScorePer;
    }

    public int getOutMaxScorePer() {
        return outMaxScorePer;
    }

    public int getOutScorePer() {
        return outScorePer;
    }

    public int getQuesCnt() {
        return quesCnt;
    }

    public int getScorePer() {
        return scorePer;
    }

    public long getSecondSign() {
        return secondSign;
    }

    /**
     * Compares against the fixed codes in turn and loads the matching string resource, so the text
     * follows the device locale; for example, 21003 yields R.string.late_zao_tui. Any other value
     * yields an empty string, including the 0 left by every constructor except the sign-in one.
     */
    public String getSignType(Context context) {
        if (signType == 21000){
            return context.getString(R.string.signed);
        }else if (signType == 21006){
            return context.getString(R.string.teacher_sign) ;
        }else if (signType == 21005){
            return context.getString(R.string.shi_jia);
        }else if (signType == 21004){
            return context.getString(R.string.bing_jia);
        }else if (signType == 21001){
            return context.getString(R.string.late);
        }else if (signType == 21002){
            return context.getString(R.string.zao_tui);
        }else if (signType == 21003){
            return context.getString(R.string.late_zao_tui);
        }
        return "";
    }

    public int getSubPer() {
        return subPer;
    }
}
