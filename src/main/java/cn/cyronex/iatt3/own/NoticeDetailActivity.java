/*
 * Shows the notice that the list screen stored in the static Notice.current and, when it is still
 * unread, reports it to the server as read. onCreate fills the title, author, text and time from
 * that notice, and calls subLook only for a readed value of 0. subLook marks the notice read in
 * the local database after the request succeeds. onDestroy clears the shared notice once the
 * activity is finishing.
 */
package cn.cyronex.iatt3.own;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.bean.Notice;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.MessageModPb;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class NoticeDetailActivity extends BaseActivity {
    // 通知标题
    @InjectView(R.id.notice_title)
    TextView noticeTitle;
    // 通知人
    @InjectView(R.id.creater_name)
    TextView createrName;
    // 通知时间
    @InjectView(R.id.notice_time)
    TextView noticeTime;
    // 通知内容
    @InjectView(R.id.notice_data)
    TextView noticeData;
    // 返回按钮
    @InjectView(R.id.img_back)
    ImageView imgBack;
    // 日期格式化器
    private SimpleDateFormat ymdhm;
    private IatApplication iApp;

    /**
     * Captures the notice in a final local, so the callback still updates this notice after
     * onDestroy has cleared Notice.current. The request carries the notice id with check type
     * 44000, is packed by Utils.centerToBytes under code 202327 and expects an empty reply; a
     * failure leaves the read state unchanged.
     */
    private void subLook() {
        final Notice notice = Notice.current;
        MessageModPb.NoticeCheckReq.Builder builder = MessageModPb.NoticeCheckReq.newBuilder();
        builder.addNoticeIds(notice.getNoticeId()).setCheckType(44000);
        HashMap<String, Object> params = Utils.centerToBytes(202327, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, params, CommunalProto.EmptyMessage.class, new MyHttpUtils.OnDataListener<CommunalProto.EmptyMessage>() {
            @Override
            public void onSuccess(CommunalProto.EmptyMessage emptyMessage) {
                notice.setReaded(iApp.getEachDBManager());
            }

            @Override
            public void onFailed(int code) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.notice_detail_activity);
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        iApp = (IatApplication) getApplication();
        ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoticeDetailActivity.this.finish();
            }
        });
        // A null or empty title falls back to the generic notice string.
        if (Notice.current.getTitle() != null && !TextUtils.isEmpty(Notice.current.getTitle())) {
            noticeTitle.setText(Notice.current.getTitle());
        } else {
            noticeTitle.setText(getString(R.string.notice));
        }
        createrName.setText(Notice.current.getCreaterName());
        noticeData.setText(Notice.current.getData());
        // getTime() is taken as milliseconds since the epoch and shown to the minute in the
        // device's default time zone.
        noticeTime.setText(ymdhm.format(new Date(Notice.current.getTime())));
        if (Notice.current.getReaded() == 0) {
            subLook();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared selection so that a later screen cannot pick up this notice. A screen
        // recreated after a rotation keeps it, as its onCreate reads it again.
        if (isFinishing()) {
            Notice.current = null;
        }
    }
}
