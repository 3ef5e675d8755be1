/*
 * Binds four views of the PictureNoteActivity layout to its fields. img_back and delete_pic also
 * forward their clicks to onViewClicked, so the activity switches on the view id. input_name and
 * pic_gridView are only stored. reset nulls all four fields.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class PictureNoteActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PictureNoteActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // These two views get no listener here; PictureNoteActivity sets the grid's item click and
    // long-click listeners itself in onCreate, after injection.
    target.inputName = (TextView) finder.findRequiredView(source, R.id.input_name, "field 'inputName'");
    target.picGridView = (GridView) finder.findRequiredView(source, R.id.pic_gridView, "field 'picGridView'");
    view = finder.findRequiredView(source, R.id.delete_pic, "field 'deletePic' and method 'onViewClicked'");
    target.deletePic = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears the fields but leaves the click listeners on img_back and delete_pic, which still point
   * at target.
   */
  public static void reset(PictureNoteActivity target) {
    target.imgBack = null;
    target.inputName = null;
    target.picGridView = null;
    target.deletePic = null;
  }
}
