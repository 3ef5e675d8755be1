/*
 * Lets the user pick a subject and enter a text description, then submits both to the server as a
 * teaching plan entry. Subjects load page by page into a right-hand drawer: opening it, searching
 * or tapping the list footer calls getSubjects. getSubjects merges new results into subjectBeans
 * without duplicates, sorts them and advances subjectPage when a full page arrives. Choosing a row
 * stores subjectBean and closes the drawer. The submit button then requires both that choice and
 * non-empty text before add sends the request and, on success, finishes the activity.
 */
package cn.cyronex.iatt3.data;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import cn.cyronex.iatt3.adapter.SortAdapter;
import cn.cyronex.iatt3.bean.SortBean;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.QuickIndexBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AddResDataActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.subject_name1)
    TextView subjectName1;
    @InjectView(R.id.course_miaoshu2)
    EditText courseMiaoshu2;
    @InjectView(R.id.down_btn)
    TextView downBtn;
    private IatApplication iApp;

    /**
     * Backing list for adapter: getSubjects appends to it, a keyword search clears it, and row
     * positions index straight into it.
     */
    private List<SortBean> subjectBeans;
    private SortAdapter adapter;
    private TextView load;
    /**
     * Next page to request, starting at 1; it is incremented only after a full page of 20 arrives
     * and reset to 1 on search and when the drawer closes.
     */
    private int subjectPage;
    /**
     * Search filter, sent with the request only when Utils.isNoEmpty accepts it.
     */
    private String keyWord;
    /**
     * The chosen subject; it is null until a row is tapped, and add relies on it being set.
     */
    private SortBean subjectBean;
    @InjectView(R.id.search_exid)
    EditText searchExid;
    @InjectView(R.id.search_btn)
    ImageView searchBtn;
    @InjectView(R.id.subject_list)
    ListView subjectList;
    @InjectView(R.id.add_layout)
    DrawerLayout addLayout;
    @InjectView(R.id.subject_layout)
    LinearLayout subjectLayout;
    @InjectView(R.id.quickindexbar)
    QuickIndexBar quickindexbar;
    @InjectView(R.id.tv_hint)
    TextView tvHint;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.add_resdata_activity);
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        iApp = (IatApplication) this.getApplication();
        subjectPage = 1;//起始页
        subjectBeans = new ArrayList<>();
        adapter = new SortAdapter(this, subjectBeans);
        subjectList.setAdapter(adapter);
        //初始化脚标
        View view = LayoutInflater.from(this).inflate(R.layout.s_art_cou_foot, null);
        load = (TextView) view.findViewById(R.id.question_loading_tv);
        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load.setEnabled(false);
                load.setText(getString(R.string.loading));
                getSubjects();
            }
        });
        subjectList.addFooterView(view);
        subjectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView listView = (ListView) parent;
                // Looks up the bean by list position, which matches the sorted order the adapter
                // shows.
                subjectBean = subjectBeans.get(position);
                if (subjectBean != null) {
                    subjectName1.setText(subjectBean.getName());
                    addLayout.closeDrawer(Gravity.RIGHT);
                }
            }
        });

        searchExid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When Utils.isNoEmpty rejects the search text, the list is re-sorted and a fresh
                // adapter is attached over the same list.
                if (!Utils.isNoEmpty(searchExid.getText().toString())) {
                    Collections.sort(subjectBeans);
                    adapter = new SortAdapter(AddResDataActivity.this, subjectBeans);
                    subjectList.setAdapter(adapter);
                }
            }
        });
        addLayout.setDrawerListener(new DrawerLayout.DrawerListener() {//抽屉关闭事件监听
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Clearing keyWord and resetting subjectPage on close means the next opening of
                // the drawer requests page 1 without a filter.
                keyWord = "";
                subjectPage = 1;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        quickindexbar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListen() {
            @Override
            public void onLetterChange(String words) {
                quickindexbar.setBackgroundResource(R.drawable.bg_text);
                //显示中间的首字母
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(words);
                // Jumps to the first bean whose pinyin starts with the chosen letter; if none
                // matches, the list position is left unchanged.
                for (int i = 0; i < subjectBeans.size(); i++) {
                    char first = subjectBeans.get(i).pinyin.charAt(0);
                    if ((first + "").equals(words)) {
                        subjectList.setSelection(i);
                        break;
                    }
                }
            }

            @SuppressLint("ResourceType")
            @Override
            public void onResert() {
                //隐藏中间的首字母
                tvHint.setVisibility(View.GONE);
                // Resource id 0 clears the background set in onLetterChange.
                quickindexbar.setBackgroundResource(0);
            }
        });
    }

    /*************
     * 请求接口区
     *******************************************/

    private void getSubjects() {
        TeacherProto.TGetSubjectReq.Builder builder = TeacherProto.TGetSubjectReq.newBuilder();
        if (Utils.isNoEmpty(keyWord)) {
            builder.setKeyWord(keyWord);
        }
        builder.setPage(subjectPage);
        TeacherProto.TGetSubjectReq req = builder.build();
        // The serialized request and its interface code are packed by Utils.centerToBytes into the
        // map that MyHttpUtils sends.
        HashMap<String, Object> requestHashMap = Utils.centerToBytes(801020, req.toByteArray());
        MyHttpUtils.getInstance()
                .request(iApp, requestHashMap, TeacherProto.TGetSubjectRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetSubjectRes>() {
                    @Override
                    public void onFailed(int code) {
                        ToastUtils.showShortToast(getString(R.string.data_get_fail));
                        // View updates go through runOnUiThread so they run on the UI thread
                        // whichever thread delivers the callback; re-enabling the buttons here
                        // lets the user retry after a failure.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                searchBtn.setEnabled(true);
                                load.setEnabled(true);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final TeacherProto.TGetSubjectRes response) {
                        for (int k = 0; k < response.getSubjectsCount(); k++) {
                            TeacherProto.TSubjectPb subjectPb = response.getSubjects(k);
                            SortBean sortBean = new SortBean(subjectPb.getSubjectName(), subjectPb.getSubjectId());
                            // Duplicates are detected with SortBean's equals, so reloading page 1
                            // after the drawer closes does not add the same subjects twice.
                            if (!subjectBeans.contains(sortBean)) {//不重复添加
                                subjectBeans.add(sortBean);
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Collections.sort(subjectBeans);
                                adapter.notifyDataSetChanged();
                                // A page shorter than 20 is taken as the end of the list. For
                                // example, 20 results move subjectPage from 1 to 2 and show the
                                // footer, while 7 results hide it.
                                if (response.getSubjectsCount() < 20) {//判断是否加载到底
                                    //隐藏加载更多
                                    load.setVisibility(View.GONE);
                                } else {
                                    subjectPage++;
                                    load.setText(getString(R.string.load_more));
                                    load.setVisibility(View.VISIBLE);
                                }
                                searchBtn.setEnabled(true);
                                load.setEnabled(true);
                            }
                        });
                    }
                });
    }

    private void add(String s) {
        CommunalProto.TeachingPlanEditReq.Builder reqBuilder = CommunalProto.TeachingPlanEditReq.newBuilder();
        CommunalProto.TeachingPlanCPb.Builder planBuilder = CommunalProto.TeachingPlanCPb.newBuilder();
        CommunalProto.DataResourcePb.Builder summaryBuilder = CommunalProto.DataResourcePb.newBuilder();
        // subjectBean must be non-null here; the down_btn branch checks this before calling add.
        planBuilder.setSubjectId(subjectBean.getId());
        planBuilder.setPlanType(47001);
        summaryBuilder.setId(0L);
        summaryBuilder.setStorageType(CommunalProto.StorageType.SHORT_TEXT);
        summaryBuilder.setMimeType(CommunalProto.MimeType2.MT_TEXT);
        summaryBuilder.setData(s);
        reqBuilder.setTeachingPlan(planBuilder.build());
        reqBuilder.setSummary(summaryBuilder.build());
        CommunalProto.TeachingPlanEditReq teachingPlanReq = reqBuilder.build();
        HashMap<String, Object> requestHashMap = Utils.centerToBytes(201462, teachingPlanReq.toByteArray());
        MyHttpUtils.getInstance().request(iApp, requestHashMap, CommunalProto.TeachingPlanEditRes.class, new MyHttpUtils.OnDataListener<CommunalProto.TeachingPlanEditRes>() {
            @Override
            public void onFailed(int code) {
                ToastUtils.showShortToast(getString(R.string.add_fail));
            }

            @Override
            public void onSuccess(CommunalProto.TeachingPlanEditRes commonRes) {
                // Clears the resFinish flag in the application's shared config before the activity
                // closes.
                iApp.getSysConfig().setResFinish(false);
                ToastUtils.showShortToast(getString(R.string.add_succ));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }

    @OnClick({R.id.img_back, R.id.subject_layout, R.id.down_btn, R.id.search_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            //选择学科
            case R.id.subject_layout:
                // Opening the drawer always fetches subjectPage with the current keyWord without
                // clearing the list, so results merge with what is already shown.
                addLayout.openDrawer(Gravity.RIGHT);
                getSubjects();
                break;
            case R.id.down_btn:
                if (subjectBean == null) {
                    ToastUtils.showShortToast(getString(R.string.choose_subject));
                } else {
                    String s = courseMiaoshu2.getText().toString();
                    // The description is sent only when Utils.isNoEmpty accepts it; otherwise a
                    // prompt toast is shown.
                    if (Utils.isNoEmpty(s)) {
                        add(s);
                    } else {
                        ToastUtils.showShortToast(getString(R.string.input_note));
                    }
                }
                break;
            case R.id.search_btn:
                //点击搜索
                String input = searchExid.getText().toString();
                // With no usable search text, the filter is dropped and page 1 is reloaded into
                // the existing list. Otherwise the list is cleared and the keyword search starts
                // at page 1, with searchBtn disabled until a response re-enables it.
                if (!Utils.isNoEmpty(input)) {
                    keyWord = "";
                    subjectPage = 1;
                    getSubjects();
                    load.setVisibility(View.VISIBLE);
                } else {
                    searchBtn.setEnabled(false);
                    keyWord = input;
                    subjectPage = 1;
                    subjectBeans.clear();
                    getSubjects();
                }
                break;
        }
    }
}
