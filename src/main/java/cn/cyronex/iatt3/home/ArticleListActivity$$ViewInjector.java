/*
 * Assigns ArticleListActivity's three annotated view fields from the source by id and routes
 * clicks on the back image to onViewClicked; reset sets the same three fields back to null.
 */
package cn.cyronex.iatt3.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

import com.haibuzou.library.PullToRefreshListView;

public class ArticleListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ArticleListActivity target, Object source) {
    View view;
    // The description string is used in the error when the id is missing, and names both the field
    // and the click handler bound to this view.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    // The listener captures the final target, so clicks go to the activity passed to inject.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    target.articleListview = (PullToRefreshListView) finder.findRequiredView(source, R.id.article_listview, "field 'articleListview'");
    target.articleProgressBar = (ProgressBar) finder.findRequiredView(source, R.id.article_progressBar, "field 'articleProgressBar'");
  }

  public static void reset(ArticleListActivity target) {
    target.imgBack = null;
    target.articleListview = null;
    target.articleProgressBar = null;
  }
}
