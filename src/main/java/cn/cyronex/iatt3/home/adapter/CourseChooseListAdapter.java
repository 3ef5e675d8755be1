package cn.cyronex.iatt3.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.home.bean.CourseBean;

import java.util.List;

/**
 * Plain text list of courses. The choosed flag only changes the text colour.
 */
public class CourseChooseListAdapter extends CommonAdapter<CourseBean> {

    public CourseChooseListAdapter(Context context, List<CourseBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CourseBean item, Context mContext) {
        TextView textView = holder.getView(R.id.item_tv);
        textView.setText(item.getData());
        // A chosen course is drawn in blue (#00A2FF), the others in dark grey.
        textView.setTextColor(Color.parseColor(item.isChoosed() ? "#00A2FF" : "#444444"));
    }
}
