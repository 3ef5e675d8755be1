/*
 * Shows a course's acts in two switchable tabs: a date-grouped expandable list of acts, and a
 * chapter tree of draft acts and contents that can be started from here. Data comes from the local
 * database through the shared Course.current and is refreshed by a chain started in onResume:
 * initPlan until it once succeeds, then getChapters, syncAct, syncContent and syncActStatis. The
 * last three repeat while a reply holds 100 or more entries, and the chain ends by refreshing both
 * tabs and calling getVideos. initData groups acts into titles for actAdapter, and initData2
 * builds the nodes tree for actAdapter2. refreshData and refreshData2 narrow the two tabs by the
 * filter values lessonType and lessonType2 and by the search texts. Taps set the shared
 * Act.current before opening a screen for the content type, and long presses clear downloaded
 * files.
 */
package cn.cyronex.iatt3.course;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import cn.cyronex.iatt3.course.adapter.OnlineActAdapter;
import cn.cyronex.iatt3.course.adapter.UnderActAdapter;
import cn.cyronex.iatt3.course.bean.ActTitle;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.course.bean.DataEvent;
import cn.cyronex.iatt3.course.bean.LessonVideo;
import cn.cyronex.iatt3.course.bean.Node;
import cn.cyronex.iatt3.course.callback.BackCallBack;
import cn.cyronex.iatt3.course.callback.DeleteCallBack;
import cn.cyronex.iatt3.course.view.MyExpandableListView;
import cn.cyronex.iatt3.course.view.StrokeTextView;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.RecordedBroadcastModPb.RecodedBroadcastListFindReq;
import cn.cyronex.iatt3.proto.RecordedBroadcastModPb.RecodedBroadcastListFindRes;
import cn.cyronex.iatt3.proto.RecordedBroadcastModPb.RecodedBroadcastPb;
import cn.cyronex.iatt3.proto.TeacherProto.TChapterPb;
import cn.cyronex.iatt3.proto.TeacherProto.TGetCourseChapterReq;
import cn.cyronex.iatt3.proto.TeacherProto.TGetCourseChapterRes;
import cn.cyronex.iatt3.proto.TeacherProto.TInitCoursePlanReq;
import cn.cyronex.iatt3.proto.TeacherProto.TInitCoursePlanRes;
import cn.cyronex.iatt3.proto.TeacherProto.TOptActReq;
import cn.cyronex.iatt3.proto.TeacherProto.TOptActRes;
import cn.cyronex.iatt3.proto.TeacherProto.TOptType;
import cn.cyronex.iatt3.proto.TeacherProto.TSyncActReq;
import cn.cyronex.iatt3.proto.TeacherProto.TSyncActRes;
import cn.cyronex.iatt3.proto.TeacherProto.TSyncActStatisReq;
import cn.cyronex.iatt3.proto.TeacherProto.TSyncActStatisRes;
import cn.cyronex.iatt3.proto.TeacherProto.TSyncContentReq;
import cn.cyronex.iatt3.proto.TeacherProto.TSyncContentRes;
import cn.cyronex.iatt3.proto.TeacherProto.TUnderActOp;
import cn.cyronex.iatt3.proto.TeacherProto.TUnderActOpReq;
import cn.cyronex.iatt3.proto.TeacherProto.TUnderActOpRes;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.previewlibrary.ZoomMediaLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lint's NewApi check is suppressed for the whole class. Among the calls it covers is
 * View.setOnScrollChangeListener in onCreate, which the platform added in API level 23.
 */
@SuppressLint("NewApi")
public class UnderActActivity extends BaseActivity {

    /**
     * Outer scroller of the page. onCreate watches its scroll offset to swap between the large
     * header, topLayout2, and the compact bar, topLayout1.
     */
    @InjectView(R.id.scroll_view1)
    ScrollView scrollView;
    @InjectView(R.id.img_back11)
    ImageView backImage1;
    @InjectView(R.id.course_name12)
    TextView courseNameText1;
    /**
     * Compact top bar. The scroll listener shows it and hides backImage3 together, and reverses
     * both when scrolling back up.
     */
    @InjectView(R.id.top_layout12)
    RelativeLayout topLayout1;

    @InjectView(R.id.img_back12)
    ImageView backImage2;
    /**
     * Container of the dated act list. It and actLayout2 are switched as a pair by the act and
     * beike clicks, by the type 3 start and by onActivityResult, so only one of them is visible.
     */
    @InjectView(R.id.act_layout1)
    RelativeLayout actLayout1;
    @InjectView(R.id.img_back2)
    ImageView backImage3;
    @InjectView(R.id.course_name2)
    TextView courseNameText2;
    /**
     * Search box of the draft tab. Its watcher stores the whole text in seaData2 and refreshes the
     * tree on every change.
     */
    @InjectView(R.id.search_exid2)
    EditText searchEdit2;
    @InjectView(R.id.search_btn2)
    ImageView searchButton2;

    /**
     * Tab row of the draft tab, driven by lessonType2. allTab2 turns blue only when the unfiltered
     * path of refreshData2 runs.
     */
    @InjectView(R.id.all2)
    TextView allTab2;
    @InjectView(R.id.lesson_tv2)
    TextView lessonTab2;
    @InjectView(R.id.lesson_iv2)
    ImageView lessonIcon2;
    @InjectView(R.id.lesson2)
    LinearLayout lessonFilter2;
    @InjectView(R.id.type_tv2)
    TextView typeTab2;
    @InjectView(R.id.type2)
    LinearLayout typeFilter2;

    /**
     * Flat list that shows the chapter tree of the draft tab through actAdapter2. initData2
     * creates that adapter on its first run.
     */
    @InjectView(R.id.act_listview2)
    ListView actListView2;
    @InjectView(R.id.act_layout2)
    LinearLayout actLayout2;

    /**
     * Bottom switch row. actRow returns to the dated list, beikeRow switches to the draft tree and
     * detailRow opens the course detail. The beike text and icon are hidden while the draft tab is
     * shown.
     */
    @InjectView(R.id.aci_iv)
    ImageView actIcon;
    @InjectView(R.id.act_tv)
    TextView actTextView;
    @InjectView(R.id.act)
    RelativeLayout actRow;
    @InjectView(R.id.beike_iv)
    ImageView beikeIcon;
    @InjectView(R.id.beike_tv)
    TextView beikeTextView;
    @InjectView(R.id.btm_line)
    View bottomLine;
    @InjectView(R.id.beike)
    RelativeLayout beikeRow;
    @InjectView(R.id.detail_iv)
    ImageView detailIcon;
    @InjectView(R.id.detail_tv)
    TextView detailTextView;
    @InjectView(R.id.detail)
    RelativeLayout detailRow;
    @InjectView(R.id.btm_layout)
    LinearLayout bottomLayout;
    /**
     * Entry to the create-act popup. It is made visible when the draft tab is shown and hidden
     * when the dated list returns.
     */
    @InjectView(R.id.add_act)
    TextView addActText;

    /**
     * Statistics and member icons, one pair in each header. Both icons of a kind lead to the same
     * screen in onViewClicked.
     */
    @InjectView(R.id.tongji_icon)
    ImageView tongjiIcon1;
    @InjectView(R.id.member_icon)
    ImageView memberIcon1;
    @InjectView(R.id.tongji_icon2)
    ImageView tongjiIcon2;
    @InjectView(R.id.member_icon2)
    ImageView memberIcon2;
    /**
     * statNum1 shows started lessons over all lessons and is computed once in onCreate. statNum2
     * shows the course's study count.
     */
    @InjectView(R.id.num1)
    StrokeTextView statNum1;
    @InjectView(R.id.num2)
    StrokeTextView statNum2;
    /**
     * Shown in onCreate only when chapters were never synced. It is hidden by the failure handlers
     * and by each sync step's completion.
     */
    @InjectView(R.id.pb)
    ProgressBar progressBar;
    /**
     * Adapter of the dated list. After each rebuild it is handed titles, cast to ArrayList, so
     * titles must stay an ArrayList.
     */
    private UnderActAdapter actAdapter;
    /**
     * Adapter of the chapter tree. The first initData2 run creates it; later runs reuse it through
     * refreshData and notifyDataSetChanged.
     */
    private OnlineActAdapter actAdapter2;
    /**
     * Full dated act list, loaded from the database by init and reloaded by getVideos. refreshData
     * copies from it and does nothing while it is null.
     */
    private List<Act> acts;
    /**
     * Scratch copy of acts that refreshData filters in place, so removing entries never shrinks
     * acts itself.
     */
    private List<Act> acts1;
    /**
     * Scratch list of draft acts plus draft contents. refreshData2 refills and filters it on each
     * filtered refresh.
     */
    private List<Act> acts2;
    /**
     * Restore dialog, kept in a field so its own callbacks can dismiss it. Each click that needs
     * one replaces it.
     */
    private Dialog backDialog;
    /**
     * User data root captured in onCreate. The per-course actFile folder is created under it.
     */
    private String coursePath;
    /**
     * Delete dialog of the long-press handler, kept in a field for the same reason as backDialog.
     */
    private Dialog delDialog;
    private IatApplication iApp;
    /**
     * Set once the plan request succeeds. Until then onResume calls initPlan instead of
     * getChapters, so a failed attempt is retried on the next resume.
     */
    private boolean initplan;
    @InjectView(R.id.course_bg1)
    ImageView courseBgImage;
    @InjectView(R.id.course_name11)
    StrokeTextView courseNameStroke1;
    /**
     * Chapter tree of the draft tab. initData2 creates it once and afterwards edits it in place,
     * and it hands the list to actAdapter2 only when constructing the adapter.
     */
    private List<Node> nodes;
    @InjectView(R.id.top_layout11)
    RelativeLayout topLayout2;

    @InjectView(R.id.search_exid1)
    EditText searchEdit1;
    /**
     * Create-act popup. It is a field so that the option listeners, which are built before it
     * exists, can dismiss it when tapped.
     */
    private PopupWindow popupWindow;

    @InjectView(R.id.search_btn1)
    ImageView searchButton1;
    @InjectView(R.id.all1)
    TextView allTab1;
    @InjectView(R.id.lesson_tv1)
    TextView lessonTab1;
    /**
     * Current search text of the dated list. It is passed to refreshData on every refresh, so
     * filter and search combine.
     */
    private String seaData;
    /**
     * Current search text of the draft tab, used by refreshData2 in the same way.
     */
    private String seaData2;
    @InjectView(R.id.lesson_iv1)
    ImageView lessonIcon1;
    /**
     * Date groups of the dated list, cleared and refilled in place by initData. It is the same
     * ArrayList given to actAdapter, and group positions from click callbacks index into it.
     */
    private List<ActTitle> titles;
    @InjectView(R.id.lesson1)
    LinearLayout lessonFilter1;
    @InjectView(R.id.type_tv1)
    TextView typeTab1;
    @InjectView(R.id.type1)
    LinearLayout typeFilter1;
    @InjectView(R.id.head1)
    LinearLayout headLayout1;
    @InjectView(R.id.act_listview1)
    MyExpandableListView actExpandList1;
    @InjectView(R.id.empty_view1)
    LinearLayout emptyView1;
    /**
     * Filter of the dated list. Value 1 shows all acts; values 2 to 7 select the branches in
     * refreshData and the labels set by showLessonPop's dismiss listener.
     */
    private int lessonType = 1;
    /**
     * Filter of the draft tab. showLessonPop2 sets it from 1 to 5, and the all2 tab resets it to
     * 1.
     */
    private int lessonType2 = 1;


    /**
     * Starts a draft after the user confirms in pushDialog. An act with a real id is started
     * through request 801049 with TT_START. A chapter content with act id "0" goes through request
     * 801078 with its chapter id, content id and status 1. If an id does not parse as a long, the
     * stack trace is printed and nothing is sent or shown.
     */
    private void PushAct(Act act) {
        // Any act id other than "0" starts an existing act; "0" takes the chapter-content request
        // in the else branch.
        if (!act.getActId().equals("0")) {
            TOptActReq.Builder req = TOptActReq.newBuilder();
            long actId=0;
            try {
                actId = Long.parseLong(act.getActId());
            }catch (Exception e){
                e.printStackTrace();
            return;
            }
            req.setActId(actId);
            req.setOptType(TOptType.TT_START);
            // Utils.centerToBytes wraps the serialized request with its request code. MyHttpUtils
            // sends it and parses the reply as TOptActRes.
            HashMap<String, Object> map = Utils.centerToBytes(801049, req.build().toByteArray());
            MyHttpUtils.getInstance().request(iApp, map, TOptActRes.class, new MyHttpUtils.OnDataListener<TOptActRes>() {
                @Override
                public void onFailed(int errorType) {
                    ToastUtils.showShortToast(getString(R.string.push_fail));
                }

                @Override
                public void onSuccess(final TOptActRes res) {
                    // On success the act leaves the in-memory draft list, which List.remove
                    // matches by equals. syncAct then fetches act changes since the last act sync,
                    // and refreshData2 rebuilds the draft tree.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Course.current.getDraftActs(iApp.getEachDBManager()).remove(act);
                            syncAct();
                            refreshData2(seaData2);
                            ToastUtils.showShortToast(getString(R.string.push_succ));
                        }
                    });
                }
            });
        } else {
            TUnderActOpReq.Builder req = TUnderActOpReq.newBuilder();
            TUnderActOp.Builder op = TUnderActOp.newBuilder();
            op.setChapterId(act.getChapterId());
            long contentId=0;
            try {
                contentId=Long.parseLong(act.getContent().getContentId());
                // The course id is parsed inside the same try, so a non-numeric course id also
                // aborts before any request is sent.
                req.setCourseId(Long.parseLong(Course.current.getCourseId()));
            }catch (Exception e){
                e.printStackTrace();
                return;
            }

            op.setContentId(contentId);
            op.setStatusId(1);
            req.addOps(op.build());
            HashMap<String, Object> map = Utils.centerToBytes(801078, req.build().toByteArray());
            MyHttpUtils.getInstance().request(iApp, map, TUnderActOpRes.class, new MyHttpUtils.OnDataListener<TUnderActOpRes>() {
                @Override
                public void onFailed(int errorType) {
                    ToastUtils.showShortToast(getString(R.string.push_fail));
                }

                @Override
                public void onSuccess(final TUnderActOpRes res) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reloading chapters restarts the whole chain of chapters, acts,
                            // contents and statistics, whose end refreshes both tabs.
                            getChapters();
                            ToastUtils.showShortToast(getString(R.string.push_succ));
                        }
                    });
                }
            });
        }
    }

    /**
     * Downloads the content's file into file through request 200002, keyed by its data id. The
     * caller sets the content's down flag before calling, and both outcomes clear it, so a later
     * tap re-checks the file length instead of reporting a download in progress. No message is
     * shown on either outcome.
     */
    private void downFile(final File file, final Content content){
        CommunalProto.FileDownload.Builder builder= CommunalProto.FileDownload.newBuilder();
        builder.setId(content.getData().getDataId());
        HashMap<String,Object> map=Utils.centerToBytes(200002,builder.build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, map, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onFailed() {
              content.setDown(false);
            }

            @Override
            public void onSuccess() {
              content.setDown(false);
            }
        });
    }
    /**
     * Fetches chapters changed since the stored chapter sync time, merges them in initChapter and
     * then starts syncAct, so every later step runs after the chapter list is merged. On failure a
     * toast is shown, the spinner is hidden and the chain stops.
     */
    private void getChapters() {

        TGetCourseChapterReq.Builder builder = TGetCourseChapterReq.newBuilder();
        long courseInt = 0;
        try {
            courseInt = Long.parseLong(Course.current.getCourseId());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        builder.setCourseId(courseInt);
        // The request is incremental: only chapters changed after this time come back, and
        // initChapter stores the new time from the reply.
        builder.setLastSyncTime(Course.current.getChapterLastTime());
        HashMap<String, Object> map = Utils.centerToBytes(801046, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TGetCourseChapterRes.class, new MyHttpUtils.OnDataListener<TGetCourseChapterRes>() {
            @Override
            public void onFailed(int errorType) {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onSuccess(TGetCourseChapterRes res) {
                // Called directly in the callback, not posted to the UI thread. If initChapter
                // throws, syncAct is not reached.
                initChapter(res);
                syncAct();

            }
        });
    }

    /**
     * Counts lessons whose start time is above zero. For lessons with start times 0, 7 and 9 it
     * returns 2; an empty list returns 0.
     */
    private int getStartLessonNum(List<Lesson> lessonList) {
        int sum = 0;
        if (lessonList.size() > 0) {
            for (int i = 0; i < lessonList.size(); i++) {
                if (lessonList.get(i).getStartTime() > 0)
                    sum += 1;
            }
        }
        return sum;
    }

    /**
     * Last step of the chain. It asks request 1220001 for this course's recorded videos changed
     * since the stored video time, using the fixed type and role values below. Failures are
     * ignored. initVideos stores new videos and flags their lessons. Only if the reply carried any
     * video is the dated list reloaded, so lesson headers pick up the video flag through initData.
     */
    private void getVideos() {

        RecodedBroadcastListFindReq.Builder builder = RecodedBroadcastListFindReq.newBuilder();
        long courseInt = 0;
        try {
            courseInt = Long.parseLong(Course.current.getCourseId());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        builder.addCourseId(courseInt);
        builder.addType(52300).setRoleId(6);
        builder.setLastUpdateTime(Course.current.getVideoLastTime());
        HashMap<String, Object> map = Utils.centerToBytes(1220001, builder.build().toByteArray());

        MyHttpUtils.getInstance().request(iApp, map, RecodedBroadcastListFindRes.class, new MyHttpUtils.OnDataListener<RecodedBroadcastListFindRes>() {
            @Override
            public void onFailed(int errorType) {
            }

            @Override
            public void onSuccess(final RecodedBroadcastListFindRes res) {
                initVideos(res);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (res.getDataCount() > 0) {
                            // Reloaded on the UI thread here, unlike init, which reads the
                            // database on the executor.
                            acts = Course.current.getActs(iApp.getEachDBManager(), true,true);
                            refreshData(seaData);

                        }
                    }
                });
            }
        });

    }

    /**
     * Loads the dated act list and the members on the executor, then binds the result and expands
     * the newest date group on the UI thread. The draft tree is built on the UI thread through
     * initData2. If the executor is null, neither load runs.
     */
    private void init() {

        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Reads the database off the UI thread. The result of getMembers is not used here.
                acts = Course.current.getActs(iApp.getEachDBManager(), true,true);
                Course.current.getMembers(iApp.getEachDBManager());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData(acts);
                        // titles is the ArrayList created in onCreate, so the raw cast holds.
                        actAdapter.setActList((ArrayList) titles);
                        if (actAdapter.getGroupCount() > 0) {
                            // Expands the last group, which is the one built from the last acts in
                            // list order.
                            actExpandList1.expandGroup(actAdapter.getGroupCount() - 1);
                        }
                        System.out.println("***********************t3");
                    }
                });
            }
        };
        if(IatApplication.executorService!=null){
            IatApplication.executorService.execute(r);
        }
         // Called from onCreate on the UI thread, so initData2's runOnUiThread builds the draft
         // tree at once while the dated list still loads on the executor.
         initData2(Course.current.getDraftActs(iApp.getEachDBManager()),Course.current.getDraftContents(iApp.getEachDBManager()),false);



    }

    /**
     * Merges a chapter response into the course's cached chapter list and the database in one
     * transaction, so a failure part way leaves the database unchanged. Status 5 writes status 5 to
     * a known chapter's row (getChapters skips it) and removes it from the list; an unknown status-5
     * chapter is never saved.
     */
    private void initChapter(TGetCourseChapterRes res) {
        // Locks on the application object, the same monitor that syncAct, syncContent,
        // syncActStatis and initVideos hold while writing course data, so those merges do not
        // interleave.
        synchronized (iApp) {
            if (res != null) {
                if (res.getChatpersCount() > 0) {
                    iApp.getEachDBManager().getWritableDatabase().beginTransaction();
                    try {
                        for (int i = 0; i < res.getChatpersCount(); i++) {
                            TChapterPb chapterPb = res.getChatpers(i);
                            ChapterBean chapter = new ChapterBean(chapterPb, Course.current.getCourseId());
                            // contains and remove rely on ChapterBean.equals, while the update
                            // loops below find the cached entry by chapter id.
                            if (Course.current.getChapters(iApp.getEachDBManager()).contains(chapter)) {
                                if (chapter.getStatus() == 5) {
                                    for (int j = 0; j < Course.current.getChapters(iApp.getEachDBManager()).size(); j++) {
                                        if (Course.current.getChapters(iApp.getEachDBManager()).get(j).getChapterId() == chapter.getChapterId()) {
                                            Course.current.getChapters(iApp.getEachDBManager()).get(j).update(chapter, iApp.getEachDBManager());
                                            break;
                                        }
                                    }
                                    Course.current.getChapters(iApp.getEachDBManager()).remove(chapter);
                                } else {
                                    for (int j = 0; j < Course.current.getChapters(iApp.getEachDBManager()).size(); j++) {
                                        if (Course.current.getChapters(iApp.getEachDBManager()).get(j).getChapterId() == chapter.getChapterId()) {
                                            Course.current.getChapters(iApp.getEachDBManager()).get(j).update(chapter, iApp.getEachDBManager());
                                            break;
                                        }
                                    }

                                }
                                // Known chapters skip the insert below whatever their status.
                                continue;
                            }
                            if (chapter.getStatus() == 5) {
                                continue;
                            }
                            chapter.save(iApp.getEachDBManager());
                            Course.current.getChapters(iApp.getEachDBManager()).add(chapter);
                        }
                        iApp.getEachDBManager().getWritableDatabase().setTransactionSuccessful();
                    } catch (Exception ex) {
                        // The exception leaves the method after endTransaction, so in getChapters
                        // the call to syncAct is skipped.
                        throw ex;
                    } finally {
                        iApp.getEachDBManager().getWritableDatabase().endTransaction();
                    }

                }
                // Stored even when the reply lists no chapters, and outside the transaction.
                Course.current.setChapterLastTime(iApp.getEachDBManager(), res.getLastSyncTime());
            }
        }
    }

    /**
     * Builds the date-grouped list the expandable view shows, clearing and refilling the shared
     * titles list in place. Only the last title is compared with each act, so acts must arrive
     * ordered by date; an act whose date differs from the previous one opens a new title even if
     * an earlier title has the same date. The method is synchronized; init and the UI-thread
     * refreshes both call it on the UI thread.
     */
    private synchronized void initData(List<Act> acts) {
        // SimpleDateFormat uses the default time zone, so a fallback date is the device-local day
        // of the timestamp.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        titles.clear();
        for (int i = 0; i < acts.size(); i++) {
            Act act = acts.get(i);
            String date = act.getDate();
            // An act with no date gets one, and it is written back with setDate so later rebuilds
            // skip this lookup.
            if (date == null) {

                // A lesson's own date is used only for an act whose lesson id is non-empty and not
                // "0", and whose course id is not "0".
                if (Utils.isNoEmpty(act.getLessonId()) && !act.getLessonId().equals("0") && !act.getCourseId().equals("0")) {
                    Lesson lesson = Course.current.getLesson(act.getLessonId(), iApp.getEachDBManager());
                    if (lesson != null && lesson.getDate() != null) {
                        act.setDate(lesson.getDate());
                        date = lesson.getDate();

                    } else {
                        // Fallback is the start time when positive, else the push time, formatted
                        // as yyyy-MM-dd. An act with start time 0 is filed under the day of its
                        // push time.
                        long pushL = 0;
                        if (act.getStartTime() > 0) {
                            pushL = act.getStartTime();
                        } else {
                            pushL = act.getPushTime();
                        }

                        date = format.format(new Date(pushL));
                        act.setDate(date);
                    }
                } else {
                    long pushL = 0;
                    if (act.getStartTime() > 0) {
                        pushL = act.getStartTime();
                    } else {
                        pushL = act.getPushTime();
                    }
                    date = format.format(new Date(pushL));
                    act.setDate(date);
                }

            }
            // Within a date group the acts list is flat: header acts open runs, and the test below
            // decides whether this act joins the run of the group's last entry or opens a new run.
            if (date != null && titles.size() > 0 && titles.get(titles.size() - 1).getDate().equals(date)) {

                ActTitle title = titles.get(titles.size() - 1);
                List<Act> titleActs = title.getActs();
                Act lastAct = titleActs.get(titleActs.size() - 1);
                // An act joins the current run in three cases: both acts are type 20001; it is
                // type 20000 and the last act is 20000 or PICNOTE of the same lesson; or it is
                // PICNOTE after a 20000 of the same lesson. For example, a 20000 act of lesson L,
                // then a PICNOTE of L, then a 20001 act give [header L, 20000, PICNOTE, header
                // 20001, 20001].
                if ((act.getActType() == 20001 && lastAct.getActType() == act.getActType()) || (act.getActType() == 20000 && (lastAct.getActType() == act.getActType() || lastAct.getActType() == Utils.PICNOTE) && act.getLessonId().equals(lastAct.getLessonId())) || (act.getActType() == Utils.PICNOTE && lastAct.getActType() == 20000 && act.getLessonId().equals(lastAct.getLessonId()))) {
                    titleActs.add(act);
                    // A title is marked as soon as one of its acts has content with readed equal
                    // to 0. The flag is not cleared here.
                    if (act.getContent() != null && act.getContent().getReaded() == 0 && !title.isRead()) {
                        title.setRead(true);
                    }
                } else {
                    // A 20001 run starts with a bare header act that has no lesson.
                    if (act.getActType() == 20001) {
                        Act headerAct = new Act(act.getActType(), null, 0, 0L);
                        titleActs.add(headerAct);
                        titleActs.add(act);
                    } else {
                        // For a VIDEO act only its lesson's header, flagged as having video, is
                        // added; the VIDEO act itself is not listed. If the lesson is not found,
                        // nothing is added.
                        if (act.getActType() == Utils.VIDEO) {
                            Lesson lesson = Course.current.getLesson(act.getLessonId(), iApp.getEachDBManager());
                            if (lesson != null) {
                                Act headerAct = new Act(20000, lesson, lesson.getStaNum(), lesson.getRoomId());
                                headerAct.setHaveVideo(true);
                                titleActs.add(headerAct);
                            }

                        } else {
                            // Other acts get a lesson header when the lesson exists, carrying the
                            // lesson's video flag, and then the act itself.
                            Lesson lesson = Course.current.getLesson(act.getLessonId(), iApp.getEachDBManager());
                            if (lesson != null) {
                                Act headerAct = new Act(20000, lesson, lesson.getStaNum(), lesson.getRoomId());
                                if (lesson.isHaveVideo()) {
                                    headerAct.setHaveVideo(true);
                                }
                                titleActs.add(headerAct);
                            }
                            titleActs.add(act);
                        }

                    }
                    if (act.getContent() != null && act.getContent().getReaded() == 0 && !title.isRead()) {
                        title.setRead(true);
                    }
                }


            } else {
                // Starts a new date group. Its week label comes from Utils.getWeekday.
                ActTitle actTitle = new ActTitle();
                actTitle.setDate(date);
                String week = Utils.getWeekday(date);
                // Maps each weekday label returned by Utils.getWeekday onto its string resource.
                // Any other value leaves the week unset.
                if (week.equals("周一")) {
                    week = getString(R.string.mon);
                } else if (week.equals("周二")) {
                    week = getString(R.string.tues);
                } else if (week.equals("周三")) {
                    week = getString(R.string.wed);
                } else if (week.equals("周四")) {
                    week = getString(R.string.thur);
                } else if (week.equals("周五")) {
                    week = getString(R.string.fri);
                } else if (week.equals("周六")) {
                    week = getString(R.string.sta);
                } else if (week.equals("周日")) {
                    week = getString(R.string.sun);
                } else {
                    week = null;
                }
                if (week != null) {
                    actTitle.setWeek(week);
                }
                // This repeats the header logic of the continuation branch above, so a change to
                // run headers must be made in both places.
                List<Act> titleActs = new ArrayList<>();
                if (act.getActType() == 20001) {
                    Act headerAct = new Act(act.getActType(), null, 0, 0L);
                    titleActs.add(headerAct);
                    titleActs.add(act);
                } else {
                    if (act.getActType() == Utils.VIDEO) {
                        Lesson lesson = Course.current.getLesson(act.getLessonId(), iApp.getEachDBManager());
                        if (lesson != null) {
                            Act headerAct = new Act(20000, lesson, lesson.getStaNum(), lesson.getRoomId());
                            headerAct.setHaveVideo(true);
                            titleActs.add(headerAct);
                        }
                    } else {
                        Lesson lesson = Course.current.getLesson(act.getLessonId(), iApp.getEachDBManager());
                        if (lesson != null) {
                            Act headerAct = new Act(20000, lesson, lesson.getStaNum(), lesson.getRoomId());
                            if (lesson.isHaveVideo()) {
                                headerAct.setHaveVideo(true);
                            }
                            titleActs.add(headerAct);
                        }
                        titleActs.add(act);
                    }


                }
                if (act.getContent() != null && act.getContent().getReaded() == 0 && !actTitle.isRead()) {
                    actTitle.setRead(true);
                }
                actTitle.setActs(titleActs);
                titles.add(actTitle);
            }

        }
        // Drops groups left with no acts, for example a group whose only act is a VIDEO act whose
        // lesson was not found. The index steps back after each removal so that no entry is
        // skipped.
        for (int i = 0; i < titles.size(); i++) {
            if (titles.get(i).getActs() == null || titles.get(i).getActs().size() <= 0) {
                titles.remove(i);
                i -= 1;
            }
        }
    }

    /**
     * Builds the chapter tree for the draft tab and then binds it, both on the UI thread.
     * nodes is a field that is kept between calls: chapter nodes persist, while act nodes
     * are stripped and rebuilt on every call. noRead is true only for the filtered path; it prunes
     * branches with no acts and expands the last branch.
     */
    private void initData2(final List<Act> acts,final List<Act> contents,final boolean noRead){
        Runnable r= new Runnable() {
            @Override
            public void run() {
                // Created on the first run only. Chapter nodes from earlier runs stay and are only
                // added or removed below.
                if (nodes == null)
                    nodes = new ArrayList<Node>();
                // ids collects the ids of status-1 chapters and later decides which act nodes are
                // kept.
                List<ChapterBean> chapters = Course.current.getChapters(iApp.getEachDBManager());
                List<Long> ids = new ArrayList<>();
                for (int j = 0; j < chapters.size(); j++) {
                    Node chapterNode = new Node(chapters.get(j).getChapterId(), chapters.get(j).getpId(), chapters.get(j).getChapterName());
                    chapterNode.setChapterBean(chapters.get(j));
                    // Only status-1 chapters are shown: they are added if absent, and any other
                    // status removes a node left from an earlier run. contains and remove rely on
                    // Node.equals.
                    if (chapters.get(j).getStatus() == 1) {
                        if (!ids.contains(chapters.get(j).getChapterId())) {
                            ids.add(chapters.get(j).getChapterId());
                        }
                        if (!nodes.contains(chapterNode)) {
                            nodes.add(chapterNode);
                        }
                    } else {
                        if (nodes.contains(chapterNode)) {
                            nodes.remove(chapterNode);
                        }
                    }

                }
                // Act nodes from the previous run are stripped here so they can be rebuilt from
                // the given lists.
                for (int i = 0; i < nodes.size(); i++) {
                    if (nodes.get(i).getAct() != null) {
                        nodes.remove(i);
                        i -= 1;
                    }
                }


                // Sorted while nodes holds only chapters, by the chapters' getDepath values. Act
                // nodes are appended afterwards, so every act node comes after every chapter node.
                Collections.sort(nodes, new Comparator<Node>() {
                    @Override
                    public int compare(Node o1, Node o2) {
                        return o1.getChapterBean().getDepath().compareTo(o2.getChapterBean().getDepath());
                    }

                });
                // Each act becomes a node keyed by its act id under its chapter id, so getActId
                // must parse as a long.
                for (int i = 0; i < acts.size(); i++) {
                    Node actNode = new Node(Long.parseLong(acts.get(i).getActId()), acts.get(i).getChapterId(), null);
                    actNode.setAct(acts.get(i));
                    nodes.add(actNode);

                }
                // contents is null on the filtered path, whose acts list already holds the draft
                // contents.
                if(contents!=null){
                    List<Act> allActs=Course.current.getAllActs(iApp.getEachDBManager());
                    List<Act> draftActs=Course.current.getDraftActs(iApp.getEachDBManager());
                    for (int i = 0; i <contents.size() ; i++) {
                        boolean has=false;
                        Act act=contents.get(i);
                        for (int j = 0; j <allActs.size() ; j++) {
                            // A draft content gets its own node only if no act, in either the full
                            // list or the draft list, already carries the same content id.
                            if(allActs.get(j).getContent()!=null&&allActs.get(j).getContent().getContentId().equals(act.getContent().getContentId())){
                                has=true;
                                break;
                            }
                        }
                        if(!has){
                            for (int j = 0; j <draftActs.size() ; j++) {
                                if(draftActs.get(j).getContent()!=null&&draftActs.get(j).getContent().getContentId().equals(act.getContent().getContentId())){
                                    has=true;
                                    break;
                                }
                            }
                        }
                        if(!has){
                            Node node=new Node(Long.parseLong(act.getActId()), act.getChapterId(), null);
                            node.setAct(act);
                            nodes.add(node);

                        }

                    }
                }

                // Resets the links and counts that kept nodes carry from the previous run. A node
                // is then kept only if its id or its parent id is an active chapter id, so an act
                // under an inactive chapter is dropped.
                for (int i = 0; i < nodes.size(); i++) {
                    nodes.get(i).getChildren().clear();
                    nodes.get(i).setActCnt(0);
                    if (!ids.contains(nodes.get(i).getId()) && !ids.contains(nodes.get(i).getpId())) {
                        nodes.remove(i);
                        i -= 1;
                    }
                }
                // Links parents and children by comparing every pair once, in both directions, and
                // the contains checks stop duplicate links. Children join their parent in list
                // order.
                for (int j = 0; j < nodes.size(); j++) {
                    Node node = nodes.get(j);
                    for (int k = j + 1; k < nodes.size(); k++) {
                        Node node1 = nodes.get(k);
                        if (node1.getpId() == node.getId() && node.getAct() == null && !node.getChildren().contains(node1)) {
                            node.getChildren().add(node1);
                            node1.setParent(node);
                        } else if (node1.getId() == node.getpId() && node1.getAct() == null && !node1.getChildren().contains(node)) {
                            node1.getChildren().add(node);
                            node.setParent(node1);
                        }
                    }
                }
                for (int i = 0; i < nodes.size(); i++) {
                    Node node = nodes.get(i);
                    // Only child lists whose first entry is an act are sorted, since act nodes
                    // carry a null name. They are ordered by sequence number and then by test
                    // number, ascending, and the comparator calls getAct on every child in the
                    // list.
                    if (node.getChildren() != null && node.getChildren().size() > 0 && node.getChildren().get(0).getName() == null) {
                        Collections.sort(node.getChildren(), new Comparator<Node>() {
                            @Override
                            public int compare(Node o1, Node o2) {
                                return o1.getAct().getSeqNum() == o2.getAct().getSeqNum() ? (o1.getAct().getTestNum() == o2.getAct().getTestNum() ? 0 : (o1.getAct().getTestNum() > o2.getAct().getTestNum() ? 1 : -1)) : (o1.getAct().getSeqNum() > o2.getAct().getSeqNum() ? 1 : -1);
                            }
                        });
                    }
                }
                // Counts acts bottom-up from the end of the list: an act node counts 1, and a
                // chapter sums its children's counts as they are at that moment. Acts sit after
                // all chapters, so they are counted first, but a child chapter's total is included
                // only if it sits after its parent. For example, chapter A with one act and a
                // later child chapter B holding two acts gives B 2 and A 3.
                for (int i = nodes.size() - 1; i >= 0; i--) {
                    Node node = nodes.get(i);
                    if (node.getAct() != null) {
                        node.setActCnt(1);
                    } else {
                        if (!node.isLeaf()) {
                            List<Node> children = node.getChildren();
                            for (int j = 0; j < children.size(); j++) {
                                node.setActCnt(node.getActCnt() + children.get(j).getActCnt());
                            }


                        }
                    }

                }
                // On the filtered path, nodes with no acts are removed, and removeNode prunes
                // empty branches under the rest. On the unfiltered path empty chapters stay
                // visible.
                if (noRead) {

                    for (int i = 0; i < nodes.size(); i++) {
                        if (nodes.get(i).getActCnt() <= 0) {
                            nodes.remove(i);
                            i -= 1;
                        } else {
                            removeNode(nodes.get(i));
                        }
                    }
                }
                // Each non-leaf node then has its chain of last children expanded, so the filtered
                // tree opens down to its last match.
                if(noRead){
                    for (int i = 0; i < nodes.size(); i++) {
                        if (!nodes.get(i).isLeaf()) {
                            expandLast(nodes.get(i));
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter and its listeners are created on the first run only. Later
                        // runs refresh the same adapter over the edited nodes list.
                        if (actAdapter2 == null) {
                            actAdapter2 = new OnlineActAdapter(UnderActActivity.this, nodes, iApp.getUserDataPath(),iApp ,null);
                            actListView2.setAdapter(actAdapter2);
                            actAdapter2.setOnActPushClickListener(new OnlineActAdapter.OnActPushClickListener() {
                                    @Override
                                    public void onPushClick(Act act, int position) {
                                        // Starting an act needs confirmation first; see
                                        // pushDialog.
                                        pushDialog(act);

                                    }
                                });
                            actAdapter2.setOnTreeNodeClickListener(new OnlineActAdapter.OnTreeNodeClickListener() {
                                @Override
                                public void onClick(Node node, int position, View convertView) {
                                    if (node.getAct() != null) {
                                        // Act.current is the shared selection and is set before
                                        // any dialog or screen opens.
                                        Act.current = node.getAct();
                                        if (Act.current.getIsdel() == 1) {
                                            // A deleted act (isdel 1) is offered for restore
                                            // instead of being opened. Restoring clears isdel in
                                            // the database and redraws the tree.
                                            backDialog = Utils.getBackDialog(iApp, 0, UnderActActivity.this, new BackCallBack() {
                                                @Override
                                                public void onBack() {
                                                    Act.current.setIsdel(0, iApp.getEachDBManager());
                                                    backDialog.dismiss();
                                                    actAdapter2.refreshData();
                                                    actAdapter2.notifyDataSetChanged();
                                                }

                                                @Override
                                                public void onCancel() {
                                                    backDialog.dismiss();
                                                }
                                            });
                                            backDialog.show();
                                        } else {
                                            if (Act.current != null) {
                                                // Dispatches on content type. Screens opened from
                                                // this tree get no extras, while the dated list adds
                                                // type mark.
                                                if (Act.current.getContent().getType() == 24007) {
                                                    startActivity(new Intent(UnderActActivity.this, GroupActChatActivity.class));
                                                } else if (Act.current.getContent().getType() == 24006) {
                                                    Intent intent = new Intent(UnderActActivity.this, TaskActivity.class);
                                                    startActivity(intent);
                                                } else {
                                                    // Files of type 24000 with mime type 3 are stored as
                                                    // actFile/<data id>.<extension>, where the extension
                                                    // comes from the data's data field.
                                                    if (Act.current.getContent().getType() == 24000 && Act.current.getContent().getData().getMimeType() == 3) {
                                                        String type = Act.current.getContent().getData().getData();

                                                        File file = new File(iApp.getUserDataPath() + "/" + Course.current.getCourseId() + "/actFile/" + Act.current.getContent().getData().getDataId() + "." + type);
                                                        // Office and PDF files go through the length checks
                                                        // below before ReaderActivity. Any other extension
                                                        // goes straight to FileDisplayActivity with the
                                                        // path.
                                                        if (type.endsWith("doc") || type.endsWith("docx") || type.endsWith("xls") || type.endsWith("xlsx") || type.endsWith("ppt") || type.endsWith("pptx") || type.endsWith("pdf")) {
                                                            // Missing file: if a download is running this is
                                                            // reported; otherwise the content is marked as
                                                            // downloading and a download starts. Nothing opens
                                                            // in either case.
                                                            if (!file.exists()) {
                                                                if (Act.current.getContent().isDown()) {
                                                                    Toast.makeText(UnderActActivity.this, getString(R.string.data_downing), Toast.LENGTH_SHORT).show();
                                                                    return;
                                                                }
                                                                    Toast.makeText(UnderActActivity.this, getString(R.string.data_no_down), Toast.LENGTH_SHORT).show();
                                                                Act.current.getContent().setDown(true);
                                                                downFile(file,Act.current.getContent());

                                                                return;
                                                            }else{
                                                                long fileSize=file.length();
                                                                // A data length of 0 gives nothing to compare, so
                                                                // the file opens as it is.
                                                                if(Act.current.getContent().getData().getDataLen()==0){
                                                                    startActivity(new Intent(UnderActActivity.this, ReaderActivity.class));
                                                                    return;
                                                                }
                                                                // A file shorter than the expected length is taken
                                                                // as incomplete: with dataLen 1000 and 400 bytes on
                                                                // disk it is deleted and downloaded again, unless a
                                                                // download is running. At 1000 bytes or more it
                                                                // opens.
                                                                if(fileSize<Act.current.getContent().getData().getDataLen()){
                                                                    if(Act.current.getContent().isDown()){
                                                                        ToastUtils.showShortToast(getString(R.string.data_downing));
                                                                        return;
                                                                    }
                                                                    file.delete();
                                                                    Toast.makeText(UnderActActivity.this, getString(R.string.data_no_down), Toast.LENGTH_SHORT).show();
                                                                    Act.current.getContent().setDown(true);
                                                                    downFile(file,Act.current.getContent());
                                                                    return;
                                                                }else{
                                                                    startActivity(new Intent(UnderActActivity.this, ReaderActivity.class));
                                                                    return;
                                                                }

                                                            }

                                                        } else {
                                                            FileDisplayActivity.show(UnderActActivity.this, file.getAbsolutePath(), 0);
                                                            return;
                                                        }

                                                    }else if(Act.current.getContent().getType() == 24003||Act.current.getContent().getType() == 24012){
                                                        Intent intent=new Intent(UnderActActivity.this,PaperActivity.class);
                                                        startActivity(intent);
                                                        return;

                                                    } if(Act.current.getContent().isDown()){
                                                        ToastUtils.showShortToast(getString(R.string.data_downing));
                                                        return;
                                                    }
                                                    Intent intent = null;
                                                    if (Act.current.getContent().getType() == 24001) {

                                                        intent = new Intent(UnderActActivity.this, OptionActActivity.class);
                                                    } else if (Act.current.getContent().getType() == 24002) {
                                                        intent = new Intent(UnderActActivity.this, ReplyActActivity.class);
                                                    } else {
                                                        intent = new Intent(UnderActActivity.this, DataActActivity.class);
                                                    }
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        } else {
                            // Later runs only redraw the existing adapter.
                            actAdapter2.refreshData();
                            actAdapter2.notifyDataSetChanged();
                        }

                    }
                });
            }
        };
        // The whole build runs on the UI thread, at once when already there, and is skipped when
        // the application's executor is null.
        if(IatApplication.executorService!=null){
            runOnUiThread(r);
            }
    }

    /**
     * First step of the chain, run from onResume until it once succeeds; it sends request 801083
     * for the course. Either outcome goes on to getChapters, so the chain still runs when this
     * step fails. Failure posts getChapters to the UI thread, while success calls it inside the
     * callback.
     */
    private void initPlan() {
        TInitCoursePlanReq.Builder builder = TInitCoursePlanReq.newBuilder();
        long courseInt = 0;
        try {
            courseInt = Long.parseLong(Course.current.getCourseId());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        builder.setCourseId(courseInt);
        HashMap<String, Object> map = Utils.centerToBytes(801083, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TInitCoursePlanRes.class, new MyHttpUtils.OnDataListener<TInitCoursePlanRes>() {
            @Override
            public void onFailed(int errorType) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getChapters();
                    }
                });

            }

            @Override
            public void onSuccess(TInitCoursePlanRes res) {
                initplan = true;
                getChapters();
            }
        });
    }

    /**
     * Stores each video of the reply and flags its lesson as having video, holding the iApp lock.
     * Videos are stored only when the course's lesson list is non-empty, while the video sync time
     * is saved whenever res is non-null, even for an empty reply.
     */
    private void initVideos(RecodedBroadcastListFindRes res) {
        synchronized (iApp) {
            if (res != null) {
                if (res.getDataCount() > 0) {
                    List<Lesson> list = Course.current.getLessons(iApp.getEachDBManager(), false);
                    if (list.size() > 0) {
                        for (int i = 0; i < res.getDataCount(); i++) {
                            RecodedBroadcastPb recodedBroadcastPb = res.getData(i);
                            LessonVideo lessonVideo = new LessonVideo(recodedBroadcastPb);
                            lessonVideo.save(iApp.getEachDBManager());
                            // The flag is set on the Lesson returned by getLesson, and
                            // setHaveVideo is called without the database manager.
                            Lesson lesson = Course.current.getLesson(lessonVideo.getLessonId(), iApp.getEachDBManager());
                            if (lesson != null && !lesson.isHaveVideo()) {
                                lesson.setHaveVideo(true);
                            }
                        }
                    }
                }
                Course.current.setVideoLastTime(res.getLastUpdateTime(), iApp.getEachDBManager());
            }
        }
    }

    /**
     * Wires both search boxes. Each edit stores the whole text and refreshes its tab at once, so
     * every keystroke rebuilds the list.
     */
    private void initView() {
        searchEdit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                seaData = searchEdit1.getText().toString();
                refreshData(seaData);
            }
        });

        searchEdit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                seaData2 = searchEdit2.getText().toString();
                refreshData2(seaData2);
            }
        });

    }

    /**
     * Rebuilds the dated list from acts using lessonType and seaData. With filter 1, a course
     * whose term id is non-zero and no search text, the whole list is shown and the All tab turns
     * blue. Otherwise acts is copied to acts1, narrowed by the filter and then by the search, and
     * the All tab turns grey.
     */
    private void refreshData(String seaData) {

        // A course with term id 0 under filter 1 takes the copying path; no filter branch matches
        // there, so it also shows all acts, with the All tab grey.
        if (lessonType == 1 && Course.current != null && Course.current.getTermId() != 0 && !Utils.isNoEmpty(seaData) && acts != null) {
            initData(acts);
            actAdapter.setActList((ArrayList) titles);
            if (actAdapter.getGroupCount() > 0) {
                actExpandList1.expandGroup(actAdapter.getGroupCount() - 1);
            }
            allTab1.setTextColor(Color.parseColor("#00A2FF"));
            return;
        } else {
            if (acts == null) {
                return;
            }
            allTab1.setTextColor(Color.parseColor("#444444"));
            acts1.clear();
            acts1.addAll(acts);
            // Each filter removes entries in place and steps the index back after a removal.
            // Filters 2 to 5 keep only acts whose content has the listed type or types, and acts
            // without content are removed.
            if (lessonType == 2) {
                for (int i = 0; i < acts1.size(); i++) {
                    if (acts1.get(i).getContent() == null || acts1.get(i).getContent().getType() != 24000) {
                        acts1.remove(i);
                        i -= 1;
                    }
                }
            } else if (lessonType == 3) {
                for (int i = 0; i < acts1.size(); i++) {
                    if (acts1.get(i).getContent() == null || (acts1.get(i).getContent().getType() != 24001 && acts1.get(i).getContent().getType() != 24002)) {
                        acts1.remove(i);
                        i -= 1;
                    }
                }
            } else if (lessonType == 4) {
                for (int i = 0; i < acts1.size(); i++) {
                    if (acts1.get(i).getContent() == null || acts1.get(i).getContent().getType() != 24003) {
                        acts1.remove(i);
                        i -= 1;
                    }
                }
            } else if (lessonType == 5) {
                for (int i = 0; i < acts1.size(); i++) {
                    if (acts1.get(i).getContent() == null || acts1.get(i).getContent().getType() != 24007) {
                        acts1.remove(i);
                        i -= 1;
                    }
                }
            } else if (lessonType == 6) {

                // Filter 6 removes acts of type 20000 and, unlike filters 2 to 5, keeps acts
                // without content.
                for (int i = 0; i < acts1.size(); i++) {
                    if (acts1.get(i).getActType() == 20000) {
                        acts1.remove(i);
                        i -= 1;
                    }
                }
            } else if (lessonType == 7) {
                // Filter 7 keeps only PICNOTE acts and acts of type 20000.
                for (int i = 0; i < acts1.size(); i++) {
                    if (acts1.get(i).getActType() != Utils.PICNOTE && (acts1.get(i).getActType() != 20000)) {
                        acts1.remove(i);
                        i -= 1;
                    }
                }

            }

            // Search keeps an act if its content name contains the text or, for mime type 1, its
            // data string contains it. String.contains makes this a case-sensitive substring test,
            // and acts without content are always dropped.
            if (Utils.isNoEmpty(seaData)) {
                for (int i = 0; i < acts1.size(); i++) {
                    Act act = acts1.get(i);
                    boolean del = true;
                    if (act.getContent() != null && Utils.isNoEmpty(act.getContent().getContentName()) && act.getContent().getContentName().contains(seaData)) {
                        del = false;
                    }
                    if (act.getContent() != null) {
                        if (act.getContent().getData().getMimeType() == 1) {
                            if (Utils.isNoEmpty(act.getContent().getData().getData()) && act.getContent().getData().getData().contains(seaData)) {
                                del = false;
                            }
                        }
                    }
                    if (del) {
                        acts1.remove(i);
                        i -= 1;
                    }
                }
            }


            // The filtered copy goes through the same grouping as the full list, and the last
            // group is expanded.
            initData(acts1);
            actAdapter.setActList((ArrayList) titles);
            if (actAdapter.getGroupCount() > 0) {
                actExpandList1.expandGroup(actAdapter.getGroupCount() - 1);
            }
        }


    }

    /**
     * Rebuilds the draft tree using lessonType2 and seaData2. Filter 1 with a non-zero term id and
     * no search text rebuilds from the draft acts and the draft contents that no act covers.
     * Otherwise draft acts and all draft contents go into acts2, are narrowed like refreshData's
     * filters 2 to 5 and its search, and are built with noRead true, which prunes empty chapters.
     */
    private void refreshData2(String seaData){
        if (lessonType2 == 1 && Course.current != null && Course.current.getTermId() != 0 && !Utils.isNoEmpty(seaData)) {
           initData2(Course.current.getDraftActs(iApp.getEachDBManager()),Course.current.getDraftContents(iApp.getEachDBManager()),false);
            allTab2.setTextColor(Color.parseColor("#00A2FF"));
            return;
        }
        allTab2.setTextColor(Color.parseColor("#444444"));
        acts2.clear();
        List<Act> draftActs = Course.current.getDraftActs(iApp.getEachDBManager());
        List<Act> draftContents=Course.current.getDraftContents(iApp.getEachDBManager());
        acts2.addAll(draftActs);
        acts2.addAll(draftContents);
        if (lessonType2 == 2) {
            for (int i = 0; i < acts2.size(); i++) {
                if (acts2.get(i).getContent() == null || acts2.get(i).getContent().getType() != 24000) {
                    acts2.remove(i);
                    i -= 1;
                }
            }
        } else if (lessonType2 == 3) {
            for (int i = 0; i < acts2.size(); i++) {
                if (acts2.get(i).getContent() == null || (acts2.get(i).getContent().getType() != 24001 && acts2.get(i).getContent().getType() != 24002)) {
                    acts2.remove(i);
                    i -= 1;
                }
            }
        } else if (lessonType2 == 4) {
            for (int i = 0; i < acts2.size(); i++) {
                if (acts2.get(i).getContent() == null || acts2.get(i).getContent().getType() != 24003) {
                    acts2.remove(i);
                    i -= 1;
                }
            }
        } else if (lessonType2 == 5) {
            for (int i = 0; i < acts2.size(); i++) {
                if (acts2.get(i).getContent() == null || acts2.get(i).getContent().getType() != 24007) {
                    acts2.remove(i);
                    i -= 1;
                }
            }
        } else if (lessonType2 == 6) {
            for (int i = 0; i < acts2.size(); i++) {
                if (acts2.get(i).getContent() == null || acts2.get(i).getIsFavorite() != 1) {
                    acts2.remove(i);
                    i -= 1;
                }
            }
        }else if (lessonType2 == 7) {
            for (int i = 0; i < acts2.size(); i++) {
                if (draftActs.get(i).getActType() != Utils.PICNOTE&&acts2.get(i).getActType() != 20000) {
                    acts2.remove(i);
                    i -= 1;
                }
            }
        }

        if (Utils.isNoEmpty(seaData)) {
            for (int i = 0; i < acts2.size(); i++) {
                Act act = acts2.get(i);
                boolean del = true;
                if (act.getContent() != null && Utils.isNoEmpty(act.getContent().getContentName()) && act.getContent().getContentName().contains(seaData)) {
                    del = false;
                }
                if (act.getContent() != null) {
                    if (act.getContent().getData().getMimeType() == 1) {
                        if (Utils.isNoEmpty(act.getContent().getData().getData()) && act.getContent().getData().getData().contains(seaData)) {
                            del = false;
                        }
                    }
                }
                if (del) {


                    acts2.remove(i);
                    i -= 1;

                }
            }
        }
        // contents is null here because acts2 already holds the draft contents, and noRead true
        // prunes the tree and expands its last branches.
        initData2(acts2,null,true);


    }

    /**
     * Drop-down with the seven filters of the dated list, the current one in blue. A tap sets
     * lessonType and closes the popup. The dismiss listener, not the taps, updates the filter tab
     * and refreshes, so closing by an outside touch also refreshes with the filter unchanged.
     */
    private void showLessonPop(View view) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.s_lesson_pop2, null, false);
        // Window width set to screen width
        final PopupWindow lessonPop = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView all = (TextView) popupView.findViewById(R.id.all);
        TextView data = (TextView) popupView.findViewById(R.id.data);
        TextView xiti = (TextView) popupView.findViewById(R.id.xiti);
        TextView paper = (TextView) popupView.findViewById(R.id.paper);
        TextView taolun = (TextView) popupView.findViewById(R.id.taolun);
        TextView favorite = (TextView) popupView.findViewById(R.id.favorite);
        TextView ketang = (TextView) popupView.findViewById(R.id.ketang);

        if (lessonType == 1) {
            all.setTextColor(Color.parseColor("#00A2FF"));
        } else if (lessonType == 2) {
            data.setTextColor(Color.parseColor("#00A2FF"));
        } else if (lessonType == 3) {
            xiti.setTextColor(Color.parseColor("#00A2FF"));
        } else if (lessonType == 4) {
            paper.setTextColor(Color.parseColor("#00A2FF"));
        } else if (lessonType == 5) {
            taolun.setTextColor(Color.parseColor("#00A2FF"));
        } else if (lessonType == 6) {
            favorite.setTextColor(Color.parseColor("#00A2FF"));
        } else if (lessonType == 7) {
            ketang.setTextColor(Color.parseColor("#00A2FF"));
        }

        // Each option sets its filter value (all 1, data 2, xiti 3, paper 4, taolun 5, favorite 6,
        // ketang 7), recolours the options and dismisses the popup.
        popupView.findViewById(R.id.all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lessonType = 1;
                all.setTextColor(Color.parseColor("#00A2FF"));
                data.setTextColor(Color.parseColor("#444444"));
                xiti.setTextColor(Color.parseColor("#444444"));
                paper.setTextColor(Color.parseColor("#444444"));
                taolun.setTextColor(Color.parseColor("#444444"));
                favorite.setTextColor(Color.parseColor("#444444"));
                ketang.setTextColor(Color.parseColor("#444444"));
                lessonPop.dismiss();
            }
        });
        popupView.findViewById(R.id.data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lessonType = 2;
                all.setTextColor(Color.parseColor("#444444"));
                data.setTextColor(Color.parseColor("#00A2FF"));
                xiti.setTextColor(Color.parseColor("#444444"));
                paper.setTextColor(Color.parseColor("#444444"));
                taolun.setTextColor(Color.parseColor("#444444"));
                favorite.setTextColor(Color.parseColor("#444444"));
                ketang.setTextColor(Color.parseColor("#444444"));
                lessonPop.dismiss();
            }
        });
        popupView.findViewById(R.id.xiti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lessonType = 3;
                all.setTextColor(Color.parseColor("#444444"));
                data.setTextColor(Color.parseColor("#444444"));
                xiti.setTextColor(Color.parseColor("#00A2FF"));
                paper.setTextColor(Color.parseColor("#444444"));
                taolun.setTextColor(Color.parseColor("#444444"));
                favorite.setTextColor(Color.parseColor("#444444"));
                ketang.setTextColor(Color.parseColor("#444444"));
                lessonPop.dismiss();
            }
        });
        popupView.findViewById(R.id.paper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lessonType = 4;
                all.setTextColor(Color.parseColor("#444444"));
                data.setTextColor(Color.parseColor("#444444"));
                xiti.setTextColor(Color.parseColor("#444444"));
                paper.setTextColor(Color.parseColor("#00A2FF"));
                taolun.setTextColor(Color.parseColor("#444444"));

                favorite.setTextColor(Color.parseColor("#444444"));
                ketang.setTextColor(Color.parseColor("#444444"));
                lessonPop.dismiss();
            }
        });
        popupView.findViewById(R.id.taolun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lessonType = 5;
                all.setTextColor(Color.parseColor("#444444"));
                data.setTextColor(Color.parseColor("#444444"));
                xiti.setTextColor(Color.parseColor("#444444"));
                paper.setTextColor(Color.parseColor("#444444"));
                taolun.setTextColor(Color.parseColor("#00A2FF"));

                favorite.setTextColor(Color.parseColor("#444444"));
                ketang.setTextColor(Color.parseColor("#444444"));
                lessonPop.dismiss();
            }
        });
        popupView.findViewById(R.id.favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lessonType = 6;
                all.setTextColor(Color.parseColor("#444444"));
                data.setTextColor(Color.parseColor("#444444"));
                xiti.setTextColor(Color.parseColor("#444444"));
                paper.setTextColor(Color.parseColor("#444444"));
                taolun.setTextColor(Color.parseColor("#444444"));
                favorite.setTextColor(Color.parseColor("#00A2FF"));

                ketang.setTextColor(Color.parseColor("#444444"));
                lessonPop.dismiss();
            }
        });
        popupView.findViewById(R.id.ketang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lessonType = 7;
                all.setTextColor(Color.parseColor("#444444"));
                data.setTextColor(Color.parseColor("#444444"));
                xiti.setTextColor(Color.parseColor("#444444"));
                paper.setTextColor(Color.parseColor("#444444"));
                taolun.setTextColor(Color.parseColor("#444444"));
                favorite.setTextColor(Color.parseColor("#444444"));
                ketang.setTextColor(Color.parseColor("#00A2FF"));

                lessonPop.dismiss();
            }
        });

        // Closes the popup window when touch outside of it - when looses focus
        lessonPop.setFocusable(true);
        lessonPop.setOutsideTouchable(true);

        // Removes default black background
        lessonPop.setBackgroundDrawable(new ColorDrawable(0));
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Show anchored to button
        lessonPop.showAsDropDown(view, 0, 0);
        lessonPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Filter 1 shows the neutral label and down arrow; any other filter shows its name
                // in blue with the up arrow.
                if (lessonType == 1) {
                    lessonTab1.setText(getString(R.string.filter));
                    lessonTab1.setTextColor(Color.parseColor("#444444"));
                    lessonIcon1.setImageResource(R.drawable.s_down);
                } else {
                    lessonTab1.setTextColor(Color.parseColor("#00A2FF"));
                    lessonIcon1.setImageResource(R.drawable.s_up_blue);
                    if (lessonType == 2) lessonTab1.setText(getString(R.string.data));
                    else if (lessonType == 3) lessonTab1.setText(getString(R.string.exercises));
                    else if (lessonType == 4) lessonTab1.setText(getString(R.string.paper));
                    else if (lessonType == 5) lessonTab1.setText(getString(R.string.debate));
                    else if (lessonType == 6) lessonTab1.setText(getString(R.string.lesson_out));
                    else if (lessonType == 7) lessonTab1.setText(getString(R.string.lesson2));
                }
                refreshData(seaData);
            }
        });

    }

    /**
     * The same drop-down for the draft tab, offering filters 1 to 5 only. Its dismiss listener
     * updates lessonTab2 and calls refreshData2.
     */
    private void showLessonPop2(View view) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.s_lesson_pop3, null, false);
        // Window width set to screen width
        final PopupWindow lessonPop = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView all = (TextView) popupView.findViewById(R.id.all);
        TextView data = (TextView) popupView.findViewById(R.id.data);
        TextView xiti = (TextView) popupView.findViewById(R.id.xiti);
        TextView paper = (TextView) popupView.findViewById(R.id.paper);
        TextView taolun = (TextView) popupView.findViewById(R.id.taolun);


        if (lessonType2 == 1) {
            all.setTextColor(Color.parseColor("#00A2FF"));
        } else if (lessonType2 == 2) {
            data.setTextColor(Color.parseColor("#00A2FF"));
        } else if (lessonType2 == 3) {
            xiti.setTextColor(Color.parseColor("#00A2FF"));
        } else if (lessonType2 == 4) {
            paper.setTextColor(Color.parseColor("#00A2FF"));
        } else if (lessonType2 == 5) {
            taolun.setTextColor(Color.parseColor("#00A2FF"));
        }

        popupView.findViewById(R.id.all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lessonType2 = 1;
                all.setTextColor(Color.parseColor("#00A2FF"));
                data.setTextColor(Color.parseColor("#444444"));
                xiti.setTextColor(Color.parseColor("#444444"));
                paper.setTextColor(Color.parseColor("#444444"));
                taolun.setTextColor(Color.parseColor("#444444"));

                lessonPop.dismiss();
            }
        });
        popupView.findViewById(R.id.data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lessonType2 = 2;
                all.setTextColor(Color.parseColor("#444444"));
                data.setTextColor(Color.parseColor("#00A2FF"));
                xiti.setTextColor(Color.parseColor("#444444"));
                paper.setTextColor(Color.parseColor("#444444"));
                taolun.setTextColor(Color.parseColor("#444444"));

                lessonPop.dismiss();
            }
        });
        popupView.findViewById(R.id.xiti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lessonType2 = 3;
                all.setTextColor(Color.parseColor("#444444"));
                data.setTextColor(Color.parseColor("#444444"));
                xiti.setTextColor(Color.parseColor("#00A2FF"));
                paper.setTextColor(Color.parseColor("#444444"));
                taolun.setTextColor(Color.parseColor("#444444"));

                lessonPop.dismiss();
            }
        });
        popupView.findViewById(R.id.paper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lessonType2 = 4;
                all.setTextColor(Color.parseColor("#444444"));
                data.setTextColor(Color.parseColor("#444444"));
                xiti.setTextColor(Color.parseColor("#444444"));
                paper.setTextColor(Color.parseColor("#00A2FF"));
                taolun.setTextColor(Color.parseColor("#444444"));


                lessonPop.dismiss();
            }
        });
        popupView.findViewById(R.id.taolun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lessonType2 = 5;
                all.setTextColor(Color.parseColor("#444444"));
                data.setTextColor(Color.parseColor("#444444"));
                xiti.setTextColor(Color.parseColor("#444444"));
                paper.setTextColor(Color.parseColor("#444444"));
                taolun.setTextColor(Color.parseColor("#00A2FF"));


                lessonPop.dismiss();
            }
        });


        // Closes the popup window when touch outside of it - when looses focus
        lessonPop.setFocusable(true);
        lessonPop.setOutsideTouchable(true);

        // Removes default black background
        lessonPop.setBackgroundDrawable(new ColorDrawable(0));
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Show anchored to button
        lessonPop.showAsDropDown(view, 0, 0);
        lessonPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (lessonType2 == 1) {
                    lessonTab2.setText(getString(R.string.filter));
                    lessonTab2.setTextColor(Color.parseColor("#444444"));
                    lessonIcon2.setImageResource(R.drawable.s_down);
                } else {
                    lessonTab2.setTextColor(Color.parseColor("#00A2FF"));
                    lessonIcon2.setImageResource(R.drawable.s_up_blue);
                    if (lessonType2 == 2) lessonTab2.setText(getString(R.string.data));
                    else if (lessonType2 == 3) lessonTab2.setText(getString(R.string.exercises));
                    else if (lessonType2 == 4) lessonTab2.setText(getString(R.string.paper));
                    else if (lessonType2 == 5) lessonTab2.setText(getString(R.string.debate));

                }
                refreshData2(seaData2);
            }
        });

    }
    /**
     * Handles the reply from the statistics screen started with request code 4, testing resultCode
     * 4. The string extra type selects the view: 1 sets filter 7 and 2 sets filter 6, mirroring
     * the intent extra read in onCreate, and 3 switches to the draft layout.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 4) {
            if (data.getStringExtra("type").equals("1")) {
                lessonType = 7;
                lessonTab1.setTextColor(Color.parseColor("#00A2FF"));
                lessonIcon1.setImageResource(R.drawable.s_up_blue);
                lessonTab1.setText(getString(R.string.lesson2));
                refreshData(seaData);
            } else if (data.getStringExtra("type").equals("2")) {
                lessonType = 6;
                lessonTab1.setTextColor(Color.parseColor("#00A2FF"));
                lessonIcon1.setImageResource(R.drawable.s_up_blue);
                lessonTab1.setText(getString(R.string.lesson_out));
                refreshData(seaData);
            } else if (data.getStringExtra("type").equals("3")) {
                // Unlike the type 3 start in onCreate, only the two layouts are swapped, and the
                // bottom row keeps its styling.
                actLayout1.setVisibility(View.GONE);
                actLayout2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Second step of the chain. It requests acts changed since the stored act sync time through
     * request 801011 and merges them under the iApp lock. A reply of 100 or more acts repeats the
     * request, built again from getActLastTime; a shorter reply moves on to syncContent. The
     * spinner is hidden after every page, and a failure stops the chain.
     */
    private void syncAct(){
        HashMap<String, Object> map = Utils.centerToBytes(801011, TSyncActReq.newBuilder()
                .setCourseId(Long.parseLong(Course.current.getCourseId())).setLastSyncTime(Course.current.getActLastTime()).build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TSyncActRes.class, new MyHttpUtils.OnDataListener<TSyncActRes>() {
            @Override
            public void onFailed(int errorType) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onSuccess(final TSyncActRes res) {
                synchronized (iApp) {
                    Course.current.updateAct(res, iApp);
                }
                // For example, replies of 100, 100 and 37 acts make three requests and then start
                // syncContent.
                if (res.getActsCount() >= 100) {
                    syncAct();
                } else {
                     syncContent();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });

            }
        });
    }
    /**
     * Fourth step. It pages statistics through request 801023 the same way, with 100 or more
     * meaning another page. After the last page it hides the spinner, refreshes both tabs and
     * starts getVideos, all on the UI thread.
     */
    private void syncActStatis() {
        HashMap<String, Object> map = Utils.centerToBytes(801023, TSyncActStatisReq.newBuilder()
                .setCourseId(Long.parseLong(Course.current.getCourseId())).setLastSyncTime(Course.current.getStatisLastTime()).build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TSyncActStatisRes.class, new MyHttpUtils.OnDataListener<TSyncActStatisRes>() {
            @Override
            public void onFailed(int errorType) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onSuccess(final TSyncActStatisRes res) {
                synchronized (iApp) {
                    Course.current.updateActStatis(res, iApp);
                }
                if (res.getStatisCount() >= 100) {
                    syncActStatis();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            refreshData(seaData);
                            refreshData2(seaData2);
                            getVideos();
                        }
                    });

                }


            }
        });
    }
    /**
     * Third step. It pages contents changed since the stored content time through request 801077,
     * merging each page under the iApp lock, and then starts syncActStatis. On failure only the
     * spinner is hidden.
     */
    private void syncContent() {
        HashMap<String, Object> map = Utils.centerToBytes(801077, TSyncContentReq.newBuilder()
                .setCourseId(Long.parseLong(Course.current.getCourseId())).setLastSyncTime(Course.current.getContentLastTime()).build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TSyncContentRes.class, new MyHttpUtils.OnDataListener<TSyncContentRes>() {
            @Override
            public void onFailed(int errorType) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });

            }

            @Override
            public void onSuccess(TSyncContentRes res) {
                synchronized (iApp) {
                    Course.current.updateContent(res, iApp);
                }
                if (res.getContentsCount() >= 100) {
                    syncContent();
                } else {
                    syncActStatis();
                }


            }
        });
    }

    /**
     * Dims the window behind the create popup: 0.5 when it opens, 1 when it closes.
     * FLAG_DIM_BEHIND is added on each call and not cleared.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }
    /**
     * Expands node and then, recursively, its last child, down to a leaf. For a chapter with
     * children A and B, where B holds acts X and Y, it expands the chapter, B and Y.
     */
    public void expandLast(Node node){
        node.setExpand(true);
        List<Node> nodes=node.getChildren();
        if(nodes.size()>0){
            expandLast(nodes.get(nodes.size()-1));
        }
    }
    /**
     * Sets up the screen in this order: views bound by ButterKnife, the image preview loader and
     * EventBus, the actFile folder, header texts and counts, search watchers, lists and the
     * dated-list adapter, the start tab from the type extra, scroll and click listeners, and the
     * cover image. init comes last to load data. The sync chain itself starts in onResume, which
     * follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.under_act_activity);
        // Must come before any @InjectView field is used.
        ButterKnife.inject(this);
        iApp = (IatApplication) getApplication();
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        // Registered here and unregistered in onDestroy. onEvent receives DataEvent posts on the
        // main thread.
        EventBus.getDefault().register(this);
        coursePath = iApp.getUserDataPath();
        // This folder holds the act files used by the open, download and delete paths below.
        Utils.makeDir(coursePath + "/" + Course.current.getCourseId() + "/actFile");
        courseNameStroke1.setText(Course.current.getCourseName());
        courseNameText1.setText(Course.current.getCourseName());
        courseNameText2.setText(Course.current.getCourseName());
        // Started lessons over all lessons, for example 2/5 when two of five lessons have a start
        // time above zero.
        statNum1.setText(getStartLessonNum(Course.current.getLessons(iApp.getEachDBManager(), false)) + "/" + Course.current.getLessons(iApp.getEachDBManager(), false).size());
        statNum2.setText(Course.current.getStudyCnt() + "");
        initView();
        // A chapter sync time of 0 or less means a first load, so the spinner shows until a sync
        // step completes or fails.
        if (Course.current.getChapterLastTime() <= 0) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // These lists must exist before any refreshData call below, since that method fills acts1
        // and titles.
        acts1 = new ArrayList<>();
        acts2 = new ArrayList<>();
        titles = new ArrayList<>();
        actAdapter = new UnderActAdapter(this, iApp.getUserDataPath(),iApp);
        actAdapter.setActList((ArrayList) titles);
        actExpandList1.setAdapter(actAdapter);
        actExpandList1.setEmptyView(emptyView1);

        // Start tab from the int extra type: 1 opens the dated list on filter 7, 2 on filter 6,
        // and 3 on the draft tab. Other values leave the defaults.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            lessonType = 7;
            lessonTab1.setTextColor(Color.parseColor("#00A2FF"));
            lessonIcon1.setImageResource(R.drawable.s_up_blue);
            lessonTab1.setText(getString(R.string.lesson2));
            // acts is still null at this point, so this call returns at once, and the filter takes
            // effect at the next refreshData, for example after syncActStatis.
            refreshData(seaData);
        } else if (type == 2) {
            lessonType = 6;
            lessonTab1.setTextColor(Color.parseColor("#00A2FF"));
            lessonIcon1.setImageResource(R.drawable.s_up_blue);
            lessonTab1.setText(getString(R.string.lesson_out));
            refreshData(seaData);
        } else if (type == 3) {
            actLayout1.setVisibility(View.GONE);
            actLayout2.setVisibility(View.VISIBLE);
            beikeTextView.setVisibility(View.GONE);
            beikeIcon.setVisibility(View.GONE);
            beikeRow.setBackgroundResource(R.color.s_color4);
            actTextView.setTextColor(Color.parseColor("#444444"));
            actIcon.setImageResource(R.drawable.act_no);
            addActText.setVisibility(View.VISIBLE);
            actLayout1.setVisibility(View.GONE);
            actLayout2.setVisibility(View.VISIBLE);
        }

        // Scrolling down shows the compact bar once the absolute screen y of topLayout2 reaches
        // 110dp; scrolling up hides it again at or below 110dp. At a density of 3 the threshold is
        // 330 px.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if ((scrollY - oldScrollY) > 0) {
                    if (topLayout1.getVisibility() == View.GONE) {
                        int[] location = new int[2];
                        topLayout2.getLocationOnScreen(location);
                        int dis = Utils.dp2px(110, UnderActActivity.this);
                        if ((Math.abs(location[1])) >= dis) {
                            topLayout1.setVisibility(View.VISIBLE);
                            backImage3.setVisibility(View.GONE);
                        }

                    }
                } else {
                    if (topLayout1.getVisibility() == View.VISIBLE) {
                        int[] location = new int[2];
                        topLayout2.getLocationOnScreen(location);
                        if ((Math.abs(location[1])) <= Utils.dp2px(110, UnderActActivity.this)) {
                            topLayout1.setVisibility(View.GONE);
                            backImage3.setVisibility(View.VISIBLE);
                        }

                    }
                }

            }
        });

        // Taps in the dated list. Acts with content open by type after a restore check. Header
        // acts without content either open picture notes, for PICNOTE, or offer to restore a
        // deleted lesson.
        actAdapter.setListener(new UnderActAdapter.ChildOnClickListener() {
            @Override
            public void onClick(View v, int groupPosition, int childPosition) {
                // getChild may return a header act, whose content is null; that case goes to the
                // else branch below.
                Act.current = (Act) actAdapter.getChild(groupPosition, childPosition);
                if (Act.current != null && Act.current.getContent() != null) {
                    // A deleted act is restored instead of opened: isdel returns to 0 in the
                    // database and noDown is cleared before the list is redrawn.
                    if (Act.current.getIsdel() == 1) {
                        backDialog = Utils.getBackDialog(iApp, 0, UnderActActivity.this, new BackCallBack() {
                            @Override
                            public void onBack() {
                                Act.current.setIsdel(0, iApp.getEachDBManager());
                                Act.current.setNoDown(false);
                                backDialog.dismiss();
                                actAdapter.setActList((ArrayList) titles);
                            }

                            @Override
                            public void onCancel() {
                                backDialog.dismiss();
                            }
                        });
                        backDialog.show();
                    } else {
                        if (Act.current.getContent().getType() == 24007) {
                            startActivity(new Intent(UnderActActivity.this, GroupActChatActivity.class));
                        } else if (Act.current.getContent().getType() == 24006) {
                            Intent intent = new Intent(UnderActActivity.this, TaskActivity.class);
                            // The dated list passes type mark to the screens it opens; the draft
                            // tree does not.
                            intent.putExtra("type", "mark");
                            startActivity(intent);
                        } else {
                            // Files here open in FileDataActActivity whatever their extension,
                            // once the local copy is complete or has no expected length. The
                            // missing-file and incomplete-file handling follows the draft tree's.
                            if (Act.current.getContent().getType() == 24000 && Act.current.getContent().getData().getMimeType() == 3) {
                                String type = Act.current.getContent().getData().getData();
                                File file = new File(iApp.getUserDataPath() + "/" + Course.current.getCourseId() + "/actFile/" + Act.current.getContent().getData().getDataId() + "." + type);
                                if (!file.exists()) {
                                    if (Act.current.getContent().isDown()) {
                                        Toast.makeText(UnderActActivity.this, getString(R.string.data_downing), Toast.LENGTH_SHORT).show();
                                        return ;
                                    }
                                    Toast.makeText(UnderActActivity.this, getString(R.string.data_no_down), Toast.LENGTH_SHORT).show();

                                    Act.current.getContent().setDown(true);
                                    downFile(file,Act.current.getContent());
                                    return ;
                                }
                                    long fileSize=file.length();
                                    if(Act.current.getContent().getData().getDataLen()==0) {
                                        startActivity(new Intent(UnderActActivity.this, FileDataActActivity.class));
                                        return ;
                                    }
                                if(fileSize<Act.current.getContent().getData().getDataLen()){
                                    if(Act.current.getContent().isDown()){
                                        ToastUtils.showShortToast(getString(R.string.data_downing));
                                        return;
                                    }
                                    file.delete();
                                    Toast.makeText(UnderActActivity.this, getString(R.string.data_no_down), Toast.LENGTH_SHORT).show();
                                    Act.current.getContent().setDown(true);
                                    downFile(file,Act.current.getContent());
                                    return;
                                }
                                startActivity(new Intent(UnderActActivity.this, FileDataActActivity.class));

                                    return ;


                            } else {
                                if (Act.current.getContent().getType() == 24003 || Act.current.getContent().getType() == 24012) {
                                    Intent intent = new Intent(UnderActActivity.this, PaperActivity.class);
                                    intent.putExtra("type", "mark");
                                    startActivity(intent);
                                    return;

                                } else {
                                    if (Act.current.getContent().isDown()) {
                                        ToastUtils.showShortToast(getString(R.string.data_downing));
                                        return;
                                    }
                                    Intent intent = null;
                                    if (Act.current.getContent().getType() == 24001) {
                                        intent = new Intent(UnderActActivity.this, OptionActActivity.class);
                                    } else if (Act.current.getContent().getType() == 24002) {
                                        intent = new Intent(UnderActActivity.this, ReplyActActivity.class);
                                    } else {
                                        intent = new Intent(UnderActActivity.this, DataActActivity.class);
                                    }
                                    intent.putExtra("type", "mark");
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                } else {
                    // A PICNOTE header opens the picture notes of its lesson through
                    // Lesson.current, and does nothing if the lesson is not found.
                    if (Act.current.getActType() == Utils.PICNOTE) {
                        Lesson.current = Course.current.getLesson(Act.current.getLessonId(), iApp.getEachDBManager());
                        if (Lesson.current == null) {
                            return;
                        }

                        startActivity(new Intent(UnderActActivity.this, PictureNoteListActivity.class));
                        return;
                    } else {
                        if (Act.current != null && Act.current.getIsdel() == 1) {
                            // Restoring a deleted lesson header clears isdel on each content act
                            // of this group with the same lesson id, on the lesson and on the
                            // header act. The header's flag is set without the database manager.
                            backDialog = Utils.getBackDialog(iApp, 1, UnderActActivity.this, new BackCallBack() {
                                @Override
                                public void onBack() {
                                    // groupPosition indexes titles as it stood at the tap.
                                    List<Act> acts = titles.get(groupPosition).getActs();
                                    for (int i = 0; i < acts.size(); i++) {
                                        Act act = acts.get(i);
                                        if (act != null && act.getContent() != null && Utils.isNoEmpty(act.getLessonId()) && Act.current.getLessonId().equals(act.getLessonId())) {
                                            act.setIsdel(0, iApp.getEachDBManager());
                                            act.setNoDown(false);

                                        }
                                    }
                                    Lesson lesson = Course.current.getLesson(Act.current.getLessonId(), iApp.getEachDBManager());
                                    if (lesson != null) {
                                        lesson.setIsdel(0, iApp.getEachDBManager());
                                    }
                                    Act.current.setIsdel(0);
                                    backDialog.dismiss();
                                    actAdapter.setActList((ArrayList) titles);
                                }

                                @Override
                                public void onCancel() {
                                    backDialog.dismiss();
                                }
                            });
                            backDialog.show();
                        }
                    }

                }
            }
        });

        // Long press offers to clear local files. For a content act it collects the existing
        // files: each non-text sub-content for papers (type 24003 or 24012), otherwise the act's
        // own file. Confirming deletes them and marks the act deleted. For a lesson header not yet
        // deleted, it offers to clear the whole lesson in this group.
        actAdapter.setLongListener(new UnderActAdapter.ChildOnLongClickListener() {
            @Override
            public void onLongClick(View v, int groupPosition, int childPosition) {
                final Act act = (Act) actAdapter.getChild(groupPosition, childPosition);
                if (act != null && act.getContent() != null) {
                    final List<File> files = new ArrayList<>();

                    if (act.getContent().getType() == 24003 || act.getContent().getType() == 24012) {
                        List<Content> contents = act.getContent().getContents(iApp.getEachDBManager());
                        for (int i = 0; i < contents.size(); i++) {
                            if (contents.get(i).getData().getMimeType() != 1) {
                                File file2 = new File(iApp.getUserDataPath() + "/" + act.getCourseId() + "/actFile/" + contents.get(i).getData().getDataId() + "." + contents.get(i).getData().getData());
                                if (file2.exists()) {
                                    files.add(file2);
                                }
                            }

                        }
                    } else {
                        if (act.getContent().getData().getMimeType() != 1) {
                            File file = new File(iApp.getUserDataPath() + "/" + act.getCourseId() + "/actFile/" + act.getContent().getData().getDataId() + "." + act.getContent().getData().getData());
                            if (file.exists()) {
                                files.add(file);
                            }
                        }
                    }
                    // With nothing on disk there is nothing to clear, so no dialog is shown.
                    if (files.size() <= 0) {
                        return;
                    }
                    delDialog = Utils.getDelDialog(iApp, 0, UnderActActivity.this, new DeleteCallBack() {
                        @Override
                        public void onCancel() {
                            delDialog.dismiss();
                        }

                        @Override
                        public void onDel() {
                            for (int i = 0; i < files.size(); i++) {
                                files.get(i).delete();
                            }
                            act.setIsdel(1, iApp.getEachDBManager());
                            ToastUtils.showShortToast(getString(R.string.clear_succ));
                            delDialog.dismiss();
                            actAdapter.setActList((ArrayList) titles);
                        }
                    });


                } else {
                    if (act == null || act.getIsdel() != 0) {
                        return;
                    }
                    delDialog = Utils.getDelDialog(iApp, 1, UnderActActivity.this, new DeleteCallBack() {
                        @Override
                        public void onCancel() {
                            delDialog.dismiss();
                        }

                        @Override
                        public void onDel() {
                            // For each act of the same lesson in this group, files are deleted
                            // where present. An act with nothing on disk, or with text data, is
                            // skipped and keeps its isdel value.
                            List<Act> acts = titles.get(groupPosition).getActs();
                            for (int i = 0; i < acts.size(); i++) {
                                Act lessonAct = acts.get(i);
                                if (lessonAct != null && lessonAct.getContent() != null && Utils.isNoEmpty(lessonAct.getLessonId()) && act.getLessonId().equals(lessonAct.getLessonId())) {
                                    if (lessonAct.getContent().getType() == 24003 || lessonAct.getContent().getType() == 24012) {
                                        List<Content> contents = lessonAct.getContent().getContents(iApp.getEachDBManager());
                                        List<File> files = new ArrayList<>();
                                        for (int j = 0; j < contents.size(); j++) {
                                            if (contents.get(j).getData().getMimeType() != 1) {
                                                File file2 = new File(iApp.getUserDataPath() + "/" + lessonAct.getCourseId() + "/actFile/" + contents.get(j).getData().getDataId() + "." + contents.get(j).getData().getData());
                                                if (file2.exists()) {
                                                    files.add(file2);
                                                }
                                            }

                                        }
                                        if (files.size() <= 0) {
                                            continue;
                                        }
                                        for (int j = 0; j < files.size(); j++) {
                                            files.get(j).delete();
                                        }
                                    } else {
                                        if (lessonAct.getContent().getData().getMimeType() == 1) {
                                            continue;
                                        }
                                        File file = new File(iApp.getUserDataPath() + "/" + lessonAct.getCourseId() + "/actFile/" + lessonAct.getContent().getData().getDataId() + "." + lessonAct.getContent().getData().getData());
                                        if (!file.exists()) {
                                            continue;
                                        }
                                        file.delete();

                                    }
                                    lessonAct.setIsdel(1, iApp.getEachDBManager());

                                }
                            }
                            // The lesson and the header act are marked deleted even when no file
                            // was removed.
                            Lesson lesson = Course.current.getLesson(act.getLessonId(), iApp.getEachDBManager());
                            if (lesson != null) {
                                lesson.setIsdel(1, iApp.getEachDBManager());
                            }
                            act.setIsdel(1);
                            ToastUtils.showShortToast(getString(R.string.clear_succ));
                            delDialog.dismiss();
                            actAdapter.setActList((ArrayList) titles);
                        }
                    });


                }
                // Both branches that reach this point assign delDialog just above.
                delDialog.show();
            }
        });
        // Uses the downloaded course icon when its data id is positive, the file exists and no
        // icon download is running; file is assigned inside the condition only after the first two
        // checks pass. Otherwise the default background is shown.
        File file;
        if(Course.current.getIconData()!=null&&Course.current.getIconData().getDataId()>0&&(file=new File(iApp.getUserDataPath() + "/" + Course.current.getCourseId() + "/"+Course.current.getIconData().getDataId()+"."+Course.current.getIconData().getData())).exists()&&!Course.current.isIconDown()) {
            courseBgImage.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }else{
             courseBgImage.setImageResource(R.drawable.act_list_bg);
        }
        System.out.println("***********************t2");
        // init runs last, after the lists and adapters it fills exist.
        init();
    }

    /**
     * Clears the noDown flag on every loaded act and unregisters from EventBus, matching the
     * registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (acts != null) {
            for (int i = 0; i < acts.size(); i++) {
                acts.get(i).setNoDown(false);
            }
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * DataEvent state 10 refreshes both tabs from local data, and state 7 restarts the sync chain
     * from the chapters. Other states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataEvent event) {
        if (event.getState() == 10) {
            refreshData(seaData);
            refreshData2(seaData2);
        }
        if (event.getState() == 7) {
            getChapters();
        }

    }

    /**
     * Starts the sync chain on every resume: initPlan until it has once succeeded, otherwise
     * straight from getChapters. Returning from any child screen therefore syncs again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!initplan) {
            initPlan();
        } else {
            getChapters();
        }
    }




    @OnClick({R.id.type1,R.id.type2, R.id.add_act, R.id.tongji_icon, R.id.member_icon, R.id.all1, R.id.lesson1, R.id.img_back11, R.id.img_back12, R.id.img_back2, R.id.all2, R.id.lesson2,R.id.act,R.id.beike,R.id.detail,R.id.tongji_icon2,R.id.member_icon2})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.type1:
                intent=new Intent(UnderActActivity.this,DataListActivity.class);
                break;
            case R.id.type2:
                intent=new Intent(UnderActActivity.this,DataListActivity.class);
                break;
            case R.id.add_act:
                showPopupwindow();
                backgroundAlpha(0.5f);
                return ;
            case R.id.tongji_icon:
            case R.id.tongji_icon2:
                // This screen's result is read in onActivityResult.
                startActivityForResult(new Intent(this, CourseCountActivity.class), 4);
                return;
            case R.id.member_icon:
            case R.id.member_icon2:
                intent=new Intent(UnderActActivity.this,MemberListActivity.class);
                break;
            case R.id.all1:
                // Resets the dated-list filter to 1 and restores the neutral filter label before
                // refreshing.
                allTab1.setTextColor(Color.parseColor("#00A2FF"));
                lessonType = 1;
                lessonTab1.setTextColor(Color.parseColor("#444444"));
                lessonTab1.setText(getString(R.string.filter));
                lessonIcon1.setImageResource(R.drawable.s_down);
                refreshData(seaData);
                return;
            case R.id.lesson1:
                lessonIcon1.setImageResource(R.drawable.s_up);
                showLessonPop(view);
                return ;
            case R.id.img_back11:
            case R.id.img_back12:
            case R.id.img_back2:
                finish();
                return ;
            case R.id.all2:
                allTab2.setTextColor(Color.parseColor("#00A2FF"));
                lessonType2 = 1;
                lessonTab2.setTextColor(Color.parseColor("#444444"));
                lessonTab2.setText(getString(R.string.filter));
                lessonIcon2.setImageResource(R.drawable.s_down);
                refreshData2(seaData2);
                return ;
            case R.id.lesson2:
                lessonIcon2.setImageResource(R.drawable.s_up);
                showLessonPop2(view);
                return ;

            // Shows the dated list and restyles the bottom row; the beike case switches back to
            // the draft tree.
            case R.id.act:
                beikeTextView.setVisibility(View.VISIBLE);
                beikeIcon.setVisibility(View.VISIBLE);
                beikeRow.setBackgroundResource(R.color.white);
                actTextView.setTextColor(Color.parseColor("#00A2FF"));
                beikeTextView.setTextColor(Color.parseColor("#444444"));
                actIcon.setImageResource(R.drawable.s_act_icon2);
                actLayout1.setVisibility(View.VISIBLE);
                actLayout2.setVisibility(View.GONE);
                addActText.setVisibility(View.GONE);

                return ;

            case R.id.beike:
                beikeTextView.setVisibility(View.GONE);
                beikeIcon.setVisibility(View.GONE);
                beikeRow.setBackgroundResource(R.color.s_color4);
                actTextView.setTextColor(Color.parseColor("#444444"));
                actIcon.setImageResource(R.drawable.act_no);
                addActText.setVisibility(View.VISIBLE);
                actLayout1.setVisibility(View.GONE);
                actLayout2.setVisibility(View.VISIBLE);
                return ;

            case R.id.detail:
                intent=new Intent(UnderActActivity.this,CourseDetailActivity.class);
                break;
            default:
                return ;
        }
        startActivity(intent);
    }

    /**
     * Confirmation dialog for starting act; only the confirm button calls PushAct. It is built on
     * AppManager's current activity and is 300 px narrower than the screen.
     */
    public void pushDialog(final Act act) {
        final Dialog dialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        View inflate = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.push_chapter_dialog, null);
        TextView cancel = (TextView) inflate.findViewById(R.id.cancel);
        TextView end = (TextView) inflate.findViewById(R.id.end);
        TextView subName = (TextView) inflate.findViewById(R.id.sub_name);
        subName.setText(getString(R.string.push_act_remind));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PushAct(act);
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;

        lp.width = iApp.getScreenWidth() - 300;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
    /**
     * Removes children whose act count is 0 or less from node's subtree, recursing into the
     * children that stay. Counts must already be set by initData2.
     */
    public void removeNode(Node node){
        List<Node> nodes=node.getChildren();
        for (int i = 0; i <nodes.size() ; i++) {
            if(nodes.get(i).getActCnt()<=0){
                nodes.remove(i);
                i-=1;
                continue;
            }
            removeNode(nodes.get(i));
        }
    }
    /**
     * Bottom popup listing the ways to create an act. Each option starts its creation screen with
     * a type extra, plus num 0 for CreatActActivity, and dismisses the popup. Dismissing it in any
     * way restores the window alpha that onViewClicked lowered.
     */
    public void showPopupwindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.add_act_pop, null);
        LinearLayout data = (LinearLayout) view.findViewById(R.id.add_data);
        LinearLayout daan = (LinearLayout) view.findViewById(R.id.add_reply);
        LinearLayout result = (LinearLayout) view.findViewById(R.id.add_option1);
        LinearLayout vote = (LinearLayout) view.findViewById(R.id.add_option2);
        LinearLayout video = (LinearLayout) view.findViewById(R.id.add_video);
        LinearLayout paper = (LinearLayout) view.findViewById(R.id.add_paper);
        LinearLayout task = (LinearLayout) view.findViewById(R.id.add_task);
        LinearLayout taolun = (LinearLayout) view.findViewById(R.id.add_debate);
        LinearLayout quote = (LinearLayout) view.findViewById(R.id.add_quote);
        data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UnderActActivity.this, CreatActActivity.class);
                intent.putExtra("type", "data");
                intent.putExtra("num", 0);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        daan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UnderActActivity.this, CreatActActivity.class);
                intent.putExtra("type", "reply");
                intent.putExtra("num", 0);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UnderActActivity.this, CreatActActivity.class);
                intent.putExtra("type", "option1");
                intent.putExtra("num", 0);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        vote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UnderActActivity.this, CreatActActivity.class);
                intent.putExtra("type", "option2");
                intent.putExtra("num", 0);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UnderActActivity.this, CreatVideoActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        paper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UnderActActivity.this, CreatPaperActivity.class);
                intent.putExtra("type", "paper");
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UnderActActivity.this, CreatPaperActivity.class);
                intent.putExtra("type", "task");
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        taolun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UnderActActivity.this, CreatActActivity.class);
                intent.putExtra("type", "debate");
                intent.putExtra("num", 0);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        quote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UnderActActivity.this, QuoteChapterActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        // Assigned after the listeners are built; they read the field only when tapped, by which
        // time it is set.
        popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // On older platform versions a PopupWindow needs a background drawable for touches outside
        // it to dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

}
