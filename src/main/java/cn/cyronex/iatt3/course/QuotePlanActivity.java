/*
 * Lists the plans of the current course, pages them in from a server, and filters them by tab and
 * by search text. onCreate binds views, puts a PlanAdapter over planBeans on the list and calls
 * getPlans. getPlans requests pages of 50 and keeps asking for the next page while a full page
 * comes back, appending each page to planBeans on the UI thread. refreshData2 filters a copy of
 * planBeans by selectedTab and the search text and sets a new adapter; the tab handler, the text
 * watcher and each loaded page call it. Tapping a plan opens QuoteContentListActivity with its
 * plan id, the chapter id and its type.
 */
package cn.cyronex.iatt3.course;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.adapter.PlanAdapter;
import cn.cyronex.iatt3.course.bean.PlanBean;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.previewlibrary.ZoomMediaLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuotePlanActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.search_exid)
    EditText searchExid;
    @InjectView(R.id.search_btn)
    ImageView searchBtn;
    @InjectView(R.id.course0_icon)
    ImageView course0Icon;
    @InjectView(R.id.course0_tv)
    TextView course0Tv;
    @InjectView(R.id.course0_layout)
    LinearLayout course0Layout;
    @InjectView(R.id.course2_icon)
    ImageView course2Icon;
    @InjectView(R.id.course2_tv)
    TextView course2Tv;
    @InjectView(R.id.course2_layout)
    LinearLayout course2Layout;
    @InjectView(R.id.course1_icon)
    ImageView course1Icon;
    @InjectView(R.id.course1_tv)
    TextView course1Tv;
    @InjectView(R.id.course1_layout)
    LinearLayout course1Layout;
    @InjectView(R.id.chapter_listview)
    ListView chapterListview;
    @InjectView(R.id.course3_icon)
    ImageView course3Icon;
    @InjectView(R.id.course3_tv)
    TextView course3Tv;
    @InjectView(R.id.course3_layout)
    LinearLayout course3Layout;


    private PlanAdapter adapter;
    private IatApplication iApp;
    /**
     * Read from the intent, 0 when absent. It is only forwarded to the next screen; the request
     * uses the course id instead.
     */
    private long chapterId;
    private List<PlanBean> planBeans;
    /**
     * Page number for the next request; starts at 1 and grows by one after each full page.
     */
    private int page;
    /**
     * Latest search text, null until the first edit; refreshData2 filters plan names by it.
     */
    private String seaData2;
    /**
     * Active filter: 0 shows every type, 1 type 2, 2 types 1 and 4, 3 type 3.
     */
    private int selectedTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.quote_plan_activity);
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        ZoomMediaLoader.getInstance().init(new TestImageLoader());

        // The adapter is built on this same list, and getPlans appends to it and then notifies it,
        // or refilters when a tab or search text is set, so it must exist first.
        planBeans = new ArrayList<>();
        page = 1;
        chapterId = getIntent().getLongExtra("chapterId", 0l);

        iApp = (IatApplication) getApplicationContext();
        adapter = new PlanAdapter(QuotePlanActivity.this, planBeans, R.layout.plan_item);
        chapterListview.setAdapter(adapter);
        chapterListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PlanBean item = (PlanBean) ((ListView)parent).getItemAtPosition(position);
                Intent intent=new Intent(QuotePlanActivity.this,QuoteContentListActivity.class);
                intent.putExtra("planId",item.getPlanId());
                intent.putExtra("chapterId",chapterId);
                intent.putExtra("type",item.getType());
                startActivity(intent);
            }
        });
        // Runs before the text watcher is added. Each response is handled later on the UI thread,
        // so seaData2 and selectedTab are read as they stand when each page arrives.
        getPlans();
        searchExid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit refilters at once, against only the plans loaded so far.
                seaData2 = searchExid.getText().toString();
                refreshData2(seaData2);
            }
        });

    }

    private void getPlans() {
        CommunalProto.CourseAndTPListReq.Builder courseRequest = CommunalProto.CourseAndTPListReq.newBuilder();
        long subjectId = 0;
        try {
            // The course id is held as a string. If it does not parse, the stack trace is printed
            // and no request is sent, so the list stays empty with no toast.
            subjectId = Long.parseLong(Course.current.getCourseId());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The subject id is fixed at 0 and the type at ALL; only the course id and the page vary
        // between calls.
        courseRequest.setCourseId(subjectId);
        courseRequest.setSubjectId(0l);
        courseRequest.setType(CommunalProto.CourseAndTPType.ALL);
        courseRequest.setPageNum(page).setPageSize(50);
        // The built request's bytes are packed by Utils.centerToBytes into the map that
        // MyHttpUtils.request sends, and the reply reaches onSuccess as a CourseAndTPListRes.
        HashMap<String, Object> encode = Utils.centerToBytes(202347, courseRequest.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, encode, CommunalProto.CourseAndTPListRes.class, new MyHttpUtils.OnDataListener<CommunalProto.CourseAndTPListRes>() {
            @Override
            public void onFailed(int code) {
                // A failure only shows a toast. Plans from earlier pages stay in the list, and no
                // further page is requested.
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }

            @Override
            public void onSuccess(final CommunalProto.CourseAndTPListRes msg) {
                // The list and its adapter are changed on the UI thread, since Android views may
                // only be touched there.
                QuotePlanActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < msg.getCtpsCount(); i++) {
                            CommunalProto.CourseAndTP ctp = msg.getCtps(i);
                            PlanBean planBean = new PlanBean(ctp);
                            planBeans.add(planBean);
                        }
                        // A full page of 50 may not be the last, so the next one is requested. For
                        // 120 plans, pages 1, 2 and 3 return 50, 50 and 20, and loading stops
                        // after page 3; if the last page holds exactly 50, one more request
                        // returns none.
                        if (msg.getCtpsCount() >= 50) {
                            page++;
                            getPlans();
                        }
                        // With tab 0 and no search text the adapter is already backed by
                        // planBeans, so notifying it shows the new rows; otherwise the filtered
                        // copy is rebuilt to include them.
                        if (selectedTab == 0 && !Utils.isNoEmpty(seaData2)) {
                            adapter.notifyDataSetChanged();
                        } else {
                            refreshData2(seaData2);
                        }
                    }
                });
            }
        });
    }


    private void refreshData2(String datas) {
        // Without a tab or search filter, a fresh adapter is built on planBeans itself, so later
        // notifyDataSetChanged calls in getPlans reach it.
        if (selectedTab == 0 && !Utils.isNoEmpty(datas)) {
            adapter = new PlanAdapter(this, planBeans, R.layout.plan_item);
        } else {
            // Filtering works on a copy, so removals never drop plans from planBeans.
            List<PlanBean> planBeans1 = new ArrayList<>();
            planBeans1.addAll(planBeans);
            if (selectedTab == 2) {
                // After a removal s steps back, so the element shifted into slot s is checked
                // next. For types [2, 1, 3] under tab 2 this removes type 2, keeps 1, then removes
                // 3.
                for (int s = 0; s < planBeans1.size(); s++) {
                    if (planBeans1.get(s).getType() != 1 && planBeans1.get(s).getType() != 4) {
                        planBeans1.remove(s);
                        s--;
                    }
                }
            } else {
                if (selectedTab == 1) {
                    for (int s = 0; s < planBeans1.size(); s++) {
                        if (planBeans1.get(s).getType() != 2) {
                            planBeans1.remove(s);
                            s--;
                        }
                    }
                } else if (selectedTab == 3) {
                    for (int s = 0; s < planBeans1.size(); s++) {
                        if (planBeans1.get(s).getType() != 3) {
                            planBeans1.remove(s);
                            s--;
                        }
                    }
                }
            }
            // The name filter runs after the tab filter and keeps names that contain the text as a
            // case-sensitive substring; for "Unit", the name "Unit 2 plan" stays and "unit 3"
            // goes.
            if (Utils.isNoEmpty(datas)) {
                for (int s = 0; s < planBeans1.size(); s++) {
                    if (!planBeans1.get(s).getPlanName().contains(datas)) {
                        planBeans1.remove(s);
                        s--;
                    }
                }
            }

            // A filtered copy does not see later appends to planBeans; getPlans keeps it current
            // by calling this method again for each page.
            adapter = new PlanAdapter(this, planBeans1, R.layout.plan_item);
        }
        chapterListview.setAdapter(adapter);
    }


    /**
     * One handler serves back and the four tabs. Each tab highlights itself, greys the other
     * three, sets selectedTab and refilters with the current search text. selectedTab must be set before
     * refreshData2 runs.
     */
    @OnClick({R.id.img_back, R.id.course0_layout, R.id.course2_layout, R.id.course1_layout, R.id.course3_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            // The chosen tab's icon is set to btn_blue and its text to #00A2FF, and the other
            // three to btn_normal and #444444; each case repeats this for its own tab.
            case R.id.course0_layout:
                selectedTab = 0;
                course0Icon.setImageResource(R.drawable.btn_blue);
                course1Icon.setImageResource(R.drawable.btn_normal);
                course2Icon.setImageResource(R.drawable.btn_normal);
                course3Icon.setImageResource(R.drawable.btn_normal);
                course0Tv.setTextColor(Color.parseColor("#00A2FF"));
                course1Tv.setTextColor(Color.parseColor("#444444"));
                course2Tv.setTextColor(Color.parseColor("#444444"));
                course3Tv.setTextColor(Color.parseColor("#444444"));
                refreshData2(seaData2);
                break;
            case R.id.course2_layout:
                selectedTab = 2;
                course2Icon.setImageResource(R.drawable.btn_blue);
                course1Icon.setImageResource(R.drawable.btn_normal);
                course0Icon.setImageResource(R.drawable.btn_normal);
                course3Icon.setImageResource(R.drawable.btn_normal);
                course2Tv.setTextColor(Color.parseColor("#00A2FF"));
                course1Tv.setTextColor(Color.parseColor("#444444"));
                course0Tv.setTextColor(Color.parseColor("#444444"));
                course3Tv.setTextColor(Color.parseColor("#444444"));
                refreshData2(seaData2);
                break;
            case R.id.course1_layout:
                selectedTab = 1;
                course1Icon.setImageResource(R.drawable.btn_blue);
                course0Icon.setImageResource(R.drawable.btn_normal);
                course2Icon.setImageResource(R.drawable.btn_normal);
                course3Icon.setImageResource(R.drawable.btn_normal);
                course1Tv.setTextColor(Color.parseColor("#00A2FF"));
                course0Tv.setTextColor(Color.parseColor("#444444"));
                course2Tv.setTextColor(Color.parseColor("#444444"));
                course3Tv.setTextColor(Color.parseColor("#444444"));
                refreshData2(seaData2);
                break;
            case R.id.course3_layout:
                course3Icon.setImageResource(R.drawable.btn_blue);
                course1Icon.setImageResource(R.drawable.btn_normal);
                course2Icon.setImageResource(R.drawable.btn_normal);
                course0Icon.setImageResource(R.drawable.btn_normal);
                course3Tv.setTextColor(Color.parseColor("#00A2FF"));
                course1Tv.setTextColor(Color.parseColor("#444444"));
                course2Tv.setTextColor(Color.parseColor("#444444"));
                course0Tv.setTextColor(Color.parseColor("#444444"));
                selectedTab = 3;
                refreshData2(seaData2);
                break;
        }
    }


}
