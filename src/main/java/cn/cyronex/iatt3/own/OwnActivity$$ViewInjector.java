/*
 * Binds the views of OwnActivity's layout to its fields and releases them again. inject looks up
 * each view by resource id in the given source, casts it to the field's type and stores it on the
 * target. reset sets the same twenty fields back to null, so inject belongs after the layout is
 * set and reset belongs where the views are no longer needed.
 */
package cn.cyronex.iatt3.own;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class OwnActivity$$ViewInjector {
  /**
   * The Finder decides how ids are resolved against source. findRequiredView fails with an error
   * carrying the quoted description when an id is missing, so after a successful call every field
   * here is non-null. Each cast throws ClassCastException if the layout gives that id a different
   * view type.
   */
  public static void inject(ButterKnife.Finder finder, final OwnActivity target, Object source) {
    View view;
    // The quoted descriptions only label the missing-view error and need not match the target
    // fields, as with 'imgBack' being stored into backButton.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.backButton = (ImageView) view;
    view = finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
    target.topLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.imghead, "field 'imghead'");
    target.headImage = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.stu_name, "field 'stuName'");
    target.nameText = (TextView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.nameLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lin1, "field 'lin1'");
    target.nameLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.tea_id, "field 'teaId'");
    target.idText = (TextView) view;
    view = finder.findRequiredView(source, R.id.id, "field 'id'");
    target.idLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lin2, "field 'lin2'");
    target.idLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.tea_sex, "field 'teaSex'");
    target.sexText = (TextView) view;
    view = finder.findRequiredView(source, R.id.sex, "field 'sex'");
    target.sexLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lin3, "field 'lin3'");
    target.sexLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.stu_school, "field 'stuSchool'");
    target.schoolText = (TextView) view;
    view = finder.findRequiredView(source, R.id.school, "field 'school'");
    target.schoolLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lin4, "field 'lin4'");
    target.schoolLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.stu_company, "field 'stuCompany'");
    target.companyText = (TextView) view;
    view = finder.findRequiredView(source, R.id.company, "field 'company'");
    target.companyLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.bot_layout, "field 'botLayout'");
    target.bottomLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tea_nickname, "field 'teaNickname'");
    target.nicknameText = (TextView) view;
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nicknameLayout = (LinearLayout) view;
  }

  /**
   * Clears exactly the fields inject assigned, in the same order, so the activity stops holding
   * its views after teardown.
   */
  public static void reset(OwnActivity target) {
    target.backButton = null;
    target.topLayout = null;
    target.headImage = null;
    target.nameText = null;
    target.nameLayout = null;
    target.nameLabel = null;
    target.idText = null;
    target.idLayout = null;
    target.idLabel = null;
    target.sexText = null;
    target.sexLayout = null;
    target.sexLabel = null;
    target.schoolText = null;
    target.schoolLayout = null;
    target.schoolLabel = null;
    target.companyText = null;
    target.companyLayout = null;
    target.bottomLayout = null;
    target.nicknameText = null;
    target.nicknameLayout = null;
  }
}
