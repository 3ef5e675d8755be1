/*
 * Shows one course's detail page (name, background image, teacher list, summary, outline and
 * evaluation labels) and lets the user edit the teacher list, summary and outline. onCreate binds
 * the views and adds a scroll listener that shows a pinned header image once the background has
 * moved about 100dp. It then issues three requests (detail, teachers, labels) for the course whose
 * id comes from Course.current. Each request callback posts a Message to MyHandler, which updates
 * the views according to the message code. Edit icons switch to "done" buttons; done on either the
 * summary or the outline saves both texts in one update, and adding a teacher runs an account
 * lookup followed by a membership request.
 */
package cn.cyronex.iatt3.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.CourseModPb;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.SoftHideKeyBoardUtil;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseNoteActivity extends BaseActivity {
    /**
     * The fields below are filled by ButterKnife.inject in onCreate and are null before that. The
     * id in each annotation must match a view of the declared type.
     */
    @InjectView(R.id.course_bg)
    ImageView courseBg;
    @InjectView(R.id.course_name)
    TextView courseName;
    @InjectView(R.id.course_team)
    TextView courseTeam;
    @InjectView(R.id.edit_tea)
    ImageView editTeaIcon;
    @InjectView(R.id.add_tea_icon)
    ImageView addTeaIcon;
    @InjectView(R.id.teacher_layout2)
    LinearLayout teacherLayout;
    @InjectView(R.id.edit_gaishu)
    ImageView editSummaryIcon;
    @InjectView(R.id.course_gaishu)
    EditText summaryText;
    @InjectView(R.id.edit_dagang)
    ImageView editOutlineIcon;
    @InjectView(R.id.course_dagang)
    EditText outlineText;
    @InjectView(R.id.com_layout)
    LinearLayout commentLayout;
    @InjectView(R.id.p_scrollView)
    ScrollView scrollView;
    @InjectView(R.id.course_bg2)
    ImageView courseBgHeader;
    @InjectView(R.id.img_back)
    ImageView backIcon;

    /**
     * These three TextViews are the "done" counterparts of the edit icons above. In edit mode an
     * icon is hidden and its done view is shown; the two swap back when editing ends.
     */
    @InjectView(R.id.edit_tea2)
    TextView editTeaDone;
    @InjectView(R.id.edit_gaishu2)
    TextView editSummaryDone;
    @InjectView(R.id.edit_dagang2)
    TextView editOutlineDone;

    /**
     * Mirrors the autoOutline flag from the loaded detail. While it is true, tapping the outline
     * edit icon asks for confirmation first, and confirming sets it to false for the rest of this
     * activity instance.
     */
    private boolean auto;
    private IatApplication iApp;
    private MyHandler handler;
    /**
     * The latest CourseInfo delivered by message 1. It stays null until the detail request
     * succeeds, and the outline edit path refuses to open edit mode while it is null.
     */
    private CourseModPb.CourseInfo res;

    /**
     * Applies request results to the views by message code: 1 detail, 2 update finished, 3 teacher
     * list, -3 teacher fetch failed, 4 label statistics, -4 label fetch failed. It is created in
     * onCreate, so messages are handled on the main thread's looper. It does nothing once the
     * weakly held activity has been collected.
     */
    private class MyHandler extends Handler {
        private WeakReference<CourseNoteActivity> activityWeakReference;

        public MyHandler(CourseNoteActivity activity) {
            activityWeakReference = new WeakReference<CourseNoteActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CourseNoteActivity activity = activityWeakReference.get();
            if (activity != null) {
                if (msg.what == 1) {
                    // The field must be set before initDetail runs, because onViewClicked checks
                    // res != null to know the detail has loaded.
                    res = (CourseModPb.CourseInfo) msg.obj;
                    initDetail(res);
                }

                if(msg.what == 2){
                    // Sent after a successful save. Summary and outline both return to read-only,
                    // whichever done button started the save.
                    editSummaryIcon.setVisibility(View.VISIBLE);
                    editSummaryDone.setVisibility(View.GONE);
                    summaryText.setEnabled(false);
                    editOutlineIcon.setVisibility(View.VISIBLE);
                    editOutlineDone.setVisibility(View.GONE);
                    outlineText.setEnabled(false);
                }

                if (msg.what == 3) {
                    // This local res shadows the activity field; the field keeps holding the
                    // CourseInfo.
                    CourseModPb.TeachCourseTeacherListRes res = (CourseModPb.TeachCourseTeacherListRes) msg.obj;
                    initTeacher(res);
                }

                if (msg.what == -3) {
                    ToastUtils.showShortToast(getString(R.string.team_get_fail));
                }

                if (msg.what == 4) {
                    CourseModPb.CourseEvaluateStatisRes res = (CourseModPb.CourseEvaluateStatisRes) msg.obj;
                    addCommentView(res);
                }

                if (msg.what == -4) {
                    ToastUtils.showShortToast(getString(R.string.label_get_fail));
                }

            }
        }
    }

    /**
     * View.setOnScrollChangeListener exists only from API 23, hence the RequiresApi annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.good_course_detail_activity);
        SoftHideKeyBoardUtil.assistActivity(this);
        getSupportActionBar().hide();

        // Views must be injected before the scroll listener and the handler callbacks use them.
        ButterKnife.inject(this);
        iApp = (IatApplication) getApplication();
        handler = new MyHandler(this);
        // The threshold is 100dp, and courseBg's on-screen y is compared by absolute value. While
        // scrolling down, a hidden header appears once courseBg's top is at least 100dp from the
        // screen top. While scrolling up, a visible header hides once that distance is at most
        // 100dp. The visibility checks make each branch act only on a state change.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A positive difference means scrollY grew, i.e. the content moved up under a
                // downward scroll.
                if (scrollY - oldScrollY > 0) {
                    if (courseBgHeader.getVisibility() == View.GONE) {
                        int[] location = new int[2];
                        courseBg.getLocationOnScreen(location);
                        int threshold = Utils.dp2px(100, CourseNoteActivity.this);
                        if (Math.abs(location[1]) >= threshold) {
                            courseBgHeader.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (courseBgHeader.getVisibility() == View.VISIBLE) {
                        int[] location = new int[2];
                        courseBg.getLocationOnScreen(location);
                        int threshold = Utils.dp2px(100, CourseNoteActivity.this);
                        if (Math.abs(location[1]) <= threshold) {
                            courseBgHeader.setVisibility(View.GONE);
                        }
                    }

                }
            }
        });
        // The three requests are issued without waiting on each other. Each reports back through
        // handler with its own message code.
        getDetail();
        getTeachers();
        getEvaluates();
    }

    /**
     * The single click entry for all eight ids, reached through the listeners the view injector
     * installs.
     */
    @OnClick({R.id.img_back, R.id.edit_tea, R.id.add_tea_icon, R.id.edit_gaishu, R.id.edit_dagang,R.id.edit_tea2, R.id.edit_gaishu2, R.id.edit_dagang2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.edit_tea:
                // Enters teacher edit mode by hiding the pencil, showing done and revealing the
                // add-teacher icon; edit_tea2 reverses all three.
                editTeaIcon.setVisibility(View.GONE);
                editTeaDone.setVisibility(View.VISIBLE);
                addTeaIcon.setVisibility(View.VISIBLE);
                break;

            case R.id.edit_tea2:
                editTeaDone.setVisibility(View.GONE);
                editTeaIcon.setVisibility(View.VISIBLE);
                addTeaIcon.setVisibility(View.GONE);
                break;

            case R.id.add_tea_icon:
                addTeacherDialog();
                break;

            case R.id.edit_gaishu:
                editSummaryIcon.setVisibility(View.GONE);
                editSummaryDone.setVisibility(View.VISIBLE);
                // Enabling the EditText is what makes the summary editable. It stays enabled until
                // message 2 arrives after a successful save.
                summaryText.setEnabled(true);
                break;

            case R.id.edit_gaishu2:
                // Both done buttons call updateNote, which sends summary and outline together.
                updateNote();
                break;

            case R.id.edit_dagang:
                // When auto is true the confirmation dialog decides. Otherwise edit mode opens
                // only after the detail has loaded (res non-null), so a tap before then does
                // nothing.
                if (auto)
                    sureDialog();
                else {
                    if (res != null) {
                        editOutlineIcon.setVisibility(View.GONE);
                        editOutlineDone.setVisibility(View.VISIBLE);
                        outlineText.setEnabled(true);
                    }

                }
                break;

            case R.id.edit_dagang2:
                updateNote();
                break;
        }
    }

    public void sureDialog() {
        // Cancel just dismisses the dialog. Confirm sets auto to false and opens outline edit
        // mode, so later taps on the outline icon skip the dialog. The dialog is built on
        // AppManager's current activity rather than on this one.
        Activity av = AppManager.getAppManager().currentActivity();
        final Dialog dialog = new Dialog(av, R.style.Dialog_FS);
        View v = LayoutInflater.from(av)
                .inflate(R.layout.edit_dagang_dialog, null);
        TextView cancel = (TextView) v.findViewById(R.id.cancel);
        TextView sure = (TextView) v.findViewById(R.id.end);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auto = false;
                editOutlineIcon.setVisibility(View.GONE);
                editOutlineDone.setVisibility(View.VISIBLE);
                outlineText.setEnabled(true);
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Width is the screen width minus 300 pixels: a 1080-pixel screen gives a 780-pixel
        // dialog.
        layoutParams.width = iApp.getScreenWidth() - 300;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * Kept as a field so that addTeacher's success callback, which runs after the lookup finishes,
     * can hide the keyboard and dismiss this same dialog.
     */
    private Dialog adialog;

    /**
     * Touching outside does not close this dialog; only close or a successful add does. Add
     * requires a non-empty account before calling getTeacher. On a failed lookup only a toast is
     * shown and the dialog stays open for another try.
     */
    private void addTeacherDialog() {
        adialog = new Dialog(this, R.style.Dialog_FS);
        View v = LayoutInflater.from(this)
                .inflate(R.layout.add_teacher_dialog, null);
        final EditText teacherAccount = (EditText) v
                .findViewById(R.id.teacher_account);
        TextView add = (TextView) v.findViewById(R.id.add);
        TextView close = (TextView) v.findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adialog.dismiss();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = teacherAccount.getText().toString();
                if (Utils.isNoEmpty(account))
                    getTeacher(account);
                else
                    ToastUtils.showShortToast(getString(R.string.account_null));
            }
        });

        adialog.setContentView(v);
        adialog.setCanceledOnTouchOutside(false);
        adialog.show();
    }

    /**
     * First step of adding a teacher: look the teacher up by account. Only a response with
     * hasTeacher set goes on to addTeacher; any other response just shows a toast.
     */
    private void getTeacher(String code) {

        HashMap<String, Object> map = Utils.centerToBytes(801021, TeacherProto.TGetTeacherReq.newBuilder().setAccount(code).build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetTeacherRes.class,
                new MyHttpUtils.OnDataListener<TeacherProto.TGetTeacherRes>() {
                    @Override
                    public void onFailed(int code) {
                        ToastUtils.showShortToast(getString(R.string.find_teacher_fail));
                    }

                    @Override
                    public void onSuccess(TeacherProto.TGetTeacherRes data) {
                        if (data.getHasTeacher()) {
                            addTeacher(data);
                        } else
                            ToastUtils.showShortToast(getString(R.string.no_account_teacher));
                    }
                });
    }

    /**
     * Second step: registers the found teacher as a member of the current course, with role 33001
     * and the teacher's id. If the course id does not parse as a long, it returns without a
     * request and the dialog stays open. On success the new row is built on the UI thread.
     */
    private void addTeacher(final TeacherProto.TGetTeacherRes data) {
        CourseModPb.TeachCourseTeacherEditReq.Builder builder = CourseModPb.TeachCourseTeacherEditReq.newBuilder();
        CourseModPb.CourseMember.Builder memberBuilder = CourseModPb.CourseMember.newBuilder();
        long id = 0;
        try {
            id = Long.parseLong(Course.current.getCourseId());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        memberBuilder.setCourseId(id);
        memberBuilder.setRole(33001);
        memberBuilder.setMemberId(data.getTeacherId());
        CourseModPb.TeachCourseTeacherEditReq ls = builder
                .setMember(memberBuilder.build()).build();
        HashMap<String, Object> map = Utils.centerToBytes(1060007,
                ls.toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, CommunalProto.EmptyMessage.class, new MyHttpUtils.OnDataListener<CommunalProto.EmptyMessage>() {
            @Override
            public void onFailed(int code) {
                ToastUtils.showShortToast(getString(R.string.add_fail));
            }

            @Override
            public void onSuccess(CommunalProto.EmptyMessage message) {
                CourseNoteActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout tea = (LinearLayout) LayoutInflater.from(CourseNoteActivity.this).inflate(R.layout.teacher_item, null, false);
                        ImageView head = (ImageView) tea.findViewById(R.id.head);
                        TextView name = (TextView) tea.findViewById(R.id.name);
                        TextView account = (TextView) tea.findViewById(R.id.account);

                        // The head image is fetched only when its id is positive, into
                        // memberHead/<id>.<data>. This path always downloads, even when that file
                        // already exists.
                        if (data.getTeacherHead().getId() > 0) {
                            File f = new File(iApp.getUserDataPath() + "/memberHead", data.getTeacherHead().getId() + "." + data.getTeacherHead().getData());
                            downFile(f, data.getTeacherHead().getId(), head, 0);
                        }
                        name.setText(data.getTeacherName());
                        account.setText(data.getTeacherAccount());
                        // Inserts before the layout's last child, so whatever sits last stays
                        // last. With 3 children the new row goes to index 2.
                        teacherLayout.addView(tea, teacherLayout.getChildCount() - 1);
                        // Hiding the keyboard needs the dialog window's token, so this must run
                        // before dismiss.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(adialog.getWindow().getDecorView().getWindowToken(), 0);
                        adialog.dismiss();

                        // A successful add also ends teacher edit mode, leaving the same state as
                        // tapping edit_tea2.
                        editTeaIcon.setVisibility(View.VISIBLE);
                        editTeaDone.setVisibility(View.GONE);
                        addTeaIcon.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Requests the course's teachers with status ids 1 and 6, asking for page 1 with up to 1000
     * entries, so only the first 1000 can be shown. Success posts message 3; failure posts -3.
     */
    private void getTeachers() {
        CourseModPb.TeachCourseTeacherListReq.Builder builder = CourseModPb.TeachCourseTeacherListReq.newBuilder();
        long id = 0;
        try {
            // Like every request here, the course id comes from Course.current as a string. A
            // parse failure prints the stack trace and sends nothing.
            id = Long.parseLong(Course.current.getCourseId());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        builder.setCourseId(id);
        builder.addStatusId(1).addStatusId(6);
        builder.setPageNumber(1).setPageSize(1000);

        CourseModPb.TeachCourseTeacherListReq req = builder.build();
        HashMap<String, Object> map = Utils.centerToBytes(1060006,
                req.toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, CourseModPb.TeachCourseTeacherListRes.class, new MyHttpUtils.OnDataListener<CourseModPb.TeachCourseTeacherListRes>() {
            @Override
            public void onFailed(int code) {
                handler.sendEmptyMessage(-3);
            }

            @Override
            public void onSuccess(CourseModPb.TeachCourseTeacherListRes data) {
                Message message = new Message();
                message.obj = data;
                message.what = 3;
                handler.sendMessage(message);

            }
        });
    }

    /**
     * Fetches the course's evaluation label statistics. Success posts message 4 with the response;
     * failure posts -4, which shows a toast.
     */
    private void getEvaluates() {
        CourseModPb.CourseEvaluateStatisReq.Builder builder = CourseModPb.CourseEvaluateStatisReq.newBuilder();
        long id = 0;
        try {
            id = Long.parseLong(Course.current.getCourseId());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        builder.setCourseId(id);
        CourseModPb.CourseEvaluateStatisReq req = builder.build();
        HashMap<String, Object> map = Utils.centerToBytes(1060009,
                req.toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, CourseModPb.CourseEvaluateStatisRes.class, new MyHttpUtils.OnDataListener<CourseModPb.CourseEvaluateStatisRes>() {
            @Override
            public void onFailed(int code) {
                handler.sendEmptyMessage(-4);
            }

            @Override
            public void onSuccess(CourseModPb.CourseEvaluateStatisRes data) {
                Message message = new Message();
                message.obj = data;
                message.what = 4;
                handler.sendMessage(message);
            }
        });

    }

    /**
     * Fetches the course detail, sending an EmptyMessage whose id is the course id. Success posts
     * message 1 with the CourseInfo.
     */
    private void getDetail() {
        CommunalProto.EmptyMessage.Builder builder = CommunalProto.EmptyMessage.newBuilder();
        long id = 0;
        try {
            id = Long.parseLong(Course.current.getCourseId());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        builder.setId(id);
        CommunalProto.EmptyMessage req = builder.build();
        HashMap<String, Object> map = Utils.centerToBytes(1060004,
                req.toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, CourseModPb.CourseInfo.class, new MyHttpUtils.OnDataListener<CourseModPb.CourseInfo>() {
            @Override
            public void onFailed(int code) {
                handler.sendEmptyMessage(-1);
            }

            @Override
            public void onSuccess(CourseModPb.CourseInfo data) {
                Message message = new Message();
                message.obj = data;
                message.what = 1;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Saves summary and outline together. Each is included only when Utils.isNoEmpty accepts its
     * text, so an emptied field is left out of the request rather than sent as empty text. Both
     * are sent as text resources with id 0 and SHORT_TEXT storage. Success toasts and posts
     * message 2; failure only toasts, and edit mode stays open.
     */
    private void updateNote() {
        CourseModPb.CourseInfo.Builder builder = CourseModPb.CourseInfo.newBuilder();
        long id = 0;
        try {
            id = Long.parseLong(Course.current.getCourseId());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        builder.setCourseId(id);
        if (Utils.isNoEmpty(summaryText.getText().toString())) {
            CommunalProto.DataResourcePb.Builder builder1 = CommunalProto.DataResourcePb.newBuilder();
            builder1.setData(summaryText.getText().toString()).setId(0).setMimeType(CommunalProto.MimeType2.MT_TEXT).setStorageType(CommunalProto.StorageType.SHORT_TEXT);
            builder.setSummary(builder1.build());
        }
        if (Utils.isNoEmpty(outlineText.getText().toString())) {
            CommunalProto.DataResourcePb.Builder builder1 = CommunalProto.DataResourcePb.newBuilder();
            builder1.setData(outlineText.getText().toString()).setId(0).setMimeType(CommunalProto.MimeType2.MT_TEXT).setStorageType(CommunalProto.StorageType.SHORT_TEXT);
            builder.setOutline(builder1.build());
        }
        CourseModPb.CourseInfo req = builder.build();
        HashMap<String, Object> map = Utils.centerToBytes(1060005,
                req.toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, CommunalProto.EmptyMessage.class, new MyHttpUtils.OnDataListener<CommunalProto.EmptyMessage>() {
            @Override
            public void onFailed(int code) {
                ToastUtils.showShortToast(getString(R.string.update_fail));
            }

            @Override
            public void onSuccess(CommunalProto.EmptyMessage data) {
                ToastUtils.showShortToast(getString(R.string.update_succ));
                Message message = new Message();
                message.obj = data;
                message.what = 2;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Rebuilds the label grid from scratch, three labels per row. Example: 7 labels give rows of
     * 3, 3 and 1, and the last row gets 2 empty cells so its label keeps the same width as the
     * others. Zero labels leave commentLayout empty.
     */
    private void addCommentView(CourseModPb.CourseEvaluateStatisRes data) {
        commentLayout.removeAllViews();
        int count = data.getLabelsCount();
        LinearLayout row;

        LinearLayout.LayoutParams rowLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowLayout.setMargins(10, 3, 10, 3);
        rowLayout.gravity = Gravity.CENTER_HORIZONTAL;

        List<TextView> viewList = new ArrayList<TextView>();
        List<TextView> viewList2 = new ArrayList<TextView>();

        int rowCount = 0;
        for (int i = 0; i < count; i++) {
            CourseModPb.CourseLabel label = data.getLabels(i);
            // A width of 0 with weight 1 splits each row's width equally among its cells.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            layoutParams.setMargins(10, 10, 10, 10);
            TextView textView = new TextView(this);
            textView.setPadding(20, 20, 20, 20);
            textView.setTextSize(14);
            textView.setBackgroundResource(R.drawable.s_course_label_n);
            // The count is shown only above 1: "Clear" with num 4 becomes "Clear(4)", while num 1
            // shows just "Clear".
            textView.setText(label.getData() + (label.getNum() > 1 ? "(" + label.getNum() + ")" : ""));
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            textView.setLayoutParams(layoutParams);
            viewList.add(textView);
            viewList2.add(textView);
            rowCount++;
            // When three cells have gathered, they go into a new row. viewList is then cleared,
            // because a view can have only one parent and the next row must start empty.
            if (rowCount >= 3) {
                row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setLayoutParams(rowLayout);
                for (TextView view : viewList) {
                    row.addView(view);
                }
                commentLayout.addView(row);
                viewList.clear();
                rowCount = 0;
            }
        }

        if (!viewList.isEmpty()) {
            row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(rowLayout);
            for (TextView view : viewList) {
                row.addView(view);
            }
            // Pad the last row with empty cells so labels keep equal widths
            int left = 3 - viewList.size();
            for (int i = 0; viewList.size() < 3 && i < left; i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                layoutParams.setMargins(10, 10, 10, 10);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                TextView textView = new TextView(this);
                textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                textView.setLayoutParams(layoutParams);
                row.addView(textView);
            }
            commentLayout.addView(row);
            viewList.clear();
        }
    }

    /**
     * Adds one row per teacher, each inserted at index 0, so rows appear above existing children
     * in reverse response order: A, B, C shows as C, B, A. A head image already on disk is decoded
     * directly; otherwise it is downloaded into that file.
     */
    private void initTeacher(CourseModPb.TeachCourseTeacherListRes data) {

        for (int i = 0; i < data.getTeachersCount(); i++) {
            CourseModPb.CourseMember teacher = data.getTeachers(i);

            LinearLayout tea = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.teacher_item, null, false);
            ImageView head = (ImageView) tea.findViewById(R.id.head);
            TextView name = (TextView) tea.findViewById(R.id.name);
            TextView account = (TextView) tea.findViewById(R.id.account);

            if (teacher.getHeadImg().getId() > 0) {
                File f = new File(iApp.getUserDataPath() + "/memberHead", teacher.getHeadImg().getId() + "." + teacher.getHeadImg().getData());
                if (f.exists()) {
                    Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath());
                    head.setImageBitmap(bm);
                } else {
                    downFile(f, teacher.getHeadImg().getId(), head, 0);
                }

            }

            name.setText(teacher.getTrueName());
            account.setText(teacher.getUserLoginId());
            teacherLayout.addView(tea, 0);

        }

    }


    /**
     * The course name comes from Course.current rather than from the response. Summary and outline
     * are replaced only when the response text is non-empty.
     */
    private void initDetail(CourseModPb.CourseInfo data) {
        courseName.setText(Course.current.getCourseName());
        auto = data.getAutoOutline();
        if (Utils.isNoEmpty(data.getSummary().getData())) {
            summaryText.setText(data.getSummary().getData());
        }

        if (Utils.isNoEmpty(data.getOutline().getData())) {
            outlineText.setText(data.getOutline().getData());
        }

        // The background is loaded only when the icon's data id is positive and
        // <userDataPath>/<courseId>/<dataId>.<data> exists. Glide then loads it into both
        // background and header, with no disk cache since the file is already local. If the file
        // is missing, only courseBg gets the default image.
        if (Course.current.getIconData() != null && Course.current.getIconData().getDataId() > 0) {
            File f = new File(iApp.getUserDataPath() + "/" + Course.current.getCourseId() + "/", Course.current.getIconData().getDataId() + "." + Course.current.getIconData().getData());
            if (f.exists()) {

                Glide.with(iApp.getAppContext())
                        .load(f)
                        .error(R.drawable.act_list_bg)
                        .placeholder(R.drawable.act_list_bg)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(courseBg);

                Glide.with(iApp.getAppContext())
                        .load(f)
                        .error(R.drawable.act_list_bg)
                        .placeholder(R.drawable.act_list_bg)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(courseBgHeader);

            } else {
                courseBg.setImageResource(R.drawable.act_list_bg);
            }
        }
    }

    /**
     * Downloads the file with the given id to f, then on the UI thread loads it into image with
     * Glide's ALL disk cache strategy. Type 1 also loads it into the header, though both callers
     * here pass 0. On failure the image is left unchanged.
     */
    private void downFile(final File f, long fileId, final ImageView image, final int type) {
        HashMap<String, Object> map = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(fileId).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, map, f, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onFailed() {

            }

            @Override
            public void onSuccess() {
                CourseNoteActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(iApp.getAppContext())
                                .load(f)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(image);
                        if (type == 1) {
                            Glide.with(iApp.getAppContext())
                                    .load(f)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(courseBgHeader);
                        }
                    }
                });
            }
        });
    }


}
