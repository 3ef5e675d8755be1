/*
 * Binds each Comment into a list row: the creator's nickname, the comment time as yyyy-MM-dd, the
 * text and an avatar. The avatar is read from a local file under the user data path when that file
 * exists. Otherwise a default icon is shown while downFile fetches the file. The row's ImageView
 * is tagged with the expected File, so a finished download only paints a view that still shows the
 * same comment.
 */
package cn.cyronex.iatt3.course.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.course.bean.Comment;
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

public class CommentListAdapter extends CommonAdapter<Comment> {

    private Activity context;
    private SimpleDateFormat ymd;
    private IatApplication iApp;

    public CommentListAdapter(Activity context, List<Comment> list, int layoutId, IatApplication iApp) {
        super(context, list, layoutId);
        this.context = context;
        this.iApp = iApp;
        ymd = new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * Requests the file by id through MyHttpUtils and loads it on the UI thread on success; a
     * failed download leaves the default icon in place.
     */
    private void downFile(final File file, long id, final ImageView imageView) {
        final HashMap<String, Object> map = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(id).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, map, file, new MyHttpUtils.OnCenterFileListener() {
            public void onSuccess() {
                context.runOnUiThread(new Runnable() {
                    public void run() {
                        // Rows are recycled, so the download may finish after this view was
                        // rebound to another comment or to one without an avatar; the tag check
                        // drops the result in that case.
                        if (!file.equals(imageView.getTag(R.id.head)))
                            return;
                        // glide 将下载的文件加载到ImageView中
                        Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_default_stu_icon).placeholder(R.drawable.s_default_stu_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
                    }
                });
            }

            public void onFailed() {
            }
        });
    }

    @Override
    public void convert(ViewHolder holder, Comment comment, Context context) {

        holder.setText(R.id.name, comment.getCreaterNickname())
                //yyyy-MM-dd
                .setText(R.id.time, ymd.format(new Date(comment.getTime())))
                .setText(R.id.data, comment.getData());

        ImageView userImg = holder.getView(R.id.head);
        // Clearing the tag first removes any pending download's claim on this recycled view before
        // the new comment decides whether to set its own.
        userImg.setTag(R.id.head, null);
        if (comment.getCreaterHead() != null && comment.getCreaterHead().getDataId() > 0) {
            // The local name is the data id joined to the head's data value, e.g. id 57 and data
            // png give qesData/57.png; this same File is handed to downFile as its target.
            File head = new File(iApp.getUserDataPath() + "/qesData/" + comment.getCreaterHead().getDataId() + "." + comment.getCreaterHead().getData());
            if (head.exists())
                Glide.with(iApp.getAppContext()).load(head).error(R.drawable.s_default_tea_icon).placeholder(R.drawable.s_default_tea_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(userImg);
            else {
                userImg.setTag(R.id.head, head);
                Glide.with(iApp.getAppContext()).load(R.drawable.s_default_tea_icon).into(userImg);
                downFile(head, comment.getCreaterHead().getDataId(), userImg);
            }
        } else {
            Glide.with(iApp.getAppContext()).load(R.drawable.s_default_tea_icon).into(userImg);
        }

    }

}
