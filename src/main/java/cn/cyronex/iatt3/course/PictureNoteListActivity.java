/*
 * Lists the screenshots of the current course grouped by lesson, and lets the user delete a
 * selection across all lessons. initData keeps only lessons that have at least one screenshot. It
 * clears and refills the same lessons list object rather than replacing it, and notifies the
 * adapter once the adapter exists. The public static showSelect flag marks selection mode and is
 * shared by every instance. PicListAdapter reports selections through a listener that shows the
 * delete button while in selection mode.
 */
package cn.cyronex.iatt3.course;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataResource;
import cn.cyronex.iatt3.bean.Lesson;
import cn.cyronex.iatt3.course.adapter.PicListAdapter;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.previewlibrary.ZoomMediaLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureNoteListActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.input_name)
    TextView inputName;
    @InjectView(R.id.pic_list)
    ExpandableListView picList;
    @InjectView(R.id.delete_pic)
    TextView deletePic;
    public static boolean showSelect;
    private List<Lesson> lessons;
    private PicListAdapter adapter;
    private IatApplication iApp;
    private String lessonPath;

    /**
     * Rebuilds lessons from Course.current's lessons, fetched with true as the second argument,
     * and keeps those whose screenshot list is not empty. For example, lessons with 3, 0 and 2
     * screenshots leave two entries. The first call, from onCreate, runs before the adapter
     * exists, so it only fills the list.
     */
    private void initData() {
        if (lessons == null) {
            lessons = new ArrayList<>();
        } else {
            lessons.clear();
        }
        List<Lesson> lessonsTmp = Course.current.getLessons(iApp.getEachDBManager(), true);
        for (int i = 0; i < lessonsTmp.size(); i++) {
            if (lessonsTmp.get(i).getScreenshots(iApp.getEachDBManager()).size() > 0) {
                lessons.add(lessonsTmp.get(i));
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds a confirmation dialog from s_pic_delete_dialog on the activity that AppManager
     * reports as current. The view with id ziliao only dismisses it, and the one with id close
     * deletes.
     */
    private void showDeleteDialog() {
        final Dialog dialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        View view = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(
                R.layout.s_pic_delete_dialog, null);

        TextView hintTxt = (TextView) view.findViewById(R.id.ziliao);
        TextView zongjieTxt = (TextView) view.findViewById(R.id.close);
        hintTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        zongjieTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {


                // Walks every listed lesson, fetches its screenshots again and deletes each
                // selected one's file (if present) and its record. After a deletion j is stepped
                // back so the same position is checked again.
                for (int i = 0; i < lessons.size(); i++) {
                    List<DataResource> dataResources = lessons.get(i).getScreenshots(iApp.getEachDBManager());
                    for (int j = 0; j < dataResources.size(); j++) {
                        if (dataResources.get(j).isSelected()) {
                            // Every file is looked up in the single lessonPath folder, built from
                            // Lesson.current's course id, whatever lesson the screenshot belongs
                            // to.
                            File f = new File(lessonPath + "/" + dataResources.get(j).getDataId() + "." + dataResources.get(j).getData());
                            if (f.exists()) {
                                f.delete();
                            }
                            lessons.get(i).deleteScreenshot(dataResources.get(j), iApp.getEachDBManager());
                            j--;
                        }
                    }
                }
                // After the deletion, selection mode ends and initData rebuilds the list. This
                // drops lessons left with no screenshots and notifies the adapter.
                deletePic.setVisibility(View.GONE);
                showSelect = false;
                initData();
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.gravity = Gravity.CENTER;
        // The width is 250 less than the screen width the application reports, and the height
        // follows the content.
        params.width = iApp.getScreenWidth() - 250;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.picture_note_list_activity);
        ButterKnife.inject(this);
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        getSupportActionBar().hide();
        iApp = (IatApplication) getApplication();
        // Lesson.current and Course.current must both be set before this screen starts.
        lessonPath = iApp.getUserDataPath() + "/" + Lesson.current.getCourseId() + "/actFile";
        initData();
        // The adapter is created after initData, so lessons is never null here.
        adapter = new PicListAdapter(lessons, this, lessonPath, iApp);
        picList.setAdapter(adapter);
        // Expands the group of the current lesson, matched by lesson id. If that lesson has no
        // screenshots it is not listed, and nothing is expanded.
        for (int i = 0; i < lessons.size(); i++) {
            if (lessons.get(i).getLessonId().equals(Lesson.current.getLessonId())) {
                picList.expandGroup(i);
                break;
            }
        }
        // Every selection the adapter reports calls refreshDeleteBtn.
        adapter.setSelectListener(new PicListAdapter.SelectListener() {
            @Override
            public void onSelect() {
                refreshDeleteBtn();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press during selection clears the selected flag of every screenshot in
        // every listed lesson and leaves selection mode instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && showSelect) {
            for (int i = 0; i < lessons.size(); i++) {
                List<DataResource> dataResources = lessons.get(i).getScreenshots(iApp.getEachDBManager());
                for (int j = 0; j < dataResources.size(); j++) {
                    dataResources.get(j).setSelected(false);
                }
            }
            showSelect = false;
            deletePic.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * img_back works like the back key, and delete_pic opens the confirmation dialog only when
     * something is selected.
     */
    @OnClick({R.id.img_back, R.id.delete_pic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                if (showSelect) {
                    for (int i = 0; i < lessons.size(); i++) {
                        List<DataResource> dataResources = lessons.get(i).getScreenshots(iApp.getEachDBManager());
                        for (int j = 0; j < dataResources.size(); j++) {
                            dataResources.get(j).setSelected(false);
                        }
                    }
                    showSelect = false;
                    deletePic.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    this.finish();
                }
                break;
            case R.id.delete_pic:
                // The inner break ends only the scan of one lesson and the outer loop keeps going,
                // which cannot change isClick once it is true. With nothing selected, a short
                // toast asks the user to choose data.
                boolean isClick = false;
                for (int i = 0; i < lessons.size(); i++) {
                    List<DataResource> dataResources = lessons.get(i).getScreenshots(iApp.getEachDBManager());
                    for (int j = 0; j < dataResources.size(); j++) {
                        if (dataResources.get(j).isSelected()) {
                            isClick = true;
                            break;
                        }
                    }
                }
                if (isClick) {
                    showDeleteDialog();
                } else {
                    ToastUtils.showShortToast(getString(R.string.choose_del_data));
                }
                break;
        }
    }

    /**
     * This method only ever shows the button; the paths that end selection mode hide it. While
     * showSelect is false it does nothing.
     */
    public void refreshDeleteBtn() {
        if (showSelect) {
            deletePic.setVisibility(View.VISIBLE);
        }
    }
}
