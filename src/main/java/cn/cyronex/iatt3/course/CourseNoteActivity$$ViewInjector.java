/*
 * Binds CourseNoteActivity's view fields and click handling to a layout source, using
 * ButterKnife's Finder to look up each id. inject casts every found view to its field's declared
 * type. For the eight clickable ids it also installs a View.OnClickListener that passes the
 * clicked view to target.onViewClicked, which then branches on the view id. reset nulls every
 * field that inject filled, so the activity drops its view references; calling inject again
 * afterwards rebinds them.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class CourseNoteActivity$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, whose description string names the field (and
     * method) it serves. The cast must match the view's type in the layout, or a
     * ClassCastException is thrown here. All of these bindings must run before the activity
     * touches the fields.
     */
    public static void inject(ButterKnife.Finder finder, final CourseNoteActivity target, Object source) {
        target.courseBg = (ImageView) finder.findRequiredView(source, R.id.course_bg, "field 'courseBg'");
        target.courseName = (TextView) finder.findRequiredView(source, R.id.course_name, "field 'courseName'");
        target.courseTeam = (TextView) finder.findRequiredView(source, R.id.course_team, "field 'courseTeam'");
        // One View local is reused for each clickable binding, so the field and its listener refer
        // to the same view instance.
        View view;
        view = finder.findRequiredView(source, R.id.edit_tea, "field 'editTea' and method 'onViewClicked'");
        target.editTeaIcon = (ImageView) view;
        // Every listener here calls the same onViewClicked, and the activity tells the buttons
        // apart by clicked.getId(). The ids used here must therefore stay in step with the case
        // labels there.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View clicked
            ) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.add_tea_icon, "field 'addTeaIcon' and method 'onViewClicked'");
        target.addTeaIcon = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View clicked
            ) {
                target.onViewClicked(clicked);
            }
        });
        // The field teacherLayout is bound to R.id.teacher_layout2, and its description string
        // uses the layout's id name rather than the field name.
        target.teacherLayout = (LinearLayout) finder.findRequiredView(source, R.id.teacher_layout2, "field 'teacherLayout2'");
        view = finder.findRequiredView(source, R.id.edit_gaishu, "field 'editGaishu' and method 'onViewClicked'");
        target.editSummaryIcon = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View clicked
            ) {
                target.onViewClicked(clicked);
            }
        });
        target.summaryText = (EditText) finder.findRequiredView(source, R.id.course_gaishu, "field 'courseGaishu'");
        view = finder.findRequiredView(source, R.id.edit_dagang, "field 'editDagang' and method 'onViewClicked'");
        target.editOutlineIcon = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View clicked
            ) {
                target.onViewClicked(clicked);
            }
        });
        target.outlineText = (EditText) finder.findRequiredView(source, R.id.course_dagang, "field 'courseDagang'");
        target.commentLayout = (LinearLayout) finder.findRequiredView(source, R.id.com_layout, "field 'comLayout'");
        target.scrollView = (ScrollView) finder.findRequiredView(source, R.id.p_scrollView, "field 'pScrollView'");
        target.courseBgHeader = (ImageView) finder.findRequiredView(source, R.id.course_bg2, "field 'courseBg2'");
        view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        target.backIcon = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View clicked
            ) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.edit_tea2, "field 'editTea2' and method 'onViewClicked'");
        target.editTeaDone = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View clicked
            ) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.edit_gaishu2, "field 'editGaishu2' and method 'onViewClicked'");
        target.editSummaryDone = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View clicked
            ) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.edit_dagang2, "field 'editDagang2' and method 'onViewClicked'");
        target.editOutlineDone = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View clicked
            ) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Clears exactly the seventeen fields that inject sets. Only the field references are cleared;
     * the listeners installed in inject stay on the views.
     */
    public static void reset(CourseNoteActivity target) {
        target.courseBg = null;
        target.courseName = null;
        target.courseTeam = null;
        target.editTeaIcon = null;
        target.addTeaIcon = null;
        target.teacherLayout = null;
        target.editSummaryIcon = null;
        target.summaryText = null;
        target.editOutlineIcon = null;
        target.outlineText = null;
        target.commentLayout = null;
        target.scrollView = null;
        target.courseBgHeader = null;
        target.backIcon = null;
        target.editTeaDone = null;
        target.editSummaryDone = null;
        target.editOutlineDone = null;
    }
}
