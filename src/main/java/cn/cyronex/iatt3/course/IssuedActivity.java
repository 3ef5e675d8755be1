/*
 * Lets the teacher pick, create, push and end classroom activities in window 11, all through
 * StartOptReq messages sent with request code 303007 over PersentLessonActivity.client. update()
 * reads the shared PersentLessonActivity.pushWin and fills one of three lists from it: flat
 * activities, a chapter tree or evaluation plans. It then marks the item the window points at as
 * currContent or currEval and shows the settings panels that fit that item's type and state. Click
 * handlers and list listeners only send requests; the screen changes when update() runs again
 * against a newer pushWin. Negative response codes mostly lead to PersentLessonActivity.getStat().
 */
package cn.cyronex.iatt3.course;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.adapter.ChapterNodeAdapter;
import cn.cyronex.iatt3.course.bean.ChapterNode;
import cn.cyronex.iatt3.course.bean.PushContent;
import cn.cyronex.iatt3.course.callback.ProtoCallback;
import cn.cyronex.iatt3.course.callback.TPCallBack;
import cn.cyronex.iatt3.own.bean.EvaluateBean;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TLessonProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.view.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动创建界面
 */
public class IssuedActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while an instance of this
     * activity is alive.
     */
    public static IssuedActivity instance;

    @InjectView(R.id.img_back)
    ImageView backButton;

    @InjectView(R.id.chapter_tv)
    TextView chapterTab;

    @InjectView(R.id.act_tv)
    TextView actTab;

    @InjectView(R.id.act_list)
    ListView chapterList;

    @InjectView(R.id.act_list2)
    ListView actList;
    /**
     * Created on the first update() that shows the flat activity list and reused afterwards; it
     * holds the same list object as contents.
     */
    private ActAdapter adapter;
    /**
     * Created on the first update() with list type 3; it shares the evaluateBeans list, so
     * refilling that list and notifying is enough.
     */
    private EvalAdapter evalAdapter;

    @InjectView(R.id.eval_tv)
    TextView evalTab;

    @InjectView(R.id.act_list3)
    ListView evalList;


    @InjectView(R.id.xuanzeti)
    TextView optionTypeTab;

    @InjectView(R.id.ziliao)
    TextView dataTypeTab;

    @InjectView(R.id.zhuguanti)
    TextView replyTypeTab;

    @InjectView(R.id.tupian)
    TextView imageTypeTab;

    @InjectView(R.id.wenzi)
    TextView textTypeTab;

    @InjectView(R.id.hunpai)
    TextView mixedTypeTab;

    @InjectView(R.id.allowMult_switch)
    Switch allowMultSwitch;

    @InjectView(R.id.allowMult_layout)
    LinearLayout allowMultLayout;

    @InjectView(R.id.option_num_jian)
    TextView optionNumMinus;

    @InjectView(R.id.optionNum)
    EditText optionNumInput;

    @InjectView(R.id.option_num_jia)
    TextView optionNumPlus;

    @InjectView(R.id.optionNum_layout)
    LinearLayout optionNumLayout;

    @InjectView(R.id.xianshi_switch)
    Switch timeSwitch;

    @InjectView(R.id.xianshi_layout1)
    LinearLayout timeLayout;

    @InjectView(R.id.time_title)
    TextView timeTitle;

    @InjectView(R.id.xianshi_time_jian)
    TextView timeMinus;

    @InjectView(R.id.xianshi_time)
    EditText timeInput;

    @InjectView(R.id.xianshi_time_jia)
    TextView timePlus;

    @InjectView(R.id.xianshi_layout2)
    LinearLayout timeSettingLayout;

    @InjectView(R.id.fenzu_switch)
    Switch groupSwitch;

    @InjectView(R.id.fenzu_layout)
    LinearLayout groupLayout;

    @InjectView(R.id.score_jian)
    TextView scoreMinus;

    @InjectView(R.id.score)
    EditText scoreInput;

    @InjectView(R.id.score_jia)
    TextView scorePlus;

    @InjectView(R.id.score_layout)
    LinearLayout scoreLayout;

    @InjectView(R.id.qiangda_switch)
    Switch responderSwitch;

    @InjectView(R.id.qiangda_layout1)
    LinearLayout responderLayout1;

    @InjectView(R.id.qiangda_num_jian)
    TextView responderMinus;

    @InjectView(R.id.qiangda_num)
    EditText responderInput;

    @InjectView(R.id.qiangda_num_jia)
    TextView responderPlus;

    @InjectView(R.id.qiangda_layout2)
    LinearLayout responderLayout2;

    @InjectView(R.id.datigeshi_layout)
    LinearLayout replyLayout;

    @InjectView(R.id.paper_xiangqing_layout)
    LinearLayout paperDetailLayout;

    @InjectView(R.id.xiangqing_layout)
    LinearLayout detailLayout;

    @InjectView(R.id.ziliao_txt)
    TextView dataText;

    @InjectView(R.id.xinjian)
    TextView newButton;

    @InjectView(R.id.jieshu)
    TextView endButton;

    /**
     * Only passed to the EvaluateBean constructor while the evaluation list is built.
     */
    private IatApplication iApp;
    /**
     * Snapshot of PersentLessonActivity.pushWin taken at the start of every update(); the list
     * type, selection seq/subSeq and group mode all come from it.
     */
    private TLessonProto.PushWinPb winPb;
    /**
     * Flat list for list types 0 and 2: each top-level content followed directly by its sub
     * contents.
     */
    private List<PushContent> contents;
    /**
     * Pre-order list of chapter, content and sub-content nodes for list type 1; parent and child
     * links are added after the whole list is built.
     */
    private List<ChapterNode> nodes;
    /**
     * Created once for the chapter tree; later updates call refreshData and notifyDataSetChanged
     * on it.
     */
    private ChapterNodeAdapter nodeAdapter;
    /**
     * Top-level evaluation plans, each followed by its sub plans, with 1-based seq values assigned
     * by position.
     */
    private List<EvaluateBean> evaluateBeans;

    /**
     * Only read when nothing is selected and the push button builds a new activity. The type tabs
     * set it, and update() resets it to OPTION_QUESTION whenever nothing is selected.
     */
    private CommunalProto.ContentType contentType; // 当前新建活动的内容类型
    /**
     * Null means no listed activity matches the window, which switches the push button to creating
     * a new activity. update() clears it and sets it again from the window's seq/subSeq, or from
     * the act id when the chapter tree is built.
     */
    private PushContent currContent; // 当前活动内容
    /**
     * Set only for list type 3; when both this and currContent are null, the screen is in
     * new-activity mode.
     */
    private EvaluateBean currEval; // 当前评价
    private int replyMode; // 主观题答题方式(1=>文字、2=>图片、3=>混排) 默认 2
    /**
     * Replaced by a new Dialog on each closeDialog call; its own buttons dismiss it through this
     * field.
     */
    private Dialog closeDialog; // 手动填写标准答案弹出框

    /**
     * Type tabs container, shown only when nothing is selected.
     */
    @InjectView(R.id.type_layout)
    LinearLayout typeLayout;

    /**
     * Preview row; a click sends fun 1 for window 11.
     */
    @InjectView(R.id.yulan_layout)
    LinearLayout previewLayout;

    // 初始化章节列表
    private void initChapter(TLessonProto.PushChapterPb chapterPb, long pid) {
        // Adds this chapter, then recurses into its sub chapters, then adds each content and that
        // content's subs. Parents therefore always come before their descendants in nodes, which
        // the linking loop in update() relies on. pid is 0 for top-level chapters.
        ChapterNode node = new ChapterNode();
        node.setId(chapterPb.getChapterId());
        node.setpId(pid);
        node.setSeq(chapterPb.getSeq());
        node.setExpand(chapterPb.getExpand());
        node.setName(chapterPb.getChapterName());

        nodes.add(node);

        // Sub chapters are added before this chapter's own contents, so a chapter's children
        // appear in nodes as every sub-chapter subtree first, then the contents.
        for (int i = 0; i < chapterPb.getSubChaptersCount(); i++) {
            initChapter(chapterPb.getSubChapters(i), chapterPb.getChapterId());
        }

        for (int i = 0; i < chapterPb.getSubContentsCount(); i++) {
            TLessonProto.PushContentPb contentPb = chapterPb.getSubContents(i);

            ChapterNode actNode = new ChapterNode();
            actNode.setId(contentPb.getActId());
            actNode.setpId(chapterPb.getChapterId());
            actNode.setExpand(contentPb.getExpand());
            actNode.setSeq(contentPb.getSeq());

            // Top-level contents in a chapter are built with -1 as the second constructor
            // argument, while sub contents below use the parent's seq. The tree click listener
            // tells the two apart by getpSeq() >= 0.
            PushContent pushActiviy = new PushContent(contentPb, -1);
            // A top-level content is selected only when the window names its act id and no sub
            // item (subSeq <= 0); otherwise a sub content may claim the selection below.
            if (pushActiviy.getActId() == winPb.getActId() && winPb.getSubSeq() <= 0) {
                pushActiviy.setSelect(true);
                currContent = pushActiviy;
            }
            actNode.setContentNode(pushActiviy);
            nodes.add(actNode);

            for (int j = 0; j < contentPb.getSubsCount(); j++) {
                TLessonProto.PushContentPb subContentPb = contentPb.getSubs(j);

                ChapterNode subActNode = new ChapterNode();
                // Sub-content nodes get a derived negative id, (actId + j) * -1. For example, act
                // 100 gives -100 for its first sub and -101 for its second. pId stays the parent's
                // act id so the linking loop attaches them under it.
                subActNode.setId((contentPb.getActId() + j) * -1L);
                subActNode.setpId(contentPb.getActId());
                subActNode.setSeq(subContentPb.getSeq());

                PushContent subPushActiviy = new PushContent(subContentPb, contentPb.getSeq());
                // The sub content is given its parent's act id, so the selection check compares
                // the parent's act id together with the sub's own seq against the window's subSeq.
                subPushActiviy.setActId(contentPb.getActId());
                if (subPushActiviy.getActId() == winPb.getActId() && subPushActiviy.getSeq() == winPb.getSubSeq()) {
                    subPushActiviy.setSelect(true);
                    currContent = subPushActiviy;
                }
                subActNode.setContentNode(subPushActiviy);
                nodes.add(subActNode);
            }
        }
    }

    // Papers, group work and sub-activities take their time limit in minutes.
    private boolean isMinuteTime() {
        // A null currContent counts as a new activity and gives false, so a new activity always
        // uses the 10..999 range.
        return null != currContent && (currContent.getContentType() == 24003 || currContent.getContentType() == 24012 || currContent.getpSeq() > 0);
    }

    // Reads an integer field. An empty field counts as the value its hint shows (4 options, 60, 1
    // responder); a value below min, or no number, gives min.
    private int readInt(EditText input, int min) {
        String text = input.length() > 0 ? input.getText().toString() : String.valueOf(input.getHint());
        // Worked cases: empty field with hint 4 and min 2 gives 4; "1" with min 2 gives 2; "abc"
        // gives min. A hint that is not a number also gives min.
        try {
            return Math.max(min, Integer.parseInt(text));
        } catch (NumberFormatException e) {
            return min;
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // All four watchers parse the whole field on each edit and rewrite it when it falls
        // outside its range. Each setText fires the same watcher again with an in-range value, so
        // the recursion stops after one extra call.
        optionNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int optionNum;
                try {
                    // Empty or partial text such as "" or "-" fails to parse and is left alone, so
                    // the user can clear the field before typing a new number.
                    optionNum = Integer.parseInt(optionNumInput.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // This keeps the option count within 2..12, the number of answer boxes in
                // closeDialog. The clamped text triggers this watcher again, but it is then in
                // range, so it stops. Empty or non-numeric text is left alone. The lower bound applies
                // once two characters are typed, and again when pushing.
                if (optionNum > 12) {
                    optionNumInput.setText(12 + "");
                }
                // Example: typing "1" alone stays, so "10" can still be typed; "01" has two
                // characters and a value of 1, so it becomes "2"; "15" becomes "12".
                if (optionNum < 2 && s.length() > 1) {
                    optionNumInput.setText(2 + "");
                }
            }
        });

        timeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int limitTime;
                try {
                    // The range check below calls isMinuteTime(), so the same text can be clamped
                    // differently depending on which content is selected when it changes.
                    limitTime = Integer.parseInt(timeInput.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // Papers (24003), group work (24012) and sub-activities are clamped to 5..120, and
                // every other type to 10..999. The lower bound applies here once two characters are
                // typed, and again when pushing. The range depends on currContent at the moment the
                // text changes.
                if (isMinuteTime()) {
                    if (limitTime > 120) {
                        timeInput.setText(120 + "");
                    }
                    if (limitTime < 5 && s.length() > 1) {
                        timeInput.setText(5 + "");
                    }
                } else {
                    if (limitTime > 999) {
                        timeInput.setText(999 + "");
                    }
                    if (limitTime < 10 && s.length() > 1) {
                        timeInput.setText(10 + "");
                    }
                }
            }
        });

        scoreInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int score;
                try {
                    score = Integer.parseInt(scoreInput.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // Score is kept within 0..100 with no length check; for example, "150" becomes
                // "100".
                if (score > 100) {
                    scoreInput.setText(100 + "");
                }
                if (score < 0) {
                    scoreInput.setText(0 + "");
                }
            }
        });

        responderInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int responderNum;
                try {
                    responderNum = Integer.parseInt(responderInput.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // Unlike the option and time fields, both bounds apply at once: "0" becomes "1" on
                // the first keystroke and "250" becomes "100".
                if (responderNum > 100) {
                    responderInput.setText(100 + "");
                }
                if (responderNum < 1) {
                    responderInput.setText(1 + "");
                }
            }
        });
    }


    /**
     * 手动填写活动标准答案弹出框
     */
    public void closeDialog(int isMult, int optionCnt) {
        // Builds the correct-answer dialog with twelve option boxes. optionCnt boxes are shown,
        // and isMult chooses between toggling several boxes and a single choice. Confirming sends
        // the answers as a 12-character '1'/'0' string through startOpt(11, 5, corrects).
        closeDialog = new Dialog(this, R.style.Dialog_FS);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent, so the layout's root parameters do not apply until the dialog
        // sets it as its content view.
        View v = inflater.inflate(R.layout.close_act_dialog, null);

        final TextView sure = (TextView) v.findViewById(R.id.sure);
        ImageView optionA = (ImageView) v.findViewById(R.id.optionACBoximg);
        ImageView optionB = (ImageView) v.findViewById(R.id.optionBCBoximg);
        ImageView optionC = (ImageView) v.findViewById(R.id.optionCCBoximg);
        ImageView optionD = (ImageView) v.findViewById(R.id.optionDCBoximg);
        ImageView optionE = (ImageView) v.findViewById(R.id.optionECBoximg);
        ImageView optionF = (ImageView) v.findViewById(R.id.optionFCBoximg);
        ImageView optionG = (ImageView) v.findViewById(R.id.optionGCBoximg);
        ImageView optionH = (ImageView) v.findViewById(R.id.optionHCBoximg);
        ImageView optionI = (ImageView) v.findViewById(R.id.optionICBoximg);
        ImageView optionJ = (ImageView) v.findViewById(R.id.optionJCBoximg);
        ImageView optionK = (ImageView) v.findViewById(R.id.optionKCBoximg);
        ImageView optionL = (ImageView) v.findViewById(R.id.optionLCBoximg);
        // Array order A..L is index 0..11, which is also the character position of each box in the
        // corrects string.
        final ImageView[] optionBoxes = {optionA, optionB, optionC, optionD, optionE, optionF, optionG, optionH, optionI, optionJ, optionK, optionL};
        TextView close = (TextView) v.findViewById(R.id.close);

        // An optionCnt above 12 shows all twelve boxes, and 0 or less hides every box.
        for (int i = 0; i < optionBoxes.length; i++) {
            // optionCnt is the number of visible boxes. Boxes from that index on are hidden and
            // cannot be selected.
            if (i < optionCnt) {
                optionBoxes[i].setVisibility(View.VISIBLE);
            } else {
                optionBoxes[i].setVisibility(View.GONE);
            }
            // Every box gets the listener, hidden ones too, but a GONE view receives no clicks.
            optionBoxes[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the clicked box by view id and flips its selected state.
                    for (int i = 0; i < optionBoxes.length; i++) {
                        if (v.getId() == optionBoxes[i].getId()) {
                            optionBoxes[i].setSelected(!optionBoxes[i].isSelected());
                            break;
                        }
                    }
                    // 单选时取消其他选项
                    if (isMult == 0) {
                        // Example with isMult 0: A selected, then B clicked, leaves only B
                        // selected. Clicking B again unselects B, so the dialog can end with no
                        // box selected.
                        for (int i = optionBoxes.length - 1; i >= 0; i--) {
                            if (optionBoxes[i].getId() != v.getId()) {
                                optionBoxes[i].setSelected(false);
                            }
                        }
                    }
                }
            });
        }

        // Closes without sending anything; the current activity state is left as is.
        close.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         closeDialog.dismiss();
                                     }
                                 }
        );

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with four visible boxes where A and C are selected: the string is
                // "101000000000". Hidden boxes are never selected, so their positions stay '0'.
                char[] answers = new char[12];
                for (int i = 0; i < 12; i++) {
                    answers[i] = optionBoxes[i].isSelected() ? '1' : '0';
                }
                String corrects = new String(answers);

                // With no box selected a toast asks for a correct answer and no request is sent,
                // but the dialog is still dismissed below, so the user has to trigger it again.
                if (corrects.equals("000000000000")) {
                    Toast.makeText(IssuedActivity.this, getString(R.string.set_correct), Toast.LENGTH_SHORT).show();
                } else {
                    startOpt(11, 5, corrects);
                }
                closeDialog.dismiss();
            }
        });

        closeDialog.setContentView(v);
        // A touch outside the dialog does not dismiss it; the close and confirm buttons dismiss
        // it.
        closeDialog.setCanceledOnTouchOutside(false);
        closeDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be injected before update() runs, because update() writes to nearly every
        // injected view.
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.activity_issued);
        ButterKnife.inject(this);
        getSupportActionBar().hide();

        // Portrait is fixed and the screen is kept on while this activity is shown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        instance = this;
        iApp = (IatApplication) getApplication();
        // The three lists must exist before update(), which clears and refills them.
        contents = new ArrayList<>();
        nodes = new ArrayList<>();
        evaluateBeans = new ArrayList<>();

        // 初始化答题方式为图片
        replyMode = 2;

        // Requires PersentLessonActivity.pushWin to be set already; update() reads it without a
        // null check.
        update();

        actList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A sub activity sends its parent's seq and its own seq. A top-level one sends its
                // seq and 0, and that 0 leaves the subSeq field unset in the request.
                PushContent actContent = (PushContent) ((ListView) parent).getItemAtPosition(position);
                if (actContent.getpSeq() > 0) {
                    startOpt(11, 2, actContent.getpSeq(), actContent.getSeq());
                } else {
                    startOpt(11, 2, actContent.getSeq(), 0);
                }
            }
        });

        // Same seq/subSeq rule as the activity list, using the evaluation beans' 1-based
        // positions.
        evalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EvaluateBean evaluateBean = (EvaluateBean) ((ListView) parent).getItemAtPosition(position);
                if (evaluateBean.getPSeq() > 0) {
                    startOpt(11, 2, evaluateBean.getPSeq(), evaluateBean.getSeq());
                } else {
                    startOpt(11, 2, evaluateBean.getSeq(), 0);
                }
            }
        });

        // The watchers are attached after the first update(), so the default time text written
        // there is not clamped on first load. Later update() calls do pass through the watchers.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the static reference keeps the finished activity from being reached through it.
        instance = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held back key sends the close request (open = 0) and consumes
        // the event. Unlike the back image, this path does not call finish().
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            openOrCloseWin(11, 0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.img_back, R.id.chapter_tv, R.id.act_tv, R.id.xuanzeti, R.id.zhuguanti, R.id.ziliao, R.id.yulan_layout,
            R.id.option_num_jian, R.id.option_num_jia, R.id.xianshi_time_jian, R.id.xianshi_time_jia,
            R.id.score_jian, R.id.score_jia, R.id.qiangda_num_jian, R.id.qiangda_num_jia, R.id.tupian, R.id.wenzi, R.id.hunpai,
            R.id.xiangqing_layout, R.id.paper_xiangqing_layout, R.id.xinjian, R.id.jieshu})
    public void onViewClicked(View v) {
        // Tab clicks for chapters and activities only send fun 11 or 12; which list is visible is
        // decided later in update() from the window's list type.
        switch (v.getId()) {
            case R.id.img_back:
                openOrCloseWin(11, 0);
                // The close request is sent without waiting for its response, and the activity
                // finishes straight away.
                finish();
                break;

            case R.id.chapter_tv:
                startOpt(11, 11);
                break;

            case R.id.act_tv:
                startOpt(11, 12);
                break;

            // Shows every option-question setting. The group row appears only when the window has
            // a group mode above 0. contentType is switched so the push button builds an option
            // question.
            case R.id.xuanzeti:
                optionTypeTab.setBackgroundResource(R.color.title_back_ground);
                optionTypeTab.setTextColor(Color.WHITE);

                dataTypeTab.setBackgroundColor(Color.WHITE);
                dataTypeTab.setTextColor(Color.parseColor("#444444"));

                replyTypeTab.setBackgroundColor(Color.WHITE);
                replyTypeTab.setTextColor(Color.parseColor("#444444"));

                previewLayout.setVisibility(View.VISIBLE);
                allowMultLayout.setVisibility(View.VISIBLE);
                optionNumLayout.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.VISIBLE);
                timeSettingLayout.setVisibility(View.VISIBLE);
                // Group settings are offered only when the window reports group mode; the push
                // button also checks this before sending group mode 1.
                if (winPb.getGroupMode() > 0) {
                    groupLayout.setVisibility(View.VISIBLE);
                } else {
                    groupLayout.setVisibility(View.GONE);
                }
                scoreLayout.setVisibility(View.VISIBLE);
                responderLayout1.setVisibility(View.VISIBLE);
                responderLayout2.setVisibility(View.VISIBLE);
                replyLayout.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
                paperDetailLayout.setVisibility(View.GONE);
                dataText.setVisibility(View.GONE);

                contentType = CommunalProto.ContentType.OPTION_QUESTION;
                break;

            // Subjective question: hides option count, multi-select and responder rows and shows
            // the reply-format row, whose value goes out as replyMode.
            case R.id.zhuguanti:
                replyTypeTab.setBackgroundResource(R.color.title_back_ground);
                replyTypeTab.setTextColor(Color.WHITE);

                dataTypeTab.setBackgroundColor(Color.WHITE);
                dataTypeTab.setTextColor(Color.parseColor("#444444"));

                optionTypeTab.setBackgroundColor(Color.WHITE);
                optionTypeTab.setTextColor(Color.parseColor("#444444"));

                previewLayout.setVisibility(View.VISIBLE);
                allowMultLayout.setVisibility(View.GONE);
                optionNumLayout.setVisibility(View.GONE);
                timeLayout.setVisibility(View.VISIBLE);
                timeSettingLayout.setVisibility(View.VISIBLE);
                if (winPb.getGroupMode() > 0) {
                    groupLayout.setVisibility(View.VISIBLE);
                } else {
                    groupLayout.setVisibility(View.GONE);
                }
                scoreLayout.setVisibility(View.VISIBLE);
                responderLayout1.setVisibility(View.GONE);
                responderLayout2.setVisibility(View.GONE);
                replyLayout.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.GONE);
                paperDetailLayout.setVisibility(View.GONE);
                dataText.setVisibility(View.GONE);

                contentType = CommunalProto.ContentType.REPLY_QUESTION;
                break;

            // Data type has no settings to send; only the content type goes into the request.
            case R.id.ziliao:
                dataTypeTab.setBackgroundResource(R.color.title_back_ground);
                dataTypeTab.setTextColor(Color.WHITE);

                optionTypeTab.setBackgroundColor(Color.WHITE);
                optionTypeTab.setTextColor(Color.parseColor("#444444"));

                replyTypeTab.setBackgroundColor(Color.WHITE);
                replyTypeTab.setTextColor(Color.parseColor("#444444"));

                previewLayout.setVisibility(View.VISIBLE);
                allowMultLayout.setVisibility(View.GONE);
                optionNumLayout.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);
                timeSettingLayout.setVisibility(View.GONE);
                groupLayout.setVisibility(View.GONE);
                scoreLayout.setVisibility(View.GONE);
                responderLayout1.setVisibility(View.GONE);
                responderLayout2.setVisibility(View.GONE);
                replyLayout.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
                paperDetailLayout.setVisibility(View.GONE);
                dataText.setVisibility(View.VISIBLE);

                contentType = CommunalProto.ContentType.DATA;
                break;

            // fun 1 with no act options; a negative response triggers getStat().
            case R.id.yulan_layout:
                startOpt(11, 1);
                break;

            // Steps down to no less than 2. Text that is empty or not a number throws inside the
            // try, is logged and changes nothing.
            case R.id.option_num_jian:
                String optionNumitem = optionNumInput.getText().toString();
                try {
                    if (Integer.parseInt(optionNumitem) > 2) {
                        optionNumInput.setText("" + (Integer.parseInt(optionNumitem) - 1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Steps up to no more than 12, the number of answer boxes in the correct-answer
            // dialog.
            case R.id.option_num_jia:
                String optionNumitem2 = optionNumInput.getText().toString();
                try {
                    if (Integer.parseInt(optionNumitem2) < 12) {
                        optionNumInput.setText("" + (Integer.parseInt(optionNumitem2) + 1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.xianshi_time_jian:
                // The bounds follow the same type rule as the time watcher: 5..120 for papers,
                // group work and sub-activities, 10..999 otherwise.
                if (isMinuteTime()) {
                    // Minute range: the value stops at 5 from above.
                    String timeitem1 = timeInput.getText().toString();
                    try {
                        if (Integer.parseInt(timeitem1) > 5) {
                            timeInput.setText("" + (Integer.parseInt(timeitem1) - 1));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    String timeitem2 = timeInput.getText().toString();
                    try {
                        if (Integer.parseInt(timeitem2) > 10) {
                            timeInput.setText("" + (Integer.parseInt(timeitem2) - 1));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.xianshi_time_jia:
                // The upper bound is 120 for the minute range and 999 otherwise, checked before
                // adding 1.
                if (isMinuteTime()) {
                    String timeitem3 = timeInput.getText().toString();
                    try {
                        if (Integer.parseInt(timeitem3) < 120) {
                            timeInput.setText("" + (Integer.parseInt(timeitem3) + 1));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    String timeitem4 = timeInput.getText().toString();
                    try {
                        if (Integer.parseInt(timeitem4) < 999) {
                            timeInput.setText("" + (Integer.parseInt(timeitem4) + 1));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            // Score steps stay within 0..100, the same bounds the score watcher applies.
            case R.id.score_jian:
                String scoreitem = scoreInput.getText().toString();
                try {
                    if (Integer.parseInt(scoreitem) > 0) {
                        scoreInput.setText("" + (Integer.parseInt(scoreitem) - 1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.score_jia:
                String scoreitem2 = scoreInput.getText().toString();
                try {
                    if (Integer.parseInt(scoreitem2) < 100) {
                        scoreInput.setText("" + (Integer.parseInt(scoreitem2) + 1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Responder count steps stay within 1..100, matching the responder watcher.
            case R.id.qiangda_num_jian:
                String responderitem = responderInput.getText().toString();
                try {
                    if (Integer.parseInt(responderitem) > 1) {
                        responderInput.setText("" + (Integer.parseInt(responderitem) - 1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.qiangda_num_jia:
                String responderitem2 = responderInput.getText().toString();
                try {
                    if (Integer.parseInt(responderitem2) < 100) {
                        responderInput.setText("" + (Integer.parseInt(responderitem2) + 1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // The three reply-format tabs only set replyMode and highlight themselves; replyMode
            // is sent only when a subjective question is created.
            case R.id.tupian:
                imageTypeTab.setBackgroundResource(R.color.title_back_ground);
                imageTypeTab.setTextColor(Color.WHITE);

                textTypeTab.setBackgroundColor(Color.WHITE);
                textTypeTab.setTextColor(Color.parseColor("#444444"));

                mixedTypeTab.setBackgroundColor(Color.WHITE);
                mixedTypeTab.setTextColor(Color.parseColor("#444444"));

                replyMode = 2;
                break;

            case R.id.wenzi:
                textTypeTab.setBackgroundResource(R.color.title_back_ground);
                textTypeTab.setTextColor(Color.WHITE);

                imageTypeTab.setBackgroundColor(Color.WHITE);
                imageTypeTab.setTextColor(Color.parseColor("#444444"));

                mixedTypeTab.setBackgroundColor(Color.WHITE);
                mixedTypeTab.setTextColor(Color.parseColor("#444444"));

                replyMode = 1;
                break;

            case R.id.hunpai:
                mixedTypeTab.setBackgroundResource(R.color.title_back_ground);
                mixedTypeTab.setTextColor(Color.WHITE);

                textTypeTab.setBackgroundColor(Color.WHITE);
                textTypeTab.setTextColor(Color.parseColor("#444444"));

                imageTypeTab.setBackgroundColor(Color.WHITE);
                imageTypeTab.setTextColor(Color.parseColor("#444444"));

                replyMode = 3;
                break;

            // fun 8, a detail request; fun 7 below is sent from the paper-detail row.
            case R.id.xiangqing_layout:
                startOpt(11, 8);
                break;

            case R.id.paper_xiangqing_layout:
                startOpt(11, 7);
                break;

            // fun 3. When the response code is negative, startOpt(win, fun) shows a cannot-create
            // toast instead of calling getStat().
            case R.id.xinjian:
                startOpt(11, 3);
                break;

            case R.id.jieshu:
                // The one button both pushes and ends. With a selected activity or evaluation it
                // sends fun 4 when state is 0 and fun 5 when state is 1. With nothing selected it
                // builds a new activity from the visible settings.
                TLessonProto.StartOptReq.Builder builder = TLessonProto.StartOptReq.newBuilder();
                if (null != currContent || null != currEval) { // 选择活动创建
                    if (null != currContent) {
                        // Data content always gets fun 4, whatever its state, and carries no act
                        // options.
                        if (currContent.getContentType() == 24000) {
                            builder.setWin(11).setFun(4);
                        } else if (currContent.getContentType() == 24001) {
                            if (0 == currContent.getState()) {
                                builder.setWin(11).setFun(4);
                                // A disabled time switch sends 0; otherwise the time is read with
                                // a floor of 5 for minute-based items and 10 for the rest.
                                TLessonProto.ActOptPb.Builder optPb = TLessonProto.ActOptPb.newBuilder();
                                // The time and the responder count are read with their lower bounds
                                // as the floor.
                                optPb.setLimitTime(timeSwitch.isChecked() ? readInt(timeInput, isMinuteTime() ? 5 : 10) : 0);
                                // Example: with window group mode 0, group mode 0 is sent even if
                                // the hidden switch is still checked.
                                optPb.setGroupMode(winPb.getGroupMode() > 0 && groupSwitch.isChecked() ? 1 : 0);
                                optPb.setResponder(responderSwitch.isChecked() ? readInt(responderInput, 1) : 0);
                                builder.setActOpt(optPb.build());
                            } else if (1 == currContent.getState()) {
                                builder.setWin(11).setFun(5);
                            }
                        } else if (currContent.getContentType() == 24002) {
                            if (0 == currContent.getState()) {
                                builder.setWin(11).setFun(4);
                                TLessonProto.ActOptPb.Builder optPb = TLessonProto.ActOptPb.newBuilder();
                                optPb.setLimitTime(timeSwitch.isChecked() ? readInt(timeInput, isMinuteTime() ? 5 : 10) : 0);
                                optPb.setGroupMode(winPb.getGroupMode() > 0 && groupSwitch.isChecked() ? 1 : 0);
                                builder.setActOpt(optPb.build());
                            } else if (1 == currContent.getState()) {
                                // A subjective sub activity in state 1 gets no fun 5; update()
                                // likewise enables the end button only for top-level ones.
                                if (currContent.getpSeq() <= 0) {
                                    builder.setWin(11).setFun(5);
                                }
                            }
                        }  else if (currContent.getContentType() == 24003 || currContent.getContentType() == 24012) {
                            // Paper and group work carry only the time limit, which is in minutes,
                            // so the floor is 5.
                            if (0 == currContent.getState()) {
                                builder.setWin(11).setFun(4);
                                TLessonProto.ActOptPb.Builder optPb = TLessonProto.ActOptPb.newBuilder();
                                optPb.setLimitTime(timeSwitch.isChecked() ? readInt(timeInput, isMinuteTime() ? 5 : 10) : 0);
                                builder.setActOpt(optPb.build());
                            } else if (1 == currContent.getState()) {
                                builder.setWin(11).setFun(5);
                            }
                        }
                    } else {
                        // An evaluation is always pushed with fun 4 and no act options.
                        if (null != currEval) {
                            builder.setWin(11).setFun(4);
                        }
                    }
                } else { // 自己新建活动
                    builder.setWin(11).setFun(4);
                    TLessonProto.ActOptPb.Builder optPb = TLessonProto.ActOptPb.newBuilder();
                    // DATA falls through both branches below and sends the content type alone.
                    optPb.setContentType(contentType);
                    if (contentType == CommunalProto.ContentType.OPTION_QUESTION) {
                        // The option count sent is kept within 2..12 by the text watcher and
                        // readInt, which matches the 12 answer boxes in closeDialog.
                        optPb.setAllowMult(allowMultSwitch.isChecked() ? 1 : 0); //1=允许，0=不允许
                        optPb.setOptionNum(readInt(optionNumInput, 2));
                        optPb.setLimitTime(timeSwitch.isChecked() ? readInt(timeInput, isMinuteTime() ? 5 : 10) : 0);
                        optPb.setGroupMode(winPb.getGroupMode() > 0 && groupSwitch.isChecked() ? 1 : 0);
                        // Score floor is 0; an empty field falls back to its hint through readInt.
                        optPb.setScore(readInt(scoreInput, 0));
                        optPb.setResponder(responderSwitch.isChecked() ? readInt(responderInput, 1) : 0);
                    } else if (contentType == CommunalProto.ContentType.REPLY_QUESTION) {
                        optPb.setLimitTime(timeSwitch.isChecked() ? readInt(timeInput, isMinuteTime() ? 5 : 10) : 0);
                        optPb.setGroupMode(winPb.getGroupMode() > 0 && groupSwitch.isChecked() ? 1 : 0);
                        optPb.setScore(readInt(scoreInput, 0));
                        optPb.setReplyType(replyMode);
                    }
                    // Act options are attached only in the new-activity path and in the pushes for
                    // state 0.
                    builder.setActOpt(optPb.build());
                }
                TLessonProto.StartOptReq optReq = builder.build();
                // The response is parsed as StartOptRes. Code -6 opens the correct-answer dialog
                // with the server's isMult and option count, and -7 to -10 each show their own
                // toast. Any other code greys out the end button when this request was an end
                // request.
                PersentLessonActivity.client.emit(303007, optReq.toByteArray(), null, new ProtoCallback(TLessonProto.StartOptRes.class, new TPCallBack<TLessonProto.StartOptRes>() {
                    @Override
                    public void onData(final TLessonProto.StartOptRes res, byte[] src, File file) {
                        if (res.getCode() == -6) {
                            IssuedActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The dialog is built on the UI thread through runOnUiThread,
                                    // because views may be touched only there.
                                    closeDialog(res.getIsMult(), res.getOptionCnt());
                                }
                            });
                        } else if (res.getCode() == -7) {
                            ToastUtils.showShortToast(getString(R.string.conn_fail));
                        } else if (res.getCode() == -8) {
                            ToastUtils.showShortToast(getString(R.string.low_client));
                        } else if (res.getCode() == -9) {
                            ToastUtils.showShortToast(getString(R.string.need_group));
                        } else if (res.getCode() == -10) {
                            ToastUtils.showShortToast(getString(R.string.file_no_down));
                        } else {
                            // builder is the one filled above, so getFun() is 5 only on the end
                            // paths for state 1.
                            if (builder.getFun() == 5) {
                                IssuedActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        endButton.setBackgroundColor(Color.parseColor("#777777"));
                                        endButton.setEnabled(false);
                                    }
                                });
                            }
                        }
                    }

                    // Transport errors are dropped here; nothing on screen changes.
                    @Override
                    public void oError(int i) {

                    }
                }));
                break;
        }
    }

    /**
     * 打开或关闭 钻屏
     */
    public void openOrCloseWin(int win, int open) {
        TLessonProto.StartOptReq.Builder builder = TLessonProto.StartOptReq.newBuilder();
        // fun 0 with opt carrying the open flag; the callers here pass 0.
        builder.setWin(win).setFun(0).setOpt(open);
        TLessonProto.StartOptReq optReq = builder.build();
        PersentLessonActivity.client.emit(303007, optReq.toByteArray(), null, new ProtoCallback(TLessonProto.StartOptRes.class, new TPCallBack<TLessonProto.StartOptRes>() {
            @Override
            public void onData(final TLessonProto.StartOptRes res, byte[] src, File file) {
                if (res.getCode() < 0) {
                    PersentLessonActivity.getStat(); // 重新获取状态
                }
            }

            @Override
            public void oError(int i) {

            }
        }));
    }

    /**
     * 开始操作
     */
    public void startOpt(int win, final int fun) {
        // Sends only window and fun, with no act options.
        TLessonProto.StartOptReq.Builder builder = TLessonProto.StartOptReq.newBuilder();
        builder.setWin(win).setFun(fun);
        TLessonProto.StartOptReq optReq = builder.build();
        PersentLessonActivity.client.emit(303007, optReq.toByteArray(), null, new ProtoCallback(TLessonProto.StartOptRes.class, new TPCallBack<TLessonProto.StartOptRes>() {
            @Override
            public void onData(final TLessonProto.StartOptRes res, byte[] src, File file) {
                if (res.getCode() < 0) {
                    // fun 3 is the new-activity button, which gets a toast on failure; every other
                    // fun falls back to re-reading state.
                    if (fun == 3) {
                        ToastUtils.showShortToast(getString(R.string.cannot_creat));
                    } else {
                        PersentLessonActivity.getStat();
                    }
                }
            }

            @Override
            public void oError(int i) {

            }
        }));
    }

    /**
     * 选择点击活动
     */
    public void startOpt(int win, final int fun, int seq, int subSeq) {
        TLessonProto.StartOptReq.Builder builder = TLessonProto.StartOptReq.newBuilder();
        builder.setWin(win).setFun(fun);
        TLessonProto.ActOptPb.Builder optPb = TLessonProto.ActOptPb.newBuilder();
        optPb.setSeq(seq);
        // Top-level items pass subSeq 0 so the field stays unset; a sub item sends the parent seq
        // as seq and its own seq as subSeq.
        if (subSeq > 0) {
            optPb.setSubSeq(subSeq);
        }
        builder.setActOpt(optPb.build());
        TLessonProto.StartOptReq optReq = builder.build();
        PersentLessonActivity.client.emit(303007, optReq.toByteArray(), null, new ProtoCallback(TLessonProto.StartOptRes.class, new TPCallBack<TLessonProto.StartOptRes>() {
            @Override
            public void onData(final TLessonProto.StartOptRes res, byte[] src, File file) {
                if (res.getCode() < 0) {
                    PersentLessonActivity.getStat(); // 重新获取状态
                }
            }

            @Override
            public void oError(int i) {

            }
        }));
    }

    /**
     * 选择章节列表中的活动
     */
    public void startOpt(int win, final int fun, long actId, int seq, int subSeq) {
        // Sets act id, seq and subSeq even when subSeq is 0. A call whose last argument is the int
        // literal 0 resolves to this overload rather than the one with a long chapter id.
        TLessonProto.StartOptReq.Builder builder = TLessonProto.StartOptReq.newBuilder();
        builder.setWin(win).setFun(fun);
        TLessonProto.ActOptPb.Builder optPb = TLessonProto.ActOptPb.newBuilder();
        optPb.setActId(actId);
        optPb.setSeq(seq);
        optPb.setSubSeq(subSeq);
        builder.setActOpt(optPb.build());
        TLessonProto.StartOptReq optReq = builder.build();
        PersentLessonActivity.client.emit(303007, optReq.toByteArray(), null, new ProtoCallback(TLessonProto.StartOptRes.class, new TPCallBack<TLessonProto.StartOptRes>() {
            @Override
            public void onData(final TLessonProto.StartOptRes res, byte[] src, File file) {
                if (res.getCode() < 0) {
                    PersentLessonActivity.getStat(); // 重新获取状态
                }
            }

            @Override
            public void oError(int i) {

            }
        }));
    }

    /**
     * 选择点击章节
     */
    public void startOpt(int win, final int fun, long actId, int subSeq, long chapterId) {
        // A positive chapter id is sent alone; otherwise act id and subSeq are sent. The calls in
        // this class always pass 0L as act id, so only the chapter-id branch is used from here.
        TLessonProto.StartOptReq.Builder builder = TLessonProto.StartOptReq.newBuilder();
        builder.setWin(win).setFun(fun);
        TLessonProto.ActOptPb.Builder optPb = TLessonProto.ActOptPb.newBuilder();
        if (chapterId > 0) {
            optPb.setChapterId(chapterId);
        } else {
            optPb.setActId(actId);
            optPb.setSubSeq(subSeq);
        }
        builder.setActOpt(optPb.build());
        TLessonProto.StartOptReq optReq = builder.build();
        PersentLessonActivity.client.emit(303007, optReq.toByteArray(), null, new ProtoCallback(TLessonProto.StartOptRes.class, new TPCallBack<TLessonProto.StartOptRes>() {
            @Override
            public void onData(final TLessonProto.StartOptRes res, byte[] src, File file) {
                if (res.getCode() < 0) {
                    PersentLessonActivity.getStat(); // 重新获取状态
                }
            }

            @Override
            public void oError(int i) {

            }
        }));
    }

    /**
     * 结束活动
     */
    public void startOpt(int win, final int fun, String corrects) {
        TLessonProto.StartOptReq.Builder builder = TLessonProto.StartOptReq.newBuilder();
        builder.setWin(win).setFun(fun);
        TLessonProto.ActOptPb.Builder optPb = TLessonProto.ActOptPb.newBuilder();
        // corrects is the 12-character '1'/'0' string built by the answer dialog.
        optPb.setCorrects(corrects);
        builder.setActOpt(optPb.build());
        TLessonProto.StartOptReq optReq = builder.build();
        PersentLessonActivity.client.emit(303007, optReq.toByteArray(), null, new ProtoCallback(TLessonProto.StartOptRes.class, new TPCallBack<TLessonProto.StartOptRes>() {
            @Override
            public void onData(final TLessonProto.StartOptRes res, byte[] src, File file) {
                if (res.getCode() < 0) {
                    PersentLessonActivity.getStat();
                } else {
                    // A non-negative code greys out and disables the end button so the same
                    // activity is not ended twice from this screen.
                    IssuedActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            endButton.setBackgroundColor(Color.parseColor("#777777"));
                            endButton.setEnabled(false);
                        }
                    });
                }
            }

            @Override
            public void oError(int i) {

            }
        }));
    }

    /**
     * 更新页面
     */
    public void update() {
        // Selection is cleared first so that it reflects only the current window; the matching
        // below sets at most one of the two.
        currContent = null;
        currEval = null;
        winPb = PersentLessonActivity.pushWin;
        // List type 0 shows only the activity list with the chapter tab disabled. Type 1 shows the
        // chapter tree, 2 the activity list with the chapter tab enabled, and 3 the evaluation
        // list.
        if (winPb.getListType() == 0) {
            chapterTab.setEnabled(false);
        } else if (winPb.getListType() == 1 || winPb.getListType() == 2) {
            chapterTab.setEnabled(true);
            if (winPb.getListType() == 1) {
                chapterTab.setTextColor(Color.WHITE);
                chapterTab.setBackgroundResource(R.color.title_back_ground);

                actTab.setTextColor(Color.parseColor("#444444"));
                actTab.setBackgroundResource(R.color.white);

                evalTab.setTextColor(Color.parseColor("#444444"));
                evalTab.setBackgroundResource(R.color.white);

                chapterList.setVisibility(View.VISIBLE);
                actList.setVisibility(View.GONE);
                evalList.setVisibility(View.GONE);
            }
        } else if (winPb.getListType() == 3) {
            chapterTab.setEnabled(true);
            evalTab.setTextColor(Color.WHITE);
            evalTab.setBackgroundResource(R.color.title_back_ground);

            chapterTab.setTextColor(Color.parseColor("#444444"));
            chapterTab.setBackgroundResource(R.color.white);

            actTab.setTextColor(Color.parseColor("#444444"));
            actTab.setBackgroundResource(R.color.white);

            chapterList.setVisibility(View.GONE);
            actList.setVisibility(View.GONE);
            evalList.setVisibility(View.VISIBLE);
        }

        // The list is rebuilt from new PushContent objects each time, so older selection flags do
        // not carry over. Example: contents seq 1 with subs 1 and 2, then seq 2, give the order 1,
        // 1.1, 1.2, 2.
        if (winPb.getListType() == 0 || winPb.getListType() == 2) {
            actTab.setTextColor(Color.WHITE);
            actTab.setBackgroundResource(R.color.title_back_ground);

            chapterTab.setTextColor(Color.parseColor("#444444"));
            chapterTab.setBackgroundResource(R.color.white);

            evalTab.setTextColor(Color.parseColor("#444444"));
            evalTab.setBackgroundResource(R.color.white);

            chapterList.setVisibility(View.GONE);
            actList.setVisibility(View.VISIBLE);
            evalList.setVisibility(View.GONE);

            contents.clear();

            for (int i = 0; i < winPb.getContentsCount(); i++) {
                PushContent actContent = new PushContent(winPb.getContents(i), 0);
                contents.add(actContent);
                if (winPb.getContents(i).getSubsCount() > 0) {
                    for (int j = 0; j < winPb.getContents(i).getSubsCount(); j++) {
                        PushContent subActContent = new PushContent(winPb.getContents(i).getSubs(j), winPb.getContents(i).getSeq());
                        contents.add(subActContent);
                    }
                }
            }

            // Selection runs only when the window's seq is above 0. The top-level item with that
            // seq is found first. For paper or group work with a subSeq, the sub item whose pSeq
            // and seq match replaces it, and if that sub is missing nothing is selected. Other
            // types with a subSeq still select the top-level item.
            if (winPb.getSeq() > 0) {
                for (int i = 0; i < contents.size(); i++) {
                    if (contents.get(i).getSeq() == winPb.getSeq() && contents.get(i).getpSeq() == 0) {
                        if ((contents.get(i).getContentType() == 24003 || contents.get(i).getContentType() == 24012) && winPb.getSubSeq() > 0) {
                            boolean findTag = false;
                            for(int j=0; j<contents.size(); j++){
                                if(contents.get(j).getpSeq() == winPb.getSeq() && contents.get(j).getSeq() == winPb.getSubSeq()){
                                    i = j;
                                    findTag = true;
                                    break;
                                }
                            }
                            // 未找到子活动时不选中任何活动
                            if (!findTag) {
                                break;
                            }
                        }
                        contents.get(i).setSelect(true);
                        currContent = contents.get(i);
                        break;
                    }
                }
            }

            // The adapter keeps a reference to contents, so clearing and refilling the same list
            // and notifying shows the new data.
            if (adapter == null) {
                adapter = new ActAdapter(this, contents);
                actList.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            // Hides the group row up front for windows without group mode; the type-specific code
            // below may set it again.
            if (winPb.getGroupMode() <= 0) {
                groupLayout.setVisibility(View.GONE);
            }
        } else if (winPb.getListType() == 1) {
            // Each pass picks the chapter whose seq equals i + 1, so top chapters enter nodes in
            // seq order whatever the array order is. Example: seqs [2, 1] are processed as 1 then
            // 2. A seq outside 1..count is never picked.
            nodes.clear();

            for (int i = 0; i < winPb.getChaptersCount(); i++) {
                for (int j = 0; j < winPb.getChaptersCount(); j++) {
                    if ((i + 1) == winPb.getChapters(j).getSeq()) {
                        initChapter(winPb.getChapters(j), 0L);
                        break;
                    }
                }
            }

            // 设置节点关系
            for (int i = 0; i < nodes.size(); i++) {
                // Child lists are emptied before linking, so repeated updates do not pile up
                // children.
                nodes.get(i).getChildren().clear();
            }

            // Each pair (i, j > i) is linked in whichever direction pId matches, and the contains
            // checks prevent duplicates. Because initChapter adds parents before descendants, a
            // collapsed chapter has already marked its child collapsed before that child is
            // visited as a parent, so collapse spreads to every level below.
            for (int i = 0; i < nodes.size(); i++) {
                ChapterNode node = nodes.get(i);
                for (int j = i + 1; j < nodes.size(); j++) {
                    ChapterNode n = nodes.get(j);
                    if (n.getpId() == node.getId() && !node.getChildren().contains(n)) {
                        node.getChildren().add(n);
                        n.setParent(node);
                        if (!node.isExpand()) { //如果父节点没展开，则子节点也不展开
                            n.setExpand(false);
                        }
                    } else if (n.getId() == node.getpId() && !n.getChildren().contains(node)) {
                        n.getChildren().add(node);
                        node.setParent(n);
                        if (!n.isExpand()) { //如果父节点没展开，则子节点也不展开
                            node.setExpand(false);
                        }
                    }
                }
            }

            // The listeners are set once together with the adapter and stay in place across later
            // updates.
            if (nodeAdapter == null) {
                nodeAdapter = new ChapterNodeAdapter(IssuedActivity.this, nodes);
                chapterList.setAdapter(nodeAdapter);
                nodeAdapter.setOnTreeNodeClickListener(new ChapterNodeAdapter.OnTreeNodeClickListener() {
                    @Override
                    public void onClick(ChapterNode node, int position, View view) {
                        if (null != node.getContentNode()) {
                            if (node.getContentNode().getpSeq() >= 0) {
                                startOpt(11, 2, node.getContentNode().getActId(), node.getContentNode().getpSeq(), node.getContentNode().getSeq());
                            } else {
                                startOpt(11, 2, node.getContentNode().getActId(), node.getContentNode().getSeq(), 0);
                            }
                        } else {
                            if (node.isExpand()) {
                                startOpt(11, 10, 0L, 0, node.getId());
                            } else {
                                startOpt(11, 9, 0L, 0, node.getId());
                            }
                        }
                    }
                });

                nodeAdapter.setOnActExpandClickListener(new ChapterNodeAdapter.OnActExpandClickListener() {
                    @Override
                    public void onClick(ChapterNode node, int position, View view) {
                        // The int 0 as last argument picks the act-id/seq/subSeq overload. The fun
                        // choice follows the node's current expand state, as it does for chapters.
                        if (node.isExpand()) {
                            startOpt(11, 10, node.getContentNode().getActId(), node.getSeq(), 0);
                        } else {
                            startOpt(11, 9, node.getContentNode().getActId(), node.getSeq(), 0);
                        }
                    }
                });
            } else {
                nodeAdapter.refreshData();
                nodeAdapter.notifyDataSetChanged();
            }

        } else if (winPb.getListType() == 3) {
            // Seqs are assigned from list positions, not taken from the plans. Example: plan 1
            // with two subs, then plan 2, gives seq 1, (pSeq 1, seq 1), (pSeq 1, seq 2), seq 2.
            evaluateBeans.clear();
            for (int i = 0; i < winPb.getPlansCount(); i++) {
                EvaluateBean evaluateBean = new EvaluateBean(winPb.getPlans(i), iApp);
                evaluateBean.setSeq(i + 1);
                evaluateBeans.add(evaluateBean);
                if (winPb.getPlans(i).getSubPlansCount() > 0) {
                    for (int j = 0; j < winPb.getPlans(i).getSubPlansCount(); j++) {
                        EvaluateBean subEvaluateBean = new EvaluateBean(winPb.getPlans(i).getSubPlans(j), iApp);
                        subEvaluateBean.setSeq(j + 1);
                        subEvaluateBean.setPSeq(i + 1);
                        evaluateBeans.add(subEvaluateBean);
                    }
                }
            }
            // Unlike activities, any top-level plan with a subSeq in the window looks for its sub
            // plan, and nothing is selected if that sub is missing.
            if (winPb.getSeq() > 0) {
                for (int i = 0; i < evaluateBeans.size(); i++) {
                    if (evaluateBeans.get(i).getSeq() == winPb.getSeq() && evaluateBeans.get(i).getPSeq() == 0) {
                        if (winPb.getSubSeq() > 0) {
                            boolean findTag = false;
                            for (int j = 0; j < evaluateBeans.size(); j++) {
                                if (evaluateBeans.get(j).getPSeq() == winPb.getSeq() && evaluateBeans.get(j).getSeq() == winPb.getSubSeq()) {
                                    i = j;
                                    findTag = true;
                                    break;
                                }
                            }
                            // 未找到子评价时不选中任何评价
                            if (!findTag) {
                                break;
                            }
                        }
                        evaluateBeans.get(i).setSelected(true);
                        currEval = evaluateBeans.get(i);
                        break;
                    }
                }
            }
            // evalAdapter shares evaluateBeans, so notifying after the refill is enough.
            if (evalAdapter == null) {
                evalAdapter = new EvalAdapter(this, evaluateBeans);
                evalList.setAdapter(evalAdapter);
            } else {
                evalAdapter.notifyDataSetChanged();
            }
            if (winPb.getGroupMode() <= 0) {
                groupLayout.setVisibility(View.GONE);
            }
        }

        if (null == currContent && null == currEval) {
            // New-activity mode: the tabs are reset to option question, every option setting is
            // shown and the button reads push. The reply-format tab and field values keep whatever
            // they held before.
            typeLayout.setVisibility(View.VISIBLE);

            optionTypeTab.setBackgroundResource(R.color.title_back_ground);
            optionTypeTab.setTextColor(Color.WHITE);

            dataTypeTab.setBackgroundColor(Color.WHITE);
            dataTypeTab.setTextColor(Color.parseColor("#444444"));

            replyTypeTab.setBackgroundColor(Color.WHITE);
            replyTypeTab.setTextColor(Color.parseColor("#444444"));

            previewLayout.setVisibility(View.VISIBLE);
            allowMultLayout.setVisibility(View.VISIBLE);
            optionNumLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
            timeSettingLayout.setVisibility(View.VISIBLE);
            if (winPb.getGroupMode() > 0) {
                groupLayout.setVisibility(View.VISIBLE);
            } else {
                groupLayout.setVisibility(View.GONE);
            }
            scoreLayout.setVisibility(View.VISIBLE);
            responderLayout1.setVisibility(View.VISIBLE);
            responderLayout2.setVisibility(View.VISIBLE);
            replyLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);
            paperDetailLayout.setVisibility(View.GONE);
            dataText.setVisibility(View.GONE);

            newButton.setVisibility(View.VISIBLE);
            endButton.setBackgroundResource(R.drawable.tiaoren_selector);
            endButton.setEnabled(true);
            endButton.setText(getString(R.string.push));

            contentType = CommunalProto.ContentType.OPTION_QUESTION;
        } else if (null != currContent) {
            // The type tabs are hidden, since a listed activity is pushed or ended as it is rather
            // than built from them.
            typeLayout.setVisibility(View.GONE);
            if (currContent.getContentType() == 24000) { // 资料
                newButton.setBackgroundResource(R.drawable.tiwen_selector);
                newButton.setEnabled(true);
                endButton.setText(getString(R.string.push));
                // Data can be pushed only while its state is 0; any other state greys out the
                // button.
                if (currContent.getState() == 0) {
                    endButton.setBackgroundResource(R.drawable.tiaoren_selector);
                    endButton.setEnabled(true);
                } else {
                    endButton.setBackgroundColor(Color.parseColor("#777777"));
                    endButton.setEnabled(false);
                }

                previewLayout.setVisibility(View.VISIBLE);
                allowMultLayout.setVisibility(View.GONE);
                optionNumLayout.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);
                timeSettingLayout.setVisibility(View.GONE);
                groupLayout.setVisibility(View.GONE);
                scoreLayout.setVisibility(View.GONE);
                responderLayout1.setVisibility(View.GONE);
                responderLayout2.setVisibility(View.GONE);
                replyLayout.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
                paperDetailLayout.setVisibility(View.GONE);
                dataText.setVisibility(View.VISIBLE);
            } else if (currContent.getContentType() == 24001) { // 选择
                previewLayout.setVisibility(View.VISIBLE);
                allowMultLayout.setVisibility(View.GONE);
                optionNumLayout.setVisibility(View.GONE);
                scoreLayout.setVisibility(View.GONE);
                // State 0 means not yet pushed. A top-level item gets a default of 30 under the
                // xianshi_s title, a sub item 5 under xianshi_m. currContent is already set, so a
                // time watcher attached earlier checks these values against the right range.
                if (currContent.getState() == 0) {
                    newButton.setBackgroundResource(R.drawable.tiwen_selector);
                    newButton.setEnabled(true);
                    endButton.setText(getString(R.string.push));
                    endButton.setBackgroundResource(R.drawable.tiaoren_selector);
                    endButton.setEnabled(true);
                    timeLayout.setVisibility(View.VISIBLE);
                    if(currContent.getpSeq() <= 0){ // 一级活动
                        timeTitle.setText(getString(R.string.xianshi_s));
                        timeInput.setText("30");
                    }else{ // 子活动
                        timeTitle.setText(getString(R.string.xianshi_m));
                        timeInput.setText("5");
                    }
                    timeSettingLayout.setVisibility(View.VISIBLE);
                    // Group options apply only to top-level items in a window with group mode.
                    if (winPb.getGroupMode() > 0 && currContent.getpSeq() <= 0) {
                        groupLayout.setVisibility(View.VISIBLE);
                    } else {
                        groupLayout.setVisibility(View.GONE);
                    }

                    if(currContent.getpSeq() <= 0){ // 一级活动
                        responderLayout1.setVisibility(View.VISIBLE);
                        responderLayout2.setVisibility(View.VISIBLE);
                    }

                    replyLayout.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.GONE);
                    paperDetailLayout.setVisibility(View.GONE);
                    dataText.setVisibility(View.GONE);
                } else {
                    // After pushing, settings are hidden and detail rows shown; the paper-detail
                    // row is shown only for sub activities.
                    timeLayout.setVisibility(View.GONE);
                    timeSettingLayout.setVisibility(View.GONE);
                    groupLayout.setVisibility(View.GONE);

                    responderLayout1.setVisibility(View.GONE);
                    responderLayout2.setVisibility(View.GONE);
                    replyLayout.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.VISIBLE);
                    if(currContent.getpSeq() > 0){ // 子活动
                        paperDetailLayout.setVisibility(View.VISIBLE);
                    }else{ // 一级活动
                        paperDetailLayout.setVisibility(View.GONE);
                    }
                    dataText.setVisibility(View.GONE);
                    // State 1 turns the button into end; states 2 and 3 show push but disabled.
                    if (currContent.getState() == 1) {
                        newButton.setBackgroundResource(R.color.s_color7);
                        newButton.setEnabled(false);
                        endButton.setText(getString(R.string.end));
                        endButton.setBackgroundResource(R.drawable.tiaoren_selector);
                        endButton.setEnabled(true);
                    } else if (currContent.getState() == 2 || currContent.getState() == 3) {
                        newButton.setBackgroundResource(R.drawable.tiwen_selector);
                        newButton.setEnabled(true);
                        endButton.setText(getString(R.string.push));
                        endButton.setBackgroundResource(R.color.s_color7);
                        endButton.setEnabled(false);
                    }
                }
            } else if (currContent.getContentType() == 24002) { // 主观题
                // Follows the option-question pattern but without responder or score, and the end
                // button appears only for top-level items in state 1, matching the push handler.
                previewLayout.setVisibility(View.VISIBLE);
                allowMultLayout.setVisibility(View.GONE);
                optionNumLayout.setVisibility(View.GONE);
                scoreLayout.setVisibility(View.GONE);
                responderLayout1.setVisibility(View.GONE);
                responderLayout2.setVisibility(View.GONE);
                replyLayout.setVisibility(View.GONE);
                dataText.setVisibility(View.GONE);
                if (currContent.getState() == 0) {
                    newButton.setBackgroundResource(R.drawable.tiwen_selector);
                    newButton.setEnabled(true);
                    endButton.setText(getString(R.string.push));
                    endButton.setBackgroundResource(R.drawable.tiaoren_selector);
                    endButton.setEnabled(true);
                    timeLayout.setVisibility(View.VISIBLE);
                    if(currContent.getpSeq() <= 0){ // 一级活动
                        timeTitle.setText(getString(R.string.xianshi_s));
                        timeInput.setText("30");
                    }else{ // 子活动
                        timeTitle.setText(getString(R.string.xianshi_m));
                        timeInput.setText("5");
                    }
                    timeSettingLayout.setVisibility(View.VISIBLE);
                    if (winPb.getGroupMode() > 0 && currContent.getpSeq() <= 0) {
                        groupLayout.setVisibility(View.VISIBLE);
                    } else {
                        groupLayout.setVisibility(View.GONE);
                    }
                    detailLayout.setVisibility(View.GONE);
                    paperDetailLayout.setVisibility(View.GONE);
                } else {
                    if(currContent.getpSeq() > 0){ // 子活动
                        paperDetailLayout.setVisibility(View.VISIBLE);
                    }else{ // 一级活动
                        paperDetailLayout.setVisibility(View.GONE);
                    }
                    timeLayout.setVisibility(View.GONE);
                    timeSettingLayout.setVisibility(View.GONE);
                    groupLayout.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.VISIBLE);
                    if (currContent.getState() == 1 && currContent.getpSeq() <= 0) {
                        newButton.setBackgroundResource(R.color.s_color7);
                        newButton.setEnabled(false);
                        endButton.setText(getString(R.string.end));
                        endButton.setBackgroundResource(R.drawable.tiaoren_selector);
                        endButton.setEnabled(true);
                    } else if (currContent.getState() == 2 || currContent.getState() == 3) {
                        newButton.setBackgroundResource(R.drawable.tiwen_selector);
                        newButton.setEnabled(true);
                        endButton.setText(getString(R.string.push));
                        endButton.setBackgroundResource(R.color.s_color7);
                        endButton.setEnabled(false);
                    }
                }
            } else if (currContent.getContentType() == 24003) { // 试卷
                // Paper settings are limited to a time in minutes, default 5; after pushing, the
                // paper-detail row replaces them.
                previewLayout.setVisibility(View.GONE);
                allowMultLayout.setVisibility(View.GONE);

                optionNumLayout.setVisibility(View.GONE);
                scoreLayout.setVisibility(View.GONE);
                responderLayout1.setVisibility(View.GONE);
                responderLayout2.setVisibility(View.GONE);
                replyLayout.setVisibility(View.GONE);
                paperDetailLayout.setVisibility(View.GONE);
                dataText.setVisibility(View.GONE);
                groupLayout.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);

                if (currContent.getState() == 0) {
                    newButton.setBackgroundResource(R.drawable.tiwen_selector);
                    newButton.setEnabled(true);
                    endButton.setText(getString(R.string.push));
                    endButton.setBackgroundResource(R.drawable.tiaoren_selector);
                    endButton.setEnabled(true);

                    timeLayout.setVisibility(View.VISIBLE);
                    timeTitle.setText(getString(R.string.xianshi_m));
                    timeInput.setText("5");
                    timeSettingLayout.setVisibility(View.VISIBLE);

                    paperDetailLayout.setVisibility(View.GONE);
                } else {
                    timeLayout.setVisibility(View.GONE);
                    timeSettingLayout.setVisibility(View.GONE);

                    paperDetailLayout.setVisibility(View.VISIBLE);
                    if (currContent.getState() == 1) {
                        newButton.setBackgroundResource(R.color.s_color7);
                        newButton.setEnabled(false);
                        endButton.setText(getString(R.string.end));
                        endButton.setBackgroundResource(R.drawable.tiaoren_selector);
                        endButton.setEnabled(true);
                    } else if (currContent.getState() == 2 || currContent.getState() == 3) {
                        newButton.setBackgroundResource(R.drawable.tiwen_selector);
                        newButton.setEnabled(true);
                        endButton.setText(getString(R.string.push));
                        endButton.setBackgroundResource(R.color.s_color7);
                        endButton.setEnabled(false);
                    }
                }
            }  else if (currContent.getContentType() == 24012) { // 分组作业
                // Group work is laid out the same way as a paper: a minute time limit before
                // pushing, then paper details and end or disabled push.
                previewLayout.setVisibility(View.GONE);
                allowMultLayout.setVisibility(View.GONE);

                optionNumLayout.setVisibility(View.GONE);
                scoreLayout.setVisibility(View.GONE);
                responderLayout1.setVisibility(View.GONE);
                responderLayout2.setVisibility(View.GONE);
                replyLayout.setVisibility(View.GONE);
                paperDetailLayout.setVisibility(View.GONE);
                dataText.setVisibility(View.GONE);
                groupLayout.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);

                if (currContent.getState() == 0) {
                    newButton.setBackgroundResource(R.drawable.tiwen_selector);
                    newButton.setEnabled(true);
                    endButton.setText(getString(R.string.push));
                    endButton.setBackgroundResource(R.drawable.tiaoren_selector);
                    endButton.setEnabled(true);

                    timeLayout.setVisibility(View.VISIBLE);
                    timeTitle.setText(getString(R.string.xianshi_m));
                    timeInput.setText("5");
                    timeSettingLayout.setVisibility(View.VISIBLE);

                    paperDetailLayout.setVisibility(View.GONE);
                } else {
                    timeLayout.setVisibility(View.GONE);
                    timeSettingLayout.setVisibility(View.GONE);

                    paperDetailLayout.setVisibility(View.VISIBLE);
                    if (currContent.getState() == 1) {
                        newButton.setBackgroundResource(R.color.s_color7);
                        newButton.setEnabled(false);
                        endButton.setText(getString(R.string.end));
                        endButton.setBackgroundResource(R.drawable.tiaoren_selector);
                        endButton.setEnabled(true);
                    } else if (currContent.getState() == 2 || currContent.getState() == 3) {
                        newButton.setBackgroundResource(R.drawable.tiwen_selector);
                        newButton.setEnabled(true);
                        endButton.setText(getString(R.string.push));
                        endButton.setBackgroundResource(R.color.s_color7);
                        endButton.setEnabled(false);
                    }
                }
            }
        } else {
            // currEval is non-null past this check, since the other two cases were handled above.
            if (null == currEval) {
                return;
            }
            typeLayout.setVisibility(View.GONE);
            previewLayout.setVisibility(View.GONE);
            allowMultLayout.setVisibility(View.GONE);

            optionNumLayout.setVisibility(View.GONE);
            scoreLayout.setVisibility(View.GONE);
            responderLayout1.setVisibility(View.GONE);
            responderLayout2.setVisibility(View.GONE);
            replyLayout.setVisibility(View.GONE);
            dataText.setVisibility(View.GONE);
            groupLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);
            // Not finished: push is enabled. Finished: push is greyed out and the paper-detail row
            // is shown.
            if (!currEval.isIsfinished()) {
                newButton.setBackgroundResource(R.drawable.tiwen_selector);
                newButton.setEnabled(true);
                endButton.setText(getString(R.string.push));
                endButton.setBackgroundResource(R.drawable.tiaoren_selector);
                endButton.setEnabled(true);

                timeLayout.setVisibility(View.GONE);
                timeSettingLayout.setVisibility(View.GONE);
                paperDetailLayout.setVisibility(View.GONE);
            } else {
                timeLayout.setVisibility(View.GONE);
                timeSettingLayout.setVisibility(View.GONE);
                paperDetailLayout.setVisibility(View.VISIBLE);
                if (currEval.isIsfinished()) {
                    newButton.setBackgroundResource(R.drawable.tiwen_selector);
                    newButton.setEnabled(true);
                    endButton.setText(getString(R.string.push));
                    endButton.setBackgroundResource(R.color.s_color7);
                    endButton.setEnabled(false);
                }
            }
        }
    }

    /**
     * 列表适配器
     */
    public class ActAdapter extends BaseAdapter {
        /**
         * Holds the activity's contents list by reference, so changes the activity makes to it
         * show up after notifyDataSetChanged.
         */
        private Context context;
        private List<PushContent> contents;

        public ActAdapter(Context context, List<PushContent> contents) {
            this.context = context;
            this.contents = contents;
        }

        @Override
        public int getCount() {
            return contents.size();
        }

        @Override
        public Object getItem(int i) {
            return contents.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are positions; rows are read back with getItemAtPosition in the click
            // listener.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Recycled rows keep their ViewHolder in the view tag, so views are looked up once per
            // inflated row.
            PushContent content = contents.get(i);
            ViewHolder viewHolder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.act_type_item, null, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (null != content) {
                // Data items get the data tag style. Every other type shares the option style, and
                // only 24001, 24002, 24003 and 24012 get label text; any other type keeps the
                // label from a recycled row.
                if (content.getContentType() == 24000) {
                    viewHolder.typeTag.setBackgroundResource(R.drawable.act_type_data);
                    viewHolder.typeTag.setTextColor(Color.parseColor("#75EE83"));
                    viewHolder.typeTag.setText(getString(R.string.data));
                } else {
                    viewHolder.typeTag.setBackgroundResource(R.drawable.act_type_option);
                    viewHolder.typeTag.setTextColor(Color.parseColor("#EE737F"));
                    if (content.getContentType() == 24001) {
                        viewHolder.typeTag.setText(getString(R.string.option));
                    } else if (content.getContentType() == 24002) {
                        viewHolder.typeTag.setText(getString(R.string.reply));
                    } else if (content.getContentType() == 24003) {
                        viewHolder.typeTag.setText(getString(R.string.paper));
                    } else if (content.getContentType() == 24012) {
                        viewHolder.typeTag.setText(getString(R.string.group_work));
                    }
                }

                // Top-level items not yet pushed (state 0) show only the name; pushed ones are
                // prefixed "seq. ". Sub items show the temp view and a "seq). " prefix at size 14.
                if (content.getpSeq() <= 0) {
                    viewHolder.tempView.setVisibility(View.GONE);
                    if (content.getState() == 0) {
                        viewHolder.typeNameText.setText(" " + content.getContentName());
                    } else {
                        viewHolder.typeNameText.setText(content.getSeq() + ". " + content.getContentName());
                    }
                } else {
                    viewHolder.tempView.setVisibility(View.VISIBLE);
                    viewHolder.typeNameText.setText(content.getSeq() + "). " + content.getContentName());
                    viewHolder.typeNameText.setTextSize(14);
                }

                // The highlight follows the isSelect flag set in update(), so only the matched
                // item is shaded.
                if (content.isSelect()) {
                    viewHolder.typeLayout.setBackgroundResource(R.color.s_color9);
                } else {
                    viewHolder.typeLayout.setBackgroundColor(Color.WHITE);
                }
            }

            return convertView;
        }

        class ViewHolder {
            /**
             * Same row layout and view ids as the evaluation rows.
             */
            @InjectView(R.id.type_layout)
            LinearLayout typeLayout;

            @InjectView(R.id.temp_view)
            View tempView;

            @InjectView(R.id.type)
            TextView typeTag;

            @InjectView(R.id.act_type)
            TextView typeNameText;

            ViewHolder(View v) {
                ButterKnife.inject(this, v);
            }
        }
    }

    /**
     * 评价列表适配器
     */
    public class EvalAdapter extends BaseAdapter {
        /**
         * Renders evaluateBeans with the same row layout as ActAdapter, reading type and name from
         * each bean's content.
         */
        private Context context;
        private List<EvaluateBean> evaluateBeans;

        public EvalAdapter(Context context, List<EvaluateBean> evaluateBeans) {
            this.context = context;
            this.evaluateBeans = evaluateBeans;
        }

        @Override
        public int getCount() {
            return evaluateBeans.size();
        }

        @Override
        public Object getItem(int i) {
            return evaluateBeans.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            EvaluateBean evaluateBean = evaluateBeans.get(i);
            ViewHolder viewHolder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.act_type_item, null, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Type 24013 gets the evaluate3 label; types with no branch keep whatever label the
            // recycled row had.
            if (evaluateBean.getContent().getType() == 24000) {
                viewHolder.typeTag.setBackgroundResource(R.drawable.act_type_data);
                viewHolder.typeTag.setTextColor(Color.parseColor("#75EE83"));
                viewHolder.typeTag.setText(getString(R.string.data));
            } else {
                viewHolder.typeTag.setBackgroundResource(R.drawable.act_type_option);
                viewHolder.typeTag.setTextColor(Color.parseColor("#EE737F"));
                if (evaluateBean.getContent().getType() == 24001) {
                    viewHolder.typeTag.setText(getString(R.string.option));
                } else if (evaluateBean.getContent().getType() == 24002) {
                    viewHolder.typeTag.setText(getString(R.string.reply));
                } else if (evaluateBean.getContent().getType() == 24013) {
                    viewHolder.typeTag.setText(getString(R.string.evaluate3));
                }
            }

            // Sub plans use the content's getSeqNum for their prefix, not the position-based seq
            // assigned in update().
            if (evaluateBean.getPSeq() <= 0) {
                viewHolder.tempView.setVisibility(View.GONE);
                viewHolder.typeNameText.setText(" " + evaluateBean.getContent().getContentName());
            } else {
                viewHolder.tempView.setVisibility(View.VISIBLE);
                viewHolder.typeNameText.setText(evaluateBean.getContent().getSeqNum() + "). " + evaluateBean.getContent().getContentName());
                viewHolder.typeNameText.setTextSize(14);
            }

            // The shading follows the selected flag that update() sets on the bean matching the
            // window.
            if (evaluateBean.isSelected()) {
                viewHolder.typeLayout.setBackgroundResource(R.color.s_color9);
            } else {
                viewHolder.typeLayout.setBackgroundColor(Color.WHITE);
            }

            return convertView;
        }

        class ViewHolder {
            @InjectView(R.id.type_layout)
            LinearLayout typeLayout;

            @InjectView(R.id.temp_view)
            View tempView;

            @InjectView(R.id.type)
            TextView typeTag;

            @InjectView(R.id.act_type)
            TextView typeNameText;

            ViewHolder(View v) {
                ButterKnife.inject(this, v);
            }
        }
    }
}
