/*
 * Binds the views of a screen to fields of OptionActActivity and sends clicks on fourteen of them
 * to that activity's single onViewClicked handler. inject walks a fixed list of resource ids, asks
 * the ButterKnife finder for each view in source, casts it to the field's declared type and stores
 * it on target. reset later sets every one of those fields back to null. Neither method keeps
 * state of its own; all state lives on the target activity. So inject must run once the layout
 * holding these ids is in place, and reset only after inject.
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

/**
 * Has only static methods and no fields, so calls made for different activity instances do not
 * interfere with each other.
 */
public class OptionActActivity$$ViewInjector {
  /**
   * source is passed straight to the finder, which decides how to search it. findRequiredView
   * throws an exception naming the quoted description when an id is absent. A layout missing any
   * of these ids therefore stops binding partway, with earlier fields set and later ones still
   * null. target is final because the anonymous click listeners below capture it.
   */
  public static void inject(ButterKnife.Finder finder, final OptionActActivity target, Object source) {
    // view holds each widget that needs both a field and a listener; widgets that only fill a
    // field are cast and assigned in one line without it.
    View view;
    // The quoted text only feeds the error message. Its names ('imgBack', 'onViewClicked') differ
    // from the field actually assigned, backButton, so a search by field name will not find this
    // message.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    // The cast throws ClassCastException if the layout declares a different widget type for this
    // id; the same holds for every cast below.
    target.backButton = (ImageView) view;
    // Each listener forwards the clicked view itself, so onViewClicked receives v and must tell
    // the fourteen clickable views apart from it. A new clickable view added here also needs a
    // case in that handler.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    target.questionCountText = (TextView) finder.findRequiredView(source, R.id.question_cnt, "field 'questionCnt'");
    // The whole question background is clickable, not only a child control, and it shares the same
    // handler as the buttons.
    view = finder.findRequiredView(source, R.id.question_bg, "field 'questionBg' and method 'onViewClicked'");
    target.questionLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    // The top bar and the number, status and end-time texts are bound for display only and get no
    // listener in this method.
    target.presentTop = (RelativeLayout) finder.findRequiredView(source, R.id.present_top, "field 'presentTop'");
    target.numTitleText = (TextView) finder.findRequiredView(source, R.id.num_title, "field 'numTitle'");
    target.statusText = (TextView) finder.findRequiredView(source, R.id.status, "field 'status'");
    target.endTimeText = (TextView) finder.findRequiredView(source, R.id.end_time, "field 'endTime'");
    view = finder.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onViewClicked'");
    target.closeButton = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    // The two up-down buttons, this one for data and the next for options, use onViewClicked like
    // the rest; the handler decides what toggling means.
    view = finder.findRequiredView(source, R.id.data_updown, "field 'dataUpdown' and method 'onViewClicked'");
    target.dataUpDownButton = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    // The data text, image and web view get no listener in this method; only their references are
    // stored.
    target.actDataText = (TextView) finder.findRequiredView(source, R.id.act_data_text, "field 'actDataText'");
    target.actDataImage = (ImageView) finder.findRequiredView(source, R.id.act_data_iv, "field 'actDataIv'");
    target.dataWebView = (MyWebView) finder.findRequiredView(source, R.id.data_wv, "field 'dataWv'");
    view = finder.findRequiredView(source, R.id.option_updown, "field 'optionUpdown' and method 'onViewClicked'");
    target.optionUpDownButton = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    // Options A through L repeat one pattern of four views each: an image, a text, an icon and the
    // enclosing RelativeLayout, with ids that differ only by letter. Twelve letters give 48
    // fields, and none of them gets a click listener here, so picking an option is not routed
    // through onViewClicked by this binder.
    target.optionAImage = (ImageView) finder.findRequiredView(source, R.id.imga, "field 'imga'");
    target.optionAText = (TextView) finder.findRequiredView(source, R.id.imga_tv, "field 'imgaTv'");
    target.optionAIcon = (ImageView) finder.findRequiredView(source, R.id.imga_iv, "field 'imgaIv'");
    target.optionALayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_a, "field 'layoutA'");
    target.optionBImage = (ImageView) finder.findRequiredView(source, R.id.imgb, "field 'imgb'");
    target.optionBText = (TextView) finder.findRequiredView(source, R.id.imgb_tv, "field 'imgbTv'");
    target.optionBIcon = (ImageView) finder.findRequiredView(source, R.id.imgb_iv, "field 'imgbIv'");
    target.optionBLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_b, "field 'layoutB'");
    target.optionCImage = (ImageView) finder.findRequiredView(source, R.id.imgc, "field 'imgc'");
    target.optionCText = (TextView) finder.findRequiredView(source, R.id.imgc_tv, "field 'imgcTv'");
    target.optionCIcon = (ImageView) finder.findRequiredView(source, R.id.imgc_iv, "field 'imgcIv'");
    target.optionCLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_c, "field 'layoutC'");
    target.optionDImage = (ImageView) finder.findRequiredView(source, R.id.imgd, "field 'imgd'");
    target.optionDText = (TextView) finder.findRequiredView(source, R.id.imgd_tv, "field 'imgdTv'");
    target.optionDIcon = (ImageView) finder.findRequiredView(source, R.id.imgd_iv, "field 'imgdIv'");
    target.optionDLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_d, "field 'layoutD'");
    target.optionEImage = (ImageView) finder.findRequiredView(source, R.id.imge, "field 'imge'");
    target.optionEText = (TextView) finder.findRequiredView(source, R.id.imge_tv, "field 'imgeTv'");
    target.optionEIcon = (ImageView) finder.findRequiredView(source, R.id.imge_iv, "field 'imgeIv'");
    target.optionELayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_e, "field 'layoutE'");
    target.optionFImage = (ImageView) finder.findRequiredView(source, R.id.imgf, "field 'imgf'");
    target.optionFText = (TextView) finder.findRequiredView(source, R.id.imgf_tv, "field 'imgfTv'");
    target.optionFIcon = (ImageView) finder.findRequiredView(source, R.id.imgf_iv, "field 'imgfIv'");
    target.optionFLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_f, "field 'layoutF'");
    target.optionGImage = (ImageView) finder.findRequiredView(source, R.id.imgg, "field 'imgg'");
    target.optionGText = (TextView) finder.findRequiredView(source, R.id.imgg_tv, "field 'imggTv'");
    target.optionGIcon = (ImageView) finder.findRequiredView(source, R.id.imgg_iv, "field 'imggIv'");
    target.optionGLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_g, "field 'layoutG'");
    target.optionHImage = (ImageView) finder.findRequiredView(source, R.id.imgh, "field 'imgh'");
    target.optionHText = (TextView) finder.findRequiredView(source, R.id.imgh_tv, "field 'imghTv'");
    target.optionHIcon = (ImageView) finder.findRequiredView(source, R.id.imgh_iv, "field 'imghIv'");
    target.optionHLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_h, "field 'layoutH'");
    target.optionIImage = (ImageView) finder.findRequiredView(source, R.id.imgi, "field 'imgi'");
    target.optionIText = (TextView) finder.findRequiredView(source, R.id.imgi_tv, "field 'imgiTv'");
    target.optionIIcon = (ImageView) finder.findRequiredView(source, R.id.imgi_iv, "field 'imgiIv'");
    target.optionILayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_i, "field 'layoutI'");
    target.optionJImage = (ImageView) finder.findRequiredView(source, R.id.imgj, "field 'imgj'");
    target.optionJText = (TextView) finder.findRequiredView(source, R.id.imgj_tv, "field 'imgjTv'");
    target.optionJIcon = (ImageView) finder.findRequiredView(source, R.id.imgj_iv, "field 'imgjIv'");
    target.optionJLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_j, "field 'layoutJ'");
    target.optionKImage = (ImageView) finder.findRequiredView(source, R.id.imgk, "field 'imgk'");
    target.optionKText = (TextView) finder.findRequiredView(source, R.id.imgk_tv, "field 'imgkTv'");
    target.optionKIcon = (ImageView) finder.findRequiredView(source, R.id.imgk_iv, "field 'imgkIv'");
    target.optionKLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_k, "field 'layoutK'");
    target.optionLImage = (ImageView) finder.findRequiredView(source, R.id.imgl, "field 'imgl'");
    target.optionLText = (TextView) finder.findRequiredView(source, R.id.imgl_tv, "field 'imglTv'");
    target.optionLIcon = (ImageView) finder.findRequiredView(source, R.id.imgl_iv, "field 'imglIv'");
    target.optionLLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_l, "field 'layoutL'");
    // The choice-box images for A through L sit between the two option containers. Every one of
    // these ids must exist in the layout, even when a question shows fewer options.
    target.optionLayout1 = (LinearLayout) finder.findRequiredView(source, R.id.option_layout1, "field 'optionLayout1'");
    // Each choice-box image matches an option of the same letter (optionACBoximg with layout_a)
    // only by naming; nothing in this code links the two.
    target.optionAChoiceBox = (ImageView) finder.findRequiredView(source, R.id.optionACBoximg, "field 'optionACBoximg'");
    target.optionBChoiceBox = (ImageView) finder.findRequiredView(source, R.id.optionBCBoximg, "field 'optionBCBoximg'");
    target.optionCChoiceBox = (ImageView) finder.findRequiredView(source, R.id.optionCCBoximg, "field 'optionCCBoximg'");
    target.optionDChoiceBox = (ImageView) finder.findRequiredView(source, R.id.optionDCBoximg, "field 'optionDCBoximg'");
    target.optionEChoiceBox = (ImageView) finder.findRequiredView(source, R.id.optionECBoximg, "field 'optionECBoximg'");
    target.optionFChoiceBox = (ImageView) finder.findRequiredView(source, R.id.optionFCBoximg, "field 'optionFCBoximg'");
    target.optionGChoiceBox = (ImageView) finder.findRequiredView(source, R.id.optionGCBoximg, "field 'optionGCBoximg'");
    target.optionHChoiceBox = (ImageView) finder.findRequiredView(source, R.id.optionHCBoximg, "field 'optionHCBoximg'");
    target.optionIChoiceBox = (ImageView) finder.findRequiredView(source, R.id.optionICBoximg, "field 'optionICBoximg'");
    target.optionJChoiceBox = (ImageView) finder.findRequiredView(source, R.id.optionJCBoximg, "field 'optionJCBoximg'");
    target.optionKChoiceBox = (ImageView) finder.findRequiredView(source, R.id.optionKCBoximg, "field 'optionKCBoximg'");
    target.optionLChoiceBox = (ImageView) finder.findRequiredView(source, R.id.optionLCBoximg, "field 'optionLCBoximg'");
    target.optionLayout2 = (LinearLayout) finder.findRequiredView(source, R.id.option_layout2, "field 'optionLayout2'");
    // Tabs and panels come in two parallel sets, 1 and 2 (subed1/subed2, no_sub1/no_sub2,
    // score_per_layout/score_per_layout2, remind_layout/remind_layout2). In the first set the
    // score and remind ids carry no suffix, while their fields end in 1.
    view = finder.findRequiredView(source, R.id.subed1, "field 'subed1' and method 'onViewClicked'");
    target.submittedTab1 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.no_sub1, "field 'noSub1' and method 'onViewClicked'");
    target.noSubmitTab1 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    target.scorePerText = (TextView) finder.findRequiredView(source, R.id.score_per_tv, "field 'scorePerTv'");
    view = finder.findRequiredView(source, R.id.score_per_layout, "field 'scorePerLayout' and method 'onViewClicked'");
    target.scorePerLayout1 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.remind_layout, "field 'remindLayout' and method 'onViewClicked'");
    target.remindLayout1 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    // countLayout1 gets no listener, unlike the tabs and panels bound just before it; countLayout2
    // below follows the same rule.
    target.countLayout1 = (LinearLayout) finder.findRequiredView(source, R.id.count_layout1, "field 'countLayout1'");
    view = finder.findRequiredView(source, R.id.subed2, "field 'subed2' and method 'onViewClicked'");
    target.submittedTab2 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.no_sub2, "field 'noSub2' and method 'onViewClicked'");
    target.noSubmitTab2 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    target.scorePerText2 = (TextView) finder.findRequiredView(source, R.id.score_per_tv2, "field 'scorePerTv2'");
    view = finder.findRequiredView(source, R.id.score_per_layout2, "field 'scorePerLayout2' and method 'onViewClicked'");
    target.scorePerLayout2 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.remind_layout2, "field 'remindLayout2' and method 'onViewClicked'");
    target.remindLayout2 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    target.countLayout2 = (LinearLayout) finder.findRequiredView(source, R.id.count_layout2, "field 'countLayout2'");
    // line and stu_line are stored as plain View with no cast, so any widget type in the layout is
    // accepted for these two fields.
    target.divider = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.scrollView = (ScrollView) finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.stuDivider = finder.findRequiredView(source, R.id.stu_line, "field 'stuLine'");
    // actDataVideo is a VideoView from the dueeeke videoplayer library; this method only stores
    // the reference and does not start, stop or release it.
    target.actDataVideo = (VideoView) finder.findRequiredView(source, R.id.act_data_video, "field 'actDataVideo'");
    // answerLayout and noAnswerLayout are both required, so the layout must contain both
    // containers.
    target.answerLayout = (LinearLayout) finder.findRequiredView(source, R.id.answer_layout, "field 'answerLayout'");
    target.noAnswerLayout = (LinearLayout) finder.findRequiredView(source, R.id.no_answer_layout, "field 'noAnswerLayout'");
    // The last clickable view is bound after everything else, so a missing id anywhere earlier
    // leaves it without a field or a listener.
    view = finder.findRequiredView(source, R.id.update_correct, "field 'updateCorrect' and method 'onViewClicked'");
    target.updateCorrectText = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
  }

  /**
   * Clears exactly the fields inject set, in the same order, so the activity no longer holds these
   * views. The click listeners are not removed; they stay on the views and keep referring to
   * target for as long as the views exist. Any later read of these fields without a new inject
   * call returns null.
   */
  public static void reset(OptionActActivity target) {
    target.backButton = null;
    target.questionCountText = null;
    target.questionLayout = null;
    target.presentTop = null;
    target.numTitleText = null;
    target.statusText = null;
    target.endTimeText = null;
    target.closeButton = null;
    target.dataUpDownButton = null;
    target.actDataText = null;
    target.actDataImage = null;
    target.dataWebView = null;
    target.optionUpDownButton = null;
    target.optionAImage = null;
    target.optionAText = null;
    target.optionAIcon = null;
    target.optionALayout = null;
    target.optionBImage = null;
    target.optionBText = null;
    target.optionBIcon = null;
    target.optionBLayout = null;
    target.optionCImage = null;
    target.optionCText = null;
    target.optionCIcon = null;
    target.optionCLayout = null;
    target.optionDImage = null;
    target.optionDText = null;
    target.optionDIcon = null;
    target.optionDLayout = null;
    target.optionEImage = null;
    target.optionEText = null;
    target.optionEIcon = null;
    target.optionELayout = null;
    target.optionFImage = null;
    target.optionFText = null;
    target.optionFIcon = null;
    target.optionFLayout = null;
    target.optionGImage = null;
    target.optionGText = null;
    target.optionGIcon = null;
    target.optionGLayout = null;
    target.optionHImage = null;
    target.optionHText = null;
    target.optionHIcon = null;
    target.optionHLayout = null;
    target.optionIImage = null;
    target.optionIText = null;
    target.optionIIcon = null;
    target.optionILayout = null;
    target.optionJImage = null;
    target.optionJText = null;
    target.optionJIcon = null;
    target.optionJLayout = null;
    target.optionKImage = null;
    target.optionKText = null;
    target.optionKIcon = null;
    target.optionKLayout = null;
    target.optionLImage = null;
    target.optionLText = null;
    target.optionLIcon = null;
    target.optionLLayout = null;
    target.optionLayout1 = null;
    target.optionAChoiceBox = null;
    target.optionBChoiceBox = null;
    target.optionCChoiceBox = null;
    target.optionDChoiceBox = null;
    target.optionEChoiceBox = null;
    target.optionFChoiceBox = null;
    target.optionGChoiceBox = null;
    target.optionHChoiceBox = null;
    target.optionIChoiceBox = null;
    target.optionJChoiceBox = null;
    target.optionKChoiceBox = null;
    target.optionLChoiceBox = null;
    target.optionLayout2 = null;
    target.submittedTab1 = null;
    target.noSubmitTab1 = null;
    target.scorePerText = null;
    target.scorePerLayout1 = null;
    target.remindLayout1 = null;
    target.countLayout1 = null;
    target.submittedTab2 = null;
    target.noSubmitTab2 = null;
    target.scorePerText2 = null;
    target.scorePerLayout2 = null;
    target.remindLayout2 = null;
    target.countLayout2 = null;
    // The two plain View dividers are cleared the same way as the typed fields.
    target.divider = null;
    target.scrollView = null;
    target.stuDivider = null;
    target.actDataVideo = null;
    target.answerLayout = null;
    target.noAnswerLayout = null;
    // Each field assigned in inject needs a matching null here; otherwise the activity keeps
    // holding that view after reset.
    target.updateCorrectText = null;
  }
}
