/*
 * Shows and edits three on/off flags of a course plan, held in pub, qu and kelong and sent as
 * IsPublic, IsQuote and IsClone. onCreate reads the plan id from the intent and calls getPower,
 * which requests the current flags; the response sets the fields and highlights one option of each
 * pair on the UI thread. Taps on the option pairs change a field and its highlight only locally,
 * and only sub_btn sends all three through subpwer. more_icon dims the window and opens a popup
 * whose entries move on to UpdateTeamActivity or UpdatePlanActivity with the same id.
 */
package cn.cyronex.iatt3.course;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import java.util.HashMap;

public class AddPlanActivity extends BaseActivity {
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.public_iv)
    ImageView publicIv;
    @InjectView(R.id.public_tv)
    TextView publicTv;
    @InjectView(R.id.no_public_iv)
    ImageView noPublicIv;
    @InjectView(R.id.no_public_tv)
    TextView noPublicTv;
    @InjectView(R.id.qu_iv)
    ImageView quIv;
    @InjectView(R.id.qu_tv)
    TextView quTv;
    @InjectView(R.id.no_qu_iv)
    ImageView noQuIv;
    @InjectView(R.id.no_qu_tv)
    TextView noQuTv;
    @InjectView(R.id.kelong_iv)
    ImageView kelongIv;
    @InjectView(R.id.kelong_tv)
    TextView kelongTv;
    @InjectView(R.id.no_kelong_iv)
    ImageView noKelongIv;
    @InjectView(R.id.no_kelong_tv)
    TextView noKelongTv;
    @InjectView(R.id.sub_btn)
    TextView subBtn;
    @InjectView(R.id.more_icon)
    ImageView moreIcon;
    /**
     * The three flags start false. They take the server's values when getPower succeeds and change
     * on each option tap, and subpwer sends whatever they hold at that moment.
     */
    private boolean pub;
    private boolean qu;
    private boolean kelong;
    private IatApplication iApp;
    /**
     * A value of 0 means the intent carried no "id" extra. In that case both requests fall back to
     * the id of Course.current.
     */
    private long planId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(AddPlanActivity.this);
        // setContentView must come before ButterKnife.inject, because the binding looks the views
        // up in the content that was just set.
        setContentView(R.layout.add_plan_activity);
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        iApp = (IatApplication) getApplication();
        planId = getIntent().getLongExtra("id", 0);
        getPower();
    }

    /**
     * Requests the stored flags for either the plan or the current course and mirrors them into
     * the fields and the option highlights.
     */
    private void getPower() {
        long id;
        TeacherProto.TGetCoursePlanPowerReq.Builder builder = TeacherProto.TGetCoursePlanPowerReq.newBuilder();
        // A positive planId selects the plan and sends course id 0 explicitly. Otherwise the
        // course id string is parsed as a long; if it is not numeric, the method returns without
        // sending and shows no message.
        if (planId > 0) {
            builder.setCourseId(0L);
            builder.setPlanId(planId);
        } else {
            try {
                id = Long.parseLong(Course.current.getCourseId());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            builder.setCourseId(id);
        }
        // The serialized request is packed with command code 801089 into the map that MyHttpUtils
        // sends.
        HashMap<String, Object> bytes = Utils.centerToBytes(801089, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, bytes, TeacherProto.TGetCoursePlanPowerRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetCoursePlanPowerRes>() {
            @Override
            public void onSuccess(final TeacherProto.TGetCoursePlanPowerRes powerRes) {
                // All view changes from this callback are posted to the UI thread with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each flag is handled the same way. The chosen option gets data_type_c
                        // and #00A2FF, the other gets data_type_n and #777777. These are the same
                        // values onViewClicked uses, so the highlights match whether they came
                        // from the server or from a tap.
                        if (powerRes.getIsPublic()) {
                            pub = true;
                            noPublicIv.setImageResource(R.drawable.data_type_n);
                            noPublicTv.setTextColor(Color.parseColor("#777777"));
                            publicIv.setImageResource(R.drawable.data_type_c);
                            publicTv.setTextColor(Color.parseColor("#00A2FF"));
                        } else {
                            pub = false;
                            noPublicIv.setImageResource(R.drawable.data_type_c);
                            noPublicTv.setTextColor(Color.parseColor("#00A2FF"));
                            publicIv.setImageResource(R.drawable.data_type_n);
                            publicTv.setTextColor(Color.parseColor("#777777"));
                        }
                        if (powerRes.getIsQuote()) {
                            qu = true;
                            quIv.setImageResource(R.drawable.data_type_c);
                            quTv.setTextColor(Color.parseColor("#00A2FF"));
                            noQuIv.setImageResource(R.drawable.data_type_n);
                            noQuTv.setTextColor(Color.parseColor("#777777"));
                        } else {
                            qu = false;
                            noQuIv.setImageResource(R.drawable.data_type_c);
                            noQuTv.setTextColor(Color.parseColor("#00A2FF"));
                            quIv.setImageResource(R.drawable.data_type_n);
                            quTv.setTextColor(Color.parseColor("#777777"));
                        }
                        if (powerRes.getIsClone()) {
                            kelong = true;
                            kelongIv.setImageResource(R.drawable.data_type_c);
                            kelongTv.setTextColor(Color.parseColor("#00A2FF"));
                            noKelongIv.setImageResource(R.drawable.data_type_n);
                            noKelongTv.setTextColor(Color.parseColor("#777777"));
                        } else {
                            kelong = false;
                            noKelongIv.setImageResource(R.drawable.data_type_c);
                            noKelongTv.setTextColor(Color.parseColor("#00A2FF"));
                            kelongIv.setImageResource(R.drawable.data_type_n);
                            kelongTv.setTextColor(Color.parseColor("#777777"));

                        }
                    }
                });

            }

            @Override
            public void onFailed(int status) {
                // On failure the fields keep false, or whatever the user has tapped since. That is
                // what a later submit would send.
                ToastUtils.showShortToast(getString(R.string.plan_per_get_fail));
            }
        });
    }

    /**
     * Builds a popup menu from plan_more_dialog anchored at v. The fourth constructor argument
     * makes the popup focusable.
     */
    private void showPop(final View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.plan_more_dialog, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout jianjie = (LinearLayout) view.findViewById(R.id.jianjie);
        LinearLayout team = (LinearLayout) view.findViewById(R.id.team);
        LinearLayout power = (LinearLayout) view.findViewById(R.id.power);
        power.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The power entry only closes the menu, because this screen already shows the
                // flags.
                popupWindow.dismiss();
            }
        });
        team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both navigation entries pass planId under "id", dismiss the popup and then
                // finish this activity. Back from the next screen therefore does not return here.
                Intent intent1 = new Intent(AddPlanActivity.this, UpdateTeamActivity.class);
                intent1.putExtra("id", planId);
                startActivity(intent1);
                popupWindow.dismiss();
                finish();
            }
        });
        jianjie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddPlanActivity.this, UpdatePlanActivity.class);
                intent.putExtra("id", planId);
                startActivity(intent);
                popupWindow.dismiss();
                finish();
            }
        });

        popupWindow.setTouchable(true);
        // The empty ColorDrawable gives the popup a background, which PopupWindow needs for a
        // touch outside it to dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This restores full opacity, undoing the backgroundAlpha(0.5f) that onViewClicked
                // applies right after opening the popup.
                backgroundAlpha(1f);
            }
        });
        popupWindow.showAsDropDown(v);

    }

    /**
     * Sends the current flags, picking the target the same way getPower does. The response only
     * produces a toast; local state is not touched.
     */
    private void subpwer() {
        long id;
        TeacherProto.TUpdateCoursePlanPowerReq.Builder builder = TeacherProto.TUpdateCoursePlanPowerReq.newBuilder();
        if (planId > 0) {
            builder.setCourseId(0L);
            builder.setPlanId(planId);
        } else {
            try {
                id = Long.parseLong(Course.current.getCourseId());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            builder.setCourseId(id);
        }
        // For example, if the server reported all three true and the user then tapped no_qu_tv,
        // the request carries IsPublic true, IsQuote false and IsClone true.
        builder.setIsPublic(pub).setIsQuote(qu).setIsClone(kelong);
        // Command code 801090 is used for this update request.
        HashMap<String, Object> bytes = Utils.centerToBytes(801090, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, bytes, TeacherProto.TUpdateCoursePlanPowerRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TUpdateCoursePlanPowerRes>() {
            @Override
            public void onSuccess(TeacherProto.TUpdateCoursePlanPowerRes tUpdateCoursePlanPowerRes) {
                ToastUtils.showShortToast(getString(R.string.update_succ));

            }

            @Override
            public void onFailed(int status) {
                ToastUtils.showShortToast(getString(R.string.update_fail));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets the whole window's alpha, for example 0.5 while the popup is open and 1 once it is
     * dismissed. FLAG_DIM_BEHIND is added on every call.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        this.getWindow().setAttributes(lp);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }

    /**
     * Icon and text of each option share a case, so tapping either does the same thing. Option
     * taps change only the local field and highlight; nothing reaches the server until sub_btn.
     */
    @OnClick({R.id.img_back, R.id.no_public_iv, R.id.no_public_tv, R.id.public_iv, R.id.public_tv, R.id.qu_iv, R.id.qu_tv, R.id.no_qu_iv, R.id.no_qu_tv, R.id.kelong_iv, R.id.kelong_tv, R.id.no_kelong_iv, R.id.no_kelong_tv, R.id.sub_btn, R.id.more_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.public_iv:
            case R.id.public_tv:
                pub = true;
                noPublicIv.setImageResource(R.drawable.data_type_n);
                noPublicTv.setTextColor(Color.parseColor("#777777"));
                publicIv.setImageResource(R.drawable.data_type_c);
                publicTv.setTextColor(Color.parseColor("#00A2FF"));
                break;
            case R.id.no_public_iv:
            case R.id.no_public_tv:
                pub = false;

                noPublicIv.setImageResource(R.drawable.data_type_c);
                noPublicTv.setTextColor(Color.parseColor("#00A2FF"));
                publicIv.setImageResource(R.drawable.data_type_n);
                publicTv.setTextColor(Color.parseColor("#777777"));
                break;
            case R.id.qu_iv:
            case R.id.qu_tv:
                qu = true;
                quIv.setImageResource(R.drawable.data_type_c);
                quTv.setTextColor(Color.parseColor("#00A2FF"));
                noQuIv.setImageResource(R.drawable.data_type_n);
                noQuTv.setTextColor(Color.parseColor("#777777"));

                break;
            case R.id.no_qu_iv:
            case R.id.no_qu_tv:
                qu = false;
                noQuIv.setImageResource(R.drawable.data_type_c);
                noQuTv.setTextColor(Color.parseColor("#00A2FF"));
                quIv.setImageResource(R.drawable.data_type_n);
                quTv.setTextColor(Color.parseColor("#777777"));
                break;
            case R.id.kelong_iv:
            case R.id.kelong_tv:
                kelong = true;
                kelongIv.setImageResource(R.drawable.data_type_c);
                kelongTv.setTextColor(Color.parseColor("#00A2FF"));
                noKelongIv.setImageResource(R.drawable.data_type_n);
                noKelongTv.setTextColor(Color.parseColor("#777777"));

                break;
            case R.id.no_kelong_iv:
            case R.id.no_kelong_tv:
                kelong = false;
                noKelongIv.setImageResource(R.drawable.data_type_c);
                noKelongTv.setTextColor(Color.parseColor("#00A2FF"));
                kelongIv.setImageResource(R.drawable.data_type_n);
                kelongTv.setTextColor(Color.parseColor("#777777"));
                break;
            case R.id.sub_btn:
                subpwer();
                break;
            case R.id.more_icon:
                // The popup is shown first and then the window is dimmed. Its dismiss listener
                // undoes the dimming.
                showPop(view);
                backgroundAlpha(0.5f);
                break;
        }
    }


}
