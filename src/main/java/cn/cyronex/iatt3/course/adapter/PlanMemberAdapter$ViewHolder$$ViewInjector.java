/*
 * Binds and clears the twelve views of a plan member row holder: avatar, name, four status icons,
 * account text, the edit, remove and del buttons, the more button and the row layout.
 */
package cn.cyronex.iatt3.course.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class PlanMemberAdapter$ViewHolder$$ViewInjector {
  /**
   * Every field goes through findRequiredView with a description naming it, so a layout missing
   * any of these IDs fails during inject instead of leaving a null field that getView would later
   * use.
   */
  public static void inject(ButterKnife.Finder finder, final PlanMemberAdapter.ViewHolder target, Object source) {
    target.teaHead = (ImageView) finder.findRequiredView(source, R.id.tea_head, "field 'teaHead'");
    target.teaName = (TextView) finder.findRequiredView(source, R.id.tea_name, "field 'teaName'");
    target.lookIcon = (ImageView) finder.findRequiredView(source, R.id.look_icon, "field 'lookIcon'");
    target.editIcon = (ImageView) finder.findRequiredView(source, R.id.edit_icon, "field 'editIcon'");
    target.publicIcon = (ImageView) finder.findRequiredView(source, R.id.public_icon, "field 'publicIcon'");
    target.addIcon = (ImageView) finder.findRequiredView(source, R.id.add_icon, "field 'addIcon'");
    target.account = (TextView) finder.findRequiredView(source, R.id.account, "field 'account'");
    target.edit = (ImageView) finder.findRequiredView(source, R.id.edit, "field 'edit'");
    target.remove = (ImageView) finder.findRequiredView(source, R.id.remove, "field 'remove'");
    target.del = (ImageView) finder.findRequiredView(source, R.id.del, "field 'del'");
    target.more = (ImageView) finder.findRequiredView(source, R.id.more, "field 'more'");
    target.itemClazz = (LinearLayout) finder.findRequiredView(source, R.id.item_clazz, "field 'itemClazz'");
  }

  /**
   * Nulls all twelve fields so the holder stops referencing the row's views.
   */
  public static void reset(PlanMemberAdapter.ViewHolder target) {
    target.teaHead = null;
    target.teaName = null;
    target.lookIcon = null;
    target.editIcon = null;
    target.publicIcon = null;
    target.addIcon = null;
    target.account = null;
    target.edit = null;
    target.remove = null;
    target.del = null;
    target.more = null;
    target.itemClazz = null;
  }
}
