/*
 * Shows a signed-in teacher's profile summary and a menu of entries, or a login prompt when no
 * teacher id is stored. onCreate gets the IatApplication and creates a per-user ownFile directory,
 * and onCreateView inflates the layout and injects the views. onResume calls initData, which picks
 * the visible layout and fills the name, company, counts and head image from the application's
 * Teacher. A missing head image can be downloaded and is shown on the UI thread. onViewClicked
 * routes taps to activities, toasts or the kefu dialog, and refresh shows the getWjCnt count on a
 * badge.
 */
package cn.cyronex.iatt3.own;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.LoginActivity;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.bean.Teacher;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;

public class MemberFragment extends Fragment {
    @InjectView(R.id.imghead)
    CircleImageView headImage;

    @InjectView(R.id.truename)
    TextView truenameText;
    @InjectView(R.id.company)
    TextView companyText;
    @InjectView(R.id.head_layout)
    LinearLayout headLayout;
    @InjectView(R.id.star_num)
    TextView starNumText;
    @InjectView(R.id.star_num_layout)
    LinearLayout starNumLayout;
    @InjectView(R.id.meili_num)
    TextView meiliNumText;
    @InjectView(R.id.meili_num_layout)
    LinearLayout meiliNumLayout;
    @InjectView(R.id.notice)
    LinearLayout noticeLayout;
    @InjectView(R.id.disk)
    LinearLayout diskLayout;
    @InjectView(R.id.pingjiao)
    LinearLayout evaluateLayout;
    @InjectView(R.id.kefu)
    LinearLayout serviceLayout;
    @InjectView(R.id.set)
    LinearLayout settingsLayout;

    @InjectView(R.id.layout1)
    LinearLayout loggedInLayout;
    @InjectView(R.id.about)
    TextView aboutText;

    @InjectView(R.id.top_layout)
    RelativeLayout topLayout;
    @InjectView(R.id.login)
    TextView loginText;
    @InjectView(R.id.layout2)
    RelativeLayout loginPromptLayout;

    @InjectView(R.id.course_apply)
    LinearLayout courseApplyLayout;

    /**
     * Set in onCreate; every method below reads login state, paths or screen size from it, so none
     * may run before onCreate.
     */
    private IatApplication iApp;
    /**
     * Per-user directory created in onCreate and handed to Utils.deleteDir in onDestroy.
     */
    private String ownFilePath;

    public static MemberFragment current;
    @InjectView(R.id.evaluate_num)
    TextView evaluateNumText;

    /**
     * Requests file fileId and writes it to file, then shows it in iv. The body is a protobuf
     * FileDownload carrying only the id, passed with 200002 to Utils.centerToBytes. onFailed does
     * nothing, so iv keeps its current image.
     */
    private void downFile(final File file, long fileId, final ImageView iv) {
        CommunalProto.FileDownload fileDownload =
                CommunalProto.FileDownload.newBuilder()
                        .setId(fileId)
                        .build();
        byte[] body = fileDownload.toByteArray();
        HashMap<String, Object> requestParams = Utils.centerToBytes(200002, body);
        MyHttpUtils.getInstance().downFile(iApp, requestParams, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onFailed() {
            }

            @Override
            public void onSuccess() {
                // The callback can arrive after the fragment has detached; getActivity is then
                // null and the result is dropped.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Decoding and setImageBitmap run on the UI thread because views may only be
                // touched there; a null bitmap, from an unreadable file, leaves the image
                // unchanged.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if (bitmap != null) {
                            iv.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs from onResume, so the screen reflects login changes made in other activities. A
     * non-empty last teacher id counts as logged in. Views are filled only when
     * DataModule.instance and the Teacher are both non-null; otherwise the logged-in layout keeps
     * whatever its views already held.
     */
    public void initData() {
        if (Utils.isNoEmpty(iApp.getLastTeaId())) {
            loggedInLayout.setVisibility(View.VISIBLE);
            loginPromptLayout.setVisibility(View.GONE);
            if (DataModule.instance != null) {
                Teacher tea = iApp.getTeacher();
                if (tea != null) {
                    // Concatenating with "" turns each count into text, so a count of 12 shows as
                    // "12".
                    starNumText.setText(tea.getFlowerCnt() + "");
                    meiliNumText.setText(tea.getCharmCnt() + "");
                    // Falls back to the teacher id when no real name is set; the company falls
                    // back to an empty string.
                    truenameText.setText(Utils.isNoEmpty(tea.getTruename()) ?
                            tea.getTruename() : iApp.getLastTeaId());
                    companyText.setText(Utils.isNoEmpty(tea.getCompany()) ? tea.getCompany() : "");
                    // The head image is kept as head.jpg in the user data directory. It is decoded
                    // from there if present, downloaded into that same file when a password, a
                    // school IP and a non-"0" head-image id are all set, and otherwise replaced by
                    // the default icon.
                    File f = new File(iApp.getUserDataPath() + "/head.jpg");
                    if (f.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(iApp.getUserDataPath() + "/head.jpg");
                        if (bitmap != null) {
                            headImage.setImageBitmap(bitmap);
                        }
                    } else if (tea != null && Utils.isNoEmpty(iApp.getLastTeaPwd())
                            && Utils.isNoEmpty(iApp.getSchoolIp())
                            && Utils.isNoEmpty(tea.getHeadImg()) && !tea.getHeadImg().equals("0")) {
                        // getHeadImg holds the file id as a decimal string; Long.parseLong throws
                        // NumberFormatException on any other text, such as "abc".
                        downFile(f, Long.parseLong(tea.getHeadImg()), headImage);
                    } else {
                        headImage.setImageResource(R.drawable.s_default_tea_icon);
                    }
                }
            }
        } else {
            // With no stored teacher id, only the login prompt is visible and no profile data is
            // read.
            loginPromptLayout.setVisibility(View.VISIBLE);
            loggedInLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new dialog on every call, attached to the activity that AppManager reports as
     * current. Both the end view and a touch outside the dialog dismiss it.
     */
    public void kefuDialog() {
        final Dialog dlg = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        View dialogView = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.kefu_dialog, null);
        TextView btnClose = (TextView) dialogView.findViewById(R.id.end);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        dlg.setContentView(dialogView);
        dlg.setCanceledOnTouchOutside(true);
        Window dlgWindow = dlg.getWindow();
        WindowManager.LayoutParams params = dlgWindow.getAttributes();
        params.gravity = Gravity.CENTER;
        // The width is the screen width less 300 px, so a 1080 px screen gives 780 px; the height
        // wraps the content and the window is centred.
        params.width = iApp.getScreenWidth() - 300;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dlgWindow.setAttributes(params);
        dlg.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iApp = (IatApplication) getContext().getApplicationContext();
        ownFilePath = iApp.getUserDataPath() + "/ownFile";
        Utils.makeDir(ownFilePath);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The flag is added to the host activity's window, not to the fragment, and nothing here
        // clears it again.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View view = inflater.inflate(R.layout.member_fragment, container, false);
        // Must follow inflation: inject fills the @InjectView fields and click bindings from this
        // view, and initData depends on them when onResume runs.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.deleteDir(new File(ownFilePath));
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields together with the view hierarchy; onCreateView injects them
        // again if the view is recreated.
        ButterKnife.reset(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Dispatches by view id; a case that builds an Intent gets it started at the end, while the
     * others only toast or open the dialog. notice, disk, course_apply and pingjiao need a school
     * IP and show their own toast without one. Like head_layout and set, they then open their
     * activity only when a teacher id is stored; otherwise the tap does nothing. login clears the
     * session before opening LoginActivity, and about and kefu need no login.
     */
    @OnClick({R.id.login, R.id.head_layout, R.id.disk, R.id.kefu, R.id.set, R.id.about,
            R.id.pingjiao, R.id.course_apply, R.id.notice})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.login:
                iApp.setmSession("");
                intent = new Intent(getContext(), LoginActivity.class);
                break;
            case R.id.head_layout:
                if (Utils.isNoEmpty(iApp.getLastTeaId())) {
                    intent = new Intent(getContext(), OwnActivity.class);
                }
                break;
            case R.id.notice:
                if (!Utils.isNoEmpty(iApp.getSchoolIp())) {
                    ToastUtils.showShortToast(getString(R.string.no_notice));
                    break;
                }
                if (Utils.isNoEmpty(iApp.getLastTeaId())) {
                    intent = new Intent(getContext(), NoticeActivity.class);
                }
                break;
            case R.id.disk:
                if (!Utils.isNoEmpty(iApp.getSchoolIp())) {
                    ToastUtils.showShortToast(getString(R.string.no_disk2));
                    break;
                }
                if (Utils.isNoEmpty(iApp.getLastTeaId())) {
                    intent = new Intent(getContext(), DiskDataActivity.class);
                }
                break;
            case R.id.course_apply:
                if (!Utils.isNoEmpty(iApp.getSchoolIp())) {
                    ToastUtils.showShortToast(getString(R.string.no_yaoqing));
                    break;
                }
                if (Utils.isNoEmpty(iApp.getLastTeaId())) {
                    intent = new Intent(getContext(), CourseApplyActivity.class);
                }
                break;
            case R.id.pingjiao:
                if (!Utils.isNoEmpty(iApp.getSchoolIp())) {
                    ToastUtils.showShortToast(getString(R.string.no_pg));
                    break;
                }
                if (Utils.isNoEmpty(iApp.getLastTeaId())) {
                    intent = new Intent(getContext(), EvaluateActivity.class);
                }
                break;
            case R.id.kefu:
                kefuDialog();
                break;
            case R.id.set:
                if (Utils.isNoEmpty(iApp.getLastTeaId())) {
                    intent = new Intent(getContext(), SetActivity.class);
                }
                break;
            case R.id.about:
                intent = new Intent(getContext(), AboutActivity.class);
                break;
            default:
                break;
        }
        if (intent != null)
            startActivity(intent);
    }

    /**
     * Shows getWjCnt on the evaluate badge when it is positive, so 3 shows "3"; zero or less hides
     * the badge and clears its text.
     */
    public void refresh() {
        if (iApp.getWjCnt() > 0) {
            evaluateNumText.setVisibility(View.VISIBLE);
            evaluateNumText.setText(iApp.getWjCnt() + "");
        } else {
            evaluateNumText.setVisibility(View.GONE);
            evaluateNumText.setText("");
        }
    }
}
