/*
 * Shows a list of lesson questions. Through CommonAdapter's convert hook, it writes each
 * LessonAskPb's student name and question text into the row layout given to the constructor.
 */
package cn.cyronex.iatt3.course.adapter;

import android.content.Context;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.proto.CommunalProto;

import java.util.List;

public class DanmuListAdapter extends CommonAdapter<CommunalProto.LessonAskPb> {

    public DanmuListAdapter(Context context, List<CommunalProto.LessonAskPb> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CommunalProto.LessonAskPb item, Context context) {
        holder
                .setText(R.id.name, item.getStudentName())
                .setText(R.id.data, item.getAskContent());
    }
}
