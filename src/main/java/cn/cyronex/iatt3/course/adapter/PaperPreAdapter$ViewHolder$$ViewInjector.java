/*
 * Binds each view field of PaperPreAdapter.ViewHolder to its widget in an inflated row, and can
 * clear those fields again. inject looks up each id through the ButterKnife Finder against the
 * given source view, casts the result to the field's widget type and stores it on the holder.
 * reset sets the same forty-seven fields back to null. The ViewHolder constructor calls
 * ButterKnife.inject, which runs this binding, so a holder's fields can be read only after it is
 * constructed. The ids and field names must match the @InjectView annotations on the holder and
 * the row layout.
 */
package cn.cyronex.iatt3.course.adapter;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

/**
 * Holds no state: both methods are static and act only on the holder passed in.
 */
public class PaperPreAdapter$ViewHolder$$ViewInjector {
  /**
   * Every lookup is required. findRequiredView throws if the id is not found in source, and the
   * quoted text names the field in that error, so a layout missing any of these ids fails here
   * instead of later with a null field. Each cast assumes the widget for that id has the stated
   * type; a different widget type raises ClassCastException here. The calls can run in any order
   * because each one writes a separate field.
   */
  public static void inject(ButterKnife.Finder finder, final PaperPreAdapter.ViewHolder target, Object source) {
    // type, num and correctTv are the row's header texts; the adapter rewrites all three on every
    // bind.
    target.type = (TextView) finder.findRequiredView(source, R.id.type, "field 'type'");
    target.num = (TextView) finder.findRequiredView(source, R.id.num, "field 'num'");
    target.correctTv = (TextView) finder.findRequiredView(source, R.id.correct_tv, "field 'correctTv'");
    // The data area has three alternatives: a WebView, a TextView and an ImageView. The adapter
    // shows exactly one of them per row, chosen by the content's MIME type.
    target.dataWv = (WebView) finder.findRequiredView(source, R.id.data_wv, "field 'dataWv'");
    target.dataTv = (TextView) finder.findRequiredView(source, R.id.data_text, "field 'dataTv'");
    target.dataIv = (ImageView) finder.findRequiredView(source, R.id.data_iv, "field 'dataIv'");
    // Each option letter from A to L is bound as a triple: text view, image view, then container
    // layout. The adapter puts each kind into a list in letter order, so list index i refers to
    // letter 'A' + i.
    target.tvaTv = (TextView) finder.findRequiredView(source, R.id.tva_tv, "field 'tvaTv'");
    target.tvaIv = (ImageView) finder.findRequiredView(source, R.id.tva_iv, "field 'tvaIv'");
    target.layoutA = (RelativeLayout) finder.findRequiredView(source, R.id.layout_a, "field 'layoutA'");
    target.tvbTv = (TextView) finder.findRequiredView(source, R.id.tvb_tv, "field 'tvbTv'");
    target.tvbIv = (ImageView) finder.findRequiredView(source, R.id.tvb_iv, "field 'tvbIv'");
    target.layoutB = (RelativeLayout) finder.findRequiredView(source, R.id.layout_b, "field 'layoutB'");
    target.tvcTv = (TextView) finder.findRequiredView(source, R.id.tvc_tv, "field 'tvcTv'");
    target.tvcIv = (ImageView) finder.findRequiredView(source, R.id.tvc_iv, "field 'tvcIv'");
    target.layoutC = (RelativeLayout) finder.findRequiredView(source, R.id.layout_c, "field 'layoutC'");
    target.tvdTv = (TextView) finder.findRequiredView(source, R.id.tvd_tv, "field 'tvdTv'");
    target.tvdIv = (ImageView) finder.findRequiredView(source, R.id.tvd_iv, "field 'tvdIv'");
    target.layoutD = (RelativeLayout) finder.findRequiredView(source, R.id.layout_d, "field 'layoutD'");
    target.tveTv = (TextView) finder.findRequiredView(source, R.id.tve_tv, "field 'tveTv'");
    target.tveIv = (ImageView) finder.findRequiredView(source, R.id.tve_iv, "field 'tveIv'");
    target.layoutE = (RelativeLayout) finder.findRequiredView(source, R.id.layout_e, "field 'layoutE'");
    target.tvfTv = (TextView) finder.findRequiredView(source, R.id.tvf_tv, "field 'tvfTv'");
    target.tvfIv = (ImageView) finder.findRequiredView(source, R.id.tvf_iv, "field 'tvfIv'");
    target.layoutF = (RelativeLayout) finder.findRequiredView(source, R.id.layout_f, "field 'layoutF'");
    target.tvgTv = (TextView) finder.findRequiredView(source, R.id.tvg_tv, "field 'tvgTv'");
    target.tvgIv = (ImageView) finder.findRequiredView(source, R.id.tvg_iv, "field 'tvgIv'");
    target.layoutG = (RelativeLayout) finder.findRequiredView(source, R.id.layout_g, "field 'layoutG'");
    target.tvhTv = (TextView) finder.findRequiredView(source, R.id.tvh_tv, "field 'tvhTv'");
    target.tvhIv = (ImageView) finder.findRequiredView(source, R.id.tvh_iv, "field 'tvhIv'");
    target.layoutH = (RelativeLayout) finder.findRequiredView(source, R.id.layout_h, "field 'layoutH'");
    target.tviTv = (TextView) finder.findRequiredView(source, R.id.tvi_tv, "field 'tviTv'");
    target.tviIv = (ImageView) finder.findRequiredView(source, R.id.tvi_iv, "field 'tviIv'");
    target.layoutI = (RelativeLayout) finder.findRequiredView(source, R.id.layout_i, "field 'layoutI'");
    target.tvjTv = (TextView) finder.findRequiredView(source, R.id.tvj_tv, "field 'tvjTv'");
    target.tvjIv = (ImageView) finder.findRequiredView(source, R.id.tvj_iv, "field 'tvjIv'");
    target.layoutJ = (RelativeLayout) finder.findRequiredView(source, R.id.layout_j, "field 'layoutJ'");
    target.tvkTv = (TextView) finder.findRequiredView(source, R.id.tvk_tv, "field 'tvkTv'");
    target.tvkIv = (ImageView) finder.findRequiredView(source, R.id.tvk_iv, "field 'tvkIv'");
    target.layoutK = (RelativeLayout) finder.findRequiredView(source, R.id.layout_k, "field 'layoutK'");
    target.tvlTv = (TextView) finder.findRequiredView(source, R.id.tvl_tv, "field 'tvlTv'");
    target.tvlIv = (ImageView) finder.findRequiredView(source, R.id.tvl_iv, "field 'tvlIv'");
    target.layoutL = (RelativeLayout) finder.findRequiredView(source, R.id.layout_l, "field 'layoutL'");
    // optionData wraps the whole option block. optionCorrect holds the letter answer for choice
    // questions, and replyCorrect with correctWv holds the answer for reply questions.
    target.optionData = (LinearLayout) finder.findRequiredView(source, R.id.option_data, "field 'optionData'");
    target.optionCorrect = (LinearLayout) finder.findRequiredView(source, R.id.option_correct, "field 'optionCorrect'");
    target.correctWv = (WebView) finder.findRequiredView(source, R.id.correct_wv, "field 'correctWv'");
    target.replyCorrect = (LinearLayout) finder.findRequiredView(source, R.id.reply_correct, "field 'replyCorrect'");
    target.contentLayout = (LinearLayout) finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
  }

  /**
   * Drops every widget reference that inject stored, which leaves the holder unusable until inject
   * runs again.
   */
  public static void reset(PaperPreAdapter.ViewHolder target) {
    target.type = null;
    target.num = null;
    target.correctTv = null;
    target.dataWv = null;
    target.dataTv = null;
    target.dataIv = null;
    target.tvaTv = null;
    target.tvaIv = null;
    target.layoutA = null;
    target.tvbTv = null;
    target.tvbIv = null;
    target.layoutB = null;
    target.tvcTv = null;
    target.tvcIv = null;
    target.layoutC = null;
    target.tvdTv = null;
    target.tvdIv = null;
    target.layoutD = null;
    target.tveTv = null;
    target.tveIv = null;
    target.layoutE = null;
    target.tvfTv = null;
    target.tvfIv = null;
    target.layoutF = null;
    target.tvgTv = null;
    target.tvgIv = null;
    target.layoutG = null;
    target.tvhTv = null;
    target.tvhIv = null;
    target.layoutH = null;
    target.tviTv = null;
    target.tviIv = null;
    target.layoutI = null;
    target.tvjTv = null;
    target.tvjIv = null;
    target.layoutJ = null;
    target.tvkTv = null;
    target.tvkIv = null;
    target.layoutK = null;
    target.tvlTv = null;
    target.tvlIv = null;
    target.layoutL = null;
    target.optionData = null;
    target.optionCorrect = null;
    target.correctWv = null;
    target.replyCorrect = null;
    target.contentLayout = null;
  }
}
