/*
 * Binds the views of an OnlineActActivity to its fields and sends clicks on its back buttons,
 * filters, bottom tabs and icons to that activity's single onViewClicked handler. inject looks up
 * each view by id in source, casts it to the field's type and stores it, and stops at the first
 * view that is missing or has the wrong type. reset then nulls every field that inject filled.
 * Views with suffix 1 and suffix 2 form two sets that are bound the same way.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.view.MyListView;
import cn.cyronex.iatt3.course.view.StrokeTextView;

public class OnlineActActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.OnlineActActivity target, Object source) {
    View view;
    // findRequiredView fails if source lacks the id, and the cast fails if the view has another
    // type. The layout therefore has to contain every view listed here.
    view = finder.findRequiredView(source, R.id.course_bg1, "field 'courseBg1'");
    // The quoted label says courseBg1, but the value goes to courseBgImage. Only the assignment
    // decides which field is filled, and the label appears only when the lookup fails.
    target.courseBgImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.course_name11, "field 'courseName11'");
    // course_name11 must be declared as a StrokeTextView in the layout, or this cast throws.
    target.courseNameStroke = (StrokeTextView) view;
    view = finder.findRequiredView(source, R.id.top_layout11, "field 'topLayout11'");
    target.topLayout11 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.search_exid1, "field 'searchExid1'");
    target.searchEdit1 = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_btn1, "field 'searchBtn1'");
    target.searchButton1 = (ImageView) view;
    // Each clickable view gets a listener that captures the final target and passes the clicked
    // view along, so onViewClicked must tell the views apart by id.
    view = finder.findRequiredView(source, R.id.all1, "field 'all1' and method 'onViewClicked'");
    target.allText1 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // lesson_tv1 and lesson_iv1 get no listener of their own. Only lesson1 is wired for clicks.
    view = finder.findRequiredView(source, R.id.lesson_tv1, "field 'lessonTv1'");
    target.lessonText1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.lesson_iv1, "field 'lessonIv1'");
    target.lessonIcon1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.lesson1, "field 'lesson1' and method 'onViewClicked'");
    target.lessonLayout1 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // type_tv1 is bound as text only, and clicks go to type1 below.
    view = finder.findRequiredView(source, R.id.type_tv1, "field 'typeTv1'");
    target.typeText1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.type1, "field 'type1' and method 'onViewClicked'");
    target.typeLayout1 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // head1 and scroll_view1 are bound without listeners.
    view = finder.findRequiredView(source, R.id.head1, "field 'head1'");
    target.headLayout1 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.act_listview1, "field 'actListview1'");
    // act_listview1 must be a MyListView, not just any ListView, or the cast throws. act_listview2
    // further down is bound as a plain ListView.
    target.actListView1 = (MyListView) view;
    view = finder.findRequiredView(source, R.id.scroll_view1, "field 'scrollView1'");
    target.scrollView1 = (ScrollView) view;
    // The three back buttons img_back11, img_back12 and img_back2 are separate views, and all of
    // them forward to the same handler.
    view = finder.findRequiredView(source, R.id.img_back11, "field 'imgBack11' and method 'onViewClicked'");
    target.backButton1 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.course_name12, "field 'courseName12'");
    target.courseNameText1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.top_layout12, "field 'topLayout12'");
    target.topLayout12 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.img_back12, "field 'imgBack12' and method 'onViewClicked'");
    target.backButton12 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // act_layout1 is a RelativeLayout, while act_layout2 further down is a LinearLayout. Each cast
    // must match the layout.
    view = finder.findRequiredView(source, R.id.act_layout1, "field 'actLayout1'");
    target.actLayout1 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.img_back2, "field 'imgBack2' and method 'onViewClicked'");
    target.backButton2 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // The suffix 2 views bind the same set of name, search box, search button, and all, lesson and
    // type filters as the suffix 1 views above.
    view = finder.findRequiredView(source, R.id.course_name2, "field 'courseName2'");
    target.courseNameText2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.search_exid2, "field 'searchExid2'");
    target.searchEdit2 = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_btn2, "field 'searchBtn2'");
    target.searchButton2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.all2, "field 'all2' and method 'onViewClicked'");
    target.allText2 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lesson_tv2, "field 'lessonTv2'");
    target.lessonText2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.lesson_iv2, "field 'lessonIv2'");
    target.lessonIcon2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.lesson2, "field 'lesson2' and method 'onViewClicked'");
    target.lessonLayout2 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // As in the first set, only type2, not its text, receives clicks.
    view = finder.findRequiredView(source, R.id.type_tv2, "field 'typeTv2'");
    target.typeText2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.type2, "field 'type2' and method 'onViewClicked'");
    target.typeLayout2 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.act_listview2, "field 'actListview2'");
    target.actListView2 = (ListView) view;
    view = finder.findRequiredView(source, R.id.act_layout2, "field 'actLayout2'");
    target.actLayout2 = (LinearLayout) view;
    // The three bottom tabs follow one pattern: an icon and a text bound as plain fields, then the
    // enclosing RelativeLayout wired to the click handler.
    view = finder.findRequiredView(source, R.id.aci_iv, "field 'aciIv'");
    target.actIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.act_tv, "field 'actTv'");
    target.actText = (TextView) view;
    view = finder.findRequiredView(source, R.id.act, "field 'act' and method 'onViewClicked'");
    target.actTab = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.beike_iv, "field 'beikeIv'");
    target.beikeIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.beike_tv, "field 'beikeTv'");
    target.beikeText = (TextView) view;
    // btm_line is stored as a plain View with no cast, so any view type satisfies it.
    view = finder.findRequiredView(source, R.id.btm_line, "field 'btmLine'");
    target.bottomLine = view;
    view = finder.findRequiredView(source, R.id.beike, "field 'beike' and method 'onViewClicked'");
    target.beikeTab = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.detail_iv, "field 'detailIv'");
    target.detailIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.detail_tv, "field 'detailTv'");
    target.detailText = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail, "field 'detail' and method 'onViewClicked'");
    target.detailTab = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // btm_layout is bound without a listener, and only the tabs inside the bottom bar are wired.
    view = finder.findRequiredView(source, R.id.btm_layout, "field 'btmLayout'");
    target.bottomLayout = (LinearLayout) view;
    // add_act is a TextView that also takes clicks.
    view = finder.findRequiredView(source, R.id.add_act, "field 'addAct' and method 'onViewClicked'");
    target.addActText = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // The icon pairs tongji_icon/member_icon and tongji_icon2/member_icon2 have separate ids, and
    // each of the four forwards to onViewClicked.
    view = finder.findRequiredView(source, R.id.tongji_icon, "field 'tongjiIcon' and method 'onViewClicked'");
    target.tongjiIcon = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.member_icon, "field 'memberIcon' and method 'onViewClicked'");
    target.memberIcon = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tongji_icon2, "field 'tongjiIcon2' and method 'onViewClicked'");
    target.tongjiIcon2 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.member_icon2, "field 'memberIcon2' and method 'onViewClicked'");
    target.memberIcon2 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // num1 and num2 must be StrokeTextViews and get no listeners.
    view = finder.findRequiredView(source, R.id.num1, "field 'num1'");
    target.num1Text = (StrokeTextView) view;
    view = finder.findRequiredView(source, R.id.num2, "field 'num2'");
    target.num2Text = (StrokeTextView) view;
    // pb is looked up last, so a missing earlier view is reported before it.
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.progressBar = (ProgressBar) view;
  }

  /**
   * Nulls each field that inject set, in the same order, and leaves every click listener on its
   * view. The activity must not use these fields again until inject runs.
   */
  public static void reset(cn.cyronex.iatt3.course.OnlineActActivity target) {
    target.courseBgImage = null;
    target.courseNameStroke = null;
    target.topLayout11 = null;
    target.searchEdit1 = null;
    target.searchButton1 = null;
    target.allText1 = null;
    target.lessonText1 = null;
    target.lessonIcon1 = null;
    target.lessonLayout1 = null;
    target.typeText1 = null;
    target.typeLayout1 = null;
    target.headLayout1 = null;
    target.actListView1 = null;
    target.scrollView1 = null;
    target.backButton1 = null;
    target.courseNameText1 = null;
    target.topLayout12 = null;
    target.backButton12 = null;
    target.actLayout1 = null;
    target.backButton2 = null;
    target.courseNameText2 = null;
    target.searchEdit2 = null;
    target.searchButton2 = null;
    target.allText2 = null;
    target.lessonText2 = null;
    target.lessonIcon2 = null;
    target.lessonLayout2 = null;
    target.typeText2 = null;
    target.typeLayout2 = null;
    target.actListView2 = null;
    target.actLayout2 = null;
    target.actIcon = null;
    target.actText = null;
    target.actTab = null;
    target.beikeIcon = null;
    target.beikeText = null;
    target.bottomLine = null;
    target.beikeTab = null;
    target.detailIcon = null;
    target.detailText = null;
    target.detailTab = null;
    target.bottomLayout = null;
    target.addActText = null;
    target.tongjiIcon = null;
    target.memberIcon = null;
    target.tongjiIcon2 = null;
    target.memberIcon2 = null;
    target.num1Text = null;
    target.num2Text = null;
    target.progressBar = null;
  }
}
