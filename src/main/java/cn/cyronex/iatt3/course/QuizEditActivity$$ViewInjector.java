/*
 * Binds the views of QuizEditActivity's layout to its fields by resource id and routes their
 * clicks back to it. inject looks up each required view from the source, casts it to the field's
 * widget type and stores it on the target; the back, submit and add-picture views also get a
 * listener that hands the clicked view to onViewClicked, which tells them apart by id. reset
 * clears the same seven fields.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.html2.XCRichEditor;

public class QuizEditActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final QuizEditActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override 
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.add_type, "field 'addType'");
    target.addType = (TextView) view;
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override 
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.question_title, "field 'questionTitle'");
    target.questionTitle = (EditText) view;
    view = finder.findRequiredView(source, R.id.question_label, "field 'questionLabel'");
    target.questionLabel = (EditText) view;
    // The view with id richEdit is stored in the field richEditor, so here the field name differs
    // from the id.
    view = finder.findRequiredView(source, R.id.richEdit, "field 'richEdit'");
    target.richEditor = (XCRichEditor) view;
    view = finder.findRequiredView(source, R.id.add_pic, "field 'addPic' and method 'onViewClicked'");
    target.addPic = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override 
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Undoes inject by dropping every view reference; the click listeners already set on the views
   * are left in place.
   */
  public static void reset(QuizEditActivity target) {
    target.imgBack = null;
    target.addType = null;
    target.submit = null;
    target.questionTitle = null;
    target.questionLabel = null;
    target.richEditor = null;
    target.addPic = null;
  }
}
