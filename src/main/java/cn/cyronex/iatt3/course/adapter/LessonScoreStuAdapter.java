/*
 * Lists the students of a lesson with avatar, name, account, submit count, score and score
 * percentage. The student's Member is looked up through Course.current. Avatars are loaded with
 * Glide from a file under memberHead. A missing file is downloaded first and then drawn on the UI
 * thread. The ImageView's R.id.stu_head tag holds the path the view is waiting for, and the
 * download callback compares against it, so a finished download only paints a view still tagged
 * with that file's path.
 */
package cn.cyronex.iatt3.course.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.bean.LessonSignStu;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class LessonScoreStuAdapter extends CommonAdapter<LessonSignStu> {

    /**
     * Kept as an Activity so the download callback can post its Glide work with runOnUiThread.
     */
    private Activity context;
    private IatApplication iApp;
    /**
     * The maximum score used as the percentage denominator. A value of 0 or less shows "0%".
     */
    private int scoreCnt;

    public LessonScoreStuAdapter(Activity context, List<LessonSignStu> mDatas, int layoutId, IatApplication iApp, int scoreCnt) {
        super(context, mDatas, layoutId);
        this.context = context;
        this.iApp = iApp;
        this.scoreCnt = scoreCnt;
    }

    private void downFile(final File file, long dataId, final ImageView iconView) {
        // 200002: file download request
        HashMap<String, Object> maps = Utils.centerToBytes(200002,
                CommunalProto.FileDownload.newBuilder().setId(dataId).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, maps, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the load if the view's tag no longer names this file. This happens
                        // after a later bind reset the tag or pointed it at another path.
                        if (!file.getPath().equals(iconView.getTag(R.id.stu_head))) {
                            return;
                        }
                        // With DiskCacheStrategy.NONE, Glide keeps no disk-cached copy and reads
                        // the freshly written file.
                        Glide.with(iApp.getAppContext()).load(file)
                                .error(R.drawable.s_default_stu_icon)
                                .placeholder(R.drawable.s_default_stu_icon)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(iconView);
                    }
                });
            }

            // A failed download leaves the default icon that convert already set.
            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void convert(ViewHolder holder, LessonSignStu stat, final Context context) {
        ImageView headView = (ImageView) holder.getView(R.id.stu_head);
        TextView nameView = (TextView) holder.getView(R.id.stu_name);
        TextView accountView = (TextView) holder.getView(R.id.account);
        TextView subView = (TextView) holder.getView(R.id.sub_tv);
        TextView scoreView = (TextView) holder.getView(R.id.score_tv);
        TextView scorePerView = (TextView) holder.getView(R.id.score_per_tv);
        Member member = Course.current.getMember(stat.getMemberId(), iApp.getEachDBManager());
        // The tag is cleared first, so a pending download for a previous path fails the tag check
        // and cannot paint this row. A new path is only recorded when a download is started below.
        headView.setTag(R.id.stu_head, null);
        if (member != null && member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
            // The avatar file is named by data id plus the extension held in getData(), under the
            // user's memberHead folder.
            File headFile = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());
            if (!headFile.exists()) {
                // The default icon is shown while the file is downloaded. The tag is set to this
                // path before downFile is called, so the callback will match it.
                Glide.with(iApp.getAppContext()).load(R.drawable.s_default_stu_icon).centerCrop().placeholder(R.drawable.s_default_stu_icon).into(headView);
                headView.setTag(R.id.stu_head, headFile.getPath());
                downFile(headFile, member.getHeadData().getDataId(), headView);
            } else {
                Glide.with(iApp.getAppContext()).load(headFile).error(R.drawable.s_default_stu_icon).centerCrop()
                        .placeholder(R.drawable.s_default_stu_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(headView);
            }
        } else {
            Glide.with(iApp.getAppContext()).load(R.drawable.s_default_stu_icon).centerCrop().placeholder(R.drawable.s_default_stu_icon).into(headView);
        }
        // With no member, name and account are cleared; the counts come from stat itself.
        nameView.setText(member != null ? member.getTruename() : "");
        accountView.setText(member != null ? member.getAccount() : "");
        subView.setText(stat.getSubCnt() + "");
        scoreView.setText(stat.getGotScore() + "");
        // Integer-style percentage of the total, e.g. gotScore 37 with scoreCnt 50 gives 3700 / 50
        // = 74, shown as "74%".
        scorePerView.setText(scoreCnt > 0 ? (stat.getGotScore() * 100 / scoreCnt) + "%" : "0%");
    }
}
