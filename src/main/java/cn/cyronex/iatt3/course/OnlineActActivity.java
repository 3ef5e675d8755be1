/*
 * Drives the course workspace from Course.current. onCreate fills the header, builds the prepared
 * tree at once and starts init, which loads the issued acts on the shared executor. Every resume
 * runs the plan request, or after its first success the sync chain, whose last step rebuilds both
 * tabs through refreshData and refreshData2. Those apply the tab's filter and search text and hand
 * the list to initData1 or initData2, which run buildTree on a copy of the node list in the
 * background and swap the result into nodes1 or nodes2 on the UI thread. Chapter and act updates
 * and tree builds all lock on the application object.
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
import cn.cyronex.iatt3.course.adapter.OnlineActAdapter;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.course.bean.DataEvent;
import cn.cyronex.iatt3.course.bean.Node;
import cn.cyronex.iatt3.course.callback.BackCallBack;
import cn.cyronex.iatt3.course.callback.DeleteCallBack;
import cn.cyronex.iatt3.course.view.MyListView;
import cn.cyronex.iatt3.course.view.StrokeTextView;
import cn.cyronex.iatt3.proto.CommunalProto;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Workspace of an online course (type 18001), the counterpart of UnderActActivity: the "act" tab
 * shows the issued acts by chapter with their statistics, the "beike" tab the prepared acts and
 * contents by chapter, which are published a chapter at a time. It syncs with the same center
 * commands (801083, 801046, 801011, 801077, 801023; 801049 and 801078 to publish).
 */
@SuppressLint("NewApi")
public class OnlineActActivity extends BaseActivity {
    @InjectView(R.id.course_bg1)
    ImageView courseBgImage;
    @InjectView(R.id.course_name11)
    StrokeTextView courseNameStroke;
    @InjectView(R.id.top_layout11)
    RelativeLayout topLayout11;
    @InjectView(R.id.search_exid1)
    EditText searchEdit1;
    @InjectView(R.id.search_btn1)
    ImageView searchButton1;
    @InjectView(R.id.all1)
    TextView allText1;
    @InjectView(R.id.lesson_tv1)
    TextView lessonText1;
    @InjectView(R.id.lesson_iv1)
    ImageView lessonIcon1;
    @InjectView(R.id.lesson1)
    LinearLayout lessonLayout1;
    @InjectView(R.id.type_tv1)
    TextView typeText1;
    @InjectView(R.id.type1)
    LinearLayout typeLayout1;
    @InjectView(R.id.head1)
    LinearLayout headLayout1;
    @InjectView(R.id.act_listview1)
    MyListView actListView1;
    @InjectView(R.id.scroll_view1)
    ScrollView scrollView1;
    @InjectView(R.id.img_back11)
    ImageView backButton1;
    @InjectView(R.id.course_name12)
    TextView courseNameText1;
    @InjectView(R.id.top_layout12)
    RelativeLayout topLayout12;
    @InjectView(R.id.img_back12)
    ImageView backButton12;
    @InjectView(R.id.act_layout1)
    RelativeLayout actLayout1;
    @InjectView(R.id.img_back2)
    ImageView backButton2;
    @InjectView(R.id.course_name2)
    TextView courseNameText2;
    @InjectView(R.id.search_exid2)
    EditText searchEdit2;
    @InjectView(R.id.search_btn2)
    ImageView searchButton2;
    @InjectView(R.id.all2)
    TextView allText2;
    @InjectView(R.id.lesson_tv2)
    TextView lessonText2;
    @InjectView(R.id.lesson_iv2)
    ImageView lessonIcon2;
    @InjectView(R.id.lesson2)
    LinearLayout lessonLayout2;
    @InjectView(R.id.type_tv2)
    TextView typeText2;
    @InjectView(R.id.type2)
    LinearLayout typeLayout2;
    @InjectView(R.id.act_listview2)
    ListView actListView2;
    @InjectView(R.id.act_layout2)
    LinearLayout actLayout2;
    @InjectView(R.id.aci_iv)
    ImageView actIcon;
    @InjectView(R.id.act_tv)
    TextView actText;
    @InjectView(R.id.act)
    RelativeLayout actTab;
    @InjectView(R.id.beike_iv)
    ImageView beikeIcon;
    @InjectView(R.id.beike_tv)
    TextView beikeText;
    @InjectView(R.id.btm_line)
    View bottomLine;
    @InjectView(R.id.beike)
    RelativeLayout beikeTab;
    @InjectView(R.id.detail_iv)
    ImageView detailIcon;
    @InjectView(R.id.detail_tv)
    TextView detailText;
    @InjectView(R.id.detail)
    RelativeLayout detailTab;
    @InjectView(R.id.btm_layout)
    LinearLayout bottomLayout;
    @InjectView(R.id.add_act)
    TextView addActText;
    @InjectView(R.id.tongji_icon)
    ImageView tongjiIcon;
    @InjectView(R.id.member_icon)
    ImageView memberIcon;
    @InjectView(R.id.tongji_icon2)
    ImageView tongjiIcon2;
    @InjectView(R.id.member_icon2)
    ImageView memberIcon2;
    @InjectView(R.id.num1)
    StrokeTextView num1Text;
    @InjectView(R.id.num2)
    StrokeTextView num2Text;
    @InjectView(R.id.pb)
    ProgressBar progressBar;

    private IatApplication iApp;
    /** Issued acts of the course, loaded by init; null until then. */
    private List<Act> acts;
    /**
     * Working copy that refreshData clears, refills from acts and filters, so acts itself keeps
     * every issued act.
     */
    private final List<Act> acts1 = new ArrayList<>();
    /**
     * Drafts and draft contents in one list, refilled and filtered by refreshData2 for the beike
     * tab.
     */
    private final List<Act> acts2 = new ArrayList<>();
    /** The two chapter trees; kept between builds so chapters keep their expanded state. */
    private final List<Node> nodes1 = new ArrayList<>();
    private final List<Node> nodes2 = new ArrayList<>();
    /**
     * Each adapter is created on its tree's first build and only refreshed by later builds.
     */
    private OnlineActAdapter actAdapter1;
    private OnlineActAdapter actAdapter2;
    /**
     * Set once the plan request succeeds; from then on onResume goes straight to getChapters.
     */
    private boolean initplan;
    /** Filters of the two tabs: 1 all, 2 data, 3 exercises, 4 papers, 5 debates. */
    private int lessonType = 1;
    /**
     * Filter of the beike tab, with the same values as lessonType.
     */
    private int lessonType2 = 1;
    /**
     * Search text of the act tab; null until the user types, which refreshData treats as no
     * search.
     */
    private String seaData;
    /**
     * Search text of the beike tab, read by refreshData2.
     */
    private String seaData2;
    /**
     * Held in a field so that its own callbacks can dismiss it.
     */
    private Dialog backDialog;
    private Dialog delDialog;
    /**
     * The add-act popup, held so that each choice handler can dismiss it after starting a screen.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.activity_online_act);
        getSupportActionBar().hide();
        ButterKnife.inject(this);
        iApp = (IatApplication) getApplication();
        // Gives the zoom preview library the image loader it uses.
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        // Registered here and unregistered in onDestroy, so onEvent receives DataEvents for the
        // screen's whole life.
        EventBus.getDefault().register(this);
        // Act files live under <user data>/<course id>/actFile, the folder that onActClick and
        // clearActFiles build their paths in.
        Utils.makeDir(iApp.getUserDataPath() + "/" + Course.current.getCourseId() + "/actFile");
        courseNameStroke.setText(Course.current.getCourseName());
        courseNameText1.setText(Course.current.getCourseName());
        courseNameText2.setText(Course.current.getCourseName());
        // An online course counts chapters and studying/enrolled students, as the course list does.
        num1Text.setText(Course.current.getChapterCnt() + "");
        num2Text.setText(Course.current.getStudyCnt() + "/" + Course.current.getStuCnt());
        // A chapter sync time of 0 or less means the chapters were never synced, so the spinner
        // shows until the chain ends or one of its steps fails.
        if (Course.current.getChapterLastTime() <= 0) {
            progressBar.setVisibility(View.VISIBLE);
        }
        initView();
        File file;
        // The cover is decoded from <user data>/<course id>/<data id>.<data> only when the icon
        // has a positive id, that file exists and the icon is not marked as downloading; every
        // other case shows the default background.
        if (Course.current.getIconData() != null && Course.current.getIconData().getDataId() > 0
                && (file = new File(iApp.getUserDataPath() + "/" + Course.current.getCourseId() + "/" + Course.current.getIconData().getDataId() + "." + Course.current.getIconData().getData())).exists()
                && !Course.current.isIconDown()) {
            courseBgImage.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        } else {
            courseBgImage.setImageResource(R.drawable.act_list_bg);
        }
        init();
    }

    private void initView() {
        searchEdit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, clearing the field included, rebuilds the issued tree with the new
                // text.
                seaData = searchEdit1.getText().toString();
                refreshData(seaData);
            }
        });
        searchEdit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                seaData2 = searchEdit2.getText().toString();
                refreshData2(seaData2);
            }
        });
        // The compact top bar shows once the big header has scrolled 110 dp away, and hides when it
        // comes back.
        scrollView1.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // location[1] is the big header's top on screen. It goes negative as the page
                // scrolls up, so its absolute value measures how far the header has moved.
                int[] location = new int[2];
                topLayout11.getLocationOnScreen(location);
                // For example, at a density of 3, 110 dp is 330 px: a downward scroll that puts
                // the header top at -330 or beyond shows the compact bar, and an upward scroll
                // that brings it within 330 px hides it again.
                int dis = Utils.dp2px(110, OnlineActActivity.this);
                // Only a downward scroll can show the bar and only an upward one hide it, and the
                // visibility check makes each change happen once per crossing.
                if (scrollY > oldScrollY && topLayout12.getVisibility() == View.GONE && Math.abs(location[1]) >= dis) {
                    topLayout12.setVisibility(View.VISIBLE);
                } else if (scrollY < oldScrollY && topLayout12.getVisibility() == View.VISIBLE && Math.abs(location[1]) <= dis) {
                    topLayout12.setVisibility(View.GONE);
                }
            }
        });
    }

    /** Loads the issued acts and the members off the UI thread, then builds both trees. */
    private void init() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The acts and members are read from the database on the executor. acts stays null
                // until then, which refreshData checks before doing anything.
                acts = Course.current.getActs(iApp.getEachDBManager(), true, true);
                Course.current.getMembers(iApp.getEachDBManager());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshData(seaData);
                    }
                });
            }
        };
        // Without an executor the load never runs and acts stays null, so the issued tab stays
        // empty even after a sync.
        if (IatApplication.executorService != null) {
            IatApplication.executorService.execute(r);
        }
        // The prepared tree does not wait for the issued acts; it is built unfiltered from the
        // drafts and draft contents right away.
        initData2(Course.current.getDraftActs(iApp.getEachDBManager()), Course.current.getDraftContents(iApp.getEachDBManager()), false);
    }

    /**
     * Builds a chapter tree into nodes: the status-1 and published (status-2) chapters ordered by depath, each act (and each
     * draft content no act carries yet) under its chapter, act children ordered by seqNum then
     * testNum, and act counts summed bottom-up. A filtered tree drops the branches without acts and
     * opens the last branch.
     */
    private void buildTree(List<Node> nodes, List<Act> acts, List<Act> contents, boolean filtered) {
        // ids gathers the chapters to show; any node whose own id or parent id is not among them
        // is dropped further down.
        List<ChapterBean> chapters = Course.current.getChapters(iApp.getEachDBManager());
        List<Long> ids = new ArrayList<>();
        for (int j = 0; j < chapters.size(); j++) {
            ChapterBean chapter = chapters.get(j);
            Node node = new Node(chapter.getChapterId(), chapter.getpId(), chapter.getChapterName());
            node.setChapterBean(chapter);
            // Chapters of any other status are taken out of a list kept from an earlier build.
            if (chapter.getStatus() == 1 || chapter.getStatus() == 2) {
                if (!ids.contains(chapter.getChapterId())) {
                    ids.add(chapter.getChapterId());
                }
                // A node equal to one already in the list is not added again, so the kept node and
                // its expanded state survive.
                if (!nodes.contains(node)) {
                    nodes.add(node);
                }
            } else {
                nodes.remove(node);
            }
        }
        // Every act node of the earlier build is removed; acts and contents are appended afresh
        // below, so the tree reflects only the lists passed in.
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i).getAct() != null) {
                nodes.remove(i);
                i -= 1;
            }
        }
        // Sorting happens before any act is appended, so all chapters sit ahead of all act nodes,
        // in depath order.
        Collections.sort(nodes, new Comparator<Node>() {
            @Override
            public int compare(Node o1, Node o2) {
                return o1.getChapterBean().getDepath().compareTo(o2.getChapterBean().getDepath());
            }
        });
        for (int i = 0; i < acts.size(); i++) {
            // An act node takes the parsed actId as its id and the act's chapter as its parent;
            // its name stays null, which marks it as an act row further down.
            Node node = new Node(Long.parseLong(acts.get(i).getActId()), acts.get(i).getChapterId(), null);
            node.setAct(acts.get(i));
            nodes.add(node);
        }
        // Only the unfiltered prepared build passes contents. A draft content is added only when
        // no act from getAllActs or the drafts carries the same content id.
        if (contents != null) {
            List<Act> allActs = Course.current.getAllActs(iApp.getEachDBManager());
            allActs.addAll(Course.current.getDraftActs(iApp.getEachDBManager()));
            for (int i = 0; i < contents.size(); i++) {
                Act act = contents.get(i);
                boolean has = false;
                for (int j = 0; j < allActs.size(); j++) {
                    if (allActs.get(j).getContent().getContentId().equals(act.getContent().getContentId())) {
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    Node node = new Node(Long.parseLong(act.getActId()), act.getChapterId(), null);
                    node.setAct(act);
                    nodes.add(node);
                }
            }
        }
        // Children and counts are reset because kept chapter nodes still hold the links of the
        // last build. A node survives only as a shown chapter or as a node hanging directly under
        // one, so acts of hidden chapters drop out.
        for (int i = 0; i < nodes.size(); i++) {
            nodes.get(i).getChildren().clear();
            nodes.get(i).setActCnt(0);
            if (!ids.contains(nodes.get(i).getId()) && !ids.contains(nodes.get(i).getpId())) {
                nodes.remove(i);
                i -= 1;
            }
        }
        // Each pair is linked once, whichever of the two comes first in the list: a node goes
        // under the chapter whose id equals its parent id, and act nodes never take children.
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
            // A child list is sorted only when its first entry has no name, meaning it starts with
            // an act node. Chapters precede acts in the list, so a chapter that has subchapters
            // keeps its children in list order. For example, seqNum 1 with testNum 5 sorts before
            // seqNum 2 with testNum 1, and with equal seqNum the lower testNum comes first.
            if (node.getChildren().size() > 0 && node.getChildren().get(0).getName() == null) {
                Collections.sort(node.getChildren(), new Comparator<Node>() {
                    @Override
                    public int compare(Node o1, Node o2) {
                        return o1.getAct().getSeqNum() == o2.getAct().getSeqNum() ? (o1.getAct().getTestNum() == o2.getAct().getTestNum() ? 0 : (o1.getAct().getTestNum() > o2.getAct().getTestNum() ? 1 : -1)) : (o1.getAct().getSeqNum() > o2.getAct().getSeqNum() ? 1 : -1);
                    }
                });
            }
        }
        // Walking from the end gives act nodes, which sit after all chapters, their count of 1
        // before any chapter adds them up. A chapter includes a subchapter's total only if that
        // subchapter sits later in the list. For example, a chapter with two acts and a subchapter
        // holding one act totals 3.
        for (int i = nodes.size() - 1; i >= 0; i--) {
            Node node = nodes.get(i);
            if (node.getAct() != null) {
                node.setActCnt(1);
            } else {
                for (int j = 0; j < node.getChildren().size(); j++) {
                    node.setActCnt(node.getActCnt() + node.getChildren().get(j).getActCnt());
                }
            }
        }
        // A filtered tree drops every list entry that has no act below it, then prunes the empty
        // branches of what is left. Act nodes count 1, so they are kept.
        if (filtered) {
            for (int i = 0; i < nodes.size(); i++) {
                if (nodes.get(i).getActCnt() <= 0) {
                    nodes.remove(i);
                    i -= 1;
                } else {
                    removeNode(nodes.get(i));
                }
            }
            // Each node that is not a leaf is opened down its last branch, so matches show without
            // a tap.
            for (int i = 0; i < nodes.size(); i++) {
                if (!nodes.get(i).isLeaf()) {
                    expandLast(nodes.get(i));
                }
            }
        }
    }

    /** Removes the children without acts at every depth. */
    public void removeNode(Node node) {
        List<Node> children = node.getChildren();
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).getActCnt() <= 0) {
                children.remove(i);
                // Stepping back after a removal keeps the following child from being skipped.
                i -= 1;
                continue;
            }
            removeNode(children.get(i));
        }
    }

    /** Opens the node and its last child down to a leaf. */
    public void expandLast(Node node) {
        node.setExpand(true);
        List<Node> children = node.getChildren();
        if (children.size() > 0) {
            expandLast(children.get(children.size() - 1));
        }
    }

    /** Builds the issued-act tree off the UI thread and shows it in actListView1. */
    private void initData1(final List<Act> list, final boolean filtered) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                final List<Node> built;
                // The build works on a copy taken under the nodes1 lock, so the list the adapter
                // reads is replaced only in the UI-thread step. The copy still holds the same Node
                // objects as nodes1.
                synchronized (nodes1) {
                    built = new ArrayList<>(nodes1);
                }
                // The iApp lock keeps the build from reading chapters and acts while initChapter
                // or a sync step is changing them.
                synchronized (iApp) {
                    buildTree(built, list, null, filtered);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The swap runs on the UI thread, where the adapter reads nodes1; the
                        // adapter keeps the same list object across builds.
                        synchronized (nodes1) {
                            nodes1.clear();
                            nodes1.addAll(built);
                        }
                        if (actAdapter1 == null) {
                            actAdapter1 = new OnlineActAdapter(OnlineActActivity.this, nodes1, iApp.getUserDataPath(), iApp, actListView1);
                            actListView1.setAdapter(actAdapter1);
                            actAdapter1.setOnTreeNodeClickListener(new OnlineActAdapter.OnTreeNodeClickListener() {
                                @Override
                                public void onClick(Node node, int position, View v) {
                                    // Chapter rows carry no act, so a tap on one opens nothing
                                    // here.
                                    if (node.getAct() != null) {
                                        onActClick(node.getAct(), true);
                                    }
                                }
                            });
                            actAdapter1.setOnTreeNodeLongClickListener(new OnlineActAdapter.OnTreeNodeLongClickListener() {
                                @Override
                                public void onLongClick(Node node, int position, View v) {
                                    // A long press clears files only for an act that has content.
                                    if (node.getAct() != null && node.getAct().getContent() != null) {
                                        clearActFiles(node.getAct());
                                    }
                                }
                            });
                        } else {
                            actAdapter1.refreshData();
                            actAdapter1.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        // Without an executor the tree is not rebuilt and the list keeps its last state.
        if (IatApplication.executorService != null) {
            IatApplication.executorService.execute(r);
        }
    }

    /** Builds the prepared-act tree off the UI thread and shows it in actListView2. */
    private void initData2(final List<Act> list, final List<Act> contents, final boolean filtered) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                final List<Node> built;
                synchronized (nodes2) {
                    built = new ArrayList<>(nodes2);
                }
                synchronized (iApp) {
                    buildTree(built, list, contents, filtered);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (nodes2) {
                            nodes2.clear();
                            nodes2.addAll(built);
                        }
                        if (actAdapter2 == null) {
                            // The prepared tab's adapter gets no list view, unlike the issued
                            // tab's.
                            actAdapter2 = new OnlineActAdapter(OnlineActActivity.this, nodes2, iApp.getUserDataPath(), iApp, null);
                            actListView2.setAdapter(actAdapter2);
                            actAdapter2.setOnTreeNodeClickListener(new OnlineActAdapter.OnTreeNodeClickListener() {
                                @Override
                                public void onClick(Node node, int position, View v) {
                                    if (node.getAct() != null) {
                                        onActClick(node.getAct(), false);
                                    }
                                }
                            });
                            // An online course publishes a whole top-level chapter at a time.
                            actAdapter2.setChapterClickListener(new OnlineActAdapter.OnPushChapterClickListener() {
                                @Override
                                public void onPushClick(ChapterBean chapter, int position) {
                                    // The adapter's item at the tapped position is taken as the
                                    // chapter's node; pushDialog then gathers every act below it.
                                    pushDialog((Node) actAdapter2.getItem(position));
                                }
                            });
                        } else {
                            actAdapter2.refreshData();
                            actAdapter2.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        if (IatApplication.executorService != null) {
            IatApplication.executorService.execute(r);
        }
    }

    /**
     * Keeps the acts of a filter (1 all, 2 data, 3 exercises, 4 papers, 5 debates) whose content
     * name, or text data, contains the search text.
     */
    private void filter(List<Act> list, int type, String search) {
        for (int i = 0; i < list.size(); i++) {
            Content content = list.get(i).getContent();
            boolean keep;
            // Filter 1 keeps every act, even one without content; every other filter drops acts
            // that have no content.
            if (type == 1) {
                keep = true;
            } else if (content == null) {
                keep = false;
            } else if (type == 2) {
                // Types follow the filter values: 24000 for data, 24001 or 24002 for exercises,
                // 24003 for papers and 24007 for debates.
                keep = content.getType() == 24000;
            } else if (type == 3) {
                keep = content.getType() == 24001 || content.getType() == 24002;
            } else if (type == 4) {
                keep = content.getType() == 24003;
            } else {
                keep = content.getType() == 24007;
            }
            // The search then needs a match in the content name or, for mime type 1, in the data
            // text. contains is case-sensitive, so the search "quiz" keeps a content named "Week 1
            // quiz" but not one named "Week 1 Quiz".
            if (keep && Utils.isNoEmpty(search)) {
                keep = content != null && ((Utils.isNoEmpty(content.getContentName()) && content.getContentName().contains(search))
                        || (content.getData().getMimeType() == 1 && Utils.isNoEmpty(content.getData().getData()) && content.getData().getData().contains(search)));
            }
            if (!keep) {
                // Acts are removed in place, and the step back keeps the next one from being
                // skipped.
                list.remove(i);
                i -= 1;
            }
        }
    }

    private void refreshData(String seaData) {
        // Nothing to show until init has loaded the acts.
        if (acts == null) {
            return;
        }
        // With the all filter and no search, the full list goes in unfiltered, so the tree keeps
        // chapters without acts and the all label is highlighted.
        if (lessonType == 1 && !Utils.isNoEmpty(seaData)) {
            allText1.setTextColor(Color.parseColor("#00A2FF"));
            initData1(acts, false);
            return;
        }
        allText1.setTextColor(Color.parseColor("#444444"));
        acts1.clear();
        acts1.addAll(acts);
        filter(acts1, lessonType, seaData);
        // The tree gets a copy of acts1 of its own, because it is built on another thread while
        // acts1 can be refilled.
        initData1(new ArrayList<>(acts1), true);
    }

    private void refreshData2(String seaData) {
        if (lessonType2 == 1 && !Utils.isNoEmpty(seaData)) {
            allText2.setTextColor(Color.parseColor("#00A2FF"));
            // Unfiltered, drafts and draft contents go in separately, so buildTree can skip
            // contents that an act already carries.
            initData2(Course.current.getDraftActs(iApp.getEachDBManager()), Course.current.getDraftContents(iApp.getEachDBManager()), false);
            return;
        }
        allText2.setTextColor(Color.parseColor("#444444"));
        acts2.clear();
        acts2.addAll(Course.current.getDraftActs(iApp.getEachDBManager()));
        acts2.addAll(Course.current.getDraftContents(iApp.getEachDBManager()));
        filter(acts2, lessonType2, seaData);
        // Filtered, both kinds travel in one list as acts and contents is null, so the
        // carried-content check is skipped.
        initData2(new ArrayList<>(acts2), null, true);
    }

    /**
     * Opens an act as UnderActActivity does: issued acts go to their review screens in "mark" mode,
     * prepared ones to their preview; a file act's file is first downloaded whole. An act whose
     * local files were cleared is offered for restoring instead.
     */
    private void onActClick(Act act, boolean issued) {
        // Act.current is set first; the restore callback below reads it, and the screens started
        // here receive no act in their intent.
        Act.current = act;
        // An isdel of 1 is what clearActFiles sets. Restoring sets it back to 0, clears noDown and
        // redraws both lists without opening the act.
        if (act.getIsdel() == 1) {
            backDialog = Utils.getBackDialog(iApp, 0, this, new BackCallBack() {
                @Override
                public void onBack() {
                    Act.current.setIsdel(0, iApp.getEachDBManager());
                    Act.current.setNoDown(false);
                    backDialog.dismiss();
                    if (actAdapter1 != null) {
                        actAdapter1.notifyDataSetChanged();
                    }
                    if (actAdapter2 != null) {
                        actAdapter2.notifyDataSetChanged();
                    }
                }

                @Override
                public void onCancel() {
                    backDialog.dismiss();
                }
            });
            backDialog.show();
            return;
        }
        Content content = act.getContent();
        Intent intent;
        if (content.getType() == 24007) {
            intent = new Intent(this, GroupActChatActivity.class);
        } else if (content.getType() == 24006) {
            intent = new Intent(this, TaskActivity.class);
        } else if (content.getType() == 24000 && content.getData().getMimeType() == 3) {
            String type = content.getData().getData();
            File file = new File(iApp.getUserDataPath() + "/" + Course.current.getCourseId() + "/actFile/" + content.getData().getDataId() + "." + type);
            if (issued) {
                // The file act's review screen takes no mode.
                if (fileReady(file, content)) {
                    startActivity(new Intent(this, FileDataActActivity.class));
                }
                return;
            } else if (type.endsWith("doc") || type.endsWith("docx") || type.endsWith("xls") || type.endsWith("xlsx") || type.endsWith("ppt") || type.endsWith("pptx") || type.endsWith("pdf")) {
                if (fileReady(file, content)) {
                    startActivity(new Intent(this, ReaderActivity.class));
                }
                return;
            } else {
                FileDisplayActivity.show(this, file.getAbsolutePath(), 0);
                return;
            }
        } else if (content.getType() == 24003 || content.getType() == 24012) {
            intent = new Intent(this, PaperActivity.class);
        } else {
            // The remaining types do not open while their content is marked as downloading.
            if (content.isDown()) {
                ToastUtils.showShortToast(getString(R.string.data_downing));
                return;
            }
            if (content.getType() == 24001) {
                intent = new Intent(this, OptionActActivity.class);
            } else if (content.getType() == 24002) {
                intent = new Intent(this, ReplyActActivity.class);
            } else {
                intent = new Intent(this, DataActActivity.class);
            }
        }
        // For example, an issued act of type 24001 opens OptionActActivity with type "mark", while
        // the same act from the prepared tab opens it with no extra.
        if (issued && content.getType() != 24007) {
            intent.putExtra("type", "mark");
        }
        startActivity(intent);
    }

    /**
     * True when the act's file is on disk whole. Otherwise a download starts (unless one runs) and
     * the file, if short of the declared length, is deleted first.
     */
    private boolean fileReady(File file, Content content) {
        long dataLen = content.getData().getDataLen();
        // A declared length of 0 accepts any existing file. With 2048 bytes declared and 1000 on
        // disk, the file counts as short and a fresh download starts.
        if (file.exists() && (dataLen == 0 || file.length() >= dataLen)) {
            return true;
        }
        if (content.isDown()) {
            Toast.makeText(this, getString(R.string.data_downing), Toast.LENGTH_SHORT).show();
            return false;
        }
        // The short file is deleted before the download is given the same path.
        file.delete();
        Toast.makeText(this, getString(R.string.data_no_down), Toast.LENGTH_SHORT).show();
        // The down flag, cleared by either downFile callback, keeps another tap from starting a
        // second download of the same content in the meantime.
        content.setDown(true);
        downFile(file, content);
        return false;
    }

    private void downFile(File file, final Content content) {
        CommunalProto.FileDownload.Builder builder = CommunalProto.FileDownload.newBuilder();
        builder.setId(content.getData().getDataId());
        // A FileDownload carrying the data id is sent under command 200002, and MyHttpUtils is
        // handed the target file.
        HashMap<String, Object> map = Utils.centerToBytes(200002, builder.build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, map, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onFailed() {
                // Both outcomes clear the flag, so the next tap runs the length check again.
                content.setDown(false);
            }

            @Override
            public void onSuccess() {
                content.setDown(false);
            }
        });
    }

    /** Long press on an issued act: offers to clear its downloaded files, marking it cleared. */
    private void clearActFiles(final Act act) {
        final List<File> files = new ArrayList<>();
        List<Content> contents = new ArrayList<>();
        // A paper, type 24003 or 24012, keeps its files in its child contents read from the
        // database; every other act checks only its own content.
        if (act.getContent().getType() == 24003 || act.getContent().getType() == 24012) {
            contents.addAll(act.getContent().getContents(iApp.getEachDBManager()));
        } else {
            contents.add(act.getContent());
        }
        for (int i = 0; i < contents.size(); i++) {
            // Mime type 1 data has no file. Others map to actFile/<data id>.<data> under the act's
            // own course.
            if (contents.get(i).getData().getMimeType() != 1) {
                File file = new File(iApp.getUserDataPath() + "/" + act.getCourseId() + "/actFile/" + contents.get(i).getData().getDataId() + "." + contents.get(i).getData().getData());
                if (file.exists()) {
                    files.add(file);
                }
            }
        }
        // When no file exists there is nothing to clear, and no dialog shows.
        if (files.size() <= 0) {
            return;
        }
        delDialog = Utils.getDelDialog(iApp, 0, this, new DeleteCallBack() {
            @Override
            public void onDel() {
                for (int i = 0; i < files.size(); i++) {
                    files.get(i).delete();
                }
                // An isdel of 1 is what later makes onActClick offer the restore dialog instead of
                // opening the act.
                act.setIsdel(1, iApp.getEachDBManager());
                ToastUtils.showShortToast(getString(R.string.clear_succ));
                delDialog.dismiss();
                actAdapter1.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
                delDialog.dismiss();
            }
        });
        delDialog.show();
    }

    /** Asks before publishing every prepared act and content under a chapter. */
    public void pushDialog(final Node chapterNode) {
        // The dialog is built on whichever activity AppManager reports as current.
        final Dialog dialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        View inflate = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.push_chapter_dialog, null);
        TextView cancel = (TextView) inflate.findViewById(R.id.cancel);
        TextView end = (TextView) inflate.findViewById(R.id.end);
        TextView subName = (TextView) inflate.findViewById(R.id.sub_name);
        subName.setText(getString(R.string.push_chapter_remind, chapterNode.getName()));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Act> list = new ArrayList<>();
                // Acts at every depth under the chapter are gathered and each is sent with a
                // request of its own, so a chapter of ten items sends ten requests and each
                // success starts its own sync.
                collectActs(chapterNode, list);
                for (int i = 0; i < list.size(); i++) {
                    pushAct(list.get(i));
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The dialog is 300 px narrower than the screen, for example 780 px on a screen 1080 px
        // wide.
        lp.width = iApp.getScreenWidth() - 300;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Depth-first in child order, with subchapters expanded where they stand: children [act A,
     * chapter X holding act B, act C] yield A, B, C.
     */
    private void collectActs(Node node, List<Act> list) {
        for (int i = 0; i < node.getChildren().size(); i++) {
            Node child = node.getChildren().get(i);
            if (child.getAct() != null) {
                list.add(child.getAct());
            } else {
                collectActs(child, list);
            }
        }
    }

    /**
     * Publishes one prepared item as UnderActActivity does: an act through TOptActReq TT_START
     * (801049); a content without an act (actId "0") through an under-act op with status 1
     * (801078), after which the chapters are fetched again.
     */
    private void pushAct(final Act act) {
        if (!act.getActId().equals("0")) {
            TOptActReq.Builder req = TOptActReq.newBuilder();
            try {
                // An actId that is not a number ends the publish with no message to the user.
                req.setActId(Long.parseLong(act.getActId()));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            req.setOptType(TOptType.TT_START);
            HashMap<String, Object> map = Utils.centerToBytes(801049, req.build().toByteArray());
            MyHttpUtils.getInstance().request(iApp, map, TOptActRes.class, new MyHttpUtils.OnDataListener<TOptActRes>() {
                @Override
                public void onFailed(int errorType) {
                    ToastUtils.showShortToast(getString(R.string.push_fail));
                }

                @Override
                public void onSuccess(TOptActRes res) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The published act leaves the course's draft list. syncAct then pulls
                            // the change through the chain, while refreshData2 redraws the
                            // prepared tab at once.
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
            try {
                op.setContentId(Long.parseLong(act.getContent().getContentId()));
                req.setCourseId(Long.parseLong(Course.current.getCourseId()));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Each request carries one op: the content's chapter and id with status 1.
            op.setStatusId(1);
            req.addOps(op.build());
            HashMap<String, Object> map = Utils.centerToBytes(801078, req.build().toByteArray());
            MyHttpUtils.getInstance().request(iApp, map, TUnderActOpRes.class, new MyHttpUtils.OnDataListener<TUnderActOpRes>() {
                @Override
                public void onFailed(int errorType) {
                    ToastUtils.showShortToast(getString(R.string.push_fail));
                }

                @Override
                public void onSuccess(TUnderActOpRes res) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A published content is seen only after the whole chain runs again
                            // from the chapters.
                            getChapters();
                            ToastUtils.showShortToast(getString(R.string.push_succ));
                        }
                    });
                }
            });
        }
    }

    /** Sends the plan request until one succeeds; either way the chapter sync follows. */
    private void initPlan() {
        TInitCoursePlanReq.Builder builder = TInitCoursePlanReq.newBuilder();
        try {
            builder.setCourseId(Long.parseLong(Course.current.getCourseId()));
        } catch (Exception e) {
            e.printStackTrace();
            // A course id that is not a number stops here, and then no chapter sync runs either.
            return;
        }
        HashMap<String, Object> map = Utils.centerToBytes(801083, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TInitCoursePlanRes.class, new MyHttpUtils.OnDataListener<TInitCoursePlanRes>() {
            @Override
            public void onFailed(int errorType) {
                getChapters();
            }

            @Override
            public void onSuccess(TInitCoursePlanRes res) {
                // Only success sets the flag, so a failed plan request is sent again on the next
                // resume.
                initplan = true;
                getChapters();
            }
        });
    }

    /** First step of the sync chain: chapters, acts, contents, statistics, then both trees again. */
    private void getChapters() {
        TGetCourseChapterReq.Builder builder = TGetCourseChapterReq.newBuilder();
        try {
            builder.setCourseId(Long.parseLong(Course.current.getCourseId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Only chapters changed since the stored sync time are asked for, and initChapter moves
        // that time forward.
        builder.setLastSyncTime(Course.current.getChapterLastTime());
        HashMap<String, Object> map = Utils.centerToBytes(801046, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TGetCourseChapterRes.class, new MyHttpUtils.OnDataListener<TGetCourseChapterRes>() {
            @Override
            public void onFailed(int errorType) {
                // A failure ends the chain here, so acts, contents and statistics are not synced
                // and the trees are not rebuilt.
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
                hideProgress();
            }

            @Override
            public void onSuccess(TGetCourseChapterRes res) {
                initChapter(res);
                syncAct();
            }
        });
    }

    /** Merges changed chapters into the course's list and the database; status 5 removes one. */
    private void initChapter(TGetCourseChapterRes res) {
        synchronized (iApp) {
            List<ChapterBean> chapters = Course.current.getChapters(iApp.getEachDBManager());
            // All changes go into one transaction; endTransaction in the finally block rolls them
            // back unless every chapter was written.
            if (res.getChatpersCount() > 0) {
                iApp.getEachDBManager().getWritableDatabase().beginTransaction();
                try {
                    for (int i = 0; i < res.getChatpersCount(); i++) {
                        TChapterPb chapterPb = res.getChatpers(i);
                        ChapterBean chapter = new ChapterBean(chapterPb, Course.current.getCourseId());
                        // indexOf finds the stored chapter equal to the incoming one; -1 means it
                        // is new.
                        int index = chapters.indexOf(chapter);
                        if (index >= 0) {
                            // A known status-5 chapter is updated in the database and then dropped
                            // from the in-memory list; an unknown status-5 chapter is ignored.
                            if (chapter.getStatus() == 5) {
                                chapters.get(index).update(chapter, iApp.getEachDBManager());
                                chapters.remove(index);
                            } else {
                                chapters.get(index).update(chapter, iApp.getEachDBManager());
                            }
                        } else if (chapter.getStatus() != 5) {
                            chapter.save(iApp.getEachDBManager());
                            chapters.add(chapter);
                        }
                    }
                    iApp.getEachDBManager().getWritableDatabase().setTransactionSuccessful();
                } finally {
                    iApp.getEachDBManager().getWritableDatabase().endTransaction();
                }
            }
            // The sync time is stored even when no chapter changed.
            Course.current.setChapterLastTime(iApp.getEachDBManager(), res.getLastSyncTime());
        }
    }

    private void syncAct() {
        HashMap<String, Object> map = Utils.centerToBytes(801011, TSyncActReq.newBuilder()
                .setCourseId(Long.parseLong(Course.current.getCourseId())).setLastSyncTime(Course.current.getActLastTime()).build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TSyncActRes.class, new MyHttpUtils.OnDataListener<TSyncActRes>() {
            @Override
            public void onFailed(int errorType) {
                // A failure stops the chain: contents and statistics are not synced and the trees
                // are not rebuilt.
                hideProgress();
            }

            @Override
            public void onSuccess(TSyncActRes res) {
                // Applying the page under the iApp lock keeps a background tree build from reading
                // acts halfway through an update.
                synchronized (iApp) {
                    Course.current.updateAct(res, iApp);
                }
                // A full page (100) means more may follow.
                if (res.getActsCount() >= 100) {
                    // For example, 250 changed acts arrive as pages of 100, 100 and 50, and the
                    // short last page leads on to syncContent.
                    syncAct();
                } else {
                    syncContent();
                }
            }
        });
    }

    private void syncContent() {
        HashMap<String, Object> map = Utils.centerToBytes(801077, TSyncContentReq.newBuilder()
                .setCourseId(Long.parseLong(Course.current.getCourseId())).setLastSyncTime(Course.current.getContentLastTime()).build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TSyncContentRes.class, new MyHttpUtils.OnDataListener<TSyncContentRes>() {
            @Override
            public void onFailed(int errorType) {
                hideProgress();
            }

            @Override
            public void onSuccess(TSyncContentRes res) {
                synchronized (iApp) {
                    Course.current.updateContent(res, iApp);
                }
                // Same paging as syncAct: a page of 100 or more asks again, and a shorter one
                // moves on to the statistics.
                if (res.getContentsCount() >= 100) {
                    syncContent();
                } else {
                    syncActStatis();
                }
            }
        });
    }

    private void syncActStatis() {
        HashMap<String, Object> map = Utils.centerToBytes(801023, TSyncActStatisReq.newBuilder()
                .setCourseId(Long.parseLong(Course.current.getCourseId())).setLastSyncTime(Course.current.getStatisLastTime()).build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TSyncActStatisRes.class, new MyHttpUtils.OnDataListener<TSyncActStatisRes>() {
            @Override
            public void onFailed(int errorType) {
                hideProgress();
            }

            @Override
            public void onSuccess(TSyncActStatisRes res) {
                synchronized (iApp) {
                    Course.current.updateActStatis(res, iApp);
                }
                if (res.getStatisCount() >= 100) {
                    syncActStatis();
                } else {
                    // The chain ends on the UI thread: the spinner hides and both tabs rebuild
                    // with their current filters and search text.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            refreshData(seaData);
                            refreshData2(seaData2);
                        }
                    });
                }
            }
        });
    }

    private void hideProgress() {
        // Failing steps call this from network callbacks, so the view change is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /** The filter popup of a tab; the choice takes effect when it closes. */
    private void showLessonPop(View anchor, final boolean draft) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.s_lesson_pop3, null, false);
        final PopupWindow lessonPop = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The ids at positions 0 to 4 become the filter values 1 to 5 listed on lessonType.
        final int[] ids = {R.id.all, R.id.data, R.id.xiti, R.id.paper, R.id.taolun};
        int current = draft ? lessonType2 : lessonType;
        for (int i = 0; i < ids.length; i++) {
            // Each listener captures its own final type value.
            final int type = i + 1;
            TextView item = (TextView) popupView.findViewById(ids[i]);
            item.setTextColor(Color.parseColor(type == current ? "#00A2FF" : "#444444"));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (draft) {
                        lessonType2 = type;
                    } else {
                        lessonType = type;
                    }
                    lessonPop.dismiss();
                }
            });
        }
        lessonPop.setFocusable(true);
        lessonPop.setOutsideTouchable(true);
        lessonPop.setBackgroundDrawable(new ColorDrawable(0));
        lessonPop.showAsDropDown(anchor, 0, 0);
        // Closing by a tap outside runs this as well, so the label and list refresh even when no
        // item was chosen.
        lessonPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (draft) {
                    showFilter(lessonType2, lessonText2, lessonIcon2);
                    refreshData2(seaData2);
                } else {
                    showFilter(lessonType, lessonText1, lessonIcon1);
                    refreshData(seaData);
                }
            }
        });
    }

    /** Shows the chosen filter's name on the tab, or "filter" for all. */
    private void showFilter(int type, TextView text, ImageView icon) {
        if (type == 1) {
            text.setText(getString(R.string.filter));
            text.setTextColor(Color.parseColor("#444444"));
            icon.setImageResource(R.drawable.s_down);
            return;
        }
        int[] names = {R.string.data, R.string.exercises, R.string.paper, R.string.debate};
        // Types 2 to 5 index the names from 0, so type 4 shows the paper name.
        text.setText(getString(names[type - 2]));
        text.setTextColor(Color.parseColor("#00A2FF"));
        icon.setImageResource(R.drawable.s_up_blue);
    }

    /** Dims the window behind the add-act popup. */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /** The add-act choices, each opening its creation screen for Course.current. */
    public void showPopupwindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.add_act_pop, null);
        // Each id picks a screen: video; paper or task, told apart by the type extra; quote; and
        // otherwise CreatActActivity with a type name and num 0.
        int[] ids = {R.id.add_data, R.id.add_reply, R.id.add_option1, R.id.add_option2, R.id.add_debate, R.id.add_video, R.id.add_paper, R.id.add_task, R.id.add_quote};
        for (int i = 0; i < ids.length; i++) {
            final int id = ids[i];
            view.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (id == R.id.add_video) {
                        intent = new Intent(OnlineActActivity.this, CreatVideoActivity.class);
                    } else if (id == R.id.add_paper || id == R.id.add_task) {
                        intent = new Intent(OnlineActActivity.this, CreatPaperActivity.class);
                        intent.putExtra("type", id == R.id.add_paper ? "paper" : "task");
                    } else if (id == R.id.add_quote) {
                        intent = new Intent(OnlineActActivity.this, QuoteChapterActivity.class);
                    } else {
                        intent = new Intent(OnlineActActivity.this, CreatActActivity.class);
                        intent.putExtra("type", id == R.id.add_data ? "data" : id == R.id.add_reply ? "reply"
                                : id == R.id.add_option1 ? "option1" : id == R.id.add_option2 ? "option2" : "debate");
                        intent.putExtra("num", 0);
                    }
                    startActivity(intent);
                    popupWindow.dismiss();
                }
            });
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Closing restores full opacity after onViewClicked dimmed the window to 0.5.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /** Shows the issued-act tab (act) or the preparation tab (beike). */
    private void showTab(boolean draft) {
        actLayout1.setVisibility(draft ? View.GONE : View.VISIBLE);
        actLayout2.setVisibility(draft ? View.VISIBLE : View.GONE);
        // The add-act button shows only on the preparation tab.
        addActText.setVisibility(draft ? View.VISIBLE : View.GONE);
        actText.setTextColor(Color.parseColor(draft ? "#444444" : "#00A2FF"));
        beikeText.setTextColor(Color.parseColor(draft ? "#00A2FF" : "#444444"));
        actIcon.setImageResource(draft ? R.drawable.act_no : R.drawable.s_act_icon2);
    }

    @OnClick({R.id.all1, R.id.lesson1, R.id.type1, R.id.img_back11, R.id.img_back12, R.id.img_back2, R.id.all2, R.id.lesson2, R.id.type2,
            R.id.act, R.id.beike, R.id.detail, R.id.add_act, R.id.tongji_icon, R.id.member_icon, R.id.tongji_icon2, R.id.member_icon2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.all1:
                lessonType = 1;
                showFilter(lessonType, lessonText1, lessonIcon1);
                refreshData(seaData);
                break;
            case R.id.all2:
                lessonType2 = 1;
                showFilter(lessonType2, lessonText2, lessonIcon2);
                refreshData2(seaData2);
                break;
            case R.id.lesson1:
                // The arrow turns up while the popup is open, and showFilter sets it again when
                // the popup closes.
                lessonIcon1.setImageResource(R.drawable.s_up);
                showLessonPop(view, false);
                break;
            case R.id.lesson2:
                lessonIcon2.setImageResource(R.drawable.s_up);
                showLessonPop(view, true);
                break;
            case R.id.type1:
            case R.id.type2:
                startActivity(new Intent(this, DataListActivity.class));
                break;
            case R.id.img_back11:
            case R.id.img_back12:
            case R.id.img_back2:
                finish();
                break;
            case R.id.act:
                showTab(false);
                break;
            case R.id.beike:
                showTab(true);
                break;
            case R.id.detail:
                startActivity(new Intent(this, CourseDetailActivity.class));
                break;
            case R.id.add_act:
                showPopupwindow();
                // The window dims after the popup shows, and the popup's dismiss listener undoes
                // it.
                backgroundAlpha(0.5f);
                break;
            case R.id.tongji_icon:
            case R.id.tongji_icon2:
                startActivity(new Intent(this, CourseCountActivity2.class));
                break;
            case R.id.member_icon:
            case R.id.member_icon2:
                startActivity(new Intent(this, MemberListActivity.class));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataEvent event) {
        // 10: local data changed; 7: sync again.
        if (event.getState() == 10) {
            refreshData(seaData);
            refreshData2(seaData2);
        }
        if (event.getState() == 7) {
            getChapters();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, the first one after onCreate included, starts a sync, so changes made on
        // screens opened from here show on return.
        if (!initplan) {
            initPlan();
        } else {
            getChapters();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // acts stays null if the background load never ran; otherwise each loaded act's noDown
        // flag is reset.
        if (acts != null) {
            for (int i = 0; i < acts.size(); i++) {
                acts.get(i).setNoDown(false);
            }
        }
        EventBus.getDefault().unregister(this);
    }
}
