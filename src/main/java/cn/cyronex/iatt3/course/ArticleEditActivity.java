/*
 * Lets the user compose an article for the current course: a title, a summary, knowledge-point
 * labels picked from a popup list, and a body of text and image items held by XCRichEditor.
 * syncLabels fetches the labels and submitQuestion uploads the article. Neither network callback
 * touches the UI; each posts a code to MyHandler, which refills the label list, re-enables the
 * submit button, shows a toast or closes the screen. Photos from the camera (request 6) or the
 * gallery (request 101) are written or copied into a per-user temp directory, compressed there and
 * added to the editor, and onDestroy deletes that directory. tmpPath carries the pending camera
 * file across a saved instance state.
 */
package cn.cyronex.iatt3.course;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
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
import cn.cyronex.iatt3.ImageViewActivity2;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Chapter;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.adapter.LabelListAdapter;
import cn.cyronex.iatt3.course.fragment.ArtFragment;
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

public class ArticleEditActivity extends BaseActivity {


    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.submit)
    TextView submitButton;
    @InjectView(R.id.question_title)
    EditText questionTitle;
    @InjectView(R.id.add_quiz_label)
    ImageView addQuizLabel;
    @InjectView(R.id.label_sv)
    LinearLayout labelSv;
    @InjectView(R.id.question_summary)
    EditText questionSummary;
    @InjectView(R.id.richEdit)
    XCRichEditor richEditor;
    @InjectView(R.id.add_pic)
    ImageView addPic;

    private IatApplication iApp;
    private ImagePicker imagePicker;
    /**
     * Ids in the order they were picked. Each one has a matching chip view in labelSv, and the
     * chip's delete button removes both together.
     */
    private List<Long> ids;//选定的知识点列表
    /**
     * Filled only by MyHandler, which clears it and rebuilds it from each successful label sync;
     * the popup adapter was given this list in onCreate.
     */
    private List<Chapter> chapters;//知识点列表
    private Dialog edialog;
    /**
     * Created in onCreate and deleted with everything in it in onDestroy. Camera shots, gallery
     * copies and the long-article file article.h5 all go here.
     */
    private String tmpImgPath; //临时文件目录
    /**
     * Target file of the camera capture in progress. It is saved under "file_path" so
     * onActivityResult can still find the photo if the activity was recreated while the camera was
     * open.
     */
    private String tmpPath;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_edit_activity);
        // Must follow setContentView. It binds the fields and click handlers through the generated
        // injector, and every field use below depends on it.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        imagePicker = new ImagePicker();
        // Cropping is off. This picker is only handed the permission and activity results
        // forwarded to it further down.
        imagePicker.setCropImage(false);

        iApp = (IatApplication) getApplication();
        handler = new MyHandler(this);
        chapters = new ArrayList<>();
        tmpImgPath = iApp.getUserDataPath() + "/addquizartTmp";
        Utils.makeDir(tmpImgPath);
        // Restores the pending camera path written by onSaveInstanceState.
        if (savedInstanceState != null) {
            tmpPath = savedInstanceState.getString("file_path");
        }

        //选定的知识点标签
        ids = new ArrayList<>();
        // Replaces the click listener the injector set on this view, so taps run this code and not
        // onViewClicked. If no labels have arrived yet it asks again, but it opens the popup
        // straight away; the list fills in once MyHandler handles the reply.
        addQuizLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chapters.size() <= 0) {
                    syncLabels();
                }
                popupWindow.showAsDropDown(labelSv, 0, 0);
            }
        });
        //知识点选择弹出窗
        View view = LayoutInflater.from(this).inflate(R.layout.label_popview, null);
        labelListView = (ListView) view.findViewById(R.id.label_listview);
        adapter = new LabelListAdapter(ArticleEditActivity.this, chapters, R.layout.s_know_item);
        labelListView.setAdapter(adapter);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        int[] location1 = new int[2];
        labelSv.getLocationOnScreen(location1);
        // First label fetch; the result reaches chapters through MyHandler.
        syncLabels();
        //点击监听
        labelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ListView listView = (ListView) adapterView;
                final Chapter chapter = (Chapter) listView.getItemAtPosition(position);
                boolean flag = true;
                // A label already in ids only triggers a toast, so each label shows up at most
                // once in labelSv.
                for (int i = 0; i < ids.size(); i++) {
                    if (ids.get(i) == chapter.getId()) {
                        Toast.makeText(ArticleEditActivity.this, getString(R.string.label_choosed), Toast.LENGTH_SHORT).show();
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    final View labelView = LayoutInflater.from(ArticleEditActivity.this).inflate(R.layout.label_item, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // 10 px gap to the right of each chip.
                    params.setMargins(0, 0, 10, 0);
                    labelView.setLayoutParams(params);
                    TextView labelTv = (TextView) labelView.findViewById(R.id.label_item_tv);
                    labelTv.setText(chapter.getData());
                    ids.add(chapter.getId());
                    labelView.findViewById(R.id.label_item_del).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the chip and its id together, which keeps ids and the chips
                            // in labelSv in step.
                            labelSv.removeView(labelView);
                            ids.remove(chapter.getId());
                        }
                    });
                    // Inserted at index 0: the newest label comes first, and any child already in
                    // labelSv moves to the end.
                    labelSv.addView(labelView, 0);
                }
            }
        });
        // Editor callbacks. change records the focused text field and its position, delete removes
        // an item, and imgClick opens the image viewer.
        richEditor.setListener(new XCRichEditorAdapter.ComponentAdapterListener() {
            @Override
            public void change(int position, EditText lastEditText) {
                richEditor.setLastEditText(lastEditText);
                richEditor.setLastPosition(position);
            }

            @Override
            public void delete(int index) {
                List<EditItem> dataList = richEditor.getmDatas();
                // The last item is removed by itself. An index of 0 or less returns early, without
                // redrawing the list.
                if (index == dataList.size() - 1) {
                    dataList.remove(index);
                } else if (index <= 0) {
                    return;
                } else {
                    // 删除图片后合并其前后的文本项
                    String text = "";
                    // Otherwise the item and both neighbours are replaced by a single text item
                    // (type 0) holding the neighbours' text. Example: [text "ab", image, text
                    // "cd"] with index 1 builds "abcd", removes all three and inserts [text
                    // "abcd"] at 0. A neighbour that is not type 0 adds no text but is still
                    // removed.
                    if (index > 0 && dataList.get(index - 1).getType() == 0) {
                        text += dataList.get(index - 1).getContent();
                    }
                    if (index < dataList.size() - 1 && dataList.get(index + 1).getType() == 0) {
                        text += dataList.get(index + 1).getContent();
                    }
                    // Removed from the highest position down, so index and index - 1 still point
                    // at the intended items.
                    dataList.remove(index + 1);
                    dataList.remove(index);
                    dataList.remove(index - 1);
                    EditItem text1 = new EditItem();
                    text1.setType(0);
                    text1.setContent(text);
                    dataList.add(index - 1, text1);
                }
                richEditor.notifyDataSetChanged();
            }

            @Override
            public void imgClick(int index, ImageView image) {
                Intent intent = new Intent(ArticleEditActivity.this, ImageViewActivity2.class);
                ArrayList<String> imgFileList = new ArrayList<>();
                int imgIndex = 0;
                // Paths of every image item (type 1), in editor order; the viewer pages through
                // this list.
                for (int i = 0; i < richEditor.getmDatas().size(); i++) {
                    if (richEditor.getmDatas().get(i).getType() == 1) {
                        imgFileList.add(richEditor.getmDatas().get(i).getContent());
                    }
                }
                // Finds where the tapped image sits in that list. The loop does not stop at a
                // match, so if the same path appears twice the last position is used.
                for (int i = 0; i < imgFileList.size(); i++) {
                    if (imgFileList.get(i).equals(richEditor.getmDatas().get(index).getContent())) {
                        imgIndex = i;
                    }
                }
                intent.putExtra("files", imgFileList);
                intent.putExtra("index", imgIndex);
                // Shared-element transition from the tapped image, under the name "sharedView".
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(ArticleEditActivity.this, image, "sharedView");
                startActivity(intent, compat.toBundle());
            }
        });
    }

    private PopupWindow popupWindow;
    private LabelListAdapter adapter;
    private ListView labelListView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the temp directory with every photo copy and article.h5. The editor's image
        // items point into this directory.
        Utils.deleteDir(new File(tmpImgPath));
        // Drops queued sync or submit messages so that none is handled after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("file_path", tmpPath);
        super.onSaveInstanceState(outState);
    }

    /**
     * Weighted length check. A char whose UTF-8 form is 3 bytes (such as a CJK character) counts
     * 2, any other char counts 1, and the result is true while the total is at most 100. Example:
     * "中文ab" weighs 2 + 2 + 1 + 1 = 6.
     */
    private boolean getLimitTitle(String s) {
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            String temp = s.substring(i, i + 1);
            try {
                if (temp.getBytes("utf-8").length == 3) {
                    length += 2;
                } else {
                    length++;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (length > 100) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same weighting as getLimitTitle, with a limit of 600.
     */
    private boolean getLimitSummary(String s) {
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            String temp = s.substring(i, i + 1);
            try {
                if (temp.getBytes("utf-8").length == 3) {
                    length += 2;
                } else {
                    length++;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (length > 600) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds the add-article request and sends it with its files. Each image goes into the request
     * only by file name, as LOCAL_FILE, and the same names key the File objects in params; an
     * image whose file no longer exists is left out of both. If richFile is null, the body goes
     * inline in context as SHORT_TEXT. Otherwise only richFile's name is sent and the file itself
     * is attached. The callbacks post 20 on success and -20 on failure.
     */
    private void submitQuestion(File richFile, List<Long> labels, String title, String summary, String context) {
        TeacherProto.TAddCourseArticleReq.Builder req = TeacherProto.TAddCourseArticleReq.newBuilder();
        // Course.current must be set and its id must parse as a long. If not, this throws before
        // any request is made.
        req.setCourseId(Long.parseLong(Course.current.getCourseId()));
        req.addAllLabels(labels);
        req.setTitle(title);
        req.setSummary(summary);
        for (int i = 0; i < richEditor.getmDatas().size(); i++) {
            if (richEditor.getmDatas().get(i).getType() == 1) {
                File imgFile = new File(richEditor.getmDatas().get(i).getContent());
                if (imgFile.exists()) {
                    CommunalProto.DataResourcePb.Builder pbSend = CommunalProto.DataResourcePb.newBuilder();
                    pbSend.setId(0);
                    pbSend.setData(imgFile.getName());
                    pbSend.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
                    pbSend.setMimeType(CommunalProto.MimeType2.MT_IMAGE);
                    req.addPics(pbSend.build());
                }
            }
        }
        CommunalProto.DataResourcePb.Builder pbSend = CommunalProto.DataResourcePb.newBuilder();
        pbSend.setId(0);
        if (richFile == null) {
            pbSend.setData(context);
            pbSend.setStorageType(CommunalProto.StorageType.SHORT_TEXT);
        } else {
            pbSend.setData(richFile.getName());
            pbSend.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
        }
        pbSend.setMimeType(CommunalProto.MimeType2.MT_H5);
        // centerToBytes wraps the serialized request under code 801076 and returns the map that
        // the files are then added to.
        HashMap<String, Object> params = Utils.centerToBytes(801076, req.setArticleData(pbSend.build()).build().toByteArray());
        if (richFile != null) {
            params.put(richFile.getName(), richFile);
        }
        for (int i = 0; i < richEditor.getmDatas().size(); i++) {
            if (richEditor.getmDatas().get(i).getType() == 1) {
                File imgFile = new File(richEditor.getmDatas().get(i).getContent());
                if (imgFile.exists()) {
                    params.put(imgFile.getName(), imgFile);
                }
            }
        }
        MyHttpUtils.getInstance().request(iApp, params, TeacherProto.TAddCourseArticleRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TAddCourseArticleRes>() {
            @Override
            public void onFailed(int code) {
                handler.sendEmptyMessage(-20);
            }

            @Override
            public void onSuccess(TeacherProto.TAddCourseArticleRes res) {
                handler.sendEmptyMessage(20);

            }
        });
    }

    /**
     * What-codes for label sync results. MyHandler also uses 20/-20 for submit results and 30/40
     * for data errors, so all of these must stay distinct.
     */
    private static final int ERROR_LABEL_SYNC_FAIL = -1;
    private static final int EVENT_LABEL_SYNC_SUCCESS = 1;

    /**
     * Requests the current course's labels. The callbacks only post messages, so chapters and the
     * adapter are changed on the thread that owns handler, which was created in onCreate.
     */
    private void syncLabels() {
        TeacherProto.TGetCourseKnowLabelReq.Builder require = TeacherProto.TGetCourseKnowLabelReq.newBuilder();
        require.setCourseId(Long.parseLong(Course.current.getCourseId()));
        HashMap<String, Object> labelParams = Utils.centerToBytes(801071, require.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, labelParams, TeacherProto.TGetCourseKnowLabelRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetCourseKnowLabelRes>() {
            @Override
            public void onFailed(int code) {
                handler.sendEmptyMessage(ERROR_LABEL_SYNC_FAIL);
            }

            @Override
            public void onSuccess(TeacherProto.TGetCourseKnowLabelRes obj) {
                Message message = new Message();
                message.obj = obj;
                message.what = EVENT_LABEL_SYNC_SUCCESS;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Bound by the injector for back, submit, add label and add picture. Since onCreate replaces
     * the add-label listener, the add_quiz_label branch runs only when this method is called
     * directly.
     */
    @OnClick({R.id.img_back, R.id.submit, R.id.add_quiz_label, R.id.add_pic})
    public void onViewClicked(View view) {
        String content = "";
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.submit:
                String title = questionTitle.getText().toString();
                String summary = questionSummary.getText().toString();
                List<EditItem> dataList = richEditor.getmDatas();
                // Checks run in this order and stop at the first failure, each with its own toast:
                // empty title, title weight over 100, empty summary, summary weight over 600, and
                // fewer than two children in labelSv (each chosen label adds one).
                if (!Utils.isNoEmpty(title)) {
                    Toast.makeText(ArticleEditActivity.this, getString(R.string.title_null), Toast.LENGTH_SHORT).show();
                } else if (!getLimitTitle(title)) {
                    Toast.makeText(ArticleEditActivity.this, getString(R.string.title_exceed), Toast.LENGTH_SHORT).show();
                } else if (!Utils.isNoEmpty(summary)) {
                    Toast.makeText(ArticleEditActivity.this, getString(R.string.summary_null), Toast.LENGTH_SHORT).show();
                } else if (!getLimitSummary(summary)) {
                    Toast.makeText(ArticleEditActivity.this, getString(R.string.summary_exceed), Toast.LENGTH_SHORT).show();
                } else if (labelSv.getChildCount() <= 1) {
                    Toast.makeText(ArticleEditActivity.this, getString(R.string.choose_label), Toast.LENGTH_SHORT).show();
                } else {
                    if (dataList.size() > 0) {
                        boolean isContent = false;
                        // At least one item must have non-empty content. An editor whose items are
                        // all empty gets the same toast as an empty editor, before the button is
                        // disabled.
                        for (int i = 0; i < dataList.size(); i++) {
                            if (Utils.isNoEmpty(dataList.get(i).getContent())) {
                                isContent = true;
                                break;
                            }
                        }
                        if (!isContent) {
                            Toast.makeText(this, getString(R.string.art_data_null), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Stays disabled until MyHandler handles a result. Every failure code
                        // re-enables it, and success closes the screen.
                        submitButton.setEnabled(false);
                        ToastUtils.showShortToast(getString(R.string.submiting));
                        // The body HTML is each item's getHtml joined in editor order.
                        for (EditItem item : dataList) {
                            content += item.getHtml();
                        }
                        // Up to 2000 chars is sent inline by passing a null richFile.
                        if (content.length() <= 2000) {
                            submitQuestion(null, ids, title, summary, content);
                        } else {
                            // 内容过长时写入文件后上传
                            try {
                                // Opened with append set to false, so each submit overwrites the
                                // file and a retry never carries text from an earlier attempt.
                                File contentFile = new File(tmpImgPath + "/article.h5");
                                if (!contentFile.exists()) {
                                    contentFile.createNewFile();
                                }
                                // Closed (so flushed) before length(), so the size check sees the written
                                // bytes. FileWriter uses the platform default charset.
                                try (BufferedWriter writer = new BufferedWriter(new FileWriter(contentFile, false))) {
                                    writer.write(content);
                                }
                                // Above 10485760 bytes (10 MiB) nothing is uploaded;
                                // ERROR_DATA_EXCEED re-enables submit and shows a toast.
                                if (contentFile.length() > 10485760L) {
                                    handler.sendEmptyMessage(ERROR_DATA_EXCEED);
                                } else {
                                    submitQuestion(contentFile, ids, title, summary, null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A write failure is reported like a failed upload, so the button
                                // comes back.
                                handler.sendEmptyMessage(-20);
                            }
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.art_data_null), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.add_quiz_label:
                if (chapters.size() <= 0) {
                    syncLabels();
                }
                popupWindow.showAsDropDown(labelSv, 0, 0);
                break;
            case R.id.add_pic:
                toChoiseItemPic();
                break;
        }
    }

    /**
     * Data error codes for MyHandler; both re-enable submit.
     */
    private static final int ERROR_DATA_EXCEED = 30;
    private static final int ERROR_DATA_NULL = 40;

    /**
     * 处理知识点同步与提交结果的Handler
     */
    private class MyHandler extends Handler {
        /**
         * handleMessage does nothing once the activity behind this reference has been collected.
         */
        private WeakReference<ArticleEditActivity> activityWeakReference;

        public MyHandler(ArticleEditActivity activity) {
            activityWeakReference = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ArticleEditActivity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case ERROR_LABEL_SYNC_FAIL:
                    Toast.makeText(activity, getString(R.string.label_sync_fail), Toast.LENGTH_SHORT).show();
                    break;
                case EVENT_LABEL_SYNC_SUCCESS:
                    // Cleared and rebuilt in the order the response lists the labels, so repeated
                    // syncs never duplicate entries.
                    chapters.clear();
                    TeacherProto.TGetCourseKnowLabelRes require = (TeacherProto.TGetCourseKnowLabelRes) msg.obj;
                    for (int i = 0; i < require.getLabelsCount(); i++) {
                        TeacherProto.TKnowLabelPb knowLabelPb = require.getLabels(i);
                        Chapter chapter = new Chapter(knowLabelPb);
                        chapters.add(chapter);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case -20:
                    submitButton.setEnabled(true);
                    Toast.makeText(activity, getString(R.string.sub_fail), Toast.LENGTH_SHORT).show();
                    break;
                case 20:
                    submitButton.setEnabled(true);
                    Toast.makeText(activity, getString(R.string.sub_succ), Toast.LENGTH_SHORT).show();
                    ArtFragment.artRefresh = true;
                    activity.finish();
                    break;
                case ERROR_DATA_EXCEED:
                    submitButton.setEnabled(true);
                    Toast.makeText(activity, getString(R.string.data_exceed), Toast.LENGTH_SHORT).show();
                    break;
                case ERROR_DATA_NULL:
                    submitButton.setEnabled(true);
                    Toast.makeText(activity, getString(R.string.data_null), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }


    /**
     * Shows a centred dialog, as wide as the app-reported screen width minus 300 px, offering
     * camera, gallery or cancel. The camera writes the shot to a fresh tmpPath and answers under
     * request 6; the gallery opens ImageGridActivity under request 101. Each choice runs at once
     * if the permission is already held, or else through PermissonUtil after it is granted.
     */
    private void toChoiseItemPic() {
        final Dialog dialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        View inflate = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.s_pic_dialog, null);
        TextView cancel = (TextView) inflate.findViewById(R.id.cancel);
        TextView caream = (TextView) inflate.findViewById(R.id.caream);
        TextView pick = (TextView) inflate.findViewById(R.id.pick);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //添加 权限申请
        caream.setOnClickListener(new View.OnClickListener() {//拍照
            @Override
            public void onClick(View v) {
                // The permission is checked for the package "cn.cyronex.iatt3"; if it is missing,
                // PermissonUtil asks for it and runs havePermission once it is granted.
                int camera_per = getPackageManager().checkPermission(Manifest.permission.CAMERA, "cn.cyronex.iatt3");
                if (camera_per != PackageManager.PERMISSION_GRANTED) {
                    PermissonUtil.checkPermission(ArticleEditActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // A new millisecond-stamped name for each capture. tmpPath has to be
                            // set before the camera starts, because onActivityResult reads the
                            // photo from it.
                            tmpPath = tmpImgPath + "/" + System.currentTimeMillis() + ".jpg";
                            Uri uri = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // "android N" 版本
                                uri = FileProvider.getUriForFile(ArticleEditActivity.this, "cn.cyronex.iatt3.FileProvider", new File(tmpPath));
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                uri = Uri.fromFile(new File(tmpPath));  //设置拍摄的照片存储到 保存路径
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
                    //拍照
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Same capture setup as in the permission callback above.
                    tmpPath = tmpImgPath + "/" + System.currentTimeMillis() + ".jpg";
                    Uri uri = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // "android N" 版本
                        uri = FileProvider.getUriForFile(ArticleEditActivity.this, "cn.cyronex.iatt3.FileProvider", new File(tmpPath));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(new File(tmpPath));  //设置拍摄的照片存储到 保存路径
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, 6);
                    dialog.dismiss();

                }

            }
        });

        pick.setOnClickListener(new View.OnClickListener() {//从相册选择
            @Override
            public void onClick(View v) {
                // Gallery access depends on WRITE_EXTERNAL_STORAGE.
                int camera_per = getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "cn.cyronex.iatt3");
                if (camera_per != PackageManager.PERMISSION_GRANTED) {
                    PermissonUtil.checkPermission(ArticleEditActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            Intent intent1 = new Intent(ArticleEditActivity.this, ImageGridActivity.class);
                            startActivityForResult(intent1, 101);
                        }

                        @Override
                        public void requestPermissionFail() {
                            ToastUtils.showShortToast("图片获取失败,请尝试在设置-权限中打开存储权限");
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    Intent intent1 = new Intent(ArticleEditActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent1, 101);
                    dialog.dismiss();
                }
            }
        });


        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = iApp.getScreenWidth() - 300;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
    }


    /**
     * Every result goes to imagePicker first. resultCode is not checked: for the camera, whether a
     * file exists at tmpPath decides whether a photo is added.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
        if (requestCode == 6) { // 相机返回
            File cameraImgFile = new File(tmpPath);
            if (!cameraImgFile.exists()) {
                return;
            }
            // The bitmap from rotaingImageView is compressed back into the same file, so the
            // editor item points at the processed photo.
            ImageCompereUtils.compressImg(ImageCompereUtils.rotaingImageView(tmpPath), cameraImgFile);

            EditItem photo = new EditItem();
            photo.setType(1);
            photo.setContent(cameraImgFile.getAbsolutePath());
            richEditor.addImage(photo);


        } else if (requestCode == 101) {//相册返回
            // data is null when the picker returns nothing; otherwise the selection is read from
            // "extra_result_items".
            if (data != null) {
                ArrayList selectImgList = (ArrayList) data.getSerializableExtra("extra_result_items");
                for (int i = 0; i < selectImgList.size(); i++) {
                    File cameraImgFile = null;
                    // Each pick is copied to a new millisecond-named file in the temp directory,
                    // and compression works on that copy, not on the picked file.
                    cameraImgFile = new File(tmpImgPath + "/" + System.currentTimeMillis() + ".jpg");
                    //将从本地选择的图片拷贝到临时目录下进行 压缩
                    Utils.copyFile(((ImageItem) selectImgList.get(i)).path, cameraImgFile.getAbsolutePath());
                    if (cameraImgFile.exists()) {
                        ImageCompereUtils.compressImg(ImageCompereUtils.rotaingImageView(cameraImgFile.getAbsolutePath()), cameraImgFile);
                    }
                    EditItem photo = new EditItem();
                    photo.setType(1);
                    // If the copy is missing, the item falls back to the original path, which
                    // submitQuestion then uploads without compression.
                    photo.setContent(cameraImgFile.exists() ? cameraImgFile.getAbsolutePath() : ((ImageItem) selectImgList.get(i)).path);
                    richEditor.addImage(photo);
                }

            }
        }
    }

}
