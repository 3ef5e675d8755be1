/*
 * Binds the views of CreatActActivity's layout to fields on that activity with ButterKnife, and
 * routes their clicks into the activity. inject looks up each id in source, casts the result to
 * the field's type and stores it; for the controls meant to respond to taps, it also attaches a
 * listener that forwards the tapped view to target.onViewClicked. Because source must already
 * contain the inflated layout, inject has to run after the layout is in place, and any id that is
 * missing stops injection with an exception. reset is the counterpart: it sets every field that
 * inject filled back to null.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.html2.XCRichEditor;

/**
 * Holds only static methods and no state of its own; everything it produces lives in the fields of
 * the CreatActActivity passed in, so the activity owns the bound views and this class just fills
 * and clears them.
 */
public class CreatActActivity$$ViewInjector {
  /**
   * Each lookup is done in a fixed sequence, reusing one local, and the first missing id ends the
   * method with an exception, leaving the fields bound so far set and all later ones untouched.
   * target is final so the anonymous click listeners below can capture it and call back into the
   * same activity when a view is tapped.
   */
  public static void inject(final ButterKnife.Finder finder, final CreatActActivity target, Object source) {
    // Reused for every lookup; each setOnClickListener call below acts on whatever view was most
    // recently assigned here, so a listener block must stay directly after its own lookup and
    // before the next reassignment, or it would be attached to the wrong control.
    View view;
    // findRequiredView fails with an exception instead of returning null when the id is absent
    // from source; the quoted text is only used in that error message and need not match the
    // target field name, so here it says 'imgBack' while the field is backImage.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    // The cast fails with a ClassCastException if the layout element with this id is not an
    // ImageView or a subclass, so changing a widget type in the layout requires changing the field
    // type and this cast together.
    target.backImage = (ImageView) view;
    // Every listener in this method calls the same onViewClicked method, so the view argument is
    // the only thing that tells one tapped control from another.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Passes the view that received the click, which is the same object just stored in the
          // corresponding target field, so onViewClicked can compare it by id or identity against
          // those fields.
          target.onViewClicked(v);
        }
      });
    // The icon and text for this row are bound without listeners; only the surrounding layout at
    // txt_layout receives taps, so a tap on the icon or text reaches onViewClicked through the row
    // instead of on its own.
    view = finder.findRequiredView(source, R.id.txt_iv, "field 'txtIv'");
    target.txtIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txt_tv, "field 'txtTv'");
    target.txtText = (TextView) view;
    // The text row itself is the clickable target; the h5 and pic rows below follow the same icon,
    // text, clickable-layout pattern.
    view = finder.findRequiredView(source, R.id.txt_layout, "field 'txtLayout' and method 'onViewClicked'");
    target.txtLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.h5_iv, "field 'h5Iv'");
    target.h5Icon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.h5_tv, "field 'h5Tv'");
    target.h5Text = (TextView) view;
    view = finder.findRequiredView(source, R.id.h5_layout, "field 'h5Layout' and method 'onViewClicked'");
    target.h5Layout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.pic_iv, "field 'picIv'");
    target.picIcon = (ImageView) view;
    // The id and description use piv rather than pic while the icon above uses pic_iv; the id must
    // stay as written because it has to match the layout resource.
    view = finder.findRequiredView(source, R.id.piv_tv, "field 'pivTv'");
    target.pivText = (TextView) view;
    view = finder.findRequiredView(source, R.id.pic_layout, "field 'picLayout' and method 'onViewClicked'");
    target.picLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    // An EditText with no listener attached here, so its content is read from the txtDataEdit
    // field rather than delivered through onViewClicked.
    view = finder.findRequiredView(source, R.id.txt_data_tv, "field 'txtDataTv'");
    target.txtDataEdit = (EditText) view;
    // Although the id and description mention wv, the element is cast to LinearLayout, so the
    // layout must declare a LinearLayout (or subclass) under h5_data_wv or injection stops here.
    view = finder.findRequiredView(source, R.id.h5_data_wv, "field 'h5DataWv' and method 'onViewClicked'");
    target.h5DataLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    // Bound as an ImageView and made clickable, so taps on the picture area arrive at
    // onViewClicked with this view as the argument.
    view = finder.findRequiredView(source, R.id.pic_data_iv, "field 'picDataIv' and method 'onViewClicked'");
    target.picDataImage = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    // Stored as a plain View without a cast, so the layout can use any widget type for this id;
    // the same holds for every other line field and the empty placeholders bound later.
    view = finder.findRequiredView(source, R.id.option_type_line, "field 'optionTypeLine'");
    target.optionTypeLine = view;
    // For a Switch, the platform toggles the checked state before calling the click listener, so
    // when onViewClicked runs with this view, isChecked already reports the new state.
    view = finder.findRequiredView(source, R.id.option_layout_switch, "field 'optionLayoutSwitch' and method 'onViewClicked'");
    target.optionLayoutSwitch = (Switch) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.option_type_layout, "field 'optionTypeLayout'");
    target.optionTypeLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.option_layout_line, "field 'optionLayoutLine'");
    target.optionLayoutLine = view;
    // The option images for letters A through F are bound with no listeners; they are only
    // reachable through their fields, and G through L are bound further down in a separate run.
    view = finder.findRequiredView(source, R.id.optionA, "field 'optionA'");
    target.optionAImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.optionB, "field 'optionB'");
    target.optionBImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.optionC, "field 'optionC'");
    target.optionCImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.optionD, "field 'optionD'");
    target.optionDImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.optionE, "field 'optionE'");
    target.optionEImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.optionF, "field 'optionF'");
    target.optionFImage = (ImageView) view;
    // The minus and plus images are the two clickable controls of this group; both go to
    // onViewClicked, which must use the view argument to tell decrement from increment.
    view = finder.findRequiredView(source, R.id.option_jian, "field 'optionJian' and method 'onViewClicked'");
    target.optionMinusButton = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.option_jia, "field 'optionJia' and method 'onViewClicked'");
    target.optionPlusButton = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.option_no_data_layout, "field 'optionNoDataLayout'");
    target.optionNoDataLayout = (LinearLayout) view;
    // Starts the per-option row for letter A: an image, an icon, an EditText for the option text,
    // a delete-data image, a clickable delete image, the row layout and a separator line; letters
    // B through E repeat this exact order.
    view = finder.findRequiredView(source, R.id.imga, "field 'imga'");
    target.imageA = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imga_iv, "field 'imgaIv'");
    target.imageAIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imga_tv, "field 'imgaTv'");
    target.imageAText = (EditText) view;
    view = finder.findRequiredView(source, R.id.delete_data_a, "field 'deleteDataA'");
    target.deleteDataA = (ImageView) view;
    // Of the two delete images in the row, only delete_a gets a listener; deleteDataA is bound as
    // a field but taps on it do not reach onViewClicked through this method.
    view = finder.findRequiredView(source, R.id.delete_a, "field 'deleteA' and method 'onViewClicked'");
    target.deleteA = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_a, "field 'layoutA'");
    target.layoutA = (LinearLayout) view;
    // The separator after row A; rows A through E each get one, while row F below ends at its
    // layout with no separator field.
    view = finder.findRequiredView(source, R.id.optiona_line, "field 'optionaLine'");
    target.optionALine = view;
    view = finder.findRequiredView(source, R.id.imgb, "field 'imgb'");
    target.imageB = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imgb_iv, "field 'imgbIv'");
    target.imageBIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imgb_tv, "field 'imgbTv'");
    target.imageBText = (EditText) view;
    view = finder.findRequiredView(source, R.id.delete_data_b, "field 'deleteDataB'");
    target.deleteDataB = (ImageView) view;
    view = finder.findRequiredView(source, R.id.delete_b, "field 'deleteB' and method 'onViewClicked'");
    target.deleteB = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_b, "field 'layoutB'");
    target.layoutB = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.optionb_line, "field 'optionbLine'");
    target.optionBLine = view;
    view = finder.findRequiredView(source, R.id.imgc, "field 'imgc'");
    target.imageC = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imgc_iv, "field 'imgcIv'");
    target.imageCIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imgc_tv, "field 'imgcTv'");
    target.imageCText = (EditText) view;
    view = finder.findRequiredView(source, R.id.delete_data_c, "field 'deleteDataC'");
    target.deleteDataC = (ImageView) view;
    view = finder.findRequiredView(source, R.id.delete_c, "field 'deleteC' and method 'onViewClicked'");
    target.deleteC = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_c, "field 'layoutC'");
    target.layoutC = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.optionc_line, "field 'optioncLine'");
    target.optionCLine = view;
    view = finder.findRequiredView(source, R.id.imgd, "field 'imgd'");
    target.imageD = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imgd_iv, "field 'imgdIv'");
    target.imageDIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imgd_tv, "field 'imgdTv'");
    target.imageDText = (EditText) view;
    view = finder.findRequiredView(source, R.id.delete_data_d, "field 'deleteDataD'");
    target.deleteDataD = (ImageView) view;
    view = finder.findRequiredView(source, R.id.delete_d, "field 'deleteD' and method 'onViewClicked'");
    target.deleteD = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_d, "field 'layoutD'");
    target.layoutD = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.optiond_line, "field 'optiondLine'");
    target.optionDLine = view;
    view = finder.findRequiredView(source, R.id.imge, "field 'imge'");
    target.imageE = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imge_iv, "field 'imgeIv'");
    target.imageEIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imge_tv, "field 'imgeTv'");
    target.imageEText = (EditText) view;
    view = finder.findRequiredView(source, R.id.delete_data_e, "field 'deleteDataE'");
    target.deleteDataE = (ImageView) view;
    view = finder.findRequiredView(source, R.id.delete_e, "field 'deleteE' and method 'onViewClicked'");
    target.deleteE = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_e, "field 'layoutE'");
    target.layoutE = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.optione_line, "field 'optioneLine'");
    target.optionELine = view;
    // Row F binds the same image, icon, text, delete-data, clickable delete and layout views as A
    // through E, but no separator line follows it.
    view = finder.findRequiredView(source, R.id.imgf, "field 'imgf'");
    target.imageF = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imgf_iv, "field 'imgfIv'");
    target.imageFIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imgf_tv, "field 'imgfTv'");
    target.imageFText = (EditText) view;
    view = finder.findRequiredView(source, R.id.delete_data_f, "field 'deleteDataF'");
    target.deleteDataF = (ImageView) view;
    view = finder.findRequiredView(source, R.id.delete_f, "field 'deleteF' and method 'onViewClicked'");
    target.deleteF = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_f, "field 'layoutF'");
    target.layoutF = (LinearLayout) view;
    // Container bound without a listener; it is available to the activity only through
    // optionDataLayout.
    view = finder.findRequiredView(source, R.id.option_data_layout, "field 'optionDataLayout'");
    target.optionDataLayout = (LinearLayout) view;
    // The add-option row is clickable and forwards to onViewClicked like the others.
    view = finder.findRequiredView(source, R.id.add_option_layout, "field 'addOptionLayout' and method 'onViewClicked'");
    target.addOptionLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    // Another Switch whose click arrives after its checked state has already flipped, matching
    // optionLayoutSwitch above.
    view = finder.findRequiredView(source, R.id.reply_answer_switch, "field 'replyAnswerSwitch' and method 'onViewClicked'");
    target.replyAnswerSwitch = (Switch) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.reply_answer_layout, "field 'replyAnswerLayout'");
    target.replyAnswerLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.option_answer_line, "field 'optionAnswerLine'");
    target.optionAnswerLine = view;
    // Like h5_data_wv, an id ending in wv that is cast to LinearLayout and made clickable, so the
    // layout element must be a LinearLayout for injection to succeed.
    view = finder.findRequiredView(source, R.id.reply_answer_wv, "field 'replyAnswerWv' and method 'onViewClicked'");
    target.replyAnswerWv = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    // The reply type text is bound without a listener; taps are handled through the enclosing
    // reply_type_layout registered next.
    view = finder.findRequiredView(source, R.id.reply_type_tv, "field 'replyTypeTv'");
    target.replyTypeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.reply_type_layout, "field 'replyTypeLayout' and method 'onViewClicked'");
    target.replyTypeLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    // The score decrement and increment controls are TextViews with listeners, while score_et
    // between them is an EditText without one, so its value is read from scoreEdit rather than
    // from click events.
    view = finder.findRequiredView(source, R.id.score_jian, "field 'scoreJian' and method 'onViewClicked'");
    target.scoreMinusText = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.score_et, "field 'scoreEt'");
    target.scoreEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.score_jia, "field 'scoreJia' and method 'onViewClicked'");
    target.scorePlusText = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.score_layout, "field 'scoreLayout'");
    target.scoreLayout = (LinearLayout) view;
    // Chapter, knowledge and power each bind a text view without a listener and a clickable layout
    // around it, so the whole row is the tap target.
    view = finder.findRequiredView(source, R.id.chapter_name_tv, "field 'chapterNameTv'");
    target.chapterNameText = (TextView) view;
    view = finder.findRequiredView(source, R.id.chapter_layout, "field 'chapterLayout' and method 'onViewClicked'");
    target.chapterLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.know_tv, "field 'knowTv'");
    target.knowText = (TextView) view;
    view = finder.findRequiredView(source, R.id.know_layout, "field 'knowLayout' and method 'onViewClicked'");
    target.knowLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.power_tv, "field 'powerTv'");
    target.powerText = (TextView) view;
    view = finder.findRequiredView(source, R.id.power_layout, "field 'powerLayout' and method 'onViewClicked'");
    target.powerLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    // The group Switch is clickable and, as with the other switches wired here, is already toggled
    // when onViewClicked sees it; group_layout right after it has no listener.
    view = finder.findRequiredView(source, R.id.group_switch, "field 'groupSwitch' and method 'onViewClicked'");
    target.groupSwitch = (Switch) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.group_layout, "field 'groupLayout'");
    target.groupLayout = (LinearLayout) view;
    // Three push rows each pair an icon without a listener with a clickable layout, numbered 1 to
    // 3; onViewClicked receives the layout, not the icon, on a tap.
    view = finder.findRequiredView(source, R.id.push_iv1, "field 'pushIv1'");
    target.pushIcon1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.push_layout1, "field 'pushLayout1' and method 'onViewClicked'");
    target.pushLayout1 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.push_iv2, "field 'pushIv2'");
    target.pushIcon2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.push_layout2, "field 'pushLayout2' and method 'onViewClicked'");
    target.pushLayout2 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.push_iv3, "field 'pushIv3'");
    target.pushIcon3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.push_layout3, "field 'pushLayout3' and method 'onViewClicked'");
    target.pushLayout3 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.com_layout, "field 'comLayout'");
    target.comLayout = (LinearLayout) view;
    // A text view that is itself clickable, unlike the text views in the rows above that rely on
    // their enclosing layout.
    view = finder.findRequiredView(source, R.id.push_tv, "field 'pushTv' and method 'onViewClicked'");
    target.pushText = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.option_layout, "field 'optionLayout'");
    target.optionLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.reply_layout, "field 'replyLayout'");
    target.replyLayout = (LinearLayout) view;
    // XCRichEditor comes from this app's html2 package; the cast requires the layout element at
    // richEdit to be that class or a subclass.
    view = finder.findRequiredView(source, R.id.richEdit, "field 'richEdit'");
    target.richEditor = (XCRichEditor) view;
    // Clickable image paired with the first rich editor; a second editor and its own add-picture
    // image are bound later as richEditor2 and addPic2.
    view = finder.findRequiredView(source, R.id.add_pic, "field 'addPic' and method 'onViewClicked'");
    target.addPic = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.pic_data_icon, "field 'picDataIcon' and method 'onViewClicked'");
    target.picDataIcon = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.type_layout, "field 'typeLayout'");
    target.typeLayout = (LinearLayout) view;
    // The add-picture images for rows A through F are bound here in a run of their own, apart from
    // their rows; each is clickable and forwards to onViewClicked.
    view = finder.findRequiredView(source, R.id.add_pic_a, "field 'addPicA' and method 'onViewClicked'");
    target.addPicA = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.add_pic_b, "field 'addPicB' and method 'onViewClicked'");
    target.addPicB = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.add_pic_c, "field 'addPicC' and method 'onViewClicked'");
    target.addPicC = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.add_pic_d, "field 'addPicD' and method 'onViewClicked'");
    target.addPicD = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.add_pic_e, "field 'addPicE' and method 'onViewClicked'");
    target.addPicE = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.add_pic_f, "field 'addPicF' and method 'onViewClicked'");
    target.addPicF = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    // Placeholders for rows A through F, stored as plain View without casts or listeners.
    view = finder.findRequiredView(source, R.id.empty_a, "field 'emptyA'");
    target.emptyA = view;
    view = finder.findRequiredView(source, R.id.empty_b, "field 'emptyB'");
    target.emptyB = view;
    view = finder.findRequiredView(source, R.id.empty_c, "field 'emptyC'");
    target.emptyC = view;
    view = finder.findRequiredView(source, R.id.empty_d, "field 'emptyD'");
    target.emptyD = view;
    view = finder.findRequiredView(source, R.id.empty_e, "field 'emptyE'");
    target.emptyE = view;
    view = finder.findRequiredView(source, R.id.empty_f, "field 'emptyF'");
    target.emptyF = view;
    // Second XCRichEditor instance, bound with the same cast rule as the first.
    view = finder.findRequiredView(source, R.id.richEdit2, "field 'richEdit2'");
    target.richEditor2 = (XCRichEditor) view;
    view = finder.findRequiredView(source, R.id.add_pic2, "field 'addPic2' and method 'onViewClicked'");
    target.addPic2 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    // The id shijian is stored in the field timeTv as a TextView without a listener; taps are
    // received through shijian_layout next.
    view = finder.findRequiredView(source, R.id.shijian, "field 'shijian'");
    target.timeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.shijian_layout, "field 'shijianLayout' and method 'onViewClicked'");
    target.shijianLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    // Option images G through L, bound without listeners like A through F but in their own
    // sequence after the rich editors and time row.
    view = finder.findRequiredView(source, R.id.optionG, "field 'optionG'");
    target.optionGImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.optionH, "field 'optionH'");
    target.optionHImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.optionI, "field 'optionI'");
    target.optionIImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.optionJ, "field 'optionJ'");
    target.optionJImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.optionK, "field 'optionK'");
    target.optionKImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.optionL, "field 'optionL'");
    target.optionLImage = (ImageView) view;
    // Row G starts a second row pattern: image, icon, placeholder, EditText, clickable add-picture
    // image, delete-data image, clickable delete image and row layout, with no separator; rows H
    // through L repeat this order.
    view = finder.findRequiredView(source, R.id.imgg, "field 'imgg'");
    target.imageGView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imgg_iv, "field 'imggIv'");
    target.imageGView2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.empty_g, "field 'emptyG'");
    target.emptyG = view;
    view = finder.findRequiredView(source, R.id.imgg_tv, "field 'imggTv'");
    target.imageGText = (EditText) view;
    view = finder.findRequiredView(source, R.id.add_pic_g, "field 'addPicG' and method 'onViewClicked'");
    target.addPicG = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.delete_data_g, "field 'deleteDataG'");
    target.deleteDataG = (ImageView) view;
    view = finder.findRequiredView(source, R.id.delete_g, "field 'deleteG' and method 'onViewClicked'");
    target.deleteG = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_g, "field 'layoutG'");
    target.layoutG = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.imgh, "field 'imgh'");
    target.imageHView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imgh_iv, "field 'imghIv'");
    target.imageHView2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.empty_h, "field 'emptyH'");
    target.emptyH = view;
    view = finder.findRequiredView(source, R.id.imgh_tv, "field 'imghTv'");
    target.imageHText = (EditText) view;
    view = finder.findRequiredView(source, R.id.add_pic_h, "field 'addPicH' and method 'onViewClicked'");
    target.addPicH = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.delete_data_h, "field 'deleteDataH'");
    target.deleteDataH = (ImageView) view;
    view = finder.findRequiredView(source, R.id.delete_h, "field 'deleteH' and method 'onViewClicked'");
    target.deleteH = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_h, "field 'layoutH'");
    target.layoutH = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.imgi, "field 'imgi'");
    target.imageIView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imgi_iv, "field 'imgiIv'");
    target.imageIView2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.empty_i, "field 'emptyI'");
    target.emptyI = view;
    view = finder.findRequiredView(source, R.id.imgi_tv, "field 'imgiTv'");
    target.imageIText = (EditText) view;
    view = finder.findRequiredView(source, R.id.add_pic_i, "field 'addPicI' and method 'onViewClicked'");
    target.addPicI = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.delete_data_i, "field 'deleteDataI'");
    target.deleteDataI = (ImageView) view;
    view = finder.findRequiredView(source, R.id.delete_i, "field 'deleteI' and method 'onViewClicked'");
    target.deleteI = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_i, "field 'layoutI'");
    target.layoutI = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.imgj, "field 'imgj'");
    target.imageJView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imgj_iv, "field 'imgjIv'");
    // From row J onward the icon field is named imgjIcon instead of imageJView2, though it is
    // bound the same way; K and L follow the J naming.
    target.imgjIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.empty_j, "field 'emptyJ'");
    target.emptyJ = view;
    view = finder.findRequiredView(source, R.id.imgj_tv, "field 'imgjTv'");
    target.imageJText = (EditText) view;
    view = finder.findRequiredView(source, R.id.add_pic_j, "field 'addPicJ' and method 'onViewClicked'");
    target.addPicJ = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.delete_data_j, "field 'deleteDataJ'");
    target.deleteDataJ = (ImageView) view;
    view = finder.findRequiredView(source, R.id.delete_j, "field 'deleteJ' and method 'onViewClicked'");
    target.deleteJ = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_j, "field 'layoutJ'");
    target.layoutJ = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.imgk, "field 'imgk'");
    target.imageKView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imgk_iv, "field 'imgkIv'");
    target.imgkIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.empty_k, "field 'emptyK'");
    target.emptyK = view;
    view = finder.findRequiredView(source, R.id.imgk_tv, "field 'imgkTv'");
    target.imageKText = (EditText) view;
    view = finder.findRequiredView(source, R.id.add_pic_k, "field 'addPicK' and method 'onViewClicked'");
    target.addPicK = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.delete_data_k, "field 'deleteDataK'");
    target.deleteDataK = (ImageView) view;
    view = finder.findRequiredView(source, R.id.delete_k, "field 'deleteK' and method 'onViewClicked'");
    target.deleteK = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_k, "field 'layoutK'");
    target.layoutK = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.imgl, "field 'imgl'");
    target.imageLView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imgl_iv, "field 'imglIv'");
    target.imglIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.empty_l, "field 'emptyL'");
    target.emptyL = view;
    view = finder.findRequiredView(source, R.id.imgl_tv, "field 'imglTv'");
    target.imageLText = (EditText) view;
    view = finder.findRequiredView(source, R.id.add_pic_l, "field 'addPicL' and method 'onViewClicked'");
    target.addPicL = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.delete_data_l, "field 'deleteDataL'");
    target.deleteDataL = (ImageView) view;
    view = finder.findRequiredView(source, R.id.delete_l, "field 'deleteL' and method 'onViewClicked'");
    target.deleteL = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_l, "field 'layoutL'");
    target.layoutL = (LinearLayout) view;
    // Clickable add-picture image outside the lettered rows; it goes to onViewClicked like the
    // per-row ones.
    view = finder.findRequiredView(source, R.id.data_add_pic, "field 'dataAddPic' and method 'onViewClicked'");
    target.dataAddPic = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    // Both allow switches are bound without click listeners, so unlike the other switches their
    // state never arrives through onViewClicked and has to be read from allowOptionSwitch and
    // allowTestSwitch.
    view = finder.findRequiredView(source, R.id.allow_option_switch, "field 'allowOptionSwitch'");
    target.allowOptionSwitch = (Switch) view;
    view = finder.findRequiredView(source, R.id.allow_option_layout, "field 'allowOptionLayout'");
    target.allowOptionLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.allow_test_switch, "field 'allowTestSwitch'");
    target.allowTestSwitch = (Switch) view;
    view = finder.findRequiredView(source, R.id.allow_test_layout, "field 'allowTestLayout'");
    target.allowTestLayout = (LinearLayout) view;
    // Last lookup; reaching this line means every id above was found and cast, and all fields are
    // set.
    view = finder.findRequiredView(source, R.id.push_line, "field 'pushLine'");
    target.pushLine = view;
  }

  /**
   * Clears each field inject assigns, in the same order, so any binding added to inject needs a
   * matching null here. It only touches fields: the listeners attached in inject remain on the
   * views themselves.
   */
  public static void reset(CreatActActivity target) {
    // Nulling does not check for a prior inject call; on an activity that was never injected these
    // assignments just overwrite fields that are already null.
    target.backImage = null;
    target.txtIcon = null;
    target.txtText = null;
    target.txtLayout = null;
    target.h5Icon = null;
    target.h5Text = null;
    target.h5Layout = null;
    target.picIcon = null;
    target.pivText = null;
    target.picLayout = null;
    target.txtDataEdit = null;
    target.h5DataLayout = null;
    target.picDataImage = null;
    target.optionTypeLine = null;
    target.optionLayoutSwitch = null;
    target.optionTypeLayout = null;
    target.optionLayoutLine = null;
    target.optionAImage = null;
    target.optionBImage = null;
    target.optionCImage = null;
    target.optionDImage = null;
    target.optionEImage = null;
    target.optionFImage = null;
    target.optionMinusButton = null;
    target.optionPlusButton = null;
    target.optionNoDataLayout = null;
    target.imageA = null;
    target.imageAIv = null;
    target.imageAText = null;
    target.deleteDataA = null;
    target.deleteA = null;
    target.layoutA = null;
    target.optionALine = null;
    target.imageB = null;
    target.imageBIv = null;
    target.imageBText = null;
    target.deleteDataB = null;
    target.deleteB = null;
    target.layoutB = null;
    target.optionBLine = null;
    target.imageC = null;
    target.imageCIv = null;
    target.imageCText = null;
    target.deleteDataC = null;
    target.deleteC = null;
    target.layoutC = null;
    target.optionCLine = null;
    target.imageD = null;
    target.imageDIv = null;
    target.imageDText = null;
    target.deleteDataD = null;
    target.deleteD = null;
    target.layoutD = null;
    target.optionDLine = null;
    target.imageE = null;
    target.imageEIv = null;
    target.imageEText = null;
    target.deleteDataE = null;
    target.deleteE = null;
    target.layoutE = null;
    target.optionELine = null;
    target.imageF = null;
    target.imageFIv = null;
    target.imageFText = null;
    target.deleteDataF = null;
    target.deleteF = null;
    target.layoutF = null;
    target.optionDataLayout = null;
    target.addOptionLayout = null;
    target.replyAnswerSwitch = null;
    target.replyAnswerLayout = null;
    target.optionAnswerLine = null;
    target.replyAnswerWv = null;
    target.replyTypeText = null;
    target.replyTypeLayout = null;
    target.scoreMinusText = null;
    target.scoreEdit = null;
    target.scorePlusText = null;
    target.scoreLayout = null;
    target.chapterNameText = null;
    target.chapterLayout = null;
    target.knowText = null;
    target.knowLayout = null;
    target.powerText = null;
    target.powerLayout = null;
    target.groupSwitch = null;
    target.groupLayout = null;
    target.pushIcon1 = null;
    target.pushLayout1 = null;
    target.pushIcon2 = null;
    target.pushLayout2 = null;
    target.pushIcon3 = null;
    target.pushLayout3 = null;
    target.comLayout = null;
    target.pushText = null;
    target.optionLayout = null;
    target.replyLayout = null;
    target.richEditor = null;
    target.addPic = null;
    target.picDataIcon = null;
    target.typeLayout = null;
    target.addPicA = null;
    target.addPicB = null;
    target.addPicC = null;
    target.addPicD = null;
    target.addPicE = null;
    target.addPicF = null;
    target.emptyA = null;
    target.emptyB = null;
    target.emptyC = null;
    target.emptyD = null;
    target.emptyE = null;
    target.emptyF = null;
    target.richEditor2 = null;
    target.addPic2 = null;
    target.timeTv = null;
    target.shijianLayout = null;
    target.optionGImage = null;
    target.optionHImage = null;
    target.optionIImage = null;
    target.optionJImage = null;
    target.optionKImage = null;
    target.optionLImage = null;
    target.imageGView = null;
    target.imageGView2 = null;
    target.emptyG = null;
    target.imageGText = null;
    target.addPicG = null;
    target.deleteDataG = null;
    target.deleteG = null;
    target.layoutG = null;
    target.imageHView = null;
    target.imageHView2 = null;
    target.emptyH = null;
    target.imageHText = null;
    target.addPicH = null;
    target.deleteDataH = null;
    target.deleteH = null;
    target.layoutH = null;
    target.imageIView = null;
    target.imageIView2 = null;
    target.emptyI = null;
    target.imageIText = null;
    target.addPicI = null;
    target.deleteDataI = null;
    target.deleteI = null;
    target.layoutI = null;
    target.imageJView = null;
    target.imgjIcon = null;
    target.emptyJ = null;
    target.imageJText = null;
    target.addPicJ = null;
    target.deleteDataJ = null;
    target.deleteJ = null;
    target.layoutJ = null;
    target.imageKView = null;
    target.imgkIcon = null;
    target.emptyK = null;
    target.imageKText = null;
    target.addPicK = null;
    target.deleteDataK = null;
    target.deleteK = null;
    target.layoutK = null;
    target.imageLView = null;
    target.imglIcon = null;
    target.emptyL = null;
    target.imageLText = null;
    target.addPicL = null;
    target.deleteDataL = null;
    target.deleteL = null;
    target.layoutL = null;
    target.dataAddPic = null;
    target.allowOptionSwitch = null;
    target.allowOptionLayout = null;
    target.allowTestSwitch = null;
    target.allowTestLayout = null;
    // Matches the final binding in inject, so the two methods stay aligned field for field.
    target.pushLine = null;
  }
}
