/*
 * Shows per-chapter statistics for the current course and opens ChapterCountActivity for the
 * chapter the user taps. On creation it binds views, then sends one request built from
 * Course.current's course id. The response's chapter list becomes the list adapter on the UI
 * thread. A tapped chapter is handed on through the static chapterListPb field, not through the
 * intent.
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
import cn.cyronex.iatt3.course.adapter.ChapterListAdapter;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.previewlibrary.ZoomMediaLoader;

import java.util.HashMap;

public class ChapterListActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.chapter_listview)
    ListView chapterListView;
    private IatApplication iApp;
    private ChapterListAdapter adapter;

    /**
     * Holds the last chapter tapped; it is overwritten on each tap and stays set after this screen
     * closes.
     */
    public static TeacherProto.TChapterListPb chapterListPb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.chapter_list_activity);
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        iApp = (IatApplication) getApplicationContext();

        getChapterStatis();

        chapterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击章节item,获取该章节

                chapterListPb = (TeacherProto.TChapterListPb) parent.getItemAtPosition(position);


                // The intent carries no extras, so the chosen chapter is available only through
                // chapterListPb, set just above.
                Intent intent = new Intent(ChapterListActivity.this, ChapterCountActivity.class);
                startActivity(intent);
            }
        });
    }
    //获取数据
    private void getChapterStatis() {
        TeacherProto.TGetChapterListStatisReq.Builder builder = TeacherProto.TGetChapterListStatisReq.newBuilder();
        // A missing or non-numeric course id makes parseLong throw; the stack trace is printed and
        // no request is sent, so the list stays empty.
        try {
            builder.setCourseId(Long.parseLong(Course.current.getCourseId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Utils.centerToBytes wraps the serialized request with a numeric code into the parameter
        // map that MyHttpUtils sends.
        HashMap<String, Object> param = Utils.centerToBytes(801062, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, param, TeacherProto.TGetChapterListStatisRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetChapterListStatisRes>() {
            @Override
            public void onSuccess(final TeacherProto.TGetChapterListStatisRes rsp) {
                // The adapter is created and attached inside runOnUiThread, so the list view is
                // touched on the main thread whichever thread delivers the callback; each response
                // replaces the previous adapter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter = new ChapterListAdapter(ChapterListActivity.this,rsp.getChaptersList(),R.layout.chapter_statis_item);
                        chapterListView.setAdapter(adapter);

                    }
                });
            }

            @Override
            public void onFailed(int retCode) {
                // On failure only a short toast is shown and the list keeps whatever it had.
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }
        });
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        this.finish();
    }
}
