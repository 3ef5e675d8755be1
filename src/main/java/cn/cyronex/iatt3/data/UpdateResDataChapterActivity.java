/*
 * Shows the chapter tree of the current resource plan and lets the user add, rename or delete
 * chapters through dialogs. onCreate binds the views and calls getChapters. initChapter merges the
 * server's reply into the chapter list and database held by ResData.current, then sorts the list,
 * links parents and children, and hands it to an adapter. The adapter's add, edit and remove
 * callbacks open editDialog or delDialog, and both confirm through editAddPlan, which sends the
 * change and, on success, reloads the chapters and dismisses the dialog. Both dialogs share the
 * edialog field, so only the most recently opened one is dismissed.
 */
package cn.cyronex.iatt3.data;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
public class UpdateResDataChapterActivity extends BaseActivity {
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.chapter_list)
    ListView chapterList;
    private IatApplication iApp;
    private UpdateResPlanAdapter adapter;
    private List<ResChapterBean> chapterBeans;
    /**
     * Holds whichever add, edit or delete dialog was opened last; the success path of editAddPlan
     * dismisses it.
     */
    private Dialog edialog;

    /**
     * "edit" sends the chapter id with the new name, "add" sends the name with the selected
     * chapter as the parent, and any other type deletes by chapter id without sending the name.
     */
    private void editAddPlan(final String type, final ResChapterBean chapterBean, String name) {
        TeacherProto.TUpdatePlanChapterReq.Builder builder = TeacherProto.TUpdatePlanChapterReq.newBuilder();
        builder.setPlanId(ResData.current.getResId());
        if (type.equals("edit")) {
            builder.setOpt(TeacherProto.TOptChapter.TOC_UPDATE);
            builder.setChapterId(chapterBean.getChapterId());
            builder.setChaptername(name);
        } else if (type.equals("add")) {
            builder.setOpt(TeacherProto.TOptChapter.TOC_ADD);
            builder.setChaptername(name);
            builder.setPId(chapterBean.getChapterId());
        } else {
            builder.setOpt(TeacherProto.TOptChapter.TOC_DEL);
            builder.setChapterId(chapterBean.getChapterId());
        }
        // centerToBytes packs the serialized request together with 801095 into the map that
        // MyHttpUtils sends.
        HashMap<String, Object> map = Utils.centerToBytes(801095, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TUpdatePlanChapterRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TUpdatePlanChapterRes>() {
            @Override
            public void onSuccess(final TeacherProto.TUpdatePlanChapterRes res) {
                // Runs on the UI thread because the reload replaces the list adapter and dismisses
                // a dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is reloaded from the server rather than patched locally, so the
                        // change appears only once getChapters returns.
                        getChapters();
                        edialog.dismiss();
                    }
                });
            }

            @Override
            public void onFailed(int errorCode) {
                // The dialog is not dismissed here, so the entered text stays available for
                // another try.
                ToastUtils.showShortToast(getString(R.string.opt_fail));
            }
        });
    }

    /**
     * Builds a centered dialog: "edit" only renames chapterBean, while any other type shows the
     * parent's name and adds a child under chapterBean. The input must be non-empty and pass
     * getLimitTitle before editAddPlan is called.
     */
    private void editDialog(final String type, final ResChapterBean chapterBean) {
        edialog = new Dialog(UpdateResDataChapterActivity.this, R.style.Dialog_FS);
        View view = LayoutInflater.from(UpdateResDataChapterActivity.this).inflate(R.layout.edit_chapter_dialog, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView per_name = (TextView) view.findViewById(R.id.per_name);
        TextView sure = (TextView) view.findViewById(R.id.sure);
        if (type.equals("edit"))
        {
            title.setText(getString(R.string.edit_name));
            per_name.setVisibility(View.GONE);
            sure.setText(getString(R.string.sure));
        }
        else
        {
            title.setText(getString(R.string.add));
            per_name.setVisibility(View.VISIBLE);
            per_name.setText(getString(R.string.up_name) + " : "+ chapterBean.getChapterName());
            sure.setText(getString(R.string.add));
        }

        final EditText chapterName = (EditText) view.findViewById(R.id.chapter_name);
        chapterName.setHint(getString(R.string.input_chapter_name));
        TextView close = (TextView) view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = chapterName.getText().toString();
                if (Utils.isNoEmpty(name)) {
                    if (getLimitTitle(name)) {
                        editAddPlan(type,chapterBean,name);
                     } else {
                        ToastUtils.showShortToast(getString(R.string.chapter_name_exceed));
                    }
                } else {
                    ToastUtils.showShortToast(getString(R.string.chapter_name_null));
                }
            }
        });
        edialog.setContentView(view);
        // Because outside taps cannot close the dialog, text the user has typed is not thrown away
        // by a stray tap.
        edialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = edialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // The width is the screen width minus 300; for example, a 1080-wide screen gives 780.
        lp.width = iApp.getScreenWidth() - 300;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        edialog.getWindow().setAttributes(lp);
        edialog.show();
    }

    /**
     * Sends the stored last sync time of the current plan along with its id, then hands the reply
     * to initChapter on the UI thread.
     */
    private void getChapters() {
        TeacherProto.TGetPlanChapterReq.Builder builder = TeacherProto.TGetPlanChapterReq.newBuilder();
        builder.setPlanId(ResData.current.getResId());
        builder.setLastSyncTime(ResData.current.getChapterLastTime());
        HashMap<String, Object> hashMap = Utils.centerToBytes(801027, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, hashMap, TeacherProto.TGetPlanChapterRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetPlanChapterRes>() {

            @Override
            public void onSuccess(final TeacherProto.TGetPlanChapterRes res) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initChapter(res);
                    }
                });
            }

            @Override
            public void onFailed(int errorCode) {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }

        });
    }

    // Characters taking 3 bytes in UTF-8 count as two; the total may not exceed 40.
    private boolean getLimitTitle(String str) {
        // Each char is encoded on its own. For example, "ab" followed by 19 ideographs of three
        // bytes each counts 2 + 38 = 40 and passes, while 21 such ideographs count 42 and fail.
        int chCount = 0;
        int len = str.length();
        for (int i = 0; i < len; i++) {
            String tempStr = str.substring(i, i + 1);
            try {
                byte[] bts = tempStr.getBytes("utf-8");
                if (bts.length == 3) chCount += 2;
                else chCount += 1;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        return chCount <= 40 ? true : false;
    }

    /**
     * A null reply skips both the merge and the sync-time update, but the method still sorts,
     * links and redisplays the chapters already stored.
     */
    private void initChapter(TeacherProto.TGetPlanChapterRes res) {
        if (res != null) {
            if (res.getChaptersCount() > 0) {
                for (int i = 0; i < res.getChaptersCount(); i++) {
                    ResChapterBean chapterBean = new ResChapterBean(res.getChapters(i), ResData.current.getResId());
                    // Membership is decided by the list's contains, so matching follows
                    // ResChapterBean's equality. A known chapter with status 5 is marked so in the
                    // database and removed from the list; any other status updates the entry with
                    // the same chapterId.
                    if (ResData.current.getChapters(iApp.getEachDBManager()).contains(chapterBean)) {
                        if (chapterBean.getStatus() == 5) {
                            chapterBean.setStatus(5, iApp.getEachDBManager());
                            ResData.current.getChapters(iApp.getEachDBManager()).remove(chapterBean);
                        } else {
                            for (int k = 0; k < ResData.current.getChapters(iApp.getEachDBManager()).size(); k++) {
                                if (ResData.current.getChapters(iApp.getEachDBManager()).get(k).getChapterId() == chapterBean.getChapterId()) {
                                    ResData.current.getChapters(iApp.getEachDBManager()).get(k).update(chapterBean, iApp.getEachDBManager());
                                    break;
                                }
                            }
                        }
                    } else {
                        // An unknown chapter is saved and listed only if its status is not 5.
                        if (chapterBean.getStatus() != 5) {
                            chapterBean.save(iApp.getEachDBManager());
                            ResData.current.getChapters(iApp.getEachDBManager()).add(chapterBean);
                        }
                    }
                }
            }
            // The reply's sync time is stored here and sent back by the next getChapters.
            ResData.current.setChapterLastTime(iApp.getEachDBManager(), res.getLastSyncTime());
        }

        chapterBeans = ResData.current.getChapters(iApp.getEachDBManager());
        // Sorting by the natural order of getDepath decides the order in which the adapter shows
        // the chapters.
        Collections.sort(chapterBeans, new Comparator<ResChapterBean>() {
            @Override
            public int compare(ResChapterBean lhs, ResChapterBean rhs) {
                return lhs.getDepath().compareTo(rhs.getDepath());
            }
        });
        // Link parents and children among the sorted chapters
        for (int i = 0; i < chapterBeans.size(); i++) {
            ResChapterBean one = chapterBeans.get(i);
            // Each pair is visited only once, with j after i, so both directions are tested: one
            // may be the child of two or its parent.
            for (int j = i + 1; j < chapterBeans.size(); j++) {
                ResChapterBean two = chapterBeans.get(j);
                // The contains checks keep a child from being added twice when the pass runs again
                // over chapters that are already linked.
                if (one.getpId() == two.getChapterId() && !two.getChildren().contains(one)) {
                    two.getChildren().add(one);
                    one.setParent(two);
                } else if (one.getChapterId() == two.getpId() && !one.getChildren().contains(two)) {
                    one.getChildren().add(two);
                    two.setParent(one);
                }
            }
        }
        // A new adapter is built on every load. Its add and edit callbacks open editDialog with
        // the matching type, and remove opens delDialog.
        adapter = new UpdateResPlanAdapter(UpdateResDataChapterActivity.this, chapterBeans, R.layout.chapter_edit_item, new UpdateResPlanAdapter.UpdateChapter() {
            @Override
            public void add(ResChapterBean chapter) {
                editDialog("add",chapter);
            }

            @Override
            public void edit(ResChapterBean chapter) {
                editDialog("edit",chapter);
            }

            @Override
            public void remove(ResChapterBean chapter) {
                delDialog(chapter);
            }
        });
        chapterList.setAdapter(adapter);

    }

    /**
     * Confirms deletion in a dialog built on AppManager's current activity. Unlike editDialog, a
     * tap outside closes it, and confirming calls editAddPlan with "del" and an empty name.
     */
    public void delDialog(final ResChapterBean chapter) {
        edialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        View view = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.push_chapter_dialog, null);
        TextView cancal = (TextView) view.findViewById(R.id.cancel);
        TextView end = (TextView) view.findViewById(R.id.end);
        TextView sub_name = (TextView) view.findViewById(R.id.sub_name);
        sub_name.setText(getString(R.string.delete_chapter_remind));
        cancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edialog.dismiss();
            }
        });
        end.setText(getString(R.string.delete));
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editAddPlan("del",chapter,"");
            }
        });
        edialog.setContentView(view);
        edialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = edialog.getWindow().getAttributes();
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
        setContentView(R.layout.update_res_data_chapter_activity);
        // Injection must come before getChapters, since the reply is shown in chapterList.
        ButterKnife.inject(this);
        iApp = (IatApplication) getApplication();
        getSupportActionBar().hide();
        // Gives ZoomMediaLoader a TestImageLoader to load images for its previews.
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        getChapters();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
