/*
 * Shows one course resource of the current act (Act.current) and, when opened with type "mark",
 * lists which students have and have not viewed it. onCreate chooses the display from the
 * content's mime type: a scrolling TextView, a Glide image, the VideoView, or a WebView whose
 * images are gathered through a JavaScript bridge and opened in a gallery. Files missing from the
 * local cache are fetched by the downFile overloads, or, for video, turned into a stream URL by
 * getFileUrl. In mark mode, getActStatis passes its response through MyHandler to initView, which
 * splits members into members1 and members2 and renders the first 20 of each. The scroll listener
 * then appends further pages of 20 and shows or hides the bar copy of the tab row, sharing
 * answerNum, noAnswerNum, curType and load with initView and onViewClicked.
 */
package cn.cyronex.iatt3.course;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.ImageViewActivity;
import cn.cyronex.iatt3.ImageViewActivity2;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.bean.Content;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.bean.Persent;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.MyWebView;
import cn.cyronex.iatt3.view.TestImageLoader;
import cn.cyronex.iatt3.view.VideoColler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dueeeke.videoplayer.player.VideoView;
import com.previewlibrary.ZoomMediaLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DataActActivity extends BaseActivity {
	/**
	 * Created in onCreate on the main thread. getActStatis posts its response here so that
	 * initView runs on the main thread, and openImage uses it to delay opening the gallery.
	 */
	private MyHandler handler;
	@InjectView(R.id.img_back)
	ImageView imgBack;
	@InjectView(R.id.question_cnt)
	TextView questionCnt;
	@InjectView(R.id.question_bg)
	RelativeLayout questionBg;
	@InjectView(R.id.present_top)
	RelativeLayout presentTop;
	@InjectView(R.id.act_title)
	TextView actTitle;
	@InjectView(R.id.act_data_text)
	TextView actDataText;
	@InjectView(R.id.act_data_iv)
	ImageView actDataIv;
	@InjectView(R.id.data_wv)
	MyWebView dataWv;
	@InjectView(R.id.subed1)
	TextView subedTopTv;
	@InjectView(R.id.no_sub1)
	TextView noSubTopTv;
	@InjectView(R.id.score_per_tv)
	TextView scorePerTv;
	@InjectView(R.id.score_per_layout)
	LinearLayout scorePerLayout;
	@InjectView(R.id.remind_layout)
	LinearLayout remindLayout;
	@InjectView(R.id.count_layout1)
	LinearLayout countLayout1;
	@InjectView(R.id.scroll_view)
	ScrollView scrollView;
	@InjectView(R.id.subed2)
	TextView subedBarTv;
	@InjectView(R.id.no_sub2)
	TextView noSubBarTv;
	@InjectView(R.id.score_per_tv2)
	TextView scorePerTv2;
	@InjectView(R.id.score_per_layout2)
	LinearLayout scorePerLayout2;
	@InjectView(R.id.remind_layout2)
	LinearLayout remindLayout2;
	@InjectView(R.id.count_layout2)
	LinearLayout countLayout2;
	@InjectView(R.id.line)
	View line;
	@InjectView(R.id.data_updown)
	ImageView dataUpdown;
	@InjectView(R.id.stu_line)
	View stuLine;
	@InjectView(R.id.player)
	VideoView player;
	@InjectView(R.id.answer_layout)
	LinearLayout answerLayout;
	@InjectView(R.id.no_answer_layout)
	LinearLayout noAnswerLayout;

	/**
	 * Number of members1 rows already added to answerLayout. initView sets it to the number it
	 * rendered, and the scroll listener continues paging from here. noAnswerNum plays the same
	 * role for members2 and noAnswerLayout.
	 */
	private int answerNum;
	private int noAnswerNum;
	/**
	 * Set only by the tab clicks in onViewClicked. The scroll listener reads it to choose which
	 * list gets the next page.
	 */
	private int curType; //0答过 1未答
	/**
	 * True only while the scroll listener is appending a page. It is checked before a new page
	 * starts.
	 */
	private boolean load;
	/**
	 * Filled by initView with members whose answer id is nonzero; members2 gets those whose answer
	 * id is zero. The score-per click sorts a copy of members1, so it sees only members that have
	 * a use time.
	 */
	private List<Member> members1;
	private List<Member> members2;
	private Course course;
	private Dialog qdialog;
	private String type;
	private String lessonPath;

	private IatApplication iApp;
	private SimpleDateFormat ymdhm;
	/**
	 * Image keys (an http URL or a Base64 payload) in first-seen order. A key's index names its
	 * cached copy, art<index>.png under tmp2. The list is synchronized because the JavaScript
	 * bridge methods run on a WebView background thread rather than the main thread.
	 */
	private List<String> images;
	private Content content;
	/**
	 * False while the resource view is expanded. Each data_updown click flips it after updating
	 * the view and the icon.
	 */
	private boolean updow;

	@Override
	public void onBackPressed() {
		// Gives the video player the first chance to handle Back. The activity goes back only when
		// the player reports that it did not use the press.
		if (!player.onBackPressed()) {
			super.onBackPressed();
		}
	}

	/**
	 * Handles only message 1, which carries the TGetActStatisDetailRes posted by getActStatis, by
	 * calling initView. A message arriving after the weak reference has been cleared is dropped.
	 */
	private class MyHandler extends Handler{
		private WeakReference<DataActActivity> activityWeakReference;
		public MyHandler(DataActActivity dataActActivity) {
			activityWeakReference = new WeakReference<>(dataActActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DataActActivity mainActivity = activityWeakReference.get();
			if (mainActivity != null){
				switch (msg.what) {
					case 1:
						TeacherProto.TGetActStatisDetailRes obj = (TeacherProto.TGetActStatisDetailRes) msg.obj;
						initView(obj);
						break;
				}
			}
		}
	}

	/**
	 * Cleared by shouldOverrideUrlLoading when the tap landed on an image inside a link. The next
	 * delayed openImage run finds it false, sets it back to true and skips the gallery, so the
	 * link navigation wins.
	 */
	private boolean tiaozhuan = true;
	/**
	 * True while the WebView shows the injected HTML rather than a page reached by navigation;
	 * both bridge methods ignore calls otherwise. It is volatile because WebViewClient callbacks
	 * write it on the main thread and bridge threads read it.
	 */
	private volatile boolean contentPage = true;

	/**
	 * Treats null, about:blank and data: URLs as the injected content. A page loaded with a null
	 * base URL reports about:blank, so contentPage stays true for it, while an https page makes it
	 * false.
	 */
	private static boolean isContentPageUrl(String url) {
		return url == null || url.startsWith("about:blank") || url.startsWith("data:");
	}

	/**
	 * Exposed to page scripts under the name "imagelistner" in onCreate. The script injected by
	 * addImageClickListner calls its two methods.
	 */
	public class JavascriptInterface {
		private Context context;

		public JavascriptInterface(Context c) {
			context = c;
		}

		/**
		 * Called when an img is tapped. The 500 ms delay lets shouldOverrideUrlLoading for the
		 * same tap clear tiaozhuan first. The src is then mapped to its index in images, and the
		 * gallery opens with every cached path and that index. For example, with images [u0, u1,
		 * u2], tapping u1 sends art0, art1 and art2 with index 1.
		 */
		@android.webkit.JavascriptInterface
		public void openImage(final String img) {
			if (!contentPage || img == null) {
				return;
			}
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!tiaozhuan) {
						tiaozhuan = true;
						return;
					}
					String url = null;
					// Cuts the first 22 characters, which is exactly the length of the prefix
					// "data:image/png;base64,". readImageUrl makes the same cut, so both methods
					// produce the same key for one image.
					if (img.startsWith("data:image/")) {
						url = img.substring(22);
					} else if (img.startsWith("http")) {
						url = img;
					}
					// Linear search for the key. An unknown src, or one that is neither data:image
					// nor http, falls back to index 0.
					int index = 0;
					while (true) {
						if (url == null || index >= images.size()) {
							index = 0;
							break;
						}
						if (images.get(index).equals(url)) {
							break;
						}
						index++;
					}
					// Opens the gallery only if that image's cached copy has already been written.
					// A tap made before the background write finishes does nothing.
					if (new File(iApp.getUserDataPath() + "/tmp2/art"+index+".png").exists()) {
						Intent intent = new Intent(DataActActivity.this, ImageViewActivity2.class);
						ArrayList<String> imageUrls = new ArrayList<>();
						for (int i = 0; i < images.size();i ++) {
							imageUrls.add(iApp.getUserDataPath() + "/tmp2/art"+i+".png");
						}
						intent.putExtra("files", imageUrls);
						intent.putExtra("index", index);
						startActivity(intent);
					}
				}
			}, 500);
		}

		/**
		 * Called once per img each time a page finishes loading. A new key is appended; a known
		 * key keeps its old index. Either way initImg rewrites art<index>.png for it, so repeated
		 * loads do not grow the list.
		 */
		@android.webkit.JavascriptInterface
		public void readImageUrl(final String img) {
			if (!contentPage || img == null) {
				return;
			}
			String url = null;
			if (img.startsWith("data:image/")) {
				url = img.substring(22);
			} else if (img.startsWith("http")) {
				url = img;
			}
			if (url != null && !images.contains(url)) {
				images.add(url);
			}
			for (int i = 0; url != null && i < images.size();i ++) {
				if (images.get(i).equals(url)) {
					initImg(url, iApp.getUserDataPath() + "/tmp2/art"+i+".png");
					break;
				}
			}
		}
	}

	/**
	 * Writes one image to path on the shared executor, off the main thread. http keys are
	 * downloaded and anything else is decoded as Base64. If IatApplication.executorService is null
	 * the task is dropped and no file appears.
	 */
	private void initImg(final String data, final String path) {
		Runnable task = new Runnable() {
			@Override public void run() {
				if (data.startsWith("http")) {
					downNetFile(data, path);
				} else {
					base64ToFile(data, path);
				}
			}
		};
		if (IatApplication.executorService != null) {
			IatApplication.executorService.execute(task);
		}
	}

	/**
	 * 给html中的图片添加 点击事件
	 */
	private void addImageClickListner() {
		// Runs a script through a javascript: URL. For every img element it reports the src to
		// readImageUrl and sets its onclick to call openImage with the same src.
		dataWv.loadUrl("javascript:(function(){" +
				"var objs = document.getElementsByTagName(\"img\"); " +
				"for(var i=0;i<objs.length;i++)  " +
				"{" +
				"window.imagelistner.readImageUrl(objs[i].src); " +
				"  objs[i].onclick=function()  " +
				" {   " +
				"window.imagelistner.openImage(this.src);  " +
				"  }  " +
				"}" +
				"})()");
	}

	/**
	 * Decodes a Base64 payload and writes it to dataPath, creating or truncating the file. The
	 * "%2B" replacement turns a URL-encoded plus back into '+' before decoding. It returns false
	 * when the file cannot be opened or written. Input that is not valid Base64 makes
	 * Base64.decode throw IllegalArgumentException, which is not caught here.
	 */
	public static boolean base64ToFile(String data, String dataPath) {
		byte[] content = Base64.decode(data.replaceAll("%2B", "\\+"), Base64.DEFAULT);
		for (int i = 0; i < content.length; ++i) {
			if (content[i] < 0) {
				content[i] += 256;
			}
		}
		// try-with-resources closes the stream on both the success path and the error paths.
		try (OutputStream output = new FileOutputStream(dataPath)) {
			output.write(content);
			output.flush();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Requires API 23 because View.setOnScrollChangeListener, used on scrollView below, was added
	 * at that level.
	 */
	@Override
	@RequiresApi(api = Build.VERSION_CODES.M)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FitStateUI.setImmersionStateMode(this);
		setContentView(R.layout.data_act_activity);
		// Must follow setContentView, since the injector looks up views in that layout and fails
		// if any id is missing.
		ButterKnife.inject(this);
		getSupportActionBar().hide();
		// Created before any request is sent, because getActStatis's callback and openImage both
		// post to it.
		handler = new MyHandler(this);
		ZoomMediaLoader.getInstance().init(new TestImageLoader());
		type = getIntent().getStringExtra("type");
		this.iApp = (IatApplication) getApplication();
		members1 = new ArrayList<>();
		members2 = new ArrayList<>();
		images = Collections.synchronizedList(new ArrayList<String>());
		answerNum = 0;
		noAnswerNum = 0;
		curType = 0;
		load = false;
		ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Act.current must already be set when this screen starts. course may be null, and the
		// question_bg click checks for that.
		content = Act.current.getContent();
		course = DataModule.instance.getCourse(Act.current.getCourseId());
		// Only for this content type is the title replaced with the bracketed "data" string;
		// otherwise it keeps the layout's text.
		if (Act.current.getContent().getType() == 24000) {
			actTitle.setText("【"+getString(R.string.data)+"】");
		}
		// Cached resource files live here, named <dataId>.<data field>. The same name is rebuilt
		// for every mime type and in the image click handler.
		lessonPath = iApp.getUserDataPath() + "/" + Act.current.getCourseId() + "/actFile";
		// Mime type 1 is shown as scrolling text. With storage type 25000 the text comes from the
		// cached file, read off the main thread behind a loading dialog. Any other storage type
		// shows the data field itself.
		if (content.getData().getMimeType() == 1) {
			actDataText.setVisibility(View.VISIBLE);
			actDataText.setMovementMethod(ScrollingMovementMethod.getInstance());
			if (content.getData().getStorageType() == 25000) {
				final File file = new File(lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData());
				if (file.exists()) {
					loadDialog();
					Runnable task = new Runnable() {
						@Override public void run() {
							final String str = Utils.readFile(file.getAbsolutePath());
							runOnUiThread(new Runnable() {
								@Override public void run() {
									actDataText.setText(str);
									if (qdialog != null) {
										qdialog.dismiss();
									}
								}
							});
						}
					};
					if (IatApplication.executorService != null) {
						IatApplication.executorService.execute(task);
					}
				} else {
					// File not cached yet, so it is downloaded and downFile sets the text when the
					// download completes.
					downFile(file, content, actDataText, null, null);
				}
			} else {
				actDataText.setText(content.getData().getData());
			}
			actDataIv.setVisibility(View.GONE);
			player.setVisibility(View.GONE);
			dataWv.setVisibility(View.GONE);
		} else if (content.getData().getMimeType() == 2) {
			actDataIv.setVisibility(View.VISIBLE);
			actDataText.setVisibility(View.GONE);
			player.setVisibility(View.GONE);
			dataWv.setVisibility(View.GONE);
			final File file = new File(lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData());
			// An empty file counts as missing and is downloaded again.
			if (file.exists() && file.length() > 0) {
				Glide.with(iApp.getAppContext())
						.load(file)
						.error(R.drawable.s_pic_loading)
						.placeholder(R.drawable.s_pic_loading)
						.diskCacheStrategy(DiskCacheStrategy.NONE)
						.into(actDataIv);
			} else {
				downFile(file, content, null, actDataIv, null);
			}
		} else if (content.getData().getMimeType() == 5 || content.getData().getMimeType() == 4) {
			// Starts the hideBarHandler loop, which hides the action bar again every 500 ms while
			// a video is shown.
			hideBarHandler.sendEmptyMessage(1);
			player.setVisibility(View.VISIBLE);
			actDataText.setVisibility(View.GONE);
			actDataIv.setVisibility(View.GONE);
			dataWv.setVisibility(View.GONE);
			VideoColler videoColler = new VideoColler(this);
			videoColler.setTitle(content.getContentName());
			player.setVideoController(videoColler);
			File file = new File(lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData());
			// The cached file is played only when the act type is 20000. In every other case
			// getFileUrl requests a stream URL and starts playback itself.
			if (file.exists() && file.length() > 0 &&
					Act.current.getActType() == 20000) {
				player.setUrl("file:///" + file.getAbsolutePath());
			} else {
				getFileUrl(content);
			}
		} else if (content.getData().getMimeType() == 6) {
			player.setVisibility(View.GONE);
			actDataText.setVisibility(View.GONE);
			actDataIv.setVisibility(View.GONE);
			dataWv.setVisibility(View.VISIBLE);
			WebSettings settings = dataWv.getSettings();
			//为了适配HTML页面加载的两个属性,放大缩小
			settings.setBuiltInZoomControls(true);
			settings.setSupportZoom(true);
			settings.setDisplayZoomControls(false);
			settings.setDefaultTextEncodingName("UTF-8");
			settings.setJavaScriptEnabled(true);
			// With storage type 25001, the data field is HTML that is appended to the h5_head
			// string and loaded directly. Otherwise the HTML comes from the cached file, or from
			// downFile when the file is missing or empty.
			if (content.getData().getStorageType() == 25001) {
				String url = getString(R.string.h5_head)+content.getData().getData();
				dataWv.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
			} else {
				File file = new File(lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData());
				if (file.exists() && file.length() > 0) {
					dataWv.loadDataWithBaseURL(null, Utils.readH5File(file.getAbsolutePath()), "text/html", "UTF-8", null);
				} else {
					downFile(file, content, null, null, dataWv);
				}
			}
			// The name must match window.imagelistner in the injected script.
			dataWv.addJavascriptInterface(new JavascriptInterface(this),"imagelistner");
			dataWv.setWebViewClient(new WebViewClient(){
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					// Updated on every page start, so the bridge methods stop acting once the
					// WebView leaves the injected content.
					contentPage = isContentPageUrl(url);
					super.onPageStarted(view, url, favicon);
				}

				//页面加载完成后执行addImageClickListner()函数添加js监听代码
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Runs after each load, so images on a reloaded page are gathered and given
					// click handlers again.
					addImageClickListner();
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// A tap on an image inside a link fires both this callback and the img
					// onclick. Clearing tiaozhuan makes the pending openImage skip the gallery.
					// Returning true after loadUrl keeps every navigation inside this WebView.
					if (view.getHitTestResult() != null
							&& view.getHitTestResult().getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE){
						tiaozhuan = false;
					}
					contentPage = isContentPageUrl(url);
					view.loadUrl(url);
					return true;
				}
			});
		}
		// Mark mode fetches the question count and the viewing statistics. Otherwise the tab rows
		// and the answered list are hidden, and the scroll paging never has members to add.
		if (Utils.isNoEmpty(type) && type.equals("mark")) {
			getQuestionCnt();
			getActStatis();
		} else {
			countLayout1.setVisibility(View.GONE);
			countLayout2.setVisibility(View.GONE);
			answerLayout.setVisibility(View.GONE);
			stuLine.setVisibility(View.GONE);
		}
		scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
			@Override
			public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// Scrolling down shows the bar copy of the tabs once line's top is within 60 dp of
				// the top of the screen. Scrolling up hides it again once line is back at or below
				// that height.
				if (scrollY - oldScrollY > 0) {  //判断【滑动】
					if (countLayout2.getVisibility() == View.GONE) {
						int[] location = new int[2];
						line.getLocationOnScreen(location);
						int maxh = Utils.dp2px(60, DataActActivity.this);
						if (location[1] <= maxh) {
							countLayout2.setVisibility(View.VISIBLE);
						}
					}
				}else {
					if (countLayout2.getVisibility() == View.VISIBLE) {
						int[] location = new int[2];
						line.getLocationOnScreen(location);
						int maxh = Utils.dp2px(60, DataActActivity.this);
						if (location[1] >= maxh) {
							countLayout2.setVisibility(View.GONE);
						}
					}
				}
				// Loads the next page when the content's bottom is within 100 px of the visible
				// bottom. For example, with content height 2000, scrollY 1450 and a view height of
				// 500, s is 1950 and 2000 <= 2050 triggers a load.
				View bottomView = scrollView.getChildAt(0);
				if(null!=bottomView){
					int m=bottomView.getMeasuredHeight();
					//获得ScrollView的高度
					int scrollViewMeasuredHeight=scrollView.getHeight();
					int s=scrollView.getScrollY()+scrollViewMeasuredHeight;
					System.out.println("****************m"+m+"****s"+s);
					if(m<=s+100){
						synchronized (this) {
							if (curType == 0) {
								if (!load && answerNum < members1.size()) {
									load = true;
									// Appends at most 20 rows starting at answerNum. With 45
									// members and answerNum 20, rows 20 to 39 are added and
									// answerNum becomes 40; the next page adds 40 to 44 and
									// answerNum becomes 45.
									for (int i=answerNum; i<members1.size() && i < answerNum+20; i++) {
										final Member member = members1.get(i);
										LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(DataActActivity.this).inflate(R.layout.student_answer_item, null);
										ImageView stuHead = (ImageView) linearLayout.findViewById(R.id.stu_head);
										TextView stuName = (TextView) linearLayout.findViewById(R.id.stu_name);
										TextView score = (TextView) linearLayout.findViewById(R.id.score);
										View redPoint = linearLayout.findViewById(R.id.red_point);
										TextView dataTv = (TextView) linearLayout.findViewById(R.id.data_tv);
										TextView timeTv = (TextView) linearLayout.findViewById(R.id.time);
										if (member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
											final File file = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());
											if (file.exists()) {
												Glide.with(iApp.getAppContext())
														.load(file)
														.error(R.drawable.s_default_stu_icon)
														.centerCrop()
														.placeholder(R.drawable.s_default_stu_icon)
														.diskCacheStrategy(DiskCacheStrategy.NONE)
														.into(stuHead);
											} else {
												downFile(file, member.getHeadData().getDataId(), stuHead);
											}
										} else {
											stuHead.setImageResource(R.drawable.s_default_stu_icon);
										}
										stuName.setText(member.getTruename());
										score.setText("-");
										redPoint.setVisibility(View.GONE);
										// Use time in milliseconds is shown in the largest unit it
										// reaches: seconds under 60, minutes under 3600, hours
										// under a day, days otherwise. DecimalFormat(".00") drops
										// a leading zero. For example, 90500 ms is 90.5 s, which
										// is 1.508 minutes and shows as "1.51m". Zero or negative
										// times show "0.00m".
										float usetime1 = member.getUseTime()/1000f;
										if (usetime1 > 0) {
											if (usetime1 < 60) {
												String value = new DecimalFormat(".00").format(usetime1);
												dataTv.setText(value+"s");
											} else if (usetime1 < 3600) {
												String value = new DecimalFormat(".00").format(usetime1/60f);
												dataTv.setText(value+"m");
											} else if (usetime1 < 24*3600) {
												String value = new DecimalFormat(".00").format(usetime1/3600f);
												dataTv.setText(value+"h");
											} else {
												String value = new DecimalFormat(".00").format(usetime1/(24*3600f));
												dataTv.setText(value+"d");
											}
										} else {
											dataTv.setText("0.00m");
										}
										// subTime is read as epoch milliseconds and formatted as
										// yyyy-MM-dd HH:mm.
										timeTv.setText(ymdhm.format(new Date(member.getSubTime())));
										answerLayout.addView(linearLayout);
										if (i == members1.size() - 1 || i == answerNum + 19) {
											answerNum = i + 1;break;
										}
									}
									load = false;
								}
							} else {
								// Pages the unviewed list the same way. These rows show the
								// account in place of a use time and leave the time blank.
								if (!load && noAnswerNum < members2.size()) {
									load = true;
									for (int i=noAnswerNum; i<members2.size() && i < noAnswerNum+20; i++) {
										final Member member = members2.get(i);
										LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(DataActActivity.this).inflate(R.layout.student_answer_item, null);
										ImageView stuHead = (ImageView) linearLayout.findViewById(R.id.stu_head);
										TextView stuName = (TextView) linearLayout.findViewById(R.id.stu_name);
										TextView score = (TextView) linearLayout.findViewById(R.id.score);
										View redPoint = linearLayout.findViewById(R.id.red_point);
										TextView dataTv = (TextView) linearLayout.findViewById(R.id.data_tv);
										TextView timeTv = (TextView) linearLayout.findViewById(R.id.time);
										if (member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
											final File file = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());
											if (file.exists()) {
												Glide.with(iApp.getAppContext())
														.load(file)
														.error(R.drawable.s_default_stu_icon)
														.centerCrop()
														.placeholder(R.drawable.s_default_stu_icon)
														.diskCacheStrategy(DiskCacheStrategy.NONE)
														.into(stuHead);
											} else {
												downFile(file, member.getHeadData().getDataId(), stuHead);
											}
										} else {
											stuHead.setImageResource(R.drawable.s_default_stu_icon);
										}
										stuName.setText(member.getTruename());
										score.setText("-");
										redPoint.setVisibility(View.GONE);
										dataTv.setText(Utils.isNoEmpty(member.getAccount()) ? member.getAccount() : "");
										timeTv.setText("");
										noAnswerLayout.addView(linearLayout);
										if (i == members2.size() - 1 || i == noAnswerNum + 19) {
											noAnswerNum = i + 1;break;
										}
									}
									load = false;
								}
							}
						}
					}
				}
			}
		});
		// Opens the full-screen viewer with a shared-element transition named "sharedView". It
		// only does so when the cached image exists and is non-empty.
		actDataIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				File file = new File(lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData());
				if (file.exists() && file.length() > 0) {
					Intent intent = new Intent(DataActActivity.this, ImageViewActivity.class);
					intent.putExtra("file", lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData());
					ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(DataActActivity.this, actDataIv, "sharedView");
					startActivity(intent, options.toBundle());
				}
			}
		});
	}

	/**
	 * 异步下载资料文件并显示
	 */
	private void downFile(final File file, final Content content, final TextView contentText, final ImageView contentImage, final WebView dataWv) {
		// Requests the content's file by data id with command code 200002. On completion it resets
		// the content's down flag. The caller passes exactly one non-null target, and the checks
		// run in the order text, image, web.
		HashMap<String, Object> data = Utils.centerToBytes(200002,
				CommunalProto.FileDownload.newBuilder()
						.setId(content.getData().getDataId()).build().toByteArray());

		MyHttpUtils.getInstance().downFile(this.iApp, data, file, new MyHttpUtils.OnCenterFileListener() {
			@Override
			public void onFailed() {
				content.setDown(false);
			}

			@Override
			public void onSuccess() {
				content.setDown(false);
				if (contentText != null) {
					// The file is read before switching threads, and only the setText call is
					// posted to the UI thread.
					final String str = Utils.readFile(file.getAbsolutePath());
					runOnUiThread(new Runnable() {
						@Override public void run() {
							contentText.setText(str);
						}
					});
				} else if (contentImage != null) {
					runOnUiThread(new Runnable() {
						@Override public void run() {
							Glide.with(iApp.getAppContext())
									.load(file)
									.error(R.drawable.s_pic_loading)
									.placeholder(R.drawable.s_pic_loading)
									.diskCacheStrategy(DiskCacheStrategy.NONE)
									.into(contentImage);
						}
					});
				} else if (dataWv != null) {
					runOnUiThread(new Runnable() {
						@Override public void run() {
							dataWv.loadDataWithBaseURL(null, Utils.readH5File(file.getAbsolutePath()), "text/html", "UTF-8", null);
						}
					});
				}
			}
		});
	}

	/**
	 * 下载头像异步
	 * @param file 下载文件名
	 * @param dataId 下载id
	 * @param image 下载image
	 */
	private void downFile(final File file, final long dataId, final ImageView image) {
		// Downloads a member avatar into the memberHead cache and shows it once the file is
		// written. A failed download leaves the image view unchanged.
		HashMap<String, Object> data = Utils.centerToBytes(200002,
				CommunalProto.FileDownload.newBuilder().setId(dataId).build().toByteArray());

		MyHttpUtils.getInstance().downFile(this.iApp, data, file, new MyHttpUtils.OnCenterFileListener() {
			@Override
			public void onFailed() {

			}

			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override public void run() {
						Glide.with(iApp.getAppContext())
								.load(file)
								.error(R.drawable.s_pic_loading)
								.placeholder(R.drawable.s_pic_loading)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(image);
					}
				});
			}
		});
	}

	/**
	 * On failure, any partly written file is deleted so that openImage's exists check does not
	 * open a broken image. Success needs no action because the file is already at filepath.
	 */
	private void downNetFile(final String url, final String filepath) {
		MyHttpUtils.getInstance().download(url, filepath, new MyHttpUtils.OnListener() {

			@Override
			public void onSuccess(String result) {

			}

			@Override
			public void onFailed() {
				File file = new File(filepath);
				if(file.exists()){
					file.delete();
				}
			}
		});
	}

	/**
	 * Hides the action bar if it is showing and then queues itself again 500 ms later, so the loop
	 * runs until onDestroy removes its messages.
	 */
	private Handler hideBarHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (getSupportActionBar().isShowing()) {
				getSupportActionBar().hide();
			}
			this.sendEmptyMessageDelayed(1, 500);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the 500 ms hide loop before the WebView and the player are torn down.
		hideBarHandler.removeCallbacksAndMessages(null);
		dataWv.destroy();
		player.release();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the WebView and the player together. onResume resumes both and hides the action
		// bar again.
		dataWv.onPause();
		player.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		dataWv.onResume();
		player.resume();
		getSupportActionBar().hide();
	}

	/**
	 * Asks with setIsResUrl(true) for a URL for the content's data id instead of the file itself.
	 * An empty URL is ignored. A failed request only shows a toast, leaving the player without a
	 * source.
	 */
	private void getFileUrl(final Content content) {
		HashMap<String, Object> data = Utils.centerToBytes(200002,
				CommunalProto.FileDownload.newBuilder().setId(content.getData().getDataId()).setIsResUrl(true).build().toByteArray());
		MyHttpUtils.getInstance().getFileUrl(iApp, data, new MyHttpUtils.OnCenterFileListener2() {
			@Override public void onFailed() {
				ToastUtils.showShortToast(getString(R.string.data_get_fail));
			}

			@Override public void onSuccess(final String url) {
				runOnUiThread(new Runnable() {
					@Override public void run() {
						if (Utils.isNoEmpty(url)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (Utils.isNoEmpty(url)) {
										player.setUrl(url);
										player.start();
									}
								}
							});
						}
					}
				});
			}
		});
	}

	/**
	 * Cases that end with return are handled here. Cases that break fall through to startActivity
	 * with the intent they built.
	 */
	@OnClick({R.id.img_back, R.id.subed1, R.id.subed2, R.id.no_sub1, R.id.no_sub2, R.id.score_per_layout2, R.id.remind_layout2, R.id.remind_layout, R.id.score_per_layout, R.id.question_bg, R.id.data_updown})
	public void onViewClicked(View view) {
		Intent intent;
		switch (view.getId()) {
			case R.id.img_back:
				finish();
				return;
			case R.id.question_bg:
				// Opening the question list is refused when the course is unknown, when it has
				// term id 0 and course type 18000, or while Persent.current is set. Each refusal
				// shows its own toast.
				if (course == null) {
					ToastUtils.showShortToast(getString(R.string.res_no_ques));
					return;
				}
				if (course.getTermId() == 0 && course.getCourseType() == 18000) {
					ToastUtils.showShortToast(getString(R.string.local_no_question));
					return;
				}
				if (Persent.current != null) {
					ToastUtils.showShortToast(getString(R.string.begin_no_question));
					return;
				}
				intent = new Intent(this, QuestionListActivity.class);
				intent.putExtra("id", Act.current.getActId());
				intent.putExtra("courseId", course.getCourseId());
				intent.putExtra("type", "act");
				break;
			case R.id.data_updown:
				// Collapses or expands whichever resource view the mime type uses and swaps the
				// icon. For example, with updow false the view is hidden, s_zhankai is shown, and
				// updow becomes true.
				if (content.getData().getMimeType() == 1) {
					if (!updow) {
						actDataText.setVisibility(View.GONE);
					} else {
						actDataText.setVisibility(View.VISIBLE);
					}
				} else if (content.getData().getMimeType() == 2) {
					if (!updow) {
						actDataIv.setVisibility(View.GONE);
					} else {
						actDataIv.setVisibility(View.VISIBLE);
					}
				} else if (content.getData().getMimeType() == 5 || content.getData().getMimeType() == 4) {
					if (!updow) {
						player.setVisibility(View.GONE);
					} else {
						player.setVisibility(View.VISIBLE);
					}
				} else if (content.getData().getMimeType() == 6) {
					if (!updow) {
						dataWv.setVisibility(View.GONE);
					} else {
						dataWv.setVisibility(View.VISIBLE);
					}
				}
				if (!updow) {
					dataUpdown.setImageResource(R.drawable.s_zhankai);
				} else {
					dataUpdown.setImageResource(R.drawable.s_shouqi);
				}
				updow = !updow;
				return;
			case R.id.subed1:
			case R.id.subed2:
				subedTopTv.setBackgroundResource(R.drawable.s_course_btn_left_c);
				subedBarTv.setBackgroundResource(R.drawable.s_course_btn_left_c);
				subedTopTv.setTextColor(Color.WHITE);
				subedBarTv.setTextColor(Color.WHITE);
				noSubTopTv.setBackgroundResource(R.drawable.s_course_btn_right_n);
				noSubBarTv.setBackgroundResource(R.drawable.s_course_btn_right_n);
				noSubTopTv.setTextColor(Color.parseColor("#00A2FF"));
				noSubBarTv.setTextColor(Color.parseColor("#00A2FF"));
				curType = 0;
				answerLayout.setVisibility(View.VISIBLE);
				noAnswerLayout.setVisibility(View.GONE);
				return;
			case R.id.no_sub1:
			case R.id.no_sub2:
				noSubTopTv.setBackgroundResource(R.drawable.s_course_btn_right_c);
				noSubBarTv.setBackgroundResource(R.drawable.s_course_btn_right_c);
				noSubTopTv.setTextColor(Color.WHITE);
				noSubBarTv.setTextColor(Color.WHITE);
				subedTopTv.setBackgroundResource(R.drawable.s_course_btn_left_n);
				subedBarTv.setBackgroundResource(R.drawable.s_course_btn_left_n);
				subedTopTv.setTextColor(Color.parseColor("#00A2FF"));
				subedBarTv.setTextColor(Color.parseColor("#00A2FF"));
				curType = 1;
				answerLayout.setVisibility(View.GONE);
				noAnswerLayout.setVisibility(View.VISIBLE);
				return;
			case R.id.score_per_layout:
			case R.id.score_per_layout2:
				// A sorted copy of members1, ascending by use time, leaves the member list
				// unchanged. For example, times 3000, 1200 and 5000 give min 1200 and max 5000.
				// Both are 0 when nobody has viewed.
				List<Member> sorted = new ArrayList<>(members1);
				Collections.sort(sorted, new Comparator<Member>() {
					@Override public int compare(Member member, Member t1) {
						return member.getUseTime() == t1.getUseTime() ? 0 : member.getUseTime() > t1.getUseTime() ? 1 : -1;
					}
				});
				intent = new Intent(this, DataCountActActivity.class);
				intent.putExtra("avg", Act.current.getContent().getUseTime());
				intent.putExtra("max", sorted.size() > 0 ? sorted.get(sorted.size()-1).getUseTime() : 0);
				intent.putExtra("min", sorted.size() > 0 ? sorted.get(0).getUseTime() : 0);
				break;
			case R.id.remind_layout:
			case R.id.remind_layout2:
				remindAct(TeacherProto.TOptType.TT_REMIND);
				return;
			default:
				return;
		}
		startActivity(intent);
	}

	/**
	 * An act id that is not numeric stops the call silently. Otherwise the request is sent with
	 * command code 801049, and a toast reports success or failure.
	 */
	private void remindAct(TeacherProto.TOptType remind) {
		TeacherProto.TOptActReq.Builder builder = TeacherProto.TOptActReq.newBuilder();
		try {
			builder.setActId(Long.parseLong(Act.current.getActId()));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		builder.setOptType(remind);
		HashMap<String, Object> centerToBytes = Utils.centerToBytes(801049, builder.build().toByteArray());
		MyHttpUtils.getInstance().request(iApp, centerToBytes, TeacherProto.TOptActRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TOptActRes>() {
			@Override
			public void onFailed(int code) {
				ToastUtils.showShortToast(getString(R.string.remind_fail));
			}

			@Override
			public void onSuccess(TeacherProto.TOptActRes obj) {
				ToastUtils.showShortToast(getString(R.string.remind_succ));
			}
		});
	}

	/**
	 * Formats the average use time into both score labels in the same units as the rows. It then
	 * splits the response's members by answer id, sets both tab labels from the resulting counts,
	 * and renders the first 20 rows of each list. Members that course.getMember cannot find are
	 * skipped and counted in neither list.
	 */
	private void initView(TeacherProto.TGetActStatisDetailRes res) {
		float usetime = Act.current.getContent().getUseTime()/1000f;
		if (usetime > 0) {
			if (usetime < 60) {
				String value = new DecimalFormat(".00").format(usetime);
				scorePerTv.setText(value+"s");
				scorePerTv2.setText(value+"s");
			} else if (usetime < 3600) {
				String value = new DecimalFormat(".00").format(usetime/60f);
				scorePerTv.setText(value+"m");
				scorePerTv2.setText(value+"m");
			} else if (usetime < 24*3600) {
				String value = new DecimalFormat(".00").format(usetime/3600f);
				scorePerTv.setText(value+"h");
				scorePerTv2.setText(value+"h");
			} else {
				String value = new DecimalFormat(".00").format(usetime/(24*3600f));
				scorePerTv.setText(value+"d");
				scorePerTv2.setText(value+"d");
			}
		} else {
			scorePerTv.setText("0.00m");
			scorePerTv2.setText("0.00m");
		}
		for (int i=0; i<res.getHaveAnswersCount(); i++) {
			TeacherProto.ThaveAnswerPb ans = res.getHaveAnswers(i);
			Member member = course.getMember(ans.getMemberId(), iApp.getEachDBManager());
			if (member != null) {
				// A nonzero answer id means the member viewed the resource. Its use time, cast to
				// int, and its submit time are stored on the member for display and for the
				// score-per sort.
				if (ans.getAnswerId() != 0) {
					member.setUseTime((int) ans.getUseTime());
					member.setSubTime(ans.getSubTime());
					members1.add(member);
				} else {
					members2.add(member);
				}
			}
		}

		subedTopTv.setText(getString(R.string.looked)+members1.size()+getString(R.string.people));
		subedBarTv.setText(getString(R.string.looked)+members1.size()+getString(R.string.people));
		noSubTopTv.setText(getString(R.string.no_look)+members2.size()+getString(R.string.people));
		noSubBarTv.setText(getString(R.string.no_look)+members2.size()+getString(R.string.people));

		for (int i=0; i<members1.size() && i < 20; i++) {
			final Member member = members1.get(i);
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.student_answer_item, null);
			ImageView stuHead = (ImageView) linearLayout.findViewById(R.id.stu_head);
			TextView stuName = (TextView) linearLayout.findViewById(R.id.stu_name);
			TextView score = (TextView) linearLayout.findViewById(R.id.score);
			View redPoint = linearLayout.findViewById(R.id.red_point);
			TextView dataTv = (TextView) linearLayout.findViewById(R.id.data_tv);
			TextView timeTv = (TextView) linearLayout.findViewById(R.id.time);
			if (member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
				final File file = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());
				if (file.exists()) {
					Glide.with(iApp.getAppContext())
							.load(file)
							.error(R.drawable.s_default_stu_icon)
							.centerCrop()
							.placeholder(R.drawable.s_default_stu_icon)
							.diskCacheStrategy(DiskCacheStrategy.NONE)
							.into(stuHead);
				} else {
					downFile(file, member.getHeadData().getDataId(), stuHead);
				}
			} else {
				stuHead.setImageResource(R.drawable.s_default_stu_icon);
			}
			stuName.setText(member.getTruename());
			score.setText("-");
			redPoint.setVisibility(View.GONE);
			float usetime1 = member.getUseTime()/1000f;
			if (usetime1 > 0) {
				if (usetime1 < 60) {
					String value = new DecimalFormat(".00").format(usetime1);
					dataTv.setText(value+"s");
				} else if (usetime1 < 3600) {
					String value = new DecimalFormat(".00").format(usetime1/60f);
					dataTv.setText(value+"m");
				} else if (usetime1 < 24*3600) {
					String value = new DecimalFormat(".00").format(usetime1/3600f);
					dataTv.setText(value+"h");
				} else {
					String value = new DecimalFormat(".00").format(usetime1/(24*3600f));
					dataTv.setText(value+"d");
				}
			} else {
				dataTv.setText("0.00m");
			}
			timeTv.setText(ymdhm.format(new Date(member.getSubTime())));
			answerLayout.addView(linearLayout);
			// Tracks how many rows have been rendered so the scroll listener starts at the next
			// member. With an empty list it stays 0.
			answerNum = i + 1;
		}
		for (int i=0; i<members2.size() && i<20; i++) {
			final Member member = members2.get(i);
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.student_answer_item, null);
			ImageView stuHead = (ImageView) linearLayout.findViewById(R.id.stu_head);
			TextView stuName = (TextView) linearLayout.findViewById(R.id.stu_name);
			TextView score = (TextView) linearLayout.findViewById(R.id.score);
			View redPoint = linearLayout.findViewById(R.id.red_point);
			TextView dataTv = (TextView) linearLayout.findViewById(R.id.data_tv);
			TextView timeTv = (TextView) linearLayout.findViewById(R.id.time);
			if (member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
				final File file = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());
				if (file.exists()) {
					Glide.with(iApp.getAppContext())
							.load(file)
							.error(R.drawable.s_default_stu_icon)
							.centerCrop()
							.placeholder(R.drawable.s_default_stu_icon)
							.diskCacheStrategy(DiskCacheStrategy.NONE)
							.into(stuHead);
				} else {
					downFile(file, member.getHeadData().getDataId(), stuHead);
				}
			} else {
				stuHead.setImageResource(R.drawable.s_default_stu_icon);
			}
			stuName.setText(member.getTruename());
			score.setText("-");
			redPoint.setVisibility(View.GONE);
			dataTv.setText(Utils.isNoEmpty(member.getAccount()) ? member.getAccount() : "");
			timeTv.setText("");
			noAnswerLayout.addView(linearLayout);
			noAnswerNum = i + 1;
		}
	}

	/**
	 * If the act or content id cannot be parsed as a number, the method returns without a request
	 * and the lists stay empty. The success callback posts message 1 so that initView runs on the
	 * main thread.
	 */
	private void getActStatis() {
		TeacherProto.TGetActStatisDetailReq.Builder builder = TeacherProto.TGetActStatisDetailReq.newBuilder();
		try {
			builder.setActId(Long.parseLong(Act.current.getActId())).setContentId(Long.parseLong(Act.current.getContent().getContentId()));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		HashMap<String, Object> centerToBytes = Utils.centerToBytes(801029, builder.build().toByteArray());
		MyHttpUtils.getInstance().request(iApp, centerToBytes, TeacherProto.TGetActStatisDetailRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetActStatisDetailRes>() {
			@Override
			public void onFailed(int code) {
				ToastUtils.showShortToast(getString(R.string.data_get_fail));
			}

			@Override
			public void onSuccess(TeacherProto.TGetActStatisDetailRes obj) {
				Message message = new Message();
				message.what = 1;
				message.obj = obj;
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Only the first count in the reply is used. Counts above 99 show as "99", so 120 shows "99".
	 * A failed request leaves the label unchanged.
	 */
	private void getQuestionCnt() {
		TeacherProto.TGetActQuestionCntReq.Builder builder = TeacherProto.TGetActQuestionCntReq.newBuilder();
		try {
			builder.addActIds(Long.parseLong(Act.current.getActId()));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		HashMap<String, Object> centerToBytes = Utils.centerToBytes(801069, builder.build().toByteArray());
		MyHttpUtils.getInstance().request(iApp, centerToBytes, TeacherProto.TGetActQuestionCntRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetActQuestionCntRes>() {
			@Override
			public void onFailed(int code) {
			}

			@Override
			public void onSuccess(TeacherProto.TGetActQuestionCntRes obj) {
				if (obj.getQuestionCntsCount() > 0) {
					final TeacherProto.TActQuestionPb pb = obj.getQuestionCnts(0);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							questionCnt.setText(pb.getQuestionCnt() <= 99 ? ""+pb.getQuestionCnt() : "99");
						}
					});
				}
			}
		});
	}

	/** 等待对话框 */
	private void loadDialog() {
		// Built on AppManager's current activity rather than this. The dialog cannot be cancelled
		// by the user and is dismissed only by the cached-text loader.
		qdialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
		LayoutInflater inflater = LayoutInflater.from(AppManager.getAppManager().currentActivity());
		View layout = inflater.inflate(R.layout.load_dialog, null);
		qdialog.setContentView(layout);
		qdialog.setCanceledOnTouchOutside(false);
		qdialog.setCancelable(false);
		WindowManager.LayoutParams params = qdialog.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		params.width = Utils.dp2px(200, this); // 宽度
		params.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		qdialog.getWindow().setAttributes(params);
		qdialog.show();
	}

	/**
	 * Sets the list's height to fit every item, so it shows all items without scrolling. Each
	 * adapter row is measured unconstrained, and a divider is added between each pair of rows. For
	 * example, three 50 px rows with a 2 px divider give 154. A list without an adapter is left as
	 * is.
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {     //listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			//计算子项View的宽高
			totalHeight += listItem.getMeasuredHeight();
			//统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		//listView.getDividerHeight()获取子项间分隔符占用的高度
		//params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
}
