/*
 * Binds one member's per-lesson score statistics to a list row. The first data line joins the
 * member's score percentage, the average and the maximum, each followed by "%", and the second
 * data line is hidden. The title is the lesson label plus the lesson's sequence number, looked up
 * through the application's database manager.
 */
package cn.cyronex.iatt3.course.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.Lesson;
import cn.cyronex.iatt3.course.bean.MemberStatis;

import java.util.List;

public class MemberScoreListAdapter extends CommonAdapter<MemberStatis>{

    private IatApplication iApp;

    public MemberScoreListAdapter(Context context, List<MemberStatis> datas, int itemLayoutId, IatApplication iApp) {
        super(context, datas, itemLayoutId);
        this.iApp = iApp;
    }

    @Override
    public void convert(ViewHolder holder, MemberStatis item, Context context) {
        holder.setText(R.id.data, context.getString(R.string.ta)+item.getScorePer()
                +"% / "+context.getString(R.string.avg)+item.getAvgScorePer()+"% / "
                +context.getString(R.string.max)+item.getMaxScorePer()+"%");
        holder.getView(R.id.data2).setVisibility(View.GONE);
        TextView titleTv = holder.getView(R.id.title);
        // The lesson id is turned into a string for the lookup, and when no lesson is found the
        // title shows the label alone.
        Lesson lesson = Course.current.getLesson(item.getLessonId()+"", iApp.getEachDBManager());
        titleTv.setText(context.getString(R.string.lesson)+(lesson != null ? lesson.getSeqNum():""));
    }

}
