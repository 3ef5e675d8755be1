/*
 * Shows each group's number and creation time and highlights checked entries, through
 * CommonAdapter's convert hook.
 */
package cn.cyronex.iatt3.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.course.bean.SelectGroupBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SelectGroupAdapter extends CommonAdapter<SelectGroupBean> {

    private SimpleDateFormat ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public SelectGroupAdapter(Context context, List<SelectGroupBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder helper, SelectGroupBean selectGroupBean, Context context) {
        TextView time = helper.getView(R.id.time);
        // Numbers are 1-based from the row position, so position 0 reads as the group label, then
        // "1 : ", then the creation time formatted as yyyy-MM-dd HH:mm.
        time.setText(context.getString(R.string.group) + (helper.getPosition() + 1) + " : " + ymdhm.format(new Date(selectGroupBean.getCreatTime())));
        // Both branches set the background and the text colour, so a recycled row never keeps the
        // highlight of the item it showed before.
        if (selectGroupBean.isCheck) {
            helper.getConvertView().setBackgroundResource(R.color.s_color1);
            time.setTextColor(Color.WHITE);
        } else {
            helper.getConvertView().setBackgroundResource(R.color.white);
            time.setTextColor(Color.parseColor("#444444"));
        }
    }
}
