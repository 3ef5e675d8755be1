/*
 * Lists items fetched over the network, lets the user open, add and delete entries, and uploads
 * photos and compressed videos into the level being viewed. onCreate requests the root listing;
 * initData fills both the shown list and a stack of levels, and tapping an entry of type 38100
 * pushes its children on that stack while the back view pops it. The static pId carries the id of
 * the open level into every add request. Adds pass through a naming dialog to addData, whose
 * callbacks message MyHandler so the adapter is refreshed on the main thread, and files are
 * downloaded into a local diskdata cache before they are opened.
 */
package cn.cyronex.iatt3.own;

import android.app.Dialog;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.ImageViewActivity;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.FileDisplayActivity;
import cn.cyronex.iatt3.course.ReaderActivity;
import cn.cyronex.iatt3.course.VidoePreViewActivity;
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

/**
 * 进入一个页面
 * 发起一个网络请求
 * 根据具体信息 显示界面
 */
public class DiskDataActivity extends BaseActivity {

    /**
     * Application object that supplies the user data path, the screen size and the context passed
     * to every request.
     */
    private IatApplication iApp;

    /**
     * Bottom popup from the add button; a new one is built on each tap, and MyHandler dismisses it
     * after a successful add, which also restores window alpha through its dismiss listener.
     */
    private PopupWindow popupWindow;

    /**
     * Request codes for startActivityForResult: VIDEO1 returns a video picked from the media store
     * and VIDEO2 a photo the camera wrote to dataTemp.jpg. Video capture uses the literal 10, and
     * onActivityResult handles only codes above 4.
     */
    private static final int VIDEO1 = 5;
    private static final int VIDEO2 = 6;
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.data_list)
    ListView dataList;
    @InjectView(R.id.empty_view)
    LinearLayout emptyView;
    private DataListAdapter dataAdapter;
    /**
     * Entries shown by the adapter. It holds the same items as lists.get(0) and is re-sorted after
     * each change so entries of type 38100 stay on top.
     */
    private List<DataItem> list;
    /**
     * Id of the level being viewed, sent as dirId by addData. It is 0 at the root, set to an
     * entry's file id on opening it, and read back from the first entry's dir id on going back.
     */
    public static long pId;
    /**
     * Stack of levels with the level being viewed at index 0 and the root at the end. Opening an
     * entry inserts at the front and the back view removes from the front, but never below one
     * element.
     */
    private List<List<DataItem>> lists;
    @InjectView(R.id.add)
    ImageView addButton;

    /**
     * Dialogs kept in fields so their own listeners and later callbacks can dismiss them. ddialog
     * is shared by the folder, upload-name and delete dialogs, so it refers to whichever of them
     * was created last.
     */
    private Dialog pdialog;
    private Dialog vdialog;
    private Dialog dvdialog;
    private Dialog ddialog;
    private Dialog uldialog;
    private Dialog qdialog;
    @InjectView(R.id.back_layout)
    LinearLayout backLayout;

    /**
     * Gallery picker with cropping turned off in onCreate; onActivityResult forwards RESULT_OK
     * results to it so the callback given in picDialog can fire.
     */
    private ImagePicker imagePicker;
    /**
     * MyHandler created in onCreate, so it is bound to the main thread's looper; addData's
     * callbacks send it 20 or -20.
     */
    private Handler handler;
    /**
     * Runs the video command; doVideo makes a new instance for each video and execCommand uses it.
     */
    private Compressor mCompressor;
    /**
     * Path of the video finally offered for upload: outPath when compression produced a smaller
     * file, otherwise the source path.
     */
    public static String currentInputVideoPath;
    /**
     * Compression output, userDataPath/ownFile/tmp3 plus the source extension; read again in the
     * success callback to compare sizes.
     */
    private String outPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.disk_data_activity);
        getSupportActionBar().hide();
        // Must follow setContentView so the injected fields find their views, since dataList is
        // used right after.
        ButterKnife.inject(this);
        imagePicker = new ImagePicker();
        imagePicker.setCropImage(false);
        handler = new MyHandler(this);
        iApp = (IatApplication) getApplication();
        list = new ArrayList<>();
        lists = new ArrayList<>();
        // The list shows emptyView instead of rows while the adapter is not set yet or has no
        // items.
        dataList.setEmptyView(emptyView);
        // Each new screen starts at the root, since pId is static and may still hold a value from
        // an earlier instance.
        pId = 0;
        // Creates the cache folder that the downloads write into and that the click handler checks
        // for existing files.
        Utils.makeDir(iApp.getUserDataPath() + "/diskdata");
        dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ListView listView = (ListView) adapterView;
                DataItem dataItem = (DataItem) listView.getItemAtPosition(i);
                // Entries of type 38100 open in place: their child items become the new top of the
                // lists stack and replace the shown rows; without children only a toast is shown.
                if (dataItem.getType() == 38100) {
                    if (dataItem.getItems() != null) {
                        pId = dataItem.getFileId();
                        // The child list itself is pushed, so adds and deletes applied to
                        // lists.get(0) while this level is open go into that list.
                        lists.add(0, dataItem.getItems());
                        list.clear();
                        list.addAll(dataItem.getItems());
                        sort();
                        dataAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShortToast(getString(R.string.dir_no_data));
                    }
                } else {
                    // Other entries are chosen by the mime type of their data: 3 and 2 are
                    // downloaded once into diskdata and opened from there, 4 and 5 are handed by
                    // id to VidoePreViewActivity, and any other value does nothing.
                    if (dataItem.getDataId().getMimeType() == 3) {
                        // An existing file counts as cached, which is why both downFile overloads
                        // delete the file on failure. Example: dataId 12 and data report.pdf give
                        // diskdata/12.report.pdf.
                        File file = new File(iApp.getUserDataPath() + "/diskdata/" + dataItem.getDataId().getDataId() + "." + dataItem.getDataId().getData());
                        if (file.exists()) {
                            String name = dataItem.getDataId().getData();
                            // These endings open in ReaderActivity with type 1; anything else, for
                            // example xlsx or pptx, goes to FileDisplayActivity.
                            if (name.endsWith("doc") || name.endsWith("docx") || name.endsWith("xls") || name.endsWith("ppt") || name.endsWith("pdf")) {
                                Intent intent = new Intent(DiskDataActivity.this, ReaderActivity.class);
                                intent.putExtra("path", file.getAbsolutePath());
                                intent.putExtra("type", 1);
                                startActivity(intent);
                            } else {
                                FileDisplayActivity.show(DiskDataActivity.this, file.getAbsolutePath(), 1);
                            }
                        } else {
                            // Shows the blocking dialog first; downFile's callbacks dismiss it and
                            // then open the file.
                            loadDialog();
                            downFile(file, dataItem.getDataId().getDataId(), dataItem);
                        }
                    } else if (dataItem.getDataId().getMimeType() == 2) {
                        Intent intent;
                        // Same cache path rule as above; an image already on disk opens at once in
                        // ImageViewActivity, otherwise it is downloaded first.
                        File file = new File(iApp.getUserDataPath() + "/diskdata/" + dataItem.getDataId().getDataId() + "." + dataItem.getDataId().getData());
                        if (!file.exists()) {
                            loadDialog();
                            downFile(file, dataItem);
                        } else {
                            intent = new Intent(DiskDataActivity.this, ImageViewActivity.class);
                            intent.putExtra("file", iApp.getUserDataPath() + "/diskdata/" + dataItem.getDataId().getDataId() + "." + dataItem.getDataId().getData());
                            startActivity(intent);
                        }
                    } else if (dataItem.getDataId().getMimeType() == 5 || dataItem.getDataId().getMimeType() == 4) {
                        Intent intent = new Intent(DiskDataActivity.this, VidoePreViewActivity.class);
                        intent.putExtra("id", dataItem.getDataId().getDataId());
                        startActivity(intent);
                    }
                }
            }
        });
        // Long press offers deletion of any entry; returning true consumes the event so no item
        // click follows it.
        dataList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                DataItem dataItem = (DataItem) adapterView.getItemAtPosition(i);
                if (dataItem != null) {
                    delDialog(dataItem);
                }
                return true;
            }
        });
        // Starts the root listing; the adapter is only created when that response arrives.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is null until getData's response arrives; the refresh shows any changes made
        // while another screen was in front.
        if (dataAdapter != null) {
            dataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Blocking progress dialog for downloads. It cannot be cancelled by touch or back and is
     * dismissed when downFile ends, on success or failure.
     */
    private void loadDialog() {
        qdialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        View view = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.load_dialog, null);
        qdialog.setContentView(view);
        qdialog.setCanceledOnTouchOutside(false);
        qdialog.setCancelable(false);
        WindowManager.LayoutParams params = qdialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = Utils.dp2px(200, this);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        qdialog.getWindow().setAttributes(params);
        qdialog.show();
    }

    private void getData() {
        TeacherProto.TGetDiskDatatReq.Builder builder = TeacherProto.TGetDiskDatatReq.newBuilder();
        // Wraps the serialized empty request under 801007; onSuccess hands the response to
        // initData.
        HashMap<String, Object> param = Utils.centerToBytes(801007, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, param, TeacherProto.TGetDiskDatatRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetDiskDatatRes>() {
            @Override
            public void onFailed(int code) {
                // Only a toast on failure; the list stays empty and emptyView remains visible.
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }

            @Override
            public void onSuccess(TeacherProto.TGetDiskDatatRes proto) {
                initData(proto);
            }
        });
    }

    /**
     * Replaces the whole view with the root level. Each item goes into both list and a separate
     * root list, so later edits to one must be repeated on the other.
     */
    private void initData(TeacherProto.TGetDiskDatatRes proto) {
        list.clear();
        lists.clear();
        List<DataItem> items = new ArrayList<>();
        for (int i = 0; i < proto.getDatasCount(); i++) {
            CommunalProto.DataItemPb pb = proto.getDatas(i);
            DataItem item = new DataItem(pb);
            list.add(item);
            items.add(item);
        }
        lists.add(items);
        sort();
        if (lists.size() > 0) {
            // The adapter is created inside runOnUiThread, so initData can run on the request's
            // callback thread; a new adapter is set each time the root is loaded.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dataAdapter = new DataListAdapter(DiskDataActivity.this, list, R.layout.s_course_data_item);
                    dataList.setAdapter(dataAdapter);
                }
            });
        }
    }

    @OnClick({R.id.img_back, R.id.add, R.id.back_layout})
    public void onViewClicked(View view) {
        // img_back closes the screen, add opens the popup and dims the window, back_layout goes
        // one level up.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.add:
                showPopupwindow();
                backgroundAlpha(0.5f);
                break;
            case R.id.back_layout:
                // Going up only happens while more than the root is on the stack. Example: stack
                // [B, A, root] becomes [A, root] and A's entries are shown. The new pId comes from
                // the restored level's first entry, so that level must hold at least one entry.
                if (lists.size() > 1) {
                    lists.remove(0);
                    list.clear();
                    list.addAll(lists.get(0));
                    pId = list.get(0).getDirId();
                    sort();
                    dataAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    public void showPopupwindow() {
        // Each option opens its own dialog; the popup stays up until a successful add or an
        // outside touch closes it.
        View contentView = LayoutInflater.from(DiskDataActivity.this).inflate(R.layout.add_data_pop, null);
        LinearLayout dLayout = contentView.findViewById(R.id.add_dir);
        LinearLayout pLayout = contentView.findViewById(R.id.add_pic);
        LinearLayout vLayout = contentView.findViewById(R.id.add_video);
        dLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dirDialog();
            }
        });
        pLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picDialog();
            }
        });
        vLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoDialog();
            }
        });
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable plus focusable and outside-touchable lets taps outside and back
        // dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        // Restores full opacity however the popup is closed, undoing backgroundAlpha(0.5f) from
        // the add button.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    //设置屏幕背景透明效果
    public void backgroundAlpha(float bgAlpha) {
        // Alpha applies to the whole activity window: 0.5 makes it half transparent behind the
        // popup and 1 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 点击取消按钮
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only codes above 4 are handled here: VIDEO1 (5) and 10 carry a video uri, and VIDEO2 (6)
        // means the camera wrote dataTemp.jpg.
        if (requestCode > 4) {
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            if (requestCode == VIDEO1 || (requestCode == 10 && uri != null)) {
                // The MediaStore DATA column gives a file path that doVideo can pass to the
                // compression command; if the query returns no row nothing happens.
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    doVideo(filePath);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else if (requestCode == VIDEO2) {
                File file = new File(iApp.getUserDataPath() + "/ownFile/dataTemp.jpg");
                if (!file.exists()) {
                    return;
                }
                // The camera's file is passed through ImageCompereUtils with the same file as
                // target, then offered for upload as an image (type 1).
                ImageCompereUtils.compressImg(ImageCompereUtils.rotaingImageView(file.getAbsolutePath()), file);
                if (file.exists()) {
                    sureDialog(1, file);
                }
            }
        }
        // Reached by every RESULT_OK result, so the gallery callback from picDialog fires;
        // cancelled results returned earlier and never reach the picker.
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Both choices end with a processed image in ownFile/dataTemp.jpg and sureDialog(1, file): the
     * gallery inside its callback, the camera through onActivityResult.
     */
    private void picDialog() {
        pdialog = new Dialog(DiskDataActivity.this, R.style.Dialog_FS);
        View contentView = LayoutInflater.from(DiskDataActivity.this)
                .inflate(R.layout.edit_pic_dialog, null);
        TextView cancel = contentView.findViewById(R.id.cancel);
        TextView caream = contentView.findViewById(R.id.caream);
        TextView album = contentView.findViewById(R.id.album);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdialog.dismiss();
            }
        });
        caream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the camera permission is not yet granted, the intent is only sent from
                // havePermission after the request; both branches build the same intent.
                if (getPackageManager().checkPermission(android.Manifest.permission.CAMERA, "cn.cyronex.iatt3") != PackageManager.PERMISSION_GRANTED) {
                    PermissonUtil.checkPermission(DiskDataActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // 设置系统相机拍摄照片完成后图片文件的存放地址
                                uri = FileProvider.getUriForFile(DiskDataActivity.this, "cn.cyronex.iatt3.FileProvider",
                                        new File(iApp.getUserDataPath() + "/ownFile/dataTemp.jpg"));
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                uri = Uri.fromFile(new File(iApp.getUserDataPath() + "/ownFile/dataTemp.jpg"));
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            // The result arrives in onActivityResult under VIDEO2.
                            startActivityForResult(intent, VIDEO2);
                            pdialog.dismiss();
                        }

                        @Override
                        public void requestPermissionFail() {
                            ToastUtils.showShortToast(getString(R.string.no_creame_per));
                        }
                    }, android.Manifest.permission.CAMERA);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // 设置系统相机拍摄照片完成后图片文件的存放地址
                        uri = FileProvider.getUriForFile(DiskDataActivity.this, "cn.cyronex.iatt3.FileProvider",
                                new File(iApp.getUserDataPath() + "/ownFile/dataTemp.jpg"));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(new File(iApp.getUserDataPath() + "/ownFile/dataTemp.jpg"));
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, VIDEO2);
                    pdialog.dismiss();
                }
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPackageManager().checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "cn.cyronex.iatt3") != PackageManager.PERMISSION_GRANTED) {
                    PermissonUtil.checkPermission(DiskDataActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            imagePicker.startGallery(DiskDataActivity.this, new ImagePicker.Callback() {
                                @Override
                                public void onPickImage(Uri imageUri) {
                                    // The target is deleted and recreated empty so no earlier
                                    // photo remains under that name before processing.
                                    File file = new File(iApp.getUserDataPath() + "/ownFile/dataTemp.jpg");
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    try {
                                        file.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    String path;
                                    // From Android Q the picked uri is copied into dataTemp.jpg
                                    // and read from there; earlier versions read the uri's path
                                    // directly.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        Utils.copyExternalToInternal(DiskDataActivity.this, imageUri, iApp.getUserDataPath() + "/ownFile/dataTemp.jpg");
                                        path = iApp.getUserDataPath() + "/ownFile/dataTemp.jpg";
                                    } else {
                                        path = imageUri.getPath();
                                    }
                                    Bitmap bitmap = ImageCompereUtils.rotaingImageView(path);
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
                    }, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    // Same steps as the branch above, taken when the storage permission is already
                    // granted.
                    imagePicker.startGallery(DiskDataActivity.this, new ImagePicker.Callback() {
                        @Override
                        public void onPickImage(Uri imageUri) {
                            File file = new File(iApp.getUserDataPath() + "/ownFile/dataTemp.jpg");
                            if (file.exists()) {
                                file.delete();
                            }
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            String path;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                Utils.copyExternalToInternal(DiskDataActivity.this, imageUri, iApp.getUserDataPath() + "/ownFile/dataTemp.jpg");
                                path = iApp.getUserDataPath() + "/ownFile/dataTemp.jpg";
                            } else {
                                path = imageUri.getPath();
                            }
                            Bitmap bitmap = ImageCompereUtils.rotaingImageView(path);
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
        pdialog.setContentView(contentView);
        pdialog.setCanceledOnTouchOutside(true);
        pdialog.show();
    }

    private void videoDialog() {
        vdialog = new Dialog(DiskDataActivity.this, R.style.Dialog_FS);
        View contentView = LayoutInflater.from(DiskDataActivity.this)
                .inflate(R.layout.edit_video_dialog, null);
        TextView cancel = contentView.findViewById(R.id.cancel);
        TextView local = contentView.findViewById(R.id.local);
        TextView shot = contentView.findViewById(R.id.shot);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vdialog.dismiss();
            }
        });
        shot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPackageManager().checkPermission(android.Manifest.permission.CAMERA, "cn.cyronex.iatt3") != PackageManager.PERMISSION_GRANTED) {
                    PermissonUtil.checkPermission(DiskDataActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            Intent intent = new Intent(
                                    MediaStore.ACTION_VIDEO_CAPTURE);
                            // Quality 1 asks the camera app for high quality; the result comes
                            // back under request code 10.
                            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                            startActivityForResult(intent, 10);
                            vdialog.dismiss();

                        }

                        @Override
                        public void requestPermissionFail() {
                            ToastUtils.showShortToast(getString(R.string.no_creame_per));

                        }
                    }, android.Manifest.permission.CAMERA);
                } else {
                    Intent intent = new Intent(
                            MediaStore.ACTION_VIDEO_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    startActivityForResult(intent, 10);
                    vdialog.dismiss();
                }
            }
        });
        local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPackageManager().checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "cn.cyronex.iatt3") != PackageManager.PERMISSION_GRANTED) {
                    PermissonUtil.checkPermission(DiskDataActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            // Picks from the external video media store; onActivityResult resolves
                            // the returned uri to a path under VIDEO1.
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, VIDEO1);
                            vdialog.dismiss();
                        }

                        @Override
                        public void requestPermissionFail() {
                            ToastUtils.showShortToast("文件获取失败,请尝试在设置-权限中打开存储权限");

                        }
                    }, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, VIDEO1);
                    vdialog.dismiss();
                }
            }
        });
        vdialog.setContentView(contentView);
        vdialog.setCanceledOnTouchOutside(true);
        vdialog.show();
    }

    private void sureDialog(int type, File file) {
        ddialog = new Dialog(DiskDataActivity.this, R.style.Dialog_FS);
        View contentView = LayoutInflater.from(DiskDataActivity.this).inflate(R.layout.add_dir_dialog, null);
        EditText editText = contentView.findViewById(R.id.dir_name);
        // type 1 sets the photo title and default name, any other value the video ones; the name
        // is selected so typing replaces it.
        editText.setText(getString(type == 1 ? R.string.pic_data : R.string.video_data));
        editText.selectAll();
        TextView title = contentView.findViewById(R.id.title);
        title.setText(getString(type == 1 ? R.string.pic_upload : R.string.video_upload));
        TextView add = contentView.findViewById(R.id.add);
        TextView close = contentView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ddialog.dismiss();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editText.getText().toString();
                // The name must be non-empty and pass getLimitTitle before the upload starts;
                // otherwise a toast explains and the dialog stays open.
                if (Utils.isNoEmpty(name)) {
                    if (getLimitTitle(name)) {
                        // Uploads use type 38101. type tells addData whether to send image or video.
                        addData(name, 38101, file, type);
                        ddialog.dismiss();
                    } else {
                        ToastUtils.showShortToast(getString(R.string.dir_name_exceed));
                    }
                } else {
                    ToastUtils.showShortToast(getString(R.string.dir_name_null));
                }
            }
        });
        ddialog.setContentView(contentView);
        ddialog.setCanceledOnTouchOutside(false);
        ddialog.show();
    }

    /**
     * Built only while dvdialog is null and shown on every call. Close only shows a toast; the
     * compression callbacks dismiss it.
     */
    private void doVideoDialog() {
        if (dvdialog == null) {
            dvdialog = new Dialog(DiskDataActivity.this, R.style.Dialog_FS);
            View contentView = LayoutInflater.from(DiskDataActivity.this).inflate(R.layout.video_pro_dialog, null);
            TextView title = contentView.findViewById(R.id.title);
            title.setText(getString(R.string.video_do));
            TextView close = contentView.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showShortToast(getString(R.string.video_doing));
                }
            });
            dvdialog.setContentView(contentView);
            dvdialog.setCanceledOnTouchOutside(false);
        }
        dvdialog.show();
    }

    private void dirDialog() {
        ddialog = new Dialog(DiskDataActivity.this, R.style.Dialog_FS);
        View contentView = LayoutInflater.from(DiskDataActivity.this).inflate(R.layout.add_dir_dialog, null);
        EditText editText = contentView.findViewById(R.id.dir_name);
        editText.setText(getString(R.string.add_dir));
        editText.selectAll();
        TextView add = contentView.findViewById(R.id.add);
        TextView close = contentView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ddialog.dismiss();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editText.getText().toString();
                if (Utils.isNoEmpty(name)) {
                    if (getLimitTitle(name)) {
                        // Type 38100 with no file and flag 0 creates an entry that can later hold
                        // children; flag 0 also skips the upload dialog.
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
        ddialog.setContentView(contentView);
        ddialog.setCanceledOnTouchOutside(false);
        ddialog.show();
    }

    private void upLoadDialog() {
        uldialog = new Dialog(DiskDataActivity.this, R.style.Dialog_FS);
        View contentView = LayoutInflater.from(DiskDataActivity.this).inflate(R.layout.video_pro_dialog, null);
        TextView title = contentView.findViewById(R.id.title);
        title.setText(getString(R.string.uploading));
        TextView close = contentView.findViewById(R.id.close);
        // Close dismisses only this dialog; the request from addData keeps running, and
        // MyHandler's isShowing check then skips its own dismiss.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShortToast(getString(R.string.canceled));
                uldialog.dismiss();
            }
        });
        uldialog.setContentView(contentView);
        uldialog.setCanceledOnTouchOutside(false);
        uldialog.show();
    }

    private boolean getLimitTitle(String title) {
        // Any character taking 3 bytes in UTF-8 counts 2 and every other counts 1, and totals up
        // to 40 pass. Example: 20 Chinese characters total 40 and pass, 21 total 42 and fail, and
        // 40 ASCII letters pass.
        int total = 0;
        int len = title.length();
        for (int i = 0; i < len; i++) {
            String word = title.substring(i, i + 1);
            try {
                if (word.getBytes("utf-8").length == 3) {
                    total = total + 2;
                } else {
                    total++;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (total > 40) {
            return false;
        } else {
            return true;
        }
    }

    private void addData(String name, int type, File file, int flag) {
        TeacherProto.TAddDataReq.Builder builder = TeacherProto.TAddDataReq.newBuilder();
        // The entry is added under pId, the level being viewed.
        builder.setDirId(pId).setDataType(type).setDataName(name);
        if (file != null) {
            // For uploads a resource description travels with the request: id 0, the file's name
            // and length, local storage, and image mime for flag 1 or video for any other flag.
            CommunalProto.DataResourcePb.Builder pbBuilder = CommunalProto.DataResourcePb.newBuilder();
            pbBuilder.setId(0);
            pbBuilder.setData(file.getName());
            pbBuilder.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
            pbBuilder.setMimeType(flag == 1 ? CommunalProto.MimeType2.MT_IMAGE : CommunalProto.MimeType2.MT_VIDEO);
            pbBuilder.setFileLen(file.length());
            builder.setDataData(pbBuilder.build());
        }
        // The file itself goes into the request map under its own name, next to the request
        // wrapped under 801008.
        HashMap<String, Object> param = Utils.centerToBytes(801008, builder.build().toByteArray());
        if (file != null) {
            param.put(file.getName(), file);
        }
        // Only video uploads (flag 2) show the upload dialog; photos and new folders run without
        // one.
        if (flag == 2) {
            upLoadDialog();
        }
        MyHttpUtils.getInstance().request(iApp, param, TeacherProto.TAddDataRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TAddDataRes>() {
            @Override
            public void onFailed(int code) {
                handler.sendEmptyMessage(-20);
            }

            @Override
            public void onSuccess(TeacherProto.TAddDataRes proto) {
                // The returned item is added to the shown list and to the current level, then
                // sorted; the adapter refresh happens on the main thread through message 20.
                CommunalProto.DataItemPb pb = proto.getDataItem();
                DataItem item = new DataItem(pb);
                list.add(item);
                lists.get(0).add(item);
                sort();
                handler.sendEmptyMessage(20);
            }
        });
    }

    private void doVideo(String videoPath) {
        // A new compressor for each video; its loadBinary result is not checked before the command
        // runs.
        mCompressor = new Compressor(this);
        mCompressor.loadBinary(new InitListener() {
            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onLoadFail(String reason) {
            }
        });
        File file = new File(videoPath);
        MediaPlayer m = new MediaPlayer();
        try {
            m.setDataSource(file.getPath());
            m.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        m.release();
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(videoPath);
        // The first frame supplies the source dimensions for the output size; without a frame,
        // half the screen size is used.
        Bitmap bitmap = mmr.getFrameAtTime();
        int w = bitmap != null ? bitmap.getWidth() : iApp.getScreenWidth() / 2;
        int h = bitmap != null ? bitmap.getHeight() : iApp.getStreamHight() / 2;
        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Sources wider than 2000 are cut to a quarter, others to half. Example: 3840x2160 and
        // 1920x1080 both give 960x540, and -aspect keeps w:h.
        String scale = w > 2000 ? "4" : "2";
        // The output keeps the text after the source name's last dot: clip.mp4 gives
        // ownFile/tmp3.mp4.
        outPath = iApp.getUserDataPath() + "/ownFile/tmp3." + file.getName().split("\\.")[file.getName().split("\\.").length - 1];
        // x264 ultrafast at CRF 24, AAC 96k stereo at 44.1 kHz, scaled size and the source frame's
        // aspect. -y lets it overwrite outPath.
        String command = "-y -i "
                + videoPath
                + " -strict -2 -vcodec libx264 -preset ultrafast"
                + " -crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k -s " + (w / Integer.valueOf(scale)) + "x" + (h / Integer.valueOf(scale))
                + " -aspect " + w + ":" + h + " " + outPath;
        if (!TextUtils.isEmpty(command)) {
            // Any earlier output at outPath is removed before the command runs.
            File old = new File(outPath);
            if (old.exists()) {
                old.delete();
            }
            execCommand(command, videoPath);
        }
    }

    private void execCommand(String command, String videoPath) {
        // The progress dialog shows before the command starts and either callback dismisses it;
        // both end in sureDialog(2), so the user can still upload when compression fails.
        doVideoDialog();
        mCompressor.execCommand(command, new CompressListener() {
            @Override
            public void onExecSuccess(String message) {
                // Keeps whichever file is smaller. Example: a 40 MB source compressed to 12 MB
                // uploads the output, while a 12 MB output from a 10 MB source uploads the source.
                currentInputVideoPath = new File(outPath).length() >= new File(videoPath).length() ? videoPath : outPath;
                dvdialog.dismiss();
                sureDialog(2, new File(currentInputVideoPath));
            }

            @Override
            public void onExecFail(String reason) {
                currentInputVideoPath = videoPath;
                dvdialog.dismiss();
                sureDialog(2, new File(currentInputVideoPath));
                ToastUtils.showShortToast(getString(R.string.video_do_fail));
            }

            @Override
            public void onExecProgress(String message) {

            }
        });

    }

    private void delDialog(DataItem item) {
        ddialog = new Dialog(DiskDataActivity.this, R.style.Dialog_FS);
        View contentView = LayoutInflater.from(DiskDataActivity.this).inflate(R.layout.delete_data_dialog, null);
        TextView delete = contentView.findViewById(R.id.delete);
        TextView close = contentView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ddialog.dismiss();
            }
        });
        // Delete sends the request and leaves the dialog open; delData dismisses it on success,
        // while a failure only shows a toast.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delData(item);
            }
        });
        ddialog.setContentView(contentView);
        ddialog.setCanceledOnTouchOutside(false);
        ddialog.show();
    }

    private void delData(DataItem item) {
        TeacherProto.TDeleteDataReq.Builder builder = TeacherProto.TDeleteDataReq.newBuilder();
        // The entry's file id goes in the dirId field for every kind of entry, wrapped under
        // 801015.
        builder.setDirId(item.getFileId());
        HashMap<String, Object> param = Utils.centerToBytes(801015, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, param, TeacherProto.TDeleteDataRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TDeleteDataRes>() {
            @Override
            public void onFailed(int code) {
                ToastUtils.showShortToast(getString(R.string.delete_fail));
            }

            @Override
            public void onSuccess(TeacherProto.TDeleteDataRes proto) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The entry is removed from list by equality and from the current level by
                        // file id, stopping at the first match, so the two stay in step.
                        list.remove(item);
                        for (int i = 0; i < lists.get(0).size(); i++) {
                            if (lists.get(0).get(i).getFileId() == item.getFileId()) {
                                lists.get(0).remove(i);
                                break;
                            }
                        }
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

    private void sort() {
        // Moves entries of type 38100 ahead of all others. Collections.sort is stable, so within
        // each group the existing order stays.
        Collections.sort(list, new Comparator<DataItem>() {
            @Override
            public int compare(DataItem dataItem, DataItem dataItem1) {
                if (dataItem.getType() == dataItem1.getType()) {
                    return 0;
                } else {
                    return dataItem.getType() == 38100 ? -1 : 1;
                }
            }
        });
    }

    /**
     * Downloads the resource with the given id into file and, once it exists, opens it by its
     * name's ending like the click handler. On failure the partial file is deleted so the next tap
     * downloads again instead of opening it, and both callbacks switch to the main thread before
     * touching the dialog.
     */
    private void downFile(final File file, final long id, DataItem item) {
        // The id is wrapped under 200002 as the download request.
        HashMap<String, Object> param = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(id).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, param, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onFailed() {
                file.delete();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (qdialog != null && qdialog.isShowing()) {
                            qdialog.dismiss();
                        }
                        ToastUtils.showShortToast(getString(R.string.data_get_fail));
                    }
                });
            }

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (qdialog != null && qdialog.isShowing()) {
                            qdialog.dismiss();
                        }
                        if (file.exists()) {
                            String name = item.getDataId().getData();
                            if (name.endsWith("doc") || name.endsWith("docx") || name.endsWith("xls") || name.endsWith("ppt") || name.endsWith("pdf")) {
                                Intent intent = new Intent(DiskDataActivity.this, ReaderActivity.class);
                                intent.putExtra("path", file.getAbsolutePath());
                                intent.putExtra("type", 1);
                                startActivity(intent);
                            } else {
                                FileDisplayActivity.show(DiskDataActivity.this, file.getAbsolutePath(), 1);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Image variant: it takes the id from the item and, after download, opens ImageViewActivity on
     * the cached path.
     */
    private void downFile(final File file, DataItem item) {
        HashMap<String, Object> param = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(item.getDataId().getDataId()).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, param, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onFailed() {
                file.delete();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (qdialog != null && qdialog.isShowing()) {
                            qdialog.dismiss();
                        }
                        ToastUtils.showShortToast(getString(R.string.data_get_fail));
                    }
                });
            }

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (qdialog != null && qdialog.isShowing()) {
                            qdialog.dismiss();
                        }
                        if (file.exists()) {
                            Intent intent = new Intent(DiskDataActivity.this, ImageViewActivity.class);
                            intent.putExtra("file", iApp.getUserDataPath() + "/diskdata/" + item.getDataId().getDataId() + "." + item.getDataId().getData());
                            startActivity(intent);
                        }
                    }
                });
            }
        });
    }

    /**
     * Receives addData's results on the main thread: -20 shows a failure toast, and 20 shows
     * success, refreshes the adapter and closes the add popup. Both close the upload dialog if it
     * is showing, and a message that arrives once the weak reference is cleared is ignored.
     */
    private class MyHandler extends Handler {
        private WeakReference<DiskDataActivity> activityWeakReference;

        public MyHandler(DiskDataActivity diskDataActivity) {
            activityWeakReference = new WeakReference<DiskDataActivity>(diskDataActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            DiskDataActivity activity = activityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case -20:
                        Toast.makeText(activity, getString(R.string.add_fail), Toast.LENGTH_SHORT).show();
                        if (uldialog != null && uldialog.isShowing()) {
                            uldialog.dismiss();
                        }
                        break;
                    case 20:
                        Toast.makeText(activity, getString(R.string.add_succ), Toast.LENGTH_SHORT).show();
                        if (uldialog != null && uldialog.isShowing()) {
                            uldialog.dismiss();
                        }
                        if (dataAdapter != null) {
                            dataAdapter.notifyDataSetChanged();
                        }
                        // Closing the popup also runs its dismiss listener, which restores window
                        // alpha.
                        popupWindow.dismiss();
                        break;
                }
            }
        }
    }
}
