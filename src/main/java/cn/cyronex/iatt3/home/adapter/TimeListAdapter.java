/*
 * Shows each TimeBean in a list row as a month-and-day label, coloured by whether the bean is
 * marked chosen; creating rows and reusing holders is left to CommonAdapter.
 */
package cn.cyronex.iatt3.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.home.bean.TimeBean;

import java.util.List;

public class TimeListAdapter extends CommonAdapter<TimeBean> {

    public TimeListAdapter(Context context, List<TimeBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, TimeBean bean, Context context) {
        TextView textView = (TextView) holder.getView(R.id.item_tv);
        // Takes the month from characters 5–6 and the day from index 8 onward, so a value shaped
        // yyyy-MM-dd gives MM + month text + dd + day text; a string shorter than 8 characters
        // throws.
        textView.setText(bean.getData().substring(5, 7) + context.getString(R.string.month) + bean.getData().substring(8) + context.getString(R.string.day));
        textView.setTextColor(Color.parseColor(bean.isChoosed() ? "#00A2FF" : "#444444"));
    }
}
