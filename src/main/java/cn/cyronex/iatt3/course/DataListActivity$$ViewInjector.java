/*
 * Binds DataListActivity's views for ButterKnife. inject looks up each required view by id, casts
 * it into the matching field, and sends clicks on img_back, add and back_layout to onViewClicked.
 * reset sets the same eight fields back to null.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class DataListActivity$$ViewInjector {
    /**
     * findRequiredView throws if the id is not in the inflated layout, and the description string
     * names the field in that error. So every id here must exist in the layout set by
     * setContentView, and inject must run after it.
     */
    public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.DataListActivity target, Object source) {
        View view;
        // The shared local view keeps the found view long enough to both cast it and attach the
        // click listener.
        view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        target.imgBack = (ImageView) view;
        // The listener forwards the clicked view itself, so onViewClicked tells the three buttons
        // apart by view.getId().
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClicked'");
        target.add = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.presentTop = (RelativeLayout) finder.findRequiredView(source, R.id.present_top, "field 'presentTop'");
        view = finder.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onViewClicked'");
        target.backLayout = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.dataList = (ListView) finder.findRequiredView(source, R.id.data_list, "field 'dataList'");
        target.emptyView = (LinearLayout) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.lessonLayout = (LinearLayout) finder.findRequiredView(source, R.id.lesson_layout, "field 'lessonLayout'");
    }

    /**
     * Drops the view references so the views are no longer held by the fields once the binding is
     * reset.
     */
    public static void reset(cn.cyronex.iatt3.course.DataListActivity target) {
        target.imgBack = null;
        target.title = null;
        target.add = null;
        target.presentTop = null;
        target.backLayout = null;
        target.dataList = null;
        target.emptyView = null;
        target.lessonLayout = null;
    }
}
