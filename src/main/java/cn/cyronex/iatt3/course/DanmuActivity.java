/*
 * Lists a lesson's asks for the current course, fetched once when the screen is created. The
 * lesson id comes from the launching intent and the course id from Course.current. The response's
 * ask list becomes the adapter on the UI thread, and while the list has no rows it shows the bound
 * empty view. Fetch failures go through a handler that shows a toast.
 */
package cn.cyronex.iatt3.course;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.adapter.DanmuListAdapter;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class DanmuActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.danmu_list)
    ListView danmuList;
    @InjectView(R.id.empty_view)
    LinearLayout emptyView;
    @InjectView(R.id.lesson_layout)
    LinearLayout lessonLayout;

    private IatApplication iApp;
    /**
     * Read from the "lessonId" extra; it is 0 when the intent has none and is sent unchanged.
     */
    private long lessonId;
    private MyHandler handler;

    private DanmuListAdapter adapter;

    private void syncDanmus() {
        CommunalProto.LessonAskListReq.Builder builder = CommunalProto.LessonAskListReq.newBuilder();
        try {
            // A missing or non-numeric course id prints the stack trace and skips the fetch,
            // leaving the empty view shown.
            builder.setCourseId(Long.parseLong(Course.current.getCourseId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        builder.setLessonId(lessonId);
        // The request is serialized and wrapped with a numeric code into the map that MyHttpUtils
        // sends.
        HashMap<String, Object> param = Utils.centerToBytes(202423, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, param, CommunalProto.LessonAskListRes.class, new MyHttpUtils.OnDataListener<CommunalProto.LessonAskListRes>() {
            @Override
            public void onSuccess(final CommunalProto.LessonAskListRes rsp) {
                // Adapter creation and attachment are posted to the main thread; each response
                // replaces the previous adapter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter = new DanmuListAdapter(DanmuActivity.this, rsp.getAsksList(), R.layout.danmu_item);
                        danmuList.setAdapter(adapter);
                    }
                });
            }

            @Override
            public void onFailed(int retCode) {
                // Failure is passed to the handler as -1, so the toast is shown from the handler.
                handler.sendEmptyMessage(-1);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.danmu_activity);
        getSupportActionBar().hide();
        ButterKnife.inject(this);
        iApp = (IatApplication) getApplication();
        lessonId = getIntent().getLongExtra("lessonId", 0);
        handler = new MyHandler(this);

        // Set before the fetch, so the empty view shows until rows arrive, and stays if none do.
        danmuList.setEmptyView(emptyView);

        syncDanmus();
    }


    @OnClick(R.id.img_back)
    public void onViewClicked() {
        this.finish();
    }

    /**
     * An inner class, not static: besides the weak reference it reads adapter and getString from
     * the enclosing activity.
     */
    private class MyHandler extends Handler {

        private WeakReference<DanmuActivity> activityWeakReference;

        public MyHandler(DanmuActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DanmuActivity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }

            // what == 1 refreshes the current adapter; -1 shows the data-failure toast.
            if (msg.what == 1) {
                adapter.notifyDataSetChanged();
            } else if (msg.what == -1) {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }
        }
    }
}
