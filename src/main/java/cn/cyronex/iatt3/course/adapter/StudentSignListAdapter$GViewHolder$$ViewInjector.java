/*
 * Fills a GViewHolder's status text, count text and arrow icon from the source view by id, and
 * clears the three fields again in reset. findRequiredView takes the quoted field label as its
 * third argument.
 */
package cn.cyronex.iatt3.course.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class StudentSignListAdapter$GViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StudentSignListAdapter.GViewHolder target, Object source) {
    target.statusText = (TextView) finder.findRequiredView(source, R.id.type1, "field 'type1'");
    target.numText = (TextView) finder.findRequiredView(source, R.id.num, "field 'num'");
    target.arrowIcon = (ImageView) finder.findRequiredView(source, R.id.type2, "field 'type2'");
  }

  public static void reset(StudentSignListAdapter.GViewHolder target) {
    target.statusText = null;
    target.numText = null;
    target.arrowIcon = null;
  }
}
