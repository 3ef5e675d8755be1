/*
 * Lets the user write a correct answer for the activity in Act.current as a list of text and image
 * blocks in XCRichEditor, then uploads it. Pictures come from the camera (request 5) or a gallery
 * picker (request 101). They are written or copied under the user's replyTmp folder, rotated and
 * compressed there, and added as image blocks. On submit the blocks' HTML is joined: 2000
 * characters or fewer is sent inline as short text, while longer HTML is written to correct.h5 and
 * sent as a file, and anything over 10 MB is refused. The size check and the network callbacks
 * post codes to MyHandler, which re-enables submit and, on success, finishes with result 1005.
 */
package cn.cyronex.iatt3.course;

import android.app.Dialog;
import android.content.Intent;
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
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.bean.DataResource;
import cn.cyronex.iatt3.course.html2.EditItem;
import cn.cyronex.iatt3.course.html2.XCRichEditor;
import cn.cyronex.iatt3.course.html2.XCRichEditorAdapter;
import cn.cyronex.iatt3.course.utils.ImageCompereUtils;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.ExceptionProto;
import cn.cyronex.iatt3.proto.Teach;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import com.linchaolong.android.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReplyEditActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.submit)
    TextView submit;
    @InjectView(R.id.richEdit)
    XCRichEditor richEdit;
    @InjectView(R.id.add_pic)
    ImageView addPic;

    /**
     * Created in onCreate with cropping off; every activity result and permission result is
     * forwarded to it.
     */
    private ImagePicker imagePicker;
    /**
     * Folder at the user data path plus "/replyTmp" that holds camera shots, copied gallery images
     * and correct.h5.
     */
    private String tmpImgPath;
    /**
     * Set to a new timestamped path each time the camera is chosen, and read back when result 5
     * arrives.
     */
    private String tmpPath;
    /**
     * Fixed file that each long submit overwrites.
     */
    private String path;
    private IatApplication iApp;
    private Handler handler;
    /**
     * The course's actFile folder; onSuccess deletes the cached file there that belongs to the
     * returned answer.
     */
    private String lessonPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
        // The result code is not checked; only whether a file exists at tmpPath decides whether an
        // image block is added.
        if (requestCode == 5) {
            if (Utils.isNoEmpty(tmpPath)) {
                File tmpFile = new File(tmpPath);
                if (tmpFile.exists()) {
                    // The bitmap that rotaingImageView returns is compressed back into the same
                    // file, replacing the captured photo.
                    Bitmap tmpMap = ImageCompereUtils.rotaingImageView(tmpPath);
                    ImageCompereUtils.compressImg(tmpMap, tmpFile);
                    if (tmpFile.exists()) {
                        EditItem item = new EditItem();
                        // Type 1 marks an image block whose content is a file path; delete treats
                        // type 0 as text.
                        item.setType(1);
                        item.setContent(tmpFile.getAbsolutePath());
                        richEdit.addImage(item);
                    }
                }
            }
        } else if (requestCode == 101) {
            // data is null when the picker returns nothing, so no blocks are added.
            if (data != null) {
                ArrayList<ImageItem> li = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                for (int i = 0; i < li.size(); i++) {
                    // Each picked image is copied into replyTmp under a millisecond name, so the
                    // rotate and compress steps change the copy and never the user's original.
                    File newFile = new File(tmpImgPath + "/" + System.currentTimeMillis() + ".jpg");
                    Utils.copyFile(li.get(i).path, newFile.getAbsolutePath());
                    if (newFile.exists()) {
                        Bitmap tmpMap = ImageCompereUtils.rotaingImageView(newFile.getAbsolutePath());
                        ImageCompereUtils.compressImg(tmpMap, newFile);
                    }
                    EditItem item = new EditItem();
                    item.setType(1);
                    // If the copy did not produce a file, the block falls back to the original
                    // picked path without compression.
                    if (newFile.exists()) {
                        item.setContent(newFile.getAbsolutePath());
                    } else {
                        item.setContent(li.get(i).path);

                    }
                    richEdit.addImage(item);
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reply_edit_activity);
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        imagePicker = new ImagePicker();
        imagePicker.setCropImage(false);
        iApp = (IatApplication) getApplication();
        // The folder is created here, before any capture, copy or file write can need it.
        tmpImgPath = iApp.getUserDataPath() + "/replyTmp";
        path = tmpImgPath + "/" + "correct.h5";
        Utils.makeDir(tmpImgPath);
        handler = new MyHandler(this);
        // Act.current must already be set when this activity starts, because its course id is read
        // here.
        lessonPath = iApp.getUserDataPath() + "/" + Act.current.getCourseId() + "/actFile";
        richEdit.setListener(new XCRichEditorAdapter.ComponentAdapterListener() {
            @Override
            public void change(int index, EditText editText) {
                richEdit.setLastEditText(editText);
                richEdit.setLastPosition(index);
            }

            @Override
            public void delete(int index) {
                List<EditItem> list = richEdit.getmDatas();
                if (index == list.size() - 1) {
                    list.remove(index);
                } else {
                    if (index <= 0) {
                        return;
                    }
                    // merge the text blocks around the removed image into one
                    String text = "";
                    if (index > 0 && list.get(index - 1).getType() == 0) {
                        text = list.get(index - 1).getContent();
                    }
                    if (index < list.size() - 1 && list.get(index + 1).getType() == 0) {
                        text += list.get(index + 1).getContent();
                    }
                    // Removal goes from the highest index down, so each lower index still points
                    // at the same block.
                    list.remove(index + 1);
                    list.remove(index);
                    list.remove(index - 1);
                    EditItem item = new EditItem();
                    item.setType(0);
                    item.setContent(text);
                    list.add(index - 1, item);
                }
                richEdit.notifyDataSetChanged();

            }

            @Override
            public void imgClick(int position, ImageView v) {
                Intent intent = new Intent(ReplyEditActivity.this, ImageViewActivity2.class);
                ArrayList<String> paths = new ArrayList<>();
                int index = 0;
                for (int i = 0; i < richEdit.getmDatas().size(); i++) {
                    if (richEdit.getmDatas().get(i).getType() == 1) {
                        paths.add(richEdit.getmDatas().get(i).getContent());
                    }
                }
                for (int i = 0; i < paths.size(); i++) {
                    if (paths.get(i).equals(richEdit.getmDatas().get(position).getContent())) {
                        index = i;
                    }
                }
                intent.putExtra("files", paths);
                intent.putExtra("index", index);
                // The clicked ImageView is shared with the viewer under the name "sharedView" for
                // the transition.
                ActivityOptionsCompat oc2 = ActivityOptionsCompat.makeSceneTransitionAnimation(ReplyEditActivity.this, v, "sharedView");
                startActivity(intent, oc2.toBundle());
            }
        });
        // Restores the blocks saved by an earlier submit, so the editor reopens with that answer.
        if (Act.current != null && Act.current.getContent().getCorrets() != null) {
            richEdit.setmDatas(Act.current.getContent().getCorrets());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so none can call setResult or finish after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnClick({R.id.img_back, R.id.submit, R.id.add_pic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.submit:
                List<EditItem> list = richEdit.getmDatas();
                // An empty block list, or blocks whose contents are all empty, is refused with the
                // answer_null toast.
                if (list.size() <= 0) {
                    ToastUtils.showShortToast(getString(R.string.answer_null));
                    return;
                }
                boolean hasContent = false;
                for (int i = 0; i < list.size(); i++) {
                    if (Utils.isNoEmpty(list.get(i).getContent())) {
                        hasContent = true;
                        break;
                    }
                }
                if (!hasContent) {
                    ToastUtils.showShortToast(getString(R.string.answer_null));
                    return;
                }
                // The button stays disabled until MyHandler receives one of its codes.
                submit.setEnabled(false);
                String html = "";
                for (EditItem item : list) {
                    html += item.getHtml();
                }
                // short answers go inline, longer ones are uploaded as a file
                if (html.length() <= 2000) {
                    // The blocks are saved into Act.current before the request, so they are kept
                    // even if the upload then fails.
                    if (Act.current != null) {
                        Act.current.getContent().setCorrets(richEdit.getmDatas());
                    }
                    // The HTML itself is the resource data, and no file is attached.
                    updateCorrect(CommunalProto.StorageType.SHORT_TEXT, CommunalProto.MimeType2.MT_H5, null, html);
                } else {
                    try {
                        File file = new File(path);
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        // Passing false to FileWriter truncates the file, so nothing from an
                        // earlier, longer answer is left behind.
                        BufferedWriter bw = new BufferedWriter(new FileWriter(file, false));
                        try {
                            bw.write(html);
                            bw.flush();
                        } finally {
                            bw.close();
                        }
                        // The limit is 10 × 1024 × 1024 = 10,485,760 bytes; a larger file sends
                        // code 30, which re-enables submit and shows data_exceed.
                        if (file.length() > 1024 * 1024 * 10) {
                            handler.sendEmptyMessage(30);
                            return;
                        }
                        if (Act.current != null) {
                            Act.current.getContent().setCorrets(richEdit.getmDatas());
                        }
                        // The data is the file name "correct.h5", and updateCorrect attaches the
                        // file itself to the request.
                        updateCorrect(CommunalProto.StorageType.LOCAL_FILE, CommunalProto.MimeType2.MT_H5, file, file.getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showShortToast(getString(R.string.update_fail2));
                        handler.sendEmptyMessage(-2);
                    }

                }
                break;
            case R.id.add_pic:
                toChoiseItemPic();
                break;
        }
    }

    private void toChoiseItemPic() {
        // The dialog and its inflater use the activity that AppManager reports as current.
        final Dialog dialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        LayoutInflater inflater = LayoutInflater.from(AppManager.getAppManager().currentActivity());
        View view = inflater.inflate(R.layout.s_pic_dialog, null);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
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
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A new millisecond name for each capture keeps an earlier photo from being
                // overwritten.
                tmpPath = tmpImgPath + "/" + System.currentTimeMillis() + ".jpg";
                Uri takePhotoUri = null;
                if (android.os.Build.VERSION.SDK_INT >= 24) {
                    takePhotoUri = FileProvider.getUriForFile(ReplyEditActivity.this, "cn.cyronex.iatt3.FileProvider", new File(tmpPath));
                    imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    takePhotoUri = Uri.fromFile(new File(tmpPath));
                }
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        takePhotoUri);
                startActivityForResult(imageCaptureIntent, 5);
                dialog.dismiss();
            }
        });
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReplyEditActivity.this, ImageGridActivity.class);
                // The picked images return in onActivityResult under request 101.
                startActivityForResult(intent, 101);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // The dialog width is the screen width minus 300 pixels.
        params.width = iApp.getScreenWidth() - 300;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    /**
     * Builds the answer request for Act.current's activity and content ids and sends it through
     * MyHttpUtils. The storage type decides which handler code follows success.
     */
    private void updateCorrect(final CommunalProto.StorageType type, CommunalProto.MimeType2 mimeType, File file, String data) {
        Teach.ActReplyCorrectAnswerReq.Builder builder = Teach.ActReplyCorrectAnswerReq.newBuilder();
        long actId = 0;
        long contentId = 0;
        try {
            actId = Long.parseLong(Act.current.getActId());
            contentId = Long.parseLong(Act.current.getContent().getContentId());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        builder.setActId(actId);
        builder.setContentId(contentId);
        CommunalProto.DataResourcePb.Builder consultBuilder = CommunalProto.DataResourcePb.newBuilder();
        // Id 0 is sent in the resource; the id returned in the response is the one stored.
        consultBuilder.setId(0L);
        consultBuilder.setStorageType(type);
        consultBuilder.setMimeType(mimeType);
        consultBuilder.setData(data);
        builder.setCorrect(consultBuilder.build());
        // The serialized request and the constant 1090008 are passed to Utils.centerToBytes to
        // build the parameter map.
        HashMap<String, Object> maps = Utils.centerToBytes(1090008, builder.build().toByteArray());
        if (file != null) {
            // For long answers the file goes into the map under its own name next to the request
            // bytes.
            maps.put(file.getName(), file);
        }
        MyHttpUtils.getInstance().request(iApp, maps, Teach.ActReplyCorrectAnswerRes.class, new MyHttpUtils.OnDataListener<Teach.ActReplyCorrectAnswerRes>() {
            @Override
            public void onFailed(int code) {
                // Failure code UNKNOW_SERVLET gets the no_supp_edit_answer message, and every other
                // code gets update_fail2.
                ToastUtils.showShortToast(code == ExceptionProto.ExceptionType.UNKNOW_SERVLET_VALUE ? getString(R.string.no_supp_edit_answer) : getString(R.string.update_fail2));
                // Code -2 only re-enables the submit button.
                handler.sendEmptyMessage(-2);
            }

            @Override
            public void onSuccess(Teach.ActReplyCorrectAnswerRes actRes) {
                // The returned resource is saved under its returned id, and any local file named
                // lessonPath/<id>.<data> is removed.
                DataResource dataRes = new DataResource(actRes.getCorrect(), actRes.getCorrect().getId());
                dataRes.save(iApp.getEachDBManager());
                String extral = lessonPath + "/" + actRes.getCorrect().getId() + "." + actRes.getCorrect().getData();
                Utils.deleteDir(new File(extral));
                Act.current.getContent().setCorrect(dataRes);
                ToastUtils.showShortToast(getString(R.string.update_succ));
                // Code 2 reports a file upload and code 3 an inline text answer.
                if (type == CommunalProto.StorageType.LOCAL_FILE) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    /**
     * Reads the activity through a weak reference and drops the message if the activity is gone.
     * Codes 2 and 3 end the screen, while 30 and -2 only re-enable submit.
     */
    private class MyHandler extends Handler {

        private WeakReference<ReplyEditActivity> activityWeakReference;

        public MyHandler(ReplyEditActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ReplyEditActivity activity = activityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    // Result 1005 with type "file" tells the caller the answer was stored as an
                    // uploaded file.
                    case 2: {
                        submit.setEnabled(true);
                        Intent intent = new Intent();
                        intent.putExtra("type", "file");
                        setResult(1005, intent);
                        finish();
                    }
                    break;
                    // Same as code 2, but type "txt" marks an inline short-text answer.
                    case 3: {
                        submit.setEnabled(true);
                        Intent intent = new Intent();
                        intent.putExtra("type", "txt");
                        setResult(1005, intent);
                        finish();
                    }
                    break;
                    // Code 30 comes from the 10 MB size check in onViewClicked.
                    case 30:
                        submit.setEnabled(true);
                        ToastUtils.showShortToast(getString(R.string.data_exceed));
                        break;
                    // Code -2 comes from a failed write or a failed request.
                    case -2:
                        submit.setEnabled(true);
                        break;
                }
            }
        }
    }
}
