/*
 * Shows the screenshots of the current lesson in a grid, opens them in a full-screen viewer, and
 * lets the user select several and delete them. onCreate loads dataResources from Lesson.current
 * through the application's database manager and passes it to the adapter. Every later change
 * edits dataResources and then calls notifyDataSetChanged. The showSelect flag switches between
 * viewing and selecting: a long press turns it on, while the back key, the back button or a
 * finished delete turn it off. Screenshot files are found by joining lessonPath with each item's
 * data id and its data as the extension.
 */
package cn.cyronex.iatt3.course;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.ImageViewActivity2;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.DataResource;
import cn.cyronex.iatt3.bean.Lesson;
import cn.cyronex.iatt3.course.adapter.PicNoteListAdapter;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.previewlibrary.ZoomMediaLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureNoteActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.input_name)
    TextView inputName;
    @InjectView(R.id.pic_gridView)
    GridView picGridView;
    @InjectView(R.id.delete_pic)
    TextView deletePic;
    /**
     * Screenshots of Lesson.current; each item's selected flag marks it for deletion while in
     * selection mode.
     */
    private List<DataResource> dataResources;
    private PicNoteListAdapter adapter;
    private IatApplication iApp;
    /**
     * Folder holding the screenshot files, built in onCreate from the user data path, the course
     * id and actFile.
     */
    private String lessonPath;
    /**
     * True while the grid is in selection mode. It starts false, so the adapter is created in
     * viewing mode.
     */
    private boolean showSelect;

    /**
     * Builds a confirmation dialog from s_pic_delete_dialog on the activity that AppManager
     * reports as current. The view with id ziliao only dismisses it, and the one with id close
     * performs the deletion.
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

                // Removes each selected item's file if it exists, then removes its record through
                // Lesson.current. After a deletion the index is stepped back so the same position
                // is checked again. The loop advances only once the entry at that position is not
                // selected.
                for (int i = 0; i < dataResources.size(); i++) {
                    if (dataResources.get(i).isSelected()) {
                        // Example: with lessonPath /u/7/actFile, data id 12 and data png, the path
                        // is /u/7/actFile/12.png.
                        File f = new File(lessonPath + "/" + dataResources.get(i).getDataId() + "." + dataResources.get(i).getData());
                        if (f.exists()) {
                            f.delete();
                        }
                        Lesson.current.deleteScreenshot(dataResources.get(i), iApp.getEachDBManager());
                        i--;
                    }
                }
                // Ending selection mode after the delete hides the delete button and passes false
                // to the adapter before it redraws.
                showSelect = false;
                deletePic.setVisibility(View.GONE);
                adapter.setShowSelect(showSelect);
                adapter.notifyDataSetChanged();
                dialog.dismiss();

            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.gravity = Gravity.CENTER;
        // The width is 300 less than the screen width the application reports, and the height
        // follows the content.
        params.width = iApp.getScreenWidth() - 300;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.picture_note_activity);
        // Injection must come after setContentView, because the views are looked up in the layout
        // set just before.
        ButterKnife.inject(this);
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        getSupportActionBar().hide();
        iApp = (IatApplication) getApplication();
        lessonPath = iApp.getUserDataPath() + "/" + Lesson.current.getCourseId() + "/actFile";
        // Lesson.current must be set before this screen starts, since its course id and
        // screenshots are read here.
        dataResources = Lesson.current.getScreenshots(iApp.getEachDBManager());
        adapter = new PicNoteListAdapter(this, dataResources, showSelect, lessonPath);
        picGridView.setAdapter(adapter);
        picGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // A long press selects the pressed item and enters selection mode. Returning true
                // consumes the event, so a plain item click does not also fire.
                dataResources.get(arg2).setSelected(true);
                showSelect = true;
                deletePic.setVisibility(View.VISIBLE);
                adapter.setShowSelect(showSelect);
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        picGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // In selection mode a tap toggles the item's selected flag; otherwise it opens the
                // viewer.
                if (showSelect) {
                    dataResources.get(arg2).setSelected(!dataResources.get(arg2).isSelected());
                    adapter.notifyDataSetChanged();
                } else {
                    ImageView imageView = (ImageView) arg1.findViewById(R.id.data_img);
                    Intent intent = new Intent(PictureNoteActivity.this, ImageViewActivity2.class);
                    // The viewer gets the paths of all screenshots in list order, plus the tapped
                    // position as index, so the index arg2 points to the tapped item's path.
                    ArrayList<String> filesTmp = new ArrayList<>();
                    for (int i = 0; i < dataResources.size(); i++) {
                        filesTmp.add(lessonPath + "/" + dataResources.get(i).getDataId() + "." + dataResources.get(i).getData());
                    }
                    intent.putExtra("files", filesTmp);
                    intent.putExtra("index", arg2);
                    // The tapped thumbnail becomes the shared element named sharedView for the
                    // transition into the viewer.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(PictureNoteActivity.this,
                            imageView, "sharedView");

                    startActivity(intent, options.toBundle());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press during selection is handled here: it clears every selection
        // and leaves selection mode without closing the screen. Any other key press goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && showSelect) {
            for (int i = 0; i < dataResources.size(); i++) {
                dataResources.get(i).setSelected(false);
            }
            showSelect = false;
            deletePic.setVisibility(View.GONE);
            adapter.setShowSelect(showSelect);
            adapter.notifyDataSetChanged();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The back button works like the back key: while selecting it only leaves selection mode, and
     * otherwise it closes the activity.
     */
    @OnClick({R.id.img_back, R.id.delete_pic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                if (showSelect) {
                    for (int i = 0; i < dataResources.size(); i++) {
                        dataResources.get(i).setSelected(false);
                    }
                    showSelect = false;
                    deletePic.setVisibility(View.GONE);
                    adapter.setShowSelect(showSelect);
                    adapter.notifyDataSetChanged();
                } else {
                    this.finish();
                }
                break;
            case R.id.delete_pic:
                // The dialog opens only if at least one item is selected. With none selected, or
                // an empty list, a short toast asks the user to choose data.
                boolean isClick = false;
                for (int i = 0; i < dataResources.size(); i++) {
                    if (dataResources.get(i).isSelected()) {
                        isClick = true;
                        break;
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
}
