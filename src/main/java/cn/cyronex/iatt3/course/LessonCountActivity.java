/*
 * Shows the statistics of the current lesson: question, note and like counts, four donut charts
 * for attendance, activity types, submissions and scoring, and a row of up to five students
 * ordered by score. onCreate fills the header from Lesson.current and Course.current, then
 * getLessonStatis sends one request for the lesson's statistics. On success the response is stored
 * in the static res and passed to initView on the UI thread; initView builds the charts through
 * setData and setData2, and fills stus, which initGoodStu sorts in place. The two order buttons in
 * onViewClicked re-sort that same list and rebuild the student row.
 */
package cn.cyronex.iatt3.course;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.bean.Lesson;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.course.bean.PaperStu;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.SoftHideKeyBoardUtil;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.previewlibrary.ZoomMediaLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class LessonCountActivity extends BaseActivity {
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.lesson_num)
    TextView lessonNum;
    @InjectView(R.id.time_place)
    TextView timePlace;
    @InjectView(R.id.lesson_num2)
    TextView lessonNum2;
    @InjectView(R.id.question_num)
    TextView questionNum;
    @InjectView(R.id.note_num)
    TextView noteNum;
    @InjectView(R.id.zan_num)
    TextView zanNum;
    @InjectView(R.id.sign_detail)
    LinearLayout signDetail;
    @InjectView(R.id.pie1)
    PieChart pie1;
    @InjectView(R.id.hudong_detail)
    LinearLayout hudongDetail;
    @InjectView(R.id.pie2)
    PieChart pie2;
    @InjectView(R.id.chengji_detail)
    LinearLayout chengjiDetail;
    @InjectView(R.id.sub_tv)
    TextView subTv;
    @InjectView(R.id.pie3)
    PieChart pie3;
    @InjectView(R.id.score_tv)
    TextView scoreTv;
    @InjectView(R.id.pie4)
    PieChart pie4;
    @InjectView(R.id.good_stu)
    TextView goodStuBtn;
    @InjectView(R.id.bad_stu)
    TextView badStuBtn;
    @InjectView(R.id.stu_layout1)
    LinearLayout stuLayout1;
    @InjectView(R.id.stu_layout2)
    LinearLayout stuLayout2;
    @InjectView(R.id.all_stu_score)
    TextView allStuScore;
    private IatApplication iApp;
    /**
     * Created in onCreate and cleared of pending messages in onDestroy; its handleMessage has no
     * cases to dispatch.
     */
    private MyHandler handler;
    /**
     * Student scores taken from the response; filled once by initView and reordered in place by
     * every initGoodStu call, so the order depends on the last button pressed.
     */
    private List<PaperStu> stus;
    /**
     * Static, so it outlives the activity instance until onDestroy sets it back to null; it is
     * assigned on the UI thread just before initView runs.
     */
    public static TeacherProto.TGetLessonStatisRes res;

    /**
     * Downloads a stored file by its data id to the given local path, then shows it in imageView.
     * On failure nothing is done, so the view keeps whatever image it already had.
     */
    private void downFile(final File file, long id, final ImageView imageView) {
        HashMap<String, Object> param = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder()
                .setId(id).build().toByteArray());

        MyHttpUtils.getInstance().downFile(iApp, param, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onFailed() {

            }

            @Override
            public void onSuccess() {
                // The success callback's thread is not controlled here, and Glide's into() touches
                // the view, so loading is posted to the UI thread. The disk cache is skipped
                // because the image is already a local file.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_default_stu_icon)
                                .placeholder(R.drawable.s_default_stu_icon).diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(imageView);
                    }
                });
            }
        });
    }

    /**
     * Requests the lesson statistics for Lesson.current. If the lesson id is not a parseable long,
     * the stack trace is printed and no request is sent, so the charts and the student row stay
     * empty.
     */
    private void getLessonStatis() {
        TeacherProto.TGetLessonStatisReq.Builder builder = TeacherProto.TGetLessonStatisReq.newBuilder();
        try {
            builder.setLessonId(Long.parseLong(Lesson.current.getLessonId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Wraps the serialized request bytes with a request code into the parameter map that
        // MyHttpUtils sends.
        HashMap<String, Object> param = Utils.centerToBytes(801040,
                builder.build().toByteArray());

        MyHttpUtils.getInstance().request(iApp, param, TeacherProto.TGetLessonStatisRes.class,
                new MyHttpUtils.OnDataListener<TeacherProto.TGetLessonStatisRes>() {
                    @Override
                    public void onFailed(int code) {
                        // Failure only shows a toast; res and the views are left untouched.
                        ToastUtils.showShortToast(getString(R.string.data_get_fail));
                    }

                    @Override
                    public void onSuccess(final TeacherProto.TGetLessonStatisRes _res) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Stored before initView so res is set by the time the views are
                                // built from the same object.
                                res = _res;
                                initView(_res);
                            }
                        });
                    }
                });
    }

    /**
     * Rebuilds the student row from stus. An order of 0 sorts scores descending (best first); any
     * other value sorts them ascending. Only the first five positions of the sorted list are
     * examined, and in descending mode students with a score of 0 or less are skipped and not
     * replaced by later ones. Example with scores 90, 0, 75, 60, 0, 50: descending gives 90, 75,
     * 60, 50, 0, 0, so four entries are shown, index ends at 4 and one spacer is added.
     */
    private void initGoodStu(int order) {
        stuLayout2.setVisibility(View.VISIBLE);
        // Cleared first so switching order repeatedly replaces the row instead of appending to it.
        stuLayout2.removeAllViews();
        if (order == 0) {
            Collections.sort(stus, new Comparator<PaperStu>() {
                @Override
                public int compare(PaperStu stu1, PaperStu stu2) {
                    int result = 0;
                    // Equal scores compare as 0, and Collections.sort is stable, so tied students
                    // keep their previous relative order.
                    if (stu1.getScore() == stu2.getScore()) {
                        result = 0;
                    } else if (stu1.getScore() > stu2.getScore()) {
                        result = -1;
                    } else {
                        result = 1;
                    }
                    return result;
                }
            });
        } else {
            Collections.sort(stus, new Comparator<PaperStu>() {
                @Override
                public int compare(PaperStu stu1, PaperStu stu2) {
                    int result = 0;
                    if (stu1.getScore() == stu2.getScore()) {
                        result = 0;
                    } else if (stu1.getScore() > stu2.getScore()) {
                        result = 1;
                    } else {
                        result = -1;
                    }
                    return result;
                }
            });
        }
        int index = 0;
        for (int i = 0; i < 5 && i < stus.size(); i++) {
            // Applies only to the descending order; in ascending order students with a score of
            // zero sort first and are shown.
            if (order == 0 && stus.get(i).getScore() <= 0) {
                continue;
            }
            PaperStu stu = stus.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.pap_stu_score_item, null);
            ImageView head1 = (ImageView) view.findViewById(R.id.head1);
            TextView name1 = (TextView) view.findViewById(R.id.name1);
            TextView score1 = (TextView) view.findViewById(R.id.score1);
            // When no member is found, the row is still added and counted, but its name and score
            // stay blank and the head keeps the layout's image.
            Member member = Course.current.getMember(stu.getMemberId(), iApp.getEachDBManager());
            if (member != null && member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
                // Cached head images are named by data id plus the stored extension under the
                // user's memberHead directory; a missing file triggers downFile, which saves to
                // this same path.
                File file = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData()
                        .getDataId() + "." + member.getHeadData().getData());
                if (file.exists()) {
                    Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_default_stu_icon).centerCrop()
                            .placeholder(R.drawable.s_default_stu_icon).diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(head1);
                } else {
                    downFile(file, member.getHeadData().getDataId(), head1);
                }
            } else if (member != null) {
                head1.setImageResource(R.drawable.s_default_stu_icon);
            }
            if (member != null) {
                name1.setText(member.getTruename());
                score1.setText("" + stu.getScore());
            }
            // Zero width with weight 1 splits the row equally among the children.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            view.setLayoutParams(params1);
            stuLayout2.addView(view);
            index++;
        }

        // With no students shown the row is hidden. Otherwise empty Views pad it to five slots so
        // real entries keep one fifth of the width each; for example, three shown entries get two
        // spacers.
        if (index == 0) {
            stuLayout2.setVisibility(View.GONE);
        } else {
            for (int i = index; i < 5; i++) {
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                View v = new View(this);
                v.setLayoutParams(params1);
                stuLayout2.addView(v);
            }
        }
    }

    /**
     * Builds all counters and charts from one statistics response. Student entries are appended to
     * stus, not replacing earlier contents.
     */
    private void initView(TeacherProto.TGetLessonStatisRes res) {
        for (int i = 0; i < res.getStusCount(); i++) {
            PaperStu stu = new PaperStu(res.getStus(i));
            stus.add(stu);
        }
        questionNum.setText("" + res.getQuestionCnt());
        noteNum.setText("" + res.getNoteCnt());
        zanNum.setText("" + res.getPariseCnt());
        ArrayList<PieEntry> entryList = new ArrayList<>();
        // Attendance total is normal, two kinds of leave, and absent. The first three percentages
        // use integer division, and the last slice takes the remainder so the slices add up to
        // 100. Example: counts 2, 1, 0, 0 give 66, 33, 0, and the last slice becomes 1 even though
        // no one was absent.
        int all = res.getSignCnt() + res.getBingjiaSignCnt() + res.getShijiaSignCnt() + res.getNoSignCnt();
        int per1, per2, per3;
        if (all > 0) {
            per1 = res.getSignCnt() * 100 / all;
            per2 = res.getBingjiaSignCnt() * 100 / all;
            per3 = res.getShijiaSignCnt() * 100 / all;
            entryList.add(new PieEntry(per1, ""));
            entryList.add(new PieEntry(per2, ""));
            entryList.add(new PieEntry(per3, ""));
            entryList.add(new PieEntry(100 - per1 - per2 - per3, ""));
            setData(entryList, pie1, per1 + "%\n" + getString(R.string.sign_per), 1);
        } else {
            // With no attendance data the whole ring is drawn as the fourth slice and the center
            // shows 0%.
            entryList.add(new PieEntry(0, ""));
            entryList.add(new PieEntry(0, ""));
            entryList.add(new PieEntry(0, ""));
            entryList.add(new PieEntry(100, ""));
            setData(entryList, pie1, "0%\n" + getString(R.string.sign_per), 1);
        }
        entryList = new ArrayList<>();
        // Activities of the current lesson are read locally, not from the response, and counted by
        // content type into four buckets; types outside those four are counted in no bucket.
        List<Act> acts = Lesson.current.getCurActs(iApp.getEachDBManager());
        int count1 = 0, count2 = 0, count3 = 0, count4 = 0;
        for (int i = 0; i < acts.size(); i++) {
            if (acts.get(i).getContent().getType() == 24000) {
                count1 += 1;
            } else if (acts.get(i).getContent().getType() == 24001) {
                count2 += 1;
            } else if (acts.get(i).getContent().getType() == 24002) {
                count3 += 1;
            } else if (acts.get(i).getContent().getType() == 24003) {
                count4 += 1;
            }
        }
        int all2 = count1 + count2 + count3 + count4;
        // Same remainder rule as attendance. The center text shows acts.size(), which also
        // includes activities outside the four types, so it can be larger than the sum of the
        // slices.
        if (all2 > 0) {
            per1 = count1 * 100 / all2;
            per2 = count2 * 100 / all2;
            per3 = count3 * 100 / all2;
            entryList.add(new PieEntry(per1, ""));
            entryList.add(new PieEntry(per2, ""));
            entryList.add(new PieEntry(per3, ""));
            entryList.add(new PieEntry(100 - per1 - per2 - per3, ""));
            setData(entryList, pie2, acts.size() + "\n" + getString(R.string.lesson_act_count), 2);
        } else {
            entryList.add(new PieEntry(0, ""));
            entryList.add(new PieEntry(0, ""));
            entryList.add(new PieEntry(0, ""));
            entryList.add(new PieEntry(100, ""));
            setData(entryList, pie2, "0\n" + getString(R.string.lesson_act_count), 2);
        }

        entryList = new ArrayList<>();
        int needSub = res.getNeedSubCnt();
        if (needSub > 0) {
            // Truncated percentage of submissions received; for example, 3 of 8 gives 37 and a
            // grey remainder of 63.
            int subPer = res.getSubCnt() * 100 / needSub;
            entryList.add(new PieEntry(subPer, ""));
            entryList.add(new PieEntry(100 - subPer, ""));
            setData2(entryList, pie3, subPer + "%");
        } else {
            entryList.add(new PieEntry(0, ""));
            entryList.add(new PieEntry(100, ""));
            setData2(entryList, pie3, 0 + "%");
        }
        // The raw counts are shown beside the chart, whatever branch was taken above.
        subTv.setText(res.getSubCnt() + " / " + res.getNeedSubCnt());
        entryList = new ArrayList<>();
        int needScore = res.getScoreCnt();
        if (needScore > 0) {
            // Same calculation for scored items: gotScoreCnt out of scoreCnt, with 0% when nothing
            // is to be scored.
            int scorePer = res.getGotScoreCnt() * 100 / needScore;
            entryList.add(new PieEntry(scorePer, ""));
            entryList.add(new PieEntry(100 - scorePer, ""));
            setData2(entryList, pie4, scorePer + "%");
        } else {
            entryList.add(new PieEntry(0, ""));
            entryList.add(new PieEntry(100, ""));
            setData2(entryList, pie4, 0 + "%");
        }
        scoreTv.setText(res.getGotScoreCnt() + " / " + res.getScoreCnt());
        // Starts with the descending order, the same as the good_stu branch of onViewClicked.
        initGoodStu(0);
    }

    /**
     * Styles mChart as a donut with centered text and loads the slices. Entries are already
     * percentages, so percent mode is off. The legend and slice values are turned off, leaving the
     * center text as the only number on the chart. src 1 selects the attendance color order, and
     * any other value the activity order; colors are applied to the entries by index.
     */
    private void setData(ArrayList<PieEntry> yVals1, PieChart mChart, String text, int src) {
        if (true) {
            mChart.setUsePercentValues(false);
            mChart.getDescription().setEnabled(false);
            mChart.setDragDecelerationFrictionCoef(0.95f);
            mChart.setCenterTextColor(Color.BLACK);
            mChart.setCenterTextTypeface(Typeface.DEFAULT_BOLD);

            mChart.setCenterText(text);

            mChart.setDrawHoleEnabled(true);
            mChart.setHoleColor(Color.WHITE);

            mChart.setTransparentCircleColor(Color.WHITE);
            mChart.setTransparentCircleAlpha(110);

            mChart.setHoleRadius(80f);
            mChart.setTransparentCircleRadius(64f);

            mChart.setDrawCenterText(true);

            mChart.setRotationAngle(270);
            // enable rotation of the chart by touch
            mChart.setRotationEnabled(true);
            mChart.setHighlightPerTapEnabled(true);

            mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

                @Override
                public void onValueSelected(Entry e, Highlight h) {
                }

                @Override
                public void onNothingSelected() {

                }
            });

            mChart.animateY(1400, Easing.EaseInOutQuad);

            Legend l = mChart.getLegend();
            l.setEnabled(false);

            mChart.setEntryLabelColor(Color.WHITE);
            mChart.setEntryLabelTextSize(8f);
            // The empty label and the empty entry labels keep text off the slices.
            PieDataSet dataSet = new PieDataSet(yVals1, "");
            dataSet.setSliceSpace(0f);
            dataSet.setSelectionShift(5f);
            ArrayList<Integer> colors = new ArrayList<Integer>();
            if (src == 1) {
                colors.add(Color.parseColor("#75EE83"));
                colors.add(Color.parseColor("#EE737F"));
                colors.add(Color.parseColor("#FFAE00"));
                colors.add(Color.parseColor("#77C4FA"));
            } else {
                colors.add(Color.parseColor("#77C4FA"));
                colors.add(Color.parseColor("#75EE83"));
                colors.add(Color.parseColor("#FFAE00"));
                colors.add(Color.parseColor("#EE737F"));
            }

            dataSet.setColors(colors);

            PieData data = new PieData(dataSet);
            data.setValueFormatter(new PercentFormatter());
            data.setValueTextSize(8f);
            data.setValueTextColor(Color.WHITE);
            mChart.setData(data);

            // undo all highlights
            mChart.highlightValues(null);

            // dont display value
            List<? extends IDataSet<?>> dataSets = mChart.getData().getDataSets();
            for (IDataSet<?> set : dataSets) {
                set.setDrawValues(false);
            }
            // Forces a redraw after the data and per-set flags have changed.
            mChart.invalidate();
        }
    }

    /**
     * Two-slice variant of setData for the submission and scoring charts: the first entry is the
     * completed share in blue, the second is the remainder in grey, and the center text is blue.
     * The rest of the styling matches setData.
     */
    private void setData2(ArrayList<PieEntry> yVals1, PieChart mChart, String text) {
        if (true) {
            mChart.setUsePercentValues(false);
            mChart.getDescription().setEnabled(false);
            mChart.setDragDecelerationFrictionCoef(0.95f);
            mChart.setCenterTextColor(Color.BLUE);
            mChart.setCenterTextTypeface(Typeface.DEFAULT_BOLD);

            mChart.setCenterText(text);

            mChart.setDrawHoleEnabled(true);
            mChart.setHoleColor(Color.WHITE);

            mChart.setTransparentCircleColor(Color.WHITE);
            mChart.setTransparentCircleAlpha(110);

            mChart.setHoleRadius(80f);
            mChart.setTransparentCircleRadius(64f);

            mChart.setDrawCenterText(true);

            mChart.setRotationAngle(270);
            // enable rotation of the chart by touch
            mChart.setRotationEnabled(true);
            mChart.setHighlightPerTapEnabled(true);

            mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

                @Override
                public void onValueSelected(Entry e, Highlight h) {
                }

                @Override
                public void onNothingSelected() {

                }
            });

            mChart.animateY(1400, Easing.EaseInOutQuad);

            Legend l = mChart.getLegend();
            l.setEnabled(false);

            mChart.setEntryLabelColor(Color.WHITE);
            mChart.setEntryLabelTextSize(8f);
            PieDataSet dataSet = new PieDataSet(yVals1, "");
            dataSet.setSliceSpace(0f);
            dataSet.setSelectionShift(5f);
            ArrayList<Integer> colors = new ArrayList<Integer>();
            colors.add(Color.parseColor("#00A2FF"));
            colors.add(Color.parseColor("#DDDDDD"));

            dataSet.setColors(colors);

            PieData data = new PieData(dataSet);
            data.setValueFormatter(new PercentFormatter());
            data.setValueTextSize(8f);
            data.setValueTextColor(Color.WHITE);
            mChart.setData(data);

            // undo all highlights
            mChart.highlightValues(null);

            // dont display value
            List<? extends IDataSet<?>> dataSets = mChart.getData().getDataSets();
            for (IDataSet<?> set : dataSets) {
                set.setDrawValues(false);
            }
            mChart.invalidate();
        }
    }

    /**
     * Order matters: the layout must be set before ButterKnife.inject binds the fields, and iApp
     * and stus must exist before getLessonStatis, because its callback uses both. Lesson.current
     * and Course.current are dereferenced without checks, so both must be set before this activity
     * starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.lesson_count_activity);
        SoftHideKeyBoardUtil.assistActivity(this);
        ZoomMediaLoader.getInstance().init(new TestImageLoader());//设置初始化参数
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        // Keeps the screen on while the activity is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        iApp = (IatApplication) this.getApplication();
        stus = new ArrayList<>();
        handler = new MyHandler(this);

        lessonNum.setText(getString(R.string.lesson) + Lesson.current.getSeqNum());
        timePlace.setText(Lesson.current.getDate() + " " + DataModule.instance.getPeriodStaTime(Lesson.current.getStaNum(),
                DataModule.instance.getRoomPId(Lesson.current.getRoomId())) + " / " + DataModule.instance
                .getRoomname(Lesson.current.getRoomId()));
        // Shows the lesson's sequence number over the number of lessons the course has in the
        // local database.
        lessonNum2.setText(Lesson.current.getSeqNum() + "/" + Course.current.getLessons(iApp.getEachDBManager(), false)
                .size());

        getLessonStatis();
    }

    @Override
    protected void onDestroy() {
        // Clears the static response so it is not kept after the activity is gone, and drops any
        // queued messages on the handler.
        super.onDestroy();
        res = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds the activity only weakly and checks it for null before use, so queued messages do not
     * keep a destroyed activity alive.
     */
    private class MyHandler extends Handler {
        private WeakReference<LessonCountActivity> activityWeakReference;

        public MyHandler(LessonCountActivity activity) {
            activityWeakReference = new WeakReference<LessonCountActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LessonCountActivity activity = activityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {

                }
            }
        }
    }

    /**
     * Single handler for every click bound by the view injector, chosen by view id. The two order
     * buttons swap their selected and unselected backgrounds and text colors, then rebuild the
     * student row. The other cases open detail screens, passing string extras whose values select
     * what those screens show.
     */
    @OnClick({R.id.img_back, R.id.good_stu, R.id.bad_stu, R.id.all_stu_score, R.id.sign_detail, R.id.hudong_detail,
            R.id.chengji_detail})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.good_stu:
                goodStuBtn.setBackgroundResource(R.drawable.s_course_btn_left_c);
                goodStuBtn.setTextColor(Color.WHITE);
                badStuBtn.setBackgroundResource(R.drawable.s_course_btn_right_n);
                badStuBtn.setTextColor(Color.BLACK);
                initGoodStu(0);
                break;
            case R.id.bad_stu:
                badStuBtn.setBackgroundResource(R.drawable.s_course_btn_right_c);
                badStuBtn.setTextColor(Color.WHITE);
                goodStuBtn.setBackgroundResource(R.drawable.s_course_btn_left_n);
                goodStuBtn.setTextColor(Color.BLACK);
                initGoodStu(1);
                break;
            case R.id.all_stu_score:
                intent = new Intent(this, StuScoreListActivity.class);
                intent.putExtra("type", "lesson");
                startActivity(intent);
                break;
            case R.id.sign_detail:
                intent = new Intent(this, LessonSignListActivity.class);
                startActivity(intent);
                break;
            case R.id.hudong_detail:
                intent = new Intent(this, LessonMarkActivity.class);
                intent.putExtra("type", "all");
                intent.putExtra("type2", "lesson");
                startActivity(intent);
                break;
            case R.id.chengji_detail:
                intent = new Intent(this, LessonScoreListActivity.class);
                intent.putExtra("type", "score");
                startActivity(intent);
                break;
        }
    }
}
