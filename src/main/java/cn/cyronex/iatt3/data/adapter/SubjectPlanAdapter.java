package cn.cyronex.iatt3.data.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.course.bean.SubjectPlanBean;

import java.util.List;

/**
 * A row of a subject's teaching plans: plan name, note, and the counts of courses using it and of
 * its contents. The text views are made in code, as in ResDataAdapter.
 */
public class SubjectPlanAdapter extends CommonAdapter<SubjectPlanBean> {

    public SubjectPlanAdapter(Context context, List<SubjectPlanBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, SubjectPlanBean item, Context mContext) {
        TextView[] rows = ResDataAdapter.textRows(holder, mContext);
        rows[0].setText(item.getPlanName());
        rows[1].setText(item.getNote());
        rows[2].setText(mContext.getString(R.string.course) + " " + item.getCurrCourseCnt()
                + "  " + mContext.getString(R.string.act_cnt2) + " " + item.getCurrContentCnt());
    }
}
