/*
 * Shows the students of the current lesson as either sign-in records or scores, depending on the
 * "type" extra, and lets the user reorder the list by the sign/score column or by member account.
 * onCreate picks the mode and requests the matching statistics through MyHttpUtils. The success
 * callback passes the response to initView or initScoreView on the UI thread, and those methods
 * merge rows into the shared stus list. Both adapters read that one list, so onViewClicked sorts
 * stus in place and then notifies the adapter of the current mode. Each header keeps its own sort
 * state and changes only its own arrow icon.
 */
package cn.cyronex.iatt3.course;

import android.os.Bundle;
import android.view.View;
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
import cn.cyronex.iatt3.bean.Lesson;
import cn.cyronex.iatt3.course.adapter.LessonScoreStuAdapter;
import cn.cyronex.iatt3.course.adapter.LessonSignStuAdapter;
import cn.cyronex.iatt3.course.bean.LessonSignStu;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 课时成绩，统计列表页
 */

public class LessonScoreListActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.sign_tv)
    TextView signTv; // 签到时间  分数
    @InjectView(R.id.sign_iv)
    ImageView signIv;
    @InjectView(R.id.sign_sort)
    LinearLayout signSort;
    @InjectView(R.id.account_tv)
    TextView accountTv;
    @InjectView(R.id.account_iv)
    ImageView accountIv;
    @InjectView(R.id.account_sort)
    LinearLayout accountSort;
    @InjectView(R.id.stu_listview)
    ListView stuListview;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.empty_view)
    LinearLayout emptyView;
    private IatApplication iApp;

    /**
     * The state starts at 1 and moves to 2 on the first tap. After that it alternates between 3
     * and 2, so once the user has tapped the header it never returns to 1.
     */
    private int timeSortType; // 1-entry 2-asc 3-desc
    private int accountSortType; // 1-entry 2-asc 3-desc


    /**
     * Read once in onCreate and compared with "sign" on every sort and notify, so it must not
     * change while the activity is alive.
     */
    private String type;
    private LessonSignStuAdapter adapter;
    private LessonScoreStuAdapter scoreAdapter;
    /**
     * Created in onCreate before either adapter, and handed to whichever adapter is built. Sorting
     * this list in place is what reorders the rows on screen.
     */
    private List<LessonSignStu> stus;

    /**
     * Requests sign-in statistics for Lesson.current. If the lesson ID cannot be parsed as a long,
     * the method returns before sending anything and the list stays empty.
     */
    private void getLessonStatis() {
        TeacherProto.TGetLessonSignStatisReq.Builder req = TeacherProto.TGetLessonSignStatisReq.newBuilder();
        try {
            req.setLessonId(Long.parseLong(Lesson.current.getLessonId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Wraps the serialized request bytes together with the number 801059 into the parameter
        // map that MyHttpUtils sends. The score request does the same with 801060.
        HashMap<String, Object> params = Utils.centerToBytes(801059, req.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, params, TeacherProto.TGetLessonSignStatisRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetLessonSignStatisRes>() {

            @Override
            public void onFailed(int errorCode) {
                // On failure the user sees only a toast. The list keeps whatever rows it already
                // holds.
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }

            @Override
            public void onSuccess(final TeacherProto.TGetLessonSignStatisRes res) {
                // The list and its adapter are changed only inside runOnUiThread, because Android
                // requires view updates to happen on the UI thread.
                LessonScoreListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initView(res);
                    }
                });
            }
        });
    }

    private void getLessonScoreStatis() {
        TeacherProto.TGetLessonScoreStatisReq.Builder req = TeacherProto.TGetLessonScoreStatisReq.newBuilder();
        try {
            req.setLessonId(Long.parseLong(Lesson.current.getLessonId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        HashMap<String, Object> params = Utils.centerToBytes(801060, req.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, params, TeacherProto.TGetLessonScoreStatisRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetLessonScoreStatisRes>() {

            @Override
            public void onFailed(int errorCode) {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }

            @Override
            public void onSuccess(final TeacherProto.TGetLessonScoreStatisRes res) {
                LessonScoreListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initScoreView(res);
                    }
                });
            }
        });
    }

    /**
     * Appends each sign record as a LessonSignStu and then refreshes the sign adapter that
     * onCreate already attached.
     */
    private void initView(TeacherProto.TGetLessonSignStatisRes res) {
        for (int i = 0; i < res.getSignsCount(); i++) {
            LessonSignStu stu = new LessonSignStu(res.getSigns(i));
            // contains relies on LessonSignStu's equals, so a record equal to one already in stus
            // is skipped rather than shown twice, for example if the response is handled again.
            if (!stus.contains(stu)) {
                stus.add(stu);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Score mode builds its adapter only here, once data has arrived. Until then scoreAdapter is null,
     * which is why every notify in onViewClicked checks it first. The score count from the
     * response goes to the adapter alongside the rows.
     */
    private void initScoreView(TeacherProto.TGetLessonScoreStatisRes res) {
        // Uses the same equals-based check as initView to skip duplicates before the adapter is
        // created.
        for (int i = 0; i < res.getScoresCount(); i++) {
            LessonSignStu stu = new LessonSignStu(res.getScores(i));
            if (!stus.contains(stu)) {
                stus.add(stu);
            }
        }

        this.scoreAdapter = new LessonScoreStuAdapter(this, stus, R.layout.lesson_score_stu_item, iApp, res.getScoreCnt());

        stuListview.setAdapter(scoreAdapter);
        // With the empty view set, the ListView shows emptyView in place of the rows when the
        // response held no scores. In sign mode no empty view is set.
        stuListview.setEmptyView(emptyView);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.lesson_score_list_activity);
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        // The application object supplies the network context for requests and the database
        // manager that the account sort uses to look up members.
        iApp = (IatApplication) getApplicationContext();
        timeSortType = 1;
        accountSortType = 1;
        // stus must exist before the adapter below is built on it, and before either response
        // callback can add rows.
        stus = new ArrayList<LessonSignStu>();

        // The launching intent must carry the "type" extra. "sign" opens sign mode with its
        // adapter attached at once. Any other value opens score mode, whose adapter is created in
        // initScoreView.
        type = getIntent().getStringExtra("type");
        if (type.equals("sign")) {
            // 签到
            adapter = new LessonSignStuAdapter(this, stus, R.layout.lesson_sign_stu_item, iApp);
            stuListview.setAdapter(adapter);
            getLessonStatis();
            signTv.setText(getString(R.string.sign_time));

            title.setText(getString(R.string.sign));
        } else {
            // 成绩
            signTv.setText(getString(R.string.score_per));
            // The request is sent before the title is set. The response is handled later on the UI
            // thread, so this order does not affect the result.
            getLessonScoreStatis();
            title.setText(getString(R.string.achievement));
        }
    }

    @OnClick({R.id.img_back, R.id.sign_sort, R.id.account_sort})
    public void onViewClicked(View view) {
        // Sorting by either header reorders stus but leaves the other header's state and icon
        // unchanged, so both arrows can show a direction at the same time.
        switch (view.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            case R.id.sign_sort:
                // The first tap sorts ascending, a second tap sorts descending, and a third sorts
                // ascending again. In sign mode the key is getOnceSign and in score mode it is
                // getGotScore. For example, scores 80, 60, 90 become 60, 80, 90 after the first
                // tap.
                if (timeSortType == 1) {
                    Collections.sort(stus, new Comparator<LessonSignStu>() {
                        @Override
                        public int compare(LessonSignStu lhs, LessonSignStu rhs) {
                            if (type.equals("sign")) {
                                if (lhs.getOnceSign() == rhs.getOnceSign()) {
                                    // Equal keys return 0. Collections.sort is stable, so students
                                    // with the same value keep their previous relative order, such
                                    // as the order from an earlier account sort.
                                    return 0;
                                } else if (lhs.getOnceSign() > rhs.getOnceSign()) {
                                    return 1;
                                } else {
                                    return -1;
                                }
                            } else {
                                if (lhs.getGotScore() == rhs.getGotScore()) {
                                    return 0;
                                } else if (lhs.getGotScore() > rhs.getGotScore()) {
                                    return 1;
                                } else {
                                    return -1;
                                }
                            }
                        }
                    });
                    timeSortType = 2;
                    signIv.setImageResource(R.drawable.sort_asc);
                    // In score mode before the response arrives, scoreAdapter is still null. The
                    // empty stus is sorted and the state and icon still advance, but there is
                    // nothing to notify.
                    if (type.equals("sign")) {
                        adapter.notifyDataSetChanged();
                    } else if (scoreAdapter != null) {
                        scoreAdapter.notifyDataSetChanged();
                    }
                } else if (timeSortType == 2) {
                    // This comparator is the ascending one with the 1 and -1 returns swapped,
                    // which gives descending order. For example, 60, 80, 90 becomes 90, 80, 60.
                    Collections.sort(stus, new Comparator<LessonSignStu>() {
                        @Override
                        public int compare(LessonSignStu lhs, LessonSignStu rhs) {
                            if (type.equals("sign")) {
                                if (lhs.getOnceSign() == rhs.getOnceSign()) {
                                    return 0;
                                } else if (lhs.getOnceSign() > rhs.getOnceSign()) {
                                    return -1;
                                } else {
                                    return 1;
                                }
                            } else {
                                if (lhs.getGotScore() == rhs.getGotScore()) {
                                    return 0;
                                } else if (lhs.getGotScore() > rhs.getGotScore()) {
                                    return -1;
                                } else {
                                    return 1;
                                }
                            }
                        }
                    });
                    timeSortType = 3;
                    signIv.setImageResource(R.drawable.sort_desc);

                    if (type.equals("sign")) {
                        adapter.notifyDataSetChanged();
                    } else if (scoreAdapter != null) {
                        scoreAdapter.notifyDataSetChanged();
                    }
                } else if (timeSortType == 3) {
                    // This is the same comparison as in state 1. State 3 goes back to ascending
                    // and sets the state to 2, so the next tap sorts descending again.
                    Collections.sort(stus, new Comparator<LessonSignStu>() {
                        @Override
                        public int compare(LessonSignStu lhs, LessonSignStu rhs) {
                            if (type.equals("sign")) {
                                if (lhs.getOnceSign() == rhs.getOnceSign()) {
                                    return 0;
                                } else if (lhs.getOnceSign() > rhs.getOnceSign()) {
                                    return 1;
                                } else {
                                    return -1;
                                }
                            } else {
                                if (lhs.getGotScore() == rhs.getGotScore()) {
                                    return 0;
                                } else if (lhs.getGotScore() > rhs.getGotScore()) {
                                    return 1;
                                } else {
                                    return -1;
                                }
                            }
                        }
                    });
                    timeSortType = 2;
                    signIv.setImageResource(R.drawable.sort_asc);

                    if (type.equals("sign")) {
                        adapter.notifyDataSetChanged();
                    } else if (scoreAdapter != null) {
                        scoreAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // Account order looks up each member's account on every comparison. Entries whose
            // member is missing sort after the others.
            case R.id.account_sort:
                // Sorts by member account through the same 1 → 2 → 3 → 2 state cycle as the
                // sign/score header.
                if (accountSortType == 1) {
                    Collections.sort(stus, new Comparator<LessonSignStu>() {
                        @Override
                        public int compare(LessonSignStu lhs, LessonSignStu rhs) {
                            // getMember is called for both sides on every comparison, so sorting n
                            // rows makes on the order of n log n lookups through iApp's database
                            // manager.
                            Member l = Course.current.getMember(lhs.getMemberId(), iApp.getEachDBManager());
                            Member r = Course.current.getMember(rhs.getMemberId(), iApp.getEachDBManager());
                            if (l == null || r == null) {
                                // If only lhs lacks a member, this returns 1 - 0 = 1, which puts
                                // lhs after rhs. If only rhs lacks one, it returns 0 - 1 = -1. If
                                // both lack one, it returns 0 and their order is kept.
                                return (l == null ? 1 : 0) - (r == null ? 1 : 0);
                            } else {
                                return l.getAccount().compareTo(r.getAccount());
                            }
                        }
                    });
                    accountSortType = 2;
                    accountIv.setImageResource(R.drawable.sort_asc);
                    if (type.equals("sign")) {
                        adapter.notifyDataSetChanged();
                    } else if (scoreAdapter != null) {
                        scoreAdapter.notifyDataSetChanged();
                    }
                } else if (accountSortType == 2) {
                    Collections.sort(stus, new Comparator<LessonSignStu>() {
                        @Override
                        public int compare(LessonSignStu lhs, LessonSignStu rhs) {
                            Member l = Course.current.getMember(lhs.getMemberId(), iApp.getEachDBManager());
                            Member r = Course.current.getMember(rhs.getMemberId(), iApp.getEachDBManager());
                            if (l == null || r == null) {
                                return (l == null ? 1 : 0) - (r == null ? 1 : 0);
                            } else {
                                // The accounts are compared with r before l, which gives
                                // descending order. The null branch above is not reversed, so
                                // entries without a member still sort last.
                                return r.getAccount().compareTo(l.getAccount());
                            }
                        }
                    });
                    accountSortType = 3;
                    accountIv.setImageResource(R.drawable.sort_desc);

                    if (type.equals("sign")) {
                        adapter.notifyDataSetChanged();
                    } else if (scoreAdapter != null) {
                        scoreAdapter.notifyDataSetChanged();
                    }
                } else if (accountSortType == 3) {
                    Collections.sort(stus, new Comparator<LessonSignStu>() {
                        @Override
                        public int compare(LessonSignStu lhs, LessonSignStu rhs) {
                            Member l = Course.current.getMember(lhs.getMemberId(), iApp.getEachDBManager());
                            Member r = Course.current.getMember(rhs.getMemberId(), iApp.getEachDBManager());
                            if (l == null || r == null) {
                                return (l == null ? 1 : 0) - (r == null ? 1 : 0);
                            } else {
                                return l.getAccount().compareTo(r.getAccount());
                            }
                        }
                    });
                    // Returns to ascending order with the same comparator as state 1, so the next
                    // tap on this header sorts descending again.
                    accountSortType = 2;
                    accountIv.setImageResource(R.drawable.sort_asc);

                    if (type.equals("sign")) {
                        adapter.notifyDataSetChanged();
                    } else if (scoreAdapter != null) {
                        scoreAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
}
