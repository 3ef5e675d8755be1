/*
 * Adapts a caller-supplied list to a list view using one row layout: rows come from
 * ViewHolder.get, and subclasses fill each one in convert.
 */
package cn.cyronex.iatt3.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 单一布局的通用列表适配器; 保留调用者的列表, 调用者改动后 notifyDataSetChanged 即可
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> datas;
    private int itemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.context = context;
        this.datas = datas;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids follow list order rather than the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled convertView goes to ViewHolder.get with the layout and position; convert
        // then fills whatever holder it returns.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, itemLayoutId, position);
        convert(holder, getItem(position), context);
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item, Context context);
}
