/*
 * Binds the login screen's widgets to the activity's fields and later clears them again. inject
 * looks up each required view by resource id through the finder against the given source, casts it
 * to the field's declared type and stores it on the target; reset sets the same thirteen fields
 * back to null. inject has to run after the layout that holds these ids is in place, and reset is
 * its counterpart for dropping the references.
 */
package cn.cyronex.iatt3;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.view.LetterView;

public class LoginActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, whose description string names the field in the
   * error raised when the id is missing. The casts assume the layout's widget types match the
   * fields, so changing a widget type in the layout needs a matching change here; idImage and
   * pwdImage stay plain View with no cast.
   */
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.cancelIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.et_ip, "field 'etIp'");
    target.ipEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.school_open, "field 'schoolOpen'");
    target.schoolOpenIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.et_id, "field 'etId'");
    target.idEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.pwdEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.login, "field 'login'");
    target.loginButton = (Button) view;
    view = finder.findRequiredView(source, R.id.search_exid, "field 'searchExid'");
    target.searchEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn'");
    target.searchButton = (ImageView) view;
    view = finder.findRequiredView(source, R.id.contact_list, "field 'contactList'");
    target.contactList = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.letter_view, "field 'letterView'");
    target.letterView = (LetterView) view;
    view = finder.findRequiredView(source, R.id.id_img, "field 'idImg'");
    target.idImage = view;
    view = finder.findRequiredView(source, R.id.pwd_img, "field 'pwdImg'");
    target.pwdImage = view;
    view = finder.findRequiredView(source, R.id.login_top, "field 'loginTop'");
    target.loginDrawer = (DrawerLayout) view;
  }

  /**
   * Nulls every field that inject sets, so the target stops holding its views; the finder and
   * source play no part here.
   */
  public static void reset(cn.cyronex.iatt3.LoginActivity target) {
    target.cancelIcon = null;
    target.ipEdit = null;
    target.schoolOpenIcon = null;
    target.idEdit = null;
    target.pwdEdit = null;
    target.loginButton = null;
    target.searchEdit = null;
    target.searchButton = null;
    target.contactList = null;
    target.letterView = null;
    target.idImage = null;
    target.pwdImage = null;
    target.loginDrawer = null;
  }
}
