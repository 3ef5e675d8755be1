/*
 * Lists a member's tests, read from a static result held by MemberCountActivity or
 * MemberCountActivity2, with a back button that closes the screen. onCreate inflates and binds the
 * views, then builds a StuTestListAdapter over the tests list from whichever holder is non-null
 * and sets it on the list.
 */
package cn.cyronex.iatt3.course;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.adapter.StuTestListAdapter;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.previewlibrary.ZoomMediaLoader;

public class StuTestListActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.test_listview)
    ListView testListview;
    private StuTestListAdapter adapter;
    private IatApplication iApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.stu_test_list_activity);
        // Runs after setContentView so testListview and imgBack resolve against the inflated
        // layout.
        ButterKnife.inject(this);
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        iApp=(IatApplication)getApplicationContext();
        getSupportActionBar().hide();
        // MemberCountActivity.res is preferred. MemberCountActivity2.res is read only when the
        // first is null. When both are null, adapter stays null and that is what setAdapter
        // receives.
        if (MemberCountActivity.res!=null){
            adapter = new StuTestListAdapter(this, MemberCountActivity.res.getTestsList(), R.layout.stu_test_item);
        }else if (MemberCountActivity2.res!=null){
            adapter = new StuTestListAdapter(this, MemberCountActivity2.res.getTestsList(), R.layout.stu_test_item);
        }
        testListview.setAdapter(adapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
