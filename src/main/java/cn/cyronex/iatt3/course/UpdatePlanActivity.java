/*
 * Shows and edits a teaching-plan note. The intent's "id" chooses the mode: a positive id means
 * one plan, whose note comes from ResData.current and is saved with a plan-edit request; otherwise
 * the note is fetched and saved per course, using the course id parsed from Course.current.
 * onCreate fills the text, the edit button turns on editing, and the submit button checks the text
 * and sends it through MyHttpUtils. A successful save puts the screen back into its non-editable
 * state. The more icon opens a popup that dims the window while shown and can hand the same id on
 * to UpdateTeamActivity or AddPlanActivity, closing this screen.
 */
package cn.cyronex.iatt3.course;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.bean.ResData;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import java.util.HashMap;

public class UpdatePlanActivity extends BaseActivity {
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.more_icon)
    ImageView moreIcon;
    @InjectView(R.id.edit_btn)
    ImageView editBtn;
    @InjectView(R.id.plan_miaoshu)
    EditText planMiaoshu;
    @InjectView(R.id.sub_btn)
    TextView subBtn;
    @InjectView(R.id.title)
    TextView title;
    /**
     * Cast once in onCreate and passed to every MyHttpUtils request made by this screen.
     */
    private IatApplication iApp;
    /**
     * Plan id from the intent, or 0 when the extra is absent. Every check tests id > 0, so a
     * negative id behaves like 0 and selects course mode.
     */
    private long id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.update_plan_activity);
        // Must follow setContentView so the bound ids exist in the view tree. The annotated fields
        // stay null until this call.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        iApp = (IatApplication) getApplication();
        // For example, an intent carrying "id" = 42 shows the note from ResData.current with no
        // request. An intent with no extra gives 0, and getNote fetches the course note.
        id = getIntent().getLongExtra("id", 0);
        if (id > 0) {
            // Reads ResData.current directly, so it must be non-null whenever a positive id is
            // passed. The edit button is revealed at once because no fetch is pending.
            planMiaoshu.setText(ResData.current.getResNote());
            editBtn.setVisibility(View.VISIBLE);
        } else {
            getNote();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.img_back, R.id.more_icon, R.id.edit_btn, R.id.sub_btn})
    public void onViewClicked(View view) {
        // Each of the four ids listed in @OnClick arrives here with the clicked view, and getId
        // picks the case.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.more_icon:
                // The popup is shown first and the window dimmed second. The popup's dismiss
                // listener restores alpha 1.0, so any way of closing it removes the dimming.
                showPop(view);
                backgroundAlpha(0.5f);
                break;
            case R.id.edit_btn:
                // Enters edit mode: the title changes, the text becomes editable, and submit
                // replaces the edit button. A successful submit reverses each of these steps.
                title.setText(getString(R.string.edit_plan));
                planMiaoshu.setEnabled(true);
                subBtn.setVisibility(View.VISIBLE);
                editBtn.setVisibility(View.GONE);
                break;
            case R.id.sub_btn:
                // Declared final so the success callbacks in subNote can capture it and write the
                // same text back. If Utils.isNoEmpty rejects it, only a toast is shown and no
                // request is sent.
                final String miaoshu = planMiaoshu.getText().toString();
                if (Utils.isNoEmpty(miaoshu)) {
                    subNote(miaoshu);
                } else {
                    ToastUtils.showShortToast(getString(R.string.miaoshu_null));
                }
                break;
        }
    }

    private void getNote() {
        TeacherProto.TGetCoursePlanNoteReq.Builder b = TeacherProto.TGetCoursePlanNoteReq.newBuilder();
        // In course mode the course id is parsed from Course.current. A null or non-numeric id
        // throws inside the try, and the method returns after printing the stack trace, so no
        // request is sent and the edit button is never revealed.
        if (id <= 0) {
            long cid = 0;
            try {
                cid = Long.parseLong(Course.current.getCourseId());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            b.setCourseId(cid);
        } else {
            // With a positive id the request carries the plan id and sets the course id to 0.
            b.setCourseId(0);
            b.setPlanId(id);
        }
        // The numeric command code and the serialized request go into the map that
        // MyHttpUtils.request sends. The response class passed with it matches the listener's type
        // parameter.
        HashMap<String, Object> map = Utils.centerToBytes(801084, b.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetCoursePlanNoteRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetCoursePlanNoteRes>() {
            @Override
            public void onFailed(int code) {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }

            @Override
            public void onSuccess(final TeacherProto.TGetCoursePlanNoteRes res) {
                // The view updates are posted with runOnUiThread so they run on the main thread,
                // whichever thread delivers onSuccess.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        planMiaoshu.setText(res.getNote());
                        // The edit button appears only after the note arrives, so editing always
                        // starts from the fetched text.
                        editBtn.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    private void showPop(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.plan_more_dialog, null);
        // The last argument makes the popup focusable, so it takes key events while open.
        final PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Each of the three menu rows dismisses the popup when clicked, which also runs the
        // dismiss listener that restores the window alpha.
        LinearLayout jianjie = (LinearLayout) contentView.findViewById(R.id.jianjie);
        LinearLayout team = (LinearLayout) contentView.findViewById(R.id.team);
        LinearLayout power = (LinearLayout) contentView.findViewById(R.id.power);
        jianjie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same id to the team screen, then finishes this one so going back
                // skips it.
                Intent intent = new Intent(UpdatePlanActivity.this, UpdateTeamActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                popup.dismiss();
                finish();
            }
        });
        power.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdatePlanActivity.this, AddPlanActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                popup.dismiss();
                finish();
            }
        });
        popup.setTouchable(true);
        // An empty ColorDrawable gives the popup a transparent background. PopupWindow needs a
        // background to close on outside touches and back presses.
        popup.setBackgroundDrawable(new ColorDrawable());
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        // Anchored just below the more icon that was clicked.
        popup.showAsDropDown(view);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // lp.alpha applies to the whole window: 0.5f while the popup is open and 1.0f once it is
        // dismissed. FLAG_DIM_BEHIND is added on every call, including the restoring call.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void subNote(final String miaoshu) {
        HashMap<String, Object> map;
        MyHttpUtils.OnDataListener listener;
        MyHttpUtils mInstance;
        Class clz;
        // Both branches only fill in map, mInstance, clz and listener. The single request at the
        // end sends whichever set was built, and the return in the else branch skips it entirely.
        if (id > 0) {
            CommunalProto.TeachingPlanEditReq.Builder b = CommunalProto.TeachingPlanEditReq.newBuilder();
            CommunalProto.TeachingPlanCPb.Builder planBuilder = CommunalProto.TeachingPlanCPb.newBuilder();
            CommunalProto.DataResourcePb.Builder summaryBuilder = CommunalProto.DataResourcePb.newBuilder();
            planBuilder.setTeachingPlanId(id);
            // The new text goes out as a short-text MT_TEXT resource with id 0, alongside the plan
            // id being edited.
            summaryBuilder.setId(0);
            summaryBuilder.setStorageType(CommunalProto.StorageType.SHORT_TEXT);
            summaryBuilder.setMimeType(CommunalProto.MimeType2.MT_TEXT);
            summaryBuilder.setData(miaoshu);
            b.setTeachingPlan(planBuilder.build());
            b.setSummary(summaryBuilder.build());
            map = Utils.centerToBytes(201462, b.build().toByteArray());
            mInstance = MyHttpUtils.getInstance();
            clz = CommunalProto.TeachingPlanEditRes.class;
            listener = new MyHttpUtils.OnDataListener<CommunalProto.TeachingPlanEditRes>() {
                @Override
                public void onFailed(int code) {
                    ToastUtils.showShortToast(getString(R.string.update_fail));
                }

                @Override
                public void onSuccess(CommunalProto.TeachingPlanEditRes res) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShortToast(getString(R.string.sub_succ));
                            planMiaoshu.setText(miaoshu);
                            // Only plan mode writes the saved text into ResData.current, which
                            // onCreate reads when the screen is reopened with a positive id.
                            ResData.current.setResNote(miaoshu);
                            editBtn.setVisibility(View.VISIBLE);
                            // Returns to the non-editable state, undoing each step taken by the
                            // edit_btn case.
                            title.setText(getString(R.string.plan_note));
                            subBtn.setVisibility(View.GONE);
                            planMiaoshu.setEnabled(false);
                        }
                    });
                }
            };
        } else {
            TeacherProto.TUpdateCoursePlanNoteReq.Builder b = TeacherProto.TUpdateCoursePlanNoteReq.newBuilder();
            long cid = 0;
            try {
                // This is the same course-id parse as in getNote. A failure here returns before
                // any request, and no message is shown, so the submit tap has no visible effect.
                cid = Long.parseLong(Course.current.getCourseId());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            b.setCourseId(cid);
            b.setNote(miaoshu);
            map = Utils.centerToBytes(801085, b.build().toByteArray());
            mInstance = MyHttpUtils.getInstance();
            clz = TeacherProto.TUpdateCoursePlanNoteRes.class;
            listener = new MyHttpUtils.OnDataListener<TeacherProto.TUpdateCoursePlanNoteRes>() {
                @Override
                public void onFailed(int code) {
                    ToastUtils.showShortToast(getString(R.string.update_fail));
                }

                @Override
                public void onSuccess(TeacherProto.TUpdateCoursePlanNoteRes res) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShortToast(getString(R.string.sub_succ));
                            planMiaoshu.setText(miaoshu);
                            editBtn.setVisibility(View.VISIBLE);
                            title.setText(getString(R.string.plan_note));
                            subBtn.setVisibility(View.GONE);
                            planMiaoshu.setEnabled(false);
                        }
                    });
                }
            };
        }
        // clz and listener are declared with raw types so this one call can serve both request and
        // response types.
        mInstance.request(iApp, map, clz, listener);
    }
}
