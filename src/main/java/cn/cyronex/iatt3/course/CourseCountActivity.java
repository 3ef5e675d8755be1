/*
 * Shows a teacher's statistics for the current course: overall rates on a radar view,
 * activity-share pie charts, a per-lesson line chart, top or bottom students, and lists of the
 * most-missed or most popular activities. onCreate either loads the statistics straight away or,
 * when the intent's type extra is 1, first runs an incremental sync chain under a blocking dialog.
 * The chain runs chapters, then acts, then content, then act statistics, with each step repeating
 * while a page holds 100 or more records. It then fetches course statistics and lesson statistics
 * and dismisses the dialog. The course statistics response is kept in the static res, which click
 * handlers reuse to redraw pies and lists.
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
import android.view.Window;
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
import cn.cyronex.iatt3.bean.Lesson;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.course.bean.LessonStatis;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.course.bean.PaperStu;
import cn.cyronex.iatt3.course.view.AibilitysView;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CourseCountActivity extends BaseActivity {
    /**
     * Last course statistics response, set on the UI thread when the statistics request succeeds
     * and cleared in onDestroy. Click handlers that redraw from it check for null, so clicks
     * before the data arrives do nothing.
     */
    public static TeacherProto.TGetCourseStatisRes res;
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.lesson_detail)
    LinearLayout lessonDetail;
    @InjectView(R.id.aibl)
    AibilitysView aibl;
    @InjectView(R.id.sign_tv)
    TextView signTv;
    @InjectView(R.id.hudong_tv)
    TextView hudongTv;
    @InjectView(R.id.sub_tv)
    TextView subTv;
    @InjectView(R.id.finish_lesson)
    TextView finishLesson;
    @InjectView(R.id.danmu_tv)
    TextView danmuTv;
    @InjectView(R.id.note_tv)
    TextView noteTv;
    @InjectView(R.id.zan_tv)
    TextView zanTv;
    @InjectView(R.id.pie1)
    PieChart pie1;
    @InjectView(R.id.inclass_btn)
    TextView inclassBtn;
    @InjectView(R.id.outclass_btn)
    TextView outclassBtn;
    @InjectView(R.id.beike_btn)
    TextView beikeBtn;
    @InjectView(R.id.pie2)
    PieChart lessonActPie;
    @InjectView(R.id.inclass_detail)
    LinearLayout inclassDetail;
    @InjectView(R.id.outclass_detail)
    LinearLayout outclassDetail;
    @InjectView(R.id.beike_detail)
    LinearLayout beikeDetail;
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
    @InjectView(R.id.stu_layout1)
    LinearLayout stuLayout1;
    @InjectView(R.id.stu_layout2)
    LinearLayout stuLayout2;
    @InjectView(R.id.all_stu_score)
    TextView allStuScore;
    @InjectView(R.id.score_tv)
    TextView scoreTv;
    @InjectView(R.id.chart)
    LineChart chart;
    /**
     * Students with their scores, filled from the statistics response in initView and sorted in
     * place by initGoodStu on each tab switch.
     */
    private List<PaperStu> stus;
    private IatApplication iApp;
    /**
     * Per-lesson statistics, appended by getLessonsStatis and sorted by lesson sequence number;
     * setXAxis also reads this field to build its labels.
     */
    private List<LessonStatis> lessons;
    /**
     * Loading dialog shown during the sync chain; it stays null when the activity skips the sync,
     * so every dismiss is null-checked.
     */
    private Dialog qdialog;

    /**
     * 初始化列表页面课堂
     */
    private void addContentView(Act act) {
        // Builds one row for an activity from the act_item layout, labels it by content type and
        // appends it to actLayout2; the row's click opens the screen that matches the type.
        Content c = act.getContent();

        View actView = LayoutInflater.from(CourseCountActivity.this).inflate(R.layout.act_item, null, false);
        TextView typeTv = (TextView) actView.findViewById(R.id.type);
        TextView titleTv = (TextView) actView.findViewById(R.id.title);
        ImageView markIv = (ImageView) actView.findViewById(R.id.mark_iv);
        TextView markTv = (TextView) actView.findViewById(R.id.mark_tv);
        ImageView subedIv = (ImageView) actView.findViewById(R.id.sub_read_iv);
        TextView subedTv = (TextView) actView.findViewById(R.id.sub_read_tv);
        ImageView useTimeIv = (ImageView) actView.findViewById(R.id.time_ave_iv);
        TextView useTimeTv = (TextView) actView.findViewById(R.id.time_ave_tv);
        TextView statusTv = (TextView) actView.findViewById(R.id.status);
        ImageView pushIv = (ImageView) actView.findViewById(R.id.push_iv);

        String type = "";
        // Only the first line break of the content name is removed; a null or empty name gives an
        // empty title.
        String title = Utils.isNoEmpty(c.getContentName()) ? c.getContentName().replaceFirst("\n", "") : "";
        // 24000: data content
        if (c != null && c.getType() == 24000) {
            type = getString(R.string.data);
            typeTv.setBackgroundResource(R.drawable.act_type_data);
            typeTv.setTextColor(Color.parseColor("#75EE83"));
            // mime types 5 and 4 are shown as video
            if ((c.getData().getMimeType() == 5) || (c.getData().getMimeType() == 4)) {
                type = getString(R.string.video);
                typeTv.setBackgroundResource(R.drawable.act_type_video);
                typeTv.setTextColor(Color.parseColor("#77C4FA"));
            }
            subedIv.setImageResource(R.drawable.read_num);
            // Shown as replies over the course's study count, e.g. 12 of 40 students reads "12/40"
            // followed by the people string.
            subedTv.setText(c.getReplyCnt() + "/" + Course.current.getStudyCnt() + getString(R.string.people));
            useTimeIv.setImageResource(R.drawable.use_time_icon);
            String time;
            // Use time is in milliseconds and is shown in the largest unit it reaches. Example:
            // 90000 ms gives t = 90, which is at least 60 and under 3600, so 90 / 60 = 1.5 prints
            // as "1.50m".
            float t = c.getUseTime() / 1000f;
            if (t > 0) {
                if (t < 60) {
                    // The ".00" pattern has no required integer digit, so a value under one, such
                    // as 0.5 s, prints as ".50s".
                    time = new DecimalFormat(".00").format(t) + "s";
                } else if (t < 60 * 60) {
                    time = new DecimalFormat(".00").format(t / 60) + "m";
                } else if (t < 60 * 60 * 24) {
                    time = new DecimalFormat(".00").format(t / (60 * 60)) + "h";
                } else {
                    time = new DecimalFormat(".00").format(t / (60 * 60 * 24)) + "d";
                }
            } else {
                // Zero or negative time shows "0.00m" whatever the unit would have been.
                time = "0.00m";
            }
            useTimeTv.setText(time);
        } else {
            // Every non-data type shares the option colors; each known type code then picks its
            // label, and an unknown code leaves the label empty.
            typeTv.setBackgroundResource(R.drawable.act_type_option);
            typeTv.setTextColor(Color.parseColor("#EE737F"));
            if (c.getType() == 24001) {
                // A zero-score option act uses the wj label; otherwise allowMult equal to 1 picks
                // the multiple-choice label and anything else the single-choice one.
                type = c.getScore() == 0 ? getString(R.string.wj) : c.getAllowMult() == 1 ? getString(R.string.mult) : getString(R.string.only);
            } else if (c.getType() == 24002) {
                type = getString(R.string.reply);
            } else if (c.getType() == 24007) {
                type = getString(R.string.debate);
            } else if (c.getType() == 24003) {
                type = getString(R.string.paper);
            } else if (c.getType() == 24012) {
                type = getString(R.string.group_work);
            } else if (c.getType() == 24006) {
                type = getString(R.string.task);
            }
            subedIv.setImageResource(R.drawable.subed_icon);
            subedTv.setText(c.getReplyCnt() + "/" + Course.current.getStudyCnt() + getString(R.string.people));
            useTimeIv.setImageResource(R.drawable.average_icon);
            // Shows average over full score; an empty average falls back to "0.00", e.g. "0.00/10"
            // plus the score string.
            useTimeTv.setText((Utils.isNoEmpty(c.getAverage()) ? c.getAverage() : "0.00") + "/" + c.getScore() + getString(R.string.score));
            markIv.setImageResource(R.drawable.no_mark_icon);
            markTv.setText(c.getMarkCnt() + "");
        }
        // Type 24001 rows never show the mark count, even though the branch above filled it.
        if (c.getType() == 24001) {
            markIv.setVisibility(View.GONE);
            markTv.setVisibility(View.GONE);
        }
        typeTv.setText(type);
        titleTv.setText(title);
        // Status and push markers are hidden for every row on this screen.
        statusTv.setVisibility(View.GONE);
        pushIv.setVisibility(View.GONE);
        actView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped act is stored in the static Act.current before any branch runs, and
                // every branch below reads it from there.
                Act.current = act;
                if (Act.current.getContent().getType() == 24007) {
                    Intent intent = new Intent(CourseCountActivity.this, GroupActChatActivity.class);
                    startActivity(intent);
                } else if (Act.current.getContent().getType() == 24006) {
                    Intent intent = new Intent(CourseCountActivity.this, TaskActivity.class);
                    intent.putExtra("type", "mark");
                    startActivity(intent);
                } else if (Act.current.getContent().getType() == 24000 && Act.current.getContent().getData().getMimeType() == 3) {
                    // The data string is used as the file extension of the local copy.
                    String string = Act.current.getContent().getData().getData();
                    // Local path is userDataPath/courseId/actFile/dataId.extension; its existence
                    // and size decide whether to download or open.
                    File act = new File(iApp.getUserDataPath() + "/" + Course.current.getCourseId() + "/actFile/" + Act.current.getContent().getData().getDataId() + "." + string);
                    if (!act.exists()) {

                        // isDown marks a download already running for this content, so a second
                        // tap only shows the downloading toast and starts nothing.
                        if (Act.current.getContent().isDown()) {
                            Toast.makeText(CourseCountActivity.this, getString(R.string.data_downing), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CourseCountActivity.this, getString(R.string.data_no_down), Toast.LENGTH_SHORT).show();
                            // The flag is set before the download starts; downFile clears it on
                            // success and on failure.
                            Act.current.getContent().setDown(true);
                            downFile(act, Act.current.getContent());
                        }
                    } else {
                        long len = act.length();
                        // A known length of 0 cannot be checked, so any existing file is opened as
                        // is.
                        if (Act.current.getContent().getData().getDataLen() == 0) {
                            Intent intent = new Intent(CourseCountActivity.this, FileDataActActivity.class);
                            startActivity(intent);
                        } else {
                            // A file shorter than the expected length is taken as incomplete;
                            // unless a download is running it is deleted and fetched again.
                            if (len < Act.current.getContent().getData().getDataLen()) {
                                if (Act.current.getContent().isDown()) {
                                    ToastUtils.showShortToast(getString(R.string.data_downing));
                                } else {
                                    act.delete();
                                    Toast.makeText(CourseCountActivity.this, getString(R.string.data_no_down), Toast.LENGTH_SHORT).show();
                                    Act.current.getContent().setDown(true);
                                    downFile(act, Act.current.getContent());
                                }
                            } else {
                                Intent intent = new Intent(CourseCountActivity.this, FileDataActActivity.class);
                                startActivity(intent);
                            }
                        }

                    }
                } else if (Act.current.getContent().getType() == 24003 || Act.current.getContent().getType() == 24012) {
                    Intent intent = new Intent(CourseCountActivity.this, PaperActivity.class);
                    intent.putExtra("type", "mark");
                    startActivity(intent);
                } else {
                    // Remaining types, including data acts whose mime type is not 3, are blocked
                    // while a download runs; otherwise 24001 and 24002 get their own screens and
                    // all others open DataActActivity, each in mark mode.
                    if (Act.current.getContent().isDown()) {
                        ToastUtils.showShortToast(getString(R.string.data_downing));
                    } else {
                        Intent intent;
                        if (Act.current.getContent().getType() == 24001) {
                            intent = new Intent(CourseCountActivity.this, OptionActActivity.class);
                        } else if (Act.current.getContent().getType() == 24002) {
                            intent = new Intent(CourseCountActivity.this, ReplyActActivity.class);
                        } else {
                            intent = new Intent(CourseCountActivity.this, DataActActivity.class);
                        }
                        intent.putExtra("type", "mark");
                        startActivity(intent);
                    }

                }
            }
        });
        // Rows are appended; initActs clears the container before adding a new set.
        actLayout2.addView(actView);
    }

    /**
     * 下载头像
     */
    private void downFile(final File headFile, final long headDataId, final ImageView markIv) {
        // Downloads a member's head image to headFile and, on success, loads it into markIv. The
        // request carries the data id in a FileDownload message packed under request code 200_002.
        CommunalProto.FileDownload fileDownload = CommunalProto.FileDownload.newBuilder()
                .setId(headDataId)
                .build();
        byte[] bytes = fileDownload.toByteArray();
        HashMap<String, Object> param = Utils.centerToBytes(200_002, bytes);
        MyHttpUtils.getInstance().downFile(iApp, param, headFile, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                // Glide must be driven from the UI thread, so the load is posted there; disk
                // caching is off because the image comes from a local file.
                CourseCountActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(iApp.getAppContext()).load(headFile).error(R.drawable.s_default_stu_icon).placeholder(R.drawable.s_default_stu_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(markIv);
                    }
                });
            }

            // A failed download leaves the image view as it was.
            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Downloads an activity's data file to file, using the same request code as the head download,
     * and clears the content's downloading flag when it ends.
     */
    private void downFile(final File file, final Content content) {
        CommunalProto.FileDownload fileDownload = CommunalProto.FileDownload.newBuilder()
                .setId(content.getData().getDataId())
                .build();
        byte[] bytes = fileDownload.toByteArray();
        HashMap<String, Object> param = Utils.centerToBytes(200_002, bytes);
        MyHttpUtils.getInstance().downFile(iApp, param, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                // Clearing the flag lets the next tap open the file or retry.
                content.setDown(false);
            }

            @Override
            public void onFailed() {
                // The partial file is removed so the size check in the row click does not mistake
                // it for a finished copy.
                file.delete();
                content.setDown(false);
            }
        });
    }

    /**
     * 获取章节
     */
    private void getChapters() {
        // First step of the sync chain: requests chapters changed since the course's last chapter
        // sync time. A course id that does not parse as a long ends the chain here, and the
        // loading dialog stays up.
        TeacherProto.TGetCourseChapterReq.Builder builder = TeacherProto.TGetCourseChapterReq.newBuilder();
        try {
            builder.setCourseId(Long.parseLong(Course.current.getCourseId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        builder.setLastSyncTime(Course.current.getChapterLastTime());
        byte[] bytes = builder.build().toByteArray();
        HashMap<String, Object> param = Utils.centerToBytes(801_046, bytes);
        MyHttpUtils.getInstance().request(iApp, param, TeacherProto.TGetCourseChapterRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetCourseChapterRes>() {
            @Override
            public void onSuccess(final TeacherProto.TGetCourseChapterRes res) {
                CourseCountActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Chapters are merged first and the act sync starts only after that, on
                        // the UI thread.
                        initChapter(res);
                        syncAct();
                    }
                });
            }

            @Override
            public void onFailed(int status) {
                // On failure the chain stops and the dialog is dismissed on the UI thread.
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
                CourseCountActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (qdialog != null)
                            qdialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Requests the course-wide statistics and, on success, stores them in res and draws the screen
     * from them; a failure only shows a toast.
     */
    private void getCourseStatis() {
        TeacherProto.TGetCourseStatisReq.Builder builder = TeacherProto.TGetCourseStatisReq.newBuilder();
        try {
            builder.setCourseId(Long.parseLong(Course.current.getCourseId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        byte[] bytes = builder.build().toByteArray();
        HashMap<String, Object> param = Utils.centerToBytes(801_039, bytes);
        MyHttpUtils.getInstance().request(iApp, param, TeacherProto.TGetCourseStatisRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetCourseStatisRes>() {
            @Override
            public void onSuccess(final TeacherProto.TGetCourseStatisRes res) {
                CourseCountActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // res must be set before initView, since handlers that run later redraw
                        // from the static copy.
                        CourseCountActivity.res = res;
                        initView(res);
                    }
                });
            }

            @Override
            public void onFailed(int status) {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }
        });
    }

    /**
     * Requests statistics for every lesson in the course, turns each into a LessonStatis and draws
     * the line chart.
     */
    private void getLessonsStatis() {
        final TeacherProto.TGetLessonListStatisReq.Builder builder = TeacherProto.TGetLessonListStatisReq.newBuilder();
        try {
            builder.setCourseId(Long.parseLong(Course.current.getCourseId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        byte[] bytes = builder.build().toByteArray();
        HashMap<String, Object> param = Utils.centerToBytes(801_061, bytes);
        MyHttpUtils.getInstance().request(iApp, param, TeacherProto.TGetLessonListStatisRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetLessonListStatisRes>() {
            @Override
            public void onSuccess(final TeacherProto.TGetLessonListStatisRes res) {
                CourseCountActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < res.getLessonsCount(); i++) {
                            TeacherProto.TLessonStatisPb lessonStatisPb = res.getLessons(i);
                            LessonStatis statis = new LessonStatis(lessonStatisPb);
                            // Results are appended to the lessons field.
                            lessons.add(statis);
                        }
                        // Lessons are ordered by their local sequence number, looked up from the
                        // database by lesson id for each comparison. Example: seqNums 3, 1, 2 end
                        // up in order 1, 2, 3, which becomes the left-to-right order on the chart.
                        Collections.sort(lessons, new Comparator<LessonStatis>() {
                            @Override
                            public int compare(LessonStatis o1, LessonStatis o2) {
                                Lesson lesson1 = Course.current.getLesson(o1.getLessonId() + "", iApp.getEachDBManager());
                                Lesson lesson2 = Course.current.getLesson(o2.getLessonId() + "", iApp.getEachDBManager());
                                if (lesson1.getSeqNum() == lesson2.getSeqNum()) {
                                    return 0;
                                } else return lesson1.getSeqNum() > lesson2.getSeqNum() ? 1 : -1;
                            }
                        });

                        // With no lessons the chart is left untouched and keeps its no-data text.
                        if (lessons.size() > 0) {
                            initLessonChart(lessons);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int status) {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }
        });
    }

    /**
     * Counts lessons with a start time above zero, used as the finished count. Example: 10 lessons
     * with 4 started gives 4, shown as "4/10".
     */
    private int getStartLessonNum(List<Lesson> lessons) {
        int startNum = 0;
        if (lessons.size() > 0) {
            for (int i = 0; i < lessons.size(); i++) {
                if (lessons.get(i).getStartTime() > 0) {
                    startNum++;
                }
            }
        }
        return startNum;
    }

    /**
     * 0: errors act,1：hot act
     */
    private void initActs(TeacherProto.TGetCourseStatisRes res, int type) {
        // Clears the list and fills it with at most 5 activities, taken in the order of the
        // response's easy-error or hot id list.
        actLayout2.removeAllViews();
        if (type == 0) {
            for (int i = 0; i < 5 && i < res.getEasyErrorsCount(); i++) {
                long actId = res.getEasyErrors(i);
                Act act = Course.current.getAct(actId + "", iApp.getEachDBManager());
                // Ids with no local act are skipped without taking their place, so fewer than 5
                // rows can appear even when the response lists more.
                if (act != null) {
                    addContentView(act);
                }
            }
        } else {
            for (int i = 0; i < 5 && i < res.getHotsCount(); i++) {
                long actId = res.getHots(i);
                Act act = Course.current.getAct(actId + "", iApp.getEachDBManager());
                if (act != null) {
                    addContentView(act);
                }
            }
        }
    }

    /**
     * 初始化章节
     */
    private void initChapter(TeacherProto.TGetCourseChapterRes res) {
        // Merges the fetched chapters into the course's chapter list and the database. A status
        // other than 5 means update or insert; status 5 means remove.
        if (res != null) {
            if (res.getChatpersCount() > 0) {
                for (int i = 0; i < res.getChatpersCount(); i++) {
                    TeacherProto.TChapterPb chapterPb = res.getChatpers(i);
                    ChapterBean chapter = new ChapterBean(chapterPb, Course.current.getCourseId());
                    // Membership uses the list's contains, so it depends on ChapterBean equality.
                    if (Course.current.getChapters(iApp.getEachDBManager()).contains(chapter)) {
                        // status 5: chapter deleted
                        if (chapter.getStatus() != 5) {
                            // The stored chapter is found by id and updated in place, keeping the
                            // existing object in the list.
                            for (int j = 0; j < Course.current.getChapters(iApp.getEachDBManager()).size(); j++) {
                                if (Course.current.getChapters(iApp.getEachDBManager()).get(j).getChapterId() == chapter.getChapterId()) {
                                    Course.current.getChapters(iApp.getEachDBManager()).get(j).update(chapter, iApp.getEachDBManager());
                                    break;
                                }
                            }
                        } else {
                            // A status 5 chapter that is already known is marked deleted in the
                            // database and removed from the list. One that is not known is never
                            // saved.
                            chapter.setStatus(5, iApp.getEachDBManager());
                            Course.current.getChapters(iApp.getEachDBManager()).remove(chapter);
                        }
                    } else {
                        // New chapters are saved and added only when not deleted.
                        if (chapter.getStatus() != 5) {
                            chapter.save(iApp.getEachDBManager());
                            Course.current.getChapters(iApp.getEachDBManager()).add(chapter);
                        }
                    }
                }
            }
            // Stored even when the response holds no chapters, so the next request asks only for
            // changes after this sync.
            Course.current.setChapterLastTime(iApp.getEachDBManager(), res.getLastSyncTime());
        }
    }

    /**
     * 0: good stu,1：bad stu
     */
    private void initGoodStu(int type) {
        // Fills stuLayout2 with up to 5 students: type 0 is highest scores first, type 1 lowest
        // first. The shared stus list is re-sorted in place each time.
        stuLayout2.setVisibility(View.VISIBLE);
        stuLayout2.removeAllViews();
        if (type == 0) {
            // Descending by score; equal scores compare as 0, so their relative order is kept.
            Collections.sort(stus, new Comparator<PaperStu>() {
                @Override
                public int compare(PaperStu o1, PaperStu o2) {
                    if (o1.getScore() == o2.getScore()) {
                        return 0;
                    } else return o1.getScore() > o2.getScore() ? -1 : 1;
                }
            });
        } else {
            // Ascending by score.
            Collections.sort(stus, new Comparator<PaperStu>() {
                @Override
                public int compare(PaperStu o1, PaperStu o2) {
                    if (o1.getScore() == o2.getScore()) {
                        return 0;
                    } else return o1.getScore() > o2.getScore() ? 1 : -1;
                }
            });
        }
        int count = 0;
        for (int i = 0; i < 5 && i < stus.size(); i++) {
            // The good list skips students with a score of 0 or less, while the bad list shows
            // them. Example: scores 8, 5, 0, 0 give two good rows, and all four appear in the bad
            // list.
            if ((type == 0 && stus.get(i).getScore() > 0) || (type == 1)) {
                PaperStu stu = stus.get(i);
                View stuView = LayoutInflater.from(this).inflate(R.layout.pap_stu_score_item, null);
                ImageView headIv = (ImageView) stuView.findViewById(R.id.head1);
                TextView nameTv = (TextView) stuView.findViewById(R.id.name1);
                TextView scoreTv = (TextView) stuView.findViewById(R.id.score1);
                // Member details come from the local database; without a member the row keeps its
                // layout's name, score and image.
                Member member = Course.current.getMember(stu.getMemberId(), iApp.getEachDBManager());
                if (member != null) {
                    if (member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
                        // Head images are cached as userDataPath/memberHead/dataId.extension; an
                        // existing file is loaded at once, otherwise it is downloaded and loaded
                        // when done.
                        File headFile = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());
                        if (headFile.exists()) {
                            Glide.with(iApp.getAppContext()).load(headFile).error(R.drawable.s_default_stu_icon).centerCrop().placeholder(R.drawable.s_default_stu_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(headIv);
                        } else {
                            downFile(headFile, member.getHeadData().getDataId(), headIv);
                        }
                    } else {
                        headIv.setImageResource(R.drawable.s_default_stu_icon);
                    }
                }
                if (member != null) {
                    nameTv.setText(member.getTruename());
                    scoreTv.setText(stu.getScore() + "");
                }

                // Each row takes width 0 with weight 1, so one of five slots has the same width
                // whatever its content.
                stuView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                stuLayout2.addView(stuView);
                count++;
            }
        }
        // With no qualifying students the row is hidden; otherwise blank views of weight 1 fill up
        // to 5 slots, e.g. 3 students get 2 blank views, so each column stays a fifth of the
        // width.
        if (count == 0) {
            stuLayout2.setVisibility(View.GONE);
        } else {
            for (int j = count; j < 5; j++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                View view = new View(this);
                view.setLayoutParams(params);
                stuLayout2.addView(view);
            }
        }
    }

    /**
     * 折线图表
     */
    private void initLineChart(LineChart mLineChart) {
        // Shared setup for the lesson line chart: legend style, axes starting at 0, grid lines
        // only on the left axis, the right axis disabled and the no-data text.
        mLineChart.setDrawGridBackground(false);
        // Both axes animate over 1000 ms; the animation runs when the data is drawn.
        mLineChart.animateY(1000, Easing.Linear);
        mLineChart.animateX(1000, Easing.Linear);
        Legend l = mLineChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(11f);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        YAxis leftAxis = mLineChart.getAxisLeft();
        YAxis rightAxis = mLineChart.getAxisRight();
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1);
        leftAxis.setAxisMinimum(0f);
        rightAxis.setAxisMinimum(0f);
        xAxis.setDrawGridLines(false);
        leftAxis.setDrawGridLines(true);
        mLineChart.setDrawBorders(false);
        mLineChart.setNoDataText(getString(R.string.no_data));

        //隐藏右侧
        mLineChart.getAxisRight().setEnabled(false);
        //无网格显示
        mLineChart.setDrawGridBackground(false);
        // The grid background color is set while grid background drawing is off, so it has no
        // effect until that is turned on.
        mLineChart.setGridBackgroundColor(0x70ffffff);
    }

    /**
     * 折线图表的数据设置
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, boolean mode) {
        // Styles one line: color for line and points, solid points of radius 3, linear segments.
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(8f);
        // This later call decides the fill, so the fill follows mode; initLessonChart passes
        // false.
        lineDataSet.setDrawFilled(mode);
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        // Point values render as empty strings, so no numbers are drawn on the line.
        lineDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "";
            }
        });
    }

    /**
     * Draws the whole screen from one statistics response: rate texts, radar data, lesson counts,
     * both pies, then the default error-act list and top-student row. Any exception is printed and
     * drawing stops at that point.
     */
    private void initView(TeacherProto.TGetCourseStatisRes res) {
        try {
            // stus is appended to; the top-student row built at the end reads it.
            for (int i = 0; i < res.getStusCount(); i++) {
                PaperStu stu = new PaperStu(res.getStus(i));
                stus.add(stu);
            }

            List<Object[]> list = new ArrayList<>();
            List<String> tag = new ArrayList<>();
            // The row has five slots but only the first four are filled; it pairs with the four
            // tags, in the same order, for aibl.
            Object[] objects = new Object[5];
            tag.add(getString(R.string.sign));
            tag.add(getString(R.string.act));
            tag.add(getString(R.string.submit));
            tag.add(getString(R.string.got_score));
            signTv.setText(res.getSignPer() + "%");
            objects[0] = res.getSignPer();
            hudongTv.setText(res.getActPer() + "%");
            objects[1] = res.getActPer();
            subTv.setText(res.getAnswerPer() + "%");
            objects[2] = res.getAnswerPer();
            scoreTv.setText(res.getGotScorePer() + "%");
            objects[3] = res.getGotScorePer();
            list.add(objects);
            aibl.setData(list, tag);

            // This local list of Lesson shadows the lessons field and counts lessons from the
            // database, not from the statistics.
            List<Lesson> lessons = Course.current.getLessons(iApp.getEachDBManager(), false);
            int startNum = getStartLessonNum(lessons);
            finishLesson.setText(startNum + "/" + lessons.size());
            danmuTv.setText(res.getDanmuCnt() + "");
            noteTv.setText(res.getNoteCnt() + "");
            zanTv.setText(res.getZanCnt() + "");

            //总活动占比初始化
            ArrayList<PieEntry> entries = new ArrayList<>();
            int total = res.getActCnt();
            if (total > 0) {
                // Integer percentages, with the last present slice taking the remainder. Example:
                // 7 acts with 3 in class and 2 out of class, and other acts present: 300/7 = 42,
                // 200/7 = 28, and prepared = 100 - 42 - 28 = 30.
                int inClassCnt = res.getInclassActCnt() * 100 / total;
                int outClassCnt = 0;
                int beKeCnt = 0;
                if (res.getOtherActCnt() > 0) {
                    outClassCnt = res.getOutclassActCnt() * 100 / total;
                    beKeCnt = 100 - inClassCnt - outClassCnt;
                } else {
                    // With no other acts the out-of-class slice takes the whole remainder, e.g. 3
                    // of 7 in class gives 42 and 58, and the prepared slice stays 0.
                    outClassCnt = 100 - inClassCnt;
                }

                entries.add(new PieEntry(inClassCnt, ""));
                entries.add(new PieEntry(outClassCnt, ""));
                entries.add(new PieEntry(beKeCnt, ""));
                setData(entries, pie1, total + "\n" + getString(R.string.act_count), 1);
            } else {
                // With no acts the whole ring is the third, grey, slice and the center shows 0.
                entries.add(new PieEntry(0, ""));
                entries.add(new PieEntry(0, ""));
                entries.add(new PieEntry(100, ""));
                setData(entries, pie1, 0 + "\n" + getString(R.string.act_count), 1);
            }

            //课堂活动总占比初始化
            ArrayList<PieEntry> entries2 = new ArrayList<>();
            // The in-class pie uses only these four counts, while its center text shows
            // getInclassActCnt.
            int total2 = res.getInclassDataCnt() + res.getInclassOptionCnt() + res.getInclassReplyCnt() + res.getInclassPaperCnt();
            if (total2 > 0) {
                int dataPer = res.getInclassDataCnt() * 100 / total2;
                int optionPer = res.getInclassOptionCnt() * 100 / total2;
                int replyPer = res.getInclassReplyCnt() * 100 / total2;
                int paperPer = 0;
                if (res.getInclassPaperCnt() > 0) {
                    // The paper slice absorbs the rounding loss; without papers the reply slice
                    // does. Example: one each of data, option and reply: 33, 33, and reply becomes
                    // 100 - 33 - 33 = 34.
                    paperPer = 100 - dataPer - optionPer - replyPer;
                } else {
                    replyPer = 100 - dataPer - optionPer;
                }
                entries2.add(new PieEntry(dataPer, ""));
                entries2.add(new PieEntry(optionPer, ""));
                entries2.add(new PieEntry(replyPer, ""));
                entries2.add(new PieEntry(paperPer, ""));
                setData(entries2, lessonActPie, res.getInclassActCnt() + "\n" + getString(R.string.lesson_act_count), 2);
            } else {
                // An empty breakdown fills the ring with the fourth slice.
                entries2.add(new PieEntry(0, ""));
                entries2.add(new PieEntry(0, ""));
                entries2.add(new PieEntry(0, ""));
                entries2.add(new PieEntry(100, ""));
                setData(entries2, lessonActPie, total2 + "\n" + getString(R.string.lesson_act_count), 2);
            }


            // The screen opens on the error-act list and the top-students list, matching the tabs
            // selected by default.
            initActs(res, 0);
            initGoodStu(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws four lines over the sorted lessons, one point per lesson at x = index, with y = sign,
     * score, submit and act percentages in that order. Any exception is printed and the chart is
     * left as it was.
     */
    private void initLessonChart(final List<LessonStatis> lessons) {
        try {
            Description description = new Description();
            description.setText("");
            chart.setDescription(description);
            Legend lineChartLegend = chart.getLegend();
            lineChartLegend.setEnabled(false);

            List<Integer> xArray = new ArrayList<>();
            for (int i = 0; i < lessons.size(); i++) {
                xArray.add(i);
            }

            // Series order matters: it decides each line's color from colorArray below.
            List<List<Integer>> yArray = new ArrayList<>();
            List<Integer> yArray1 = new ArrayList<>();
            for (int i = 0; i < lessons.size(); i++) {
                yArray1.add(lessons.get(i).getSignPer());
            }
            yArray.add(yArray1);

            List<Integer> yArray2 = new ArrayList<>();
            for (int i = 0; i < lessons.size(); i++) {
                yArray2.add(lessons.get(i).getScorePer());
            }
            yArray.add(yArray2);

            List<Integer> yArray3 = new ArrayList<>();
            for (int i = 0; i < lessons.size(); i++) {
                yArray3.add(lessons.get(i).getSubPer());
            }
            yArray.add(yArray3);

            List<Integer> yArray4 = new ArrayList<>();
            for (int i = 0; i < lessons.size(); i++) {
                yArray4.add(lessons.get(i).getActPer());
            }
            yArray.add(yArray4);

            //添加颜色
            List<Integer> colorArray = new ArrayList<>();
            colorArray.add(Color.parseColor("#75EE83"));
            colorArray.add(Color.parseColor("#77C4FA"));
            colorArray.add(Color.parseColor("#EE737F"));
            colorArray.add(Color.parseColor("#FFAE00"));
            //曲线初始化设置 xy轴数据设置，是否显示数据
            initLineChart(chart);

            //一条折线数据装载LineDataSet，多条折线数据的集合List<LineDataSet>
            List<ILineDataSet> lineDataSets = new ArrayList<>();
            for (int i = 0; i < yArray.size(); i++) {
                List<Entry> entrys = new ArrayList<>();//坐标点集合，多个点有序排列可以连成线
                for (int j = 0; j < yArray.get(i).size(); j++) {
                    entrys.add(new Entry(xArray.get(j), yArray.get(i).get(j)));
                }
                // The data sets have no label; the legend is disabled above.
                LineDataSet lineDataSet = new LineDataSet(entrys, null);
                initLineDataSet(lineDataSet, colorArray.get(i), false);
                lineDataSets.add(lineDataSet);
            }

            LineData lineData = new LineData(lineDataSets);
            chart.setData(lineData);
            // Percentages span 0 to 100, with 6 labels on the y axis.
            setYAxis(chart, 100, 0, 6);//y轴数据设置

            //x轴数据设置
            setXAxis(chart, lessons.size(), 0, lessons.size());
            // Redraws after the axis calls so the new data and formatter take effect.
            chart.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示等待框
     */
    private void loadDialog() {
        // Built on the activity AppManager reports as current, which is normally this one while
        // onCreate runs.
        qdialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        View view1 = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(
                R.layout.load_dialog, null);
        qdialog.setContentView(view1);
        // The dialog cannot be cancelled by the user; only the sync chain's success or failure
        // paths dismiss it.
        qdialog.setCanceledOnTouchOutside(false);
        qdialog.setCancelable(false);
        Window window = qdialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Fixed width of 200 dp, converted to pixels, with height following the content.
        lp.width = Utils.dp2px(200, this);

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        qdialog.getWindow().setAttributes(lp);
        qdialog.show();
    }

    /**
     * 饼状图表
     */
    private void setData(final ArrayList<PieEntry> entries, PieChart mChart, String text, int type) {
        // Configures a ring chart and loads the given slices. type 1 uses the three-color overall
        // palette; any other value uses the four-color breakdown palette. Colors are matched to
        // slices by position.
        mChart.setUsePercentValues(false);
        mChart.getDescription().setEnabled(false);

        //圆环内部圆圈
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setCenterTextColor(Color.BLACK);
        mChart.setCenterTextTypeface(Typeface.DEFAULT_BOLD);
        mChart.setCenterText(text);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        // A hole radius of 80 percent leaves a thin ring, with the center text inside.
        mChart.setHoleRadius(80f);
        mChart.setTransparentCircleRadius(64f);
        mChart.setDrawCenterText(true);
        // Starting the first slice at 270 degrees begins the ring at the top.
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
        Legend l = mChart.getLegend();
        l.setEnabled(false);
        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTextSize(8f);

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList<>();
        if (type == 1) {
            colors.add(Color.parseColor("#BE95EB"));
            colors.add(Color.parseColor("#49DFD2"));
            colors.add(Color.parseColor("#AAAAAA"));
        } else {
            colors.add(Color.parseColor("#77C4FA"));
            colors.add(Color.parseColor("#75EE83"));
            colors.add(Color.parseColor("#FFAE00"));
            colors.add(Color.parseColor("#EE737F"));
        }
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        // A percent formatter is set, but the loop below turns value drawing off for every set, so
        // no slice values are shown.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);
        // undo all highlights
        mChart.highlightValues(null);
        // Value labels are disabled per data set after setData, since the data set only exists
        // from here on.
        for (IDataSet set : mChart.getData().getDataSets()) {
            set.setDrawValues(false);
        }
        mChart.invalidate();
    }

    /**
     * 同步用户课程活动
     */
    private void syncAct() {
        // Second step of the chain: requests acts changed since the course's act sync time and
        // hands them to the course model.
        TeacherProto.TSyncActReq.Builder builder = TeacherProto.TSyncActReq.newBuilder();
        builder.setCourseId(Long.parseLong(Course.current.getCourseId()));
        builder.setLastSyncTime(Course.current.getActLastTime());
        HashMap<String, Object> param = Utils.centerToBytes(801_011, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, param, TeacherProto.TSyncActRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TSyncActRes>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onSuccess(TeacherProto.TSyncActRes res) {
                Course.current.updateAct(res, iApp);
                // 100 or more acts is treated as a full page, so it asks again, presumably with a
                // later sync time, before moving on to content.
                if (res.getActsCount() >= 100)
                    syncAct();
                else
                    syncContent();
            }

            @Override
            public void onFailed(int status) {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
                CourseCountActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (qdialog != null)
                            qdialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * 同步课堂活动统计数据
     */
    private void syncActStatis() {
        // Last sync step: act statistics, paged the same way; when a page has fewer than 100
        // entries it loads the screen data and dismisses the dialog.
        TeacherProto.TSyncActStatisReq.Builder builder = TeacherProto.TSyncActStatisReq.newBuilder();
        builder.setCourseId(Long.parseLong(Course.current.getCourseId()));
        builder.setLastSyncTime(Course.current.getStatisLastTime());
        HashMap<String, Object> param = Utils.centerToBytes(801_023, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, param, TeacherProto.TSyncActStatisRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TSyncActStatisRes>() {
            @Override
            public void onSuccess(TeacherProto.TSyncActStatisRes res) {
                Course.current.updateActStatis(res, iApp);
                if (res.getStatisCount() >= 100)
                    syncActStatis();
                else {
                    CourseCountActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both statistics requests start together and finish independently, so
                            // the pies and the line chart may appear in either order.
                            getCourseStatis();
                            getLessonsStatis();
                            if (qdialog != null)
                                qdialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onFailed(int status) {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
                CourseCountActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (qdialog != null)
                            qdialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * 同步用户课程内容
     */
    private void syncContent() {
        // Third step: course content changed since the last content sync, paged in the same way,
        // then act statistics.
        TeacherProto.TSyncContentReq.Builder builder = TeacherProto.TSyncContentReq.newBuilder();
        builder.setCourseId(Long.parseLong(Course.current.getCourseId()));
        builder.setLastSyncTime(Course.current.getContentLastTime());
        HashMap<String, Object> param = Utils.centerToBytes(801_077, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, param, TeacherProto.TSyncContentRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TSyncContentRes>() {
            @Override
            public void onSuccess(TeacherProto.TSyncContentRes res) {
                Course.current.updateContent(res, iApp);
                if (res.getContentsCount() >= 100)
                    syncContent();
                else
                    syncActStatis();
            }

            @Override
            public void onFailed(int status) {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
                CourseCountActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (qdialog != null)
                            qdialog.dismiss();
                    }
                });
            }
        });
    }


    /**
     * Sets the x range and the lesson labels. The minimum is fixed at -0.3, leaving a margin left
     * of index 0 whatever minValue is passed.
     */
    public void setXAxis(LineChart chart, float maxValue, float minValue, int count) {
        XAxis xAxis = chart.getXAxis();
        //设置x轴的最大值
        xAxis.setAxisMaximum(maxValue);
        //设置x轴的最小值
        xAxis.setAxisMinimum(-0.3f);
        //设置x轴的刻度数量，第二个参数true，将会画出明确数量（带有小数点），但是可能值导致不均匀，第二个数据false，但是labels会不准确。
        xAxis.setLabelCount(lessons.size() <= 7 ? lessons.size() : 7, false);
        // Labels are built from the lessons field, one per sorted lesson, using each lesson's
        // sequence number in the lesson_num format string.
        final List<String> xStr = new ArrayList<>();
        for (int i = 0; i < lessons.size(); i++) {
            Lesson lesson = Course.current.getLesson(lessons.get(i).getLessonId() + "", iApp.getEachDBManager());
            xStr.add(String.format(getString(R.string.lesson_num), lesson.getSeqNum()));
        }
        // IndexAxisValueFormatter maps the x value i to xStr[i], so label order must match the x
        // indices given to the entries.
        ValueFormatter formatter = new IndexAxisValueFormatter(xStr);
        xAxis.setValueFormatter(formatter);
        // At most 6 lessons are visible at once; with more, the chart scrolls sideways.
        chart.setVisibleXRangeMaximum(6);
        chart.invalidate();
    }

    /**
     * @param count 分几部分
     **/
    public void setYAxis(LineChart chart, float maxValue, float minValue, int count) {
        // An inverted range is ignored and the axes keep their settings.
        if (maxValue < minValue) {
            return;
        }
        YAxis yAxis_left = chart.getAxisLeft();
        YAxis yAxis_right = chart.getAxisRight();
        //设置Y轴左边的最大值，不过有时候这个值不准确，不一定是你设置的那个值
        yAxis_left.setAxisMaximum(maxValue);
        //设置Y轴左边的最小值，不过有时候这个值不准确，不一定是你设置的那个值
        yAxis_left.setAxisMinimum(minValue);
        //设置Y轴左边的刻度数量
        yAxis_left.setLabelCount(count, false);

        //设置Y轴右边的最大值，不过有时候这个值不准确，不一定是你设置的那个值
        yAxis_right.setAxisMaximum(maxValue);
        //设置Y轴右边的最小值，不过有时候这个值不准确，不一定是你设置的那个值
        yAxis_right.setAxisMinimum(minValue);
        //设置Y轴右边的刻度数量
        yAxis_right.setLabelCount(count, false);

        chart.invalidate();
    }

    /**
     * Sets up the layout and bindings, then picks the load path from the int extra "type".
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(CourseCountActivity.this);
        setContentView(R.layout.course_count_activity);
        getSupportActionBar().hide();
        // Binding needs the content view set just above; it fills the @InjectView fields and wires
        // the @OnClick handlers.
        ButterKnife.inject(this);
        iApp = (IatApplication) getApplication();
        // Both lists must exist before any request returns, since the callbacks append to them.
        stus = new ArrayList<>();
        lessons = new ArrayList<>();

        // Type 1 runs the full sync chain under the loading dialog; any other value fetches
        // statistics at once from what is already stored.
        if (getIntent().getIntExtra("type", 0) == 1) {
            loadDialog();
            getChapters();
        } else {
            getCourseStatis();
            getLessonsStatis();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the shared static response so a later instance does not redraw from old data
        // before its own request returns.
        res = null;
        super.onDestroy();
    }

    /**
     * Receives chart clicks and does nothing with them.
     */
    @OnClick(R.id.chart)
    public void onViewClicked() {

    }

    /**
     * Handles every clickable view by id. Tab pairs swap their selected and normal backgrounds and
     * redraw from res; other ids open other screens.
     */
    @OnClick({R.id.img_back, R.id.lesson_detail, R.id.inclass_btn, R.id.outclass_btn, R.id.beike_btn,
            R.id.inclass_detail, R.id.outclass_detail, R.id.beike_detail, R.id.error_act, R.id.hot_act,
            R.id.good_stu, R.id.bad_stu, R.id.all_stu_score})
    public void onViewClicked(View view) {
        List<PieEntry> entries2;
        Intent intent;
        int total;
        PieChart pie;
        String title;
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.error_act:
                errorAct.setBackgroundResource(R.drawable.s_course_btn_left_c);
                errorAct.setTextColor(Color.WHITE);
                hotAct.setBackgroundResource(R.drawable.s_course_btn_right_n);
                hotAct.setTextColor(Color.parseColor("#00A2FF"));
                // Without loaded statistics only the tab styling changes.
                if (res != null)
                    initActs(res, 0);
                break;
            case R.id.hot_act:
                hotAct.setBackgroundResource(R.drawable.s_course_btn_right_c);
                hotAct.setTextColor(Color.WHITE);
                errorAct.setBackgroundResource(R.drawable.s_course_btn_left_n);
                errorAct.setTextColor(Color.parseColor("#00A2FF"));
                if (res != null)
                    initActs(res, 1);
                break;
            case R.id.all_stu_score:
                intent = new Intent(CourseCountActivity.this, StuScoreListActivity.class);
                intent.putExtra("type", "course");
                startActivity(intent);
                break;
            case R.id.good_stu:
                // Re-sorts stus and rebuilds the row; this needs no network data beyond what
                // initView loaded.
                goodStu.setBackgroundResource(R.drawable.s_course_btn_left_c);
                goodStu.setTextColor(Color.WHITE);
                badStu.setBackgroundResource(R.drawable.s_course_btn_right_n);
                badStu.setTextColor(Color.parseColor("#00A2FF"));
                initGoodStu(0);
                break;
            case R.id.bad_stu:
                badStu.setBackgroundResource(R.drawable.s_course_btn_right_c);
                badStu.setTextColor(Color.WHITE);
                goodStu.setBackgroundResource(R.drawable.s_course_btn_left_n);
                goodStu.setTextColor(Color.parseColor("#00A2FF"));
                initGoodStu(1);
                break;
            case R.id.inclass_detail:
                // The int extra 1, 2 or 3 picks in-class, out-of-class or prepared acts on the
                // target screen.
                intent = new Intent(CourseCountActivity.this, UnderActActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.outclass_detail:
                intent = new Intent(CourseCountActivity.this, UnderActActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.beike_detail:
                intent = new Intent(CourseCountActivity.this, UnderActActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.lesson_detail:
                intent = new Intent(CourseCountActivity.this, LessonListActivity.class);
                startActivity(intent);
                break;
            case R.id.inclass_btn:
                // The three pie tabs redraw lessonActPie from the shared response, so nothing
                // happens until it has loaded.
                if (res == null)
                    break;
                inclassBtn.setBackgroundResource(R.drawable.s_course_btn_left_c);
                inclassBtn.setTextColor(Color.WHITE);
                outclassBtn.setBackgroundResource(R.drawable.s_course_btn_center_n);
                outclassBtn.setTextColor(Color.parseColor("#00A2FF"));
                beikeBtn.setBackgroundResource(R.drawable.s_course_btn_right_n);
                beikeBtn.setTextColor(Color.parseColor("#00A2FF"));
                //课堂活动占比
                entries2 = new ArrayList<>();
                // Same rounding as initView: 3 data, 1 option, 0 reply, 0 paper gives 75, 25, then
                // reply takes 100 - 75 - 25 = 0.
                total = res.getInclassDataCnt() + res.getInclassOptionCnt() + res.getInclassReplyCnt() + res.getInclassPaperCnt();
                title = getString(R.string.lesson_act_count);
                if (total > 0) {
                    int dataPer = res.getInclassDataCnt() * 100 / total;
                    int optionPer = res.getInclassOptionCnt() * 100 / total;
                    int replyPer = res.getInclassReplyCnt() * 100 / total;
                    int paperPer = 0;
                    if (res.getInclassPaperCnt() > 0) {
                        paperPer = 100 - dataPer - optionPer - replyPer;
                    } else {
                        replyPer = 100 - dataPer - optionPer;
                    }
                    entries2.add(new PieEntry(dataPer, ""));
                    entries2.add(new PieEntry(optionPer, ""));
                    entries2.add(new PieEntry(replyPer, ""));
                    entries2.add(new PieEntry(paperPer, ""));
                    setData((ArrayList<PieEntry>) entries2, lessonActPie, res.getInclassActCnt() + "\n" + title, 2);
                } else {
                    entries2.add(new PieEntry(0, ""));
                    entries2.add(new PieEntry(0, ""));
                    entries2.add(new PieEntry(0, ""));
                    entries2.add(new PieEntry(100, ""));
                    setData((ArrayList<PieEntry>) entries2, lessonActPie, res.getInclassActCnt() + "\n" + title, 2);
                }
                break;
            case R.id.outclass_btn:
                if (res == null)
                    break;
                inclassBtn.setBackgroundResource(R.drawable.s_course_btn_left_n);
                inclassBtn.setTextColor(Color.parseColor("#00A2FF"));
                outclassBtn.setBackgroundResource(R.drawable.s_course_btn_center_c);
                outclassBtn.setTextColor(Color.WHITE);
                beikeBtn.setBackgroundResource(R.drawable.s_course_btn_right_n);
                beikeBtn.setTextColor(Color.parseColor("#00A2FF"));
                //课外活动占比
                entries2 = new ArrayList<>();
                // Out-of-class counts follow the same four-slice layout and remainder rule.
                total = res.getOutclassDataCnt() + res.getOutclassOptionCnt() + res.getOutclassReplyCnt() + res.getOutclassPaperCnt();
                title = getString(R.string.lesson_out_act_count);
                if (total > 0) {
                    int dataPer = res.getOutclassDataCnt() * 100 / total;
                    int optionPer = res.getOutclassOptionCnt() * 100 / total;
                    int replyPer = res.getOutclassReplyCnt() * 100 / total;
                    int paperPer = 0;
                    if (res.getOutclassPaperCnt() > 0) {
                        paperPer = 100 - dataPer - optionPer - replyPer;
                    } else {
                        replyPer = 100 - dataPer - optionPer;
                    }
                    entries2.add(new PieEntry(dataPer, ""));
                    entries2.add(new PieEntry(optionPer, ""));
                    entries2.add(new PieEntry(replyPer, ""));
                    entries2.add(new PieEntry(paperPer, ""));
                    setData((ArrayList<PieEntry>) entries2, lessonActPie, res.getOutclassActCnt() + "\n" + title, 2);
                } else {
                    entries2.add(new PieEntry(0, ""));
                    entries2.add(new PieEntry(0, ""));
                    entries2.add(new PieEntry(0, ""));
                    entries2.add(new PieEntry(100, ""));
                    setData((ArrayList<PieEntry>) entries2, lessonActPie, res.getOutclassActCnt() + "\n" + title, 2);
                }
                break;
            case R.id.beike_btn:
                if (res == null)
                    break;
                inclassBtn.setBackgroundResource(R.drawable.s_course_btn_left_n);
                inclassBtn.setTextColor(Color.parseColor("#00A2FF"));
                outclassBtn.setBackgroundResource(R.drawable.s_course_btn_center_n);
                outclassBtn.setTextColor(Color.parseColor("#00A2FF"));
                beikeBtn.setBackgroundResource(R.drawable.s_course_btn_right_c);
                beikeBtn.setTextColor(Color.WHITE);
                //备课活动占比
                entries2 = new ArrayList<>();
                // The center sends no reply count for prepared acts, so their reply slice stays 0.
                total = res.getOtherDataCnt() + res.getOtherOptionCnt() + res.getOtherPaperCnt();
                title = getString(R.string.ready_act_count);
                if (total > 0) {
                    // With reply fixed at 0 the remainder still lands in the reply slice when
                    // there are no papers. Example: 1 data and 2 option give 33, 66, and reply
                    // becomes 1.
                    int dataPer = res.getOtherDataCnt() * 100 / total;
                    int optionPer = res.getOtherOptionCnt() * 100 / total;
                    int replyPer = 0;
                    int paperPer = 0;
                    if (res.getOtherPaperCnt() > 0) {
                        paperPer = 100 - dataPer - optionPer - replyPer;
                    } else {
                        replyPer = 100 - dataPer - optionPer;
                    }
                    entries2.add(new PieEntry(dataPer, ""));
                    entries2.add(new PieEntry(optionPer, ""));
                    entries2.add(new PieEntry(replyPer, ""));
                    entries2.add(new PieEntry(paperPer, ""));
                    setData((ArrayList<PieEntry>) entries2, lessonActPie, res.getOtherActCnt() + "\n" + title, 2);
                } else {
                    entries2.add(new PieEntry(0, ""));
                    entries2.add(new PieEntry(0, ""));
                    entries2.add(new PieEntry(0, ""));
                    entries2.add(new PieEntry(100, ""));
                    setData((ArrayList<PieEntry>) entries2, lessonActPie, res.getOtherActCnt() + "\n" + title, 2);
                }
                break;
        }
    }

    /**
     * Message handler that holds the activity only through a weak reference, so queued messages do
     * not keep it alive.
     */
    private class MyHandler extends Handler {
        private WeakReference<CourseCountActivity> activityWeakReference;

        public MyHandler(CourseCountActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A collected activity makes the message a no-op; every message id currently falls
            // through without action.
            CourseCountActivity viewZoomActivity = activityWeakReference.get();
            if (viewZoomActivity != null) {
                switch (msg.what) {
                    case 0:
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
