/*
 * Binds QuestionFragment's search box, search button and question list from an inflated view, and
 * sends search-button clicks to onViewClicked. reset sets all three fields back to null.
 */
package cn.cyronex.iatt3.course.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class QuestionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final QuestionFragment target, Object source) {
    target.searchEdit = (EditText) finder.findRequiredView(source, R.id.search_exid, "field 'searchExid'");
    View view;
    // The search button is both a field and the click source, so one lookup serves both and its
    // description names the field and the method.
    view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'onViewClicked'");
    target.searchButton = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked();
        }
      });
    target.questionListView = (ListView) finder.findRequiredView(source, R.id.question_listview, "field 'questionListview'");
  }

  public static void reset(QuestionFragment target) {
    target.searchEdit = null;
    target.searchButton = null;
    target.questionListView = null;
  }
}
