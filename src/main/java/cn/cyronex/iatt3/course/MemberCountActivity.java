/*
 * Shows one member's statistics within a course and lets the teacher act on that member. onCreate
 * binds the views and fills name, account and a locally stored head image from Member.current.
 * getMemberStatis then requests the statistics, and on success the response goes into the static
 * res and initView fills the text rows, both charts and up to five test rows. onViewClicked opens
 * list screens keyed by a type string, or calls optMember to toggle assistant status, remove or
 * praise the member. Member.current and Course.current must be set before this screen starts.
 */
package cn.cyronex.iatt3.course;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.Lesson;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.course.view.AibilitysView3;
import cn.cyronex.iatt3.course.view.AibilitysView5;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.previewlibrary.ZoomMediaLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MemberCountActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.member_img)
    ImageView memberImg;
    @InjectView(R.id.member_name)
    TextView memberName;
    @InjectView(R.id.member_account)
    TextView memberAccount;
    @InjectView(R.id.lesson_start)
    TextView lessonStart;
    @InjectView(R.id.set_zhujiao)
    LinearLayout setZhujiao;
    @InjectView(R.id.yichu_iv)
    ImageView yichuIv;
    @InjectView(R.id.yichu)
    LinearLayout yichuLayout;
    @InjectView(R.id.dianzan)
    LinearLayout dianzanLayout;
    @InjectView(R.id.sign_tv)
    TextView signTv;
    @InjectView(R.id.sign_layout)
    LinearLayout signLayout;
    @InjectView(R.id.chegnji_tv)
    TextView chegnjiTv;
    @InjectView(R.id.chegnji_layout)
    LinearLayout chegnjiLayout;
    @InjectView(R.id.danmu_tv)
    TextView danmuTv;
    @InjectView(R.id.danmu_layout)
    LinearLayout danmuLayout;
    @InjectView(R.id.bianxian_tv)
    TextView bianxianTv;
    @InjectView(R.id.biaoxian_layout)
    LinearLayout biaoxianLayout;
    @InjectView(R.id.note_tv)
    TextView noteTv;
    @InjectView(R.id.note_layout)
    LinearLayout noteLayout;
    @InjectView(R.id.aibl3)
    AibilitysView3 aibilitysView3;
    @InjectView(R.id.sub_tv)
    TextView subTv;
    @InjectView(R.id.sub_layout)
    LinearLayout subLayout;
    @InjectView(R.id.score_tv)
    TextView scoreTv;
    @InjectView(R.id.score_layout)
    LinearLayout scoreLayout;
    @InjectView(R.id.question_tv)
    TextView questionTv;
    @InjectView(R.id.question_layout)
    LinearLayout questionLayout;
    @InjectView(R.id.aibl5)
    AibilitysView5 aibilitysView5;
    @InjectView(R.id.zhujiao_tv)
    TextView zhujiaoTv;
    @InjectView(R.id.test_detail)
    LinearLayout testDetail;
    @InjectView(R.id.test_layout)
    LinearLayout testLayout;
    private IatApplication iApp;
    /**
     * Holds the latest removal dialog so a successful removal in optMember can dismiss it; it is
     * null until yichu runs.
     */
    private Dialog qdialog;
    /**
     * Tracks whether the member is an assistant. It is set from the response in initView and
     * flipped locally after a successful toggle, and it picks which operation the next toggle
     * click sends.
     */
    private boolean assis;
    private SimpleDateFormat ymdhm;
    /**
     * Static, so it outlives this activity instance. It is set from a successful load and cleared
     * in onDestroy, and click handlers test it for null to tell whether statistics have arrived.
     */
    public static TeacherProto.TGetStudentStatisRes res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_count_activity);
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        iApp = (IatApplication) getApplication();

        memberName.setText(Member.current.getTruename());
        memberAccount.setText(Member.current.getAccount());

        // The head image is drawn only when head data exists with a positive id and the file is
        // already on disk. For example, id 42 with data jpg reads
        // <userDataPath>/memberHead/42.jpg. Otherwise memberImg keeps its layout image, and
        // nothing is fetched here.
        if (Member.current.getHeadData() != null && Member.current.getHeadData().getDataId() > 0) {
            File headFile = new File(iApp.getUserDataPath() + "/memberHead/" + Member.current.getHeadData().getDataId() + "." + Member.current.getHeadData().getData());
            if (headFile.exists()) {
                // Disk caching is off, so Glide decodes the local file again each time instead of
                // keeping its own copy.
                Glide.with(iApp.getAppContext())
                        .load(headFile)
                        .error(R.drawable.s_default_stu_icon)
                        .centerCrop()
                        .placeholder(R.drawable.s_default_stu_icon)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(memberImg);
            }
        }
        getMemberStatis();

    }

    /**
     * Builds the statistics request from the current course and member and sends it. Results
     * arrive only through the listener, so the views keep their layout defaults until then.
     */
    private void getMemberStatis() {
        TeacherProto.TGetStudentStatisReq.Builder builder = TeacherProto.TGetStudentStatisReq.newBuilder();

        // A course id that does not parse as a long aborts the load with no request and no
        // message, which leaves res null.
        try {
            builder.setCourseId(Long.parseLong(Course.current.getCourseId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        builder.setMemberId(Member.current.getMemberId());

        // Utils.centerToBytes wraps the serialized request together with the request code into the
        // parameter map that MyHttpUtils sends.
        HashMap<String, Object> map = Utils.centerToBytes(801050, builder.build().toByteArray());

        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetStudentStatisRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetStudentStatisRes>() {
            @Override
            public void onSuccess(final TeacherProto.TGetStudentStatisRes t) {
                // View work is posted with runOnUiThread because the listener may be called off
                // the main thread. res is assigned inside the same runnable, so it becomes
                // non-null just as the views are filled.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        res = t;
                        initView(res);
                    }
                });
            }

            @Override
            public void onFailed(int errorCode) {
                // On failure only a toast appears; res stays null, so the assistant toggle and the
                // test list keep refusing.
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }
        });
    }

    /**
     * Fills every statistic row and both charts from one response. Each chart gets three arrays,
     * and position i in every array belongs to title i, so array slots and title order must change
     * together.
     */
    private void initView(TeacherProto.TGetStudentStatisRes res) {
        // The label shows the action the next click would perform: cancel when the member is
        // already an assistant, set otherwise.
        if (res.getAssistant()) {
            assis = true;
            zhujiaoTv.setText(getString(R.string.cancel_zhujiao));
        } else {
            zhujiaoTv.setText(getString(R.string.set_zhujiao));
            assis = false;
        }
        List<Object[]> dataSets = new ArrayList<>();//stu,avg,max
        Object[] stu5 = new Object[5];
        Object[] avg5 = new Object[5];
        Object[] max5 = new Object[5];
        List<String> titles5 = new ArrayList<>();
        titles5.add(getString(R.string.lesson_sign));
        titles5.add(getString(R.string.lesson_sort));
        titles5.add(getString(R.string.lesson_note));
        titles5.add(getString(R.string.lesson_danmu));
        titles5.add(getString(R.string.lesson_biaoxian));

        // The sign axis is scaled by the number of started lessons, counted from the locally
        // stored lessons rather than from the response.
        List<Lesson> ls = Course.current.getLessons(iApp.getEachDBManager(), false);
        int lessonCnt =  getStartLessonNum(ls);
        lessonStart.setText(res.getSignCnt() + "/" + lessonCnt);

        signTv.setText(getString(R.string.really_sign) + res.getSignCnt() + " / " + getString(R.string.avg) + res.getAvgSign() + " / " + getString(R.string.max) + res.getMaxSign());
        // The guard avoids dividing by zero. For example, 3 sign-ins over 4 started lessons puts
        // 75 on the sign axis, while no started lessons sets all three series to 0.
        if (lessonCnt > 0){
            stu5[0] = res.getSignCnt() * 100 / lessonCnt;
            avg5[0] = res.getAvgSign() * 100 / lessonCnt;
            max5[0] = res.getMaxSign() * 100 / lessonCnt;
        }else{
            stu5[0] = 0;
            avg5[0] = 0;
            max5[0] = 0;
        }

        // The score figures already arrive as percentages, so they go to the chart unchanged.
        chegnjiTv.setText(getString(R.string.ta) + res.getGotScorePer() + "% / " + getString(R.string.avg) + res.getAvgGotScorePer() + "% / " + getString(R.string.max) + res.getMaxGotScorePer() + "%");
        stu5[1] = res.getGotScorePer();
        avg5[1] = res.getAvgGotScorePer();
        max5[1] = res.getMaxGotScorePer();

        noteTv.setText(getString(R.string.ta)+ res.getNoteCnt() + " / " + getString(R.string.avg) + res.getAvgnoteCnt() + " / " + getString(R.string.max)+ res.getMaxnoteCnt());
        // The note, danmu and biaoxian axes are scaled against the class maximum, so the maximum
        // series reads 100 whenever that maximum is positive. For example, 6 notes against a
        // maximum of 8 gives 75. A maximum of 0 puts all three series at 0 instead of dividing.
        if (res.getMaxnoteCnt() > 0){
            stu5[2] = res.getNoteCnt() * 100 / res.getMaxnoteCnt();
            avg5[2] = res.getAvgnoteCnt() * 100 / res.getMaxnoteCnt();
            max5[2] = res.getMaxnoteCnt() * 100 / res.getMaxnoteCnt();
        }else{
            stu5[2] = 0;
            avg5[2] = 0;
            max5[2] = 0;
        }

        danmuTv.setText(getString(R.string.ta)+ res.getDanmuCnt() + " / " + getString(R.string.avg) + res.getAvgdanmuCnt() + " / " + getString(R.string.max)+ res.getMaxdanmuCnt());
        if (res.getMaxdanmuCnt() > 0){
            stu5[3] = res.getDanmuCnt() * 100 / res.getMaxdanmuCnt();
            avg5[3] = res.getAvgdanmuCnt() * 100 / res.getMaxdanmuCnt();
            max5[3] = 100;
        }else{
            stu5[3] = 0;
            avg5[3] = 0;
            max5[3] = 0;
        }

        bianxianTv.setText(getString(R.string.ta)+ res.getBiaoxian() + " / " + getString(R.string.avg) + res.getAvgbiaoxian() + " / " + getString(R.string.max) + res.getMaxbiaoxian());
        if (res.getMaxbiaoxian() > 0){
            stu5[4] = res.getBiaoxian() * 100 / res.getMaxbiaoxian();
            avg5[4] = res.getAvgbiaoxian() * 100 / res.getMaxbiaoxian();
            max5[4] = 100;
        }else{
            stu5[4] = 0;
            avg5[4] = 0;
            max5[4] = 0;
        }

        dataSets.add(stu5);
        dataSets.add(avg5);
        dataSets.add(max5);

        aibilitysView5.setData(dataSets, titles5);


        List<Object[]> dataSets3 = new ArrayList<>();//stu,avg,max
        Object[] stu3 = new Object[3];
        Object[] avg3 = new Object[3];
        Object[] max3 = new Object[3];
        List<String> titles3 = new ArrayList<>();
        titles3.add(getString(R.string.score_per));
        titles3.add(getString(R.string.sub_per));
        titles3.add(getString(R.string.ques_cnt));

        // Both out-of-class percentage rows pass straight through; only the question count below
        // needs scaling.
        scoreTv.setText(getString(R.string.ta) + res.getOutGotScorePer() + "% / " + getString(R.string.avg) + res.getAvgOutGotScorePer() + "% / " + getString(R.string.max) + res.getMaxOutGotScorePer()+ "%");
        stu3[0] = res.getOutGotScorePer();
        avg3[0] = res.getAvgOutGotScorePer();
        max3[0] = res.getMaxOutGotScorePer();

        subTv.setText(getString(R.string.ta) + res.getOutSubPer() + "% / " + getString(R.string.avg) + res.getAvgoutSubPer() + "% / " + getString(R.string.max) + res.getMaxOutSubPer()+ "%");
        stu3[1] = res.getOutSubPer();
        avg3[1] = res.getAvgoutSubPer();
        max3[1] = res.getMaxOutSubPer();

        questionTv.setText(getString(R.string.ta)+ res.getOutQuestionCnt() + " / " + getString(R.string.avg) + res.getAvgOutQuestionCnt() + " / " + getString(R.string.max)+ res.getMaxOutQuestionCnt());
        // Same scaling as the count axes: for example, 2 questions against a maximum of 4 gives
        // 50, with the maximum series at 100.
        if (res.getMaxOutQuestionCnt() > 0){
            stu3[2] = res.getOutQuestionCnt() * 100 / res.getMaxOutQuestionCnt();
            avg3[2] = res.getAvgOutQuestionCnt() * 100 / res.getMaxOutQuestionCnt();
            max3[2] = 100;
        }else{
            stu3[2] = 0;
            avg3[2] = 0;
            max3[2] = 0;
        }

        dataSets3.add(stu3);
        dataSets3.add(avg3);
        dataSets3.add(max3);

        aibilitysView3.setData(dataSets3, titles3);

        initActs(res);

    }

    /**
     * Counts lessons whose start time is positive. An empty list yields 0, which sends the sign
     * axis to its zero branch.
     */
    private int getStartLessonNum(List<Lesson> ls) {
        int lessonsCnt = 0;
        if (ls.size() > 0){
            for (int i = 0; i < ls.size(); i++){
                if(ls.get(i).getStartTime() > 0){
                    lessonsCnt++;
                }
            }
        }
        return lessonsCnt;
    }

    private void initActs(TeacherProto.TGetStudentStatisRes res) {
        // At most the first five tests, in response order, are rendered on this screen.
        for (int i = 0; i < 5 && i < res.getTestsCount(); i++) {
            TeacherProto.TStuTestPb pb = res.getTests(i);
            addContentView(pb);
        }
    }

    /**
     * Inflates one row without attaching it to a parent, fills it from pb and appends it to
     * testLayout.
     */
    private void addContentView(TeacherProto.TStuTestPb pb) {

        View itemView = LayoutInflater.from(this).inflate(R.layout.stu_test_item, null, false);
        TextView not_finish_tv = (TextView) itemView.findViewById(R.id.content_name);
        TextView got_tv = (TextView) itemView.findViewById(R.id.got_score);
        TextView score_tv = (TextView) itemView.findViewById(R.id.score);
        TextView cnt_tv = (TextView) itemView.findViewById(R.id.cnt_score);
        TextView time = (TextView) itemView.findViewById(R.id.time);
        // When Utils.isNoEmpty rejects the content name, a generic test label from resources is
        // shown instead.
        not_finish_tv.setText(Utils.isNoEmpty(pb.getContentName()) ? pb.getContentName() : getString(R.string.test));

        got_tv.setText(pb.getGotScore() + "");
        // The got score is highlighted when it is under 60 percent of the full score. For example,
        // 5 of 10 gives 50 and is highlighted, while 6 of 10 gives 60 and is not. A full score of
        // 0 skips the check, so nothing is divided by zero.
        if (pb.getScore() > 0 && pb.getGotScore() * 100 / pb.getScore() < 60) {
            got_tv.setTextColor(Color.parseColor("#EE737F"));
        }
        score_tv.setText("/" + pb.getScore());
        cnt_tv.setText(pb.getQuesCnt() + getString(R.string.q_cnt) + "|" + pb.getScore() + getString(R.string.score));
        // A submit time of 0 or less leaves the time field as the layout sets it. Positive values
        // are read as milliseconds since the epoch, as Date expects, and formatted by ymdhm.
        if (pb.getSubTime() > 0) {
            time.setText(ymdhm.format(new Date(pb.getSubTime())));
        }

        testLayout.addView(itemView);
    }

    @OnClick({R.id.img_back, R.id.score_layout, R.id.set_zhujiao, R.id.yichu, R.id.dianzan, R.id.sign_layout, R.id.chegnji_layout, R.id.danmu_layout, R.id.biaoxian_layout, R.id.note_layout, R.id.sub_layout, R.id.question_layout, R.id.test_detail})
    public void onViewClicked(View view) {
        Intent intent = null;
        TeacherProto.TOptMType type;
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.score_layout:
                // Every list row opens MemberCountListActivity; the rows differ only in the type
                // extra string.
                intent = new Intent(MemberCountActivity.this, MemberCountListActivity.class);
                intent.putExtra( "type" , "outscore");
                startActivity(intent);
                break;
            case R.id.set_zhujiao:
                // Before the statistics load, assis is not yet meaningful, so the toggle is
                // refused. After loading, assis picks whether to close or grant assistant status.
                if (res == null){
                    ToastUtils.showShortToast(getString(R.string.no_set_zhujiao));
                    return;
                }
                type = assis ? TeacherProto.TOptMType.TM_CLOSE_ASSISTANT : TeacherProto.TOptMType.TM_ASSISTANT;
                optMember(type, 0);
                break;
            case R.id.yichu:
                yichu();
                break;
            case R.id.dianzan:
                type = TeacherProto.TOptMType.TT_PRAISE;
                // Praise is sent at once as mode 2, with no confirmation step.
                optMember(type, 2);
                break;
            case R.id.sign_layout:
                intent = new Intent(MemberCountActivity.this, MemberCountListActivity.class);
                intent.putExtra( "type" , "sign");
                startActivity(intent);
                break;
            case R.id.chegnji_layout:
                intent = new Intent(MemberCountActivity.this, MemberCountListActivity.class);
                intent.putExtra( "type" , "score");
                startActivity(intent);
                break;
            case R.id.danmu_layout:
                intent = new Intent(MemberCountActivity.this, MemberCountListActivity.class);
                intent.putExtra( "type" , "danmu");
                startActivity(intent);
                break;
            case R.id.biaoxian_layout:
                intent = new Intent(MemberCountActivity.this, MemberCountListActivity.class);
                intent.putExtra( "type" , "biaoxian");
                startActivity(intent);
                break;
            case R.id.note_layout:
                intent = new Intent(MemberCountActivity.this, MemberCountListActivity.class);
                intent.putExtra( "type" , "note");
                startActivity(intent);
                break;
            case R.id.sub_layout:
                intent = new Intent(MemberCountActivity.this, MemberCountListActivity.class);
                intent.putExtra( "type" , "outsub");
                startActivity(intent);
                break;
            case R.id.question_layout:
                intent = new Intent(MemberCountActivity.this, MemberCountListActivity.class);
                intent.putExtra( "type" , "outquestion");
                startActivity(intent);
                break;
            case R.id.test_detail:
                // The test list opens only when the loaded response holds at least one test;
                // otherwise, including before loading, a toast is shown.
                if (res != null && res.getTestsCount() > 0){
                    intent = new Intent(MemberCountActivity.this, StuTestListActivity.class);
                    startActivity(intent);
                }else{
                    ToastUtils.showShortToast(getString(R.string.no_more_test));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static res keeps a later instance from seeing this member's statistics
        // before its own load finishes.
        res = null;
    }

    /**
     * 处理 移出课程  点赞
     *
     * @param type
     * @param mode      0 标记/移除 助教  1 移除课程   2 点赞
     */
    private void optMember(TeacherProto.TOptMType type, final int mode) {
        TeacherProto.TOptMemberReq.Builder builder = TeacherProto.TOptMemberReq.newBuilder();

        // As in getMemberStatis, an unparsable course id returns without a request or message.
        try {
            builder.setCourseId(Long.parseLong(Course.current.getCourseId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        builder.setMemberId(Member.current.getMemberId());
        builder.setOptType(type);
        HashMap<String, Object> map = Utils.centerToBytes(801064, builder.build().toByteArray());

        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TOptMemberRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TOptMemberRes>() {
            @Override
            public void onSuccess(TeacherProto.TOptMemberRes t) {
                // Mode 0 flips assis and its label locally instead of reloading, so the next
                // toggle click sends the opposite operation.
                if (mode == 0) {
                    ToastUtils.showShortToast(getString(R.string.set_succ));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (assis){
                                assis = false;
                                zhujiaoTv.setText(getString(R.string.set_zhujiao));
                            }else{
                                assis = true;
                                zhujiaoTv.setText(getString(R.string.cancel_zhujiao));
                            }
                        }
                    });
                } else if (mode == 1) {
                    // After removal, the removal button is disabled and its icon swapped so
                    // removal is not offered again. The member is then dropped through
                    // Course.current.delMember, and the dialog opened by yichu is closed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            yichuLayout.setEnabled(false);
                            yichuIv.setImageResource(R.drawable.no_yichu);
                            ToastUtils.showShortToast("移除成功");
                            Course.current.delMember(Member.current, iApp);
                            if (qdialog != null) {
                                qdialog.dismiss();
                            }
                        }
                    });
                } else {
                    // Praise changes nothing on screen besides the toast.
                    ToastUtils.showShortToast(getString( R.string.praise_succ));
                }
            }

            @Override
            public void onFailed(int errorCode) {
                ToastUtils.showShortToast(getString( R.string.opt_fail));
            }
        });
    }

    /**
     * Builds a new confirmation dialog on every call and keeps it in qdialog. The ziliao button
     * only closes it. The close button sends the removal as mode 1 and leaves the dialog open
     * until that request succeeds.
     */
    public void yichu(){
        qdialog = new Dialog(this, R.style.Dialog_FS);
        View view = LayoutInflater.from(this).inflate(R.layout.s_yichu_dialog, null);
        TextView ziliao = (TextView) view.findViewById(R.id.ziliao);
        TextView close = (TextView) view.findViewById(R.id.close);
        ziliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qdialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optMember(TeacherProto.TOptMType.TT_REMOVE, 1);
            }
        });
        qdialog.setContentView(view);
        qdialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = qdialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        // The dialog is centred both ways, 250 narrower than iApp.getScreenWidth(), and as tall as
        // its content.
        lp.width = iApp.getScreenWidth() - 250;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        qdialog.getWindow().setAttributes(lp);
        qdialog.show();
    }
}
