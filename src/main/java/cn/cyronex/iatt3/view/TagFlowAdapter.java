/*
 * Keeps at most one change listener, set from this package by FlowViewGroup.setAdapter.
 * notifyDataSetChanged forwards to that listener and does nothing while the adapter is not
 * attached to a group.
 */
package cn.cyronex.iatt3.view;

import android.view.View;

/**
 * Data source of a FlowViewGroup. notifyDataSetChanged makes the group rebuild its tag views.
 */
public abstract class TagFlowAdapter {
    interface OnDataChangedListener {
        void onChanged();
    }

    private OnDataChangedListener listener;

    public abstract int getCount();

    public abstract Object getItem(int position);

    public abstract long getItemId(int position);

    public abstract View getView(int position);

    /**
     * Package-private; a second call replaces the first listener instead of adding to it.
     */
    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    public void notifyDataSetChanged() {
        if (listener != null) {
            listener.onChanged();
        }
    }
}
