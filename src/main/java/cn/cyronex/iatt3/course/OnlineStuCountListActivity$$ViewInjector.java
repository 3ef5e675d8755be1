/*
 * Binds the views of the online student count screen onto the activity's fields by id. It routes
 * taps on the back image and on both sort headers to the activity's onViewClicked. inject must run
 * after the layout is set, since every lookup needs the view to exist in the source. reset clears
 * each bound field again.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class OnlineStuCountListActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final OnlineStuCountListActivity target, Object source) {
		View view;
		// The back image and the two headers keep the found view in the shared local, so the same
		// instance is both cast into its field and given a listener.
		view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
		target.imgBack = (ImageView) view;
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override public void onClick(
					View v
				) {
					// Each listener passes the tapped view on, so onViewClicked picks the action
					// by its id.
					target.onViewClicked(v);
				}
			});
		target.titleText = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
		target.labelTv1 = (TextView) finder.findRequiredView(source, R.id.label_tv1, "field 'labelTv1'");
		target.labelIv1 = (ImageView) finder.findRequiredView(source, R.id.label_iv1, "field 'labelIv1'");
		view = finder.findRequiredView(source, R.id.sign_sort, "field 'signSort' and method 'onViewClicked'");
		target.signSort = (LinearLayout) view;
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override public void onClick(
					View v
				) {
					target.onViewClicked(v);
				}
			});
		target.labelTv2 = (TextView) finder.findRequiredView(source, R.id.label_tv2, "field 'labelTv2'");
		target.labelIv2 = (ImageView) finder.findRequiredView(source, R.id.label_iv2, "field 'labelIv2'");
		view = finder.findRequiredView(source, R.id.account_sort, "field 'accountSort' and method 'onViewClicked'");
		target.accountSort = (LinearLayout) view;
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override public void onClick(
					View v
				) {
					target.onViewClicked(v);
				}
			});
		target.stuListView = (ListView) finder.findRequiredView(source, R.id.stu_listview, "field 'stuListview'");
	}

	/**
	 * Nulls the same nine fields that inject set; the listeners stay attached to the views
	 * themselves.
	 */
	public static void reset(OnlineStuCountListActivity target) {
		target.imgBack = null;
		target.titleText = null;
		target.labelTv1 = null;
		target.labelIv1 = null;
		target.signSort = null;
		target.labelTv2 = null;
		target.labelIv2 = null;
		target.accountSort = null;
		target.stuListView = null;
	}
}
