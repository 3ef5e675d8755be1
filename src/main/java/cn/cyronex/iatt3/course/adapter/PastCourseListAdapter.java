/*
 * Binds each Course row in a course list. A row shows the name, a label when the label id is 111,
 * and either the student count (course type 18001) or the lesson count and term name (other
 * types). The icon is read from userDataPath/<courseId>/<dataId>.<data>; a missing or
 * size-mismatched file is replaced by the default icon and fetched through downFile. The course's
 * icon-down flag marks a fetch in progress so rebinding does not start another. The view's
 * R.id.course_head tag holds the course it currently shows, so a finished download only draws into
 * a view still bound to that course.
 */
package cn.cyronex.iatt3.course.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.bean.Term;
import cn.cyronex.iatt3.course.view.ZQImageViewRoundOval;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class PastCourseListAdapter extends CommonAdapter<Course> {
    private Activity context;
    private IatApplication iApp;

    public PastCourseListAdapter(Activity context, List<Course> datas, int layoutId, IatApplication iApp) {
        super(context, datas, layoutId);
        this.context = context;
        this.iApp = iApp;
    }

    private void downFile(final Course c, final File file,final long dataId,final ImageView courseIcon){
        final HashMap<String, Object> param = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(dataId).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, param, file, new MyHttpUtils.OnCenterFileListener(){

            // Holds the course whose flag is cleared when the download ends.
            private Course course = c;

            @Override
            public void onFailed() {
                // Clearing the flag on failure lets the next bind retry.
                course.setIconDown(false);
            }

            @Override
            public void onSuccess() {
                course.setIconDown(false);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Compares by reference: if the view has been rebound to another Course
                        // object, the downloaded icon is not drawn.
                        if (courseIcon.getTag(R.id.course_head) != c) {
                            return;
                        }
                        Glide.with(iApp.getAppContext())
                                .load(file)
                                .error(R.drawable.s_default_course_icon)
                                .placeholder(R.drawable.s_default_course_icon)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(courseIcon);
                    }
                });

            }
        });

    }

    @Override
    public void convert(ViewHolder holder, Course course, Context context) {

        ZQImageViewRoundOval courseHead = (ZQImageViewRoundOval) holder.getView(R.id.course_head);
        TextView courseName = (TextView) holder.getView(R.id.course_name);
        TextView onLine = (TextView) holder.getView(R.id.onLineIcon);
        ImageView lessonIcon = (ImageView) holder.getView(R.id.lesson_icon);
        TextView lessonCnt = (TextView) holder.getView(R.id.lesson_cnt);
        ImageView cntIcon = (ImageView) holder.getView(R.id.cnt_icon);
        TextView stuCnt = (TextView) holder.getView(R.id.stu_cnt);

        TextView yjs = (TextView) holder.getView(R.id.yjs_label);

        yjs.setVisibility(course.getLabelId() == 111L ? View.VISIBLE : View.GONE);

        courseHead.setType(1);

        courseName.setText(course.getCourseName());
        String stuCntStr = "";
        if(course.getCourseType() == 18001) {
            onLine.setVisibility(View.VISIBLE);
            cntIcon.setVisibility(View.VISIBLE);
            lessonIcon.setVisibility(View.GONE);
            lessonCnt.setText("");
            stuCntStr = course.getStuCnt()+"";
        }else {
            onLine.setVisibility(View.GONE);
            lessonIcon.setVisibility(View.VISIBLE);
            lessonCnt.setText(course.getLessons(iApp.getEachDBManager(), false).size() + "");
            cntIcon.setVisibility(View.GONE);
            Term t = DataModule.instance.getTerm(course.getTermId());
            if (t != null) {
                stuCntStr = t.getTermName();
            }
        }

        stuCnt.setText(stuCntStr);


        // Set before any load, so the success check in downFile sees the course this view now
        // shows.
        courseHead.setTag(R.id.course_head, course);
        if(course.getIconData() != null && course.getIconData().getDataId() > 0){
            File file = new File(iApp.getUserDataPath()+"/"+course.getCourseId()+"/"+course.getIconData().getDataId()+"."+course.getIconData().getData());
            // The per-course folder is created before a download writes into it.
            Utils.makeDir(iApp.getUserDataPath()+"/"+course.getCourseId());
            // While a fetch is running, the default icon is shown even if a partial file exists,
            // and no second fetch starts.
            if(!file.exists() || course.isIconDown()){
                Glide.with(iApp.getAppContext()).load(R.drawable.s_default_course_icon).into(courseHead);
                if(!course.isIconDown()){

                    course.setIconDown(true);
                    downFile(course, file,course.getIconData().getDataId(),courseHead);
                }
            }else {
                // A recorded length of 0 accepts any existing file; otherwise the file length must
                // match exactly. Example: dataLen 2048 with a 1024-byte file fails, so the file is
                // deleted and fetched again.
                if(course.getIconData().getDataLen() == 0
                        || (course.getIconData().getDataLen() != 0 && course.getIconData().getDataLen() == file.length())) {
                    Glide.with(iApp.getAppContext())
                            .load(file)
                            .error(R.drawable.s_default_course_icon)
                            .placeholder(R.drawable.s_default_course_icon)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(courseHead);
                }else {
                    file.delete();
                    Glide.with(iApp.getAppContext()).load(R.drawable.s_default_course_icon).into(courseHead);
                    // The flag is set before downFile, as in the missing-file path, so later binds
                    // wait for this fetch.
                    course.setIconDown(true);
                    downFile(course, file,course.getIconData().getDataId(),courseHead);
                }
            }
        } else {
            Glide.with(iApp.getAppContext()).load(R.drawable.s_default_course_icon).into(courseHead);
        }

    }
}
