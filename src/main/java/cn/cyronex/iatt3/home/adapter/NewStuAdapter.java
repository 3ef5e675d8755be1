/*
 * Binds rows of students awaiting review: name, class, course, application date as yyyy-MM-dd, a
 * selection icon and a head image. Head images are cached under the user data path in "memberHead"
 * as "<dataId>.<data>". convert clears the view's tag first. It then loads an existing file, or
 * tags the view and calls downFile for a missing one, or shows the default icon. downFile's
 * callback draws only if the tag still names that file.
 */
package cn.cyronex.iatt3.home.adapter;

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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 待审核学生adapter
 */

public class NewStuAdapter extends CommonAdapter<Member> {
    /**
     * Kept as an Activity so the download callback can use runOnUiThread.
     */
    private Activity context;
    private IatApplication iApp;
    /**
     * Created once in the constructor and reused for every row's application date.
     */
    private SimpleDateFormat ymd;

    public NewStuAdapter(Activity context, List<Member> datas, int layoutId, IatApplication iApp) {
        super(context, datas, layoutId);
        this.context = context;
        this.iApp = iApp;
        ymd = new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * Downloads a head image by data id, then loads it on the UI thread because Glide's into()
     * must run there, if the view still waits for that file. On failure the default icon set at
     * bind stays.
     */
    private void downFile(final File file, long id, final ImageView imageView){
        CommunalProto.FileDownload fd = CommunalProto.FileDownload.newBuilder()
                .setId(id)
                .build();

        HashMap<String, Object> hm = Utils.centerToBytes(200002, fd.toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, hm, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // File.equals compares path names, so a rebind for the same member, which
                        // builds a new File, still matches.
                        if (!file.equals(imageView.getTag(R.id.stu_head))) return;
                        Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_default_stu_icon)
                                .placeholder(R.drawable.s_default_stu_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
                    }
                });
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void convert(ViewHolder holder, Member item, Context mContext) {

        holder.setText(R.id.stu_name, item.getTruename())
                .setText(R.id.stu_clazz, item.getClazz())
                .setText(R.id.stu_courseName, item.getCourseName())
                .setText(R.id.stu_time, ymd.format(new Date(item.getApplyTime())));
        ImageView head = holder.getView(R.id.stu_head);
        ImageView choose = holder.getView(R.id.stu_choose);
        // Cleared first so that a recycled row does not draw a download started for an earlier
        // member.
        head.setTag(R.id.stu_head, null);

        // A data id of 0 or below counts as having no head image.
        if(item.getHeadData() != null && item.getHeadData().getDataId() > 0) {
            File file = new File(iApp.getUserDataPath() + "/memberHead/" + item.getHeadData().getDataId() + "." + item.getHeadData().getData());
            if(!file.exists()){
                Glide.with(iApp.getAppContext()).load(R.drawable.s_default_stu_icon).centerCrop()
                        .placeholder(R.drawable.s_default_stu_icon).into(head);
                // Tagged just before downFile so that the callback can recognise this view as
                // still waiting for the file.
                head.setTag(R.id.stu_head, file);
                downFile(file, item.getHeadData().getDataId(), head);
            }else{
                Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_default_stu_icon).centerCrop()
                        .placeholder(R.drawable.s_default_stu_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(head);
            }
        }else{
            Glide.with(iApp.getAppContext()).load(R.drawable.s_default_stu_icon).centerCrop()
                    .placeholder(R.drawable.s_default_stu_icon).into(head);
        }
        // The stu_choosed or stu_no_choose icon reflects the member's isSelect flag on every bind.
        choose.setImageResource(item.isSelect() ? R.drawable.stu_choosed : R.drawable.stu_no_choose);
    }
}
