/*
 * Binds LessonVideoActivity's views by id. inject looks up the player and the expandable list,
 * stores them in the target's fields, and routes clicks on the back image to the target's
 * onViewClicked. reset clears the two fields again. Each lookup is a required one, and its
 * description names the field or method that the view feeds.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

import com.dueeeke.videoplayer.player.VideoView;

public class LessonVideoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.LessonVideoActivity target, Object source) {
    View view;
    target.videoView = (VideoView) finder.findRequiredView(source, R.id.player, "field 'videoView'");
    target.videoList = (ExpandableListView) finder.findRequiredView(source, R.id.video_list, "field 'videoList'");
    view = finder.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked();
        }
      });
  }

  /**
   * Only the two fields are cleared; the click listener set on the back image by inject stays
   * attached to that view.
   */
  public static void reset(cn.cyronex.iatt3.course.LessonVideoActivity target) {
    target.videoView = null;
    target.videoList = null;
  }
}
