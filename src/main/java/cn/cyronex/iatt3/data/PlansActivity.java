/*
 * Lists the teaching plans for the subject held in ResData.current. On every resume it builds a
 * protobuf TeachingPlanReq, sends it through MyHttpUtils, and on success merges the returned plans
 * into planBeans on the UI thread before refreshing the adapter. Tapping a row replaces the shared
 * SubjectPlanBean.current and ResData.current with that plan and opens PlanDataActivity. The add
 * button opens UpdateSubjectPlanActivity with type 1. ResData.current must be set before this
 * activity starts.
 */
package cn.cyronex.iatt3.data;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.bean.ResData;
import cn.cyronex.iatt3.course.bean.SubjectPlanBean;
import cn.cyronex.iatt3.data.adapter.SubjectPlanAdapter;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlansActivity extends BaseActivity {

	@InjectView(R.id.img_back)
	ImageView imgBack;
	@InjectView(R.id.add_plan)
	TextView addPlan;
	@InjectView(R.id.plan_list)
	ListView planList;
	@InjectView(R.id.empty_view)
	LinearLayout emptyView;
	/**
	 * The adapter is built on this list, which is only ever appended to, so every change must be
	 * followed by notifyDataSetChanged.
	 */
	private List<SubjectPlanBean> planBeans;
	private SubjectPlanAdapter adapter;
	private IatApplication iApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FitStateUI.setImmersionStateMode(this);
		setContentView(R.layout.plans_activity);
		// Must follow setContentView, because injection looks the views up in the layout just
		// inflated.
		ButterKnife.inject(this);
		getSupportActionBar().hide();

		planBeans = new ArrayList<>();
		iApp = (IatApplication) getApplication();
		adapter = new SubjectPlanAdapter(this,planBeans,R.layout.subject_plan_item);
		planList.setAdapter(adapter);
		planList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Besides the selection, this replaces ResData.current, so the next getPlans call
				// on resume reads its subject id from the ResData built from this plan.
				SubjectPlanBean.current= (SubjectPlanBean) adapterView.getItemAtPosition(i);
				ResData.current = new ResData(SubjectPlanBean.current);
				Intent intent = new Intent(PlansActivity.this,PlanDataActivity.class);
				startActivity(intent);
			}
		});

		// The empty view shows whenever the adapter has no rows, for example before the first
		// response arrives or when the server returns no plans.
		planList.setEmptyView(emptyView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, including the return from UpdateSubjectPlanActivity or
		// PlanDataActivity, so the list reloads each time the screen comes back.
		getPlans();
	}

	private void getPlans() {
		CommunalProto.TeachingPlanReq.Builder reqBuilder = CommunalProto.TeachingPlanReq.newBuilder();
		// Throws a NullPointerException if ResData.current has not been set before the activity
		// resumes.
		reqBuilder.setSubjectId(ResData.current.getSubjectId());
		reqBuilder.addPublicType(23000);
		reqBuilder.addPublicType(23001);
		reqBuilder.addPublicType(23002);
		reqBuilder.addPublicType(23003);
		reqBuilder.addPublicType(23004);
		// A single page of up to 1000 plans is requested. Any plans past that are never fetched.
		reqBuilder.setPageSize(1000);
		reqBuilder.setPageNumber(1);
		reqBuilder.setStatusId(1);
		reqBuilder.setPlanType(47000);
		reqBuilder.setIsMy(true);
		// The serialized request bytes are packed with the fixed code 201461 into the map that
		// MyHttpUtils sends.
		HashMap<String,Object> itemMap = Utils.centerToBytes(201461, reqBuilder.build().toByteArray());
		MyHttpUtils.getInstance().request(iApp, itemMap, CommunalProto.TeachingPlanRes.class, new MyHttpUtils.OnDataListener<CommunalProto.TeachingPlanRes>() {
			@Override
			public void onSuccess(final CommunalProto.TeachingPlanRes teachingPlanRes) {
				// The list and the adapter are changed only inside this UI-thread runnable.
				PlansActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for(int i = 0 ; i < teachingPlanRes.getTeachingPlanCount() ; i++){
							CommunalProto.WebTeachingPlan webTeachingPlan = teachingPlanRes.getTeachingPlan(i);
							SubjectPlanBean subjectPlanBean = new SubjectPlanBean(webTeachingPlan);
							// contains compares with SubjectPlanBean.equals, so a plan equal to
							// one already listed is skipped on each reload. The list is never
							// cleared, so a plan missing from a later response stays shown.
							if (!planBeans.contains(subjectPlanBean)) {
								planBeans.add(subjectPlanBean);
							}
						}
						adapter.notifyDataSetChanged();
					}
				});

			}

			@Override
			public void onFailed(int code) {
				// On failure only a toast appears. The plans already listed stay unchanged.
				ToastUtils.showShortToast(getString(R.string.data_get_fail));
			}
		});


	}


	@OnClick({R.id.img_back, R.id.add_plan})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.add_plan:
				Intent intent = new Intent(this,UpdateSubjectPlanActivity.class);
				intent.putExtra("type",1);
				startActivity(intent);
				break;
		}
	}
}
