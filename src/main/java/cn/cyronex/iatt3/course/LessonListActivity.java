/*
 * Lists per-lesson statistics for Course.current and opens LessonCountActivity for a tapped
 * lesson. onCreate injects the views, creates the empty lessons list and calls getLessonsStatis.
 * Its HTTP callback fills that list on the UI thread, sorts it by the locally stored lesson
 * sequence and only then attaches the adapter. A tap maps the row back to a local Lesson, stores
 * it in Lesson.current and starts the next screen. Without a numeric course ID no request is made
 * and the list stays empty.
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
import cn.cyronex.iatt3.bean.Lesson;
import cn.cyronex.iatt3.course.adapter.LessonListAdapter;
import cn.cyronex.iatt3.course.bean.LessonStatis;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.previewlibrary.ZoomMediaLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class LessonListActivity extends BaseActivity {
    /**
     * These fields are package-private so the injector in this package can assign them. They stay
     * null until ButterKnife.inject runs in onCreate.
     */
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.lesson_listview)
    ListView lessonListview;

    private IatApplication iApp;
    /**
     * This activity owns the list and shares it with the adapter, which receives this same list
     * instance.
     */
    private List<LessonStatis> lessons;
    private LessonListAdapter adapter;

    private void getLessonsStatis() {
        TeacherProto.TGetLessonListStatisReq.Builder builder = TeacherProto.TGetLessonListStatisReq.newBuilder();
        long courseId;
        try {
            // A course ID that is not a number, or a null Course.current, ends the method here
            // with no request and no toast, so the list view never gets an adapter.
            courseId = Long.parseLong(Course.current.getCourseId());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        builder.setCourseId(courseId);
        TeacherProto.TGetLessonListStatisReq req = builder.build();
        // The request bytes go with the code 801061 through Utils.centerToBytes, and MyHttpUtils
        // is given TGetLessonListStatisRes as the class for the reply.
        HashMap<String, Object> dataMap = Utils.centerToBytes(801061, req.toByteArray());
        MyHttpUtils.getInstance().request(iApp, dataMap, TeacherProto.TGetLessonListStatisRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetLessonListStatisRes>() {
            @Override
            public void onSuccess(final TeacherProto.TGetLessonListStatisRes res) {
                // Filling lessons, sorting and setting the adapter are posted to the UI thread,
                // because the list view may only be changed there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Appends without clearing. getLessonsStatis is only called from onCreate
                        // on a freshly created list, so entries do not pile up.
                        for (int i = 0; i < res.getLessonsCount(); i++) {
                            TeacherProto.TLessonStatisPb lesson = res.getLessons(i);
                            LessonStatis item = new LessonStatis(lesson);
                            lessons.add(item);
                        }
                        // Sorts ascending by the stored lesson's seqNum, so 3, 1, 2 becomes 1, 2,
                        // 3. Equal values keep their response order because Collections.sort is
                        // stable. Each comparison looks up both lessons again through the database
                        // manager. Lessons missing from the local store sort last.
                        Collections.sort(lessons, new Comparator<LessonStatis>() {
                            @Override
                            public int compare(LessonStatis lessonStatis, LessonStatis t1) {
                                Lesson cLesson = Course.current.getLesson(""+lessonStatis.getLessonId(),iApp.getEachDBManager());
                                Lesson tLesson = Course.current.getLesson(""+t1.getLessonId(),iApp.getEachDBManager());
                                if (cLesson == null || tLesson == null)
                                    return (cLesson == null ? 1 : 0) - (tLesson == null ? 1 : 0);
                                if (cLesson.getSeqNum() == tLesson.getSeqNum())
                                    return 0;
                                if (cLesson.getSeqNum() > tLesson.getSeqNum())
                                    return 1;
                                else
                                    return -1;
                            }
                        });
                        // The adapter is created only after a successful response, so before that,
                        // and after a failure, the list view has no adapter and no item clicks can
                        // occur.
                        adapter = new LessonListAdapter(LessonListActivity.this, lessons, R.layout.lesson_statis_item, iApp);
                        lessonListview.setAdapter(adapter);
                    }
                });

            }

            @Override
            public void onFailed(int code) {
                // A failure only shows a toast, and nothing retries the request.
                ToastUtils.showShortToast(getString(R.string.data_get_fail));

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.lesson_list_activity);
        // Injection must follow setContentView, because the lookups search the layout that was
        // just set.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        // iApp and lessons must be set before getLessonsStatis, because the request uses iApp and
        // the callback appends to lessons.
        iApp = (IatApplication) getApplicationContext();
        lessons = new ArrayList<>();
        getLessonsStatis();

        lessonListview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's item, so position follows the sorted
                // order. Lesson.current is overwritten even when the lookup fails, which leaves it
                // null and opens nothing.
                ListView listView = (ListView) parent;
                LessonStatis lessonStatis = (LessonStatis) listView.getItemAtPosition(position);
                //更改当前课时
                Lesson.current = Course.current.getLesson(""+lessonStatis.getLessonId(),iApp.getEachDBManager());
                //打开课时详情列表
                if (Lesson.current!=null) {
                    Intent it = new Intent(LessonListActivity.this, LessonCountActivity.class);
                    startActivity(it);
                }
            }
        });
    }

    /**
     * Bound to img_back through the injector's listener, and closes this screen.
     */
    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
