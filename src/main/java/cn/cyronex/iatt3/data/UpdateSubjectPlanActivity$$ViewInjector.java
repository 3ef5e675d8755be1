/*
 * Binds every view field of UpdateSubjectPlanActivity to its layout view and routes clicks on the
 * selectable views to the activity's single onViewClicked handler. inject looks up each id in the
 * source through the ButterKnife finder, casts the view to the field's type and, for clickable
 * ones, attaches a listener that forwards the clicked view. reset nulls the same twenty fields
 * that inject assigns. Because of this, inject must run after the activity's content view exists
 * and before any field is used.
 */
package cn.cyronex.iatt3.data;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class UpdateSubjectPlanActivity$$ViewInjector {
    /**
     * Uses one local, view, for each id that needs both a field and a listener, so the cast view
     * and the listener refer to the same view. Fifteen views get listeners and five are plain
     * lookups. All the listeners call the same method, so that method must tell the buttons apart
     * by view id.
     */
    public static void inject(ButterKnife.Finder finder, final UpdateSubjectPlanActivity target, Object source) {
        View view;
        // The quoted description names the field and the method that depend on this id. The finder
        // is expected to report it if the layout lacks the id, rather than returning null.
        view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        target.imgBack = (ImageView)view;
        // target is final so the anonymous listener can capture it. The listener keeps a reference
        // to the activity for as long as the view holds the listener.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // These two views only display the subject, so they get no listener. Each cast must match
        // the widget type in the layout, or inject throws before the later fields are bound.
        target.subjectName1 = (TextView)finder.findRequiredView(source, R.id.subject_name1, "field 'subjectName1'");
        target.subjectLayout = (LinearLayout)finder.findRequiredView(source, R.id.subject_layout, "field 'subjectLayout'");
        view = finder.findRequiredView(source, R.id.public_iv, "field 'publicIv' and method 'onViewClicked'");
        target.publicIv = (ImageView)view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.public_tv, "field 'publicTv' and method 'onViewClicked'");
        target.publicTv = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.no_public_iv, "field 'noPublicIv' and method 'onViewClicked'");
        target.noPublicIv = (ImageView)view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.no_public_tv, "field 'noPublicTv' and method 'onViewClicked'");
        target.noPublicTv = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.qu_iv, "field 'quIv' and method 'onViewClicked'");
        target.quIv = (ImageView)view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.qu_tv, "field 'quTv' and method 'onViewClicked'");
        target.quTv = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.no_qu_iv, "field 'noQuIv' and method 'onViewClicked'");
        target.noQuIv = (ImageView)view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.no_qu_tv, "field 'noQuTv' and method 'onViewClicked'");
        target.noQuTv = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The description text is read only when the form is submitted, so it needs a field but no
        // click handling.
        target.planMiaoshu = (EditText)finder.findRequiredView(source, R.id.plan_miaoshu, "field 'planMiaoshu'");
        view = finder.findRequiredView(source, R.id.sub_btn, "field 'subBtn' and method 'onViewClicked'");
        target.subBtn = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // planName is an EditText like planMiaoshu; both are read as plain strings by the activity
        // on submit.
        target.planName = (EditText)finder.findRequiredView(source, R.id.plan_name, "field 'planName'");
        view = finder.findRequiredView(source, R.id.update_chapter, "field 'updateChapter' and method 'onViewClicked'");
        target.updateChapter = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The title view gets no listener. The activity only changes its text when adding a plan.
        target.title = (TextView)finder.findRequiredView(source, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.kelong_iv, "field 'kelongIv' and method 'onViewClicked'");
        target.kelongIv = (ImageView)view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.kelong_tv, "field 'kelongTv' and method 'onViewClicked'");
        target.kelongTv = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.no_kelong_iv, "field 'noKelongIv' and method 'onViewClicked'");
        target.noKelongIv = (ImageView)view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.no_kelong_tv, "field 'noKelongTv' and method 'onViewClicked'");
        target.noKelongTv = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Sets each field that inject filled back to null so the activity stops referencing the views.
     * After reset, any access to these fields, for example from a late click or network callback,
     * would hit null.
     */
    public static void reset(UpdateSubjectPlanActivity target) {
        target.imgBack = null;
        target.subjectName1 = null;
        target.subjectLayout = null;
        target.publicIv = null;
        target.publicTv = null;
        target.noPublicIv = null;
        target.noPublicTv = null;
        target.quIv = null;
        target.quTv = null;
        target.noQuIv = null;
        target.noQuTv = null;
        target.planMiaoshu = null;
        target.subBtn = null;
        target.planName = null;
        target.updateChapter = null;
        target.title = null;
        target.kelongIv = null;
        target.kelongTv = null;
        target.noKelongIv = null;
        target.noKelongTv = null;
    }
}
