/*
 * Renders course-application rows through the shared CommonAdapter. convert fills in the course
 * name, the creator name and the creation date. It then picks a chosen or unchosen icon from the
 * item's select flag, so flipping isSelect on a bean changes the icon the next time its row is
 * bound.
 */
package cn.cyronex.iatt3.own.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.own.bean.CourseApplyBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewApplyAdapter extends CommonAdapter<CourseApplyBean> {
    private SimpleDateFormat ymd;

    public NewApplyAdapter(Context context, List<CourseApplyBean> datas, int layoutId) {
        super(context, datas, layoutId);
        // The creation time is treated as epoch milliseconds and shown as year-month-day, joined
        // with dashes.
        ymd = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public void convert(ViewHolder helper, CourseApplyBean item, Context context) {
        helper.setText(R.id.course_name, item.getCourseName())
                .setText(R.id.creator_name, item.getCreatorName())
                .setText(R.id.create_time, ymd.format(new Date(item.getTime())));
        ImageView choose = (ImageView) helper.getView(R.id.apply_choose);
        choose.setImageResource(item.isSelect() ? R.drawable.stu_choosed : R.drawable.stu_no_choose);
    }
}
