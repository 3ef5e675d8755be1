/*
 * Binds each view field of PaperAdapter.ViewHolder to a view in an inflated row, and clears those
 * fields again. inject looks up every field by its resource id through the given finder and casts
 * the result to the field's declared type. reset sets the same fields back to null so the holder
 * stops referencing the row's views. The ViewHolder constructor calls ButterKnife.inject with the
 * row, which reaches inject here, so every field is set before PaperAdapter.getView reads it.
 */
package cn.cyronex.iatt3.course.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.view.MyWebView2;

import uk.co.senab.photoview.PhotoView;

/**
 * Holds only static methods. ButterKnife finds this class by name: the holder's binary class name
 * followed by $$ViewInjector. Renaming either class breaks the lookup.
 */
public class PaperAdapter$ViewHolder$$ViewInjector {
    /**
     * source is the row View and finder decides how to search inside it. Each findRequiredView
     * throws when the id is absent, and the quoted text goes into that error message. Lookups run
     * in order, so a failure partway leaves the earlier fields set and the later ones untouched.
     * Each cast must match the widget type in the layout, or a ClassCastException is thrown.
     */
    public static void inject(ButterKnife.Finder finder, final PaperAdapter.ViewHolder target, Object source) {
        // The quoted descriptions spell the field differently from the Java names (for example
        // 'type' for typeText). They only appear in error text.
        target.typeText = (TextView) finder.findRequiredView(source, R.id.type, "field 'type'");
        target.numberText = (TextView) finder.findRequiredView(source, R.id.num, "field 'num'");
        target.correctLabel = (TextView) finder.findRequiredView(source, R.id.correct_tv, "field 'correctTv'");
        // Both web view fields are cast to MyWebView2, so the layout must declare that class for
        // data_wv and correct_wv.
        target.dataWebView = (MyWebView2) finder.findRequiredView(source, R.id.data_wv, "field 'dataWv'");
        target.dataText = (TextView) finder.findRequiredView(source, R.id.data_text, "field 'dataText'");
        target.dataImage = (ImageView) finder.findRequiredView(source, R.id.data_iv, "field 'dataIv'");
        // Options A to L each bind a text, an image and a container layout. getView packs these
        // into lists indexed by option position, so slot A is index 0 and slot L is index 11.
        target.optionAText = (TextView) finder.findRequiredView(source, R.id.tva_tv, "field 'tvaTv'");
        target.optionAImage = (ImageView) finder.findRequiredView(source, R.id.tva_iv, "field 'tvaIv'");
        target.optionALayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_a, "field 'layoutA'");
        target.optionBText = (TextView) finder.findRequiredView(source, R.id.tvb_tv, "field 'tvbTv'");
        target.optionBImage = (ImageView) finder.findRequiredView(source, R.id.tvb_iv, "field 'tvbIv'");
        target.optionBLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_b, "field 'layoutB'");
        target.optionCText = (TextView) finder.findRequiredView(source, R.id.tvc_tv, "field 'tvcTv'");
        target.optionCImage = (ImageView) finder.findRequiredView(source, R.id.tvc_iv, "field 'tvcIv'");
        target.optionCLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_c, "field 'layoutC'");
        target.optionDText = (TextView) finder.findRequiredView(source, R.id.tvd_tv, "field 'tvdTv'");
        target.optionDImage = (ImageView) finder.findRequiredView(source, R.id.tvd_iv, "field 'tvdIv'");
        target.optionDLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_d, "field 'layoutD'");
        target.optionEText = (TextView) finder.findRequiredView(source, R.id.tve_tv, "field 'tveTv'");
        target.optionEImage = (ImageView) finder.findRequiredView(source, R.id.tve_iv, "field 'tveIv'");
        target.optionELayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_e, "field 'layoutE'");
        target.optionFText = (TextView) finder.findRequiredView(source, R.id.tvf_tv, "field 'tvfTv'");
        target.optionFImage = (ImageView) finder.findRequiredView(source, R.id.tvf_iv, "field 'tvfIv'");
        target.optionFLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_f, "field 'layoutF'");
        target.optionGText = (TextView) finder.findRequiredView(source, R.id.tvg_tv, "field 'tvgTv'");
        target.optionGImage = (ImageView) finder.findRequiredView(source, R.id.tvg_iv, "field 'tvgIv'");
        target.optionGLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_g, "field 'layoutG'");
        target.optionHText = (TextView) finder.findRequiredView(source, R.id.tvh_tv, "field 'tvhTv'");
        target.optionHImage = (ImageView) finder.findRequiredView(source, R.id.tvh_iv, "field 'tvhIv'");
        target.optionHLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_h, "field 'layoutH'");
        target.optionIText = (TextView) finder.findRequiredView(source, R.id.tvi_tv, "field 'tviTv'");
        target.optionIImage = (ImageView) finder.findRequiredView(source, R.id.tvi_iv, "field 'tviIv'");
        target.optionILayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_i, "field 'layoutI'");
        target.optionJText = (TextView) finder.findRequiredView(source, R.id.tvj_tv, "field 'tvjTv'");
        target.optionJImage = (ImageView) finder.findRequiredView(source, R.id.tvj_iv, "field 'tvjIv'");
        target.optionJLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_j, "field 'layoutJ'");
        target.optionKText = (TextView) finder.findRequiredView(source, R.id.tvk_tv, "field 'tvkTv'");
        target.optionKImage = (ImageView) finder.findRequiredView(source, R.id.tvk_iv, "field 'tvkIv'");
        target.optionKLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_k, "field 'layoutK'");
        target.optionLText = (TextView) finder.findRequiredView(source, R.id.tvl_tv, "field 'tvlTv'");
        target.optionLImage = (ImageView) finder.findRequiredView(source, R.id.tvl_iv, "field 'tvlIv'");
        target.optionLLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_l, "field 'layoutL'");
        // These containers hold the whole option grid and the answer letters. getView toggles
        // their visibility per row.
        target.optionDataLayout = (LinearLayout) finder.findRequiredView(source, R.id.option_data, "field 'optionData'");
        target.optionCorrectLayout = (LinearLayout) finder.findRequiredView(source, R.id.option_correct, "field 'optionCorrect'");
        target.correctWebView = (MyWebView2) finder.findRequiredView(source, R.id.correct_wv, "field 'correctWv'");
        target.correctText = (TextView) finder.findRequiredView(source, R.id.correct_text, "field 'correctText'");
        // The answer image is cast to PhotoView, so correct_iv must be a PhotoView in the layout
        // and not a plain ImageView.
        target.correctImage = (PhotoView) finder.findRequiredView(source, R.id.correct_iv, "field 'correctIv'");
        target.replyCorrectLayout = (LinearLayout) finder.findRequiredView(source, R.id.reply_correct, "field 'replyCorrect'");
        target.contentLayout = (LinearLayout) finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    }

    /**
     * Nulls every field that inject assigns, in the same order. It only drops references: it does
     * not touch listeners or content already set on the views.
     */
    public static void reset(PaperAdapter.ViewHolder target) {
        target.typeText = null;
        target.numberText = null;
        target.correctLabel = null;
        target.dataWebView = null;
        target.dataText = null;
        target.dataImage = null;
        target.optionAText = null;
        target.optionAImage = null;
        target.optionALayout = null;
        target.optionBText = null;
        target.optionBImage = null;
        target.optionBLayout = null;
        target.optionCText = null;
        target.optionCImage = null;
        target.optionCLayout = null;
        target.optionDText = null;
        target.optionDImage = null;
        target.optionDLayout = null;
        target.optionEText = null;
        target.optionEImage = null;
        target.optionELayout = null;
        target.optionFText = null;
        target.optionFImage = null;
        target.optionFLayout = null;
        target.optionGText = null;
        target.optionGImage = null;
        target.optionGLayout = null;
        target.optionHText = null;
        target.optionHImage = null;
        target.optionHLayout = null;
        target.optionIText = null;
        target.optionIImage = null;
        target.optionILayout = null;
        target.optionJText = null;
        target.optionJImage = null;
        target.optionJLayout = null;
        target.optionKText = null;
        target.optionKImage = null;
        target.optionKLayout = null;
        target.optionLText = null;
        target.optionLImage = null;
        target.optionLLayout = null;
        target.optionDataLayout = null;
        target.optionCorrectLayout = null;
        target.correctWebView = null;
        target.correctText = null;
        target.correctImage = null;
        target.replyCorrectLayout = null;
        target.contentLayout = null;
    }
}
