/*
 * Lists the current course's notices newest first and opens a notice's detail screen on tap, while
 * the add button starts AddCourseNoticeActivity. initData filters the shared DataModule notices
 * into this fragment's own list behind the adapter and clears the static needRefresh flag.
 * onResume rebuilds the list when that flag is set and otherwise only redraws it.
 */
package cn.cyronex.iatt3.course.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.course.AddCourseNoticeActivity;
import cn.cyronex.iatt3.course.bean.Notice;
import cn.cyronex.iatt3.home.adapter.NoticeListAdapter;
import cn.cyronex.iatt3.own.NoticeDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NoticeFragment extends Fragment {
    @InjectView(R.id.notice_list)
    ListView noticeList;
    @InjectView(R.id.empty_view)
    LinearLayout emptyView;
    @InjectView(R.id.add_layout)
    LinearLayout addLayout;
    private IatApplication iApp;
    /**
     * Static, so it can be set without a fragment instance; onResume reads it.
     */
    public static boolean needRefresh = false;
    private NoticeListAdapter adapter;
    private List<Notice> notices;
    private List<TextView> tvs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iApp = (IatApplication) getContext().getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View view = inflater.inflate(R.layout.notice_fragment, container, false);
        ButterKnife.inject(this, view);
        notices = new ArrayList<>();
        // The adapter exists before initData fills notices, because initData ends by notifying it.
        adapter = new NoticeListAdapter(getActivity(), notices, R.layout.s_notice_item);
        initData();
        noticeList.setAdapter(adapter);
        noticeList.setEmptyView(emptyView);
        noticeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is passed to the detail screen through the static Notice.current
                // rather than an intent extra; a null item opens nothing.
                Notice.current = (Notice) ((ListView) parent).getItemAtPosition(position);
                if (Notice.current != null) {
                    Intent intent = new Intent(getContext(), NoticeDetailActivity.class);
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * Keeps notices of type 28003 whose id, as a string, equals the current course id; for
     * example, id 42 matches course id "42".
     */
    private void initData() {
        notices.clear();
        List<Notice> allNotices = DataModule.instance.getNotices();
        for (int i = 0; i < allNotices.size(); i++) {
            if (allNotices.get(i).getType() == 28003 && (allNotices.get(i).getId() + "").equals(Course.current.getCourseId())) {
                notices.add(allNotices.get(i));
            }
        }
        // Newest first: equal times compare equal and the later time sorts ahead, so times 100,
        // 300, 200 become 300, 200, 100.
        Collections.sort(notices, new Comparator<Notice>() {
            @Override
            public int compare(Notice o1, Notice o2) {
                return (o1.getTime() == o2.getTime()) ? 0 : (o1.getTime() > o2.getTime()) ? -1 : 1;
            }
        });
        adapter.notifyDataSetChanged();
        // Cleared so that onResume does not rebuild again until the flag is set once more.
        needRefresh = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the injected view references along with the view.
        ButterKnife.reset(this);
    }

    @OnClick(R.id.add_layout)
    public void onViewClicked() {
        startActivity(new Intent(getContext(), AddCourseNoticeActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // With needRefresh set, the filtered list is rebuilt from DataModule; otherwise the
        // adapter, if one exists, just redraws the current list.
        if (needRefresh) {
            initData();
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
