/*
 * Binds the view fields of CreatPaperActivity to the views in its layout and sends clicks on the
 * clickable ones to the activity's single onViewClicked handler. inject has to run after the
 * activity's layout is in place, because each findRequiredView looks an id up in source. reset
 * sets the same fields back to null, so the activity no longer holds its views through them. The
 * string passed with each lookup describes the binding (the field, and the method where there is
 * one) for the finder to report if the id cannot be found.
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

/**
 * The class has only static methods and no state. The activity reaches it through
 * ButterKnife.inject(this) in onCreate, by the ButterKnife naming convention of the class name
 * plus $$ViewInjector.
 */
public class CreatPaperActivity$$ViewInjector {
  /**
   * Looks each id up in source through finder, casts the result to the field's declared widget
   * type and stores it on target. A view of another class under the same id fails here with a
   * ClassCastException. The local view is reused for every id that also gets a listener, so the
   * listener goes on the same view that was just stored in the field.
   */
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.CreatPaperActivity target, Object source) {
    View view;
    // img_back is both stored and wired to a listener. The clicked view passes through unchanged,
    // so onViewClicked can switch on its id.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack  = (ImageView) view;
    // Every listener forwards to the same handler, which tells the sources apart by view id.
    // target is final so that the anonymous class can capture it.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields bound without a listener get no click routing from this class; the activity only
    // reads them or changes them.
    target.paperName  = (EditText) finder.findRequiredView(source, R.id.paper_name, "field 'paperName'");
    view = finder.findRequiredView(source, R.id.name_del, "field 'nameDel' and method 'onViewClicked'");
    target.nameDel  = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.numScore  = (TextView) finder.findRequiredView(source, R.id.num_score, "field 'numScore'");
    view = finder.findRequiredView(source, R.id.look_btn, "field 'lookBtn' and method 'onViewClicked'");
    target.lookBtn  = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.actListLayout  = (LinearLayout) finder.findRequiredView(source, R.id.act_list_layout, "field 'actListLayout'");
    view = finder.findRequiredView(source, R.id.add_act, "field 'addAct' and method 'onViewClicked'");
    target.addAct  = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reply_btn, "field 'replyBtn' and method 'onViewClicked'");
    target.replyBtn  = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.option1_btn, "field 'option1Btn' and method 'onViewClicked'");
    target.option1Btn  = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.option2_btn, "field 'option2Btn' and method 'onViewClicked'");
    target.option2Btn  = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.quote_btn, "field 'quoteBtn' and method 'onViewClicked'");
    target.quoteBtn  = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.actTypeLayout  = (LinearLayout) finder.findRequiredView(source, R.id.act_type_layout, "field 'actTypeLayout'");
    target.chapterNameTv  = (TextView) finder.findRequiredView(source, R.id.chapter_name_tv, "field 'chapterNameTv'");
    view = finder.findRequiredView(source, R.id.chapter_layout, "field 'chapterLayout' and method 'onViewClicked'");
    target.chapterLayout  = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.knowTv  = (TextView) finder.findRequiredView(source, R.id.know_tv, "field 'knowTv'");
    view = finder.findRequiredView(source, R.id.know_layout, "field 'knowLayout' and method 'onViewClicked'");
    target.knowLayout  = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.powerTv  = (TextView) finder.findRequiredView(source, R.id.power_tv, "field 'powerTv'");
    view = finder.findRequiredView(source, R.id.power_layout, "field 'powerLayout' and method 'onViewClicked'");
    target.powerLayout  = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.groupSwitch  = (Switch) finder.findRequiredView(source, R.id.group_switch, "field 'groupSwitch'");
    target.groupLayout  = (LinearLayout) finder.findRequiredView(source, R.id.group_layout, "field 'groupLayout'");
    target.pushIv1  = (ImageView) finder.findRequiredView(source, R.id.push_iv1, "field 'pushIv1'");
    view = finder.findRequiredView(source, R.id.push_layout1, "field 'pushLayout1' and method 'onViewClicked'");
    target.pushLayout1  = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pushIv2  = (ImageView) finder.findRequiredView(source, R.id.push_iv2, "field 'pushIv2'");
    view = finder.findRequiredView(source, R.id.push_layout2, "field 'pushLayout2' and method 'onViewClicked'");
    target.pushLayout2  = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pushIv3  = (ImageView) finder.findRequiredView(source, R.id.push_iv3, "field 'pushIv3'");
    view = finder.findRequiredView(source, R.id.push_layout3, "field 'pushLayout3' and method 'onViewClicked'");
    target.pushLayout3  = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.push_tv, "field 'pushTv' and method 'onViewClicked'");
    target.pushTv  = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The shijian ids fill the fields timeTv and timeLayout. The description string keeps the id's
    // name, so a missing view is reported as 'shijian' and not by the field name.
    target.timeTv  = (TextView) finder.findRequiredView(source, R.id.shijian, "field 'shijian'");
    view = finder.findRequiredView(source, R.id.shijian_layout, "field 'shijianLayout' and method 'onViewClicked'");
    target.timeLayout  = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.data_btn, "field 'dataBtn' and method 'onViewClicked'");
    target.dataBtn  = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTv  = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title2Tv  = (TextView) finder.findRequiredView(source, R.id.title2, "field 'title2'");
    target.allowOptionSwitch  = (Switch) finder.findRequiredView(source, R.id.allow_option_switch, "field 'allowOptionSwitch'");
    target.allowOptionLayout  = (LinearLayout) finder.findRequiredView(source, R.id.allow_option_layout, "field 'allowOptionLayout'");
    // pushLine is stored as a plain View with no cast, so any view class under push_line is
    // accepted.
    target.pushLine  = finder.findRequiredView(source, R.id.push_line, "field 'pushLine'");
  }

  /**
   * Nulls every field that inject assigned. The click listeners set in inject stay attached to the
   * views themselves, because nothing here removes them.
   */
  public static void reset(cn.cyronex.iatt3.course.CreatPaperActivity target) {
    target.imgBack = null;
    target.paperName = null;
    target.nameDel = null;
    target.numScore = null;
    target.lookBtn = null;
    target.actListLayout = null;
    target.addAct = null;
    target.replyBtn = null;
    target.option1Btn = null;
    target.option2Btn = null;
    target.quoteBtn = null;
    target.actTypeLayout = null;
    target.chapterNameTv = null;
    target.chapterLayout = null;
    target.knowTv = null;
    target.knowLayout = null;
    target.powerTv = null;
    target.powerLayout = null;
    target.groupSwitch = null;
    target.groupLayout = null;
    target.pushIv1 = null;
    target.pushLayout1 = null;
    target.pushIv2 = null;
    target.pushLayout2 = null;
    target.pushIv3 = null;
    target.pushLayout3 = null;
    target.pushTv = null;
    target.timeTv = null;
    target.timeLayout = null;
    target.dataBtn = null;
    target.titleTv = null;
    target.title2Tv = null;
    target.allowOptionSwitch = null;
    target.allowOptionLayout = null;
    target.pushLine = null;
  }
}
