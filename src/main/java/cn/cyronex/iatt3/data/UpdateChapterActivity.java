/*
 * Shows the chapters of the current plan (ResData.current) as a parent/child list and lets the
 * user add, rename or delete chapters through dialogs. onCreate draws the list from the locally
 * held chapters with initData. Each dialog's confirm button sends an update request through
 * editAddPlan. When that request succeeds, getChapters fetches the chapters again, initChapter
 * merges them into the local list, and initData sorts the list, links parents to children and
 * rebuilds the adapter. The edialog field holds the dialog opened last, and a successful update
 * dismisses it.
 */
package cn.cyronex.iatt3.data;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.bean.ResChapterBean;
import cn.cyronex.iatt3.course.bean.ResData;
import cn.cyronex.iatt3.data.adapter.UpdateResPlanAdapter;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.previewlibrary.ZoomMediaLoader;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class UpdateChapterActivity extends BaseActivity {

    /**
     * Assigned in onCreate. It supplies the screen width used to size the dialogs and the DB
     * manager behind every chapter list, and it is passed to each request.
     */
    private IatApplication iApp;
    private UpdateResPlanAdapter adapter;
    /**
     * Shared by editDialog and delDialog. Each call replaces it, so the success handler in
     * editAddPlan dismisses whichever dialog was opened last.
     */
    private Dialog edialog;

    @InjectView(R.id.img_back2)
    ImageView imgBack2;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.chapter_list)
    ListView chapterList;

    //编辑修改接口
    private void editAddPlan(final String flag, final ResChapterBean current, final String planName) {
        // The operation depends on flag. "edit" renames current by its id, and "add" creates a
        // chapter named planName with current's id as its parent id. Any other flag, such as
        // "del", deletes current by its id, and planName is not sent.
        TeacherProto.TUpdatePlanChapterReq.Builder builder = TeacherProto.TUpdatePlanChapterReq.newBuilder();
        builder.setPlanId(ResData.current.getResId());//试卷id(更新章节需要带的)
        if (flag.equals("edit")) {
            builder.setOpt(TeacherProto.TOptChapter.TOC_UPDATE);
            builder.setChapterId(current.getChapterId());
            builder.setChaptername(planName);
        } else if (flag.equals("add")) {
            builder.setOpt(TeacherProto.TOptChapter.TOC_ADD);
            builder.setChaptername(planName);
            builder.setPId(current.getChapterId());
        } else {
            builder.setOpt(TeacherProto.TOptChapter.TOC_DEL);
            builder.setChapterId(current.getChapterId());
        }


        // The serialized request is wrapped with the command number 801095, and the reply is
        // parsed as TUpdateCourseChapterRes.
        HashMap<String, Object> req = Utils.centerToBytes(801095, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, req, TeacherProto.TUpdateCourseChapterRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TUpdateCourseChapterRes>() {
            @Override
            public void onFailed(int error) {
                ToastUtils.showShortToast(getString(R.string.opt_fail));
            }

            @Override
            public void onSuccess(TeacherProto.TUpdateCourseChapterRes result) {
                // On success the list is fetched again from the server rather than patched
                // locally, and then the dialog closes. On failure only a toast appears, so the
                // dialog stays open for another try.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getChapters();
                        edialog.dismiss();
                    }
                });
            }
        });

    }

    /**
     * For "edit" the parent-name line is hidden. Otherwise that line shows the chosen chapter's
     * name, because the new chapter will be added under it. The same flag and chapter are passed
     * on to editAddPlan when the user confirms.
     */
    private void editDialog(final String flag, final ResChapterBean resChapterBean) {
        edialog = new Dialog(this, R.style.Dialog_FS);//创建布局
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.edit_chapter_dialog, null);
        TextView closeyl = (TextView) view.findViewById(R.id.title);
        TextView perName= (TextView) view.findViewById(R.id.per_name);
        TextView sureyl = (TextView) view.findViewById(R.id.sure);
        if (flag.equals("edit")){
            closeyl.setText(getString(R.string.edit_name));
            perName.setVisibility(View.GONE);
            sureyl.setText(getString(R.string.sure));
        }else{
            closeyl.setText(getString(R.string.add));
            perName.setVisibility(View.VISIBLE);
            perName.setText(getString(R.string.up_name)+" : "+resChapterBean.getChapterName());
            sureyl.setText(getString(R.string.add));
        }
        final EditText chapterNameEdit = (EditText) view.findViewById(R.id.chapter_name);
        chapterNameEdit.setHint(getString(R.string.input_chapter_name));
        TextView closeyl2 = (TextView) view.findViewById(R.id.close);
        closeyl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edialog.dismiss();
            }
        });
        sureyl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String planName = chapterNameEdit.getText().toString();
                // Empty names and names over the width limit are rejected with a toast and leave
                // the dialog open. Only names that pass both checks are sent.
                if (Utils.isNoEmpty(planName)) {
                    if (getLimitTitle(planName)) {
                        editAddPlan(flag, resChapterBean, planName);
                    } else {
                        ToastUtils.showShortToast(getString(R.string.chapter_name_exceed));
                    }
                } else {
                    ToastUtils.showShortToast(getString(R.string.chapter_name_null));
                }
            }
        });
        edialog.setContentView(view);
        edialog.setCanceledOnTouchOutside(false);//点击空白无法取消
        Window dialogWindow = edialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The width is 300 less than the screen width reported by the application. The dialog is
        // centred and as tall as its content.
        lp.width = iApp.getScreenWidth() - 300;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        edialog.getWindow().setAttributes(lp);
        edialog.show();
    }

    /**
     * 获取试卷章节
     */
    private void getChapters() {
        TeacherProto.TGetPlanChapterReq.Builder builder = TeacherProto.TGetPlanChapterReq.newBuilder();
        builder.setPlanId(ResData.current.getResId());
        builder.setLastSyncTime(0);
        HashMap<String, Object> req = Utils.centerToBytes(801027, builder.build().toByteArray());
        // Both outcomes end in initData on the UI thread, so the list is redrawn from the local
        // chapters even when the fetch fails. Only a success merges the server's chapters first.
        MyHttpUtils.getInstance().request(iApp, req, TeacherProto.TGetPlanChapterRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetPlanChapterRes>() {
            @Override
            public void onFailed(int error) {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                });
            }

            @Override
            public void onSuccess(final TeacherProto.TGetPlanChapterRes result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initChapter(result);
                        initData();
                    }
                });
            }
        });
    }

    /**
     * 章节名称长度校验（三字节字符按2计，其余按1计，总宽不超过40）
     */
    private boolean getLimitTitle(String title) {
        // Width is counted per UTF-16 char. A char that encodes to 3 UTF-8 bytes counts as 2, and
        // any other char counts as 1. For example, "数学abc" gives 2+2+1+1+1 = 7 and passes, while
        // 21 Chinese characters give 42 and fail.
        int ztotalwidth = 0;
        for (int i = 0; i < title.length(); i++) {
            int index = i + 1;
            String s = title.substring(i, index);
            try {
                int wide = s.getBytes("utf-8").length;
                if (wide == 3) {
                    ztotalwidth = ztotalwidth + 2;
                } else {
                    ztotalwidth = ztotalwidth + 1;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ztotalwidth <= 40;
    }

    /**
     * 处理获取的试卷章节数据
     */
    private void initChapter(TeacherProto.TGetPlanChapterRes result) {
        // Merging relies on ResChapterBean equality for contains and remove. A chapter already in
        // the list is updated in place, or removed when its status is 5. A new chapter is added
        // unless its status is 5. A null or empty response leaves the list unchanged.
        if (result != null && result.getChaptersCount() > 0) {
            for (int i = 0; i < result.getChaptersCount(); i++) {
                ResChapterBean chapterBean = new ResChapterBean(result.getChapters(i), ResData.current.getResId());
                if (ResData.current.getChapters(iApp.getEachDBManager()).contains(chapterBean)) {
                    if (chapterBean.getStatus() != 5) {
                        // The stored instance with the same chapterId receives the new values
                        // through update, so that instance stays in the list.
                        for (int m = 0; m < ResData.current.getChapters(iApp.getEachDBManager()).size(); m++) {
                            if (ResData.current.getChapters(iApp.getEachDBManager()).get(m).getChapterId() == chapterBean.getChapterId()) {
                                ResData.current.getChapters(iApp.getEachDBManager()).get(m).update(chapterBean);
                                break;
                            }
                        }
                    } else {
                        ResData.current.getChapters(iApp.getEachDBManager()).remove(chapterBean);
                    }
                } else {
                    if (chapterBean.getStatus() != 5) {
                        ResData.current.getChapters(iApp.getEachDBManager()).add(chapterBean);
                    }
                }
            }
        }
    }

    /**
     * 数据初始化（层级排序）
     */
    private void initData() {
        List<ResChapterBean> chapters = ResData.current.getChapters(iApp.getEachDBManager());
        // Sorts the plan's chapter list in place. Chapters with a non-empty depath come first,
        // ordered by depath string, and the rest follow in ascending creation time.
        Collections.sort(chapters, new Comparator<ResChapterBean>() {
            @Override
            public int compare(ResChapterBean o1, ResChapterBean o2) {
                if (Utils.isNoEmpty(o1.getDepath()) && !Utils.isNoEmpty(o2.getDepath())) {
                    return -1;
                }
                if (!Utils.isNoEmpty(o1.getDepath()) && Utils.isNoEmpty(o2.getDepath())) {
                    return 1;
                }
                if (Utils.isNoEmpty(o1.getDepath()) && Utils.isNoEmpty(o2.getDepath())) {
                    return o1.getDepath().compareTo(o2.getDepath());
                }
                return o1.getCreatTime() > o2.getCreatTime() ? 1 : (o1.getCreatTime() < o2.getCreatTime() ? -1 : 0);
            }
        });

        // Every pair (i < m) is checked in both directions, so a parent and child are linked
        // whichever of them sorts first. For example, A with id 7 and B with pId 7 make B a child
        // of A. The contains checks keep repeated calls to initData from adding the same child
        // twice.
        for (int i = 0; i < chapters.size(); i++) {

            final ResChapterBean one = chapters.get(i);

            for (int m = i + 1; m < chapters.size(); m++) {

                final ResChapterBean two = chapters.get(m);

                if (one.getpId() == two.getChapterId() && !two.getChildren().contains(one)) {
                    two.getChildren().add(one);
                    one.setParent(two);
                } else if (one.getChapterId() == two.getpId() && !one.getChildren().contains(two)) {
                    one.getChildren().add(two);
                    two.setParent(one);
                }
            }
        }
        // A new adapter is built on every call. Its add, edit and remove callbacks open the
        // matching dialog for that row's chapter.
        adapter = new UpdateResPlanAdapter(this, chapters, R.layout.chapter_edit_item, new UpdateResPlanAdapter.UpdateChapter() {
            @Override
            public void add(ResChapterBean resChapterBean) {
                editDialog("add", resChapterBean);
            }

            @Override
            public void edit(ResChapterBean resChapterBean) {
                editDialog("edit", resChapterBean);
            }

            @Override
            public void remove(ResChapterBean resChapterBean) {
                delDialog(resChapterBean);
            }
        });
        chapterList.setAdapter(adapter);
    }

    /**
     * Asks for confirmation before a delete. The delete button calls editAddPlan with "del" and an
     * empty name. Unlike the edit dialog, this one is built on the activity returned by AppManager
     * and closes when the user taps outside it.
     */
    public void delDialog(final ResChapterBean resChapterBean) {
        edialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);//创建布局

        LayoutInflater layoutInflater = LayoutInflater.from(AppManager.getAppManager().currentActivity());
        View view = layoutInflater.inflate(R.layout.push_chapter_dialog, null);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView end = (TextView) view.findViewById(R.id.end);
        TextView sub_name = (TextView) view.findViewById(R.id.sub_name);
        sub_name.setText(getString(R.string.delete_chapter_remind));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edialog.dismiss();
            }
        });
        end.setText(getString(R.string.delete));
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editAddPlan("del", resChapterBean, "");
            }
        });

        edialog.setContentView(view);
        edialog.setCanceledOnTouchOutside(true);//点击空白可取消
        Window dialogWindow = edialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = iApp.getScreenWidth() - 300;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        edialog.getWindow().setAttributes(lp);
        edialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.update_chapter_activity);
        // Views must be injected before initData, which sets chapterList's adapter. iApp must also
        // be set before that call, because initData reads chapters through its DB manager.
        ButterKnife.inject(this);
        iApp = (IatApplication) getApplication();
        getSupportActionBar().hide();
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        // Only the locally held chapters are shown here. In this class, a server fetch happens
        // only after an update succeeds.
        initData(); //数据初始化
    }

    /**
     * Bound to the back image. It finishes the screen without sending anything typed into an open
     * dialog.
     */
    @OnClick(R.id.img_back2)
    public void onViewClicked() {
        finish();
    }
}
