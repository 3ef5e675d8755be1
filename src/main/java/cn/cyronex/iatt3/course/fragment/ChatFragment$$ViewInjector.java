/*
 * Looks up each view the chat fragment needs in an inflated layout, stores it in the fragment's
 * package-visible fields, and connects three of them to the fragment's shared click handler.
 * inject must run after the layout is inflated, since source is that inflated root, and before the
 * fragment reads any of these fields. reset clears every field that inject assigned, so the
 * fragment no longer holds references into the view tree. The last argument of each
 * findRequiredView call only describes the field and method, for the error raised when the id is
 * missing.
 */
package cn.cyronex.iatt3.course.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

import com.haibuzou.library.PullToRefreshListView;

public class ChatFragment$$ViewInjector {
    /**
     * Each lookup is cast straight to the field's declared type, so a layout whose view under that
     * id has a different class fails here with a ClassCastException rather than later.
     */
    public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.fragment.ChatFragment target, Object source) {
        target.chatListView = (PullToRefreshListView) finder.findRequiredView(source, R.id.chat_listView, "field 'chatListView'");
        target.voiceImage = (ImageView) finder.findRequiredView(source, R.id.imageView1, "field 'imageView1'");
        target.slideUpText = (TextView) finder.findRequiredView(source, R.id.shanghua, "field 'shanghua'");
        target.recordingHintLayout = (RelativeLayout) finder.findRequiredView(source, R.id.voice_rcd_hint_rcding, "field 'voiceRcdHintRcding'");
        target.recordingHintIcon = (ImageView) finder.findRequiredView(source, R.id.imageView2, "field 'imageView2'");
        target.recordingHintText = (TextView) finder.findRequiredView(source, R.id.shanghua2, "field 'shanghua2'");
        target.cancelLayout = (RelativeLayout) finder.findRequiredView(source, R.id.cancel_short, "field 'cancelShort'");
        target.recordPopupLayout = (LinearLayout) finder.findRequiredView(source, R.id.rcChat_popup, "field 'rcChatPopup'");
        // The mode switch, send and choose-picture views go through the local variable so the same
        // object can be stored in its field and also receive a listener; every listener forwards
        // to onViewClicked, which branches on the clicked view's id.
        View view = finder.findRequiredView(source, R.id.yuyinwenben_qiehuan, "field 'yuyinwenbenQiehuan' and method 'onViewClicked'");
        target.switchModeButton = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.msgEditText = (EditText) finder.findRequiredView(source, R.id.msg_edittext, "field 'msgEdittext'");
        view = finder.findRequiredView(source, R.id.msg_send, "field 'msgSend' and method 'onViewClicked'");
        target.sendButton = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.choosepic, "field 'choosepic' and method 'onViewClicked'");
        target.choosePicButton = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.msgLayout = (LinearLayout) finder.findRequiredView(source, R.id.msg_layout, "field 'msgLayout'");
        target.voiceToggleText = (TextView) finder.findRequiredView(source, R.id.luyin_btn, "field 'luyinBtn'");
        target.sendLayout = (LinearLayout) finder.findRequiredView(source, R.id.send_layout, "field 'sendLayout'");
        target.parentView = (LinearLayout) finder.findRequiredView(source, R.id.parent_view, "field 'parentView'");
    }

    /**
     * Nulls the same sixteen fields inject assigned; the click listeners stay on the views and
     * only the fragment's references are dropped.
     */
    public static void reset(cn.cyronex.iatt3.course.fragment.ChatFragment target) {
        target.chatListView = null;
        target.voiceImage = null;
        target.slideUpText = null;
        target.recordingHintLayout = null;
        target.recordingHintIcon = null;
        target.recordingHintText = null;
        target.cancelLayout = null;
        target.recordPopupLayout = null;
        target.switchModeButton = null;
        target.msgEditText = null;
        target.sendButton = null;
        target.choosePicButton = null;
        target.msgLayout = null;
        target.voiceToggleText = null;
        target.sendLayout = null;
        target.parentView = null;
    }
}
