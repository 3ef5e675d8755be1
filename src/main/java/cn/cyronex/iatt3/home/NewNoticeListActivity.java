/*
 * Lists unread notices, newest first. onCreate builds the adapter over a single list and registers
 * for events. onResume and each notice-sync event rebuild that list from DataModule's notices, so
 * a notice whose read flag changed drops out on return. Tapping a row stores the notice in
 * Notice.current before the detail screen opens.
 */
package cn.cyronex.iatt3.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.course.bean.DataEvent;
import cn.cyronex.iatt3.course.bean.Notice;
import cn.cyronex.iatt3.home.adapter.NoticeListAdapter;
import cn.cyronex.iatt3.own.NoticeDetailActivity;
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
 * The home badge's new notices: the synced notices not read yet, newest first, shown as
 * NoticeActivity shows them. A notice opened in NoticeDetailActivity is read and leaves the list
 * on return.
 */
public class NewNoticeListActivity extends BaseActivity {
    @InjectView(R.id.notice_list)
    ListView noticeList;
    @InjectView(R.id.empty_view)
    LinearLayout emptyView;

    /** The adapter holds this list, so it is refilled in place. */
    private List<Notice> notices;
    private NoticeListAdapter adapter;

    /**
     * The list is cleared and refilled rather than replaced, keeping only notices whose read flag
     * is 0.
     */
    private void initData() {
        notices.clear();
        List<Notice> ns = DataModule.instance.getNotices();
        for (int i = 0; i < ns.size(); i++) {
            if (ns.get(i).getReaded() == 0) {
                notices.add(ns.get(i));
            }
        }
        Collections.sort(notices, new Comparator<Notice>() {
            @Override
            public int compare(Notice n1, Notice n2) {
                // Sorts by time, largest first, by comparing values instead of subtracting them.
                // Collections.sort is stable, so notices with equal times keep their order from
                // DataModule.
                return n1.getTime() == n2.getTime() ? 0 : (n1.getTime() > n2.getTime() ? -1 : 1);
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.activity_new_notice_list);
        getSupportActionBar().hide();
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        notices = new ArrayList<>();
        adapter = new NoticeListAdapter(this, notices, R.layout.s_notice_item);
        noticeList.setAdapter(adapter);
        // The empty view shows whenever no unread notices remain.
        noticeList.setEmptyView(emptyView);
        noticeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is fetched through the list's adapter; a null result opens nothing.
                Notice.current = (Notice) ((ListView) parent).getItemAtPosition(position);
                if (Notice.current != null) {
                    startActivity(new Intent(NewNoticeListActivity.this, NoticeDetailActivity.class));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in onCreate, so sync events stop reaching this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /** State 9: the notices were synced again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataEvent dataEvent) {
        if (dataEvent.getState() == 9) {
            initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume fills the list the first time and later removes notices read
        // in the detail screen.
        initData();
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
