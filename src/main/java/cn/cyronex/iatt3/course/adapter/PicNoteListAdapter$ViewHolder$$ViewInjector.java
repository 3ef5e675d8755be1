/*
 * Binds the thumbnail, overlay and selection icon views of a picture grid cell into a
 * PicNoteListAdapter.ViewHolder, and nulls them on reset. dataImg2 is kept as a plain View, so no
 * cast is applied to it.
 */
package cn.cyronex.iatt3.course.adapter;

import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class PicNoteListAdapter$ViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final PicNoteListAdapter.ViewHolder target, Object source)
    {
        target.dataImg = ((ImageView)finder.findRequiredView(source, R.id.data_img, "field 'dataImg'"));
        target.dataImg2 = finder.findRequiredView(source, R.id.data_img2, "field 'dataImg2'");
        target.selectedIcon = ((ImageView)finder.findRequiredView(source, R.id.selected_icon, "field 'icon'"));
    }

    public static void reset(PicNoteListAdapter.ViewHolder target)
    {
        target.dataImg = null;
        target.dataImg2 = null;
        target.selectedIcon = null;
    }
}
