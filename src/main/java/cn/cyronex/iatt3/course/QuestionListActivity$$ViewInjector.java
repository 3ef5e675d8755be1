/*
 * Binds the views of QuestionListActivity to its fields and wires click listeners on the back
 * image and the start button, both forwarding to onViewClicked. inject must run after the
 * activity's layout is set, because each view is looked up by id in source. reset clears the four
 * view fields only.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class QuestionListActivity$$ViewInjector
{
  public static void inject(final ButterKnife.Finder finder, final QuestionListActivity target, Object source)
  {
    // The back image is both stored in a field and given a listener, so the description names both
    // uses for ButterKnife's missing-view error.
    View view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = ((ImageView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view )
      {
        target.onViewClicked(view);
      }
    });
    target.questionListview = ((ListView)((View)finder.findRequiredView(source, R.id.question_listview, "field 'questionListview'")));
    target.questionProgressBar = ((ProgressBar)((View)finder.findRequiredView(source, R.id.question_progressBar, "field 'questionProgressBar'")));
    target.emptyView = ((LinearLayout)((View)finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'")));
    ((View)finder.findRequiredView(source, R.id.start_question, "method 'onViewClicked'")).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view )
      {
        target.onViewClicked(view);
      }
    });
  }

  /**
   * The click listeners set in inject are not removed here.
   */
  public static void reset(QuestionListActivity target)
  {
    target.imgBack = null;
    target.questionListview = null;
    target.questionProgressBar = null;
    target.emptyView = null;
  }
}
