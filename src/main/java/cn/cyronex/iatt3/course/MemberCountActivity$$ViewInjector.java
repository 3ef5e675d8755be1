/*
 * Connects MemberCountActivity to its layout. inject looks up each view by id through the given
 * finder, casts it to the declared field type and stores it on the target. For the thirteen views
 * that take clicks, it also installs a listener that forwards the click to target.onViewClicked,
 * where a switch on the view id tells them apart. reset sets the same thirty fields back to null.
 * inject must run after the layout holding these ids is set on source, or every lookup fails.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.view.AibilitysView3;
import cn.cyronex.iatt3.course.view.AibilitysView5;

public class MemberCountActivity$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, so an id absent from source stops injection with
   * an error whose message carries the quoted description. Fields assigned before that point stay
   * set. Each cast throws ClassCastException if the layout declares a different widget type at
   * that id.
   */
  public static void inject(ButterKnife.Finder finder, final MemberCountActivity target, Object source) {
    View view;
    // The shared local view serves the clickable entries, because the same looked-up view must
    // both be stored in the field and receive the listener.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    // The listener passes the clicked view itself, so onViewClicked can dispatch on its id. The
    // anonymous class holds target, so the activity stays reachable from this view while the
    // listener is attached.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    // Display-only views are assigned directly and get no listener; only ids handled by the
    // activity's click method get one.
    target.memberImg = (ImageView) finder.findRequiredView(source, R.id.member_img, "field 'memberImg'");
    target.memberName = (TextView) finder.findRequiredView(source, R.id.member_name, "field 'memberName'");
    target.memberAccount = (TextView) finder.findRequiredView(source, R.id.member_account, "field 'memberAccount'");
    target.lessonStart = (TextView) finder.findRequiredView(source, R.id.lesson_start, "field 'lessonStart'");
    view = finder.findRequiredView(source, R.id.set_zhujiao, "field 'setZhujiao' and method 'onViewClicked'");
    target.setZhujiao = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    target.yichuIv = (ImageView) finder.findRequiredView(source, R.id.yichu_iv, "field 'yichuIv'");
    view = finder.findRequiredView(source, R.id.yichu, "field 'yichu' and method 'onViewClicked'");
    target.yichuLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.dianzan, "field 'dianzan' and method 'onViewClicked'");
    target.dianzanLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    target.signTv = (TextView) finder.findRequiredView(source, R.id.sign_tv, "field 'signTv'");
    view = finder.findRequiredView(source, R.id.sign_layout, "field 'signLayout' and method 'onViewClicked'");
    target.signLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    target.chegnjiTv = (TextView) finder.findRequiredView(source, R.id.chegnji_tv, "field 'chegnjiTv'");
    view = finder.findRequiredView(source, R.id.chegnji_layout, "field 'chegnjiLayout' and method 'onViewClicked'");
    target.chegnjiLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    target.danmuTv = (TextView) finder.findRequiredView(source, R.id.danmu_tv, "field 'danmuTv'");
    view = finder.findRequiredView(source, R.id.danmu_layout, "field 'danmuLayout' and method 'onViewClicked'");
    target.danmuLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    target.bianxianTv = (TextView) finder.findRequiredView(source, R.id.bianxian_tv, "field 'bianxianTv'");
    // The layout must provide both biaoxian_layout and bianxian_tv; they are distinct ids, and
    // each is bound to its own field as spelled here.
    view = finder.findRequiredView(source, R.id.biaoxian_layout, "field 'biaoxianLayout' and method 'onViewClicked'");
    target.biaoxianLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    target.noteTv = (TextView) finder.findRequiredView(source, R.id.note_tv, "field 'noteTv'");
    view = finder.findRequiredView(source, R.id.note_layout, "field 'noteLayout' and method 'onViewClicked'");
    target.noteLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    // The description names aibl3, the id, while the value goes to the field aibilitysView3; the
    // assignment here, not the description, decides the field.
    target.aibilitysView3 = (AibilitysView3) finder.findRequiredView(source, R.id.aibl3, "field 'aibl3'");
    target.subTv = (TextView) finder.findRequiredView(source, R.id.sub_tv, "field 'subTv'");
    view = finder.findRequiredView(source, R.id.sub_layout, "field 'subLayout' and method 'onViewClicked'");
    target.subLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    target.scoreTv = (TextView) finder.findRequiredView(source, R.id.score_tv, "field 'scoreTv'");
    view = finder.findRequiredView(source, R.id.score_layout, "field 'scoreLayout' and method 'onViewClicked'");
    target.scoreLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    target.questionTv = (TextView) finder.findRequiredView(source, R.id.question_tv, "field 'questionTv'");
    view = finder.findRequiredView(source, R.id.question_layout, "field 'questionLayout' and method 'onViewClicked'");
    target.questionLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    // aibilitysView5 is bound without a listener, like aibilitysView3; the activity only feeds it
    // data.
    target.aibilitysView5 = (AibilitysView5) finder.findRequiredView(source, R.id.aibl5, "field 'aibl5'");
    target.zhujiaoTv = (TextView) finder.findRequiredView(source, R.id.zhujiao_tv, "field 'zhujiaoTv'");
    view = finder.findRequiredView(source, R.id.test_detail, "field 'testDetail' and method 'onViewClicked'");
    target.testDetail = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    // testLayout is looked up last and gets no listener; it is the container the activity later
    // fills with one row per test.
    target.testLayout = (LinearLayout) finder.findRequiredView(source, R.id.test_layout, "field 'testLayout'");
  }

  /**
   * Clears every field inject set, in the same order, so the target no longer refers to the views.
   * The click listeners installed by inject are not removed here.
   */
  public static void reset(MemberCountActivity target) {
    target.imgBack = null;
    target.memberImg = null;
    target.memberName = null;
    target.memberAccount = null;
    target.lessonStart = null;
    target.setZhujiao = null;
    target.yichuIv = null;
    target.yichuLayout = null;
    target.dianzanLayout = null;
    target.signTv = null;
    target.signLayout = null;
    target.chegnjiTv = null;
    target.chegnjiLayout = null;
    target.danmuTv = null;
    target.danmuLayout = null;
    target.bianxianTv = null;
    target.biaoxianLayout = null;
    target.noteTv = null;
    target.noteLayout = null;
    target.aibilitysView3 = null;
    target.subTv = null;
    target.subLayout = null;
    target.scoreTv = null;
    target.scoreLayout = null;
    target.questionTv = null;
    target.questionLayout = null;
    target.aibilitysView5 = null;
    target.zhujiaoTv = null;
    target.testDetail = null;
    target.testLayout = null;
  }
}
