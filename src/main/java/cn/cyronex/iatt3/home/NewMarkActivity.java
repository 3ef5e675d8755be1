/*
 * Shows a paged list of marked acts that can be narrowed to one course, and opens the detail
 * screen for a tapped act. syncAct requests the current page, and MyHandler case 1 appends the
 * results to acts (everything loaded) and acts1 (what the list shows). A tap calls getAct, and
 * MyHandler case 2 builds Act.current, copies statistics into its content, then either starts
 * downFile, which navigates once the file arrives, or navigates at once by content type. The
 * course popup sets courseType and courseData, and its dismiss listener rebuilds acts1 through
 * refreshData. All network callbacks go through MyHandler, so list and view updates happen in
 * handleMessage.
 */
package cn.cyronex.iatt3.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.bean.Content;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.bean.SyncTime;
import cn.cyronex.iatt3.course.GroupActChatActivity;
import cn.cyronex.iatt3.course.PaperActivity;
import cn.cyronex.iatt3.course.ReplyActActivity;
import cn.cyronex.iatt3.course.TaskActivity;
import cn.cyronex.iatt3.home.adapter.CourseChooseListAdapter;
import cn.cyronex.iatt3.home.adapter.NewMarkAdapter;
import cn.cyronex.iatt3.home.bean.CourseBean;
import cn.cyronex.iatt3.home.bean.MarkAct;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.previewlibrary.ZoomMediaLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewMarkActivity extends BaseActivity {
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.all_tv2)
    TextView allTv2;
    @InjectView(R.id.all_iv2)
    ImageView allIv2;
    @InjectView(R.id.all_course)
    LinearLayout allCourse;
    @InjectView(R.id.act_listview)
    ListView actListview;
    /**
     * Next page number to request. It starts at 1 and only case 1 of the handler increments it, so
     * a failed request asks for the same page again.
     */
    private int page;
    private int courseType; // 1代表全部  2代表具体那门课程
    private TextView load;
    private NewMarkAdapter adapter;
    private CourseChooseListAdapter adapter2;
    /**
     * Course entries for the popup. They are appended across popups and never cleared, so courses
     * from earlier pages stay listed.
     */
    private List<CourseBean> courseBeans;
    /**
     * Course id chosen in the popup while courseType is 2, kept as a string and compared with each
     * act's course id turned into a string.
     */
    private String courseData;
    private MyHandler handler;
    /**
     * acts holds every act loaded so far, in arrival order; acts1 is the subset bound to the list
     * adapter.
     */
    private List<MarkAct> acts;
    private List<MarkAct> acts1;
    private IatApplication iApp;
    private Dialog backDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.new_mark_activity);
        ButterKnife.inject(this);
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        iApp = (IatApplication) getApplicationContext();
        courseType = 1;
        page = 1;
        courseBeans = new ArrayList<>();
        handler = new MyHandler(this);
        acts = new ArrayList<>();
        acts1 = new ArrayList<>();
        // The adapter reads acts1 by reference, so changes made to that list in initData only need
        // a notifyDataSetChanged.
        adapter = new NewMarkAdapter(this, acts1, R.layout.new_mark_item);
        actListview.setAdapter(adapter);
        View view = LayoutInflater.from(this).inflate(R.layout.s_art_cou_foot, null);
        load = (TextView) view.findViewById(R.id.question_loading_tv);
        // Disabling the footer until a reply arrives prevents a second request for the same page;
        // the handler enables it again on success (case 1) and on failure (case -1).
        load.setOnClickListener(v -> {
            load.setEnabled(false);
            load.setText(getString(R.string.loading));
            syncAct();
        });
        actListview.addFooterView(view);
        actListview.setOnItemClickListener((parent, view1, position, id) -> {
            MarkAct markAct = (MarkAct) parent.getItemAtPosition(position);
            DataModule.instance.getCourse(markAct.getCourseId() + "");
            // Only the act id is sent here; everything after the reply happens in MyHandler case
            // 2.
            getAct(markAct.getActId());
        });
        syncAct();
    }

    /**
     * 获取act详细数据
     *
     * @param actId
     */
    private void getAct(long actId) {
        // Serializes the request with command code 801079. Success posts what 2 with the response,
        // and failure posts -2, which only shows a toast.
        HashMap<String, Object> paramsGetAct = Utils.centerToBytes(801079, TeacherProto.TActDetailReq.newBuilder().setActId(actId).build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, paramsGetAct, TeacherProto.TActDetailRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TActDetailRes>() {
            @Override
            public void onSuccess(TeacherProto.TActDetailRes tActDetailRes) {
                Message message = new Message();
                message.obj = tActDetailRes;
                message.what = 2;
                handler.sendMessage(message);
            }

            @Override
            public void onFailed(int retCode) {
                handler.sendEmptyMessage(-2);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adds each received act to both lists without applying the course filter, then redraws the
     * rows.
     */
    private void initData(CommunalProto.TGetMarkActRes rsp) {
        for (int i = 0; i < rsp.getActsCount(); i++) {
            CommunalProto.TMarkActPb act = rsp.getActs(i);
            MarkAct mark = new MarkAct(act);
            acts.add(mark);
            acts1.add(mark);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows each time the activity returns to the foreground.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.img_back, R.id.all_course})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.all_course:
                showCoursePop(view);
                // The arrow points up while the popup is open; the dismiss listener sets its final
                // image.
                allIv2.setImageResource(R.drawable.s_up);
                break;
        }
    }

    /**
     * Builds a new popup on each call. Course entries come from acts: each act whose course
     * DataModule finds adds a CourseBean with that course's name and id, unless courseBeans
     * already contains an equal bean. Picking "all" or a course updates courseType, the footer and
     * the highlight, then dismisses the popup, and the dismiss listener updates the header and
     * refilters.
     */
    private void showCoursePop(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.s_course_pop, null, false);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView allCourseTv = (TextView) contentView.findViewById(R.id.all_course);
        final ListView courseListView = (ListView) contentView.findViewById(R.id.course_listview);
        // Restores the previous choice: the "all" entry is shown in blue when no filter is active,
        // otherwise the bean whose data equals courseData is marked chosen.
        if (courseType == 1) {
            allCourseTv.setTextColor(Color.parseColor("#00A2FF"));
        } else if (Utils.isNoEmpty(courseData)) {
            for (int i = 0; i < courseBeans.size(); i++) {
                if (courseBeans.get(i).getData().equals(courseData)) {
                    courseBeans.get(i).setChoosed(true);
                    break;
                }
            }
        }
        contentView.findViewById(R.id.all_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                courseType = 1;
                // The footer is visible again because paging is only offered on the unfiltered
                // list; picking a course hides it.
                load.setVisibility(View.VISIBLE);
                allCourseTv.setTextColor(Color.parseColor("#00A2FF"));
                for (int i = 0; i < courseBeans.size(); i++) {
                    courseBeans.get(i).setChoosed(false);
                }
                adapter2.notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });
        for (int i = 0; i < acts.size(); i++) {
            MarkAct act = acts.get(i);
            Course course = DataModule.instance.getCourse(act.getCourseId() + "");
            if (course != null) {
                CourseBean bean = new CourseBean();
                bean.setData(course.getCourseName());
                bean.setChoosed(false);
                bean.setCourseId(course.getCourseId());
                // Whether duplicates are skipped depends on how CourseBean.equals compares beans.
                if (!courseBeans.contains(bean)) {
                    courseBeans.add(bean);
                }
            }
        }
        // A new adapter is created on each call over the shared courseBeans list, which is why the
        // "all" click handler can use adapter2.
        adapter2 = new CourseChooseListAdapter(this, courseBeans, R.layout.s_lesson_item);
        courseListView.setAdapter(adapter2);
        courseListView.setOnItemClickListener((parent, view1, position, id) -> {
            courseType = 2;
            load.setVisibility(View.GONE);
            allCourseTv.setTextColor(Color.parseColor("#444444"));
            CourseBean bean = (CourseBean) parent.getItemAtPosition(position);
            for (int i = 0; i < courseBeans.size(); i++) {
                courseBeans.get(i).setChoosed(false);
            }
            bean.setChoosed(true);
            // Stores the course id, not the name; refreshData and the dismiss listener both read
            // it.
            courseData = bean.getCourseId();
            adapter2.notifyDataSetChanged();
            popupWindow.dismiss();
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable together with setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAsDropDown(view, 0, 0);
        // Dismissal also happens after an item click or an outside touch, so the header update and
        // refreshData run even when the selection did not change.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (courseType == 1) {
                    allTv2.setText(getString(R.string.all_course));
                    allTv2.setTextColor(Color.parseColor("#444444"));
                    allIv2.setImageResource(R.drawable.s_down);
                } else {
                    allTv2.setText(DataModule.instance.getCourse(courseData).getCourseName());
                    allTv2.setTextColor(Color.parseColor("#00A2FF"));
                    allIv2.setImageResource(R.drawable.s_up_blue);
                }
                refreshData();
            }
        });
    }

    /**
     * Copies acts into acts1, then for courseType 2 removes every act whose course id differs from
     * courseData. Example: course ids [5, 7, 5] with courseData "5" removes the entry at index 1,
     * and the i-- keeps the next entry from being skipped, leaving [5, 5].
     */
    private void refreshData() {
        acts1.clear();
        acts1.addAll(acts);
        if (courseType == 2) {
            for (int i = 0; i < acts1.size(); i++) {
                if (!courseData.equals(acts1.get(i).getCourseId() + "")) {
                    acts1.remove(acts1.get(i));
                    i--;
                }
            }
        }
        // A new adapter is set instead of calling notifyDataSetChanged, so the list is rebuilt
        // from the start.
        adapter = new NewMarkAdapter(this, acts1, R.layout.new_mark_item);
        actListview.setAdapter(adapter);
    }

    /**
     * Sends the current page number with command code 801016. Success posts what 1. Failure posts
     * -1 after two seconds, which restores the footer so the user can retry.
     */
    private void syncAct() {
        HashMap<String, Object> map = Utils.centerToBytes(801016,
                CommunalProto.TGetMarkActReq.newBuilder().setPage(page).build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, CommunalProto.TGetMarkActRes.class, new MyHttpUtils.OnDataListener<CommunalProto.TGetMarkActRes>() {
            @Override
            public void onSuccess(CommunalProto.TGetMarkActRes TGetMarkActRes) {
                Message message = new Message();
                message.obj = TGetMarkActRes;
                message.what = 1;
                handler.sendMessage(message);
            }

            @Override
            public void onFailed(int retCode) {
                handler.sendEmptyMessageDelayed(-1, 2000);
            }
        });
    }

    /**
     * Takes Act.current when the call is made and compares it with Act.current again when the
     * download succeeds. Both outcomes clear the content's downloading flag, which the handler
     * checks before starting another download.
     */
    private void downFile(File file, final Content content) {
        final Act act = Act.current;
        CommunalProto.FileDownload.Builder builder = CommunalProto.FileDownload.newBuilder();
        builder.setId(content.getData().getDataId());
        HashMap<String, Object> params_file = Utils.centerToBytes(200002, builder.build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, params_file, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                content.setDown(false);
                // On success, navigation happens here instead of in the handler, after the file
                // exists, unless another act was tapped meanwhile. The type dispatch must match the
                // one in handleMessage.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Act.current != act) return;
                        if (Act.current.getContent().getType() == 24007) {
                            Intent intent = new Intent(NewMarkActivity.this, GroupActChatActivity.class);
                            startActivity(intent);
                        } else if (Act.current.getContent().getType() == 24006) {
                            Intent intent = new Intent(NewMarkActivity.this, TaskActivity.class);
                            intent.putExtra("type", "mark");
                            startActivity(intent);
                        } else if (Act.current.getContent().getType() == 24003 || Act.current.getContent().getType() == 24012) {
                            Intent intent = new Intent(NewMarkActivity.this, PaperActivity.class);
                            intent.putExtra("type", "mark");
                            startActivity(intent);
                        } else if (Act.current.getContent().getType() == 24002) {
                            Intent intent = new Intent(NewMarkActivity.this, ReplyActActivity.class);
                            intent.putExtra("type", "mark");
                            startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
                // Deleting the target file means file.exists() is false on the next tap, so the
                // handler starts the download again.
                file.delete();
                content.setDown(false);

            }
        });
    }

    /**
     * Turns network results into UI work inside handleMessage. It holds the activity only through
     * a weak reference and ignores a message once the activity has been collected.
     */
    private class MyHandler extends Handler {
        private WeakReference<NewMarkActivity> activityWeakReference;

        public MyHandler(NewMarkActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NewMarkActivity activity = activityWeakReference.get();
            if (activity == null)
                return;

            // Message codes: -1 page request failed, -2 detail request failed, 1 page received, 2
            // act detail received.
            int what = msg.what;
            switch (what) {
                case -1:
                    ToastUtils.showShortToast(getString(R.string.data_get_fail));
                    load.setEnabled(true);
                    load.setText(getString(R.string.load_more));
                    break;
                case -2:
                    ToastUtils.showShortToast(getString(R.string.data_get_fail));
                    break;
                case 1:
                    CommunalProto.TGetMarkActRes rsp = (CommunalProto.TGetMarkActRes) msg.obj;
                    initData(rsp);
                    if (rsp.getActsCount() == 0) {
                        ToastUtils.showShortToast(getString(R.string.nomore_data));
                    }
                    // The page number advances even when the page came back empty, so the next
                    // request asks for the page after it.
                    page++;
                    // A page with fewer than 20 acts is treated as the last one. For example, 20
                    // acts keep the "load more" footer, while 13 hide it.
                    if (rsp.getActsCount() < 20) {
                        load.setVisibility(View.GONE);
                    } else {
                        load.setVisibility(View.VISIBLE);
                    }
                    load.setEnabled(true);
                    load.setText(getString(R.string.load_more));
                    break;
                case 2:
                    TeacherProto.TActDetailRes tActDetailRes = (TeacherProto.TActDetailRes) msg.obj;
                    // Replaces the shared Act.current with the tapped act, passing its lesson and
                    // course ids as strings. downFile and the screens it opens read this value.
                    Act.current = new Act(tActDetailRes.getAct(), tActDetailRes.getAct().getLessonId() + "", tActDetailRes.getAct().getCourseId() + "", iApp);
                    final Content content = Act.current.getContent();
                    // Stores the act's mark count, reply count and average on its content through
                    // the database manager.
                    content.setMarkCnt(iApp.getEachDBManager(), tActDetailRes.getStatis().getMarkCnt());
                    content.setReplyCnt(iApp.getEachDBManager(), tActDetailRes.getStatis().getReplyCnt());
                    content.setAverage(iApp.getEachDBManager(), tActDetailRes.getStatis().getAverage());
                    // For types 24003, 24006 and 24012 the child contents also get statistics.
                    // Each child is matched to the statistics entry whose content id, as a string,
                    // equals its own, and only the first match is used.
                    if (content.getType() == 24003 || content.getType() == 24006 || content.getType() == 24012) {
                        List<Content> contentList = content.getContents(iApp.getEachDBManager());
                        for (int i = 0; i < contentList.size(); i++) {
                            for (int j = 0; j < tActDetailRes.getStatis().getStatisCount(); j++) {
                                if (contentList.get(i).getContentId().equals(tActDetailRes.getStatis().getStatis(j).getContentId() + "")) {
                                    contentList.get(i).setMarkCnt(iApp.getEachDBManager(), tActDetailRes.getStatis().getStatis(j).getMarkCnt());
                                    contentList.get(i).setReplyCnt(iApp.getEachDBManager(), tActDetailRes.getStatis().getStatis(j).getReplyCnt());
                                    contentList.get(i).setAverage(iApp.getEachDBManager(), tActDetailRes.getStatis().getStatis(j).getAverage());
                                    break;
                                }
                            }
                        }
                    }

                    // Navigation needs the act's course and at least one of its members stored
                    // locally; otherwise only a toast appears and the user has to tap again.
                    if (DataModule.instance.getCourse(Act.current.getCourseId()) == null) {
                        ToastUtils.showShortToast(getString(R.string.get_dataing));
                        return;
                    }
                    if (DataModule.instance.getCourse(Act.current.getCourseId()).getMembers(iApp.getEachDBManager()).size() <= 0) {
                        ToastUtils.showShortToast(getString(R.string.get_dataing));
                        return;
                    }
                    // Sets HomePageFragment's static needRefresh flag before either the download
                    // or the navigation step.
                    HomePageFragment.needRefresh = true;
                    // Only content with storage type 25000 and a mime type other than 4 or 5 needs
                    // a local file. Its name is dataId + "." + data, stored under
                    // userDataPath/courseId/actFile.
                    if (content.getData().getStorageType() == 25000 && content.getData().getMimeType() != 5 && content.getData().getMimeType() != 4) {
                        String fileName = content.getData().getDataId() + "." + content.getData().getData();
                        Utils.makeDir(iApp.getUserDataPath() + "/" + Act.current.getCourseId() + "/" + "actFile");
                        File file = new File(iApp.getUserDataPath() + "/" + Act.current.getCourseId() + "/" + "actFile/" + fileName);
                        // A download starts only when the file is missing, no download for this
                        // content is running, the act is not marked isNoDown and the data id is
                        // positive. Otherwise the code falls through to navigate at once.
                        if (!file.exists() && !content.isDown() && !Act.current.isNoDown()) {
                            if (content.getData().getDataId() > 0) {
                                content.setDown(true);
                                downFile(file, content);
                                ToastUtils.showShortToast(getString(R.string.data_downing));
                                // Returning here defers navigation to the success callback in
                                // downFile.
                                return;
                            }
                        }
                    }

                    // Chooses the screen by content type: 24007 opens the group chat screen with
                    // no extra, and 24006, 24003/24012 and 24002 pass type "mark". Any other type
                    // opens nothing.
                    if (Act.current.getContent().getType() == 24007) {
                        Intent intent = new Intent(NewMarkActivity.this, GroupActChatActivity.class);
                        startActivity(intent);
                    } else if (Act.current.getContent().getType() == 24006) {
                        Intent intent = new Intent(NewMarkActivity.this, TaskActivity.class);
                        intent.putExtra("type", "mark");
                        startActivity(intent);
                    } else if (Act.current.getContent().getType() == 24003 || Act.current.getContent().getType() == 24012) {
                        Intent intent = new Intent(NewMarkActivity.this, PaperActivity.class);
                        intent.putExtra("type", "mark");
                        startActivity(intent);
                    } else if (Act.current.getContent().getType() == 24002) {
                        Intent intent = new Intent(NewMarkActivity.this, ReplyActActivity.class);
                        intent.putExtra("type", "mark");
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

    /**
     * Scans every stored sync time and returns the value of the last entry matching both dataId
     * and the term id given as act. It returns 0 when nothing matches or the list is empty.
     */
    private long getLastSyncTime(int dataId, long act) {
        List<SyncTime> syncTimes = iApp.getSyncTimes();
        long lastSyncTime = 0;
        for (int i = 0; i < syncTimes.size(); i++) {
            if (syncTimes.get(i).getDataId() == dataId && syncTimes.get(i).getTermId() == act) {
                lastSyncTime = syncTimes.get(i).getLastSyncTime();
            }
        }
        return lastSyncTime;
    }
}
