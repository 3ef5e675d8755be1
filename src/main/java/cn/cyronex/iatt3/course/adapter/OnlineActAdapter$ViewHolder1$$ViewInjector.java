/*
 * Copies views out of an inflated activity row into the thirteen fields of
 * OnlineActAdapter.ViewHolder1 and clears them again. ButterKnife finds this class through its
 * Target$$ViewInjector name when the holder's constructor calls ButterKnife.inject.
 */
package cn.cyronex.iatt3.course.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

/**
 * 目标类注入
 */
public class OnlineActAdapter$ViewHolder1$$ViewInjector {

    /**
     * Each lookup goes through findRequiredView, which fails with the quoted field description
     * when the id is absent from source. Each result is cast to the field's type, so a layout
     * using a different widget class fails here with a ClassCastException. lineView needs no cast
     * because its field is a plain View.
     */
    public static void inject(ButterKnife.Finder finder,OnlineActAdapter.ViewHolder1 target,Object source){
        target.typeTv = (TextView)finder.findRequiredView(source, R.id.type,"field 'type'");
        target.titleTv = (TextView)finder.findRequiredView(source,R.id.title,"field 'title'");
        target.markIv = (ImageView)finder.findRequiredView(source,R.id.mark_iv,"field 'markIv'");
        target.markTv = (TextView)finder.findRequiredView(source,R.id.mark_tv,"field 'mark_Tv'");
        target.subReadIv = (ImageView)finder.findRequiredView(source,R.id.sub_read_iv,"field 'subReadIv'");
        target.subReadTv = (TextView)finder.findRequiredView(source,R.id.sub_read_tv,"field 'SubReadTv'");
        target.timeAveIv = (ImageView)finder.findRequiredView(source,R.id.time_ave_iv,"field 'timeAveIv'");
        target.timeAveTv = (TextView)finder.findRequiredView(source,R.id.time_ave_tv,"field 'timeAveTv'");
        target.statisLayout = (LinearLayout)finder.findRequiredView(source,R.id.statis_layout,"field 'statisLayout'");
        target.statusTv = (TextView)finder.findRequiredView(source,R.id.status,"field 'status'");
        target.status2Tv = (TextView)finder.findRequiredView(source,R.id.status2,"field 'status2'");
        target.pushIv = (ImageView)finder.findRequiredView(source,R.id.push_iv,"field 'pushIv'");
        target.lineView = finder.findRequiredView(source,R.id.line,"field 'line'");
    }

    /**
     * Nulls exactly the fields that inject sets, dropping the holder's references to the row's
     * views.
     */
    public static void reset(OnlineActAdapter.ViewHolder1 target){
        target.typeTv = null;
        target.titleTv = null;
        target.markIv = null;
        target.markTv = null;
        target.subReadIv = null;
        target.subReadTv = null;
        target.timeAveIv = null;
        target.timeAveTv = null;
        target.statisLayout = null;
        target.statusTv = null;
        target.status2Tv = null;
        target.pushIv = null;
        target.lineView = null;
    }
}
