/*
 * Binds one member's per-lesson sign-in record to a list row. The first data line shows the sign
 * time or "--", and the second shows the sign type text. The title is the lesson label with the
 * lesson's sequence number from the current course, or the label alone when no lesson is found.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MemberSignListAdapter extends CommonAdapter<MemberStatis>{

    private SimpleDateFormat ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private IatApplication iApp;

    public MemberSignListAdapter(Context context, List<MemberStatis> datas, int itemLayoutId, IatApplication iApp) {
        super(context, datas, itemLayoutId);
        this.iApp = iApp;
    }

    @Override
    public void convert(ViewHolder holder, MemberStatis item,Context context) {
        holder.getView(R.id.data2).setVisibility(View.VISIBLE);
        // A sign time of zero or less counts as unsigned and shows "--". Otherwise substring(5)
        // drops the four-digit year and its dash from "yyyy-MM-dd HH:mm", leaving "MM-dd HH:mm".
        holder.setText(R.id.data, context.getString(R.string.once_sign)+":"+(item.getOnceSign() > 0?
                ymdhm.format(new Date(item.getOnceSign())).substring(5):"--"))
                .setText(R.id.data2, item.getSignType(context));
        TextView titleTv = holder.getView(R.id.title);
        Lesson lesson = Course.current.getLesson(item.getLessonId()+"", iApp.getEachDBManager());
        titleTv.setText(context.getString(R.string.lesson)+(lesson != null? lesson.getSeqNum():""));
    }

}
