/*
 * Shows a teacher's statistics for one chapter: header counts, a pie chart of activity types and a
 * short list of error-prone or popular activities. onCreate fills the header from the static
 * ChapterListActivity.chapterListPb and the local chapter record, then getChapterStatis sends a
 * request. A successful response is saved in the static res and passed to initView on the UI
 * thread. initView fills the counts and the chart and builds the error-prone list. Tab clicks
 * rebuild that list from res through initActs. Each row built by addContentView sets Act.current
 * and opens a screen chosen by the content type, or downloads the file first when it is missing.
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
import cn.cyronex.iatt3.course.fragment.CountFragment;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.SoftHideKeyBoardUtil;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
public class ChapterCountActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.chapter_num)
    TextView chapterNum;
    @InjectView(R.id.act_num)
    TextView actNum;
    @InjectView(R.id.curr_num)
    TextView currNum;
    @InjectView(R.id.question_num)
    TextView questionNum;
    @InjectView(R.id.test_num)
    TextView testNum;
    @InjectView(R.id.mark_num)
    TextView markNum;
    @InjectView(R.id.act_detail)
    LinearLayout actDetail;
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
    /**
     * Created in onCreate. onDestroy clears its queue, so onDestroy depends on onCreate having
     * assigned it.
     */
    private MyHandler handler;
    private IatApplication iApp;

    /**
     * Static, so it outlives this instance. It is set only when the statistics request succeeds,
     * read by the tab clicks and cleared in onDestroy. While it is null, initActs only empties the
     * list.
     */
    public static TeacherProto.TGetChapterStatisRes res;

    /**
     * Inflates one act_item row for act, fills it according to the content type and appends it to
     * actLayout2. Material rows (type 24000) show the read count and the average time used. Every
     * other type shows a type label, the reply count, the average score over the full score and
     * the mark count.
     */
    private void addContentView(final Act act) {
        // 1获取Content
        Content content = act.getContent();

        // 2加载各自的布局文件
        View view = LayoutInflater.from(this).inflate(R.layout.act_item, null, false);

        TextView typeTv = (TextView) view.findViewById(R.id.type);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        ImageView markIv = (ImageView) view.findViewById(R.id.mark_iv);
        TextView markTv = (TextView) view.findViewById(R.id.mark_tv);
        ImageView subReadIv = (ImageView) view.findViewById(R.id.sub_read_iv);
        TextView subReadTv = (TextView) view.findViewById(R.id.sub_read_tv);
        ImageView timeAveIv = (ImageView) view.findViewById(R.id.time_ave_iv);
        TextView timeAveTv = (TextView) view.findViewById(R.id.time_ave_tv);
        ImageView pushIv = (ImageView) view.findViewById(R.id.push_iv);
        TextView statusTv = (TextView) view.findViewById(R.id.status);

        // 3绑定控件
        String typeStr = "";
        String titleStr = "";

        if (Utils.isNoEmpty(content.getContentName())) {
            // Only the first newline is removed, so a title with several line breaks keeps the
            // later ones.
            titleStr = content.getContentName().replaceFirst("\n", "");
        }

        if (content != null) {
            if (content.getType() == 24000) {
                // 材料
                typeStr = getString(R.string.data);
                typeTv.setBackgroundResource(R.drawable.act_type_data);
                typeTv.setTextColor(Color.parseColor("#75EE83"));
                // Mime types 4 and 5 override the material label and style with the video ones.
                if (content.getData().getMimeType() == 5
                        || content.getData().getMimeType() == 4) {
                    typeStr = getString(R.string.video);
                    typeTv.setBackgroundResource(R.drawable.act_type_video);
                    typeTv.setTextColor(Color.parseColor("#77C4FA"));
                }
                subReadIv.setImageResource(R.drawable.read_num);
                // Replies over the course's study count, followed by the people suffix, for
                // example 12/30.
                subReadTv.setText(content.getReplyCnt() + "/" + Course.current.getStudyCnt()
                        + getString(R.string.people));
                timeAveIv.setImageResource(R.drawable.use_time_icon);

                // useTime is divided by 1000 and shown with an s suffix below one minute. The
                // value is scaled to the largest unit it reaches. For example, 90000 gives 90,
                // which is at least 60 and under 3600, so the row shows 1.50m. The pattern ".00"
                // drops the leading zero, so 500 gives .50s.
                float times = content.getUseTime() / 1000f;
                if (times > 0) {
                    String timeStr;
                    if (times < 60) {
                        timeStr = new DecimalFormat(".00").format(times) + "s";
                    } else if (times < (60 * 60)) {
                        timeStr = new DecimalFormat(".00").format(times / 60) + "m";
                    } else if (times < (24 * 60 * 60)) {
                        timeStr = new DecimalFormat(".00").format(times / 3600) + "h";
                    } else {
                        timeStr = new DecimalFormat(".00").format(times / 86400) + "d";
                    }
                    timeAveTv.setText(timeStr);
                } else {
                    // A zero or negative time is shown as 0.00m, not in seconds.
                    timeAveTv.setText("0.00m");
                }
            } else {
                typeTv.setBackgroundResource(R.drawable.act_type_option);
                typeTv.setTextColor(Color.parseColor("#EE737F"));
                if (content.getType() == 24001) {
                    // A score of 0 picks the wj label. Otherwise allowMult == 1 picks the
                    // multiple-choice label and any other value picks the single-choice one.
                    typeStr = getString(content.getScore() == 0 ? R.string.wj
                            : (content.getAllowMult() == 1 ? R.string.mult : R.string.only));
                } else if (content.getType() == 24002) {
                    typeStr = getString(R.string.reply);
                } else if (content.getType() == 24007) {
                    typeStr = getString(R.string.debate);
                } else if (content.getType() == 24003) {
                    typeStr = getString(R.string.paper);
                } else if (content.getType() == 24012) {
                    typeStr = getString(R.string.group_work);
                } else if (content.getType() == 24006) {
                    typeStr = getString(R.string.task);
                }
                subReadIv.setImageResource(R.drawable.subed_icon);
                subReadTv.setText(content.getReplyCnt() + "/" + Course.current.getStudyCnt()
                        + getString(R.string.people));
                timeAveIv.setImageResource(R.drawable.average_icon);
                // A missing average is shown as 0.00, giving text such as 0.00/10 followed by the
                // score suffix.
                timeAveTv.setText((Utils.isNoEmpty(content.getAverage()) ? content.getAverage() : "0.00") + "/"
                        + content.getScore() + getString(R.string.score));

                // 标记
                markIv.setImageResource(R.drawable.no_mark_icon);
                markTv.setText("" + content.getMarkCnt());
            }
        }

        // 选择题不显示标记
        if (content.getType() == 24001) {
            markIv.setVisibility(View.GONE);
            markTv.setVisibility(View.GONE);
        }

        typeTv.setText(typeStr);
        titleTv.setText(titleStr);
        statusTv.setVisibility(View.GONE);
        pushIv.setVisibility(View.GONE);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 跳转到各自的页面
                Act.current = act;

                if (Act.current.getContent().getType() == 24007) {
                    // 群聊
                    Intent intent = new Intent(ChapterCountActivity.this, GroupActChatActivity.class);
                    startActivity(intent);
                } else if (Act.current.getContent().getType() == 24006) {
                    Intent intent = new Intent(ChapterCountActivity.this, TaskActivity.class);
                    intent.putExtra("type", "mark");
                    startActivity(intent);
                } else {
                    // For material with mime type 3, the file is looked for at
                    // userDataPath/courseId/actFile/dataId.ext, where the data field supplies the
                    // extension.
                    if (Act.current.getContent().getType() == 24000
                            && Act.current.getContent().getData().getMimeType() == 3) {
                        // 检测文件是否存在，如果存在，直接打开
                        String type = Act.current.getContent().getData().getData();

                        String path = iApp.getUserDataPath() + "/" + Course.current.getCourseId() + "/actFile/"
                                + Act.current.getContent().getData().getDataId() + "." + type;

                        File file = new File(path);
                        // A missing file never opens a screen. If a download is already flagged,
                        // only a toast is shown; otherwise the flag is set and a download starts.
                        if (!file.exists()) {
                            if (Act.current.getContent().isDown()) {
                                Toast.makeText(ChapterCountActivity.this, getString(R.string.data_downing),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                Toast.makeText(ChapterCountActivity.this, getString(R.string.data_no_down),
                                        Toast.LENGTH_SHORT).show();
                                Act.current.getContent().setDown(true);
                                downFile(file, Act.current.getContent());
                                return;
                            }
                        }

                        // 取出文件当前的大小
                        long fileSize = file.length();
                        // A declared length of 0 skips the size check and opens the file screen
                        // directly.
                        if (Act.current.getContent().getData().getDataLen() == 0) {
                            Intent intent = new Intent(ChapterCountActivity.this, FileDataActActivity.class);
                            startActivity(intent);
                            return;
                        }

                        // A file shorter than the declared length counts as partial. For example,
                        // 40000 bytes on disk against 100000 declared is deleted and downloaded
                        // again, unless a download is still flagged.
                        if (fileSize < Act.current.getContent().getData().getDataLen()) {

                            if (Act.current.getContent().isDown()) {
                                ToastUtils.showShortToast(getString(R.string.data_downing));

                            } else {
                                file.delete();
                                Toast.makeText(ChapterCountActivity.this, getString(R.string.data_no_down),
                                        Toast.LENGTH_SHORT).show();
                                Act.current.getContent().setDown(true);
                                downFile(file, Act.current.getContent());
                            }
                            return;
                        } else {
                            Intent intent = new Intent(ChapterCountActivity.this, FileDataActActivity.class);
                            startActivity(intent);
                        }

                    } else if (Act.current.getContent().getType() == 24003
                            || Act.current.getContent().getType() == 24012) {
                        Intent intent = new Intent(ChapterCountActivity.this, PaperActivity.class);
                        intent.putExtra("type", "mark");
                        startActivity(intent);

                    } else {
                        // While the isDown flag is set, option, reply and other rows show a toast
                        // and do not open.
                        if (Act.current.getContent().isDown()) {
                            ToastUtils.showShortToast(getString(R.string.data_downing));
                            return;
                        }
                        Intent intent;
                        if (Act.current.getContent().getType() == 24001) {
                            intent = new Intent(ChapterCountActivity.this, OptionActActivity.class);

                        } else if (Act.current.getContent().getType() == 24002) {
                            intent = new Intent(ChapterCountActivity.this, ReplyActActivity.class);

                        } else {
                            // Material that is not a mime type 3 file, and any type not matched
                            // above, opens DataActActivity.
                            intent = new Intent(ChapterCountActivity.this, DataActActivity.class);
                        }
                        intent.putExtra("type", "mark");
                        startActivity(intent);
                    }

                }
            }
        });
        actLayout2.addView(view);
    }

    /**
     * Sends a FileDownload request carrying the content's data id, wrapped by Utils.centerToBytes
     * with code 200002, and writes the result to file. Both callbacks clear the isDown flag, so
     * after either outcome a later tap can start the download again.
     */
    private void downFile(final File file, final Content content) {
        CommunalProto.FileDownload fileDown = CommunalProto.FileDownload.newBuilder()
                .setId(content.getData().getDataId()).build();
        final HashMap<String, Object> map = Utils.centerToBytes(200002,
                fileDown.toByteArray());

        MyHttpUtils.getInstance().downFile(iApp, map, file, new MyHttpUtils.OnCenterFileListener() {

            @Override
            public void onSuccess() {
                content.setDown(false);
            }

            @Override
            public void onFailed() {
                content.setDown(false);
            }
        });
    }

    /**
     * Requests the statistics for the current chapter id with code 801063. A failure only shows a
     * toast and leaves res and the views as they were.
     */
    private void getChapterStatis() {
        TeacherProto.TGetChapterStatisReq.Builder builder = TeacherProto.TGetChapterStatisReq.newBuilder();
        builder.setChapterId(ChapterListActivity.chapterListPb.getChapterId());

        HashMap<String, Object> map = Utils.centerToBytes(801063, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetChapterStatisRes.class,
                new MyHttpUtils.OnDataListener<TeacherProto.TGetChapterStatisRes>() {

                    @Override
                    public void onFailed(int failureType) {
                        ToastUtils.showShortToast(getString(R.string.data_get_fail));
                    }

                    @Override
                    public void onSuccess(final TeacherProto.TGetChapterStatisRes response) {
                        // res and the views are updated inside runOnUiThread, so the list and
                        // chart are changed on the main thread whichever thread delivers the
                        // response.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                res = response;
                                initView(response);
                            }
                        });
                    }
                });
    }

    /**
     * Rebuilds actLayout2 from the first five ids of either the easy-error list (type 0) or the
     * hot list (any other type). Each id is turned into a string to look the act up in the local
     * database. Ids with no act are skipped but still use up one of the five slots. For example,
     * with seven error ids where the second has no act, rows appear for the first, third, fourth
     * and fifth.
     */
    private void initActs(TeacherProto.TGetChapterStatisRes response, int type) {
        // Removing the old rows first means switching tabs replaces the list instead of adding to
        // it.
        actLayout2.removeAllViews();
        // 统计结果尚未获取时不显示
        if (response == null) {
            return;
        }
        if (type == 0) {
            for (int i = 0; i < 5; i++) {
                // Stops early when the response has fewer than five ids.
                if (i >= response.getEasyErrorsCount()) {
                    return;
                }
                Act act = Course.current.getAct(response.getEasyErrors(i) + "", iApp.getEachDBManager());
                if (act != null) {
                    addContentView(act);
                }
            }
        } else {
            for (int i = 0; i < 5; i++) {
                if (i >= response.getHotsCount()) {
                    return;
                }
                Act act = Course.current.getAct(response.getHots(i) + "", iApp.getEachDBManager());
                if (act != null) {
                    addContentView(act);
                }
            }
        }
    }

    private void initView(TeacherProto.TGetChapterStatisRes response) {
        // The studying count comes from CourseCountActivity2.res when it is present, otherwise
        // from CountFragment.res. The chapter is matched by id. If neither is present, or no
        // chapter matches, currNum keeps its layout text.
        if (CourseCountActivity2.res == null) {
            // 课程级别统计学习人数
            if (CountFragment.res != null) {
                int chaNum = CountFragment.res.getChaptersCount();
                for (int i = 0; i < chaNum; i++) {
                    if (CountFragment.res.getChapters(i).getChapterId() == ChapterListActivity.chapterListPb
                            .getChapterId()) {
                        // Shows the two counts as studyCnt/studyedCnt after the studying label.
                        currNum.setText(getString(R.string.studying_cnt) + " : "
                                + CountFragment.res.getChapters(i).getStudyCnt() + "/"
                                + CountFragment.res.getChapters(i).getStudyedCnt());
                        break;
                    }
                }
            }
        } else {
            int chaNum = CourseCountActivity2.res.getChaptersCount();
            for (int i = 0; i < chaNum; i++) {
                if (CourseCountActivity2.res.getChapters(i).getChapterId() == ChapterListActivity.chapterListPb
                        .getChapterId()) {
                    currNum.setText(getString(R.string.studying_cnt) + " : "
                            + CourseCountActivity2.res.getChapters(i).getStudyCnt() + "/"
                            + CourseCountActivity2.res.getChapters(i).getStudyedCnt());
                    break;
                }
            }
        }

        questionNum.setText("" + response.getQuestionCnt());
        testNum.setText("" + response.getTestCnt());

        ArrayList<PieEntry> yvalues = new ArrayList<PieEntry>();
        // The four type counts are turned into whole percentages. Integer division rounds each
        // share down, and the fourth slice takes whatever is left, so the slices always add up to
        // 100. For example, counts 1, 1, 1, 0 give 33, 33, 33 and a fourth slice of 1, even though
        // its own count is 0.
        int actCnt = response.getDataCnt() + response.getOptionCnt() + response.getReplyCnt() + response.getPaperCnt();

        if (actCnt > 0) {
            int dataP = response.getDataCnt() * 100 / actCnt;
            int optionP = response.getOptionCnt() * 100 / actCnt;
            int replyP = response.getReplyCnt() * 100 / actCnt;

            yvalues.add(new PieEntry(dataP, ""));
            yvalues.add(new PieEntry(optionP, ""));
            yvalues.add(new PieEntry(replyP, ""));
            yvalues.add(new PieEntry((100 - dataP - optionP - replyP), ""));

            // The centre text uses the activity count from chapterListPb, not the sum computed
            // from the response.
            setData(yvalues, pieChart, ChapterListActivity.chapterListPb.getActCnt() + "\n" + getString(R.string.act_cnt2));

        } else {
            // With no activities, one full slice of 100 is drawn in the fourth colour, so the ring
            // still shows.
            float dataP = 0;
            float optionP = 0;
            float replyP = 0;

            yvalues.add(new PieEntry(dataP, ""));
            yvalues.add(new PieEntry(optionP, ""));
            yvalues.add(new PieEntry(replyP, ""));
            yvalues.add(new PieEntry(100, ""));

            setData(yvalues, pieChart, ChapterListActivity.chapterListPb.getActCnt() + "\n" + getString(R.string.act_cnt2));
        }
        // The list first shows the error-prone activities.
        initActs(response, 0);
    }

    /**
     * Sets up the chart's look, then installs yValues as a single data set. The four colours are
     * applied to the entries in order: data, option, reply, then the remainder slice. centerStr is
     * drawn inside the hole.
     */
    private void setData(ArrayList<PieEntry> yValues, PieChart pie, String centerStr) {
        // Percent mode stays off because the entries are already percentages computed in initView.
        pie.setUsePercentValues(false);
        pie.getDescription().setEnabled(false);
        pie.setDragDecelerationFrictionCoef(0.95f);
        pie.setCenterTextColor(Color.BLACK);
        pie.setCenterTextTypeface(Typeface.DEFAULT_BOLD);
        pie.setCenterText(centerStr);

        // radius of the center hole in percent of maximum radius
        pie.setDrawHoleEnabled(true);
        pie.setHoleColor(Color.WHITE);
        pie.setTransparentCircleColor(Color.WHITE);
        pie.setTransparentCircleAlpha(110);
        pie.setHoleRadius(80f);
        pie.setTransparentCircleRadius(64f);
        pie.setDrawCenterText(true);
        pie.setRotationAngle(270);
        pie.setRotationEnabled(true);
        pie.setHighlightPerTapEnabled(true);

        pie.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

            }

            @Override
            public void onNothingSelected() {

            }
        });

        // The Y animation is started before the data is set.
        pie.animateY(1400, Easing.EaseInOutQuad);
        pie.getLegend().setEnabled(false);
        pie.setEntryLabelColor(Color.WHITE);
        pie.setEntryLabelTextSize(8f);

        PieDataSet dataSet = new PieDataSet(yValues, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.parseColor("#77C4FA"));
        colors.add(Color.parseColor("#75EE83"));
        colors.add(Color.parseColor("#FFAE00"));
        colors.add(Color.parseColor("#EE737F"));

        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        // The percent formatter only affects value labels, and those are turned off at the end of
        // this method.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.WHITE);
        pie.setData(data);

        // undo all highlights
        pie.highlightValues(null);

        // Value labels are switched off on every data set, and the entry labels are empty, so the
        // slices show colour only.
        for (IDataSet<?> set : pie.getData().getDataSets())
            set.setDrawValues(false);
        pie.invalidate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView runs before ButterKnife.inject because inject looks up the view ids in
        // this layout.
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.chapter_count_activity);
        SoftHideKeyBoardUtil.assistActivity(this);
        ZoomMediaLoader.getInstance().init(new TestImageLoader());//设置预览加载器
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // iApp must be assigned before getChapterStatis, which passes it to the HTTP call and the
        // database lookups.
        iApp = (IatApplication) getApplication();
        handler = new MyHandler(this);

        // 设置基本信息
        ChapterBean chapterBean = Course.current.getChapter(ChapterListActivity.chapterListPb.getChapterId(),
                iApp.getEachDBManager());
        if (chapterBean != null) {
            chapterNum.setText(chapterBean.getChapterName());
        } else {
            // A chapter that is not in the local database gets a blank name.
            chapterNum.setText("");
        }
        actNum.setText(getString(R.string.act_count) + " : " + ChapterListActivity.chapterListPb.getActCnt());
        markNum.setText("" + ChapterListActivity.chapterListPb.getMarkCnt());

        // 获取统计结果
        getChapterStatis();
    }

    /**
     * Holds the activity only through a WeakReference, so messages still queued do not keep a
     * destroyed activity alive. handleMessage acts only while the activity can still be reached.
     */
    private class MyHandler extends Handler {

        private WeakReference<ChapterCountActivity> activityWeakReference;

        public MyHandler(ChapterCountActivity activity) {
            activityWeakReference = new WeakReference<>(activity);

        }

        @Override
        public void handleMessage(Message msg) {
            ChapterCountActivity activity = activityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {

                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static res means a later instance of this screen starts with no statistics
        // until its own request succeeds.
        res = null;
        // Removes any callbacks and messages still queued for this handler.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Handles four views: back closes the screen, the detail row opens lesson marks, and the two
     * tabs swap their selected look and rebuild the list from res.
     */
    @OnClick({R.id.img_back, R.id.act_detail, R.id.error_act, R.id.hot_act})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.act_detail:
                // 环节评价
                Intent intent = new Intent(ChapterCountActivity.this, LessonMarkActivity.class);
                // Passes all as type and chapter as type2 to the lesson mark screen.
                intent.putExtra("type", "all");
                intent.putExtra("type2", "chapter");
                startActivity(intent);
                break;
            case R.id.error_act:
                errorAct.setBackgroundResource(R.drawable.s_course_btn_left_c);
                errorAct.setTextColor(Color.WHITE);
                hotAct.setBackgroundResource(R.drawable.s_course_btn_right_n);
                hotAct.setTextColor(Color.parseColor("#00A2FF"));
                // If the statistics have not arrived yet, res is null and initActs only empties
                // the list.
                initActs(res, 0);
                break;
            case R.id.hot_act:
                hotAct.setBackgroundResource(R.drawable.s_course_btn_right_c);
                hotAct.setTextColor(Color.WHITE);
                errorAct.setBackgroundResource(R.drawable.s_course_btn_left_n);
                errorAct.setTextColor(Color.parseColor("#00A2FF"));
                initActs(res, 1);
                break;
        }
    }
}
