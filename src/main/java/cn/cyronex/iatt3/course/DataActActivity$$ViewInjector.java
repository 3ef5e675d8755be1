/*
 * Binds the views of DataActActivity's layout to its fields and sends clicks on eleven of them to
 * the activity's single onViewClicked handler. inject looks up each id through the ButterKnife
 * Finder, casts the result to the field's declared widget type and stores it on the target. For
 * the clickable ids it also attaches a listener that passes the clicked view on, so the handler
 * must tell the buttons apart by view id. reset sets the same 27 fields back to null. inject can
 * only succeed once the layout holding all these ids has been set as the content view.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.view.MyWebView;

import com.dueeeke.videoplayer.player.VideoView;

public class DataActActivity$$ViewInjector {
	/**
	 * findRequiredView throws if an id is missing from the searched hierarchy; the quoted text
	 * only names the field and method in that error message. A failed cast throws
	 * ClassCastException if the layout declares a different widget class for an id. Either way the
	 * whole injection stops partway, leaving later fields null.
	 */
	public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.DataActActivity target, Object source) {
		// Reused for each id that needs both a field assignment and a click listener, so the
		// looked-up view is fetched once and used twice.
		View view;
		view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
		target.imgBack = (ImageView) view;
		// Each listener in this method forwards to the same target.onViewClicked, which switches
		// on the view id. The target parameter is final so the anonymous listener classes can
		// capture it.
		view.setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(
							android.view.View clickedView
					) {
						target.onViewClicked(clickedView);
					}
				}
		);
		// Ids without an @OnClick entry only get a field assignment, with no listener.
		target.questionCnt = (TextView) finder.findRequiredView(source, R.id.question_cnt, "field 'questionCnt'");
		view = finder.findRequiredView(source, R.id.question_bg, "field 'questionBg' and method 'onViewClicked'");
		target.questionBg = (RelativeLayout) view;
		view.setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(
							android.view.View clickedView
					) {
						target.onViewClicked(clickedView);
					}
				}
		);
		target.presentTop = (RelativeLayout) finder.findRequiredView(source, R.id.present_top, "field 'presentTop'");
		target.actTitle = (TextView) finder.findRequiredView(source, R.id.act_title, "field 'actTitle'");
		target.actDataText = (TextView) finder.findRequiredView(source, R.id.act_data_text, "field 'actDataText'");
		target.actDataIv = (ImageView) finder.findRequiredView(source, R.id.act_data_iv, "field 'actDataIv'");
		target.dataWv = (MyWebView) finder.findRequiredView(source, R.id.data_wv, "field 'dataWv'");
		// The tab row exists twice, once at the top (subed1, no_sub1) and once in the bar (subed2,
		// no_sub2). Both copies go to the same handler, which restyles both together.
		view = finder.findRequiredView(source, R.id.subed1, "field 'subed1' and method 'onViewClicked'");
		target.subedTopTv = (TextView) view;
		view.setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(
							android.view.View clickedView
					) {
						target.onViewClicked(clickedView);
					}
				}
		);
		view = finder.findRequiredView(source, R.id.no_sub1, "field 'noSub1' and method 'onViewClicked'");
		target.noSubTopTv = (TextView) view;
		view.setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(
							android.view.View clickedView
					) {
						target.onViewClicked(clickedView);
					}
				}
		);
		target.scorePerTv = (TextView) finder.findRequiredView(source, R.id.score_per_tv, "field 'scorePerTv'");
		view = finder.findRequiredView(source, R.id.score_per_layout, "field 'scorePerLayout' and method 'onViewClicked'");
		target.scorePerLayout = (LinearLayout) view;
		view.setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(
							android.view.View clickedView
					) {
						target.onViewClicked(clickedView);
					}
				}
		);
		view = finder.findRequiredView(source, R.id.remind_layout, "field 'remindLayout' and method 'onViewClicked'");
		target.remindLayout = (LinearLayout) view;
		view.setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(
							android.view.View clickedView
					) {
						target.onViewClicked(clickedView);
					}
				}
		);
		// countLayout1 and countLayout2 are the two containers for those tab rows; the activity
		// hides countLayout2 until the content scrolls far enough.
		target.countLayout1 = (LinearLayout) finder.findRequiredView(source, R.id.count_layout1, "field 'countLayout1'");
		target.scrollView = (ScrollView) finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
		view = finder.findRequiredView(source, R.id.subed2, "field 'subed2' and method 'onViewClicked'");
		target.subedBarTv = (TextView) view;
		view.setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(
							android.view.View clickedView
					) {
						target.onViewClicked(clickedView);
					}
				}
		);
		view = finder.findRequiredView(source, R.id.no_sub2, "field 'noSub2' and method 'onViewClicked'");
		target.noSubBarTv = (TextView) view;
		view.setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(
							android.view.View clickedView
					) {
						target.onViewClicked(clickedView);
					}
				}
		);
		target.scorePerTv2 = (TextView) finder.findRequiredView(source, R.id.score_per_tv2, "field 'scorePerTv2'");
		view = finder.findRequiredView(source, R.id.score_per_layout2, "field 'scorePerLayout2' and method 'onViewClicked'");
		target.scorePerLayout2 = (LinearLayout) view;
		view.setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(
							android.view.View clickedView
					) {
						target.onViewClicked(clickedView);
					}
				}
		);
		view = finder.findRequiredView(source, R.id.remind_layout2, "field 'remindLayout2' and method 'onViewClicked'");
		target.remindLayout2 = (LinearLayout) view;
		view.setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(
							android.view.View clickedView
					) {
						target.onViewClicked(clickedView);
					}
				}
		);
		target.countLayout2 = (LinearLayout) finder.findRequiredView(source, R.id.count_layout2, "field 'countLayout2'");
		// line and stuLine stay plain View fields, so no cast is applied. The activity reads
		// line's position on screen to decide when to show the bar copy of the tabs.
		target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
		view = finder.findRequiredView(source, R.id.data_updown, "field 'dataUpdown' and method 'onViewClicked'");
		target.dataUpdown = (ImageView) view;
		view.setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(
							android.view.View clickedView
					) {
						target.onViewClicked(clickedView);
					}
				}
		);
		target.stuLine = finder.findRequiredView(source, R.id.stu_line, "field 'stuLine'");
		// The video widget from the player library, used by the activity for video content and
		// released in its onDestroy.
		target.player = (VideoView) finder.findRequiredView(source, R.id.player, "field 'player'");
		target.answerLayout = (LinearLayout) finder.findRequiredView(source, R.id.answer_layout, "field 'answerLayout'");
		target.noAnswerLayout = (LinearLayout) finder.findRequiredView(source, R.id.no_answer_layout, "field 'noAnswerLayout'");
	}

	/**
	 * Clears the same set of fields that inject fills, so the target stops referencing the views.
	 * Listeners already attached to the views are not detached here and still reference the
	 * target.
	 */
	public static void reset(cn.cyronex.iatt3.course.DataActActivity target) {
		target.imgBack = null;
		target.questionCnt = null;
		target.questionBg = null;
		target.presentTop = null;
		target.actTitle = null;
		target.actDataText = null;
		target.actDataIv = null;
		target.dataWv = null;
		target.subedTopTv = null;
		target.noSubTopTv = null;
		target.scorePerTv = null;
		target.scorePerLayout = null;
		target.remindLayout = null;
		target.countLayout1 = null;
		target.scrollView = null;
		target.subedBarTv = null;
		target.noSubBarTv = null;
		target.scorePerTv2 = null;
		target.scorePerLayout2 = null;
		target.remindLayout2 = null;
		target.countLayout2 = null;
		target.line = null;
		target.dataUpdown = null;
		target.stuLine = null;
		target.player = null;
		target.answerLayout = null;
		target.noAnswerLayout = null;
	}
}
