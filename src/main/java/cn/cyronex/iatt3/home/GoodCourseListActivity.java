/*
 * Shows a paged list of recommended courses with a "load more" footer. onCreate builds the adapter
 * over allCourses, requests page 1 and adds the footer. Each request's result or failure is posted
 * to a Handler, which updates the list, progress bar and footer on the main thread. A full page of
 * 10 advances allPage and re-enables the footer, while a shorter page hides it. Tapping an item
 * opens a course screen when DataModule already holds that course, and a detail screen otherwise.
 */
package cn.cyronex.iatt3.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.course.OnlineActActivity;
import cn.cyronex.iatt3.course.UnderActActivity;
import cn.cyronex.iatt3.home.adapter.GoodCourseListAdapter;
import cn.cyronex.iatt3.home.bean.GoodCourse;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodCourseListActivity extends BaseActivity {
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.course_listview)
    ListView courseListView;
    @InjectView(R.id.course_progressBar)
    ProgressBar courseProgressBar;

    private IatApplication iApp;
    private GoodCourseListAdapter adapter;
    /**
     * The adapter is given this same list object, so the handler fills it in place and then calls
     * notifyDataSetChanged instead of building a new list.
     */
    public List<GoodCourse> allCourses;
    /**
     * The footer text view acts both as the "load more" button and as its loading status.
     */
    private TextView load;
    private Handler handler;
    /**
     * 当前分页
     */
    private int allPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.good_course_activity);
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        iApp = (IatApplication) getApplicationContext();
        // The handler must exist before syncCourseList runs, because both request callbacks post
        // to it.
        this.handler = new MyHandler(this);
        allCourses = new ArrayList<GoodCourse>();
        allPage = 1;
        adapter = new GoodCourseListAdapter(GoodCourseListActivity.this, allCourses,
                R.layout.s_goodcourse_item, iApp, iApp.getUserDataPath() + "/" + "homeFile");
        courseListView.setAdapter(adapter);
        // The bar stays visible until the first success or failure message hides it.
        courseProgressBar.setVisibility(View.VISIBLE);
        syncCourseList();
        courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A footer row added with addFooterView(view) has a null item, so tapping the
                // footer yields null here and the null check skips it.
                GoodCourse.current = (GoodCourse) ((ListView) adapterView).getItemAtPosition(i);
                if (GoodCourse.current != null) {
                    Intent intent;
                    // The course id is turned into a string key by concatenating it with an empty
                    // string.
                    Course course = DataModule.instance.getCourse("" + GoodCourse.current.getCourseId());
                    if (course != null) {
                        Course.current = course;
                        // Before the course screen opens, the course is marked read through the
                        // database manager and its per-course folder under the user data path is
                        // created.
                        Course.current.setReaded(1,iApp.getEachDBManager());
                        Utils.makeDir(iApp.getUserDataPath() + "/" + Course.current.getCourseId());
                        // 18001: online course type
                        if (Course.current.getCourseType() == 18001) {
                            intent = new Intent(GoodCourseListActivity.this, OnlineActActivity.class);
                        } else {
                            intent = new Intent(GoodCourseListActivity.this, UnderActActivity.class);
                        }
                    } else {
                        // When there is no local Course for this id, the detail screen is opened
                        // instead.
                        intent = new Intent(GoodCourseListActivity.this, GoodCourseDetailActivity.class);
                    }
                    startActivity(intent);
                }
            }

        });
        // 加载更多
        View loadView = LayoutInflater.from(GoodCourseListActivity.this).inflate(
                R.layout.s_art_cou_foot, null);
        load = (TextView) loadView.findViewById(R.id.question_loading_tv);
        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the footer while a request is running stops repeated taps from sending
                // duplicate requests for the same page. The handler re-enables it.
                load.setEnabled(false);
                load.setText(getString(R.string.loading));
                syncCourseList();
            }
        });
        // The footer starts disabled because the page 1 request above is already running.
        load.setEnabled(false);
        courseListView.addFooterView(loadView);

    }

    private void syncCourseList() {
        // The request always uses the current allPage. For example, after two full pages allPage
        // is 3.
        TeacherProto.TGetMoreCourseReq req = TeacherProto.TGetMoreCourseReq.newBuilder()
                .setPage(allPage).build();
        HashMap<String, Object> map = Utils.centerToBytes(801081, req.toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetMoreCourseRes.class,
                new MyHttpUtils.OnDataListener<TeacherProto.TGetMoreCourseRes>() {
                    @Override
                    public void onFailed(int errorCode) {
                        // The failure is delivered 3 seconds later as message -1, which shows a
                        // toast and re-enables the footer so the user can retry.
                        handler.sendEmptyMessageDelayed(-1, 3 * 1000);
                    }

                    @Override
                    public void onSuccess(TeacherProto.TGetMoreCourseRes obj) {
                        // The response travels in msg.obj with what set to 1, so all list changes
                        // happen in handleMessage.
                        Message message = new Message();
                        message.obj = obj;
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This drops pending messages, including a delayed failure, so none are handled after the
        // screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Rows are redrawn on every resume, including after returning from a screen opened by
            // an item tap.
            adapter.notifyDataSetChanged();
        }
    }


    private class MyHandler extends Handler {

        private WeakReference<GoodCourseListActivity> activityWeakReference;

        public MyHandler(GoodCourseListActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A message is ignored once the weakly referenced activity has been collected.
            if (activityWeakReference.get() == null) {
                return;
            }
            switch (msg.what) {
                case -1:
                    // On failure the progress bar is hidden and the footer is reset to "load more"
                    // and enabled. allPage is unchanged, so the next tap requests the same page.
                    Toast.makeText(GoodCourseListActivity.this, getString(R.string.data_get_fail),
                            Toast.LENGTH_SHORT).show();
                    courseProgressBar.setVisibility(View.GONE);
                    load.setText(getString(R.string.load_more));
                    load.setEnabled(true);
                    break;
                case 1:
                    TeacherProto.TGetMoreCourseRes moreArticleRes = (TeacherProto.TGetMoreCourseRes) msg.obj;
                    // The list is cleared only while allPage is still 1. After a full first page,
                    // allPage becomes 2 and later pages are appended.
                    if (allPage == 1) {
                        allCourses.clear();
                    }
                    for (int i = 0; i < moreArticleRes.getCoursesCount(); i++) {
                        TeacherProto.TGoodCoursePb dataPojoArticle = moreArticleRes.getCourses(i);
                        GoodCourse course = new GoodCourse(dataPojoArticle);
                        allCourses.add(course);
                    }

                    // For example, 10 courses on page 1 move allPage from 1 to 2 and show the
                    // footer, while 7 courses hide the footer and leave allPage unchanged, which
                    // ends paging.
                    if (moreArticleRes.getCoursesCount() < 10) {
                        load.setVisibility(View.GONE);
                    } else {
                        allPage += 1;
                        load.setVisibility(View.VISIBLE);
                        load.setText(getString(R.string.load_more));
                        load.setEnabled(true);
                    }
                    courseProgressBar.setVisibility(View.GONE);
                    if(adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                    break;

            }
        }
    }


    @OnClick(R.id.img_back)
    public void onViewClicked(View view) {
        // The back image is the only id handled here, and tapping it closes the screen.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }
}
