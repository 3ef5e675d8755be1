/*
 * Shows a teacher's statistics screen for Course.current and picks one of two scroll layouts by
 * course type. onCreateView sends a course statistics request for every course, and a per-lesson
 * statistics request as well when the type is 18000. Each response is posted to the UI thread,
 * where initView1 and initView12 fill underLayout, or initView2 fills onlineLayout. The latest
 * course response is kept in the static res field, which the click handlers, initBarChart and
 * setXAxis2 read, so they can only work after it arrives. Tab taps re-sort the shared stus list
 * and rebuild the top act and student rows, and the detail rows open other activities.
 */
package cn.cyronex.iatt3.course.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.bean.Content;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.Lesson;
import cn.cyronex.iatt3.course.ChapterListActivity;
import cn.cyronex.iatt3.course.DataActActivity;
import cn.cyronex.iatt3.course.FileDataActActivity;
import cn.cyronex.iatt3.course.GroupActChatActivity;
import cn.cyronex.iatt3.course.LessonListActivity;
import cn.cyronex.iatt3.course.OnlineStuCountListActivity;
import cn.cyronex.iatt3.course.OptionActActivity;
import cn.cyronex.iatt3.course.PaperActivity;
import cn.cyronex.iatt3.course.ReplyActActivity;
import cn.cyronex.iatt3.course.StuScoreListActivity;
import cn.cyronex.iatt3.course.TaskActivity;
import cn.cyronex.iatt3.course.UnderActActivity;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.course.bean.LessonStatis;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.course.bean.PaperStu;
import cn.cyronex.iatt3.course.view.AibilitysView;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CountFragment extends Fragment {

    /**
     * ButterKnife binds these fields in onCreateView and resets them on destroy. Fields ending in
     * 1 are filled by initView1 and initView12, which run only when the course type is 18000.
     * Fields ending in 2 are filled by initView2, which runs for any other type.
     */
    @InjectView(R.id.lesson_detail1)
    LinearLayout lessonDetail1;
    @InjectView(R.id.his_stu_cnt2)
    TextView hisStuCnt2;
    @InjectView(R.id.bar_chat2)
    BarChart barChart2;
    @InjectView(R.id.score_detail2)
    LinearLayout scoreDetail2;
    @InjectView(R.id.chart21)
    LineChart lineChart21;
    @InjectView(R.id.chart22)
    LineChart lineChart22;
    @InjectView(R.id.pie21)
    PieChart pieChart21;
    @InjectView(R.id.error_act2)
    TextView errorAct2;
    @InjectView(R.id.hot_act2)
    TextView hotAct2;
    @InjectView(R.id.act_layout21)
    LinearLayout actLayout21;
    @InjectView(R.id.act_layout22)
    LinearLayout actLayout22;
    @InjectView(R.id.good_stu2)
    TextView goodStu2;
    @InjectView(R.id.bad_stu2)
    TextView badStu2;
    @InjectView(R.id.fast_stu2)
    TextView fastStu2;
    @InjectView(R.id.ques_stu2)
    TextView quesStu2;
    @InjectView(R.id.stu_layout21)
    LinearLayout stuLayout21;
    @InjectView(R.id.stu_layout22)
    LinearLayout stuLayout22;
    @InjectView(R.id.all_stu_score2)
    TextView allStuScore2;
    @InjectView(R.id.online_layout)
    ScrollView onlineLayout;
    @InjectView(R.id.note_tv1)
    TextView noteTv1;
    @InjectView(R.id.zan_tv1)
    TextView zanTv1;
    @InjectView(R.id.pie11)
    PieChart pieChart11;
    @InjectView(R.id.inclass_btn1)
    TextView inclassBtn1;
    @InjectView(R.id.outclass_btn1)
    TextView outclassBtn1;
    @InjectView(R.id.beike_btn1)
    TextView beikeBtn1;
    @InjectView(R.id.pie12)
    PieChart pieChart12;
    @InjectView(R.id.inclass_detail1)
    LinearLayout inclassDetail1;
    @InjectView(R.id.outclass_detail1)
    LinearLayout outclassDetail1;
    @InjectView(R.id.beike_detail1)
    LinearLayout beikeDetail1;
    @InjectView(R.id.error_act1)
    TextView errorAct1;
    @InjectView(R.id.hot_act1)
    TextView hotAct1;
    @InjectView(R.id.act_layout11)
    LinearLayout actLayout11;
    @InjectView(R.id.act_layout12)
    LinearLayout actLayout12;
    @InjectView(R.id.good_stu1)
    TextView goodStu1;
    @InjectView(R.id.bad_stu1)
    TextView badStu1;
    @InjectView(R.id.stu_layout11)
    LinearLayout stuLayout11;
    @InjectView(R.id.stu_layout12)
    LinearLayout stuLayout12;
    @InjectView(R.id.all_stu_score1)
    TextView allStuScore1;
    @InjectView(R.id.under_layout)
    ScrollView underLayout;
    @InjectView(R.id.course_detail2)
    LinearLayout courseDetail2;
    @InjectView(R.id.curr_stu_cnt2)
    TextView currStuCnt2;
    /**
     * Set in onCreate. It supplies the per-user database manager for every local lookup, the user
     * data path for cached files, and the context passed to each request.
     */
    private IatApplication iApp;
    /**
     * Stacked bar data built in initView2 and read by initBarChart, so initBarChart must run after
     * it is assigned.
     */
    private BarData mBarData;
    /**
     * Per-lesson statistics from the lesson list response, sorted by local sequence number.
     * setXAxis1 labels its axis from this field rather than from a parameter, so the field must
     * already hold the sorted list that initView12 plots.
     */
    private List<LessonStatis> lessons;
    /**
     * Students parsed from the course response. The tab handlers sort this list in place, so its
     * order reflects the last tab chosen. It starts empty, so a student tab tapped before the
     * response arrives builds no cards and hides its row.
     */
    private List<PaperStu> stus;
    /**
     * Index of the chosen online student tab, 0 to 3, set in onViewClicked. all_stu_score2 maps it
     * to the extra for the full list. It starts at 0, which matches the tab that initView2 shows
     * first.
     */
    private int type;
    @InjectView(R.id.aibl1)
    AibilitysView aibilitysView1;
    @InjectView(R.id.sign_tv1)
    TextView signTv1;
    @InjectView(R.id.hudong_tv1)
    TextView hudongTv1;
    @InjectView(R.id.sub_tv1)
    TextView subTv1;
    @InjectView(R.id.score_tv1)
    TextView scoreTv1;
    @InjectView(R.id.chart1)
    LineChart lineChart1;
    @InjectView(R.id.finish_lesson1)
    TextView finishLesson1;
    @InjectView(R.id.danmu_tv1)
    TextView danmuTv1;
    /**
     * Latest course statistics response. Because it is static, every instance of the fragment
     * shares it. It is set on the UI thread just before initView1 or initView2 runs and is cleared
     * in onDestroy. The pie and act tabs return early while it is null. initBarChart and setXAxis2
     * use it without a null check, so they must only run once it is set.
     */
    public static TeacherProto.TGetCourseStatisRes res;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so iApp is ready by the time the requests are sent.
        iApp = (IatApplication) getContext().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 透明状态栏
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The view is inflated with attachToRoot false because the fragment manager adds the
        // returned view to container itself.
        View view = inflater.inflate(R.layout.count_fragment, container, false);
        ButterKnife.inject(this, view);
        // Both lists are created before any request is sent, because the response callbacks append
        // to them. Each new view therefore starts with empty lists, even when the same fragment
        // instance builds its view again.
        stus = new ArrayList<>();
        lessons=new ArrayList<>();
        // The course request goes out for both course types. Its callback chooses initView1 or
        // initView2 with the same type check used below, so the two checks must stay in step.
        getCourseStatis();
        // 18000: 线下课程
        if(Course.current.getCourseType()== 18000){
            // Only this course type sends the second request, for the per-lesson line chart. The
            // two responses can arrive in either order, because initView12 touches only lineChart1
            // and the lessons field.
            getLessonsStatis();
            underLayout.setVisibility(View.VISIBLE);
            onlineLayout.setVisibility(View.GONE);
        }else {
            onlineLayout.setVisibility(View.VISIBLE);
            underLayout.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Sends the course statistics request and renders the result on success. The course id string
     * must parse as a long. If it does not, the stack trace is printed and no request is sent, so
     * the views keep their inflated state and no toast appears. The request bytes and the code
     * 801039 are handed to Utils.centerToBytes, and MyHttpUtils sends the resulting map.
     */
    private void getCourseStatis() {
        TeacherProto.TGetCourseStatisReq.Builder builder=TeacherProto.TGetCourseStatisReq.newBuilder();
        long courseId;
        try {
            courseId=Long.parseLong(Course.current.getCourseId());
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        builder.setCourseId(courseId);
        HashMap map= Utils.centerToBytes(801039,builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetCourseStatisRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetCourseStatisRes>() {
            @Override
            public void onSuccess(final TeacherProto.TGetCourseStatisRes result) {
                // A null activity means the fragment is no longer attached when the response
                // arrives. The result is then dropped rather than touching detached views.
                Activity activity = getActivity();
                if (activity == null)
                    return;
                // View updates are posted to the main thread through the activity, whichever
                // thread the listener runs on.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // res must be assigned before rendering, because initBarChart and
                        // setXAxis2, reached from initView2, read the static field and not the
                        // result parameter.
                        res=result;
                        if (Course.current.getCourseType() == 18000){
                            initView1(result);
                        }else{
                            initView2(result);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int error) {
                // A failed request only shows a short toast. res keeps whatever value it had, and
                // the views keep their inflated state.
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }
        });
    }

    //获取课程各课时统计信息
    private void getLessonsStatis() {
        // Follows the same pattern as getCourseStatis, with a lesson-list request and the code
        // 801061. A course id that fails to parse ends the method without a request.
        TeacherProto.TGetLessonListStatisReq.Builder builder = TeacherProto.TGetLessonListStatisReq.newBuilder();
        long courseId;
        try {
            courseId = Long.parseLong(Course.current.getCourseId());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        builder.setCourseId(courseId);
        HashMap map = Utils.centerToBytes(801061, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetLessonListStatisRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetLessonListStatisRes>() {
            @Override
            public void onSuccess(final TeacherProto.TGetLessonListStatisRes result) {
                Activity activity = getActivity();
                if (activity == null)
                    return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each lesson entry is wrapped and appended to lessons. The list is not
                        // cleared here, so this relies on it being freshly created in
                        // onCreateView.
                        for(int i=0;i<result.getLessonsCount();i++){
                            LessonStatis lesson=new LessonStatis(result.getLessons(i));
                            lessons.add(lesson);
                        }
                        // Lessons are ordered by local sequence number, ascending, so the chart
                        // runs in teaching order. Each comparison looks up both lessons in the
                        // local database. If either lesson is missing, or both share a sequence
                        // number, the pair compares equal. Example: sequence numbers 3, 1, 2 from
                        // the server sort to 1, 2, 3.
                        Collections.sort(lessons, new Comparator<LessonStatis>() {
                            @Override
                            public int compare(LessonStatis lesson1, LessonStatis lesson2) {
                                Lesson l1 = Course.current.getLesson("" + lesson1.getLessonId(), iApp.getEachDBManager());
                                Lesson l2 = Course.current.getLesson("" + lesson2.getLessonId(), iApp.getEachDBManager());
                                if (l1 != null && l2 != null && l1.getSeqNum() != l2.getSeqNum()) {
                                    return l1.getSeqNum() > l2.getSeqNum() ? 1 : -1;
                                }
                                return 0;
                            }
                        });
                        // Rendering happens only after sorting. initView12 uses the list index as
                        // the x value, and setXAxis1 labels those positions from the same sorted
                        // field.
                        initView12(lessons);
                    }
                });
            }

            @Override
            public void onFailed(int error) {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static field stops a destroyed screen's response from being read by the
        // next instance before that instance's own request completes.
        res=null;
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Handles every bound tap. Cases that change the screen in place (the pie tabs, act tabs and
     * student tabs) restyle their tab group and return. Detail rows build an intent and break to
     * the single startActivity at the end. Any id not listed reaches default and returns with
     * intent still null.
     */
    @OnClick({R.id.lesson_detail1, R.id.inclass_btn1, R.id.outclass_btn1, R.id.beike_btn1, R.id.inclass_detail1,
            R.id.outclass_detail1, R.id.beike_detail1, R.id.error_act1, R.id.hot_act1, R.id.good_stu1,
            R.id.bad_stu1, R.id.all_stu_score1, R.id.course_detail2, R.id.score_detail2, R.id.error_act2, R.id.hot_act2,
            R.id.good_stu2, R.id.bad_stu2, R.id.fast_stu2, R.id.ques_stu2, R.id.all_stu_score2})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.lesson_detail1:
                intent = new Intent(getContext(), LessonListActivity.class);
                break;
            case R.id.inclass_btn1:
                // The pie tabs need the course response. A tap before it arrives, or after
                // onDestroy clears it, does nothing.
                if (res == null)
                    return;
                // The chosen tab gets the _c drawable for its position with white text, and the
                // other two get the _n drawables with black text. The left, center and right
                // variants match each button's place in the group.
                inclassBtn1.setBackgroundResource(R.drawable.s_course_btn_left_c);
                inclassBtn1.setTextColor(Color.WHITE);
                outclassBtn1.setBackgroundResource(R.drawable.s_course_btn_center_n);
                outclassBtn1.setTextColor(Color.BLACK);
                beikeBtn1.setBackgroundResource(R.drawable.s_course_btn_right_n);
                beikeBtn1.setTextColor(Color.BLACK);
                ArrayList<PieEntry> entries=new ArrayList<>();
                // Each slice is that kind's share of the four in-class counts, truncated by
                // integer division. One slice takes the rounding remainder so the shares add to
                // 100: paper when any paper exists, otherwise reply. Example: data 1, option 1,
                // reply 1 and paper 0 give 33 and 33, and reply becomes 100 - 33 - 33 = 34. With
                // all counts at zero, the paper slot gets 100, so a full ring still draws in the
                // fourth color.
                if (res.getInclassDataCnt() + res.getInclassOptionCnt() + res.getInclassReplyCnt() + res.getInclassPaperCnt() > 0) {
                    int inclassData = res.getInclassDataCnt() * 100 / (res.getInclassDataCnt() + res.getInclassOptionCnt() + res.getInclassReplyCnt() + res.getInclassPaperCnt());
                    int inclassOption = res.getInclassOptionCnt() * 100 / (res.getInclassDataCnt() + res.getInclassOptionCnt() + res.getInclassReplyCnt() + res.getInclassPaperCnt());
                    int inclassReply = res.getInclassReplyCnt() * 100 / (res.getInclassDataCnt() + res.getInclassOptionCnt() + res.getInclassReplyCnt() + res.getInclassPaperCnt());
                    int inclassPaper = 0;
                    if (res.getInclassPaperCnt() > 0) {
                        inclassPaper = 100 - inclassData - inclassOption - inclassReply;
                    } else {
                        inclassReply = 100 - inclassData - inclassOption;
                    }
                    entries.add(new PieEntry(inclassData, ""));
                    entries.add(new PieEntry(inclassOption, ""));
                    entries.add(new PieEntry(inclassReply, ""));
                    entries.add(new PieEntry(inclassPaper, ""));
                    // All three tabs share pieChart12. Each call replaces its data and center
                    // text, and pieType 2 selects the four-color palette.
                    setData(entries,pieChart12,res.getInclassActCnt()+"\n"+getString(R.string.lesson_act_count),2);
                } else {
                    entries.add(new PieEntry(0, ""));
                    entries.add(new PieEntry(0, ""));
                    entries.add(new PieEntry(0, ""));
                    entries.add(new PieEntry(100, ""));
                    setData(entries,pieChart12,res.getInclassActCnt()+"\n"+getString(R.string.lesson_act_count),2);
                }
                return;
            case R.id.outclass_btn1:
                if (res == null)
                    return;
                inclassBtn1.setBackgroundResource(R.drawable.s_course_btn_left_n);
                inclassBtn1.setTextColor(Color.BLACK);
                outclassBtn1.setBackgroundResource(R.drawable.s_course_btn_center_c);
                outclassBtn1.setTextColor(Color.WHITE);
                beikeBtn1.setBackgroundResource(R.drawable.s_course_btn_right_n);
                beikeBtn1.setTextColor(Color.BLACK);

                ArrayList<PieEntry> entries1=new ArrayList<>();
                // Uses the same share arithmetic as the in-class tab, on the out-of-class counts.
                // Example: data 2, option 1, reply 0 and paper 1 give 50, 25 and 0, and paper
                // becomes 100 - 50 - 25 - 0 = 25.
                if (res.getOutclassDataCnt() + res.getOutclassOptionCnt() + res.getOutclassReplyCnt() + res.getOutclassPaperCnt() > 0) {
                    int outclassData = res.getOutclassDataCnt() * 100 / (res.getOutclassDataCnt() + res.getOutclassOptionCnt() + res.getOutclassReplyCnt() + res.getOutclassPaperCnt());
                    int outclassOption = res.getOutclassOptionCnt() * 100 / (res.getOutclassDataCnt() + res.getOutclassOptionCnt() + res.getOutclassReplyCnt() + res.getOutclassPaperCnt());
                    int outclassReply = res.getOutclassReplyCnt() * 100 / (res.getOutclassDataCnt() + res.getOutclassOptionCnt() + res.getOutclassReplyCnt() + res.getOutclassPaperCnt());
                    int outclassPaper = 0;
                    if (res.getOutclassPaperCnt() > 0) {
                        outclassPaper = 100 - outclassData - outclassOption - outclassReply;
                    } else {
                        outclassReply = 100 - outclassData - outclassOption;
                    }
                    entries1.add(new PieEntry(outclassData, ""));
                    entries1.add(new PieEntry(outclassOption, ""));
                    entries1.add(new PieEntry(outclassReply, ""));
                    entries1.add(new PieEntry(outclassPaper, ""));
                    setData(entries1,pieChart12,(res.getOutclassActCnt())+"\n"+getString(R.string.lesson_out_act_count),2);
                } else {
                    entries1.add(new PieEntry(0, ""));
                    entries1.add(new PieEntry(0, ""));
                    entries1.add(new PieEntry(0, ""));
                    entries1.add(new PieEntry(100, ""));
                    setData(entries1,pieChart12,(res.getOutclassActCnt())+"\n"+getString(R.string.lesson_out_act_count),2);
                }
                return;
            case R.id.beike_btn1:
                if (res == null)
                    return;
                inclassBtn1.setBackgroundResource(R.drawable.s_course_btn_left_n);
                inclassBtn1.setTextColor(Color.BLACK);
                outclassBtn1.setBackgroundResource(R.drawable.s_course_btn_center_n);
                outclassBtn1.setTextColor(Color.BLACK);
                beikeBtn1.setBackgroundResource(R.drawable.s_course_btn_right_c);
                beikeBtn1.setTextColor(Color.WHITE);
                ArrayList<PieEntry> entries2=new ArrayList<>();
                // The center sends no reply count for prepared acts, so their reply slice stays 0.
                if (res.getOtherDataCnt() + res.getOtherOptionCnt() + res.getOtherPaperCnt() > 0) {
                    // Shares come from the data, option and paper counts only. Example: data 1,
                    // option 1 and paper 2 give 25 and 25, and paper takes 100 - 25 - 25 - 0 = 50.
                    int otherData = res.getOtherDataCnt() * 100 / (res.getOtherDataCnt() + res.getOtherOptionCnt() + res.getOtherPaperCnt());
                    int otherOption = res.getOtherOptionCnt() * 100 / (res.getOtherDataCnt() + res.getOtherOptionCnt() + res.getOtherPaperCnt());
                    int otherReply = 0;
                    int otherPaper = 0;
                    if (res.getOtherPaperCnt() > 0) {
                        otherPaper = 100 - otherData - otherOption - otherReply;
                    } else {
                        otherReply = 100 - otherData - otherOption;
                    }
                    entries2.add(new PieEntry(otherData, ""));
                    entries2.add(new PieEntry(otherOption, ""));
                    entries2.add(new PieEntry(otherReply, ""));
                    entries2.add(new PieEntry(otherPaper, ""));
                    setData(entries2,pieChart12,res.getOtherActCnt()+"\n"+getString(R.string.ready_act_count),2);
                } else {
                    entries2.add(new PieEntry(0, ""));
                    entries2.add(new PieEntry(0, ""));
                    entries2.add(new PieEntry(0, ""));
                    entries2.add(new PieEntry(100, ""));
                    setData(entries2,pieChart12,res.getOtherActCnt()+"\n"+getString(R.string.ready_act_count),2);
                }
                return;
            // The three detail rows open the same activity and differ only in the int type extra:
            // 1 for in-class, 2 for out-of-class and 3 for beike.
            case R.id.inclass_detail1:
                intent = new Intent(getContext(), UnderActActivity.class);
                intent.putExtra("type", 1);
                break;
            case R.id.outclass_detail1:
                intent = new Intent(getContext(), UnderActActivity.class);
                intent.putExtra("type", 2);
                break;
            case R.id.beike_detail1:
                intent = new Intent(getContext(), UnderActActivity.class);
                intent.putExtra("type", 3);
                break;
            // The act tabs swap styles in their two-button group and rebuild the list: 0 lists
            // easy-error acts and 1 lists hot acts. res may still be null here, in which case
            // initActs1 returns without changes.
            case R.id.error_act1:
                errorAct1.setBackgroundResource(R.drawable.s_course_btn_left_c);
                errorAct1.setTextColor(Color.WHITE);
                hotAct1.setBackgroundResource(R.drawable.s_course_btn_right_n);
                hotAct1.setTextColor(Color.BLACK);
                initActs1(res,0);
                return;
            case R.id.hot_act1:
                hotAct1.setBackgroundResource(R.drawable.s_course_btn_right_c);
                hotAct1.setTextColor(Color.WHITE);
                errorAct1.setBackgroundResource(R.drawable.s_course_btn_left_n);
                errorAct1.setTextColor(Color.BLACK);
                initActs1(res,1);
                return;
            // The student tabs re-sort the shared stus list, 0 by score from high to low and 1
            // from low to high, then rebuild the five-card row.
            case R.id.good_stu1:
                goodStu1.setBackgroundResource(R.drawable.s_course_btn_left_c);
                goodStu1.setTextColor(Color.WHITE);
                badStu1.setBackgroundResource(R.drawable.s_course_btn_right_n);
                badStu1.setTextColor(Color.BLACK);
                initGoodStu1(0);
                return;
            case R.id.bad_stu1:
                badStu1.setBackgroundResource(R.drawable.s_course_btn_right_c);
                badStu1.setTextColor(Color.WHITE);
                goodStu1.setBackgroundResource(R.drawable.s_course_btn_left_n);
                goodStu1.setTextColor(Color.BLACK);
                initGoodStu1(1);
                return;
            case R.id.all_stu_score1:
                intent = new Intent(getContext(), StuScoreListActivity.class);
                intent.putExtra("type", "course");
                break;
            case R.id.course_detail2:
                intent = new Intent(getContext(), ChapterListActivity.class);
                break;
            case R.id.score_detail2:
                intent = new Intent(getContext(), OnlineStuCountListActivity.class);
                intent.putExtra("type", "score");
                break;
            case R.id.error_act2:
                errorAct2.setBackgroundResource(R.drawable.s_course_btn_left_c);
                errorAct2.setTextColor(Color.WHITE);
                hotAct2.setBackgroundResource(R.drawable.s_course_btn_right_n);
                hotAct2.setTextColor(Color.BLACK);
                initActs2(res,0);
                return;
            case R.id.hot_act2:
                hotAct2.setBackgroundResource(R.drawable.s_course_btn_right_c);
                hotAct2.setTextColor(Color.WHITE);
                errorAct2.setBackgroundResource(R.drawable.s_course_btn_left_n);
                errorAct2.setTextColor(Color.BLACK);
                initActs2(res,1);
                return;
            // Each online student tab restyles the four-button group, rebuilds the row through
            // initGoodStu2 and records its index in type, which all_stu_score2 reads later.
            case R.id.good_stu2:
                goodStu2.setBackgroundResource(R.drawable.s_course_btn_left_c);
                goodStu2.setTextColor(Color.WHITE);
                badStu2.setBackgroundResource(R.drawable.s_course_btn_center_n);
                badStu2.setTextColor(Color.BLACK);
                fastStu2.setBackgroundResource(R.drawable.s_course_btn_center_n);
                fastStu2.setTextColor(Color.BLACK);
                quesStu2.setBackgroundResource(R.drawable.s_course_btn_right_n);
                quesStu2.setTextColor(Color.BLACK);
                initGoodStu2(0);
                type=0;
                return;
            case R.id.bad_stu2:
                goodStu2.setBackgroundResource(R.drawable.s_course_btn_left_n);
                goodStu2.setTextColor(Color.BLACK);
                badStu2.setBackgroundResource(R.drawable.s_course_btn_center_c);
                badStu2.setTextColor(Color.WHITE);
                fastStu2.setBackgroundResource(R.drawable.s_course_btn_center_n);
                fastStu2.setTextColor(Color.BLACK);
                quesStu2.setBackgroundResource(R.drawable.s_course_btn_right_n);
                quesStu2.setTextColor(Color.BLACK);
                initGoodStu2(1);
                type=1;
                return;
            case R.id.fast_stu2:
                goodStu2.setBackgroundResource(R.drawable.s_course_btn_left_n);
                goodStu2.setTextColor(Color.BLACK);
                badStu2.setBackgroundResource(R.drawable.s_course_btn_center_n);
                badStu2.setTextColor(Color.BLACK);
                fastStu2.setBackgroundResource(R.drawable.s_course_btn_center_c);
                fastStu2.setTextColor(Color.WHITE);
                quesStu2.setBackgroundResource(R.drawable.s_course_btn_right_n);
                quesStu2.setTextColor(Color.BLACK);
                initGoodStu2(2);
                type=2;
                return;
            case R.id.ques_stu2:
                goodStu2.setBackgroundResource(R.drawable.s_course_btn_left_n);
                goodStu2.setTextColor(Color.BLACK);
                badStu2.setBackgroundResource(R.drawable.s_course_btn_center_n);
                badStu2.setTextColor(Color.BLACK);
                fastStu2.setBackgroundResource(R.drawable.s_course_btn_center_n);
                fastStu2.setTextColor(Color.BLACK);
                quesStu2.setBackgroundResource(R.drawable.s_course_btn_right_c);
                quesStu2.setTextColor(Color.WHITE);
                initGoodStu2(3);
                type=3;
                return;
            // Types 0 and 1 both map to "score" and 2 maps to "jindu". Any other value maps to
            // "question", and 3 from ques_stu2 is the only other value the tabs set.
            case R.id.all_stu_score2:
                intent = new Intent(getContext(), OnlineStuCountListActivity.class);
                String temp="";
                if(type==1){
                    temp="score";
                }else if(type==2){
                    temp="jindu";
                }else if(type==0){
                    temp="score";
                }else{
                    temp="question";
                }
                intent.putExtra("type", temp);
                break;
            default:
                return;
        }
        // Only cases that break reach this call, and each of them has assigned intent.
        startActivity(intent);
    }

    /**
     * Renders the layout for course type 18000 from the course response. It fills stus, the
     * ability view and its four percentage labels, lesson progress, the counters, the act-kind pie
     * and the in-class breakdown pie. It then shows the easy-error acts and the top-scoring
     * students. stus is appended to without clearing, so this expects to run once per view.
     */
    private void initView1(TeacherProto.TGetCourseStatisRes res) {
        for(int i=0;i<res.getStusCount();i++){
            PaperStu stu=new PaperStu(res.getStus(i));
            stus.add(stu);
        }
        // AibilitysView takes one Object array per series. The four percentages go into indices 0
        // to 3 in the same order as the four labels.
        List<Object[]> values=new ArrayList<>();
        Object[] objects=new Object[5];
        List<String> labels=new ArrayList<>();
        labels.add(getString(R.string.sign));
        labels.add(getString(R.string.act));
        labels.add(getString(R.string.submit));
        labels.add(getString(R.string.got_score));
        signTv1.setText(res.getSignPer()+"%");
        objects[0]=res.getSignPer();
        hudongTv1.setText(res.getActPer()+"%");
        objects[1]=res.getActPer();
        subTv1.setText(res.getAnswerPer()+"%");
        objects[2]=res.getAnswerPer();
        scoreTv1.setText(res.getGotScorePer()+"%");
        objects[3]=res.getGotScorePer();
        values.add(objects);
        aibilitysView1.setData(values,labels);
        // Lessons come from the local database. The text shows started lessons over all lessons:
        // for example, 3 started out of 10 shows "3/10".
        List<Lesson> list= Course.current.getLessons(iApp.getEachDBManager(),false);
        int finishNum=getStartLessonNum(list);
        finishLesson1.setText(finishNum+"/"+list.size());
        danmuTv1.setText(res.getDanmuCnt()+"");
        noteTv1.setText(res.getNoteCnt()+"");
        zanTv1.setText(res.getZanCnt()+"");
        ArrayList<PieEntry> entries1=new ArrayList<>();
        // Three slices come from the act counts, each an integer percent of getActCnt. When other
        // acts exist, beike takes the rounding remainder; otherwise outclass takes it and beike
        // stays 0. Example: 10 acts with 3 in class, 4 out of class and 3 other give 30, 40 and
        // 30. With 3 in class, 7 out of class and none other, outclass becomes 100 - 30 = 70. With
        // no acts, the third slice gets 100.
        if(res.getActCnt()>0){
            int inclass=res.getInclassActCnt()*100/res.getActCnt();
            int outclass=res.getOutclassActCnt()*100/res.getActCnt();
            int beike=0;
            if(res.getOtherActCnt()>0){
                beike= 100-inclass-outclass;
            }else{
                outclass= 100-inclass;
                beike=0;
            }
            entries1.add(new PieEntry(inclass,""));
            entries1.add(new PieEntry(outclass,""));
            entries1.add(new PieEntry(beike,""));
            setData(entries1,pieChart11,res.getActCnt()+"\n"+getString(R.string.act_count),1);
        }else{
            entries1.add(new PieEntry(0,""));
            entries1.add(new PieEntry(0,""));
            entries1.add(new PieEntry(100,""));
            setData(entries1,pieChart11,0+"\n"+getString(R.string.act_count),1);
        }
        ArrayList<PieEntry> entries2=new ArrayList<>();
        // The first breakdown shown on pieChart12 is computed the same way as in the inclass_btn1
        // tab. With no in-class acts, the center shows totalInclass, which is 0 in that branch.
        int totalInclass=res.getInclassDataCnt()+res.getInclassOptionCnt()+res.getInclassReplyCnt()+res.getInclassPaperCnt();
        if(totalInclass>0){
            int data=res.getInclassDataCnt()*100/totalInclass;
            int option=res.getInclassOptionCnt()*100/totalInclass;
            int reply=res.getInclassReplyCnt()*100/totalInclass;
            int paper=0;
            if(res.getInclassPaperCnt()>0){
                paper= 100-data-option-reply;
            }else{
                reply= 100-data-option;
                paper=0;
            }
            entries2.add(new PieEntry(data,""));
            entries2.add(new PieEntry(option,""));
            entries2.add(new PieEntry(reply,""));
            entries2.add(new PieEntry(paper,""));
            setData(entries2,pieChart12,res.getInclassActCnt()+"\n"+getString(R.string.lesson_act_count),2);
        }else{
            entries2.add(new PieEntry(0,""));
            entries2.add(new PieEntry(0,""));
            entries2.add(new PieEntry(0,""));
            entries2.add(new PieEntry(100,""));
            setData(entries2,pieChart12,totalInclass+"\n"+getString(R.string.lesson_act_count),2);
        }
        // The screen starts on the easy-error acts and the best-scoring students, the same choices
        // that the error_act1 and good_stu1 tabs make.
        initActs1(res,0);
        initGoodStu1(0);
    }

    /**
     * Draws the per-lesson line chart for course type 18000. There is one x position per lesson in
     * list order and four series (sign, score, submit and act percentages), each colored from the
     * matching index of colors. The y axis is fixed from 0 to 100, and setXAxis1 supplies the x
     * labels. An empty list gives four empty data sets.
     */
    private void initView12(List<LessonStatis> list) {
        Description description=new Description();
        description.setText("");
        lineChart1.setDescription(description);
        lineChart1.getLegend().setEnabled(false);
        ArrayList<Integer> xx=new ArrayList<>();
        for(int i=0;i<list.size();i++){
            xx.add(i);
        }
        // yy holds the series in drawing order, and its index i also picks colors.get(i), so the
        // two lists must stay the same length.
        List<List<Integer>> yy=new ArrayList<>();
        List<Integer> yy1=new ArrayList<>();
        for(int i=0;i<list.size();i++){
            yy1.add(list.get(i).getSignPer());
        }
        yy.add(yy1);
        List<Integer> yy2=new ArrayList<>();
        for(int i=0;i<list.size();i++){
            yy2.add(list.get(i).getScorePer());
        }
        yy.add(yy2);
        List<Integer> yy3=new ArrayList<>();
        for(int i=0;i<list.size();i++){
            yy3.add(list.get(i).getSubPer());
        }
        yy.add(yy3);
        List<Integer> yy4=new ArrayList<>();
        for(int i=0;i<list.size();i++){
            yy4.add(list.get(i).getActPer());
        }
        yy.add(yy4);
        List<Integer> colors=new ArrayList<>();
        colors.add(Color.parseColor("#75EE83"));
        colors.add(Color.parseColor("#77C4FA"));
        colors.add(Color.parseColor("#EE737F"));
        colors.add(Color.parseColor("#FFAE00"));
        initLineChart(lineChart1);
        ArrayList<ILineDataSet> dataSets=new ArrayList<>();
        // Each series becomes a LineDataSet with no label, since the legend is off. Entry j pairs
        // x index j with the j-th percentage.
        for(int i=0;i<yy.size();i++){
            ArrayList<Entry> entries=new ArrayList<>();
            for(int j=0;j<yy.get(i).size();j++){
                entries.add(new Entry(xx.get(j),yy.get(i).get(j)));
            }
            LineDataSet temp=new LineDataSet(entries, null);
            initLineDataSet(temp,colors.get(i),false);
            dataSets.add(temp);
        }
        LineData data = new LineData(dataSets);

        lineChart1.setData(data);
        setYAxis(lineChart1,100,0,6);
        setXAxis1(lineChart1,list.size(),0,list.size());
    }

    /**
     * Renders the online layout. It fills stus, a stacked bar per chapter with study counts, a
     * line chart of max, average and min score percent per chapter, and a line chart of max,
     * average and min use time in minutes. It then draws the online act-kind pie and shows the
     * easy-error acts and top scorers. Chapters keep the response order, and x index i is labelled
     * as chapter i+1.
     */
    private void initView2(TeacherProto.TGetCourseStatisRes res) {
        for(int i=0;i<res.getStusCount();i++){
            PaperStu stu=new PaperStu(res.getStus(i));
            stus.add(stu);
        }
        // Each bar stacks getStudyCnt under getStudyedCnt at x = i. The set's two colors apply to
        // the two stack segments in that order, and the first color carries alpha 0x77 in its ARGB
        // form.
        ArrayList<BarEntry> barEntries=new ArrayList<>();
        for(int i=0;i<res.getChaptersCount();i++){
            float study=(float)res.getChapters(i).getStudyCnt();
            float studyed=(float)res.getChapters(i).getStudyedCnt();
            barEntries.add(new BarEntry(i,new float[]{study,studyed}));
        }
        BarDataSet dataSet=new BarDataSet(barEntries,"");
        dataSet.setColors(new int[]{Color.parseColor("#778BC1E1"),Color.parseColor("#8BC1E1")});
        dataSet.setDrawValues(false);
        mBarData=new BarData(dataSet);
        int studyCnt=res.getStudyCnt();
        currStuCnt2.setText(getString(R.string.studying_cnt)+": "+studyCnt);
        int studyedCnt=res.getStudyedCnt();
        hisStuCnt2.setText(getString(R.string.studyed_cnt)+studyedCnt);
        // initBarChart reads mBarData, assigned above, and the static res for its label count and
        // axis labels, so it must come after both are set.
        initBarChart();

        lineChart21.getLegend().setEnabled(false);
        // The x positions 0 to chaptersCount - 1 are shared by both chapter line charts.
        ArrayList<Integer> xx=new ArrayList<>();
        for(int i=0;i<res.getChaptersCount();i++){
            xx.add(i);
        }
        List<List<Integer>> yy=new ArrayList<>();
        List<Integer> yy1=new ArrayList<>();
        for(int i=0;i<res.getChaptersCount();i++){
            yy1.add(res.getChapters(i).getMaxScorePer());
        }
        yy.add(yy1);
        List<Integer> yy2=new ArrayList<>();
        for(int i=0;i<res.getChaptersCount();i++){
            yy2.add(res.getChapters(i).getAvgScorePer());
        }
        yy.add(yy2);
        List<Integer> yy3=new ArrayList<>();
        for(int i=0;i<res.getChaptersCount();i++){
            yy3.add(res.getChapters(i).getMinScorePer());
        }
        yy.add(yy3);
        List<Integer> colors=new ArrayList<>();
        colors.add(Color.parseColor("#EE737F"));
        colors.add(Color.parseColor("#77C4FA"));
        colors.add(Color.parseColor("#75EE83"));
        initLineChart(lineChart21);
        ArrayList<ILineDataSet> dataSets=new ArrayList<>();
        for(int i=0;i<yy.size();i++){
            ArrayList<Entry> entries=new ArrayList<>();
            for(int j=0;j<yy.get(i).size();j++){
                entries.add(new Entry(xx.get(j),yy.get(i).get(j)));
            }
            LineDataSet temp=new LineDataSet(entries, null);
            initLineDataSet(temp,colors.get(i),false);
            dataSets.add(temp);
        }
        // The axis bounds are explicit values, so setting them before setData does not depend on
        // the data. setData then loads the series, and invalidate redraws the chart.
        LineData data = new LineData(dataSets);
        setYAxis(lineChart21,100,0,6);
        setXAxis2(lineChart21,res.getChaptersCount(),0,res.getChaptersCount());
        lineChart21.setData(data);
        lineChart21.getDescription().setEnabled(false);
        lineChart21.invalidate();
        // 各章节用时（分钟）
        lineChart22.getLegend().setEnabled(false);
        List<List<Integer>> yy22=new ArrayList<>();
        List<Integer> yy221=new ArrayList<>();
        for(int i=0;i<res.getChaptersCount();i++){
            // Times become whole minutes by integer division: 150000 gives 2, and anything under
            // 60000 gives 0.
            yy221.add((int)res.getChapters(i).getMaxUseTime()/60000);
        }
        yy22.add(yy221);
        List<Integer> yy222=new ArrayList<>();
        for(int i=0;i<res.getChaptersCount();i++){
            yy222.add((int)res.getChapters(i).getAvgUseTime()/60000);
        }
        yy22.add(yy222);
        List<Integer> yy223=new ArrayList<>();
        for(int i=0;i<res.getChaptersCount();i++){
            yy223.add((int)res.getChapters(i).getMinUseTime()/60000);
        }
        yy22.add(yy223);
        List<Integer> colors2=new ArrayList<>();
        colors2.add(Color.parseColor("#EE737F"));
        colors2.add(Color.parseColor("#77C4FA"));
        colors2.add(Color.parseColor("#75EE83"));
        initLineChart(lineChart22);
        ArrayList<ILineDataSet> dataSets2=new ArrayList<>();
        for(int i=0;i<yy22.size();i++){
            ArrayList<Entry> entries2=new ArrayList<>();
            for(int j=0;j<yy22.get(i).size();j++){
                if(j>=xx.size()){
                    j=xx.size()-1;
                }
                entries2.add(new Entry(xx.get(j),yy22.get(i).get(j)));
            }
            LineDataSet temp=new LineDataSet(entries2, null);
            initLineDataSet(temp,colors2.get(i),false);
            dataSets2.add(temp);
            // data is rebuilt on each pass. After the loop it holds all three series, and its
            // getYMax feeds the y range below.
            data = new LineData(dataSets2);
        }
        // Both line charts use a 0 to 100 y range, or up to the longest time if longer, and one
        // label per chapter.
        setYAxis(lineChart22,Math.max(100,data.getYMax()),0,6);
        setXAxis2(lineChart22,res.getChaptersCount(),0,res.getChaptersCount());
        lineChart22.setData(data);
        lineChart22.getDescription().setEnabled(false);
        lineChart22.invalidate();
        // 线上活动分布饼图
        ArrayList<PieEntry> entries2=new ArrayList<>();
        // The four online counts become integer percents, with paper taking whatever the other
        // three leave. Example: data 1, option 1, reply 1 and paper 1 give 25 each, and paper is
        // 100 - 75 = 25. With no online acts, the paper slot gets 100.
        int totalCourse=res.getOnlineDataCnt()+res.getOnlineOptionCnt()+res.getOnlineReplyCnt()+res.getOnlinePaperCnt();
        if(totalCourse>0){
            int data2=res.getOnlineDataCnt()*100/totalCourse;
            int option=res.getOnlineOptionCnt()*100/totalCourse;
            int reply=res.getOnlineReplyCnt()*100/totalCourse;
            int paper=100-data2-option-reply;
            entries2.add(new PieEntry(data2,""));
            entries2.add(new PieEntry(option,""));
            entries2.add(new PieEntry(reply,""));
            entries2.add(new PieEntry(paper,""));
            setData(entries2,pieChart21,totalCourse+"\n"+getString(R.string.course_act_count),2);
        }else{
            entries2.add(new PieEntry(0,""));
            entries2.add(new PieEntry(0,""));
            entries2.add(new PieEntry(0,""));
            entries2.add(new PieEntry(100,""));
            setData(entries2,pieChart21,0+"\n"+getString(R.string.course_act_count),2);
        }
        initActs2(res,0);
        initGoodStu2(0);
    }

    /**
     * Rebuilds actLayout12 from up to the first five ids of the chosen list: type 0 uses easy
     * errors, and any other type uses hots. Each id is looked up as a local act, and ids with no
     * local act are skipped, so fewer than five rows can appear. When the response has neither
     * list, both act layouts are hidden and nothing is built.
     */
    private void initActs1(TeacherProto.TGetCourseStatisRes res,int type) {
        if (res == null)
            return;
        if(res.getHotsCount()<=0&&res.getEasyErrorsCount()<=0){
            actLayout11.setVisibility(View.GONE);
            actLayout12.setVisibility(View.GONE);
            return;
        }
        actLayout12.removeAllViews();
        if(type==0){
            for(int i=0;i<5;i++){
                if(i<res.getEasyErrorsCount()){
                    Act act= Course.current.getAct(""+res.getEasyErrors(i),iApp.getEachDBManager());
                    if(act!=null){
                        addContentView(act,actLayout12);
                    }
                }
            }
        }else{
            for(int i=0;i<5;i++){
                if(i<res.getHotsCount()){
                    Act act= Course.current.getAct(""+res.getHots(i),iApp.getEachDBManager());
                    if(act!=null){
                        addContentView(act,actLayout12);
                    }
                }
            }
        }
    }

    /**
     * Inflates one act row, labels it by content type, fills its stats and sets a click handler
     * that opens the activity for that type, then appends the row to layout. Both branches show
     * getReplyCnt over the course study count, for example 12/40 followed by the people string.
     * Data content shows read counts and average use time. Other types show submissions, average
     * score over full score, and the mark count.
     */
    private void addContentView(final Act act, LinearLayout layout) {
        final Content content = act.getContent();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.act_item, null, false);
        TextView typeTv = (TextView) view.findViewById(R.id.type);
        TextView title = (TextView) view.findViewById(R.id.title);
        ImageView markIv = (ImageView) view.findViewById(R.id.mark_iv);//考试和作业批阅数量---学生已阅实现
        TextView markTv = (TextView) view.findViewById(R.id.mark_tv);//考试和作业批阅数量
        ImageView subReadIv = (ImageView) view.findViewById(R.id.sub_read_iv);//图标
        final TextView subReadTv = (TextView) view.findViewById(R.id.sub_read_tv);//学生已交
        ImageView timeAveIv = (ImageView) view.findViewById(R.id.time_ave_iv);
        TextView timeAveTv = (TextView) view.findViewById(R.id.time_ave_tv);
        TextView statusTv = (TextView) view.findViewById(R.id.status);//审核状态

        ImageView pushIv = (ImageView) view.findViewById(R.id.push_iv);//推送按钮

        // Only the first newline is removed from the name; any later ones stay in the title.
        String contentName = "";
        if (Utils.isNoEmpty(content.getContentName())) {
            contentName = content.getContentName().replaceFirst("\n", "");
        }
        String actType = "";
        // 24000: 资料
        if (content != null && content.getType() == 24000) {
            actType = getString(R.string.data);
            typeTv.setBackgroundResource(R.drawable.act_type_data);
            typeTv.setTextColor(Color.parseColor("#75EE83"));
            subReadIv.setImageResource(R.drawable.read_num);
            subReadTv.setText(content.getReplyCnt() + "/" + Course.current.getStudyCnt() + getString(R.string.people));
            timeAveIv.setImageResource(R.drawable.use_time_icon);
            // getUseTime is divided by 1000 and shown in the largest unit it reaches: seconds
            // under 60, minutes under an hour, hours under a day, and days beyond that. The .00
            // pattern has no integer digit, so values under 1 lose the leading zero. Example:
            // 90000 gives 90 seconds, shown as 1.50m, and 500 gives 0.5, shown as .50s. Zero or
            // negative time keeps 0.00m.
            float timeStr = content.getUseTime() / 1000f;
            String time = "0.00m";
            if (timeStr > 0) {
                if (timeStr < 60) {
                    DecimalFormat df = new DecimalFormat(".00");
                    time = df.format(timeStr) + "s";
                } else if (timeStr < 60 * 60) {
                    DecimalFormat df = new DecimalFormat(".00");
                    time = df.format(timeStr / 60) + "m";
                } else if (timeStr < 60 * 60 * 24) {
                    DecimalFormat df = new DecimalFormat(".00");
                    time = df.format(timeStr / (60 * 60)) + "h";
                } else {
                    DecimalFormat df = new DecimalFormat(".00");
                    time = df.format(timeStr / (60 * 60 * 24)) + "d";
                }
            }
            timeAveTv.setText(time);
        } else {
            typeTv.setBackgroundResource(R.drawable.act_type_option);
            typeTv.setTextColor(Color.parseColor("#EE737F"));
            // Type 24001 is labelled wj when its score is 0, and otherwise mult or only depending
            // on getAllowMult. Types 24003, 24012 and 24006 also switch to the paper badge. Any
            // type not listed keeps the option badge with an empty type label.
            if (content.getType() == 24001) {
                actType = content.getScore() == 0 ? getString(R.string.wj) : content.getAllowMult() == 1 ? getString(R.string.mult) : getString(R.string.only);
            } else if (content.getType() == 24002) {
                actType = getString(R.string.reply);
            } else if (content.getType() == 24007) {
                actType = getString(R.string.debate);
            } else if (content.getType() == 24003) {
                actType = getString(R.string.paper);
                typeTv.setBackgroundResource(R.drawable.act_type_paper);
                typeTv.setTextColor(Color.parseColor("#E44D5C"));
            } else if (content.getType() == 24012) {
                actType = getString(R.string.group_work);
                typeTv.setBackgroundResource(R.drawable.act_type_paper);
                typeTv.setTextColor(Color.parseColor("#E44D5C"));
            } else if (content.getType() == 24006) {
                actType = getString(R.string.task);
                typeTv.setBackgroundResource(R.drawable.act_type_paper);
                typeTv.setTextColor(Color.parseColor("#E44D5C"));
            }
            //学生已交
            subReadIv.setImageResource(R.drawable.subed_icon);
            subReadTv.setText(content.getReplyCnt() + "/" + Course.current.getStudyCnt() + getString(R.string.people));
            //平均得分
            timeAveIv.setImageResource(R.drawable.average_icon);
            // An empty average is shown as 0.00, followed by the full score and the score string,
            // for example 7.5/10.
            timeAveTv.setText(((Utils.isNoEmpty(content.getAverage()) ? content.getAverage() : "0.00") )+ "/" + content.getScore() + getString(R.string.score));
            //批阅数量
            markIv.setImageResource(R.drawable.no_mark_icon);

            markTv.setText("" + content.getMarkCnt());
        }
        // Type 24001 hides the mark icon and count that the branch above has just set.
        if (content.getType() == 24001) {
            markIv.setVisibility(View.GONE);
            markTv.setVisibility(View.GONE);
        }

        typeTv.setText(actType);
        title.setText(contentName);

        // The status and push controls of the row layout are always hidden on this screen.
        statusTv.setVisibility(View.GONE);
        pushIv.setVisibility(View.GONE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intents carry at most a type extra and no act, so the selection is passed
                // through the static Act.current, which is set before any branch runs.
                Act.current = act;
                // Types 24007 and 24006 open their screens straight away, before any download
                // check.
                if (Act.current.getContent().getType() == 24007) {
                    Intent intent = new Intent(getContext(), GroupActChatActivity.class);
                    startActivity(intent);
                } else if (Act.current.getContent().getType() == 24006) {
                    Intent intent = new Intent(getContext(), TaskActivity.class);
                    intent.putExtra("type", "mark");
                    startActivity(intent);
                } else {
                    Intent intent;
                    //文件资料：先判断文件是否存在，不存在则下载，并用下载标记避免重复下载
                    if (Act.current.getContent().getType() == 24000 && Act.current.getContent().getData().getMimeType() == 3) {
                        //先读取文件
                        String fileName = Act.current.getContent().getData().getData();
                        // A missing file starts a download unless one is already running. A file
                        // shorter than getDataLen is deleted and fetched again. Only a full-length
                        // file opens FileDataActActivity. The isDown flag, set before downFile,
                        // blocks repeat taps until the download callback clears it. A finished
                        // download does not open the file; the next tap checks existence and
                        // length again.
                        File file = new File(iApp.getUserDataPath() + "/" + Course.current.getCourseId() + "/actFile/" + Act.current.getContent().getData().getDataId() + "." + fileName);
                        if (!file.exists()) {
                            if (Act.current.getContent().isDown()) {
                                Toast.makeText(getContext(), getString(R.string.data_downing), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Toast.makeText(getContext(), getString(R.string.data_no_down), Toast.LENGTH_SHORT).show();
                            Act.current.getContent().setDown(true);
                            downFile(file, Act.current.getContent());
                        } else if (file.length() < Act.current.getContent().getData().getDataLen()) {
                            //文件未下载完整
                            if (Act.current.getContent().isDown()) {
                                ToastUtils.showShortToast(getString(R.string.data_downing));
                                return;
                            }
                            file.delete();
                            Toast.makeText(getContext(), getString(R.string.data_no_down), Toast.LENGTH_SHORT).show();
                            Act.current.getContent().setDown(true);
                            downFile(file, Act.current.getContent());
                        } else {
                            intent = new Intent(getContext(), FileDataActActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        // Papers and group work open even while a download flag is set. For the
                        // remaining types, a set flag shows the downloading toast instead. Types
                        // with no case here, including data with another mime type, open
                        // DataActActivity.
                        if (Act.current.getContent().getType() == 24003 || Act.current.getContent().getType() == 24012) {
                            intent = new Intent(getContext(), PaperActivity.class);
                            intent.putExtra("type", "mark");
                            startActivity(intent);
                        } else if (Act.current.getContent().isDown()) {
                            ToastUtils.showShortToast(getString(R.string.data_downing));
                        } else if (Act.current.getContent().getType() == 24001) {
                            intent = new Intent(getContext(), OptionActActivity.class);
                            intent.putExtra("type", "mark");
                            startActivity(intent);
                        } else if (Act.current.getContent().getType() == 24002) {
                            intent = new Intent(getContext(), ReplyActActivity.class);
                            intent.putExtra("type", "mark");
                            startActivity(intent);
                        } else {
                            intent = new Intent(getContext(), DataActActivity.class);
                            intent.putExtra("type", "mark");
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        // The row is appended after its listener is set. Each caller clears the layout before
        // adding rows.
        layout.addView(view);
    }

    /**
     * Uses the same selection as initActs1 for the online layout, rebuilding actLayout22 from the
     * first five easy-error or hot ids.
     */
    private void initActs2(TeacherProto.TGetCourseStatisRes res,int type) {
        if (res == null)
            return;
        if(res.getHotsCount()<=0&&res.getEasyErrorsCount()<=0){
            actLayout21.setVisibility(View.GONE);
            actLayout22.setVisibility(View.GONE);
            return;
        }
        actLayout22.removeAllViews();
        if(type==0){
            for(int i=0;i<5;i++){
                if(i<res.getEasyErrorsCount()){
                    Act act= Course.current.getAct(""+res.getEasyErrors(i),iApp.getEachDBManager());
                    if(act!=null){
                        addContentView(act,actLayout22);
                    }
                }
            }
        }else{
            for(int i=0;i<5;i++){
                if(i<res.getHotsCount()){
                    Act act= Course.current.getAct(""+res.getHots(i),iApp.getEachDBManager());
                    if(act!=null){
                        addContentView(act,actLayout22);
                    }
                }
            }
        }
    }

    /**
     * Fills stuLayout12 with up to five students from the front of stus after sorting: by score
     * from high to low for type 0, and from low to high otherwise. Type 0 skips scores of 0 or
     * below, but only within those first five places, so it never reaches further down the list.
     * Example: scores 90, 70, 0, 0, 0, 0 show two cards and three blank spacers.
     */
    private void initGoodStu1(final int type) {
        stuLayout12.setVisibility(View.VISIBLE);
        stuLayout12.removeAllViews();
        if(type==0) {
            // Only the sign of the comparison matters. Equal scores return 0 and keep their
            // earlier relative order, because Collections.sort is stable.
            Collections.sort(stus, new Comparator<PaperStu>() {
                @Override
                public int compare(PaperStu o1, PaperStu o2) {
                    return o1.getScore()==o2.getScore()?0:(o1.getScore()>o2.getScore()?-1:1);
                }
            });
        }else{
            Collections.sort(stus, new Comparator<PaperStu>() {
                @Override
                public int compare(PaperStu o1, PaperStu o2) {
                    return o1.getScore()==o2.getScore()?0:(o1.getScore()>o2.getScore()?1:-1);
                }
            });
        }
        int total=0;
        for(int i=0;i<5;i++){
            if(i<stus.size()){
                // A skipped student still uses up one of the five places, so no sixth student is
                // brought in to replace it.
                if(type==0&&stus.get(i).getScore()<=0){
                    continue;
                }
                PaperStu stu=stus.get(i);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.pap_stu_score_item, null);
                final ImageView head=(ImageView)view.findViewById(R.id.head1);
                TextView name=(TextView)view.findViewById(R.id.name1);
                TextView score=(TextView)view.findViewById(R.id.score1);
                Member member=Course.current.getMember(stu.getMemberId(),iApp.getEachDBManager());
                // A head image is used only when the member has head data with a positive id. A
                // file already under memberHead is loaded through Glide with disk caching off;
                // otherwise downFile fetches it. When the member is not found locally, the card
                // keeps its inflated picture, name and score.
                if(member!=null&&member.getHeadData()!=null&&member.getHeadData().getDataId()>0){
                    File headFile=new File(iApp.getUserDataPath()+"/memberHead/"+member.getHeadData().getDataId()+"."+member.getHeadData().getData());
                    if(headFile.exists()){
                        Glide.with(iApp.getAppContext())
                                .load(headFile)
                                .error(R.drawable.s_default_stu_icon)
                                .centerCrop()
                                .placeholder(R.drawable.s_default_stu_icon)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(head);
                    }else{
                        // The card is added right away with its inflated picture, and downFile
                        // replaces the picture once the download completes.
                        downFile(headFile,member.getHeadData().getDataId(),head);
                    }
                }else if(member!=null){
                    head.setImageResource(R.drawable.s_default_stu_icon);
                }
                if(member!=null){
                    name.setText(member.getTruename());
                    score.setText(stu.getScore()+"");
                }
                // Width 0 with weight 1 splits the row into equal columns.
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1);
                view.setLayoutParams(params);
                stuLayout12.addView(view);
                total++;
            }
        }
        // When there are no cards, the row is hidden. Otherwise blank weighted views fill the row
        // up to five slots, so a single card still takes one fifth of the width instead of the
        // whole row.
        if(total==0){
            stuLayout12.setVisibility(View.GONE);
        }else{
            for(int i=total;i<5;i++){
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1);
                View view=new View(getContext());
                view.setLayoutParams(params);
                stuLayout12.addView(view);
            }
        }
    }

    /**
     * Online version of the student row with four orders: 0 by score descending, 1 ascending, 2 by
     * current chapter, and 3 by question count descending. Types 0 and 1 show the score, and type
     * 0 skips non-positive scores among the first five. Types 2 and 3 show all of the first five
     * and replace the score text with the chapter or the question count.
     */
    private void initGoodStu2(final int type) {
        stuLayout22.setVisibility(View.VISIBLE);
        stuLayout22.removeAllViews();
        if(type==0){
            Collections.sort(stus, new Comparator<PaperStu>() {
                @Override
                public int compare(PaperStu o1, PaperStu o2) {
                    return o1.getScore()==o2.getScore()?0:(o1.getScore()>o2.getScore()?-1:1);
                }
            });
        }else if(type==1){
            Collections.sort(stus, new Comparator<PaperStu>() {
                @Override
                public int compare(PaperStu o1, PaperStu o2) {
                    return o1.getScore()==o2.getScore()?0:(o1.getScore()>o2.getScore()?1:-1);
                }
            });
        }else if(type==2){
            Collections.sort(stus, new Comparator<PaperStu>() {
                @Override
                public int compare(PaperStu o1, PaperStu o2) {
                    // Chapters are compared by their depth string, descending. This is a text
                    // comparison, so "1.9" ranks ahead of "1.10". Students whose chapter is not in
                    // the local database sort after those whose chapter is.
                    ChapterBean chapter1=Course.current.getChapter(o1.getCurrChapterId(),iApp.getEachDBManager());
                    ChapterBean chapter2=Course.current.getChapter(o2.getCurrChapterId(),iApp.getEachDBManager());
                    if(chapter1!=null&&chapter2!=null){
                        return  chapter2.getDepath().compareTo(chapter1.getDepath());
                    }else if(chapter1!=null){
                        return -1;
                    }else if(chapter2!=null){
                        return 1;
                    }
                    return 0;
                }
            });
        }else{
            Collections.sort(stus, new Comparator<PaperStu>() {
                @Override
                public int compare(PaperStu o1, PaperStu o2) {
                    // Equal question counts keep the order the previous tab left them in, because
                    // Collections.sort is stable.
                    return o1.getQuestionCnt()==o2.getQuestionCnt()?0:(o1.getQuestionCnt()>o2.getQuestionCnt()?-1:1);
                }
            });
        }
        int total=0;
        // Types 0 and 1 build score cards the same way initGoodStu1 does.
        if(type==0||type==1) {
            for (int i = 0; i < 5; i++) {
                if (i < stus.size()) {
                    if(type==0&&stus.get(i).getScore()<=0){
                        continue;
                    }
                    PaperStu stu = stus.get(i);
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.pap_stu_score_item, null);
                    final ImageView head = (ImageView) view.findViewById(R.id.head1);
                    TextView name = (TextView) view.findViewById(R.id.name1);
                    TextView score = (TextView) view.findViewById(R.id.score1);
                    Member member = Course.current.getMember(stu.getMemberId(), iApp.getEachDBManager());
                    if (member != null && member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
                        File headFile = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());
                        if (headFile.exists()) {
                            Glide.with(iApp.getAppContext())
                                    .load(headFile)
                                    .error(R.drawable.s_default_stu_icon)
                                    .centerCrop()
                                    .placeholder(R.drawable.s_default_stu_icon)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(head);
                        } else {
                            downFile(headFile, member.getHeadData().getDataId(), head);
                        }
                    } else if (member != null) {
                        head.setImageResource(R.drawable.s_default_stu_icon);
                    }
                    if (member != null) {
                        name.setText(member.getTruename());
                        score.setText(stu.getScore() + "");
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    view.setLayoutParams(params);
                    stuLayout22.addView(view);
                    total++;
                }
            }
        }else{
            // No students are skipped here, so up to five cards appear whenever stus has that many
            // entries.
            for (int i = 0; i < 5; i++) {
                if (i < stus.size()) {
                    PaperStu stu = stus.get(i);
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.pap_stu_score_item, null);
                    final ImageView head = (ImageView) view.findViewById(R.id.head1);
                    TextView name = (TextView) view.findViewById(R.id.name1);
                    TextView score = (TextView) view.findViewById(R.id.score1);
                    Member member = Course.current.getMember(stu.getMemberId(), iApp.getEachDBManager());
                    if (member != null && member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
                        File headFile = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());
                        if (headFile.exists()) {
                            Glide.with(iApp.getAppContext())
                                    .load(headFile)
                                    .error(R.drawable.s_default_stu_icon)
                                    .centerCrop()
                                    .placeholder(R.drawable.s_default_stu_icon)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(head);
                        } else {
                            downFile(headFile, member.getHeadData().getDataId(), head);
                        }
                    } else if (member != null) {
                        head.setImageResource(R.drawable.s_default_stu_icon);
                    }
                    if (member != null) {
                        name.setText(member.getTruename());
                        if(type==2) {
                            // A chapter id of 0 or below, or a chapter not found locally, leaves
                            // the score text as the layout default.
                            ChapterBean currChapter = stu.getCurrChapterId() > 0 ? Course.current.getChapter(stu.getCurrChapterId(), iApp.getEachDBManager()) : null;
                            if(currChapter!=null) {
                                // Runs of dots collapse to one dot, then the first character,
                                // whatever it is, becomes a space. Example: ..2..1 becomes .2.1
                                // and then 2.1 with a leading space.
                                String finalscore = currChapter.getDepath().replaceAll("\\.+", ".").replaceAll("^.", " ");
                                score.setText(finalscore);
                            }
                        }else {
                            // In this tab the score view shows the question count.
                            String finalscore = stu.getQuestionCnt()+"";
                            score.setText(finalscore);
                        }
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    view.setLayoutParams(params);
                    stuLayout22.addView(view);
                    total++;
                }
            }
        }
        if(total==0){
            stuLayout22.setVisibility(View.GONE);
        }else{
            for(int i=total;i<5;i++){
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1);
                View view=new View(getContext());
                view.setLayoutParams(params);
                stuLayout22.addView(view);
            }
        }
    }

    /**
     * Downloads a member head image by data id into file, using the code 200002, then loads it
     * into head on the main thread. If the fragment has left its activity, the load is skipped. A
     * failure does nothing, so head keeps the picture it already had.
     */
    private void downFile(final File file,final long dataId, final ImageView head) {
        HashMap map= Utils.centerToBytes(200002,CommunalProto.FileDownload.newBuilder().setId(dataId).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, map, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                Activity activity = getActivity();
                if (activity == null)
                    return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(iApp.getAppContext())
                                .load(file)
                                .error(R.drawable.s_default_stu_icon)
                                .placeholder(R.drawable.s_default_stu_icon)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(head);
                    }
                });
            }

            @Override
            public void onFailed() {
            }
        });
    }
    /**
     * Downloads an act's data file into file and clears the content's isDown flag when the
     * download ends. A failure also deletes the file, so the next tap finds it missing and can
     * start again. Success does not open the file.
     */
    private void downFile(final File file, final Content content) {
        HashMap map= Utils.centerToBytes(200002,CommunalProto.FileDownload.newBuilder().setId(content.getData().getDataId()).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, map, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                content.setDown(false);
            }

            @Override
            public void onFailed() {
                file.delete();
                content.setDown(false);
            }
        });
    }

    /**
     * Configures barChart2 for mBarData. Bars are 0.3 wide and centered on chapter indices, and
     * the x range runs from -0.2 to chaptersCount so the first and last bars fit. At most seven
     * chapters are visible at a time, with at most seven labels. The y axis starts at 0 with six
     * labels, and the right axis is hidden.
     */
    private void initBarChart() {
        Description description=new Description();
        description.setText("");
        barChart2.setDescription(description);
        barChart2.setExtraOffsets(10, 0, 10, 10);//设置额外边距
        barChart2.setScaleEnabled(true);//设置可缩放
        Legend legend=barChart2.getLegend();
        legend.setEnabled(false);
        mBarData.setBarWidth(0.3f);
        XAxis xAxis=barChart2.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(8f);
        xAxis.setXOffset(20f);
        xAxis.setAxisLineWidth(1f);
        xAxis.setLabelCount(res.getChaptersCount()<=7?res.getChaptersCount():7);//设置标签数量
        xAxis.setAxisMaximum((float)res.getChaptersCount());//设置最大坐标值
        xAxis.setAxisMinimum(-0.2f);//设置最小坐标值
        List<String> weekday=new ArrayList<>();
        for(int i=0;i<res.getChaptersCount();i++){
            // Each label is chapter_num formatted with i+1, followed by the studyed and study
            // counts; counts of 5 and 8 make it end in 5/8.
            String s=String.format(getString(R.string.chapter_num),i+1);
            weekday.add(s+res.getChapters(i).getStudyedCnt()+"/"+res.getChapters(i).getStudyCnt());
        }
        xAxis.setValueFormatter(new IndexAxisValueFormatter(weekday));//设置坐标标签
        barChart2.setVisibleXRangeMaximum(7);//设置可见标签的数量
        YAxis yAxisRight=barChart2.getAxisRight();
        yAxisRight.setEnabled(false);
        YAxis yAxisLeft=barChart2.getAxisLeft();
        yAxisLeft.setDrawAxisLine(false);
        yAxisLeft.setDrawGridLines(true);
        yAxisLeft.setAxisMinimum(0f);//设置最小坐标值
        yAxisLeft.setLabelCount(6);//设置标签的数量
        barChart2.setData(mBarData);
        barChart2.invalidate();
    }

    /**
     * Styles a donut pie with bold black center text and loads entries that already hold
     * percentages, which is why percent conversion stays off. pieType 1 picks three colors for the
     * act-kind pie, and any other value picks four colors for the breakdown pies. Colors are
     * applied in entry order. Highlights are cleared and slice values are not drawn, so slices
     * show only color and the center carries the text.
     */
    private void setData(final ArrayList<PieEntry> entries,PieChart pieChart,String text,int pieType) {
        pieChart.setUsePercentValues(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setCenterTextColor(Color.BLACK);
        pieChart.setCenterTextTypeface(Typeface.DEFAULT_BOLD);
        pieChart.setCenterText(text);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setHoleRadius(80f);
        pieChart.setTransparentCircleRadius(64f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(270);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
            }
            @Override
            public void onNothingSelected() {
            }
        });
        pieChart.animateY(1400, Easing.EaseInOutQuad);
        // 关闭图例
        Legend l = pieChart.getLegend();
        l.setEnabled(false);
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(8f);
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList<>();
        if(pieType==1){
            colors.add(Color.parseColor("#BE95EB"));
            colors.add(Color.parseColor("#49DFD2"));
            colors.add(Color.parseColor("#AAAAAA"));
        }else{
            colors.add(Color.parseColor("#77C4FA"));
            colors.add(Color.parseColor("#75EE83"));
            colors.add(Color.parseColor("#EE737F"));
            colors.add(Color.parseColor("#FFAE00"));
        }
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());//设置百分比的符号
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.WHITE);
        pieChart.setData(data);
        // 撤销所有的亮点
        pieChart.highlightValues(null);
        List<IDataSet> dataSets=pieChart.getData().getDataSets();
        for(IDataSet set:dataSets){
            set.setDrawValues(false);
        }
        pieChart.invalidate();
    }

    /**
     * Base setup shared by the three line charts. The x axis sits at the bottom, starts at 0 and
     * steps by one, so labels fall on whole indices. Both y axes start at 0, and the right one is
     * hidden. Only horizontal grid lines are drawn, and the no_data string appears when the chart
     * has no data. setXAxis1 and setXAxis2 later lower the x minimum to -0.3.
     */
    private void initLineChart(LineChart lineChart) {
        lineChart.setDrawGridBackground(false);
        lineChart.animateY(1000, Easing.Linear);
        lineChart.animateX(1000, Easing.Linear);
        Legend l = lineChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(11f);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);//图例垂直的位置
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);//图例水平的位置
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        YAxis leftAxis=lineChart.getAxisLeft();
        YAxis rightAxis=lineChart.getAxisRight();
        XAxis xAxis=lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1.0f);
        leftAxis.setAxisMinimum(0f);
        rightAxis.setAxisMinimum(0f);
        xAxis.setDrawGridLines(false);
        leftAxis.setDrawGridLines(true);
        lineChart.setDrawBorders(false);
        lineChart.setNoDataText(getString(R.string.no_data));
        rightAxis.setEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(0x70FFFFFF);
    }

    /**
     * Styles one series: line and circles in the given color, no circle holes, and linear
     * segments. The later setDrawFilled call wins, so isDash alone decides filling, and every
     * caller here passes false. The value formatter returns an empty string, so points carry no
     * text.
     */
    private void initLineDataSet(LineDataSet set, int color, boolean isDash) {
        set.setColor(color);
        set.setCircleColor(color);
        set.setLineWidth(1f);
        set.setCircleRadius(3f);
        set.setDrawFilled(true);
        set.setDrawCircleHole(false);
        set.setValueTextSize(8f);
        set.setDrawFilled(isDash);
        set.setFormLineWidth(1f);
        set.setFormSize(15.f);
        set.setMode(LineDataSet.Mode.LINEAR);
        // 不显示数值
        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "";
            }
        });
    }

    //纵坐标数字
    public void setYAxis(LineChart lineChart, float max, float min, int count) {
        // A reversed range leaves the axes unchanged.
        if (max < min) {
            return;
        }
        // Both axes get the same bounds and a label count that is not forced, for example 0 to 100
        // with 6 labels. The right axis is hidden by initLineChart but is kept in step.
        YAxis leftAxis = lineChart.getAxisLeft();
        YAxis rightAxis = lineChart.getAxisRight();

        leftAxis.setAxisMaximum(max);
        leftAxis.setAxisMinimum(min);//左侧的纵坐标
        leftAxis.setLabelCount(count,false);//设置标签的数量
        rightAxis.setAxisMaximum(max);
        rightAxis.setAxisMinimum(min);
        rightAxis.setLabelCount(count,false);
        lineChart.invalidate();
    }

    //横坐标
    public void setXAxis1(LineChart lineChart, float max, float min, int count) {
        // Labels one x position per entry of lessons, using the lesson's local sequence number
        // through lesson_num, or position + 1 when the lesson is not found locally. Example: if
        // the second lesson is missing, its label uses 2. The chart shows at most seven labels and
        // scrolls with six positions visible at a time.
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setAxisMaximum(max);
        xAxis.setAxisMinimum(-0.3f);
        xAxis.setLabelCount(lessons.size()<=7?lessons.size():7,false);
        List<String> weekday = new ArrayList<>();
        for (int i = 0; i < lessons.size(); i++) {
            Lesson temp = Course.current.getLesson("" + lessons.get(i).getLessonId(), iApp.getEachDBManager());
            String time = "";
            if (temp != null) {
                time = String.format(getString(R.string.lesson_num), temp.getSeqNum());
            } else {
                time = String.format(getString(R.string.lesson_num), (i + 1));
            }
            weekday.add(time);
        }
        xAxis.setValueFormatter(new IndexAxisValueFormatter(weekday));
        lineChart.setVisibleXRangeMaximum(6);
        lineChart.invalidate();
    }

    //横坐标
    public void setXAxis2(LineChart lineChart, float max, float min, int count) {
        // Labels each chapter index i with chapter_num for i+1 and shows at most seven positions
        // at a time. It reads the static res, so res must be set before initView2 runs.
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setAxisMaximum(max);
        xAxis.setAxisMinimum(-0.3f);
        xAxis.setLabelCount(res.getChaptersCount()<=7?res.getChaptersCount():7,false);
        List<String> weekday = new ArrayList<>();
        for (int i = 0; i < res.getChaptersCount(); i++) {
            String finalscore = String.format(getString(R.string.chapter_num),(i+1));
            weekday.add(finalscore);
        }
        xAxis.setValueFormatter(new IndexAxisValueFormatter(weekday));
        lineChart.setVisibleXRangeMaximum(7);
        lineChart.invalidate();
    }

    /**
     * Counts lessons whose start time is positive, and an empty list gives 0. Example: start times
     * 0, 1200, 0, 5 count 2.
     */
    private int getStartLessonNum(List<Lesson> list) {
        int total=list.size();
        int nums=0;
        if(total>0){
            for(int i=0;i<list.size();i++){
                if(list.get(i).getStartTime()>0){
                    nums++;
                }
            }
        }
        return nums;
    }
}
