/*
 * Binds each Chapter to a row by writing its getData() text into the content view. No other view
 * is set.
 */
package cn.cyronex.iatt3.course.adapter;

import android.content.Context;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.bean.Chapter;

import java.util.List;

public class LabelListAdapter extends CommonAdapter<Chapter> {


    public LabelListAdapter(Context context, List<Chapter> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(final ViewHolder holder, Chapter chapter, final Context context) {
        holder.setText(R.id.content,chapter.getData());
    }
}
