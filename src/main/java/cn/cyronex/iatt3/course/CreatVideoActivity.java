/*
 * Adds a video activity to a chapter: the user records or picks a video, it is re-encoded through
 * Compressor, previewed in a VideoView, given a chapter, a knowledge note, a visibility and a push
 * mode, and then uploaded as a protobuf request with the file attached. Clicks all arrive at
 * onViewClicked, which opens dialogs or sets pushType. Videos come back through onActivityResult
 * into doVideo and then execCommand, whose callbacks set currentInputVideoPath and show the
 * preview. subAct checks the collected state before sendAct builds and sends the request. addType,
 * read from the intent, chooses throughout between Course.current chapters with request 801025 and
 * ResData.current chapters with request 801096.
 */
package cn.cyronex.iatt3.course;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.course.adapter.ChapterAdapter;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.course.bean.ResChapterBean;
import cn.cyronex.iatt3.course.bean.ResData;
import cn.cyronex.iatt3.data.adapter.ResChapterAdapter;
import cn.cyronex.iatt3.own.videoutils.CompressListener;
import cn.cyronex.iatt3.own.videoutils.Compressor;
import cn.cyronex.iatt3.own.videoutils.InitListener;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;
import cn.cyronex.iatt3.view.VideoColler;

import com.dueeeke.videoplayer.player.VideoView;
import com.previewlibrary.ZoomMediaLoader;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.feezu.liuli.timeselector.TimeSelector;

import permison.PermissonUtil;
import permison.listener.PermissionListener;

public class CreatVideoActivity extends BaseActivity {
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.add_video)
    ImageView addVideo;
    @InjectView(R.id.video_vv)
    VideoView videoVv;
    @InjectView(R.id.chapter_name_tv)
    TextView chapterNameTv;
    @InjectView(R.id.chapter_layout)
    LinearLayout chapterLayout;
    @InjectView(R.id.know_tv)
    TextView knowTv;
    @InjectView(R.id.know_layout)
    LinearLayout knowLayout;
    @InjectView(R.id.power_tv)
    TextView powerTv;
    @InjectView(R.id.power_layout)
    LinearLayout powerLayout;
    @InjectView(R.id.group_switch)
    Switch groupSwitch;
    @InjectView(R.id.group_layout)
    LinearLayout groupLayout;
    @InjectView(R.id.push_iv1)
    ImageView pushIv1;
    @InjectView(R.id.push_layout1)
    LinearLayout pushLayout1;
    @InjectView(R.id.push_iv2)
    ImageView pushIv2;
    @InjectView(R.id.push_layout2)
    LinearLayout pushLayout2;
    @InjectView(R.id.push_iv3)
    ImageView pushIv3;
    @InjectView(R.id.push_layout3)
    LinearLayout pushLayout3;
    @InjectView(R.id.shijian)
    TextView timeTv;
    @InjectView(R.id.shijian_layout)
    LinearLayout timeLayout;
    @InjectView(R.id.push_tv)
    TextView pushTv;
    @InjectView(R.id.allow_option_switch)
    Switch allowOptionSwitch;
    @InjectView(R.id.allow_option_layout)
    LinearLayout allowOptionLayout;
    @InjectView(R.id.push_line)
    View pushLine;

    /**
     * Request code for the gallery pick. onActivityResult ignores codes of 4 and below, so this
     * code must stay above 4.
     */
    private static final int VIDEO1 = 5;
    private static final int VIDEO2 = 6;
    /**
     * lDialog is shared by the chapter, knowledge and visibility dialogs, and each of those calls
     * replaces it. vdialog is the source chooser, and dvdialog is the progress dialog, built once.
     */
    private Dialog lDialog, vdialog, dvdialog;
    /**
     * publicType 0 shows gongkai and sends 23002, and any other value shows siyou and sends 23004.
     * pushType 0 sends AS_ACTIVE, 1 (the default) sends AS_DRAFT, and 2 sends AS_ACTIVE plus a
     * push time. addType 0 uses course chapters; any other value uses ResData chapters.
     */
    private int publicType, pushType, addType;
    /**
     * Pattern shared by the time picker bounds and by the parsing in subAct and sendAct, so the
     * picked text must keep this format.
     */
    private SimpleDateFormat ymdhm;
    /**
     * Note text from the knowledge dialog; when it is not empty, sendAct sends it as the title of
     * a single KnowledgePb.
     */
    private String knowData;
    private IatApplication iApp;
    private ChapterBean chapterBean;//选择的章节
    /**
     * Set only when addType is not 0. chapterBean is used in the other case, and subAct checks the
     * one that matches addType.
     */
    private ResChapterBean chapterBean2;//选择的云盘章节
    private String addActPath;

    /**
     * Length in seconds, set by doVideo from the millisecond duration, e.g. 12500 ms gives 12.5.
     * It keeps its earlier value when the player cannot be prepared.
     */
    private Double videoLength = 0.0;
    /**
     * Target of the re-encode: ownFile/tmp3 under the user data path with the input's extension.
     * It is reused for every video.
     */
    private String outPath;
    private Compressor mCompressor;
    /**
     * Assigned only when dvdialog is first built, so it is null before the first video is
     * processed.
     */
    private ProgressBar progressBar;
    /**
     * Static, so the chosen path keeps its value when this activity is recreated; a new screen
     * starts without one. subAct reads it as the file to upload.
     */
    public static String currentInputVideoPath;

    /**
     * Each message hides the action bar if it is showing and queues another message 500 ms later.
     * Once started, it keeps hiding the bar every half second until onDestroy removes its
     * messages.
     */
    private Handler hideBarHandler = new Handler() {//隐藏titleBar
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (CreatVideoActivity.this.getSupportActionBar().isShowing()) {
                CreatVideoActivity.this.getSupportActionBar().hide();
            }
            this.sendEmptyMessageDelayed(1, 500);
        }
    };


    //视频压缩
    private void doVideo(String inputVideoPath) {
        // A new Compressor is made for every video. Both load callbacks are empty, so a load
        // failure is not reported here and the command is issued regardless.
        mCompressor = new Compressor(CreatVideoActivity.this);

        mCompressor.loadBinary(new InitListener() {
            @Override
            public void onLoadSuccess() {

            }

            @Override
            public void onLoadFail(String reason) {

            }
        });

        // The duration comes from preparing a MediaPlayer on the file. Any failure is only logged,
        // and release runs in either case.
        File file = new File(inputVideoPath);
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file.getPath());
            mediaPlayer.prepare();
            long duration = mediaPlayer.getDuration();//播放时长单位为毫秒
            videoLength = Double.valueOf(duration) / 1000.00;//转换成秒
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer.release();


        int videoWidth = 0;
        int videoHeight = 0;
        if (file.exists()) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            // Frame size is read from the first decodable frame. When the path does not exist or
            // no frame can be read, half the screen size is used instead.
            mediaMetadataRetriever.setDataSource(inputVideoPath);
            Bitmap getFrameAtTime = mediaMetadataRetriever.getFrameAtTime();
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (getFrameAtTime != null) {
                videoWidth = getFrameAtTime.getWidth();
                videoHeight = getFrameAtTime.getHeight();
            } else {
                videoWidth = iApp.getScreenWidth() / 2;
                videoHeight = iApp.getStreamHight() / 2;
            }
        } else {
            videoWidth = iApp.getScreenWidth() / 2;
            videoHeight = iApp.getStreamHight() / 2;
        }


        // The extension is the part after the last dot of the input name, e.g. clip.mov gives
        // tmp3.mov. A name with no dot, such as clip, gives tmp3.clip.
        outPath = iApp.getUserDataPath() + "/ownFile/tmp3." + file.getName().split("\\.")[file.getName().split("\\.").length - 1];

        // Output size keys on width only: above 2000 px both sides are quartered, otherwise
        // halved. 3840x2160 becomes 960x540 and 1920x1080 also becomes 960x540. The aspect then
        // follows the source frame ratio.
        String cmd = "-y -i " + inputVideoPath + " -strict -2 -vcodec libx264 -preset ultrafast -crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k -s " + ((videoWidth > 2000) ? videoWidth / 4 : videoWidth / 2) + "x" + ((videoWidth > 2000) ? videoHeight / 4 : videoHeight / 2) + " -aspect " + videoWidth + ":" + videoHeight + " " + outPath;

        if (!TextUtils.isEmpty(cmd)) {
            // Any earlier output is removed first, so a leftover file from a previous video cannot
            // enter the size comparison in execCommand.
            File file2 = new File(outPath);
            if (file2.exists()) {
                file2.delete();
            }
            execCommand(cmd, inputVideoPath);
        }

    }

    //视频处理进度框
    private void doVideoDialog() {
        // The dialog is built only the first time and shown on every call. The compressor callbacks dismiss it,
        // and its close button only shows a "still processing" toast instead of closing it.
        if (dvdialog == null) {
            dvdialog = new Dialog(CreatVideoActivity.this, R.style.Dialog_FS);
            View vs = LayoutInflater.from(CreatVideoActivity.this).inflate(R.layout.video_pro_dialog, null);
            TextView textView = (TextView) vs.findViewById(R.id.title);
            textView.setText(getString(R.string.video_do));
            // Kept in a field so the dialog's bar can be reached later; execCommand's progress
            // callback leaves it untouched.
            progressBar = (ProgressBar) vs.findViewById(R.id.progressbar);
            TextView textView1 = (TextView) vs.findViewById(R.id.close);
            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showShortToast(getString(R.string.video_doing));
                }
            });
            dvdialog.setContentView(vs);
            dvdialog.setCanceledOnTouchOutside(false);
        }
        // Shown on every call, including when the dialog already exists from an earlier video.
        dvdialog.show();
    }

    //执行指令
    private void execCommand(String cmd, final String inputVideoPath) {
        // The progress dialog opens before the command starts, and each result callback dismisses
        // it.
        doVideoDialog();//展示视频分析进度框
        mCompressor.execCommand(cmd, new CompressListener() {
            @Override
            public void onExecSuccess(String message) {

                File oldFile = new File(inputVideoPath);
                File newFile = new File(outPath);

                // The smaller file wins. If the output is not smaller than the input, the original
                // path is kept, e.g. 40 MB in and 12 MB out selects outPath. A missing output
                // reads as length 0 and so is chosen, and then the check below leaves the player
                // without a URL.
                currentInputVideoPath = newFile.length() >= oldFile.length() ? inputVideoPath : outPath;

                // The add button is swapped for the player, so a second video can only be chosen
                // after the screen is opened again.
                addVideo.setVisibility(View.GONE);
                videoVv.setVisibility(View.VISIBLE);

                VideoColler controller = new VideoColler(CreatVideoActivity.this);
                controller.setTitle("");
                videoVv.setVideoController(controller);
                File file = new File(currentInputVideoPath);
                // A URL is set only for an existing, non-empty file; otherwise the player is shown
                // with no source.
                if (file.exists() && file.length() > 0) {
                    videoVv.setUrl("file:///" + file.getAbsolutePath());
                }
                // Starts the repeating hide loop. Each video processed sends one more message, and
                // so adds one more chain of repeats.
                hideBarHandler.sendEmptyMessage(1);
                dvdialog.dismiss();
            }

            @Override
            public void onExecFail(String reason) {
                // On failure the untouched input becomes the upload file, so the user can still
                // submit; only the toast reports the failure.
                currentInputVideoPath = inputVideoPath;

                dvdialog.dismiss();
                addVideo.setVisibility(View.GONE);
                videoVv.setVisibility(View.VISIBLE);

                VideoColler controller = new VideoColler(CreatVideoActivity.this);
                controller.setTitle("");
                videoVv.setVideoController(controller);
                File file = new File(currentInputVideoPath);
                if (file.exists() && file.length() > 0) {
                    videoVv.setUrl("file:///" + file.getAbsolutePath());
                }
                hideBarHandler.sendEmptyMessage(1);
                ToastUtils.showShortToast(getString(R.string.video_do_fail));
            }

            @Override
            public void onExecProgress(String message) {

            }
        });
    }


    /**
     * Sets the list's height to the sum of its rows' heights plus the dividers, so every row shows
     * without scrolling inside the list. For example, 3 rows of 40 px with 1 px dividers give 122
     * px. Each row view is created once just to be measured, and a list with no adapter keeps its
     * height.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // A spec of 0 is an unspecified MeasureSpec, so each row reports its natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Math.max keeps an empty list at 0 dividers instead of -1.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    private void showChapterDialog() {
        // A new full-screen picker is built on each call, replacing lDialog. A failure here, such
        // as a null Course.current, propagates to the try block in onViewClicked.
        lDialog = new Dialog(CreatVideoActivity.this, R.style.Dialog_FS);
        LinearLayout llist = (LinearLayout) LayoutInflater.from(CreatVideoActivity.this).inflate(R.layout.chapter_dialog, null);
        ImageView backIv = (ImageView) llist.findViewById(R.id.img_back);
        View view = llist.findViewById(R.id.touming_view);
        ListView chapterList = (ListView) llist.findViewById(R.id.chapter_list);
        //章节界面返回
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });

        CommonAdapter chapterAdapter = null;

        // Course type 18000 keeps every chapter. Otherwise a course with status 1 keeps chapters
        // of status 1 or 2, a course with status 2 keeps only status 2, and any other course
        // status keeps none.
        if (addType == 0) {//获取课程下章节
            List<ChapterBean> defaultData = new ArrayList<>();
            if (Course.current.getCourseType() == 18000) {
                defaultData = Course.current.getChapters(iApp.getEachDBManager());
            } else {
                List<ChapterBean> chapters = Course.current.getChapters(iApp.getEachDBManager());
                for (int i = 0; i < chapters.size(); i++) {
                    if (Course.current.getStatus() == 1) {
                        if (chapters.get(i).getStatus() == 2 ||
                                chapters.get(i).getStatus() == 1)
                            defaultData.add(chapters.get(i));
                    } else if (Course.current.getStatus() == 2) {
                        if (chapters.get(i).getStatus() == 2)
                            defaultData.add(chapters.get(i));
                    }
                }
            }
            // Chapters with a non-empty depath come first, ordered as strings, so "1.10" sorts
            // before "1.2". Chapters without one come after, in ascending creatTime order.
            Collections.sort(defaultData, new Comparator<ChapterBean>() {
                @Override
                public int compare(ChapterBean o1, ChapterBean o2) {
                    if (Utils.isNoEmpty(o1.getDepath()) && !Utils.isNoEmpty(o2.getDepath())) {
                        return -1;
                    } else if (!Utils.isNoEmpty(o1.getDepath()) && Utils.isNoEmpty(o2.getDepath())) {
                        return 1;
                    } else if (Utils.isNoEmpty(o1.getDepath()) && Utils.isNoEmpty(o2.getDepath())) {
                        return o1.getDepath().compareTo(o2.getDepath());
                    } else if (o1.getCreatTime() > o2.getCreatTime()) {
                        return 1;
                    } else if (o1.getCreatTime() < o2.getCreatTime()) {
                        return -1;
                    }
                    return 0;
                }
            });
            // Each pair is tested once after sorting: an item whose pId equals another's chapterId
            // becomes that item's child, or the reverse. The contains checks stop a child from
            // being added twice to the same parent.
            for (int i = 0; i < defaultData.size(); i++) {
                ChapterBean chapterBean = defaultData.get(i);
                for (int j = i + 1; j < defaultData.size(); j++) {
                    ChapterBean chapterBean1 = defaultData.get(j);
                    if (chapterBean.getpId() == chapterBean1.getChapterId() && !chapterBean1.getChildren().contains(chapterBean)) {
                        chapterBean1.getChildren().add(chapterBean);
                        chapterBean.setParent(chapterBean1);
                    } else if (chapterBean.getChapterId() == chapterBean1.getpId() && !chapterBean.getChildren().contains(chapterBean1)) {
                        chapterBean.getChildren().add(chapterBean1);
                        chapterBean1.setParent(chapterBean);
                    }

                }
            }
            // Chapters are shown as a flat sorted list; the links made above are what the leaf
            // check in the click handler reads.
            chapterAdapter = new ChapterAdapter(CreatVideoActivity.this, defaultData, R.layout.chapter_item);
        } else {//获取云盘章节
            // The ResData branch repeats the sort and linking but has no status filter.
            List<ResChapterBean> defaultData = ResData.current.getChapters(iApp.getEachDBManager());
            Collections.sort(defaultData, new Comparator<ResChapterBean>() {
                @Override
                public int compare(ResChapterBean o1, ResChapterBean o2) {
                    if (Utils.isNoEmpty(o1.getDepath()) && !Utils.isNoEmpty(o2.getDepath())) {
                        return -1;
                    } else if (!Utils.isNoEmpty(o1.getDepath()) && Utils.isNoEmpty(o2.getDepath())) {
                        return 1;
                    } else if (Utils.isNoEmpty(o1.getDepath()) && Utils.isNoEmpty(o2.getDepath())) {
                        return o1.getDepath().compareTo(o2.getDepath());
                    } else if (o1.getCreatTime() > o2.getCreatTime()) {
                        return 1;
                    } else if (o1.getCreatTime() < o2.getCreatTime()) {
                        return -1;
                    }
                    return 0;
                }
            });
            for (int i = 0; i < defaultData.size(); i++) {
                ResChapterBean chapterBean = defaultData.get(i);
                for (int j = i + 1; j < defaultData.size(); j++) {
                    ResChapterBean chapterBean1 = defaultData.get(j);
                    if (chapterBean.getpId() == chapterBean1.getChapterId() && !chapterBean1.getChildren().contains(chapterBean)) {
                        chapterBean1.getChildren().add(chapterBean);
                        chapterBean.setParent(chapterBean1);
                    } else if (chapterBean.getChapterId() == chapterBean1.getpId() && !chapterBean.getChildren().contains(chapterBean1)) {
                        chapterBean.getChildren().add(chapterBean1);
                        chapterBean1.setParent(chapterBean);
                    }

                }
            }
            chapterAdapter = new ResChapterAdapter(CreatVideoActivity.this, defaultData, R.layout.chapter_item);
        }

        chapterList.setAdapter(chapterAdapter);
        // Called after setAdapter, because the measurement reads its rows from the adapter.
        setListViewHeightBasedOnChildren(chapterList);
        // A tap on the touming_view area also closes the picker.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });
        //章节选择
        chapterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView lv = (ListView) parent;
                if (addType == 0) {
                    ChapterBean c = (ChapterBean) lv.getItemAtPosition(position);
                    if (c.getChildren().size() <= 0) {
                        chapterNameTv.setText(c.getChapterName());
                        chapterBean = c;
                        lDialog.dismiss();
                    } else {
                        ToastUtils.showShortToast(getString(R.string.lower_level_create));
                    }
                } else {
                    ResChapterBean c = (ResChapterBean) lv.getItemAtPosition(position);
                    if (c.getChildren().size() <= 0) {
                        chapterNameTv.setText(c.getChapterName());
                        chapterBean2 = c;
                        lDialog.dismiss();
                    } else {
                        ToastUtils.showShortToast(getString(R.string.lower_level_create));
                    }
                }
            }
        });
        lDialog.setContentView(llist);
        lDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = lDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogstyle2); // 添加自定义的动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        lDialog.show();
    }

    /**
     * Edits knowData in a new full-screen dialog that starts with the saved text. Save copies the
     * field to knowData and knowTv, and back closes without saving.
     */
    private void showKnowDialog() {
        lDialog = new Dialog(CreatVideoActivity.this, R.style.Dialog_FS);
        LinearLayout llist = (LinearLayout) LayoutInflater.from(CreatVideoActivity.this).inflate(R.layout.know_dialog, null);
        ImageView backIv = (ImageView) llist.findViewById(R.id.img_back);
        final EditText knowEt = (EditText) llist.findViewById(R.id.know_et);
        ImageView del = (ImageView) llist.findViewById(R.id.del);
        TextView save = (TextView) llist.findViewById(R.id.save);
        if (Utils.isNoEmpty(knowData)) {
            knowEt.setText(knowData);
        }
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                knowData = knowEt.getText().toString();
                knowTv.setText(knowData);
                lDialog.dismiss();
            }
        });
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete empties knowData at once, without needing save, while knowTv keeps its
                // old text until the next save.
                knowData = "";
                knowEt.setText(knowData);
            }
        });
        lDialog.setContentView(llist);
        lDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = lDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogstyle2); // 添加自定义的动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        lDialog.show();
    }

    /**
     * Two-way pick of visibility in a new full-screen dialog. Each row tap sets publicType and
     * moves the check icon at once. The dismiss listener updates powerTv, so the label matches the
     * last tap however the dialog closes.
     */
    private void showPublicDialog() {
        lDialog = new Dialog(CreatVideoActivity.this, R.style.Dialog_FS);
        LinearLayout llist = (LinearLayout) LayoutInflater.from(CreatVideoActivity.this).inflate(R.layout.power_dialog, null);
        ImageView backIv = (ImageView) llist.findViewById(R.id.img_back);
        LinearLayout publicLayout = (LinearLayout) llist.findViewById(R.id.public_layout);
        LinearLayout nopublicLayout = (LinearLayout) llist.findViewById(R.id.nopublic_layout);
        final ImageView pIv = (ImageView) llist.findViewById(R.id.p_iv);
        final ImageView npIv = (ImageView) llist.findViewById(R.id.np_iv);
        if (publicType == 0) {
            pIv.setVisibility(View.VISIBLE);
            npIv.setVisibility(View.GONE);
        } else if (publicType == 1) {
            pIv.setVisibility(View.GONE);
            npIv.setVisibility(View.VISIBLE);
        }
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });
        publicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publicType = 0;
                pIv.setVisibility(View.VISIBLE);
                npIv.setVisibility(View.GONE);
            }
        });
        nopublicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publicType = 1;
                pIv.setVisibility(View.GONE);
                npIv.setVisibility(View.VISIBLE);
            }
        });
        lDialog.setContentView(llist);
        // Outside taps do not close this dialog, so it is left through back, after which the
        // dismiss listener refreshes the label.
        lDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = lDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogstyle2); // 添加自定义的动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        lDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (publicType == 0) {
                    powerTv.setText(getString(R.string.gongkai));
                } else {
                    powerTv.setText(getString(R.string.siyou));
                }
            }
        });
        lDialog.show();
    }

    private void showTDialog() {
        // The upper bound is the current term's end date from DataModule.
        long st = DataModule.instance.getCurrTerm().getTermEndDate();
        // The earliest selectable time is five minutes from now, e.g. 10:00 gives 10:05, and both
        // bounds are passed as ymdhm strings. The picked string goes into timeTv as is.
        TimeSelector timeSelector = new TimeSelector(CreatVideoActivity.this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                timeTv.setText(time);
            }
        }, ymdhm.format(new Date(System.currentTimeMillis() + 1000 * 60 * 5)), ymdhm.format(new Date(st)));
        timeSelector.show();
    }

    //隐藏键盘
    public void hideKeyboard() {
        // Uses the decor view's token, so whichever field has focus loses its keyboard.
        View view = getWindow().getDecorView();
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything but RESULT_OK, such as a cancelled pick or recording, returns without changing
        // state.
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }

        // Only the gallery code VIDEO1 (5) and the camera code 10 are acted on below.
        if (requestCode > 4) {
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            // 10 是拍摄视频的请求码
            if (requestCode == 10 && uri == null) {
                // Without a URI, the result is read from the fixed tmp4.mp4 path that the
                // permission branch of the shot button asked the camera to write.
                doVideo(iApp.getUserDataPath() + "/ownFile/tmp4.mp4");
            } else if (requestCode == VIDEO1 || requestCode == 10 && uri != null) {
                // The content URI is turned into a file path through the DATA column. An empty
                // cursor means no video is processed, and the cursor is closed in either case.
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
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


    @Override
    public void onBackPressed() {
        // The player gets the back press first, and the activity closes only when the player does
        // not consume it.
        if (!videoVv.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creat_video_activity);
        ButterKnife.inject(this);
        // Hidden here as well as by hideBarHandler, which only starts once a video has been
        // processed.
        getSupportActionBar().hide();
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        iApp = (IatApplication) getApplication();
        if (savedInstanceState == null) {
            currentInputVideoPath = null;
        }
        // Draft is the default push mode until a push row is tapped.
        pushType = 1;
        addActPath = iApp.getUserDataPath() + "/addAct";
        ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        addType = getIntent().getIntExtra("addtype", 0);
        Utils.makeDir(addActPath);

        // For course type 18001 the three push rows are hidden, so pushType stays 1, and the
        // allow-option switch is shown. sendAct reads that switch only while its row is visible.
        if (addType == 0) {
            if (Course.current != null) {
                if (Course.current.getCourseType() == 18001) {
                    pushLayout1.setVisibility(View.GONE);
                    pushLayout2.setVisibility(View.GONE);
                    pushLayout3.setVisibility(View.GONE);
                    allowOptionLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // With the push rows hidden, pushType stays 1; for this addType, sendAct sends only the
        // content, so push status is not part of the request.
        if (addType == 1) {
            pushLayout1.setVisibility(View.GONE);
            pushLayout2.setVisibility(View.GONE);
            pushLayout3.setVisibility(View.GONE);
            pushLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoVv.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoVv.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released, and the pending hide messages are removed so the repeating
        // handler stops once the screen is gone.
        videoVv.release();
        hideBarHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Chooser for the video source, built anew on each call. Shot without CAMERA granted asks
     * through the permission helper and, once granted, records to tmp4.mp4. Shot with the
     * permission already granted starts capture with no output path, and only when some app can
     * handle it. Local opens the gallery picker with VIDEO1, asking for storage permission first
     * if needed.
     */
    private void videoDialog() {
        vdialog = new Dialog(CreatVideoActivity.this, R.style.Dialog_FS);
        View vs = LayoutInflater.from(CreatVideoActivity.this).inflate(R.layout.edit_video_dialog, null);
        TextView cancel = (TextView) vs.findViewById(R.id.cancel);
        TextView local = (TextView) vs.findViewById(R.id.local);
        TextView shot = (TextView) vs.findViewById(R.id.shot);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vdialog.dismiss();
            }
        });
        shot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager pm = getPackageManager();
                boolean permission = (PackageManager.PERMISSION_GRANTED) == pm.checkPermission("android.permission.CAMERA", "cn.cyronex.iatt3");
                if (!permission) {
                    PermissonUtil.checkPermission(CreatVideoActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            Intent intent = new Intent();
                            intent.setAction("android.media.action.VIDEO_CAPTURE");
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            String path = iApp.getUserDataPath() + "/ownFile";
                            File file = new File(path);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            // Deleting the old tmp4.mp4 before capture means that a result with no
                            // URI is read from the file just written.
                            File file2 = new File(iApp.getUserDataPath() + "/ownFile/tmp4.mp4");
                            if (file2.exists()) {
                                file2.delete();
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file2));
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
                    if (intent.resolveActivity(CreatVideoActivity.this.getPackageManager()) != null) {
                        startActivityForResult(intent, 10);
                    }
                    // The chooser closes even when no capture app resolves, in which case nothing
                    // starts.
                    vdialog.dismiss();
                }
            }
        });
        local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager pm = getPackageManager();
                boolean permission = (PackageManager.PERMISSION_GRANTED) == pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", "cn.cyronex.iatt3");
                if (!permission) {
                    PermissonUtil.checkPermission(CreatVideoActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, VIDEO1);
                            vdialog.dismiss();
                        }

                        @Override
                        public void requestPermissionFail() {
                            ToastUtils.showShortToast("文件获取失败,请尝试在设置-权限中打开存储权限");
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, VIDEO1);
                    vdialog.dismiss();
                }
            }
        });

        vdialog.setContentView(vs);
        vdialog.setCanceledOnTouchOutside(true);
        vdialog.show();
    }

    /**
     * Single entry point for all bound clicks, dispatching on the view id. The push rows act as a
     * three-way choice: each shows one check icon and sets pushType, and only the third reveals
     * the time row.
     */
    @OnClick({R.id.img_back, R.id.add_video, R.id.chapter_layout, R.id.know_layout, R.id.power_layout, R.id.push_layout1, R.id.push_layout2, R.id.push_layout3, R.id.shijian_layout, R.id.push_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.add_video:
                videoDialog();
                break;
            case R.id.chapter_layout:
                hideKeyboard();
                // Errors while building the chapter list are only logged, so a failed load leaves
                // the screen as it was instead of closing the app.
                try {
                    showChapterDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.know_layout:
                hideKeyboard();
                showKnowDialog();
                break;
            case R.id.power_layout:
                hideKeyboard();
                showPublicDialog();
                break;
            case R.id.push_layout1:
                pushIv1.setVisibility(View.VISIBLE);
                pushIv2.setVisibility(View.GONE);
                pushIv3.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);
                pushType = 0;
                break;
            case R.id.push_layout2:
                pushIv1.setVisibility(View.GONE);
                pushIv2.setVisibility(View.VISIBLE);
                pushIv3.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);
                pushType = 1;
                break;
            case R.id.push_layout3:
                pushIv1.setVisibility(View.GONE);
                pushIv2.setVisibility(View.GONE);
                pushIv3.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.VISIBLE);
                pushType = 2;
                break;
            case R.id.shijian_layout:
                hideKeyboard();
                showTDialog();
                break;
            case R.id.push_tv:
                // The toast appears before validation, so a check that fails in subAct shows its
                // own toast right after it.
                ToastUtils.showShortToast("提交中...");
                subAct();
                break;
        }
    }


    /**
     * Checks run in order: a video file exists, a chapter matching addType is chosen, and for a
     * scheduled push, a time is set and lies in the future. Each failure shows a toast and
     * returns, and the two time checks also reopen the picker.
     */
    private void subAct() {
        if (!Utils.isNoEmpty(currentInputVideoPath) || !new File(currentInputVideoPath).exists()) {
            ToastUtils.showShortToast(getString(R.string.data_null));
            return;
        }
        if (addType == 0 && chapterBean == null) {
            ToastUtils.showShortToast(getString(R.string.choose_creat_act_chapter));
            return;
        } else if (addType != 0 && chapterBean2 == null) {
            ToastUtils.showShortToast(getString(R.string.choose_creat_act_chapter));
            return;
        }
        String time = timeTv.getText().toString();
        // An empty time or the no_set text both count as not set.
        if (pushType == 2 && (!Utils.isNoEmpty(time) || time.equals(getString(R.string.no_set)))) {
            ToastUtils.showShortToast(getString(R.string.set_push_time));
            showTDialog();
            return;
        }
        if (pushType == 2) {
            // If parsing fails, timel stays 0, which is always in the past, so the push_time_less
            // toast is shown and the picker opens again.
            Long timel = 0l;
            try {
                timel = ymdhm.parse(time).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (System.currentTimeMillis() > timel) {
                Toast.makeText(CreatVideoActivity.this, getString(R.string.push_time_less), Toast.LENGTH_SHORT).show();
                showTDialog();
                return;
            }
        }
        sendAct();
    }

    private void sendAct() {
        // For addType 0, the whole act is sent in a TCreatActReq. Otherwise only the ContentPb
        // built below is sent, inside a TCreatPlanContentReq, so the act fields set here apply
        // only to the first case.
        TeacherProto.TCreatActReq.Builder tCreatActReqB = TeacherProto.TCreatActReq.newBuilder();
        CommunalProto.ActPb.Builder actPbB = CommunalProto.ActPb.newBuilder();
        // The row is visible only for course type 18001, the same case that sends AT_REQUIRED
        // below.
        if (allowOptionLayout.getVisibility() == View.VISIBLE) {
            actPbB.setAllowOption(allowOptionSwitch.isChecked());
        }
        actPbB.setActType(Course.current != null &&
                Course.current.getCourseType() == 18001 ? CommunalProto.ActType.AT_REQUIRED : CommunalProto.ActType.AT_OUT_CLASS);
        actPbB.setActId(0);
        if (addType == 0) {
            Long courseId = 0l;
            try {
                // A course id that is not a number makes sendAct return after logging, with pushTv
                // still enabled and no message to the user.
                courseId = Long.parseLong(Course.current.getCourseId());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            actPbB.setCourseId(courseId);
        }
        actPbB.setPublicType(publicType == 0 ? 23002 : 23004);
        if (addType == 0) {
            actPbB.setChapterId(chapterBean.getChapterId());
        }
        if (pushType == 0) {
            actPbB.setStatus(CommunalProto.ActStatus.AS_ACTIVE);
        } else if (pushType == 1) {
            actPbB.setStatus(CommunalProto.ActStatus.AS_DRAFT);
        } else {
            actPbB.setStatus(CommunalProto.ActStatus.AS_ACTIVE);
            // The time was already checked by subAct; a parse failure here only leaves the push
            // time unset.
            try {
                actPbB.setPushTime(ymdhm.parse(timeTv.getText().toString()).getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        CommunalProto.ContentPb.Builder contentPbB = CommunalProto.ContentPb.newBuilder();
        contentPbB.setId(0l);
        if (Utils.isNoEmpty(knowData)) {
            CommunalProto.KnowledgePb.Builder knowPbB = CommunalProto.KnowledgePb.newBuilder();
            knowPbB.setId(0l);
            knowPbB.setTitle(knowData);
            CommunalProto.KnowledgePb knowPb = knowPbB.build();
            contentPbB.addKnowledges(knowPb);
        }
        File file = new File(currentInputVideoPath);
        CommunalProto.DataResourcePb.Builder dataResourcePbB = CommunalProto.DataResourcePb.newBuilder();
        dataResourcePbB.setId(0l);
        dataResourcePbB.setMimeType(CommunalProto.MimeType2.MT_VIDEO);
        dataResourcePbB.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
        // Only the file name is sent in the resource; the bytes go into the request map under the
        // same name below, and that name links the two.
        dataResourcePbB.setData(file.getName());
        contentPbB.setContentName(getString(R.string.video_data));
        contentPbB.setDataResource(dataResourcePbB.build());
        contentPbB.setContentType(CommunalProto.ContentType.DATA);
        CommunalProto.ContentPb contentPb = contentPbB.build();
        actPbB.setContent(contentPb);
        CommunalProto.ActPb actPb = actPbB.build();
        tCreatActReqB.setAct(actPb);


        HashMap<String, Object> map = null;
        if (addType == 0) {
            TeacherProto.TCreatActReq req = tCreatActReqB.build();
            // centerToBytes wraps the serialized request under its message number; the returned
            // map also carries the file.
            map = Utils.centerToBytes(801025, req.toByteArray());
        } else {
            TeacherProto.TCreatPlanContentReq.Builder planReqB = TeacherProto.TCreatPlanContentReq.newBuilder();
            planReqB.setPlanId(ResData.current.getResId());
            planReqB.setChapterId(chapterBean2.getChapterId());
            planReqB.setContent(contentPbB.build());
            TeacherProto.TCreatPlanContentReq req = planReqB.build();
            map = Utils.centerToBytes(801096, req.toByteArray());
        }
        if (file.exists()) {
            // The file is attached only if it still exists; subAct checked this just before.
            map.put(file.getName(), file);
        }

        // The button stays disabled until a failure enables it again; a success closes the screen.
        pushTv.setEnabled(false);
        if (addType == 0) {
            MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TCreatActRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TCreatActRes>() {
                @Override
                public void onFailed(int msgsn) {
                    // The view changes are wrapped in runOnUiThread, so they run on the UI thread
                    // whatever thread the callback arrives on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pushTv.setEnabled(true);
                        }
                    });
                    ToastUtils.showShortToast(getString(R.string.add_fail2));
                }

                @Override
                public void onSuccess(TeacherProto.TCreatActRes response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShortToast(getString(R.string.add_succ2));
                            finish();
                        }
                    });
                }
            });
        } else {
            MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TCreatPlanContentRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TCreatPlanContentRes>() {
                @Override
                public void onFailed(int msgsn) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pushTv.setEnabled(true);
                        }
                    });
                    ToastUtils.showShortToast(getString(R.string.add_fail2));
                }

                @Override
                public void onSuccess(TeacherProto.TCreatPlanContentRes response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShortToast(getString(R.string.add_succ2));
                            finish();
                        }
                    });
                }
            });
        }

    }

}
