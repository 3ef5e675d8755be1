/*
 * Binds the layout's views to the fields of OptionActCountActivity and sends clicks on four of
 * them (back, question area, fold toggle, close button) to its single onViewClicked method, which
 * tells them apart by view id. The inject method looks each view up by resource id through the
 * ButterKnife finder and casts it to the field's type. The reset method clears the same fields.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.view.MyWebView;

import com.dueeeke.videoplayer.player.VideoView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;

public class OptionActCountActivity$$ViewInjector {
    /**
     * The source is what the finder searches for the ids. For this activity,
     * ButterKnife.inject(this) passes the activity itself. The description string names the field
     * and, where present, the click method for the error the finder reports when an id is missing
     * from the layout.
     */
    public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.OptionActCountActivity target, Object source) {
        View view;
        // The view is held in the shared local so that it can be both assigned to the field and
        // given a listener. The same pattern repeats for question_bg, close_btn and data_updown.
        view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        target.imgBack = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        // Every bound click goes to the same target method, so onViewClicked has
                        // to switch on the clicked view's id.
                        target.onViewClicked(p0);
                    }
                });
        // Views without a click handler are found and cast in one step. A cast to the wrong type
        // would fail here, while inject is running.
        target.questionCnt = (TextView) finder.findRequiredView(source, R.id.question_cnt, "field 'questionCnt'");
        view = finder.findRequiredView(source, R.id.question_bg, "field 'questionBg' and method 'onViewClicked'");
        target.questionBg = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.numTitle = (TextView) finder.findRequiredView(source, R.id.num_title, "field 'numTitle'");
        target.status = (TextView) finder.findRequiredView(source, R.id.status, "field 'status'");
        target.endTime = (TextView) finder.findRequiredView(source, R.id.end_time, "field 'endTime'");
        view = finder.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onViewClicked'");
        target.closeBtn = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.data_updown, "field 'dataUpdown' and method 'onViewClicked'");
        target.dataUpdown = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.actDataText = (TextView) finder.findRequiredView(source, R.id.act_data_text, "field 'actDataText'");
        target.actDataIv = (ImageView) finder.findRequiredView(source, R.id.act_data_iv, "field 'actDataIv'");
        // The cast types come from other libraries: a player VideoView, the app's own MyWebView,
        // and BarChart and PieChart from MPAndroidChart.
        target.actDataVideo = (VideoView) finder.findRequiredView(source, R.id.act_data_video, "field 'actDataVideo'");
        target.dataWv = (MyWebView) finder.findRequiredView(source, R.id.data_wv, "field 'dataWv'");
        target.barChat = (BarChart) finder.findRequiredView(source, R.id.bar_chat, "field 'barChat'");
        target.scrollView = (ScrollView) finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
        target.pieChart = (PieChart) finder.findRequiredView(source, R.id.pie, "field 'pie'");
    }

    /**
     * Clears all fifteen fields bound by inject, so the activity keeps no view references after
     * unbinding. A field added to inject needs a matching line here.
     */
    public static void reset(OptionActCountActivity target) {
        target.imgBack = null;
        target.questionCnt = null;
        target.questionBg = null;
        target.numTitle = null;
        target.status = null;
        target.endTime = null;
        target.closeBtn = null;
        target.dataUpdown = null;
        target.actDataText = null;
        target.actDataIv = null;
        target.actDataVideo = null;
        target.dataWv = null;
        target.barChat = null;
        target.scrollView = null;
        target.pieChart = null;
    }
}
