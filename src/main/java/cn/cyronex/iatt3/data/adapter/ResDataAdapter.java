package cn.cyronex.iatt3.data.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.course.bean.ResData;

import java.util.List;

/**
 * A row of the resource library: subject name, note, and the counts of plans, data, exercises,
 * courseware and papers. The row layout names no text views, so they are made here on first use.
 */
public class ResDataAdapter extends CommonAdapter<ResData> {

    public ResDataAdapter(Context context, List<ResData> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ResData item, Context mContext) {
        TextView[] rows = textRows(holder, mContext);
        rows[0].setText(item.getSubjectName());
        rows[1].setText(item.getResNote());
        rows[2].setText(mContext.getString(R.string.tea_plan) + " " + item.getPlanCnt()
                + "  " + mContext.getString(R.string.data) + " " + item.getDataCnt()
                + "  " + mContext.getString(R.string.exercises) + " " + item.getExerciseCnt()
                + "  " + mContext.getString(R.string.ppt) + " " + item.getPptCnt()
                + "  " + mContext.getString(R.string.paper) + " " + item.getPaperCnt());
    }

    /** Three text lines (title, note, counts) in the row's first inner layout, made once per row. */
    static TextView[] textRows(ViewHolder holder, Context context) {
        ViewGroup root = (ViewGroup) holder.getConvertView();
        ViewGroup box = root.getChildCount() > 0 && root.getChildAt(0) instanceof ViewGroup ? (ViewGroup) root.getChildAt(0) : root;
        TextView[] rows = (TextView[]) box.getTag();
        if (rows == null) {
            rows = new TextView[3];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = new TextView(context);
                rows[i].setTextSize(i == 0 ? 16 : 13);
                rows[i].setTextColor(Color.parseColor(i == 0 ? "#333333" : "#888888"));
                box.addView(rows[i]);
            }
            rows[0].getPaint().setFakeBoldText(true);
            box.setTag(rows);
        }
        return rows;
    }
}
