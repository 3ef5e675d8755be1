/*
 * Builds per-lesson statistic rows. Each LessonStatis supplies the sign, submit and score
 * percentages and a mark count. The matching Lesson is looked up through Course.current and the
 * application's database manager, and it supplies the number, weekday and date. Tapping the mark
 * icon on a lesson that has marks hands the lesson over through the static Lesson.current and
 * opens LessonMarkActivity.
 */
package cn.cyronex.iatt3.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.Lesson;
import cn.cyronex.iatt3.course.LessonMarkActivity;
import cn.cyronex.iatt3.course.bean.LessonStatis;
import cn.cyronex.iatt3.utils.Utils;

import java.util.List;

public class LessonListAdapter extends CommonAdapter<LessonStatis> {

    /**
     * This application object supplies the database manager used to resolve lessons.
     */
    private IatApplication iApp;

    public LessonListAdapter(Context context, List<LessonStatis> mDatas, int layoutId, IatApplication iApp) {
        super(context, mDatas, layoutId);
        this.iApp = iApp;
    }

    @Override
    public void convert(final ViewHolder holder, final LessonStatis stat, final Context context) {
        // The percentages come straight from the stat and get a "%" suffix. No rounding or range
        // check is done here.
        holder.setText(R.id.sign_per, stat.getSignPer() + "%")
                .setText(R.id.sub_per, stat.getSubPer() + "%")
                .setText(R.id.score_per, stat.getScorePer() + "%");
        TextView numView = (TextView) holder.getView(R.id.lesson_num);
        TextView weekView = (TextView) holder.getView(R.id.week);
        TextView dateView = (TextView) holder.getView(R.id.date);
        TextView markNumView = (TextView) holder.getView(R.id.mark_num);
        ImageView markIconView = (ImageView) holder.getView(R.id.mark_iv);
        // The lesson id is turned into a String for the lookup. If no lesson is found, only the
        // three percentages above are updated, and the other views and the click listener keep
        // what they had before.
        final Lesson lesson = Course.current.getLesson(stat.getLessonId() + "", iApp.getEachDBManager());
        if (lesson != null) {
            numView.setText(lesson.getSeqNum() + "");
            String week = Utils.getWeekday(lesson.getDate());
            // Compares the weekday text from Utils.getWeekday with the Chinese names for Monday
            // through Sunday and shows the matching localized string. Any other text leaves
            // weekView unchanged.
            if (week.equals("周一")) {
                weekView.setText(context.getString(R.string.mon));
            } else if (week.equals("周二")) {
                weekView.setText(context.getString(R.string.tues));
            } else if (week.equals("周三")) {
                weekView.setText(context.getString(R.string.wed));
            } else if (week.equals("周四")) {
                weekView.setText(context.getString(R.string.thur));
            } else if (week.equals("周五")) {
                weekView.setText(context.getString(R.string.fri));
            } else if (week.equals("周六")) {
                weekView.setText(context.getString(R.string.sta));
            } else if (week.equals("周日")) {
                weekView.setText(context.getString(R.string.sun));
            }
            // The lesson date must be at least 10 characters in yyyy-MM-dd form. Characters 5–6
            // give the month and 8–9 the day, e.g. "2024-03-05" becomes "03" + month + "05" + day.
            dateView.setText(lesson.getDate().substring(5, 7) + context.getString(R.string.month)
                    + lesson.getDate().substring(8, 10) + context.getString(R.string.day));
            if (stat.getMarkCnt() > 0) {
                markNumView.setVisibility(View.VISIBLE);
                markNumView.setText(stat.getMarkCnt() + "");
            } else {
                // When there are no marks, the count view is removed from the layout instead of
                // showing 0.
                markNumView.setVisibility(View.GONE);
            }
            markIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click does nothing unless the lesson has marks. The listener reads the
                    // count from the same stat object that was bound.
                    if(stat.getMarkCnt() > 0){
                        //进入评分详情
                        Lesson.current = lesson;
                        Intent scoreIntent = new Intent(context,LessonMarkActivity.class);
                        scoreIntent.putExtra("type","mark");
                        scoreIntent.putExtra("type2","lesson");
                        context.startActivity(scoreIntent);
                    }
                }
            });
        }
    }
}
