/*
 * Looks up the notice list, the empty view and the add button by id in the given source, stores
 * them in a NoticeFragment's fields, and sends clicks on the add button to the fragment's
 * onViewClicked; reset drops the three references again.
 */
package cn.cyronex.iatt3.course.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class NoticeFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final NoticeFragment target, Object source) {
        target.noticeList = (ListView) finder.findRequiredView(source, R.id.notice_list, "field 'noticeList'");
        target.emptyView = (LinearLayout) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        View view;
        view = finder.findRequiredView(source, R.id.add_layout, "field 'addLayout' and method 'onViewClicked'");
        target.addLayout = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    /**
     * Clears every view reference stored by inject, so the fragment keeps no views after its
     * layout is gone.
     */
    public static void reset(NoticeFragment target) {
        target.noticeList = null;
        target.emptyView = null;
        target.addLayout = null;
    }
}
