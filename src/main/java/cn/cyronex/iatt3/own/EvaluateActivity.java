/*
 * Shows two paged lists behind two tabs: EvaluateBean entries on the list tab and OwnEvaluateBean
 * entries on the me tab. Each list keeps a full list of every page loaded so far and a filtered
 * copy. The jihua header opens a dropdown popup that chooses either all entries or one plan name,
 * and refreshData or refreshData2 rebuild the filtered copy and bind it. Network replies reach the
 * lists through MyHandler messages: -1 for a failure, 1 for a list-tab page and 2 for a me-tab
 * page. Scrolling near the end of a list asks for the next page, and the sync and sync2 flags hold
 * back a second request while one is in flight.
 */
package cn.cyronex.iatt3.own;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.own.adapter.EvaluateListAdapter;
import cn.cyronex.iatt3.own.adapter.OwnEvaluateListAdapter;
import cn.cyronex.iatt3.own.adapter.PlanNameChooseListAdapter;
import cn.cyronex.iatt3.own.bean.EvaluateBean;
import cn.cyronex.iatt3.own.bean.OwnEvaluateBean;
import cn.cyronex.iatt3.own.bean.PlanNameBean;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.EvaluateTeach;
import cn.cyronex.iatt3.utils.DataChangeEvent;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NewApi")
public class EvaluateActivity extends BaseActivity {


    @InjectView(R.id.img_back)
    ImageView backButton;
    @InjectView(R.id.list)
    TextView listTab;
    @InjectView(R.id.me)
    TextView meTab;
    @InjectView(R.id.jihua)
    LinearLayout jihuaLayout;
    @InjectView(R.id.teacher_list)
    ListView evaluateList;
    @InjectView(R.id.teacher_list2)
    ListView ownEvaluateList;
    @InjectView(R.id.empty_view)
    LinearLayout emptyView;
    @InjectView(R.id.jihua_tv)
    TextView jihuaText;
    @InjectView(R.id.jihua_iv)
    ImageView jihuaArrow;

    /**
     * Created in onCreate on the main thread, so handleMessage runs on that thread's looper.
     */
    private MyHandler handler;
    /**
     * Holds every list-tab entry loaded so far, across all pages. It is static, so it belongs to
     * the class, and onCreate replaces it with a new empty list.
     */
    public static List<EvaluateBean> evaluateBeans;
    /**
     * The filtered copy of evaluateBeans. refreshData rebuilds it from the full list each time it
     * runs.
     */
    public static List<EvaluateBean> evaluateBeans2;
    private List<OwnEvaluateBean> ownEvaluateBeans;
    /**
     * The filtered copy of ownEvaluateBeans. refreshData2 rebuilds it, and handleMessage case 2
     * appends to it.
     */
    private List<OwnEvaluateBean> ownEvaluateBeans2;
    private PlanNameChooseListAdapter adapter3;
    private PlanNameChooseListAdapter adapter4;
    /**
     * Plan names offered in each popup. These lists outlive a single popup, so names and chosen
     * flags carry over to the next opening.
     */
    private List<PlanNameBean> planNames;
    private List<PlanNameBean> planNames2;
    private EvaluateListAdapter adapter;
    private OwnEvaluateListAdapter adapter2;
    /**
     * The next page number to request for each tab. Both start at 1.
     */
    private int page, page2;
    /**
     * True while a page request for that tab is in flight. onScroll checks it so that it does not
     * ask for the same page twice.
     */
    private boolean sync, sync2;
    /**
     * A value of 1 means no filter. A value of 2 means only entries whose name equals courseData
     * (or courseData2) are shown. The values are set only to 1 or 2, so comparing them with == is
     * exact.
     */
    private double courseType, courseType2;
    private String courseData, courseData2;
    /**
     * Which tab is visible: 1 for the list tab, 2 for the me tab. The jihua click uses it to pick
     * the popup.
     */
    private int curr = 1;
    private IatApplication iApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);

        setContentView(R.layout.evaluate_activity);

        // Must come after setContentView, because the views are looked up in the content that was
        // just set.
        ButterKnife.inject(this);

        getSupportActionBar().hide();

        iApp = (IatApplication) getApplication();

        planNames = new ArrayList<>();
        planNames2 = new ArrayList<>();
        page = 1;
        page2 = 1;
        courseType = 1;
        courseType2 = 1;
        handler = new MyHandler(this);
        evaluateBeans = new ArrayList<>();
        evaluateBeans2 = new ArrayList<>();
        ownEvaluateBeans = new ArrayList<>();
        ownEvaluateBeans2 = new ArrayList<>();
        adapter = new EvaluateListAdapter(this);
        adapter2 = new OwnEvaluateListAdapter(this, ownEvaluateBeans, R.layout.s_teacher_evaluate_item);

        // Binds the full list at the start. refreshData may swap in the filtered copy later.
        adapter.setEvalPlans((ArrayList<EvaluateBean>) evaluateBeans);

        evaluateList.setAdapter(adapter);
        ownEvaluateList.setAdapter(adapter2);
        // Only the own list gets an empty view. It shows while that list's adapter has no rows.
        ownEvaluateList.setEmptyView(emptyView);

        // Both first pages are requested at once. Each call sets its sync flag before the request
        // goes out.
        syncEvaluates();
        syncOwnEvaluates();

        // The list tab is shown first, which matches curr starting at 1.
        evaluateList.setVisibility(View.VISIBLE);
        ownEvaluateList.setVisibility(View.GONE);


        evaluateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped item on through the static EvaluateBean.current, then marks it
                // with setReaded(…, 1) in the database before the detail screen opens.
                EvaluateBean.current = (EvaluateBean) ((ListView) parent).getItemAtPosition(position);

                EvaluateBean.current.getContent().setReaded(iApp.getEachDBManager(), 1);

                if (EvaluateBean.current != null) {
                    Intent intent = new Intent(EvaluateActivity.this, WjDetailActivity2.class);
                    startActivity(intent);
                }
            }
        });
        evaluateList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the second-to-last row becomes the last visible one. For example,
                // with 20 rows loaded, the last visible position 18 triggers the next page.
                // onScroll keeps firing while the list stays there, so the !sync test keeps it to
                // one request.
                if (evaluateList.getLastVisiblePosition() == evaluateList.getCount() - 2 && !sync) {
                    syncEvaluates();
                }
            }
        });

        ownEvaluateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same hand-over through the static OwnEvaluateBean.current, but with no read
                // marking.
                OwnEvaluateBean.current = (OwnEvaluateBean) ((ListView) parent).getItemAtPosition(position);

                if (OwnEvaluateBean.current != null) {
                    Intent intent = new Intent(EvaluateActivity.this, EvaluateDetailActivity.class);
                    startActivity(intent);
                }

            }
        });
        ownEvaluateList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Same near-end paging rule for the own list, guarded by sync2.
                if (ownEvaluateList.getLastVisiblePosition() == ownEvaluateList.getCount() - 2 && !sync2) {
                    syncOwnEvaluates();
                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs each time the screen comes back to the front. It redraws the own list and reapplies
        // the list-tab filter.
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
        if (adapter != null) {
            refreshData();
        }
    }

    private void refreshData() {
        // Rebuilds the filtered copy from the full list, so entries added since the last filter
        // are included.
        evaluateBeans2.clear();
        evaluateBeans2.addAll(evaluateBeans);

        if (courseType == 2) {
            // Removes entries that do not match, and steps i back after each removal so the next
            // entry is not skipped. For example, with [A, B, A] and courseData A: index 1 (B) is
            // removed, i goes back to 0 and then up to 1, and the second A, now at index 1, is
            // kept, leaving [A, A].
            for (int i = 0; i < evaluateBeans2.size(); i++) {
                if (!evaluateBeans2.get(i).getPlanName().equals(courseData)) {
                    evaluateBeans2.remove(i);
                    i--;
                }
            }
        }
        // When courseData is empty, as judged by Utils.isNoEmpty, the full list is bound.
        // Otherwise the filtered copy is bound, which equals the full list whenever courseType is
        // 1.
        if (!Utils.isNoEmpty(courseData)) {
            adapter.setEvalPlans((ArrayList<EvaluateBean>) evaluateBeans);
        } else {
            adapter.setEvalPlans((ArrayList<EvaluateBean>) evaluateBeans2);
        }
    }

    private void refreshData2() {
        ownEvaluateBeans2.clear();
        ownEvaluateBeans2.addAll(ownEvaluateBeans);
        if (courseType2 == 2) {
            for (int i = 0; i < ownEvaluateBeans2.size(); i++) {
                if (!ownEvaluateBeans2.get(i).getTitle().equals(courseData2)) {
                    ownEvaluateBeans2.remove(i);
                    i--;
                }
            }
        }
        // Unlike refreshData, this builds a new adapter on the chosen list and sets it on the
        // ListView. adapter2 then points at whichever list is bound, and later
        // notifyDataSetChanged calls redraw that list.
        if (!Utils.isNoEmpty(courseData2)) {
            adapter2 = new OwnEvaluateListAdapter(EvaluateActivity.this, ownEvaluateBeans, R.layout.s_teacher_evaluate_item);
        } else {
            adapter2 = new OwnEvaluateListAdapter(EvaluateActivity.this, ownEvaluateBeans2, R.layout.s_teacher_evaluate_item);
        }
        ownEvaluateList.setAdapter(adapter2);
    }

    private void showCoursePop(final View v) {
        /**课排下拉框**/
        final View coursePopView = LayoutInflater.from(this).inflate(R.layout.s_plan_pop, null, false);
        final PopupWindow popup = new PopupWindow(coursePopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView allCourseView = (TextView) coursePopView.findViewById(R.id.all_course);
        ListView courseListView = (ListView) coursePopView.findViewById(R.id.course_listview);
        // Shows the current filter state before the popup opens: the all entry is highlighted, or
        // the plan named courseData is marked as chosen.
        if (courseType == 1) {
            allCourseView.setTextColor(Color.parseColor("#00A2FF"));
        } else {
            if (Utils.isNoEmpty(courseData)) {
                for (int i = 0; i < planNames.size(); i++) {
                    if (planNames.get(i).getData().equals(courseData)) {
                        planNames.get(i).setChoosed(true);
                        break;
                    }
                }
            }
        }
        // adapter3 is assigned further down, before the popup is shown, so it is already set by
        // the time this click can happen.
        coursePopView.findViewById(R.id.all_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                courseType = 1;
                allCourseView.setTextColor(Color.parseColor("#00A2FF"));
                for (int i = 0; i < planNames.size(); i++) {
                    planNames.get(i).setChoosed(false);
                }
                adapter3.notifyDataSetChanged();
                popup.dismiss();
            }
        });
        // Adds the plan name of every loaded entry. contains skips names already present, as
        // judged by PlanNameBean.equals, so names gathered by earlier openings stay once.
        for (int i = 0; i < evaluateBeans.size(); i++) {
            PlanNameBean evaluatePlanName = new PlanNameBean(evaluateBeans.get(i).getPlanName(), false);
            if (!planNames.contains(evaluatePlanName)) {
                planNames.add(evaluatePlanName);
            }
        }
        adapter3 = new PlanNameChooseListAdapter(EvaluateActivity.this, planNames, R.layout.s_lesson_item);
        courseListView.setAdapter(adapter3);
        courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switches to the single-plan filter and remembers the chosen name in courseData.
                // The other chosen flags are cleared first, so only one stays marked.
                courseType = 2;
                allCourseView.setTextColor(Color.parseColor("#444444"));
                PlanNameBean o = (PlanNameBean) ((ListView) parent).getItemAtPosition(position);
                for (int i = 0; i < planNames.size(); i++) {
                    planNames.get(i).setChoosed(false);
                }
                o.setChoosed(true);
                courseData = o.getData();
                adapter3.notifyDataSetChanged();
                popup.dismiss();
            }
        });

        // A background drawable together with outside touch lets a tap outside the popup close it.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        // v is the clicked jihua header, and the popup drops down right below it.
        int[] wz = new int[2];
        v.getLocationOnScreen(wz);
        popup.showAsDropDown(v, 0, 0);
        // Runs on every dismissal, whether from a choice or from a tap outside. So the header and
        // the filter always end up matching courseType and courseData.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (courseType == 1) {
                    jihuaText.setText(getString(R.string.jihua));
                    jihuaText.setTextColor(Color.parseColor("#444444"));
                    jihuaArrow.setImageResource(R.drawable.s_down);
                } else {
                    jihuaText.setText(courseData);
                    jihuaText.setTextColor(Color.parseColor("#00A2FF"));
                    jihuaArrow.setImageResource(R.drawable.s_up_blue);
                }
                refreshData();
            }
        });
    }
    /**
     * Works like showCoursePop, but for the me tab: it uses planNames2, adapter4, courseType2 and
     * courseData2, and ends in refreshData2.
     */
    private void showCoursePop2(final View v) {
        final View coursePopView = LayoutInflater.from(this).inflate(R.layout.s_plan_pop, null, false);
        final PopupWindow popup = new PopupWindow(coursePopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView allCourseView = (TextView) coursePopView.findViewById(R.id.all_course);
        ListView courseListView = (ListView) coursePopView.findViewById(R.id.course_listview);
        if (courseType2 == 1) {
            allCourseView.setTextColor(Color.parseColor("#00A2FF"));
        } else {
            if (Utils.isNoEmpty(courseData2)) {
                for (int i = 0; i < planNames2.size(); i++) {
                    if (planNames2.get(i).getData().equals(courseData2)) {
                        planNames2.get(i).setChoosed(true);
                        break;
                    }
                }
            }
        }
        coursePopView.findViewById(R.id.all_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                courseType2 = 1;
                allCourseView.setTextColor(Color.parseColor("#00A2FF"));
                for (int i = 0; i < planNames2.size(); i++) {
                    planNames2.get(i).setChoosed(false);
                }
                adapter4.notifyDataSetChanged();

                popup.dismiss();
            }
        });
        // Names come from the titles of the own entries rather than from plan names.
        for (int i = 0; i < ownEvaluateBeans.size(); i++) {
            PlanNameBean ownEvalPlanName = new PlanNameBean(ownEvaluateBeans.get(i).getTitle(), false);
            if (!planNames2.contains(ownEvalPlanName)) {
                planNames2.add(ownEvalPlanName);
            }
        }
        adapter4 = new PlanNameChooseListAdapter(EvaluateActivity.this, planNames2, R.layout.s_lesson_item);
        courseListView.setAdapter(adapter4);
        courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                courseType2 = 2;
                allCourseView.setTextColor(Color.parseColor("#444444"));
                PlanNameBean o = (PlanNameBean) ((ListView) parent).getItemAtPosition(position);
                for (int i = 0; i < planNames2.size(); i++) {
                    planNames2.get(i).setChoosed(false);
                }
                o.setChoosed(true);
                courseData2 = o.getData();
                adapter4.notifyDataSetChanged();

                popup.dismiss();
            }
        });
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        int[] wz = new int[2];
        v.getLocationOnScreen(wz);
        popup.showAsDropDown(v, 0, 0);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (courseType2 == 1) {
                    jihuaText.setText(getString(R.string.jihua));
                    jihuaText.setTextColor(Color.parseColor("#444444"));
                    jihuaArrow.setImageResource(R.drawable.s_down);
                } else {
                    jihuaText.setText(courseData2);
                    jihuaText.setTextColor(Color.parseColor("#00A2FF"));
                    jihuaArrow.setImageResource(R.drawable.s_up_blue);
                }
                // Rebuilds and rebinds the own list with the chosen filter.
                refreshData2();
            }
        });
    }
    private void syncEvaluates() {
        // Set before the request starts, so scroll events that arrive while it is in flight do not
        // start another request.
        sync = true;
        HashMap<String, Object> reqMsg;
        EvaluateTeach.CourseOutGetContentReq.Builder builder = EvaluateTeach.CourseOutGetContentReq.newBuilder();
        // Asks for 20 entries of page number page.
        builder.setPageSize(20).setPageNum(page);
        final EvaluateTeach.CourseOutGetContentReq req = builder.build();
        reqMsg = Utils.centerToBytes(1210201, req.toByteArray());
        MyHttpUtils.getInstance().request(iApp, reqMsg, EvaluateTeach.CourseOutGetContentRes.class, new MyHttpUtils.OnDataListener<EvaluateTeach.CourseOutGetContentRes>() {
            @Override
            public void onSuccess(EvaluateTeach.CourseOutGetContentRes obj) {

                // One transaction covers every lookup and insert for the page. endTransaction in
                // finally closes it on both paths.
                iApp.getEachDBManager().getWritableDatabase().beginTransaction();
                try {
                    for (int i = 0; i < obj.getEvalPlansCount(); i++) {
                        CommunalProto.EvalPlanPb evalPlanPb = obj.getEvalPlans(i);
                        // Looks for a stored row with the same plan_id, course_id and person_id.
                        Cursor cursor = iApp.getEachDBManager().
                                rawQuery("eval_plan", null, "plan_id = ? and course_id = ? and person_id = ?",
                                        new String[]{evalPlanPb.getPlanId() + "", evalPlanPb.getCourseId() + "", evalPlanPb.getPersonId() + ""}, null, null);
                        EvaluateBean evaluateBean = null;
                        // A stored row takes precedence, so state saved earlier, such as the read
                        // mark, is kept. An entry seen for the first time is built from the reply
                        // and saved.
                        if (cursor.moveToNext()) {
                            evaluateBean = new EvaluateBean(cursor, iApp.getEachDBManager());
                        } else {
                            evaluateBean = new EvaluateBean(evalPlanPb, iApp);
                            evaluateBean.save(iApp);
                        }
                        cursor.close();
                        evaluateBeans.add(evaluateBean);

                    }
                    // Advances after any non-empty page. Only an empty reply leaves page
                    // unchanged, so the next scroll asks for the same page again.
                    if (obj.getEvalPlansCount() > 0) {
                        page++;
                    }

                    iApp.getEachDBManager().getWritableDatabase().setTransactionSuccessful();
                } catch (Exception e) {
                    // Rethrowing skips setTransactionSuccessful, so endTransaction rolls the
                    // page's inserts back.
                    throw e;
                } finally {
                    iApp.getEachDBManager().getWritableDatabase().endTransaction();
                }
                // The list update is sent only after the transaction has ended. sync is cleared
                // afterwards, so the next scroll can ask for the following page.
                handler.sendEmptyMessage(1);
                sync = false;
            }

            @Override
            public void onFailed(int err) {
                // A failure shows a toast after 2000 ms. page is left unchanged, so the next
                // scroll retries the same page.
                handler.sendEmptyMessageDelayed(-1, 2000);
                sync = false;
            }
        });

    }
    /**
     * Requests page page2 of the user's own plans. page2 advances once a page has come back, so the
     * next scroll asks for the page after it.
     */
    private void syncOwnEvaluates() {
        // Keeps onScroll for the own list from starting a second request while this one is in
        // flight.
        sync2 = true;
        HashMap<String, Object> reqMsg;

        EvaluateTeach.EtPersonOwnEvalPlanListFindReq.Builder builder = EvaluateTeach.EtPersonOwnEvalPlanListFindReq.newBuilder();
        builder.setPageSize(20).setPageNum(page2);
        final EvaluateTeach.EtPersonOwnEvalPlanListFindReq req = builder.build();
        reqMsg = Utils.centerToBytes(1210221, req.toByteArray());
        MyHttpUtils.getInstance().request(iApp, reqMsg, EvaluateTeach.EtPersonOwnEvalPlanListFindRes.class, new MyHttpUtils.OnDataListener<EvaluateTeach.EtPersonOwnEvalPlanListFindRes>() {
            @Override
            public void onFailed(int errCode) {
                handler.sendEmptyMessageDelayed(-1, 2000);
                sync2 = false;
            }

            @Override
            public void onSuccess(EvaluateTeach.EtPersonOwnEvalPlanListFindRes obj) {
                // Passes the raw reply to the handler with what = 2. The OwnEvaluateBean objects
                // are built in handleMessage.
                Message msg = new Message();
                msg.obj = obj;
                msg.what = 2;
                handler.sendMessage(msg);
                page2++;
                sync2 = false;
            }

        });
    }

    private class MyHandler extends Handler {
        private WeakReference<EvaluateActivity> activityWeakReference;

        public MyHandler(EvaluateActivity activity) {
            activityWeakReference = new WeakReference<EvaluateActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops the message if the activity held by the weak reference has been collected.
            EvaluateActivity mActivity = activityWeakReference.get();
            if (mActivity == null)
                return;
            switch (msg.what) {
                case -1:
                    ToastUtils.showShortToast(getString(R.string.data_get_fail));
                    break;
                case 1:
                    // Reapplies the list-tab filter to the grown full list. setWjCnt then gets the
                    // total count loaded so far, and a DataChangeEvent(12) is posted to the
                    // EventBus.
                    if (adapter != null) {
                        refreshData();
                    }
                    iApp.setWjCnt(evaluateBeans.size());
                    EventBus.getDefault().post(new DataChangeEvent(12));
                    break;
                case 2:

                    EvaluateTeach.EtPersonOwnEvalPlanListFindRes obj = (EvaluateTeach.EtPersonOwnEvalPlanListFindRes) (msg.obj);
                    for (int i = 0; i < obj.getOwnEvalPlanCount(); i++) {
                        EvaluateTeach.OwnEvalPlan ownEvalPlan = obj.getOwnEvalPlan(i);
                        OwnEvaluateBean ownEvaluateBean = new OwnEvaluateBean(ownEvalPlan);
                        ownEvaluateBeans.add(ownEvaluateBean);
                        // Every entry goes into the full list. It goes into the filtered copy only
                        // when no filter is set or its title matches. For example, with
                        // courseType2 = 2 and courseData2 "X", a title "X" goes into both lists
                        // and a title "Y" only into the full list.
                        if (courseType2 != 2 || ownEvaluateBean.getTitle().equals(courseData2)) {
                            ownEvaluateBeans2.add(ownEvaluateBean);
                        }
                    }
                    // Whichever list adapter2 was built on, that list has just grown, so a redraw
                    // is enough.
                    if (adapter2 != null) {
                        adapter2.notifyDataSetChanged();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @OnClick({R.id.img_back, R.id.list, R.id.me, R.id.jihua})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.list:
                // The header follows the list tab's own filter state, and the two tab backgrounds
                // swap to show list as selected.
                curr = 1;
                if (courseType == 1) {
                    jihuaText.setText(getString(R.string.jihua));
                    jihuaText.setTextColor(Color.parseColor("#444444"));
                    jihuaArrow.setImageResource(R.drawable.s_down);
                } else {
                    jihuaText.setText(courseData);
                    jihuaText.setTextColor(Color.parseColor("#00A2FF"));
                    jihuaArrow.setImageResource(R.drawable.s_up_blue);
                }
                listTab.setBackgroundResource(R.drawable.s_course_btn_left_c);
                listTab.setTextColor(Color.parseColor("#FFFFFF"));
                meTab.setBackgroundResource(R.drawable.s_course_btn_right_n);
                meTab.setTextColor(Color.parseColor("#00A2FF"));

                evaluateList.setVisibility(View.VISIBLE);
                ownEvaluateList.setVisibility(View.GONE);
                break;
            case R.id.me:
                // The header follows the me tab's own filter state, held separately from the list
                // tab's.
                curr = 2;
                if (courseType2 == 1) {
                    jihuaText.setText(getString(R.string.jihua));
                    jihuaText.setTextColor(Color.parseColor("#444444"));
                    jihuaArrow.setImageResource(R.drawable.s_down);
                } else {
                    jihuaText.setText(courseData2);
                    jihuaText.setTextColor(Color.parseColor("#00A2FF"));
                    jihuaArrow.setImageResource(R.drawable.s_up_blue);
                }

                listTab.setBackgroundResource(R.drawable.s_course_btn_left_n);
                listTab.setTextColor(Color.parseColor("#00A2FF"));
                meTab.setBackgroundResource(R.drawable.s_course_btn_right_c);
                meTab.setTextColor(Color.parseColor("#FFFFFF"));

                evaluateList.setVisibility(View.GONE);
                ownEvaluateList.setVisibility(View.VISIBLE);
                break;
            case R.id.jihua:
                // Opens the popup for the tab that is currently visible, as recorded in curr.
                if (curr == 1) {
                    showCoursePop(view);
                } else {
                    showCoursePop2(view);
                }
                break;
        }
    }
}
