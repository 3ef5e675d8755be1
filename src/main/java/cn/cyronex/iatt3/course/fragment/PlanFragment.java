/*
 * Shows the current course's chapters as a linked tree in a list and lets the user add, rename and
 * delete chapters through dialogs. initData reads the chapters through Course.current, sorts them,
 * links parents to children and wraps them in an UpdatePlanAdapter whose callbacks open editDialog
 * or delDialog. A confirmed dialog calls editAddPlan, which sends request 801086. On success
 * getChapters asks for changes since the stored sync time, initChapter merges them into the list
 * and database, and initData rebuilds the adapter. The edialog field is shared by both dialogs,
 * and it is the one closed after an update.
 */
package cn.cyronex.iatt3.course.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.UpdatePlanActivity;
import cn.cyronex.iatt3.course.adapter.UpdatePlanAdapter;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class PlanFragment extends Fragment {

    /**
     * Filled by PlanFragment$$ViewInjector during ButterKnife.inject and set to null again by
     * reset.
     */
    @InjectView(R.id.act_listview)
    ListView chapterList;
    @InjectView(R.id.edit_plan)
    LinearLayout editPlan;
    /**
     * Holds whichever dialog was built last, because editDialog and delDialog both assign it;
     * editAddPlan's success path dismisses whatever it holds then.
     */
    private Dialog edialog;
    private IatApplication iApp;
    private UpdatePlanAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for its database manager and screen width; onCreate runs before onCreateView, so
        // initData can use it.
        iApp = (IatApplication) getContext().getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getActivity().getWindow();
        // The flag is set on the host activity's window, so it affects the whole activity and not
        // just this fragment.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View view = inflater.inflate(R.layout.plan_fragment, container, false);
        // Injection has to come before initData, which sets the adapter on chapterList.
        ButterKnife.inject(this, view);
        initData();
        return view;
    }

    private void initData() {
        // The list is sorted and linked in place, and initChapter later adds to and removes from
        // the list that Course.current.getChapters returns.
        List<ChapterBean> chapters = Course.current.getChapters(iApp.getEachDBManager());
        // Course type 18000 orders chapters only by their getDepath strings, which this comparator
        // needs to be non-null.
        Collections.sort(chapters, Course.current.getCourseType() == 18000 ?
                new Comparator<ChapterBean>() {
                    @Override
                    public int compare(ChapterBean o1, ChapterBean o2) {
                        return o1.getDepath().compareTo(o2.getDepath());
                    }
                }
                : new Comparator<ChapterBean>() {
            @Override
            public int compare(ChapterBean o1, ChapterBean o2) {
                // Chapters for which Utils.isNoEmpty(getDepath()) holds sort ahead of those for
                // which it fails. When it holds for both, they compare by depath; when it fails
                // for both, they compare by creation time. Example: creation times 5 and 9 give
                // -1, so the older chapter sorts first.
                if (Utils.isNoEmpty(o1.getDepath()))
                    if (!Utils.isNoEmpty(o2.getDepath()))
                        return -1;
                if (!Utils.isNoEmpty(o1.getDepath()))
                    if (Utils.isNoEmpty(o2.getDepath()))
                        return 1;
                if (Utils.isNoEmpty(o1.getDepath()))
                    if (Utils.isNoEmpty(o2.getDepath()))
                        return o1.getDepath().compareTo(o2.getDepath());
                // Only reached when isNoEmpty fails for both depaths, since every other case has
                // already returned.
                if (o1.getCreatTime() > o2.getCreatTime())
                    return 1;
                else if (o1.getCreatTime() < o2.getCreatTime())
                    return -1;
                return 0;
            }
        });
        // Each pair i<j is checked once. If one chapter's pId equals the other's chapterId, the
        // first becomes a child of the second and gets it as parent. Example: chapter 7 with pId 3
        // and chapter 3 give chapter 3 the child 7. The contains checks stop a child from being
        // added twice when initData runs again after a sync.
        for (int i = 0; i < chapters.size(); i++) {
            ChapterBean from = chapters.get(i);
            for (int j = i + 1; j < chapters.size(); j++) {
                ChapterBean to = chapters.get(j);
                if (from.getpId() == to.getChapterId() && !to.getChildren().contains(from)) {
                    to.getChildren().add(from);
                    from.setParent(to);
                } else if (from.getChapterId() == to.getpId() && !from.getChildren().contains(to)) {
                    from.getChildren().add(to);
                    to.setParent(from);
                }
            }
        }
        // A fresh adapter replaces the old one each time initData runs; add passes the tapped
        // chapter on as the parent for the new chapter.
        adapter = new UpdatePlanAdapter(getActivity(), chapters, R.layout.chapter_edit_item, new UpdatePlanAdapter.UpdateChapter() {
            @Override
            public void add(ChapterBean chapter) {
                editDialog("add", chapter);
            }

            @Override
            public void edit(ChapterBean chapter) {
                editDialog("edit", chapter);
            }

            @Override
            public void remove(ChapterBean chapter) {
                delDialog(chapter);
            }
        });
        chapterList.setAdapter(adapter);
    }

    /**
     * Requests this course's chapter changes since Course.current's stored last sync time, with
     * request code 801046. A course id that Long.parseLong rejects ends the call without sending
     * anything.
     */
    private void getChapters() {
        TeacherProto.TGetCourseChapterReq.Builder builder = TeacherProto.TGetCourseChapterReq.newBuilder();
        try {
            builder.setCourseId(Long.parseLong(Course.current.getCourseId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        builder.setLastSyncTime(Course.current.getChapterLastTime());
        HashMap<String, Object> map = Utils.centerToBytes(801046, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetCourseChapterRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetCourseChapterRes>() {
            @Override
            public void onFailed(int uri) {
                // The response can come after the fragment has been detached, and getString needs
                // it attached.
                if (isAdded())
                    ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }

            @Override
            public void onSuccess(final TeacherProto.TGetCourseChapterRes res) {
                // With no activity the response is dropped, so initChapter never runs and the
                // stored sync time stays as it was.
                Activity activity = getActivity();
                if (activity == null)
                    return;
                // Merging and rebuilding happen on the UI thread because initData sets the adapter
                // on the list view.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initChapter(res);
                        initData();
                    }
                });

            }
        });
    }

    /**
     * Merges each chapter in the response into Course.current's list and the database. Status 5
     * removes a known chapter and skips an unknown one. Any other status updates the known chapter
     * with the same chapterId, or saves a new one and appends it. The contains checks rely on
     * ChapterBean equality. The sync time is stored even when no chapters come back, so the next
     * request starts from it.
     */
    private void initChapter(TeacherProto.TGetCourseChapterRes res) {
        if (res != null) {
            if (res.getChatpersCount() > 0) {
                for (int i = 0; i < res.getChatpersCount(); i++) {
                    ChapterBean nc = new ChapterBean(res.getChatpers(i),Course.current.getCourseId());
                    if (Course.current.getChapters(iApp.getEachDBManager()).contains(nc)) {
                        // The status is written to the database through the new bean, then remove
                        // drops the list entry equal to it.
                        if (nc.getStatus() == 5) {
                            nc.setStatus(5, iApp.getEachDBManager());
                            Course.current.getChapters(iApp.getEachDBManager()).remove(nc);
                        } else {
                            // The stored chapter is found by id and updated in place, so the list
                            // keeps its existing object.
                            for (int j = 0; j < Course.current.getChapters(iApp.getEachDBManager()).size(); j++) {
                                if (Course.current.getChapters(iApp.getEachDBManager()).get(j).getChapterId() == nc.getChapterId()) {
                                    Course.current.getChapters(iApp.getEachDBManager()).get(j).update(nc, iApp.getEachDBManager());
                                    break;
                                }
                            }
                        }
                    } else {
                        if (nc.getStatus() != 5) {
                            nc.save(iApp.getEachDBManager());
                            Course.current.getChapters(iApp.getEachDBManager()).add(nc);
                        }
                    }
                }
            }
            Course.current.setChapterLastTime(iApp.getEachDBManager(), res.getLastSyncTime());
        }
    }

    /**
     * Wired to editPlan's click listener by the injector; it opens UpdatePlanActivity.
     */
    @OnClick({R.id.edit_plan})
    public void onViewClicked() {
        startActivity(new Intent(getContext(), UpdatePlanActivity.class));
    }

    /**
     * Type "edit" renames chapter; any other type adds a new chapter under it and shows its name
     * as the parent. Sure sends the text only when Utils.isNoEmpty and getLimitTitle both pass,
     * otherwise it shows a toast. The dialog stays open until editAddPlan's request succeeds.
     */
    private void editDialog(final String type, final ChapterBean chapter) {
        edialog = new Dialog(getContext(), R.style.Dialog_FS);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.edit_chapter_dialog, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView perName = (TextView) view.findViewById(R.id.per_name);
        TextView sure = (TextView) view.findViewById(R.id.sure);

        if (type.equals("edit")) {
            title.setText(getString(R.string.edit_name));
            perName.setVisibility(View.GONE);
            sure.setText(getString(R.string.sure));
        } else {
            title.setText(getString(R.string.add));
            perName.setVisibility(View.VISIBLE);
            perName.setText(getString(R.string.up_name) + " : " + chapter.getChapterName());
            sure.setText(getString(R.string.add));
        }
        final EditText chapterName = (EditText) view.findViewById(R.id.chapter_name);
        chapterName.setHint(getString(R.string.input_chapter_name));
        TextView close = (TextView) view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String chaNames = chapterName.getText().toString();
                if (Utils.isNoEmpty(chaNames)) {
                    if (getLimitTitle(chaNames)) {
                        editAddPlan(type, chapter, chaNames);
                    } else {
                        ToastUtils.showShortToast(getString(R.string.chapter_name_exceed));
                    }
                } else {
                    ToastUtils.showShortToast(getString(R.string.chapter_name_null));
                }
            }
        });
        edialog.setContentView(view);
        // Outside taps do not close this dialog, unlike the delete dialog.
        edialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lps = edialog.getWindow().getAttributes();
        lps.gravity = Gravity.CENTER;
        // The width is used as pixels; for example, a screen width of 1080 gives 780.
        lps.width = iApp.getScreenWidth() - 300;
        lps.height = WindowManager.LayoutParams.WRAP_CONTENT;
        edialog.getWindow().setAttributes(lps);
        edialog.show();
    }

    // Characters that take three bytes in UTF-8 count twice; the total may not exceed 40.
    private boolean getLimitTitle(String chapterTitle) {
        int len = 0;
        int sl = chapterTitle.length();
        // Example: 20 CJK characters of three UTF-8 bytes each count 40 and pass, 21 count 42 and
        // fail, and 40 ASCII letters count 40 and pass. Two-byte characters count 1.
        for (int i = 0; i < sl; i++) {
            String cs = chapterTitle.substring(i, i + 1);
            try {
                if (cs.getBytes("utf-8").length == 3) {
                    len += 2;
                } else {
                    len += 1;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return len <= 40;
    }

    /**
     * Sends a single chapter change with request code 801086. "edit" renames chapter, "add"
     * creates txt under chapter as parent, and any other type deletes chapter without using txt.
     * On success it reloads through getChapters and closes edialog; on failure only a toast
     * appears and the dialog stays open.
     */
    private void editAddPlan(final String type, final ChapterBean chapter, final String txt) {
        TeacherProto.TUpdateCourseChapterReq.Builder builder = TeacherProto.TUpdateCourseChapterReq.newBuilder();
        try {
            builder.setCourseId(Long.parseLong(Course.current.getCourseId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (type.equals("edit")) {
            builder.setOpt(TeacherProto.TOptChapter.TOC_UPDATE);
            builder.setChapterId(chapter.getChapterId());
            builder.setChaptername(txt);
        } else if (type.equals("add")) {
            builder.setOpt(TeacherProto.TOptChapter.TOC_ADD);
            builder.setChaptername(txt);
            builder.setPId(chapter.getChapterId());
        } else {
            builder.setOpt(TeacherProto.TOptChapter.TOC_DEL);
            builder.setChapterId(chapter.getChapterId());
        }
        HashMap<String, Object> map = Utils.centerToBytes(801086, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TUpdateCourseChapterRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TUpdateCourseChapterRes>() {
            @Override
            public void onFailed(int uri) {
                if (isAdded())
                    ToastUtils.showShortToast(getString(R.string.opt_fail));
            }

            @Override
            public void onSuccess(TeacherProto.TUpdateCourseChapterRes res) {
                Activity activity = getActivity();
                if (activity == null)
                    return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getChapters();
                        edialog.dismiss();
                    }
                });
            }
        });
    }

    public void delDialog(final ChapterBean chapter) {
        // The dialog is built on AppManager's current activity. Delete calls editAddPlan with
        // "del", which reaches the delete branch there.
        edialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        View view = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.push_chapter_dialog, null);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView end = (TextView) view.findViewById(R.id.end);
        TextView subName = (TextView) view.findViewById(R.id.sub_name);
        subName.setText(getString(R.string.delete_chapter_remind));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edialog.dismiss();
            }
        });
        end.setText(getString(R.string.delete));
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editAddPlan("del", chapter, "");
            }
        });
        edialog.setContentView(view);
        // Outside taps close this dialog, unlike the edit dialog.
        edialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lps = edialog.getWindow().getAttributes();
        lps.gravity = Gravity.CENTER;
        lps.width = iApp.getScreenWidth() - 300;
        lps.height = WindowManager.LayoutParams.WRAP_CONTENT;
        edialog.getWindow().setAttributes(lps);
        edialog.show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both onDestroyView and onDestroy call reset, so the second call only sets fields that
        // are already null to null again.
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

}
