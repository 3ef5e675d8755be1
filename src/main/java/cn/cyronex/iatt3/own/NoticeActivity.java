/*
 * Shows notices under four filter tabs, opens a tapped notice's detail screen and launches the
 * screen for posting a notice. initData rebuilds the notices list, which the adapter shares, from
 * DataModule's notices for the tab held in cur. It then sorts the list newest first and tells the
 * adapter to redraw. It runs on create, on each resume, on a tab click and on a DataEvent whose
 * state is 9. A tapped row reaches NoticeDetailActivity through the static Notice.current, not
 * through the Intent.
 */
package cn.cyronex.iatt3.own;

import android.content.Intent;
import android.graphics.Color;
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
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.course.bean.DataEvent;
import cn.cyronex.iatt3.course.bean.Notice;
import cn.cyronex.iatt3.home.adapter.NoticeListAdapter;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.view.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息列表界面
 */
public class NoticeActivity extends BaseActivity {
    // 返回按钮
    @InjectView(R.id.img_back)
    ImageView imgBack;
    // 全部消息按钮
    @InjectView(R.id.all)
    TextView all;
    // 校园消息
    @InjectView(R.id.school)
    TextView school;
    // 系统消息
    @InjectView(R.id.sys)
    TextView sys;
    // 推送消息
    @InjectView(R.id.pushed)
    TextView pushed;
    // 消息列表
    @InjectView(R.id.notice_list)
    ListView noticeList;
    // 空白
    @InjectView(R.id.empty_view)
    LinearLayout emptyView;
    // 当前筛选类型
    private int cur;
    // 发布消息
    @InjectView(R.id.add_notice)
    TextView addNotice;

    /**
     * The same list object is given to the adapter in onCreate, so it is refilled in place and
     * never reassigned; a new list would not be shown.
     */
    private List<Notice> notices;
    private NoticeListAdapter adapter;
    private IatApplication iApp;

    /**
     * Filters by the tab in cur: 1 takes every notice, while 2, 3 and 4 keep only notices whose
     * type equals 28004, 28000 and 28003 in turn, and any other value leaves the list empty. For
     * example, with cur 3 and source types 28000, 28003, 28000, the list gets the first and third
     * notices.
     */
    private void initData() {
        notices.clear();
        List<Notice> ns = DataModule.instance.getNotices();
        if (cur == 1) {
            notices.addAll(ns);
        } else if (cur == 2) {
            for (int i = 0; i < ns.size(); i++) {
                if (ns.get(i).getType() == 28004) {
                    notices.add(ns.get(i));
                }
            }
        } else if (cur == 3) {
            for (int i = 0; i < ns.size(); i++) {
                if (ns.get(i).getType() == 28000) {
                    notices.add(ns.get(i));
                }
            }
        } else if (cur == 4) {
            for (int i = 0; i < ns.size(); i++) {
                if (ns.get(i).getType() == 28003) {
                    notices.add(ns.get(i));
                }
            }
        }
        // Sorts by getTime() descending: for times 100 and 250 the comparator returns 1 on (100,
        // 250), so 250 comes first. Equal times return 0, and since Collections.sort is stable
        // such notices keep their source order.
        Collections.sort(notices, new Comparator<Notice>() {
            @Override
            public int compare(Notice n1, Notice n2) {
                return n1.getTime() == n2.getTime() ? 0 : (n1.getTime() > n2
                        .getTime() ? -1 : 1);
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.notice_activity);
        getSupportActionBar().hide();
        ButterKnife.inject(this);
        // Registered here and unregistered in onDestroy, so events refresh the list for the
        // activity's whole life, even while it is in the background.
        EventBus.getDefault().register(this);
        iApp = (IatApplication) getApplication();
        iApp.getSysConfig().setNoticeFinish(false);
        cur = 1;
        // notices and adapter must exist before initData, which clears the list and calls
        // notifyDataSetChanged on the adapter.
        notices = new ArrayList<>();
        adapter = new NoticeListAdapter(this, notices, R.layout.s_notice_item);
        initData();
        noticeList.setAdapter(adapter);
        noticeList.setEmptyView(emptyView);
        noticeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored in the static field that NoticeDetailActivity reads in its onCreate, so
                // it must be set before startActivity.
                Notice.current = (Notice) ((ListView) parent).getItemAtPosition(position);
                if (Notice.current != null) {
                    Intent intent = new Intent(NoticeActivity.this, NoticeDetailActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode runs this on the UI thread, as initData changes the adapter's data; other
     * states are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataEvent dataEvent) {
        if (dataEvent.getState() == 9) {
            initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again when coming back from the detail or posting screen, so changes made there
        // appear; on first start it repeats the call already made in onCreate.
        initData();
    }

    @OnClick({R.id.img_back, R.id.all, R.id.school, R.id.sys, R.id.pushed,
            R.id.add_notice})
    public void onViewClicked(View view) {
        // Each tab case sets cur, gives its own button the _c background and white text and the
        // other three _n and blue text, then breaks to the initData call below. Back, add and
        // unknown ids return without refreshing.
        switch (view.getId()) {
            case R.id.img_back:
                this.finish();
                return;
            case R.id.all:
                cur = 1;
                all.setBackgroundResource(R.drawable.s_course_btn_left_c);
                all.setTextColor(Color.WHITE);
                school.setBackgroundResource(R.drawable.s_course_btn_center_n);
                school.setTextColor(Color.parseColor("#00A2FF"));
                sys.setBackgroundResource(R.drawable.s_course_btn_center_n);
                sys.setTextColor(Color.parseColor("#00A2FF"));
                pushed.setBackgroundResource(R.drawable.s_course_btn_right_n);
                pushed.setTextColor(Color.parseColor("#00A2FF"));
                break;
            case R.id.school:
                cur = 2;
                all.setBackgroundResource(R.drawable.s_course_btn_left_n);
                all.setTextColor(Color.parseColor("#00A2FF"));
                school.setBackgroundResource(R.drawable.s_course_btn_center_c);
                school.setTextColor(Color.WHITE);
                sys.setBackgroundResource(R.drawable.s_course_btn_center_n);
                sys.setTextColor(Color.parseColor("#00A2FF"));
                pushed.setBackgroundResource(R.drawable.s_course_btn_right_n);
                pushed.setTextColor(Color.parseColor("#00A2FF"));
                break;
            case R.id.sys:
                cur = 3;
                all.setBackgroundResource(R.drawable.s_course_btn_left_n);
                all.setTextColor(Color.parseColor("#00A2FF"));
                school.setBackgroundResource(R.drawable.s_course_btn_center_n);
                school.setTextColor(Color.parseColor("#00A2FF"));
                sys.setBackgroundResource(R.drawable.s_course_btn_center_c);
                sys.setTextColor(Color.WHITE);
                pushed.setBackgroundResource(R.drawable.s_course_btn_right_n);
                pushed.setTextColor(Color.parseColor("#00A2FF"));
                break;
            case R.id.pushed:
                cur = 4;
                all.setBackgroundResource(R.drawable.s_course_btn_left_n);
                all.setTextColor(Color.parseColor("#00A2FF"));
                school.setBackgroundResource(R.drawable.s_course_btn_center_n);
                school.setTextColor(Color.parseColor("#00A2FF"));
                sys.setBackgroundResource(R.drawable.s_course_btn_center_n);
                sys.setTextColor(Color.parseColor("#00A2FF"));
                pushed.setBackgroundResource(R.drawable.s_course_btn_right_c);
                pushed.setTextColor(Color.WHITE);
                break;
            case R.id.add_notice:
                Intent intent = new Intent(this, AddNoticeActivity.class);
                startActivity(intent);
                return;
            default:
                return;
        }
        initData();
    }
}
