/*
 * Fills each question row with its title, creator nickname, creation day and praise and comment
 * counts, through CommonAdapter's convert hook, which the base class calls for each row.
 */
package cn.cyronex.iatt3.course.adapter;

import android.content.Context;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.bean.Question;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class QuestionListAdapter extends CommonAdapter<Question> {
    private Calendar currDate = Calendar.getInstance();
    private SimpleDateFormat ymd;

    public QuestionListAdapter(Context context, List<Question> datas, int layoutId) {
        super(context, datas, layoutId);
        currDate.setTime(Calendar.getInstance().getTime());
        ymd = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public void convert(ViewHolder helper, Question question, Context context) {
        // getTime is read as epoch milliseconds and shown as yyyy-MM-dd in the device's default
        // time zone; both counts are turned into strings by concatenation.
        helper.setText(R.id.question_title, question.getTitle())
                .setText(R.id.name, question.getCreaterNickname())
                .setText(R.id.time, ymd.format(new Date(question.getTime())))
                .setText(R.id.parise_cnt, question.getPariseCnt() + "")
                .setText(R.id.comment_cnt, question.getCommentCnt() + "");
    }
}
