/*
 * Shows when base data and course data were last synced and lets the user start either sync. A
 * click builds a request carrying the stored last sync time, sends it through MyHttpUtils, and on
 * success hands the response to DataModule.instance. The callback then posts a delayed message to
 * MyHandler, which re-enables the row and, after a success, refreshes the labels through init.
 * Times come from iApp's sync time list, matched on data id and the term id Utils.SYNC_COM. A
 * course sync only starts once a base sync time is recorded.
 */
package cn.cyronex.iatt3.own;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.bean.SyncTime;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SyncActivity extends BaseActivity {

    private IatApplication iApp;
    private Handler handler;
    private SimpleDateFormat ymdhm;
    @InjectView(R.id.base_time)
    TextView baseTime;
    @InjectView(R.id.course_time)
    TextView courseTime;
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.sync_base)
    LinearLayout syncBase;
    @InjectView(R.id.sync_course)
    LinearLayout syncCourse;

    /**
     * Scans every entry and keeps the last one whose data id and term id both match, so a later
     * duplicate wins. It returns 0 when nothing matches, which callers treat as never synced.
     */
    private long getLastSyncTime(int dataId, long termId) {
        List<SyncTime> syncTimes = iApp.getSyncTimes();
        long lastSyncTime = 0;
        for (int i = 0; i < syncTimes.size(); i++) {
            if ((syncTimes.get(i).getDataId() == dataId) && (syncTimes.get(i).getTermId() == termId)) {
                lastSyncTime = syncTimes.get(i).getLastSyncTime();
            }
        }
        return lastSyncTime;
    }

    /**
     * Formats each stored time as yyyy-MM-dd HH:mm and cuts the first five characters (the year
     * and its dash), leaving MM-dd HH:mm. A time of 0 leaves its label untouched.
     */
    private void init() {
        long lastBaseTP = getLastSyncTime(Utils.SYNC_BASE, Utils.SYNC_COM);
        if (lastBaseTP > 0) {
            baseTime.setText(ymdhm.format(new Date(lastBaseTP)).substring(5));
        }
        long lastCourseTP = getLastSyncTime(Utils.SYNC_COURSE, Utils.SYNC_COM);
        if (lastCourseTP > 0) {
            courseTime.setText(ymdhm.format(new Date(lastCourseTP)).substring(5));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.sync_activity);
        ButterKnife.inject(this);
        iApp = (IatApplication) getApplication();
        getSupportActionBar().hide();
        handler = new MyHandler(this);
        ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // init reads ymdhm, so it must run after the formatter is created on the line above.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any delayed result message still queued, so none is handled after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.img_back, R.id.sync_base, R.id.sync_course})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.sync_base:
                Toast.makeText(SyncActivity.this, getString(R.string.begin_sync), Toast.LENGTH_SHORT).show();
                // The row stays disabled until message 5 or -5 re-enables it, which blocks
                // overlapping requests.
                syncBase.setEnabled(false);
                // Request code 801002 carries the stored base sync time, or 0 when none is
                // recorded.
                HashMap<String, Object> m = Utils.centerToBytes(801002,
                        TeacherProto.TSyncBaseReq.newBuilder().setLastSyncTime(getLastSyncTime(Utils.SYNC_BASE, Utils.SYNC_COM)).build().toByteArray());
                MyHttpUtils.getInstance().request(iApp, m, TeacherProto.TSyncBaseRes.class,
                        new MyHttpUtils.OnDataListener<TeacherProto.TSyncBaseRes>() {

                            @Override
                            public void onFailed(int code) {
                                // Failure posts -5 after 2000 ms; MyHandler then re-enables the
                                // row and shows a toast.
                                handler.sendEmptyMessageDelayed(-5, 2000);
                            }

                            @Override
                            public void onSuccess(TeacherProto.TSyncBaseRes data) {
                                // The response is handed to DataModule before the message is
                                // posted, so init on message 5 runs only after updateBaseData has
                                // returned.
                                DataModule.instance.updateBaseData(data, SyncActivity.this);
                                handler.sendEmptyMessageDelayed(5, 2000);
                            }
                        });
                break;
            case R.id.sync_course:
                // With no recorded base sync the user only gets a toast, and no request is made.
                if (getLastSyncTime(Utils.SYNC_BASE, Utils.SYNC_COM) <= 0) {
                    Toast.makeText(SyncActivity.this, getString(R.string.base_sync), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SyncActivity.this, getString(R.string.begin_sync), Toast.LENGTH_SHORT).show();
                    // Stays disabled until message 9 or -9 arrives, which blocks overlapping
                    // course requests.
                    syncCourse.setEnabled(false);
                    // m is the variable declared in the sync_base case; its scope covers the whole
                    // switch block, so it is assigned here before use.
                    m = Utils.centerToBytes(801003,
                            TeacherProto.TSyncCourseReq.newBuilder().setLastSyncTime(getLastSyncTime(Utils.SYNC_COURSE, Utils.SYNC_COM)).build().toByteArray());
                    MyHttpUtils.getInstance().request(iApp, m, TeacherProto.TSyncCourseRes.class,
                            new MyHttpUtils.OnDataListener<TeacherProto.TSyncCourseRes>() {

                                @Override
                                public void onFailed(int code) {
                                    // Failure posts -9 after 2000 ms, the course counterpart of
                                    // -5.
                                    handler.sendEmptyMessageDelayed(-9, 2000);
                                }

                                @Override
                                public void onSuccess(TeacherProto.TSyncCourseRes data) {
                                    DataModule.instance.updateCourse(data, SyncActivity.this);
                                    handler.sendEmptyMessageDelayed(9, 2000);
                                }
                            });
                }
                break;
        }
    }

    /**
     * Code 5 ends a base sync and code 9 ends a course sync. Both re-enable their row and reload
     * the time labels. Codes -5 and -9 end a failed one: they re-enable its row and tell the
     * user. Other codes are ignored, as is any message that arrives after the weak reference is
     * cleared.
     */
    private class MyHandler extends Handler {
        private WeakReference<SyncActivity> activityWeakReference;

        public MyHandler(SyncActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SyncActivity activity = activityWeakReference.get();
            if (activity != null) {
                // msg.what carries the codes posted by the request callbacks in onViewClicked.
                switch (msg.what) {
                    case 5:
                        Toast.makeText(SyncActivity.this, SyncActivity.this.getString(R.string.sync_succ), Toast.LENGTH_SHORT).show();
                        syncBase.setEnabled(true);
                        init();
                        break;
                    case 9:
                        Toast.makeText(SyncActivity.this, SyncActivity.this.getString(R.string.sync_succ), Toast.LENGTH_SHORT).show();
                        syncCourse.setEnabled(true);
                        init();
                        break;
                    case -5:
                        Toast.makeText(SyncActivity.this, SyncActivity.this.getString(R.string.data_get_fail), Toast.LENGTH_SHORT).show();
                        syncBase.setEnabled(true);
                        break;
                    case -9:
                        Toast.makeText(SyncActivity.this, SyncActivity.this.getString(R.string.data_get_fail), Toast.LENGTH_SHORT).show();
                        syncCourse.setEnabled(true);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
