/*
 * Generic row holder for CommonAdapter-style list adapters. A row is inflated once, the holder
 * stores itself as the row's tag, and get later recovers it from a recycled convertView and only
 * updates the position. getView caches each child looked up by id in a SparseArray, so
 * findViewById runs at most once per id per row; setText and setImageResource build on that and
 * return this so calls can be chained.
 */
package cn.cyronex.iatt3.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    /**
     * Maps view id to child view for this one row.
     */
    private SparseArray<View> mViews;
    private int mPosition;
    private View mConvertView;

    public ViewHolder(Context context, ViewGroup parent, int layoutId,
                      int position) {
        mViews = new SparseArray<View>();
        this.mPosition = position;
        // Inflated with attachToRoot false; the list attaches the row itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        // setTag
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView,
                                  ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        } else {
            // Assumes convertView came from this class, since its tag is cast to ViewHolder.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Recycled rows move to a new position, so the stored index is refreshed here.
            holder.mPosition = position;
            return holder;
        }
    }

    // 通过viewId获取控件
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {

        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // A missing id is cached as null too, so the cast below yields null rather than
            // failing.
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public int getPosition() {
        return mPosition;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 设置文字
     */
    public ViewHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * 设置图片
     */
    public ViewHolder setImageResource(int viewId, int id) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(id);
        return this;
    }

}
