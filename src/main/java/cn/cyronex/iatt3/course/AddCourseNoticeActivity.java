/*
 * Screen where a title and body are entered and sent as a notice for the current course. A submit
 * click is validated in onViewClicked, then submitNotice builds a TAddNoticeReq and sends it
 * through MyHttpUtils. The request callbacks touch no views; they post message codes to MyHandler,
 * -20 for failure and 20 for success. The handler re-enables the submit button and shows a toast,
 * and on success it also sets NoticeFragment.needRefresh and closes the screen.
 */
package cn.cyronex.iatt3.course;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.course.bean.Notice;
import cn.cyronex.iatt3.course.fragment.NoticeFragment;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.SoftHideKeyBoardUtil;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AddCourseNoticeActivity extends BaseActivity
{


    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.submit)
    TextView submitButton;
    @InjectView(R.id.title)
    EditText titleEdit;
    @InjectView(R.id.data)
    EditText dataEdit;

    /**
     * 限制不超过50个字
     *
     * @param inputString 传入的String
     * @return ture 在50以内；false 超过50个字
     */
    private boolean getLimitTitle(String inputString)
    {
        // Each character whose UTF-8 form takes 3 bytes adds 2, and any other character adds 1.
        int count = 0;
        String perString;
        int len = inputString.length();
        for (int i = 0; i < len; i++)
        {
            perString = inputString.substring(i, i + 1);
            try
            {
                if (perString.getBytes("UTF-8").length == 3)
                {
                    count = count + 2;
                }
                else
                {
                    count++;
                }
            }
            catch (UnsupportedEncodingException e)
            {
                // UTF-8 is always supported on the Java platform, so this branch is not reached in
                // practice.
                e.printStackTrace();
            }

        }
        // A weight of up to 100 passes: 50 three-byte characters give exactly 100 and pass, 51
        // give 102 and fail, and 100 ASCII letters also pass.
        if (count > 100)
        {
            return false;
        }
        return true;
    }

    /**
     * Created in onCreate; the request callbacks report through it so that view changes happen in
     * handleMessage.
     */
    private Handler handler;
    /**
     * Supplies the EachDBManager used to store the returned notice and is passed to MyHttpUtils
     * with each request.
     */
    private IatApplication iApp;

    private void submitNotice(final String title, final String data)
    {
        TeacherProto.TAddNoticeReq.Builder builder = TeacherProto.TAddNoticeReq.newBuilder();
        // Stays 0 if the current course id can't be read or parsed, and that case is caught below.
        long courseid = 0;
        try
        {
            courseid = Long.parseLong(Course.current.getCourseId());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // With no usable course id, nothing is sent, and the button disabled by the caller is
        // enabled again here.
        if (courseid == 0)
        {
            ToastUtils.showShortToast(getString(R.string.no_send_notice));
            submitButton.setEnabled(true);
            return;
        }
        builder.setCourseId(courseid);
        builder.setTitle(title);
        builder.setNoticeData(data);
        // The serialized request bytes are combined with the code 801006 into the map that
        // MyHttpUtils sends.
        HashMap<String, Object> hs = Utils.centerToBytes(801006,
                builder.build().toByteArray());
        // The reply is parsed as TAddNoticeRes; each callback only posts a message code, so no
        // view is touched here.
        MyHttpUtils.getInstance().request(iApp, hs, TeacherProto.TAddNoticeRes.class,
                new MyHttpUtils.OnDataListener<TeacherProto.TAddNoticeRes>()
                {
                    @Override
                    public void onFailed(int error)
                    {
                        handler.sendEmptyMessage(-20);
                    }

                    @Override
                    public void onSuccess(TeacherProto.TAddNoticeRes tAddNoticeRes)
                    {
                        TeacherProto.TNoticePb tNoticePb = tAddNoticeRes.getNotice();
                        Notice notice = new Notice(tNoticePb);
                        // The returned notice is marked read and added to DataModule before the
                        // success message, so the notice list already has it when the screen
                        // closes.
                        notice.setReaded(iApp.getEachDBManager());
                        DataModule.instance.addNotice(notice,
                                iApp.getEachDBManager());
                        handler.sendEmptyMessage(20);

                    }
                });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        FitStateUI.setImmersionStateMode(this);
        // The layout must be set before ButterKnife.inject, which looks the views up in it.
        setContentView(R.layout.add_course_notice_activity);
        SoftHideKeyBoardUtil.assistActivity(this);
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        iApp = (IatApplication) getApplication();
        handler = new MyHandler(this);


    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops any pending result messages so none are handled after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);

    }

    @OnClick({R.id.img_back, R.id.submit})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.img_back:
                finish();
                break;
            case R.id.submit:
                String title = titleEdit.getText().toString();
                String data = dataEdit.getText().toString();
                int resourceId;
                // The checks run in order and the first that fails picks the toast text: empty
                // title, then title too long, then empty body.
                if (title == null || TextUtils.isEmpty(title))
                {
                    resourceId = R.string.title_null;
                }
                else if (!getLimitTitle(title))
                {
                    resourceId = R.string.title_exceed;
                }
                else if (data == null || TextUtils.isEmpty(data))
                {
                    resourceId = R.string.data_null;
                }
                else
                {
                    // Disabled to block repeat taps; the handler turns it back on after either
                    // result, or submitNotice does when no request is sent.
                    submitButton.setEnabled(false);
                    ToastUtils.showShortToast(getString(R.string.submiting));
                    submitNotice(title, data);
                    // Leaves the switch so the shared error toast below is not shown.
                    break;
                }
                Toast.makeText(this, getString(resourceId), Toast.LENGTH_SHORT)
                        .show();
                break;
        }
    }

    /**
     * Holds the activity only weakly and ignores messages once it has been collected.
     */
    private class MyHandler extends Handler
    {

        private WeakReference<AddCourseNoticeActivity> activityWeakReference;

        public MyHandler(AddCourseNoticeActivity activity)
        {
            activityWeakReference = new WeakReference<AddCourseNoticeActivity>(
                    activity);

        }

        @Override
        public void handleMessage(Message msg)
        {
            AddCourseNoticeActivity addCourseNoticeActivity = activityWeakReference
                    .get();
            if (addCourseNoticeActivity == null)
                return;
            switch (msg.what)
            {
                case -20:
                    submitButton.setEnabled(true);
                    Toast.makeText(AddCourseNoticeActivity.this,
                            getString(R.string.sub_fail), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 20:
                    // Static flag that tells NoticeFragment to reload its list.
                    NoticeFragment.needRefresh = true;
                    submitButton.setEnabled(true);
                    Toast.makeText(AddCourseNoticeActivity.this,
                            getString(R.string.sub_succ), Toast.LENGTH_SHORT)
                            .show();
                    // Closing the screen is the only success path; the failure path keeps the
                    // entered text so it can be sent again.
                    finish();
                    break;
            }
        }
    }
}
