/*
 * Hosts a course's detail screen as six tabbed fragment pages in a ViewPager, with a back button
 * and a button that opens CourseNoteActivity. It also sends images to the course chat: a result
 * with request code 6 is rotated and compressed in place, then uploaded with the current course id
 * through MyHttpUtils. A successful send stores the returned chat id in ChatFragment's static
 * field. A failed send posts a message to a weakly referencing handler, which toasts on the main
 * thread. Image picking goes through a static ImagePicker created in onCreate that receives
 * activity results.
 */
package cn.cyronex.iatt3.course;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.fragment.ArtFragment;
import cn.cyronex.iatt3.course.fragment.ChatFragment;
import cn.cyronex.iatt3.course.fragment.CountFragment;
import cn.cyronex.iatt3.course.fragment.NoticeFragment;
import cn.cyronex.iatt3.course.fragment.PlanFragment;
import cn.cyronex.iatt3.course.fragment.QuestionFragment;
import cn.cyronex.iatt3.course.utils.ImageCompereUtils;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.SoftHideKeyBoardUtil;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.linchaolong.android.imagepicker.ImagePicker;
import com.previewlibrary.ZoomMediaLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class CourseDetailActivity extends BaseActivity {
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.tl_tabs)
    TabLayout tlTabs;
    @InjectView(R.id.vp_content)
    ViewPager vpContent;
    @InjectView(R.id.note_btn)
    TextView noteBtn;

    /**
     * Parallel lists: the fragment at index i is shown with the title at index i, so both must be
     * filled in the same order and to the same length, or getPageTitle goes out of bounds.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    private IatApplication iApp;
    private MyHandler handler;

    /**
     * Builds a course chat request for an image or audio file and uploads it with the file
     * attached. The data resource has id 0 and holds only the file's name; audio also records time
     * as its length. Any other type sends a resource with only its MIME type set.
     */
    private void submitMsg(final CommunalProto.MimeType2 type, File f, int time) {

        // While the chat connection flag is false nothing is sent, and a connection-failure toast
        // is shown instead.
        if (!iApp.isP2pChatCon()) {
            ToastUtils.showShortToast(getString(R.string.svr_conn_fail));
            return;
        }

        CommunalProto.SubCourseChatReq.Builder build = CommunalProto.SubCourseChatReq.newBuilder();
        // A non-numeric course id makes parseLong throw NumberFormatException out of this method
        // before anything is sent.
        build.setCourseId(Long.parseLong(Course.current.getCourseId()));
        CommunalProto.DataResourcePb.Builder dataBuild = CommunalProto.DataResourcePb.newBuilder();
        dataBuild.setId(0);
        dataBuild.setMimeType(type);
        if (type == CommunalProto.MimeType2.MT_IMAGE) {
            dataBuild.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
            dataBuild.setData(f.getName());
        } else if (type == CommunalProto.MimeType2.MT_AUDIO) {
            dataBuild.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
            dataBuild.setData(f.getName());
            dataBuild.setTimeLength(time);
        }
        build.setChatData(dataBuild.build());

        HashMap<String, Object> param = Utils.centerToBytes(102015, build.build().toByteArray());
        // The file is attached only when present, keyed by the same name that was written into the
        // resource data.
        if (f != null) {
            param.put(f.getName(), f);
        }
        MyHttpUtils.getInstance().request(iApp, param, CommunalProto.SubCourseChatRes.class, new MyHttpUtils.OnDataListener<CommunalProto.SubCourseChatRes>() {
            @Override
            public void onSuccess(CommunalProto.SubCourseChatRes rsp) {
                // The returned chat id is published through ChatFragment's static field.
                ChatFragment.chatId = rsp.getChatId();
            }

            @Override
            public void onFailed(int retCode) {
                // Failure goes to the handler as what == -1. The handler was created in onCreate,
                // so the toast runs on the main looper.
                handler.sendEmptyMessage(-1);
            }
        });
    }

    /**
     * Static and replaced on each onCreate, so results always reach the picker of the most
     * recently created instance.
     */
    public static ImagePicker imagePicker;

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only request code 6 with RESULT_OK uploads anything; other codes above 4 go on to the
        // picker like all the rest.
        if (requestCode > 4) {
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            if (requestCode == 6 && resultCode == RESULT_OK) {
                // The capture is expected at tmp1/tmp1.jpg under the user data path. If it is
                // absent the method returns early, so the picker never sees this result.
                File comImgF = new File(iApp.getUserDataPath() + "/tmp1/tmp1.jpg");
                if(!comImgF.exists()){
                    return;
                }
                // The image is rotated, then compressed back over the same file, and the file is
                // checked again before sending.
                Bitmap bitmap = ImageCompereUtils.rotaingImageView(iApp.getUserDataPath() + "/tmp1/tmp1.jpg");
                ImageCompereUtils.compressImg(bitmap, comImgF);

                if (comImgF.exists()) {
                    submitMsg(CommunalProto.MimeType2.MT_IMAGE, comImgF, 0);
                }
            }
        }
        // Every result that did not return early, including a handled code 6, is also passed to
        // the picker.
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.course_detail_activity);
        SoftHideKeyBoardUtil.assistActivity(this);
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        imagePicker = new ImagePicker();
        imagePicker.setCropImage(false);
        // Keeps the screen on while this activity's window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        iApp = (IatApplication) getApplication();
        // Created here on the main thread, so messages posted from network callbacks are handled
        // on it.
        handler = new MyHandler(this);

        // This order fixes the tab positions: ChatFragment is index 3, which is the index
        // onPageSelected checks.
        fragments.add(new CountFragment());
        fragments.add(new QuestionFragment());
        fragments.add(new ArtFragment());
        fragments.add(new ChatFragment());
        fragments.add(new NoticeFragment());
        fragments.add(new PlanFragment());
        titles.add(getString(R.string.statistics));
        titles.add(getString(R.string.answer_ques));
        titles.add(getString(R.string.art));
        titles.add(getString(R.string.msg));
        titles.add(getString(R.string.notice));
        titles.add(getString(R.string.tea_plan));

        vpContent.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Delegates unchanged. The fragment instance stays in fragments, and getItem
                // returns that same instance again.
                super.destroyItem(container, position, object);
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // setupWithViewPager creates one tab per page, titled from getPageTitle, so titles is
        // filled before this call.
        tlTabs.setupWithViewPager(vpContent);
        // Unselected tabs use grey text; the selected tab's text and its indicator share the same
        // blue.
        tlTabs.setTabTextColors(Color.parseColor("#666666"), Color.parseColor("#00A2FF"));
        tlTabs.setSelectedTabIndicatorColor(Color.parseColor("#00A2FF"));
        vpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any page other than the chat page at index 3 shows the note button; selecting
                // index 3 leaves its visibility as it was.
                if (position != 3) {
                    noteBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so no failure toast is handled after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.img_back, R.id.note_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            case R.id.note_btn:
                Intent intent = new Intent(this, CourseNoteActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Static and holding only a weak reference, so a pending message does not keep the activity
     * alive; messages arriving after the activity is collected are ignored.
     */
    private static class MyHandler extends Handler {

        private WeakReference<CourseDetailActivity> activityWeakReference;

        public MyHandler(CourseDetailActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CourseDetailActivity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }

            // -1 is the only code handled; it shows the send-failure toast.
            if (msg.what == -1) {
                ToastUtils.showShortToast(activity.getString(R.string.send_fail));
            }
        }
    }

}
