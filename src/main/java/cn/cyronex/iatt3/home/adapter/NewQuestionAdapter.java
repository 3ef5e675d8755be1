/*
 * Binds question rows with title, creator and comment count, plus a bottom line that depends on
 * the type given at construction. With type 0 the row shows the course name from DataModule and
 * hides the reply icon. With any other type it shows whether the question has been answered, as
 * both text and icon.
 */
package cn.cyronex.iatt3.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.bean.Question;

import java.util.List;

public class NewQuestionAdapter extends CommonAdapter<Question> {
    /**
     * Fixed for the adapter's lifetime: 0 selects the course-name form and any other value the
     * reply-status form.
     */
    private int type;

    public NewQuestionAdapter(Context context, List<Question> datas, int layoutId, int type) {
        super(context, datas, layoutId);
        this.type = type;
    }

    @Override
    public void convert(ViewHolder holder, Question item, Context mContext) {
        // comment_num is a format string that is filled with the comment count.
        holder.setText(R.id.title, item.getTitle())
                .setText(R.id.name, item.getCreaterNickname())
                .setText(R.id.comment_cnt, String.format(mContext.getString(R.string.comment_num), item.getCommentCnt()));

        TextView course_name = holder.getView(R.id.course_name);
        ImageView iv = holder.getView(R.id.reply_icon);
        LinearLayout item_clazz = holder.getView(R.id.item_clazz);

        if (type == 0){
            // The course is looked up by its id as a string. If it is not found, course_name is
            // cleared.
            Course course = DataModule.instance.getCourse(item.getCourseId() + "");
            if (course != null){
                course_name.setText(course.getCourseName());
            } else {
                course_name.setText("");
            }
            // Hidden in this form so that a row recycled from the reply-status form drops its
            // icon.
            iv.setVisibility(View.GONE);
        }else{
            iv.setVisibility(View.VISIBLE);
            // Both the text and the icon are set in each branch, so a recycled row never keeps the
            // other state.
            if(item.isReply()){
                course_name.setText(mContext.getString(R.string.answer_quesed));
                iv.setImageResource(R.drawable.replyed);
            }else{
                course_name.setText(mContext.getString(R.string.no_answer_ques));
                iv.setImageResource(R.drawable.no_reply);
            }
        }
    }
}
