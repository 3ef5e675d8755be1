/*
 * Looks up the back button, the data list and the empty view by id in the given source, stores
 * them in a DiskFragment's fields, and sends clicks on the back button to the fragment's
 * onViewClicked; reset drops the three references again.
 */
package cn.cyronex.iatt3.course.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class DiskFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final DiskFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onViewClicked'");
        target.backLayout = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked();
            }
        });
        target.dataList = (ListView) finder.findRequiredView(source, R.id.data_list, "field 'dataList'");
        target.emptyView = (LinearLayout) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    }

    /**
     * Clears every view reference stored by inject, so the fragment holds no views once its layout
     * is gone.
     */
    public static void reset(DiskFragment target) {
        target.backLayout = null;
        target.dataList = null;
        target.emptyView = null;
    }
}
