/*
 * Lets the user pick content items from a course, teaching plan, online course or other resource
 * source. The picked items are either handed to CreatPaperActivity's shared lists or quoted into a
 * chapter through a request. onCreate reads the intent extras, shows a blocking load dialog and
 * calls getChapters. For type 1, its success callback drives an expandable list whose groups fetch
 * contents through syncAct on first expansion; otherwise initData2 builds a Node tree whose
 * unsynced chapters fetch contents on click. Checking an item flips its flag and moves the chNums
 * counter, and the quote button gathers every checked item.
 */
package cn.cyronex.iatt3.course;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Content;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.adapter.PlanContentAdapter;
import cn.cyronex.iatt3.course.adapter.PlanContentAdapter2;
import cn.cyronex.iatt3.course.bean.Node;
import cn.cyronex.iatt3.course.bean.PlanContent;
import cn.cyronex.iatt3.course.bean.QuoteLessonChapter;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Selection state lives in the check flag of each PlanContent; chNums mirrors how many are checked
 * and changes only through the click toggles.
 */
@SuppressLint("NewApi")
public class QuoteContentListActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.search_exid1)
    EditText searchEditText;
    @InjectView(R.id.search_btn1)
    ImageView searchButton;
    @InjectView(R.id.all1)
    TextView allTab;
    @InjectView(R.id.lesson_tv1)
    TextView lessonTypeText;
    @InjectView(R.id.lesson_iv1)
    ImageView lessonTypeArrow;
    @InjectView(R.id.lesson1)
    LinearLayout lessonFilterLayout;
    @InjectView(R.id.type_iv1)
    ImageView typeArrow;
    @InjectView(R.id.type1)
    LinearLayout typeLayout;
    @InjectView(R.id.act_listview1)
    ExpandableListView actExpandableList;
    @InjectView(R.id.act_listview2)
    ListView actListView;
    @InjectView(R.id.empty_view1)
    LinearLayout emptyView;
    @InjectView(R.id.choosed_num)
    TextView choosedNumText;
    @InjectView(R.id.quote)
    LinearLayout quoteLayout;
    @InjectView(R.id.btm_layout)
    LinearLayout bottomLayout;
    private IatApplication iApp;
    private String coursePath;
    /**
     * Id of the course or plan whose chapters and contents are listed; it is 0 when the intent
     * carries no planId.
     */
    private long planId;
    private PlanContentAdapter adapter2;
    private String seaData;
    /**
     * Target chapter from the intent. With 0, checked contents go back to CreatPaperActivity and
     * syncAct requests add a content type filter. With any other value, the checked ids are quoted
     * into this chapter through quoteContent.
     */
    private long chapterId;
    /**
     * 当前筛选项，1为全部
     */
    private int lessonType;
    /**
     * 来源类型：1课程 2教案 4在线课程 其他为资源
     */
    private int type;
    /**
     * Count of checked items shown in choosedNumText; each toggle moves it up or down by one, and
     * it is never recomputed from the lists.
     */
    private int chNums;
    /**
     * Chapters from getChapters, preceded for type 1 by a local chapter with id 0; for type 1 each
     * chapter also holds its own loaded contents.
     */
    private List<QuoteLessonChapter> lessonChapters;
    /**
     * Contents loaded by the Node overload of syncAct for the tree view; initData2 turns each one
     * into a leaf node.
     */
    private List<PlanContent> planContents;
    private PlanContentAdapter2 actAdapter;
    /**
     * Page number shared by both syncAct overloads; it is reset to 1 before each first fetch and
     * raised while pages come back full.
     */
    private int page;
    /**
     * Flat list of every chapter node and content node; initData2 rebuilds the parent and child
     * links on each call, and adapter2 shows this list.
     */
    private List<Node> nodes;
    /**
     * Loading dialog created by loadDialog and dismissed when getChapters finishes, on success or
     * failure.
     */
    private Dialog qdialog;

	/**
	 * Order matters here: views must be injected before initView and the list setup use them, and
	 * lessonChapters must exist before the type 1 branch adds to it and before getChapters fills
	 * it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FitStateUI.setImmersionStateMode(this);
		setContentView(R.layout.quote_content_list_activity);
		ButterKnife.inject(this);
        this.getSupportActionBar().hide();
        iApp  = (IatApplication) this.getApplication();
        coursePath = iApp.getUserDataPath();
        // Course.current must already be set, because its id names the actFile folder created
        // under the user data path.
        Utils.makeDir(coursePath + "/"+Course.current.getCourseId() + "/actFile");
        lessonChapters = new ArrayList<QuoteLessonChapter>();
        planContents = new ArrayList<PlanContent>();
        chNums = 0;
        initView();
        lessonType = 1;
        // Missing extras default to 0, so chapterId 0 means return to paper creation and type 0 is
        // sent as resource data.
        planId = this.getIntent().getLongExtra("planId", 0);
        chapterId = this.getIntent().getLongExtra("chapterId", 0);
        type = this.getIntent().getIntExtra("type", 0);
        // For type 1 an extra chapter with id 0 is placed first; syncAct fetches its contents by
        // act type instead of by parent id.
        if (type == 1) {
            QuoteLessonChapter l = new QuoteLessonChapter();
            l.setDateName(this.getString(R.string.lesson_out));
            l.setId(0);
            l.setContentPbs(new ArrayList<>());
            lessonChapters.add(l);
            actExpandableList.setVisibility(View.VISIBLE);
        }else {
            actListView.setVisibility(View.VISIBLE);
        }
        getChapters();
        actExpandableList.setEmptyView(emptyView);
        actListView.setEmptyView(emptyView);
        // The dialog is created after getChapters has sent its request; the callbacks check
        // qdialog for null because it is assigned only here.
        loadDialog();
	}

    /**
     * Every text change stores the full current text in seaData and passes it to refreshData; the
     * filter handlers pass the same seaData.
     */
    private void initView() {
        searchEditText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        seaData = searchEditText.getText().toString();
                        refreshData(seaData);
                    }
                });
    }

    /**
     * Builds a centered loading dialog 200 dp wide on AppManager's current activity and shows it
     * at once. Back and outside touches cannot cancel it, so only the getChapters callbacks close
     * it.
     */
    private void loadDialog() {
        qdialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        LayoutInflater inflater = LayoutInflater.from(AppManager.getAppManager().currentActivity());
        View v = inflater.inflate(R.layout.load_dialog, null);
        qdialog.setContentView(v);
        qdialog.setCanceledOnTouchOutside(false);
        qdialog.setCancelable(false);
        WindowManager.LayoutParams lp = qdialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = Utils.dp2px(200, this);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        qdialog.getWindow().setAttributes(lp);
        qdialog.show();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    /**
     * Requests the child chapters of planId. type maps to the request type: 1 is course, 2
     * teaching plan, 4 online course, and any other value resource data. The serialized request
     * goes out through Utils.centerToBytes with its request code.
     */
    private void getChapters() {
        CommunalProto.CourseAndTPChildsReq.Builder builder = CommunalProto.CourseAndTPChildsReq.newBuilder();
        builder.setId(planId);
        builder.setType(type == 1 ? CommunalProto.CourseAndTPType.COURSE : type == 2 ? CommunalProto.CourseAndTPType.TEACHING_PLAN :
                type == 4 ? CommunalProto.CourseAndTPType.ONLINE_COURSE : CommunalProto.CourseAndTPType.RES_DATA);
        HashMap<String, Object> map = Utils.centerToBytes(202348, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, CommunalProto.CourseAndTPChildsRes.class, new MyHttpUtils.OnDataListener<CommunalProto.CourseAndTPChildsRes>() {
            @Override
            public void onFailed(int code) {
                ToastUtils.showShortToast(QuoteContentListActivity.this.getString(R.string.data_get_fail));
                QuoteContentListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (qdialog != null) {
                            qdialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final CommunalProto.CourseAndTPChildsRes res) {
                // The chapter list and adapters are filled inside runOnUiThread so the view work
                // happens on the main thread.
                QuoteContentListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initChapter(res);
                        if (type == 1) {
                            actAdapter = new PlanContentAdapter2(lessonChapters, QuoteContentListActivity.this, iApp);
                            actExpandableList.setAdapter(actAdapter);
                            actExpandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                                @Override
                                public void onGroupExpand(final int groupPosition) {
                                    // Contents load lazily: only the first expansion of a chapter
                                    // that is not yet synced fetches, starting again from page 1.
                                    if (!lessonChapters.get(groupPosition).isSync()) {
                                        page = 1;
                                        syncAct(lessonChapters.get(groupPosition).getId(), lessonChapters.get(groupPosition));
                                    }
                                }
                            });
                            actExpandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                                @Override
                                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                    // The counter moves by one in the direction of the new check
                                    // state. Returning false leaves the list's default child click
                                    // handling in place.
                                    PlanContent c = (PlanContent) actAdapter.getChild(groupPosition, childPosition);
                                    if (c.isCheck()) {
                                        chNums--;
                                    } else {
                                        chNums++;
                                    }
                                    c.setCheck(!c.isCheck());
                                    choosedNumText.setText(getString(R.string.choosed) + " (" + chNums + ")");
                                    actAdapter.notifyDataSetChanged();
                                    return false;
                                }
                            });
                        }else {
                            // planContents is still empty at this point, so the tree holds only
                            // chapter nodes until syncAct loads contents.
                            initData2(false, planContents);
                        }
                        if (qdialog != null) {
                            qdialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Appends one QuoteLessonChapter per returned child after any chapter already in the list; a
     * null response or zero children leaves the list unchanged.
     */
    private void initChapter(CommunalProto.CourseAndTPChildsRes res) {
        if (res != null) {
            if (res.getChildsCount() > 0) {
                for (int i = 0; i < res.getChildsCount(); i++) {
                    CommunalProto.CourseAndTPChild child = res.getChilds(i);
                    QuoteLessonChapter l = new QuoteLessonChapter(child);
                    lessonChapters.add(l);
                }
            }
        }
    }

    /**
     * Rebuilds the tree in nodes from lessonChapters and cons, counts the contents under each
     * chapter, then creates or refreshes adapter2. The counting pass relies on list order: addNode
     * puts each chapter before its subchapters and contents are appended last, so walking
     * backwards finishes every child before its parent.
     */
    private void initData2(boolean init, List<PlanContent> cons) {
        if (nodes == null) {
            nodes = new ArrayList<Node>();
        }
        // n is the starting count given to every node before the counting pass.
        int n = 0;
        for (int j = 0; j < lessonChapters.size(); j++) {
            addNode(lessonChapters.get(j));
        }
        // Content nodes from the previous call are dropped so they can be rebuilt from cons.
        // Stepping i back makes sure the element that slid into the removed slot is not skipped.
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i).getPlanContent() != null) {
                nodes.remove(i);
                i--;
            }
        }
        for (int j = 0; j < cons.size(); j++) {
            // A content node uses the content id as its id and the content's chapter id as its
            // parent id, and has no name.
            Node node = new Node(cons.get(j).getContentId(), cons.get(j).getChapterId(), null);
            node.setPlanContent(cons.get(j));
            nodes.add(node);
        }
        // Child lists and counts are cleared so the links made by an earlier call are not added
        // twice.
        for (int j = 0; j < nodes.size(); j++) {
            nodes.get(j).getChildren().clear();
            nodes.get(j).setActCnt(n);
        }
        // Each pair is checked once in both directions, and only a node without content can become
        // a parent. Example: a chapter with id 5 and a content whose chapter id is 5 make the
        // content that chapter's child, whichever of the two comes first.
        for (int i = 0; i < nodes.size(); i++) {
            Node t1 = nodes.get(i);
            for (int j = i + 1; j < nodes.size(); j++) {
                Node t2 = nodes.get(j);
                if (t2.getpId() == t1.getId() && t1.getPlanContent() == null && !t1.getChildren().contains(t2)) {
                    t1.getChildren().add(t2);
                    t2.setParent(t1);
                } else {
                    if (t2.getId() == t1.getpId() && t2.getPlanContent() == null && !t2.getChildren().contains(t1)) {
                        t2.getChildren().add(t1);
                        t1.setParent(t2);
                    }
                }
            }
        }
        // Example: chapter A, its subchapter B, and contents c1 and c2 under B. Walking from the
        // end gives c2 = 1, c1 = 1, B = 2 and A = 2. A chapter with no contents below it stays at
        // 0.
        for (int i = nodes.size() - 1; i >= 0; i--) {
            if (nodes.get(i).getPlanContent() != null) {
                nodes.get(i).setActCnt(1);
            } else if (!nodes.get(i).isLeaf()) {
                List<Node> childs = nodes.get(i).getChildren();
                for (int j = 0; j < childs.size(); j++) {
                    nodes.get(i).setActCnt(nodes.get(i).getActCnt() + childs.get(j).getActCnt());
                }
            }
        }
        // With init, every node in the flat list whose count is 0 or less is removed, and
        // removeNode prunes the empty branches below the rest.
        if (init) {
            for (int i = 0; i < nodes.size(); i++) {
                if (nodes.get(i).getActCnt() <= 0) {
                    nodes.remove(i);
                    i--;
                }else {
                    removeNode(nodes.get(i));
                }
            }
        }
        // With init, each node that has children is expanded down its chain of last children.
        if (init) {
            for (int i = 0; i < nodes.size(); i++) {
                if (!nodes.get(i).isLeaf()) {
                    expandLast(nodes.get(i));
                }
            }
        }
        // adapter2 is created on the first call only; later calls refresh the existing adapter
        // instead.
        if (adapter2 == null) {
            adapter2 = new PlanContentAdapter(QuoteContentListActivity.this, nodes, iApp.getUserDataPath(), (IatApplication) getApplication(), null);
            actListView.setAdapter(adapter2);
            adapter2.setOnTreeNodeClickListener(new PlanContentAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(final Node node, final int position, final View convertView) {
                    // A content node flips its check and chNums. A chapter node fetches its
                    // contents only when isLeaf is true and it has not been synced yet.
                    if (node.getPlanContent() != null) {
                        PlanContent planContent = node.getPlanContent();
                        if (planContent.isCheck()) {
                            chNums--;
                        } else {
                            chNums++;
                        }
                        planContent.setCheck(!planContent.isCheck());
                        choosedNumText.setText(getString(R.string.choosed) + " (" + chNums + ")");
                        adapter2.refreshData();
                        adapter2.notifyDataSetChanged();
                    } else {
                        if (node.isLeaf() && !node.isSync()) {
                            page = 1;
                            syncAct(node.getId(), node);
                        }
                    }
                }
            });
        }else {
            adapter2.refreshData();
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * Recursively drops children whose count is 0 or less and descends into the rest; decrementing
     * i after a removal keeps the next child from being skipped.
     */
    public void removeNode(Node pNode) {
        List<Node> childs = pNode.getChildren();
        for (int i = 0; i < childs.size(); i++) {
            if (childs.get(i).getActCnt() <= 0) {
                childs.remove(i);
                i--;
            }else {
                removeNode(childs.get(i));
            }
        }
    }

    /**
     * Marks a node synced and recurses through chapter nodes, so the chapter and all chapters
     * below it are not fetched again; content nodes are marked but not descended into.
     */
    private void nodeSetSync(Node pNode) {
        pNode.setSync(true);
        if (pNode.getPlanContent() == null) {
            for (int i = 0; i < pNode.getChildren().size(); i++) {
                Node n = pNode.getChildren().get(i);
                nodeSetSync(n);
            }
        }
    }

    /**
     * Adds the chapter before its subchapters, depth first, which gives the parent-before-child
     * order that the counting pass in initData2 needs. A node equal to one already in nodes is not
     * added again.
     */
    private void addNode(QuoteLessonChapter lessonChapter) {
        Node node = new Node(lessonChapter.getId(), lessonChapter.getpId(), lessonChapter.getDateName());
        if (!nodes.contains(node)) {
            nodes.add(node);
        }
        for (int i = 0; i < lessonChapter.getQuoteLessonChapters().size(); i++) {
            addNode(lessonChapter.getQuoteLessonChapters().get(i));
        }
    }

    /**
     * Expands pNode and then, at each level, only its last child, until it reaches a node with no
     * children.
     */
    public void expandLast(Node pNode) {
        pNode.setExpand(true);
        List<Node> childs = pNode.getChildren();
        if (childs.size() > 0) {
            expandLast(childs.get(childs.size() - 1));
        }
    }

    /**
     * One click handler for the six views bound by the injector; it tells them apart by view id.
     */
    @OnClick({R.id.img_back, R.id.search_btn1, R.id.all1, R.id.lesson1, R.id.type1, R.id.quote})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            // The all tab resets the filter to 1 and gives the lesson filter header its default
            // look, then refreshes with the current search text.
            case R.id.all1:
                allTab.setTextColor(Color.parseColor("#00A2FF"));
                lessonType = 1;
                lessonTypeText.setTextColor(Color.parseColor("#444444"));
                lessonTypeText.setText(this.getString(R.string.filter));
                lessonTypeArrow.setImageResource(R.drawable.s_down);
                refreshData(seaData);
                break;
            case R.id.lesson1:
                lessonTypeArrow.setImageResource(R.drawable.s_up);
                showLessonPop(view);
                break;
            case R.id.type1:
                ToastUtils.showShortToast(getString(R.string.nomore_res));
                break;
            // Checked items come from each chapter's contents for type 1 and from planContents
            // otherwise. With chapterId 0 they are appended to CreatPaperActivity's shared lists
            // and the screen closes through AppManager together with QuotePlanActivity, even if
            // nothing is checked. Otherwise their ids go to quoteContent, and with none checked
            // nothing happens.
            case R.id.quote:
                List<Long> chIds = new ArrayList<Long>();
                if (type == 1) {
                    QuoteLessonChapter chapter;
                    for (int i = 0; i < lessonChapters.size(); i++) {
                        chapter = lessonChapters.get(i);
                        for (int j = 0; j < chapter.getContentPbs().size(); j++) {
                            if (chapter.getContentPbs().get(j).isCheck()) {
                                if (chapterId == 0) {
                                    CreatPaperActivity.contentPbs.add(chapter.getContentPbs().get(j).getContent());
                                    Content content = new Content(chapter.getContentPbs().get(j).getContent(), iApp);
                                    CreatPaperActivity.contents.add(content);
                                } else {
                                    chIds.add(chapter.getContentPbs().get(j).getContentId());
                                }
                            }
                        }
                    }
                }else {
                    for (int j = 0; j < planContents.size(); j++) {
                        if (planContents.get(j).isCheck()) {
                            if (chapterId == 0) {
                                CreatPaperActivity.contentPbs.add(planContents.get(j).getContent());
                                Content content = new Content(planContents.get(j).getContent(), iApp);
                                CreatPaperActivity.contents.add(content);
                            } else {
                                chIds.add(planContents.get(j).getContentId());
                            }
                        }
                    }
                }
                if (chapterId == 0) {
                    AppManager.getAppManager().finishActivity();
                    AppManager.getAppManager().finishActivity(QuotePlanActivity.class);
                } else {
                    if (chIds.size() > 0) {
                        quoteContent(chIds);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 筛选课时
     */
    private void showLessonPop(View v) {
        // Shows a drop-down below v with seven options. lessonType 1 to 7 maps to all, data, xiti,
        // paper, taolun, favorite and ketang in that order, and the current choice is highlighted.
        View contentView = LayoutInflater.from(QuoteContentListActivity.this).inflate(
                R.layout.s_lesson_pop2, null, false);
        final PopupWindow window = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView data = (TextView) contentView.findViewById(R.id.data);
        final TextView all = (TextView) contentView.findViewById(R.id.all);
        final TextView xiti = (TextView) contentView.findViewById(R.id.xiti);
        final TextView paper = (TextView) contentView.findViewById(R.id.paper);
        final TextView taolun = (TextView) contentView.findViewById(R.id.taolun);
        final TextView favorite = (TextView) contentView.findViewById(R.id.favorite);
        final TextView ke = (TextView) contentView.findViewById(R.id.ketang);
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
            ke.setTextColor(Color.parseColor("#00A2FF"));
        }
        // Each option sets lessonType, highlights only itself and dismisses the window; the header
        // update and the refresh happen in the dismiss listener.
        contentView.findViewById(R.id.all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lessonType = 1;
                all.setTextColor(Color.parseColor("#00A2FF"));
                data.setTextColor(Color.parseColor("#444444"));
                xiti.setTextColor(Color.parseColor("#444444"));
                paper.setTextColor(Color.parseColor("#444444"));
                taolun.setTextColor(Color.parseColor("#444444"));
                favorite.setTextColor(Color.parseColor("#444444"));
                ke.setTextColor(Color.parseColor("#444444"));
                window.dismiss();
            }
        });
        contentView.findViewById(R.id.data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lessonType = 2;
                all.setTextColor(Color.parseColor("#444444"));
                data.setTextColor(Color.parseColor("#00A2FF"));
                xiti.setTextColor(Color.parseColor("#444444"));
                paper.setTextColor(Color.parseColor("#444444"));
                taolun.setTextColor(Color.parseColor("#444444"));
                favorite.setTextColor(Color.parseColor("#444444"));
                ke.setTextColor(Color.parseColor("#444444"));
                window.dismiss();
            }
        });
        contentView.findViewById(R.id.xiti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lessonType = 3;
                all.setTextColor(Color.parseColor("#444444"));
                data.setTextColor(Color.parseColor("#444444"));
                xiti.setTextColor(Color.parseColor("#00A2FF"));
                paper.setTextColor(Color.parseColor("#444444"));
                taolun.setTextColor(Color.parseColor("#444444"));
                favorite.setTextColor(Color.parseColor("#444444"));
                ke.setTextColor(Color.parseColor("#444444"));
                window.dismiss();
            }
        });
        contentView.findViewById(R.id.paper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lessonType = 4;
                all.setTextColor(Color.parseColor("#444444"));
                data.setTextColor(Color.parseColor("#444444"));
                xiti.setTextColor(Color.parseColor("#444444"));
                paper.setTextColor(Color.parseColor("#00A2FF"));
                taolun.setTextColor(Color.parseColor("#444444"));
                favorite.setTextColor(Color.parseColor("#444444"));
                ke.setTextColor(Color.parseColor("#444444"));
                window.dismiss();
            }
        });
        contentView.findViewById(R.id.taolun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lessonType = 5;
                all.setTextColor(Color.parseColor("#444444"));
                data.setTextColor(Color.parseColor("#444444"));
                xiti.setTextColor(Color.parseColor("#444444"));
                paper.setTextColor(Color.parseColor("#444444"));
                taolun.setTextColor(Color.parseColor("#00A2FF"));
                favorite.setTextColor(Color.parseColor("#444444"));
                ke.setTextColor(Color.parseColor("#444444"));
                window.dismiss();
            }
        });
        contentView.findViewById(R.id.favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lessonType = 6;
                all.setTextColor(Color.parseColor("#444444"));
                data.setTextColor(Color.parseColor("#444444"));
                xiti.setTextColor(Color.parseColor("#444444"));
                paper.setTextColor(Color.parseColor("#444444"));
                taolun.setTextColor(Color.parseColor("#444444"));
                favorite.setTextColor(Color.parseColor("#00A2FF"));
                ke.setTextColor(Color.parseColor("#444444"));
                window.dismiss();
            }
        });
        contentView.findViewById(R.id.ketang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lessonType = 7;
                all.setTextColor(Color.parseColor("#444444"));
                data.setTextColor(Color.parseColor("#444444"));
                xiti.setTextColor(Color.parseColor("#444444"));
                paper.setTextColor(Color.parseColor("#444444"));
                taolun.setTextColor(Color.parseColor("#444444"));
                favorite.setTextColor(Color.parseColor("#444444"));
                ke.setTextColor(Color.parseColor("#00A2FF"));
                window.dismiss();
            }
        });
        // 设置PopupWindow可获取焦点
        window.setFocusable(true);
        // 设置PopupWindow可响应外部点击
        window.setOutsideTouchable(true);
        // 设置 PopupWindow 的背景
        window.setBackgroundDrawable(new ColorDrawable(0));
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // 显示PopupWindow
        window.showAsDropDown(v, 0, 0);
        // PopupWindow关闭时更新筛选显示
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This listener also runs when an outside touch closes the popup, so the header is
                // redrawn and refreshData is called even without a new choice. Type 1 restores the
                // default label and down arrow; any other type turns the header blue with its own
                // label.
                if (lessonType == 1) {
                    lessonTypeText.setText(QuoteContentListActivity.this.getString(R.string.filter));
                    lessonTypeText.setTextColor(Color.parseColor("#444444"));
                    lessonTypeArrow.setImageResource(R.drawable.s_down);
                } else {
                    lessonTypeText.setTextColor(Color.parseColor("#00A2FF"));
                    lessonTypeArrow.setImageResource(R.drawable.s_up_blue);
                    if (lessonType == 2) {
                        lessonTypeText.setText(QuoteContentListActivity.this.getString(R.string.data));
                    } else if (lessonType == 3) {
                        lessonTypeText.setText(QuoteContentListActivity.this.getString(R.string.exercises));
                    } else if (lessonType == 4) {
                        lessonTypeText.setText(QuoteContentListActivity.this.getString(R.string.paper));
                    } else if (lessonType == 5) {
                        lessonTypeText.setText(QuoteContentListActivity.this.getString(R.string.debate));
                    } else if (lessonType == 6) {
                        lessonTypeText.setText(QuoteContentListActivity.this.getString(R.string.lesson_out));
                    } else if (lessonType == 7) {
                        lessonTypeText.setText(QuoteContentListActivity.this.getString(R.string.lesson2));
                    }
                }
                refreshData(seaData);
            }
        });
    }

    private void refreshData(String s) {
    }

    /**
     * 获取内容列表
     */
    private void syncAct(final long actId, final Node node) {
        // Pages through the contents under actId, 100 at a time, starting from the current page;
        // the content type filter is added only when chapterId is 0.
        CommunalProto.CourseAndTPContentsReq.Builder builder = CommunalProto.CourseAndTPContentsReq.newBuilder();
        builder.setCtpId(planId);
        builder.setType(type == 1 ? CommunalProto.CourseAndTPType.COURSE : type == 2 ? CommunalProto.CourseAndTPType.TEACHING_PLAN :
                type == 4 ? CommunalProto.CourseAndTPType.ONLINE_COURSE : CommunalProto.CourseAndTPType.RES_DATA);
        builder.setPageNum(page);
        builder.setPageSize(100);
        builder.setPId(actId);
        if (chapterId == 0) {
            builder.addContentType(24001);
            builder.addContentType(24002);
        }
        HashMap<String, Object> map = Utils.centerToBytes(202349, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, CommunalProto.CourseAndTPContentsRes.class, new MyHttpUtils.OnDataListener<CommunalProto.CourseAndTPContentsRes>() {
            @Override
            public void onFailed(int code) {
                // On failure the node stays unsynced, so clicking it again starts over from page
                // 1.
                ToastUtils.showShortToast(QuoteContentListActivity.this.getString(R.string.data_get_fail));
            }

            @Override
            public void onSuccess(final CommunalProto.CourseAndTPContentsRes res) {
                QuoteContentListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each new content is tagged with actId as its parent id and added only if
                        // planContents does not already contain an equal one; any content returned
                        // marks the node expanded.
                        if (res.getContentsCount() > 0) {
                            for (int i = 0; i < res.getContentsCount(); i++) {
                                CommunalProto.ContentPb p = res.getContents(i);
                                PlanContent content = new PlanContent(p);
                                content.setContent(p);
                                content.setpId(actId);
                                if (!planContents.contains(content)) {
                                    planContents.add(content);
                                }
                            }
                            node.setExpand(true);
                        }
                        // A full page asks for the next one; a short page ends the loop. Example:
                        // 230 contents arrive as 100, 100 and 30 on pages 1 to 3, while exactly
                        // 200 ends only when page 3 returns none. At the end, the node and the
                        // chapters under it are marked synced and the tree is rebuilt.
                        if (res.getContentsCount() >= 100) {
                            page++;
                            syncAct(actId, node);
                        } else {
                            nodeSetSync(node);
                            initData2(false, planContents);
                            adapter2.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取内容列表
     */
    private void syncAct(final long actId, final QuoteLessonChapter chapter) {
        // Uses the same paging as the Node overload, but contents go into the chapter's own list
        // for the expandable view.
        CommunalProto.CourseAndTPContentsReq.Builder builder = CommunalProto.CourseAndTPContentsReq.newBuilder();
        builder.setCtpId(planId);
        builder.setType(type == 1 ? CommunalProto.CourseAndTPType.COURSE : type == 2 ? CommunalProto.CourseAndTPType.TEACHING_PLAN :
                type == 4 ? CommunalProto.CourseAndTPType.ONLINE_COURSE : CommunalProto.CourseAndTPType.RES_DATA);
        builder.setPageNum(page);
        builder.setPageSize(100);
        // Chapter id 0 is the local chapter added in onCreate, so its contents are selected by act
        // type instead of by parent id.
        if (actId != 0) {
            builder.setPId(actId);
        } else {
            builder.addActType(20001);
        }
        if (chapterId == 0) {
            builder.addContentType(24001);
            builder.addContentType(24002);
        }
        HashMap<String, Object> map = Utils.centerToBytes(202349, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, CommunalProto.CourseAndTPContentsRes.class, new MyHttpUtils.OnDataListener<CommunalProto.CourseAndTPContentsRes>() {
            @Override
            public void onFailed(int code) {
                ToastUtils.showShortToast(QuoteContentListActivity.this.getString(R.string.data_get_fail));
            }

            @Override
            public void onSuccess(final CommunalProto.CourseAndTPContentsRes res) {
                QuoteContentListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each page's contents are appended to the chapter as they arrive, with no
                        // check for duplicates.
                        if (res.getContentsCount() > 0) {
                            PlanContent content;
                            for (int i = 0; i < res.getContentsCount(); i++) {
                                content = new PlanContent(res.getContents(i));
                                chapter.getContentPbs().add(content);
                            }
                        }
                        if (res.getContentsCount() >= 100) {
                            page++;
                            syncAct(actId, chapter);
                        } else {
                            // Only the final short page marks the chapter synced and redraws the
                            // expandable list.
                            chapter.setSync(true);
                            actAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * 引用所选内容到当前章节
     */
    private void quoteContent(List<Long> cons) {
        CommunalProto.QuoteCreateActReq.Builder builder = CommunalProto.QuoteCreateActReq.newBuilder();
        // The current course id is kept as a string; if it does not parse as a long, the request
        // is not sent and the screen stays open.
        try {
            builder.setCourseId(Long.parseLong(Course.current.getCourseId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        builder.setChapterId(chapterId);
        // The act type depends on the current course's type, and the created act is sent as
        // unpublished.
        builder.setActType(Course.current.getCourseType() == 18000 ? 20001 : 20002);
        builder.setIsPublish(false);
        builder.addAllContentIds(cons);
        HashMap<String, Object> map = Utils.centerToBytes(202323, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, CommunalProto.QuoteCreateActRes.class, new MyHttpUtils.OnDataListener<CommunalProto.QuoteCreateActRes>() {
            @Override
            public void onFailed(int code) {
                ToastUtils.showShortToast(QuoteContentListActivity.this.getString(R.string.data_get_fail));
            }

            @Override
            public void onSuccess(final CommunalProto.QuoteCreateActRes res) {
                // The screen closes only after the server confirms; on failure a toast is shown
                // and the selection is kept.
                QuoteContentListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }
}
