/*
 * Fills each row of a lesson's sign-in list with the student's avatar, the student's name and
 * account, and the two sign-in times. The student is looked up in the current course by the item's
 * member id. The avatar comes from a local file when one exists; otherwise it is downloaded into
 * that file first. The ImageView's tag is set during binding and checked when the download
 * finishes, so a download that completes after the row was reused cannot draw into it. Sign times
 * appear as month-day hour:minute, or "--" when the time is not positive.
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 课程签到详情列表Adapter
 */
public class LessonSignStuAdapter extends CommonAdapter<LessonSignStu> {

    /**
     * One formatter shared by every row. Its pattern gives "yyyy-MM-dd HH:mm", and the callers cut
     * the first five characters (the year and its dash) to leave "MM-dd HH:mm".
     */
    private SimpleDateFormat ymdhm;

    /**
     * Kept as an Activity so the download callback can return to the UI thread through
     * runOnUiThread before it touches the view.
     */
    private Activity context;
    private IatApplication iApp;

    public LessonSignStuAdapter(Activity context, List<LessonSignStu> mDatas, int itemLayoutId, IatApplication iApp) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
        this.iApp = iApp;
        this.ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    /**
     * Builds a FileDownload request for dataId, wraps it with Utils.centerToBytes under request
     * code 200002, and lets MyHttpUtils write the result into saveFile. On success the image is
     * loaded on the UI thread. On failure nothing happens, so the default icon set by convert
     * stays in place.
     */
    private void downFile(final File saveFile, long dataId, final ImageView stuHead) {
        // 下载学生头像
        HashMap<String, Object> map = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder()
                .setId(dataId).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, map, saveFile,
                new MyHttpUtils.OnCenterFileListener() {
                    @Override
                    public void onSuccess() {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // While the download ran, the row may have been rebound to another
                                // student, and convert resets the tag on every bind. A tag that no
                                // longer equals saveFile means the view belongs to a different
                                // row, so drawing here would show the wrong avatar.
                                if (!saveFile.equals(stuHead.getTag(R.id.stu_head))) {
                                    return;
                                }
                                // Caching is turned off, so Glide reads the freshly written file
                                // from disk each time it loads.
                                Glide.with(iApp.getAppContext()).load(saveFile)
                                        .error(R.drawable.s_default_stu_icon)
                                        .placeholder(R.drawable.s_default_stu_icon)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(stuHead);
                            }
                        });

                    }

                    @Override
                    public void onFailed() {
                    }
                });
    }

    @Override
    public void convert(ViewHolder helper, final LessonSignStu item, Context ctx) {
        ImageView stuHead = (ImageView) helper.getView(R.id.stu_head);
        TextView stuName = (TextView) helper.getView(R.id.stu_name);
        TextView once = (TextView) helper.getView(R.id.once);
        TextView second = (TextView) helper.getView(R.id.second);

        // Requires Course.current to be set. member is null when the id is not in the course, and
        // that case takes the default-icon branch below.
        Member member = Course.current.getMember(item.getMemberId(), iApp.getEachDBManager());
        // Cleared on every bind so that a download started for this view's previous row fails the
        // tag check in downFile.
        stuHead.setTag(R.id.stu_head, null);
        if (member != null && member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
            // The local path is userDataPath/memberHead/ followed by the data id, a dot and the
            // getData() value. For example, id 42 gives ".../memberHead/42." plus that value. The
            // same path is used by MemberListAdapter.
            File headFile = new File(iApp.getUserDataPath()
                    + "/memberHead/" + member.getHeadData().getDataId()
                    + "." + member.getHeadData().getData());

            // The tag is set before the download starts, so only the callback for this exact file
            // can replace the default icon.
            if (!headFile.exists()) {
                // 下载学生头像
                stuHead.setTag(R.id.stu_head, headFile);
                Glide.with(iApp.getAppContext()).load(R.drawable.s_default_stu_icon).centerCrop()
                        .placeholder(R.drawable.s_default_stu_icon).into(stuHead);
                downFile(headFile, member.getHeadData().getDataId(), stuHead);
            } else {
                Glide.with(iApp.getAppContext()).load(headFile).error(R.drawable.s_default_stu_icon).centerCrop()
                        .placeholder(R.drawable.s_default_stu_icon)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(stuHead);
            }
        } else {
            Glide.with(iApp.getAppContext()).load(R.drawable.s_default_stu_icon).centerCrop()
                    .placeholder(R.drawable.s_default_stu_icon).into(stuHead);
        }

        // With no member found, the name is cleared; the sign times come from the item itself.
        stuName.setText(member != null ? member.getTruename() + "  " + member.getAccount() : "");

        // A value of 0 or less is treated as "not signed" and shown as ":--". A positive value is
        // read as epoch milliseconds and loses its year through substring(5).
        once.setText(item.getOnceSign() > 0 ? ctx.getString(R.string.once_sign)
                + ":" + ymdhm.format(new Date(item.getOnceSign())).substring(5)
                : ctx.getString(R.string.once_sign) + ":--");
        second.setText((item.getSecondSign() > 0 ? ctx.getString(R.string.second_sign)
                + ":" + ymdhm.format(new Date(item.getSecondSign())).substring(5)
                : ctx.getString(R.string.second_sign) + ":--"));
    }
}
