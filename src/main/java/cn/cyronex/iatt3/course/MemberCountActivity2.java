/*
 * Shows one course member's learning statistics and lets the user grade, remove or praise that
 * member. onCreate fills the name, account and cached avatar from Member.current, then
 * getMemberStatis requests statistics for Course.current and the member. On success the response
 * is stored in the static res and initView draws a three-line per-chapter chart, two summary lines
 * and up to five test rows. Clicks are dispatched by view id to the removal and grading dialogs,
 * to a praise request or to list screens, and optMember sends the chosen operation and uses its
 * assisted argument to pick the follow-up UI.
 */
package cn.cyronex.iatt3.course;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.course.utils.LineChartManager;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.previewlibrary.ZoomMediaLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 成员统计活动2
 */
public class MemberCountActivity2 extends BaseActivity {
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
    @InjectView(R.id.set_jieye)
    LinearLayout setJieye;
    @InjectView(R.id.yichu_iv)
    ImageView yichuIv;
    @InjectView(R.id.yichu)
    LinearLayout yichuLayout;
    @InjectView(R.id.dianzan)
    LinearLayout praiseLayout;
    @InjectView(R.id.chart)
    LineChart chart;
    @InjectView(R.id.score_tv)
    TextView scoreTv;
    @InjectView(R.id.score_layout)
    LinearLayout scoreLayout;
    @InjectView(R.id.question_tv)
    TextView questionTv;
    @InjectView(R.id.question_layout)
    LinearLayout questionLayout;
    @InjectView(R.id.test_detail)
    LinearLayout testDetail;
    @InjectView(R.id.test_layout)
    LinearLayout testLayout;

    /**
     * Set in onCreate; used for requests, dialog width and the avatar file path.
     */
    private IatApplication iApp;
    /**
     * Created in onCreate, before any response can arrive, so addContentView can format submit
     * times with it.
     */
    private SimpleDateFormat ymdhm;
    private LineChartManager chartManager;
    private boolean assis;
    /**
     * Both dialogs are kept in fields so optMember's network callbacks can dismiss them; each call
     * to markScore or yichu replaces the previous reference.
     */
    private Dialog mdialog;
    private Dialog qdialog;

    /**
     * Static, so it outlives this instance until onDestroy clears it. It is assigned on the UI
     * thread before initView runs, and setXAxis and the test-detail click read it.
     */
    public static TeacherProto.TGetStudentStatisRes res;

    //添加考试信息
    private void addContentView(final TeacherProto.TStuTestPb pb) {
        // The row is inflated without a parent and attached at the end, so rows keep the order in
        // which initActs adds them.
        View view = LayoutInflater.from(this).inflate(R.layout.stu_test_item, null, false);
        TextView contentName = (TextView) view.findViewById(R.id.content_name);
        TextView gotScore = (TextView) view.findViewById(R.id.got_score);
        TextView score = (TextView) view.findViewById(R.id.score);
        TextView cntScore = (TextView) view.findViewById(R.id.cnt_score);
        TextView time = (TextView) view.findViewById(R.id.time);
        // An empty content name falls back to the generic test string.
        contentName.setText(Utils.isNoEmpty(pb.getContentName()) ? pb.getContentName() : getString(R.string.test));
        gotScore.setText(pb.getGotScore() + "");
        // The guard on a positive total avoids dividing by zero. Integer math truncates: 11 of 20
        // gives 1100/20 = 55, below 60, so the earned score turns red.
        if (pb.getScore() > 0){
            int scorePer = pb.getGotScore() *100/ pb.getScore();
            if ( scorePer< 60)
                gotScore.setTextColor(Color.parseColor("#EE737F"));
        }
        score.setText("/" + pb.getScore());
        cntScore.setText(pb.getQuesCnt() + getString(R.string.q_cnt) + "|" + pb.getScore() + getString(R.string.score));
        // A submit time of zero or less leaves the time text as the layout defines it; otherwise
        // the value is read as epoch milliseconds.
        if (pb.getSubTime() > 0)
            time.setText(ymdhm.format(new Date(pb.getSubTime())));
        testLayout.addView(view);
    }

    /**
     * 获取成员统计信息
     */
    private void getMemberStatis(){
        TeacherProto.TGetStudentStatisReq.Builder req = TeacherProto.TGetStudentStatisReq.newBuilder();
        long courseId;
        // A course id that does not parse as a long ends the method with no request and no
        // message.
        try {
            courseId = Long.parseLong(Course.current.getCourseId());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        req.setCourseId(courseId).setMemberId(Member.current.getMemberId());
        // The serialized request is wrapped with operation code 801050 for MyHttpUtils.
        HashMap<String, Object> param = Utils.centerToBytes(801050, req.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, param, TeacherProto.TGetStudentStatisRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetStudentStatisRes>() {
            @Override
            public void onFailed(int error) {
                // On failure only a toast is shown; the chart and text views keep their layout
                // defaults.
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }

            @Override
            public void onSuccess(final TeacherProto.TGetStudentStatisRes res) {
                // The listener may run off the UI thread, so res is stored and initView, which
                // touches views, runs through runOnUiThread.
                MemberCountActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MemberCountActivity2.res = res;
                        initView(res);
                    }
                });
            }
        });

    }

    private void initActs(TeacherProto.TGetStudentStatisRes res){
        // At most five rows are added; with three tests the loop adds indexes 0 to 2 and stops at
        // the break.
        for (int i = 0; i<5; i++){
            if (i >= res.getTestsCount())
                break;
            addContentView(res.getTests(i));

        }
    }

    private void initView(TeacherProto.TGetStudentStatisRes res){
        // Shows chapters studied over the course's chapter count, for example 3/10.
        lessonStart.setText(res.getStudyedCnt() + "/" + Course.current.getChapterCnt());
        int size = res.getChaptersCount();
        //图表
        chartManager = new LineChartManager(chart);
        chart.getLegend().setEnabled(false);
        chart.setViewPortOffsets(80f,20f,20f,80f); //调整view区域
        List<Integer> xValues = new ArrayList<>();
        List<List<Integer>> yValues = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();

        // X values are chapter indexes 0 to n-1; setXAxis later maps each index to a chapter
        // label.
        for (int i=0; i<res.getChaptersCount(); i++)
            xValues.add(i);

        // Three series are added in a fixed order: the member's percentage, the maximum and the
        // average. The colors list below is filled in the same order so each index pairs a series
        // with its color.
        List<Integer> n = new ArrayList<>();
        for (int i=0; i<res.getChaptersCount(); i++)
            n.add(res.getChapters(i).getGotScorePer());
        yValues.add(n);
        List<Integer> x = new ArrayList<>();
        for (int i=0; i<res.getChaptersCount(); i++)
            x.add(res.getChapters(i).getMaxGotScorePer());
        yValues.add(x);
        List<Integer> a = new ArrayList<>();
        for (int i=0; i<res.getChaptersCount(); i++)
            a.add(res.getChapters(i).getAvgGotScorePer());
        yValues.add(a);
        colors.add(Color.parseColor("#75EE83"));
        colors.add(Color.parseColor("#EE737F"));
        colors.add(Color.parseColor("#77C4FA"));
        chartManager.showLineChart(xValues, yValues, null, colors, this);
        // The Y axis spans 0 to 100 with 6 labels, fitting the percentage values.
        chartManager.setYAxis(100, 0, 6);
        chartManager.setDescription("");
        // Both the axis maximum and the label count are the chapter count; setXAxis caps the
        // labels.
        setXAxis(res.getChaptersCount(), 0, res.getChaptersCount());

        // Both summary lines list the member's value, then the average, then the maximum.
        scoreTv.setText(getString(R.string.ta) + res.getGotScorePer() + "% / " + getString(R.string.avg)+ res.getAvgGotScorePer() + "% / " + getString(R.string.max) + res.getMaxGotScorePer() + "%");
        questionTv.setText(getString(R.string.ta) + res.getOutQuestionCnt() + " / " + getString(R.string.avg)+ res.getAvgOutQuestionCnt() + " / " + getString(R.string.max) + res.getMaxOutQuestionCnt() );

        initActs(res);
    }

    public void setXAxis(float maxValue, float minValue, int labelCount){
        XAxis xAxis = chart.getXAxis();
        xAxis.setAxisMaximum(maxValue);
        // The minimum sits 0.3 below minValue, so index 0 is drawn slightly inside the axis
        // instead of on its edge.
        xAxis.setAxisMinimum(minValue - (float) 0.3);
        // The label count is capped at 7: with 12 chapters, 7 labels are requested.
        labelCount = labelCount > 7 ? 7 : labelCount; //展示label数量
        xAxis.setLabelCount(labelCount, false); //数据数量
        List<String> xValues = new ArrayList<>();
        // Labels come from the static res, not from the parameters, so res must be set first, as
        // onSuccess does before calling initView. The chapter_num format gets i+1, so index 0 is
        // labeled as chapter 1.
        for (int i=0; i<res.getChaptersCount(); i++){
            xValues.add(String.format(getString(R.string.chapter_num), i+1));
        }
        IndexAxisValueFormatter formatter = new IndexAxisValueFormatter(xValues);
        xAxis.setValueFormatter(formatter);
        //窗口范围变化
        chart.setVisibleXRangeMaximum(7);
        chart.invalidate();
    }

    //移除成员
    public void yichu(){
        qdialog = new Dialog(this, R.style.Dialog_FS);
        View view = LayoutInflater.from(this).inflate(R.layout.s_yichu_dialog, null);
        TextView ziliao = (TextView) view.findViewById(R.id.ziliao);
        TextView close = (TextView) view.findViewById(R.id.close);
        // The ziliao button only closes the dialog; the close button sends the removal with
        // assisted 1, and the dialog stays open until the success path dismisses it.
        ziliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qdialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optMember(TeacherProto.TOptMType.TT_REMOVE, 1, 0);
            }
        });
        qdialog.setContentView(view);
        qdialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = qdialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is the screen width minus 250 pixels, with the height wrapping the content.
        lp.width = iApp.getScreenWidth()-250;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        qdialog.getWindow().setAttributes(lp);
        qdialog.show();
    }

    //标记成绩
    public void markScore(){
        mdialog = new Dialog(this, R.style.Dialog_FS);
        View view = LayoutInflater.from(this).inflate(R.layout.mark_dialog, null);
        TextView maxMin = (TextView) view.findViewById(R.id.max_min);
        final EditText editText = (EditText) view.findViewById(R.id.mark_score);
        TextView sure = (TextView) view.findViewById(R.id.sure);
        TextView close = (TextView) view.findViewById(R.id.ziliao);
        editText.setGravity(Gravity.CENTER);
        // The hint is cleared while the field has focus and restored when it loses focus.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                ((TextView)view).setHint(b ? "" : getString(R.string.input_score));
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text outside 0 to 100 is wiped as it is typed, so entering 101 empties the
                // field. Clearing calls this method again, but the empty string skips the check.
                String str = editText.getText().toString();
                if (Utils.isNoEmpty(str)){
                    int score = Integer.parseInt(str);
                    if (score < 0 || score > 100) {
                        editText.setText("");
                    }
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The range check is repeated on confirm; a valid score hides the keyboard and is
                // sent as an end operation with assisted 0.
                String str = editText.getText().toString();
                if (Utils.isNoEmpty(str)){
                    int score = Integer.parseInt(str);
                    if (score < 0 || score > 100) {
                        editText.setText("");
                        editText.setError(getString(R.string.input_correct_score));
                        return;
                    }
                    InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                    optMember(TeacherProto.TOptMType.TT_END, 0, score);
                }
                else {
                    // Confirming with an empty field shows the prompt as an error and sends
                    // nothing.
                    editText.setError(getString(R.string.input_score));
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mdialog.dismiss();
            }
        });
        mdialog.setContentView(view);
        // The dialog cannot be closed by an outside touch or the back key; only its close button
        // or optMember's callbacks dismiss it.
        mdialog.setCanceledOnTouchOutside(false);
        mdialog.setCancelable(false);
        WindowManager.LayoutParams lp = mdialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = iApp.getScreenWidth()-300;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mdialog.getWindow().setAttributes(lp);
        mdialog.show();
    }

    /**
     * 点赞，离场等操作
     */
    private void optMember(TeacherProto.TOptMType optMType, int assisted, int score){
        // Like getMemberStatis, an unparsable course id aborts with no request.
        TeacherProto.TOptMemberReq.Builder req = TeacherProto.TOptMemberReq.newBuilder();
        try {
            req.setCourseId(Long.parseLong(Course.current.getCourseId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        req.setMemberId(Member.current.getMemberId());
        req.setOptType(optMType);
        // The score is always set; removal and praise pass 0.
        req.setScore(score);

        // Operation code 801064 is used for every operation type sent from this screen.
        HashMap<String, Object> param = Utils.centerToBytes(801064, req.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, param, TeacherProto.TOptMemberRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TOptMemberRes>() {
            @Override
            public void onFailed(int error) {
                // A failed request dismisses only the grading dialog; a removal dialog stays open.
                ToastUtils.showShortToast(getString(R.string.opt_fail));
                MemberCountActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //成绩评定
                            if (mdialog != null)
                                mdialog.dismiss();
                    }
                });
            }

            @Override
            public void onSuccess(TeacherProto.TOptMemberRes res) {
                // assisted selects the follow-up: 0 for grading, 1 for removal, any other value
                // for praise.
                if (assisted == 0){
                    ToastUtils.showShortToast(getString(R.string.jieye_succ));
                    MemberCountActivity2.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mdialog != null)
                                mdialog.dismiss();
                        }
                    });
                    // Setting status 20305 makes a later set_jieye click show the already-studied
                    // toast instead of opening markScore again.
                    Member.current.setStatus(20305);
                }
                else if (assisted == 1){
                    MemberCountActivity2.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After a removal the remove control is disabled and its icon swapped,
                            // and the member is deleted from Course.current.
                            yichuLayout.setEnabled(false);
                            yichuIv.setImageResource(R.drawable.no_yichu);
                            ToastUtils.showShortToast(getString(R.string.remove_succ));
                            Course.current.delMember(Member.current, iApp);
                            if (qdialog != null) {
                                qdialog.dismiss();
                            }
                        }
                    });
                }
                else {
                    ToastUtils.showShortToast(getString(R.string.praise_succ));
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_count_activity2);
        // Injection must follow setContentView, because the views are found in the layout set just
        // before.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        iApp = (IatApplication) getApplication();
        ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        memberName.setText(Member.current.getTruename());
        memberAccount.setText(Member.current.getAccount());
        // The avatar loads only when the head data id is positive and the file
        // userDataPath/memberHead/<id>.<data> exists; otherwise the layout's image stays.
        if (Member.current.getHeadData() != null && Member.current.getHeadData().getDataId() > 0){
            File f = new File(iApp.getUserDataPath() + "/memberHead/" + Member.current.getHeadData().getDataId() + "." + Member.current.getHeadData().getData());
            if (f.exists()){
                // Glide's disk cache is skipped, so the local file is read each time the avatar
                // loads.
                Glide.with(iApp.getAppContext()).load(f).error(R.drawable.s_default_stu_icon).centerCrop().placeholder(R.drawable.s_default_stu_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(memberImg);
            }
        }

        getMemberStatis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static response keeps the next screen instance from reading this member's
        // statistics.
        res = null;
    }

    /**
     * The ids match the seven views that the view injector gives click listeners.
     */
    @OnClick({R.id.img_back, R.id.yichu, R.id.dianzan, R.id.test_detail, R.id.set_jieye, R.id.score_layout, R.id.question_layout})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            case R.id.yichu:
                yichu();
                break;
            case R.id.dianzan:
                optMember(TeacherProto.TOptMType.TT_PRAISE, 2, 0);
                break;
            case R.id.test_detail:
                // The test list opens only after statistics have loaded with at least one test.
                if (res != null && res.getTestsCount() > 0) {
                    intent = new Intent(this, StuTestListActivity.class);
                    startActivity(intent);
                }else {
                    ToastUtils.showShortToast(getString(R.string.no_more_test));
                }
                break;
            case R.id.set_jieye:
                if (Member.current.getStatus() != 20305)
                    markScore();
                else
                    ToastUtils.showShortToast(getString(R.string.stu_studyed));
                break;
            // The type extra, outscore here and outquestion below, tells MemberCountListActivity
            // which list to show.
            case R.id.score_layout:
                intent = new Intent(this, MemberCountListActivity.class);
                intent.putExtra("type", "outscore");
                startActivity(intent);
                break;
            case R.id.question_layout:
                intent = new Intent(this, MemberCountListActivity.class);
                intent.putExtra("type", "outquestion");
                startActivity(intent);
                break;
        }
    }
}
