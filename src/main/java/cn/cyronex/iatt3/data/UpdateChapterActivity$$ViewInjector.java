/*
 * Binds UpdateChapterActivity's back image, title text and chapter list to views found in a
 * source, and clears them again. inject looks up each required view by id, casts it into the
 * matching target field, and makes a click on the back image call the target's onViewClicked.
 */
package cn.cyronex.iatt3.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class UpdateChapterActivity$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final UpdateChapterActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_back2, "field 'imgBack2' and method 'onViewClicked'");
        target.imgBack2 = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked();
            }
        });
        target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.chapterList = (ListView) finder.findRequiredView(source, R.id.chapter_list, "field 'chapterList'");
    }

    /**
     * Drops the activity's references to the three views; the click listener set on the back image
     * in inject stays on that view.
     */
    public static void reset(UpdateChapterActivity target) {
        target.imgBack2 = null;
        target.title = null;
        target.chapterList = null;
    }
}
