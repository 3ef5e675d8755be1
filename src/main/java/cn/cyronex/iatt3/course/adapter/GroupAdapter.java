/*
 * Fills each group row with a label built from the group's number, and highlights the row when the
 * bean's isCheck flag is set.
 */
package cn.cyronex.iatt3.course.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.course.bean.GroupBean;

import java.util.List;

public class GroupAdapter extends CommonAdapter<GroupBean> {


    public GroupAdapter(Context context, List<GroupBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(final ViewHolder holder, GroupBean bean, final Context context) {
        TextView nameView = (TextView) holder.getView(R.id.name);
        // Number 0 gets the screen1 string alone. Any other number gets screen2 followed by the
        // number, e.g. num 3 gives screen2 + "3".
        nameView.setText(bean.getNum() == 0 ? context.getString(R.string.screen1) : context.getString(R.string.screen2) + bean.getNum());
        nameView.setBackgroundResource(bean.isCheck ? R.color.s_color1 : R.color.white);
    }
}
