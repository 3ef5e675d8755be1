/*
 * Shows statistics for the paper held in Act.current: a header with status, a bar chart of score
 * bands, a top or bottom five students row, and a five-question list of easy errors or hot
 * questions. onCreate reads the paper from Act.current and sends one request, and its reply is
 * stored in the static res field and fills every statistic view. The tab and detail buttons
 * rebuild their lists from res, so until it arrives they only show a toast. Tapping a listed
 * question puts that question into Act.current before another screen opens, and onResume puts the
 * paper back. The close button sends a status-change request and updates Act.current's status and
 * the header from the reply.
 */
package cn.cyronex.iatt3.course;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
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
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.course.bean.PaperStu;
import cn.cyronex.iatt3.course.view.MPChartMarkerView;
import cn.cyronex.iatt3.course.view.MyValueFormatter;
import cn.cyronex.iatt3.course.view.StringAxisValueFormatter;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.previewlibrary.ZoomMediaLoader;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PaperCountActivity extends BaseActivity {
    /**
     * Latest statistics reply, written only on the UI thread by getActStatis's callback and
     * cleared in onDestroy; click handlers treat null as not yet loaded.
     */
    public static TeacherProto.TGetPaperStatisDetailRes res;
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.paper_name)
    TextView paperName;
    @InjectView(R.id.num_score)
    TextView numScore;
    @InjectView(R.id.status)
    TextView statusText;
    @InjectView(R.id.end_time)
    TextView endTime;
    @InjectView(R.id.close_btn)
    ImageView closeBtn;
    @InjectView(R.id.mark_iv)
    ImageView markIv;
    @InjectView(R.id.mark_num)
    TextView markNum;
    @InjectView(R.id.score_detail)
    TextView scoreDetail;
    @InjectView(R.id.avge_score)
    TextView avgeScore;
    @InjectView(R.id.max_score)
    TextView maxScore;
    @InjectView(R.id.low_score)
    TextView lowScore;
    @InjectView(R.id.bar_chat)
    BarChart barChat;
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
    @InjectView(R.id.error_act)
    TextView errorAct;
    @InjectView(R.id.hot_act)
    TextView hotAct;
    @InjectView(R.id.act_layout1)
    LinearLayout actLayout1;
    @InjectView(R.id.act_layout2)
    LinearLayout actLayout2;

    /**
     * The paper captured in onCreate, kept so Act.current can be pointed back at it after an item
     * tap replaced its content.
     */
    private Content content;
    private Course course;
    /**
     * Students built from res in reply order; initGoodStu sorts this list in place, so its order
     * changes with every tab tap.
     */
    private List<PaperStu> stus;
    private SimpleDateFormat ymdhm;
    private IatApplication iApp;
    /**
     * Set in onDestroy so a statistics reply that arrives afterwards neither touches views nor
     * repopulates res.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_count_activity);
        // Must follow setContentView, because injection looks the views up in the layout just set.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        iApp = (IatApplication) getApplication();
        stus = new ArrayList<>();
        ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");


        // Later taps replace Act.current's content, so this reference is the only record of which
        // paper the screen belongs to.
        content = Act.current.getContent();
        paperName.setText(Act.current.getContent().getContentName());
        course = DataModule.instance.getCourse(Act.current.getCourseId());
        // Header sums the points of the paper's child questions, e.g. questions worth 10, 20 and
        // 30 show three questions and 60 points.
        List<Content> cons = Act.current.getContent().getContents(iApp.getEachDBManager());
        int score = 0;
        for (int i = 0; i < cons.size(); i++) {
            score = score + cons.get(i).getScore();
        }
        numScore.setText("(" + cons.size() + getString(R.string.q_cnt)
                + "|" + score + getString(R.string.score) + ")");

        markNum.setText(Act.current.getContent().getMarkCnt() + "");
        // Sent last, since its reply writes into the views and the stus list created above.
        getActStatis();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reply stops a later instance from showing this paper's statistics
        // while its own request is still pending.
        res = null;
        destroyed = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the paper as Act.current's content after a question screen opened from this
        // list returns.
        if (content != null) {
            Act.current.setContent(content);
        }
        // Re-run on every resume so the header follows status changes made elsewhere.
        initStatus();
    }

    @OnClick({R.id.img_back, R.id.mark_num, R.id.good_stu, R.id.bad_stu,
            R.id.mark_iv, R.id.error_act,
            R.id.hot_act, R.id.close_btn, R.id.score_detail, R.id.all_stu_score})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.mark_iv:
            case R.id.mark_num:
                // Published in Course.current before the next screen starts.
                Course.current = course;
                // Only opens the marking screen when the paper reports at least one answer
                // awaiting marking; otherwise a toast explains.
                if (Act.current.getContent().getMarkCnt() > 0) {
                    intent = new Intent(this, PaperMarkActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showShortToast(getString(R.string.no_wait_mark));
                }
                break;
            case R.id.error_act:
                if (res == null) {
                    ToastUtils.showShortToast("暂无数据");
                    return;
                }
                // The pressed tab gets the filled background and white text while its partner
                // reverts, then the list is rebuilt with index 0 for easy errors.
                errorAct.setBackgroundResource(R.drawable.s_course_btn_left_c);
                errorAct.setTextColor(0xffffffff);
                hotAct.setBackgroundResource(R.drawable.s_course_btn_right_n);
                hotAct.setTextColor(Color.parseColor("#00A2FF"));
                initActs(res, 0);
                break;
            case R.id.hot_act:
                if (res == null) {
                    ToastUtils.showShortToast("暂无数据");
                    return;
                }
                hotAct.setBackgroundResource(R.drawable.s_course_btn_right_c);
                hotAct.setTextColor(0xffffffff);
                errorAct.setBackgroundResource(R.drawable.s_course_btn_left_n);
                errorAct.setTextColor(Color.parseColor("#00A2FF"));
                initActs(res, 1);
                break;
            case R.id.good_stu:
                if (res == null) {
                    ToastUtils.showShortToast("暂无数据");
                    return;
                }
                goodStu.setBackgroundResource(R.drawable.s_course_btn_left_c);
                goodStu.setTextColor(0xffffffff);
                badStu.setBackgroundResource(R.drawable.s_course_btn_right_n);
                badStu.setTextColor(Color.parseColor("#00A2FF"));
                // Type 0 rebuilds the row from the highest scores; bad_stu below passes 1 for the
                // lowest.
                initGoodStu(res, 0);
                break;
            case R.id.bad_stu:
                if (res == null) {
                    ToastUtils.showShortToast("暂无数据");
                    return;
                }
                badStu.setBackgroundResource(R.drawable.s_course_btn_right_c);
                badStu.setTextColor(0xffffffff);
                goodStu.setBackgroundResource(R.drawable.s_course_btn_left_n);
                goodStu.setTextColor(Color.parseColor("#00A2FF"));
                initGoodStu(res, 1);
                break;
            case R.id.close_btn:
                TeacherProto.TOptType type;
                // Status 1 sends a close request and status 3 a declassify request; any other
                // status ignores the tap, so no dialog appears.
                if (Act.current.getStatus() == 1) {
                    type = TeacherProto.TOptType.TT_CLOSE;
                } else if (Act.current.getStatus() == 3) {
                    type = TeacherProto.TOptType.TT_DECLASSIFY;
                } else {
                    return;
                }
                closeDialog(type);
                break;
            case R.id.score_detail:
            case R.id.all_stu_score:
                if (res == null) {
                    ToastUtils.showShortToast("暂无数据");
                    return;
                }
                Course.current = course;
                intent = new Intent(this, StuScoreListActivity.class);
                intent.putExtra("type", "paper");
                startActivity(intent);
                break;
        }
    }

    //关闭考卷
    private void closeAct(TeacherProto.TOptType type) {
        // A non-numeric act id aborts here with only a stack trace, so no request is sent and the
        // user sees no message.
        TeacherProto.TOptActReq.Builder builder = TeacherProto.TOptActReq.newBuilder();
        try {
            builder.setActId(Long.parseLong(Act.current.getActId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        builder.setOptType(type);
        HashMap<String, Object> hashMap = Utils.centerToBytes(801049, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, hashMap, TeacherProto.TOptActRes.class,
                new MyHttpUtils.OnDataListener<TeacherProto.TOptActRes>() {
                    @Override
                    public void onSuccess(final TeacherProto.TOptActRes res) {
                        // All view and status changes from the reply are posted through
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Status is read again at reply time: from 1 it goes straight to
                                // ended (4) when the teacher's getEnddry is 1, otherwise to
                                // waiting for decryption (3); from 3 it always becomes 4.
                                if (Act.current.getStatus() == 1) {
                                    if (iApp.getTeacher().getEnddry() == 1) {
                                        Act.current.setStatus(4, iApp.getEachDBManager());
                                        statusText.setVisibility(View.GONE);
                                        endTime.setVisibility(View.GONE);
                                        closeBtn.setImageResource(R.drawable.ended_act);
                                    } else {
                                        Act.current.setStatus(3, iApp.getEachDBManager());
                                        statusText.setText(getString(R.string.wait_decrypt));
                                        // A decryption time of 0 or less shows a prompt instead of
                                        // a formatted date.
                                        if (Act.current.getSecretTime() > 0) {
                                            endTime.setText(getString(R.string.decrypt_time) + ":"
                                                    + ymdhm.format(new Date(Act.current.getSecretTime())));
                                        } else {
                                            endTime.setText(getString(R.string.need_decrypt));
                                        }
                                        closeBtn.setImageResource(R.drawable.jiemi_act);
                                    }
                                } else if (Act.current.getStatus() == 3) {
                                    Act.current.setStatus(4, iApp.getEachDBManager());
                                    statusText.setVisibility(View.GONE);
                                    endTime.setVisibility(View.GONE);
                                    closeBtn.setImageResource(R.drawable.ended_act);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(int code) {
                        // On failure Act.current's status and the header stay as they were.
                        ToastUtils.showShortToast(getString(R.string.opt_fail));
                    }
                });
    }

    /**
     * Builds a confirmation dialog on AppManager's current activity; only the confirm button calls
     * closeAct with the type chosen in onViewClicked, while cancel or a touch outside just dismiss
     * it.
     */
    public void closeDialog(final TeacherProto.TOptType type) {
        final Dialog dialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        View dialogView;
        dialogView = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.close_dialog, null);
        TextView cancelBtn = (TextView) dialogView.findViewById(R.id.cancel);
        TextView closeBtn = (TextView) dialogView.findViewById(R.id.end);
        TextView subName = (TextView) dialogView.findViewById(R.id.sub_name);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAct(type);
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Dialog width leaves 300 px of screen unused, e.g. 780 px on a 1080 px-wide screen.
        lp.width = iApp.getScreenWidth() - 300;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    //获取考卷统计详情
    private void getActStatis() {
        TeacherProto.TGetPaperStatisDetailReq.Builder builder = TeacherProto.TGetPaperStatisDetailReq.newBuilder();
        try {
            // As in closeAct, an unparsable act id means no request and no toast, leaving res null
            // so every statistic button keeps showing its no-data toast.
            builder.setActId(Long.parseLong(Act.current.getActId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        HashMap<String, Object> hashMap = Utils.centerToBytes(801030, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, hashMap, TeacherProto.TGetPaperStatisDetailRes.class,
                new MyHttpUtils.OnDataListener<TeacherProto.TGetPaperStatisDetailRes>() {
                    public void onSuccess(final TeacherProto.TGetPaperStatisDetailRes res) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // The reply may arrive after the user has left; touching views or
                                // storing res then is skipped.
                                if (destroyed) {
                                    return;
                                }
                                // Stored before the lists are built, since the click handlers read
                                // this static field for later tab switches.
                                PaperCountActivity.res = res;
                                avgeScore.setText(getString(R.string.avg_score) + ": " + res.getAvgScore() + getString(R.string.score));
                                maxScore.setText(getString(R.string.max_score) + ": " + res.getMaxScore() + getString(R.string.score));
                                lowScore.setText(getString(R.string.min_score) + ": " + res.getLowScore() + getString(R.string.score));
                                initBarChat(res);
                                // Appends without clearing, which relies on this callback running
                                // once per activity, as only onCreate sends the request.
                                for (int i = 0; i < PaperCountActivity.res.getStusCount(); i++) {
                                    PaperStu stu = new PaperStu(PaperCountActivity.res.getStus(i));
                                    stus.add(stu);
                                }
                                // Both lists start on index 0: top students and easy errors.
                                initGoodStu(res, 0);
                                initActs(res, 0);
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
     * Clears the question list, then adds up to five questions from the reply's easy-error ids
     * (type 0) or hot ids (any other type).
     */
    private void initActs(TeacherProto.TGetPaperStatisDetailRes res, int type) {
        actLayout2.removeAllViews();
        if (type == 0) {
            for (int i = 0; i < 5 && i < res.getEasyErrorsCount(); i++) {
                // Ids are matched as strings against the paper's child contents; an id with no
                // match is skipped, so fewer than five rows can appear.
                Content content = Act.current.getContent().getContent(iApp.getEachDBManager(), res.getEasyErrors(i) + "");
                if (content != null) {
                    addContentView(content);
                }
            }
        } else {
            for (int i = 0; i < 5 && i < res.getHotsCount(); i++) {
                Content content = Act.current.getContent().getContent(iApp.getEachDBManager(), res.getHots(i) + "");
                if (content != null) {
                    addContentView(content);
                }
            }
        }
    }

    /**
     * Five fixed score bands; label i pairs with value i, so the label order here must match the
     * order of the counts below.
     */
    private void initBarChat(TeacherProto.TGetPaperStatisDetailRes res) {
        List<String> name = new ArrayList<>();
        name.add("0-59");
        name.add("60-69");
        name.add("70-79");
        name.add("80-89");
        name.add("90-100");
        List<Float> ycs = new ArrayList<>();
        // Each getLowNN count fills the band ending just below NN, e.g. getLow60 is the 0-59 bar.
        ycs.add((float) res.getLow60());
        ycs.add((float) res.getLow70());
        ycs.add((float) res.getLow80());
        ycs.add((float) res.getLow90());
        ycs.add((float) res.getLow100());
        setBarChart(barChat, name, ycs, "", 12, Color.rgb(108, 176, 223));
    }

    //初始化优等生和差等生
    private void initGoodStu(TeacherProto.TGetPaperStatisDetailRes res, int type) {
        // Shown again first, because an earlier call with no qualifying student may have hidden
        // it.
        stuLayout2.setVisibility(View.VISIBLE);
        stuLayout2.removeAllViews();
        if (type == 0) {
            // Descending order: the comparator returns -1 when lhs scores higher, and equal scores
            // keep their relative order because the sort is stable.
            Collections.sort(stus, new Comparator<PaperStu>() {
                @Override
                public int compare(PaperStu lhs, PaperStu rhs) {
                    return lhs.getScore() == rhs.getScore() ? 0 : lhs.getScore() > rhs.getScore() ? -1 : 1;
                }
            });

        } else {
            Collections.sort(stus, new Comparator<PaperStu>() {
                @Override
                public int compare(PaperStu lhs, PaperStu rhs) {
                    return lhs.getScore() == rhs.getScore() ? 0 : lhs.getScore() > rhs.getScore() ? 1 : -1;
                }
            });
        }

        int count = 0;
        for (int i = 0; i < 5 && i < stus.size(); i++) {
            // Only the first five sorted entries are examined, and the top list drops zero scores;
            // e.g. scores 90, 0, 75 sort to 90, 75, 0 and show two students.
            if ((type == 0 && stus.get(i).getScore() > 0) || type == 1) {
                final PaperStu paperStu = stus.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.pap_stu_score_item, null);
                ImageView headIV = (ImageView) view.findViewById(R.id.head1);
                TextView nameTV = (TextView) view.findViewById(R.id.name1);
                TextView scoreTV = (TextView) view.findViewById(R.id.score1);
                // When the member is not found the row is still added, but with the layout's own
                // name, score and head image left unchanged.
                Member member = course.getMember(paperStu.getMemberId(), iApp.getEachDBManager());
                if (member != null && member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
                    // Head images are cached as memberHead/<data id>.<extension>, the extension
                    // coming from the head data's getData.
                    File file = new File(iApp.getUserDataPath()
                            + "/memberHead/" + member.getHeadData().getDataId()
                            + "." + member.getHeadData().getData());
                    if (file.exists()) {
                        Glide.with(iApp.getAppContext()).load(file)
                                .error(R.drawable.s_default_stu_icon).centerCrop()
                                .placeholder(R.drawable.s_default_stu_icon)
                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(headIV);
                    } else {
                        // Missing head files are fetched and shown once downloaded; until then the
                        // view shows whatever the layout provides.
                        downFile(file, member.getHeadData().getDataId(), headIV);
                    }
                } else if (member != null) {
                    headIV.setImageResource(R.drawable.s_default_stu_icon);
                }
                if (member != null) {
                    nameTV.setText(member.getTruename());
                    scoreTV.setText(paperStu.getScore() + "");
                }
                // Zero width with weight 1 gives each of the five slots an equal share of the row.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                view.setLayoutParams(params);
                stuLayout2.addView(view);
                count++;
            }
        }
        if (count == 0) {
            stuLayout2.setVisibility(View.GONE);
        } else {
            // Pads with empty weighted views up to five slots so two students still take two
            // fifths, not the whole row; e.g. count 2 adds three spacers.
            for (int i = count; i < 5; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                View view1 = new View(this);
                view1.setLayoutParams(params);
                stuLayout2.addView(view1);
            }
        }
    }

    /**
     * Styles the chart, with bottom category labels, a left axis starting at zero, no right axis
     * and a compact legend, then loads the values and starts a 1.5 s x and 2.5 s y animation.
     */
    public void setBarChart(BarChart mChart, List<String> xAxisValues, List<Float> yAxisValues, String label, float axisTextSize, Integer color) {
        mChart.getDescription().setEnabled(false);
        mChart.setPinchZoom(true);


        mChart.setMarker(new MPChartMarkerView(mChart.getContext(), R.layout.custom_marker_view));

        new StringAxisValueFormatter(xAxisValues) {


        };


        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // minimum axis-step (interval) is 1
        // Labels are looked up by bar index, so xAxisValues must hold one entry per value in
        // yAxisValues.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xAxisValues));
        xAxis.setTextSize(axisTextSize);
        // Forces one label per category, e.g. five labels for the five score bands.
        xAxis.setLabelCount(xAxisValues.size());
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Anchored at zero so bar heights compare as counts even when every band is large.
        leftAxis.setAxisMinimum(0f);

        mChart.getAxisRight().setEnabled(false);

        Legend l = mChart.getLegend();
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        l.setForm(Legend.LegendForm.SQUARE);
        // Form size 0 draws no colour square beside the legend label.
        l.setFormSize(0f);
        l.setTextSize(16);

        setBarChartData(mChart, yAxisValues, label, color);

        mChart.setExtraBottomOffset(10f);
        mChart.setExtraTopOffset(30f);

        // Pads the x range by half a bar on each side so the outer bars are not clipped.
        mChart.setFitBars(true);
        mChart.animateXY(1500, 2500);
    }

    /**
     * Each value becomes a bar at x = its index. A chart that already has a data set gets its
     * first set's values replaced and is told to refresh; otherwise a new single-set BarData is
     * built with the given label and colour.
     */
    private void setBarChartData(BarChart mChart, List<Float> yAxisValues, String label, Integer color) {

        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0, size = yAxisValues.size(); i < size; i++) {
            values.add(new BarEntry(i, yAxisValues.get(i)));
        }

        BarDataSet set1;

        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(values, label);
            // A null colour falls back to the app's bar colour resource.
            set1.setColor(null == color ? ContextCompat.getColor(mChart.getContext(), R.color.bar) : color);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // Bar width 0.9 of the one-unit x step leaves a small gap between neighbouring bars.
            data.setBarWidth(0.9f);
            data.setValueFormatter(new MyValueFormatter());
            mChart.setData(data);
        }


    }

    /**
     * Header for Act.current's status: 1 shows the close time or a close prompt, 3 the decryption
     * time or a prompt, 4 the ended icon, and any other status hides all three views. A course of
     * type 18001 hides them regardless of status.
     */
    private void initStatus() {
        if (course == null || course.getCourseType() != 18001) {
            if (Act.current.getStatus() == 1) {
                statusText.setText(getString(R.string.ongoing));
                // An end time of 0 or less means no scheduled close, so a prompt replaces the
                // date.
                if (Act.current.getEndTime() > 0) {
                    endTime.setText(getString(R.string.close_time) + ":"
                            + ymdhm.format(new Date(Act.current.getEndTime())));
                } else {
                    endTime.setText(getString(R.string.need_close));
                }
                closeBtn.setImageResource(R.drawable.close_act);
            } else if (Act.current.getStatus() == 3) {
                statusText.setText(getString(R.string.wait_decrypt));
                if (Act.current.getSecretTime() > 0) {
                    endTime.setText(getString(R.string.decrypt_time) + ":"
                            + ymdhm.format(new Date(Act.current.getSecretTime())));
                } else {
                    endTime.setText(getString(R.string.need_decrypt));
                }
                closeBtn.setImageResource(R.drawable.jiemi_act);
            } else if (Act.current.getStatus() == 4) {
                statusText.setVisibility(View.GONE);
                endTime.setVisibility(View.GONE);
                closeBtn.setImageResource(R.drawable.ended_act);
            } else {
                statusText.setVisibility(View.GONE);
                endTime.setVisibility(View.GONE);
                closeBtn.setVisibility(View.GONE);
            }
        } else {
            statusText.setVisibility(View.GONE);
            endTime.setVisibility(View.GONE);
            closeBtn.setVisibility(View.GONE);
        }
    }

    //添加act
    private void addContentView(final Content con) {
        // Builds one row for a question, with a type badge, title, reply count and either time
        // spent (type 24000) or average score, and installs the tap handler that opens the
        // matching screen.
        String value = "";
        String subName = "";
        final View view = LayoutInflater.from(this).inflate(R.layout.act_item, null, false);
        TextView type = (TextView) view.findViewById(R.id.type);
        TextView content = (TextView) view.findViewById(R.id.title);
        ImageView markIv = (ImageView) view.findViewById(R.id.mark_iv);
        TextView sub1TV = (TextView) view.findViewById(R.id.mark_tv);
        ImageView sub2IV = (ImageView) view.findViewById(R.id.sub_read_iv);
        TextView sub2TV = (TextView) view.findViewById(R.id.sub_read_tv);
        ImageView sub3IV = (ImageView) view.findViewById(R.id.time_ave_iv);
        TextView sub3TV = (TextView) view.findViewById(R.id.time_ave_tv);
        TextView status = (TextView) view.findViewById(R.id.status);
        ImageView pushIv = (ImageView) view.findViewById(R.id.push_iv);

        if (Utils.isNoEmpty(con.getContentName())) {
            // Only the first line break is removed, e.g. "Q1\nText\nMore" becomes "Q1Text\nMore".
            value = con.getContentName().replaceFirst("\n", "");
        }
        if (con != null && con.getType() == 24000) {
            subName = getString(R.string.data);
            type.setBackgroundResource(R.drawable.act_type_data);
            type.setTextColor(Color.parseColor("#75EE83"));
            // Type 24000 keeps the data badge unless the mime type is 4 or 5, which switches it to
            // the video badge.
            if (con.getData().getMimeType() == 5
                    || con.getData().getMimeType() == 4) {
                subName = getString(R.string.video);
                type.setBackgroundResource(R.drawable.act_type_video);
                type.setTextColor(Color.parseColor("#77C4FA"));
            }
            sub2IV.setImageResource(R.drawable.read_num);
            // Shown as replies over the course's study count, e.g. "12/30" followed by the people
            // string.
            sub2TV.setText(con.getReplyCnt() + "/" + course.getStudyCnt() + getString(R.string.people));

            sub3IV.setImageResource(R.drawable.use_time_icon);
            // Use time in ms becomes seconds and picks the largest unit below its limit, e.g.
            // 90000 ms is 90 s, shown as "1.50m"; the ".00" pattern prints values under 1 without
            // a leading zero, such as ".50s".
            float times = con.getUseTime() / 1000f;
            String time = "0.00m";
            if (times > 0) {
                if (times < 60) {
                    time = new DecimalFormat(".00").format(times) + "s";
                } else if (times < 3600) {
                    time = new DecimalFormat(".00").format(times / 60) + "m";
                } else if (times < 24 * 3600) {
                    time = new DecimalFormat(".00").format(times / 3600) + "h";
                } else {
                    time = new DecimalFormat(".00").format(times / (24 * 3600)) + "d";
                }
            }
            sub3TV.setText(time);
        } else {
            type.setBackgroundResource(R.drawable.act_type_option);
            type.setTextColor(Color.parseColor("#EE737F"));
            if (con.getType() == 24007) {
                subName = getString(R.string.debate);
            } else if (con.getType() == 24002) {
                subName = getString(R.string.reply);
            } else if (con.getType() == 24001) {
                // For type 24001 a zero score selects the wj label, otherwise allowMult 1 selects
                // the multiple-choice label and any other value the single-choice one.
                if (con.getScore() == 0) {
                    subName = getString(R.string.wj);
                } else {
                    if (con.getAllowMult() == 1) {
                        subName = getString(R.string.mult);
                    } else {
                        subName = getString(R.string.only);
                    }
                }
            }
            sub2IV.setImageResource(R.drawable.subed_icon);
            sub2TV.setText(con.getReplyCnt() + "/" + course.getStudyCnt() + getString(R.string.people));

            sub3IV.setImageResource(R.drawable.average_icon);
            // A blank average shows "0.00", e.g. "0.00/10" followed by the score string.
            sub3TV.setText((Utils.isNoEmpty(con.getAverage()) ? con.getAverage() : "0.00")
                    + "/" + con.getScore() + getString(R.string.score));
            markIv.setImageResource(R.drawable.no_mark_icon);
            sub1TV.setText(con.getMarkCnt() + "");
        }

        // Type 24001 rows hide the mark icon and count set just above.
        if (con.getType() == 24001) {
            markIv.setVisibility(View.GONE);
            sub1TV.setVisibility(View.GONE);
        } else {
            markIv.setVisibility(View.VISIBLE);
            sub1TV.setVisibility(View.VISIBLE);
        }

        type.setText(subName);
        content.setText(value);
        status.setVisibility(View.GONE);
        pushIv.setVisibility(View.GONE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped item becomes Act.current's content for the screen being started.
                // onResume restores the paper afterwards; a tap that opens no screen restores it
                // at once.
                Act.current.setContent(con);
                // Type 24007 opens the group chat screen and 24006 the task screen in mark mode;
                // every other type goes through the checks below.
                if (Act.current.getContent().getType() == 24007) {
                    Intent intent = new Intent(PaperCountActivity.this, GroupActChatActivity.class);
                    startActivity(intent);
                } else if (Act.current.getContent().getType() == 24006) {
                    Intent intent = new Intent(PaperCountActivity.this, TaskActivity.class);
                    intent.putExtra("type", "mark");
                    startActivity(intent);
                } else {
                    Intent intent = null;
                    if (Act.current.getContent().getType() == 24000
                            && Act.current.getContent().getData().getMimeType() == 3) {
                        String suffix = Act.current.getContent().getData().getData();
                        File file = new File(iApp.getUserDataPath() + "/" + course.getCourseId()
                                + "/actFile" + "/" + Act.current.getContent().getData().getDataId() + "." + suffix);
                        if (file.exists()) {
                            long size = file.length();
                            // A recorded length of 0 opens any existing file regardless of size;
                            // otherwise the local size must reach the recorded length, e.g. 500
                            // bytes against 800 is incomplete.
                            if (Act.current.getContent().getData().getDataLen() == 0) {
                                intent = new Intent(PaperCountActivity.this, FileDataActActivity.class);
                            } else if (size >= Act.current.getContent().getData().getDataLen()) {
                                intent = new Intent(PaperCountActivity.this, FileDataActActivity.class);
                            } else if (Act.current.getContent().isDown()) {
                                ToastUtils.showShortToast(getString(R.string.data_downing));
                                Act.current.setContent(PaperCountActivity.this.content);
                                return;
                            } else {
                                // An incomplete file with no download running is deleted and
                                // fetched again; the down flag is set first and cleared by
                                // downFile's callbacks on success or failure.
                                file.delete();
                                Toast.makeText(PaperCountActivity.this, getString(R.string.data_no_down), Toast.LENGTH_SHORT).show();
                                Act.current.getContent().setDown(true);
                                downFile(file, Act.current.getContent());
                                Act.current.setContent(PaperCountActivity.this.content);
                                return;
                            }
                        } else if (Act.current.getContent().isDown()) {
                            Toast.makeText(PaperCountActivity.this, getString(R.string.data_downing), Toast.LENGTH_SHORT).show();
                            Act.current.setContent(PaperCountActivity.this.content);
                            return;
                        } else {
                            Toast.makeText(PaperCountActivity.this, getString(R.string.data_no_down), Toast.LENGTH_SHORT).show();
                            Act.current.getContent().setDown(true);
                            downFile(file, Act.current.getContent());
                            Act.current.setContent(PaperCountActivity.this.content);
                            return;
                        }
                    } else {
                        // Types 24003 and 24012 open the paper screen even while a download is
                        // flagged; the other types are blocked by the flag first.
                        if (Act.current.getContent().getType() == 24003
                                || Act.current.getContent().getType() == 24012) {
                            intent = new Intent(PaperCountActivity.this, PaperActivity.class);
                        } else if (Act.current.getContent().isDown()) {
                            ToastUtils.showShortToast(getString(R.string.data_downing));
                            Act.current.setContent(PaperCountActivity.this.content);
                            return;
                        } else if (Act.current.getContent().getType() == 24001) {
                            intent = new Intent(PaperCountActivity.this, OptionActActivity.class);
                        } else if (Act.current.getContent().getType() == 24002) {
                            intent = new Intent(PaperCountActivity.this, ReplyActActivity.class);
                        } else {
                            intent = new Intent(PaperCountActivity.this, DataActActivity.class);
                        }
                        // Every screen reached through this branch receives "mark" as its type
                        // extra.
                        intent.putExtra("type", "mark");
                    }
                    // Reached only with a non-null intent, since every path above either assigns
                    // one or returns.
                    startActivity(intent);
                }
            }
        });
        actLayout2.addView(view);
    }

    //下载头像
    private void downFile(final File file, long headId, final ImageView iv) {
        // Sends a download request for the head image id and writes it to file; on success the
        // image is loaded into iv, and on failure nothing changes.
        HashMap<String, Object> htDownLogo = Utils.centerToBytes(200002,
                CommunalProto.FileDownload.newBuilder().setId(headId).build().toByteArray());

        MyHttpUtils.getInstance().downFile(iApp, htDownLogo, file, new MyHttpUtils.OnCenterFileListener() {

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Disk caching is off so Glide reads the newly written file rather than a
                        // cached earlier copy.
                        Glide.with(iApp.getAppContext()).load(file)
                                .error(R.drawable.s_default_stu_icon).placeholder(R.drawable.s_default_stu_icon)
                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(iv);
                    }
                });

            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Downloads the content's data file to the given path. Both outcomes clear the content's down
     * flag so a later tap can retry, and a failure also deletes the partial file so its size check
     * cannot pass.
     */
    private void downFile(final File file, final Content home) {
        HashMap<String, Object> hashMap = Utils.centerToBytes(200002,
                CommunalProto.FileDownload.newBuilder().setId(home.getData().getDataId()).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, hashMap, file, new MyHttpUtils.OnCenterFileListener() {

            @Override
            public void onSuccess() {
                home.setDown(false);
            }

            @Override
            public void onFailed() {
                file.delete();
                home.setDown(false);
            }
        });
    }
}
