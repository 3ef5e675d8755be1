/*
 * Binds DataCountActActivity's five view fields to views found by id in the given source, and
 * routes clicks on the back image to the activity's onViewClicked; reset clears the same five
 * fields.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

import com.github.mikephil.charting.charts.BarChart;

public class DataCountActActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.DataCountActActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source; the quoted text names the
    // binding in that error.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    target.barChat = (BarChart) finder.findRequiredView(source, R.id.bar_chat, "field 'barChat'");
    target.avgText = (TextView) finder.findRequiredView(source, R.id.avg, "field 'avg'");
    target.maxText = (TextView) finder.findRequiredView(source, R.id.max, "field 'max'");
    target.minText = (TextView) finder.findRequiredView(source, R.id.min, "field 'min'");
  }

  /**
   * Nulls every injected field so the activity no longer holds its views; the click listener stays
   * on the back view itself.
   */
  public static void reset(cn.cyronex.iatt3.course.DataCountActActivity target) {
    target.imgBack = null;
    target.barChat = null;
    target.avgText = null;
    target.maxText = null;
    target.minText = null;
  }
}
