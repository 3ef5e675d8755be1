/*
 * Shows one row per student from a course statistics response and lets the user sort the rows by
 * tapping two column headers. onCreate takes the response from a static field on another screen
 * and wraps each student entry in a PaperStu. It picks the header texts and the adapter mode from
 * the "type" intent extra: "score", "jindu" or anything else. Taps on the first header sort by
 * member account; taps on the second sort by score, by chapter getDepath or by question count,
 * matching that type. Each sort reorders the list handed to the adapter in place, updates that
 * header's arrow icon and then refreshes the list.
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
import cn.cyronex.iatt3.course.adapter.OnlineStuCountAdapter;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.course.bean.PaperStu;
import cn.cyronex.iatt3.course.fragment.CountFragment;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.previewlibrary.ZoomMediaLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Description 在线测试统计结果, 学生信息列表并进行排序
 */

public class OnlineStuCountListActivity extends BaseActivity {


    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.title)
    TextView titleText;
    @InjectView(R.id.label_tv1)
    TextView labelTv1;
    @InjectView(R.id.label_iv1)
    ImageView labelIv1;
    @InjectView(R.id.sign_sort)
    LinearLayout signSort;
    @InjectView(R.id.label_tv2)
    TextView labelTv2;
    @InjectView(R.id.label_iv2)
    ImageView labelIv2;
    @InjectView(R.id.account_sort)
    LinearLayout accountSort;
    @InjectView(R.id.stu_listview)
    ListView stuListView;


    /**
     * Rows handed to the adapter, filled in response order and later reordered in place by the
     * header taps.
     */
    private List<PaperStu> stus;
    /**
     * Chooses the column texts, the adapter mode and the second header's sort key. It is compared
     * with "score" and "jindu"; any other value falls to the question count branch.
     */
    private String type;
    private TeacherProto.TGetCourseStatisRes res;
    private OnlineStuCountAdapter adapter;
    private IatApplication iApp;
    //标示排序的类型, 1就是无序, 2是升序,3是降序
    private int sortType1,sortType2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.online_stu_count_list_activity);
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        iApp = (IatApplication) getApplicationContext();
        // Both columns start unsorted (1), so the first tap on either header sorts ascending.
        sortType1 = 1;
        sortType2 = 1;
        stus = new ArrayList<>();
        type = getIntent().getStringExtra("type");
        // The statistics response is read from static fields set elsewhere. The one on
        // CourseCountActivity2 takes priority when both are set. With neither set, the screen
        // closes.
        if(CourseCountActivity2.res != null){
            this.res = CourseCountActivity2.res;
        }else if(CountFragment.res != null){
            this.res = CountFragment.res;
        }else{
            finish();
            // finish() only schedules closing, so this return is needed; without it res would be
            // null at getStusList below.
            return;
        }
        List<TeacherProto.TStuPaperCountPb> stusList = res.getStusList();
        // Wraps entries one to one in response order; an empty response leaves an empty list and
        // an empty ListView.
        for (int i = 0; i < stusList.size(); i++) {
            PaperStu stu = new PaperStu(stusList.get(i));
            stus.add(stu);
        }
        // Only the second header text changes with the type; the first header keeps the text from
        // its layout. Mode 0, 1 or 2 goes to the adapter alongside the shared item layout and the
        // response's score count.
        if(type.equals("score")){
            labelTv2.setText(getString(R.string.score_per));
            titleText.setText(getString(R.string.score_detail));
            adapter = new OnlineStuCountAdapter(this, stus, R.layout.stu_score_item, iApp,0, res.getScoreCnt());
        }else if(type.equals("jindu")){
            labelTv2.setText(getString(R.string.chapter));
            titleText.setText(getString(R.string.jindu_tongji));
            adapter = new OnlineStuCountAdapter(this, stus, R.layout.stu_score_item, iApp,1, res.getScoreCnt());
        }else{
            titleText.setText(getString(R.string.ques_tongji));
            labelTv2.setText(getString(R.string.ques_cnt));
            adapter = new OnlineStuCountAdapter(this, stus, R.layout.stu_score_item, iApp,2, res.getScoreCnt());
        }
        stuListView.setAdapter(adapter);
    }

    @OnClick({R.id.img_back, R.id.sign_sort, R.id.account_sort})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.sign_sort:
                if(sortType1 == 1 || sortType1 == 3){
                    //需要进行升序
                    Collections.sort(stus, new Comparator<PaperStu>() {
                        @Override
                        public int compare(PaperStu o1, PaperStu o2) {
                            // Both members are looked up again on every comparison, so one sort
                            // does a lookup per compared pair rather than one per student.
                            Member member1 = Course.current.getMember(o1.getMemberId(), iApp.getEachDBManager());
                            Member member2 = Course.current.getMember(o2.getMemberId(), iApp.getEachDBManager());
                            // A missing member or an empty account compares as an empty account.
                            String account1 = (member1!=null && Utils.isNoEmpty(member1.getAccount())) ? member1.getAccount() : "";
                            String account2 = (member2!=null && Utils.isNoEmpty(member2.getAccount())) ? member2.getAccount() : "";
                            // String.compareTo orders by character code, so for example "A12"
                            // sorts before "a01", and empty accounts come first.
                            return account1.compareTo(account2);
                        }
                    });
                    sortType1 = 2;
                    labelIv1.setImageResource(R.drawable.sort_asc);
                }else if(sortType1 == 2){
                    //需进行降序
                    Collections.sort(stus, new Comparator<PaperStu>() {
                        @Override
                        public int compare(PaperStu o1, PaperStu o2) {
                            Member member1 = Course.current.getMember(o1.getMemberId(), iApp.getEachDBManager());
                            Member member2 = Course.current.getMember(o2.getMemberId(), iApp.getEachDBManager());
                            String account1 = (member1!=null && Utils.isNoEmpty(member1.getAccount())) ? member1.getAccount() : "";
                            String account2 = (member2!=null && Utils.isNoEmpty(member2.getAccount())) ? member2.getAccount() : "";
                            // The arguments are swapped to reverse the order, so empty accounts
                            // now come last.
                            return account2.compareTo(account1);
                        }
                    });
                    sortType1 = 3;
                    labelIv1.setImageResource(R.drawable.sort_desc);
                }else {
                    // Reached only if sortType1 holds a value other than 1, 2 or 3; it returns
                    // without refreshing the list.
                    return;
                }
                break;
            case R.id.account_sort:
                if(sortType2 == 1 || sortType2 == 3){
                    //需要进行升序
                    if(type.equals("score")){//按照成绩的排序
                        Collections.sort(stus, new Comparator<PaperStu>() {
                            @Override
                            public int compare(PaperStu o1, PaperStu o2) {
                                // Returns -1, 0 or 1 from direct comparisons; for example, scores
                                // 80 and 95 give -1, placing 80 first.
                                return (o1.getScore() == o2.getScore() ? 0 : (o1.getScore() > o2.getScore()? 1:-1));
                            }
                        });
                    }else if(type.equals("jindu")){
                        Collections.sort(stus, new Comparator<PaperStu>() {
                            @Override
                            public int compare(PaperStu o1, PaperStu o2) {
                                ChapterBean chapter1 = Course.current.getChapter(o1.getCurrChapterId(), iApp.getEachDBManager());
                                ChapterBean chapter2 = Course.current.getChapter(o2.getCurrChapterId(), iApp.getEachDBManager());
                                // A chapter that cannot be found sorts before any found chapter.
                                if(chapter1 == null || chapter2 == null){
                                    return chapter1 == chapter2 ? 0 : (chapter1 == null ? -1 : 1);
                                }else{
                                    // Found chapters are ordered by the natural order of their
                                    // getDepath values.
                                    return chapter1.getDepath().compareTo(chapter2.getDepath());
                                }

                            }
                        });
                    }else{
                        Collections.sort(stus, new Comparator<PaperStu>() {
                            @Override
                            public int compare(PaperStu o1, PaperStu o2) {
                                // Uses the same three-way comparison on question count: counts 3
                                // and 7 give -1, so 3 comes first.
                                return (o1.getQuestionCnt() == o2.getQuestionCnt() ? 0 : (o1.getQuestionCnt() > o2.getQuestionCnt() ? 1:-1));
                            }
                        });
                    }

                    sortType2 = 2;
                    labelIv2.setImageResource(R.drawable.sort_asc);
                }else if(sortType2 == 2){
                    //需进行降序
                    if(type.equals("score")){//按照成绩的排序
                        Collections.sort(stus, new Comparator<PaperStu>() {
                            @Override
                            public int compare(PaperStu o1, PaperStu o2) {
                                // The signs are flipped from the ascending comparator: scores 80
                                // and 95 now give 1, placing 95 first.
                                return (o1.getScore() == o2.getScore() ? 0:(o1.getScore() > o2.getScore() ? -1:1));
                            }
                        });
                    }else if(type.equals("jindu")){
                        Collections.sort(stus, new Comparator<PaperStu>() {
                            @Override
                            public int compare(PaperStu o1, PaperStu o2) {
                                ChapterBean chapter1 = Course.current.getChapter(o1.getCurrChapterId(), iApp.getEachDBManager());
                                ChapterBean chapter2 = Course.current.getChapter(o2.getCurrChapterId(), iApp.getEachDBManager());
                                if(chapter1 == null || chapter2 == null){
                                    // This mirrors the ascending rule, so chapters that cannot be
                                    // found now sort after all found chapters.
                                    return chapter1 == chapter2 ? 0 : (chapter1 == null ? 1 : -1);
                                }else{
                                    // The operands are swapped so that larger getDepath values
                                    // come first.
                                    return chapter2.getDepath().compareTo(chapter1.getDepath());
                                }

                            }
                        });
                    }else{
                        Collections.sort(stus, new Comparator<PaperStu>() {
                            @Override
                            public int compare(PaperStu o1, PaperStu o2) {
                                // Flipped signs put the larger question count first; for example,
                                // counts 3 and 7 give 1.
                                return (o1.getQuestionCnt() == o2.getQuestionCnt() ? 0:(o1.getQuestionCnt() > o2.getQuestionCnt() ? -1:1));
                            }
                        });
                    }
                    sortType2 = 3;
                    labelIv2.setImageResource(R.drawable.sort_desc);
                }else {
                    // Values outside 1 to 3 return here without refreshing.
                    return;
                }
                break;
            default:
                // Other ids return before the refresh below, so nothing is redrawn for them.
                return;
        }
        // Runs once after any branch that sorted, so the ListView redraws its rows in the new
        // order.
        adapter.notifyDataSetChanged();
    }
}
