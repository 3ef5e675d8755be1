/*
 * Builds a picture pager from the path list in the intent, creating a zoomable page per path on
 * demand and keeping the index label in step with the selected page.
 */
package cn.cyronex.iatt3;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Pages through the local pictures of the "files" extra (a list of paths), starting at "index".
 * Each page is a zoomable picture; the bottom label shows "position/count".
 */
public class ImageViewActivity2 extends BaseActivity {
    @InjectView(R.id.pager)
    ViewPager pager;
    @InjectView(R.id.index_text)
    TextView indexText;

    private List<String> files;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.activity_image_view2);
        getSupportActionBar().hide();
        ButterKnife.inject(this);
        // Callers put either an ArrayList<String> or a List<String> cast to Serializable.
        files = (List<String>) getIntent().getSerializableExtra("files");
        // A missing extra becomes an empty list, so the pager has no pages and showIndex leaves
        // the label blank.
        if (files == null) {
            files = new ArrayList<>();
        }
        // Computed once and used as the decode limit for every page.
        final int side = ImageViewActivity.screenSide(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return files.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own PhotoView, because instantiateItem returns the view
                // it adds.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                // Each page decodes its file when the pager creates it; a file that cannot be
                // decoded yields null and a blank page.
                photoView.setImageBitmap(ImageViewActivity.decodeFile(files.get(position), side));
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // The label is also set directly because ViewPager reports onPageSelected only when the
        // item changes, and index 0 is already current.
        int index = getIntent().getIntExtra("index", 0);
        pager.setCurrentItem(index, false);
        showIndex(index);
    }

    private void showIndex(int position) {
        // Positions are zero-based, so position 1 of three files shows 2/3.
        indexText.setText(files.isEmpty() ? "" : (position + 1) + "/" + files.size());
    }
}
