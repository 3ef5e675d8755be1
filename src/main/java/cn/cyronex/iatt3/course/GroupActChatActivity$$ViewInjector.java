/*
 * Binds the chat activity's layout views into its fields, wires click handling, and clears those
 * fields again. inject looks up each id through the ButterKnife finder, casts the view to the
 * field's widget type and stores it on the target. Six of the views (back, more, mode switch,
 * send, choose picture, up/down) get listeners that all forward to the target's single
 * onViewClicked, which tells them apart by view id. reset nulls the same fields, so both methods
 * must change together when a binding is added or removed.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.view.MyWebView;

import com.dueeeke.videoplayer.player.VideoView;
import com.haibuzou.library.PullToRefreshListView;

public class GroupActChatActivity$$ViewInjector {
  /**
   * Must run after the activity's content view is set, because every lookup is required:
   * findRequiredView throws when an id is absent from the layout. The quoted description string
   * only feeds that error message, so it may name the field differently from the target field it
   * fills.
   */
  public static void inject(ButterKnife.Finder finder, final GroupActChatActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.backBtn = (ImageView) view;
    // Each listener captures the final target and passes the clicked view on unchanged;
    // onViewClicked switches on getId, so the same listener shape is repeated for every clickable
    // id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.team_name, "field 'teamName'");
    target.teamNameText = (TextView) view;
    view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'onViewClicked'");
    target.moreBtn = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    // The cast must match the class the layout really declares; changing a widget's type in the
    // layout fails here with a ClassCastException at inject time rather than later.
    view = finder.findRequiredView(source, R.id.chat_listView, "field 'chatListView'");
    target.chatListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.imageView1, "field 'imageView1'");
    target.voiceIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.shanghua, "field 'shanghua'");
    target.slideHintText = (TextView) view;
    view = finder.findRequiredView(source, R.id.voice_rcd_hint_rcding, "field 'voiceRcdHintRcding'");
    target.recordHintLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.imageView2, "field 'imageView2'");
    target.cancelIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.shanghua2, "field 'shanghua2'");
    target.cancelHintText = (TextView) view;
    view = finder.findRequiredView(source, R.id.cancel_short, "field 'cancelShort'");
    target.cancelShortLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rcChat_popup, "field 'rcChatPopup'");
    target.recordPopupLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.yuyinwenben_qiehuan, "field 'yuyinwenbenQiehuan' and method 'onViewClicked'");
    target.switchModeBtn = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.msg_edittext, "field 'msgEdittext'");
    target.msgEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.msg_send, "field 'msgSend' and method 'onViewClicked'");
    target.sendBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.choosepic, "field 'choosepic' and method 'onViewClicked'");
    target.choosePicBtn = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.msg_layout, "field 'msgLayout'");
    target.msgLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.luyin_btn, "field 'luyinBtn'");
    target.luyinBtn = (TextView) view;
    view = finder.findRequiredView(source, R.id.send_layout, "field 'sendLayout'");
    target.sendLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.up_down, "field 'upDown' and method 'onViewClicked'");
    target.upDownBtn = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.act_data_text, "field 'actDataText'");
    target.actDataText = (TextView) view;
    view = finder.findRequiredView(source, R.id.act_data_iv, "field 'actDataIv'");
    target.actDataImage = (ImageView) view;
    // The video and web views are bound even when the activity hides them, so every data view must
    // exist in the layout whatever kind of content is shown.
    view = finder.findRequiredView(source, R.id.act_data_video, "field 'actDataVideo'");
    target.actDataVideo = (VideoView) view;
    view = finder.findRequiredView(source, R.id.data_wv, "field 'dataWv'");
    target.dataWebView = (MyWebView) view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'dataLayout'");
    target.dataLayout = (LinearLayout) view;
  }

  /**
   * Drops every bound reference, including views whose click listeners still point at the target;
   * those listeners are not removed here.
   */
  public static void reset(GroupActChatActivity target) {
    target.backBtn = null;
    target.teamNameText = null;
    target.moreBtn = null;
    target.chatListView = null;
    target.voiceIcon = null;
    target.slideHintText = null;
    target.recordHintLayout = null;
    target.cancelIcon = null;
    target.cancelHintText = null;
    target.cancelShortLayout = null;
    target.recordPopupLayout = null;
    target.switchModeBtn = null;
    target.msgEditText = null;
    target.sendBtn = null;
    target.choosePicBtn = null;
    target.msgLayout = null;
    target.luyinBtn = null;
    target.sendLayout = null;
    target.upDownBtn = null;
    target.actDataText = null;
    target.actDataImage = null;
    target.actDataVideo = null;
    target.dataWebView = null;
    target.dataLayout = null;
  }
}
