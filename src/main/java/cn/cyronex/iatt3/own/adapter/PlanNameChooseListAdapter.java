/*
 * Lists plan names as text rows. A name whose PlanNameBean is marked chosen is colored #00A2FF,
 * and every other name is colored #444444.
 */
package cn.cyronex.iatt3.own.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.own.bean.PlanNameBean;

import java.util.List;

public class PlanNameChooseListAdapter extends CommonAdapter<PlanNameBean> {
    public PlanNameChooseListAdapter(Context context, List<PlanNameBean> data, int layoutId){
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder helper, PlanNameBean item, Context context) {
        TextView textView = (TextView) helper.getView(R.id.item_tv);
        textView.setText(item.getData());
        // The color is set on every bind, so a recycled row does not keep the color of the item it
        // showed before.
        textView.setTextColor(Color.parseColor(item.isChoosed() ? "#00A2FF" : "#444444"));
    }
}
