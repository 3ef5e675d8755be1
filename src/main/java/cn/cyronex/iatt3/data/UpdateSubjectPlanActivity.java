/*
 * A single screen either edits the teaching plan held in SubjectPlanBean.current or adds a new one
 * for the subject in ResData.current, depending on the int extra "type". onCreate fills the form
 * and sets three flags, pub, qu and kelong. Each flag is shown as a pair of opposing icon and
 * label options, and onViewClicked toggles the flags and repaints the matching pair. The submit
 * button calls subpwer, which packs the form into a TeachingPlanEditReq protobuf and sends it
 * through MyHttpUtils. On success it copies the values back into SubjectPlanBean.current when
 * editing, then closes the screen.
 */
package cn.cyronex.iatt3.data;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.bean.ResData;
import cn.cyronex.iatt3.course.bean.SubjectPlanBean;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import java.util.HashMap;

public class UpdateSubjectPlanActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.subject_name1)
    TextView subjectName1;
    @InjectView(R.id.subject_layout)
    LinearLayout subjectLayout;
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
    @InjectView(R.id.plan_miaoshu)
    EditText planMiaoshu;
    @InjectView(R.id.sub_btn)
    TextView subBtn;
    @InjectView(R.id.plan_name)
    EditText planName;
    @InjectView(R.id.update_chapter)
    TextView updateChapter;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.kelong_iv)
    ImageView kelongIv;
    @InjectView(R.id.kelong_tv)
    TextView kelongTv;
    @InjectView(R.id.no_kelong_iv)
    ImageView noKelongIv;
    @InjectView(R.id.no_kelong_tv)
    TextView noKelongTv;
    /**
     * All three flags start true in onCreate and in edit mode are overwritten from the current
     * plan. They are sent as the public type, allow-quote and allow-clone values on submit.
     */
    private boolean qu;
    private boolean pub;
    private boolean kelong;
    /**
     * In edit mode this comes from SubjectPlanBean.current; otherwise it comes from
     * ResData.current. It is sent unchanged as the plan's subject.
     */
    private long subjectId;
    /**
     * Read again in subpwer and in both network callbacks, so it decides both the request contents
     * and which toast is shown.
     */
    private int type;//0修改，其他为添加


    /**
     * Supplies the request context for MyHttpUtils and the sys config flag reset after a
     * successful save.
     */
    private IatApplication iApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.update_subject_plan_activity);
        ButterKnife.inject(this);
        getSupportActionBar().hide();

        iApp = (IatApplication) getApplication();
        pub = true;
        qu = true;
        kelong = true;
        // A missing extra gives 0, which selects edit mode. That mode reads
        // SubjectPlanBean.current, so the caller must have set it even if it passes no type.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            updateChapter.setVisibility(View.VISIBLE);
            subjectName1.setText(SubjectPlanBean.current.getSubjectName());
            subjectId = SubjectPlanBean.current.getSubjectId();
            // An empty stored name leaves the field as the layout defines it instead of writing an
            // empty string.
            if (Utils.isNoEmpty(SubjectPlanBean.current.getPlanName())) {
                planName.setText(SubjectPlanBean.current.getPlanName());
            }
            // Only 23002 selects the public option. 23004 or any other value falls to the
            // not-public branch, so pub is false.
            if (SubjectPlanBean.current.getPubType() == 23002) {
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
            // Every option pair follows one pattern: the chosen side gets data_type_c and #00A2FF,
            // and the other side gets data_type_n and #777777.
            if (SubjectPlanBean.current.isAllowQuote()) {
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
            if (SubjectPlanBean.current.isAllowClone()) {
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
            // The note is copied without an emptiness check, unlike the plan name.
            planMiaoshu.setText(SubjectPlanBean.current.getNote());
        } else {
            // Add mode hides the subject row and the chapter link. The subject still comes from
            // ResData.current, so that must be set before this screen opens.
            title.setText(getString(R.string.add_plan2));
            subjectId = ResData.current.getSubjectId();
            subjectLayout.setVisibility(View.GONE);
            updateChapter.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.img_back, R.id.update_chapter, R.id.public_iv, R.id.public_tv, R.id.no_public_iv, R.id.no_public_tv, R.id.qu_iv, R.id.qu_tv, R.id.no_qu_iv, R.id.no_qu_tv, R.id.sub_btn, R.id.kelong_iv, R.id.kelong_tv, R.id.no_kelong_iv, R.id.no_kelong_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.update_chapter:
                // Opens the chapter editor without passing extras. The link is only visible in
                // edit mode.
                startActivity(new Intent(UpdateSubjectPlanActivity.this, UpdateChapterActivity.class));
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
            // No field is validated here. subpwer sends whatever the form holds, including an
            // empty name.
            case R.id.sub_btn:
                subpwer();
                break;
        }
    }

    /*提交添加或修改*/
    private void subpwer() {
        // Builds the request in two parts: an optional summary resource and the plan itself. It
        // then sends the request and handles the result asynchronously.
        CommunalProto.TeachingPlanEditReq.Builder builder = CommunalProto.TeachingPlanEditReq.newBuilder();
        final String planDesc = planMiaoshu.getText().toString();
        // An empty description leaves the summary unset in the request, but the success callback
        // still stores the empty string as the note.
        if (Utils.isNoEmpty(planDesc)) {
            CommunalProto.DataResourcePb.Builder builder1 = CommunalProto.DataResourcePb.newBuilder();
            builder1.setId(0L);
            builder1.setData(planDesc);
            builder1.setMimeType(CommunalProto.MimeType2.MT_TEXT);
            builder1.setStorageType(CommunalProto.StorageType.SHORT_TEXT);
            builder.setSummary(builder1.build());
        }
        // builder1 is redeclared here for the plan. The summary builder above is scoped to the if
        // block, so the name is free again.
        CommunalProto.TeachingPlanCPb.Builder builder1 = CommunalProto.TeachingPlanCPb.newBuilder();
        // Add mode sends plan id 0; edit mode sends the existing plan's id.
        long currId = 0;
        if (type == 0) {
            currId = SubjectPlanBean.current.getPlanId();
        }
        builder1.setTeachingPlanId(currId);
        final String planNameText = planName.getText().toString();
        // An empty name is sent explicitly as an empty string rather than left unset.
        if (Utils.isNoEmpty(planNameText)) {
            builder1.setTeachingPlanName(planNameText);
        } else {
            builder1.setTeachingPlanName("");
        }

        builder1.setSubjectId(subjectId);
        // 23002 公开，23004 不公开
        builder1.setPublicType(pub ? 23002 : 23004);
        builder1.setAllowQuote(qu);
        builder1.setAllowClone(kelong);

        builder.setTeachingPlan(builder1.build());
        // The serialized request bytes are wrapped with the code 201462 into the map that
        // MyHttpUtils sends. The response is parsed as TeachingPlanEditRes.
        HashMap<String, Object> map = Utils.centerToBytes(201462, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, CommunalProto.TeachingPlanEditRes.class, new MyHttpUtils.OnDataListener<CommunalProto.TeachingPlanEditRes>() {
            @Override
            public void onSuccess(CommunalProto.TeachingPlanEditRes response) {
                // Edit mode copies the submitted values into SubjectPlanBean.current so other
                // screens reading it see the change without reloading. The name is copied only
                // when non-empty, which matches the check in onCreate. The response body itself is
                // not read.
                if (type == 0) {
                    SubjectPlanBean.current.setNote(planDesc);
                    if (Utils.isNoEmpty(planNameText)) {
                        SubjectPlanBean.current.setPlanName(planNameText);
                    }
                    SubjectPlanBean.current.setPubType(pub ? 23002 : 23004);
                    SubjectPlanBean.current.setAllowQuote(qu);
                    SubjectPlanBean.current.setAllowClone(kelong);
                    ToastUtils.showShortToast(getString(R.string.update_succ));
                } else {
                    ToastUtils.showShortToast(getString(R.string.add_succ2));
                }

                // Set to false after both an add and an edit succeed.
                iApp.getSysConfig().setResFinish(false);
                // Posting finish through runOnUiThread makes it run on the UI thread regardless of
                // which thread delivers the callback.
                UpdateSubjectPlanActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

            @Override
            public void onFailed(int errorcode) {
                if (type == 0) {
                    ToastUtils.showShortToast(getString(R.string.update_fail));
                } else {
                    ToastUtils.showShortToast(getString(R.string.add_fail2));
                }
            }
        });

    }
}
