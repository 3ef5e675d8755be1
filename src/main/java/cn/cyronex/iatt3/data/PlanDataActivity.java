/*
 * Shows a plan's chapters and contents as an expandable tree with a live search box, and offers a
 * popup for creating new items. On each resume it fetches the plan's chapters, merges them into
 * ResData.current with initChapter, then fetches the contents and passes them to
 * ResData.current.updateAct. Whichever way that chain ends, refreshData rebuilds the tree and the
 * loading dialog shown in onCreate is dismissed. refreshData filters the stored contents by the
 * text kept in seaData, and initData turns chapters and contents into the nodes list that
 * ResContentAdapter draws. Network replies return to the UI thread through runOnUiThread before
 * the tree is rebuilt or the dialog dismissed.
 */
package cn.cyronex.iatt3.data;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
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
import cn.cyronex.iatt3.course.CreatActActivity;
import cn.cyronex.iatt3.course.CreatPaperActivity;
import cn.cyronex.iatt3.course.CreatVideoActivity;
import cn.cyronex.iatt3.course.QuoteChapterActivity;
import cn.cyronex.iatt3.course.UpdatePlanActivity;
import cn.cyronex.iatt3.course.bean.Node;
import cn.cyronex.iatt3.course.bean.ResChapterBean;
import cn.cyronex.iatt3.course.bean.ResData;
import cn.cyronex.iatt3.data.adapter.ResContentAdapter;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.previewlibrary.ZoomMediaLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class PlanDataActivity extends BaseActivity {

    /**
     * Filled by the generated injector from plan_data_activity. The back, search, add and edit
     * views also route their clicks to onViewClicked.
     */
    @InjectView(R.id.img_back2)
    ImageView backButton;
    @InjectView(R.id.title)
    TextView titleView;
    @InjectView(R.id.search_exid)
    EditText searchInput;
    @InjectView(R.id.search_btn)
    ImageView searchButton;
    @InjectView(R.id.data_list)
    ListView dataList;
    @InjectView(R.id.add_layout)
    LinearLayout addLayout;
    @InjectView(R.id.edit_plan)
    LinearLayout editPlanLayout;

    private ResContentAdapter adapter;

    /**
     * Rows for the adapter: chapter nodes sorted by getDepath, followed by content nodes. The list
     * outlives each initData call, so chapter nodes carry over and only their links and counts are
     * reset.
     */
    private List<Node> nodes;

    private PopupWindow popupWindow;

    /**
     * Chooses the popup layout in showPopupwindow: 1 and 2 give reduced menus, and any other value
     * gives the full one.
     */
    private int type;

    private IatApplication iApp;

    private Dialog qdialog;

    private List<Content> contents;
    private List<ResChapterBean> chapterBeans;

    /**
     * Last search text. Every refresh that follows a network reply reuses it, so the list stays
     * filtered as the user left it. It is null until the first edit or search click and is passed
     * to refreshData as is.
     */
    private String seaData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.plan_data_activity);
        ButterKnife.inject(this);
        iApp = (IatApplication) getApplication();
        getSupportActionBar().hide();
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        // Fresh empty lists are handed to ResData.current before any request starts. The chapter
        // merge and the content sync later read and write through ResData.current.
        chapterBeans = new ArrayList<>();
        contents = new ArrayList<>();
        ResData.current.setChapters(chapterBeans);
        ResData.current.setContents(contents);
        initView();
        // The blocking loading dialog is shown once here. It is dismissed at the end of the
        // chapter-then-content chain that onResume starts.
        loadDialog();
    }

    private void initView() {

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                seaData = searchInput.getText().toString();

                refreshData(seaData);
            }
        });

    }

    private void loadDialog() {
        // Uses the current activity from AppManager as context. Back and outside touches cannot
        // cancel it, so it stays up until a sync callback dismisses it.
        qdialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        View v = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.load_dialog, null);
        qdialog.setContentView(v);
        qdialog.setCanceledOnTouchOutside(false);
        qdialog.setCancelable(false);
        WindowManager.LayoutParams lp = qdialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // The width is 200 dp converted to pixels for this screen, and the height follows the
        // content.
        lp.width = Utils.dp2px(200f, this);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        qdialog.getWindow().setAttributes(lp);
        qdialog.show();
    }

    /**
     * When Utils.isNoEmpty accepts the query, the contents are copied first so the filter never
     * removes items from the list held by ResData.current. A content is kept if its name contains
     * the query, or if its text data does for mime type 1. String.contains is case-sensitive:
     * query "ab" keeps a content named "Lab 1" but drops "AB test". Otherwise the tree is built
     * from all contents with search mode off.
     */
    private void refreshData(String qureyStr) {
        boolean isHide;
        if (Utils.isNoEmpty(qureyStr)) {
            List<Content> acts1 = ResData.current.getContents(iApp.getEachDBManager());
            List<Content> acts = new ArrayList<>();
            acts.addAll(acts1);
            Content content;
            for (int i = 0; i < acts.size(); i++) {
                isHide = true;
                content = acts.get(i);
                if (Utils.isNoEmpty(content.getContentName()) && content.getContentName().contains(qureyStr)) {
                    isHide = false;
                }
                // mime type 1: text content, searched by its data
                if (content.getData().getMimeType() == 1 && Utils.isNoEmpty(content.getData().getData()) && content.getData().getData().contains(qureyStr)) {
                    isHide = false;
                }
                if (isHide) {
                    // Stepping i back after the removal keeps the loop on the element that slid
                    // into slot i.
                    acts.remove(i);
                    i--;
                }
            }
            initData(acts, true);
        } else {
            initData(ResData.current.getContents(iApp.getEachDBManager()), false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again whenever the screen comes back to the front, for example
        // after a creator screen closes, so newly added items are fetched.
        getChapters();
    }

    private void getChapters() {
        TeacherProto.TGetPlanChapterReq.Builder builder = TeacherProto.TGetPlanChapterReq.newBuilder();
        builder.setPlanId(ResData.current.getResId());
        builder.setLastSyncTime(0L);
        HashMap<String, Object> data = Utils.centerToBytes(801027, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, data, TeacherProto.TGetPlanChapterRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetPlanChapterRes>() {
            @Override
            public void onFailed(int errorCode) {
                // On failure the tree is still rebuilt from the chapters and contents already
                // stored, and the content sync is skipped.
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshData(seaData);
                        if (qdialog != null) {
                            qdialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final TeacherProto.TGetPlanChapterRes response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Chapters are merged before syncAct, so the refresh that follows the
                        // content reply finds the parent chapters for the contents.
                        initChapter(response);
                        syncAct();
                    }
                });
            }
        });

    }

    /**
     * Rebuilds nodes in passes: collect the visible chapters, append the contents that belong to
     * them, link parents and children, and count contents per subtree. Search mode then prunes
     * empty branches and expands the rest. Only chapters with status 1 are shown, and their ids go
     * into tmpCIds, which decides which contents may be attached.
     */
    private void initData(List<Content> actList, boolean isSearch) {
        if (nodes == null) nodes = new ArrayList<Node>();
        List<Long> tmpCIds = new ArrayList<>();
        List<ResChapterBean> tmpChapters = ResData.current.getChapters(iApp.getEachDBManager());
        for (int i = 0; i < tmpChapters.size(); i++) {
            // A new Node is built for every stored chapter. nodes.contains uses Node's equality,
            // so an equal node already in the list is kept rather than added twice.
            Node node = new Node(tmpChapters.get(i).getChapterId(), tmpChapters.get(i).getpId(), tmpChapters.get(i).getChapterName());
            node.setChapterBean2(tmpChapters.get(i));
            if (tmpChapters.get(i).getStatus() == 1) {
                if (!nodes.contains(node)) nodes.add(node);
                if (!tmpCIds.contains(node.getId())) tmpCIds.add(node.getId());
            } else {
                // Any status other than 1 hides the chapter: its node and its id are both dropped.
                if (nodes.contains(node)) {
                    nodes.remove(node);
                    if (tmpCIds.contains(node.getId()))
                        tmpCIds.remove(node.getId());
                }
                if (tmpCIds.contains(node.getId())) {
                    tmpCIds.remove(node.getId());
                }
            }
        }
        // Content nodes from the previous build are dropped here and recreated from actList below,
        // so stale or filtered-out items do not linger. Chapter nodes no longer stored are dropped too.
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i).getContent() != null || !tmpChapters.contains(nodes.get(i).getChapterBean2())) {
                nodes.remove(i);
                i--;
            }
        }
        // Only chapter nodes remain at this point, so every node compared here has a chapter bean,
        // and they are ordered by its getDepath value. Content nodes are appended afterwards and
        // never take part in this sort.
        Collections.sort(nodes, new Comparator<Node>() {
            @Override
            public int compare(Node lhs, Node rhs) {
                return lhs.getChapterBean2().getDepath().compareTo(rhs.getChapterBean2().getDepath());
            }
        });
        for (int i = 0; i < actList.size(); i++) {
            // Content ids are parsed as long, so a contentId that is not a decimal number makes
            // Long.parseLong throw. A content whose chapter is hidden or absent from tmpCIds is
            // left out.
            Node node = new Node(Long.parseLong(actList.get(i).getContentId()), actList.get(i).getChapterId(), null);
            node.setContent(actList.get(i));
            if (tmpCIds.contains(node.getpId())) {
                nodes.add(node);
            }
        }
        for (int i = 0; i < nodes.size(); i++) {
            // Links and counts from the previous build are cleared here, because chapter nodes
            // survive between calls.
            nodes.get(i).getChildren().clear();
            nodes.get(i).setActCnt(0);
        }
        int pos = 0;
        // Each pair is visited once, with pos after i, so both directions are tested: other
        // becomes node's child, or node becomes other's child. Only chapter nodes take children.
        // For chapters A (id 1) and B (id 2, parent 1) and content X (parent 2), the pair A,B puts
        // B under A and the pair B,X puts X under B.
        for (int i = 0; i < nodes.size(); i++) {
            pos = i + 1;
            Node node = nodes.get(i);
            for (; pos < nodes.size(); pos++) {
                Node other = nodes.get(pos);
                if (other.getpId() == node.getId() && node.getContent() == null && !node.getChildren().contains(other)) {
                    node.getChildren().add(other);
                    other.setParent(node);
                } else if (other.getId() == node.getpId() && other.getContent() == null && !other.getChildren().contains(node)) {
                    other.getChildren().add(node);
                    node.setParent(other);
                }
            }
        }
        // Walks from the end so children are counted before their parent. A content counts 1, a
        // chapter with children sums their counts, and leaf chapters keep the 0 set above. Content
        // nodes always sit after every chapter, and a child chapter is counted in time when its
        // getDepath sorts after its parent's. If B holds X and Y, B gets 2, and A, which holds
        // only B, also gets 2.
        for (int i = nodes.size() - 1; i >= 0; i--) {
            Node node = nodes.get(i);
            if (node.getContent() != null) {
                node.setActCnt(1);
            } else {
                if (!node.isLeaf()) {
                    List<Node> nods = node.getChildren();
                    pos = 0;
                    for (int j = 0; j < nods.size(); j++) {
                        pos += nods.get(j).getActCnt();
                    }
                    node.setActCnt(pos);
                }
            }
        }
        // In search mode every node with no matching content below it is dropped from the list,
        // and removeNode strips such children from the nodes that stay, so only branches that lead
        // to a hit remain.
        if (isSearch) {
            for (int i = 0; i < nodes.size(); i++) {
                if (nodes.get(i).getActCnt() <= 0) {
                    nodes.remove(i);
                    i--;
                } else {
                    removeNode(nodes.get(i));
                }
            }
        }

        // Each remaining branch is opened along its last child, so hits show without tapping.
        if (isSearch) {
            for (int i = 0; i < nodes.size(); i++) {
                if (!nodes.get(i).isLeaf())
                    expandLast(nodes.get(i));
            }
        }
        // The adapter is created on the first build from the nodes field. Later builds change that
        // same field's list and ask the adapter to refresh and redraw.
        if (adapter == null) {
            adapter = new ResContentAdapter(this, nodes, iApp.getUserDataPath(), iApp);
            dataList.setAdapter(adapter);
        } else {
            adapter.refreshData();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Expands node and then follows only the last child at each level. For example, A, then A's last
     * child C, then C's last child.
     */
    public void expandLast(Node node) {
        node.setExpand(true);
        List<Node> children = node.getChildren();
        if (children.size() > 0) {
            expandLast(children.get(children.size() - 1));
        }
    }

    /**
     * Merges the reply into the chapter list of ResData.current. A known chapter with status 5 is
     * removed, any other known chapter is updated in place, and an unknown one is added unless its
     * status is 5. A null reply, or one with no chapters, changes nothing.
     */
    private void initChapter(TeacherProto.TGetPlanChapterRes res) {
        if (res != null) {
            if (res.getChaptersCount() > 0) {
                TeacherProto.TChapterPb tmpChapter;
                for (int i = 0; i < res.getChaptersCount(); i++) {
                    tmpChapter = res.getChapters(i);
                    ResChapterBean chapter = new ResChapterBean(tmpChapter, ResData.current.getResId());
                    // status 5: chapter removed on the server
                    if (ResData.current.getChapters(iApp.getEachDBManager()).contains(chapter)) {
                        if (chapter.getStatus() == 5) {
                            ResData.current.getChapters(iApp.getEachDBManager()).remove(chapter);
                        } else {
                            for (int index = 0; index < ResData.current.getChapters(iApp.getEachDBManager()).size(); index++) {
                                // The stored entry is found by chapterId and updated in place, and
                                // the search stops at the first match.
                                if (ResData.current.getChapters(iApp.getEachDBManager()).get(index).getChapterId() == chapter.getChapterId()) {
                                    ResData.current.getChapters(iApp.getEachDBManager()).get(index).update(chapter);
                                    break;
                                }
                            }
                        }
                    } else {
                        if (chapter.getStatus() != 5) {
                            ResData.current.getChapters(iApp.getEachDBManager()).add(chapter);
                        }
                    }
                }
            }
        }
    }

    /**
     * One handler serves all four injected views. Back closes the screen, the add area opens the
     * creation popup and dims the window to half, search re-filters with the current text, and
     * edit opens UpdatePlanActivity with the resource id under the key "id".
     */
    @OnClick({R.id.add_layout, R.id.img_back2,R.id.search_btn,R.id.edit_plan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back2:
                finish();
                break;
            case R.id.add_layout:
                showPopupwindow();
                backgroundAlpha(0.5f);//设置屏幕透明度
                break;
            case R.id.search_btn:
                seaData = searchInput.getText().toString();
                refreshData(seaData);
                break;
            case R.id.edit_plan:
                Intent intent = new Intent(PlanDataActivity.this,UpdatePlanActivity.class);
                intent.putExtra("id",ResData.current.getResId());
                startActivity(intent);
                break;
        }

    }

    /**
     * Called with 0.5 when the add popup opens and with 1 from the popup's dismiss listener, so
     * the window returns to full opacity however the popup closes.
     */
    public void backgroundAlpha(float bgAlpha)//设置屏幕透明度
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


    /**
     * Recursively drops the children whose subtree holds no content and descends into the others.
     * It depends on actCnt having been computed by initData first. For a chapter with children B
     * (2) and C (0), it keeps B, removes C, then prunes inside B.
     */
    public void removeNode(Node node) {
        List<Node> children = node.getChildren();
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).getActCnt() <= 0) {
                children.remove(i);
                i--;
            } else {
                removeNode(children.get(i));
            }
        }
    }

    /**
     * Builds a new popup from add_act_pop on every call. Each item starts a creator screen, every
     * one except the quote entry with addtype 1, and then dismisses the popup.
     */
    public void showPopupwindow() {
        View pl = LayoutInflater.from(this).inflate(R.layout.add_act_pop, null);
        LinearLayout data_layout = pl.findViewById(R.id.add_data);
        LinearLayout reply_layout = pl.findViewById(R.id.add_reply);
        LinearLayout option1_layout = pl.findViewById(R.id.add_option1);
        LinearLayout option2_layout = pl.findViewById(R.id.add_option2);
        LinearLayout video_layout = pl.findViewById(R.id.add_video);
        LinearLayout paper_layout = pl.findViewById(R.id.add_paper);
        LinearLayout debate_layout = pl.findViewById(R.id.add_debate);
        LinearLayout quote_layout = pl.findViewById(R.id.add_quote);

        LinearLayout layout1 = pl.findViewById(R.id.layout1);
        LinearLayout layout2 = pl.findViewById(R.id.layout2);
        ImageView iv1 = pl.findViewById(R.id.iv1);
        ImageView iv2 = pl.findViewById(R.id.iv2);
        ImageView iv3 = pl.findViewById(R.id.iv3);
        ImageView iv4 = pl.findViewById(R.id.iv4);

        TextView tv1 = pl.findViewById(R.id.tv1);
        TextView tv2 = pl.findViewById(R.id.tv2);
        TextView tv3 = pl.findViewById(R.id.tv3);
        TextView tv4 = pl.findViewById(R.id.tv4);

        // type picks the layout. 1 hides the second row and turns the first slot into a debate
        // entry. 2 hides the second row and both option slots and relabels the second slot as
        // video. Any other value keeps the full layout, with the first slot creating data.
        if (type == 1) {
            layout2.setVisibility(View.GONE);
            iv1.setImageResource(R.drawable.add_debate);
            tv1.setText(getString(R.string.debate));
            data_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PlanDataActivity.this, CreatActActivity.class);
                    intent.putExtra("type", "debate");
                    intent.putExtra("addtype", 1);
                    intent.putExtra("num", 0);
                    startActivity(intent);
                    popupWindow.dismiss();
                }
            });

        } else if (type == 2) {
            layout2.setVisibility(View.GONE);
            iv2.setImageResource(R.drawable.add_video);
            tv2.setText(getString(R.string.video));
            reply_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PlanDataActivity.this, CreatVideoActivity.class);
                    intent.putExtra("addtype", 1);
                    startActivity(intent);
                    popupWindow.dismiss();
                }
            });
            option1_layout.setVisibility(View.GONE);
            option2_layout.setVisibility(View.GONE);
        } else {
            data_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PlanDataActivity.this, CreatActActivity.class);
                    intent.putExtra("type", "data");
                    intent.putExtra("addtype", 1);
                    intent.putExtra("num", 0);
                    startActivity(intent);
                    popupWindow.dismiss();
                }
            });
        }
        // These listeners are set whatever the type. The CreatActActivity entries differ only in
        // their type string, and each passes num 0.
        reply_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlanDataActivity.this, CreatActActivity.class);
                intent.putExtra("type", "reply");
                intent.putExtra("addtype", 1);
                intent.putExtra("num", 0);
                startActivity(intent);
                popupWindow.dismiss();

            }
        });
        option1_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlanDataActivity.this, CreatActActivity.class);
                intent.putExtra("type", "option1");
                intent.putExtra("addtype", 1);
                intent.putExtra("num", 0);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        option2_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlanDataActivity.this, CreatActActivity.class);
                intent.putExtra("type", "option2");
                intent.putExtra("addtype", 1);
                intent.putExtra("num", 0);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        video_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlanDataActivity.this, CreatVideoActivity.class);
                intent.putExtra("addtype", 1);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        paper_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlanDataActivity.this, CreatPaperActivity.class);
                intent.putExtra("addtype", 1);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        debate_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlanDataActivity.this, CreatActActivity.class);
                intent.putExtra("type", "debate");
                intent.putExtra("addtype", 1);
                intent.putExtra("num", 0);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        quote_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quote entry opens QuoteChapterActivity without extras.
                Intent intent = new Intent(PlanDataActivity.this, QuoteChapterActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(pl, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable, focusable and outside-touchable are set together, so a touch
        // outside the popup or the back key closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(pl, Gravity.BOTTOM, 0, 0);
        // Restores full opacity whichever way the popup is closed, undoing the 0.5 set in
        // onViewClicked.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }


    /**
     * Second step of the resume chain, started only after the chapters were merged. On success the
     * contents are merged through ResData.current.updateAct before the tree is rebuilt. On failure
     * the tree is rebuilt from the contents already stored. Both paths dismiss the loading dialog.
     */
    private void syncAct() {
        HashMap<String, Object> data = Utils.centerToBytes(801094, TeacherProto.TGetResDataContentsReq.newBuilder().setResId(ResData.current.getResId()).setLastSyncTime(0L).build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, data, TeacherProto.TGetResDataContentsRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetResDataContentsRes>() {
            @Override
            public void onFailed(int errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshData(seaData);
                        if (qdialog != null) {
                            qdialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final TeacherProto.TGetResDataContentsRes response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ResData.current.updateAct(response, iApp, 1);
                        refreshData(seaData);
                        if (qdialog != null) {
                            qdialog.dismiss();
                        }
                    }
                });
            }
        });
    }
}
