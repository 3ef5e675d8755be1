/*
 * Binds the views of AddPlanActivity's layout to its fields and routes their clicks. inject looks
 * up each of the 15 ids in source, casts the result to the field's widget type, stores it on
 * target, and attaches a listener that forwards every click to target.onViewClicked. That one
 * shared handler then tells the views apart by id. reset drops the 15 field references again.
 * inject has to run after the layout is set, because all lookups read views already inflated into
 * source.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class AddPlanActivity$$ViewInjector {
  /**
   * source is the object the views are searched in and target receives them. Any id missing from
   * the layout fails the lookup through findRequiredView. The description string names the field
   * and method concerned, so the error points at the right binding.
   */
  public static void inject(ButterKnife.Finder finder, final AddPlanActivity target, Object source) {
    // One local is reused for every lookup. Each block reassigns it before casting and attaching a
    // listener, so the blocks do not depend on one another.
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    // The cast must match the widget declared in the layout for img_back. If the layout used a
    // different view type, binding would fail here with a ClassCastException.
    target.imgBack = (ImageView) view;
    // target is captured by the anonymous listener, which is why the parameter is final. The
    // clicked view is passed on so that onViewClicked can switch on its id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    // From here on the blocks come in icon/text pairs: public, no_public, qu, no_qu, kelong and
    // no_kelong. Both members of a pair are wired to the same handler, so either one can be
    // tapped.
    view = finder.findRequiredView(source, R.id.public_iv, "field 'publicIv' and method 'onViewClicked'");
    target.publicIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.public_tv, "field 'publicTv' and method 'onViewClicked'");
    target.publicTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.no_public_iv, "field 'noPublicIv' and method 'onViewClicked'");
    target.noPublicIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.no_public_tv, "field 'noPublicTv' and method 'onViewClicked'");
    target.noPublicTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.qu_iv, "field 'quIv' and method 'onViewClicked'");
    target.quIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.qu_tv, "field 'quTv' and method 'onViewClicked'");
    target.quTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.no_qu_iv, "field 'noQuIv' and method 'onViewClicked'");
    target.noQuIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.no_qu_tv, "field 'noQuTv' and method 'onViewClicked'");
    target.noQuTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.kelong_iv, "field 'kelongIv' and method 'onViewClicked'");
    target.kelongIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.kelong_tv, "field 'kelongTv' and method 'onViewClicked'");
    target.kelongTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.no_kelong_iv, "field 'noKelongIv' and method 'onViewClicked'");
    target.noKelongIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.no_kelong_tv, "field 'noKelongTv' and method 'onViewClicked'");
    target.noKelongTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    // sub_btn is bound as a TextView, not a Button. It still receives the same click forwarding as
    // the other views.
    view = finder.findRequiredView(source, R.id.sub_btn, "field 'subBtn' and method 'onViewClicked'");
    target.subBtn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    // Here the view passed to onViewClicked also serves as the anchor that the popup is shown
    // below.
    view = finder.findRequiredView(source, R.id.more_icon, "field 'moreIcon' and method 'onViewClicked'");
    target.moreIcon = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
  }

  /**
   * reset only nulls the 15 field references. The click listeners set by inject stay attached to
   * the views.
   */
  public static void reset(AddPlanActivity target) {
    target.imgBack = null;
    target.publicIv = null;
    target.publicTv = null;
    target.noPublicIv = null;
    target.noPublicTv = null;
    target.quIv = null;
    target.quTv = null;
    target.noQuIv = null;
    target.noQuTv = null;
    target.kelongIv = null;
    target.kelongTv = null;
    target.noKelongIv = null;
    target.noKelongTv = null;
    target.subBtn = null;
    target.moreIcon = null;
  }
}
