/*
 * Binds the views of a MemberFragment layout to the fragment's fields and wires their clicks, then
 * clears those fields again. inject looks up each view by resource id through the ButterKnife
 * finder on the given source, casts it to the field's widget type and stores it on the target.
 * Nine of the views also get a listener that forwards every click to target.onViewClicked. reset
 * sets every field that inject filled back to null, so it pairs with inject and belongs after the
 * view hierarchy is gone.
 */
package cn.cyronex.iatt3.own;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MemberFragment$$ViewInjector
{

    public MemberFragment$$ViewInjector()
    {
    }

    /**
     * source is the root view or activity the finder searches. findRequiredView throws when an id
     * is not found, and its message names the quoted field and method. A layout lacking any of
     * these ids therefore fails here rather than at first use. Each cast throws ClassCastException
     * if the layout declares a different widget type for that id.
     */
    public static void inject(ButterKnife.Finder finder, final MemberFragment target, Object source)
    {
        target.headImage = (CircleImageView)finder.findRequiredView(source, R.id.imghead, "field 'imghead'");
        target.truenameText = (TextView)finder.findRequiredView(source, R.id.truename, "field 'truename'");
        target.companyText = (TextView)finder.findRequiredView(source, R.id.company, "field 'company'");
        // One local view is reused for each clickable widget: it is stored in the field first and
        // then given a listener, so the field and the click source are the same instance.
        View view = finder.findRequiredView(source, R.id.head_layout, "field 'headLayout' and method 'onViewClicked'");
        target.headLayout = (LinearLayout)view;
        // Each anonymous listener captures target, which is why the parameter is final, and passes
        // the clicked View on, so onViewClicked can tell the widgets apart by id.
        view.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view)
            {
                target.onViewClicked(view);
            }

        });
        target.starNumText = (TextView)finder.findRequiredView(source, R.id.star_num, "field 'starNum'");
        target.starNumLayout = (LinearLayout)finder.findRequiredView(source, R.id.star_num_layout, "field 'starNumLayout'");
        target.meiliNumText = (TextView)finder.findRequiredView(source, R.id.meili_num, "field 'meiliNum'");
        target.meiliNumLayout = (LinearLayout)finder.findRequiredView(source, R.id.meili_num_layout, "field 'meiliNumLayout'");
        view = finder.findRequiredView(source, R.id.notice, "field 'notice' and method 'onViewClicked'");
        target.noticeLayout = (LinearLayout)view;
        view.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view)
            {
                target.onViewClicked(view);
            }

        });
        view = finder.findRequiredView(source, R.id.disk, "field 'disk' and method 'onViewClicked'");
        target.diskLayout = (LinearLayout)view;
        view.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view)
            {
                target.onViewClicked(view);
            }

        });
        view = finder.findRequiredView(source, R.id.pingjiao, "field 'pingjiao' and method 'onViewClicked'");
        target.evaluateLayout = (LinearLayout)view;
        view.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view)
            {
                target.onViewClicked(view);
            }

        });
        view = finder.findRequiredView(source, R.id.kefu, "field 'kefu' and method 'onViewClicked'");
        target.serviceLayout = (LinearLayout)view;
        view.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view)
            {
                target.onViewClicked(view);
            }

        });
        view = finder.findRequiredView(source, R.id.set, "field 'set' and method 'onViewClicked'");
        target.settingsLayout = (LinearLayout)view;
        view.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view)
            {
                target.onViewClicked(view);
            }

        });
        // layout1 and layout2 get no listener; the fragment only toggles their visibility to
        // switch between the logged-in view and the login prompt.
        target.loggedInLayout = (LinearLayout)finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
        view = finder.findRequiredView(source, R.id.about, "field 'about' and method 'onViewClicked'");
        target.aboutText = (TextView)view;
        view.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view)
            {
                target.onViewClicked(view);
            }

        });
        target.topLayout = (RelativeLayout)finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
        view = finder.findRequiredView(source, R.id.login, "field 'login' and method 'onViewClicked'");
        target.loginText = (TextView)view;
        view.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view)
            {
                target.onViewClicked(view);
            }

        });
        target.loginPromptLayout = (RelativeLayout)finder.findRequiredView(source, R.id.layout2, "field 'layout2'");
        view = finder.findRequiredView(source, R.id.course_apply, "field 'courseApply' and method 'onViewClicked'");
        target.courseApplyLayout = (LinearLayout)view;
        view.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view)
            {
                target.onViewClicked(view);
            }

        });
        target.evaluateNumText = (TextView)finder.findRequiredView(source, R.id.evaluate_num, "field 'evaluateNum'");
    }

    /**
     * Nulls the fields so the fragment keeps no references to a destroyed view hierarchy; the
     * listeners set in inject stay attached to the views themselves.
     */
    public static void reset(MemberFragment target)
    {
        target.headImage = null;
        target.truenameText = null;
        target.companyText = null;
        target.headLayout = null;
        target.starNumText = null;
        target.starNumLayout = null;
        target.meiliNumText = null;
        target.meiliNumLayout = null;
        target.noticeLayout = null;
        target.diskLayout = null;
        target.evaluateLayout = null;
        target.serviceLayout = null;
        target.settingsLayout = null;
        target.loggedInLayout = null;
        target.aboutText = null;
        target.topLayout = null;
        target.loginText = null;
        target.loginPromptLayout = null;
        target.courseApplyLayout = null;
        target.evaluateNumText = null;
    }
}
