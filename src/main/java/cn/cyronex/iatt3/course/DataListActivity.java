/*
 * Shows a course's shared data as a folder tree and lets the user open, add and delete entries.
 * getData fetches the course's items, initData fills the static list (the level on screen) and the
 * stack lists (index 0 is that level), and a tap either descends into a child list or downloads
 * and opens a file, while back_layout pops the stack. The add popup leads to folder, photo and
 * video dialogs that end in addData, which posts the new entry under pId and reports back through
 * MyHandler. A chosen video is first re-encoded by Compressor, and the smaller of the original and
 * the output is uploaded. The static fields are reset in onCreate and shared by the click
 * handlers, network callbacks and dialogs.
 */
package cn.cyronex.iatt3.course;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.ImageViewActivity;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.adapter.DataListAdapter;
import cn.cyronex.iatt3.course.bean.DataItem;
import cn.cyronex.iatt3.course.utils.ImageCompereUtils;
import cn.cyronex.iatt3.own.videoutils.CompressListener;
import cn.cyronex.iatt3.own.videoutils.Compressor;
import cn.cyronex.iatt3.own.videoutils.InitListener;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import com.linchaolong.android.imagepicker.ImagePicker;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import permison.PermissonUtil;
import permison.listener.PermissionListener;

public class DataListActivity extends BaseActivity {
    /**
     * Items of the level on screen. The adapter is built on this list object, so callers change it
     * in place (clear, addAll, add, remove) and then call notifyDataSetChanged instead of
     * assigning a new list.
     */
    public static List<DataItem> list;
    /**
     * Stack of levels. Index 0 is the level on screen and the last element is the root built by
     * initData. Opening a folder pushes at index 0, and back_layout pops only while more than one
     * level remains.
     */
    public static List<List<DataItem>> lists;
    /**
     * Id of the folder on screen, sent as dirId by addData so a new entry lands in it. onCreate
     * sets it to 0, a folder tap sets it to that folder's file id, and back_layout sets it to the
     * parent items' dirId.
     */
    public static long pId;
    /**
     * Created on the UI thread by initData when the first response arrives, and null before that.
     */
    public static DataListAdapter dataAdapter;
    /**
     * Created in onCreate with cropping off. onActivityResult passes every result to it so the
     * gallery callbacks in picDialog can run.
     */
    public static ImagePicker imagePicker;
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.add)
    ImageView add;
    @InjectView(R.id.present_top)
    RelativeLayout presentTop;
    @InjectView(R.id.back_layout)
    LinearLayout backLayout;
    @InjectView(R.id.data_list)
    ListView dataList;
    @InjectView(R.id.empty_view)
    LinearLayout emptyView;
    @InjectView(R.id.lesson_layout)
    LinearLayout lessonLayout;
    /**
     * Set by showPopupwindow. MyHandler dismisses it after a successful add, so it stays open
     * behind the add dialogs until then.
     */
    private PopupWindow popupWindow;
    /**
     * Receives messages 20 and -20 from the addData callbacks.
     */
    private MyHandler handler;
    /**
     * Loading dialog shown while a file downloads. Both outcomes of either downFile close it.
     */
    private Dialog qdialog;
    private Dialog pdialog;
    private Dialog vdialog;
    /**
     * Upload dialog, shown only for video uploads and closed by MyHandler on either outcome.
     */
    private Dialog uldialog;
    /**
     * Dialog shown while Compressor re-encodes a video.
     */
    private Dialog dvdialog;
    private static final int VIDEO1 = 5;
    /**
     * File chosen for upload after compression: the original input or outPath, whichever
     * execCommand picks.
     */
    public static String currentInputVideoPath;
    private Compressor mCompressor;
    /**
     * Shared by the delete, new-folder and name-confirm dialogs. Each one assigns a new Dialog
     * here, so the field refers to the one opened last.
     */
    private Dialog ddialog;
    /**
     * Output path of the current compression, kept in a field so the execCommand callbacks can
     * compare its size with the input's.
     */
    private String outPath;
    private IatApplication iApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 沉浸式状态栏
        FitStateUI.setImmersionStateMode(this);
        // 注入xml
        setContentView(R.layout.data_list_activity);
        // 隐藏系统ActionBar
        getSupportActionBar().hide();
        // 绑定views
        ButterKnife.inject(this);
        // The picker is created before any click can start a gallery pick, because
        // onActivityResult calls it unconditionally.
        imagePicker = new ImagePicker();
        imagePicker.setCropImage(false);
        handler = new MyHandler(this);
        iApp = (IatApplication) getApplication();
        // These fields are static and outlive an activity instance, so each new screen starts with
        // an empty level, an empty stack and the root folder id 0.
        list = new ArrayList<>();
        lists = new ArrayList<>();
        pId = 0;
        // Downloads are cached in diskdata, which downFile writes into and the click handler
        // checks before downloading.
        Utils.makeDir(iApp.getUserDataPath() + "/diskdata");
        // ListView shows emptyView while it has no adapter or its adapter is empty, so it stays
        // visible until initData binds data with at least one item.
        dataList.setEmptyView(emptyView);

        dataList.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> parent, View view, int position, long id) {
                        DataItem item = (DataItem) ((ListView) parent).getItemAtPosition(position);
                        // Entries of type 38100 carry child items and are opened in place without
                        // leaving the activity. A null child list only shows a toast.
                        if (item.getType() == 38100) {
                            if (item.getItems() != null) {
                                // The child list is pushed onto the stack as is, but list receives
                                // a copy of its items. The two are then separate lists holding the
                                // same DataItem objects, which is why addData and delData update
                                // both.
                                pId = item.getFileId();
                                lists.add(0, item.getItems());
                                list.clear();
                                list.addAll(item.getItems());
                                sort();
                                dataAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showShortToast(getString(R.string.dir_no_data));
                            }
                        } else {
                            // 文件
                            if (item.getDataId().getMimeType() == 3) {
                                File file =
                                        new File(
                                                iApp.getUserDataPath()
                                                        + "/diskdata/"
                                                        + item.getDataId().getDataId()
                                                        + "."
                                                        + item.getDataId().getData());
                                // Download only when no cached copy exists; a cached file is
                                // opened at once. loadDialog must run before downFile, because
                                // downFile's callbacks dismiss qdialog.
                                if (!file.exists()) {
                                    loadDialog();
                                    downFile(file, item.getDataId().getDataId(), item);
                                } else {
                                    String data = item.getDataId().getData();
                                    // These are suffix tests on getData(). "x.docx" matches "docx"
                                    // and opens in ReaderActivity with type 1, while "x.xlsx" or
                                    // "x.pptx" match none and go to FileDisplayActivity.
                                    if (data.endsWith("doc") || data.endsWith("docx") || data.endsWith("xls")
                                            || data.endsWith("ppt") || data.endsWith("pdf")) {
                                        Intent news =
                                                new Intent(
                                                        DataListActivity.this, ReaderActivity.class);
                                        news.putExtra("path", file.getAbsolutePath());
                                        news.putExtra("type", 1);
                                        startActivity(news);
                                    } else {
                                        FileDisplayActivity.show(DataListActivity.this, file.getAbsolutePath(), 1);
                                    }
                                }
                            } else if (item.getDataId().getMimeType() == 2) {
                                Intent knob =
                                        new Intent(
                                                DataListActivity.this,
                                                cn.cyronex.iatt3.ImageViewActivity.class);
                                File file =
                                        new File(
                                                iApp.getUserDataPath()
                                                        + "/diskdata/"
                                                        + item.getDataId().getDataId()
                                                        + "."
                                                        + item.getDataId().getData());
                                if (!file.exists()) {
                                    loadDialog();
                                    downFile(file, item);
                                } else {
                                    knob.putExtra(
                                            "file",
                                            iApp.getUserDataPath()
                                                    + "/diskdata/"
                                                    + item.getDataId().getDataId()
                                                    + "."
                                                    + item.getDataId().getData());
                                    startActivity(knob);
                                }
                            } else if (item.getDataId().getMimeType() == 5
                                    || item.getDataId().getMimeType() == 4) {
                                Intent knob = new Intent(DataListActivity.this, VidoePreViewActivity.class);
                                knob.putExtra("id", item.getDataId().getDataId());
                                startActivity(knob);
                            }
                        }
                    }
                });
        // Returning true consumes the long press, so the same gesture does not also fire
        // onItemClick.
        dataList.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(
                            AdapterView<?> parent, View view, int position, long id) {
                        DataItem item = (DataItem) parent.getItemAtPosition(position);
                        if (item != null) delDialog(item);
                        return true;
                    }
                });
        // The list stays empty (emptyView showing) until the response reaches initData.
        getData();
    }

    /**
     * Sends request 801035 with the current course id. If the id does not parse as a long, the
     * method logs the error and returns with no request and no toast, leaving the empty view.
     */
    private void getData() {
        TeacherProto.TGetCourseDiskDatatReq.Builder builder = TeacherProto.TGetCourseDiskDatatReq.newBuilder();
        long lid;
        try {
            lid = Long.parseLong(Course.current.getCourseId());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        builder.setCourseId(lid);
        HashMap<String, Object> getCourseRequest =
                Utils.centerToBytes(801035, builder.build().toByteArray());
        MyHttpUtils.getInstance()
                .request(
                        iApp,
                        getCourseRequest,
                        TeacherProto.TGetCourseDiskDatatRes.class,
                        new MyHttpUtils.OnDataListener<TeacherProto.TGetCourseDiskDatatRes>() {
                            @Override
                            public void onFailed(int code) {
                                ToastUtils.showShortToast(getString(R.string.data_get_fail));
                            }

                            @Override
                            public void onSuccess(TeacherProto.TGetCourseDiskDatatRes res) {
                                // initData changes the static lists right here and touches the
                                // views only through runOnUiThread.
                                initData(res);
                            }
                        });
    }

    /**
     * Rebuilds both the visible list and the stack from the response. Each item goes into list and
     * into items, and items becomes the only stack level (the root). list and items hold the same
     * DataItem objects but are separate lists. An empty response still produces one empty root
     * level, so emptyView shows.
     */
    private void initData(TeacherProto.TGetCourseDiskDatatRes res) {
        list.clear();
        lists.clear();
        List<DataItem> items = new ArrayList<>();
        // 添加数据项
        for (int i = 0; i < res.getDatasCount(); i++) {
            CommunalProto.DataItemPb pb = res.getDatas(i);
            DataItem temp = new DataItem(pb);
            list.add(temp);
            items.add(temp);
        }
        lists.add(items);
        // Only list is sorted; the root stack level keeps the server order, and back_layout sorts
        // again after copying it back.
        sort();
        if (lists.size() > 0) {
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // A new adapter is made for each response, bound to the static list
                            // object, which the other methods later change in place.
                            dataAdapter = new DataListAdapter(DataListActivity.this, list, R.layout.s_course_data_item);
                            dataList.setAdapter(dataAdapter);
                        }
                    });
        }
    }

    /**
     * Static so the click handler, addData and delData can all reorder the shared list. For a list
     * of types [38101, 38100, 38101, 38100], comparing 38100 with 38101 gives -1 and the reverse
     * gives 1, so the result is [38100, 38100, 38101, 38101]. Collections.sort is stable, so each
     * group keeps its earlier relative order.
     */
    public static void sort() {
        Collections.sort(
                list,
                new Comparator<DataItem>() {
                    @Override
                    public int compare(DataItem lhs, DataItem rhs) {
                        if (lhs.getType() == rhs.getType()) {
                            return 0;
                        } else if (lhs.getType() == 38100) {
                            return -1;
                        } else {
                            return 1;
                        }
                    }
                });
    }

    /**
     * Downloads data id into file with request 200002, then opens it with the same document rule
     * as the click handler. The loading dialog is closed on both outcomes, and a failure deletes
     * the partial file so the next tap downloads again instead of opening an incomplete cache.
     */
    private void downFile(File file, long id, DataItem item) {
        HashMap<String, Object> request =
                Utils.centerToBytes(
                        200002,
                        CommunalProto.FileDownload.newBuilder().setId(id).build().toByteArray());
        MyHttpUtils.getInstance()
                .downFile(
                        iApp,
                        request,
                        file,
                        new MyHttpUtils.OnCenterFileListener() {
                            @Override
                            public void onFailed() {
                                file.delete();
                                // Dialogs and startActivity are handled on the UI thread, whatever
                                // thread the download listener reports on.
                                DataListActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (qdialog != null && qdialog.isShowing()) {
                                            qdialog.dismiss();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onSuccess() {
                                DataListActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (qdialog != null && qdialog.isShowing()) {
                                            qdialog.dismiss();
                                        }
                                        // The viewer is started only if the file is actually on
                                        // disk after success; otherwise the dialog just closes.
                                        if (file.exists()) {
                                            String data = item.getDataId().getData();
                                            if (data.endsWith("doc") || data.endsWith("docx") || data.endsWith("xls")
                                                    || data.endsWith("ppt") || data.endsWith("pdf")) {
                                                Intent news =
                                                        new Intent(
                                                                DataListActivity.this, ReaderActivity.class);
                                                news.putExtra("path", file.getAbsolutePath());
                                                news.putExtra("type", 1);
                                                startActivity(news);
                                            } else {
                                                FileDisplayActivity.show(DataListActivity.this, file.getAbsolutePath(), 1);
                                            }
                                        }
                                    }
                                });
                            }
                        });
    }

    /**
     * Image variant of downFile. It takes the id from the item and, on success, opens
     * ImageViewActivity on the same diskdata/<dataId>.<data> path the click handler uses. On
     * failure it deletes the partial file and closes the loading dialog, as the other variant
     * does.
     */
    private void downFile(File file, DataItem item) {
        HashMap<String, Object> request =
                Utils.centerToBytes(
                        200002,
                        CommunalProto.FileDownload.newBuilder()
                                .setId(item.getDataId().getDataId())
                                .build()
                                .toByteArray());
        MyHttpUtils.getInstance()
                .downFile(
                        iApp,
                        request,
                        file,
                        new MyHttpUtils.OnCenterFileListener() {
                            @Override
                            public void onFailed() {
                                file.delete();
                                DataListActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (qdialog != null && qdialog.isShowing()) {
                                            qdialog.dismiss();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onSuccess() {
                                DataListActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (qdialog != null && qdialog.isShowing()) {
                                            qdialog.dismiss();
                                        }
                                        if (file.exists()) {
                                            Intent intent = new Intent(DataListActivity.this, ImageViewActivity.class);
                                            intent.putExtra("file", iApp.getUserDataPath() + "/diskdata/" + item.getDataId().getDataId() + "." + item.getDataId().getData());
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        });
    }

    /**
     * Confirmation dialog for a long press. Delete calls delData, which closes this dialog only
     * when the server confirms; on failure the dialog stays open with a toast. Close just
     * dismisses it.
     */
    private void delDialog(DataItem pb) {
        ddialog = new Dialog(this, R.style.Dialog_FS);
        View view = LayoutInflater.from(this).inflate(R.layout.delete_data_dialog, null);
        TextView delete = view.findViewById(R.id.delete);
        TextView close = view.findViewById(R.id.close);
        close.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ddialog.dismiss();
                    }
                });
        delete.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delData(pb);
                    }
                });
        ddialog.setContentView(view);
        ddialog.setCanceledOnTouchOutside(false);
        ddialog.show();
    }

    /**
     * Request 801015 sends the entry's file id as dirId, for folders and files alike, and the
     * local lists change only after success.
     */
    private void delData(DataItem pb) {
        HashMap<String, Object> req =
                Utils.centerToBytes(
                        801015,
                        TeacherProto.TDeleteDataReq.newBuilder()
                                .setDirId(pb.getFileId())
                                .build()
                                .toByteArray());
        MyHttpUtils.getInstance()
                .request(
                        iApp,
                        req,
                        TeacherProto.TDeleteDataRes.class,
                        new MyHttpUtils.OnDataListener<TeacherProto.TDeleteDataRes>() {
                            @Override
                            public void onFailed(int code) {
                                ToastUtils.showShortToast(getString(R.string.delete_fail));
                            }

                            @Override
                            public void onSuccess(TeacherProto.TDeleteDataRes res) {
                                DataListActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // list and the current stack level are separate lists, so
                                        // the entry is removed from both. list.remove matches by
                                        // equals on the same object, and the loop matches by file
                                        // id and stops at the first hit.
                                        list.remove(pb);
                                        for (int i = 0; i < lists.get(0).size(); i++) {
                                            if (lists.get(0).get(i).getFileId() == pb.getFileId()) {
                                                lists.get(0).remove(i);
                                                break;
                                            }
                                        }
                                        // ddialog is still the delete dialog here unless another
                                        // dialog was opened since.
                                        if (ddialog != null) {
                                            ddialog.dismiss();
                                        }
                                        sort();
                                        dataAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        });
    }

    /**
     * Built on the activity returned by AppManager's currentActivity, sized through this
     * activity's density (200dp wide, content height) and centered.
     */
    private void loadDialog() {
        qdialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        View view =
                LayoutInflater.from(AppManager.getAppManager().currentActivity())
                        .inflate(R.layout.load_dialog, null);
        qdialog.setContentView(view);
        qdialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes it; only the end of the download (success or
        // failure) dismisses it.
        qdialog.setCancelable(false);
        Window dialogWindow = qdialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = Utils.dp2px(200, this);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        qdialog.show();
    }

    /**
     * Codes 5 (video picked), 6 (photo taken) and 10 (video recorded) come from this class's
     * startActivityForResult calls. Every result, these included, is then passed to imagePicker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Smaller request codes are skipped here and left to imagePicker.
        if (requestCode > 4) {
            ContentResolver resolver = getContentResolver();
            Uri localUri;
            if (data != null) {
                localUri = data.getData();
            } else {
                localUri = null;
            }
            // 拍照回调
            if (requestCode == 6) {
                // The camera writes to the file given in EXTRA_OUTPUT and may return no data
                // intent, so the photo is read from dataTemp.jpg rather than from the result. If
                // the capture did not succeed or the file is missing, nothing happens.
                File cameraFile = new File(iApp.getUserDataPath() + "/ownFile/dataTemp.jpg");
                if (resultCode != RESULT_OK || !cameraFile.exists()) {
                    return;
                }
                // The photo is rotated and compressed back into dataTemp.jpg before the user names
                // it, and sureDialog type 1 uploads that same file as an image.
                Bitmap bitmap = ImageCompereUtils.rotaingImageView(cameraFile.getAbsolutePath());
                ImageCompereUtils.compressImg(bitmap, cameraFile);
                if (cameraFile.exists()) {
                    sureDialog(1, cameraFile);
                }
            } else if (requestCode == 5 || requestCode == 10) {
                // 视频选择回调
                if (localUri != null) {
                    // Picking and recording both return a content URI. Its DATA column gives the
                    // file path that doVideo hands to MediaPlayer, MediaMetadataRetriever and the
                    // encoder command. A null cursor or no row skips the video silently.
                    Cursor cursor = resolver.query(localUri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        doVideo(path);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
    }

    @OnClick({R.id.img_back, R.id.back_layout, R.id.add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.back_layout:
                // Pops only while a parent level exists. The parent's items are copied back into
                // list, and pId is taken from the first of them, so the parent level is expected
                // to hold at least one item here.
                if (lists.size() > 1) {
                    lists.remove(0);
                    list.clear();
                    list.addAll(lists.get(0));
                    pId = list.get(0).getDirId();
                    sort();
                    dataAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.add:
                // 弹出选择
                showPopupwindow();
                // The window is dimmed while the popup is open; the popup's dismiss listener
                // restores alpha 1.
                backgroundAlpha(0.5f);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the alpha of the whole activity window, 0.5f while the add popup is up and 1f after it
     * closes, and adds FLAG_DIM_BEHIND to the window.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Bottom popup with three actions: folder, photo and video. With a background drawable,
     * focusable and outside-touchable set, a tap outside or back closes it, and the dismiss
     * listener then undoes the dimming. The action dialogs open on top of it.
     */
    public void showPopupwindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.add_data_pop, null);
        LinearLayout dir = view.findViewById(R.id.add_dir);
        LinearLayout pic = view.findViewById(R.id.add_pic);
        LinearLayout video = view.findViewById(R.id.add_video);
        dir.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dirDialog();
                    }
                });
        pic.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picDialog();
                    }
                });
        video.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoDialog();
                    }
                });
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    private void dirDialog() {
        ddialog = new Dialog(this, R.style.Dialog_FS);
        View view = LayoutInflater.from(this).inflate(R.layout.add_dir_dialog, null);
        EditText dirName = view.findViewById(R.id.dir_name);
        // The default name is preselected so typing replaces it.
        dirName.setText(this.getString(R.string.add_dir));
        dirName.selectAll();
        TextView add = view.findViewById(R.id.add);
        TextView close = view.findViewById(R.id.close);
        close.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ddialog.dismiss();
                    }
                });
        add.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = dirName.getText().toString();
                        // An empty name and a name longer than the getLimitTitle limit each only
                        // show a toast and keep the dialog open. A valid name adds a folder (type
                        // 38100) with no file and upload type 0, so no upload dialog appears.
                        if (Utils.isNoEmpty(name)) {
                            if (getLimitTitle(name)) {
                                addData(name, 38100, null, 0);
                                ddialog.dismiss();
                            } else {
                                ToastUtils.showShortToast(getString(R.string.dir_name_exceed));
                            }
                        } else {
                            ToastUtils.showShortToast(getString(R.string.dir_name_null));
                        }
                    }
                });
        ddialog.setContentView(view);
        ddialog.setCanceledOnTouchOutside(false);
        ddialog.show();
    }

    /**
     * Counts display width by encoding one char at a time. A char that takes 3 UTF-8 bytes counts
     * 2, and any other counts 1. For example, "abc" counts 3, three CJK characters count 6, and
     * the limit of 40 allows 40 ASCII chars or 20 CJK chars.
     */
    private boolean getLimitTitle(String title) {
        int countDouble = 0;
        for (int i = 0; i < title.length(); i++) {
            String item = title.substring(i, i + 1);
            // 利用byte数组的长度来判断
            try {
                if (item.getBytes("utf-8").length == 3) {
                    countDouble += 2;
                } else {
                    countDouble += 1;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return countDouble <= 40;
    }

    /**
     * Adds one entry under pId. dirName is the entry name and typeDir its data type (38100 folder,
     * 38101 uploaded file). type is 1 for an image, 2 for a video and 0 for a folder. The resource
     * part is filled only when a file is given, and any type other than 1 is then sent as
     * MT_VIDEO.
     */
    private void addData(String dirName, int typeDir, File file, int type) {
        TeacherProto.TAddDataReq.Builder builder = TeacherProto.TAddDataReq.newBuilder();
        builder.setDirId(pId).setDataType(typeDir).setDataName(dirName);
        builder.setCourseId(Long.parseLong(Course.current.getCourseId()));
        if (file != null) {
            CommunalProto.DataResourcePb.Builder ret = CommunalProto.DataResourcePb.newBuilder();
            // The file's name, length and LOCAL_FILE storage describe the upload, and id 0 is sent
            // for the new resource.
            ret.setId(0);
            ret.setData(file.getName());
            ret.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
            ret.setMimeType(type == 1 ? CommunalProto.MimeType2.MT_IMAGE : CommunalProto.MimeType2.MT_VIDEO);
            ret.setFileLen(file.length());
            builder.setDataData(ret.build());
        }
        // Course.current's id is parsed without a guard here, unlike getData, so a non-numeric id
        // throws before the request.
        HashMap<String, Object> req = Utils.centerToBytes(801008, builder.build().toByteArray());
        if (file != null) {
            // The file goes into the request map under the same name given in setData.
            req.put(file.getName(), file);
        }
        // 视频上传提示框
        if (type == 2) {
            upLoadDialog();
        }
        MyHttpUtils.getInstance()
                .request(
                        iApp,
                        req,
                        TeacherProto.TAddDataRes.class,
                        new MyHttpUtils.OnDataListener<TeacherProto.TAddDataRes>() {
                            @Override
                            public void onFailed(int code) {
                                // Both outcomes go through the handler, so the UI work happens on
                                // the thread MyHandler was created on rather than in this
                                // callback.
                                handler.sendEmptyMessage(-20);
                            }

                            @Override
                            public void onSuccess(TeacherProto.TAddDataRes res) {
                                // The server's copy of the new item is added to list and to the
                                // current stack level (separate lists), then sorted, before
                                // message 20 refreshes the adapter.
                                CommunalProto.DataItemPb data = res.getDataItem();
                                DataItem temp = new DataItem(data);
                                list.add(temp);
                                lists.get(0).add(temp);
                                sort();
                                handler.sendEmptyMessage(20);
                            }
                        });
    }

    /**
     * Its close button only hides the dialog and shows a toast; it does not touch the running
     * request, and MyHandler closes it on either outcome.
     */
    private void upLoadDialog() {
        uldialog = new Dialog(this, R.style.Dialog_FS);
        View view = LayoutInflater.from(this).inflate(R.layout.video_pro_dialog, null);
        TextView content = view.findViewById(R.id.title);
        TextView close = view.findViewById(R.id.close);
        content.setText(getString(R.string.uploading));
        close.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showShortToast(getString(R.string.canceled));
                        uldialog.dismiss();
                    }
                });
        uldialog.setContentView(view);
        uldialog.setCanceledOnTouchOutside(false);
        uldialog.show();
    }

    /**
     * Photo source chooser. Camera and album each check a permission first; if it is missing,
     * PermissonUtil asks for it and havePermission runs the same action as the granted branch.
     */
    private void picDialog() {
        pdialog = new Dialog(this, R.style.Dialog_FS);
        View view = LayoutInflater.from(this).inflate(R.layout.edit_pic_dialog, null);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView caream = view.findViewById(R.id.caream);
        TextView album = view.findViewById(R.id.album);
        cancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pdialog.dismiss();
                    }
                });
        caream.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 检查相机权限
                        if (getPackageManager().checkPermission(Manifest.permission.CAMERA, "cn.cyronex.iatt3") != PackageManager.PERMISSION_GRANTED) {
                            // 权限校验
                            PermissonUtil.checkPermission(DataListActivity.this, new PermissionListener() {
                                @Override
                                public void havePermission() {
                                    // 拍照
                                    Intent dataIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    Uri uri;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        uri = FileProvider.getUriForFile(DataListActivity.this, "cn.cyronex.iatt3.FileProvider", new File(iApp.getUserDataPath() + "/ownFile/dataTemp.jpg"));
                                        dataIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    } else {
                                        uri = Uri.fromFile(new File(iApp.getUserDataPath() + "/ownFile/dataTemp.jpg"));
                                    }
                                    dataIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    // The camera writes to dataTemp.jpg, and request code 6 makes
                                    // onActivityResult read that file.
                                    startActivityForResult(dataIntent, 6);
                                    pdialog.dismiss();
                                }

                                @Override
                                public void requestPermissionFail() {
                                    ToastUtils.showShortToast(getString(R.string.no_creame_per));
                                }
                            }, Manifest.permission.CAMERA);
                        } else {
                            // 拍照
                            Intent dataIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(DataListActivity.this, "cn.cyronex.iatt3.FileProvider", new File(iApp.getUserDataPath() + "/ownFile/dataTemp.jpg"));
                                dataIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                uri = Uri.fromFile(new File(iApp.getUserDataPath() + "/ownFile/dataTemp.jpg"));
                            }
                            dataIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(dataIntent, 6);
                            pdialog.dismiss();
                        }
                    }
                });
        album.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 权限检查
                        if (getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "cn.cyronex.iatt3") != PackageManager.PERMISSION_GRANTED) {
                            // 权限校验
                            PermissonUtil.checkPermission(DataListActivity.this, new PermissionListener() {
                                @Override
                                public void havePermission() {
                                    // The gallery result comes back through onActivityResult,
                                    // which forwards it to imagePicker, which then calls
                                    // onPickImage.
                                    imagePicker.startGallery(DataListActivity.this, new ImagePicker.Callback() {
                                        @Override
                                        public void onPickImage(Uri imageUri) {
                                            // dataTemp.jpg is recreated empty so compressImg
                                            // writes into a fresh file.
                                            File file = new File(iApp.getUserDataPath() + "/ownFile/dataTemp.jpg");
                                            if (file.exists()) file.delete();
                                            try {
                                                file.createNewFile();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            String filePath;
                                            // From API 29 the picked URI's content is copied into
                                            // dataTemp.jpg and read from there; below that, the
                                            // URI's path is read directly.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                // API 29 以上特殊处理
                                                Utils.copyExternalToInternal(DataListActivity.this, imageUri, iApp.getUserDataPath() + "/ownFile/dataTemp.jpg");
                                                filePath = iApp.getUserDataPath() + "/ownFile/dataTemp.jpg";
                                            } else {
                                                filePath = imageUri.getPath();
                                            }
                                            // Whichever path was read, the rotated and compressed
                                            // result lands in dataTemp.jpg, which sureDialog then
                                            // uploads as an image.
                                            Bitmap bitmap = ImageCompereUtils.rotaingImageView(filePath);
                                            ImageCompereUtils.compressImg(bitmap, file);
                                            if (file.exists()) {
                                                sureDialog(1, file);
                                            }
                                        }
                                    });
                                    pdialog.dismiss();
                                }

                                @Override
                                public void requestPermissionFail() {
                                    ToastUtils.showShortToast("文件获取失败,请尝试在设置-权限中打开存储权限");
                                }
                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        } else {
                            // Same gallery flow as the branch above, used when storage permission
                            // is already granted.
                            imagePicker.startGallery(DataListActivity.this, new ImagePicker.Callback() {
                                @Override
                                public void onPickImage(Uri imageUri) {
                                    File file = new File(iApp.getUserDataPath() + "/ownFile/dataTemp.jpg");
                                    if (file.exists()) file.delete();
                                    try {
                                        file.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    String filePath;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        // API 29 以上特殊处理
                                        Utils.copyExternalToInternal(DataListActivity.this, imageUri, iApp.getUserDataPath() + "/ownFile/dataTemp.jpg");
                                        filePath = iApp.getUserDataPath() + "/ownFile/dataTemp.jpg";
                                    } else {
                                        filePath = imageUri.getPath();
                                    }
                                    Bitmap bitmap = ImageCompereUtils.rotaingImageView(filePath);
                                    ImageCompereUtils.compressImg(bitmap, file);
                                    if (file.exists()) {
                                        sureDialog(1, file);
                                    }
                                }
                            });
                            pdialog.dismiss();
                        }
                    }
                });
        pdialog.setContentView(view);
        pdialog.setCanceledOnTouchOutside(true);
        pdialog.show();
    }

    /**
     * Video source chooser. Shot records with EXTRA_VIDEO_QUALITY 1 (high quality) under code 10,
     * and local picks from the external video store under code 5. Both codes lead to the same
     * cursor lookup and doVideo in onActivityResult.
     */
    private void videoDialog() {
        vdialog = new Dialog(this, R.style.Dialog_FS);
        View view = LayoutInflater.from(this).inflate(R.layout.edit_video_dialog, null);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView local = view.findViewById(R.id.local);
        TextView shot = view.findViewById(R.id.shot);
        cancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vdialog.dismiss();
                    }
                });
        shot.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getPackageManager().checkPermission(Manifest.permission.CAMERA, "cn.cyronex.iatt3") != PackageManager.PERMISSION_GRANTED) {
                            PermissonUtil.checkPermission(DataListActivity.this, new PermissionListener() {
                                @Override
                                public void havePermission() {
                                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                    startActivityForResult(intent, 10);
                                    vdialog.dismiss();
                                }

                                @Override
                                public void requestPermissionFail() {
                                    ToastUtils.showShortToast(getString(R.string.no_creame_per));
                                }
                            }, Manifest.permission.CAMERA);
                        } else {
                            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                            startActivityForResult(intent, 10);
                            vdialog.dismiss();
                        }
                    }
                });
        local.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "cn.cyronex.iatt3") != PackageManager.PERMISSION_GRANTED) {
                            PermissonUtil.checkPermission(DataListActivity.this, new PermissionListener() {
                                @Override
                                public void havePermission() {
                                    Intent picIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(picIntent, 5);
                                    vdialog.dismiss();
                                }

                                @Override
                                public void requestPermissionFail() {
                                    ToastUtils.showShortToast("文件获取失败,请尝试在设置-权限中打开存储权限");
                                }
                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        } else {
                            Intent picIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(picIntent, 5);
                            vdialog.dismiss();
                        }
                    }
                });
        vdialog.setContentView(view);
        vdialog.setCanceledOnTouchOutside(true);
        vdialog.show();
    }

    /**
     * Asks for a name for a photo (type 1) or video (type 2) before upload, with matching default
     * text and title. It applies the same empty and length checks as folder names, then calls
     * addData with data type 38101, the file and the same type.
     */
    private void sureDialog(int type, final File file) {
        ddialog = new Dialog(this, R.style.Dialog_FS);
        View view = LayoutInflater.from(this).inflate(R.layout.add_dir_dialog, null);
        final EditText dirName = view.findViewById(R.id.dir_name);
        dirName.setText(this.getString(type == 1 ? R.string.pic_data : R.string.video_data));
        dirName.selectAll();
        TextView title = view.findViewById(R.id.title);
        title.setText(this.getString(type == 1 ? R.string.pic_upload : R.string.video_upload));
        TextView add = view.findViewById(R.id.add);
        TextView close = view.findViewById(R.id.close);
        close.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ddialog.dismiss();
                    }
                });
        add.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = dirName.getText().toString();
                        if (Utils.isNoEmpty(name)) {
                            if (getLimitTitle(name)) {
                                addData(
                                        name,
                                        38101,
                                        file,
                                        type);
                                ddialog.dismiss();
                            } else {
                                ToastUtils.showShortToast(getString(R.string.dir_name_exceed));
                            }
                        } else {
                            ToastUtils.showShortToast(getString(R.string.dir_name_null));
                        }
                    }
                });
        ddialog.setContentView(view);
        ddialog.setCanceledOnTouchOutside(false);
        ddialog.show();
    }

    /**
     * Prepares the encoder command for the video at path. The first frame's size sets the output
     * size, the output goes to ownFile/tmp3.<input extension>, and execCommand runs the command.
     * Compressor.loadBinary is called first on a new Compressor; both of its callbacks are empty.
     */
    private void doVideo(String path) {
        mCompressor = new Compressor(this);
        mCompressor.loadBinary(
                new InitListener() {
                    @Override
                    public void onLoadSuccess() {
                    }

                    @Override
                    public void onLoadFail(String reason) {
                    }
                });
        File file = new File(path);
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(file.getPath());
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.release();
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(path);
        Bitmap bitmap = mmr.getFrameAtTime();
        // If no frame can be read, half the screen width and half of getStreamHight() stand in for
        // the frame size.
        int bitmapWidth = bitmap != null ? bitmap.getWidth() : iApp.getScreenWidth() / 2;
        int bitmapHeight = bitmap != null ? bitmap.getHeight() : iApp.getStreamHight() / 2;
        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The extension is the text after the last dot of the input name. For example, "clip.mp4"
        // gives ownFile/tmp3.mp4, and a name without a dot is used whole after "tmp3.".
        outPath =
                iApp.getUserDataPath()
                        + "/ownFile/"
                        + "tmp3."
                        + file.getName().split("\\.")[file.getName().split("\\.").length - 1];
        // The command re-encodes to H.264 (ultrafast, crf 24) with AAC stereo at 44100 Hz and 96k.
        // The frame size is halved, or quartered when wider than 2000, while the aspect ratio
        // stays the original. For example, 1920x1080 gives -s 960x540, 3840x2160 also gives
        // 960x540, and both keep -aspect W:H.
        String cmd =
                "-y -i "
                        + path
                        + " -strict -2 -vcodec libx264 -preset ultrafast"
                        + " -crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k -s "
                        + (bitmapWidth > 2000 ? bitmapWidth / 4 : bitmapWidth / 2)
                        + "x"
                        + (bitmapWidth > 2000 ? bitmapHeight / 4 : bitmapHeight / 2)
                        + " -aspect " + bitmapWidth + ":" + bitmapHeight + " "
                        + outPath;
        if (!TextUtils.isEmpty(cmd)) {
            // Any output left from an earlier run is deleted before encoding starts.
            File temp = new File(outPath);
            if (temp.exists()) {
                temp.delete();
            }
            execCommand(cmd, path);
        }
    }

    private void doVideoDialog() {
        // The dialog is built and shown only while no such dialog is showing. Its close button only
        // shows a toast, so it cannot stop the compression.
        if (dvdialog == null || !dvdialog.isShowing()) {
            dvdialog = new Dialog(this, R.style.Dialog_FS);
            View view = LayoutInflater.from(this).inflate(R.layout.video_pro_dialog, null);
            TextView content = view.findViewById(R.id.title);
            TextView close = view.findViewById(R.id.close);
            content.setText(getString(R.string.video_do));
            close.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.showShortToast(getString(R.string.video_doing));
                        }
                    });
            dvdialog.setContentView(view);
            dvdialog.setCanceledOnTouchOutside(false);
            dvdialog.show();
        }
    }

    /**
     * Shows the compression dialog, then runs cmd. Either outcome closes the dialog and opens
     * sureDialog for a video, so the user can upload the original even when encoding fails.
     */
    private void execCommand(String cmd, final String path) {
        doVideoDialog();
        mCompressor.execCommand(
                cmd,
                new CompressListener() {
                    @Override
                    public void onExecSuccess(String message) {
                        // The smaller file wins, and an output no smaller than the input keeps the
                        // original. For example, a 50 MB input with a 12 MB output uploads the
                        // output, while 10 MB against 11 MB uploads the input.
                        currentInputVideoPath =
                                new File(outPath).length() >= new File(path).length()
                                        ? path
                                        : outPath;
                        dvdialog.dismiss();
                        sureDialog(2, new File(currentInputVideoPath));
                    }

                    @Override
                    public void onExecFail(String reason) {
                        // On failure the original file is offered for upload, and the toast
                        // reports that the compression failed.
                        currentInputVideoPath = path;
                        dvdialog.dismiss();
                        sureDialog(2, new File(currentInputVideoPath));
                        ToastUtils.showShortToast(getString(R.string.video_do_fail));
                    }

                    @Override
                    public void onExecProgress(String message) {
                    }
                });
    }

    /**
     * Created in onCreate on the main thread, so it handles on that thread the messages the
     * addData callbacks post. The weak reference lets a message that arrives after the activity
     * has been collected be dropped.
     */
    private class MyHandler extends Handler {
        private WeakReference<DataListActivity> activityWeakReference;

        public MyHandler(DataListActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DataListActivity activity = activityWeakReference.get();
            if (activity == null) return;
            switch (msg.what) {
                // Success: toast, close the upload dialog if shown, refresh the adapter when one
                // exists, and close the add popup left open by showPopupwindow, the only path that
                // leads to addData.
                case 20:
                    Toast.makeText(DataListActivity.this, getString(R.string.add_succ2), Toast.LENGTH_SHORT).show();
                    if (uldialog != null && uldialog.isShowing()) {
                        uldialog.dismiss();
                    }
                    if (dataAdapter != null) {
                        dataAdapter.notifyDataSetChanged();
                    }
                    popupWindow.dismiss();
                    break;
                // Failure only toasts and closes the upload dialog; the add popup stays open so
                // the user can try again.
                case -20:
                    Toast.makeText(DataListActivity.this, getString(R.string.add_fail2), Toast.LENGTH_SHORT).show();
                    if (uldialog != null && uldialog.isShowing()) {
                        uldialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
