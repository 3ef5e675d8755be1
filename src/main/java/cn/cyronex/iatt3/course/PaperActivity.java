/*
 * Shows one paper of an act: its name, question count and total score, the list of its contents,
 * and, for the "mark" type, the act's status, end time and close controls. onCreate reads the
 * shared Act.current and the DataModule course, adds up the scores of the contents, binds a
 * PaperAdapter to the list and, when there is a course, asks the server for the question count.
 * Tapping a row replaces Act.current's content and opens a screen chosen by the content's type; a
 * file is downloaded first when no complete local copy exists. onResume refreshes the status views
 * and puts the paper's own content back into Act.current, undoing what a row tap set.
 */
package cn.cyronex.iatt3.course;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.bean.Content;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.bean.Persent;
import cn.cyronex.iatt3.course.adapter.PaperAdapter;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.SoftHideKeyBoardUtil;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.dueeeke.videoplayer.player.VideoViewManager;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.previewlibrary.ZoomMediaLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PaperActivity extends BaseActivity {
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.question_cnt)
    TextView questionCnt;
    @InjectView(R.id.question_bg)
    RelativeLayout questionBg;
    @InjectView(R.id.paper_name)
    TextView paperName;
    @InjectView(R.id.num_score)
    TextView numScore;
    @InjectView(R.id.status)
    TextView status;
    @InjectView(R.id.end_time)
    TextView endTime;
    @InjectView(R.id.close_btn)
    ImageView closeBtn;
    @InjectView(R.id.count_btn)
    TextView countBtn;
    @InjectView(R.id.sub_read_iv)
    ImageView subReadIv;
    @InjectView(R.id.sub_tv)
    TextView subTv;
    @InjectView(R.id.avg_tv)
    TextView avgTv;
    @InjectView(R.id.remind_layout)
    LinearLayout remindLayout;
    @InjectView(R.id.answer_switch)
    Switch answerSwitch;
    @InjectView(R.id.act_list)
    ListView actList;
    private ImagePicker imagePicker;
    private PaperAdapter adapter;
    private IatApplication iApp;
    private SimpleDateFormat ymdhm;
    /**
     * Folder for downloaded act files, built as userDataPath/courseId/actFile. Row taps build the
     * same path again to find a file.
     */
    private String lessonPath;
    /**
     * The paper content as it was when the activity was created. onResume restores it into
     * Act.current because row taps overwrite Act.current's content.
     */
    private Content content;
    private Course course;
    /**
     * Intent extra. Only the value "mark" keeps the status controls visible, and only then is it
     * passed on to the screens opened from rows.
     */
    private String type;
    @InjectView(R.id.tongji_layout)
    LinearLayout tongjiLayout;
    @InjectView(R.id.sub_layout)
    LinearLayout subLayout;
    /**
     * Mirrors the switch. It starts true to match the adapter, which is built with true.
     */
    private boolean showAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.paper_activity);
        SoftHideKeyBoardUtil.assistActivity(this);
        getSupportActionBar().hide();
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        // Every injected field is null until this call, so all view access below must come after
        // it.
        ButterKnife.inject(this);
        iApp = (IatApplication) getApplication();
        type = getIntent().getStringExtra("type");
        imagePicker = new ImagePicker();
        imagePicker.setCropImage(false);
        // Null when DataModule has no course for the act's course id. In that case the question
        // area is hidden and the score and count texts are not set.
        course = DataModule.instance.getCourse(Act.current.getCourseId());
        ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        lessonPath = iApp.getUserDataPath() + "/" + Act.current.getCourseId() + "/actFile";
        // The folder must exist before downloads write files into it.
        Utils.makeDir(lessonPath);
        this.content = Act.current.getContent();
        if (Utils.isNoEmpty(Act.current.getContent().getContentName())) {
            paperName.setVisibility(View.VISIBLE);
            paperName.setText(Act.current.getContent().getContentName());
        }
        // An empty type short-circuits, so equals is only called on a non-empty value. Any type
        // other than "mark" hides the status, end time, close and count buttons and the tongji
        // layout.
        if (!Utils.isNoEmpty(type) || !type.equals("mark")) {
            status.setVisibility(View.GONE);
            endTime.setVisibility(View.GONE);
            closeBtn.setVisibility(View.GONE);
            countBtn.setVisibility(View.GONE);
            tongjiLayout.setVisibility(View.GONE);
        }
        if (course == null) {
            questionBg.setVisibility(View.GONE);
        }
        // The total is the sum over all child contents. For example, three items scored 5, 5 and
        // 10 show as "(3", the q_cnt string, "|20", the score string, ")".
        List<Content> contentList = content.getContents(iApp.getEachDBManager());
        int score = 0;
        for (int i = 0; i < contentList.size(); i++) {
            score += contentList.get(i).getScore();
        }
        if (course != null) {
            numScore.setText("(" + contentList.size() + getString(R.string.q_cnt) + "|" + score + getString(R.string.score) + ")");
            // Shows the content's reply count over the course's study count.
            subTv.setText(Act.current.getContent().getReplyCnt() + "/" + course.getStudyCnt());
            // Shows "0" when the average is empty.
            avgTv.setText(Utils.isNoEmpty(Act.current.getContent().getAverage()) ? Act.current.getContent().getAverage() : "0");
            // The server fills in questionCnt later, so the layout's own value stays until then.
            getQuestionCnt();
        }
        showAnswer = true;
        // The adapter takes its list from a second getContents call, not from contentList, and
        // starts with answers shown.
        adapter = new PaperAdapter(this, Act.current.getContent().getContents(iApp.getEachDBManager()), lessonPath, true, iApp);
        actList.setAdapter(adapter);
        actList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's Content becomes Act.current's content before the next screen opens.
                // onResume puts the paper back.
                Content content = (Content) ((ListView) parent).getItemAtPosition(position);
                Intent intent = null;
                if (Act.current != null) {
                    Act.current.setContent(content);
                    // Only content of type 24000 whose data has mime type 3 goes through the local
                    // file path. All other content goes to the type switch further down.
                    if (Act.current.getContent().getType() == 24000 && Act.current.getContent().getData().getMimeType() == 3) {
                        // The data string is used as the file extension, so the local file is
                        // dataId.extend inside the actFile folder.
                        String extend = Act.current.getContent().getData().getData();
                        File mKeyFile = new File(iApp.getUserDataPath() + "/" + Act.current.getCourseId() + "/actFile/" + Act.current.getContent().getData().getDataId() + "." + extend);
                        // Only these endings are checked for a complete local copy. Other names
                        // take the else branch.
                        if (extend.endsWith("doc") || extend.endsWith("docx") || extend.endsWith("xls") || extend.endsWith("xlsx") || extend.endsWith("ppt") || extend.endsWith("pptx") || extend.endsWith("pdf")) {
                            // When there is no file and a download is already marked as running,
                            // the tap only shows a toast. Otherwise the content is marked and
                            // downFile starts. Either way the tap ends here, so the user must tap
                            // again after the download completes.
                            if (!mKeyFile.exists()) {
                                if (Act.current.getContent().isDown()) {
                                    Toast.makeText(PaperActivity.this, getString(R.string.data_downing), Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    Toast.makeText(PaperActivity.this, getString(R.string.data_no_down), Toast.LENGTH_SHORT).show();
                                    Act.current.getContent().setDown(true);
                                    downFile(mKeyFile, Act.current.getContent());
                                    return;
                                }
                            }
                            long fileSize = mKeyFile.length();
                            // A file shorter than the expected length counts as incomplete: for
                            // example, a dataLen of 2048 with 1024 bytes on disk. A dataLen of 0
                            // skips this check. An incomplete file that is not being downloaded is
                            // deleted and fetched again.
                            if (Act.current.getContent().getData().getDataLen() != 0L && fileSize < Act.current.getContent().getData().getDataLen()) {
                                if (Act.current.getContent().isDown()) {
                                    ToastUtils.showShortToast(getString(R.string.data_downing));
                                    return;
                                } else {
                                    mKeyFile.delete();
                                    Toast.makeText(PaperActivity.this, getString(R.string.data_no_down), Toast.LENGTH_SHORT).show();
                                    Act.current.getContent().setDown(true);
                                    downFile(mKeyFile, Act.current.getContent());
                                    return;
                                }
                            }
                            // The "mark" type opens FileDataActActivity and passes the type. Any
                            // other type opens ReaderActivity. No file path is put in either
                            // intent.
                            if (Utils.isNoEmpty(type) && type.equals("mark")) {
                                intent = new Intent(PaperActivity.this, FileDataActActivity.class);
                                intent.putExtra("type", type);
                            } else {
                                intent = new Intent(PaperActivity.this, ReaderActivity.class);
                            }
                        } else {
                            // Other extensions are not checked for existence or length. Outside
                            // the "mark" type, FileDisplayActivity is handed the path directly.
                            if (Utils.isNoEmpty(type) && type.equals("mark")) {
                                intent = new Intent(PaperActivity.this, FileDataActActivity.class);
                                intent.putExtra("type", type);
                            } else {
                                FileDisplayActivity.show(PaperActivity.this, mKeyFile.getAbsolutePath(), 0);
                                return;
                            }
                        }
                    } else if (Act.current.getContent().isDown()) {
                        ToastUtils.showShortToast(getString(R.string.data_downing));
                        return;
                    } else {
                        // Type 24001 opens OptionActActivity, 24002 opens ReplyActActivity, and
                        // any other type opens DataActActivity. Each gets the type extra only when
                        // it is "mark".
                        if (Act.current.getContent().getType() == 24001) {
                            intent = new Intent(PaperActivity.this, OptionActActivity.class);
                            if (Utils.isNoEmpty(type) && type.equals("mark")) {
                                intent.putExtra("type", type);
                            }
                        } else if (Act.current.getContent().getType() == 24002) {
                            intent = new Intent(PaperActivity.this, ReplyActActivity.class);
                            if (Utils.isNoEmpty(type) && type.equals("mark")) {
                                intent.putExtra("type", type);
                            }
                        } else {
                            intent = new Intent(PaperActivity.this, DataActActivity.class);
                            if (Utils.isNoEmpty(type) && type.equals("mark")) {
                                intent.putExtra("type", type);
                            }
                        }
                    }
                    // Every branch that reaches this line has set intent.
                    startActivity(intent);
                }
            }
        });
        // The adapter reads the flag when it next redraws, so notifyDataSetChanged is needed for
        // the visible rows to change.
        answerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showAnswer = true;
                } else {
                    showAnswer = false;
                }
                adapter.setShowAnswer(showAnswer);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The activity only finishes when VideoViewManager reports that it did not handle the back
        // press.
        if (!VideoViewManager.instance().onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Requests the file by data id and writes it to file. Both callbacks clear the content's down
     * flag, which row taps set before calling here and check to avoid a second download. A failure
     * also deletes the partial file, so the next tap does not treat it as present.
     */
    private void downFile(final File file, final Content content) {
        byte[] bytes = CommunalProto.FileDownload.newBuilder()
                .setId(content.getData().getDataId())
                .build().toByteArray();
        HashMap<String, Object> params = Utils.centerToBytes(200002, bytes);
        MyHttpUtils.getInstance().downFile(iApp, params, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                content.setDown(false);
            }

            @Override
            public void onFailed() {
                file.delete();
                content.setDown(false);
            }
        });
    }

    @OnClick({R.id.img_back, R.id.question_bg, R.id.remind_layout, R.id.sub_layout, R.id.close_btn, R.id.count_btn})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.question_bg:
                // Questions are refused for a course with term id 0 and type 18000, and while
                // Persent.current is set. Otherwise QuestionListActivity opens with the act id,
                // the course id and type "act".
                if (course.getTermId() == 0L && course.getCourseType() == 18000) {
                    ToastUtils.showShortToast(getString(R.string.local_no_question));
                } else if (Persent.current != null) {
                    ToastUtils.showShortToast(getString(R.string.begin_no_question));
                } else {
                    intent = new Intent(this, QuestionListActivity.class);
                    intent.putExtra("id", Act.current.getActId());
                    intent.putExtra("courseId", course.getCourseId());
                    intent.putExtra("type", "act");
                }
                break;
            case R.id.remind_layout:
                remindAct();
                break;
            case R.id.sub_layout:
                intent = new Intent(this, PaperSubListActivity.class);
                break;
            case R.id.close_btn:
                // Status 1 asks to close with TT_CLOSE and status 3 with TT_DECLASSIFY. Other
                // statuses do nothing.
                if (Act.current.getStatus() == 1) {
                    closeDialog(TeacherProto.TOptType.TT_CLOSE);
                } else if (Act.current.getStatus() == 3) {
                    closeDialog(TeacherProto.TOptType.TT_DECLASSIFY);
                }
                break;
            case R.id.count_btn:
                intent = new Intent(this, PaperCountActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }


    /**
     * Sets the status views from Act.current's status. A course of type 18001 always falls to the
     * last branch, which hides the status, the end time and the close button; a null course does
     * not block the other branches. Status 1 shows ongoing with the end time, or need_close when
     * that time is 0 or less. Status 3 does the same with the secret time. Status 4 keeps only the
     * ended icon.
     */
    private void initStatus() {
        if ((Act.current.getStatus() == 1)
                && !(course != null && course.getCourseType() == 18001)) {
            status.setText(getString(R.string.ongoing));
            if (Act.current.getEndTime() > 0L) {
                // The stored time is passed to Date as milliseconds and shown with the ymdhm
                // pattern.
                endTime.setText(getString(R.string.close_time) + ":" + ymdhm.format(new Date(Act.current.getEndTime())));
            } else {
                endTime.setText(getString(R.string.need_close));
            }
            closeBtn.setImageResource(R.drawable.close_act);
        } else if ((Act.current.getStatus() == 3)
                && !(course != null && course.getCourseType() == 18001)) {
            status.setText(getString(R.string.wait_decrypt));
            if (Act.current.getSecretTime() > 0L) {
                endTime.setText(getString(R.string.decrypt_time) + ":" + ymdhm.format(new Date(Act.current.getSecretTime())));
            } else {
                endTime.setText(getString(R.string.need_decrypt));
            }
            closeBtn.setImageResource(R.drawable.jiemi_act);
        } else if ((Act.current.getStatus() == 4)
                && !(course != null && course.getCourseType() == 18001)) {
            status.setVisibility(View.GONE);
            endTime.setVisibility(View.GONE);
            closeBtn.setImageResource(R.drawable.ended_act);
        } else {
            status.setVisibility(View.GONE);
            endTime.setVisibility(View.GONE);
            closeBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a TT_REMIND request for the current act and shows a toast with the result. An act id
     * that does not parse as a long is printed, and nothing is sent.
     */
    private void remindAct() {
        TeacherProto.TOptActReq.Builder builder = TeacherProto.TOptActReq.newBuilder();
        try {
            long actId = Long.parseLong(Act.current.getActId());
            builder.setActId(actId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        builder.setOptType(TeacherProto.TOptType.TT_REMIND);
        byte[] content = builder.build().toByteArray();
        // Uses the same command number as closeAct. The option type in the request body tells the
        // two apart.
        HashMap<String, Object> param = Utils.centerToBytes(801049, content);
        MyHttpUtils.getInstance().request(iApp, param, TeacherProto.TOptActRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TOptActRes>() {
            @Override
            public void onFailed(int resultCode) {
                ToastUtils.showShortToast(getString(R.string.remind_fail));
            }

            @Override
            public void onSuccess(TeacherProto.TOptActRes response) {
                ToastUtils.showShortToast(getString(R.string.remind_succ));
            }
        });
    }

    /**
     * Shows a centred confirm dialog built on the activity that AppManager reports as current.
     * Only the end button calls closeAct with the given type; cancel or a touch outside just
     * dismisses the dialog.
     */
    public void closeDialog(final TeacherProto.TOptType type) {
        final Dialog dialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        LayoutInflater inflater = LayoutInflater.from(AppManager.getAppManager().currentActivity());
        View view = inflater.inflate(R.layout.close_dialog, null);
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
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The width is the screen width less 300; for example, 1080 gives 780.
        lp.width = iApp.getScreenWidth() - 300;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * A failure shows opt_fail and leaves the status unchanged. On success, status moves from 1 to 3
     * when the teacher's enddry is not 1, and otherwise to 4; status 3 moves to 4. Each change is
     * saved through setStatus.
     */
    private void closeAct(TeacherProto.TOptType optType) {
        TeacherProto.TOptActReq.Builder builder = TeacherProto.TOptActReq.newBuilder();
        try {
            // An act id that is not a number stops the request before anything is sent.
            long actId = Long.parseLong(Act.current.getActId());
            builder.setActId(actId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        builder.setOptType(optType);
        byte[] content = builder.build().toByteArray();
        HashMap<String, Object> param = Utils.centerToBytes(801049, content);
        MyHttpUtils.getInstance().request(iApp, param, TeacherProto.TOptActRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TOptActRes>() {
            @Override
            public void onFailed(int resultCode) {
                ToastUtils.showShortToast(getString(R.string.opt_fail));
            }

            @Override
            public void onSuccess(TeacherProto.TOptActRes response) {
                // The block changes views, so runOnUiThread makes it run on the UI thread whatever
                // thread the callback arrives on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Act.current's status is read here, after the reply, not when the request
                        // was sent.
                        if ((Act.current.getStatus() == 1)) {
                            if (iApp.getTeacher().getEnddry() != 1) {
                                Act.current.setStatus(3, iApp.getEachDBManager());
                                status.setText(getString(R.string.wait_decrypt));
                                if (Act.current.getSecretTime() > 0L) {
                                    endTime.setText(getString(R.string.decrypt_time) + ":" + ymdhm.format(new Date(Act.current.getSecretTime())));
                                } else {
                                    endTime.setText(getString(R.string.need_decrypt));
                                }
                                closeBtn.setImageResource(R.drawable.jiemi_act);
                                // The return stops the block below from moving the new status 3
                                // straight on to 4.
                                return;
                            }
                        }
                        // a running act of an enddry teacher ends at once
                        if ((Act.current.getStatus() == 1) || (Act.current.getStatus() == 3)) {
                            Act.current.setStatus(4, iApp.getEachDBManager());
                            status.setVisibility(View.GONE);
                            endTime.setVisibility(View.GONE);
                            closeBtn.setImageResource(R.drawable.ended_act);
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks the server for the question count of this one act and shows the first entry, capped at
     * 99; for example, 120 shows as 99. A failure or an empty reply leaves the view unchanged.
     */
    private void getQuestionCnt() {
        TeacherProto.TGetActQuestionCntReq.Builder builder = TeacherProto.TGetActQuestionCntReq.newBuilder();
        try {
            long actId = Long.parseLong(Act.current.getActId());
            builder.addActIds(actId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        byte[] content = builder.build().toByteArray();
        HashMap<String, Object> param = Utils.centerToBytes(801069, content);
        MyHttpUtils.getInstance().request(iApp, param, TeacherProto.TGetActQuestionCntRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetActQuestionCntRes>() {
            @Override
            public void onFailed(int resultCode) {

            }

            @Override
            public void onSuccess(TeacherProto.TGetActQuestionCntRes response) {
                if (response.getQuestionCntsCount() > 0) {
                    // Only one act id was sent, so only the first entry is read.
                    final TeacherProto.TActQuestionPb questionCntPb = response.getQuestionCnts(0);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (questionCntPb.getQuestionCnt() <= 99) {
                                questionCnt.setText("" + questionCntPb.getQuestionCnt());
                            } else {
                                questionCnt.setText("99");
                            }

                        }
                    });

                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the video player whenever the activity is paused.
        VideoViewManager.instance().release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the status views follow Act.current's status each time the
        // activity returns.
        initStatus();
        // Restores the paper content that a row tap replaced in Act.current.
        Act.current.setContent(content);
    }
}
