/*
 * Binds the views of IssuedActivity's layout to that activity's fields and sends their taps to one
 * handler. inject looks up each view by resource ID in source through ButterKnife's Finder, casts
 * it to the field's widget type and stores it on target. Views that react to taps also get a
 * listener that forwards to target.onViewClicked with the tapped view. reset later nulls the same
 * fields. inject needs the layout already in place, because every lookup is required, and reset
 * belongs after inject, once the views are no longer needed.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class IssuedActivity$$ViewInjector {
  /**
   * target is final so each anonymous listener below can capture it. The casts assume the widget
   * types shown: if the layout puts, say, an EditText under allowMult_switch where a Switch is
   * cast, inject fails with a ClassCastException. Lookups run in the listed order, and the first
   * missing or mismatched ID stops the rest.
   */
  public static void inject(ButterKnife.Finder finder, final IssuedActivity target, Object source) {
    // view is reused for each widget that needs both a field and a listener, so each
    // setOnClickListener call applies to the view just looked up.
    View view;
    // findRequiredView fails instead of returning null when img_back is absent. The quoted text
    // only feeds that failure message, and the names in it, such as imgBack, need not match the
    // field being assigned, such as backButton.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.backButton = (ImageView) view;
    // Every listener passes the tapped View to the single onViewClicked(View), so that method has
    // to tell sources apart by the view it receives. The same pattern repeats for each clickable
    // below.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    // act_list fills chapterList, while act_list2 and act_list3 further down fill actList and
    // evalList. Renaming either the IDs or the fields means keeping this pairing in step.
    target.chapterList = (ListView) finder.findRequiredView(source, R.id.act_list, "field 'actList'");
    view = finder.findRequiredView(source, R.id.xuanzeti, "field 'xuanzeti' and method 'onViewClicked'");
    target.optionTypeTab = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.zhuguanti, "field 'zhuguanti' and method 'onViewClicked'");
    target.replyTypeTab = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ziliao, "field 'ziliao' and method 'onViewClicked'");
    target.dataTypeTab = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    // typeLayout gets no listener. Only the views assigned through view and then given
    // setOnClickListener react to taps.
    target.typeLayout = (LinearLayout) finder.findRequiredView(source, R.id.type_layout, "field 'typeLayout'");
    view = finder.findRequiredView(source, R.id.yulan_layout, "field 'yulanLayout' and method 'onViewClicked'");
    target.previewLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    // The switches and their LinearLayout containers are bound without listeners, so any reaction
    // to toggling them has to be set up by IssuedActivity itself.
    target.allowMultSwitch = (Switch) finder.findRequiredView(source, R.id.allowMult_switch, "field 'allowMultSwitch'");
    target.allowMultLayout = (LinearLayout) finder.findRequiredView(source, R.id.allowMult_layout, "field 'allowMultLayout'");
    // The minus, input and plus triples for option count, time, score and qiangda share one shape:
    // the two TextViews get click listeners and the EditText between them does not.
    view = finder.findRequiredView(source, R.id.option_num_jian, "field 'optionNumJian' and method 'onViewClicked'");
    target.optionNumMinus = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    // optionNum is cast to EditText, so the layout must declare an EditText, or a subclass of it,
    // under that ID.
    target.optionNumInput = (EditText) finder.findRequiredView(source, R.id.optionNum, "field 'optionNum'");
    view = finder.findRequiredView(source, R.id.option_num_jia, "field 'optionNumJia' and method 'onViewClicked'");
    target.optionNumPlus = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    target.optionNumLayout = (LinearLayout) finder.findRequiredView(source, R.id.optionNum_layout, "field 'optionNumLayout'");
    // The xianshi IDs map to time-named fields: xianshi_layout1 goes to timeLayout, and
    // xianshi_layout2 further down goes to timeSettingLayout.
    target.timeSwitch = (Switch) finder.findRequiredView(source, R.id.xianshi_switch, "field 'xianshiSwitch'");
    target.timeLayout = (LinearLayout) finder.findRequiredView(source, R.id.xianshi_layout1, "field 'xianshiLayout1'");
    target.timeTitle = (TextView) finder.findRequiredView(source, R.id.time_title, "field 'timeTitle'");
    view = finder.findRequiredView(source, R.id.xianshi_time_jian, "field 'xianshiTimeJian' and method 'onViewClicked'");
    target.timeMinus = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    target.timeInput = (EditText) finder.findRequiredView(source, R.id.xianshi_time, "field 'xianshiTime'");
    view = finder.findRequiredView(source, R.id.xianshi_time_jia, "field 'xianshiTimeJia' and method 'onViewClicked'");
    target.timePlus = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    target.timeSettingLayout = (LinearLayout) finder.findRequiredView(source, R.id.xianshi_layout2, "field 'xianshiLayout2'");
    target.groupSwitch = (Switch) finder.findRequiredView(source, R.id.fenzu_switch, "field 'fenzuSwitch'");
    target.groupLayout = (LinearLayout) finder.findRequiredView(source, R.id.fenzu_layout, "field 'fenzuLayout'");
    view = finder.findRequiredView(source, R.id.score_jian, "field 'scoreJian' and method 'onViewClicked'");
    target.scoreMinus = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    target.scoreInput = (EditText) finder.findRequiredView(source, R.id.score, "field 'score'");
    view = finder.findRequiredView(source, R.id.score_jia, "field 'scoreJia' and method 'onViewClicked'");
    target.scorePlus = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    target.scoreLayout = (LinearLayout) finder.findRequiredView(source, R.id.score_layout, "field 'scoreLayout'");
    // qiangda_layout1 and qiangda_layout2 map to responderLayout1 and responderLayout2
    // respectively.
    target.responderSwitch = (Switch) finder.findRequiredView(source, R.id.qiangda_switch, "field 'qiangdaSwitch'");
    target.responderLayout1 = (LinearLayout) finder.findRequiredView(source, R.id.qiangda_layout1, "field 'qiangdaLayout1'");
    view = finder.findRequiredView(source, R.id.qiangda_num_jian, "field 'qiangdaNumJian' and method 'onViewClicked'");
    target.responderMinus = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    target.responderInput = (EditText) finder.findRequiredView(source, R.id.qiangda_num, "field 'qiangdaNum'");
    view = finder.findRequiredView(source, R.id.qiangda_num_jia, "field 'qiangdaNumJia' and method 'onViewClicked'");
    target.responderPlus = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    target.responderLayout2 = (LinearLayout) finder.findRequiredView(source, R.id.qiangda_layout2, "field 'qiangdaLayout2'");
    // tupian, wenzi and hunpai map to imageTypeTab, textTypeTab and mixedTypeTab, each with a
    // listener.
    view = finder.findRequiredView(source, R.id.tupian, "field 'tupian' and method 'onViewClicked'");
    target.imageTypeTab = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.wenzi, "field 'wenzi' and method 'onViewClicked'");
    target.textTypeTab = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.hunpai, "field 'hunpai' and method 'onViewClicked'");
    target.mixedTypeTab = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    // datigeshi_layout fills replyLayout and has no listener, unlike the two xiangqing layouts
    // that follow.
    target.replyLayout = (LinearLayout) finder.findRequiredView(source, R.id.datigeshi_layout, "field 'datigeshiLayout'");
    view = finder.findRequiredView(source, R.id.xiangqing_layout, "field 'xiangqingLayout' and method 'onViewClicked'");
    target.detailLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.paper_xiangqing_layout, "field 'paperXiangqingLayout' and method 'onViewClicked'");
    target.paperDetailLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    target.dataText = (TextView) finder.findRequiredView(source, R.id.ziliao_txt, "field 'ziliaoTxt'");
    view = finder.findRequiredView(source, R.id.xinjian, "field 'xinjian' and method 'onViewClicked'");
    target.newButton = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.jieshu, "field 'jieshu' and method 'onViewClicked'");
    target.endButton = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.chapter_tv, "field 'chapterTv' and method 'onViewClicked'");
    target.chapterTab = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.act_tv, "field 'actTv' and method 'onViewClicked'");
    target.actTab = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    target.actList = (ListView) finder.findRequiredView(source, R.id.act_list2, "field 'actList2'");
    // eval_tv is bound without a listener, unlike chapter_tv and act_tv above, so this injector
    // routes no taps on it to onViewClicked.
    target.evalTab = (TextView) finder.findRequiredView(source, R.id.eval_tv, "field 'evalTv'");
    target.evalList = (ListView) finder.findRequiredView(source, R.id.act_list3, "field 'actList3'");
  }

  /**
   * Clears every field that inject assigned, in the same order, and leaves the views themselves
   * untouched. The click listeners stay attached to those views and still hold target. Calling
   * reset before inject only writes nulls.
   */
  public static void reset(IssuedActivity target) {
    target.backButton = null;
    target.chapterList = null;
    target.optionTypeTab = null;
    target.replyTypeTab = null;
    target.dataTypeTab = null;
    target.typeLayout = null;
    target.previewLayout = null;
    target.allowMultSwitch = null;
    target.allowMultLayout = null;
    target.optionNumMinus = null;
    target.optionNumInput = null;
    target.optionNumPlus = null;
    target.optionNumLayout = null;
    target.timeSwitch = null;
    target.timeLayout = null;
    target.timeTitle = null;
    target.timeMinus = null;
    target.timeInput = null;
    target.timePlus = null;
    target.timeSettingLayout = null;
    target.groupSwitch = null;
    target.groupLayout = null;
    target.scoreMinus = null;
    target.scoreInput = null;
    target.scorePlus = null;
    target.scoreLayout = null;
    target.responderSwitch = null;
    target.responderLayout1 = null;
    target.responderMinus = null;
    target.responderInput = null;
    target.responderPlus = null;
    target.responderLayout2 = null;
    target.imageTypeTab = null;
    target.textTypeTab = null;
    target.mixedTypeTab = null;
    target.replyLayout = null;
    target.detailLayout = null;
    target.paperDetailLayout = null;
    target.dataText = null;
    target.newButton = null;
    target.endButton = null;
    target.chapterTab = null;
    target.actTab = null;
    target.actList = null;
    target.evalTab = null;
    target.evalList = null;
  }
}
