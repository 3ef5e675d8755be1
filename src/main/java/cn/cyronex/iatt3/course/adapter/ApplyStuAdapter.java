/*
 * Lists applicants by account and name, and reports a tap on a row's agree button to the
 * AgreeClickListener given at construction, along with the row position and its ApplyBean.
 */
package cn.cyronex.iatt3.course.adapter;

import android.content.Context;
import android.view.View;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.course.bean.ApplyBean;

import java.util.List;

public class ApplyStuAdapter extends CommonAdapter<ApplyBean> {
    private AgreeClickListener clickListener;

    public ApplyStuAdapter(Context context, List<ApplyBean> list, int layoutId, AgreeClickListener clickListener) {
        super(context, list, layoutId);
        this.clickListener = clickListener;
    }

    @Override
    public void convert(ViewHolder holder, final ApplyBean item, Context mContext) {
        holder.setText(R.id.account, item.getAccount())
                .setText(R.id.name, item.getName());
        holder.getView(R.id.agree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder when the click happens, not captured when
                // the row was bound.
                clickListener.onClick(holder.getPosition(), item);
            }
        });
    }

    public interface AgreeClickListener {
        void onClick(int position, ApplyBean item);
    }
}
