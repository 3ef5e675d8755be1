/*
 * Lists one member's percentage beside the average and maximum percentages, written as "ta X% /
 * avg Y% / max Z%", with the second data field hidden. Each row is titled with the item's date, or
 * left empty when there is none.
 */
package cn.cyronex.iatt3.course.adapter;

import android.content.Context;
import android.view.View;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.course.bean.MemberStatis;
import cn.cyronex.iatt3.utils.Utils;

import java.util.List;

public class MemberOutSubListAdapter extends CommonAdapter<MemberStatis> {

    public MemberOutSubListAdapter(Context context, List<MemberStatis> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, MemberStatis item, Context ctx) {
        helper.setText(R.id.data, ctx.getString(R.string.ta) + item.getSubPer() + "% / " + ctx.getString(R.string.avg)
                + item.getAvgSubPer() + "% / " + ctx.getString(R.string.max) + item.getMaxSubPer() + "%");
        // Hidden on every bind, because this list uses only the first data field.
        helper.getView(R.id.data2).setVisibility(View.GONE);

        // A missing or empty date becomes "", which also clears a title left over from a reused
        // row.
        helper.setText(R.id.title, Utils.isNoEmpty(item.getDate()) ? item.getDate() : "");
    }
}
