/*
 * Shows the current course's chapters as a list and opens the plan screen for a chosen leaf
 * chapter. onCreate loads chapters through the application's database manager. It keeps them all
 * for course type 18000 and filters them by status otherwise, then sorts them by getDepath, links
 * each parent and child pair, and hands the list to ChapterAdapter. Tapping a chapter without
 * children passes its id to QuotePlanActivity, while tapping one with children only shows a toast.
 * Back finishes the activity.
 */
package cn.cyronex.iatt3.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.adapter.ChapterAdapter;
import cn.cyronex.iatt3.course.adapter.LessonListAdapter;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.course.bean.LessonStatis;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.previewlibrary.ZoomMediaLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QuoteChapterActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.chapter_listview)
    ListView chapterListview;
    private LessonListAdapter adapter;
    private IatApplication iApp;
    private List<LessonStatis> lessons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.quote_chapter_activity);
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        ZoomMediaLoader.getInstance().init(new TestImageLoader());

        // The application context is cast to IatApplication, so the app must run with that
        // application class.
        iApp=(IatApplication) getApplicationContext();
        List<ChapterBean> temp = new ArrayList<>();
        if (Course.current.getCourseType() == 18000) {
            temp = Course.current.getChapters(iApp.getEachDBManager());
        }else {
            List<ChapterBean> chapters = Course.current.getChapters(iApp.getEachDBManager());
            for (int i = 0; i < chapters.size(); i++) {
                // Course status 1 keeps chapters of status 1 or 2, course status 2 keeps only
                // status 2, and any other course status leaves the list empty; for example chapter
                // statuses [1, 2, 3] give [1, 2] and [2] respectively.
                if (Course.current.getStatus() == 1 && (chapters.get(i).getStatus() == 2 || chapters.get(i).getStatus() == 1)) {
                    temp.add(chapters.get(i));
                }else if (Course.current.getStatus() == 2 && chapters.get(i).getStatus() == 2){
                    temp.add(chapters.get(i));
                }
            }
        }

        final List<ChapterBean> data = temp;
        // Sorting works in place, so for type 18000 the list that getChapters returned is itself
        // reordered.
        Collections.sort(data, new Comparator<ChapterBean>() {
            @Override
            public int compare(ChapterBean o1, ChapterBean o2) {
                return o1.getDepath().compareTo(o2.getDepath());
            }
        });
        // Each pair is checked once, and whichever chapter's pId equals the other's chapterId
        // becomes that one's child. So A with id 5 and B with pId 5 make B a child of A whatever
        // their order after sorting, and the contains check keeps a child from being added twice.
        for (int i = 0; i < data.size(); i++) {
            ChapterBean chapterBean1 = data.get(i);
            for (int j = i + 1; j < data.size(); j++) {
                ChapterBean chapterBean = data.get(j);
                if (chapterBean1.getpId() == chapterBean.getChapterId() && !chapterBean.getChildren().contains(chapterBean1)) {
                    chapterBean.getChildren().add(chapterBean1);
                    chapterBean1.setParent(chapterBean);
                } else if (chapterBean1.getChapterId() == chapterBean.getpId() && !chapterBean1.getChildren().contains(chapterBean)) {
                    chapterBean1.getChildren().add(chapterBean);
                    chapterBean.setParent(chapterBean1);
                }
            }
        }
        final ChapterAdapter adapter = new ChapterAdapter(this, data, R.layout.chapter_item);
        chapterListview.setAdapter(adapter);
        chapterListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChapterBean item = (ChapterBean) ((ListView)parent).getItemAtPosition(position);
                // Only a chapter with an empty children list can be opened; children come only
                // from the linking loop above.
                if (item.getChildren().size()<=0){
                    Intent intent=new Intent(QuoteChapterActivity.this,QuotePlanActivity.class);
                    intent.putExtra("chapterId",item.getChapterId());
                    startActivity(intent);
                }else {
                    ToastUtils.showShortToast(getString(R.string.lower_level_create));
                }
            }
        });
    }


    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }

}
