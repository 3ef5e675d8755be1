/*
 * Shows which course members have submitted the current paper act and which have not, along with
 * the average score, and can send a reminder. onCreate looks up the course of Act.current and
 * calls getActStatis, which sends request 801030 with the act id. The reply goes to initData on
 * the UI thread, which splits the members into members1 (submitted) and members2 (not submitted)
 * and shows the submitted list first. The two tabs rebuild the adapter on one list or the other,
 * and the remind row sends request 801049 with TT_REMIND. Both lists are only appended to, so each
 * initData call adds to what the lists already hold.
 */
package cn.cyronex.iatt3.course;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.course.adapter.NewStuAnswerAdapter;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.previewlibrary.ZoomMediaLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 试卷提交列表页面
 */
public class PaperSubListActivity extends BaseActivity {
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.subed1)
    TextView subed1;
    @InjectView(R.id.no_sub1)
    TextView noSub1;
    @InjectView(R.id.score_per_tv)
    TextView scorePerTv;
    @InjectView(R.id.score_per_layout)
    LinearLayout scorePerLayout;
    @InjectView(R.id.remind_layout)
    LinearLayout remindLayout;
    @InjectView(R.id.count_layout1)
    LinearLayout countLayout1;
    @InjectView(R.id.stu_line)
    View stuLine;
    @InjectView(R.id.stu_list)
    ListView stuList;
    private IatApplication iApp;

    /**
     * Looked up once in onCreate from the act's course id. initData uses it to turn member ids in
     * the reply into Member objects.
     */
    private Course course;

    //已提交学生集合
    private List<Member> members1;
    //未提交学生集合
    private List<Member> members2;

    /**
     * 获取当前试卷统计信息
     */
    private void getActStatis() {
        TeacherProto.TGetPaperStatisDetailReq.Builder builder = TeacherProto.TGetPaperStatisDetailReq.newBuilder();
        // An act id that does not parse as a long, e.g. "abc", ends the method before any request,
        // so the lists stay empty and the labels unset.
        try {
            builder.setActId(Long.parseLong(Act.current.getActId()));
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        HashMap<String, Object> reqMap = Utils.centerToBytes(801030, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, reqMap, TeacherProto.TGetPaperStatisDetailRes.class,
                new MyHttpUtils.OnDataListener<TeacherProto.TGetPaperStatisDetailRes>() {
                    @Override
                    public void onFailed(int errCode) {
                        ToastUtils.showShortToast(getString(R.string.data_get_fail));
                    }

                    @Override
                    public void onSuccess(final TeacherProto.TGetPaperStatisDetailRes res) {
                        // initData changes views, so it is posted with runOnUiThread; onFailed
                        // only shows a toast through ToastUtils.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initData(res);
                            }
                        });
                    }
                });
    }

    /**
     * 根据服务器返回的数据 初始化该页面
     */
    private void initData(final TeacherProto.TGetPaperStatisDetailRes res) {
        // When Utils.isNoEmpty rejects the average score string, 0.00 is shown instead.
        scorePerTv.setText(Utils.isNoEmpty(res.getAvgScore()) ? res.getAvgScore() : "0.00");
        for (int i = 0; i < res.getStusCount(); i++) {
            TeacherProto.TStuPaperCountPb pb = res.getStus(i);
            // Member ids with no Member in the course are skipped, so the two counts can add up to
            // less than getStusCount().
            Member member = course.getMember(pb.getMemberId(), iApp.getEachDBManager());
            if (member != null) {
                // A submit time above zero counts as submitted, and only those members get their
                // status, score and time copied in. For example, times 0, 5, 0 give one submitted
                // member and two not submitted.
                if (pb.getSubmitTime() > 0) {
                    member.setAnswerStatus(pb.getAnswerStatus().getNumber());
                    member.setGotScore(pb.getScore());
                    member.setSubTime(pb.getSubmitTime());
                    members1.add(member);
                } else {
                    members2.add(member);
                }
            }
        }
        // Each label is the localized prefix, then the count, then the people suffix; with 3
        // submitted members the count part reads 3.
        subed1.setText(getString(R.string.submited) + members1.size() + getString(R.string.people));
        noSub1.setText(getString(R.string.no_submit) + members2.size() + getString(R.string.people));
        // The submitted list is shown first, with 4 as the adapter's last argument; the
        // not-submitted tab passes -4.
        NewStuAnswerAdapter adapter = new NewStuAnswerAdapter(PaperSubListActivity.this, members1, R.layout.student_answer_item, iApp, 4);
        stuList.setAdapter(adapter);
    }

    /**
     * 对当前试卷执行操作（如提醒作答）
     */
    private void remindAct(TeacherProto.TOptType optType) {
        // Takes the same guard on the act id as getActStatis. Success and failure only show a
        // toast; no list or label changes.
        TeacherProto.TOptActReq.Builder builder = TeacherProto.TOptActReq.newBuilder();
        try {
            builder.setActId(Long.parseLong(Act.current.getActId()));
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        builder.setOptType(optType);
        HashMap<String, Object> reqMap = Utils.centerToBytes(801049, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, reqMap, TeacherProto.TOptActRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TOptActRes>() {
            @Override
            public void onFailed(int errCode) {
                ToastUtils.showShortToast(getString(R.string.remind_fail));
            }

            @Override
            public void onSuccess(TeacherProto.TOptActRes res) {
                ToastUtils.showShortToast(getString(R.string.remind_succ));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.paper_sub_list_activity);
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        iApp = (IatApplication) getApplication();
        // Both lists must exist before getActStatis runs, because initData appends to them.
        members1 = new ArrayList<>();
        members2 = new ArrayList<>();
        // Act.current must already be set when this screen opens: its course id picks the course,
        // and its act id feeds both requests.
        course = DataModule.instance.getCourse(Act.current.getCourseId());
        getActStatis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.img_back, R.id.subed1, R.id.no_sub1, R.id.remind_layout})
    public void onViewClicked(View view) {
        NewStuAnswerAdapter adapter;
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.subed1:
                //已提交
                subed1.setBackgroundResource(R.drawable.s_course_btn_left_c);
                subed1.setTextColor(Color.WHITE);
                noSub1.setBackgroundResource(R.drawable.s_course_btn_right_n);
                noSub1.setTextColor(Color.parseColor("#00A2FF"));
                adapter = new NewStuAnswerAdapter(PaperSubListActivity.this, members1, R.layout.student_answer_item, iApp, 4);
                stuList.setAdapter(adapter);
                break;
            case R.id.no_sub1:
                //未提交
                noSub1.setBackgroundResource(R.drawable.s_course_btn_right_c);
                noSub1.setTextColor(Color.WHITE);
                subed1.setBackgroundResource(R.drawable.s_course_btn_left_n);
                subed1.setTextColor(Color.parseColor("#00A2FF"));
                // Members in this list never had a status, score or time copied in by initData,
                // and the adapter gets -4 instead of 4.
                adapter = new NewStuAnswerAdapter(PaperSubListActivity.this, members2, R.layout.student_answer_item, iApp, -4);
                stuList.setAdapter(adapter);
                break;
            case R.id.remind_layout:
                //提醒作答
                remindAct(TeacherProto.TOptType.TT_REMIND);
                break;
        }
    }
}
