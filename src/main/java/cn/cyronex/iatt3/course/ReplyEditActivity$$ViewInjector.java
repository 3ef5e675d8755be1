/*
 * Binds the reply editor screen's four views to the activity's fields and sends clicks on the
 * back, submit and add-picture views to the one onViewClicked method, which tells them apart by
 * view id. inject must run after the layout is set, because each lookup is required and
 * ButterKnife throws if an id is missing. reset clears all four references so the activity stops
 * holding its views.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.html2.XCRichEditor;

public class ReplyEditActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.ReplyEditActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        target.imgBack = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View clicked
                    ) {
                        target.onViewClicked(clicked);
                    }
                });
        view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
        target.submit = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View clicked
                    ) {
                        target.onViewClicked(clicked);
                    }
                });
        // The rich editor is bound as a field only and gets no click listener, because its block
        // events go through the listener the activity sets in onCreate.
        view = finder.findRequiredView(source, R.id.richEdit, "field 'richEdit'");
        target.richEdit = (XCRichEditor) view;
        view = finder.findRequiredView(source, R.id.add_pic, "field 'addPic' and method 'onViewClicked'");
        target.addPic = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View clicked
                    ) {
                        target.onViewClicked(clicked);
                    }
                });
    }

    public static void reset(cn.cyronex.iatt3.course.ReplyEditActivity target) {
        target.imgBack = null;
        target.submit = null;
        target.richEdit = null;
        target.addPic = null;
    }
}
