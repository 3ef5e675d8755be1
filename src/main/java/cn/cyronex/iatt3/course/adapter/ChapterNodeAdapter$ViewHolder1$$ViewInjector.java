/*
 * Binds the five views of a ChapterNodeAdapter.ViewHolder1 from the row it is given, each one
 * required, and reset sets them back to null. ButterKnife.inject reaches this class for every new
 * row of the adapter's first view type.
 */
package cn.cyronex.iatt3.course.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class ChapterNodeAdapter$ViewHolder1$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, ChapterNodeAdapter.ViewHolder1 target, Object source) {
        target.type = (TextView) finder.findRequiredView(source, R.id.type, "field 'type'");
        target.tempView = finder.findRequiredView(source, R.id.temp_view, "field 'tempView'");
        target.actType = (TextView) finder.findRequiredView(source, R.id.act_type, "field 'actType'");
        target.typeLayout = (LinearLayout) finder.findRequiredView(source, R.id.type_layout, "field 'typeLayout'");
        target.icon = (ImageView) finder.findRequiredView(source, R.id.icon, "field 'icon'");
    }

    /**
     * Leaves the holder without views; binding it again needs another inject.
     */
    public static void reset(ChapterNodeAdapter.ViewHolder1 target) {
        target.type = null;
        target.tempView = null;
        target.actType = null;
        target.typeLayout = null;
        target.icon = null;
    }
}
