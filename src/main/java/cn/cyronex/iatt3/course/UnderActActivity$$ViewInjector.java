/*
 * Binds the views of UnderActActivity's layout to the activity's fields and sends their clicks
 * back to the activity. inject works through a fixed sequence of ids. For each id it asks the
 * ButterKnife finder for the view inside source, casts it to the field's type and stores it on
 * target. For each clickable view it also installs a listener that passes the clicked view to
 * target.onViewClicked. reset later sets every field that inject assigned back to null, and
 * target's fields are the only state the two methods share.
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
import cn.cyronex.iatt3.course.view.MyExpandableListView;
import cn.cyronex.iatt3.course.view.StrokeTextView;

public class UnderActActivity$$ViewInjector {
  /**
   * target is final because every anonymous listener below captures it. source is handed unchanged
   * to each lookup, so every id must resolve inside that same view tree, which must already hold
   * the inflated layout when inject runs.
   */
  public static void inject(ButterKnife.Finder finder, final UnderActActivity target, Object source) {
    // One local is reused for all lookups. Each field is assigned on the line right after its own
    // lookup, so it always receives the view just found and never the one from the previous id.
    View view;
    // findRequiredView throws when the id is absent from source. Lookups run strictly top to
    // bottom, so if course_bg1 is missing, nothing is assigned; if a later id is missing, every
    // field before it is already set and every field after it stays unassigned.
    view = finder.findRequiredView(source, R.id.course_bg1, "field 'courseBg1'");
    // The cast must match the widget class the layout declares for this id. A mismatch throws
    // ClassCastException here during inject, not later when the field is first used.
    target.courseBgImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.course_name11, "field 'courseName11'");
    // StrokeTextView is a project view class, so the layout must declare that class for
    // course_name11 or this cast fails.
    target.courseNameStroke1 = (StrokeTextView) view;
    view = finder.findRequiredView(source, R.id.top_layout11, "field 'topLayout11'");
    target.topLayout2 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.search_exid1, "field 'searchExid1'");
    target.searchEdit1 = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_btn1, "field 'searchBtn1'");
    target.searchButton1 = (ImageView) view;
    // A label that names a method marks an id that gets both a field and a click listener. The
    // field is stored first, then the listener is attached to the same view object.
    view = finder.findRequiredView(source, R.id.all1, "field 'all1' and method 'onViewClicked'");
    target.allTab1 = (TextView) view;
    // Each listener is its own anonymous instance that only forwards v. Telling one clicked view
    // from another is left to onViewClicked, which receives the view itself and so can branch on
    // its id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.lesson_tv1, "field 'lessonTv1'");
    target.lessonTab1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.lesson_iv1, "field 'lessonIv1'");
    target.lessonIcon1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.lesson1, "field 'lesson1' and method 'onViewClicked'");
    target.lessonFilter1 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.type_tv1, "field 'typeTv1'");
    target.typeTab1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.type1, "field 'type1' and method 'onViewClicked'");
    target.typeFilter1 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.head1, "field 'head1'");
    target.headLayout1 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.act_listview1, "field 'actListview1'");
    // This list is cast to MyExpandableListView, while the list at act_listview2 further down is
    // cast to a plain ListView. Changing the list class in the layout for either id means changing
    // the matching cast here.
    target.actExpandList1 = (MyExpandableListView) view;
    view = finder.findRequiredView(source, R.id.empty_view1, "field 'emptyView1'");
    target.emptyView1 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.scroll_view1, "field 'scrollView1'");
    target.scrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.img_back11, "field 'imgBack11' and method 'onViewClicked'");
    target.backImage1 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    // A second header set with a 12 suffix is bound next, followed by a set with a 2 suffix. Each
    // set has its own fields, so code working on one set's views never touches the other's.
    view = finder.findRequiredView(source, R.id.course_name12, "field 'courseName12'");
    target.courseNameText1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.top_layout12, "field 'topLayout12'");
    target.topLayout1 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.img_back12, "field 'imgBack12' and method 'onViewClicked'");
    target.backImage2 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.act_layout1, "field 'actLayout1'");
    target.actLayout1 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.img_back2, "field 'imgBack2' and method 'onViewClicked'");
    target.backImage3 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.course_name2, "field 'courseName2'");
    target.courseNameText2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.search_exid2, "field 'searchExid2'");
    target.searchEdit2 = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_btn2, "field 'searchBtn2'");
    target.searchButton2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.all2, "field 'all2' and method 'onViewClicked'");
    target.allTab2 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.lesson_tv2, "field 'lessonTv2'");
    target.lessonTab2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.lesson_iv2, "field 'lessonIv2'");
    target.lessonIcon2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.lesson2, "field 'lesson2' and method 'onViewClicked'");
    target.lessonFilter2 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.type_tv2, "field 'typeTv2'");
    target.typeTab2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.type2, "field 'type2' and method 'onViewClicked'");
    target.typeFilter2 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.act_listview2, "field 'actListview2'");
    target.actListView2 = (ListView) view;
    view = finder.findRequiredView(source, R.id.act_layout2, "field 'actLayout2'");
    target.actLayout2 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.aci_iv, "field 'aciIv'");
    target.actIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.act_tv, "field 'actTv'");
    target.actTextView = (TextView) view;
    // act, beike and detail are row containers wired for clicks. Their icon and text children are
    // bound as plain fields with no listener, so a tap on a child reaches onViewClicked only
    // through the row.
    view = finder.findRequiredView(source, R.id.act, "field 'act' and method 'onViewClicked'");
    target.actRow = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.beike_iv, "field 'beikeIv'");
    target.beikeIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.beike_tv, "field 'beikeTv'");
    target.beikeTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.btm_line, "field 'btmLine'");
    // Casting to View accepts any widget, so whatever class the layout uses at btm_line binds
    // without error.
    target.bottomLine = (View) view;
    view = finder.findRequiredView(source, R.id.beike, "field 'beike' and method 'onViewClicked'");
    target.beikeRow = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.detail_iv, "field 'detailIv'");
    target.detailIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.detail_tv, "field 'detailTv'");
    target.detailTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail, "field 'detail' and method 'onViewClicked'");
    target.detailRow = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btm_layout, "field 'btmLayout'");
    target.bottomLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.add_act, "field 'addAct' and method 'onViewClicked'");
    target.addActText = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    // The two tongji and member icon pairs differ only by id. All four forward to the same
    // onViewClicked, which must tell them apart by the id of the view it receives.
    view = finder.findRequiredView(source, R.id.tongji_icon, "field 'tongjiIcon' and method 'onViewClicked'");
    target.tongjiIcon1 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.member_icon, "field 'memberIcon' and method 'onViewClicked'");
    target.memberIcon1 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tongji_icon2, "field 'tongjiIcon2' and method 'onViewClicked'");
    target.tongjiIcon2 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.member_icon2, "field 'memberIcon2' and method 'onViewClicked'");
    target.memberIcon2 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    // The quoted label says 'courseProgress1', while the id is num1 and the field is statNum1.
    // Binding uses only the id and the field; the label shows up only in the error raised when the
    // view is missing.
    view = finder.findRequiredView(source, R.id.num1, "field 'courseProgress1'");
    target.statNum1 = (StrokeTextView) view;
    view = finder.findRequiredView(source, R.id.num2, "field 'courseProgress2'");
    target.statNum2 = (StrokeTextView) view;
    // progressBar is the last lookup, so a missing pb id fails after every other field has been
    // assigned.
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.progressBar = (ProgressBar) view;
  }

  /**
   * Nulls each field that inject assigned, in the same order. The click listeners attached in
   * inject are left on the views; only the references held by target are dropped, so later reads
   * of these fields return null.
   */
  public static void reset(UnderActActivity target) {
    target.courseBgImage = null;
    target.courseNameStroke1 = null;
    target.topLayout2 = null;
    target.searchEdit1 = null;
    target.searchButton1 = null;
    target.allTab1 = null;
    target.lessonTab1 = null;
    target.lessonIcon1 = null;
    target.lessonFilter1 = null;
    target.typeTab1 = null;
    target.typeFilter1 = null;
    target.headLayout1 = null;
    target.actExpandList1 = null;
    target.emptyView1 = null;
    target.scrollView = null;
    target.backImage1 = null;
    target.courseNameText1 = null;
    target.topLayout1 = null;
    target.backImage2 = null;
    target.actLayout1 = null;
    target.backImage3 = null;
    target.courseNameText2 = null;
    target.searchEdit2 = null;
    target.searchButton2 = null;
    target.allTab2 = null;
    target.lessonTab2 = null;
    target.lessonIcon2 = null;
    target.lessonFilter2 = null;
    target.typeTab2 = null;
    target.typeFilter2 = null;
    target.actListView2 = null;
    target.actLayout2 = null;
    target.actIcon = null;
    target.actTextView = null;
    target.actRow = null;
    target.beikeIcon = null;
    target.beikeTextView = null;
    target.bottomLine = null;
    target.beikeRow = null;
    target.detailIcon = null;
    target.detailTextView = null;
    target.detailRow = null;
    target.bottomLayout = null;
    target.addActText = null;
    target.tongjiIcon1 = null;
    target.memberIcon1 = null;
    target.tongjiIcon2 = null;
    target.memberIcon2 = null;
    target.statNum1 = null;
    target.statNum2 = null;
    target.progressBar = null;
  }
}
