/*
 * Binds rows of activities waiting to be marked: a bracketed type label, the content name or a
 * no-name text, an active marker, the count waiting to be marked, and the course name.
 */
package cn.cyronex.iatt3.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.home.bean.MarkAct;
import cn.cyronex.iatt3.utils.Utils;

import java.util.List;

/**
 * 最新批改adapter
 */

public class NewMarkAdapter extends CommonAdapter<MarkAct> {

    public NewMarkAdapter(Context context, List<MarkAct> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, MarkAct item, Context mContext) {

        TextView num_title = holder.getView(R.id.num_title);
        TextView datatxt = holder.getView(R.id.data_txt);
        TextView active_tv = holder.getView(R.id.active_tv);
        TextView marked_cnt = holder.getView(R.id.marked_cnt);
        TextView course_name = holder.getView(R.id.course_name);

        // Content types 24000, 24001, 24002, 24007, 24006, 24003 and 24012 map to the data,
        // option, reply, debate, task, paper and group_work strings. Any other type leaves
        // num_title untouched, so a recycled row keeps its previous label.
        if(item.getContentType() == 24000){
            num_title.setText("[" + mContext.getString(R.string.data) + "]");
        }else if(item.getContentType() == 24001){
            num_title.setText("[" + mContext.getString(R.string.option) + "]");
        }else if(item.getContentType() == 24002){
            num_title.setText("[" + mContext.getString(R.string.reply) + "]");
        }else if(item.getContentType() == 24007){
            num_title.setText("[" + mContext.getString(R.string.debate) + "]");
        }else if(item.getContentType() == 24006){
            num_title.setText("[" + mContext.getString(R.string.task) + "]");
        }else if(item.getContentType() == 24003){
            num_title.setText("[" + mContext.getString(R.string.paper) + "]");
        }else if(item.getContentType() == 24012){
            num_title.setText("[" + mContext.getString(R.string.group_work) + "]");
        }

        // Falls back to the no_name string whenever Utils.isNoEmpty rejects the content name.
        datatxt.setText(Utils.isNoEmpty(item.getContentName()) ? item.getContentName() : mContext.getString(R.string.no_name));
        // Only an actStatus of 1 shows the active marker; every other status hides it.
        active_tv.setVisibility(item.getActStatus() == 1 ? View.VISIBLE : View.GONE);
        // The count is appended straight after the wait_mark text with no separator; for a count
        // of 5, the label ends in "5".
        marked_cnt.setText(mContext.getString(R.string.wait_mark) + item.getMarkCnt());
        course_name.setText(item.getCourseName());

    }
}
