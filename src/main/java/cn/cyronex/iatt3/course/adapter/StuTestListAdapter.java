/*
 * Binds each TStuTestPb test record to a row with the content name, total score, question count,
 * score got and submit time. When the content name is empty, the generic test string is shown
 * instead. The got-score view's original text colours are stored in its own tag the first time it
 * is bound. Later binds of the recycled view can then restore those colours after a low score was
 * highlighted.
 */
package cn.cyronex.iatt3.course.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.TextView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StuTestListAdapter extends CommonAdapter<TeacherProto.TStuTestPb> {

    /**
     * One formatter is shared by all binds; the submit time is treated as epoch milliseconds.
     */
    private SimpleDateFormat ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public StuTestListAdapter(Context context, List<TeacherProto.TStuTestPb> adapterData, int layoutId) {
        super(context, adapterData, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, TeacherProto.TStuTestPb tStuTestPb, Context context) {
        // With 10 questions and a total of 100, cnt_score reads "10", the q_cnt string, "|100",
        // then the score string.
        viewHolder.setText(R.id.content_name, Utils.isNoEmpty(tStuTestPb.getContentName()) ? tStuTestPb.getContentName() : context.getString(R.string.test)).setText(R.id.score, "/" + tStuTestPb.getScore()).setText(R.id.cnt_score, tStuTestPb.getQuesCnt() + context.getString(R.string.q_cnt)
                + "|" + tStuTestPb.getScore() + context.getString(R.string.score));
        TextView gotScore = viewHolder.getView(R.id.got_score);
        gotScore.setText(tStuTestPb.getGotScore() + "");
        // The colours are saved only while the tag is empty, so a colour set by an earlier
        // highlight is never stored as the original.
        if (gotScore.getTag(R.id.got_score) == null) {
            gotScore.setTag(R.id.got_score, gotScore.getTextColors());
        }
        // Integer percentage of the total: 55 out of 100 gives 55, which is below 60 and is drawn
        // in the highlight color. A total of 0 is never highlighted; otherwise the view's original
        // colour is restored.
        if (tStuTestPb.getScore() > 0 && tStuTestPb.getGotScore() * 100 / tStuTestPb.getScore() < 60) {
            gotScore.setTextColor(Color.parseColor("#EE737F"));
        } else {
            gotScore.setTextColor((ColorStateList) gotScore.getTag(R.id.got_score));
        }

        ((TextView) viewHolder.getView(R.id.time)).setText(tStuTestPb.getSubTime() > 0 ? ymdhm.format(new Date(tStuTestPb.getSubTime())) : "");
    }
}
