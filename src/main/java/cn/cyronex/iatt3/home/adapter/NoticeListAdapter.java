/*
 * Binds notice rows with title, creator, a yyyy-MM-dd date and the body, and shows a red dot only
 * for unread notices.
 */
package cn.cyronex.iatt3.home.adapter;

import android.content.Context;
import android.view.View;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.course.bean.Notice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 消息列表adapter
 */

public class NoticeListAdapter extends CommonAdapter<Notice> {
    /**
     * Built once in the constructor and shared by all rows.
     */
    private SimpleDateFormat ymd;

    public NoticeListAdapter(Context context, List<Notice> datas, int layoutId) {
        super(context, datas, layoutId);
        ymd = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public void convert(ViewHolder holder, Notice item, Context mContext) {

        holder.setText(R.id.notice_title, item.getTitle())
                .setText(R.id.creater_name, item.getCreaterName())
                .setText(R.id.notice_time, ymd.format(new Date(item.getTime())))
                .setText(R.id.notice_data, item.getData());

        // Only readed == 0 counts as unread; any other value hides the dot.
        holder.getView(R.id.red_point).setVisibility(item.getReaded() == 0 ? View.VISIBLE : View.GONE);
    }
}
