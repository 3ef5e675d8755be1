/*
 * Binds the views of ReplyActMarkActivity's layout to its fields and sends their clicks back to
 * the activity. inject looks up each view by resource id through the given ButterKnife Finder,
 * starting from source. It casts each view to the field's widget type and stores it on target. For
 * the clickable views it also attaches a listener that passes the tapped view to
 * target.onViewClicked, so one activity method handles every tap and tells them apart by view.
 * reset sets each field that inject filled back to null, so inject must run before the activity
 * reads these fields.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.EditText;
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
 * Holds no state of its own: both methods are static and act only on the target passed in.
 */
public class ReplyActMarkActivity$$ViewInjector
{
  /**
   * target is final because each anonymous click listener below captures it. source is the root
   * that Finder searches, such as the activity or its content view.
   */
  public static void inject(final ButterKnife.Finder finder, final ReplyActMarkActivity target, Object source)
  {
    // findRequiredView fails when the id is not present under source. Its last argument is only
    // the text for that failure message, so it need not match the field name exactly.
    View localView = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    // The cast throws ClassCastException if the layout declares a different widget type for this
    // id than the field expects.
    target.imgBack = ((ImageView)localView);
    // The listener is attached to localView, which is the same object just stored in the field.
    // localView is reused for each clickable view, so each listener must be set before the
    // variable is reassigned.
    localView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View source)
      {
        // This source is the view that was clicked, not the outer source parameter, which it
        // shadows. onViewClicked therefore receives the actual view and can branch on its id.
        target.onViewClicked(source);
      }
    });
    // Views that only display content are assigned directly, with no listener and no temporary
    // variable.
    target.questionCnt = ((TextView)finder.findRequiredView(source, R.id.question_cnt, "field 'questionCnt'"));
    localView = finder.findRequiredView(source, R.id.question_bg, "field 'questionBg' and method 'onViewClicked'");
    target.questionBg = ((RelativeLayout)localView);
    localView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View source)
      {
        target.onViewClicked(source);
      }
    });
    target.numTitle = ((TextView)finder.findRequiredView(source, R.id.num_title, "field 'numTitle'"));
    target.status = ((TextView)finder.findRequiredView(source, R.id.status, "field 'status'"));
    target.endTime = ((TextView)finder.findRequiredView(source, R.id.end_time, "field 'endTime'"));
    // closeBtn, dataUpdown and correctUpdown follow the same pattern as imgBack: store the view,
    // then forward its clicks to the shared handler.
    localView = finder.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onViewClicked'");
    target.closeBtn = ((ImageView)localView);
    localView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View source)
      {
        target.onViewClicked(source);
      }
    });
    localView = finder.findRequiredView(source, R.id.data_updown, "field 'dataUpdown' and method 'onViewClicked'");
    target.dataUpdown = ((ImageView)localView);
    localView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View source)
      {
        target.onViewClicked(source);
      }
    });
    target.actDataText = ((TextView)finder.findRequiredView(source, R.id.act_data_text, "field 'actDataText'"));
    target.actDataIv = ((ImageView)finder.findRequiredView(source, R.id.act_data_iv, "field 'actDataIv'"));
    target.actDataVideo = ((VideoView)finder.findRequiredView(source, R.id.act_data_video, "field 'actDataVideo'"));
    target.dataWv = ((MyWebView)finder.findRequiredView(source, R.id.data_wv, "field 'dataWv'"));
    localView = finder.findRequiredView(source, R.id.correct_updown, "field 'correctUpdown' and method 'onViewClicked'");
    target.correctUpdown = ((ImageView)localView);
    localView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View source)
      {
        target.onViewClicked(source);
      }
    });
    target.replyImg = ((ImageView)finder.findRequiredView(source, R.id.reply_img, "field 'replyImg'"));
    target.replyTxt = ((TextView)finder.findRequiredView(source, R.id.reply_txt, "field 'replyTxt'"));
    target.replyWv = ((MyWebView)finder.findRequiredView(source, R.id.reply_wv, "field 'replyWv'"));
    // Without a cast the field is a plain View, so any widget type under this id is accepted.
    target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.stuHead = ((ImageView)finder.findRequiredView(source, R.id.stu_head, "field 'stuHead'"));
    target.stuName = ((TextView)finder.findRequiredView(source, R.id.stu_name, "field 'stuName'"));
    target.score = ((TextView)finder.findRequiredView(source, R.id.score, "field 'score'"));
    target.account = ((TextView)finder.findRequiredView(source, R.id.account, "field 'account'"));
    target.time = ((TextView)finder.findRequiredView(source, R.id.time, "field 'time'"));
    target.answerImg = ((ImageView)finder.findRequiredView(source, R.id.answer_img, "field 'answerImg'"));
    target.answerTxt = ((TextView)finder.findRequiredView(source, R.id.answer_txt, "field 'answerTxt'"));
    // The resource id, the message text and the field name differ in spelling here. Only
    // R.id.amswer_wv decides which view is found, and answerWv is the field that receives it.
    target.answerWv = ((MyWebView)finder.findRequiredView(source, R.id.amswer_wv, "field 'amswerWv'"));
    target.markPingyu = ((EditText)finder.findRequiredView(source, R.id.mark_pingyu, "field 'markPingyu'"));
    target.rcChatPopup = ((LinearLayout)finder.findRequiredView(source, R.id.rcChat_popup, "field 'rcChatPopup'"));
    localView = finder.findRequiredView(source, R.id.markChange, "field 'markChange' and method 'onViewClicked'");
    target.markChange = ((ImageView)localView);
    localView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View source)
      {
        target.onViewClicked(source);
      }
    });
    target.yuyinLayout = ((LinearLayout)finder.findRequiredView(source, R.id.yuyin_layout, "field 'yuYinLayout'"));
    target.luyinBtn = ((TextView)finder.findRequiredView(source, R.id.luyin_btn, "field 'luyinBtn'"));
    target.pLayout = ((RelativeLayout)finder.findRequiredView(source, R.id.pLayout, "field 'pLayout'"));
    target.voiceRcdHint = ((RelativeLayout)finder.findRequiredView(source, R.id.voice_rcd_hint_rcding, "field 'voiceRcdHintRcding'"));
    target.cancelShort = ((RelativeLayout)finder.findRequiredView(source, R.id.cancel_short, "field 'cancelShort'"));
    // Here the message names the resource id, imageView2, instead of the field. hintIcon is still
    // the field that gets assigned.
    target.hintIcon = ((ImageView)finder.findRequiredView(source, R.id.imageView2, "field 'imageView2'"));
    target.hintText = ((TextView)finder.findRequiredView(source, R.id.shanghua2, "field 'shanghua2'"));
    target.voiceIcon = ((ImageView)finder.findRequiredView(source, R.id.imageView1, "field 'imageView1'"));
    target.voiceLine = ((ImageView)finder.findRequiredView(source, R.id.iea_iv_voiceLine, "field 'iea_iv_voiceLine'"));
    target.singerLayout = ((LinearLayout)finder.findRequiredView(source, R.id.iea_ll_singer, "field 'iea_ll_singer'"));
    target.voiceTime = ((TextView)finder.findRequiredView(source, R.id.iea_tv_voicetime1, "field 'iea_tv_voicetime1'"));
    target.scoreEdit = ((EditText)finder.findRequiredView(source, R.id.score_edit, "field 'scoreEdit'"));
    // markScore, nextStu, upStu and anno all send their clicks to the same onViewClicked as the
    // buttons above, which tells them apart by view.
    localView = finder.findRequiredView(source, R.id.mark_score, "field 'markScore' and method 'onViewClicked'");
    target.markScore = ((TextView)localView);
    localView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View source)
      {
        target.onViewClicked(source);
      }
    });
    localView = finder.findRequiredView(source, R.id.next_stu, "field 'nextStu' and method 'onViewClicked'");
    target.nextStu = ((TextView)localView);
    localView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View source)
      {
        target.onViewClicked(source);
      }
    });
    // scrollView is bound in the middle of the clickable views. Each lookup stands on its own, so
    // the order of the lookups does not matter.
    target.scrollView = ((ScrollView)finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'"));
    localView = finder.findRequiredView(source, R.id.up_stu, "field 'upStu' and method 'onViewClicked'");
    target.upStu = ((TextView)localView);
    localView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View source)
      {
        target.onViewClicked(source);
      }
    });
    localView = finder.findRequiredView(source, R.id.anno, "field 'anno' and method 'onViewClicked'");
    target.anno = ((TextView)localView);
    // This is the last clickable binding. After it returns, every field listed in reset has a
    // non-null view.
    localView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View source) {
        target.onViewClicked(source);
      }
    });
  }
  
  /**
   * Dropping these references keeps the activity from holding on to its view hierarchy. Any code
   * that touches one of these fields after reset and before the next inject gets a
   * NullPointerException. The click listeners stay attached to the views themselves.
   */
  public static void reset(ReplyActMarkActivity target) {
    target.imgBack = null;
    target.questionCnt = null;
    target.questionBg = null;
    target.numTitle = null;
    target.status = null;
    target.endTime = null;
    target.closeBtn = null;
    target.dataUpdown = null;
    target.actDataText = null;
    target.actDataIv = null;
    target.actDataVideo = null;
    target.dataWv = null;
    target.correctUpdown = null;
    target.replyImg = null;
    target.replyTxt = null;
    target.replyWv = null;
    target.line = null;
    target.stuHead = null;
    target.stuName = null;
    target.score = null;
    target.account = null;
    target.time = null;
    target.answerImg = null;
    target.answerTxt = null;
    target.answerWv = null;
    target.markPingyu = null;
    target.rcChatPopup = null;
    target.markChange = null;
    target.yuyinLayout = null;
    target.luyinBtn = null;
    target.pLayout = null;
    target.voiceRcdHint = null;
    target.cancelShort = null;
    target.hintIcon = null;
    target.hintText = null;
    target.voiceIcon = null;
    target.voiceLine = null;
    target.singerLayout = null;
    target.voiceTime = null;
    target.scoreEdit = null;
    target.markScore = null;
    target.nextStu = null;
    target.scrollView = null;
    target.upStu = null;
    // anno is the last of the fields that inject assigned. Its listener is not removed here.
    target.anno = null;
  }
}
