/*
 * Shows the current activity's content (text, file link, image, video or HTML) above a group chat
 * where members send text, pictures and voice clips. onCreate prepares shared state such as
 * handler, filePath and the recorder before initView builds the list, and an AnswerThread then
 * calls syncAnswer every five seconds. Network and database callbacks report through MyHandler
 * codes, so list changes happen on the main thread, and submitMsg re-syncs after each send. Voice
 * recording is driven by onTouchEvent with flag, a 60 s timer and SoundMeter polling, and page
 * images reach a gallery through a JavaScript bridge that stores them as temp files.
 */
package cn.cyronex.iatt3.course;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.ImageViewActivity;
import cn.cyronex.iatt3.ImageViewActivity2;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.bean.Chat;
import cn.cyronex.iatt3.bean.Content;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.adapter.GroupActMsgAdapter;
import cn.cyronex.iatt3.course.bean.DataEvent;
import cn.cyronex.iatt3.course.utils.ImageCompereUtils;
import cn.cyronex.iatt3.course.view.PopupWindowList;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MediaManager;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.SoftHideKeyBoardUtil;
import cn.cyronex.iatt3.utils.SoundMeter;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.MyWebView;
import cn.cyronex.iatt3.view.TestImageLoader;
import cn.cyronex.iatt3.view.VideoColler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dueeeke.videoplayer.player.VideoView;
import com.haibuzou.library.PullToRefreshBase;
import com.haibuzou.library.PullToRefreshListView;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.previewlibrary.ZoomMediaLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permison.PermissonUtil;
import permison.listener.PermissionListener;

/**
 * Description: 组内研讨
 */
public class GroupActChatActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.inject in onCreate, so none of them may be touched
     * before that call; the injector's reset nulls them again.
     */
    @InjectView(R.id.img_back)
    ImageView backBtn;
    @InjectView(R.id.team_name) //标题
            TextView teamNameText;
    @InjectView(R.id.more)
    ImageView moreBtn;
    @InjectView(R.id.chat_listView)
    PullToRefreshListView chatListView;
    /**
     * Volume meter image inside the recording popup; updateDisplay swaps its drawable on every
     * poll and stop resets it to the quietest level.
     */
    @InjectView(R.id.imageView1)
    ImageView voiceIcon;
    @InjectView(R.id.shanghua)
    TextView slideHintText;
    /**
     * Shown while recording with the finger on the button. It alternates with cancelShortLayout,
     * which carries either the too-short hint or the slide-to-cancel hint.
     */
    @InjectView(R.id.voice_rcd_hint_rcding)
    RelativeLayout recordHintLayout;
    @InjectView(R.id.imageView2)
    ImageView cancelIcon;
    @InjectView(R.id.shanghua2)
    TextView cancelHintText;
    @InjectView(R.id.cancel_short)
    RelativeLayout cancelShortLayout;
    @InjectView(R.id.rcChat_popup)
    LinearLayout recordPopupLayout;
    //语言文本切换组件
    @InjectView(R.id.yuyinwenben_qiehuan)
    ImageView switchModeBtn;
    @InjectView(R.id.msg_edittext)
    EditText msgEditText;
    @InjectView(R.id.msg_send)
    Button sendBtn;
    @InjectView(R.id.choosepic)
    ImageView choosePicBtn;
    @InjectView(R.id.msg_layout)
    LinearLayout msgLayout;
    //语音录入按钮
    @InjectView(R.id.luyin_btn)
    TextView luyinBtn;
    //操作发送布局
    @InjectView(R.id.send_layout)
    LinearLayout sendLayout;
    /**
     * Toggles dataLayout through onViewClicked; its image and the showData flag always flip
     * together.
     */
    @InjectView(R.id.up_down)
    ImageView upDownBtn;
    @InjectView(R.id.act_data_text)
    TextView actDataText;
    @InjectView(R.id.act_data_iv)
    ImageView actDataImage;
    @InjectView(R.id.act_data_video)
    VideoView actDataVideo;
    @InjectView(R.id.data_wv)
    MyWebView dataWebView;
    @InjectView(R.id.data_layout)
    LinearLayout dataLayout;
    /**
     * 录音间隔
     */
    private final static int POLL_INTERVAL = 300;
    /**
     * Inner ListView of chatListView, assigned part way through initView; selection, scroll and
     * long-press handling go through it rather than through the pull-to-refresh wrapper.
     */
    private ListView refreshableView;
    /**
     * Folder holding tmp1.jpg, the single scratch file that both the camera capture and the album
     * pick write before compression and upload.
     */
    private String tmpImgPath;
    private Dialog edialog;
    /**
     * True while the voice button replaces the text box; onTouchEvent ignores all touches unless
     * it is set.
     */
    private boolean btnVocie;
    /**
     * Kept up to date by the scroll listener and true when the list is within two rows of its end;
     * refreshes jump to the last row only while it is set. onCreate starts it as true.
     */
    private boolean isbottom;
    /**
     * File name of the clip being recorded, in the form startMillis.amr, resolved under the user
     * data path when it is sent or deleted.
     */
    private String voiceName;
    private long startVoiceT, endVoiceT;
    private GroupActMsgAdapter adapter;
    private IatApplication iApp;
    /**
     * handler is a MyHandler that receives result codes from network and database callbacks;
     * mHandler is a plain main-thread Handler used for the volume poll and the short hint delays.
     */
    private Handler handler, mHandler;
    private ImagePicker imagePicker;
    /**
     * Number of 20-row history pages already loaded. It is set to 1 in onCreate and raised after
     * each successful pull-down, and it gives the offset of the next query.
     */
    private int msgPage;
    /**
     * Poller started in onCreate; onDestroy stops it and drops the reference.
     */
    private AnswerThread thread;
    /**
     * The path userData/courseId/actFile, the only folder downFile will write into; it is also
     * handed to the adapter.
     */
    private String filePath;
    /**
     * True while the content panel is expanded.
     */
    private boolean showData = true;
    /**
     * Cleared by shouldOverrideUrlLoading so that the openImage call from the same tap is dropped
     * once; openImage sets it back to true.
     */
    private boolean tiaozhuan = true;
    /**
     * Image sources found in the HTML panel, in the order they were found; the entry at index i
     * names its local copy tmp2/art<i>.png. The list is synchronized because the JavaScript bridge
     * calls in from the WebView's own thread while openImage reads it on the main thread.
     */
    private List<String> images;
    /**
     * Self-repeating task used for video content: each message hides the action bar if it is
     * showing again and schedules the next message 500 ms later, until onDestroy clears the queue.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getSupportActionBar().isShowing()) {
                getSupportActionBar().hide();
            }
            handler2.sendEmptyMessageDelayed(1, 500);
        }
    };

    /**
     * Decodes base64 text and writes the bytes to path, returning false when the file cannot be
     * opened or written; initImg ignores the result.
     */
    public static boolean base64ToFile(String base64Data, String path) {

        // Occurrences of %2B are turned back into + before decoding.
        byte[] data = Base64.decode(base64Data.replaceAll("%2B", "\\+"), Base64.DEFAULT);

        for (int i = 0; i < data.length; ++i) {

            if (data[i] < 0) {

                data[i] += 256;
            }
        }
        // try-with-resources closes the stream on both the success and the failure paths.
        try (OutputStream os = new FileOutputStream(path)) {

            os.write(data);

            os.flush();
        } catch (FileNotFoundException e) {

            e.printStackTrace();

            return false;
        } catch (IOException e) {

            e.printStackTrace();

            return false;
        }

        return true;
    }

    /**
     * Guards every write by downFile. Both paths are made canonical, which resolves .. segments
     * and links, and the file must lie under filePath. The trailing separator stops sibling
     * folders from matching by prefix: with filePath /u/1/actFile, /u/1/actFile/7.pdf passes but
     * /u/1/actFileOld/7.pdf does not. Any IOException counts as outside.
     */
    private boolean isInFileDir(File file) {
        try {
            String base = new File(filePath).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Downloads the content's data (request code 200002 with its data id) into file and, if the
     * file then exists, opens it. Names ending in doc, docx, xls, ppt or pdf go to ReaderActivity
     * and anything else to FileDisplayActivity. The content's down flag is cleared on either
     * outcome; callers check isDown before starting a download.
     */
    private void downFile(File file, Content content) {
        if (!isInFileDir(file)) {
            return;
        }
        HashMap<String, Object> params = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(content.getData().getDataId()).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, params, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onFailed() {
                content.setDown(false);
            }

            @Override
            public void onSuccess() {
                content.setDown(false);
                // The name is read from Act.current's content rather than from the content
                // argument; the only caller passes that same object.
                String fileName = Act.current.getContent().getData().getData();
                if (file.exists()) {
                    if (fileName.endsWith("doc") || fileName.endsWith("docx") || fileName.endsWith("xls") || fileName.endsWith("ppt") || fileName.endsWith("pdf")) {
                        Intent intent = new Intent(GroupActChatActivity.this, ReaderActivity.class);
                        startActivity(intent);
                    } else {
                        FileDisplayActivity.show(GroupActChatActivity.this, file.getAbsolutePath(), 0);
                    }
                }
            }
        });
    }

    /**
     * Same download, but the result fills a view: the first non-null of textView, imageView and
     * webView is used, in that order, and the UI change is posted to the main thread. The onCreate
     * callers pass one view and nulls for the rest.
     */
    private void downFile(File file, Content content, final TextView textView, final ImageView imageView, final WebView webView) {
        if (!isInFileDir(file)) {
            return;
        }
        HashMap<String, Object> params = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(content.getData().getDataId()).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, params, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onFailed() {
                content.setDown(false);
            }

            @Override
            public void onSuccess() {
                content.setDown(false);
                if (textView != null) {
                    // The file is read before posting, so only the resulting string goes to the UI
                    // thread.
                    final String s = Utils.readFile(file.getAbsolutePath());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            textView.setText(s);
                        }
                    });
                } else if (imageView != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Disk caching is off, so Glide does not keep its own disk copy of the
                            // freshly written file.
                            Glide.with(iApp.getAppContext())
                                    .load(file)
                                    .error(R.drawable.s_pic_loading)
                                    .placeholder(R.drawable.s_pic_loading)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(imageView);
                        }
                    });
                } else if (webView != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadDataWithBaseURL(null, Utils.readH5File(file.getAbsolutePath()), "text/html", "UTF-8", null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches an http image from the HTML panel into its tmp2 slot. Nothing happens on success; on
     * failure the partial file is removed, so openImage's exists check skips that image.
     */
    private void downNetFile(String url, final String filePath) {
        MyHttpUtils.getInstance().download(url, filePath, new MyHttpUtils.OnListener() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailed() {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        });
    }

    /**
     * Asks the server for a playable address of the content with the same request as downFile plus
     * isResUrl. When a non-empty URL comes back it is set on the video view and playback starts on
     * the main thread; a failure only shows a toast.
     */
    private void getFileUrl(Content content) {
        HashMap<String, Object> params = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(content.getData().getDataId()).setIsResUrl(true).build().toByteArray());
        MyHttpUtils.getInstance().getFileUrl(iApp, params, new MyHttpUtils.OnCenterFileListener2() {
            @Override
            public void onFailed() {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }

            @Override
            public void onSuccess(final String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNoEmpty(url)) {
                            actDataVideo.setUrl(url);
                            actDataVideo.start();
                        }
                    }
                });
            }
        });
    }

    /**
     * Background poller started in onCreate when the activity id is non-empty; each pass calls
     * syncAnswer, which only queues an HTTP request, then sleeps five seconds.
     */
    private class AnswerThread extends Thread {
        /**
         * volatile so that the loop sees stopSync from the main thread. The thread is not
         * interrupted, so it exits only after the current sleep ends.
         */
        private volatile boolean isrun = true;

        private void stopSync() {
            this.isrun = false;
        }

        @Override
        public void run() {
            super.run();
            while (isrun) {
                syncAnswer();
                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks a text message against a 600-unit limit: a character whose UTF-8 form is 3 bytes
     * (most CJK text) counts 2, and any other counts 1. For example 你好ab gives 2+2+1+1 = 6, and
     * 300 Chinese characters reach exactly 600, which still passes.
     */
    private boolean getLimitSubstring(String content) {
        int len2 = content.length();
        int num = 0; // 索引
        int len = 0; // 长度 （一个中文长度）
        for (int i = 0; i < len2; i++) {
            // num always equals i at this point, so each step takes the single char at i.
            String str = content.substring(num, i + 1);
            try {
                num++;
                if (str.getBytes("utf-8").length == 3) {
                    len += 2;
                } else {
                    len += 1;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return len <= 600;
    }


    private Dialog qdialog;

    /**
     * Runs once from onCreate, after filePath, handler and msgPage are set. It builds the adapter
     * on Act.current's chat list, wires the list and input listeners, and shows the send bar only
     * when the activity status is 1. It then marks chats played and does a first sync. Exceptions
     * in the view setup are caught and logged, so the steps after the try still run.
     */
    private void initView() {
        try {
            teamNameText.setText(getString(R.string.debate));
            msgEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        refreshableView.setSelection(adapter.getCount() - 1);
                    }
                }
            });
            msgEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    refreshableView.setSelection(adapter.getCount() - 1);
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // An empty box shows the picture button and any text swaps it for send, so
                    // exactly one of the two is visible.
                    String s = charSequence.toString();
                    if (s != null && TextUtils.isEmpty(s)) {
                        choosePicBtn.setVisibility(View.VISIBLE);
                        sendBtn.setVisibility(View.GONE);
                    } else {
                        sendBtn.setVisibility(View.VISIBLE);
                        choosePicBtn.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            // Returns false and consumes nothing here; the recording gesture itself is handled in
            // the activity's onTouchEvent.
            luyinBtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {


                    return false;
                }
            });
            // Uses the same arguments as the rebuild in MyHandler case 0, so both calls must
            // change together.
            adapter = new GroupActMsgAdapter(this, Act.current.getChats(iApp.getEachDBManager()), iApp, filePath, 2);
            chatListView.setAdapter(adapter);
            chatListView.setReleaseLabel(getString(R.string.open_refresh));
            chatListView.setRefreshingLabel(getString(R.string.loading));
            chatListView.setPullLabel(getString(R.string.drop_down_refresh));
            // BOTH enables the pull-up gesture too, but its callback is empty; only pull-down
            // loads history.
            chatListView.setMode(PullToRefreshBase.Mode.BOTH);
            chatListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                    chatListView.setRefreshing(true);
                    final Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Runs on the shared executor. It waits 500 ms, then reads the
                                // next page of older rows whose course_id column equals the
                                // activity id, newest first, skipping status 4. The offset is
                                // msgPage*20 with a limit of 20, so with msgPage 1 the first pull
                                // reads rows 21 to 40; msgPage only advances in MyHandler case 0.
                                Thread.sleep(500);
                                Cursor cursor = iApp.getEachDBManager().rawQuery("chat", null, "course_id = ? and status != ?",
                                        new String[]{Act.current.getActId(), "4"}, "time desc", msgPage * 20 + ",20");
                                int getc = 0;
                                while (cursor.moveToNext()) {
                                    // addPastChat returns true only for chats it actually added,
                                    // so getc counts new rows; it becomes arg1, the position
                                    // MyHandler selects after rebuilding the adapter.
                                    if (Act.current.addPastChat(new Chat(cursor, iApp.getEachDBManager()))) {
                                        getc++;
                                    }
                                }
                                cursor.close();
                                if (getc > 0) {
                                    Message msg = new Message();
                                    msg.arg1 = getc;
                                    msg.what = 0;
                                    // Success is posted after 1500 ms and the empty result after
                                    // 1000 ms; either message ends the refresh spinner.
                                    handler.sendMessageDelayed(msg, 1500);
                                } else {
                                    handler.sendEmptyMessageDelayed(1, 1000);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // With no executor the task never runs and no message is sent.
                    if (IatApplication.executorService != null) {
                        IatApplication.executorService.execute(task);
                    }
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                }
            });
            refreshableView = chatListView.getRefreshableView();
            if (adapter.getCount() > 0) {
                refreshableView.setSelection(adapter.getCount() - 1);
            }
            refreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Example: 30 rows, 10 visible and first visible 18 gives 2, so the list
                    // counts as at the bottom; first visible 17 gives 3, and it does not.
                    isbottom = totalItemCount - visibleItemCount - firstVisibleItem <= 2;
                }
            });
            refreshableView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Shows the popup for the pressed row; returning false leaves the long press
                    // unconsumed.
                    final Chat _chat = (Chat) ((ListView) adapterView).getItemAtPosition(i);
                    showOperationWindow(_chat, i, view);
                    return false;
                }
            });
            // Only status 1 shows the input bar; any other status leaves the chat read-only on
            // this screen.
            if (Act.current.getStatus() == 1) {
                sendLayout.setVisibility(View.VISIBLE);
            } else {
                sendLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try, so it runs even if the setup above threw. It calls setPlayed on
        // every chat whose mime type is not 4 and whose status is not 2, leaving those two kinds
        // unmarked.
        List<Chat> chats = Act.current.getChats(iApp.getEachDBManager());
        for (int m = 0; m < chats.size(); ++m) {
            if (chats.get(m).getData().getMimeType() != 4 && chats.get(m).getStatus() != 2) {
                chats.get(m).setPlayed(iApp.getEachDBManager());
            }
        }
        // A first sync right away, without waiting for AnswerThread's first pass; it uses the same
        // non-empty id guard.
        if (Utils.isNoEmpty(Act.current.getActId())) {
            syncAnswer();
        }
    }

    private PopupWindowList popupWindowList;

    /**
     * Opens the long-press popup as a modal anchored at the pressed row. Each action hides the
     * popup. Revoke and praise report back through handler codes 5 or -5, while delete is local
     * only.
     */
    private void showOperationWindow(final Chat chat, final int position, View view) {
        popupWindowList = new PopupWindowList(this, chat, iApp, 1, new PopupWindowList.ItemClicker() {
            @Override
            public void onreBack() {
                quashMsg(chat);
                popupWindowList.hide();
            }

            @Override
            public void onParise() {
                parise(chat, chat.getIsParise());
                popupWindowList.hide();
            }

            @Override
            public void onCopy() {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(chat.getData().getData());
                popupWindowList.hide();
                Toast.makeText(GroupActChatActivity.this, getString(R.string.copy_succ), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onDelete() {
                // Removes the row from the local database and from Act.current's in-memory list,
                // then refreshes; no server request is made.
                chat.delete(iApp.getEachDBManager());
                List<Chat> chatlist = Act.current.getChats(iApp.getEachDBManager());
                if (chatlist.contains(chat)) {
                    chatlist.remove(chat);
                }
                popupWindowList.hide();
                adapter.notifyDataSetChanged();
            }
        });
        popupWindowList.setAnchorView(view);
        popupWindowList.setModal(true);
        popupWindowList.show();
    }

    /**
     * Toggles praise on a chat with request 801073, sending opt 0 when the chat is already praised
     * (isParise 1) and 1 otherwise. On success the local flag flips the same way and code 5
     * refreshes the list. On failure code -5 goes to MyHandler's default branch, which does
     * nothing.
     */
    private void parise(final Chat chat, int isParise) {
        TeacherProto.TActAnswerPariseRevokeReq.Builder req = TeacherProto.TActAnswerPariseRevokeReq.newBuilder();
        req.setAnswerId(chat.getMsgId());
        req.setOpt(isParise == 1 ? 0 : 1);
        HashMap<String, Object> params = Utils.centerToBytes(801073, req.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, params, TeacherProto.TActAnswerPariseRevokeRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TActAnswerPariseRevokeRes>() {
            @Override
            public void onFailed(int code) {
                handler.sendEmptyMessage(-5);
            }

            @Override
            public void onSuccess(TeacherProto.TActAnswerPariseRevokeRes res) {
                if (isParise == 0)
                    chat.setIsParise(iApp.getEachDBManager(), 1);
                else
                    chat.setIsParise(iApp.getEachDBManager(), 0);
                handler.sendEmptyMessage(5);
            }
        });
    }

    /**
     * Uses the same 801073 request with opt 2 to revoke the chat; on success setChexiao marks it
     * locally and code 5 refreshes the list.
     */
    private void quashMsg(final Chat chat) {
        TeacherProto.TActAnswerPariseRevokeReq.Builder req = TeacherProto.TActAnswerPariseRevokeReq.newBuilder();
        req.setAnswerId(chat.getMsgId());
        req.setOpt(2);
        HashMap<String, Object> params = Utils.centerToBytes(801073, req.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, params, TeacherProto.TActAnswerPariseRevokeRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TActAnswerPariseRevokeRes>() {
            @Override
            public void onFailed(int code) {
                handler.sendEmptyMessage(-5);
            }

            @Override
            public void onSuccess(TeacherProto.TActAnswerPariseRevokeRes res) {
                chat.setChexiao(iApp.getEachDBManager());
                handler.sendEmptyMessage(5);
            }
        });
    }

    /**
     * Receives DataEvent on the main thread. State 8 deletes the clip file named by voiceName;
     * every event then refreshes the list, scrolling to the end only if the user was already near
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataEvent event) {
        if (event.getState() == 8) {
            File file = new File(iApp.getUserDataPath() + "/" + voiceName);
            if (file.exists()) {
                file.delete();
            }
        }
        adapter.notifyDataSetChanged();
        if (isbottom) {
            refreshableView.setSelection(adapter.getCount() - 1);
        }
    }

    /**
     * Main-thread switch for results posted by background and network callbacks; it acts only
     * while the weak reference still resolves to an activity.
     */
    private class MyHandler extends Handler {
        private WeakReference<GroupActChatActivity> activityWeakReference;

        public MyHandler(GroupActChatActivity activity) {
            activityWeakReference = new WeakReference<GroupActChatActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            if (activityWeakReference.get() != null) {
                switch (message.what) {
                    case -1://聊天数据发送失败
                        Toast.makeText(GroupActChatActivity.this, getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
                        break;
                    case -2://聊天数据拉取失败
                    case -3://聊天数据同步失败
                        ToastUtils.showShortToast(GroupActChatActivity.this.getString(R.string.data_get_fail));
                        break;
                    case 0://数据查询完成
                        // Paging succeeded: msgPage rises so the next pull reads the following 20
                        // rows, and the adapter is rebuilt on the now longer list. The list then
                        // selects arg1, the count of rows just added.
                        msgPage++;
                        chatListView.onRefreshComplete();
                        adapter = new GroupActMsgAdapter(GroupActChatActivity.this, Act.current.getChats(iApp.getEachDBManager()), iApp, filePath, 2);
                        chatListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        refreshableView.setSelection(message.arg1);
                        Toast.makeText(GroupActChatActivity.this, getString(R.string.load_succ), Toast.LENGTH_SHORT).show();
                        break;
                    // No older rows: only the spinner ends. msgPage stays the same, so the next
                    // pull repeats the same query.
                    case 1:
                        chatListView.onRefreshComplete();
                        Toast.makeText(GroupActChatActivity.this, getString(R.string.nomore_data), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        syncAnswer();
                        break;
                    // Sent after each sync merge: the list refreshes and follows the newest
                    // message only when isbottom is set.
                    case 3:
                        adapter.notifyDataSetChanged();
                        if (isbottom) {
                            refreshableView.setSelection(adapter.getCount() - 1);
                        }
                        break;
                    case 5:
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Builds a TActAnswerPb for the current activity and content and posts it with request 801074.
     * Text carries the edit box's current text. Images and audio carry only the file name with
     * LOCAL_FILE storage, while the file itself goes into the request map under that name; audio
     * also sends dataTime, the clip length in whole seconds. Failure sends -1 for a toast, and
     * success triggers a sync.
     */
    private void submitMsg(CommunalProto.MimeType2 msgType, File file, int dataTime) {
        TeacherProto.TSubmitActAnswerReq.Builder req = TeacherProto.TSubmitActAnswerReq.newBuilder();
        TeacherProto.TActAnswerPb.Builder tActAnswer = TeacherProto.TActAnswerPb.newBuilder();
        tActAnswer.setActId(Long.parseLong(Act.current.getActId()));
        tActAnswer.setContentId(Long.parseLong(Act.current.getContent().getContentId()));
        CommunalProto.DataResourcePb.Builder dataResourcePb = CommunalProto.DataResourcePb.newBuilder();
        dataResourcePb.setId(0L);
        dataResourcePb.setMimeType(msgType);
        if (msgType == CommunalProto.MimeType2.MT_TEXT) {
            String msg = msgEditText.getText().toString();
            dataResourcePb.setStorageType(CommunalProto.StorageType.SHORT_TEXT);
            dataResourcePb.setData(msg);
        } else if (msgType == CommunalProto.MimeType2.MT_IMAGE) {
            dataResourcePb.setData(file.getName());
            dataResourcePb.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
        } else if (msgType == CommunalProto.MimeType2.MT_AUDIO) {
            dataResourcePb.setData(file.getName());
            dataResourcePb.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
            dataResourcePb.setTimeLength(dataTime);
        }
        tActAnswer.setAnswer(dataResourcePb.build());
        req.setAnswer(tActAnswer);
        HashMap<String, Object> params = Utils.centerToBytes(801074, req.build().toByteArray());
        if (file != null) {
            params.put(file.getName(), file);
        }
        MyHttpUtils.getInstance().request(iApp, params, TeacherProto.TSubmitActAnswerRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TSubmitActAnswerRes>() {
            @Override
            public void onFailed(int code) {
                handler.sendEmptyMessage(-1);
            }

            @Override
            public void onSuccess(TeacherProto.TSubmitActAnswerRes res) {
                syncAnswer();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The box is cleared after any successful send, image and audio included,
                        // whenever it holds text.
                        if (msgEditText.getText().toString().toString().length() > 0) {
                            msgEditText.setText("");
                        }
                    }
                });
            }
        });
    }

    /**
     * Requests this activity group's answers changed since Act.current's last sync time, using
     * request 801072. It is called from initView, on every AnswerThread pass, after each
     * successful submit and by handler code 2. Failure sends -3, which shows a toast.
     */
    private void syncAnswer() {
        HashMap<String, Object> params = Utils.centerToBytes(801072, TeacherProto.TSyncActAnswersReq.newBuilder().setActId(Long.parseLong(Act.current.getActId())).setGroupNum(Act.current.getGroupNum())
                .setLastSyncTime(Act.current.getAnswerLastTime()).build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, params, TeacherProto.TSyncActAnswersRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TSyncActAnswersRes>() {
            @Override
            public void onFailed(int code) {
                handler.sendEmptyMessage(-3);
            }

            @Override
            public void onSuccess(final TeacherProto.TSyncActAnswersRes res) {
                // The answers are the list that this screen's ListView shows, so they change on the
                // main thread only.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                // Chats not yet in the list are saved and appended; contains relies on Chat's
                // equals. A known chat that comes back with status 3 marks the local copy with the
                // same message id as revoked; other changes to known chats are ignored.
                for (int i = 0; i < res.getAnswersCount(); i++) {
                    Chat chat = new Chat(res.getAnswers(i));
                    if (!Act.current.getChats(iApp.getEachDBManager()).contains(chat)) {
                        chat.save(iApp.getEachDBManager());
                        Act.current.getChats(iApp.getEachDBManager()).add(chat);
                    } else {
                        if (chat.getStatus() == 3) {
                            List<Chat> chatlist = Act.current.getChats(iApp.getEachDBManager());
                            for (int j = 0; j < chatlist.size(); j++) {
                                if (chatlist.get(j).getMsgId() == chat.getMsgId()) {
                                    chatlist.get(j).setChexiao(iApp.getEachDBManager());
                                    break;
                                }
                            }
                        }
                    }
                }
                // The new sync time is stored only after all rows are merged, so the next request
                // asks only for later changes.
                Act.current.setAnswerLastTime(res.getLastSyncTime(), iApp.getEachDBManager());
                handler.sendEmptyMessage(3);
                    }
                });
            }
        });
    }

    /**
     * Order matters here. The content view must be set before ButterKnife.inject, and handler,
     * filePath, mSensor, msgPage and tmpImgPath must be set before initView, which uses them. The
     * top panel is chosen by the content's mime type before the chat list is built, and the sync
     * thread starts last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.group_act_chat_activity);
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        SoftHideKeyBoardUtil.assistActivity(this);
        ButterKnife.inject(this);
        iApp = (IatApplication) getApplication();
        getSupportActionBar().hide();
        // Keeps the keyboard closed on entry even though the input box is on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        handler = new MyHandler(GroupActChatActivity.this);
        imagePicker = new ImagePicker();
        imagePicker.setCropImage(false);
        images = Collections.synchronizedList(new ArrayList<String>());
        btnVocie = false;
        mHandler = new Handler();
        isbottom = true;
        // Per-course folder for downloaded content. It is created here so that isInFileDir's
        // canonical check and the later writes find it.
        filePath = iApp.getUserDataPath() + "/" + Act.current.getCourseId() + "/actFile";
        Utils.makeDir(filePath);

        // Caps a voice clip at 60 s and ticks every second.
        switchTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long secondsLeft = millisUntilFinished / 1000;
                // With 10 s or less left it warns on multiples of three, for example at 9, 6 and 3
                // seconds remaining.
                if (secondsLeft <= 10 && secondsLeft % 3 == 0) {
                    Toast.makeText(GroupActChatActivity.this,
                            String.format(getString(R.string.record_time), secondsLeft), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                // At the limit the clip is stopped and sent as if the button had been released
                // over it, with the length fixed at 60.
                luyinBtn.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
                final File file = new File(iApp.getUserDataPath() + "/"
                        + voiceName);
                flag = 1;
                recordHintLayout.setVisibility(View.GONE);
                stop();
                flag = 1;
                submitMsg(CommunalProto.MimeType2.MT_AUDIO, file, 60);
            }
        };
        // Mime types 1 and 3 use the text view: 1 shows the data string itself, while 3 shows the
        // content name, or a default label, in blue as a link that opens the file.
        if (Act.current.getContent().getData().getMimeType() == 1 || Act.current.getContent().getData().getMimeType() == 3) {
            actDataText.setVisibility(View.VISIBLE);
            if (Act.current.getContent().getData().getMimeType() == 1) {
                actDataText.setText(Act.current.getContent().getData().getData());
            } else {
                actDataText.setText(Utils.isNoEmpty(Act.current.getContent().getContentName()) ? Act.current.getContent().getContentName() : getString(R.string.file_data));
                actDataText.setTextColor(Color.parseColor("#00A2FF"));
                actDataText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String fileName = Act.current.getContent().getData().getData();
                        // Same name scheme as the other panels, dataId.data under actFile. That
                        // folder equals filePath, so downFile's isInFileDir check accepts it.
                        File file = new File(iApp.getUserDataPath() + "/" + Act.current.getCourseId() + "/actFile/" + Act.current.getContent().getData().getDataId() + "." + fileName);
                        if (file.exists()) {
                            // A local file opens at once by extension. Otherwise a download starts
                            // unless one is already marked in progress, and the file opens when it
                            // finishes.
                            if (fileName.endsWith("doc") || fileName.endsWith("docx") || fileName.endsWith("xls") || fileName.endsWith("ppt") || fileName.endsWith("pdf")) {
                                Intent intent = new Intent(GroupActChatActivity.this, ReaderActivity.class);
                                startActivity(intent);
                            } else {
                                FileDisplayActivity.show(GroupActChatActivity.this, file.getAbsolutePath(), 0);
                            }
                        } else {
                            if (!Act.current.getContent().isDown()) {
                                downFile(file, Act.current.getContent());
                            }
                        }
                    }
                });
            }
            actDataImage.setVisibility(View.GONE);
            actDataVideo.setVisibility(View.GONE);
            dataWebView.setVisibility(View.GONE);
        } else if (Act.current.getContent().getData().getMimeType() == 2) {
            actDataImage.setVisibility(View.VISIBLE);
            actDataText.setVisibility(View.GONE);
            actDataVideo.setVisibility(View.GONE);
            dataWebView.setVisibility(View.GONE);
            File file = new File(filePath + "/" + Act.current.getContent().getData().getDataId() + "." + Act.current.getContent().getData().getData());
            if (file.exists() && file.length() > 0) {
                Glide.with(iApp.getAppContext())
                        .load(file)
                        .error(R.drawable.s_pic_loading)
                        .placeholder(R.drawable.s_pic_loading)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(actDataImage);
            } else {
                if (!Act.current.getContent().isDown())
                    downFile(file, Act.current.getContent(), null, actDataImage, null);
            }
            actDataImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GroupActChatActivity.this, ImageViewActivity.class);
                    intent.putExtra("file", filePath + "/" + Act.current.getContent().getData().getDataId() + "." + Act.current.getContent().getData().getData());
                    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(GroupActChatActivity.this, actDataImage, "sharedView");
                    startActivity(intent, optionsCompat.toBundle());
                }
            });
        } else if (Act.current.getContent().getData().getMimeType() == 5 || Act.current.getContent().getData().getMimeType() == 4) {
            // Types 4 and 5 use the video player, and handler2 starts its loop to keep the action
            // bar hidden.
            handler2.sendEmptyMessage(1);
            actDataVideo.setVisibility(View.VISIBLE);
            actDataText.setVisibility(View.GONE);
            actDataImage.setVisibility(View.GONE);
            dataWebView.setVisibility(View.GONE);
            VideoColler coller = new VideoColler(this);
            coller.setTitle(Act.current.getContent().getContentName());
            actDataVideo.setVideoController(coller);
            File file = new File(filePath + "/" + Act.current.getContent().getData().getDataId() + "." + Act.current.getContent().getData().getData());
            // The local file is used only for activity type 20000. For any other type, or a
            // missing or empty file, the URL is fetched from the server and playback starts by
            // itself; the local branch only sets the URL.
            if (file.exists() && file.length() > 0 && Act.current.getActType() == 20000) {
                actDataVideo.setUrl("file:///" + file.getAbsolutePath());
            } else {
                getFileUrl(Act.current.getContent());
            }
        } else if (Act.current.getContent().getData().getMimeType() == 6) {
            actDataVideo.setVisibility(View.GONE);
            actDataText.setVisibility(View.GONE);
            actDataImage.setVisibility(View.GONE);
            dataWebView.setVisibility(View.VISIBLE);
            WebSettings webSettings = dataWebView.getSettings();
            //设置支持缩放
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setDefaultTextEncodingName("UTF-8");
            //开启JavaScript
            webSettings.setJavaScriptEnabled(true);
            if (Act.current.getContent().getData().getStorageType() == 25000) {
                File file = new File(filePath + "/" + Act.current.getContent().getData().getDataId() + "." + Act.current.getContent().getData().getData());
                if (file.exists() && file.length() > 0) {
                    dataWebView.loadDataWithBaseURL(null, Utils.readFile(file.getAbsolutePath()), "text/html", "UTF-8", null);
                } else {
                    if (!Act.current.getContent().isDown()) {
                        downFile(file, Act.current.getContent(), null, null, dataWebView);
                    }
                }
            } else if (Act.current.getContent().getData().getStorageType() == 25001) {
                dataWebView.loadDataWithBaseURL(null, getString(R.string.h5_head) + Act.current.getContent().getData().getData(), "text/html", "UTF-8", null);
            }
            // Registered under the name imagelistner, which the script from addImageClickListner
            // calls, so the name must match in both places.
            dataWebView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
            dataWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The image hooks are added after each page finishes, since the script only
                    // sees img elements already in the document.
                    addImageClickListner();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Any link tap goes to an external ACTION_VIEW intent and never loads in the
                    // panel. Clearing tiaozhuan makes openImage drop the click that the same tap
                    // may also fire.
                    if (view.getHitTestResult() != null) {
                        tiaozhuan = false;
                    }
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        }
        msgPage = 1;
        // mSensor records into the user data folder, the same folder the send and delete paths use
        // for voiceName.
        mSensor = new SoundMeter(iApp.getUserDataPath());
        tmpImgPath = iApp.getUserDataPath() + "/tmp1";
        Utils.makeDir(tmpImgPath);
        initView();
        // The poller starts only for a non-empty activity id, matching the guard on initView's
        // first sync.
        if (Utils.isNoEmpty(Act.current.getActId())) {
            thread = new AnswerThread();
            thread.start();
        }
    }

    /**
     * Runs a script in the panel that reports every img src to readImageUrl and sets each image's
     * onclick to call openImage with its source.
     */
    private void addImageClickListner() {
        dataWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "window.imagelistner.readImageUrl(objs[i].src);" +
                "   objs[i].onclick=function()" +
                "   {   " +
                "window.imagelistner.openImage(this.src);" + // openImage
                "    }  " +
                "}" +

                "})()");
    }

    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Waits 500 ms on the main thread, which lets shouldOverrideUrlLoading run first for the
         * same tap. It then finds the source's index in images, defaulting to 0. If
         * tmp2/art<index>.png exists, it opens ImageViewActivity2 with every art file path and
         * that index, so the viewer can move through all page images.
         */
        @android.webkit.JavascriptInterface
        public void openImage(final String img) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!tiaozhuan) {
                        tiaozhuan = true;
                        return;
                    }
                    String str = null;
                    if (img.startsWith("data:image/")) {
                        // Data URLs lose their first 22 characters, the length of a prefix such as
                        // data:image/png;base64 plus its comma, so the key matches the one
                        // readImageUrl stored.
                        str = img.substring(22);
                    } else if (img.startsWith("http")) {
                        str = img;
                    }
                    int index = 0;
                    for (int i = 0; str != null && i < images.size(); i++) {
                        if (images.get(i).equals(str)) {
                            index = i;
                            break;
                        }
                    }
                    // An image whose download or decode has not finished yet does nothing on tap.
                    File file = new File(iApp.getUserDataPath() + "/tmp2/art" + index + ".png");
                    if (file.exists()) {
                        Intent intent = new Intent(GroupActChatActivity.this, ImageViewActivity2.class);
                        ArrayList<String> imgs = new ArrayList<>();
                        for (int i = 0; i < images.size(); i++) {
                            imgs.add(iApp.getUserDataPath() + "/tmp2/art" + i + ".png");
                        }
                        intent.putExtra("files", imgs);
                        intent.putExtra("index", index);
                        startActivity(intent);
                    }
                }
            }, 500);
        }

        /**
         * Called once per img as the script runs. Sources that are neither data nor http URLs are
         * ignored, and new ones are appended. The copy is then started at tmp2/art<i>.png for the
         * entry's index i; for example sources A, B, then A again write art0, art1, then art0
         * again.
         */
        @android.webkit.JavascriptInterface
        public void readImageUrl(String url) {
            String str = null;
            if (url.startsWith("data:image/")) {
                str = url.substring(22);
            } else if (url.startsWith("http")) {
                str = url;
            }
            if (str != null && !images.contains(str)) {
                images.add(str);
            }
            for (int i = 0; str != null && i < images.size(); i++) {
                if (images.get(i).equals(str)) {
                    initImg(str, iApp.getUserDataPath() + "/tmp2/art" + i + ".png");
                    break;
                }
            }

        }
    }

    /**
     * Writes one page image to path on the shared executor: http sources are downloaded and
     * anything else is decoded as base64. Nothing runs when the executor is null.
     */
    private void initImg(final String str, final String path) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (str.startsWith("http")) {
                    downNetFile(str, path);
                } else {
                    base64ToFile(str, path);
                }
            }
        };
        if (IatApplication.executorService != null) {
            IatApplication.executorService.execute(task);
        }
    }

    /**
     * The video view sees Back first; the activity closes only when the player returns false.
     */
    @Override
    public void onBackPressed() {
        if (!actDataVideo.onBackPressed())
            super.onBackPressed();
    }

    /**
     * Pauses playback and closes the keyboard when the screen is left.
     */
    @Override
    protected void onPause() {
        super.onPause();
        actDataVideo.pause();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(msgEditText.getWindowToken(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        actDataVideo.resume();
        // adapter is still null if initView threw before creating it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker gets every result first so that its gallery callbacks in showDialog fire.
        // Request code 6 is the camera capture started from that dialog, which wrote tmp1.jpg.
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
        if (requestCode == 6 && resultCode == RESULT_OK) {
            File file = new File(tmpImgPath + "/tmp1.jpg");
            if (!file.exists()) {
                return;
            }
            // Rotates the photo as read from the file and compresses it back into the same file
            // before sending it as an image message.
            ImageCompereUtils.compressImg(ImageCompereUtils.rotaingImageView(tmpImgPath + "/tmp1.jpg"), file);
            if (file.exists()) {
                submitMsg(CommunalProto.MimeType2.MT_IMAGE, file, 0);
            }
        }
    }

    /**
     * Clears both handler queues, which also ends the handler2 loop, asks the poller to stop, and
     * releases the web view, video player and MediaManager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        handler2.removeCallbacksAndMessages(null);
        if (thread != null) {
            thread.stopSync();
            thread = null;
        }
        dataWebView.destroy();
        actDataVideo.release();
        MediaManager.release();
    }


    /**
     * Dialog offering cancel, camera and album; both picture paths end in submitMsg with an image
     * file. Each choice first checks the permission through the package manager; when it is
     * missing, PermissonUtil asks for it and the action continues only in havePermission.
     */
    private void showDialog() {
        edialog = new Dialog(GroupActChatActivity.this, R.style.Dialog_FS);
        View v = LayoutInflater.from(GroupActChatActivity.this).inflate(
                R.layout.edit_pic_dialog, null);
        TextView btn_quxiao = (TextView) v.findViewById(R.id.cancel);
        TextView caream = (TextView) v.findViewById(R.id.caream);
        TextView album = (TextView) v.findViewById(R.id.album);
        btn_quxiao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                edialog.dismiss();
            }
        });
        caream.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getPackageManager().checkPermission(Manifest.permission.CAMERA, "cn.cyronex.iatt3") != PackageManager.PERMISSION_GRANTED) {
                    PermissonUtil.checkPermission(GroupActChatActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri cameraUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                cameraUri = FileProvider.getUriForFile(GroupActChatActivity.this, "cn.cyronex.iatt3.FileProvider",
                                        new File(tmpImgPath + "/tmp1.jpg"));
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                cameraUri = Uri.fromFile(new File(tmpImgPath + "/tmp1.jpg"));
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                            // Request code 6 is the one onActivityResult checks for.
                            startActivityForResult(intent, 6);
                            edialog.dismiss();
                        }

                        @Override
                        public void requestPermissionFail() {
                            ToastUtils.showShortToast(GroupActChatActivity.this.getString(R.string.no_creame_per));
                        }
                    }, Manifest.permission.CAMERA);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri cameraUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cameraUri = FileProvider.getUriForFile(GroupActChatActivity.this, "cn.cyronex.iatt3.FileProvider",
                                new File(tmpImgPath + "/tmp1.jpg"));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        cameraUri = Uri.fromFile(new File(tmpImgPath + "/tmp1.jpg"));
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    startActivityForResult(intent, 6);
                    edialog.dismiss();
                }


            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "cn.cyronex.iatt3") != PackageManager.PERMISSION_GRANTED) {
                    PermissonUtil.checkPermission(GroupActChatActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {

                            imagePicker.startGallery(GroupActChatActivity.this, new ImagePicker.Callback() {
                                @Override
                                public void onPickImage(Uri imageUri) {
                                    // tmp1.jpg is deleted and recreated empty. From Android Q on,
                                    // the picked content is copied into it and read from there; on
                                    // older versions the picker Uri's path is read directly.
                                    // Either way the compressed result is written into tmp1.jpg
                                    // and sent.
                                    File imgFile = new File(tmpImgPath + "/tmp1.jpg");
                                    if (imgFile.exists()) {
                                        imgFile.delete();
                                    }

                                    try {
                                        imgFile.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    String pathName = null;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        Utils.copyExternalToInternal(GroupActChatActivity.this, imageUri, tmpImgPath + "/tmp1.jpg");
                                        pathName = (tmpImgPath + "/tmp1.jpg");
                                    } else {
                                        pathName = imageUri.getPath();
                                    }
                                    ImageCompereUtils.compressImg(ImageCompereUtils.rotaingImageView(pathName), imgFile);
                                    if (imgFile.exists()) {
                                        submitMsg(CommunalProto.MimeType2.MT_IMAGE, imgFile, 0);
                                    }
                                }
                            });
                            edialog.dismiss();
                        }

                        @Override
                        public void requestPermissionFail() {
                            ToastUtils.showShortToast("文件获取失败,请尝试在设置-权限中打开存储权限");
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    imagePicker.startGallery(GroupActChatActivity.this, new ImagePicker.Callback() {
                        @Override
                        public void onPickImage(Uri imageUri) {
                            // Same steps as the album path after a permission grant above.
                            File imgFile = new File(tmpImgPath + "/tmp1.jpg");
                            if (imgFile.exists()) {
                                imgFile.delete();
                            }

                            try {
                                imgFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            String pathName = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                Utils.copyExternalToInternal(GroupActChatActivity.this, imageUri, tmpImgPath + "/tmp1.jpg");
                                pathName = (tmpImgPath + "/tmp1.jpg");
                            } else {
                                pathName = imageUri.getPath();
                            }
                            ImageCompereUtils.compressImg(ImageCompereUtils.rotaingImageView(pathName), imgFile);
                            if (imgFile.exists()) {
                                submitMsg(CommunalProto.MimeType2.MT_IMAGE, imgFile, 0);
                            }
                        }
                    });
                    edialog.dismiss();
                }

            }
        });

        edialog.setContentView(v);
        edialog.setCanceledOnTouchOutside(true);
        edialog.show();
    }

    /**
     * Single handler for the six ids bound by the injector, told apart by view id.
     */
    @OnClick({R.id.img_back, R.id.yuyinwenben_qiehuan, R.id.msg_send, R.id.choosepic, R.id.up_down, R.id.more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.more:
                // The member list opens only when a current course is set; otherwise a toast is
                // shown.
                if (Course.current != null) {
                    Intent intent = new Intent(GroupActChatActivity.this, MemberListActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showShortToast(getString(R.string.res_no_look_member));
                }
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.yuyinwenben_qiehuan:
                // Switches between text and voice input; btnVocie also turns the recording gesture
                // in onTouchEvent on or off.
                if (btnVocie) {
                    luyinBtn.setVisibility(View.GONE);
                    msgLayout.setVisibility(View.VISIBLE);
                    switchModeBtn.setImageResource(R.drawable.s_yuyin);
                    btnVocie = false;
                } else {
                    luyinBtn.setVisibility(View.VISIBLE);
                    msgLayout.setVisibility(View.GONE);
                    switchModeBtn.setImageResource(R.drawable.s_wenben);
                    btnVocie = true;
                }
                break;
            case R.id.msg_send:
                String msg = msgEditText.getText().toString();
                // Empty text is refused, and text over getLimitSubstring's 600-unit limit is
                // refused with its own toast.
                if (msg == null || TextUtils.isEmpty(msg)) {
                    Toast.makeText(GroupActChatActivity.this, getString(R.string.input_data), Toast.LENGTH_SHORT).show();
                } else {
                    if (getLimitSubstring(msg)) {
                        submitMsg(CommunalProto.MimeType2.MT_TEXT, null, 0);
                    } else {
                        Toast.makeText(GroupActChatActivity.this, getString(R.string.chat_data_exceed), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.choosepic:
                showDialog();
                break;
            case R.id.up_down:
                if (showData) {
                    upDownBtn.setImageResource(R.drawable.s_act_data_down);
                    dataLayout.setVisibility(View.GONE);
                    showData = false;
                } else {
                    upDownBtn.setImageResource(R.drawable.s_act_data_up);
                    dataLayout.setVisibility(View.VISIBLE);
                    showData = true;
                }
                break;
        }
    }

    /**
     * Recording state: 1 is idle and 2 is recording. ACTION_DOWN starts a clip only from 1, and
     * release or move act only while it is 2.
     */
    private int flag = 1;
    private CountDownTimer switchTimer;

    private SoundMeter mSensor;

    /**
     * Parameters for the probe in isHasPermission only: 44.1 kHz stereo 16-bit PCM from the
     * microphone.
     */
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private int sampleRateInHz = 44100;
    private int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int bufferSizeInBytes = 0;

    /**
     * Runs the press-to-talk gesture while voice mode is on. The button counts as touched when the
     * point is below its top edge and right of its left edge; there is no right or bottom limit.
     * Any exception is logged and the event is reported as unhandled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            int[] loaction = new int[2];
            if (btnVocie) {
                luyinBtn.getLocationInWindow(loaction);
                int btn_rc_Y = loaction[1];
                int btn_rc_X = loaction[0];
                if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
                    // Recording needs external storage and a working microphone. The permission
                    // request returns at once, so the user must press again after granting it.
                    if (!Environment.getExternalStorageDirectory().exists()) {
                        Toast.makeText(GroupActChatActivity.this, "No SDCard",
                                Toast.LENGTH_LONG).show();
                        return false;
                    }
                    if (!isHasPermission(GroupActChatActivity.this)) {
                        PermissonUtil.checkPermission(GroupActChatActivity.this, new PermissionListener() {
                            @Override
                            public void havePermission() {

                            }

                            @Override
                            public void requestPermissionFail() {
                                ToastUtils.showShortToast(GroupActChatActivity.this.getString(R.string.no_audio_per));
                            }
                        }, Manifest.permission.RECORD_AUDIO);
                        return false;
                    }
                    if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {//判断手势按下的位置是否是语音录制按钮的范围内
                        luyinBtn.setBackgroundResource(R.drawable.voice_rcd_btn_pressed);
                        recordPopupLayout.setVisibility(View.VISIBLE);
                        recordHintLayout.setVisibility(View.VISIBLE);
                        cancelShortLayout.setVisibility(View.GONE);
                        // The clip is named after its start time; a start of 123456 ms gives
                        // 123456.amr.
                        startVoiceT = System.currentTimeMillis();
                        voiceName = startVoiceT + ".amr";
                        start(voiceName);
                        flag = 2;
                        // Starts the 60 s cap, which is cancelled on release.
                        switchTimer.start();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (flag == 2) {//录音
                        luyinBtn.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
                        switchTimer.cancel();
                        final File file = new File(iApp.getUserDataPath() + "/"
                                + voiceName);
                        // Releasing over the button sends the clip; releasing elsewhere, above its
                        // top or left of it, cancels it and deletes the file.
                        if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {
                            recordHintLayout.setVisibility(View.GONE);
                            stop();
                            endVoiceT = System.currentTimeMillis();
                            flag = 1;
                            // Whole seconds, truncated: 1900 ms gives 1 and 800 ms gives 0. A 0 is
                            // rejected as too short, with the hint shown for 500 ms before the
                            // popup closes.
                            int time = (int) ((endVoiceT - startVoiceT) / 1000);
                            if (time < 1) {
                                recordHintLayout.setVisibility(View.GONE);
                                cancelShortLayout.setVisibility(View.VISIBLE);
                                cancelIcon.setImageResource(R.drawable.s_yuyin_gantanhao);
                                cancelHintText.setText(getString(R.string.time_less));
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cancelShortLayout.setVisibility(View.GONE);
                                        recordPopupLayout.setVisibility(View.GONE);
                                    }
                                }, 500);
                                if (file.exists()) {
                                    file.delete();
                                }
                                return false;
                            }
                            submitMsg(CommunalProto.MimeType2.MT_AUDIO, file, time);
                        } else {//这是滑动取消录音
                            recordPopupLayout.setVisibility(View.GONE);
                            stop();
                            flag = 1;
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (flag == 2) {
                        if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {
                            recordHintLayout.setVisibility(View.VISIBLE);
                            cancelShortLayout.setVisibility(View.GONE);
                        } else {
                            recordHintLayout.setVisibility(View.VISIBLE);
                            cancelShortLayout.setVisibility(View.GONE);
                        }
                    }
                }
                // Checked for every event in voice mode, so while the finger is above the button
                // the cancel hint replaces the recording hint, matching what a release there does.
                if (event.getY() < btn_rc_Y) {//上滑取消录音
                    recordHintLayout.setVisibility(View.GONE);
                    cancelShortLayout.setVisibility(View.VISIBLE);
                    cancelIcon.setImageResource(R.drawable.s_yuyin_cancel);
                    cancelHintText.setText(getString(R.string.cancel_send));
                }
            }
            return super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks microphone access by actually starting an AudioRecord; if the recorder cannot reach
     * the recording state, the permission is treated as missing. The recorder is released on both
     * return paths.
     */
    private boolean isHasPermission(Context appContext) {
        bufferSizeInBytes = 0;
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes);
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            // 录音无法启动，视为没有录音权限
            audioRecord.release();
            return false;
        }
        audioRecord.stop();
        audioRecord.release();
        return true;
    }

    private Runnable mSleepTask = new Runnable() {
        public void run() {
            stop();
        }
    };

    /**
     * Reposts itself every POLL_INTERVAL ms to refresh the volume icon until stop removes it.
     */
    private Runnable mPollTask = new Runnable() {
        public void run() {
            updateDisplay(mSensor.getAmplitude());
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);
        }
    };

    /**
     * Starts recording into the named file and schedules the first poll; stop must follow, or the
     * poll keeps running.
     */
    private void start(String name) {
        mSensor.start(name);
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
    }

    /**
     * Removes pending poll callbacks before stopping the meter, then resets the icon to the
     * quietest level.
     */
    private void stop() {
        mHandler.removeCallbacks(mSleepTask);
        mHandler.removeCallbacks(mPollTask);
        mSensor.stop();
        voiceIcon.setImageResource(R.drawable.s_yuyin_voice_1);
    }

    /**
     * Maps the amplitude, truncated to an int, onto five icons: 0-2, 3-4, 5-6, 7-8, and every
     * other value, including 9 and above. For example 4.9 truncates to 4 and shows the second
     * icon.
     */
    private void updateDisplay(double signalEMA) {

        switch ((int) signalEMA) {
            case 0:
            case 1:
            case 2:
                voiceIcon.setImageResource(R.drawable.s_yuyin_voice_1);
                break;
            case 3:
            case 4:
                voiceIcon.setImageResource(R.drawable.s_yuyin_voice_2);
                break;
            case 5:
            case 6:
                voiceIcon.setImageResource(R.drawable.s_yuyin_voice_3);
                break;
            case 7:
            case 8:
                voiceIcon.setImageResource(R.drawable.s_yuyin_voice_4);
                break;
            default:
                voiceIcon.setImageResource(R.drawable.s_yuyin_voice_5);
                break;
        }
    }
}
