/*
 * Shows one course's chat thread and lets the user send text, pictures from the camera or gallery,
 * and voice clips recorded while a finger is held down. onCreate takes the application object,
 * then onCreateView injects the views, creates the message handler, registers with EventBus,
 * prepares the storage folders and timers, and calls initView to build the MsgAdapter over
 * Course.current's chats and install the list, text and refresh listeners. Every outgoing message
 * goes through submitMsg, which serializes a protobuf request and sends it with MyHttpUtils.
 * Background history loads, send failures and recall results return as Message codes handled by
 * MyHandler, and DataEvent posts refresh the list. The fields flag and btnVocie hold the recording
 * and input-mode state shared by the touch listener, the timers and onViewClicked.
 */
package cn.cyronex.iatt3.course.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Chat;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.CourseDetailActivity;
import cn.cyronex.iatt3.course.adapter.MsgAdapter;
import cn.cyronex.iatt3.course.bean.DataEvent;
import cn.cyronex.iatt3.course.utils.ImageCompereUtils;
import cn.cyronex.iatt3.course.view.PopupWindowList;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.MediaManager;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.SoundMeter;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;

import com.haibuzou.library.PullToRefreshBase;
import com.haibuzou.library.PullToRefreshListView;
import com.linchaolong.android.imagepicker.ImagePicker;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permison.PermissonUtil;
import permison.listener.PermissionListener;

public class ChatFragment extends Fragment {
    /**
     * Milliseconds between amplitude samples while recording; mPollTask reposts itself with this
     * delay.
     */
    private static final int POLL_INTERVAL = 300;
    /**
     * Static, so it is shared by every instance; it holds the id the server returned for the last
     * successful send, and switchTimer2 compares chats against it.
     */
    public static long chatId;
    /**
     * Recording state: 1 means idle and 2 means recording. A press starts recording only at 1, and
     * release, cancel or the 60 s timer set it back to 1.
     */
    private int flag = 1;
    @InjectView(R.id.chat_listView)
    PullToRefreshListView chatListView;
    @InjectView(R.id.msg_edittext)
    EditText msgEditText;
    @InjectView(R.id.msg_send)
    Button sendButton;
    @InjectView(R.id.choosepic)
    ImageView choosePicButton;
    private MsgAdapter adapter;
    private IatApplication iApp;
    private Handler handler;
    private PopupWindowList popupWindowList;
    private CountDownTimer switchTimer;
    private CountDownTimer switchTimer2;
    /**
     * Page index for older history. A pull-down loads 20 rows at offset msgPage*20, and MyHandler
     * increments it after each load that added rows.
     */
    private int msgPage;
    /**
     * File name of the current recording, built from its start time plus .amr; it is resolved
     * under the user data path both to send and to delete the clip.
     */
    private String voiceName;
    private Handler mHandler;
    @InjectView(R.id.msg_layout)
    LinearLayout msgLayout;
    @InjectView(R.id.luyin_btn)
    TextView voiceToggleText;//输入语音按钮
    @InjectView(R.id.send_layout)
    LinearLayout sendLayout;
    private boolean isbottom;//listview是否是最底部
    @InjectView(R.id.parent_view)
    LinearLayout parentView;//根布局
    @InjectView(R.id.imageView1)
    ImageView voiceImage;//手按录音键弹出的图片
    /**
     * True while the voice input mode is shown; the root touch listener ignores every event while
     * it is false.
     */
    private boolean btnVocie;
    @InjectView(R.id.shanghua)
    TextView slideUpText;//手指长按时文字，向上滑
    @InjectView(R.id.voice_rcd_hint_rcding)
    RelativeLayout recordingHintLayout;
    @InjectView(R.id.imageView2)
    ImageView recordingHintIcon;
    /**
     * Press and release times in milliseconds, used to work out the clip length in whole seconds.
     */
    private long startVoiceT, endVoiceT;
    private String filePath;
    @InjectView(R.id.shanghua2)
    TextView recordingHintText;
    @InjectView(R.id.cancel_short)
    RelativeLayout cancelLayout;
    private Dialog edialog;
    @InjectView(R.id.rcChat_popup)
    LinearLayout recordPopupLayout;
    @InjectView(R.id.yuyinwenben_qiehuan)
    ImageView switchModeButton;
    private SoundMeter mSensor;
    private ListView refreshableView;
    /**
     * These AudioRecord settings are used only by the microphone probe in isHasPermission.
     */
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private int sampleRateInHz = 44100;
    private int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int bufferSizeInBytes = 0;
    private Runnable mSleepTask = new Runnable() {
        public void run() {
            stop();
        }
    };

    /**
     * Reads the meter, updates the level icon, and schedules itself again every 300 ms; start
     * posts the first run and stop removes it.
     */
    private Runnable mPollTask = new Runnable() {
        public void run() {
            double amp = mSensor.getAmplitude();
            updateDisplay(amp);
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);

        }
    };
    private String tmpImgPath;

    /**
     * Weights each char by its UTF-8 size: a 3-byte char counts 2 and any other counts 1. It
     * returns true when the total is at most 600. For example, 300 CJK chars give 600 and pass,
     * 301 give 602 and fail, and 600 ASCII chars pass. An empty message gives 0 and passes.
     */
    private boolean getLimitSubstring(String message) {
        String subString;
        int tempSubLength = 0;
        int subStringbetweenLength = message.length();
        for (int j = 0; j < subStringbetweenLength; j++) {//限制录入600个字节
            subString = message.substring(j, j + 1);
            try {
                if (subString.getBytes("utf-8").length == 3) {
                    tempSubLength += 2;
                } else tempSubLength += 1;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (tempSubLength > 600) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Installs the input and list listeners and creates the adapter. refreshableView is assigned
     * only partway through, so the focus and text listeners depend on it being set before they
     * fire. Any exception inside the try is printed and skips the rest of that block, but the
     * played-marking loop at the end still runs.
     */
    private void initView() {
        try {
            msgEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Jumps to the newest row when the input gets focus, so the latest
                        // messages stay visible above the keyboard.
                        refreshableView.setSelection(adapter.getCount() - 1);
                    }
                }
            });
            msgEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    refreshableView.setSelection(adapter.getCount() - 1);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty field shows the picture button in place of the send button, so the
                    // send button only appears once there is text.
                    String temp = s.toString();
                    if (temp != null && TextUtils.isEmpty(temp)) {
                        choosePicButton.setVisibility(View.VISIBLE);
                        sendButton.setVisibility(View.GONE);
                    } else {
                        sendButton.setVisibility(View.VISIBLE);
                        choosePicButton.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // The adapter wraps the list that Course.current.getChats returns; delete and history
            // loading change that same list and then refresh the adapter.
            adapter = new MsgAdapter(getActivity(), Course.current.getChats(iApp.getEachDBManager()), iApp, filePath, 1);//加载
            chatListView.setAdapter(adapter);//给listview设置adapter

            chatListView.setReleaseLabel(getString(R.string.open_refresh));//释放刷新文字显示
            chatListView.setRefreshingLabel(getString(R.string.loading));//加载中
            chatListView.setPullLabel(getString(R.string.drop_down_refresh));//下拉刷新
            // Both pull directions are enabled, but only the pull-down handler loads anything.
            chatListView.setMode(PullToRefreshBase.Mode.BOTH);//包含上下刷新两个
            chatListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                                                  @Override
                                                  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                                                      //下拉刷新时
                                                      chatListView.setRefreshing(true);
                                                      // Runs on the shared executor. It waits 500 ms,
                                                      // reads one page of older rows, and counts how many
                                                      // addPastMsg accepted as new. If any were added, it
                                                      // sends code 0 with that count in arg1 after 1500
                                                      // ms; otherwise it sends code 1 after 1000 ms. Both
                                                      // codes end the refresh indicator.
                                                      Runnable loadTask = new Runnable() {
                                                          @Override
                                                          public void run() {
                                                              try {
                                                                  Thread.sleep(500);
                                                                  int total = 0;
                                                                  // The limit uses the "offset,count" form with rows
                                                                  // ordered newest first and status 4 left out. For
                                                                  // example, msgPage 2 gives "40,20", which is rows 41
                                                                  // to 60.
                                                                  Cursor cursor = iApp.getEachDBManager().rawQuery("chat", null, "course_id = ? and status != ?", new String[] {Course.current.getCourseId(), "4"}, "time desc", (msgPage * 20) + ",20");
                                                                  while (cursor.moveToNext()) {
                                                                      Chat chat = new Chat(cursor, iApp.getEachDBManager());
                                                                      if (Course.current.addPastMsg(chat))
                                                                          total++;
                                                                  }
                                                                  cursor.close();
                                                                  if (total > 0)//total大于0的话就拼装消息
                                                                  {
                                                                      Message m = new Message();
                                                                      m.arg1 = total;
                                                                      m.what = 0;
                                                                      handler.sendMessageDelayed(m, 1500);
                                                                  } else {
                                                                      handler.sendEmptyMessageDelayed(1, 1000);
                                                                  }
                                                              } catch (Exception e) {
                                                                  e.printStackTrace();
                                                              }
                                                          }
                                                      };
                                                      // When the executor is null no load runs and no
                                                      // message is sent, so the refresh indicator is not
                                                      // ended by this path.
                                                      if (IatApplication.executorService != null) {
                                                          IatApplication.executorService.execute(loadTask);
                                                      }
                                                  }

                                                  @Override
                                                  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                                                  }
                                              }

            );
            refreshableView = chatListView.getRefreshableView();
            if (adapter.getCount() > 0)
                refreshableView.setSelection(adapter.getCount() - 1);
            refreshableView.setOnScrollListener(new ListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // True when at most two rows lie below the visible window. For example, with
                    // total 50, visible 10 and first 38, 50−10−38 = 2, which is true; onEvent uses
                    // this flag to decide whether to follow new messages.
                    isbottom = (totalItemCount - visibleItemCount - firstVisibleItem) <= 2;
                }
            });
            refreshableView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> arg0, final View v, final int position, long id) {
                    Chat chat = (Chat) ((ListView) arg0).getItemAtPosition(position);
                    showOperationWindow(chat, position, v);// 显示长按事件框
                    // Returning false leaves the long press unconsumed after the popup is shown.
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Marks each chat as played unless its status is 2 or 3 or its data's mime type is 4.
        List<Chat> chatList = Course.current.getChats(iApp.getEachDBManager());
        for (int i = 0; i < chatList.size(); i++) {
            if (chatList.get(i).getStatus() != 3 && chatList.get(i).getData().getMimeType() != 4 && chatList.get(i).getStatus() != 2) {
                chatList.get(i).setPlayed(iApp.getEachDBManager());
            }
        }


    }

    /**
     * Checks microphone access by trying to record at 44100 Hz, stereo, 16-bit PCM with the
     * minimum buffer. If startRecording throws IllegalStateException or the state is not RECORDING
     * afterwards, it returns false. The recorder is released on both paths.
     */
    private boolean isHasPermission(Context context) {
        boolean flag = true;
        bufferSizeInBytes = 0;
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            flag = false;
            audioRecord.release();
        } else {
            audioRecord.stop();
            audioRecord.release();
        }
        return flag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // iApp must be set here, because onCreateView builds its file paths and adapter from it.
        iApp = (IatApplication) getContext().getApplicationContext();
    }

    //发送撤销文字的方法
    private void quashMsg(final Chat chat) {
        // Sends a recall request carrying the message id. On success the chat is marked recalled
        // in the database and code 5 refreshes the list; on failure code −5 shows a toast. Both
        // results go through the handler, so the UI work runs on the thread that created it.
        CommunalProto.QushCourseChatReq.Builder builder = CommunalProto.QushCourseChatReq.newBuilder();
        builder.setChatId(chat.getMsgId());
        CommunalProto.QushCourseChatReq qushCourseChatReq = builder.build();
        HashMap<String, Object> params = Utils.centerToBytes(
                102016,
                qushCourseChatReq.toByteArray());
        MyHttpUtils.getInstance().request(iApp, params,
                CommunalProto.QushCourseChatRes.class, new MyHttpUtils.OnDataListener<CommunalProto.QushCourseChatRes>() {
                    @Override
                    public void onSuccess(CommunalProto.QushCourseChatRes model) {
                        chat.setChexiao(iApp.getEachDBManager());//设置撤销
                        handler.sendEmptyMessage(5);//  更新适配器
                    }

                    @Override
                    public void onFailed(int errcode) {
                        handler.sendEmptyMessage(-5);//撤销文字失败
                    }
                });
    }

    /**
     * 发布消息
     *
     * @param timeLength 时长
     */
    private void submitMsg(CommunalProto.MimeType2 imageType, File file, int timeLength) {
        //　若与svr断开连接
        if (!iApp.isP2pChatCon()) {
            ToastUtils.showShortToast(getString(R.string.svr_conn_fail));
            return;
        }
        // Builds the chat payload with resource id 0. Text takes the input field's content at call
        // time. Image and audio send the file name as data and attach the file itself, and audio
        // also carries its length in seconds.
        CommunalProto.SubCourseChatReq.Builder builder = CommunalProto.SubCourseChatReq.newBuilder();
        builder.setCourseId(Long.parseLong(Course.current.getCourseId()));
        CommunalProto.DataResourcePb.Builder build = CommunalProto.DataResourcePb.newBuilder();
        build.setId(0);
        build.setMimeType(imageType);
        if (imageType == CommunalProto.MimeType2.MT_TEXT) {
            build.setStorageType(CommunalProto.StorageType.SHORT_TEXT);
            build.setData(msgEditText.getText().toString());
        } else if (imageType == CommunalProto.MimeType2.MT_IMAGE) {
            build.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
            build.setData(file.getName());
        } else if (imageType == CommunalProto.MimeType2.MT_AUDIO) {
            build.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
            build.setData(file.getName());
            build.setTimeLength(timeLength);
        }
        CommunalProto.SubCourseChatReq msgReq = builder.setChatData(build.build()).build();
        HashMap<String, Object> params = Utils.centerToBytes(
                102015,
                msgReq.toByteArray());
        // file is null for text, so only image and audio requests carry an attachment, keyed by
        // the file name.
        if (file != null)
            params.put(file.getName(), file);
        MyHttpUtils.getInstance().request(iApp, params,
                CommunalProto.SubCourseChatRes.class, new MyHttpUtils.OnDataListener<CommunalProto.SubCourseChatRes>() {
                    @Override
                    public void onSuccess(CommunalProto.SubCourseChatRes model) {
                        // Clearing the input is posted to the UI thread and skipped when the
                        // fragment is no longer attached to an activity.
                        final FragmentActivity activity = getActivity();
                        if (activity != null) activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (msgEditText != null && msgEditText.getText().toString().toString().length() > 0) {
                                    msgEditText.setText("");
                                }
                            }
                        });
                        chatId = model.getChatId();
                    }

                    @Override
                    public void onFailed(int errcode) {
                        handler.sendEmptyMessage(-1);
                    }
                });

    }

    /**
     * Opens a modal popup anchored at the long-pressed row. Copy puts the message text on the
     * clipboard, delete removes the chat from the database and from the shared chats list before
     * refreshing, and recall calls quashMsg. The praise callback does nothing.
     */
    private void showOperationWindow(final Chat chat, int position, View v) {
        popupWindowList = new PopupWindowList(getContext(), chat, iApp, 0, new PopupWindowList.ItemClicker() {

            //点击复制
            @Override
            public void onCopy() {
                ClipboardManager cmb = (ClipboardManager) ChatFragment.this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(chat.getData().getData());
                popupWindowList.hide();
                Toast.makeText(ChatFragment.this.getContext(), getString(R.string.copy_succ), Toast.LENGTH_SHORT).show();//复制
            }

            @Override
            public void onParise() {
            }

            @Override
            public void onDelete() {
                chat.delete(iApp.getEachDBManager());
                List<Chat> chats = Course.current.getChats(iApp.getEachDBManager());
                if (chats.contains(chat)) {
                    chats.remove(chat);
                }
                popupWindowList.hide();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onreBack() {
                quashMsg(chat);
                popupWindowList.hide();
            }
        });
        popupWindowList.setAnchorView(v);
        popupWindowList.setModal(true);
        popupWindowList.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Adds the translucent status bar flag to the hosting activity's window.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View view = inflater.inflate(R.layout.chat_fragment, container, false);
        ButterKnife.inject(this, view);
        // The handler is created before initView and the timers that post to it, and on the main
        // thread, so its messages run there.
        handler = new MyHandler(this);
        EventBus.getDefault().register(this);
        btnVocie = false;
        mHandler = new Handler();
        isbottom = true;
        // Per-course folder for chat files; it is created here and passed to MsgAdapter.
        filePath = iApp.getUserDataPath() + "/" + Course.current.getCourseId() + "/chatFile";
        Utils.makeDir(filePath);//创建文件夹
        // Caps a recording at 60 s. Each tick truncates the remaining time to seconds, for example
        // 9400 ms gives 9, and shows a toast when that value is 10 or less and divisible by 3, so
        // at 9, 6 and 3. onFinish stops the recording and sends it with a length of 60, as if the
        // finger had been released.
        switchTimer = new CountDownTimer(60000, 1000) {//60秒的倒计时
            @Override
            public void onTick(long millisUntilFinished) {
                //递减1
                long l = millisUntilFinished / 1000;
                if (l <= 10 && l % 3 == 0) {
                    Toast.makeText(getContext(), String.format(getString(R.string.record_time), l), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                voiceToggleText.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
                File file = new File(iApp.getUserDataPath() + "/" + voiceName);
                flag = 1;
                recordingHintLayout.setVisibility(View.GONE); //隐藏图片容器
                stop();
                flag = 1;
                submitMsg(CommunalProto.MimeType2.MT_AUDIO,file,60);//发送语音文件
            }
        };
        // A 3 s timer whose onFinish scans the current chats for one whose message id equals the
        // static chatId.
        switchTimer2 = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                List<Chat> chats = Course.current.getChats(iApp.getEachDBManager());
                for (int i = 0; i < chats.size(); i++) {
                    if (chats.get(i).getMsgId() == chatId) {
                        return;
                    }
                }
            }
        };

        // With msgPage at 1, the first pull-down asks for offset 20, just past the newest page.
        msgPage = 1;
        // SoundMeter is given the user data path, the same folder where voiceName is later
        // resolved to send or delete the clip.
        mSensor = new SoundMeter(iApp.getUserDataPath());
        tmpImgPath = iApp.getUserDataPath() + "/tmp1";
        Utils.makeDir(tmpImgPath);
        initView();
        // Handles voice recording on the root layout and only acts in voice mode. btnLooH is the
        // voice button's top in window coordinates minus 155 dp, and btnLooW is its left edge; a
        // touch counts as on the button when y > btnLooH and x > btnLooW. For example, a top of
        // 1500 px at density 3 gives 1500−465 = 1035.
        parentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (btnVocie) {
                        int[] location = new int[2];
                        voiceToggleText.getLocationInWindow(location); //获取发送语音在整个视图的绝对位置
                        int btnLooH = location[1] - Utils.dp2px(155, getContext());
                        int btnLooW = location[0];
                        // A press while idle probes the microphone first; if the probe fails,
                        // RECORD_AUDIO is requested and the press is not consumed.
                        if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
                            if (isHasPermission(ChatFragment.this.getContext()) == false) {//判断是否有录音权限
                                PermissonUtil.checkPermission(ChatFragment.this.getActivity(), new PermissionListener() {
                                    @Override
                                    public void havePermission() {

                                    }

                                    @Override
                                    public void requestPermissionFail() {
                                        ToastUtils.showShortToast(getString(R.string.no_audio_per));
                                    }
                                }, Manifest.permission.RECORD_AUDIO);
                                return false;
                            }
                            // Starts a recording: shows the popup, names the file by its start
                            // time, begins metering, sets flag to 2 and starts the 60 s cap.
                            if (event.getY() > btnLooH && event.getX() > btnLooW) { //判断手势按下的位置是否是语音录制按钮的范围内
                                voiceToggleText.setBackgroundResource(R.drawable.voice_rcd_btn_pressed);
                                recordPopupLayout.setVisibility(View.VISIBLE);
                                recordingHintLayout.setVisibility(View.VISIBLE);
                                cancelLayout.setVisibility(View.GONE);
                                startVoiceT = System.currentTimeMillis();
                                voiceName = startVoiceT + ".amr";
                                start(voiceName);
                                flag = 2;
                                switchTimer.start(); //启动倒计时
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            // Release or cancel matters only while recording. The timer is
                            // cancelled first so its onFinish cannot send the clip a second time.
                            if (flag == 2) {
                                voiceToggleText.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
                                switchTimer.cancel();
                                File file = new File(iApp.getUserDataPath() + "/" + voiceName);
                                if (event.getY() > btnLooH && event.getX() > btnLooW) { //判断手势抬起的位置是否是语音录制按钮的范围内
                                    recordingHintLayout.setVisibility(View.GONE); //隐藏图片容器
                                    stop();
                                    endVoiceT = System.currentTimeMillis();
                                    flag = 1;
                                    // Whole seconds, truncated: 900 ms gives 0, which is too
                                    // short, so the clip is deleted and a short warning shows for
                                    // 500 ms; 1999 ms gives 1, which is sent.
                                    int time = (int) ((endVoiceT - startVoiceT) / 1000); //语音文件时长
                                    if (time < 1) { //如果文件时长不足一秒，提示时间太短，不发送
                                        recordingHintLayout.setVisibility(View.GONE); //隐藏图片容器
                                        cancelLayout.setVisibility(View.VISIBLE);
                                        recordingHintIcon.setImageResource(R.drawable.s_yuyin_gantanhao);
                                        recordingHintText.setText(getString(R.string.time_less));
                                        mHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                cancelLayout.setVisibility(View.GONE);
                                                recordPopupLayout.setVisibility(View.GONE);
                                            }
                                        }, 500);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        return false;
                                    } else { //否则，发送语音
                                        submitMsg(CommunalProto.MimeType2.MT_AUDIO,file,time);
                                    }
                                } else {
                                    // Released outside the button area, so the recording is
                                    // stopped and its file deleted without sending.
                                    recordPopupLayout.setVisibility(View.GONE);
                                    stop();
                                    flag = 1; //初始化标识
                                    if (file.exists()) {
                                        file.delete(); //删除语音文件
                                    }
                                }
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_MOVE && flag == 2) {
                            if (event.getY() > btnLooH && event.getX() > btnLooW) {
                                recordingHintLayout.setVisibility(View.VISIBLE);
                                cancelLayout.setVisibility(View.GONE);
                            } else {
                                recordingHintLayout.setVisibility(View.VISIBLE);
                                cancelLayout.setVisibility(View.GONE);
                            }
                        }
                        // For any action with the finger above the threshold, the recording hint
                        // is swapped for the cancel prompt, warning that release here discards the
                        // clip.
                        if (event.getY() < btnLooH) {
                            if (recordingHintLayout.getVisibility() == View.VISIBLE) {
                                recordingHintLayout.setVisibility(View.GONE); //隐藏图片容器
                            }
                            if (cancelLayout.getVisibility() == View.GONE) {
                                cancelLayout.setVisibility(View.VISIBLE);
                                recordingHintIcon.setImageResource(R.drawable.s_yuyin_cancel);
                                recordingHintText.setText(getString(R.string.cancel_send));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true consumes the gesture, so move and release events keep arriving at
                // this listener.
                return true;
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
        handler.removeCallbacksAndMessages(null);
        MediaManager.release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so each created view has exactly one
        // subscription.
        EventBus.getDefault().unregister(this);
        ButterKnife.reset(this);
    }

    /**
     * State 8 deletes the current voice file. Every event then refreshes the list, and it scrolls
     * to the newest row only when the user was already near the bottom.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataEvent data) {
        if (data.getState() == 8) {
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

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard when the fragment pauses.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(msgEditText.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null until initView has run, hence the check.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.yuyinwenben_qiehuan, R.id.msg_send, R.id.choosepic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.msg_send://发送
                // Concatenating with "" always yields a String, so the emptiness check is what
                // decides.
                String editTextMsg = msgEditText.getText() + "";
                if (editTextMsg != null && !TextUtils.isEmpty(editTextMsg)) {
                    if (getLimitSubstring(editTextMsg)) {
                        submitMsg(CommunalProto.MimeType2.MT_TEXT,null,0);
                    } else {
                        Toast.makeText(getContext(), getString(R.string.chat_data_exceed), Toast.LENGTH_SHORT).show();//数据超过600字节
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.input_data), Toast.LENGTH_SHORT).show();//请输入数据
                }
                break;
            case R.id.yuyinwenben_qiehuan://发送语音和键盘的切换
                if (btnVocie) {
                    voiceToggleText.setVisibility(View.GONE);
                    msgLayout.setVisibility(View.VISIBLE);
                    switchModeButton.setImageResource(R.drawable.s_yuyin);
                    btnVocie = false;
                } else {
                    voiceToggleText.setVisibility(View.VISIBLE);
                    msgLayout.setVisibility(View.GONE);
                    switchModeButton.setImageResource(R.drawable.s_wenben);
                    btnVocie = true;
                }
                break;
            case R.id.choosepic:
                showDialog();
                break;
        }
    }

    /**
     * Builds a dialog offering cancel, camera or album. The camera path checks the CAMERA
     * permission, requesting CAMERA and storage when missing, then asks for a photo written to
     * tmp1.jpg in tmpImgPath. The album path picks an image, rotates and compresses it into that
     * same file, and sends it as an image message if the file exists.
     */
    private void showDialog() {
        edialog = new Dialog(getContext(), R.style.Dialog_FS);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.edit_pic_dialog, null);
        TextView cencel = (TextView) root.findViewById(R.id.cancel);
        TextView caream = (TextView) root.findViewById(R.id.caream);
        TextView album = (TextView) root.findViewById(R.id.album);
        cencel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                edialog.dismiss();
            }
        });
        caream.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //打开照相机
                int permission = getContext().getPackageManager().checkPermission(Manifest.permission.CAMERA, "cn.cyronex.iatt3");
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    PermissonUtil.checkPermission(getActivity(), new PermissionListener() {
                        @Override
                        public void havePermission() {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri imageUri;
                            if (Build.VERSION.SDK_INT >= 24) {
                                imageUri = FileProvider.getUriForFile(getActivity(), "cn.cyronex.iatt3.FileProvider", new File(tmpImgPath + "/tmp1.jpg"));
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                imageUri = Uri.fromFile(new File(tmpImgPath + "/tmp1.jpg"));
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            // Started on the activity with request code 6, so the result goes to
                            // the activity's onActivityResult, not to this fragment.
                            getActivity().startActivityForResult(intent, 6);
                            edialog.dismiss();
                        }

                        @Override
                        public void requestPermissionFail() {
                            ToastUtils.showShortToast(getString(R.string.no_creame_per));
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        imageUri = FileProvider.getUriForFile(getActivity(), "cn.cyronex.iatt3.FileProvider", new File(tmpImgPath + "/tmp1.jpg"));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        imageUri = Uri.fromFile(new File(tmpImgPath + "/tmp1.jpg"));
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    getActivity().startActivityForResult(intent, 6);
                    edialog.dismiss();
                }

            }
        });
        album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //打开相册
                if (ChatFragment.this.getContext().getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "cn.cyronex.iatt3")
                        != PackageManager.PERMISSION_GRANTED) {
                    PermissonUtil.checkPermission(getActivity(), new PermissionListener() {
                        @Override
                        public void havePermission() {
                            CourseDetailActivity.imagePicker.startGallery(ChatFragment.this.getActivity(), new ImagePicker.Callback() {
                                @Override
                                public void onPickImage(Uri imageUri) {
                                    File file = new File(tmpImgPath + "/tmp1.jpg");
                                    if (file.exists()) file.delete();
                                    try {
                                        file.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    String path = null;
                                    // From API 29 the picked content is copied into tmp1.jpg and
                                    // read from there; older versions read the URI's path
                                    // directly.
                                    if (Build.VERSION.SDK_INT >= 29) {
                                        Utils.copyExternalToInternal(getContext(), imageUri, tmpImgPath + "/tmp1.jpg");
                                        path = tmpImgPath + "/tmp1.jpg";
                                    } else {
                                        path = imageUri.getPath();
                                    }
                                    ImageCompereUtils.compressImg(ImageCompereUtils.rotaingImageView(path), file);
                                    if (file.exists())
                                        submitMsg(CommunalProto.MimeType2.MT_IMAGE, file, 0);
                                }
                            });
                            edialog.dismiss();
                        }

                        @Override
                        public void requestPermissionFail() {
                            ToastUtils.showShortToast("\u6587\u4ef6\u83b7\u53d6\u5931\u8d25,\u8bf7\u5c1d\u8bd5\u5728\u8bbe\u7f6e-\u6743\u9650\u4e2d\u6253\u5f00\u5b58\u50a8\u6743\u9650");
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    CourseDetailActivity.imagePicker.startGallery(ChatFragment.this.getActivity(), new ImagePicker.Callback() {
                        @Override
                        public void onPickImage(Uri imageUri) {
                            File file = new File(tmpImgPath + "/tmp1.jpg");
                            if (file.exists()) file.delete();
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            String path = null;
                            if (Build.VERSION.SDK_INT >= 29) {
                                Utils.copyExternalToInternal(getContext(), imageUri, tmpImgPath + "/tmp1.jpg");
                                path = tmpImgPath + "/tmp1.jpg";
                            } else {
                                path = imageUri.getPath();
                            }
                            ImageCompereUtils.compressImg(ImageCompereUtils.rotaingImageView(path), file);
                            if (file.exists())
                                submitMsg(CommunalProto.MimeType2.MT_IMAGE, file, 0);
                        }
                    });
                    edialog.dismiss();
                }

            }
        });
        edialog.setContentView(root);
        edialog.setCanceledOnTouchOutside(true);
        edialog.show();
    }

    /**
     * Starts the meter writing to the named file and schedules the first amplitude poll after 300
     * ms.
     */
    private void start(String name) {
        mSensor.start(name);
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
    }

    /**
     * Removes pending callbacks before stopping the meter, so no poll reads it once stopped, then
     * resets the level icon to the lowest image.
     */
    private void stop() {
        mHandler.removeCallbacks(mSleepTask);
        mHandler.removeCallbacks(mPollTask);
        mSensor.stop();

        voiceImage.setImageResource(R.drawable.s_yuyin_voice_1);
    }

    //更新显示响度
    private void updateDisplay(double signalEMA) {

        switch ((int) signalEMA) {
            case 0:
            case 1:
            case 2:
                voiceImage.setImageResource(R.drawable.s_yuyin_voice_1);
                break;
            case 3:
            case 4:
                voiceImage.setImageResource(R.drawable.s_yuyin_voice_2);
                break;

            case 5:
            case 6:
                voiceImage.setImageResource(R.drawable.s_yuyin_voice_3);
                break;
            case 7:
            case 8:
                voiceImage.setImageResource(R.drawable.s_yuyin_voice_4);
                break;
            case 9:
            default:
                voiceImage.setImageResource(R.drawable.s_yuyin_voice_5);
                break;
        }
    }

    /**
     * Runs on the main thread and dispatches result codes: −1 send failure, 0 older history
     * loaded, 1 no more history, 5 refresh after a recall, −5 recall failure, and 20 no action. It
     * returns without acting once the fragment's weak reference has been cleared.
     */
    private class MyHandler extends Handler {
        private WeakReference<ChatFragment> activityWeakReference;

        public MyHandler(ChatFragment activity) {
            activityWeakReference = new WeakReference<>(activity);// 弱引用，避免持有Fragment导致内存泄露
        }

        @Override
        public void handleMessage(Message msg) {
            ChatFragment fragment = activityWeakReference.get();
            if (fragment == null)
                return;
            switch (msg.what) {
                case -1:
                    Toast.makeText(getContext(), getString(R.string.send_fail), Toast.LENGTH_SHORT).show();//发送失败
                    break;
                case 0:
                    msgPage++;
                    chatListView.onRefreshComplete();
                    // The adapter is rebuilt over the grown chat list and attached to the list
                    // again, so the older rows appear at the top.
                    adapter = new MsgAdapter(ChatFragment.this.getActivity(), Course.current.getChats(iApp.getEachDBManager()), iApp, filePath, 1);
                    chatListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // arg1 is the number of older rows added at the top, so selecting that index
                    // keeps the previously first row in view. For example, 20 added rows select
                    // index 20.
                    refreshableView.setSelection(msg.arg1);
                    Toast.makeText(getContext(), getString(R.string.load_succ), Toast.LENGTH_SHORT).show();//加载成功
                    break;
                case 20:
                    break;
                case 1:
                    chatListView.onRefreshComplete();
                    Toast.makeText(getContext(), getString(R.string.nomore_data), Toast.LENGTH_SHORT).show();//没有更多数据
                    break;
                case 5:
                    adapter.notifyDataSetChanged();
                    break;
                case -5:
                    Toast.makeText(getContext(), getString(R.string.revoke_fail), Toast.LENGTH_SHORT).show();//撤销失败
                    break;
            }
        }
    }

}
