/*
 * Shows the chapters and contents of the resource held in ResData.current as an expandable tree,
 * narrowed by the "type" extra, and lets the user open an item or start creating a new one.
 * onCreate sets the title, makes the per-resource actFile folder and shows a blocking loading
 * dialog. Each onResume runs getChapters, which merges the chapter delta, then syncAct pulls
 * content pages until a short page arrives, and only then does initData build the tree and dismiss
 * the dialog. initData edits the shared nodes list in place, so the adapter made on its first call
 * keeps seeing it. Search text reruns initData with a filtered content list and a pruned, expanded
 * tree.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.bean.Content;
import cn.cyronex.iatt3.course.CreatActActivity;
import cn.cyronex.iatt3.course.CreatPaperActivity;
import cn.cyronex.iatt3.course.CreatVideoActivity;
import cn.cyronex.iatt3.course.DataActActivity;
import cn.cyronex.iatt3.course.FileDisplayActivity;
import cn.cyronex.iatt3.course.GroupActChatActivity;
import cn.cyronex.iatt3.course.OptionActActivity;
import cn.cyronex.iatt3.course.PaperActivity;
import cn.cyronex.iatt3.course.QuoteChapterActivity;
import cn.cyronex.iatt3.course.ReaderActivity;
import cn.cyronex.iatt3.course.ReplyActActivity;
import cn.cyronex.iatt3.course.TaskActivity;
import cn.cyronex.iatt3.course.bean.Node;
import cn.cyronex.iatt3.course.bean.ResChapterBean;
import cn.cyronex.iatt3.course.bean.ResData;
import cn.cyronex.iatt3.data.adapter.ResContentAdapter;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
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

/**
 * The view fields below are filled by ButterKnife.inject in onCreate, so they are null before that
 * call.
 */
@SuppressLint("NewApi")
public class ResDataActivity2 extends BaseActivity {
    @InjectView(R.id.img_back2)
    ImageView backButton;
    @InjectView(R.id.title)
    TextView titleText;
    @InjectView(R.id.search_exid)
    EditText searchInput;
    @InjectView(R.id.search_btn)
    ImageView searchButton;
    @InjectView(R.id.data_list)
    ListView dataListView;
    @InjectView(R.id.add_layout)
    LinearLayout addLayout;
    /**
     * Recreated on every showPopupwindow call; the menu listeners read this field at click time,
     * so they dismiss the most recent window.
     */
    private PopupWindow popupWindow;// 弹出框
    /**
     * Shown once in onCreate and closed when a sync chain ends in initData, whether the requests
     * succeeded or failed.
     */
    private Dialog qdialog;
    private ResContentAdapter adapter;
    private IatApplication iApp;
    /**
     * The one list handed to the adapter on the first initData; later calls edit it in place and
     * never replace it, so the adapter and this field stay on the same list.
     */
    private List<Node> nodes;
    /**
     * From the "type" extra, 0 when absent; 1 to 4 decide the title, which content type codes the
     * tree shows and what the add button offers, and any other value shows chapters with no
     * content.
     */
    private int type;
    /**
     * Holds the last search text; every text change and search button tap rewrites it and passes
     * it to refreshData.
     */
    private String seaData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.res_data_activity2);
        ButterKnife.inject(this);
        iApp = (IatApplication) getApplication();
        getSupportActionBar().hide();
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        // A missing extra gives 0, which falls through to the last title branch.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            titleText.setText(getString(R.string.exercises));
        } else if (type == 2) {
            titleText.setText(getString(R.string.data));
        } else if (type==3){
            titleText.setText(getString(R.string.ppt));
            // Type 3 hides the add button, so neither the add popup nor paper creation can be
            // reached from this list.
            addLayout.setVisibility(View.GONE);
        } else if (type == 4) {
            titleText.setText(getString(R.string.paper));
        } else {
            titleText.setText(getString(R.string.act));
        }
        // This is the folder where the click handler looks for downloaded files and where downFile
        // writes them: user data path, then the resource id, then actFile.
        Utils.makeDir(iApp.getUserDataPath() + "/" + ResData.current.getResId() + "/actFile");
        initView();
        // The dialog goes up before the first onResume sync starts and stays until that chain
        // reaches initData.
        loadDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the tree is rebuilt after visits to the create
        // and detail screens; each request sends the sync times stored on ResData.current.
        getChapters();
    }


    /**
     * Asks for the current resource's chapters changed since its stored chapter sync time. Success
     * merges them on the UI thread and chains into syncAct; failure shows a toast and builds the
     * tree from the chapters and contents already held, without requesting contents.
     */
    private void getChapters() {
        TeacherProto.TGetPlanChapterReq.Builder builder = TeacherProto.TGetPlanChapterReq.newBuilder();
        builder.setPlanId(ResData.current.getResId());
        builder.setLastSyncTime(ResData.current.getChapterLastTime());
        HashMap<String, Object> packet = Utils.centerToBytes(801027, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, packet,
                TeacherProto.TGetPlanChapterRes.class,
                new MyHttpUtils.OnDataListener<TeacherProto.TGetPlanChapterRes>() {
                    @Override
                    public void onFailed(int errorCode) {
                        ToastUtils.showShortToast(getString(R.string.data_get_fail));
                        // UI work is posted to the UI thread because the callback may arrive on
                        // another thread; nodes and views are only touched there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initData(ResData.current.getContents(iApp.getEachDBManager()), false);
                                if (qdialog != null) {
                                    qdialog.dismiss();
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final TeacherProto.TGetPlanChapterRes res) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // initChapter must finish before syncAct, because initData at the
                                // end of that chain reads the merged chapter list.
                                initChapter(res);
                                syncAct();
                            }
                        });
                    }
                });
    }

    /**
     * Merges a chapter delta into the list cached on ResData.current and its database. A known
     * chapter with status 5 is marked and dropped, any other known chapter is updated in place by
     * matching id, and an unknown chapter is saved and added unless it already has status 5.
     * Example: a delta of new chapter A with status 1 and known chapter B with status 5 saves and
     * adds A and removes B.
     */
    private void initChapter(TeacherProto.TGetPlanChapterRes res) {
        if (res != null) {if (res.getChaptersCount() > 0) {
            for (int i = 0; i < res.getChaptersCount(); i++) {
                TeacherProto.TChapterPb cpb = res.getChapters(i);
                // 判断是章节是否存在
                ResChapterBean chapterBean = new ResChapterBean(cpb, ResData.current.getResId());
                // Membership is tested with contains on a freshly built bean, so it depends on
                // ResChapterBean.equals; getChapters is called again for each step, so the edits
                // below only stick if it returns the same cached list each time.
                if (ResData.current.getChapters(iApp.getEachDBManager()).contains(chapterBean)) {
                    // 是否删除
                    if (chapterBean.getStatus() == 5) {
                        chapterBean.setStatus(5, iApp.getEachDBManager());
                        // remove also goes through equals, taking out the cached entry that
                        // matches the incoming chapter.
                        ResData.current.getChapters(iApp.getEachDBManager()).remove(chapterBean);
                    } else {
                        // 更新章节信息
                        for (int j = 0; j < ResData.current.getChapters(iApp.getEachDBManager()).size(); j++) {
                            if (ResData.current.getChapters(iApp.getEachDBManager()).get(j).getChapterId() == chapterBean.getChapterId()) {
                                ResData.current.getChapters(iApp.getEachDBManager()).get(j).update(chapterBean, iApp.getEachDBManager());
                                break;
                            }
                        }
                    }
                } else {
                    if (chapterBean.getStatus() != 5) {
                        chapterBean.save(iApp.getEachDBManager());
                        ResData.current.getChapters(iApp.getEachDBManager()).add(chapterBean);
                    }
                }
            }
        }
            // Stored even when the delta holds no chapters, so the next request starts from the
            // new sync time; skipped only when res is null.
            ResData.current.setChapterLastTime(iApp.getEachDBManager(), res.getLastSyncTime());
        }
    }

    /**
     * Pulls content changes since the stored content sync time and hands each page to
     * ResData.current.updateAct. A page of 100 or more entries triggers another request; a shorter
     * page ends the chain by building the tree and closing the dialog. Example: pages of 100, 100
     * and 30 make three requests and a single initData. Each repeat rereads getContentLastTime, so
     * the chain only advances if updateAct changes it.
     */
    private void syncAct() {
        HashMap<String, Object> packet = Utils.centerToBytes(801094,
                TeacherProto.TGetResDataContentsReq.newBuilder()
                        .setResId(ResData.current.getResId())
                        .setLastSyncTime(ResData.current.getContentLastTime())
                        .build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, packet,
                TeacherProto.TGetResDataContentsRes.class,
                new MyHttpUtils.OnDataListener<TeacherProto.TGetResDataContentsRes>() {
                    @Override
                    public void onFailed(int errorCode) {
                        // Failure shows whatever is already stored, with no toast, and still
                        // closes the loading dialog.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initData(ResData.current.getContents(iApp.getEachDBManager()), false);
                                if (qdialog != null) {
                                    qdialog.dismiss();
                                }
                            }
                        });

                    }

                    @Override
                    public void onSuccess(final TeacherProto.TGetResDataContentsRes res) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ResData.current.updateAct(res, iApp);
                                // The repeat only queues another request; nothing is drawn until
                                // the page that ends the chain.
                                if (res.getContentsCount() >= 100) {
                                    syncAct();
                                } else {
                                    initData(ResData.current.getContents(iApp.getEachDBManager()), false);
                                    if (qdialog != null) {
                                        qdialog.dismiss();
                                    }
                                }
                            }
                        });

                    }
                });
    }

    /**
     * Rebuilds the tree in nodes from the cached chapters and cts. Status-1 chapters become nodes,
     * content nodes from the last pass are dropped, chapters are sorted by depath, matching
     * contents are appended under their chapter, parent and child links are rebuilt and each
     * node's actCnt becomes the number of contents beneath it. When b is true, the search path,
     * chapters with no matching content are pruned and branches are expanded along their last
     * child.
     */
    private void initData(List<Content> cts, boolean b) {
        // Created only once so the adapter built below keeps the same list.
        if (nodes == null) {
            nodes = new ArrayList<>();
        }
        // Ids of the chapters active in this pass; a content is added only when its chapter id is
        // in this list.
        List<Long> chapterId = new ArrayList<>();
        List<ResChapterBean> cbeans = ResData.current.getChapters(iApp.getEachDBManager());
        for (int j = 0; j < cbeans.size(); j++) {
            Node node = new Node(cbeans.get(j).getChapterId(),
                    cbeans.get(j).getpId(),
                    cbeans.get(j).getChapterName());
            node.setChapterBean2(cbeans.get(j));
            if (cbeans.get(j).getStatus() == 1) {
                // contains depends on Node.equals; when an equal node is already listed, that node
                // stays and the new instance with the fresh chapter bean is dropped.
                if (!nodes.contains(node)) {
                    nodes.add(node);
                }
                if (!chapterId.contains(node.getId())) {
                    chapterId.add(node.getId());
                }
            } else {
                // A chapter whose status is not 1 leaves both the tree and the id list, so its
                // contents are not attached either.
                if (nodes.contains(node)) {
                    nodes.remove(node);
                    chapterId.remove(node.getId());
                }
                if (chapterId.contains(node.getId())) {
                    chapterId.remove(node.getId());
                }
            }
        }
        //去内容下行
        for (int n = 0; n < nodes.size(); n++) {
            // Content nodes from the previous pass are removed so that cts alone decides which
            // contents appear; n-- keeps the index on the element that shifted into this slot.
            if (nodes.get(n).getContent() != null) {
                nodes.remove(n);
                n--;
            }
        }
        // At this point nodes holds chapters only, so only chapters are sorted, and the contents
        // appended next keep cts order after all chapters.
        Collections.sort(nodes, new Comparator<Node>() {
            @Override
            public int compare(Node node, Node t1) {
                return node.getChapterBean2().getDepath().compareTo(t1.getChapterBean2().getDepath());
            }
        });
        for (int i = 0; i < cts.size(); i++) {
            // Each branch maps the screen type to content type codes: 1 takes 24001, 24002, 24006
            // and 24007, 2 takes 24000, 3 takes 24000 whose data string ends in ppt or pptx, and 4
            // takes 24003.
            if (type==1&&(cts.get(i).getType() == 24001
                    || cts.get(i).getType() == 24002
                    || cts.get(i).getType() == 24006
                    || cts.get(i).getType() == 24007
            )) {
                // A content node uses the content id as its id and the chapter id as its pId;
                // Long.parseLong throws NumberFormatException on a non-numeric content id.
                Node node = new Node(Long.parseLong(cts.get(i).getContentId()), cts.get(i).getChapterId(), null);
                node.setContent(cts.get(i));
                // Contents whose chapter is inactive or not cached are left out and never shown.
                if (chapterId.contains(node.getpId())) {
                    nodes.add(node);
                }
            }
            if (type==2&&( cts.get(i).getType() == 24000)) {
                Node node = new Node(Long.parseLong(cts.get(i).getContentId()), cts.get(i).getChapterId(), null);
                node.setContent(cts.get(i));
                if (chapterId.contains(node.getpId())) {
                    nodes.add(node);
                }
            }
            if (type==3&&( cts.get(i).getType() == 24000)&&(cts.get(i).getData().getData().endsWith("ppt")
                    || cts.get(i).getData().getData().endsWith("pptx"))) {
                Node node = new Node(Long.parseLong(cts.get(i).getContentId()), cts.get(i).getChapterId(), null);
                node.setContent(cts.get(i));
                if (chapterId.contains(node.getpId())) {
                    nodes.add(node);
                }
            }
            if (type==4&&cts.get(i).getType() == 24003) {
                Node node = new Node(Long.parseLong(cts.get(i).getContentId()), cts.get(i).getChapterId(), null);
                node.setContent(cts.get(i));
                if (chapterId.contains(node.getpId())) {
                    nodes.add(node);
                }
            }

        }
        // 便利所有树结构
        for (int a = 0; a < nodes.size(); a++) {
            // Links and counts from the previous pass are cleared first, because nodes kept from
            // that pass still hold their old children.
            nodes.get(a).getChildren().clear();
            nodes.get(a).setActCnt(0);
        }
        // Compares every pair once and links child to parent in whichever order they appear, but
        // only under a chapter node. Example: chapter C with id 5, sub-chapter S with pId 5 and
        // content X with pId 5 leave C with children S and X.
        for (int i = 0; i < nodes.size(); i++) {
            Node k = nodes.get(i);
            for (int j = i + 1; j < nodes.size(); j++) {
                Node n = nodes.get(j);
                //        去掉内容层
                if (n.getpId() == k.getId() && k.getContent() == null && !k.getChildren().contains(n)) {
                    k.getChildren().add(n);
                    n.setParent(k);
                } else if (n.getId() == k.getpId() && n.getContent() == null && !n.getChildren().contains(k)) {
                    n.getChildren().add(k);
                    k.setParent(n);
                }
            }
        }
        // 计算状态
        for (int d = nodes.size() - 1; d >= 0; d--) {     //        算法重点
            Node node = nodes.get(d);
            if (node.getContent() != null) {
                node.setActCnt(1);
            } else {
                if (!node.isLeaf()) {
                    List<Node> nods = node.getChildren();
                    for (int j = 0; j < nods.size(); j++) {
                        node.setActCnt(node.getActCnt() + nods.get(j).getActCnt());
                    }
                }
            }
        }
        // Search mode: top-level entries with a count of 0 leave nodes, and removeNode trims empty
        // branches below the rest.
        if (b) {
            for (int n = 0; n < nodes.size(); n++) {
                if (nodes.get(n).getActCnt() > 0) {     //        删除不合理的章节节点
                    removeNode(nodes.get(n));
                } else {
                    nodes.remove(n);
                    n--;
                }
            }
        }
        // Every remaining branch is opened down its last child, so search results are shown
        // expanded.
        if (b) {     //    获取末集展开
            for (int f = 0; f < nodes.size(); f++) {
                if (!nodes.get(f).isLeaf()) {     //    非叶子节点
                    expandLast(nodes.get(f));
                }
            }
        }
        // The first call creates the adapter over nodes and sets the item click handler; later
        // calls reuse that adapter, which is bound to the same nodes list.
        if (adapter == null) {
            adapter = new ResContentAdapter(this, nodes, iApp.getUserDataPath(), iApp);
            dataListView.setAdapter(adapter);

            adapter.setOnTreeNodeClickListener(new ResContentAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position, View view) {
                    // Only content nodes open anything here; chapter clicks do nothing in this
                    // handler.
                    if (node.getContent() != null) {    //        内容层
                        // Act.current is a static that is replaced on every click, with the
                        // resource id as course id, an empty act id and the clicked content.
                        Act.current = new Act();
                        Act.current.setCourseId(ResData.current.getResId() + "");
                        Act.current.setActId("");
                        Act.current.setContent(node.getContent());
                        if (Act.current != null) {
                            Intent it = null;
                            if (Act.current.getContent().getType() == 24007) {
                                it = new Intent(ResDataActivity2.this, GroupActChatActivity.class);
                                startActivity(it);
                            } else if (Act.current.getContent().getType() == 24006) {
                                it = new Intent(ResDataActivity2.this, TaskActivity.class);
                                startActivity(it);
                            } else if (Act.current.getContent().getType() == 24000 && Act.current.getContent().getData().getMimeType() == 3) {    //        资料类型
                                String fileType = Act.current.getContent().getData().getData();
                                File file = new File(iApp.getUserDataPath() + "/" + Act.current.getCourseId() + "/actFile/" + Act.current.getContent().getData().getDataId() + "." + fileType);
                                // Office and PDF files go to ReaderActivity once complete; any
                                // other extension goes straight to FileDisplayActivity with the
                                // path, without a download check.
                                if (fileType.endsWith("doc")
                                        || fileType.endsWith("docx")
                                        || fileType.endsWith("xls")
                                        || fileType.endsWith("xlsx")
                                        || fileType.endsWith("ppt")
                                        || fileType.endsWith("pptx")
                                        || fileType.endsWith("pdf")) {
                                    // A missing file with a download already running only gets a
                                    // toast; otherwise the down flag is set before downFile, so a
                                    // second tap while it runs cannot start another download.
                                    if (!file.exists()) {
                                        if (Act.current.getContent().isDown()) {
                                            Toast.makeText(ResDataActivity2.this, getString(R.string.data_downing), Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        Toast.makeText(ResDataActivity2.this, getString(R.string.data_no_down), Toast.LENGTH_SHORT).show();
                                        Act.current.getContent().setDown(true);
                                        downFile(file, Act.current.getContent());
                                        return;
                                    } else {
                                        long len = file.length();
                                        // A data length of 0 counts any existing file as complete;
                                        // otherwise the file must reach the expected size.
                                        // Example: expected 5000 bytes and a 3200-byte file, so
                                        // the file is deleted and downloaded again unless a
                                        // download is still running.
                                        if (Act.current.getContent().getData().getDataLen() == 0 || len >= Act.current.getContent().getData().getDataLen()) {    //                            文件已完整
                                            it = new Intent(ResDataActivity2.this, ReaderActivity.class);
                                        } else {//                            未下载完成 删除文件
                                            if (Act.current.getContent().isDown()) {
                                                ToastUtils.showShortToast(getString(R.string.data_downing));
                                                return;
                                            }
                                            file.delete();
                                            Toast.makeText(ResDataActivity2.this, getString(R.string.data_no_down), Toast.LENGTH_SHORT).show();
                                            Act.current.getContent().setDown(true);
                                            downFile(file, Act.current.getContent());
                                            return;
                                        }
                                    }
                                } else {
                                    FileDisplayActivity.show(ResDataActivity2.this, file.getAbsolutePath(), 0);
                                    return;
                                }
                            } else if (Act.current.getContent().getType() == 24003 || Act.current.getContent().getType() == 24012) {    //        资料试卷
                                it = new Intent(ResDataActivity2.this, PaperActivity.class);
                            } else {    //        互动
                                if (Act.current.getContent().isDown()) {
                                    ToastUtils.showShortToast(getString(R.string.data_downing));
                                    return;
                                }
                                if (Act.current.getContent().getType() == 24001) {
                                    it = new Intent(ResDataActivity2.this, OptionActActivity.class);
                                } else if (Act.current.getContent().getType() == 24002) {
                                    it = new Intent(ResDataActivity2.this, ReplyActActivity.class);
                                } else {
                                    it = new Intent(ResDataActivity2.this, DataActActivity.class);
                                }
                            }
                            startActivity(it);
                        }
                    }
                }
            });
        } else {
            // Reuses the adapter bound to the nodes list that was just edited and asks it to
            // refresh and redraw.
            adapter.refreshData();
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Marks node expanded and recurses into its last child only, so one path per branch opens
     * while earlier siblings keep their flags. Example: C with children S1 and S2 expands C, then
     * S2, then S2's last child, until a node has no children.
     */
    public void expandLast(Node node) {
        node.setExpand(true);
        List<Node> nodeList = node.getChildren();
        if (nodeList.size() > 0) {
            expandLast(nodeList.get(nodeList.size() - 1));
        }
    }

    /**
     * The dialog is built on the activity that AppManager reports as current when onCreate runs.
     * Back and outside touches cannot cancel it, so only the sync callbacks close it.
     */
    private void loadDialog() {
        qdialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        //以下为自定义加载样式。
        View view = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.load_dialog, null);
        qdialog.setContentView(view);//自定义布局应该在这里添加，要在dialog.show()的前面
        qdialog.setCanceledOnTouchOutside(false);
        qdialog.setCancelable(false);
        //设置dialog的位置
        Window dialogWindow = qdialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;// 居中
        //设置dialog的宽和高
        lp.width = Utils.dp2px(200f, ResDataActivity2.this);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        qdialog.show();
    }

    /**
     * Every edit, including clearing the box, reruns the search, so the list follows the text
     * without the search button.
     */
    private void initView(){
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                seaData =searchInput.getText().toString();
                refreshData(seaData);
            }
        });
    }
    /**
     * One handler for the three bound views, dispatched by view id.
     */
    @OnClick({R.id.img_back2, R.id.search_btn, R.id.add_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back2:
                finish();
                break;
            case R.id.search_btn:
                seaData =searchInput.getText().toString();
                refreshData(seaData);
                break;
            case R.id.add_layout:
                // The paper list opens paper creation directly; other types show the add popup and
                // dim the window, which the popup's dismiss listener undoes.
                if(type==4){
                    Intent it = new Intent(this, CreatPaperActivity.class);
                    it.putExtra("addtype", 1);
                    it.putExtra("type", "paper");
                    startActivity(it);
                }else {
                    showPopupwindow();
                    backgroundAlpha(0.5f);//设置屏幕透明度
                }
                break;
        }
    }

    /**
     * When Utils.isNoEmpty accepts the key, copies the cached contents and keeps those whose name,
     * or whose data string for mime type 1, contains the key, then rebuilds in search mode;
     * otherwise it rebuilds the full tree without pruning. The match is a case-sensitive substring
     * test. Example: the key "unit" keeps "unit 2 quiz" and drops "Unit 3".
     */
    private void refreshData(String key) {
        if(Utils.isNoEmpty(key)){
            List<Content> cts = ResData.current.getContents(iApp.getEachDBManager());
            List<Content> cts2 =new ArrayList<>();
            // Filtering a copy leaves the cached content list untouched.
            cts2.addAll(cts);
            for (int i=0;i < cts2.size();i++){
                Content ct = cts2.get(i);
                boolean isHide = true;
                if(Utils.isNoEmpty(ct.getContentName())){
                    if(ct.getContentName().contains(key)){
                        isHide = false;
                    }
                }
                // The data string is searched only when the mime type is 1.
                if(ct.getData().getMimeType()== 1){
                    if(Utils.isNoEmpty(ct.getData().getData())){
                        if(ct.getData().getData().contains(key)){
                            isHide = false;
                        }
                    }
                }
                if(isHide){
                    cts2.remove(i);
                    i--;
                }
            }
            initData(cts2, true);
        }else{
            initData(ResData.current.getContents(iApp.getEachDBManager()), false);
        }
    }

    /**
     * Requests the file by data id and writes it to file. Success and failure both clear the
     * content's down flag, which the click handler checks before starting another download.
     * Nothing opens when the file arrives, so the user taps the item again.
     */
    private void downFile(File file, final Content content) {
        HashMap<String, Object> packet = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(content.getData().getDataId()).build().toByteArray());
        MyHttpUtils.getInstance().downFile( iApp, packet, file, new MyHttpUtils.OnCenterFileListener() {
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
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of this whole window and adds FLAG_DIM_BEHIND; 0.5 dims while the popup
        // is open and 1 restores it on dismiss.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Recursively drops children whose actCnt is 0 or less and descends into the rest, so only
     * branches that lead to matching content remain. Example: C with S1 at 0 and S2 at 2 keeps
     * only S2 and then prunes inside S2.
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
     * Inflates the add menu on every call and relabels it by type. Type 1 turns the first slot
     * into a debate entry, blanks two icon and label pairs and disables video and paper. Type 2
     * turns the second slot into video and hides the option rows. Other types keep data and reply
     * entries. Each entry starts a create screen and dismisses the popup.
     */
    public void showPopupwindow() {//        任务 添加
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.add_act_pop, null);
        LinearLayout add_data = (LinearLayout) contentView.findViewById(R.id.add_data);
        LinearLayout add_reply = (LinearLayout) contentView.findViewById(R.id.add_reply);
        LinearLayout add_option1 = (LinearLayout) contentView.findViewById(R.id.add_option1);
        LinearLayout add_option2 = (LinearLayout) contentView.findViewById(R.id.add_option2);
        LinearLayout add_video = (LinearLayout) contentView.findViewById(R.id.add_video);
        LinearLayout add_paper = (LinearLayout) contentView.findViewById(R.id.add_paper);
        LinearLayout add_task = (LinearLayout) contentView.findViewById(R.id.add_task);
        LinearLayout add_debate = (LinearLayout) contentView.findViewById(R.id.add_debate);
        LinearLayout add_quote = (LinearLayout) contentView.findViewById(R.id.add_quote);
        LinearLayout line2 = (LinearLayout) contentView.findViewById(R.id.layout1);
        LinearLayout line3 = (LinearLayout) contentView.findViewById(R.id.layout2);
        LinearLayout line4 = (LinearLayout) contentView.findViewById(R.id.layout3);
        ImageView iv1 = (ImageView) contentView.findViewById(R.id.iv1);
        ImageView iv2 = (ImageView) contentView.findViewById(R.id.iv2);
        ImageView iv3 = (ImageView) contentView.findViewById(R.id.iv3);
        ImageView iv4 = (ImageView) contentView.findViewById(R.id.iv4);
        ImageView iv5 = (ImageView) contentView.findViewById(R.id.iv5);
        ImageView iv6 = (ImageView) contentView.findViewById(R.id.iv6);
        TextView tv1 = (TextView) contentView.findViewById(R.id.tv1);
        TextView tv2 = (TextView) contentView.findViewById(R.id.tv2);
        TextView tv3 = (TextView) contentView.findViewById(R.id.tv3);
        TextView tv4 = (TextView) contentView.findViewById(R.id.tv4);
        TextView tv5 = (TextView) contentView.findViewById(R.id.tv5);
        TextView tv6 = (TextView) contentView.findViewById(R.id.tv6);
        if (type == 1) {
            // 习题
            line4.setVisibility(View.GONE);
            iv1.setImageResource(R.drawable.add_debate);
            tv1.setText(getString(R.string.debate));
            add_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(ResDataActivity2.this, CreatActActivity.class);
                    it.putExtra("type", "debate");
                    it.putExtra("addtype", 1);
                    it.putExtra("num", 0);
                    startActivity(it);
                    popupWindow.dismiss();
                }
            });
            add_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(ResDataActivity2.this, CreatActActivity.class);
                    it.putExtra("type", "reply");
                    it.putExtra("addtype", 1);
                    it.putExtra("num", 0);
                    startActivity(it);
                    popupWindow.dismiss();
                }
            });
            iv5.setImageResource(R.color.white);
            tv5.setText("");
            iv6.setImageResource(R.color.white);
            tv6.setText("");
            add_video.setEnabled(false);
            add_paper.setEnabled(false);
        } else if (type == 2) {
            // 资料
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            iv2.setImageResource(R.drawable.add_video);
            tv2.setText(getString(R.string.video));
            add_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(ResDataActivity2.this, CreatVideoActivity.class);
                    it.putExtra("addtype", 1);
                    startActivity(it);
                    popupWindow.dismiss();
                }
            });
            add_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(ResDataActivity2.this, CreatActActivity.class);
                    it.putExtra("type", "data");
                    it.putExtra("addtype", 1);
                    it.putExtra("num", 0);
                    startActivity(it);
                    popupWindow.dismiss();
                }
            });
            add_option1.setVisibility(View.GONE);
            add_option2.setVisibility(View.GONE);
        } else {
            add_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(ResDataActivity2.this, CreatActActivity.class);
                    it.putExtra("type", "data");
                    it.putExtra("addtype", 1);
                    it.putExtra("num", 0);
                    startActivity(it);
                    popupWindow.dismiss();
                }
            });
            add_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(ResDataActivity2.this, CreatActActivity.class);
                    it.putExtra("type", "reply");
                    it.putExtra("addtype", 1);
                    it.putExtra("num", 0);
                    startActivity(it);
                    popupWindow.dismiss();
                }
            });
        }
        // These listeners are set for every type, after the type-specific ones; the type branches
        // hide or disable the rows they do not offer.
        add_option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(ResDataActivity2.this, CreatActActivity.class);
                it.putExtra("type", "option1");
                it.putExtra("addtype", 1);
                it.putExtra("num", 0);
                startActivity(it);
                popupWindow.dismiss();
            }
        });
        add_option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(ResDataActivity2.this, CreatActActivity.class);
                it.putExtra("type", "option2");
                it.putExtra("addtype", 1);
                it.putExtra("num", 0);
                startActivity(it);
                popupWindow.dismiss();
            }
        });
        add_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(ResDataActivity2.this, CreatVideoActivity.class);
                it.putExtra("addtype", 1);
                startActivity(it);
                popupWindow.dismiss();
            }
        });
        add_paper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(ResDataActivity2.this, CreatPaperActivity.class);
                it.putExtra("addtype", 1);
                it.putExtra("type", "paper");
                startActivity(it);
                popupWindow.dismiss();
            }
        });
        add_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(ResDataActivity2.this, CreatPaperActivity.class);
                it.putExtra("addtype", 1);
                it.putExtra("type", "task");
                startActivity(it);
                popupWindow.dismiss();
            }
        });
        add_debate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(ResDataActivity2.this, CreatActActivity.class);
                it.putExtra("type", "debate");
                it.putExtra("addtype", 1);
                it.putExtra("num", 0);
                startActivity(it);
                popupWindow.dismiss();
            }
        });
        add_quote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(ResDataActivity2.this, QuoteChapterActivity.class);
                startActivity(it);
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full width and content height, shown at the bottom; the BitmapDrawable background
        // together with the focusable and outside-touchable settings lets outside taps and back
        // close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击弹窗外隐藏自身
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置位置
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

        // 设置监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the window alpha to 1, undoing the 0.5 set in onViewClicked.
                backgroundAlpha(1f);
            }
        });
    }
}
