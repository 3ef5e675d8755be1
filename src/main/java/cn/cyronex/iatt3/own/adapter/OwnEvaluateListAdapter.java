/*
 * Renders the user's own evaluation plans through CommonAdapter, using the same view ids as the
 * evaluation list rows. The end_time view shows the appraisal period, from the start time to the
 * summary end time. The tea_name view shows the dimension name, and the type view shows the title.
 */
package cn.cyronex.iatt3.own.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.own.bean.OwnEvaluateBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OwnEvaluateListAdapter extends CommonAdapter<OwnEvaluateBean> {
    private SimpleDateFormat ymd;

    public OwnEvaluateListAdapter(Activity context, List<OwnEvaluateBean> dates, int layoutId) {
        super(context, dates, layoutId);
        ymd = new SimpleDateFormat("yyyy/MM/dd");
    }
    @Override
    public void convert(ViewHolder holder, OwnEvaluateBean item, Context context) {
        // The period text joins two formatted dates with "~" after the localized label, and both
        // times are read as epoch milliseconds.
        holder.setText(R.id.course_name, item.getCourseName())
                .setText(R.id.end_time, context.getString(R.string.appraisal_date) + ":"
                                + ymd.format(new Date(item.getStartTime())) + "~"
                                + ymd.format(new Date(item.getSumartyEndTime())))
                .setText(R.id.tea_name, item.getDimensionName())
                .setText(R.id.type, item.getTitle());
        View view = holder.getView(R.id.red_view);
        // Every row gets s_red_point_shape2, the same drawable EvaluateListAdapter uses when the
        // read flag is not 0.
        view.setBackgroundResource(R.drawable.s_red_point_shape2);
    }
}
