/*
 * Shows a teacher one member's answer to an activity, next to the activity's reference material
 * and its correct answer, and sends a score with an optional text or recorded voice remark to the
 * server. The member being shown is the shared static Member.current, chosen from
 * ReplyActActivity.members1 at ReplyActActivity.index, and Act.current supplies the activity and
 * its content. onCreate builds the panes that stay fixed for the activity, then initView fills the
 * member-specific panes; upNest and a successful mark move Member.current and call initView again.
 * Voice remarks are recorded through onTouchEvent, SoundMeter and a 60-second CountDownTimer. Each
 * HTML pane gets a JavaScript bridge that caches its page's images under tmp2 so a tap can open
 * them in a gallery.
 */
package cn.cyronex.iatt3.course;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.ImageViewActivity;
import cn.cyronex.iatt3.ImageViewActivity2;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.bean.Content;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.bean.DataResource;
import cn.cyronex.iatt3.bean.Persent;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.course.utils.ImageCompereUtils;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.CommonsUtils;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MediaManager;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.SoftHideKeyBoardUtil;
import cn.cyronex.iatt3.utils.SoundMeter;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.MyWebView;
import cn.cyronex.iatt3.view.TestImageLoader;
import cn.cyronex.iatt3.view.VideoColler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dueeeke.videoplayer.player.VideoView;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.previewlibrary.ZoomMediaLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import permison.PermissonUtil;
import permison.listener.PermissionListener;

public class ReplyActMarkActivity extends BaseActivity {

    /**
     * Application object that supplies the user data path, screen width, center version code,
     * teacher settings and DB manager used throughout.
     */
    private IatApplication iApp;
    private ImagePicker imagePicker;
    /**
     * Image sources collected from dataWv by JavascriptInterface; a source's position in this list
     * is the number in its cached tmp2/art<n>.png file. The list is synchronized because bridge
     * calls arrive on a WebView thread while openImage reads it on the main thread.
     */
    private List<String> images;
    /**
     * Image sources collected from replyWv by JavascriptInterface3; a position here is the number
     * in the cached tmp2/reply<n>.png file name.
     */
    private List<String> images2;
    /**
     * Image sources collected from answerWv by JavascriptInterface2; a position here is the number
     * in the cached tmp2/answer<n>.png file name.
     */
    private List<String> images3;
    /**
     * Main-thread handler created in onCreate; it runs the amplitude poll during recording and the
     * delayed hiding of the too-short hint.
     */
    private Handler mHandler;
    private SimpleDateFormat ymdhm;
    /**
     * Set to true in onCreate. The data_updown click shows the data pane when this is true and
     * hides it when false, then flips it: the first click keeps the pane visible and sets the
     * s_shouqi icon, and the second click hides it.
     */
    private boolean dataupdow;
    /**
     * Starts false, so the first correct_updown click hides the correct-answer pane and sets the
     * s_zhankai icon, and the next click shows it again.
     */
    private boolean correctupdow;
    /**
     * Content of Act.current, read once in onCreate; its getScore() is both the maximum accepted
     * score in mark and the default score offered to an unmarked member.
     */
    private Content content;
    private String previewFile;
    /**
     * Every AnimationDrawable ever passed to resetAnim, kept so a new playback can rewind and stop
     * all of them.
     */
    private List<AnimationDrawable> mAnimationDrawables;
    private Dialog edialog;
    private Course course;
    /**
     * Caps a recording at 60 seconds; onFinish ends the recording as if the finger had been lifted
     * over the button.
     */
    private CountDownTimer switchTimer;
    /**
     * Recording state for onTouchEvent: 1 means idle and lets ACTION_DOWN start a recording, 2
     * means recording and lets UP, CANCEL or MOVE act on it.
     */
    private int flag = 1;
    /**
     * Directory userDataPath/<courseId>/actFile; cached resources are stored here as
     * <dataId>.<data>, and new recordings are written here by SoundMeter.
     */
    private String lessonPath;
    /**
     * Start and end of a recording in milliseconds; their difference divided by 1000 is the
     * whole-second length that decides if a recording is kept.
     */
    private long startVoiceT, endVoiceT;
    /**
     * File name of the current recording, built from its start time as <millis>.amr and resolved
     * inside lessonPath.
     */
    private String voiceName;
    private SoundMeter mSensor;
    /**
     * Voice file attached to the current remark, either a fresh recording or the member's
     * downloaded earlier one; mark uploads it whenever the text box is hidden and this file
     * exists.
     */
    private File audioFile;
    /**
     * Length in seconds of audioFile, sent as the resource's time length with a voice remark.
     */
    private int timeLength;

    @InjectView(R.id.reply_img)
    ImageView replyImg;
    @InjectView(R.id.reply_txt)
    TextView replyTxt;
    @InjectView(R.id.reply_wv)
    MyWebView replyWv;
    @InjectView(R.id.line)
    View line;
    @InjectView(R.id.stu_head)
    ImageView stuHead;
    @InjectView(R.id.stu_name)
    TextView stuName;
    @InjectView(R.id.score)
    TextView score;
    @InjectView(R.id.account)
    TextView account;
    @InjectView(R.id.time)
    TextView time;
    @InjectView(R.id.answer_img)
    ImageView answerImg;
    @InjectView(R.id.answer_txt)
    TextView answerTxt;
    @InjectView(R.id.amswer_wv)
    MyWebView answerWv;
    @InjectView(R.id.mark_pingyu)
    EditText markPingyu;
    @InjectView(R.id.rcChat_popup)
    LinearLayout rcChatPopup;
    @InjectView(R.id.markChange)
    ImageView markChange;
    @InjectView(R.id.yuyin_layout)
    LinearLayout yuyinLayout;
    @InjectView(R.id.luyin_btn)
    TextView luyinBtn;
    @InjectView(R.id.pLayout)
    RelativeLayout pLayout;
    @InjectView(R.id.voice_rcd_hint_rcding)
    RelativeLayout voiceRcdHint;
    @InjectView(R.id.cancel_short)
    RelativeLayout cancelShort;
    @InjectView(R.id.imageView2)
    ImageView hintIcon;
    @InjectView(R.id.shanghua2)
    TextView hintText;
    @InjectView(R.id.imageView1)
    ImageView voiceIcon;

    @InjectView(R.id.iea_iv_voiceLine)
    ImageView voiceLine;
    @InjectView(R.id.iea_ll_singer)
    LinearLayout singerLayout;
    @InjectView(R.id.iea_tv_voicetime1)
    TextView voiceTime;
    @InjectView(R.id.score_edit)
    EditText scoreEdit;
    @InjectView(R.id.mark_score)
    TextView markScore;
    @InjectView(R.id.next_stu)
    TextView nextStu;
    @InjectView(R.id.scroll_view)
    ScrollView scrollView;
    @InjectView(R.id.up_stu)
    TextView upStu;
    @InjectView(R.id.anno)
    TextView anno;
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.question_cnt)
    TextView questionCnt;
    @InjectView(R.id.question_bg)
    RelativeLayout questionBg;
    @InjectView(R.id.num_title)
    TextView numTitle;
    @InjectView(R.id.status)
    TextView status;
    @InjectView(R.id.end_time)
    TextView endTime;
    @InjectView(R.id.close_btn)
    ImageView closeBtn;
    @InjectView(R.id.data_updown)
    ImageView dataUpdown;
    @InjectView(R.id.act_data_text)
    TextView actDataText;
    @InjectView(R.id.act_data_iv)
    ImageView actDataIv;
    @InjectView(R.id.act_data_video)
    VideoView actDataVideo;
    @InjectView(R.id.data_wv)
    MyWebView dataWv;
    @InjectView(R.id.correct_updown)
    ImageView correctUpdown;

    /**
     * Cleared by shouldOverrideUrlLoading when the tapped element is an image inside a link; the
     * delayed openImage then skips once and resets it to true, so that tap opens the link and not
     * the image gallery.
     */
    private boolean tiaozhuan = true;

    /**
     * Routes clicks from the ten views listed in the annotation; each case works on Act.current,
     * content or Member.current, which onCreate and initView have already filled.
     */
    @OnClick({R.id.img_back, R.id.question_bg, R.id.mark_score, R.id.close_btn, R.id.data_updown, R.id.correct_updown, R.id.markChange, R.id.up_stu, R.id.anno, R.id.next_stu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.question_bg:
                // A course with term id 0 and course type 18000 gets a toast and no question list;
                // otherwise the list opens only while Persent.current is null.
                if (course.getTermId() == 0 && course.getCourseType() == 18000) {
                    ToastUtils.showShortToast(getString(R.string.local_no_question));
                } else {
                    if (Persent.current == null) {
                        Intent intent = new Intent(ReplyActMarkActivity.this, QuestionListActivity.class);
                        intent.putExtra("id", Act.current.getActId());
                        intent.putExtra("courseId", course.getCourseId());
                        intent.putExtra("type", "act");
                        startActivity(intent);
                    } else {
                        ToastUtils.showShortToast(getString(R.string.begin_no_question));
                    }
                }
                break;
            case R.id.data_updown:
                // The mime type of the content's data picks which of the four views to toggle; for
                // any other type only the icon and the flag change.
                if (content.getData().getMimeType() == 1) {
                    if (!dataupdow) {
                        actDataText.setVisibility(View.GONE);
                    } else {
                        actDataText.setVisibility(View.VISIBLE);
                    }
                } else if (content.getData().getMimeType() == 2) {
                    if (!dataupdow) {
                        actDataIv.setVisibility(View.GONE);
                    } else {
                        actDataIv.setVisibility(View.VISIBLE);
                    }
                } else if (content.getData().getMimeType() == 5 || content.getData().getMimeType() == 4) {
                    if (!dataupdow) {
                        actDataVideo.setVisibility(View.GONE);
                    } else {
                        actDataVideo.setVisibility(View.VISIBLE);
                    }
                } else if (content.getData().getMimeType() == 6) {
                    if (!dataupdow) {
                        dataWv.setVisibility(View.GONE);
                    } else {
                        dataWv.setVisibility(View.VISIBLE);
                    }
                }
                // The icon and the flag change for every mime type, so they stay in step with each
                // other even when no view is toggled.
                if (!dataupdow) {
                    dataUpdown.setImageResource(R.drawable.s_zhankai);
                } else {
                    dataUpdown.setImageResource(R.drawable.s_shouqi);
                }
                dataupdow = !dataupdow;
                break;
            case R.id.mark_score:
                mark(1);
                break;
            case R.id.close_btn:
                // Status 1 leads to a close request and status 3 to a TT_DECLASSIFY request; any
                // other status leaves the switch without opening the dialog.
                TeacherProto.TOptType type = null;
                if (Act.current.getStatus() == 1) {
                    type = TeacherProto.TOptType.TT_CLOSE;
                } else if (Act.current.getStatus() == 3) {
                    type = TeacherProto.TOptType.TT_DECLASSIFY;
                } else {
                    break;
                }
                closeDialog(type);
                break;
            case R.id.correct_updown:
                if (content.getCorrect().getMimeType() == 1) {
                    if (!correctupdow) {
                        replyTxt.setVisibility(View.GONE);
                    } else {
                        replyTxt.setVisibility(View.VISIBLE);
                    }
                } else if (content.getCorrect().getMimeType() == 2) {
                    if (!correctupdow) {
                        replyImg.setVisibility(View.GONE);
                    } else {
                        replyImg.setVisibility(View.VISIBLE);
                    }
                } else if (content.getCorrect().getMimeType() == 6) {
                    if (!correctupdow) {
                        replyWv.setVisibility(View.GONE);
                    } else {
                        replyWv.setVisibility(View.VISIBLE);
                    }
                }
                if (!correctupdow) {
                    correctUpdown.setImageResource(R.drawable.s_zhankai);
                } else {
                    correctUpdown.setImageResource(R.drawable.s_shouqi);
                }
                correctupdow = !correctupdow;
                break;
            case R.id.markChange:
                // Toggles between text and voice remark modes; the visibility of markPingyu is
                // what mark later checks to decide whether to send the text or the audio file. In
                // voice mode the player bar appears only when a voice file is already attached.
                if (markPingyu.getVisibility() == View.VISIBLE) {
                    markChange.setImageResource(R.drawable.chat_icon);
                    markPingyu.setVisibility(View.GONE);
                    if (audioFile != null) {
                        yuyinLayout.setVisibility(View.VISIBLE);
                    } else {
                        yuyinLayout.setVisibility(View.GONE);
                    }
                    luyinBtn.setVisibility(View.VISIBLE);
                } else {
                    markChange.setImageResource(R.drawable.audio_icon);
                    markPingyu.setVisibility(View.VISIBLE);
                    yuyinLayout.setVisibility(View.GONE);
                    luyinBtn.setVisibility(View.GONE);
                }
                break;
            case R.id.up_stu:
                upNest(0);

                break;
            case R.id.anno:
                // For an HTML answer (mime type 6) the old pizhu.png is deleted and a fresh
                // full-page snapshot of answerWv is written, since initView builds that image only
                // for text and picture answers.
                if (Member.current.getData().getMimeType() == 6) {
                    Utils.deleteDir(new File(iApp.getUserDataPath() + "/tmp2/pizhu.png"));
                    getFullWebViewSnapshot(answerWv, iApp.getUserDataPath() + "/tmp2/pizhu.png");
                }
                // If the member already has an annotation resource, it is downloaded and opened
                // with type 1, with the button disabled until the download ends; otherwise
                // pizhu.png, if present, is opened with type 2 to start a new annotation.
                if (Member.current.getAnno().getDataId() > 0) {
                    anno.setEnabled(false);
                    ToastUtils.showShortToast(getString(R.string.loading));
                    String path = lessonPath + "/" + Member.current.getAnno().getDataId() + "." + Member.current.getAnno().getData();
                    File file = new File(path);
                    downFile(file, Member.current.getAnno().getDataId());
                } else {
                    if (new File(iApp.getUserDataPath() + "/tmp2/pizhu.png").exists()) {
                        Intent intent = new Intent(ReplyActMarkActivity.this, ImageViewActivity.class);
                        intent.putExtra("file", iApp.getUserDataPath() + "/tmp2/pizhu.png");
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShortToast(getString(R.string.mark_pic_fail2));
                    }
                }
                break;
            case R.id.next_stu:
                upNest(1);
                break;
        }
    }

    /**
     * Moves Member.current one step through ReplyActActivity.members1: down 0 goes back, any other
     * value goes forward. At either end it shows a toast and changes nothing; with three members
     * and index 2, a forward step only shows the toast.
     */
    private void upNest(int down) {
        if (down == 0) {
            if (ReplyActActivity.index >= 1) {
                ReplyActActivity.index--;
            } else {
                ToastUtils.showShortToast(getString(R.string.nomore_data));
                return;
            }
        } else {
            if (ReplyActActivity.index < ReplyActActivity.members1.size() - 1) {
                ReplyActActivity.index++;
            } else {
                ToastUtils.showShortToast(getString(R.string.nomore_data));
                return;
            }
        }
        Member.current = ReplyActActivity.members1.get(ReplyActActivity.index);
        initView();
    }

    /**
     * Checks the score, builds a TMarkActAnswerReq and sends it as request 801048. The mark_score
     * click passes goNext 1, which moves on to the next unmarked member after success; any other
     * value records the result and finishes the activity.
     */
    private void mark(final int goNext) {
        final String mark = markPingyu.getText().toString();
        final String scores = scoreEdit.getText().toString();
        int parsedScore;
        final int givenScore;
        // An empty score is refused with a toast, then a value that is not an integer, then one
        // outside 0 to the content's maximum inclusive: with a maximum of 10, "10" passes while
        // "11" and "-1" are refused.
        if (!Utils.isNoEmpty(scores)) {
            ToastUtils.showShortToast(getString(R.string.score_null));
            return;
        } else {
            TeacherProto.TMarkActAnswerReq.Builder builder = TeacherProto.TMarkActAnswerReq.newBuilder();
            try {
                parsedScore = Integer.parseInt(scores);
            } catch (Exception e) {
                ToastUtils.showShortToast(getString(R.string.score_error));
                e.printStackTrace();
                return;
            }
            givenScore = parsedScore;
            if (givenScore < 0 || givenScore > content.getScore()) {
                ToastUtils.showShortToast(getString(R.string.input_correct_score));
                return;
            }
            builder.setAnswerId(Member.current.getAnswerId());
            builder.setScore(givenScore);
            // In text mode a remark is added only when the text is non-empty, with mark type 1, so
            // an empty box sends a score alone. In voice mode a resource with id 0 and local-file
            // storage, named after the file, is added only if audioFile exists.
            if (markPingyu.getVisibility() == View.VISIBLE) {
                if (Utils.isNoEmpty(mark)) {
                    builder.setMarkType(1);
                    builder.setMark(mark);
                }
            } else {
                if (audioFile != null && audioFile.exists()) {
                    CommunalProto.DataResourcePb.Builder pb = CommunalProto.DataResourcePb.newBuilder();
                    pb.setId(0);
                    pb.setData(audioFile.getName());
                    pb.setFileName(audioFile.getName());
                    pb.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
                    pb.setMimeType(CommunalProto.MimeType2.MT_AUDIO);
                    pb.setTimeLength(timeLength);
                    builder.setMarkType(CommunalProto.MimeType2.MT_AUDIO.getNumber());
                    builder.setMarkPb(pb.build());
                }
            }
            HashMap<String, Object> param = Utils.centerToBytes(801048, builder.build().toByteArray());
            // The file itself goes into the request map under its name, on the same condition that
            // added the resource, so the upload and its description always travel together.
            if (markPingyu.getVisibility() != View.VISIBLE && audioFile != null && audioFile.exists()) {
                param.put(audioFile.getName(), audioFile);
            }
            MyHttpUtils.getInstance().request(iApp, param, TeacherProto.TMarkActAnswerRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TMarkActAnswerRes>() {
                @Override
                public void onSuccess(final TeacherProto.TMarkActAnswerRes res) {
                    System.out.println(res);
                    // The content's mark count drops only the first time a member is marked, when
                    // their mark time is still 0 or less; re-marking a member leaves the count
                    // unchanged. This runs on the callback thread, before the UI work.
                    if (Member.current.getMarkTime() <= 0)
                        content.setMarkCnt(content.getMarkCnt() - 1);
                    if (goNext == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Records that this index has been marked, in the list shared with
                                // ReplyActActivity.
                                ReplyActActivity.indexs.add(ReplyActActivity.index);
                                Member.current.setGotScore(givenScore);
                                Member.current.setMarkTime(System.currentTimeMillis());
                                // A response carrying a resource means a voice remark was stored:
                                // the member gets that resource and mark type 4, and the local
                                // recording is renamed to lessonPath/<dataId>.<data>, the name
                                // initView looks for, so it plays later without a download.
                                if (res.hasMarkPb()) {
                                    Member.current.setMarkPb(new DataResource(res.getMarkPb(), res.getMarkPb().getId()));
                                    Member.current.setMarkType(4);
                                    File file = new File(lessonPath, Member.current.getMarkPb().getDataId() + "." + Member.current.getMarkPb().getData());
                                    audioFile.renameTo(file);
                                    audioFile = null;
                                } else
                                    Member.current.setMark(mark);
                                // Searches forward from the next index for the first member whose
                                // mark time is 0 or less; members before the current one are not
                                // checked. With five members at index 1 and member 2 marked but
                                // member 3 not, the view moves to index 3; if none is found the
                                // activity finishes.
                                if (ReplyActActivity.index < ReplyActActivity.members1.size() - 1) {
                                    boolean flag = false;
                                    for (int i = ReplyActActivity.index + 1; i < ReplyActActivity.members1.size(); i++) {
                                        if (ReplyActActivity.members1.get(i).getMarkTime() <= 0) {
                                            flag = true;
                                            Member.current = ReplyActActivity.members1.get(i);
                                            ReplyActActivity.index = i;
                                            break;
                                        }
                                    }
                                    if (flag) {
                                        initView();
                                    } else {
                                        finish();
                                    }
                                } else {
                                    finish();
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Member.current.setGotScore(givenScore);
                                Member.current.setMarkTime(System.currentTimeMillis());
                                if (res.hasMarkPb()) {
                                    Member.current.setMarkPb(new DataResource(res.getMarkPb(), res.getMarkPb().getId()));
                                    Member.current.setMarkType(4);
                                    File file = new File(lessonPath, Member.current.getMarkPb().getDataId() + "." + Member.current.getMarkPb().getData());
                                    audioFile.renameTo(file);
                                    audioFile = null;
                                } else
                                    Member.current.setMark(mark);
                                finish();
                            }
                        });
                    }
                }

                // On failure only a toast appears; Member.current and audioFile stay as they were,
                // so the same remark can be sent again.
                @Override
                public void onFailed(int code) {
                    ToastUtils.showShortToast(getString(R.string.data_get_fail));
                }
            });
        }

    }

    /**
     * Passes every result to imagePicker, which handles the results of the picks it started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * The video view gets the back press first; the activity handles it only when the video view
     * returns false.
     */
    @Override
    public void onBackPressed() {
        if (!actDataVideo.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Builds the parts of the screen that do not depend on the member. content, lessonPath and
     * course must be set before the timer and the type branches use them, and initView runs last
     * because it reads them for the member-specific panes.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(ReplyActMarkActivity.this);
        // enableSlowWholeDocumentDraw must be called before any WebView is created, which here
        // happens when the layout is inflated; it lets getFullWebViewSnapshot draw the whole page
        // and not only the visible part.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.reply_act_mark_activity);
        SoftHideKeyBoardUtil.assistActivity(this);
        // Injection needs the views that setContentView has just inflated, so these two calls
        // cannot swap places.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        iApp = (IatApplication) getApplication();
        imagePicker = new ImagePicker();
        imagePicker.setCropImage(false);
        dataupdow = true;
        mHandler = new Handler();
        images = Collections.synchronizedList(new ArrayList<String>());
        mAnimationDrawables = new ArrayList<>();
        images2 = Collections.synchronizedList(new ArrayList<String>());
        images3 = Collections.synchronizedList(new ArrayList<String>());
        ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        content = Act.current.getContent();
        lessonPath = iApp.getUserDataPath() + "/" + Act.current.getCourseId() + "/actFile";
        course = DataModule.instance.getCourse(Act.current.getCourseId());
        // Runs 60 seconds with a tick each second. When it expires the recording is stopped and
        // kept with a length of exactly 60 seconds, and the player bar is shown for it.
        switchTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onFinish() {
                luyinBtn.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
                File file = new File(lessonPath + "/" + voiceName);
                flag = 1;
                voiceRcdHint.setVisibility(View.GONE);
                stop();
                flag = 1;
                audioFile = file;
                timeLength = 60;
                initAudio(timeLength, file);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining whole seconds come from integer division, so 9999 ms counts as 9; a
                // toast appears when 10 or fewer seconds remain and the count is divisible by 3,
                // which means at 9, 6, 3 and 0.
                long time = millisUntilFinished / 1000;
                if (time <= 10 && time % 3 == 0) {
                    Toast.makeText(ReplyActMarkActivity.this, String.format(ReplyActMarkActivity.this.getString(R.string.record_time), time), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The annotation button needs a center version of at least 6.
        if (iApp.getCenterVersionCode() >= 6)
            anno.setVisibility(View.VISIBLE);
        else
            anno.setVisibility(View.GONE);
        // Returning false lets the button leave the gesture unconsumed; the recording itself is
        // handled in the activity's onTouchEvent.
        luyinBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // SoundMeter writes its recordings into lessonPath, the same place onTouchEvent and the
        // timer later look for voiceName.
        mSensor = new SoundMeter(lessonPath);
        if (content.getData().getMimeType() == 1) {
            actDataText.setText(content.getData().getData());
        } else if (content.getData().getMimeType() == 2) {
            // The image is shown only when a non-empty cached file exists; this pane starts no
            // download.
            previewFile = lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData();
            File file = new File(previewFile);
            if (file.exists() && file.length() > 0) {
                Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_pic_loading).placeholder(R.drawable.s_pic_loading).diskCacheStrategy(DiskCacheStrategy.NONE).into(actDataIv);
            }
            // Opens the full image with a shared-element transition named sharedView, again only
            // if the cached file exists and is not empty.
            actDataIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = new File(lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData());
                    if (file.exists() && file.length() > 0) {
                        Intent intent = new Intent(ReplyActMarkActivity.this, ImageViewActivity.class);
                        intent.putExtra("file", lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData());
                        ActivityOptionsCompat options =
                                ActivityOptionsCompat.makeSceneTransitionAnimation(ReplyActMarkActivity.this,
                                        actDataIv, "sharedView");
                        startActivity(intent, options.toBundle());
                    }
                }
            });
        } else if (content.getData().getMimeType() == 5 || content.getData().getMimeType() == 4) {
            // Starts handler2's loop, which hides the action bar every 500 ms while the activity
            // lives; onDestroy stops it.
            handler2.sendEmptyMessage(1);
            VideoColler coller = new VideoColler(this);
            coller.setTitle(content.getContentName());
            actDataVideo.setVideoController(coller);
            previewFile = lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData();
            File file = new File(previewFile);
            // A cached file is played locally only when it is non-empty and the act type is 20000;
            // in every other case a playback URL is requested from the server.
            if (file.exists() && file.length() > 0 && Act.current.getActType() == 20000) {
                actDataVideo.setUrl("file:///" + file.getAbsolutePath());
            } else {
                getFileUrl(content);
            }

        } else if (content.getData().getMimeType() == 6) {
            // While a finger is on the WebView the ScrollView is told not to intercept, so the
            // page itself can scroll and zoom; ACTION_UP hands scrolling back. Returning false
            // leaves the event to the WebView.
            dataWv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        scrollView.requestDisallowInterceptTouchEvent(false);
                    } else {
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }
            });
            WebSettings settings = dataWv.getSettings();
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
            settings.setDisplayZoomControls(false);
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setJavaScriptEnabled(true);
            // Storage type 25001 means the data string is the HTML body, loaded after the h5_head
            // string; 25000 means the HTML is in a cached file, which this pane loads only when it
            // exists and is not empty.
            if (content.getData().getStorageType() == 25001) {
                dataWv.loadDataWithBaseURL(null, getString(R.string.h5_head) + content.getData().getData(), "text/html", "UTF-8", null);
            } else if (content.getData().getStorageType() == 25000) {
                File file = new File(lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData());
                if (file.exists() && file.length() > 0) {
                    dataWv.loadDataWithBaseURL(null, Utils.readH5File(file.getAbsolutePath()), "text/html", "UTF-8", null);
                }
            }
            // The name imagelistner is what the script from addImageClickListner calls, and each
            // WebView gets its own interface class so its images go to its own list and file
            // names.
            dataWv.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
            dataWv.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    addImageClickListner(dataWv);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (view.getHitTestResult() != null
                            && view.getHitTestResult().getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        tiaozhuan = false;
                    }
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        }
        // The maximum score is appended only when it is above 0; with 5 the title reads the reply
        // string in 【】 followed by "  (5" and the score string.
        numTitle.setText("【" + getString(R.string.reply) + "】" + (content.getScore() > 0 ? "  (" + content.getScore() + getString(R.string.score) + ")" : ""));
        // The correct answer is shown as text for mime type 1, as an image for type 2 and as HTML
        // for type 6; unlike the data pane, missing image and HTML files here are downloaded.
        if (content.getCorrect().getMimeType() == 1) {
            replyTxt.setVisibility(View.VISIBLE);
            replyTxt.setText(content.getCorrect().getData());
        } else if (content.getCorrect().getMimeType() == 2) {
            replyImg.setVisibility(View.VISIBLE);
            String path = lessonPath + "/" + content.getCorrect().getDataId() + "." + content.getCorrect().getData();
            final File file = new File(path);
            if (file.exists() && file.length() > 0) {
                Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_pic_loading).placeholder(R.drawable.s_pic_loading).diskCacheStrategy(DiskCacheStrategy.NONE).into(replyImg);
            } else {
                downFile(file, content.getCorrect().getDataId(), replyImg);
            }
            replyImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = new File(lessonPath + "/" + content.getCorrect().getDataId() + "." +
                            content.getCorrect().getData());
                    if (file.exists() && file.length() > 0) {
                        Intent intent = new Intent(ReplyActMarkActivity.this, ImageViewActivity.class);
                        intent.putExtra("file", lessonPath + "/" + content.getCorrect().getDataId() + "." +
                                content.getCorrect().getData());
                        ActivityOptionsCompat options =
                                ActivityOptionsCompat.makeSceneTransitionAnimation(ReplyActMarkActivity.this,
                                        replyImg, "sharedView");
                        startActivity(intent, options.toBundle());
                    }
                }
            });
        } else if (content.getCorrect().getMimeType() == 6) {
            replyWv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        scrollView.requestDisallowInterceptTouchEvent(false);
                    } else {
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }
            });
            replyWv.setVisibility(View.VISIBLE);
            WebSettings settings = replyWv.getSettings();
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
            settings.setDisplayZoomControls(false);
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setJavaScriptEnabled(true);
            if (content.getCorrect().getStorageType() == 25001) {
                replyWv.loadDataWithBaseURL(null, getString(R.string.h5_head) + content.getCorrect().getData(), "text/html", "UTF-8", null);
            } else if (content.getCorrect().getStorageType() == 25000) {
                File file = new File(lessonPath + "/" + content.getCorrect().getDataId() + "." + content.getCorrect().getData());
                if (file.exists() && file.length() > 0) {
                    replyWv.loadDataWithBaseURL(null, Utils.readH5File(file.getAbsolutePath()), "text/html", "UTF-8", null);
                } else {
                    downHtml(file, content.getCorrect().getDataId(), replyWv);
                }
            }
            replyWv.addJavascriptInterface(new JavascriptInterface3(this), "imagelistner");
            replyWv.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    addImageClickListner(replyWv);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (view.getHitTestResult() != null
                            && view.getHitTestResult().getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        tiaozhuan = false;
                    }
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        }
        // The question count request runs in parallel; initView then fills the member panes from
        // Member.current.
        getQuestionCnt();
        initView();
    }

    /**
     * Requests a resource URL for the data's id with request 200002 and isResUrl set; a non-empty
     * URL is set on the video view and playback starts, an empty one is ignored, and failure shows
     * a toast.
     */
    private void getFileUrl(Content content) {
        HashMap<String, Object> params = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(content.getData().getDataId()).setIsResUrl(true).build().toByteArray());
        MyHttpUtils.getInstance().getFileUrl(iApp, params, new MyHttpUtils.OnCenterFileListener2() {
            @Override
            public void onSuccess(final String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNoEmpty(url)) {
                            actDataVideo.setUrl(url);
                            actDataVideo.start();
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }
        });
    }

    /**
     * Pausing stops the video and any remark playback and clears the member's playing flag, so the
     * next tap on the voice bar starts playback and does not try to stop it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        actDataVideo.pause();
        MediaManager.release();
        if (Member.current != null) {
            Member.current.setPlaying(false);
        }
    }

    /**
     * Releases the video and all three WebViews, stops handler2's loop and any pending openImage
     * runs, and clears the shared Member.current; onPause checks that field for null for this
     * reason.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        actDataVideo.release();
        dataWv.destroy();
        replyWv.destroy();
        answerWv.destroy();
        handler2.removeCallbacksAndMessages(null);
        Member.current = null;
    }

    /**
     * Runs on every resume, so coming back from the annotation viewer updates the button: a member
     * with an annotation resource gets the marked text in blue, others get the anno text in grey.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Member.current != null) {
            if (Member.current.getAnno() != null && Member.current.getAnno().getDataId() > 0) {
                anno.setText(getString(R.string.marked));
                anno.setTextColor(Color.parseColor("#00A2FF"));
            } else {
                anno.setText(getString(R.string.anno));
                anno.setTextColor(Color.parseColor("#444444"));
            }
        }
        initStatus();
        actDataVideo.resume();
    }

    /**
     * Drives voice recording while the record button is visible. A touch counts as on the button
     * when it is below the button's top edge and right of its left edge, compared in window
     * coordinates from getLocationInWindow; the right and bottom edges are not checked.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (luyinBtn.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                luyinBtn.getLocationInWindow(location);
                int y = location[1];
                int x = location[0];
                // A press while idle first needs external storage and a working microphone; if the
                // probe fails, permission is requested and the press is dropped, so the user must
                // press again after granting it.
                if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
                    if (!Environment.getExternalStorageDirectory().exists()) {
                        Toast.makeText(this, "No SDCard", Toast.LENGTH_LONG).show();
                        return false;
                    }
                    if (!isHasPermission(this)) {
                        PermissonUtil.checkPermission(this, new PermissionListener() {
                            @Override
                            public void havePermission() {

                            }

                            @Override
                            public void requestPermissionFail() {
                                ToastUtils.showShortToast(getString(R.string.no_audio_per));
                            }
                        }, "android.permission.RECORD_AUDIO");
                        return false;
                    }
                    // Starts a new recording named after its start time, moves to state 2 and
                    // starts the 60-second limit.
                    if (event.getY() > y && event.getX() > x) {
                        luyinBtn.setBackgroundResource(R.drawable.voice_rcd_btn_pressed);
                        rcChatPopup.setVisibility(View.VISIBLE);
                        voiceRcdHint.setVisibility(View.VISIBLE);
                        cancelShort.setVisibility(View.GONE);
                        startVoiceT = System.currentTimeMillis();
                        voiceName = startVoiceT + ".amr";
                        start(voiceName);
                        flag = 2;
                        switchTimer.start();
                    }
                } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && flag == 2) {
                    luyinBtn.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
                    switchTimer.cancel();
                    File file = new File(lessonPath + "/" + voiceName);
                    if (event.getY() > y && event.getX() > x) {
                        voiceRcdHint.setVisibility(View.GONE);
                        stop();
                        endVoiceT = System.currentTimeMillis();
                        flag = 1;
                        int time = (int) ((endVoiceT - startVoiceT) / 1000);
                        if (time < 1) {
                            voiceRcdHint.setVisibility(View.GONE);
                            cancelShort.setVisibility(View.VISIBLE);
                            hintIcon.setImageResource(R.drawable.s_yuyin_gantanhao);
                            hintText.setText(getString(R.string.time_less));
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cancelShort.setVisibility(View.GONE);
                                    rcChatPopup.setVisibility(View.GONE);
                                }
                            }, 500);
                            if (file.exists()) {
                                file.delete();
                            }
                            return false;
                        }
                        audioFile = file;
                        timeLength = time;
                        initAudio(time, file);
                    } else {
                        // Released away from the button, the recording is stopped and its file
                        // deleted without a hint.
                        rcChatPopup.setVisibility(View.GONE);
                        stop();
                        flag = 1;
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE && flag == 2) {
                    if (event.getY() > y && event.getX() > x) {
                        voiceRcdHint.setVisibility(View.VISIBLE);
                        cancelShort.setVisibility(View.GONE);
                    } else {
                        voiceRcdHint.setVisibility(View.VISIBLE);
                        cancelShort.setVisibility(View.GONE);
                    }
                }
                // For any action, a touch above the button's top edge switches the popup to the
                // cancel hint, which is how the user learns that releasing there discards the
                // recording.
                if (event.getY() < y) {
                    voiceRcdHint.setVisibility(View.GONE);
                    cancelShort.setVisibility(View.VISIBLE);
                    hintIcon.setImageResource(R.drawable.s_yuyin_cancel);
                    hintText.setText(getString(R.string.cancel_send));
                }
            }
            // Any exception in the handling is printed and the event is reported as not handled.
            return super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A missing course, or one whose type is not 18001, shows the status for Act.current's status
     * 1, 3 or 4; type 18001 or any other status hides the status, end time and close button. An
     * end or secret time of 0 shows a prompt string in place of a date.
     */
    private void initStatus() {
        if (course == null || course.getCourseType() != 18001) {
            if (Act.current.getStatus() == 1) {
                status.setText(getString(R.string.ongoing));
                if (Act.current.getEndTime() > 0) {
                    endTime.setText(getString(R.string.close_time) + ":" + ymdhm.format(new Date(Act.current.getEndTime())));
                } else {
                    endTime.setText(getString(R.string.need_close));
                }
                closeBtn.setImageResource(R.drawable.close_act);
                return;
            } else if (Act.current.getStatus() == 3) {
                status.setText(getString(R.string.wait_decrypt));
                if (Act.current.getSecretTime() > 0) {
                    endTime.setText(getString(R.string.decrypt_time) + ":" + ymdhm.format(new Date(Act.current.getSecretTime())));
                } else {
                    endTime.setText(getString(R.string.need_decrypt));
                }
                closeBtn.setImageResource(R.drawable.jiemi_act);
                return;
            } else if (Act.current.getStatus() == 4) {
                status.setVisibility(View.GONE);
                endTime.setVisibility(View.GONE);
                closeBtn.setImageResource(R.drawable.ended_act);
                return;
            }
        }
        status.setVisibility(View.GONE);
        endTime.setVisibility(View.GONE);
        closeBtn.setVisibility(View.GONE);
    }

    /**
     * Milliseconds between amplitude reads while recording.
     */
    private static final int POLL_INTERVAL = 300;

    /**
     * These audio settings (microphone, 44100 Hz, stereo, 16-bit PCM) are used only by the
     * permission probe in isHasPermission, not by SoundMeter.
     */
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private int sampleRateInHz = 44100;
    private int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int bufferSizeInBytes = 0;

    /**
     * Probes the microphone by opening an AudioRecord and starting it; if it is not recording
     * afterwards, because access was refused or the start threw, the record is released and false
     * is returned. On success it is stopped and released before returning true.
     */
    private boolean isHasPermission(Context context) {

        bufferSizeInBytes = 0;
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        }
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        return true;
    }

    /**
     * Starts SoundMeter on the given name and schedules the first amplitude read POLL_INTERVAL ms
     * later.
     */
    private void start(String name) {
        mSensor.start(name);
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
    }

    /**
     * Removes both pending tasks before stopping SoundMeter, so no poll reads a stopped meter,
     * then resets the level icon to its lowest image.
     */
    private void stop() {
        mHandler.removeCallbacks(mSleepTask);
        mHandler.removeCallbacks(mPollTask);
        mSensor.stop();
        voiceIcon.setImageResource(R.drawable.s_yuyin_voice_1);

    }

    private Runnable mSleepTask = new Runnable() {
        public void run() {
            stop();
        }
    };
    /**
     * Reads the amplitude, updates the icon and posts itself again, so it repeats every 300 ms
     * until stop removes it.
     */
    private Runnable mPollTask = new Runnable() {
        public void run() {
            double amp = mSensor.getAmplitude();
            updateDisplay(amp);
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);
        }
    };

    /**
     * Truncates the amplitude to an int and maps it to five icons: 0–2, 3–4, 5–6, 7–8, and
     * anything else, including 9 and above or a negative value, to the fifth. For example 6.7
     * becomes 6 and shows the third icon.
     */
    private void updateDisplay(double signalEMA) {
        System.out.println("**********" + signalEMA);
        switch ((int) signalEMA) {
            case 0:
            case 1:
            case 2:
                voiceIcon.setImageResource(R.drawable.s_yuyin_voice_1);
                break;
            case 3:
            case 4:
                voiceIcon.setImageResource(R.drawable.s_yuyin_voice_2);
                break;
            case 5:
            case 6:
                voiceIcon.setImageResource(R.drawable.s_yuyin_voice_3);
                break;
            case 7:
            case 8:
                voiceIcon.setImageResource(R.drawable.s_yuyin_voice_4);
                break;
            default:
                voiceIcon.setImageResource(R.drawable.s_yuyin_voice_5);
                break;
        }
    }

    /**
     * Sends request 801069 for the act's question count; an act id that is not a number sends
     * nothing. Counts above 99 show as 99, an empty result or a failure leaves the label as it
     * was.
     */
    private void getQuestionCnt() {
        TeacherProto.TGetActQuestionCntReq.Builder builder = TeacherProto.TGetActQuestionCntReq.newBuilder();
        long id;
        try {
            id = Long.parseLong(Act.current.getActId());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        builder.addActIds(id);
        HashMap<String, Object> params = Utils.centerToBytes(801069, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, params, TeacherProto.TGetActQuestionCntRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetActQuestionCntRes>() {
            @Override
            public void onSuccess(TeacherProto.TGetActQuestionCntRes res) {
                if (res.getQuestionCntsCount() > 0) {
                    final TeacherProto.TActQuestionPb questionPb = res.getQuestionCnts(0);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (questionPb.getQuestionCnt() <= 99) {
                                questionCnt.setText(questionPb.getQuestionCnt() + "");
                            } else {
                                questionCnt.setText("99");
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(int code) {

            }
        });
    }

    /**
     * Fills every pane that depends on Member.current and does nothing when it is null. The old
     * pizhu.png is deleted first, so the annotation button never shows an image left over from the
     * previous member; the text and image branches below write a new one.
     */
    private void initView() {
        if (Member.current != null) {
            Utils.deleteDir(new File(iApp.getUserDataPath() + "/tmp2/pizhu.png"));
            // The head image is cached under memberHead as <dataId>.<data> and downloaded when
            // missing.
            if (Member.current.getHeadData()!=null && Member.current.getHeadData().getDataId() > 0) {
                File f = new File(iApp.getUserDataPath() + "/memberHead/" + Member.current.getHeadData().getDataId() + "." + Member.current.getHeadData().getData());
                if (f.exists()) {
                    Glide.with(iApp.getAppContext()).load(f).error(R.drawable.s_default_stu_icon).centerCrop().placeholder(R.drawable.s_default_stu_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(stuHead);
                } else {
                    downFile(f, Member.current.getHeadData().getDataId(), stuHead);
                }
            }
            stuName.setText(Member.current.getTruename());
            // An unmarked member shows "-" and the score box is pre-filled with the content's full
            // score in one colour; a marked member shows the score given, in another colour.
            if (Member.current.getMarkTime() <= 0) {
                score.setText("-");
                scoreEdit.setText(content.getScore() + "");
                scoreEdit.setTextColor(getResources().getColor(R.color.s_color7));
            } else {
                score.setText(Member.current.getGotScore() + "");
                scoreEdit.setText(Member.current.getGotScore() + "");
                scoreEdit.setTextColor(getResources().getColor(R.color.s_color6));
            }
            account.setText(Member.current.getAccount());
            // Voice remarks need a center version of at least 8. audioFile is cleared first so a
            // recording made for the previous member is not sent with this one's mark.
            if (iApp.getCenterVersionCode() >= 8) {
                markChange.setVisibility(View.VISIBLE);
                audioFile = null;
                // Mark type 0 or 1 opens in text mode; an empty text falls back to the remark
                // resource's data string, and then to an empty box.
                if (Member.current.getMarkType() == 0 || Member.current.getMarkType() == 1) {
                    markPingyu.setVisibility(View.VISIBLE);
                    yuyinLayout.setVisibility(View.GONE);
                    if (Utils.isNoEmpty(Member.current.getMark())) {
                        markPingyu.setText(Member.current.getMark());
                    } else {
                        if (Member.current.getMarkPb() != null && Member.current.getMarkPb().getData() != null) {
                            markPingyu.setText(Member.current.getMarkPb().getData());
                        } else {
                            markPingyu.setText("");
                        }
                    }
                    markChange.setImageResource(R.drawable.audio_icon);
                } else {
                    yuyinLayout.setVisibility(View.VISIBLE);
                    luyinBtn.setVisibility(View.VISIBLE);
                    markPingyu.setVisibility(View.GONE);
                    markChange.setImageResource(R.drawable.chat_icon);
                    // A stored voice remark is downloaded when its file is missing, or when the
                    // file is shorter than the expected data length, which treats it as
                    // incomplete. The member's isDown flag keeps a second download from starting
                    // and blocks playback until the download callback clears it.
                    if (Member.current.getMarkPb() != null && Member.current.getMarkPb().getDataId() > 0) {
                        timeLength = Member.current.getMarkPb().getTimeLength();
                        voiceTime.setText(Member.current.getMarkPb().getTimeLength() + "''");
                        RelativeLayout.LayoutParams linearParams2 = (RelativeLayout.LayoutParams) voiceLine.getLayoutParams();
                        linearParams2.width = CommonsUtils.getVoiceLineWight(this, Member.current.getMarkPb().getTimeLength());
                        voiceLine.setLayoutParams(linearParams2);
                        final File voiceFile = new File(lessonPath, Member.current.getMarkPb().getDataId() + "." + Member.current.getMarkPb().getData());
                        if (!voiceFile.exists()) {
                            if (!Member.current.isDown()) {
                                Member.current.setDown(true);
                                downVoice(voiceFile, Member.current);
                            }
                        } else {
                            if (!Member.current.isDown() && Member.current.getMarkPb().getDataLen() != 0 && voiceFile.length() < Member.current.getMarkPb().getDataLen()) {
                                voiceFile.delete();
                                Member.current.setDown(true);
                                downVoice(voiceFile, Member.current);
                            }
                        }
                        // The existing voice file becomes audioFile, so marking again in voice
                        // mode without a new recording uploads this file again.
                        audioFile = voiceFile;
                        voiceLine.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Playback waits until the file exists and no download is running;
                                // a tap meanwhile shows the loading toast.
                                if (!voiceFile.exists() || Member.current.isDown()) {
                                    ToastUtils.showShortToast(getString(R.string.loading));
                                    return;
                                }
                                final AnimationDrawable m = (AnimationDrawable) singerLayout.getBackground();
                                resetAnim(m);
                                m.start();
                                // A tap while playing stops the sound and rewinds the animation;
                                // otherwise any other sound is released before this file starts,
                                // and completion rewinds the animation and clears the flag.
                                if (Member.current.isPlaying()) {
                                    Member.current.setPlaying(false);
                                    MediaManager.release();
                                    m.stop();
                                    m.selectDrawable(0);
                                    return;
                                }
                                Member.current.setPlaying(true);
                                Member.current.setPlaying(true);
                                MediaManager.release();
                                if (voiceFile.exists()) {
                                    MediaManager.playSound(voiceFile.getAbsolutePath(), new MediaPlayer.OnCompletionListener() {
                                        public void onCompletion(MediaPlayer mp) {
                                            m.selectDrawable(0);
                                            m.stop();
                                            if (Member.current != null) {
                                                Member.current.setPlaying(false);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            } else {
                markChange.setVisibility(View.GONE);
                if (Utils.isNoEmpty(Member.current.getMark())) {
                    markPingyu.setText(Member.current.getMark());
                } else {
                    markPingyu.setText("");
                }
            }
            time.setText(ymdhm.format(new Date(Member.current.getSubTime())));
            // Every answer type is turned into pizhu.png for annotation: text is drawn at size 40
            // by textAsBitmap and compressed into it, and an image file is copied into it or is
            // copied by downFile after download; HTML is snapshotted when the anno button is
            // clicked.
            if (Member.current.getData().getMimeType() == 1) {
                answerTxt.setText(Member.current.getData().getData());
                answerTxt.setVisibility(View.VISIBLE);
                ImageCompereUtils.compressImg2(textAsBitmap(Member.current.getData().getData(), 40), new File(iApp.getUserDataPath() + "/tmp2/pizhu.png"));
            } else if (Member.current.getData().getMimeType() == 2) {
                answerImg.setVisibility(View.VISIBLE);
                final File imageFile = new File(lessonPath + "/" + Member.current.getData().getDataId() + "." + Member.current.getData().getData());
                if (imageFile.exists()) {
                    Utils.copyFile(imageFile.getAbsolutePath(), iApp.getUserDataPath() + "/tmp2/pizhu.png");
                    Glide.with(iApp.getAppContext()).load(imageFile).error(R.drawable.s_pic_loading).centerCrop().placeholder(R.drawable.s_pic_loading).diskCacheStrategy(DiskCacheStrategy.NONE).into(answerImg);
                } else {
                    downFile(imageFile, Member.current.getData().getDataId(), answerImg);
                }
                answerImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ReplyActMarkActivity.this, ImageViewActivity.class);
                        intent.putExtra("file", imageFile.getAbsolutePath());
                        ActivityOptionsCompat options =
                                ActivityOptionsCompat.makeSceneTransitionAnimation(ReplyActMarkActivity.this, answerImg, "sharedView");
                        startActivity(intent, options.toBundle());
                    }
                });
            } else if (Member.current.getData().getMimeType() == 6) {
                answerWv.setVisibility(View.VISIBLE);
                if (Member.current.getData().getStorageType() == 25001) {
                    answerWv.loadDataWithBaseURL(null, getString(R.string.h5_head) + Member.current.getData().getData(), "text/html", "UTF-8", null);
                } else if (Member.current.getData().getStorageType() == 25000) {
                    final File file = new File(lessonPath + "/" + Member.current.getData().getDataId() + "."
                            + Member.current.getData().getData());
                    if (file.exists() && file.length() > 0) {
                        // A cached HTML answer is loaded 1000 ms after this call, not right away.
                        answerWv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                answerWv.loadDataWithBaseURL(null, Utils.readH5File(file.getAbsolutePath()), "text/html", "UTF-8", null);
                            }
                        }, 1000);
                    } else {
                        downHtml(file, Member.current.getData().getDataId(), answerWv);
                    }
                }
                // The settings, bridge and client are applied on every initView call, so they are
                // in place before the delayed load or the download finishes.
                WebSettings settings = answerWv.getSettings();
                settings.setBuiltInZoomControls(true);
                settings.setSupportZoom(true);
                settings.setDisplayZoomControls(false);
                settings.setDefaultTextEncodingName("UTF-8");
                settings.setJavaScriptEnabled(true);
                answerWv.addJavascriptInterface(new JavascriptInterface2(this), "imagelistner");
                answerWv.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        addImageClickListner(answerWv);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (view.getHitTestResult() != null
                                && view.getHitTestResult().getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                            tiaozhuan = false;
                        }
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Shows the player bar for a new recording of the given length in seconds, with a bar width
     * from CommonsUtils, and binds the tap to the given file. The toggle works like the one in
     * initView, but its completion listener does not check Member.current for null.
     */
    private void initAudio(int very, final File file) {
        yuyinLayout.setVisibility(View.VISIBLE);
        voiceTime.setText(very + "''");
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) voiceLine.getLayoutParams();
        linearParams.width = CommonsUtils.getVoiceLineWight(this, very);
        voiceLine.setLayoutParams(linearParams);
        voiceLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!file.exists() || Member.current.isDown()) {
                    ToastUtils.showShortToast(getString(R.string.loading));
                    return;
                }
                final AnimationDrawable m = (AnimationDrawable) singerLayout.getBackground();
                resetAnim(m);
                m.start();
                if (Member.current.isPlaying()) {
                    Member.current.setPlaying(false);
                    MediaManager.release();
                    m.stop();
                    m.selectDrawable(0);
                    return;
                }
                Member.current.setPlaying(true);
                Member.current.setPlaying(true);
                MediaManager.release();
                if (file.exists()) {
                    MediaManager.playSound(file.getAbsolutePath(), new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            m.selectDrawable(0);
                            m.stop();
                            Member.current.setPlaying(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds a confirmation dialog on the activity AppManager reports as current; confirming sends
     * closeAct with the given type and then dismisses. The width is the screen width minus 300
     * pixels.
     */
    public void closeDialog(final TeacherProto.TOptType type) {
        final Dialog dialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        View view = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.close_dialog, null);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView end = (TextView) view.findViewById(R.id.end);
        TextView subName = (TextView) view.findViewById(R.id.sub_name);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAct(type);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = iApp.getScreenWidth() - 300;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    /**
     * Sends request 801049 with the act id and operation type; an id that is not a number sends
     * nothing. On success the local status moves on: from 1 to 4 when the teacher's enddry setting
     * is 1 and to 3 otherwise, and from 3 to 4, each saved through the DB manager.
     */
    private void closeAct(TeacherProto.TOptType type) {
        TeacherProto.TOptActReq.Builder builder = TeacherProto.TOptActReq.newBuilder();
        long actId;
        try {
            actId = Long.parseLong(Act.current.getActId());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        builder.setActId(actId);
        builder.setOptType(type);
        HashMap<String, Object> params = Utils.centerToBytes(801049, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, params, TeacherProto.TOptActRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TOptActRes>() {
            @Override
            public void onSuccess(TeacherProto.TOptActRes res) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Act.current.getStatus() == 1) {
                            if (iApp.getTeacher().getEnddry() == 1) {
                                Act.current.setStatus(4, iApp.getEachDBManager());
                                status.setVisibility(View.GONE);
                                endTime.setVisibility(View.GONE);
                                closeBtn.setImageResource(R.drawable.ended_act);
                            } else {
                                Act.current.setStatus(3, iApp.getEachDBManager());
                                status.setText(getString(R.string.wait_decrypt));
                                if (Act.current.getSecretTime() > 0) {
                                    endTime.setText(getString(R.string.decrypt_time) + ":" + ymdhm.format(new Date(Act.current.getSecretTime())));
                                } else {
                                    endTime.setText(getString(R.string.need_decrypt));
                                }
                                closeBtn.setImageResource(R.drawable.jiemi_act);
                            }
                        } else if (Act.current.getStatus() == 3) {
                            Act.current.setStatus(4, iApp.getEachDBManager());
                            status.setVisibility(View.GONE);
                            endTime.setVisibility(View.GONE);
                            closeBtn.setImageResource(R.drawable.ended_act);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }
        });
    }

    /**
     * Each message hides the action bar if it is showing and posts the same message again 500 ms
     * later, so one message starts a loop that runs until onDestroy removes it. The openImage
     * runnables are posted here too, so that removal cancels them as well.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getSupportActionBar().isShowing()) {
                getSupportActionBar().hide();
            }
            sendEmptyMessageDelayed(1, 500);
        }
    };

    /**
     * 重置所有动画资源
     */
    private void resetAnim(AnimationDrawable anima) {
        // Registers the drawable on first use, then rewinds and stops every registered one,
        // including the new one, before the caller starts it.
        if (!mAnimationDrawables.contains(anima)) {
            mAnimationDrawables.add(anima);
        }
        for (AnimationDrawable a : mAnimationDrawables) {
            a.selectDrawable(0);
            a.stop();
        }
    }

    /**
     * Downloads a member's voice remark with request 200002 and clears the member's isDown flag on
     * success and on failure alike, so playback is not blocked forever; after a failure the
     * missing or short file makes the next initView try again.
     */
    private void downVoice(File file, final Member member) {
        HashMap<String, Object> param = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(member.getMarkPb().getDataId()).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, param, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                member.setDown(false);
            }

            @Override
            public void onFailed() {
                member.setDown(false);
            }
        });
    }

    /**
     * Downloads a resource with request 200002 and shows it in the given view. On success it also
     * copies the file over tmp2/pizhu.png, and since this is used for the head, correct-answer and
     * answer images, the copy finishing last is the one left there. Failure is silent.
     */
    private void downFile(final File file, final long id, final ImageView im) {
        HashMap<String, Object> param = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(id).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, param, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.copyFile(file.getAbsolutePath(), iApp.getUserDataPath() + "/tmp2/pizhu.png");
                        Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_pic_loading).placeholder(R.drawable.s_pic_loading).diskCacheStrategy(DiskCacheStrategy.ALL).into(im);
                    }
                });
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Downloads an existing annotation and opens it with type 1 on success or shows a toast on
     * failure; both outcomes re-enable the anno button that the click disabled.
     */
    private void downFile(final File file, long id) {
        HashMap<String, Object> param = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(id).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, param, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        anno.setEnabled(true);
                        Intent intent = new Intent(ReplyActMarkActivity.this, ImageViewActivity.class);
                        intent.putExtra("file", file.getAbsolutePath());
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(getString(R.string.mark_pic_fail));
                        anno.setEnabled(true);
                    }
                });
            }
        });
    }

    /**
     * On failure any partly written file is deleted, so openImage's existence check does not open
     * it.
     */
    private void downNetFile(String url, final String path) {
        MyHttpUtils.getInstance().download(url, path, new MyHttpUtils.OnListener() {
            @Override
            public void onSuccess(String url) {
            }

            @Override
            public void onFailed() {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        });
    }

    /**
     * Loads downloaded HTML into the given view on the main thread; on failure the view stays
     * empty.
     */
    private void downHtml(final File file, long id, final MyWebView wv) {
        HashMap<String, Object> param = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(id).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, param, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wv.loadDataWithBaseURL(null, Utils.readH5File(file.getAbsolutePath()), "text/html", "UTF-8", null);
                    }
                });
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void addImageClickListner(WebView webView1) {
        // After each page load this script calls readImageUrl for every img element's src to cache
        // it, and sets each image's onclick to call openImage with its src. Both calls reach
        // whichever interface is registered as imagelistner on that WebView.
        webView1.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "window.imagelistner.readImageUrl(objs[i].src);" +
                "   objs[i].onclick=function()   " +
                "{   " +
                "window.imagelistner.openImage(this.src);    " +
                "}  " +
                "}" +
                "})()");
    }

    /**
     * Bridge for dataWv, keyed by the images list and the art<n>.png files.
     */
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImage(final String img) {
            // The 500 ms delay gives shouldOverrideUrlLoading, which fires for the same tap on a
            // linked image, time to clear tiaozhuan before this check.
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!tiaozhuan) {
                        tiaozhuan = true;
                        return;
                    }
                    String data = null;
                    // An inline image loses its first 22 characters, the length of the prefix
                    // data:image/png;base64, so it matches the form readImageUrl stored; http
                    // sources are kept as they are.
                    if (img.startsWith("data:image/")) {
                        data = img.substring(22);
                    } else if (img.startsWith("http")) {
                        data = img;
                    }
                    // An index of 0 is used when the source is not found. The gallery gets a file
                    // path for every image in the list, and the tapped one's position as its
                    // starting index, but opens only once that image's file exists.
                    int index = 0;
                    for (int i = 0; data != null && i < images.size(); i++) {
                        if (images.get(i).equals(data)) {
                            index = i;
                            break;
                        }
                    }
                    File file = new File(iApp.getUserDataPath() + "/tmp2/art" + index + ".png");
                    if (file.exists()) {
                        Intent intent = new Intent(ReplyActMarkActivity.this, ImageViewActivity2.class);
                        List<String> ls = new ArrayList<>();
                        for (int i = 0; i < images.size(); i++) {
                            ls.add(iApp.getUserDataPath() + "/tmp2/art" + i + ".png");
                        }
                        intent.putExtra("files", (Serializable) ls);
                        intent.putExtra("index", index);
                        startActivity(intent);
                    }
                }
            }, 500);
        }

        @android.webkit.JavascriptInterface
        public void readImageUrl(String url) {
            String data = null;
            if (url.startsWith("data:image/")) {
                data = url.substring(22);
            } else if (url.startsWith("http")) {
                data = url;
            }
            if (data != null && !images.contains(data)) {
                images.add(data);
            }
            for (int i = 0; data != null && i < images.size(); i++) {
                if (images.get(i).equals(data)) {
                    initImg(data, iApp.getUserDataPath() + "/tmp2/art" + i + ".png");
                    break;
                }
            }
        }
    }

    /**
     * Bridge for answerWv, with the same logic as JavascriptInterface but keyed by images3 and the
     * answer<n>.png files.
     */
    public class JavascriptInterface2 {
        private Context context;

        public JavascriptInterface2(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImage(final String img) {
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!tiaozhuan) {
                        tiaozhuan = true;
                        return;
                    }
                    String data = null;
                    if (img.startsWith("data:image/")) {
                        data = img.substring(22);
                    } else if (img.startsWith("http")) {
                        data = img;
                    }
                    int index = 0;
                    for (int i = 0; data != null && i < images3.size(); i++) {
                        if (images3.get(i).equals(data)) {
                            index = i;
                            break;
                        }
                    }
                    File file = new File(iApp.getUserDataPath() + "/tmp2/answer" + index + ".png");
                    if (file.exists()) {
                        Intent intent = new Intent(ReplyActMarkActivity.this, ImageViewActivity2.class);
                        List<String> ls = new ArrayList<>();
                        for (int i = 0; i < images3.size(); i++) {
                            ls.add(iApp.getUserDataPath() + "/tmp2/answer" + i + ".png");
                        }
                        intent.putExtra("files", (Serializable) ls);
                        intent.putExtra("index", index);
                        startActivity(intent);
                    }
                }
            }, 500);
        }

        @android.webkit.JavascriptInterface
        public void readImageUrl(String url) {
            String data = null;
            if (url.startsWith("data:image/")) {
                data = url.substring(22);
            } else if (url.startsWith("http")) {
                data = url;
            }
            if (data != null && !images3.contains(data)) {
                images3.add(data);
            }
            for (int i = 0; data != null && i < images3.size(); i++) {
                if (images3.get(i).equals(data)) {
                    initImg(data, iApp.getUserDataPath() + "/tmp2/answer" + i + ".png");
                    break;
                }
            }
        }
    }

    /**
     * Writes one cached image on the application's executor, downloading http sources and decoding
     * the rest as base64; when the executor is null nothing is written and openImage never finds
     * the file.
     */
    private void initImg(final String data, final String path) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (data.startsWith("http")) {
                    downNetFile(data, path);
                } else {
                    base64ToFile(data, path);
                }
            }
        };
        if (IatApplication.executorService != null) {
            IatApplication.executorService.execute(task);
        }
    }

    /**
     * Restores URL-encoded plus signs (%2B) before decoding with Base64 default flags, then writes
     * the bytes to the target path. It returns false when the file cannot be opened or written.
     */
    public static boolean base64ToFile(String base64Code, String targetPath) {
        byte[] buffer = null;
        String data = base64Code.replaceAll("%2B", "\\+");

        buffer = Base64.decode(data, 0);

        //调整异常数据
        for (int i = 0; i < buffer.length; ++i) {
            if (buffer[i] < 0) {
                buffer[i] += 256;
            }
        }

        try (FileOutputStream fout = new FileOutputStream(targetPath)) {
            fout.write(buffer);
            fout.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Bridge for replyWv, with the same logic as JavascriptInterface but keyed by images2 and the
     * reply<n>.png files.
     */
    public class JavascriptInterface3 {
        private Context context;

        public JavascriptInterface3(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImage(final String img) {
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!tiaozhuan) {
                        tiaozhuan = true;
                        return;
                    }
                    String data = null;
                    if (img.startsWith("data:image/")) {
                        data = img.substring(22);
                    } else if (img.startsWith("http")) {
                        data = img;
                    }
                    int index = 0;
                    for (int i = 0; data != null && i < images2.size(); i++) {
                        if (images2.get(i).equals(data)) {
                            index = i;
                            break;
                        }
                    }
                    File file = new File(iApp.getUserDataPath() + "/tmp2/reply" + index + ".png");
                    if (file.exists()) {
                        Intent intent = new Intent(ReplyActMarkActivity.this, ImageViewActivity2.class);
                        List<String> ls = new ArrayList<>();
                        for (int i = 0; i < images2.size(); i++) {
                            ls.add(iApp.getUserDataPath() + "/tmp2/reply" + i + ".png");
                        }
                        intent.putExtra("files", (Serializable) ls);
                        intent.putExtra("index", index);
                        startActivity(intent);
                    }
                }
            }, 500);
        }

        @android.webkit.JavascriptInterface
        public void readImageUrl(String url) {
            String data = null;
            if (url.startsWith("data:image/")) {
                data = url.substring(22);
            } else if (url.startsWith("http")) {
                data = url;
            }
            if (data != null && !images2.contains(data)) {
                images2.add(data);
            }
            for (int i = 0; data != null && i < images2.size(); i++) {
                if (images2.get(i).equals(data)) {
                    initImg(data, iApp.getUserDataPath() + "/tmp2/reply" + i + ".png");
                    break;
                }
            }
        }
    }

    /**
     * Measures the WebView with unspecified width and height so it takes its full content size,
     * lays it out at that size, draws the whole view into an ARGB_8888 bitmap and compresses that
     * into the given file. It returns false only if the compression throws.
     */
    public static boolean getFullWebViewSnapshot(WebView view, String f) {
        view.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int iHeight = bitmap.getHeight();
        canvas.drawBitmap(bitmap, 0, iHeight, paint);
        view.draw(canvas);

        try {
            ImageCompereUtils.compressImg2(bitmap, new File(f));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Wraps the text to the screen width minus 60 pixels with 1.3 line spacing and draws it black
     * on white with 10 pixels of margin on each side; on a 1080-pixel screen the layout is 1020
     * wide and the bitmap 1040.
     */
    private Bitmap textAsBitmap(String text, float textSize) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(text, textPaint, iApp.getScreenWidth() - 60, Layout.Alignment.ALIGN_NORMAL, 1.3f, 1.0f, true);
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth() + 20, layout.getHeight() + 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(10, 10);
        canvas.drawColor(Color.WHITE);
        layout.draw(canvas);
        return bitmap;
    }

}
