/*
 * Lets a user compose a course question with a title, an optional label and a rich-text body of
 * text and image items, then uploads it. Clicks arrive in onViewClicked: add_pic opens a
 * camera-or-gallery dialog whose results return through onActivityResult and are added to the
 * XCRichEditor as image items, while submit validates the input, joins each item's HTML and passes
 * it to submitQuestion, either inline or written to a file. Network callbacks and local errors
 * post codes to MyHandler, which re-enables the submit button and shows the outcome. Captured and
 * copied images and the article file live under tmpImgPath, which onDestroy deletes.
 */
package cn.cyronex.iatt3.course;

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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.ImageViewActivity2;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.bean.DataResource;
import cn.cyronex.iatt3.bean.Question;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.course.html2.EditItem;
import cn.cyronex.iatt3.course.html2.XCRichEditor;
import cn.cyronex.iatt3.course.html2.XCRichEditorAdapter;
import cn.cyronex.iatt3.course.utils.ImageCompereUtils;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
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
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import permison.PermissonUtil;
import permison.listener.PermissionListener;

public class QuizEditActivity extends BaseActivity {


    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.add_type)
    TextView addType;
    @InjectView(R.id.submit)
    TextView submit;
    @InjectView(R.id.question_title)
    EditText questionTitle;
    @InjectView(R.id.question_label)
    EditText questionLabel;

    @InjectView(R.id.richEdit)
    XCRichEditor richEditor;
    @InjectView(R.id.add_pic)
    ImageView addPic;

    /**
     * Looked up in onCreate from courseId; submitQuestion reads its acts and chapters to fill in a
     * missing label.
     */
    private Course course;
    /**
     * Compared against "act" and "chapter" to decide whether dataId is sent as an act id or a
     * chapter id; any other value sends neither.
     */
    private String type;
    /**
     * Id of the act or chapter, parsed from the "id" extra; stays 0 when that extra cannot be
     * parsed.
     */
    private long dataId;
    private long courseId;

    private IatApplication iApp;
    /**
     * MyHandler created in onCreate; the request callbacks and the submit path send it the result
     * codes 20, 30 and -20.
     */
    private Handler handler;
    private ImagePicker imagePicker;

    /**
     * Directory under the user data path that holds captured photos, copied gallery images and
     * article.h5 for the life of the screen.
     */
    private String tmpImgPath;
    /**
     * Path the camera is asked to write to; set just before each capture intent starts and read
     * back when request code 6 returns.
     */
    private String tmpPath;


    //判断输入内容有效性，一个中文字符算两个字节
    private boolean getLimitTitle(String input) {
        // Each character whose UTF-8 form takes three bytes, as most Chinese characters do, counts
        // 2 and every other character counts 1. For "ab中" the sum is 1 + 1 + 2 = 4; a title of 50
        // Chinese characters sums to exactly 100 and passes, while 51 sums to 102 and is rejected.
        int byteValueLen = 0;
        int inputLen = input.length();
        for (int i = 0; i < inputLen; i++) {
            String temp = input.substring(i, i + 1);
            try {
                if (temp.getBytes("utf-8").length == 3) {
                    byteValueLen += 2;
                } else {
                    byteValueLen += 1;
                }
            } catch (UnsupportedEncodingException e) {
                // Java requires every platform to support UTF-8; a character whose encoding did
                // throw would add nothing to the count.
                e.printStackTrace();
            }
        }

        if (byteValueLen > 100) { //最多100个字节
            return false;
        }

        return true;
    }


    /**
     * Builds a TAddCourseQuestionReq and sends it through MyHttpUtils; the outcome is not returned
     * but posted to handler, as what 20 carrying the response on success or what -20 on failure.
     * Only one of articleFile and articleData is used: a null file sends the HTML itself as
     * SHORT_TEXT, otherwise only the file name goes in the request as LOCAL_FILE and the file is
     * attached to the request map under that same name.
     */
    private void submitQuestion(final File articleFile, String label, String title, String articleData) {
        TeacherProto.TAddCourseQuestionReq.Builder builder = TeacherProto.TAddCourseQuestionReq.newBuilder();
        builder.setCourseId(courseId);
        // When type is neither "act" nor "chapter" the request identifies only the course.
        if ("act".equals(type)) {
            builder.setActId(dataId);
        } else if("chapter".equals(type)){
            builder.setChapterId(dataId);
        }

        // 标签为空时，活动类型使用所属章节名作为标签
        boolean addLabel = true;
        // If the act is not found, the course has no chapters, or no chapter id matches, addLabel
        // stays false and no knowledge id is sent; a chapter question with an empty label likewise
        // sends none.
        if(!Utils.isNoEmpty(label)){
            addLabel = false;
            if("act".equals(type)) {
                Act act = course.getAct("" + dataId, iApp.getEachDBManager());
                List<ChapterBean> chapters = course.getChapters(iApp.getEachDBManager());
                if(act != null && chapters.size()>0){
                    for(int i = 0; i < chapters.size(); i++){
                        if(act.getChapterId() == chapters.get(i).getChapterId()){
                            label = chapters.get(i).getChapterName();
                            addLabel = true;
                            break;
                        }
                    }
                }
            }
        }
        if (addLabel) {
            builder.addKnowledgeIds(label);
        }
        builder.setTitle(title);

        CommunalProto.DataResourcePb.Builder questionDataBuilder = CommunalProto.DataResourcePb.newBuilder();
        questionDataBuilder.setId(0);
        if (articleFile == null) {
            questionDataBuilder.setData(articleData);
            questionDataBuilder.setStorageType(CommunalProto.StorageType.SHORT_TEXT);
        } else {
            questionDataBuilder.setData(articleFile.getName());
            questionDataBuilder.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
        }
        // Both storage forms are tagged as H5 content, matching the HTML built from the editor
        // items.
        questionDataBuilder.setMimeType(CommunalProto.MimeType2.MT_H5);
        builder.setQuestionData(questionDataBuilder.build());

        TeacherProto.TAddCourseQuestionReq req = builder.build();
        // The serialized request is wrapped together with the fixed code 801075 into the parameter
        // map that MyHttpUtils sends.
        HashMap<String, Object> map = Utils.centerToBytes(801075, req.toByteArray());
        if (articleFile != null) {
            map.put(articleFile.getName(), articleFile);
        }
        // The callbacks only post messages, so every UI change for the outcome happens in
        // MyHandler.handleMessage.
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TAddCourseQuestionRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TAddCourseQuestionRes>() {
            @Override
            public void onFailed(int status) {
                handler.sendEmptyMessage(-20);
            }

            @Override
            public void onSuccess(TeacherProto.TAddCourseQuestionRes object) {
                Message msg = new Message();
                msg.obj = object;
                msg.what = 20;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Shows a centred dialog offering camera, gallery or cancel; a choice that starts an activity
     * also dismisses the dialog, while a refused permission leaves it open and shows a toast. The
     * camera path uses request code 6 and the gallery path 101, the two codes onActivityResult
     * handles.
     */
    private void toChoiseItemPic() {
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
                // Permission is checked against the app's own package name; when it is not
                // granted, PermissonUtil asks for it and havePermission runs the same capture
                // steps as the else branch.
                if (getPackageManager().checkPermission(Manifest.permission.CAMERA, "cn.cyronex.iatt3") != PackageManager.PERMISSION_GRANTED) {
                    PermissonUtil.checkPermission(QuizEditActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // A millisecond-stamped name gives each capture its own file;
                            // onActivityResult reads this path back.
                            tmpPath = tmpImgPath + "/" + System.currentTimeMillis() + ".jpg";
                            Uri uri;
                            // From API 24 a plain file URI cannot be handed to another app, so the
                            // path is exposed through the app's FileProvider and the intent
                            // carries a URI permission grant flag.
                            if(Build.VERSION.SDK_INT >= 24){
                                uri = FileProvider.getUriForFile(QuizEditActivity.this, "cn.cyronex.iatt3.FileProvider", new File(tmpPath));
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }else {
                                uri = Uri.fromFile(new File(tmpPath));
                            }

                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(intent, 6);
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
                    Uri uri;
                    if(Build.VERSION.SDK_INT >= 24){
                        uri = FileProvider.getUriForFile(QuizEditActivity.this, "cn.cyronex.iatt3.FileProvider", new File(tmpPath));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }else {
                        uri = Uri.fromFile(new File(tmpPath));
                    }

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, 6);
                    dialog.dismiss();
                }
            }
        });

        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery is gated on storage write permission in the same way the camera is
                // gated on camera permission.
                if (getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "cn.cyronex.iatt3") != PackageManager.PERMISSION_GRANTED) {
                    PermissonUtil.checkPermission(QuizEditActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            Intent intent = new Intent(QuizEditActivity.this, ImageGridActivity.class);
                            startActivityForResult(intent, 101);
                            dialog.dismiss();
                        }

                        @Override
                        public void requestPermissionFail() {
                            ToastUtils.showShortToast("文件获取失败,请尝试在设置-权限中打开存储权限");
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    Intent intent = new Intent(QuizEditActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, 101);
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // The dialog is 250 pixels narrower than the screen width reported by IatApplication, and
        // as tall as its content.
        lp.width = iApp.getScreenWidth() - 250;//设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is offered to imagePicker first; the two codes below are this screen's own
        // requests and are handled without looking at resultCode.
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
        if (requestCode == 6) {
            File file = new File(tmpPath);
            // Whether a photo was taken is decided by the file's existence, so a cancelled capture
            // that wrote nothing adds no item.
            if (!file.exists()) return;
            // The photo is rotated by ImageCompereUtils, compressed back into the same file, and
            // then added to the editor as an image item (type 1).
            Bitmap bitmap = ImageCompereUtils.rotaingImageView(tmpPath);
            ImageCompereUtils.compressImg(bitmap, file);
            EditItem editItem = new EditItem();
            editItem.setType(1);
            editItem.setContent(file.getAbsolutePath());
            richEditor.addImage(editItem);
        } else if (requestCode == 101 && data != null) {
            @SuppressWarnings("unchecked")
            ArrayList<ImageItem> images = (ArrayList<ImageItem>)data.getSerializableExtra("extra_result_items");
            for (int i = 0; i < images.size(); i++) {
                File file = new File(tmpImgPath + "/" + System.currentTimeMillis() + ".jpg");
                Utils.copyFile(images.get(i).path, file.getAbsolutePath());
                if (file.exists()) {
                    Bitmap bitmap = ImageCompereUtils.rotaingImageView(file.getAbsolutePath());
                    ImageCompereUtils.compressImg(bitmap, file);
                }
                EditItem editItem = new EditItem();
                editItem.setType(1);
                // If the copy produced no file, the item points at the original gallery path,
                // uncompressed.
                editItem.setContent(file.exists() ? file.getAbsolutePath() : images.get(i).path);
                richEditor.addImage(editItem);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_edit_activity);
        // Views must be injected before richEditor is used further down.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        imagePicker = new ImagePicker();
        imagePicker.setCropImage(false);

        // The id and courseId extras arrive as strings; if parsing fails the exception is only
        // logged and the fields not yet set keep 0 or null, so a bad "id" also leaves courseId at
        // 0.
        try {
            Intent intent = getIntent();
            dataId = Long.parseLong(intent.getStringExtra("id"));
            courseId = Long.parseLong(intent.getStringExtra("courseId"));
            type = intent.getStringExtra("type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a failed parse, in which case the course is looked up with the id "0".
        course = DataModule.instance.getCourse("" + courseId);
        iApp = (IatApplication) getApplication();
        tmpImgPath = iApp.getUserDataPath() + "/addquizartTmp";
        Utils.makeDir(tmpImgPath);
        handler = new MyHandler(this);

        richEditor.setListener(new XCRichEditorAdapter.ComponentAdapterListener() {
            @Override
            public void change(int editId, EditText editText) {
                // Records the text field being edited and its item index as the editor's last edit
                // position.
                richEditor.setLastEditText(editText);
                richEditor.setLastPosition(editId);
            }

            // Called with the index of an item to remove. The last item is simply dropped. For any
            // other index above 0 the item and both neighbours are replaced by one text item
            // holding the neighbours' text joined, and a neighbour that is not text (type 0)
            // contributes an empty string; index 0, when not last, is ignored. Example: [text
            // "ab", image, text "cd"] with editId 1 becomes [text "abcd"].
            @Override
            public void delete(int editId) {
                List<EditItem> datas = richEditor.getmDatas();
                if (editId == datas.size() - 1) {
                    //当删除的是最后一个
                    datas.remove(editId);
                } else if (editId > 0) {
                    String content_pre = "";
                    String content_next = "";
                    if (editId > 0) {
                        if (datas.get(editId - 1).getType() == 0) {
                            content_pre = datas.get(editId - 1).getContent();
                        }
                    }
                    if (editId < datas.size() - 1) {
                        if (datas.get(editId + 1).getType() == 0) {
                            content_next = datas.get(editId + 1).getContent();
                        }
                    }
                    String content = content_pre + content_next;
                    // Removed from the highest index down so the lower indices stay valid; the
                    // merged item then takes the first neighbour's place.
                    datas.remove(editId + 1);
                    datas.remove(editId);
                    datas.remove(editId - 1);
                    EditItem editItem = new EditItem();
                    editItem.setType(0);
                    editItem.setContent(content);
                    datas.add(editId - 1, editItem);
                } else {
                    return;
                }

                // Reached only when the list changed; the index-0 case returns before this.
                richEditor.notifyDataSetChanged();
            }

            // Opens ImageViewActivity2 with the paths of all image items in editor order and the
            // position of the tapped one within that list. Matching is by path and the loop keeps
            // the last match, so if one path appears at image positions 0 and 2, tapping either
            // opens at index 2.
            @Override
            public void imgClick(int position, ImageView imageView) {
                Intent intent = new Intent(QuizEditActivity.this, ImageViewActivity2.class);
                ArrayList<String> list = new ArrayList<>();
                int index = 0;
                for (int i = 0; i < richEditor.getmDatas().size(); i++) {
                    if (richEditor.getmDatas().get(i).getType() == 1) {
                        list.add(richEditor.getmDatas().get(i).getContent());
                    }
                }

                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).equals(richEditor.getmDatas().get(position).getContent())) {
                        index = i;
                    }
                }
                intent.putExtra("files", list);
                intent.putExtra("index", index);
                // The tapped ImageView becomes the shared element of the transition under the name
                // "sharedView".
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        QuizEditActivity.this, imageView, "sharedView");
                startActivity(intent, options.toBundle());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the captured and copied images and article.h5; clearing the handler afterwards
        // drops any result message still queued.
        Utils.deleteDir(new File(tmpImgPath));
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results also go to imagePicker, as activity results do in onActivityResult.
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Handles the three views wired in QuizEditActivity$$ViewInjector: back closes the screen,
     * add_pic opens the picture dialog, and submit validates and sends the question.
     */
    @OnClick({R.id.img_back, R.id.submit, R.id.add_pic})
    public void onViewClicked(View view) {

        List<EditItem> list;
        String title;
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.submit:
                title = questionTitle.getText().toString();
                list = richEditor.getmDatas();
                // An empty title, or one whose getLimitTitle count exceeds 100, stops the submit
                // with a toast and the button stays enabled.
                if (title == null || TextUtils.isEmpty(title)) {
                    Toast.makeText(this, getString(R.string.title_null), Toast.LENGTH_SHORT).show();
                    return;
                } else if (!getLimitTitle(title)) {
                    Toast.makeText(this, getString(R.string.title_exceed), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The body counts as present when at least one item's content passes
                // Utils.isNoEmpty; an empty list or one holding only empty items shows the
                // data_null toast.
                if (list.size() > 0) {
                    boolean hasData = false;
                    for (int i = 0; i < list.size(); i++) {
                        if (Utils.isNoEmpty(list.get(i).getContent())) {
                            hasData = true;
                            break;
                        }
                    }

                    if (!hasData) {
                        Toast.makeText(this, getString(R.string.data_null), Toast.LENGTH_SHORT).show();
                    } else {
                        // Disabled before sending so repeated taps cannot send again; each
                        // MyHandler outcome re-enables it.
                        submit.setEnabled(false);
                        ToastUtils.showShortToast(getString(R.string.submiting));
                        String data = "";
                        // Each item renders its own HTML and the pieces are joined in editor
                        // order.
                        for (EditItem item : list) {
                            data += item.getHtml();
                        }
                        // Bodies of up to 2000 characters travel inline, longer ones are written
                        // to article.h5 and uploaded as a file; a 2000-character body goes as text
                        // and a 2001-character body as a file.
                        if (data.length() <= 2000) {
                            submitQuestion(null, questionLabel.getText().toString(), title, data);
                        } else {
                            try {
                                File file = new File(tmpImgPath + "/article.h5");
                                if (!file.exists()) file.createNewFile();
                                // FileWriter with append set to false overwrites any article.h5
                                // left by an earlier attempt.
                                BufferedWriter bw = new BufferedWriter(new FileWriter(file, false));
                                bw.write(data);
                                bw.close();

                                // 10 * 1024 * 1024 is 10,485,760 bytes; a larger file is not sent,
                                // and message 30 re-enables the button with the data_exceed toast.
                                if (file.length() > 10 * 1024 * 1024) {
                                    handler.sendEmptyMessage(30);
                                } else {
                                    submitQuestion(file, questionLabel.getText().toString(), title, null);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A write failure is reported as a failed submit so the button
                                // comes back.
                                handler.sendEmptyMessage(-20);
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, getString(R.string.data_null), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.add_pic:
                toChoiseItemPic();
                break;
        }

    }

    /**
     * Applies a submit outcome on the thread the handler was created on, which is onCreate's
     * thread. It holds the activity through a WeakReference and does nothing once that is cleared,
     * while the cases themselves use the enclosing instance's fields such as iApp and submit.
     */
    private class MyHandler extends Handler {

        private WeakReference<QuizEditActivity> activityWeakReference;

        public MyHandler(QuizEditActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QuizEditActivity activity = activityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 20:
                        TeacherProto.TAddCourseQuestionRes object = (TeacherProto.TAddCourseQuestionRes) msg.obj;
                        // The new question goes to the front of QuestionListActivity's static list
                        // only when that list exists, with creator id, nickname and head image
                        // taken from the teacher held by IatApplication.
                        if(QuestionListActivity.questions != null){
                            Question question = new Question(object.getQuestion());
                            question.setCreaterId(iApp.getOwnId());
                            question.setCreaterNickname(iApp.getTeacher().getNickname());
                            DataResource dataResource = new DataResource();
                            // Long.parseLong throws on a head image value that is not a number;
                            // the data field is set to "jpg".
                            dataResource.setDataId(Long.parseLong(iApp.getTeacher().getHeadImg()));
                            dataResource.setData("jpg");
                            question.setCreaterHeadurl(dataResource);
                            QuestionListActivity.questions.add(0, question);
                        }
                        QuizEditActivity.this.submit.setEnabled(true);
                        Toast.makeText(QuizEditActivity.this, getString(R.string.sub_succ), Toast.LENGTH_SHORT).show();
                        QuizEditActivity.this.finish();
                        break;

                    case 30: //文件过大
                        submit.setEnabled(true);
                        Toast.makeText(QuizEditActivity.this, getString(R.string.data_exceed), Toast.LENGTH_SHORT).show();
                        break;

                    case -20: //提交失败
                        submit.setEnabled(true);
                        Toast.makeText(QuizEditActivity.this, getString(R.string.sub_fail), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    }
}
