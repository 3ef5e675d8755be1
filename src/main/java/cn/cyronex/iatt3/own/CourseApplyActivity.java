/*
 * Lists pending new-course applications and lets the user select rows and approve or reject them
 * together. onCreate binds the views, wraps applyList in NewApplyAdapter and loads rows with
 * syncApplys. Network callbacks do not touch the list; they post codes to MyHandler, which changes
 * applyList and redraws on the main thread. Selection lives in each CourseApplyBean's select flag,
 * and refresh shows optLayout only while at least one row is selected. passStus and turnStus send
 * the same request with isAgree true or false, and a success drops the selected rows.
 */
package cn.cyronex.iatt3.own;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.own.adapter.NewApplyAdapter;
import cn.cyronex.iatt3.own.bean.CourseApplyBean;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.CourseModPb;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
* 新课申请列表
*/
public class CourseApplyActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.apply_listview)
    ListView applyListview;
    @InjectView(R.id.all_choose)
    TextView allChoose;
    @InjectView(R.id.pass_layout)
    LinearLayout passLayout;
    @InjectView(R.id.turn_layout)
    LinearLayout turnLayout;
    @InjectView(R.id.opt_layout)
    LinearLayout optLayout;
    @InjectView(R.id.empty_view)
    LinearLayout emptyView;
    /**
     * The adapter holds this same instance, so it is changed in place with addAll and remove;
     * assigning a new list would leave the adapter showing the old one.
     */
    List<CourseApplyBean> applyList;
    private NewApplyAdapter adapter;
    private IatApplication iApp;
    private MyHandler handler;
    /**
     * Tracks the select-all toggle. It starts false, so the first all_choose click selects every
     * row, and only all_choose clicks change it.
     */
    private boolean allChoosed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置顶部状态栏
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.course_apply_activity);
        getSupportActionBar().hide();
        // The lookups need the layout set above; after this call the bound fields used below are
        // non-null.
        ButterKnife.inject(this);
        iApp = (IatApplication) getApplication();
        // Created in onCreate, so it runs on the main thread, and before syncApplys, so the
        // callbacks always have a handler to post to.
        handler = new MyHandler(this);
        applyList = new ArrayList<>();
        adapter = new NewApplyAdapter(this, applyList, R.layout.new_apply_item);
        applyListview.setAdapter(adapter);
        applyListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap flips that row's flag. With two unselected rows, tapping row 0 makes
                // refresh show optLayout, and tapping it again hides optLayout.
                applyList.get(position).setSelect(!applyList.get(position).isSelect());
                refresh();
            }
        });
        // The list shows emptyView while the adapter has no rows, for example before 1060001
        // answers or after every row is removed.
        applyListview.setEmptyView(emptyView);
        syncApplys();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Approves every selected application in one 1060002 request with isAgree true. On success
     * message 2 drops the selected rows on the main thread. On failure message -2 is posted after
     * 2 seconds.
     */
    private void passStus() {
        CourseModPb.AgreeAddCourseReq.Builder builder = CourseModPb.AgreeAddCourseReq.newBuilder();
        for (int i = 0; i < applyList.size(); i++) {
            if (applyList.get(i).isSelect()) {
                builder.addCourseId(applyList.get(i).getCourseId());
            }
        }
        builder.setIsAgree(true);
        HashMap<String, Object> params = Utils.centerToBytes(1060002, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, params, CommunalProto.EmptyMessage.class, new MyHttpUtils.OnDataListener<CommunalProto.EmptyMessage>() {
            @Override
            public void onFailed(int stus) {
                handler.sendEmptyMessageDelayed(-2, 2000);
            }

            @Override
            public void onSuccess(CommunalProto.EmptyMessage bean) {
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Drops the selected rows once 1060002 has succeeded. Stepping back with i-- rechecks the item
     * that shifted into slot i. For [A selected, B selected], removing A moves B to 0, and the loop
     * then checks index 0 again.
     */
    private void removeSelected() {
        for (int i = 0; i < applyList.size(); i++) {
            if (applyList.get(i).isSelect()) {
                applyList.remove(i);
                i--;
            }
        }
    }

    private void refresh() {
        // Stops at the first selected row, since one is enough to show the action bar. For flags
        // [false, true, true] the scan ends at index 1.
        boolean isChoose = false;
        for (int i = 0; i < applyList.size(); i++) {
            if (applyList.get(i).isSelect()) {
                isChoose = true;
                break;
            }
        }
        //刷新界面
        adapter.notifyDataSetChanged();
        if (isChoose) {
            optLayout.setVisibility(View.VISIBLE);
        } else {
            optLayout.setVisibility(View.GONE);
        }
    }

    //api 1060001
    private void syncApplys() {
        // Sends 1060001 with no body and parses the reply as WaitAddCourseRes. A failure shows
        // data_get_fail two seconds later through code -1.
        HashMap<String, Object> params = Utils.centerToBytes(1060001, null);
        MyHttpUtils.getInstance().request(iApp, params, CourseModPb.WaitAddCourseRes.class, new MyHttpUtils.OnDataListener<CourseModPb.WaitAddCourseRes>() {
            @Override
            public void onFailed(int stus) {
                handler.sendEmptyMessageDelayed(-1, 2000);
            }

            @Override
            public void onSuccess(CourseModPb.WaitAddCourseRes bean) {
                // The rows go to applyList, which the adapter holds, in the handler on the main
                // thread. They are appended without clearing it, so a second call would add the
                // same courses again.
                List<CourseApplyBean> items = new ArrayList<>();
                for (int i = 0; i < bean.getCoursesCount(); i++) {
                    CourseModPb.WaitAddCourse course = bean.getCourses(i);
                    CourseApplyBean item = new CourseApplyBean();
                    item.setCourseId(course.getCourseId());
                    item.setCourseName(course.getCourseName());
                    item.setCreatorName(course.getCreatorName());
                    // The bean's time comes from the course's createTime.
                    item.setTime(course.getCreateTime());
                    items.add(item);
                }
                handler.obtainMessage(1, items).sendToTarget();
            }
        });
    }

    private void turnStus() {
        // Same as passStus, except isAgree is false and the handler codes are 3 and -3.
        CourseModPb.AgreeAddCourseReq.Builder builder = CourseModPb.AgreeAddCourseReq.newBuilder();
        for (int i = 0; i < applyList.size(); i++) {
            if (applyList.get(i).isSelect()) {
                builder.addCourseId(applyList.get(i).getCourseId());
            }
        }
        builder.setIsAgree(false);
        HashMap<String, Object> params = Utils.centerToBytes(1060002, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, params, CommunalProto.EmptyMessage.class, new MyHttpUtils.OnDataListener<CommunalProto.EmptyMessage>() {
            @Override
            public void onFailed(int stus) {
                handler.sendEmptyMessageDelayed(-3, 2000);
            }

            @Override
            public void onSuccess(CommunalProto.EmptyMessage bean) {
                handler.sendEmptyMessage(3);
            }
        });
    }

    @OnClick({R.id.img_back, R.id.all_choose, R.id.pass_layout, R.id.turn_layout})
    public void onViewClicked(View view) {
        // All four bound clicks arrive here and are sorted by view id.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.all_choose:
                // Flips the toggle and sets every row to the new state, then refresh shows or
                // hides optLayout to match.
                if (allChoosed) {
                    allChoosed = false;
                    for (int i = 0; i < applyList.size(); i++) {
                        applyList.get(i).setSelect(false);
                    }
                    for (int i = 0; i < applyList.size(); i++) {
                        applyList.get(i).setSelect(false);
                    }
                } else {
                    allChoosed = true;
                    for (int i = 0; i < applyList.size(); i++) {
                        applyList.get(i).setSelect(true);
                    }
                    for (int i = 0; i < applyList.size(); i++) {
                        applyList.get(i).setSelect(true);
                    }
                }
                refresh();
                break;
            case R.id.pass_layout:
                passStus();
                break;
            case R.id.turn_layout:
                turnStus();
                break;
        }
    }

    //消息更新类
    private class MyHandler extends Handler {
        /**
         * handleMessage reads this reference and skips the message once it has been cleared.
         */
        private WeakReference<CourseApplyActivity> activityWeakReference;

        public MyHandler(CourseApplyActivity activity) {
            activityWeakReference = new WeakReference<CourseApplyActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CourseApplyActivity applyAcy = activityWeakReference.get();
            if (applyAcy != null) {
                switch (msg.what) {
                    case 1:
                        // Appends the rows built in syncApplys, then redraws so the list or
                        // emptyView updates.
                        applyList.addAll((List<CourseApplyBean>) msg.obj);
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        // With three rows and two selected, one row remains and none is selected,
                        // so refresh hides optLayout.
                        removeSelected();
                        ToastUtils.showShortToast(getString(R.string.opt_succ));
                        refresh();
                        break;
                    case 3:
                        removeSelected();
                        ToastUtils.showShortToast(getString(R.string.opt_succ));
                        // The reject path also sets the course-finish flag in the application's
                        // system config to false.
                        iApp.getSysConfig().setCourseFinish(false);
                        refresh();
                        break;
                    case -1:
                        ToastUtils.showShortToast(getString(R.string.data_get_fail));
                        break;
                    // Both failures show the same toast and leave the list and selection as they
                    // were, so the user can press the button again.
                    case -2:
                    case -3:
                        ToastUtils.showShortToast(getString(R.string.opt_fail));
                        break;
                }
            }
        }
    }
}
