package cn.cyronex.iatt3.data.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.course.bean.ResChapterBean;

import java.util.List;

/**
 * Chapter picker row for resource chapters; the same row as ChapterAdapter draws for course
 * chapters.
 */
public class ResChapterAdapter extends CommonAdapter<ResChapterBean> {

    public ResChapterAdapter(Context context, List<ResChapterBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ResChapterBean item, Context mContext) {
        TextView chapterNameTv = ((TextView) holder.getView(R.id.chapter_name));
        chapterNameTv.setText(item.getChapterName());
        // Level 1 rows are shaded and bold; other levels reset both because rows are reused.
        if (item.getLeval() == 1) {
            chapterNameTv.setBackgroundResource(R.color.s_color9);
            chapterNameTv.getPaint().setFakeBoldText(true);
        } else {
            chapterNameTv.setBackgroundResource(R.color.white);
            chapterNameTv.getPaint().setFakeBoldText(false);
        }
        chapterNameTv.setPadding(item.getLeval() * 30, 20, 0, 20);
    }
}
