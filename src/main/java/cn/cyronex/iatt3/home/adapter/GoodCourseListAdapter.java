/*
 * Binds featured-course rows: name, teacher, learner count, a label, a star image for 0 to 5
 * stars, and a rounded course icon. Icons are cached as files named "<dataId>.<data>" under
 * filePath. convert tags the icon view with the file it expects, then does one of three things:
 * loads the file, starts a single download guarded by the item's iconDown flag, or shows the
 * default icon. downFile clears that flag when the request ends. It draws only if the tag still
 * matches, because list rows are recycled.
 */
package cn.cyronex.iatt3.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.course.view.ZQImageViewRoundOval;
import cn.cyronex.iatt3.home.bean.GoodCourse;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 精品课程list adapter
 */

public class GoodCourseListAdapter extends CommonAdapter<GoodCourse> {
    /**
     * Kept as an Activity so the download callback can switch to the UI thread.
     */
    private Activity context;
    private IatApplication iApp;
    private String filePath;

    public GoodCourseListAdapter(Activity context, List<GoodCourse> datas, int layoutId, IatApplication iApp, String filePath) {
        super(context, datas, layoutId);
        this.context = context;
        this.iApp = iApp;
        this.filePath = filePath;
    }

    /**
     * The in-progress flag is cleared on both success and failure, so a later bind can try again
     * if the file is still missing. The icon is drawn only if the view still waits for that file.
     */
    private void downFile(final GoodCourse item, final File file, long id, final ImageView imageView){
        CommunalProto.FileDownload fd = CommunalProto.FileDownload.newBuilder()
                .setId(id)
                .build();

        HashMap<String, Object> hm = Utils.centerToBytes(200002, fd.toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, hm, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                item.setIconDown(false);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // File.equals compares path names, so a rebind that built a new File for
                        // the same icon still matches.
                        if (!file.equals(imageView.getTag(R.id.course_icon))) return;
                        Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_default_course_icon)
                                .placeholder(R.drawable.s_default_course_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
                    }
                });
            }

            @Override
            public void onFailed() {
                item.setIconDown(false);
            }
        });
    }

    @Override
    public void convert(ViewHolder holder, final GoodCourse item, Context mContext) {

        ZQImageViewRoundOval iv = holder.getView(R.id.course_icon);
        TextView courseName = holder.getView(R.id.course_name);
        TextView courseTeacher = holder.getView(R.id.course_teacher_name);
        ImageView star = holder.getView(R.id.course_star_iv);
        TextView learnCnt = holder.getView(R.id.course_learn_cnt);
        TextView yjs = holder.getView(R.id.yjs_label);
        iv.setType(1);
        courseName.setText(item.getCourseName());
        courseTeacher.setText(item.getCourseTeacher());
        // Concatenating with "" makes the count a String; TextView.setText(int) would instead
        // treat an int as a string resource id.
        learnCnt.setText(item.getLearnCnt() + "");
        yjs.setVisibility(item.isYjsLabel() ? View.VISIBLE : View.GONE);
        // Star counts 1 to 5 pick the matching image. Any other value, such as 0 or 6, shows
        // s_star0.
        star.setImageResource(item.getStarNum() == 1 ? R.drawable.s_star1 : (
                        item.getStarNum() == 2 ? R.drawable.s_star2 : (
                                item.getStarNum() == 3 ? R.drawable.s_star3 : (
                                        item.getStarNum() == 4 ? R.drawable.s_star4 : (
                                                item.getStarNum() == 5 ? R.drawable.s_star5 : R.drawable.s_star0
                                        )
                                )
                        )
        ));

        File file = null;
        // With no icon, or a data id of 0 or below, file stays null. The tag is then null too, so
        // any pending download for this view is dropped.
        if(item.getCourseIcon() != null && item.getCourseIcon().getDataId() > 0){
            file = new File(filePath, item.getCourseIcon().getDataId() + "." + item.getCourseIcon().getData());
        }
        iv.setTag(R.id.course_icon, file);
        // iconDown is set before the request starts. A rebind of the same item during the download
        // therefore starts no second request and falls to the default icon. It still receives the
        // image when the download ends, because its tag names the same file.
        if(file != null && !file.exists() && !item.isIconDown()){
            Glide.with(iApp.getAppContext()).load(R.drawable.s_default_course_icon).into(iv);
            item.setIconDown(true);
            downFile(item, file, item.getCourseIcon().getDataId(), iv);
        }else if(file != null && file.exists()){
            Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_default_course_icon)
                    .placeholder(R.drawable.s_default_course_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv);
        }else{
            Glide.with(iApp.getAppContext()).load(R.drawable.s_default_course_icon).into(iv);
        }
    }
}
