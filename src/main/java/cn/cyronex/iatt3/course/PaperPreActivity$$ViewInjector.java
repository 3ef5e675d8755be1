/*
 * Binds the paper preview screen's six views to PaperPreActivity's fields by id and casts each one
 * to its field's declared type. The back image and the edit button share one click path: both
 * listeners pass the clicked view to onViewClicked, which tells them apart by its id. reset clears
 * every field that inject sets.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class PaperPreActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.PaperPreActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          // The view itself is passed on so the single handler can switch on its id.
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.paper_name, "field 'paperName'");
    target.paperName = (TextView) view;
    view = finder.findRequiredView(source, R.id.num_score, "field 'numScore'");
    target.numScore = (TextView) view;
    // The edit button gets its own listener but calls the same handler as the back image.
    view = finder.findRequiredView(source, R.id.edit_btn, "field 'editBtn' and method 'onViewClicked'");
    target.editBtn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.answer_switch, "field 'answerSwitch'");
    target.answerSwitch = (Switch) view;
    view = finder.findRequiredView(source, R.id.act_list, "field 'actList'");
    target.actList = (ListView) view;
  }

  /**
   * Must null the same six fields that inject assigns, so a field added to inject needs a matching
   * line here.
   */
  public static void reset(cn.cyronex.iatt3.course.PaperPreActivity target) {
    target.imgBack = null;
    target.paperName = null;
    target.numScore = null;
    target.editBtn = null;
    target.answerSwitch = null;
    target.actList = null;
  }
}
