/*
 * ListView adapter that shows SortBean names in list order and puts a letter header above a row
 * only when the first pinyin character differs from the row before it. Grouping therefore works
 * only if the list is already sorted by pinyin. getItem and getItemId return placeholders, so
 * callers read rows from their own list.
 */
package cn.cyronex.iatt3.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.SortBean;

import java.util.List;

/**
 * 类描述:自定义联系人列表Adapter
 */
public class SortAdapter extends BaseAdapter {
    //联系人集合
    private List<SortBean> sortBeans;
    /**
     * Used only to inflate row layouts.
     */
    private Context context;
    //上一条联系人
    private SortBean lastBean = null;

    public SortAdapter(Context context, List<SortBean> sortBeans) {
        this.context = context;
        this.sortBeans = sortBeans;
    }

    @Override
    public int getCount() {
        return sortBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        //判断view为空的时候，则创建view视图
        if (convertView == null) {
            // New rows are inflated once, and their holder is kept as the tag so recycled rows
            // skip findViewById.
            convertView = View.inflate(context, R.layout.sort_item, null);
            mHolder = new ViewHolder();
            mHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            mHolder.pinyinView = (TextView) convertView.findViewById(R.id.tv_py);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        //给view视图填充数据
        SortBean bean = sortBeans.get(position);
        if (position > 0) {
            // Holds the previous item in the data list, not the previously drawn row, so the
            // result does not depend on scroll order.
            lastBean = sortBeans.get(position - 1);
        } else {
            // 第一项总是显示字母
            lastBean = null;
            mHolder.pinyinView.setVisibility(View.VISIBLE);
        }
        if (lastBean != null) {
            // Compares only first characters, e.g. "liu" after "li" gives 'l' == 'l' and hides the
            // header; pinyin must be non-empty or charAt(0) throws.
            if (bean.pinyin.charAt(0) == lastBean.pinyin.charAt(0)) {
                // Visibility is set in both branches because a recycled view keeps whatever
                // visibility it had before.
                mHolder.pinyinView.setVisibility(View.GONE);
            } else {
                mHolder.pinyinView.setVisibility(View.VISIBLE);
            }
        }
        // The letter is set even when the header is hidden, so it is correct if it is later shown.
        mHolder.pinyinView.setText(bean.pinyin.charAt(0) + "");
        mHolder.nameView.setText(bean.name);
        return convertView;
    }

    //辅助内部类
    class ViewHolder {
        TextView pinyinView;
        TextView nameView;
    }
}
