/*
 * Fills a plan row according to the plan's numeric type. Type 2 and types 1 or 4 show a label with
 * a chapter or lesson count and a data count in layout1. Any other type shows four resource counts
 * in layout2. Every branch sets both layouts' visibility, which keeps recycled rows correct.
 */
package cn.cyronex.iatt3.course.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.course.bean.PlanBean;

import java.util.List;

public class PlanAdapter extends CommonAdapter<PlanBean> {


    public PlanAdapter(Context context, List<PlanBean> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, PlanBean plan, Context context) {
        TextView typeTv = holder.getView(R.id.type);
        TextView titleTv = holder.getView(R.id.title);
        TextView lessonCntTv = holder.getView(R.id.lesson_chapter);
        TextView lessonTv = holder.getView(R.id.lesson_chapter2);
        TextView dataCntTv = holder.getView(R.id.data_cnt);

        LinearLayout layout1 = holder.getView(R.id.layout1);
        TextView dataTv = holder.getView(R.id.data_tv);
        TextView exTv = holder.getView(R.id.ex_tv);
        TextView pptTv = holder.getView(R.id.ppt_tv);
        TextView paperTv = holder.getView(R.id.paper_tv);
        LinearLayout layout2 = holder.getView(R.id.layout2);

        // Appending "" turns each count into a String, so setText shows it as text. The title is
        // set after the branches and so appears for every type.
        if (2 == plan.getType()) {
            typeTv.setText(context.getString(R.string.tea_plan));
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            lessonTv.setText(context.getString(R.string.chapt));
            lessonCntTv.setText(plan.getChapterCnt() + "");
            dataCntTv.setText(plan.getDataCnt()+"");
        } else if (1 == plan.getType() || 4 == plan.getType()) {
            typeTv.setText(context.getString(R.string.course));
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            lessonCntTv.setText(plan.getLessonCnt() + "");
            lessonTv.setText(context.getString(R.string.lesson));
            dataCntTv.setText(plan.getDataCnt() + "");
        } else {
            typeTv.setText(context.getString(R.string.res_data));
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
            dataTv.setText(plan.getDataCnt() + "");
            exTv.setText(plan.getExCnt() + "");
            pptTv.setText(plan.getPptCnt() + "");
            paperTv.setText(plan.getPaperCnt() + "");
        }
        titleTv.setText(plan.getPlanName());
    }

}
