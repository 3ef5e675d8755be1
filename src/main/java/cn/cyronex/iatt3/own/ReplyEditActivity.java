/*
 * Lets the user write a reply that mixes text and pictures in a rich editor, then returns it to
 * the caller as result 1005. Pictures come from the camera (request 5) or a gallery grid (request
 * 101). onActivityResult rotates and compresses each picture into the replyTmp folder and appends
 * it as an image item. Editor callbacks merge the text around a deleted item and open a picture
 * viewer. On submit the items are rendered to HTML, which is returned inline when short or written
 * to the caller's path when longer; the items are also saved on WjDetailActivity2.content2 so that
 * a later open restores them.
 */
package cn.cyronex.iatt3.own;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.ImageViewActivity2;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.html2.EditItem;
import cn.cyronex.iatt3.course.html2.XCRichEditor;
import cn.cyronex.iatt3.course.html2.XCRichEditorAdapter;
import cn.cyronex.iatt3.course.utils.ImageCompereUtils;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import com.linchaolong.android.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import permison.PermissonUtil;
import permison.listener.PermissionListener;

public class ReplyEditActivity extends BaseActivity {
    private IatApplication iApp;
    private ImagePicker imagePicker;
    /**
     * Camera output file for the current capture; it is set just before the capture intent starts
     * and read back when request 5 returns.
     */
    private String tmpPath;
    /**
     * Folder under the user data path that holds camera shots and copied gallery pictures; it is
     * built and created in onCreate.
     */
    private String tmpImgPath;
    /**
     * File that receives the HTML when it exceeds 2000 characters, taken from the launching
     * intent's path extra.
     */
    private String path;
    private String type;
    /**
     * Delivers message 30 on the UI thread; pending messages are cleared in onDestroy.
     */
    private Handler handler;

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.submit)
    TextView submit;
    @InjectView(R.id.richEdit)
    XCRichEditor richEdit;
    @InjectView(R.id.add_pic)
    ImageView addPic;

    /**
     * Shows a centred dialog offering camera, gallery or cancel. Each choice dismisses the dialog
     * only after its activity has started, so a refused permission leaves the dialog open.
     */
    private void toChoiseItemPic() {
        final Dialog dialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        View view = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.s_pic_dialog, null);
        final TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView caream = (TextView) view.findViewById(R.id.caream);
        TextView pick = (TextView) view.findViewById(R.id.pick);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        caream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager pkm = getPackageManager();
                // Checks camera permission for the app's own package. When it is missing,
                // PermissonUtil asks for it and runs the same capture steps in havePermission;
                // otherwise the steps run at once.
                if (pkm.checkPermission("android.permission.CAMERA", "cn.cyronex.iatt3") != PackageManager.PERMISSION_GRANTED) {
                    PermissonUtil.checkPermission(ReplyEditActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // A millisecond timestamp name gives each capture a fresh file in the
                            // temp folder.
                            tmpPath = tmpImgPath + "/" + System.currentTimeMillis() + ".jpg";
                            Uri u;
                            // From API 24 a file Uri can't be handed to another app, so the camera
                            // gets a content Uri from the FileProvider authority with read
                            // permission granted. Older versions use the plain file Uri.
                            if (Build.VERSION.SDK_INT >= 24) {
                                u = FileProvider.getUriForFile(ReplyEditActivity.this, "cn.cyronex.iatt3.FileProvider", new File(tmpPath));
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                u = Uri.fromFile(new File(tmpPath));
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                            startActivityForResult(intent, 5);
                            dialog.dismiss();
                        }

                        @Override
                        public void requestPermissionFail() {
                            ToastUtils.showShortToast(getString(R.string.no_creame_per));
                        }
                    }, Manifest.permission.CAMERA);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    tmpPath = tmpImgPath + "/" + System.currentTimeMillis() + ".jpg";
                    Uri u;
                    if (Build.VERSION.SDK_INT >= 24) {
                        u = FileProvider.getUriForFile(ReplyEditActivity.this, "cn.cyronex.iatt3.FileProvider", new File(tmpPath));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        u = Uri.fromFile(new File(tmpPath));
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                    startActivityForResult(intent, 5);
                    dialog.dismiss();
                }
            }
        });
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager pkm = getPackageManager();
                // The gallery needs storage permission. Once it is granted, the picker grid opens
                // with request code 101, and its result carries the chosen ImageItem list.
                if (pkm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", "cn.cyronex.iatt3") != PackageManager.PERMISSION_GRANTED) {
                    PermissonUtil.checkPermission(ReplyEditActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            Intent intent = new Intent(ReplyEditActivity.this, ImageGridActivity.class);
                            startActivityForResult(intent, 101);
                            dialog.dismiss();
                        }

                        @Override
                        public void requestPermissionFail() {
                            ToastUtils.showShortToast("文件获取失败,请尝试在设置-权限中打开存储权限");
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    Intent intent = new Intent(ReplyEditActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, 101);
                    dialog.dismiss();
                }

            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // The dialog is 300 px narrower than the screen; for example, a 1080 px screen gives a 780
        // px dialog.
        lp.width = iApp.getScreenWidth() - 300;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the ImagePicker first; the branches below then handle the camera
        // and gallery codes themselves.
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
        // Camera result: if no file was written (for example, when the capture was cancelled),
        // nothing is added. Otherwise the shot goes through rotaingImageView and compressImg back
        // into the same file and is appended as an image item (type 1).
        if (requestCode == 5 && Utils.isNoEmpty(tmpPath)) {
            File file = new File(tmpPath);
            if (!file.exists()) {
                return;
            }
            Bitmap bt = ImageCompereUtils.rotaingImageView(tmpPath);
            ImageCompereUtils.compressImg(bt, file);
            if (file.exists()) {
                EditItem editItem = new EditItem();
                editItem.setType(1);
                editItem.setContent(file.getAbsolutePath());
                richEdit.addImage(editItem);
            }
        } else if (requestCode == 101) {
            if (data == null) {
                return;
            }
            // Each picked image is copied to its own timestamped file in tmpImgPath and then
            // processed there. If the copy produced no file, the item keeps the picture's original
            // path instead.
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            for (int i = 0; i < images.size(); i++) {
                File file = new File(tmpImgPath + "/" + System.currentTimeMillis() + ".jpg");
                Utils.copyFile(images.get(i).path, file.getAbsolutePath());
                if (file.exists()) {
                    Bitmap bt = ImageCompereUtils.rotaingImageView(file.getAbsolutePath());
                    ImageCompereUtils.compressImg(bt, file);
                }
                EditItem editItem = new EditItem();
                editItem.setType(1);
                editItem.setContent(file.exists() ? file.getAbsolutePath() : images.get(i).path);
                richEdit.addImage(editItem);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reply_edit_activity);
        // Views are injected right after setContentView, so richEdit and the buttons are non-null
        // for the setup below.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        imagePicker = new ImagePicker();
        imagePicker.setCropImage(false);
        iApp = (IatApplication) getApplication();
        path = getIntent().getStringExtra("path");
        type = getIntent().getStringExtra("type");
        // The folder is created before any capture or copy writes into it.
        tmpImgPath = iApp.getUserDataPath() + "/replyTmp";
        Utils.makeDir(tmpImgPath);
        handler = new MyHandler(this);
        richEdit.setListener(new XCRichEditorAdapter.ComponentAdapterListener() {
            @Override
            public void change(int position, EditText editText) {
                // Records the last edited text box and its index on the editor.
                richEdit.setLastEditText(editText);
                richEdit.setLastPosition(position);
            }

            @Override
            public void delete(int position) {
                List<EditItem> editItems = richEdit.getmDatas();
                // Deleting the last item just drops it. Otherwise the item at position and both of
                // its neighbours are replaced by one text item (type 0) holding the neighbours'
                // text types joined. For example, [text "ab", image, text "cd"] with position 1
                // becomes [text "abcd"]. Position 0 is ignored unless it is the last item.
                if (position == editItems.size() - 1) {
                    editItems.remove(position);
                } else {
                    if (position <= 0) {
                        return;
                    }
                    String content = "";
                    if (position > 0 && editItems.get(position - 1).getType() == 0) {
                        content = editItems.get(position - 1).getContent();
                    }
                    if (position < editItems.size() - 1 && editItems.get(position + 1).getType() == 0) {
                        content += editItems.get(position + 1).getContent();
                    }
                    // Items are removed from the highest index down, so each lower index still
                    // points at the same item between calls.
                    editItems.remove(position + 1);
                    editItems.remove(position);
                    editItems.remove(position - 1);
                    EditItem editItem = new EditItem();
                    editItem.setType(0);
                    editItem.setContent(content);
                    editItems.add(position - 1, editItem);
                }
                // The editor redraws only after the list has been edited in place.
                richEdit.notifyDataSetChanged();
            }

            @Override
            public void imgClick(final int position, ImageView v) {
                Intent intent = new Intent(ReplyEditActivity.this, ImageViewActivity2.class);
                List<String> files = new ArrayList<>();
                // Collects the paths of all image items in list order. index becomes the last path
                // equal to the clicked item's path; for example, images [a, b] and a click on b's
                // item give index 1.
                for (int i = 0; i < richEdit.getmDatas().size(); i++) {
                    if (richEdit.getmDatas().get(i).getType() == 1) {
                        files.add(richEdit.getmDatas().get(i).getContent());
                    }
                }
                int index = 0;
                for (int i = 0; i < files.size(); i++) {
                    if (files.get(i).equals(richEdit.getmDatas().get(position).getContent())) {
                        index = i;
                    }
                }
                intent.putExtra("files", (Serializable) files);
                intent.putExtra("index", index);
                // The clicked ImageView is shared under the name "sharedView" so the viewer can
                // animate from it.
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(ReplyEditActivity.this, v, "sharedView");
                ReplyEditActivity.this.startActivity(intent, compat.toBundle());
            }
        });
        // Restores items saved by an earlier submit when WjDetailActivity2 holds them.
        if (WjDetailActivity2.content2 != null && WjDetailActivity2.content2.getCorrets() != null) {
            richEdit.setmDatas(WjDetailActivity2.content2.getCorrets());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending message 30 so it isn't handled after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are also passed to the ImagePicker so its own requests can continue.
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnClick({R.id.img_back, R.id.submit, R.id.add_pic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.submit:
                List<EditItem> editItems = richEdit.getmDatas();
                // Submit is refused when there are no items, or when the content of every item is
                // empty.
                if (editItems.size() <= 0) {
                    ToastUtils.showShortToast(getString(R.string.answer_null));
                    return;
                }
                boolean flag = false;
                //判断所有内容是否为空
                for (int i = 0; i < editItems.size(); i++) {
                    if (Utils.isNoEmpty(editItems.get(i).getContent())) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    ToastUtils.showShortToast(getString(R.string.answer_null));
                    return;
                }
                // Disabled to stop a second submit. Only message 30 (too large) or a write error
                // enables it again.
                submit.setEnabled(false);
                String html = "";
                // Each item renders its own HTML, and the pieces are joined in editor order.
                for (EditItem editItem : editItems) {
                    html += editItem.getHtml();
                }
                // HTML over 2000 characters goes to the file at path rather than into the intent,
                // and the caller is told type "file". Shorter HTML travels as the data extra with
                // type "txt".
                if (html.length() > 2000) {
                    try {
                        File file = new File(path);
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        // With append set to false, FileWriter overwrites any earlier reply in the
                        // file.
                        BufferedWriter bw = new BufferedWriter(new FileWriter(file, false));
                        try {
                            bw.write(html);
                            bw.flush();
                        } finally {
                            bw.close();
                        }
                        // The size is checked after writing, so an oversized reply stays on disk.
                        // The activity then stays open, and message 30 enables submit again.
                        if (file.length() > 10485760) {// 限制最大10M
                            handler.sendEmptyMessage(30);
                            return;
                        }
                        // The editor items are saved on the shared content so that reopening this
                        // screen restores them.
                        if(WjDetailActivity2.content2 != null){
                            WjDetailActivity2.content2.setCorrets(richEdit.getmDatas());
                        }
                        Intent intent = new Intent();
                        intent.putExtra("type", "file");
                        ReplyEditActivity.this.setResult(1005, intent);
                        finish();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        submit.setEnabled(true);
                        ToastUtils.showShortToast(getString(R.string.sub_fail));
                        return;
                    }

                } else {
                    if(WjDetailActivity2.content2 != null){
                        WjDetailActivity2.content2.setCorrets(richEdit.getmDatas());
                    }
                    Intent intent = new Intent();
                    intent.putExtra("data", html);
                    intent.putExtra("type", "txt");
                    ReplyEditActivity.this.setResult(1005, intent);
                }
                // Only the short-HTML path reaches this finish; the file path finishes inside the
                // try block.
                finish();
                break;
            case R.id.add_pic:
                toChoiseItemPic();
                break;
        }
    }

    /**
     * Holds the activity weakly so a queued message doesn't keep a destroyed activity alive; once
     * the reference is cleared, messages are ignored.
     */
    private class MyHandler extends Handler {
        private WeakReference<ReplyEditActivity> activityWeakReference;

        public MyHandler(ReplyEditActivity activity) {
            this.activityWeakReference = new WeakReference<ReplyEditActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ReplyEditActivity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Message 30 means the written reply exceeded the size limit, so submit is enabled
                // again and data_exceed is shown.
                case 30:
                    submit.setEnabled(true);
                    ToastUtils.showShortToast(getString(R.string.data_exceed));
                    break;
                default:
                    break;
            }
        }
    }
}
