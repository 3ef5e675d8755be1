/*
 * Binds the four views of AddCourseNoticeActivity found in the given source, casting each to its
 * field type. The back image and the submit view both forward clicks to the activity's
 * onViewClicked, which tells them apart by view id. Both text inputs are only assigned. reset sets
 * all four fields back to null so the activity stops holding the views.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AddCourseNoticeActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.AddCourseNoticeActivity target, Object source)
    {

        View view;
        // findRequiredView fails instead of returning null when the id is absent, and the text
        // names the field and method for that error.
        view = finder.findRequiredView(source, cn.cyronex.iatt3.R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        target.imgBack = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clickedView)
            {
                // The clicked view is passed on so the shared handler can switch on its id.
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, cn.cyronex.iatt3.R.id.submit, "field 'submit' and method 'onViewClicked'");
        target.submitButton = (TextView) view;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clickedView)
            {
                target.onViewClicked(clickedView);
            }
        });
        target.titleEdit = (EditText) finder.findRequiredView(source, cn.cyronex.iatt3.R.id.title, "field 'title'");
        target.dataEdit = (EditText) finder.findRequiredView(source, cn.cyronex.iatt3.R.id.data, "field 'data'");
    }

    public static void reset(cn.cyronex.iatt3.course.AddCourseNoticeActivity target)
    {
        target.imgBack = null;
        target.submitButton = null;
        target.titleEdit = null;
        target.dataEdit = null;
    }
}
