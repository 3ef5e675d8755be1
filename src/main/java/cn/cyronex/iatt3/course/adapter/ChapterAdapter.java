/*
 * Renders each ChapterBean as one indented text row: level 1 entries are bold on the s_color9
 * background, and every other level is plain on white.
 */
package cn.cyronex.iatt3.course.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.course.bean.ChapterBean;

import java.util.List;

public class ChapterAdapter extends CommonAdapter<ChapterBean> {


    public ChapterAdapter(Context context, List<ChapterBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ChapterBean item, Context mContext) {
        TextView chapterNameTv = ((TextView) holder.getView(R.id.chapter_name));
        chapterNameTv.setText(item.getChapterName());
        if (item.getLeval() == 1) {
            chapterNameTv.setBackgroundResource(R.color.s_color9);
            chapterNameTv.getPaint().setFakeBoldText(true);
        } else {
            chapterNameTv.setBackgroundResource(R.color.white);
            chapterNameTv.getPaint().setFakeBoldText(false);
        }
        // The indent grows by 30 px per level, so leval 2 gives a left padding of 60; top and
        // bottom padding stay at 20.
        chapterNameTv.setPadding(item.getLeval() * 30, 20, 0, 20);
    }
}
