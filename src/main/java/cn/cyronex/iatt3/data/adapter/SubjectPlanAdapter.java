package cn.cyronex.iatt3.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.course.bean.SubjectPlanBean;
import cn.cyronex.iatt3.data.UpdateSubjectPlanActivity;

import java.util.List;

/**
 * A row of a subject's teaching plans: plan name, note, and the counts of courses using it and of
 * its contents. The text views are made in code, as in ResDataAdapter; the row's edit button opens the plan's
 * edit screen.
 */
public class SubjectPlanAdapter extends CommonAdapter<SubjectPlanBean> {

    public SubjectPlanAdapter(Context context, List<SubjectPlanBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final SubjectPlanBean item, final Context mContext) {
        TextView[] rows = ResDataAdapter.textRows(holder, mContext);
        rows[0].setText(item.getPlanName());
        rows[1].setText(item.getNote());
        rows[2].setText(mContext.getString(R.string.course) + " " + item.getCurrCourseCnt()
                + "  " + mContext.getString(R.string.act_cnt2) + " " + item.getCurrContentCnt());
        // The edit button opens UpdateSubjectPlanActivity in its edit mode (no "type" extra), which reads
        // SubjectPlanBean.current; its chapter editing works on the plan opened last (ResData.current).
        holder.getView(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubjectPlanBean.current = item;
                mContext.startActivity(new Intent(mContext, UpdateSubjectPlanActivity.class));
            }
        });
    }
}
