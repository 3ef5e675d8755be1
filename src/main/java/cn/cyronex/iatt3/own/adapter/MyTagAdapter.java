/*
 * Supplies the label views for a TagFlowAdapter-based flow layout from a list of word/count
 * entries. setData replaces the entries and notifies observers. getView inflates a new label on
 * every call and shows the word followed by its count in brackets.
 */
package cn.cyronex.iatt3.own.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.proto.EvaluateTeach;
import cn.cyronex.iatt3.view.TagFlowAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyTagAdapter extends TagFlowAdapter {
    private List<EvaluateTeach.WordPb> mList = new ArrayList<>();
    private Context mContext;


    public MyTagAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed here, so callers work by position against the entries held in
        // mList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position) {
        View view = View.inflate(mContext, R.layout.wj_label_item, null);
        TextView textView = (TextView) view.findViewById(R.id.data);
        // For a word "good" with a count of 3, the label reads "good (3)".
        textView.setText(mList.get(position).getWord() + " (" + mList.get(position).getCnt() + ")");
        return view;
    }

    public void setData(List<EvaluateTeach.WordPb> wordPb) {
        // Clearing first means the list holds only the new entries. mList itself is never
        // replaced, so a null argument fails in addAll.
        mList.clear();
        mList.addAll(wordPb);
        notifyDataSetChanged();
    }

}
