/*
 * Binds the views of CreatVideoActivity's layout to its fields and sends their clicks to one
 * handler. inject looks up each required view by resource id through the Finder, casts it to the
 * field's type and, for clickable ids, attaches a listener that passes the clicked View to
 * target.onViewClicked, which then switches on the view id. reset sets every field that inject
 * assigned back to null, so the two methods must list the same fields. inject has to run after the
 * layout is set on the activity, so that every lookup can find its view.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

import com.dueeeke.videoplayer.player.VideoView;

public class CreatVideoActivity$$ViewInjector {
  /**
   * Each lookup passes a description naming the field, and the handler where there is one, for the
   * Finder to use in its error when the id is absent. Adding a view therefore means adding a
   * lookup here and a matching null assignment in reset.
   */
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.CreatVideoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    // Every clickable id gets this same forwarding listener. All of them call one method, so the
    // clicks are told apart only by onViewClicked's switch on getId.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.add_video, "field 'addVideo' and method 'onViewClicked'");
    target.addVideo = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // videoVv gets no listener here; its controls come from the controller the activity sets on it
    // once a video has been processed.
    view = finder.findRequiredView(source, R.id.video_vv, "field 'videoVv'");
    target.videoVv = (VideoView) view;
    view = finder.findRequiredView(source, R.id.chapter_name_tv, "field 'chapterNameTv'");
    target.chapterNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.chapter_layout, "field 'chapterLayout' and method 'onViewClicked'");
    target.chapterLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.know_tv, "field 'knowTv'");
    target.knowTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.know_layout, "field 'knowLayout' and method 'onViewClicked'");
    target.knowLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.power_tv, "field 'powerTv'");
    target.powerTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.power_layout, "field 'powerLayout' and method 'onViewClicked'");
    target.powerLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The group switch and its row are only bound, with no click handler; the activity does not
    // read them again.
    view = finder.findRequiredView(source, R.id.group_switch, "field 'groupSwitch'");
    target.groupSwitch = (Switch) view;
    view = finder.findRequiredView(source, R.id.group_layout, "field 'groupLayout'");
    target.groupLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.push_iv1, "field 'pushIv1'");
    target.pushIv1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.push_layout1, "field 'pushLayout1' and method 'onViewClicked'");
    target.pushLayout1 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.push_iv2, "field 'pushIv2'");
    target.pushIv2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.push_layout2, "field 'pushLayout2' and method 'onViewClicked'");
    target.pushLayout2 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.push_iv3, "field 'pushIv3'");
    target.pushIv3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.push_layout3, "field 'pushLayout3' and method 'onViewClicked'");
    target.pushLayout3 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The lookups by the shijian ids fill timeTv and timeLayout; only the row takes clicks, and
    // those open the time picker.
    view = finder.findRequiredView(source, R.id.shijian, "field 'shijian'");
    target.timeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.shijian_layout, "field 'shijianLayout' and method 'onViewClicked'");
    target.timeLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // push_tv is both kept as a field and made clickable; the activity disables it while a request
    // is in flight.
    view = finder.findRequiredView(source, R.id.push_tv, "field 'pushTv' and method 'onViewClicked'");
    target.pushTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.allow_option_switch, "field 'allowOptionSwitch'");
    target.allowOptionSwitch = (Switch) view;
    view = finder.findRequiredView(source, R.id.allow_option_layout, "field 'allowOptionLayout'");
    target.allowOptionLayout = (LinearLayout) view;
    // pushLine is stored as a plain View without a cast, because only its visibility is changed.
    view = finder.findRequiredView(source, R.id.push_line, "field 'pushLine'");
    target.pushLine = view;
  }

  /**
   * Drops the references to the bound views. The listeners stay attached to the views themselves.
   */
  public static void reset(cn.cyronex.iatt3.course.CreatVideoActivity target) {
    target.imgBack = null;
    target.addVideo = null;
    target.videoVv = null;
    target.chapterNameTv = null;
    target.chapterLayout = null;
    target.knowTv = null;
    target.knowLayout = null;
    target.powerTv = null;
    target.powerLayout = null;
    target.groupSwitch = null;
    target.groupLayout = null;
    target.pushIv1 = null;
    target.pushLayout1 = null;
    target.pushIv2 = null;
    target.pushLayout2 = null;
    target.pushIv3 = null;
    target.pushLayout3 = null;
    target.timeTv = null;
    target.timeLayout = null;
    target.pushTv = null;
    target.allowOptionSwitch = null;
    target.allowOptionLayout = null;
    target.pushLine = null;
  }
}
