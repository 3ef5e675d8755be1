/*
 * Shows teaching statistics for Course.current: students per chapter, per-chapter score and time
 * ranges, a split of online activity kinds, activity lists and a top-five student ranking.
 * onCreate requests the statistics directly, unless the intent's type extra is 1. In that case it
 * first runs a chained sync under a blocking dialog: getChapters, then initChapter and syncAct
 * (repeated while a page holds 100 or more acts), then syncActStatis (paged the same way), then
 * getCourseStatis. Network results are passed through runOnUiThread before views or the dialog are
 * touched. The latest response lives in the static res field, which setXAxis, initBarChart and
 * onViewClicked read, so res must be assigned before initView runs.
 */
package cn.cyronex.iatt3.course;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.course.bean.PaperStu;
import cn.cyronex.iatt3.proto.CommunalProto.FileDownload;
import cn.cyronex.iatt3.proto.TeacherProto.TChapterPb;
import cn.cyronex.iatt3.proto.TeacherProto.TGetCourseChapterReq;
import cn.cyronex.iatt3.proto.TeacherProto.TGetCourseChapterRes;
import cn.cyronex.iatt3.proto.TeacherProto.TGetCourseStatisReq;
import cn.cyronex.iatt3.proto.TeacherProto.TGetCourseStatisRes;
import cn.cyronex.iatt3.proto.TeacherProto.TSyncActReq;
import cn.cyronex.iatt3.proto.TeacherProto.TSyncActRes;
import cn.cyronex.iatt3.proto.TeacherProto.TSyncActStatisReq;
import cn.cyronex.iatt3.proto.TeacherProto.TSyncActStatisRes;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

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
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 统计界面
 */
public class CourseCountActivity2 extends BaseActivity {
    /**
     * The annotated fields below are filled by CourseCountActivity2$$ViewInjector when
     * ButterKnife.inject runs in onCreate, and they stay null until then.
     */
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.course_detail)
    LinearLayout courseDetail;
    @InjectView(R.id.curr_stu_cnt)
    TextView currStuCnt;
    @InjectView(R.id.his_stu_cnt)
    TextView hisStuCnt;
    @InjectView(R.id.bar_chat)
    BarChart barChat;
    @InjectView(R.id.score_detail)
    LinearLayout scoreDetail;
    @InjectView(R.id.chart)
    LineChart scoreChart;
    @InjectView(R.id.chart2)
    LineChart useTimeChart;
    @InjectView(R.id.pie1)
    PieChart pieChart;
    @InjectView(R.id.error_act)
    TextView errorAct;
    @InjectView(R.id.hot_act)
    TextView hotAct;
    @InjectView(R.id.act_layout1)
    LinearLayout actLayout1;
    @InjectView(R.id.act_layout2)
    LinearLayout actLayout2;
    @InjectView(R.id.good_stu)
    TextView goodStu;
    @InjectView(R.id.bad_stu)
    TextView badStu;
    @InjectView(R.id.fast_stu)
    TextView fastStu;
    @InjectView(R.id.ques_stu)
    TextView quesStu;
    @InjectView(R.id.stu_layout1)
    LinearLayout stuLayout1;
    @InjectView(R.id.stu_layout2)
    LinearLayout stuLayout2;
    @InjectView(R.id.all_stu_score)
    TextView allStuScore;

    private IatApplication iApp;
    private MyHandler handler;
    /**
     * Built in initView just before initBarChart reads it, so it is null until the first
     * statistics response arrives.
     */
    private BarData mBarData;
    /**
     * Static, so one value is shared by every instance of this screen. It is set in
     * getCourseStatis's success callback and cleared in onDestroy. setXAxis and initBarChart read
     * it directly rather than taking it as a parameter.
     */
    public static TGetCourseStatisRes res;
    /**
     * Student rows from the statistics response, appended by initView. initGoodStu sorts this list
     * in place, so its order follows the last ranking tab chosen.
     */
    private List<PaperStu> stus;
    /**
     * Loading dialog, created only on the sync path. The failure callbacks and the last step of
     * syncActStatis dismiss it.
     */
    private Dialog qdialog;
    /**
     * Last ranking tab chosen in onViewClicked (0 to 3). all_stu_score reads it to pick the list
     * mode. Its default of 0 matches the initGoodStu(0) call in initView.
     */
    private int type;
    private SimpleDateFormat ymdhm;
    /**
     * Set in onDestroy. The statistics callback checks it, so a late response neither writes res
     * nor touches views.
     */
    private boolean destroyed;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.course_count_activity2);
        getSupportActionBar().hide();
        // Injection must happen before any request starts, because the callbacks write to the
        // injected views.
        ButterKnife.inject(this);
        iApp = (IatApplication) getApplication();
        handler = new MyHandler(this);
        ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        stus = new ArrayList<>();
        // Type 1 syncs local chapter and activity data first, behind a dialog that stays up until
        // syncActStatis finishes or a step fails. Any other value, including the default 0, goes
        // straight to the statistics request.
        if (getIntent().getIntExtra("type", 0) == 1) {
            loadDialog();
            getChapters();
        } else {
            getCourseStatis();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static res keeps a response from outliving this screen. The destroyed flag
        // stops a pending getCourseStatis callback from drawing.
        res = null;
        destroyed = true;
    }

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a closed
     * screen alive. handleMessage does nothing once the activity has been collected.
     */
    private class MyHandler extends Handler {
        private WeakReference<CourseCountActivity2> activityWeakReference;

        public MyHandler(CourseCountActivity2 activity) {
            activityWeakReference = new WeakReference<CourseCountActivity2>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CourseCountActivity2 activity = activityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {

                }
            }
        }
    }

    /**
     * First step of the sync chain. It asks for chapters changed since Course.current's stored
     * chapter sync time. A course id that does not parse as a long returns before any request is
     * sent.
     */
    private void getChapters() {
        TGetCourseChapterReq.Builder builder = TGetCourseChapterReq.newBuilder();
        long id;
        try {
            id = Long.parseLong(Course.current.getCourseId());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        builder.setCourseId(id);
        builder.setLastSyncTime(Course.current.getChapterLastTime());
        // Utils.centerToBytes wraps the serialized request together with command code 801046 into
        // the map that MyHttpUtils sends.
        HashMap<String, Object> map = Utils.centerToBytes(801046, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TGetCourseChapterRes.class, new MyHttpUtils.OnDataListener<TGetCourseChapterRes>() {
            @Override
            public void onSuccess(final TGetCourseChapterRes res) {
                // initChapter runs before syncAct, so the local chapter list and its sync time are
                // updated before acts are requested.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initChapter(res);
                        syncAct();
                    }
                });
            }

            @Override
            public void onFailed(int code) {
                // On failure the chain ends here. Only the dialog is closed, and no statistics are
                // requested.
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (qdialog != null) {
                            qdialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Merges a chapter delta into Course.current's list and the local database. Membership uses
     * ChapterBean equality, while the in-place update matches on chapterId. A chapter with status
     * 5 is marked deleted in the database and removed if it is present, and is never saved if it
     * is new. A null response leaves the sync time unchanged.
     */
    private void initChapter(TGetCourseChapterRes res) {
        if (res == null) {
            return;
        }
        if (res.getChatpersCount() > 0) {
            for (int i = 0; i < res.getChatpersCount(); i++) {
                TChapterPb chapterPb = res.getChatpers(i);
                ChapterBean bean = new ChapterBean(chapterPb, Course.current.getCourseId());
                // Membership and removal go through ChapterBean equality. The loop in the else
                // branch instead matches chapterId and calls update on the list's own element
                // rather than replacing it.
                if (Course.current.getChapters(iApp.getEachDBManager()).contains(bean)) {
                    if (bean.getStatus() == 5) {
                        bean.setStatus(5, iApp.getEachDBManager());
                        Course.current.getChapters(iApp.getEachDBManager()).remove(bean);
                    } else {
                        for (int j = 0; j < Course.current.getChapters(iApp.getEachDBManager()).size(); j++) {
                            if (Course.current.getChapters(iApp.getEachDBManager()).get(j).getChapterId() == bean.getChapterId()) {
                                Course.current.getChapters(iApp.getEachDBManager()).get(j).update(bean, iApp.getEachDBManager());
                                break;
                            }
                        }
                    }
                } else {
                    if (bean.getStatus() != 5) {
                        bean.save(iApp.getEachDBManager());
                        Course.current.getChapters(iApp.getEachDBManager()).add(bean);
                    }
                }
            }
        }
        // The server's sync time is stored even when the response holds no chapters, so the next
        // request starts from it.
        Course.current.setChapterLastTime(iApp.getEachDBManager(), res.getLastSyncTime());
    }

    /**
     * Rebuilds the five-slot ranking row from stus for one tab: 0 is highest score, 1 lowest
     * score, 2 furthest chapter, and any other value most questions. The list is sorted in place,
     * then up to the first five students become item views. Unused slots are padded with blank
     * views of equal weight so every item keeps one fifth of the width, and the row is hidden when
     * no item was added.
     */
    private void initGoodStu(int type) {
        stuLayout2.setVisibility(View.VISIBLE);
        stuLayout2.removeAllViews();
        int num = 0;
        if (type == 0) {
            // Descending by score: returning -1 when o1 scores more places it first, so 90 comes
            // before 75.
            Collections.sort(stus, new Comparator<PaperStu>() {
                @Override
                public int compare(PaperStu o1, PaperStu o2) {
                    if (o1.getScore() == o2.getScore()) {
                        return 0;
                    } else if (o1.getScore() > o2.getScore()) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });
        } else if (type == 1) {
            // Ascending by score, the mirror of tab 0, so 40 comes before 75.
            Collections.sort(stus, new Comparator<PaperStu>() {
                @Override
                public int compare(PaperStu o1, PaperStu o2) {
                    if (o1.getScore() == o2.getScore()) {
                        return 0;
                    } else if (o1.getScore() > o2.getScore()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });
        } else if (type == 2) {
            // Descending by the depath string of each student's current chapter, compared
            // character by character with String.compareTo, so the larger path ranks first.
            Collections.sort(stus, new Comparator<PaperStu>() {
                @Override
                public int compare(PaperStu o1, PaperStu o2) {
                    ChapterBean c1 = Course.current.getChapter(o1.getCurrChapterId(), iApp.getEachDBManager());
                    ChapterBean c2 = Course.current.getChapter(o2.getCurrChapterId(), iApp.getEachDBManager());
                    // A student whose chapter is not found locally sorts after those whose
                    // chapter is found.
                    if (c1 != null && c2 != null) {
                        return c2.getDepath().compareTo(c1.getDepath());
                    } else if (c1 != null) {
                        return -1;
                    } else if (c2 != null) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        } else {
            // Descending by question count: a student with 7 questions comes before one with 3.
            Collections.sort(stus, new Comparator<PaperStu>() {
                @Override
                public int compare(PaperStu o1, PaperStu o2) {
                    if (o1.getQuestionCnt() == o2.getQuestionCnt()) {
                        return 0;
                    } else if (o1.getQuestionCnt() > o2.getQuestionCnt()) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });

        }
        // Both score tabs share this loop. Only the highest-score tab skips non-positive scores,
        // and a skipped index still uses one of the five positions. For example, sorted scores 80,
        // 0, 0 give one item and four spacers.
        if (type == 0 || type == 1) {
            for (int i = 0; i < 5 && i < stus.size(); i++) {
                if (type == 0) {
                    if (stus.get(i).getScore() <= 0) {
                        continue;
                    }
                }
                num++;
                PaperStu stu = stus.get(i);
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.pap_stu_score_item, null);
                ImageView head = (ImageView) view.findViewById(R.id.head1);
                TextView name = (TextView) view.findViewById(R.id.name1);
                TextView score = (TextView) view.findViewById(R.id.score1);
                // Member lookup in the local database. When it returns null the item is still
                // added but keeps the layout's own image and text.
                Member member = Course.current.getMember(stu.getMemberId(), iApp.getEachDBManager());
                if (member != null && member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
                    // Head images are cached as <userDataPath>/memberHead/<dataId>.<data>. An
                    // existing file is loaded directly; otherwise it is downloaded, and downFile
                    // loads it when the download is done.
                    File file = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());
                    if (file.exists()) {
                        // DiskCacheStrategy.NONE makes Glide read the file itself instead of its
                        // own disk cache.
                        Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_default_stu_icon).centerCrop()
                                .placeholder(R.drawable.s_default_stu_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(head);
                    } else {
                        downFile(file, member.getHeadData().getDataId(), head);
                    }
                } else {
                    if (member != null) {
                        head.setImageResource(R.drawable.s_default_stu_icon);
                    }
                }
                if (member != null) {
                    name.setText(member.getTruename());
                    score.setText(stu.getScore() + "");
                }
                // A width of 0 with weight 1 splits the row evenly among the five slots.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                view.setLayoutParams(layoutParams);
                stuLayout2.addView(view);
            }
        } else if (type == 2) {
            for (int i = 0; i < 5 && i < stus.size(); i++) {
                num++;
                PaperStu stu = stus.get(i);
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.pap_stu_score_item, null);
                ImageView head = (ImageView) view.findViewById(R.id.head1);
                TextView name = (TextView) view.findViewById(R.id.name1);
                TextView quest = (TextView) view.findViewById(R.id.score1);
                Member member = Course.current.getMember(stu.getMemberId(), iApp.getEachDBManager());
                if (member != null && member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
                    File file = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());
                    if (file.exists()) {
                        Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_default_stu_icon).centerCrop()
                                .placeholder(R.drawable.s_default_stu_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(head);
                    } else {
                        downFile(file, member.getHeadData().getDataId(), head);
                    }
                } else {
                    if (member != null) {
                        head.setImageResource(R.drawable.s_default_stu_icon);
                    }
                }
                if (member != null) {
                    name.setText(member.getTruename());
                    // A chapter id of 0 or less skips the lookup. When no chapter is found, the
                    // text keeps the layout's default.
                    ChapterBean currChapter = stu.getCurrChapterId() > 0 ? Course.current.getChapter(stu.getCurrChapterId(), iApp.getEachDBManager()) : null;
                    if (currChapter != null) {
                        // Collapses each run of dots into one dot, then replaces the first
                        // character with a space. For example "..2..3" becomes ".2.3" and then "
                        // 2.3".
                        String depath = currChapter.getDepath().replaceAll("\\.+", "\\.").replaceAll("^.", " ");
                        quest.setText(depath);
                    }

                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                view.setLayoutParams(layoutParams);
                stuLayout2.addView(view);
            }
        } else {
            for (int i = 0; i < 5 && i < stus.size(); i++) {
                num++;
                PaperStu stu = stus.get(i);
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.pap_stu_score_item, null);
                ImageView head = (ImageView) view.findViewById(R.id.head1);
                TextView name = (TextView) view.findViewById(R.id.name1);
                TextView quest = (TextView) view.findViewById(R.id.score1);
                Member member = Course.current.getMember(stu.getMemberId(), iApp.getEachDBManager());
                if (member != null && member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
                    File file = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());
                    if (file.exists()) {
                        Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_default_stu_icon).centerCrop()
                                .placeholder(R.drawable.s_default_stu_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(head);
                    } else {
                        downFile(file, member.getHeadData().getDataId(), head);
                    }
                } else {
                    if (member != null) {
                        head.setImageResource(R.drawable.s_default_stu_icon);
                    }
                }
                if (member != null) {
                    name.setText(member.getTruename());
                    // The question tab reuses the score text view to show the question count.
                    quest.setText(stu.getQuestionCnt() + "");
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                view.setLayoutParams(layoutParams);
                stuLayout2.addView(view);
            }
        }
        // With between one and four items, the remaining slots get spacer views; three students
        // get two spacers.
        if (num == 0) {
            stuLayout2.setVisibility(View.GONE);
        } else {
            for (int i = num; i < 5; i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                View view = new View(this);
                view.setLayoutParams(layoutParams);
                stuLayout2.addView(view);
            }
        }


    }

    /**
     * Downloads a member head file by data id with command 200002 and, on success, loads it into
     * head on the UI thread. The failure callback is empty, so the image keeps whatever it already
     * showed.
     */
    private void downFile(File file, long dataId, final ImageView head) {
        FileDownload fileDownload = FileDownload.newBuilder().setId(dataId).build();
        HashMap<String, Object> dataMap = Utils.centerToBytes(200002, fileDownload.toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, dataMap, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_default_stu_icon).placeholder(R.drawable.s_default_stu_icon)
                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(head);
                    }
                });
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Requests the course statistics. It is reached directly from onCreate or as the last step of
     * the sync chain. On the UI thread the response is stored in the static res before initView,
     * because initView's helpers read res.
     */
    private void getCourseStatis() {
        TGetCourseStatisReq.Builder builder = TGetCourseStatisReq.newBuilder();
        long id;
        try {
            id = Long.parseLong(Course.current.getCourseId());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        builder.setCourseId(id);
        HashMap<String, Object> map = Utils.centerToBytes(801039, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TGetCourseStatisRes.class, new MyHttpUtils.OnDataListener<TGetCourseStatisRes>() {
            @Override
            public void onSuccess(final TGetCourseStatisRes res) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A response that arrives after onDestroy is dropped before it can
                        // reassign res.
                        if (destroyed) {
                            return;
                        }
                        CourseCountActivity2.res = res;
                        initView(res);
                    }
                });
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }
        });
    }

    /**
     * Applies the shared style of every line: one color for line and points, small solid points,
     * straight segments, and a formatter that returns an empty string so no value text is drawn.
     * The fill argument overrides the earlier setDrawFilled(true); initView passes false.
     */
    private void initLineDataSet(LineDataSet set, int color, boolean fill) {
        set.setColor(color);
        set.setCircleColor(color);
        set.setLineWidth(1f);
        set.setCircleRadius(3f);
        set.setDrawFilled(true);
        set.setDrawCircleHole(false);
        set.setValueTextSize(8f);
        set.setDrawFilled(fill);
        set.setFormLineWidth(1f);
        set.setFormSize(15.f);
        set.setMode(LineDataSet.Mode.LINEAR);
        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "";
            }
        });
    }

    /**
     * Common setup for both line charts: empty description, a line-form legend at the bottom left
     * outside the plot, and an x-axis at the bottom starting at 0 with step 1, so each chapter
     * index gets at most one label. Both y-axes start at 0, and only the left axis is drawn.
     */
    private void initLineChart(LineChart mLineChart) {
        mLineChart.setDrawGridBackground(false);
        mLineChart.animateY(1000, Easing.Linear);
        mLineChart.animateX(1000, Easing.Linear);
        Description description = new Description();
        description.setText("");
        mLineChart.setDescription(description);
        Legend legend = mLineChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(11f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        YAxis leftAxis = mLineChart.getAxisLeft();
        YAxis rightAxis = mLineChart.getAxisRight();
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);

        leftAxis.setAxisMinimum(0f);
        rightAxis.setAxisMinimum(0f);

        xAxis.setDrawGridLines(false);
        leftAxis.setDrawGridLines(true);
        mLineChart.setDrawBorders(false);
        mLineChart.setNoDataText(getString(R.string.no_data));
        mLineChart.getAxisRight().setEnabled(false);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setGridBackgroundColor(0x70FFFFFF);
    }

    /**
     * Configures barChat and hands it mBarData, so initView must build mBarData first. Labels come
     * from the static res. Each label is the formatted chapter_num string followed by
     * studyedCnt/studyCnt, so counts 12 and 30 end the label with "12/30".
     */
    private void initBarChart() {
        Description description = new Description();
        description.setText("");
        barChat.setDescription(description);
        barChat.setExtraOffsets(10, 0, 10, 10);
        barChat.setScaleEnabled(true);
        barChat.getLegend().setEnabled(false);
        // Bar width is 0.3 of one x unit, leaving gaps between neighbouring chapters.
        mBarData.setBarWidth(0.3f);
        XAxis xl = barChat.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(false);
        xl.setTextSize(8);
        xl.setXOffset(20);
        xl.setAxisLineWidth(1);
        // The label count is capped at 7 to match setVisibleXRangeMaximum(7). With 3 chapters it
        // is 3; with 12 only seven chapters fit in view at a time.
        xl.setLabelCount(res.getChaptersCount() > 7 ? 7 : res.getChaptersCount());
        // The axis runs from -0.2 up to the chapter count, leaving room around the bars at indices
        // 0 to n-1.
        xl.setAxisMaximum(res.getChaptersCount());
        xl.setAxisMinimum(-0.2f);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < res.getChaptersCount(); i++) {
            list.add(String.format(getString(R.string.chapter_num), i + 1) + res.getChapters(i).getStudyedCnt() + "/" + res.getChapters(i).getStudyCnt());
        }
        IndexAxisValueFormatter formatter = new IndexAxisValueFormatter(list);
        xl.setValueFormatter(formatter);
        barChat.setVisibleXRangeMaximum(7);
        barChat.getAxisRight().setEnabled(false);
        YAxis leftAxis = barChat.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0);
        leftAxis.setLabelCount(6);
        barChat.setData(mBarData);
        barChat.invalidate();
    }

    /**
     * Builds every section from one statistics response in a fixed order: student list, stacked
     * bar chart, score and time line charts, activity pie, then the activity list and ranking for
     * their default tabs. Any exception is caught and printed, which stops the sections after it
     * from being drawn.
     */
    private void initView(TGetCourseStatisRes res) {
        try {
            for (int i = 0; i < res.getStusCount(); i++) {
                PaperStu stu = new PaperStu(res.getStus(i));
                stus.add(stu);
            }


            ArrayList<BarEntry> entries = new ArrayList<>();
            for (int i = 0; i < res.getChaptersCount(); i++) {
                float a = res.getChapters(i).getStudyCnt();
                float b = res.getChapters(i).getStudyedCnt();
                // One stacked bar per chapter at x equal to the chapter index, with studyCnt as
                // the first stack value and studyedCnt as the second. The two colors below follow
                // that order.
                entries.add(new BarEntry(i, new float[]{a, b}));
            }
            BarDataSet barDataSet = new BarDataSet(entries, "");
            barDataSet.setColors(new int[]{Color.parseColor("#77C4FA"), Color.parseColor("#BE95EB")});
            barDataSet.setDrawValues(false);
            mBarData = new BarData(barDataSet);
            currStuCnt.setText(getString(R.string.studying_cnt) + ": " + res.getStudyCnt());
            hisStuCnt.setText(getString(R.string.studyed_cnt) + ": " + res.getStudyedCnt());
            initBarChart();

            // Only the score chart's legend is disabled; the time chart keeps the legend styled in
            // initLineChart.
            scoreChart.getLegend().setEnabled(false);

            List<Integer> watchList;
            List<List<Integer>> vallist = new ArrayList<>();
            watchList = new ArrayList<>();
            List<Integer> xalis = new ArrayList<>();
            for (int i = 0; i < res.getChaptersCount(); i++)
                xalis.add(i);

            // Three series per chapter, in the order max, avg, min. colorList pairs them with its
            // three colors by the same index.
            for (int i = 0; i < res.getChaptersCount(); i++)
                watchList.add(res.getChapters(i).getMaxScorePer());
            vallist.add(watchList);

            watchList = new ArrayList<>();
            for (int i = 0; i < res.getChaptersCount(); i++)
                watchList.add(res.getChapters(i).getAvgScorePer());
            vallist.add(watchList);

            watchList = new ArrayList<>();
            for (int i = 0; i < res.getChaptersCount(); i++)
                watchList.add(res.getChapters(i).getMinScorePer());
            vallist.add(watchList);


            List<Integer> colorList = new ArrayList<>();
            colorList.add(Color.parseColor("#EE737F"));
            colorList.add(Color.parseColor("#77C4FA"));
            colorList.add(Color.parseColor("#75EE83"));

            initLineChart(scoreChart);
            ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
            for (int i = 0; i < vallist.size(); i++) {
                ArrayList<Entry> yValues = new ArrayList<>();
                for (int j = 0; j < vallist.get(i).size(); j++)
                    yValues.add(new Entry(xalis.get(j), vallist.get(i).get(j)));
                LineDataSet dataSet = new LineDataSet(yValues, null);
                initLineDataSet(dataSet, colorList.get(i), false);
                lineDataSets.add(dataSet);
            }
            LineData lineData = new LineData(lineDataSets);
            // Score percentages use a fixed 0 to 100 axis asking for 6 labels.
            setYAxis(scoreChart, 100, 0, 6);
            setXAxis(scoreChart, res.getChaptersCount(), 0, res.getChaptersCount() - 0);
            scoreChart.setData(lineData);
            scoreChart.invalidate();


            List<Integer> watchList2;
            List<List<Integer>> vallist2 = new ArrayList<>();
            watchList2 = new ArrayList<>();
            for (int i = 0; i < res.getChaptersCount(); i++) {
                // Each time is divided by 60 and then by 1000 and cast to int, which truncates.
                // For example 150000 gives 2.
                int a = (int) (res.getChapters(i).getMaxUseTime() / 60 / 1000);
                watchList2.add(a);
            }
            vallist2.add(watchList2);
            watchList2 = new ArrayList<>();
            for (int i = 0; i < res.getChaptersCount(); i++) {
                int a = (int) (res.getChapters(i).getAvgUseTime() / 60 / 1000);
                watchList2.add(a);
            }
            vallist2.add(watchList2);
            watchList2 = new ArrayList<>();
            for (int i = 0; i < res.getChaptersCount(); i++) {
                int a = (int) (res.getChapters(i).getMinUseTime() / 60 / 1000);
                watchList2.add(a);
            }
            vallist2.add(watchList2);
            List<Integer> colorList2 = new ArrayList<>();
            colorList2.add(Color.parseColor("#EE737F"));
            colorList2.add(Color.parseColor("#77C4FA"));
            colorList2.add(Color.parseColor("#75EE83"));
            initLineChart(useTimeChart);
            ArrayList<ILineDataSet> lineDataSets2 = new ArrayList<>();
            for (int i = 0; i < vallist2.size(); i++) {
                ArrayList<Entry> yValues2 = new ArrayList<>();
                for (int j = 0; j < vallist2.get(i).size(); j++) {
                    int k = j;
                    // Clamps the x index to the last chapter if a series were longer than xalis.
                    // Both are sized by getChaptersCount, so here the lengths match.
                    if (j >= xalis.size())
                        k = xalis.size() - 1;
                    yValues2.add(new Entry(xalis.get(k), vallist2.get(i).get(j)));

                }
                LineDataSet dataSet2 = new LineDataSet(yValues2, null);
                initLineDataSet(dataSet2, colorList2.get(i), false);
                lineDataSets2.add(dataSet2);
            }
            LineData lineData2 = new LineData(lineDataSets2);
            // The time axis spans at least 0 to 100 but grows to the largest value in the three
            // series; a peak of 240 gives 0 to 240.
            setYAxis(useTimeChart, Math.max(100, lineData2.getYMax()), 0, 6);
            setXAxis(useTimeChart, res.getChaptersCount(), 0, res.getChaptersCount() - 0);
            useTimeChart.setData(lineData2);
            useTimeChart.invalidate();


            ArrayList<PieEntry> entries2 = new ArrayList<>();
            int cnt = res.getOnlineDataCnt() + res.getOnlineOptionCnt() + res.getOnlineReplyCnt() + res.getOnlinePaperCnt();
            if (cnt > 0) {
                // Integer percentages truncate, so the fourth slice is computed as the remainder
                // to make the four sum to 100. Counts 2, 3, 4, 1 (cnt 10) give 20, 30, 40 and 10.
                int dataPer = res.getOnlineDataCnt() * 100 / cnt;
                int optionPer = res.getOnlineOptionCnt() * 100 / cnt;
                int replyPer = res.getOnlineReplyCnt() * 100 / cnt;
                entries2.add(new PieEntry(dataPer, ""));
                entries2.add(new PieEntry(optionPer, ""));
                entries2.add(new PieEntry(replyPer, ""));
                entries2.add(new PieEntry(100 - dataPer - optionPer - replyPer, ""));
                setData(entries2, pieChart, cnt + "\n" + getString(R.string.lesson_act_count));
            } else {
                // With no activity the first three slices are 0, so the ring is drawn as a single
                // slice in the fourth color and the center text reads 0.
                float a = 0;
                entries2.add(new PieEntry(a, ""));
                entries2.add(new PieEntry(a, ""));
                entries2.add(new PieEntry(a, ""));
                entries2.add(new PieEntry(100 - a, ""));
                setData(entries2, pieChart, "0\n" + getString(R.string.lesson_act_count));
            }
            // Default tabs: easy-error activities and highest scores, matching the initial type
            // value of 0.
            initActs(res, 0);
            initGoodStu(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates a centered loading dialog 200dp wide on AppManager's current activity. Outside
     * touches and the back key do not close it, so only an explicit dismiss removes it.
     */
    private void loadDialog() {
        qdialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        LayoutInflater inflater = LayoutInflater.from(AppManager.getAppManager().currentActivity());
        View v = inflater.inflate(
                R.layout.load_dialog, null);// 得到加载view
        qdialog.setContentView(v);
        qdialog.setCanceledOnTouchOutside(false);
        qdialog.setCancelable(false);
        WindowManager.LayoutParams lp = qdialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = Utils.dp2px(200, this);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        qdialog.getWindow().setAttributes(lp);
        qdialog.show();
    }

    /**
     * Fills actLayout2 with up to five activities: type 0 uses the easy-error ids and any other
     * type the hot ids. Ids are turned into strings for the local lookup. An id that is not found
     * is skipped without drawing another, so fewer than five rows can appear.
     */
    private void initActs(TGetCourseStatisRes res, int type) {
        actLayout2.removeAllViews();
        if (type == 0) {
            for (int i = 0; i < 5 && i < res.getEasyErrorsCount(); i++) {
                Act act = Course.current.getAct(res.getEasyErrors(i) + "", iApp.getEachDBManager());
                if (act != null) {
                    addContentView(act);
                }
            }
        } else {
            for (int i = 0; i < 5 && i < res.getHotsCount(); i++) {
                Act act = Course.current.getAct(res.getHots(i) + "", iApp.getEachDBManager());
                if (act != null) {
                    addContentView(act);
                }
            }
        }
    }

    /**
     * Inflates one act_item row, sets its tag, title and counters according to the content type,
     * and adds it to actLayout2. Type 24000 rows show a reply count and a formatted use time.
     * Other types show a reply count, the average over the maximum score, and a mark count. A
     * click stores the activity in Act.current and opens the screen for its type.
     */
    private void addContentView(final Act act) {
        Content c = act.getContent();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.act_item, null, false);
        TextView type = (TextView) view.findViewById(R.id.type);
        TextView title = (TextView) view.findViewById(R.id.title);
        ImageView act_mark = (ImageView) view.findViewById(R.id.mark_iv);
        TextView mark_num = (TextView) view.findViewById(R.id.mark_tv);
        ImageView sub_read = (ImageView) view.findViewById(R.id.sub_read_iv);
        TextView sub_read_num = (TextView) view.findViewById(R.id.sub_read_tv);
        ImageView time_icon = (ImageView) view.findViewById(R.id.time_ave_iv);
        TextView time_num = (TextView) view.findViewById(R.id.time_ave_tv);
        TextView act_temp = (TextView) view.findViewById(R.id.status);
        ImageView push = (ImageView) view.findViewById(R.id.push_iv);

        String sType = "";
        String stitle = "";
        // Only the first line break is removed from the title.
        if (Utils.isNoEmpty(c.getContentName())) {
            stitle = c.getContentName().replaceFirst("\n", "");
        } else {
            stitle = "";
        }
        if (c != null && c.getType() == 24000) {
            sType = getString(R.string.data);
            type.setBackgroundResource(R.drawable.act_type_data);
            type.setTextColor(Color.parseColor("#75EE83"));
            // MIME types 4 and 5 switch the tag to the video text, background and color.
            if (c.getData().getMimeType() == 5 || c.getData().getMimeType() == 4) {
                sType = getString(R.string.video);
                type.setBackgroundResource(R.drawable.act_type_video);
                type.setTextColor(Color.parseColor("#77C4FA"));
            }
            sub_read.setImageResource(R.drawable.read_num);
            // Shown as replies over the course's study count, followed by the people string.
            sub_read_num.setText(c.getReplyCnt() + "/" + Course.current.getStudyCnt() + getString(R.string.people));
            time_icon.setImageResource(R.drawable.use_time_icon);
            String str_use_time = "";
            // The use time is divided by 1000 and then shown in the largest unit it reaches: below
            // 60 in s, below 3600 in m, below 86400 in h, otherwise in d. The ".00" pattern keeps
            // two decimals, so 30 gives "30.00s" and 90 gives "1.50m". A value of 0 or less shows
            // "0.00m".
            float time_ = c.getUseTime() / 1000f;
            if (time_ > 0) {
                if (time_ < 60) {
                    DecimalFormat fnum = new DecimalFormat(".00");
                    str_use_time = fnum.format(time_) + "s";
                } else if (time_ < 3600) {
                    DecimalFormat fnum = new DecimalFormat(".00");
                    str_use_time = fnum.format(time_ / 60) + "m";
                } else if (time_ < 86400) {
                    DecimalFormat fnum = new DecimalFormat(".00");
                    str_use_time = fnum.format(time_ / 3600) + "h";
                } else {
                    DecimalFormat fnum = new DecimalFormat(".00");
                    str_use_time = fnum.format(time_ / 86400) + "d";
                }
            } else {
                str_use_time = "0.00m";
            }
            time_num.setText(str_use_time);
        } else {
            type.setBackgroundResource(R.drawable.act_type_option);
            type.setTextColor(Color.parseColor("#EE737F"));
            if (c.getType() == 24001) {
                // Type 24001 is labeled by score and allowMult: a score of 0 uses the wj string;
                // otherwise mult when allowMult is 1, else only.
                sType = c.getScore() == 0 ? getString(R.string.wj) : (c.getAllowMult() == 1 ? getString(R.string.mult) : getString(R.string.only));
            } else if (c.getType() == 24002) {
                sType = getString(R.string.reply);
            } else if (c.getType() == 24007) {
                sType = getString(R.string.debate);
            } else if (c.getType() == 24003) {
                sType = getString(R.string.paper);
            } else if (c.getType() == 24012) {
                sType = getString(R.string.group_work);
            } else if (c.getType() == 24006) {
                sType = getString(R.string.task);
            }
            sub_read.setImageResource(R.drawable.subed_icon);
            sub_read_num.setText(c.getReplyCnt() + "/" + Course.current.getStudyCnt() + getString(R.string.people));
            time_icon.setImageResource(R.drawable.average_icon);
            time_num.setText((Utils.isNoEmpty(c.getAverage()) ? c.getAverage() : "0.00") + "/" + c.getScore() + getString(R.string.score));
            act_mark.setImageResource(R.drawable.no_mark_icon);
            mark_num.setText(c.getMarkCnt() + "");
        }
        // For 24001 the mark icon and count are hidden after the branch above has set them.
        if (c.getType() == 24001) {
            act_mark.setVisibility(View.GONE);
            mark_num.setVisibility(View.GONE);
        }
        type.setText(sType);
        title.setText(stitle);
        // The status text and push icon are hidden for every row on this screen.
        act_temp.setVisibility(View.GONE);
        push.setVisibility(View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Act.current is set before any branch, and each branch reads the content type
                // back from it.
                Act.current = act;
                if (Act.current.getContent().getType() == 24007) {
                    Intent intent = new Intent(CourseCountActivity2.this, GroupActChatActivity.class);
                    startActivity(intent);
                } else if (Act.current.getContent().getType() == 24006) {
                    Intent task = new Intent(CourseCountActivity2.this, TaskActivity.class);
                    task.putExtra("type", "mark");
                    startActivity(task);
                } else if (Act.current.getContent().getType() == 24000 && Act.current.getContent().getData().getMimeType() == 3) {
                    String dataType = Act.current.getContent().getData().getData();
                    final File file = new File(iApp.getUserDataPath() + "/" + Course.current.getCourseId() + "/actFile/" + Act.current.getContent().getData().getDataId() + "." + dataType);
                    if (file.exists()) {
                        long size = file.length();
                        Intent intent;
                        // A recorded length of 0 skips the size check. A file shorter than the
                        // recorded length is deleted and downloaded again, unless the isDown flag
                        // shows a download already running; the flag keeps a second download from
                        // starting.
                        if (Act.current.getContent().getData().getDataLen() == 0) {
                            intent = new Intent(CourseCountActivity2.this, FileDataActActivity.class);
                        } else if (size < Act.current.getContent().getData().getDataLen()) {
                            if (Act.current.getContent().isDown()) {
                                ToastUtils.showShortToast(getString(R.string.data_downing));
                                return;
                            }
                            file.delete();
                            Toast.makeText(CourseCountActivity2.this, getString(R.string.data_no_down), Toast.LENGTH_SHORT).show();
                            Act.current.getContent().setDown(true);
                            downFile(file, Act.current.getContent());
                            return;
                        } else {
                            intent = new Intent(CourseCountActivity2.this, FileDataActActivity.class);
                        }
                        startActivity(intent);
                    } else {
                        if (Act.current.getContent().isDown()) {
                            Toast.makeText(CourseCountActivity2.this, getString(R.string.data_downing), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CourseCountActivity2.this, getString(R.string.data_no_down), Toast.LENGTH_SHORT).show();
                            Act.current.getContent().setDown(true);
                            downFile(file, Act.current.getContent());
                        }
                    }
                } else if (Act.current.getContent().getType() != 24003 && Act.current.getContent().getType() != 24012) {
                    if (Act.current.getContent().isDown()) {
                        ToastUtils.showShortToast(getString(R.string.data_downing));
                        return;
                    }
                    Intent intent;
                    if (Act.current.getContent().getType() == 24001) {
                        intent = new Intent(CourseCountActivity2.this, OptionActActivity.class);
                    } else if (Act.current.getContent().getType() == 24002) {
                        intent = new Intent(CourseCountActivity2.this, ReplyActActivity.class);
                    } else {
                        intent = new Intent(CourseCountActivity2.this, DataActActivity.class);
                    }
                    intent.putExtra("type", "mark");
                    startActivity(intent);
                } else {
                    // 24003 and 24012 both open PaperActivity in mark mode.
                    Intent paper = new Intent(CourseCountActivity2.this, PaperActivity.class);
                    paper.putExtra("type", "mark");
                    startActivity(paper);
                }
            }
        });
        actLayout2.addView(view);
    }

    /**
     * Downloads an activity file with command 200002 and clears the content's download flag on
     * both success and failure, so a later click can open the file or retry.
     */
    private void downFile(File file, Content c) {
        FileDownload fileDownload = FileDownload.newBuilder().setId(c.getData().getDataId()).build();
        HashMap<String, Object> dataMap = Utils.centerToBytes(200002, fileDownload.toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, dataMap, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                c.setDown(false);
            }

            @Override
            public void onFailed() {
                c.setDown(false);
            }
        });
    }

    /**
     * Sets the x-range from -0.3 to max and labels each index with the formatted chapter number
     * taken from the static res, so res must already be set. As with the bar chart, labels and the
     * visible range are both capped at seven chapters.
     */
    public void setXAxis(LineChart lineChart, float max, float min, int count) {
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setAxisMaximum(max);
        xAxis.setAxisMinimum(-0.3f);
        xAxis.setLabelCount(res.getChaptersCount() > 7 ? 7 : res.getChaptersCount(), false);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < res.getChaptersCount(); i++) {
            list.add(String.format(getString(R.string.chapter_num), i + 1));
        }
        IndexAxisValueFormatter formatter = new IndexAxisValueFormatter(list);
        xAxis.setValueFormatter(formatter);
        lineChart.setVisibleXRangeMaximum(7);
        lineChart.invalidate();
    }

    /**
     * Gives both y-axes the same range and label count. A max below min returns without changing
     * the chart. Passing false for force lets the chart adjust the label count near the requested
     * one.
     */
    public void setYAxis(LineChart lineChart, float max, float min, int count) {
        if (max < min) {
            return;
        }
        YAxis axisLeft = lineChart.getAxisLeft();
        YAxis axisRight = lineChart.getAxisRight();
        axisLeft.setAxisMaximum(max);
        axisLeft.setAxisMinimum(min);
        axisLeft.setLabelCount(count, false);
        axisRight.setAxisMaximum(max);
        axisRight.setAxisMinimum(min);
        axisRight.setLabelCount(count, false);
        lineChart.invalidate();
    }

    /**
     * Single handler for all ten bound views, told apart by id. The two activity tabs and the four
     * ranking tabs restyle their group so only the chosen tab is filled, then redraw its list. The
     * detail entries open list screens.
     */
    @OnClick({R.id.img_back, R.id.error_act, R.id.hot_act, R.id.good_stu, R.id.bad_stu, R.id.fast_stu, R.id.ques_stu, R.id.course_detail, R.id.score_detail, R.id.all_stu_score})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.img_back:
                CourseCountActivity2.this.finish();
                break;
            case R.id.error_act:
                errorAct.setBackgroundResource(R.drawable.s_course_btn_left_c);
                errorAct.setTextColor(Color.WHITE);
                hotAct.setBackgroundResource(R.drawable.s_course_btn_right_n);
                hotAct.setTextColor(Color.parseColor("#00A2FF"));
                // res is null until the statistics arrive, so until then the tab only changes its
                // look.
                if (res != null) {
                    initActs(res, 0);
                }
                break;
            case R.id.hot_act:
                hotAct.setBackgroundResource(R.drawable.s_course_btn_right_c);
                hotAct.setTextColor(Color.WHITE);
                errorAct.setBackgroundResource(R.drawable.s_course_btn_left_n);
                errorAct.setTextColor(Color.parseColor("#00A2FF"));
                if (res != null) {
                    initActs(res, 1);
                }
                break;
            case R.id.good_stu:
                goodStu.setBackgroundResource(R.drawable.s_course_btn_left_c);
                goodStu.setTextColor(Color.WHITE);
                badStu.setBackgroundResource(R.drawable.s_course_btn_center_n);
                badStu.setTextColor(Color.parseColor("#00A2FF"));
                fastStu.setBackgroundResource(R.drawable.s_course_btn_center_n);
                fastStu.setTextColor(Color.parseColor("#00A2FF"));
                quesStu.setBackgroundResource(R.drawable.s_course_btn_right_n);
                quesStu.setTextColor(Color.parseColor("#00A2FF"));
                // Before the statistics arrive, stus is empty and this call just hides the row.
                // type is stored so that all_stu_score opens the matching list.
                initGoodStu(0);
                type = 0;
                break;
            case R.id.bad_stu:
                goodStu.setBackgroundResource(R.drawable.s_course_btn_left_n);
                goodStu.setTextColor(Color.parseColor("#00A2FF"));
                badStu.setBackgroundResource(R.drawable.s_course_btn_center_c);
                badStu.setTextColor(Color.WHITE);
                fastStu.setBackgroundResource(R.drawable.s_course_btn_center_n);
                fastStu.setTextColor(Color.parseColor("#00A2FF"));
                quesStu.setBackgroundResource(R.drawable.s_course_btn_right_n);
                quesStu.setTextColor(Color.parseColor("#00A2FF"));
                initGoodStu(1);
                type = 1;
                break;
            case R.id.fast_stu:
                goodStu.setBackgroundResource(R.drawable.s_course_btn_left_n);
                goodStu.setTextColor(Color.parseColor("#00A2FF"));
                badStu.setBackgroundResource(R.drawable.s_course_btn_center_n);
                badStu.setTextColor(Color.parseColor("#00A2FF"));
                fastStu.setBackgroundResource(R.drawable.s_course_btn_center_c);
                fastStu.setTextColor(Color.WHITE);
                quesStu.setBackgroundResource(R.drawable.s_course_btn_right_n);
                quesStu.setTextColor(Color.parseColor("#00A2FF"));
                initGoodStu(2);
                type = 2;
                break;
            case R.id.ques_stu:
                goodStu.setBackgroundResource(R.drawable.s_course_btn_left_n);
                goodStu.setTextColor(Color.parseColor("#00A2FF"));
                badStu.setBackgroundResource(R.drawable.s_course_btn_center_n);
                badStu.setTextColor(Color.parseColor("#00A2FF"));
                fastStu.setBackgroundResource(R.drawable.s_course_btn_center_n);
                fastStu.setTextColor(Color.parseColor("#00A2FF"));
                quesStu.setBackgroundResource(R.drawable.s_course_btn_right_c);
                quesStu.setTextColor(Color.WHITE);
                initGoodStu(3);
                type = 3;
                break;
            case R.id.course_detail:
                intent = new Intent(CourseCountActivity2.this, ChapterListActivity.class);
                startActivity(intent);
                break;
            case R.id.score_detail:
                intent = new Intent(CourseCountActivity2.this, OnlineStuCountListActivity.class);
                intent.putExtra("type", "score");
                startActivity(intent);
                break;
            case R.id.all_stu_score:
                intent = new Intent(CourseCountActivity2.this, OnlineStuCountListActivity.class);
                // Both score tabs (0 and 1) open the score list. Tab 2 opens the progress list,
                // and any other value opens the question list.
                if (type == 0 || type == 1) {
                    intent.putExtra("type", "score");
                } else if (type == 2) {
                    intent.putExtra("type", "jindu");
                } else {
                    intent.putExtra("type", "question");
                }
                startActivity(intent);
                break;
        }
    }

    /**
     * Draws a donut with an 80% hole and the given center text, rotated to 270 degrees, with the
     * legend and description off. The four colors map by index to the four entries initView adds.
     * The percent formatter set on the data is not shown, because setDrawValues(false) below turns
     * value text off for every data set.
     */
    private void setData(ArrayList<PieEntry> values, PieChart mChart, String desc) {
        mChart.setUsePercentValues(false);
        mChart.getDescription().setEnabled(false);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setCenterTextColor(Color.BLACK);
        mChart.setCenterTextTypeface(Typeface.DEFAULT_BOLD);
        mChart.setCenterText(desc);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        mChart.setHoleRadius(80f);
        mChart.setTransparentCircleRadius(64f);
        mChart.setDrawCenterText(true);
        mChart.setRotationAngle(270);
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
        mChart.getLegend().setEnabled(false);
        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTextSize(8f);
        PieDataSet dataSet = new PieDataSet(values, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#77C4FA"));
        colors.add(Color.parseColor("#75EE83"));
        colors.add(Color.parseColor("#EE737F"));
        colors.add(Color.parseColor("#FFAE00"));
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);
        mChart.highlightValues(null);
        for (IDataSet<?> set : mChart.getData().getDataSets())
            set.setDrawValues(false);
        mChart.invalidate();
    }

    /**
     * Pulls acts changed since Course.current's act sync time and merges them through updateAct. A
     * page of 100 or more acts repeats the request, which reads getActLastTime again. A shorter
     * page moves on to syncActStatis.
     */
    private void syncAct() {
        HashMap<String, Object> map = Utils.centerToBytes(801011,
                TSyncActReq.newBuilder().setCourseId(Long.parseLong(Course.current.getCourseId())).setLastSyncTime(Course.current.getActLastTime()).build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TSyncActRes.class, new MyHttpUtils.OnDataListener<TSyncActRes>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onSuccess(TSyncActRes res) {
                Course.current.updateAct(res, iApp);
                if (res.getActsCount() < 100) {
                    syncActStatis();
                } else {
                    syncAct();
                }
            }

            @Override
            public void onFailed(int code) {
                // A failure ends the sync chain: the dialog is dismissed and no statistics are
                // requested.
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (qdialog != null) {
                            qdialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Same paging as syncAct, for activity statistics since the stored statis sync time. Only the
     * last, shorter page posts getCourseStatis and the dialog dismissal to the UI thread, so the
     * statistics request starts after every page has been merged.
     */
    private void syncActStatis() {
        HashMap<String, Object> map = Utils.centerToBytes(801023,
                TSyncActStatisReq.newBuilder().setCourseId(Long.parseLong(Course.current.getCourseId())).setLastSyncTime(Course.current.getStatisLastTime()).build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TSyncActStatisRes.class, new MyHttpUtils.OnDataListener<TSyncActStatisRes>() {
            @Override
            public void onSuccess(TSyncActStatisRes res) {
                Course.current.updateActStatis(res, iApp);
                if (res.getStatisCount() < 100) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getCourseStatis();
                            if (qdialog != null) {
                                qdialog.dismiss();
                            }
                        }
                    });
                } else {
                    syncActStatis();
                }
            }

            @Override
            public void onFailed(int code) {
                // Failure here also ends the chain, with the dialog dismissed and getCourseStatis
                // never called.
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (qdialog != null) {
                            qdialog.dismiss();
                        }
                    }
                });
            }
        });
    }
}
