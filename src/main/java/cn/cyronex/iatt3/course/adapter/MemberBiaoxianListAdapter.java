/*
 * Lists, for each lesson, one member's performance score beside the average and the maximum,
 * written as "ta X / avg Y / max Z" with the string resources as labels. The second data field is
 * hidden. Each row's title is the lesson label followed by the lesson's sequence number, found in
 * the current course by lesson id.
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

public class MemberBiaoxianListAdapter extends CommonAdapter<MemberStatis> {

    private IatApplication iApp;

    public MemberBiaoxianListAdapter(Context context, List<MemberStatis> mDatas, int itemLayoutId, IatApplication iApp) {
        super(context, mDatas, itemLayoutId);
        this.iApp = iApp;
    }

    @Override
    public void convert(ViewHolder helper, MemberStatis item, Context ctx) {
        helper.setText(R.id.data, ctx.getString(R.string.ta) + item.getBiaoxian() + " / " + ctx.getString(R.string.avg)
                + item.getAvgBiaoxian() + " / " + ctx.getString(R.string.max) + item.getMaxBiaoxian());
        // This list fills only the first data field, so the second is hidden on every bind,
        // including reused rows.
        helper.getView(R.id.data2).setVisibility(View.GONE);

        TextView title = (TextView) helper.getView(R.id.title);
        // The lesson id is turned into a string for the lookup. If the lesson is unknown, the
        // title is just the label with nothing after it.
        Lesson lesson = Course.current.getLesson("" + item.getLessonId(), iApp.getEachDBManager());
        title.setText(ctx.getString(R.string.lesson) + ((lesson != null) ? lesson.getSeqNum() : ""));
    }
}
