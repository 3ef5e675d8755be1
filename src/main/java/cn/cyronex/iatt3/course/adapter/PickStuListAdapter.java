/*
 * Fills each student row of a CommonAdapter list with the student's name and account. It
 * highlights rows whose isCheck flag is set.
 */
package cn.cyronex.iatt3.course.adapter;

import android.content.Context;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.course.bean.PickStuBean;

import java.util.List;

public class PickStuListAdapter extends CommonAdapter<PickStuBean> {

    public PickStuListAdapter(Context context, List<PickStuBean> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, PickStuBean stu, Context context) {
        holder.setText(R.id.name, stu.getName()).setText(R.id.account, stu.getAccount());
        // Both branches set a background because recycled rows would otherwise keep the highlight
        // of whichever student they showed last.
        if (stu.isCheck) {
            holder.getConvertView().setBackgroundResource(R.color.s_color1);
        } else {
            holder.getConvertView().setBackgroundResource(R.color.white);
        }
    }
}
