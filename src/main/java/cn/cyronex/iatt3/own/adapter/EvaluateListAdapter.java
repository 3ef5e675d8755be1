/*
 * Shows a list of evaluation plans in a ListView, one EvaluateBean per row. setEvalPlans stores a
 * shallow copy of the caller's list and notifies observers. getView then inflates a row, or reuses
 * one, and fills it through a ViewHolder whose fields ButterKnife injects. The rows read datas
 * directly, so setEvalPlans must have received a non-null list before the list asks for a count.
 */
package cn.cyronex.iatt3.own.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.own.bean.EvaluateBean;
import cn.cyronex.iatt3.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EvaluateListAdapter extends BaseAdapter {
    private List<EvaluateBean> datas;
    private Context context;
    /**
     * Formats the end time as year/month/day, using the default locale and time zone.
     */
    private SimpleDateFormat ymd;

    public EvaluateListAdapter(Context context) {
        this.context = context;
        ymd = new SimpleDateFormat("yyyy/MM/dd");
    }

    @Override
    public int getCount() {
        // datas starts out null and is only assigned by setEvalPlans, so that call has to come
        // first.
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow the row's place in the list and not the
        // plan itself.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        EvaluateBean bean = datas.get(i);
        ViewHolder viewHolder;
        // With no view to recycle, a row is inflated and its holder stored in the tag. Otherwise
        // the tag already holds the holder built for that view, and no lookups are repeated.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.s_teacher_evaluate_item, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // When Utils.isNoEmpty rejects the course name, the content's name is shown instead, so
        // content must be non-null here.
        viewHolder.courseName.setText(Utils.isNoEmpty(bean.getCourseName()) ? bean.getCourseName() : bean.getContent().getContentName());
        viewHolder.endTime.setText(context.getString(R.string.closing_date) + ":" + ymd.format(new Date(bean.getEndTime())));
        viewHolder.teaName.setText(bean.getPersonName());
        viewHolder.type.setText(bean.getPlanName());
        // A read flag of 0 selects s_red_point_shape, and any other value selects
        // s_red_point_shape2.
        viewHolder.redView.setBackgroundResource(
                bean.getContent().getReaded() == 0 ?
                        R.drawable.s_red_point_shape : R.drawable.s_red_point_shape2);

        return convertView;
    }

    public void setEvalPlans(ArrayList<EvaluateBean> data){
        if(data != null){
            // Because the list is cloned, later changes to the caller's list do not appear until
            // this is called again. A null argument leaves the current rows and notifications
            // untouched.
            datas = (ArrayList<EvaluateBean>) data.clone();
            notifyDataSetChanged();
        }
    }
    class ViewHolder{
        @InjectView(R.id.course_name)
        TextView courseName;
        @InjectView(R.id.end_time)
        TextView endTime;
        @InjectView(R.id.type)
        TextView type;
        @InjectView(R.id.tea_name)
        TextView teaName;
        @InjectView(R.id.red_view)
        View redView;

        ViewHolder(View view){
            ButterKnife.inject(this, view);
        }
    }
}
