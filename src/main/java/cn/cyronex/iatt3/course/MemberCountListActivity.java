/*
 * Shows one kind of per-lesson or per-chapter statistic for the current member of the current
 * course, chosen by the "type" intent extra. onCreate sets the title and calls one loader for that
 * type. Each loader sends a protobuf request built from Course.current and Member.current, turns
 * each response entry into a MemberStatis in the shared members list, sorts it, and hands it to a
 * type-specific adapter on the UI thread. For "sign" only, tapping a row opens a bottom dialog
 * whose buttons send a sign-status update and then reload the list through getSign.
 */
package cn.cyronex.iatt3.course;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.Lesson;
import cn.cyronex.iatt3.course.adapter.MemberBiaoxianListAdapter;
import cn.cyronex.iatt3.course.adapter.MemberDanmuListAdapter;
import cn.cyronex.iatt3.course.adapter.MemberNoteListAdapter;
import cn.cyronex.iatt3.course.adapter.MemberOutQuestionListAdapter;
import cn.cyronex.iatt3.course.adapter.MemberOutScoreListAdapter;
import cn.cyronex.iatt3.course.adapter.MemberOutSubListAdapter;
import cn.cyronex.iatt3.course.adapter.MemberScoreListAdapter;
import cn.cyronex.iatt3.course.adapter.MemberSignListAdapter;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.course.bean.MemberStatis;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.previewlibrary.ZoomMediaLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Every loader shares members, dataList and iApp. getSign can run again after a status change, so
 * only the sign path replaces list contents.
 */
public class MemberCountListActivity extends BaseActivity {

    /**
     * These four fields are assigned directly by the generated injector during ButterKnife.inject.
     * They must stay non-private, and they are null until inject runs.
     */
    @InjectView(R.id.img_back)
    ImageView backImage;

    @InjectView(R.id.title)
    TextView titleText;

    @InjectView(R.id.data_list)
    ListView dataList;

    @InjectView(R.id.empty_view)
    LinearLayout emptyView;

    /**
     * Filled by exactly one loader per instance. The adapter built afterwards receives this same
     * list object.
     */
    private List<MemberStatis> members;

    private IatApplication iApp;

    /**
     * Read once in onCreate. It picks the title and loader, and later decides whether row taps do
     * anything.
     */
    private String type;
    /**
     * Only the adapter matching type is ever created. The others stay null for the life of the
     * activity.
     */
    private MemberSignListAdapter signAdapter;
    private MemberScoreListAdapter scoreAdapter;
    private MemberDanmuListAdapter danmuAdapter;
    private MemberBiaoxianListAdapter biaoxianAdapter;
    private MemberNoteListAdapter noteAdapter;
    private MemberOutSubListAdapter outSubAdapter;
    private MemberOutScoreListAdapter outScoreAdapter;
    private MemberOutQuestionListAdapter outQuestionAdapter;
    /**
     * The sign dialog currently or last shown. showSignDialog checks it to avoid stacking dialogs,
     * and setLessonSignin dismisses it after a successful update.
     */
    private Dialog mCurrDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.member_count_list_activity);
        // Must follow setContentView, because injection looks the views up in the layout that was
        // just set.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        // Sets up the preview library's singleton loader before any list content exists.
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        // Created before any loader runs, since each loader's callback adds to this list.
        members = new ArrayList<>();
        iApp = (IatApplication) getApplication();
        // Callers must supply this extra. A null value would throw at the first equals call below.
        type = getIntent().getStringExtra("type");
        // A value matching none of these branches leaves the title as the layout set it and starts
        // no request. The list then shows only the empty view.
        if (type.equals("sign")) {
            titleText.setText(getString(R.string.lesson_sign));

            getSign();
        } else if (type.equals("score")) {
            titleText.setText(getString(R.string.lesson_score));

            getScore();
        } else if (type.equals("danmu")) {
            titleText.setText(getString(R.string.lesson_danmu));

            getDanmu();
        } else if (type.equals("biaoxian")) {
            titleText.setText(getString(R.string.lesson_biaoxian));

            getBiaoxian();
        } else if (type.equals("note")) {
            titleText.setText(getString(R.string.lesson_note));

            getNote();
        } else if (type.equals("outsub")) {
            titleText.setText(getString(R.string.lesson_out_sub_per));

            getOutSub();
        } else if (type.equals("outscore")) {
            titleText.setText(getString(R.string.score_per));

            getOutScore();
        } else if (type.equals("outquestion")) {
            titleText.setText(getString(R.string.ques_cnt));

            getOutQuestion();
        }

        // Row taps do something only for the "sign" type. For every other type the tap is ignored.
        dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's item, which is the MemberStatis at that
                // index in members.
                MemberStatis member = (MemberStatis) parent.getItemAtPosition(position);
                if (type.equals("sign")) {
                    List<Long> ids = new ArrayList<>();
                    // The id list always holds one id, Member.current's, and the tapped row
                    // supplies the lesson id.
                    ids.add(Member.current.getMemberId());
                    showSignDialog(ids, member);
                }
            }
        });

        // Loaders answer asynchronously, so the adapter is usually still unset here. With no
        // adapter, or an empty one, the list shows emptyView instead. That is also what remains
        // when a loader returns early on a bad course id.
        dataList.setEmptyView(emptyView);

    }

    /**
     * Requests this member's biaoxian statistics for the current course, then builds the list
     * sorted by lesson order. The danmu, score, sign and note loaders follow the same steps with
     * their own request type, command number, response field and adapter.
     */
    private void getBiaoxian() {
        TeacherProto.TGetStudenBiaoxianStatisReq.Builder builder = TeacherProto.TGetStudenBiaoxianStatisReq.newBuilder();
        long courseId = 0;
        // A course id that is not a number, or a missing Course.current, lands in the catch. The
        // method then returns without sending anything.
        try {
            courseId = Long.parseLong(Course.current.getCourseId());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        builder.setCourseId(courseId).setMemberId(Member.current.getMemberId());
        // Utils.centerToBytes wraps the serialized request with this loader's command number into
        // the map that MyHttpUtils sends.
        HashMap<String, Object> map = Utils.centerToBytes(801054, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetStudenBiaoxianStatisRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetStudenBiaoxianStatisRes>() {
            @Override
            public void onFailed(int code) {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }

            @Override
            public void onSuccess(final TeacherProto.TGetStudenBiaoxianStatisRes res) {
                // The list and adapter are changed inside runOnUiThread, so members and dataList
                // are only touched on the main thread.
                MemberCountListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Appends without clearing first. This relies on members starting empty,
                        // which holds because this loader runs only once, from onCreate.
                        for (int i = 0; i < res.getBiaoxiansCount(); i++) {
                            MemberStatis member = new MemberStatis(res.getBiaoxians(i));
                            members.add(member);
                        }

                        // Orders rows by the seqNum of each row's lesson, looked up through the
                        // course and the database manager, in ascending order. For example, seqNum
                        // 3 against seqNum 1 returns 1, so the lesson with seqNum 1 comes first.
                        Collections.sort(members, new Comparator<MemberStatis>() {
                            @Override
                            public int compare(MemberStatis o1, MemberStatis o2) {
                                Lesson l1 = Course.current.getLesson(o1.getLessonId() + "", iApp.getEachDBManager());
                                Lesson l2 = Course.current.getLesson(o2.getLessonId() + "", iApp.getEachDBManager());
                                // A lesson that cannot be found compares equal to everything.
                                // Collections.sort is stable, so such rows and rows with equal
                                // seqNum keep their response order.
                                if (l1 == null || l2 == null || l1.getSeqNum() == l2.getSeqNum())
                                    return 0;

                                return l1.getSeqNum() > l2.getSeqNum() ? 1 : -1;
                            }
                        });

                        // The adapter is given the same members list object, so it shows exactly
                        // what was just sorted.
                        biaoxianAdapter = new MemberBiaoxianListAdapter(MemberCountListActivity.this, members, R.layout.member_count_item, iApp);
                        dataList.setAdapter(biaoxianAdapter);
                    }
                });

            }
        });
    }

    /**
     * Same steps as getBiaoxian, with the danmu request, command number and response field.
     */
    private void getDanmu() {
        TeacherProto.TGetStudenDanmuStatisReq.Builder builder = TeacherProto.TGetStudenDanmuStatisReq.newBuilder();
        long courseId = 0;
        try {
            courseId = Long.parseLong(Course.current.getCourseId());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        builder.setCourseId(courseId).setMemberId(Member.current.getMemberId());
        HashMap<String, Object> map = Utils.centerToBytes(801053, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetStudenDanmuStatisRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetStudenDanmuStatisRes>() {
            @Override
            public void onFailed(int code) {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }

            @Override
            public void onSuccess(final TeacherProto.TGetStudenDanmuStatisRes res) {
                MemberCountListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < res.getDanmusCount(); i++) {
                            MemberStatis member = new MemberStatis(res.getDanmus(i));
                            members.add(member);
                        }

                        Collections.sort(members, new Comparator<MemberStatis>() {
                            @Override
                            public int compare(MemberStatis o1, MemberStatis o2) {
                                Lesson l1 = Course.current.getLesson(o1.getLessonId() + "", iApp.getEachDBManager());
                                Lesson l2 = Course.current.getLesson(o2.getLessonId() + "", iApp.getEachDBManager());
                                if (l1 == null || l2 == null || l1.getSeqNum() == l2.getSeqNum())
                                    return 0;

                                return l1.getSeqNum() > l2.getSeqNum() ? 1 : -1;
                            }
                        });

                        danmuAdapter = new MemberDanmuListAdapter(MemberCountListActivity.this, members, R.layout.member_count_item, iApp);
                        dataList.setAdapter(danmuAdapter);
                    }
                });

            }
        });
    }

    /**
     * Same steps as getBiaoxian, with the score request, command number and response field.
     */
    private void getScore() {
        TeacherProto.TGetStudentScoreStatisReq.Builder builder = TeacherProto.TGetStudentScoreStatisReq.newBuilder();
        long courseId = 0;
        try {
            courseId = Long.parseLong(Course.current.getCourseId());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        builder.setCourseId(courseId).setMemberId(Member.current.getMemberId());
        HashMap<String, Object> map = Utils.centerToBytes(801052, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetStudentScoreStatisRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetStudentScoreStatisRes>() {
            @Override
            public void onFailed(int code) {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }

            @Override
            public void onSuccess(final TeacherProto.TGetStudentScoreStatisRes res) {
                MemberCountListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < res.getScoresCount(); i++) {
                            MemberStatis member = new MemberStatis(res.getScores(i));
                            members.add(member);
                        }

                        Collections.sort(members, new Comparator<MemberStatis>() {
                            @Override
                            public int compare(MemberStatis o1, MemberStatis o2) {
                                Lesson l1 = Course.current.getLesson(o1.getLessonId() + "", iApp.getEachDBManager());
                                Lesson l2 = Course.current.getLesson(o2.getLessonId() + "", iApp.getEachDBManager());
                                if (l1 == null || l2 == null || l1.getSeqNum() == l2.getSeqNum())
                                    return 0;

                                return l1.getSeqNum() > l2.getSeqNum() ? 1 : -1;
                            }
                        });

                        scoreAdapter = new MemberScoreListAdapter(MemberCountListActivity.this, members, R.layout.member_count_item, iApp);
                        dataList.setAdapter(scoreAdapter);
                    }
                });

            }
        });
    }

    /**
     * Same steps as the other lesson loaders, but it can run more than once: from onCreate and
     * again after each successful sign update.
     */
    private void getSign() {
        TeacherProto.TGetStudentSignStatisReq.Builder builder = TeacherProto.TGetStudentSignStatisReq.newBuilder();
        long courseId = 0;
        try {
            courseId = Long.parseLong(Course.current.getCourseId());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        builder.setCourseId(courseId).setMemberId(Member.current.getMemberId());
        HashMap<String, Object> map = Utils.centerToBytes(801051, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetStudentSignStatisRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetStudentSignStatisRes>() {
            @Override
            public void onFailed(int code) {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }

            @Override
            public void onSuccess(final TeacherProto.TGetStudentSignStatisRes res) {
                MemberCountListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing is needed because setLessonSignin calls getSign again. Without
                        // it the reloaded rows would be added after the old ones, and every lesson
                        // would appear twice.
                        members.clear();
                        for (int i = 0; i < res.getSignsCount(); i++) {
                            MemberStatis member = new MemberStatis(res.getSigns(i));
                            members.add(member);
                        }

                        Collections.sort(members, new Comparator<MemberStatis>() {
                            @Override
                            public int compare(MemberStatis o1, MemberStatis o2) {
                                Lesson l1 = Course.current.getLesson(o1.getLessonId() + "", iApp.getEachDBManager());
                                Lesson l2 = Course.current.getLesson(o2.getLessonId() + "", iApp.getEachDBManager());
                                if (l1 == null || l2 == null || l1.getSeqNum() == l2.getSeqNum())
                                    return 0;

                                return l1.getSeqNum() > l2.getSeqNum() ? 1 : -1;
                            }
                        });


                        // Replaces any earlier sign adapter on reload, so the list redraws from
                        // the refreshed members.
                        signAdapter = new MemberSignListAdapter(MemberCountListActivity.this, members, R.layout.member_count_item, iApp);
                        dataList.setAdapter(signAdapter);
                    }
                });

            }
        });
    }

    /**
     * Sends one sign-status update for the tapped row's lesson. It carries every id in ids and the
     * status code chosen in the dialog. The int parameter named type hides the String field of the
     * same name inside this method.
     */
    private void setLessonSignin(final List<Long> ids, int type, final MemberStatis member) {
        final CommunalProto.UpdateStuSignReq.Builder builder = CommunalProto.UpdateStuSignReq.newBuilder();
        builder.setLessonId(member.getLessonId());
        builder.addAllMemberIds(ids);
        builder.setType(type);

        // Uses its own command number, separate from the statistic loaders' numbers.
        HashMap<String, Object> map = Utils.centerToBytes(801082, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, CommunalProto.UpdateStuSignRes.class, new MyHttpUtils.OnDataListener<CommunalProto.UpdateStuSignRes>() {
            @Override
            public void onFailed(int code) {
                // On failure the dialog stays open, so the user can pick another status or close
                // it.
                ToastUtils.showShortToast(getString(R.string.opt_fail));
            }

            @Override
            public void onSuccess(final CommunalProto.UpdateStuSignRes res) {
                MemberCountListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Null-checked because this callback only runs after a dialog button was
                        // tapped. mCurrDialog is normally set by then, but the check keeps dismiss
                        // from throwing.
                        if (mCurrDialog != null)
                            mCurrDialog.dismiss();
                        ToastUtils.showShortToast(getString(R.string.set_succ));
                        // Reloads from the server rather than editing the row locally, so the list
                        // shows the stored status.
                        getSign();
                    }
                });

            }
        });
    }

    /**
     * Builds a full-width dialog pinned to the bottom of the screen. It has a close button and
     * seven status buttons, and each status button forwards ids, its own code and member to
     * setLessonSignin.
     */
    private void showSignDialog(final List<Long> ids, final MemberStatis member) {
        // A second tap while the dialog is showing is ignored. Once the dialog has been dismissed,
        // a fresh one is built on the next tap.
        if (mCurrDialog != null && mCurrDialog.isShowing()) {
            return;
        }
        mCurrDialog = new Dialog(this, R.style.Dialog_FS);
        // Inflated with a null parent, so the layout's own root layout parameters do not apply.
        // The window sizing below sets the final width and height.
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.sign_dialog, null);
        TextView close = (TextView) root.findViewById(R.id.close);
        TextView chidao = (TextView) root.findViewById(R.id.chidao);
        TextView zaotui = (TextView) root.findViewById(R.id.zaotui);
        TextView bingjia = (TextView) root.findViewById(R.id.bingjia);
        TextView shijia = (TextView) root.findViewById(R.id.shijia);
        TextView weiqiandao = (TextView) root.findViewById(R.id.weiqiandao);
        TextView daiqian = (TextView) root.findViewById(R.id.daiqian);
        TextView chidaozaotui = (TextView) root.findViewById(R.id.chidaozaotui);

        // Closes the dialog only, without sending a request.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrDialog.dismiss();
            }
        });

        // Each status button sends a different fixed code. weiqiandao sends 0 and the others send
        // codes in the 21001 to 21006 range. A new button would need the code the server expects
        // for it.
        chidao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLessonSignin(ids, 21001, member);
            }
        });

        zaotui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLessonSignin(ids, 21002, member);
            }
        });

        bingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLessonSignin(ids, 21004, member);
            }
        });

        shijia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLessonSignin(ids, 21005, member);
            }
        });

        weiqiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLessonSignin(ids, 0, member);
            }
        });

        daiqian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLessonSignin(ids, 21006, member);
            }
        });

        chidaozaotui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLessonSignin(ids, 21003, member);
            }
        });
        // The content must be set before the window attributes are read and changed below.
        mCurrDialog.setContentView(root);
        mCurrDialog.setCanceledOnTouchOutside(true);//点击外部可以消失
        mCurrDialog.setCancelable(true);
        Window window = mCurrDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//底部
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams win = window.getAttributes();
        // The width is set to the full screen width in pixels, so the bottom sheet spans the
        // display.
        win.width = getResources().getDisplayMetrics().widthPixels;
        // Measuring with 0 for both specs means MeasureSpec.UNSPECIFIED. The measured height is
        // therefore the content's natural height, which becomes the window height.
        root.measure(0, 0);
        win.height = root.getMeasuredHeight();
        win.alpha = 9.0f;//设置透明度
        window.setAttributes(win);

        // Shown only after gravity, animation and size are applied, so it first appears already
        // laid out at the bottom.
        mCurrDialog.show();
    }

    /**
     * Same steps as getBiaoxian, with the note request, command number and response field.
     */
    private void getNote() {
        TeacherProto.TGetStudenNoteStatisReq.Builder builder = TeacherProto.TGetStudenNoteStatisReq.newBuilder();
        long courseId = 0;
        try {
            courseId = Long.parseLong(Course.current.getCourseId());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        builder.setCourseId(courseId).setMemberId(Member.current.getMemberId());
        HashMap<String, Object> map = Utils.centerToBytes(801055, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetStudenNoteStatisRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetStudenNoteStatisRes>() {
            @Override
            public void onFailed(int code) {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }

            @Override
            public void onSuccess(final TeacherProto.TGetStudenNoteStatisRes res) {
                MemberCountListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < res.getNotesCount(); i++) {
                            MemberStatis member = new MemberStatis(res.getNotes(i));
                            members.add(member);
                        }

                        Collections.sort(members, new Comparator<MemberStatis>() {
                            @Override
                            public int compare(MemberStatis o1, MemberStatis o2) {
                                Lesson l1 = Course.current.getLesson(o1.getLessonId() + "", iApp.getEachDBManager());
                                Lesson l2 = Course.current.getLesson(o2.getLessonId() + "", iApp.getEachDBManager());
                                if (l1 == null || l2 == null || l1.getSeqNum() == l2.getSeqNum())
                                    return 0;

                                return l1.getSeqNum() > l2.getSeqNum() ? 1 : -1;
                            }
                        });

                        noteAdapter = new MemberNoteListAdapter(MemberCountListActivity.this, members, R.layout.member_count_item, iApp);
                        dataList.setAdapter(noteAdapter);
                    }
                });

            }
        });
    }

    /**
     * Fetches the member's out-sub statistics. Unlike the lesson loaders, it sorts by each row's
     * date rather than by lesson order.
     */
    private void getOutSub() {
        TeacherProto.TGetStudenOutSubStatisReq.Builder builder = TeacherProto.TGetStudenOutSubStatisReq.newBuilder();
        long courseId = 0;
        try {
            courseId = Long.parseLong(Course.current.getCourseId());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        builder.setCourseId(courseId).setMemberId(Member.current.getMemberId());
        HashMap<String, Object> map = Utils.centerToBytes(801056, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetStudenOutSubStatisRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetStudenOutSubStatisRes>() {
            @Override
            public void onFailed(int code) {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }

            @Override
            public void onSuccess(final TeacherProto.TGetStudenOutSubStatisRes res) {
                MemberCountListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < res.getOutSubsCount(); i++) {
                            MemberStatis member = new MemberStatis(res.getOutSubs(i));
                            members.add(member);
                        }

                        Collections.sort(members, new Comparator<MemberStatis>() {
                            @Override
                            public int compare(MemberStatis o1, MemberStatis o2) {
                                // Uses the natural ordering of getDate, so earlier dates sort
                                // first.
                                return o1.getDate().compareTo(o2.getDate());
                            }
                        });

                        // This adapter is the one built without the application object.
                        outSubAdapter = new MemberOutSubListAdapter(MemberCountListActivity.this, members, R.layout.member_count_item);
                        dataList.setAdapter(outSubAdapter);
                    }
                });

            }
        });
    }

    /**
     * Uses chapter statistics already held in MemberCountActivity2.res when that static is set,
     * and needs no request in that case. Otherwise it requests out-score statistics. The two paths
     * build rows differently, sort differently and pass different mode values to the adapter.
     */
    private void getOutScore() {
        // A static field read across activities. Its contents decide which branch runs, not
        // anything passed in the intent.
        if (MemberCountActivity2.res != null) {
            for (int i = 0; i < MemberCountActivity2.res.getChaptersCount(); i++) {
                // Each row is built from the chapter id and three score percentages: the member's
                // got score, the average and the maximum.
                MemberStatis member = new MemberStatis(MemberCountActivity2.res.getChapters(i).getChapterId(), MemberCountActivity2.res.getChapters(i).getGotScorePer(), MemberCountActivity2.res.getChapters(i).getAvgGotScorePer(), MemberCountActivity2.res.getChapters(i).getMaxGotScorePer());
                members.add(member);
            }
            // Runs synchronously here, because this branch makes no network call.
            Collections.sort(members, new Comparator<MemberStatis>() {
                @Override
                public int compare(MemberStatis o1, MemberStatis o2) {
                    // Orders rows by the natural ordering of each chapter's getDepath value. If
                    // either chapter cannot be found, the pair compares equal and keeps its
                    // original order.
                    ChapterBean c1 = Course.current.getChapter(o1.getChapterId(), iApp.getEachDBManager());
                    ChapterBean c2 = Course.current.getChapter(o2.getChapterId(), iApp.getEachDBManager());
                    if (c1 != null && c2 != null) {
                        return c1.getDepath().compareTo(c2.getDepath());
                    }

                    return 0;
                }
            });

            // Mode 1 tells the adapter the rows came from the chapter data. The request branch
            // below passes 2.
            outScoreAdapter = new MemberOutScoreListAdapter(MemberCountListActivity.this, members, R.layout.member_count_item, iApp, 1);
            dataList.setAdapter(outScoreAdapter);
        } else {
            // Used when no chapter data is cached. It follows the same request steps as the other
            // loaders.
            TeacherProto.TGetStudenOutScoreStatisReq.Builder builder = TeacherProto.TGetStudenOutScoreStatisReq.newBuilder();
            long courseId = 0;
            try {
                courseId = Long.parseLong(Course.current.getCourseId());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            builder.setCourseId(courseId).setMemberId(Member.current.getMemberId());
            HashMap<String, Object> map = Utils.centerToBytes(801057, builder.build().toByteArray());
            MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetStudenOutScoreStatisRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetStudenOutScoreStatisRes>() {
                @Override
                public void onFailed(int code) {
                    ToastUtils.showShortToast(getString(R.string.data_get_fail));
                }

                @Override
                public void onSuccess(final TeacherProto.TGetStudenOutScoreStatisRes res) {
                    MemberCountListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < res.getOutScoresCount(); i++) {
                                MemberStatis member = new MemberStatis(res.getOutScores(i));
                                members.add(member);
                            }

                            // The request branch sorts by date, not by chapter depath as the
                            // cached branch does.
                            Collections.sort(members, new Comparator<MemberStatis>() {
                                @Override
                                public int compare(MemberStatis o1, MemberStatis o2) {
                                    return o1.getDate().compareTo(o2.getDate());
                                }
                            });

                            // Mode 2 marks rows built from the out-score response.
                            outScoreAdapter = new MemberOutScoreListAdapter(MemberCountListActivity.this, members, R.layout.member_count_item, iApp, 2);
                            dataList.setAdapter(outScoreAdapter);
                        }
                    });

                }
            });
        }
    }

    /**
     * Fetches the member's out-question statistics, then sorts them by chapter depath with the
     * same rule as the cached out-score branch.
     */
    private void getOutQuestion() {
        TeacherProto.TGetStudenOutQuestionStatisReq.Builder builder = TeacherProto.TGetStudenOutQuestionStatisReq.newBuilder();
        long courseId = 0;
        try {
            courseId = Long.parseLong(Course.current.getCourseId());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        builder.setCourseId(courseId).setMemberId(Member.current.getMemberId());
        HashMap<String, Object> map = Utils.centerToBytes(801058, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetStudenOutQuestionStatisRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetStudenOutQuestionStatisRes>() {
            @Override
            public void onFailed(int code) {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }

            @Override
            public void onSuccess(final TeacherProto.TGetStudenOutQuestionStatisRes res) {
                MemberCountListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < res.getOutQuestionsCount(); i++) {
                            MemberStatis member = new MemberStatis(res.getOutQuestions(i));
                            members.add(member);
                        }

                        Collections.sort(members, new Comparator<MemberStatis>() {
                            @Override
                            public int compare(MemberStatis o1, MemberStatis o2) {
                                // Chapters are looked up by id through the course and the database
                                // manager. A missing chapter makes the pair compare equal.
                                ChapterBean c1 = Course.current.getChapter(o1.getChapterId(), iApp.getEachDBManager());
                                ChapterBean c2 = Course.current.getChapter(o2.getChapterId(), iApp.getEachDBManager());
                                if (c1 != null && c2 != null) {
                                    return c1.getDepath().compareTo(c2.getDepath());
                                }

                                return 0;
                            }
                        });

                        outQuestionAdapter = new MemberOutQuestionListAdapter(MemberCountListActivity.this, members, R.layout.member_count_item, iApp);
                        dataList.setAdapter(outQuestionAdapter);
                    }
                });

            }
        });
    }

    /**
     * Finishes the activity. The generated injector attaches this handler to the back image.
     */
    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
