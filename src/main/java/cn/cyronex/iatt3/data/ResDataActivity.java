/*
 * Shows the counts of plans, exercises, data, slides and papers held in ResData.current, and opens
 * a screen for the tapped category. The counts are read once in onCreate. The plan row opens
 * PlansActivity, the four other rows open ResDataActivity2 with type 1 to 4, and the edit text
 * opens UpdateResDataChapterActivity.
 */
package cn.cyronex.iatt3.data;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.bean.ResData;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.view.BaseActivity;

public class ResDataActivity extends BaseActivity {

	@InjectView(R.id.img_back)
	ImageView imgBack;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.edit_mulu)
	TextView editMulu;
	@InjectView(R.id.plan_tv)
	TextView planTv;
	@InjectView(R.id.plan_layout)
	LinearLayout planLayout;
	@InjectView(R.id.xiti_tv)
	TextView xitiTv;
	@InjectView(R.id.xiti_layout)
	LinearLayout xitiLayout;
	@InjectView(R.id.data_tv)
	TextView dataTv;
	@InjectView(R.id.data_layout)
	LinearLayout dataLayout;
	@InjectView(R.id.ppt_tv)
	TextView pptTv;
	@InjectView(R.id.ppt_layout)
	LinearLayout pptLayout;
	@InjectView(R.id.paper_tv)
	TextView paperTv;
	@InjectView(R.id.paper_layout)
	LinearLayout paperLayout;
	private IatApplication iApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FitStateUI.setImmersionStateMode(this);
		setContentView(R.layout.res_data_activity);
		ButterKnife.inject(this);
		getSupportActionBar().hide();

		// Appending "" turns each count into text. Passing a bare int to setText would be read as
		// a string resource id. These values are set only in onCreate, so they do not refresh when
		// the user returns from a child screen.
		planTv.setText(ResData.current.getPlanCnt()+"");
		xitiTv.setText(ResData.current.getExerciseCnt()+"");
		dataTv.setText(ResData.current.getDataCnt()+"");
		pptTv.setText(ResData.current.getPptCnt()+"");
		paperTv.setText(ResData.current.getPaperCnt()+"");
	}



	@OnClick({R.id.img_back,R.id.edit_mulu, R.id.plan_layout, R.id.xiti_layout, R.id.data_layout, R.id.ppt_layout, R.id.paper_layout})
	public void onViewClicked(View view) {
		// Stays null for an id no case matches, so the guard below then starts nothing.
		Intent intent=null;
		switch (view.getId()) {
			case R.id.img_back:
				finish();
				// Returns instead of breaking, so the finishing activity skips the startActivity
				// check.
				return;
			case R.id.edit_mulu:
				intent = new Intent(ResDataActivity.this,UpdateResDataChapterActivity.class);
				break;
			case R.id.plan_layout:
				intent = new Intent(ResDataActivity.this,PlansActivity.class);
				break;
			case R.id.xiti_layout:
				intent = new Intent(ResDataActivity.this,ResDataActivity2.class);
				// Type values 1, 2, 3 and 4 go to the xiti, data, ppt and paper rows in that
				// order. Only ResDataActivity2 gets a type extra.
				intent.putExtra("type",1);
				break;
			case R.id.data_layout:
				intent = new Intent(ResDataActivity.this,ResDataActivity2.class);
				intent.putExtra("type",2);
				break;
			case R.id.ppt_layout:
				intent = new Intent(ResDataActivity.this,ResDataActivity2.class);
				intent.putExtra("type",3);
				break;
			case R.id.paper_layout:
				intent = new Intent(ResDataActivity.this,ResDataActivity2.class);
				intent.putExtra("type",4);
				break;
		}
		// Reached only with a non-null intent from a matched case, or with null when the id
		// matched no case.
		if(intent!=null){
			startActivity(intent);
		}
	}
}
