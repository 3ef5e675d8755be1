/*
 * Binds the add-course screen's layout views into AddCourseActivity's fields and wires up its
 * click handling, matching the activity's @InjectView and @OnClick annotations. inject looks up
 * each id through the Finder in source, casts the view to the field's declared type and stores it
 * on the target. Every clickable id gets a listener that forwards to the single
 * target.onViewClicked, which tells the views apart by id. reset sets each field that inject
 * filled back to null, so inject must run on a target before its fields are read.
 */
package cn.cyronex.iatt3.course;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.view.QuickIndexBar;

/**
 * Holds only static methods; no instance is created and no state is kept between calls.
 */
public class AddCourseActivity$$ViewInjector
{
    /**
     * target is final because each anonymous listener below captures it; source is the object the
     * Finder searches for every id.
     */
    public static void inject(final ButterKnife.Finder finder, final AddCourseActivity target, Object source)
    {
        // view is reused for every id that needs both a field and a listener, so the raw View is
        // still at hand to attach the listener after the cast.
        View view;
        // findRequiredView fails instead of returning null when the id is absent from the layout,
        // and the description string names the field and method for that error, so the listener
        // below never gets a null view.
        view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        target.imgBack = (ImageView)view;
        // Like every listener set here, this passes the clicked view straight to onViewClicked,
        // whose switch on view.getId() picks the action. Adding a clickable id therefore needs
        // both a binding here and a case there.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        // line1, line2, line3 and yjsLine stay plain View with no cast, since the activity only
        // recolors or hides them.
        target.line1 = finder.findRequiredView(source, R.id.line1, "field 'line1'");
        view = finder.findRequiredView(source, R.id.num2, "field 'num2' and method 'onViewClicked'");
        target.num2 = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        target.line2 = finder.findRequiredView(source, R.id.line2, "field 'line2'");
        target.line3 = finder.findRequiredView(source, R.id.line3, "field 'line3'");
        view = finder.findRequiredView(source, R.id.num3, "field 'num3' and method 'onViewClicked'");
        target.num3 = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        // A cast fails during inject if the layout declares a different widget class for the id
        // than the field's type, for example an ImageView where a TextView is expected.
        target.courseInfo = (TextView)finder.findRequiredView(source, R.id.course_info, "field 'courseInfo'");
        target.sureInfo = (TextView)finder.findRequiredView(source, R.id.sure_info, "field 'sureInfo'");
        target.subjectName1 = (TextView)finder.findRequiredView(source, R.id.subject_name1, "field 'subjectName1'");
        // A whole LinearLayout is made clickable, so a tap anywhere in the subject row reaches
        // onViewClicked with subject_layout's id.
        view = finder.findRequiredView(source, R.id.subject_layout, "field 'subjectLayout' and method 'onViewClicked'");
        target.subjectLayout = (LinearLayout)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        target.courseName1 = (EditText)finder.findRequiredView(source, R.id.course_name1, "field 'courseName1'");
        view = finder.findRequiredView(source, R.id.course_icon1, "field 'courseIcon1' and method 'onViewClicked'");
        target.courseIcon1 = (ImageView)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        target.layout1 = (LinearLayout)finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
        target.courseMiaoshu2 = (EditText)finder.findRequiredView(source, R.id.course_miaoshu2, "field 'courseMiaoshu2'");
        view = finder.findRequiredView(source, R.id.dagong_icon2, "field 'dagongIcon2' and method 'onViewClicked'");
        target.dagongIcon2 = (ImageView)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        // dagong_icon2 and auto_tv2 both get listeners, and onViewClicked handles the two ids in
        // one case, so tapping the icon or its label toggles the same setting.
        view = finder.findRequiredView(source, R.id.auto_tv2, "field 'autoTv2' and method 'onViewClicked'");
        target.autoTv2 = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        target.courseDagang2 = (EditText)finder.findRequiredView(source, R.id.course_dagang2, "field 'courseDagang2'");
        view = finder.findRequiredView(source, R.id.add_teacher2, "field 'addTeacher2' and method 'onViewClicked'");
        target.addTeacher2 = (ImageView)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        target.teacherLayout2 = (LinearLayout)finder.findRequiredView(source, R.id.teacher_layout2, "field 'teacherLayout2'");
        target.layout2 = (LinearLayout)finder.findRequiredView(source, R.id.layout2, "field 'layout2'");
        // The views from here down to layout3 get no listeners; they only display values copied
        // from the earlier steps.
        target.courseIcon3 = (ImageView)finder.findRequiredView(source, R.id.course_icon3, "field 'courseIcon3'");
        target.shujectName3 = (TextView)finder.findRequiredView(source, R.id.shuject_name3, "field 'shujectName3'");
        target.courseName3 = (TextView)finder.findRequiredView(source, R.id.course_name3, "field 'courseName3'");
        target.courseMiaoshu3 = (TextView)finder.findRequiredView(source, R.id.course_miaoshu3, "field 'courseMiaoshu3'");
        target.autoTv3 = (TextView)finder.findRequiredView(source, R.id.auto_tv3, "field 'autoTv3'");
        target.courseDagang3 = (TextView)finder.findRequiredView(source, R.id.course_dagang3, "field 'courseDagang3'");
        target.teacherLayout3 = (LinearLayout)finder.findRequiredView(source, R.id.teacher_layout3, "field 'teacherLayout3'");
        target.layout3 = (LinearLayout)finder.findRequiredView(source, R.id.layout3, "field 'layout3'");
        view = finder.findRequiredView(source, R.id.up_btn, "field 'upBtn' and method 'onViewClicked'");
        target.upBtn = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.down_btn, "field 'downBtn' and method 'onViewClicked'");
        target.downBtn = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        // The search box, list, drawer, index bar and hint from here to tvHint make up the subject
        // picker. Among them only searchBtn is wired here; the activity sets the other listeners
        // itself.
        target.searchExid = (EditText)finder.findRequiredView(source, R.id.search_exid, "field 'searchExid'");
        view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'onViewClicked'");
        target.searchBtn = (ImageView)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        target.subjectList = (ListView)finder.findRequiredView(source, R.id.subject_list, "field 'subjectList'");
        target.addLayout = (DrawerLayout)finder.findRequiredView(source, R.id.add_layout, "field 'addLayout'");
        target.quickindexbar = (QuickIndexBar)finder.findRequiredView(source, R.id.quickindexbar, "field 'quickindexbar'");
        target.tvHint = (TextView)finder.findRequiredView(source, R.id.tv_hint, "field 'tvHint'");
        // num1 is bound after the other step markers; order makes no difference, since each lookup
        // is independent of the others.
        view = finder.findRequiredView(source, R.id.num1, "field 'num1' and method 'onViewClicked'");
        target.num1 = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        target.bkIv = (ImageView)finder.findRequiredView(source, R.id.bk_iv, "field 'bkIv'");
        target.bkTv = (TextView)finder.findRequiredView(source, R.id.bk_tv, "field 'bkTv'");
        // bkLayout and yjsLayout2 form a two-way choice whose click cases set the activity's data
        // type.
        view = finder.findRequiredView(source, R.id.bk_layout, "field 'bkLayout' and method 'onViewClicked'");
        target.bkLayout = (LinearLayout)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        target.yjsIv = (ImageView)finder.findRequiredView(source, R.id.yjs_iv, "field 'yjsIv'");
        target.yjsTv = (TextView)finder.findRequiredView(source, R.id.yjs_tv, "field 'yjsTv'");
        view = finder.findRequiredView(source, R.id.yjs_layout2, "field 'yjsLayout2' and method 'onViewClicked'");
        target.yjsLayout2 = (LinearLayout)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        // yjsLayout is the row the activity shows or hides, separate from the clickable
        // yjsLayout2, and it gets no listener.
        target.yjsLayout = (LinearLayout)finder.findRequiredView(source, R.id.yjs_layout, "field 'yjsLayout'");
        target.yjsLine = finder.findRequiredView(source, R.id.yjs_line, "field 'yjsLine'");
    }

    /**
     * Clears only the field references; the click listeners that inject set stay on the views and
     * still hold the target.
     */
    public static void reset(AddCourseActivity target)
    {
        target.imgBack = null;
        target.line1 = null;
        target.num2 = null;
        target.line2 = null;
        target.line3 = null;
        target.num3 = null;
        target.courseInfo = null;
        target.sureInfo = null;
        target.subjectName1 = null;
        target.subjectLayout = null;
        target.courseName1 = null;
        target.courseIcon1 = null;
        target.layout1 = null;
        target.courseMiaoshu2 = null;
        target.dagongIcon2 = null;
        target.autoTv2 = null;
        target.courseDagang2 = null;
        target.addTeacher2 = null;
        target.teacherLayout2 = null;
        target.layout2 = null;
        target.courseIcon3 = null;
        target.shujectName3 = null;
        target.courseName3 = null;
        target.courseMiaoshu3 = null;
        target.autoTv3 = null;
        target.courseDagang3 = null;
        target.teacherLayout3 = null;
        target.layout3 = null;
        target.upBtn = null;
        target.downBtn = null;
        target.searchExid = null;
        target.searchBtn = null;
        target.subjectList = null;
        target.addLayout = null;
        target.quickindexbar = null;
        target.tvHint = null;
        target.num1 = null;
        target.bkIv = null;
        target.bkTv = null;
        target.bkLayout = null;
        target.yjsIv = null;
        target.yjsTv = null;
        target.yjsLayout2 = null;
        target.yjsLayout = null;
        target.yjsLine = null;
    }
}
