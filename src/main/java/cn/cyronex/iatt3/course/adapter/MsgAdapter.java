/*
 * Binds a list of Chat messages to chat rows, inflating a left-hand layout for other members'
 * messages and a right-hand layout for the own user's, and caching each row's views in a holder
 * kept in the view's tag. For each row getView decides whether to show a time header, then
 * branches on status 3 (revoked) and on the data's mime type to show text, an image bubble, a
 * voice bar or a labelled title, and finally looks up the sending member to fill in the name and
 * head icon. Image, voice and head files live on disk under filePath or the user data path. When
 * one is missing or shorter than its expected length, it is fetched through MyHttpUtils with a
 * FileDownload request, and the isDown and isIconDown flags on Chat and Member stop a second
 * request from starting while one is still running. Voice playback is shared across rows through
 * the pos field, the mAnimationDrawables list and MediaManager, so starting one message releases
 * the previous player and rewinds every other animation.
 */
package cn.cyronex.iatt3.course.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.ImageViewActivity;
import cn.cyronex.iatt3.ImageViewActivity2;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.bean.BubbleImageView;
import cn.cyronex.iatt3.bean.Chat;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.CommonsUtils;
import cn.cyronex.iatt3.utils.MediaManager;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * List adapter whose rows come in two kinds, chosen by getItemViewType, and whose views are all
 * built and rebound in getView.
 */
public class MsgAdapter extends BaseAdapter {
    /**
     * The caller's list is held by reference, so count, items and positions follow any change the
     * caller makes to it once notifyDataSetChanged is called.
     */
    private List<Chat> msgs;
    /**
     * Needs to be an Activity, not just a Context, because downloads post to it with runOnUiThread
     * and the image viewers are started with a shared-element transition built from it.
     */
    private Activity context;
    /**
     * Taken once in the constructor; the five-minute header rule compares message times against
     * this moment, not against the time a row is bound.
     */
    private long currtime;
    /**
     * Supplies the own user id for choosing the row kind, the DB manager for member lookups and
     * played marks, the user data path for head files and the app context for Glide.
     */
    private IatApplication iApp;

    /**
     * Calendar for the construction moment; its year, month and day of month are compared field by
     * field with each message's calendar to pick the header format.
     */
    private Calendar currDate;
    /**
     * Chooses where the course used for member lookup comes from: 1 reads Course.current, any
     * other value reads the course of Act.current. getView has a local variable with the same name
     * for the row kind, so this one is always read as this.type there.
     */
    private int type;
    /**
     * Directory holding chat image and voice files, each named by the data id, a dot, and the
     * string from the data's getData.
     */
    private String filePath;

    /**
     * The list is kept as given and the clock is read once, so later header decisions are relative
     * to the moment the adapter was built.
     */
    public MsgAdapter(Activity context, List<Chat> msgs, IatApplication app, String filePath, int type) {
        this.context = context;
        this.msgs = msgs;
        currtime = System.currentTimeMillis();
        mAnimationDrawables = new ArrayList<AnimationDrawable>();
        currDate = Calendar.getInstance();
        currDate.setTime(Calendar.getInstance().getTime());
        iApp = app;
        // The fixed-width pattern lets getView cut parts out by position: substring(11) gives
        // HH:mm, substring(5, 10) gives MM-dd and substring(0, 10) gives yyyy-MM-dd.
        ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        this.filePath = filePath;
        this.type = type;
    }

    @Override
    public int getCount() {
        return msgs.size();
    }

    @Override
    public Object getItem(int position) {
        return msgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change when messages are
        // inserted before a row.
        return position;
    }

    // 得到Item的类型，是对方发的消息(0)还是自己发的消息(1)
    public int getItemViewType(int position) {
        Chat chat = msgs.get(position);
        // The result matches COM_MSG (0) and TO_MSG (1), which getView's switch uses to pick the
        // layout and holder.
        int type = chat.getCreaterId() == iApp.getOwnId() ? 1 : 0;
        return type;
    }

    // Item类型的总数
    public int getViewTypeCount() {
        // Must equal the number of values getItemViewType can return; the list recycles views only
        // within one kind, which is what lets getView cast a reused view's tag to the holder of
        // that kind.
        return 2;
    }

    /**
     * Row kinds as returned by getItemViewType: COM_MSG for another member's message, TO_MSG for
     * the own user's.
     */
    private static final int COM_MSG = 0;
    private static final int TO_MSG = 1;

    /**
     * Formatter for time headers, created in the constructor; getView only takes substrings of its
     * output.
     */
    private SimpleDateFormat ymdhm;

    /**
     * Views of a left-hand row, found once when the layout is inflated and stored as the row's tag
     * so a recycled row skips findViewById.
     */
    private class ComViewHolder {
        public TextView sendTime, chatContent, chatName, recallText, artQuizTitle;
        public ImageView userHead;
        public BubbleImageView chatImage;
        public ImageView voiceLine;
        public LinearLayout singerLayout, yuyinLayout, artQuizLayout;

        public TextView voiceTime;
        /**
         * Red mark on another member's voice message, shown until the message's status is 2.
         */
        public ImageView unplayedMark;


    }

    /**
     * Views of a right-hand row. It has no unplayedMark, since the unplayed mark is shown only on other
     * members' voice messages.
     */
    private class ToViewHolder {
        public TextView sendTime, chatContent, chatName, recallText, artQuizTitle;
        public ImageView userHead;
        public BubbleImageView chatImage;
        public ImageView voiceLine;
        public LinearLayout singerLayout, yuyinLayout, artQuizLayout;

        public TextView voiceTime;
    }

    /**
     * Every voice animation started so far. resetAnim adds to it and rewinds all of them, so at
     * most the one just started keeps running; entries are never removed.
     */
    private List<AnimationDrawable> mAnimationDrawables;

    /**
     * Fetches a chat image into file. The data id goes into a FileDownload message,
     * Utils.centerToBytes wraps it with request code 200002, and MyHttpUtils writes the response
     * to file. The type argument picks the bubble: 1 gives chatfrom_bg_normal and anything else
     * gives chatto_bg_normal. Callers pass 1 for left rows and 2 for right rows, matching the
     * bubble the cached path in getView uses for the same side.
     */
    private void downChatFile(final Chat chat, final File file, long dataid,
                              final BubbleImageView chatImage, final int type) {
        CommunalProto.FileDownload fd = CommunalProto.FileDownload.newBuilder()
                .setId(dataid).build();
        HashMap<String, Object> map = Utils.centerToBytes(
                200002, fd.toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, map, file,
                new MyHttpUtils.OnCenterFileListener() {

                    @Override
                    public void onSuccess() {
                        // The down flag is cleared before the bitmap is shown, so from here on
                        // getView reads the file instead of waiting for the download.
                        chat.setDown(false);
                        // Decoding and setting the bubble are posted to the UI thread, since the
                        // bubble is a view.
                        context.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Bitmap bitmap = BitmapFactory.decodeFile(file
                                        .getAbsolutePath());
                                chatImage.setLocalImageBitmap(bitmap,
                                        type == 1 ? R.drawable.chatfrom_bg_normal
                                                : R.drawable.chatto_bg_normal);
                            }
                        });

                    }

                    @Override
                    public void onFailed() {
                        // Deleting the partial file makes the next getView see it as missing, and
                        // clearing the flag lets that pass start a new download.
                        file.delete();
                        chat.setDown(false);
                    }
                });
    }

    /**
     * Position of the row whose voice was last started, or -1 once playback completes; a tap on
     * the same position toggles playback instead of restarting it.
     */
    private int pos = -1;

    /**
     * Fetches a member's head icon with the same request as downChatFile and, on success, loads
     * the file into imgIcon with Glide on the UI thread. Failure only clears the member's flag and
     * leaves the file as it is.
     */
    private void downFile(final Member member, final File file, long fileId,
                          final ImageView imgIcon) {
        CommunalProto.FileDownload fd = CommunalProto.FileDownload.newBuilder()
                .setId(fileId).build();
        HashMap<String, Object> map = Utils.centerToBytes(
                200002, fd.toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, map, file,
                new MyHttpUtils.OnCenterFileListener() {

                    @Override
                    public void onFailed() {
                        member.setIconDown(false);
                    }

                    @Override
                    public void onSuccess() {
                        member.setIconDown(false);
                        context.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Glide's disk cache is off because the image is already a local
                                // file in the memberHead directory.
                                Glide.with(iApp.getAppContext()).load(file)
                                        .error(R.drawable.s_pic_loading)
                                        .placeholder(R.drawable.s_pic_loading)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .into(imgIcon);
                            }
                        });

                    }
                });
    }

    /**
     * Fetches a voice file with the same request, keyed by the chat's data id. No view is updated,
     * because the row reads the file only when its voice line is tapped; clearing the down flag is
     * enough for that tap to play it.
     */
    private void downVoice(final File f, final Chat chat) {
        CommunalProto.FileDownload fd = CommunalProto.FileDownload.newBuilder()
                .setId(chat.getData().getDataId()).build();
        HashMap<String, Object> map = Utils.centerToBytes(
                200002, fd.toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, map, f,
                new MyHttpUtils.OnCenterFileListener() {

                    @Override
                    public void onFailed() {
                        chat.setDown(false);
                    }

                    @Override
                    public void onSuccess() {
                        chat.setDown(false);
                    }
                });
    }

    /**
     * Registers the drawable once, then rewinds every known animation to frame 0 and stops it,
     * including this one. The caller starts the given drawable right after, so it is the only one
     * left running.
     */
    private void resetAnim(AnimationDrawable mAnimationDrawable) {
        if (!mAnimationDrawables.contains(mAnimationDrawable))
            mAnimationDrawables.add(mAnimationDrawable);
        for (AnimationDrawable drawable : mAnimationDrawables) {
            drawable.selectDrawable(0);
            drawable.stop();
        }
    }

    /**
     * Shows a dialog with the member's head and four labelled fields. member may be null, and
     * headFile is null when the member has no head data.
     */
    private void showMemberDialog(final Member member, final File headFile) {
        final Dialog dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(
                R.layout.member_detailed_dialog, null);
        final ImageView headImg = (ImageView) view.findViewById(R.id.det_img);
        TextView name = (TextView) view.findViewById(R.id.det_name);
        TextView nickName = (TextView) view.findViewById(R.id.det_nickname);
        TextView college = (TextView) view.findViewById(R.id.det_department);
        TextView claz = (TextView) view.findViewById(R.id.det_claz);

        // The stored head is used only if the file is really on disk; otherwise the default
        // student icon is shown.
        if (headFile != null && headFile.exists()) {
            Glide.with(iApp.getAppContext())
                    .load(headFile)
                    .error(R.drawable.s_default_stu_icon)
                    .placeholder(R.drawable.s_default_stu_icon)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(headImg);
        } else {
            Glide.with(iApp.getAppContext())
                    .load(R.drawable.s_default_stu_icon)
                    .error(R.drawable.s_default_stu_icon)
                    .centerCrop()
                    .placeholder(R.drawable.s_default_stu_icon)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(headImg);
        }
        headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A member with head data opens the full-screen viewer only if the file exists, so
                // nothing happens while it is still missing. A null member, or one without head
                // data, gets the no_head_img toast.
                if (member != null && member.getHeadData() != null) {
                    if (headFile != null && headFile.exists()) {
                        Intent intent = new Intent(context, ImageViewActivity.class);
                        intent.putExtra("file", headFile.getAbsolutePath());
                        ActivityOptionsCompat options = ActivityOptionsCompat.
                                makeSceneTransitionAnimation(context, headImg, "sharedView");
                        context.startActivity(intent, options.toBundle());

                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.no_head_img), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Each field reads "label: value". The value is empty when the member is null or the field
        // is empty, so a missing true name shows just the name label, a colon and a space.
        name.setText(context.getString(R.string.name)
                + ": "
                + ((member != null && Utils.isNoEmpty(member.getTruename())) ? member
                .getTruename() : ""));
        nickName.setText(context.getString(R.string.nickname)
                + ": "
                + ((member != null && Utils.isNoEmpty(member.getNickname())) ? member
                .getNickname() : ""));
        college.setText(context.getString(R.string.college)
                + ": "
                + ((member != null && Utils.isNoEmpty(member.getDepartment())) ? member
                .getDepartment() : ""));
        claz.setText(context.getString(R.string.clazz)
                + ": "
                + ((member != null && Utils.isNoEmpty(member.getClazz())) ? member
                .getClazz() : ""));

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Builds or rebinds one row in this order: row kind and holder, time header, revoked or
     * content views chosen by mime type, then the member's name and head icon. The holder of the
     * other kind stays null for the whole call.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        Chat chat = msgs.get(position);
        int type = getItemViewType(position);
        ComViewHolder vComViewHolder = null;
        ToViewHolder vToViewHolder = null;

        // The previous message, or null for the first row; it lets consecutive messages less than
        // five minutes apart share one header.
        Chat lastChat;
        if (position - 1 >= 0)
            lastChat = msgs.get(position - 1);
        else
            lastChat = null;

        switch (type) {
            case TO_MSG:
                // A new view is inflated and its holder stored as its tag. A reused view already
                // carries a ToViewHolder, because recycling keeps to one row kind.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.chatting_item_msg_text_right,
                            null, false);
                    vToViewHolder = new ToViewHolder();
                    vToViewHolder.sendTime = (TextView) convertView
                            .findViewById(R.id.tv_sendtime);
                    vToViewHolder.chatContent = (TextView) convertView
                            .findViewById(R.id.tv_chatcontent);
                    vToViewHolder.chatName = (TextView) convertView.findViewById(R.id.chat_name);
                    vToViewHolder.recallText = (TextView) convertView.findViewById(R.id.chexiao);
                    vToViewHolder.artQuizTitle = (TextView) convertView
                            .findViewById(R.id.aq_title);
                    vToViewHolder.userHead = (ImageView) convertView
                            .findViewById(R.id.iv_userhead);
                    vToViewHolder.chatImage = (BubbleImageView) convertView
                            .findViewById(R.id.chat_img);
                    vToViewHolder.voiceLine = (ImageView) convertView
                            .findViewById(R.id.iea_iv_voiceLine);
                    vToViewHolder.singerLayout = (LinearLayout) convertView
                            .findViewById(R.id.iea_ll_singer);
                    vToViewHolder.yuyinLayout = (LinearLayout) convertView
                            .findViewById(R.id.yuyin_layout);
                    vToViewHolder.artQuizLayout = (LinearLayout) convertView.findViewById(R.id.art_quiz_layout);

                    vToViewHolder.voiceTime = (TextView) convertView.findViewById(R.id.iea_tv_voicetime1);
                    convertView.setTag(vToViewHolder);
                } else {
                    vToViewHolder = (ToViewHolder) convertView.getTag();
                }
                // A null chat gets time 0, and the header test below also requires a non-null
                // chat, so such a row has no header.
                long time = chat != null ? chat.getTime() : 0;
                // 与当前时间及上一条消息相隔五分钟以上时显示时间
                if (chat != null && (currtime - time) >= 5 * 60 * 1000 &&
                        (lastChat == null || (chat.getTime() - lastChat.getTime()) >= 5 * 60 * 1000)) {
                    // The label depends on calendar fields compared with the construction date:
                    // the same day gives HH:mm, a day of month exactly one lower in the same month
                    // and year gives the yesterday string, any other day in the same year gives
                    // MM-dd, and another year gives yyyy-MM-dd. For example, a message from the
                    // 1st viewed on the 2nd shows yesterday, but one from the last day of the
                    // previous month viewed on the 1st shows MM-dd, because the months differ.
                    vToViewHolder.sendTime.setVisibility(android.view.View.VISIBLE);
                    Calendar createCal = Calendar.getInstance();
                    Date d = new Date(chat.getTime());
                    createCal.setTime(d);
                    if (currDate.get(Calendar.YEAR) == createCal.get(Calendar.YEAR)) {
                        if (currDate.get(Calendar.MONTH) == createCal.get(Calendar.MONTH)) {
                            if (currDate.get(Calendar.DAY_OF_MONTH) == createCal.get(Calendar.DAY_OF_MONTH)) {
                                vToViewHolder.sendTime.setText(ymdhm.format(new Date(chat.getTime())).substring(11));
                            } else if (currDate.get(Calendar.DAY_OF_MONTH) - createCal.get(Calendar.DAY_OF_MONTH) == 1) {
                                vToViewHolder.sendTime.setText(context.getString(R.string.yesterday));
                            } else {
                                vToViewHolder.sendTime.setText(ymdhm.format(new Date(chat.getTime())).substring(5, 10));
                            }
                        } else {
                            vToViewHolder.sendTime.setText(ymdhm.format(new Date(chat.getTime())).substring(5, 10));
                        }
                    } else {
                        vToViewHolder.sendTime.setText(ymdhm.format(new Date(chat.getTime())).substring(0, 10));
                    }
                } else {
                    vToViewHolder.sendTime.setVisibility(android.view.View.GONE);
                }
                // Status 3 is a revoked message. All content views and the head icon are hidden,
                // and only recallText, bound from R.id.chexiao, is shown.
                if (chat != null && chat.getStatus() == 3) {
                    vToViewHolder.yuyinLayout.setVisibility(android.view.View.GONE);
                    vToViewHolder.chatContent.setVisibility(android.view.View.GONE);
                    vToViewHolder.chatImage.setVisibility(android.view.View.GONE);
                    vToViewHolder.chatName.setVisibility(android.view.View.GONE);
                    vToViewHolder.userHead.setVisibility(android.view.View.GONE);
                    // 撤销消息
                    vToViewHolder.recallText.setVisibility(android.view.View.VISIBLE);
                } else if (chat != null) {
                    vToViewHolder.artQuizLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    });
                    // A recycled view may have shown a revoked message, so the head, name and
                    // recall views are reset to their normal state before content is chosen.
                    vToViewHolder.userHead.setVisibility(android.view.View.VISIBLE);
                    vToViewHolder.chatName.setVisibility(android.view.View.VISIBLE);
                    vToViewHolder.recallText.setVisibility(android.view.View.GONE);
                    // For text the data string is the message text itself, and every other content
                    // view is hidden.
                    if (chat.getData().getMimeType() == 1) {// 文字消息
                        vToViewHolder.yuyinLayout.setVisibility(android.view.View.GONE);
                        vToViewHolder.chatContent.setVisibility(android.view.View.VISIBLE);
                        vToViewHolder.chatImage.setVisibility(android.view.View.GONE);
                        vToViewHolder.artQuizLayout.setVisibility(android.view.View.GONE);
                        vToViewHolder.chatContent.setText(chat.getData().getData());
                    } else if (chat.getData().getMimeType() == 2) {// 图片消息
                        vToViewHolder.yuyinLayout.setVisibility(android.view.View.GONE);
                        vToViewHolder.chatContent.setVisibility(android.view.View.GONE);
                        vToViewHolder.artQuizLayout.setVisibility(android.view.View.GONE);
                        vToViewHolder.chatImage.setVisibility(android.view.View.VISIBLE);
                        // The image file is looked up in filePath under the data id, a dot and the
                        // data string.
                        File file = new File(filePath, chat.getData().getDataId() + "." + chat.getData().getData());
                        // A missing file, or a download already in progress, starts a download
                        // only when none is running; the bubble keeps what it showed until
                        // downChatFile's callback replaces it.
                        if (!file.exists() || chat.isDown()) {
                            if (!chat.isDown()) {
                                chat.setDown(true);
                                downChatFile(chat, file, chat.getData().getDataId(), vToViewHolder.chatImage, 2);
                            }
                        } else {
                            // A file shorter than the expected length counts as partial and is
                            // fetched again; a length of 0 means unknown and skips the check. For
                            // example, with a data length of 20480 and an 8192-byte file, the file
                            // is deleted and downloaded anew.
                            if (chat.getData().getDataLen() != 0 &&
                                    file.length() < chat.getData().getDataLen()) {
                                file.delete();
                                chat.setDown(true);
                                downChatFile(chat, file, chat.getData().getDataId(), vToViewHolder.chatImage, 2);
                            } else {
                                // A file that cannot be decoded falls back to the s_pic_loading
                                // picture; right rows always use the chatto bubble.
                                Bitmap map = BitmapFactory.decodeFile(file.getAbsolutePath());
                                Bitmap def = BitmapFactory.decodeResource(context.getResources(), R.drawable.s_pic_loading);
                                vToViewHolder.chatImage.setLocalImageBitmap(map == null ? def : map, R.drawable.chatto_bg_normal);
                            }
                        }
                        // vToViewHolder is assigned more than once in this method, so the listener
                        // needs this final copy to capture it.
                        final ToViewHolder finalVToViewHolder = vToViewHolder;
                        vToViewHolder.chatImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Collects the paths of every image message in the list whose file
                                // is on disk, in list order, and finds this image among them. For
                                // example, with images at positions 2, 5 and 9 and the file for 5
                                // missing, the list holds the paths for 2 and 9, and tapping 9
                                // sends index 1. If this image's own file is missing, the index
                                // stays 0.
                                Intent intent = new Intent(context, ImageViewActivity2.class);
                                ArrayList<String> strs = new ArrayList<>();
                                int j = 0;
                                for (int i = 0; i < msgs.size(); i++) {
                                    Chat item = msgs.get(i);
                                    if (item.getData().getMimeType() == 2) {
                                        File f = new File(filePath, item.getData().getDataId() + "." + item.getData().getData());
                                        if (f.exists()) {
                                            strs.add(filePath + "/" + item.getData().getDataId() + "." + item.getData().getData());
                                        }
                                    }
                                }
                                String uri = filePath + "/" + chat.getData().getDataId() + "." + chat.getData().getData();
                                for (int i = 0; i < strs.size(); i++) {
                                    if (strs.get(i).equals(uri)) {
                                        j = i;
                                    }
                                }
                                intent.putExtra("files", strs);
                                intent.putExtra("index", j);

                                ActivityOptionsCompat options = ActivityOptionsCompat.
                                        makeSceneTransitionAnimation(context, finalVToViewHolder.chatImage, "sharedView");
                                context.startActivity(intent, options.toBundle());
                            }
                        });
                    } else if (chat.getData().getMimeType() == 4) {
                        vToViewHolder.yuyinLayout.setVisibility(android.view.View.VISIBLE);
                        vToViewHolder.chatContent.setVisibility(android.view.View.GONE);
                        vToViewHolder.artQuizLayout.setVisibility(android.view.View.GONE);
                        vToViewHolder.chatImage.setVisibility(android.view.View.GONE);
                        vToViewHolder.voiceTime.setTag(chat.getData());
                        // Only lengths from 1 to 60 set the seconds text, for example 12 followed
                        // by two apostrophes, and a line width from CommonsUtils; outside that
                        // range both keep whatever the view had before.
                        if (chat.getData().getTimeLength() > 0
                                && chat.getData().getTimeLength() <= 60) {
                            vToViewHolder.voiceTime.setText(chat.getData()
                                    .getTimeLength() + "''");
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vToViewHolder.voiceLine
                                    .getLayoutParams();
                            params.width = CommonsUtils.getVoiceLineWight(
                                    context, chat.getData().getTimeLength());
                            vToViewHolder.voiceLine.setLayoutParams(params);
                        }
                        final File f = new File(filePath, chat.getData().getDataId()
                                + "." + chat.getData().getData());
                        // A missing voice file is downloaded unless a download is running. A file
                        // already on disk is fetched again only when no download is running and it
                        // is shorter than a non-zero expected length.
                        if (!f.exists()) {
                            if (!chat.isDown()) {
                                chat.setDown(true);
                                downVoice(f, chat);
                            }
                        } else {
                            if (!chat.isDown() && chat.getData().getDataLen() != 0
                                    && f.length() < chat.getData().getDataLen()) {
                                f.delete();
                                chat.setDown(true);
                                downVoice(f, chat);
                            }
                        }
                        // The singer layout's background is cast to AnimationDrawable on tap, so
                        // its background must be an animation list.
                        final LinearLayout singer = vToViewHolder.singerLayout;
                        vToViewHolder.voiceLine.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Playback needs the complete file on disk; while it is missing or
                                // still downloading, a tap only shows the loading toast.
                                if (f.exists() && !chat.isDown()) {
                                    // Asks the list to rebind all rows before the animation
                                    // starts.
                                    notifyDataSetChanged();

                                    AnimationDrawable mAnimationDrawable = (AnimationDrawable) singer
                                            .getBackground();
                                    // resetAnim rewinds every other voice animation before this
                                    // one starts, so only the tapped row animates.
                                    resetAnim(mAnimationDrawable);
                                    mAnimationDrawable.start();
                                    // A second tap on the row that is playing stops sound and
                                    // animation and returns. A tap on the same row after it
                                    // stopped, or on another row, falls through and starts
                                    // playback from the beginning. For example, tapping row 4
                                    // plays it, tapping row 4 again stops it, and tapping a third
                                    // time plays it again.
                                    if (pos == position) {
                                        if (chat.isPlaying()) {
                                            chat.setPlaying(false);
                                            MediaManager.release();
                                            mAnimationDrawable.stop();
                                            mAnimationDrawable
                                                    .selectDrawable(0);
                                            return;
                                        } else
                                            chat.setPlaying(true);
                                    }
                                    pos = position;
                                    chat.setPlaying(true);
                                    // Any player started from another row is released first, so
                                    // only one sound plays at a time.
                                    MediaManager.release();
                                    if (f.exists()) {
                                        MediaManager.playSound(
                                                f.getAbsolutePath(),
                                                new MediaPlayer.OnCompletionListener() {

                                                    @Override
                                                    public void onCompletion(
                                                            MediaPlayer player) {
                                                        // When the sound ends, the animation returns to its
                                                        // first frame and pos is cleared, so the next tap on
                                                        // this row starts playback instead of toggling it
                                                        // off.
                                                        mAnimationDrawable
                                                                .selectDrawable(0);
                                                        mAnimationDrawable.stop();
                                                        pos = -1;
                                                    }
                                                });
                                    }

                                } else {
                                    ToastUtils.showShortToast(context.getString(R.string.loading));
                                }
                            }
                        });
                    } else if (chat.getData().getMimeType() == 4) {
                        vToViewHolder.artQuizLayout.setVisibility(android.view.View.VISIBLE);
                        vToViewHolder.yuyinLayout.setVisibility(android.view.View.GONE);
                        vToViewHolder.chatContent.setVisibility(android.view.View.GONE);
                        vToViewHolder.chatImage.setVisibility(android.view.View.GONE);
                        StringBuilder sb = new StringBuilder();
                        sb.append("[").append(context.getString(R.string.art)).append("] ")
                                .append(chat.getData());
                        vToViewHolder.artQuizTitle.setText(sb.toString());
                    } else if (chat.getData().getMimeType() == 5) {
                        vToViewHolder.artQuizLayout.setVisibility(android.view.View.VISIBLE);
                        vToViewHolder.yuyinLayout.setVisibility(android.view.View.GONE);
                        vToViewHolder.chatContent.setVisibility(android.view.View.GONE);
                        vToViewHolder.chatImage.setVisibility(android.view.View.GONE);
                        StringBuilder sb = new StringBuilder();
                        sb.append("[").append(context.getString(R.string.question)).append("] ")
                                .append(chat.getData());
                        vToViewHolder.artQuizTitle.setText(sb.toString());
                    } else {
                        // Every other mime type gets the notice label in brackets, followed by the
                        // string form of chat.getData().
                        vToViewHolder.artQuizLayout.setVisibility(android.view.View.VISIBLE);
                        vToViewHolder.yuyinLayout.setVisibility(android.view.View.GONE);
                        vToViewHolder.chatContent.setVisibility(android.view.View.GONE);
                        vToViewHolder.chatImage.setVisibility(android.view.View.GONE);
                        StringBuilder sb = new StringBuilder();
                        sb.append("[").append(context.getString(R.string.notice)).append("] ")
                                .append(chat.getData());
                        vToViewHolder.artQuizTitle.setText(sb.toString());
                    }

                    Member member;
                    // The course used for the member lookup depends on this.type; the lookup goes
                    // through the application's DB manager and may give null.
                    if (this.type == 1) {
                        Course course = Course.current;
                        member = course.getMember(chat.getCreaterId(), iApp.getEachDBManager());
                    } else {
                        Course course = DataModule.instance.getCourse(Act.current.getCourseId());
                        member = course.getMember(chat.getCreaterId(), iApp.getEachDBManager());
                    }

                    // The name is the member's true name, or empty when no member is found.
                    vToViewHolder.chatName.setText(member != null ? member
                            .getTruename() : "");

                    //memberImg init
                    DrawableRequestBuilder builder;
                    // A member with a positive head data id has a cached file in the memberHead
                    // directory under the user data path. An existing file with no download
                    // running is shown with Glide. Otherwise a download is started unless one is
                    // already running, and the head view keeps its current image until downFile
                    // loads the file.
                    if (member != null
                            && member.getHeadData() != null && member
                            .getHeadData().getDataId() > 0) {
                        File pic = new File(iApp.getUserDataPath()
                                + "/memberHead/"
                                + member.getHeadData().getDataId()
                                + "." + member.getHeadData().getData());
                        boolean needDown = false;
                        if (!pic.exists() || member.isIconDown()) {
                            needDown = true;
                        } else {
                            builder = Glide.with(iApp.getAppContext())
                                    .load(pic)
                                    .error(R.drawable.s_default_stu_icon)
                                    .placeholder(R.drawable.s_default_stu_icon)
                                    .centerCrop();
                            builder.diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(vToViewHolder.userHead);
                        }
                        if (needDown && !member.isIconDown()) {
                            member.setIconDown(true);
                            downFile(member, pic, member.getHeadData().getDataId(), vToViewHolder.userHead);
                        }
                    } else {
                        // Members without head data, and unknown senders, get the default student
                        // icon.
                        builder = Glide.with(iApp.getAppContext())
                                .load(R.drawable.s_default_stu_icon)
                                .centerCrop()
                                .error(R.drawable.s_default_stu_icon)
                                .placeholder(R.drawable.s_default_stu_icon);
                        builder.diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(vToViewHolder.userHead);
                    }

                    // The same head path is built again for the dialog, or null when there is no
                    // head data; showMemberDialog treats null as no file.
                    final File file = member != null && member.getHeadData() != null  && member
                            .getHeadData().getDataId() > 0 ? new File(iApp.getUserDataPath()
                            + "/memberHead/"
                            + member.getHeadData().getDataId()
                            + "." + member.getHeadData().getData()) : null;
                    vToViewHolder.userHead
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The dialog gets the member found at bind time, which may be
                                    // null.
                                    showMemberDialog(member, file);
                                }
                            });
                }
                break;
            case COM_MSG:
                // Same holder setup as the right-hand case, plus the unplayed mark that only this
                // layout has.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.chatting_item_msg_text_left, null);
                    vComViewHolder = new ComViewHolder();
                    vComViewHolder.sendTime = (TextView) convertView
                            .findViewById(R.id.tv_sendtime);
                    vComViewHolder.chatContent = (TextView) convertView
                            .findViewById(R.id.tv_chatcontent);
                    vComViewHolder.chatName = (TextView) convertView.findViewById(R.id.chat_name);
                    vComViewHolder.recallText = (TextView) convertView.findViewById(R.id.chexiao);
                    vComViewHolder.artQuizTitle = (TextView) convertView
                            .findViewById(R.id.aq_title);
                    vComViewHolder.userHead = (ImageView) convertView
                            .findViewById(R.id.iv_userhead);
                    vComViewHolder.chatImage = (BubbleImageView) convertView
                            .findViewById(R.id.chat_img);
                    vComViewHolder.voiceLine = (ImageView) convertView
                            .findViewById(R.id.iea_iv_voiceLine);
                    vComViewHolder.singerLayout = (LinearLayout) convertView
                            .findViewById(R.id.iea_ll_singer);
                    vComViewHolder.yuyinLayout = (LinearLayout) convertView.findViewById(R.id.yuyin_layout);
                    vComViewHolder.artQuizLayout = (LinearLayout) convertView.findViewById(R.id.art_quiz_layout);

                    vComViewHolder.voiceTime = (TextView) convertView
                            .findViewById(R.id.iea_tv_voicetime1);

                    vComViewHolder.unplayedMark = (ImageView) convertView
                            .findViewById(R.id.iea_iv_red);

                    convertView.setTag(vComViewHolder);
                } else {
                    vComViewHolder = (ComViewHolder) convertView.getTag();
                }
                // Same five-minute header rule and label formats as the right-hand case; a change
                // to one has to be made in both.
                if (chat != null && (currtime - chat.getTime()) >= 5 * 60 * 1000 &&
                        (lastChat == null || (chat.getTime() - lastChat.getTime()) >= 5 * 60 * 1000)) {
                    vComViewHolder.sendTime.setVisibility(android.view.View.VISIBLE);
                    Calendar createCal = Calendar.getInstance();
                    createCal.setTime(new Date(chat.getTime()));
                    if (currDate.get(Calendar.YEAR) == createCal.get(Calendar.YEAR)) {
                        if (currDate.get(Calendar.MONTH) == createCal.get(Calendar.MONTH)) {
                            if (currDate.get(Calendar.DAY_OF_MONTH) == createCal.get(Calendar.DAY_OF_MONTH)) {
                                vComViewHolder.sendTime.setText(ymdhm.format(new Date(chat.getTime())).substring(11));
                            } else if (currDate.get(Calendar.DAY_OF_MONTH) - createCal.get(Calendar.DAY_OF_MONTH) == 1) {
                                vComViewHolder.sendTime.setText(context.getString(R.string.yesterday));
                            } else {
                                vComViewHolder.sendTime.setText(ymdhm.format(new Date(chat.getTime())).substring(5, 10));
                            }
                        } else {
                            vComViewHolder.sendTime.setText(ymdhm.format(new Date(chat.getTime())).substring(5, 10));
                        }
                    } else {
                        vComViewHolder.sendTime.setText(ymdhm.format(new Date(chat.getTime())).substring(0, 10));
                    }
                } else {
                    vComViewHolder.sendTime.setVisibility(android.view.View.GONE);
                }

                // The member is looked up before the status check because a revoked message shows
                // the sender's name in its recall text.
                Course course = null;
                if (this.type == 1) {
                    course = Course.current;
                } else {
                    course = DataModule.instance.getCourse(Act.current.getCourseId());
                }
                Member mem = course.getMember(chat.getCreaterId(), iApp.getEachDBManager());
                // A revoked message from another member shows that member's true name in curly
                // double quotes, followed by the revoke_msg text. A member that cannot be found
                // leaves the name empty and the head icon at its default.
                if (chat != null && chat.getStatus() == 3) {
                    vComViewHolder.yuyinLayout.setVisibility(android.view.View.GONE);
                    vComViewHolder.chatContent.setVisibility(android.view.View.GONE);
                    vComViewHolder.chatImage.setVisibility(android.view.View.GONE);
                    vComViewHolder.chatName.setVisibility(android.view.View.GONE);
                    // 撤销消息
                    vComViewHolder.userHead.setVisibility(android.view.View.GONE);
                    vComViewHolder.recallText.setVisibility(android.view.View.VISIBLE);
                    StringBuilder sb = new StringBuilder();
                    sb.append("\u201c").append(mem != null ? mem.getTruename() : "")
                            .append("\u201d ")
                            .append(context.getString(R.string.revoke_msg));
                    vComViewHolder.recallText.setText(sb.toString());
                } else if (chat != null) {
                    // The rest of this branch matches the right-hand case except for the chatfrom
                    // bubble, the unplayed mark and the played mark set on tap.
                    vComViewHolder.artQuizLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    });
                    vComViewHolder.userHead.setVisibility(android.view.View.VISIBLE);
                    vComViewHolder.chatName.setVisibility(android.view.View.VISIBLE);
                    vComViewHolder.recallText.setVisibility(android.view.View.GONE);
                    if (chat.getData().getMimeType() == 1) {// 文字消息
                        vComViewHolder.yuyinLayout.setVisibility(android.view.View.GONE);
                        vComViewHolder.chatContent.setVisibility(android.view.View.VISIBLE);
                        vComViewHolder.chatImage.setVisibility(android.view.View.GONE);
                        vComViewHolder.artQuizLayout.setVisibility(android.view.View.GONE);
                        vComViewHolder.chatContent.setText(chat.getData().getData());
                    } else if (chat.getData().getMimeType() == 2) {// 图片消息
                        vComViewHolder.yuyinLayout.setVisibility(android.view.View.GONE);
                        vComViewHolder.chatContent.setVisibility(android.view.View.GONE);
                        vComViewHolder.artQuizLayout.setVisibility(android.view.View.GONE);
                        vComViewHolder.chatImage.setVisibility(android.view.View.VISIBLE);
                        // Image lookup, partial-file check and download follow the right-hand
                        // rules, with 1 passed so the downloaded bitmap gets the chatfrom bubble.
                        File file = new File(filePath, chat.getData().getDataId() + "." + chat.getData().getData());
                        if (!file.exists() || chat.isDown()) {
                            if (!chat.isDown()) {
                                chat.setDown(true);
                                downChatFile(chat, file, chat.getData().getDataId(), vComViewHolder.chatImage, 1);
                            }
                        } else {
                            if (chat.getData().getDataLen() != 0 &&
                                    file.length() < chat.getData().getDataLen()) {
                                file.delete();
                                chat.setDown(true);
                                downChatFile(chat, file, chat.getData().getDataId(), vComViewHolder.chatImage, 1);
                            } else {
                                Bitmap map = BitmapFactory.decodeFile(file.getAbsolutePath());
                                Bitmap def = BitmapFactory.decodeResource(context.getResources(), R.drawable.s_pic_loading);
                                vComViewHolder.chatImage.setLocalImageBitmap(map == null ? def : map, R.drawable.chatfrom_bg_normal);
                            }
                        }
                        // vComViewHolder is assigned more than once, so the listener captures this
                        // final copy instead.
                        final ComViewHolder finalHolder = vComViewHolder;
                        vComViewHolder.chatImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Builds the same list of on-disk image paths as the right-hand
                                // listener and sends the index of this image, 0 if its file is not
                                // among them.
                                Intent intent = new Intent(context, ImageViewActivity2.class);
                                ArrayList<String> strs = new ArrayList<>();
                                int p = 0;
                                for (int i = 0; i < msgs.size(); i++) {
                                    Chat item = msgs.get(i);
                                    if (item.getData().getMimeType() == 2) {
                                        File f = new File(filePath, item.getData().getDataId() + "." + item.getData().getData());
                                        if (f.exists()) {
                                            strs.add(filePath + "/" + item.getData().getDataId() + "." + item.getData().getData());
                                        }
                                    }
                                }
                                String uri = filePath + "/" + chat.getData().getDataId() + "." + chat.getData().getData();
                                for (int i = 0; i < strs.size(); i++) {
                                    if (strs.get(i).equals(uri)) {
                                        p = i;
                                    }
                                }
                                intent.putExtra("files", strs);
                                intent.putExtra("index", p);

                                ActivityOptionsCompat options = ActivityOptionsCompat.
                                        makeSceneTransitionAnimation(context, finalHolder.chatImage, "sharedView");
                                context.startActivity(intent, options.toBundle());
                            }
                        });
                    } else if (chat.getData().getMimeType() == 4) {
                        vComViewHolder.yuyinLayout.setVisibility(android.view.View.VISIBLE);
                        vComViewHolder.chatContent.setVisibility(android.view.View.GONE);
                        vComViewHolder.artQuizLayout.setVisibility(android.view.View.GONE);
                        vComViewHolder.chatImage.setVisibility(android.view.View.GONE);
                        vComViewHolder.voiceTime.setTag(chat.getData());
                        // Same 1 to 60 second range as the right-hand row for the length text and
                        // line width.
                        if (chat.getData().getTimeLength() > 0
                                && chat.getData().getTimeLength() <= 60) {
                            vComViewHolder.voiceTime.setText(chat.getData()
                                    .getTimeLength() + "''");
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vComViewHolder.voiceLine
                                    .getLayoutParams();
                            params.width = CommonsUtils.getVoiceLineWight(
                                    context, chat.getData().getTimeLength());
                            vComViewHolder.voiceLine.setLayoutParams(params);
                        }
                        // Status 2 hides unplayedMark, bound from R.id.iea_iv_red; any other status shows it.
                        // Only the left-hand holder has unplayedMark.
                        if (chat.getStatus() == 2) {
                            vComViewHolder.unplayedMark.setVisibility(android.view.View.GONE);
                        } else {
                            vComViewHolder.unplayedMark.setVisibility(android.view.View.VISIBLE);
                        }
                        final File f = new File(filePath, chat.getData().getDataId()
                                + "." + chat.getData().getData());
                        // Same download rules as the right-hand voice row: download when missing
                        // and idle, download again when an idle file is shorter than a non-zero
                        // expected length.
                        if (!f.exists()) {
                            if (!chat.isDown()) {
                                chat.setDown(true);
                                downVoice(f, chat);
                            }
                        } else {
                            if (!chat.isDown() && chat.getData().getDataLen() != 0
                                    && f.length() < chat.getData().getDataLen()) {
                                f.delete();
                                chat.setDown(true);
                                downVoice(f, chat);
                            }
                        }
                        final LinearLayout singer = vComViewHolder.singerLayout;
                        vComViewHolder.voiceLine.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (f.exists() && !chat.isDown()) {
                                    // The played mark is written through the DB manager before
                                    // notifyDataSetChanged, so the rebind that follows re-reads
                                    // the status that decides the red mark.
                                    chat.setPlayed(iApp.getEachDBManager());
                                    notifyDataSetChanged();
                                    AnimationDrawable mAnimationDrawable = (AnimationDrawable) singer
                                            .getBackground();
                                    resetAnim(mAnimationDrawable);
                                    mAnimationDrawable.start();
                                    // Same toggle as the right-hand row: a second tap on the
                                    // playing row stops it, and any other tap releases the current
                                    // player and plays this file.
                                    if (pos == position) {
                                        if (chat.isPlaying()) {
                                            chat.setPlaying(false);
                                            MediaManager.release();
                                            mAnimationDrawable.stop();
                                            mAnimationDrawable
                                                    .selectDrawable(0);
                                            return;
                                        } else
                                            chat.setPlaying(true);
                                    }
                                    pos = position;
                                    chat.setPlaying(true);
                                    MediaManager.release();
                                    if (f.exists()) {
                                        MediaManager.playSound(
                                                f.getAbsolutePath(),
                                                new MediaPlayer.OnCompletionListener() {

                                                    @Override
                                                    public void onCompletion(
                                                            MediaPlayer player) {
                                                        // On completion the animation rewinds and pos is
                                                        // cleared, so the next tap on this row plays it
                                                        // again.
                                                        mAnimationDrawable
                                                                .selectDrawable(0);
                                                        mAnimationDrawable.stop();
                                                        pos = -1;
                                                    }
                                                });
                                    }
                                } else {
                                    ToastUtils.showShortToast(context.getString(R.string.loading));
                                }
                            }
                        });
                    } else if (chat.getData().getMimeType() == 4) {
                        vComViewHolder.artQuizLayout.setVisibility(android.view.View.VISIBLE);
                        vComViewHolder.yuyinLayout.setVisibility(android.view.View.GONE);
                        vComViewHolder.chatContent.setVisibility(android.view.View.GONE);
                        vComViewHolder.chatImage.setVisibility(android.view.View.GONE);
                        StringBuilder sb = new StringBuilder();
                        sb.append("[").append(context.getString(R.string.art)).append("] ")
                                .append(chat.getData());
                        vComViewHolder.artQuizTitle.setText(sb.toString());
                    } else if (chat.getData().getMimeType() == 5) {
                        vComViewHolder.artQuizLayout.setVisibility(android.view.View.VISIBLE);
                        vComViewHolder.yuyinLayout.setVisibility(android.view.View.GONE);
                        vComViewHolder.chatContent.setVisibility(android.view.View.GONE);
                        vComViewHolder.chatImage.setVisibility(android.view.View.GONE);
                        StringBuilder sb = new StringBuilder();
                        sb.append("[").append(context.getString(R.string.question)).append("] ")
                                .append(chat.getData());
                        vComViewHolder.artQuizTitle.setText(sb.toString());
                    } else {
                        vComViewHolder.artQuizLayout.setVisibility(android.view.View.VISIBLE);
                        vComViewHolder.yuyinLayout.setVisibility(android.view.View.GONE);
                        vComViewHolder.chatContent.setVisibility(android.view.View.GONE);
                        vComViewHolder.chatImage.setVisibility(android.view.View.GONE);
                        StringBuilder sb = new StringBuilder();
                        sb.append("[").append(context.getString(R.string.notice)).append("] ")
                                .append(chat.getData());
                        vComViewHolder.artQuizTitle.setText(sb.toString());
                    }

                    // The name is the sender's true name, or empty when the member lookup gives
                    // null.
                    vComViewHolder.chatName.setText(mem != null ? mem
                            .getTruename() : "");

                    //memberImg init
                    DrawableRequestBuilder builder;
                    // Same head rules as the right-hand row: show the cached file when it is on
                    // disk and idle, otherwise start one download through downFile. The default
                    // icon here is loaded without centerCrop.
                    if (mem != null
                            && mem.getHeadData() != null && mem
                            .getHeadData().getDataId() > 0) {
                        File pic = new File(iApp.getUserDataPath()
                                + "/memberHead/"
                                + mem.getHeadData().getDataId()
                                + "." + mem.getHeadData().getData());
                        boolean needDown = false;
                        if (!pic.exists() || mem.isIconDown()) {
                            needDown = true;
                        } else {
                            builder = Glide.with(iApp.getAppContext())
                                    .load(pic)
                                    .error(R.drawable.s_default_stu_icon)
                                    .placeholder(R.drawable.s_default_stu_icon)
                                    .centerCrop();
                            builder.diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(vComViewHolder.userHead);
                        }
                        if (needDown && !mem.isIconDown()) {
                            mem.setIconDown(true);
                            downFile(mem, pic, mem.getHeadData().getDataId(), vComViewHolder.userHead);
                        }
                    } else {
                        builder = Glide.with(iApp.getAppContext())
                                .load(R.drawable.s_default_stu_icon)
                                .error(R.drawable.s_default_stu_icon)
                                .placeholder(R.drawable.s_default_stu_icon);
                        builder.diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(vComViewHolder.userHead);
                    }

                    // Head path for the dialog, or null when the member has no head data.
                    final File file = mem != null && mem.getHeadData() != null  && mem
                            .getHeadData().getDataId() > 0 ? new File(iApp.getUserDataPath()
                            + "/memberHead/"
                            + mem.getHeadData().getDataId()
                            + "." + mem.getHeadData().getData()) : null;
                    vComViewHolder.userHead
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Opens the member dialog for the sender found when the row
                                    // was bound.
                                    showMemberDialog(mem, file);
                                }
                            });
                }
                break;
        }
        // The same view comes back whether it was inflated or reused; its tag keeps the holder for
        // the next rebind.
        return convertView;
    }
}
