/*
 * Binds a list of Chat messages to two row layouts: the left one for messages from others and the
 * right one for the user's own. getView reuses a holder per row and decides whether a time header
 * shows. It then fills text, image, voice or a labelled card, plus the sender's name and avatar
 * looked up through a Course. Image, voice and avatar files are kept on disk and fetched through
 * MyHttpUtils when missing or of the wrong length. Per-item down flags prevent repeated fetches,
 * and view tags let a late download callback skip a row that has since been recycled. Voice
 * playback goes through MediaManager, with the pos field and a shared list of AnimationDrawables
 * keeping one row's animation running at a time.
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
 * Download callbacks touch views only inside runOnUiThread on the stored activity; every other
 * method here is driven by the list and its click listeners.
 */
public class GroupActMsgAdapter extends BaseAdapter {
    private IatApplication iApp;
    private Activity context;
    /**
     * Position of the row whose voice was last started, or -1 when none. The voice click handlers
     * compare it with their own position so a second tap on the same row can act as stop.
     */
    private int pos = -1;
    /**
     * Held by reference and read live by getCount, getItem and the image viewer's path list, so
     * whoever changes it must call notifyDataSetChanged.
     */
    private List<Chat> msgs;
    /**
     * Captured once in the constructor; the five-minute age rule for time headers measures against
     * this instant, not the time of each bind.
     */
    private long currtime; // 当前时间
    /**
     * Every voice animation that has been tapped is kept here so resetAnim can rewind all of them,
     * including ones whose rows scrolled away.
     */
    private List<AnimationDrawable> mAnimationDrawables;
    /**
     * Also fixed at construction; the year, month and day comparisons that choose the header text
     * use it.
     */
    private Calendar currDate;
    /**
     * The pattern has a fixed width, so substrings pick parts of it: characters 0 to 9 are the
     * full date, 5 to 9 the month and day, and 11 onward the hour and minute.
     */
    private SimpleDateFormat ymdhm;
    /**
     * Directory for image and voice files, each named by its data id, a dot, then the Chat data
     * string.
     */
    private String filePath;
    /**
     * When it is 1, the sender lookup uses Course.current; any other value uses the course of
     * Act.current.
     */
    private int type;

    /**
     * View type values must stay within 0 to getViewTypeCount() minus one, as BaseAdapter
     * requires.
     */
    private static final int COM_MSG = 0;
    private static final int TO_MSG = 1;

    /**
     * Only stores arguments and snapshots the clock; no files are fetched until rows are bound.
     */
    public GroupActMsgAdapter(Activity context, List<Chat> msgs, IatApplication iApp, String filePath, int type) {
        this.context = context;
        this.msgs = msgs;
        currtime = System.currentTimeMillis();
        mAnimationDrawables = new ArrayList<>();
        currDate = Calendar.getInstance();
        currDate.setTime(Calendar.getInstance().getTime());
        this.iApp = iApp;
        // Uses the default locale and time zone, the same ones the Calendar comparisons in getView
        // rely on.
        ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        this.filePath = filePath;
        this.type = type;
    }

    // type 1: received bubble background, otherwise sent bubble background
    private void downChatFile(final Chat chat, final File file, long dataId, final BubbleImageView img, final int type) {
        // Builds the request from a FileDownload protobuf holding the data id, wrapped by
        // Utils.centerToBytes with the same code all three download helpers use; the response goes
        // into file.
        HashMap<String, Object> params = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(dataId).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, params, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                // Clearing the flag first lets the next bind use the file even if this row no
                // longer shows the message.
                chat.setDown(false);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // getView tags the image view with the file it wants. A recycled view now
                        // showing another message carries a different tag and is left alone.
                        if (!file.equals(img.getTag())) return;
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        img.setLocalImageBitmap(bitmap, type == 1 ? R.drawable.chatfrom_bg_normal : R.drawable.chatto_bg_normal);
                    }
                });
            }

            @Override
            public void onFailed() {
                // Removing the file means the next bind finds it missing and starts a fresh
                // download rather than decoding what is there.
                file.delete();
                chat.setDown(false);
            }
        });
    }

    /**
     * Avatar variant of the download. The flag lives on the Member, so one download serves every
     * row from that sender.
     */
    private void downFile(final Member member, final File file, long dataId, final ImageView img) {
        HashMap<String, Object> params = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(dataId).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, params, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onFailed() {
                // Only the flag is reset; whatever is at the path is left for the next bind to
                // check.
                member.setIconDown(false);
            }

            @Override
            public void onSuccess() {
                member.setIconDown(false);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The keyed tag on iv_userhead, set in getView, guards against recycled
                        // rows. Disk caching is off so Glide rereads a file that has been
                        // replaced.
                        if (!file.equals(img.getTag(R.id.iv_userhead))) return;
                        Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_pic_loading).
                                placeholder(R.drawable.s_pic_loading).diskCacheStrategy(DiskCacheStrategy.NONE).into(img);
                    }
                });
            }
        });
    }

    /**
     * Voice files are not shown until tapped, so both outcomes only clear the flag. The click
     * handler checks for the file and the flag itself.
     */
    private void downVoice(final File file, final Chat chat) {
        HashMap<String, Object> params = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(chat.getData().getDataId()).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, params, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                chat.setDown(false);
            }

            @Override
            public void onFailed() {
                chat.setDown(false);
            }
        });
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
        // The position doubles as the id, so ids shift whenever items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Chat chat = msgs.get(position);
        // The user's own messages go to the right layout (TO_MSG); all others go to the left
        // (COM_MSG).
        return chat.getCreaterId() == iApp.getOwnId() ? TO_MSG : COM_MSG;
    }

    @Override
    public int getViewTypeCount() {
        // Two recycling pools, so a convertView handed back always came from the layout of the
        // same type, and the holder cast in getView matches it.
        return 2;
    }

    /**
     * Registers the drawable once, then rewinds every registered animation to its first frame and
     * stops it; the caller starts the chosen one afterwards. For example, tapping row A and then
     * row B stops A's animation before B's begins.
     */
    private void resetAnim(AnimationDrawable aAnimationDrawable) {
        if (!mAnimationDrawables.contains(aAnimationDrawable)) {
            mAnimationDrawables.add(aAnimationDrawable);
        }
        for (AnimationDrawable drawable : mAnimationDrawables) {
            drawable.selectDrawable(0);
            drawable.stop();
        }
    }

    /**
     * Caches the views of one right-hand row so recycled rows skip findViewById.
     */
    private class ToViewHolder {
        TextView sendTime;
        TextView chatContent;
        TextView chatName;
        TextView recallText;
        TextView artQuizTitle;
        ImageView userHead;
        ImageView pariseIcon;
        BubbleImageView chatImage;
        ImageView voiceLine;
        LinearLayout singerLayout;
        LinearLayout yuyinLayout;
        LinearLayout artQuizLayout;
        TextView voiceTime;
    }

    /**
     * Same as ToViewHolder plus unplayedMark, bound to the unread marker iea_iv_red, which exists only in the
     * left layout.
     */
    private class ComViewHolder {
        TextView sendTime;
        TextView chatContent;
        TextView chatName;
        TextView recallText;
        TextView artQuizTitle;
        ImageView userHead;
        ImageView pariseIcon;
        BubbleImageView chatImage;
        ImageView voiceLine;
        LinearLayout singerLayout;
        LinearLayout yuyinLayout;
        LinearLayout artQuizLayout;
        TextView voiceTime;
        ImageView unplayedMark;
    }

    /**
     * Builds a new dialog on each call. The avatar loads from file when it exists, otherwise the
     * default student icon, and each field shows an empty value when member is null.
     */
    private void showMemberDialog(final Member member, final File file) {
        final Dialog dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.member_detailed_dialog, null);
        final ImageView headImage = (ImageView) view.findViewById(R.id.det_img);
        TextView name = (TextView) view.findViewById(R.id.det_name);
        TextView nickname = (TextView) view.findViewById(R.id.det_nickname);
        TextView department = (TextView) view.findViewById(R.id.det_department);
        TextView clazz = (TextView) view.findViewById(R.id.det_claz);
        // file is null when the member has no positive head data id, so this falls to the default
        // icon.
        if (file != null && file.exists()) {
            Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_default_stu_icon).placeholder(R.drawable.s_default_stu_icon).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(headImage);
        } else {
            Glide.with(iApp.getAppContext()).load(R.drawable.s_default_stu_icon).error(R.drawable.s_default_stu_icon).centerCrop()
                    .placeholder(R.drawable.s_default_stu_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(headImage);
        }
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no member or no head data there is nothing to enlarge, so a toast is shown
                // instead.
                if (member == null || member.getHeadData() == null) {
                    Toast.makeText(context, context.getString(R.string.no_head_img), Toast.LENGTH_SHORT).show();
                } else {
                    // With head data but no file on disk yet, the tap does nothing.
                    if (file != null && file.exists()) {
                        Intent intent = new Intent(context, ImageViewActivity.class);
                        intent.putExtra("file", file.getAbsolutePath());
                        // Animates headImage into the opened activity under the shared element
                        // name sharedView.
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, headImage, "sharedView");
                        context.startActivity(intent, options.toBundle());
                    }
                }
            }
        });
        // Each line is the label resource followed by ": " and the value, for example the name
        // label, a colon, then the true name.
        name.setText(context.getString(R.string.name) + ": " + (member != null ? member.getTruename() : ""));
        nickname.setText(context.getString(R.string.nickname) + ": " + (member != null ? member.getNickname() : ""));
        department.setText(context.getString(R.string.college) + ": " + (member != null ? member.getDepartment() : ""));
        clazz.setText(context.getString(R.string.clazz) + ": " + (member != null ? member.getClazz() : ""));
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * For each row: get or build the holder, decide the time header, handle a recalled message,
     * fill the content by mime type, then set the sender's name and avatar.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Chat chat = msgs.get(position);
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case COM_MSG:
                final ComViewHolder holder;
                // A new row inflates the left layout and caches its views; a recycled row reuses
                // the holder stored in its tag.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.chatting_item_msg_text_left2, null);
                    holder = new ComViewHolder();
                    holder.sendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
                    holder.chatContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                    holder.chatName = (TextView) convertView.findViewById(R.id.chat_name);
                    holder.recallText = (TextView) convertView.findViewById(R.id.chexiao);
                    holder.artQuizTitle = (TextView) convertView.findViewById(R.id.aq_title);
                    holder.userHead = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.pariseIcon = (ImageView) convertView.findViewById(R.id.parise_icon);
                    holder.chatImage = (BubbleImageView) convertView.findViewById(R.id.chat_img);
                    holder.voiceLine = (ImageView) convertView.findViewById(R.id.iea_iv_voiceLine);
                    holder.singerLayout = (LinearLayout) convertView.findViewById(R.id.iea_ll_singer);
                    holder.yuyinLayout = (LinearLayout) convertView.findViewById(R.id.yuyin_layout);
                    holder.artQuizLayout = (LinearLayout) convertView.findViewById(R.id.art_quiz_layout);
                    holder.voiceTime = (TextView) convertView.findViewById(R.id.iea_tv_voicetime1);
                    holder.unplayedMark = (ImageView) convertView.findViewById(R.id.iea_iv_red);
                    convertView.setTag(holder);
                } else {
                    holder = (ComViewHolder) convertView.getTag();
                }
                Chat lastMsg = null;
                // The previous message, if there is one, is used for the gap test below.
                if (position - 1 >= 0) lastMsg = msgs.get(position - 1);
                // The header shows only if the message is at least five minutes (300000 ms) older
                // than adapter creation and at least five minutes after the previous message. For
                // example, previous at 10:00 and this at 10:04 gives no header, while 10:06 gives
                // one. The first row needs only the age test.
                if (chat != null && currtime - chat.getTime() >= 1000 * 60 * 5 &&
                        (lastMsg == null || chat.getTime() - lastMsg.getTime() >= 1000 * 60 * 5)) {
                    holder.sendTime.setVisibility(View.VISIBLE);
                    Calendar lTime = Calendar.getInstance();
                    lTime.setTime(new Date(chat.getTime()));
                    // Same day shows HH:mm. A day number one less shows the yesterday string.
                    // Other days in the same year show MM-dd, and other years show yyyy-MM-dd.
                    // Because day numbers are compared within one month, the last day of the
                    // previous month falls to the MM-dd branch.
                    if (currDate.get(Calendar.YEAR) == lTime.get(Calendar.YEAR)) {
                        if (currDate.get(Calendar.MONTH) == lTime.get(Calendar.MONTH)) {
                            if (currDate.get(Calendar.DAY_OF_MONTH) == lTime.get(Calendar.DAY_OF_MONTH))
                                holder.sendTime.setText(ymdhm.format(new Date(chat.getTime())).substring(11));
                            else if (currDate.get(Calendar.DAY_OF_MONTH) - lTime.get(Calendar.DAY_OF_MONTH) == 1)
                                holder.sendTime.setText(context.getString(R.string.yesterday));
                            else
                                holder.sendTime.setText(ymdhm.format(new Date(chat.getTime())).substring(5, 10));
                        } else {
                            holder.sendTime.setText(ymdhm.format(new Date(chat.getTime())).substring(5, 10));
                        }
                    } else {
                        holder.sendTime.setText(ymdhm.format(new Date(chat.getTime())).substring(0, 10));
                    }
                } else {
                    holder.sendTime.setVisibility(View.GONE);
                }
                Course course;
                // Course.current is used for type 1, otherwise the course of Act.current;
                // whichever is chosen must be non-null, since getMember is called on it.
                if (type == 1) course = Course.current;
                else
                    course = DataModule.instance.getCourse(Act.current.getCourseId());
                // Looked up before the recall check because the recall notice names the sender.
                final Member member = course.getMember(chat.getCreaterId(), iApp.getEachDBManager());
                // Status 3 marks a recalled message: content, name and avatar are hidden, only the
                // notice shows, and binding ends there.
                if (chat != null && chat.getStatus() == 3) {
                    holder.yuyinLayout.setVisibility(View.GONE);
                    holder.chatContent.setVisibility(View.GONE);
                    holder.chatImage.setVisibility(View.GONE);
                    holder.artQuizLayout.setVisibility(View.GONE);
                    holder.chatName.setVisibility(View.GONE);
                    holder.userHead.setVisibility(View.GONE);
                    holder.recallText.setVisibility(View.VISIBLE);
                    // The notice text is the sender's name in curly quotes followed by the
                    // revoke_msg string.
                    holder.recallText.setText("“" + (member != null ? member.getTruename() : "") + "” " + context.getString(R.string.revoke_msg));
                    break;
                }
                // Everything below dereferences chat.
                if (chat == null) break;
                holder.pariseIcon.setVisibility(chat.getIsParise() == 1 ? View.VISIBLE : View.GONE);
                // Restores the views that a recycled, recalled row may have hidden.
                holder.userHead.setVisibility(View.VISIBLE);
                holder.chatName.setVisibility(View.VISIBLE);
                holder.recallText.setVisibility(View.GONE);
                // 1 is text, 2 is image, 4 is voice and 5 is the question card; any value not
                // matched by these falls to the notice card at the end.
                int mimeType = chat.getData().getMimeType();
                if (mimeType == 1) { //text
                    holder.yuyinLayout.setVisibility(View.GONE);
                    holder.chatContent.setVisibility(View.VISIBLE);
                    holder.chatImage.setVisibility(View.GONE);
                    holder.artQuizLayout.setVisibility(View.GONE);
                    holder.chatContent.setText(chat.getData().getData());
                } else if (mimeType == 2) { //image
                    holder.yuyinLayout.setVisibility(View.GONE);
                    holder.chatContent.setVisibility(View.GONE);
                    holder.artQuizLayout.setVisibility(View.GONE);
                    holder.chatImage.setVisibility(View.VISIBLE);
                    // The file sits in filePath and is named by data id, a dot and the data
                    // string. The click handler rebuilds the same name, and downChatFile writes to
                    // it.
                    final File file = new File(filePath, chat.getData().getDataId() + "." + chat.getData().getData());
                    // The tag lets downChatFile's callback confirm this view still shows this
                    // file.
                    holder.chatImage.setTag(file);
                    // A file under download is never decoded. When no download runs, a dataLen of
                    // 0 means the size is unknown and any file is used; otherwise the file's
                    // length must equal dataLen. For example, dataLen 2048 with a 1024-byte file
                    // deletes it and fetches again.
                    if (file.exists() && !chat.isDown()) {
                        if (chat.getData().getDataLen() == 0 || file.length() == chat.getData().getDataLen()) {
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            Bitmap error = BitmapFactory.decodeResource(context.getResources(), R.drawable.s_pic_loading);
                            // If decoding fails, the loading picture is shown instead of a null
                            // bitmap.
                            holder.chatImage.setLocalImageBitmap(bitmap == null ? error : bitmap, R.drawable.chatfrom_bg_normal);
                        } else {
                            file.delete();
                            downChatFile(chat, file, chat.getData().getDataId(), holder.chatImage, 1);
                            // The flag is set after starting the download so later binds of this
                            // message skip a second one.
                            chat.setDown(true);
                        }
                    } else if (!chat.isDown()) {
                        downChatFile(chat, file, chat.getData().getDataId(), holder.chatImage, 1);
                        chat.setDown(true);
                    }
                    holder.chatImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Gathers every image message whose file is on disk and not
                            // downloading, in list order, and opens the viewer at the tapped one.
                            Intent intent = new Intent(context, ImageViewActivity2.class);
                            ArrayList<String> paths = new ArrayList<>();
                            for (int i = 0; i < msgs.size(); i++) {
                                // This local shadows the bound chat only inside the loop; the
                                // index search below uses the tapped message.
                                Chat chat = msgs.get(i);
                                if (chat.getData().getMimeType() == 2) {
                                    File f = new File(filePath, chat.getData().getDataId() + "." + chat.getData().getData());
                                    if (f.exists() && !chat.isDown()) {
                                        paths.add(filePath + "/" + chat.getData().getDataId() + "." + chat.getData().getData());
                                    }
                                }
                            }
                            // The index stays 0 if the tapped image is not in the list, for
                            // example while its file is still being fetched.
                            int index = 0;
                            for (int i = 0; i < paths.size(); i++) {
                                if (paths.get(i).equals(filePath + "/" + chat.getData().getDataId() + "." + chat.getData().getData())) index = i;
                            }
                            intent.putExtra("files", paths);
                            intent.putExtra("index", index);
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, holder.chatImage, "sharedView");
                            context.startActivity(intent, options.toBundle());
                        }
                    });
                } else if (mimeType == 4) { //voice
                    holder.yuyinLayout.setVisibility(View.VISIBLE);
                    holder.chatContent.setVisibility(View.GONE);
                    holder.artQuizLayout.setVisibility(View.GONE);
                    holder.chatImage.setVisibility(View.GONE);
                    holder.voiceTime.setTag(chat.getData());
                    // The duration label and line width are set only for 1 to 60 seconds. For
                    // example, 12 gives the label 12'' and the width getVoiceLineWight returns for
                    // 12.
                    if (chat.getData().getTimeLength() > 0 && chat.getData().getTimeLength() <= 60) {
                        holder.voiceTime.setText(chat.getData().getTimeLength() + "''");
                        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.voiceLine.getLayoutParams();
                        linearParams.width = CommonsUtils.getVoiceLineWight(context, chat.getData().getTimeLength());
                        holder.voiceLine.setLayoutParams(linearParams);
                    }
                    // Status 2 means played and hides the unread marker; any other status shows
                    // it.
                    if (chat.getStatus() == 2) holder.unplayedMark.setVisibility(View.GONE);
                    else holder.unplayedMark.setVisibility(View.VISIBLE);
                    final File file = new File(filePath, chat.getData().getDataId() + "." + chat.getData().getData());
                    // A missing file starts a download unless one is running. An existing file is
                    // refetched only when no download runs, the expected length is known and the
                    // file's length differs from it.
                    if (!file.exists()) {
                        if (!chat.isDown()) {
                            downVoice(file, chat);
                            chat.setDown(true);
                        }
                    } else if (!chat.isDown() && chat.getData().getDataLen() != 0 && file.length() != chat.getData().getDataLen()) {
                        file.delete();
                        downVoice(file, chat);
                        chat.setDown(true);
                    }
                    // Copied to a final local so the click handler animates this row's layout.
                    final LinearLayout singerLayout = holder.singerLayout;
                    holder.voiceLine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping before the file is ready shows the loading toast and nothing
                            // else.
                            if (!file.exists() || chat.isDown()) {
                                ToastUtils.showShortToast(context.getString(R.string.loading));
                                return;
                            }
                            // Stores the played state, then rebinds the list so the unread marker
                            // disappears.
                            chat.setPlayed(iApp.getEachDBManager());
                            notifyDataSetChanged();
                            // The cast relies on the singer layout's background being an
                            // AnimationDrawable.
                            final AnimationDrawable background = (AnimationDrawable) singerLayout.getBackground();
                            // Any other animation started here is rewound before this one starts.
                            resetAnim(background);
                            background.start();
                            // A second tap on the row that played last stops the sound and
                            // animation if it is still playing, then returns. pos is kept, so a
                            // third tap takes the branch that sets playing and goes on to play
                            // again.
                            if (pos == position) {
                                if (chat.isPlaying()) {
                                    chat.setPlaying(false);
                                    MediaManager.release();
                                    background.stop();
                                    background.selectDrawable(0);
                                    return;
                                } else {
                                    chat.setPlaying(true);
                                }
                            }
                            // Every other case starts over: release whatever was playing, then
                            // play this file.
                            pos = position;
                            chat.setPlaying(true);
                            MediaManager.release();
                            if (file.exists()) {
                                // When the clip ends, the animation rewinds and pos is cleared, so
                                // the next tap on this row counts as a new start.
                                MediaManager.playSound(file.getAbsolutePath(), new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer arg0) {
                                        background.selectDrawable(0);
                                        background.stop();
                                        pos = -1;
                                    }
                                });
                            }
                        }
                    });

                } else if (mimeType == 4) {
                    holder.artQuizLayout.setVisibility(View.VISIBLE);
                    holder.yuyinLayout.setVisibility(View.GONE);
                    holder.chatContent.setVisibility(View.GONE);
                    holder.chatImage.setVisibility(View.GONE);
                    holder.artQuizTitle.setText("[" + context.getString(R.string.art) + "] " + chat.getData());
                } else if (mimeType == 5) { //问答课
                    holder.artQuizLayout.setVisibility(View.VISIBLE);
                    holder.yuyinLayout.setVisibility(View.GONE);
                    holder.chatContent.setVisibility(View.GONE);
                    holder.chatImage.setVisibility(View.GONE);
                    holder.artQuizTitle.setText("[" + context.getString(R.string.question) + "] " + chat.getData());
                } else {
                    holder.artQuizLayout.setVisibility(View.VISIBLE);
                    holder.yuyinLayout.setVisibility(View.GONE);
                    holder.chatContent.setVisibility(View.GONE);
                    holder.chatImage.setVisibility(View.GONE);
                    holder.artQuizTitle.setText("[" + context.getString(R.string.notice) + "] " + chat.getData());
                }
                // The name falls back to an empty string for an unknown member.
                holder.chatName.setText((member != null ? member.getTruename() : ""));
                // An avatar is fetched only for a member with head data and a positive id; files
                // go to memberHead under the user data path.
                if (member != null && member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
                    File iconFile = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());
                    // Read by downFile's callback to confirm this view still wants this file.
                    holder.userHead.setTag(R.id.iv_userhead, iconFile);
                    // The avatar is shown from disk only when no download for this member is
                    // running; otherwise the default icon stays until the callback loads the file.
                    if (iconFile.exists() && !member.isIconDown()) {
                        Glide.with(iApp.getAppContext()).load(iconFile).error(R.drawable.s_default_stu_icon).
                                placeholder(R.drawable.s_default_stu_icon).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.userHead);
                    } else {
                        Glide.with(iApp.getAppContext()).load(R.drawable.s_default_stu_icon).into(holder.userHead);
                        if (!member.isIconDown()) {
                            member.setIconDown(true);
                            downFile(member, iconFile, member.getHeadData().getDataId(), holder.userHead);
                        }
                    }
                } else {
                    // Clearing the tag keeps a pending download for another member from painting
                    // over this row.
                    holder.userHead.setTag(R.id.iv_userhead, null);
                    Glide.with(iApp.getAppContext()).load(R.drawable.s_default_stu_icon).error(R.drawable.s_default_stu_icon).
                            placeholder(R.drawable.s_default_stu_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.userHead);
                }
                // Same path as iconFile, rebuilt for the dialog, and null when the member has no
                // usable head data.
                final File headFile = member != null && member.getHeadData() != null && member.getHeadData().getDataId() > 0 ?
                        new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() +
                                "." + member.getHeadData().getData()) : null;
                holder.userHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMemberDialog(member, headFile);
                    }
                });
                break;
            // The user's own messages follow the same steps with the right layout and bubble type
            // 2, and have no unplayed marker.
            case TO_MSG:
                final ToViewHolder holder2;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.chatting_item_msg_text_right2, null, false);
                    holder2 = new ToViewHolder();
                    holder2.sendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
                    holder2.chatContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                    holder2.chatName = (TextView) convertView.findViewById(R.id.chat_name);
                    holder2.recallText = (TextView) convertView.findViewById(R.id.chexiao);
                    holder2.artQuizTitle = (TextView) convertView.findViewById(R.id.aq_title);
                    holder2.userHead = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    holder2.pariseIcon = (ImageView) convertView.findViewById(R.id.parise_icon);
                    holder2.chatImage = (BubbleImageView) convertView.findViewById(R.id.chat_img);
                    holder2.voiceLine = (ImageView) convertView.findViewById(R.id.iea_iv_voiceLine);
                    holder2.singerLayout = (LinearLayout) convertView.findViewById(R.id.iea_ll_singer);
                    holder2.yuyinLayout = (LinearLayout) convertView.findViewById(R.id.yuyin_layout);
                    holder2.artQuizLayout = (LinearLayout) convertView.findViewById(R.id.art_quiz_layout);
                    holder2.voiceTime = (TextView) convertView.findViewById(R.id.iea_tv_voicetime1);
                    convertView.setTag(holder2);
                } else {
                    holder2 = (ToViewHolder) convertView.getTag();
                }
                Chat lastMsg2 = null;
                if (position - 1 >= 0) lastMsg2 = msgs.get(position - 1);
                // creatTime2 stays 0 only when chat is null, and in that case the header test
                // already fails on its first term.
                long creatTime2 = 0;
                if (chat != null) creatTime2 = chat.getTime();
                if (chat != null && currtime - creatTime2 >= 1000 * 60 * 5 &&
                        (lastMsg2 == null || chat.getTime() - lastMsg2.getTime() >= 1000 * 60 * 5)) {
                    holder2.sendTime.setVisibility(View.VISIBLE);
                    Calendar lTime = Calendar.getInstance();
                    lTime.setTime(new Date(chat.getTime()));
                    if (currDate.get(Calendar.YEAR) == lTime.get(Calendar.YEAR)) {
                        if (currDate.get(Calendar.MONTH) == lTime.get(Calendar.MONTH)) {
                            if (currDate.get(Calendar.DAY_OF_MONTH) == lTime.get(Calendar.DAY_OF_MONTH))
                                holder2.sendTime.setText(ymdhm.format(new Date(chat.getTime())).substring(11));
                            else if (currDate.get(Calendar.DAY_OF_MONTH) - lTime.get(Calendar.DAY_OF_MONTH) == 1)
                                holder2.sendTime.setText(context.getString(R.string.yesterday));
                            else
                                holder2.sendTime.setText(ymdhm.format(new Date(chat.getTime())).substring(5, 10));
                        } else {
                            holder2.sendTime.setText(ymdhm.format(new Date(chat.getTime())).substring(5, 10));
                        }
                    } else {
                        holder2.sendTime.setText(ymdhm.format(new Date(chat.getTime())).substring(0, 10));
                    }
                } else {
                    holder2.sendTime.setVisibility(View.GONE);
                }
                // A recalled own message hides content, name and avatar and shows the recall view;
                // its text is not set here.
                if (chat != null && chat.getStatus() == 3) {
                    holder2.yuyinLayout.setVisibility(View.GONE);
                    holder2.chatContent.setVisibility(View.GONE);
                    holder2.chatImage.setVisibility(View.GONE);
                    holder2.artQuizLayout.setVisibility(View.GONE);
                    holder2.chatName.setVisibility(View.GONE);
                    holder2.userHead.setVisibility(View.GONE);
                    holder2.recallText.setVisibility(View.VISIBLE);
                    break;
                }
                if (chat == null) break;
                holder2.pariseIcon.setVisibility(chat.getIsParise() == 1 ? View.VISIBLE : View.GONE);
                holder2.userHead.setVisibility(View.VISIBLE);
                holder2.chatName.setVisibility(View.VISIBLE);
                holder2.recallText.setVisibility(View.GONE);
                int mimeType2 = chat.getData().getMimeType();
                if (mimeType2 == 1) { //text
                    holder2.yuyinLayout.setVisibility(View.GONE);
                    holder2.chatContent.setVisibility(View.VISIBLE);
                    holder2.chatImage.setVisibility(View.GONE);
                    holder2.artQuizLayout.setVisibility(View.GONE);
                    holder2.chatContent.setText(chat.getData().getData());
                } else if (mimeType2 == 2) { //image
                    holder2.yuyinLayout.setVisibility(View.GONE);
                    holder2.chatContent.setVisibility(View.GONE);
                    holder2.artQuizLayout.setVisibility(View.GONE);
                    holder2.chatImage.setVisibility(View.VISIBLE);
                    final File file = new File(filePath, chat.getData().getDataId() + "." + chat.getData().getData());
                    holder2.chatImage.setTag(file);
                    if (file.exists() && !chat.isDown()) {
                        if (chat.getData().getDataLen() == 0 || file.length() == chat.getData().getDataLen()) {
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            Bitmap error = BitmapFactory.decodeResource(context.getResources(), R.drawable.s_pic_loading);
                            holder2.chatImage.setLocalImageBitmap(bitmap == null ? error : bitmap, R.drawable.chatto_bg_normal);
                        } else {
                            file.delete();
                            // Bubble type 2 makes downChatFile use the sent background.
                            downChatFile(chat, file, chat.getData().getDataId(), holder2.chatImage, 2);
                            chat.setDown(true);
                        }
                    } else if (!chat.isDown()) {
                        downChatFile(chat, file, chat.getData().getDataId(), holder2.chatImage, 2);
                        chat.setDown(true);
                    }
                    holder2.chatImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ImageViewActivity2.class);
                            ArrayList<String> paths = new ArrayList<>();
                            for (int i = 0; i < msgs.size(); i++) {
                                Chat chat = msgs.get(i);
                                if (chat.getData().getMimeType() == 2) {
                                    File f = new File(filePath, chat.getData().getDataId() + "." + chat.getData().getData());
                                    if (f.exists() && !chat.isDown()) {
                                        paths.add(filePath + "/" + chat.getData().getDataId() + "." + chat.getData().getData());
                                    }
                                }
                            }
                            int index = 0;
                            for (int i = 0; i < paths.size(); i++) {
                                if (paths.get(i).equals(filePath + "/" + chat.getData().getDataId() + "." + chat.getData().getData())) index = i;
                            }
                            intent.putExtra("files", paths);
                            intent.putExtra("index", index);
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, holder2.chatImage, "sharedView");
                            context.startActivity(intent, options.toBundle());
                        }
                    });
                } else if (mimeType2 == 4) { //voice
                    holder2.yuyinLayout.setVisibility(View.VISIBLE);
                    holder2.chatContent.setVisibility(View.GONE);
                    holder2.artQuizLayout.setVisibility(View.GONE);
                    holder2.chatImage.setVisibility(View.GONE);
                    holder2.voiceTime.setTag(chat.getData());
                    if (chat.getData().getTimeLength() > 0 && chat.getData().getTimeLength() <= 60) {
                        holder2.voiceTime.setText(chat.getData().getTimeLength() + "''");
                        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder2.voiceLine.getLayoutParams();
                        linearParams.width = CommonsUtils.getVoiceLineWight(context, chat.getData().getTimeLength());
                        holder2.voiceLine.setLayoutParams(linearParams);
                    }
                    // Same refetch rule as on the left: refetch only when the file is missing, or
                    // when it is idle with a known length that differs.
                    final File file = new File(filePath, chat.getData().getDataId() + "." + chat.getData().getData());
                    if (!file.exists()) {
                        if (!chat.isDown()) {
                            downVoice(file, chat);
                            chat.setDown(true);
                        }
                    } else if (!chat.isDown() && chat.getData().getDataLen() != 0 && file.length() != chat.getData().getDataLen()) {
                        file.delete();
                        downVoice(file, chat);
                        chat.setDown(true);
                    }
                    final LinearLayout singerLayout2 = holder2.singerLayout;
                    holder2.voiceLine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!file.exists() || chat.isDown()) {
                                ToastUtils.showShortToast(context.getString(R.string.loading));
                                return;
                            }
                            // No played state is stored for own messages; the list is still
                            // rebound before the animation starts.
                            notifyDataSetChanged();
                            final AnimationDrawable background = (AnimationDrawable) singerLayout2.getBackground();
                            resetAnim(background);
                            background.start();
                            // Same toggle as on the left: a second tap on the last played row
                            // stops it if it is still playing.
                            if (pos == position) {
                                if (chat.isPlaying()) {
                                    chat.setPlaying(false);
                                    MediaManager.release();
                                    background.stop();
                                    background.selectDrawable(0);
                                    return;
                                } else {
                                    chat.setPlaying(true);
                                }
                            }
                            pos = position;
                            chat.setPlaying(true);
                            MediaManager.release();
                            if (file.exists()) {
                                MediaManager.playSound(file.getAbsolutePath(), new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer arg0) {
                                        background.selectDrawable(0);
                                        background.stop();
                                        pos = -1;
                                    }
                                });
                            }
                        }
                    });
                } else if (mimeType2 == 4) {
                    holder2.artQuizLayout.setVisibility(View.VISIBLE);
                    holder2.yuyinLayout.setVisibility(View.GONE);
                    holder2.chatContent.setVisibility(View.GONE);
                    holder2.chatImage.setVisibility(View.GONE);
                    holder2.artQuizTitle.setText("[" + context.getString(R.string.art) + "] " + chat.getData());
                } else if (mimeType2 == 5) { //问答课
                    holder2.artQuizLayout.setVisibility(View.VISIBLE);
                    holder2.yuyinLayout.setVisibility(View.GONE);
                    holder2.chatContent.setVisibility(View.GONE);
                    holder2.chatImage.setVisibility(View.GONE);
                    holder2.artQuizTitle.setText("[" + context.getString(R.string.question) + "] " + chat.getData());
                } else {
                    holder2.artQuizLayout.setVisibility(View.VISIBLE);
                    holder2.yuyinLayout.setVisibility(View.GONE);
                    holder2.chatContent.setVisibility(View.GONE);
                    holder2.chatImage.setVisibility(View.GONE);
                    holder2.artQuizTitle.setText("[" + context.getString(R.string.notice) + "] " + chat.getData());
                }
                // The sender is looked up after the content here, since a recalled own message
                // shows no name.
                Course course2;
                if (type == 1) course2 = Course.current;
                else
                    course2 = DataModule.instance.getCourse(Act.current.getCourseId());
                Member member2 = course2.getMember(chat.getCreaterId(), iApp.getEachDBManager());
                holder2.chatName.setText((member2 != null ? member2.getTruename() : ""));
                // Same avatar rule as the left side: a positive head data id is needed before any
                // file is used or fetched.
                if (member2 != null && member2.getHeadData() != null && member2.getHeadData().getDataId() > 0) {
                    File iconFile2 = new File(iApp.getUserDataPath() + "/memberHead/" + member2.getHeadData().getDataId() + "." + member2.getHeadData().getData());
                    holder2.userHead.setTag(R.id.iv_userhead, iconFile2);
                    if (iconFile2.exists() && !member2.isIconDown()) {
                        Glide.with(iApp.getAppContext()).load(iconFile2).error(R.drawable.s_default_stu_icon).
                                placeholder(R.drawable.s_default_stu_icon).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).into(holder2.userHead);
                    } else {
                        Glide.with(iApp.getAppContext()).load(R.drawable.s_default_stu_icon).into(holder2.userHead);
                        if (!member2.isIconDown()) {
                            member2.setIconDown(true);
                            downFile(member2, iconFile2, member2.getHeadData().getDataId(), holder2.userHead);
                        }
                    }
                } else {
                    // Clearing the tag keeps a pending avatar download from landing on this
                    // recycled row.
                    holder2.userHead.setTag(R.id.iv_userhead, null);
                    Glide.with(iApp.getAppContext()).load(R.drawable.s_default_stu_icon).centerCrop().
                            error(R.drawable.s_default_stu_icon).placeholder(R.drawable.s_default_stu_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder2.userHead);
                }
                final File headFile2 = member2 != null && member2.getHeadData() != null && member2.getHeadData().getDataId() > 0 ?
                        new File(iApp.getUserDataPath() + "/memberHead/" + member2.getHeadData().getDataId() +
                                "." + member2.getHeadData().getData()) : null;
                // A final copy, so the click listener below can capture it.
                final Member finalMember = member2;
                holder2.userHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMemberDialog(finalMember, headFile2);
                    }
                });
                break;
        }
        // When chat is null, binding stops early and the row keeps whatever the recycled view last
        // showed.
        return convertView;
    }
}
