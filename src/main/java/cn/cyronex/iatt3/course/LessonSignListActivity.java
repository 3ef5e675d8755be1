/*
 * Loads the sign records of Lesson.current from the server, sorts them by sign type into three
 * expandable groups, and sends status changes back. A row tap or the set button reaches
 * showDialog, either through the adapter callbacks or through onViewClicked. Choosing a status
 * calls setSign; on success it leaves select mode and reloads the list through getSigns and
 * initData. The three group lists in stus are shared with the adapter and rebuilt in place on each
 * load.
 */
package cn.cyronex.iatt3.course;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Lesson;
import cn.cyronex.iatt3.course.adapter.StudentSignListAdapter;
import cn.cyronex.iatt3.course.bean.LessonSignStu;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Sign-in list of Lesson.current (of Course.current), grouped as not signed, late or left early,
 * and signed. A row opens the sign-status choices for that student; in select mode several
 * students are checked and set together.
 */
public class LessonSignListActivity extends BaseActivity implements StudentSignListAdapter.SignCallBack {
    @InjectView(R.id.select)
    TextView selectText;
    @InjectView(R.id.sign_list)
    ExpandableListView signList;
    @InjectView(R.id.set_layout)
    LinearLayout setLayout;

    private IatApplication iApp;
    /** Group 0 not signed (also leave), 1 late or left early, 2 signed; the adapter labels them so. */
    private List<List<LessonSignStu>> stus;
    private StudentSignListAdapter adapter;
    /**
     * Kept so a success can dismiss it, and so showDialog can refuse to open a second one while it
     * is showing.
     */
    private Dialog signDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.activity_lesson_sign_list);
        getSupportActionBar().hide();
        ButterKnife.inject(this);
        iApp = (IatApplication) getApplication();
        stus = new ArrayList<>();
        // Exactly three lists, created before the adapter, because initData indexes groups 0 to 2
        // and the adapter is given this same list.
        for (int i = 0; i < 3; i++) {
            stus.add(new ArrayList<LessonSignStu>());
        }
        adapter = new StudentSignListAdapter(stus, this, iApp, this);
        signList.setAdapter(adapter);
        getSigns();
    }

    private void getSigns() {
        TeacherProto.TGetLessonSignStatisReq.Builder req = TeacherProto.TGetLessonSignStatisReq.newBuilder();
        try {
            // A missing Lesson.current or a non-numeric lesson id is caught here, and no request
            // is sent, leaving the list as it was.
            req.setLessonId(Long.parseLong(Lesson.current.getLessonId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The request bytes are wrapped by Utils.centerToBytes together with 801059 and sent
        // through MyHttpUtils, with TGetLessonSignStatisRes given as the reply class.
        HashMap<String, Object> params = Utils.centerToBytes(801059, req.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, params, TeacherProto.TGetLessonSignStatisRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetLessonSignStatisRes>() {
            @Override
            public void onFailed(int errorCode) {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }

            @Override
            public void onSuccess(final TeacherProto.TGetLessonSignStatisRes res) {
                // initData touches the lists and the adapter, so it runs on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData(res);
                    }
                });
            }
        });
    }

    private void initData(TeacherProto.TGetLessonSignStatisRes res) {
        // Groups are cleared in place, not replaced, so the adapter keeps seeing the same lists
        // and a reload does not duplicate rows.
        for (int i = 0; i < stus.size(); i++) {
            stus.get(i).clear();
        }
        for (int i = 0; i < res.getSignsCount(); i++) {
            TeacherProto.TLessonSignPb pb = res.getSigns(i);
            int type = pb.getSignType();
            int group;
            // Example: a record of type 21006 goes to group 2, 21003 to group 1, and any other
            // type, such as 21004 or 0, to group 0.
            if (type == 21000 || type == 21006) {
                group = 2;
            } else if (type == 21001 || type == 21002 || type == 21003) {
                group = 1;
            } else {
                group = 0;
            }
            stus.get(group).add(new LessonSignStu(pb));
        }
        adapter.notifyDataSetChanged();
        // Expanding after the refresh opens all three groups, including empty ones.
        for (int i = 0; i < stus.size(); i++) {
            signList.expandGroup(i);
        }
    }

    /** Sends one sign status for the given students of this lesson, then reloads the list. */
    private void setSign(List<Long> ids, int type) {
        CommunalProto.UpdateStuSignReq.Builder builder = CommunalProto.UpdateStuSignReq.newBuilder();
        builder.setLessonId(Long.parseLong(Lesson.current.getLessonId()));
        // Every id gets the same type in one request, which is how select mode sets several
        // students at once.
        builder.addAllMemberIds(ids);
        builder.setType(type);
        HashMap<String, Object> map = Utils.centerToBytes(801082, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, CommunalProto.UpdateStuSignRes.class, new MyHttpUtils.OnDataListener<CommunalProto.UpdateStuSignRes>() {
            @Override
            public void onFailed(int code) {
                ToastUtils.showShortToast(getString(R.string.opt_fail));
            }

            @Override
            public void onSuccess(CommunalProto.UpdateStuSignRes res) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (signDialog != null) {
                            signDialog.dismiss();
                        }
                        ToastUtils.showShortToast(getString(R.string.set_succ));
                        // Leaving select mode clears every check and hides the set bar before the
                        // reload.
                        setSelectMode(false);
                        // Reloading regroups the students under their new types; for example, one
                        // set to 21002 moves to group 1.
                        getSigns();
                    }
                });
            }
        });
    }

    private void setSelectMode(boolean select) {
        // setCanSelect passes the mode to the adapter, and isCanSelect reads it back for the
        // toggle in onViewClicked; the label flips between the select and cancel strings.
        adapter.setCanSelect(select);
        selectText.setText(getString(select ? R.string.cancel_select : R.string.select));
        if (!select) {
            for (int i = 0; i < stus.size(); i++) {
                for (int j = 0; j < stus.get(i).size(); j++) {
                    stus.get(i).get(j).setCheck(false);
                }
            }
            // The set bar is only hidden here; within this class it is shown again only through
            // the showSet callback.
            setLayout.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void dissSet() {
        setLayout.setVisibility(View.GONE);
    }

    @Override
    public void showSet() {
        setLayout.setVisibility(View.VISIBLE);
    }

    /** The sign-status choices, each sending its status code; "not signed" sends 0. */
    @Override
    public void showDialog(final List<Long> memberIds) {
        // A second tap while the dialog is up is ignored, so only one set of choices is pending.
        if (signDialog != null && signDialog.isShowing()) {
            return;
        }
        signDialog = new Dialog(this, R.style.Dialog_FS);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.sign_dialog, null);
        int[] ids = {R.id.chidao, R.id.zaotui, R.id.chidaozaotui, R.id.bingjia, R.id.shijia, R.id.daiqian, R.id.weiqiandao};
        // types[i] is the code sent for button ids[i], so the two arrays must stay the same length
        // and order.
        final int[] types = {21001, 21002, 21003, 21004, 21005, 21006, 0};
        for (int i = 0; i < ids.length; i++) {
            // Copied into a final local so each listener keeps its own code rather than the loop
            // index.
            final int type = types[i];
            root.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSign(memberIds, type);
                }
            });
        }
        root.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signDialog.dismiss();
            }
        });
        signDialog.setContentView(root);
        signDialog.setCanceledOnTouchOutside(true);
        Window window = signDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams win = window.getAttributes();
        // Full screen width, anchored to the bottom.
        win.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(win);
        signDialog.show();
    }

    @OnClick({R.id.img_back, R.id.select, R.id.set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.select:
                setSelectMode(!adapter.isCanSelect());
                break;
            case R.id.set:
                // Checked students are collected across all three groups; with none checked, the
                // button does nothing.
                List<Long> memberIds = new ArrayList<>();
                for (int i = 0; i < stus.size(); i++) {
                    for (int j = 0; j < stus.get(i).size(); j++) {
                        if (stus.get(i).get(j).isCheck()) {
                            memberIds.add(stus.get(i).get(j).getMemberId());
                        }
                    }
                }
                if (memberIds.size() > 0) {
                    showDialog(memberIds);
                }
                break;
        }
    }
}
