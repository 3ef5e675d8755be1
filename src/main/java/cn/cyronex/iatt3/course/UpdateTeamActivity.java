/*
 * Shows the members of a plan or of the current course in a list, and lets the user add teachers,
 * change their permissions and remove them. Each change is a protobuf request sent through
 * MyHttpUtils. onCreate reads planId and calls getTeam, which rebuilds the list adapter; the
 * adapter's edit and remove callbacks open updateTeacherDialog and delDialog. Adding goes from the
 * add dialog to getTeacher, which looks up the account, and then to addPlanMember; editing calls
 * addPlanMember directly with the member's id. Both paths rely on the canEdit, canpub and canallow
 * fields that the open dialog toggles, and every successful add, update or delete dismisses its
 * dialog and calls getTeam again.
 */
package cn.cyronex.iatt3.course;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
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
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.adapter.PlanMemberAdapter;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import java.util.HashMap;

/**
 * Screen listing the teachers of a plan or course. From here they can be added, have their
 * permissions edited, or be removed. With a positive planId it works on that plan; otherwise it uses
 * the current course.
 */
public class UpdateTeamActivity extends BaseActivity {


    /**
     * These four views are filled by ButterKnife.inject in onCreate and must not be used before
     * that call.
     */
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.more_icon)
    ImageView moreIcon;
    @InjectView(R.id.add_btn)
    ImageView addBtn;
    @InjectView(R.id.tea_list)
    ListView teaList;
    private IatApplication iApp;
    /**
     * Holds whichever add or edit dialog was opened last; addPlanMember dismisses it on success.
     */
    private Dialog adialog;
    /**
     * Holds the remove confirmation dialog, which delPlanMember dismisses on success.
     */
    private Dialog edialog;
    /**
     * canpub, canEdit and canallow are the permission switches of the open add or edit dialog.
     * addPlanMember reads them when it builds its request, so a dialog must have set them before
     * it runs.
     */
    private boolean canpub;
    private PlanMemberAdapter adapter;
    private boolean canEdit;
    private boolean canallow;
    /**
     * Read from the "id" extra. A value of 0 (the default) or less means course mode using
     * Course.current.
     */
    private long planId;


    /**
     * 添加班级老师
     */
    private void addPlanMember(long memberId) {
        // Both a new member and a permission change go through this request with status
        // TDS_NORMAL, and look is always sent as true.
        TeacherProto.TAddCoursePlanMemberReq.Builder req = TeacherProto.TAddCoursePlanMemberReq.newBuilder();
        // When planId is set it goes into the course id field of this request.
        long courseId = 0;

        if (planId > 0) {
            courseId = planId;
        } else {
            // In course mode, a course id that does not parse as a long ends the call with a
            // logged stack trace, and no request or toast follows.
            try {
                courseId = Long.parseLong(Course.current.getCourseId());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

        }
        req.setCourseId(courseId);
        req.setStatus(TeacherProto.TDataStatus.TDS_NORMAL);
        req.setMemberId(memberId).setEdit(canEdit).setLook(true).setSetPublic(canpub).setInvite(canallow);
        // Code 801088 is shared with delPlanMember; only the status field tells an add from a
        // removal.
        HashMap<String, Object> params = Utils.centerToBytes(801088, req.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, params, TeacherProto.TAddCoursePlanMemberRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TAddCoursePlanMemberRes>() {
            @Override
            public void onSuccess(TeacherProto.TAddCoursePlanMemberRes res) {

                // The dialog and the list are touched only inside runOnUiThread.
                runOnUiThread(new Runnable() {

                    @Override

                    public void run() {
                        if (adialog != null) {
                            adialog.dismiss();
                        }
                        getTeam();
                    }

                });
            }

            @Override
            public void onFailed(int errCode) {
                ToastUtils.showShortToast(getString(R.string.add_member_fail));
            }
        });


    }

    /**
     * Opens the add dialog, where the user types a teacher account and picks permissions; tapping
     * add starts the getTeacher lookup.
     */
    private void addTeacherDialog() {
        adialog = new Dialog(this, R.style.Dialog_FS);
        View vw = LayoutInflater.from(this).inflate(
                R.layout.add_plan_member_dialog, null);
        final EditText accountEdit = vw.findViewById(R.id.teacher_account);
        LinearLayout editLayout = vw.findViewById(R.id.edit_layout);
        LinearLayout pubLayout = vw.findViewById(R.id.public_layout);
        LinearLayout allowLayout = vw.findViewById(R.id.allow_layout);
        final ImageView editIv = vw.findViewById(R.id.edit_iv);
        final ImageView pubIv = vw.findViewById(R.id.public_iv);
        final ImageView allowIv = vw.findViewById(R.id.allow_iv);
        TextView add = vw.findViewById(R.id.add);
        TextView close = vw.findViewById(R.id.close);
        // New members start with edit and invite on and make-public off. This overwrites any
        // values an earlier edit dialog left in the shared fields.
        canEdit = true;
        canpub = false;
        canallow = true;
        editLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Each row flips its flag and swaps its icon: data_type_c marks on and data_type_n
                // marks off.
                if (canEdit) {
                    editIv.setImageResource(R.drawable.data_type_n);
                    canEdit = false;
                } else {
                    editIv.setImageResource(R.drawable.data_type_c);
                    canEdit = true;
                }
            }
        });
        pubLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (canpub) {
                    pubIv.setImageResource(R.drawable.data_type_n);
                    canpub = false;
                } else {
                    pubIv.setImageResource(R.drawable.data_type_c);
                    canpub = true;
                }
            }
        });
        allowLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (canallow) {
                    allowIv.setImageResource(R.drawable.data_type_n);
                    canallow = false;
                } else {
                    allowIv.setImageResource(R.drawable.data_type_c);
                    canallow = true;
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                adialog.dismiss();

            }
        });
        add.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // An empty account only shows a toast and sends nothing. The dialog stays open
                // until a request succeeds or close is tapped.
                if (Utils.isNoEmpty(accountEdit.getText().toString())) {
                    getTeacher(accountEdit.getText().toString());
                } else {
                    ToastUtils.showShortToast(getString(R.string.account_null));
                }
            }
        });

        adialog.setContentView(vw);
        // Outside taps are ignored, so the dialog closes only through close or a successful add.
        adialog.setCanceledOnTouchOutside(false);
        adialog.show();

    }

    /**
     * Removes a member by sending the 801088 request with status TDS_ABOLISH and no permission
     * flags. The course id is resolved as in addPlanMember, with the same silent return when it
     * does not parse.
     */
    private void delPlanMember(long memberId) {
        TeacherProto.TAddCoursePlanMemberReq.Builder req = TeacherProto.TAddCoursePlanMemberReq.newBuilder();
        long courseId = 0;
        if (planId > 0) {
            courseId = planId;
        } else {
            try {
                courseId = Long.parseLong(Course.current.getCourseId());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        req.setCourseId(courseId);
        req.setStatus(TeacherProto.TDataStatus.TDS_ABOLISH);
        req.setMemberId(memberId);
        HashMap<String, Object> params = Utils.centerToBytes(801088, req.build().toByteArray());

        MyHttpUtils.getInstance().request(iApp, params, TeacherProto.TAddCoursePlanMemberRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TAddCoursePlanMemberRes>() {
            @Override
            public void onSuccess(TeacherProto.TAddCoursePlanMemberRes res) {

                runOnUiThread(new Runnable() {

                    @Override

                    public void run() {
                        if (edialog != null) {
                            edialog.dismiss();
                        }
                        getTeam();
                    }

                });
            }

            @Override
            public void onFailed(int errCode) {
                ToastUtils.showShortToast(getString(R.string.delete_member_fail));
            }
        });


    }

    private void getTeacher(String account) {

        // Looks up a teacher by account with code 801021. Only when the response reports a teacher
        // is that teacher's id passed to addPlanMember, so an unknown account adds nothing and
        // leaves the dialog open.
        HashMap<String, Object> params = Utils.centerToBytes(801021, TeacherProto.TGetTeacherReq.newBuilder().setAccount(account).build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, params, TeacherProto.TGetTeacherRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetTeacherRes>() {
            @Override
            public void onSuccess(TeacherProto.TGetTeacherRes res) {
                if (res.getHasTeacher()) {
                    addPlanMember(res.getTeacherId());
                } else {
                    ToastUtils.showShortToast(getString(R.string.no_account_teacher));
                }
            }

            @Override
            public void onFailed(int errCode) {
                ToastUtils.showShortToast(getString(R.string.find_teacher_fail));
            }
        });

    }

    /**
     * Loads the member list (code 801087). In plan mode it sends planId as the plan id with courseId
     * explicitly 0. Otherwise it sends the current course id.
     */
    private void getTeam() {
        TeacherProto.TGetCoursePlanMemberReq.Builder req = TeacherProto.TGetCoursePlanMemberReq.newBuilder();
        long courseId = 0;
        if (planId > 0) {
            req.setCourseId(0);
            req.setPlanId(planId);
        } else {
            try {
                courseId = Long.parseLong(Course.current.getCourseId());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            req.setCourseId(courseId);
        }

        HashMap<String, Object> params = Utils.centerToBytes(801087, req.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, params, TeacherProto.TGetCoursePlanMemberRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetCoursePlanMemberRes>() {
            @Override
            public void onSuccess(TeacherProto.TGetCoursePlanMemberRes res) {
                runOnUiThread(new Runnable() {

                    @Override

                    public void run() {
                        // Each load builds a new adapter over the response's member list and
                        // replaces the old one, so edit and remove act on members from the latest
                        // response.
                        adapter = new PlanMemberAdapter(UpdateTeamActivity.this, res.getMembersList(), iApp, new PlanMemberAdapter.UpdatePlanTeamAdapter() {
                            @Override
                            public void edit(TeacherProto.TPlanMemberPb t) {
                                updateTeacherDialog(t);
                            }

                            @Override
                            public void remove(TeacherProto.TPlanMemberPb t) {
                                delDialog(t);
                            }
                        });
                        teaList.setAdapter(adapter);
                    }

                });
            }

            @Override
            public void onFailed(int errCode) {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }
        });


    }

    /**
     * "More" menu. The team entry only closes the popup, since this is already the team screen.
     * The other two entries open their screens with planId and finish this one.
     */
    private void showPop(View mView) {
        View popview = LayoutInflater.from(this).inflate(
                R.layout.plan_more_dialog, null);
        // Passing true makes the popup focusable, so it takes focus while it is open.
        final PopupWindow popWindow = new PopupWindow(popview,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        LinearLayout jianLayout = (LinearLayout) popview.findViewById(R.id.jianjie);
        LinearLayout teamLayout = (LinearLayout) popview.findViewById(R.id.team);
        LinearLayout powerLayout = (LinearLayout) popview.findViewById(R.id.power);
        teamLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                popWindow.dismiss();
            }
        });
        jianLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdateTeamActivity.this, UpdatePlanActivity.class);
                // planId is passed on even when it is 0, that is, in course mode.
                intent.putExtra("id", planId);
                startActivity(intent);
                popWindow.dismiss();
                finish();
            }
        });
        powerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdateTeamActivity.this, AddPlanActivity.class);
                intent.putExtra("id", planId);
                startActivity(intent);
                popWindow.dismiss();
                finish();
            }
        });


        popWindow.setTouchable(true);
        // Gives the focusable popup a background so that taps outside it can close it.
        popWindow.setBackgroundDrawable(new ColorDrawable());
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Sets the window alpha back to 1f, fully opaque, whenever the popup closes.
                backgroundAlpha(1f);
            }
        });

        popWindow.showAsDropDown(mView);


    }

    /**
     * Reuses the add dialog layout for an existing member. The account is shown but cannot be
     * edited, the switches start from the member's saved permissions, and add sends addPlanMember
     * with the member's id.
     */
    private void updateTeacherDialog(TeacherProto.TPlanMemberPb member) {
        adialog = new Dialog(this, R.style.Dialog_FS);
        View vw = LayoutInflater.from(this).inflate(
                R.layout.add_plan_member_dialog, null);
        final EditText accountEdit = vw.findViewById(R.id.teacher_account);
        LinearLayout editLayout = vw.findViewById(R.id.edit_layout);
        LinearLayout pubLayout = vw.findViewById(R.id.public_layout);
        LinearLayout allowLayout = vw.findViewById(R.id.allow_layout);
        final ImageView editIv = vw.findViewById(R.id.edit_iv);
        final ImageView pubIv = vw.findViewById(R.id.public_iv);
        final ImageView allowIv = vw.findViewById(R.id.allow_iv);
        TextView title = vw.findViewById(R.id.title);
        TextView add = vw.findViewById(R.id.add);
        TextView close = vw.findViewById(R.id.close);
        title.setText(getString(R.string.update_power));
        accountEdit.setText(member.getAccount());
        accountEdit.setEnabled(false);
        editIv.setImageResource(member.getEdit() ? R.drawable.data_type_c :
                R.drawable.data_type_n);
        // Seeding the shared flags from the member means an untouched dialog sends the member's
        // current permissions back unchanged.
        canEdit = member.getEdit();
        pubIv.setImageResource(member.getSetPublic() ? R.drawable.data_type_c :
                R.drawable.data_type_n);
        canpub = member.getSetPublic();
        allowIv.setImageResource(member.getInvite() ? R.drawable.data_type_c :
                R.drawable.data_type_n);
        canallow = member.getInvite();
        editLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (canEdit) {
                    editIv.setImageResource(R.drawable.data_type_n);
                    canEdit = false;
                } else {
                    editIv.setImageResource(R.drawable.data_type_c);
                    canEdit = true;
                }
            }
        });
        pubLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (canpub) {
                    pubIv.setImageResource(R.drawable.data_type_n);
                    canpub = false;
                } else {
                    pubIv.setImageResource(R.drawable.data_type_c);
                    canpub = true;
                }
            }
        });
        allowLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (canallow) {
                    allowIv.setImageResource(R.drawable.data_type_n);
                    canallow = false;
                } else {
                    allowIv.setImageResource(R.drawable.data_type_c);
                    canallow = true;
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                adialog.dismiss();

            }
        });
        add.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                addPlanMember(member.getMemberId());
            }
        });

        adialog.setContentView(vw);
        adialog.setCanceledOnTouchOutside(false);
        adialog.show();

    }

    /**
     * Sets the activity window's alpha, where 1f is opaque, and turns on FLAG_DIM_BEHIND.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void delDialog(TeacherProto.TPlanMemberPb member) {

        // The dialog and its layout use AppManager's current activity as context rather than this
        // activity.
        edialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        View vw = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(
                R.layout.push_chapter_dialog, null);
        TextView cancel = vw.findViewById(R.id.cancel);
        TextView end = vw.findViewById(R.id.end);
        TextView content = vw.findViewById(R.id.sub_name);
        content.setText(getString(R.string.remove_remind));
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                edialog.dismiss();
            }
        });
        end.setText(getString(R.string.remove));
        end.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                delPlanMember(member.getMemberId());
            }
        });
        edialog.setContentView(vw);
        // Unlike the add and edit dialogs, this one closes on an outside tap.
        edialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = edialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // The width is the screen width less 300; for example, a width of 1080 gives 780. The
        // height wraps the content.
        lp.width = iApp.getScreenWidth() - 300;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        edialog.getWindow().setAttributes(lp);
        edialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.update_team_activity);
        // Injection must follow setContentView so the ids resolve in the inflated layout.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        iApp = (IatApplication) getApplication();
        // Creates a memberHead folder under the user data path before the first list load.
        Utils.makeDir(iApp.getUserDataPath() + "/memberHead");
        // A missing id extra yields 0, which puts every request into course mode.
        planId = getIntent().getLongExtra("id", 0);
        // getTeam runs after iApp is assigned because every request passes it.
        getTeam();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @OnClick({R.id.img_back, R.id.more_icon, R.id.add_btn})
    public void onViewClicked(View view) {
        // The back image closes the screen, more opens the popup and add opens the add dialog.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.more_icon:
                showPop(view);
                break;
            case R.id.add_btn:
                addTeacherDialog();
                break;
        }
    }


}
