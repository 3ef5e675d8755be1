/*
 * Shows each course member's real name, account and avatar. The avatar is read from a local file
 * when one exists. Otherwise a loading image is shown while the file is downloaded, and it is
 * replaced only if the ImageView's tag still points to that file. A failed download deletes the
 * file, so a later bind sees no file and tries again. Members without a head data id > 0 get the
 * default student icon.
 */
package cn.cyronex.iatt3.course.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class MemberListAdapter extends CommonAdapter<Member> {

    /**
     * Kept as an Activity so the download callback can reach the UI thread.
     */
    private Activity context;
    private IatApplication iApp;

    public MemberListAdapter(Activity context, List<Member> mDatas, int itemLayoutId, IatApplication iApp) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
        this.iApp = iApp;
    }

    /**
     * Sends a FileDownload request for dataId, wrapped by Utils.centerToBytes under code 200002,
     * and MyHttpUtils writes the result to saveFile. On success the file is shown, and on failure
     * it is deleted.
     */
    private void downFile(final File saveFile, long dataId, final ImageView stuHead) {
        // 下载成员头像
        HashMap<String, Object> map = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder()
                .setId(dataId).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, map, saveFile,
                new MyHttpUtils.OnCenterFileListener() {
                    @Override
                    public void onSuccess() {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The tag check drops the result if convert has since rebound this
                                // view to another member, or has cleared its tag.
                                if (!saveFile.equals(stuHead.getTag(R.id.member_img))) {
                                    return;
                                }
                                // Uses the loading image, not the default icon, as both
                                // placeholder and error image.
                                Glide.with(iApp.getAppContext()).load(saveFile)
                                        .error(R.drawable.s_pic_loading)
                                        .placeholder(R.drawable.s_pic_loading)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(stuHead);
                            }
                        });

                    }

                    @Override
                    public void onFailed() {
                        // Deleting the file keeps the exists() check in convert from treating a
                        // failed download as a finished file.
                        saveFile.delete();
                    }
                });
    }

    @Override
    public void convert(ViewHolder helper, Member item, Context ctx) {
        // An empty or missing name or account is shown as an empty string, which also overwrites
        // text left over from a reused row.
        helper.setText(R.id.member_name, Utils.isNoEmpty(item.getTruename()) ? item.getTruename() : "")
                .setText(R.id.member_nickname, Utils.isNoEmpty(item.getAccount()) ? item.getAccount() : "");

        ImageView memberImg = (ImageView) helper.getView(R.id.member_img);
        // Cleared on every bind so a pending download for this view's previous member cannot draw
        // here.
        memberImg.setTag(R.id.member_img, null);

        if (item.getHeadData() != null && item.getHeadData().getDataId() > 0) {
            // The same memberHead path as in LessonSignStuAdapter: the data id, a dot, then the
            // getData() value. Both adapters therefore reuse each other's downloaded files.
            File headFile = new File(iApp.getUserDataPath()
                    + "/memberHead/" + item.getHeadData().getDataId()
                    + "." + item.getHeadData().getData());

            if (!headFile.exists()) {
                // 网络下载
                memberImg.setTag(R.id.member_img, headFile);
                Glide.with(iApp.getAppContext()).load(R.drawable.s_pic_loading).centerCrop()
                        .placeholder(R.drawable.s_pic_loading).into(memberImg);
                downFile(headFile, item.getHeadData().getDataId(), memberImg);
            } else {
                // An existing file that cannot be decoded falls back to the default student icon.
                Glide.with(iApp.getAppContext()).load(headFile).error(R.drawable.s_default_stu_icon).centerCrop()
                        .placeholder(R.drawable.s_default_stu_icon)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(memberImg);
            }
        } else {
            // With no head data, or an id of 0 or less, nothing is downloaded.
            Glide.with(iApp.getAppContext()).load(R.drawable.s_default_stu_icon).centerCrop()
                    .placeholder(R.drawable.s_default_stu_icon).into(memberImg);
        }
    }
}
