/*
 * Fills and clears the four view fields of OnlineActAdapter.ViewHolder2, found by ButterKnife
 * through its naming convention when the holder is constructed.
 */
package cn.cyronex.iatt3.course.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

/**
 * 目标类注入
 */
public class OnlineActAdapter$ViewHolder2$$ViewInjector {

    /**
     * A missing id makes findRequiredView fail with the quoted description; push_iv is the same id
     * that ViewHolder1's injector looks up.
     */
    public static void inject(ButterKnife.Finder finder,OnlineActAdapter.ViewHolder2 target,Object source){
        target.lessonTitleTv = (TextView)finder.findRequiredView(source,R.id.lesson_title,"field 'lessonTitle'");
        target.lessonWeekTv = (TextView)finder.findRequiredView(source,R.id.lesson_week,"field 'lessonWeek'");
        target.icon = (ImageView)finder.findRequiredView(source,R.id.icon,"field 'icon'");
        target.pushIv = (ImageView)finder.findRequiredView(source,R.id.push_iv,"field 'pushIv'");
    }

    /**
     * Clears the same four fields that inject assigns.
     */
    public static void reset(OnlineActAdapter.ViewHolder2 target){
        target.lessonTitleTv = null;
        target.lessonWeekTv = null;
        target.icon = null;
        target.pushIv = null;
    }
}
