/*
 * Binds ArticleEditActivity's eight layout views to its fields and sends clicks on four of them
 * (back, submit, add label, add picture) to the activity's onViewClicked. inject looks each id up
 * through the Finder, casts the view to the field's type and, for the clickable ones, installs a
 * listener that passes the clicked view on. reset clears the same eight fields, so when a binding
 * is added or removed, both methods have to change together.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.html2.XCRichEditor;

/**
 * @see cn.cyronex.iatt3.course.ArticleEditActivity
 */
public class ArticleEditActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing from source instead of returning null, and the
   * text passed with it names the field and method for that error. Each cast must match the view
   * class used in the layout. Listeners are set right after each lookup, so a later
   * setOnClickListener call by the activity on the same view replaces them.
   */
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.ArticleEditActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submitButton = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.question_title, "field 'questionTitle'");
    target.questionTitle = (EditText) view;
    view = finder.findRequiredView(source, R.id.add_quiz_label, "field 'addQuizLabel' and method 'onViewClicked'");
    target.addQuizLabel = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.label_sv, "field 'labelSv'");
    target.labelSv = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.question_summary, "field 'questionSummary'");
    target.questionSummary = (EditText) view;
    view = finder.findRequiredView(source, R.id.richEdit, "field 'richEdit'");
    target.richEditor = (XCRichEditor) view;
    view = finder.findRequiredView(source, R.id.add_pic, "field 'addPic' and method 'onViewClicked'");
    target.addPic = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls the fields only; the click listeners installed by inject stay on the views.
   */
  public static void reset(cn.cyronex.iatt3.course.ArticleEditActivity target) {
    target.imgBack = null;
    target.submitButton = null;
    target.questionTitle = null;
    target.addQuizLabel = null;
    target.labelSv = null;
    target.questionSummary = null;
    target.richEditor = null;
    target.addPic = null;
  }
}
