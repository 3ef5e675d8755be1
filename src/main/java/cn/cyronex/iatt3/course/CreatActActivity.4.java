package cn.cyronex.iatt3.course;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import butterknife.InjectView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.course.adapter.ChapterAdapter;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.course.bean.ResChapterBean;
import cn.cyronex.iatt3.course.bean.ResData;
import cn.cyronex.iatt3.data.adapter.ResChapterAdapter;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.feezu.liuli.timeselector.TimeSelector;

/**
 * Screen for creating an activity. Each picker opens a full-screen dialog held in lDialog and
 * writes its choice back to a field and a label.
 */
public class CreatActActivity extends BaseActivity {
    @InjectView(R.id.chapter_name_tv)
    TextView chapterNameText;
    @InjectView(R.id.h5_layout)
    LinearLayout h5Layout;
    @InjectView(R.id.layout_a)
    LinearLayout layoutA;
    @InjectView(R.id.reply_type_tv)
    TextView replyTypeText;
    @InjectView(R.id.power_tv)
    TextView powerText;
    @InjectView(R.id.shijian)
    TextView timeTv;
    @InjectView(R.id.know_tv)
    TextView knowText;

    private IatApplication iApp;

    /**
     * Shared by every picker and replaced on each open. The listeners read this field at click
     * time, so they act on the dialog opened last.
     */
    private Dialog lDialog;

    private SimpleDateFormat ymdhm;

    private int addType;

    private ChapterBean chapterBean;
    private ResChapterBean chapterBean2;

    /**
     * 0, 1 or 2; the reply dialog maps these to the pic_text, pic and text labels.
     */
    private int replyType;//回复类型
    /**
     * Any value other than 0 is shown as private on the label.
     */
    private int publicType;//公开设置0公开1私有
    private String knowData;//该活动介绍

    /**
     * 选择章节
     */
    private void showChapterDialog() {
        lDialog = new Dialog(CreatActActivity.this, R.style.Dialog_FS);
        LinearLayout root = (LinearLayout) LayoutInflater.from(CreatActActivity.this).inflate(
                R.layout.chapter_dialog, null);
        ImageView imgBack = (ImageView) root.findViewById(R.id.img_back);
        View touMingView = root.findViewById(R.id.touming_view);
        ListView chapterList = (ListView) root.findViewById(R.id.chapter_list);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lDialog.dismiss();
            }
        });
        // addType 0 builds the tree from Course.current chapters; any other value uses
        // ResData.current, which is then shown through a different adapter and bean type.
        if (addType == 0) {

            List<ChapterBean> chapters = new ArrayList<>();
            //自由创建课程+课程状态已开课+章节状态已发布，可以加入活动
            if (Course.current.getCourseType()==18000){
                chapters=Course.current.getChapters(iApp.getEachDBManager());
            }
            else {
                List<ChapterBean> allChapters = Course.current.getChapters(iApp.getEachDBManager());
                for (int i = 0; i < allChapters.size(); i++) {
                    // Course status 1 admits chapters with status 1 or 2, and course status 2
                    // admits only status 2; any other course status leaves the list empty.
                    if ((Course.current.getStatus() == 1 && (allChapters.get(i).getStatus() == 2 || allChapters.get(i).getStatus() == 1)) || (Course.current.getStatus() == 2 && allChapters.get(i).getStatus() == 2))
                        chapters.add(allChapters.get(i));
                }
            }

            // Chapters with a non-empty depath come first, in plain string order, so "1.10" sorts
            // before "1.2". Chapters without one follow, oldest creation time first.
            Collections.sort(chapters, new Comparator<ChapterBean>() {
                @Override
                public int compare(ChapterBean chapterBean, ChapterBean t1) {
                    if (Utils.isNoEmpty(chapterBean.getDepath()) && !Utils.isNoEmpty(t1.getDepath())) {
                        return -1;
                    }
                    if (!Utils.isNoEmpty(chapterBean.getDepath()) && Utils.isNoEmpty(t1.getDepath())) {
                        return 1;
                    }
                    if (Utils.isNoEmpty(chapterBean.getDepath()) && Utils.isNoEmpty(t1.getDepath())) {
                        return chapterBean.getDepath().compareTo(t1.getDepath());
                    }
                    return chapterBean.getCreatTime() > t1.getCreatTime() ? 1 : -1;
                }
            });
            // Each pair is checked once in either direction, so a parent may sit before or after
            // its child in the sorted list. The contains checks keep a child from being added
            // twice when links are already present. The adapter still gets the flat list of
            // parents and children together.
            for (int i = 0; i < chapters.size(); i++) {
                ChapterBean chapterBean1 = chapters.get(i);
                for (int j = i + 1; j < chapters.size(); j++) {
                    ChapterBean chapterBean2 = chapters.get(j);
                    // Only one link is made per pair per pass; the else branch runs only when the
                    // first test fails.
                    if (chapterBean1.getpId() == chapterBean2.getChapterId() && !chapterBean2.getChildren().contains(chapterBean1)) {
                        chapterBean2.getChildren().add(chapterBean1);
                        chapterBean1.setParent(chapterBean2);
                    } else if (chapterBean1.getChapterId() == chapterBean2.getpId() && !chapterBean1.getChildren().contains(chapterBean2)) {
                        chapterBean1.getChildren().add(chapterBean2);
                        chapterBean2.setParent(chapterBean1);
                    }
                }
            }
            ChapterAdapter adapter2 = new ChapterAdapter(this, chapters, R.layout.chapter_item);
            chapterList.setAdapter(adapter2);
        } else {
            List<ResChapterBean> chapters = ResData.current.getChapters(iApp.getEachDBManager());
            // Same ordering as the course branch: chapters with a depath first by string order,
            // then the rest by creation time.
            Collections.sort(chapters, new Comparator<ResChapterBean>() {
                @Override
                public int compare(ResChapterBean chapterBean, ResChapterBean t1) {
                    if (Utils.isNoEmpty(chapterBean.getDepath()) && !Utils.isNoEmpty(t1.getDepath())) {
                        return -1;
                    }
                    if (!Utils.isNoEmpty(chapterBean.getDepath()) && Utils.isNoEmpty(t1.getDepath())) {
                        return 1;
                    }
                    if (Utils.isNoEmpty(chapterBean.getDepath()) && Utils.isNoEmpty(t1.getDepath())) {
                        return chapterBean.getDepath().compareTo(t1.getDepath());
                    }
                    return chapterBean.getCreatTime() > t1.getCreatTime() ? 1 : -1;
                }
            });
            // Same pairwise linking as the course branch, applied to resource chapters.
            for (int i = 0; i < chapters.size(); i++) {
                ResChapterBean chapterBean1 = chapters.get(i);
                for (int j = i + 1; j < chapters.size(); j++) {
                    ResChapterBean chapterBean2 = chapters.get(j);
                    if (chapterBean1.getpId() == chapterBean2.getChapterId() && !chapterBean2.getChildren().contains(chapterBean1)) {
                        chapterBean2.getChildren().add(chapterBean1);
                        chapterBean1.setParent(chapterBean2);
                    } else if (chapterBean1.getChapterId() == chapterBean2.getpId() && !chapterBean1.getChildren().contains(chapterBean2)) {
                        chapterBean1.getChildren().add(chapterBean2);
                        chapterBean2.setParent(chapterBean1);
                    }
                }
            }
            ResChapterAdapter adapter2 = new ResChapterAdapter(this, chapters, R.layout.chapter_item);
            chapterList.setAdapter(adapter2);
        }
        // The transparent area closes the dialog without changing the selection.
        touMingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lDialog.dismiss();
            }
        });

        chapterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ListView chapterList = (ListView) adapterView;
                // Only leaf chapters can be picked; choosing a parent shows a toast and keeps the
                // dialog open.
                if (addType == 0) {
                    ChapterBean chapter = (ChapterBean) chapterList.getItemAtPosition(i);
                    if (chapter.getChildren().size() > 0) {
                        ToastUtils.showShortToast(getString(R.string.lower_level_create));
                        return;
                    }
                    chapterNameText.setText(chapter.getChapterName());
                    // Only the field for the current addType is written; chapterBean2 is left as
                    // it was.
                    chapterBean = chapter;
                    lDialog.dismiss();
                } else {
                    ResChapterBean chapter = (ResChapterBean) chapterList.getItemAtPosition(i);
                    if (chapter.getChildren().size() > 0) {
                        ToastUtils.showShortToast(getString(R.string.lower_level_create));
                        return;
                    }
                    chapterNameText.setText(chapter.getChapterName());
                    chapterBean2 = chapter;
                    lDialog.dismiss();
                }
            }
        });
        lDialog.setContentView(root);
        // Unlike the public and reply dialogs, this one closes on an outside tap.
        lDialog.setCanceledOnTouchOutside(true);
        Window window = lDialog.getWindow();
        window.setWindowAnimations(R.style.dialogstyle2);// 添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;// 设置宽度
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.alpha = 9.0f;

        window.setAttributes(wl);
        lDialog.show();
    }

    /**
     * 添加活动介绍
     */
    private void showKnowDialog() {
        lDialog = new Dialog(CreatActActivity.this, R.style.Dialog_FS);
        LinearLayout root = (LinearLayout) LayoutInflater.from(CreatActActivity.this).inflate(
                R.layout.know_dialog, null);
        ImageView backView = (ImageView) root.findViewById(R.id.img_back);
        EditText editText = (EditText) root.findViewById(R.id.know_et);
        ImageView del = (ImageView) root.findViewById(R.id.del);
        TextView saveText = (TextView) root.findViewById(R.id.save);

        // Earlier saved text is loaded so reopening edits it rather than starting blank.
        if (Utils.isNoEmpty(knowData))
            editText.setText(knowData);

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves whatever is in the field, including an empty string.
                knowData = editText.getText().toString();
                knowText.setText(knowData);
                lDialog.dismiss();
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lDialog.dismiss();
            }
        });
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the stored text at once, without Save. Backing out afterward leaves
                // knowData empty while knowText still shows the old text.
                knowData = "";
                editText.setText(knowData);
            }
        });

        lDialog.setContentView(root);
        lDialog.setCanceledOnTouchOutside(true);
        Window window = lDialog.getWindow();
        window.setWindowAnimations(R.style.dialogstyle2);// 添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;// 设置宽度
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.alpha = 9.0f;

        window.setAttributes(wl);
        lDialog.show();
    }

    /**
     * 选择公开课设置
     */
    private void showPublicDialog() {
        lDialog = new Dialog(CreatActActivity.this, R.style.Dialog_FS);
        LinearLayout root = (LinearLayout) LayoutInflater.from(CreatActActivity.this).inflate(
                R.layout.power_dialog, null);
        ImageView backView = (ImageView) root.findViewById(R.id.img_back);
        LinearLayout publicLayout = (LinearLayout) root.findViewById(R.id.public_layout);
        LinearLayout noPublicLayout = (LinearLayout) root.findViewById(R.id.nopublic_layout);
        ImageView pIv = (ImageView) root.findViewById(R.id.p_iv);
        ImageView npIv = (ImageView) root.findViewById(R.id.np_iv);

        if (publicType == 0) {
            pIv.setVisibility(View.VISIBLE);
            npIv.setVisibility(View.GONE);
        } else if (publicType == 1) {
            pIv.setVisibility(View.GONE);
            npIv.setVisibility(View.VISIBLE);
        }

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lDialog.dismiss();
            }
        });
        // Stores the choice at once; the label waits for dismissal.
        publicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publicType = 0;
                pIv.setVisibility(View.VISIBLE);
                npIv.setVisibility(View.GONE);
            }
        });
        noPublicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publicType = 1;
                pIv.setVisibility(View.GONE);
                npIv.setVisibility(View.VISIBLE);
            }
        });
        lDialog.setContentView(root);
        // Outside taps do not close this dialog; it closes only through back or a dismiss call.
        lDialog.setCanceledOnTouchOutside(false);
        Window window = lDialog.getWindow();
        window.setWindowAnimations(R.style.dialogstyle2);// 添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;// 设置宽度
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.alpha = 9.0f;
        window.setAttributes(wl);
        // The label is set only here, so back and any other dismissal all refresh it. The choice
        // itself is already stored on click and is not rolled back.
        lDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (publicType == 0)
                    powerText.setText(getString(R.string.gongkai));
                else
                    powerText.setText(getString(R.string.siyou));
            }
        });
        lDialog.show();
    }

    /**
     * 选择回复类型
     */
    private void showReplyTypeDialog() {
        lDialog = new Dialog(CreatActActivity.this, R.style.Dialog_FS);
        LinearLayout root = (LinearLayout) LayoutInflater.from(CreatActActivity.this).inflate(
                R.layout.reply_type_dialog, null);
        ImageView backView = (ImageView) root.findViewById(R.id.img_back);
        LinearLayout h5Reply = (LinearLayout) root.findViewById(R.id.h5_reply);
        LinearLayout picReply = (LinearLayout) root.findViewById(R.id.pic_reply);
        LinearLayout txtReply = (LinearLayout) root.findViewById(R.id.txt_reply);
        ImageView h5Iv = (ImageView) root.findViewById(R.id.h5_iv);
        ImageView picIv = (ImageView) root.findViewById(R.id.pic_iv);
        ImageView txtIv = (ImageView) root.findViewById(R.id.txt_iv);

        if (replyType == 0) {
            h5Iv.setVisibility(View.VISIBLE);
            picIv.setVisibility(View.GONE);
            txtIv.setVisibility(View.GONE);
        } else if (replyType == 1) {
            h5Iv.setVisibility(View.GONE);
            picIv.setVisibility(View.VISIBLE);
            txtIv.setVisibility(View.GONE);
        } else if (replyType == 2) {
            h5Iv.setVisibility(View.GONE);
            picIv.setVisibility(View.GONE);
            txtIv.setVisibility(View.VISIBLE);
        }

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lDialog.dismiss();
            }
        });
        // Each option stores replyType immediately and moves the check mark; the label updates on
        // dismiss.
        h5Reply.setOnClickListener(new View.OnClickListener() {//H5回复
            @Override
            public void onClick(View view) {
                replyType = 0;
                h5Iv.setVisibility(View.VISIBLE);
                picIv.setVisibility(View.GONE);
                txtIv.setVisibility(View.GONE);
            }
        });
        picReply.setOnClickListener(new View.OnClickListener() {//图片回复
            @Override
            public void onClick(View view) {
                replyType = 1;
                h5Iv.setVisibility(View.GONE);
                picIv.setVisibility(View.VISIBLE);
                txtIv.setVisibility(View.GONE);
            }
        });
        txtReply.setOnClickListener(new View.OnClickListener() {//文字回复
            @Override
            public void onClick(View view) {
                replyType = 2;
                h5Iv.setVisibility(View.GONE);
                picIv.setVisibility(View.GONE);
                txtIv.setVisibility(View.VISIBLE);
            }
        });
        lDialog.setContentView(root);
        lDialog.setCanceledOnTouchOutside(false);
        Window window = lDialog.getWindow();
        window.setWindowAnimations(R.style.dialogstyle2);// 添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;// 设置宽度
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.alpha = 9.0f;
        window.setAttributes(wl);
        // A replyType outside 0 to 2 leaves the label unchanged.
        lDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (replyType == 0) {
                    replyTypeText.setText(getString(R.string.pic_text));
                } else if (replyType == 1) {
                    replyTypeText.setText(getString(R.string.pic));
                } else if (replyType == 2) {
                    replyTypeText.setText(getString(R.string.text));
                }
            }
        });
        lDialog.show();
    }

    /**
     * 选择时间
     */
    private void showTDialog() {
        // Latest selectable time is the end date of the current term, in epoch milliseconds.
        long days = DataModule.instance.getCurrTerm().getTermEndDate();
        // Earliest selectable time is five minutes from now: 5 * 60 * 1000 = 300000 ms added to
        // the current clock.
        long nowDate = System.currentTimeMillis() + 5 * 60 * 1000;
        TimeSelector t = new TimeSelector(CreatActActivity.this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picked time is kept only as label text in the selector's string format.
                timeTv.setText(time);
            }
        }, ymdhm.format(new Date(nowDate)), ymdhm.format(new Date(days)));
        t.show();

    }
}
