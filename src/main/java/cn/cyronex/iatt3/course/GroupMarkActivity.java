/*
 * Shows one score row for each group or each student handed in through the launching intent,
 * checks each entered score against an inclusive min–max range, and sends all scores in one
 * StartOptReq through PersentLessonActivity.client. onCreate reads max, min, type and the matching
 * list from the "group" bundle, then adds one mark_item row per entry to groupLayout, so child i
 * of the layout belongs to element i of the list. A click on the submit view hides the keyboard
 * and calls groupMark, which depends on that order when it reads scores back. Results show as
 * toasts posted through hite and hiteHandler.
 */
package cn.cyronex.iatt3.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Group;
import cn.cyronex.iatt3.bean.StudentMark;
import cn.cyronex.iatt3.course.callback.ProtoCallback;
import cn.cyronex.iatt3.course.callback.TPCallBack;
import cn.cyronex.iatt3.proto.TLessonProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.SoftHideKeyBoardUtil;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import java.io.File;
import java.util.List;

public class GroupMarkActivity extends BaseActivity {

    /**
     * Only one of groups and studentMarks is filled, chosen by type; the other stays null and the
     * loops over it are skipped.
     */
    private List<Group> groups;
    private List<StudentMark> studentMarks;
    @InjectView(R.id.submit_mark)
    TextView submitMark;
    /**
     * Inclusive upper bound for a score, used by the live check, the submit check and the heading
     * text.
     */
    private int max;
    private int min;
    /**
     * "group" selects the groups list and its rows; any other value selects the student list.
     */
    private String type;
    @InjectView(R.id.max_min)
    TextView maxMin;
    @InjectView(R.id.group_layout)
    LinearLayout groupLayout;

    /**
     * 小组打分
     */
    private void groupMark() {
        // Stays true unless some row fails the range check, and only then is the request sent.
        boolean isMark = true;
        if (type.equals("group")) {
            for (int i = 0; groups != null && i < groups.size(); i++) {
                // Row i in groupLayout was inflated for element i, so the score typed there
                // belongs to groups.get(i).
                EditText mark = (EditText) groupLayout.getChildAt(i).findViewById(R.id.mark1);
                String s = mark.getText().toString();
                try {
                    // Rejects empty text and values outside [min, max]; with min 0 and max 10,
                    // "11" is cleared and marked with an error, while "10" is accepted. Text that
                    // is not a number makes parseInt throw, and the catch moves on to the next row
                    // without storing a score.
                    if (s==""||TextUtils.isEmpty(s) ||Integer.parseInt(s) < min || Integer.parseInt(s) > max) {
                        mark.setText("");
                        mark.setError(getString(R.string.input_correct_score));
                        isMark = false;
                        // Stops at the first bad row, so later rows are not checked and nothing is
                        // sent.
                        break;
                    }
                    // The parsed score is kept on the bean so that the request loop below can read
                    // it back.
                    groups.get(i).setScore(Integer.parseInt(s));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            for (int i = 0; studentMarks != null && i < studentMarks.size(); i++) {
                EditText mark = (EditText) groupLayout.getChildAt(i).findViewById(R.id.mark1);
                String s = mark.getText().toString();
                try {
                    if (s==""||TextUtils.isEmpty(s) ||Integer.parseInt(s) < min || Integer.parseInt(s) > max) {
                        mark.setText("");
                        mark.setError(getString(R.string.input_correct_score));
                        isMark = false;
                        break;
                    }
                    studentMarks.get(i).setScore(Integer.parseInt(s));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (isMark) {
            TLessonProto.StartOptReq.Builder builder = TLessonProto.StartOptReq.newBuilder();
            // Uses the same window number, 9, that onDestroy passes to openOrCloseWin, with fun 1
            // instead of the 0 used there.
            builder.setWin(9);
            builder.setFun(1);
            if (type.equals("group")) {
                for (int i = 0; groups != null && i < groups.size(); i++) {
                    TLessonProto.TMarkScorePb.Builder builder1 = TLessonProto.TMarkScorePb.newBuilder();
                    // The group id is an int and is turned into a string for the id field; student
                    // rows use the student number instead.
                    builder1.setId(groups.get(i).getId() + "");
                    builder1.setScore(groups.get(i).getScore());
                    builder.addMarkScores(builder1.build());
                }
            } else {
                for (int i = 0; studentMarks != null && i < studentMarks.size(); i++) {
                    TLessonProto.TMarkScorePb.Builder builder1 = TLessonProto.TMarkScorePb.newBuilder();
                    builder1.setId(studentMarks.get(i).getStudentNo());
                    builder1.setScore(studentMarks.get(i).getScore());
                    builder.addMarkScores(builder1.build());
                }
            }
            TLessonProto.StartOptReq req = builder.build();

            PersentLessonActivity.client.emit(
                    303007,
                    req.toByteArray(), null,
                    new ProtoCallback(
                            TLessonProto.StartOptRes.class, new TPCallBack<TLessonProto.StartOptRes>() {

                        @Override
                        public void onData(TLessonProto.StartOptRes data,
                                           byte[] extra, File file) {
                            // hiteHandler also calls finish when it receives this exact text,
                            // besides the finish posted just below.
                            hite(getString(R.string.score_succ));
                            GroupMarkActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void oError(int code) {
                            // Any error code gives the failure toast and closes the screen, so
                            // nothing is resent.
                            hite(getString(R.string.score_fail));
                            finish();
                        }
                    }));
        }
    }

    /**
     * Built with no looper argument, so it handles messages on the thread that created the
     * activity. That lets hite be called from network callbacks while the toast is still shown on
     * that thread.
     */
    private Handler hiteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj == null) {
                return;
            }
            Toast.makeText(getApplicationContext(), (String) msg.obj,
                    Toast.LENGTH_SHORT).show();
            // Matches the message text against the success string, so only a success message
            // closes the screen from here.
            if (msg.obj.equals(getString(R.string.score_succ))) {
                finish();
            }
        }
    };

    /**
     * Wraps the text in a Message for hiteHandler; a null text is ignored by the handler.
     */
    public void hite(String obj) {
        Message msg = hiteHandler.obtainMessage();
        msg.obj = obj;
        hiteHandler.sendMessage(msg);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.group_mark_activity);
        SoftHideKeyBoardUtil.assistActivity(GroupMarkActivity.this);
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        Intent intent = getIntent();
        // Every setting comes from the one bundle under the key "group", whichever type it holds.
        Bundle bundleExtra = intent.getBundleExtra("group");
        max = bundleExtra.getInt("max");
        min = bundleExtra.getInt("min");
        type = bundleExtra.getString("type");
        if (type.equals("group")) {
            groups = (List<Group>) bundleExtra.getSerializable("groups");
        } else {
            studentMarks = (List<StudentMark>) bundleExtra.getSerializable("students");
        }
        if (type.equals("group")) {
            // Only max is put into the heading; min is not shown.
            maxMin.setText(String.format(getString(R.string.group_mark), max));
        } else {
            maxMin.setText(String.format(getString(R.string.student_mark), max));
        }

        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                View markItem = LayoutInflater.from(this).inflate(R.layout.mark_item, null, false);
                TextView id = (TextView) markItem.findViewById(R.id.id1);
                TextView nameText = (TextView) markItem.findViewById(R.id.names1);
                final EditText markEidt = (EditText) markItem.findViewById(R.id.mark1);
                Group group = groups.get(i);
                // Group rows show the id on the group background and hide the name field.
                id.setBackgroundResource(R.drawable.s_group_shape);
                id.setText(group.getId() + "");
                nameText.setVisibility(View.GONE);
                markEidt.setVisibility(View.VISIBLE);
                markEidt.setEnabled(true);

                markEidt.setHint(getString(R.string.input_score));
                markEidt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String s1 = markEidt.getText().toString();
                        // Checks the range while the user types: with max 10, typing "1" then "5"
                        // gives "15", which is cleared at once. Clearing fires this watcher again
                        // with empty text.
                        if (Utils.isNoEmpty(s1)) {
                            int score = Integer.parseInt(s1);
                            if (score < min || score > max) {
                                markEidt.setText("");
                            }
                        }
                    }
                });

                groupLayout.addView(markItem);
            }
        } else if (studentMarks != null) {
            for (int i = 0; i < studentMarks.size(); i++) {
                StudentMark student = studentMarks.get(i);
                View markItem = LayoutInflater.from(this).inflate(R.layout.mark_item, null, false);
                TextView id = (TextView) markItem.findViewById(R.id.id1);
                TextView nameText = (TextView) markItem.findViewById(R.id.names1);
                final EditText markEidt = (EditText) markItem.findViewById(R.id.mark1);
                id.setVisibility(View.GONE);
                nameText.setText(student.getName());
                markEidt.setVisibility(View.VISIBLE);
                markEidt.setEnabled(true);
                markEidt.setHint(getString(R.string.input_score));
                markEidt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String s1 = markEidt.getText().toString();
                        if (Utils.isNoEmpty(s1)) {
                            int score = Integer.parseInt(s1);
                            if (score < min || score > max) {
                                markEidt.setText("");
                            }
                        }
                    }
                });

                // Added in list order, which keeps child i lined up with studentMarks.get(i) for
                // groupMark.
                groupLayout.addView(markItem);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the server that window 9 closes, using opt 0, whenever this screen is destroyed.
        openOrCloseWin(9, 0);
        // Drops pending toast messages so that none is shown and no finish runs after destroy.
        hiteHandler.removeCallbacksAndMessages(null);
    }

    @OnClick(R.id.submit_mark)
    public void onViewClicked() {
        // Hides the soft keyboard before validation, so any error marks set on the fields stay
        // visible.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(submitMark.getWindowToken(), 0);
        groupMark();
    }

    /**
     * Sends a fun-0 StartOptReq for the given window and option under the same command number that
     * groupMark uses.
     */
    public void openOrCloseWin(int winType, int opt) {
        TLessonProto.StartOptReq.Builder builder = TLessonProto.StartOptReq
                .newBuilder();
        builder.setWin(winType).setFun(0).setOpt(opt);
        TLessonProto.StartOptReq req = builder.build();
        PersentLessonActivity.client.emit(
                303007,
                req.toByteArray(), null,
                new ProtoCallback(
                        TLessonProto.StartOptRes.class, new TPCallBack<TLessonProto.StartOptRes>() {
                    @Override
                    public void onData(TLessonProto.StartOptRes data, byte[] extra, File file) {
                        // A negative result code triggers PersentLessonActivity.getStat(); error
                        // codes from oError are ignored.
                        if (data.getCode() < 0) {
                            PersentLessonActivity.getStat();
                        }
                    }

                    @Override
                    public void oError(int code) {
                    }
                }));
    }
}
