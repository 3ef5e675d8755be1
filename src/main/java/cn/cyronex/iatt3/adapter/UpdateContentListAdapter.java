/*
 * Minimal CommonAdapter for a list of strings that puts each string into the row's item_tv text
 * view.
 */
package cn.cyronex.iatt3.adapter;

import android.content.Context;

import cn.cyronex.iatt3.R;

import java.util.List;

public class UpdateContentListAdapter extends CommonAdapter<String> {
    public UpdateContentListAdapter(Context context, List<String> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, String t, Context context) {
        holder.setText(R.id.item_tv, t);
    }


}
