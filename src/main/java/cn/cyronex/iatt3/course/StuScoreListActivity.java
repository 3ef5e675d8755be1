/*
 * Shows a per-student score list for a paper, a lesson or a course, and lets the user re-sort it
 * by score or by member account. onCreate picks a static result holder based on the "type" extra,
 * wraps each student record in a PaperStu and passes the list to a StuScoreAdapter. It finishes
 * early when the chosen holder is null. onViewClicked sorts that same list in place and calls
 * notifyDataSetChanged, so the adapter must share the list object. Two separate counters track the
 * score and account sort directions and choose each arrow icon.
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
import cn.cyronex.iatt3.course.adapter.StuScoreAdapter;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.course.bean.PaperStu;
import cn.cyronex.iatt3.course.fragment.CountFragment;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.previewlibrary.ZoomMediaLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StuScoreListActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.sort_tv)
    TextView sortTv;
    @InjectView(R.id.all_iv2)
    ImageView allIv2;
    @InjectView(R.id.all_sort)
    LinearLayout allSort;
    @InjectView(R.id.stu_listview)
    ListView stuListview;
    @InjectView(R.id.label_tv1)
    TextView labelTv1;
    @InjectView(R.id.label_iv1)
    ImageView labelIv1;
    @InjectView(R.id.account_sort)
    LinearLayout accountSort;
    private StuScoreAdapter adapter;
    /**
     * The same instance is handed to the adapter. Sorting it in place is what changes the
     * displayed order.
     */
    private List<PaperStu> stus;
    /**
     * Score sort state: 1 before the first click, 2 after an ascending sort, 3 after a descending
     * one. Clicks move it 1→2→3→2→3 and so on.
     */
    private int sortType;
    /**
     * Account sort state, using the same values 1, 2 and 3. It is held as a double but only
     * compared with those whole numbers.
     */
    private double sortType2;
    private IatApplication iApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.stu_score_list_activity);
        // Must run after setContentView so the ids exist in the inflated layout. stuListview is
        // used at the end of this method.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        iApp=( IatApplication) getApplicationContext();
        sortType = 1;
        sortType2 = 1;
        stus = new ArrayList<>();
        // The extra selects the source: "paper", "lesson", or any other value for course counts.
        String type=getIntent().getStringExtra("type");
        if (type.equals("paper")) {
            // Reads the static result held by PaperCountActivity. If it has not arrived, the
            // screen closes at once.
            if (PaperCountActivity.res == null) {
                finish();
                return;
            }
            List<TeacherProto.TStuPaperCountPb> tStuPaperCountPbs = PaperCountActivity.res.getStusList();
            for (int i = 0; i < tStuPaperCountPbs.size(); i++) {
                PaperStu ps = new PaperStu(tStuPaperCountPbs.get(i));
                stus.add(ps);
            }
        }else if (type.equals("lesson")){
            // Same as the paper branch, but reads LessonCountActivity.res.
            if (LessonCountActivity.res == null) {
                finish();
                return;
            }
            List<TeacherProto.TStuPaperCountPb> tStuPaperCountPbs = LessonCountActivity.res.getStusList();
            for (int i = 0; i < tStuPaperCountPbs.size(); i++) {
                PaperStu ps = new PaperStu(tStuPaperCountPbs.get(i));
                stus.add(ps);
            }
        } else {
            // CourseCountActivity.res takes precedence. CountFragment.res is read only when the
            // former is null; if both are null, the screen closes at once.
            if (CourseCountActivity.res!=null){
                List<TeacherProto.TStuPaperCountPb> tStuPaperCountPbs=CourseCountActivity.res.getStusList();
                for (int i = 0; i < tStuPaperCountPbs.size(); i++) {
                    PaperStu ps = new PaperStu(tStuPaperCountPbs.get(i));
                    stus.add(ps);
                }
            }else if (CountFragment.res!=null){
                List<TeacherProto.TStuPaperCountPb> tStuPaperCountPbs=CountFragment.res.getStusList();
                for (int i = 0; i < tStuPaperCountPbs.size(); i++) {
                    PaperStu ps = new PaperStu(tStuPaperCountPbs.get(i));
                    stus.add(ps);
                }
            }else {
                finish();
                return;
            }

        }
        // Built only after stus is filled. R.layout.stu_score_item is the row layout the adapter
        // inflates.
        adapter = new StuScoreAdapter(this, stus, R.layout.stu_score_item,iApp);
        stuListview.setAdapter(adapter);
    }


    @OnClick({R.id.img_back,R.id.all_sort, R.id.account_sort})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.all_sort:
                // The first click sorts ascending by score. The comparator returns 1 when t1
                // scores higher, so a 60 lands before an 85.
                if (sortType == 1) {
                    Collections.sort(stus, new Comparator<PaperStu>() {
                        @Override
                        public int compare(PaperStu t1, PaperStu t2) {
                            return t1.getScore() == (t2.getScore()) ? 0 : (t1.getScore() > (t2.getScore()) ? 1 : -1);
                        }
                    });
                    sortType = 2;
                    allIv2.setImageResource(R.drawable.sort_asc);
                } else if (sortType == 2) {
                    Collections.sort(stus, new Comparator<PaperStu>() {
                        @Override
                        public int compare(PaperStu t1, PaperStu t2) {
                            return t1.getScore() == (t2.getScore()) ? 0 : (t1.getScore() > (t2.getScore()) ? -1 : 1);
                        }
                    });
                    sortType = 3;
                    allIv2.setImageResource(R.drawable.sort_desc);
                } else if (sortType == 3) {
                    Collections.sort(stus, new Comparator<PaperStu>() {
                        @Override
                        public int compare(PaperStu t1, PaperStu t2) {
                            return t1.getScore() == (t2.getScore()) ? 0 : (t1.getScore() > (t2.getScore()) ? 1 : -1);
                        }
                    });
                    sortType = 2;
                    allIv2.setImageResource(R.drawable.sort_asc);
                }
                // Collections.sort has reordered stus in place. This refresh makes the ListView
                // redraw rows in the new order.
                adapter.notifyDataSetChanged();
                break;
            case R.id.account_sort:
                // States 1 and 3 both lead to an ascending account sort and state 2 to a
                // descending one, so the account header toggles from the first click on.
                if (sortType2 == 1 || sortType2 == 3) {
                    Collections.sort(stus, new Comparator<PaperStu>() {
                        @Override
                        public int compare(PaperStu t1, PaperStu t2) {
                            // Each comparison looks up both members through Course.current and the
                            // database manager. A sort therefore repeats these lookups for every
                            // pair the sort compares, not once per student.
                            Member member1 = Course.current.getMember(t1.getMemberId(),iApp.getEachDBManager());
                            Member member2 = Course.current.getMember(t2.getMemberId(),iApp.getEachDBManager());
                            return member1.getAccount().compareTo(member2.getAccount());
                        }
                    });
                    sortType2 = 2;
                    labelIv1.setImageResource(R.drawable.sort_asc);
                } else if (sortType2 == 2) {
                    Collections.sort(stus, new Comparator<PaperStu>() {
                        @Override
                        public int compare(PaperStu t1, PaperStu t2) {
                            Member member1 = Course.current.getMember(t1.getMemberId(),iApp.getEachDBManager());
                            Member member2 = Course.current.getMember(t2.getMemberId(),iApp.getEachDBManager());
                            // The operands are reversed relative to the ascending comparator,
                            // which gives descending account order.
                            return member2.getAccount().compareTo(member1.getAccount());
                        }
                    });
                    sortType2 = 3;
                    labelIv1.setImageResource(R.drawable.sort_desc);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }


}
