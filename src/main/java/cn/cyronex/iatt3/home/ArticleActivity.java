/*
 * Shows one article, picked through Article.current, with its body in a WebView and its author,
 * labels, teacher recommendations and comments in native views. onCreate sends the article
 * request. Each network callback only posts a message code to MyHandler, and MyHandler is the
 * single place where the response is stored in res and the views are changed, on the main thread.
 * Favourite, follow and the rating dialog each send their own request and report back through that
 * handler, and a successful rating loads the article again. A JavaScript bridge collects the
 * page's image sources, saves each one as a numbered file and opens an image viewer when an image
 * is tapped. onDestroy deletes the downloaded files.
 */
package cn.cyronex.iatt3.home;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.ImageViewActivity2;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.home.bean.Article;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.MyWebView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ArticleActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.favorite)
    ImageView favorite;
    @InjectView(R.id.article_title)
    TextView articleTitle;
    @InjectView(R.id.date)
    TextView date;
    @InjectView(R.id.star_num)
    ImageView starNum;
    @InjectView(R.id.author_head)
    ImageView authorHead;
    @InjectView(R.id.author_nickname)
    TextView authorNickname;
    @InjectView(R.id.author_clazz)
    TextView authorClazz;
    @InjectView(R.id.guanzhu)
    TextView followText;
    @InjectView(R.id.article_summary)
    TextView articleSummary;
    @InjectView(R.id.article_wv)
    MyWebView articleWv;
    @InjectView(R.id.label_layout)
    LinearLayout labelLayout;
    @InjectView(R.id.read_favorite)
    TextView readFavorite;
    @InjectView(R.id.recom_teacher_cnt)
    TextView recomTeacherCnt;
    @InjectView(R.id.teacher_recom_layout)
    LinearLayout teacherRecomLayout;
    @InjectView(R.id.recom_all)
    TextView recomAll;
    @InjectView(R.id.comment_cnt)
    TextView commentCnt;
    @InjectView(R.id.add_comment)
    TextView addComment;
    @InjectView(R.id.com_layout)
    LinearLayout comLayout;
    @InjectView(R.id.all_com2)
    TextView allCom2;
    @InjectView(R.id.com_layout2)
    LinearLayout comLayout2;

    /**
     * Holds the user data path and the executor that image saving runs on.
     */
    private IatApplication iApp;
    /**
     * Every network result reaches the UI through this handler; it must exist before any request
     * is sent.
     */
    private Handler handler;
    /**
     * Folder for downloaded article bodies and head images, named "<id>.<ext>"; onDestroy deletes
     * it.
     */
    private String artFilePath;
    /**
     * Latest article response; stays null until message 1 arrives, so click handlers that read it
     * check for null first.
     */
    private TeacherProto.TGetArticleRes res;
    private Dialog dialog;
    /**
     * Local 0/1 copies of the favourite and follow state; they flip on each successful toggle
     * without a reload.
     */
    private int isfavorite, isfollow;
    /**
     * Normalised image sources in page order; a source's index gives its saved file name,
     * tmp2/art<index>.png. Accessed from the JavaScript bridge thread, so it is guarded by
     * synchronized(images).
     */
    private List<String> images;
    /**
     * Score chosen in the rating dialog, 1 to 5; 0 means no star tapped yet.
     */
    private int starCnt;
    /**
     * Set to false when a navigation starts from a linked image, so the next delayed openImage
     * skips the viewer once and sets the flag back to true.
     */
    private boolean tiaozhuan = true;
    private SimpleDateFormat ymdhm;
    /**
     * Captured once in onCreate; every "is it today / this year" check compares against this
     * moment.
     */
    private Calendar currDate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity title comes from Article.current at once, before the full article arrives.
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.article_activity);
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        iApp = (IatApplication) getApplication();
        artFilePath = iApp.getUserDataPath()+"/artData";
        Utils.makeDir(artFilePath);
        // Created on the main thread, so its messages are handled there after onCreate returns;
        // this is why images and currDate, set below, are ready before initData runs.
        handler = new MyHandler(this);
        articleTitle.setText(Article.current.getTitle());
        syncArticleData();
        images = new ArrayList<>();
        currDate = Calendar.getInstance();
        currDate.setTime(Calendar.getInstance().getTime());
    }

    /**
     * 获取文章详细内容
     */
    private void syncArticleData() {
        // Packs the article id under request code 801034; the response comes back as message 1,
        // and any failure as -1.
        HashMap<String, Object> hashMap = Utils.centerToBytes(801034, TeacherProto.TGetArticleReq.newBuilder()
                .setArticleId(Article.current.getArticleId())
                .build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, hashMap, TeacherProto.TGetArticleRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetArticleRes>() {
            @Override
            public void onSuccess(TeacherProto.TGetArticleRes tGetArticleRes) {
                // Hands the parsed response to the main thread instead of touching views from the
                // callback.
                Message msg = new Message();
                msg.obj = tGetArticleRes;
                msg.what = 1;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(int i) {
                handler.sendEmptyMessage(-1);
            }
        });
    }

    private void initData() {
        // Fills every static view from res; only message 1 calls it, after res has been set.
        favorite.setImageResource(res.getIsFavorite() ==1? R.drawable.s_favorited_white : R.drawable.s_favorite_no_white);
        isfavorite = res.getIsFavorite();
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(res.getCreateTime()));
        // Short time format for the article date, built from "yyyy-MM-dd HH:mm": same day as
        // currDate keeps substring(11), "HH:mm"; same year but another day keeps substring(5),
        // "MM-dd HH:mm"; another year keeps substring(0,10), "yyyy-MM-dd". The day test also needs
        // the same month, so the same day number in another month falls into the second case.
        if(currDate.get(Calendar.YEAR)==cal.get(Calendar.YEAR)){
            if(currDate.get(Calendar.MONTH)== cal.get(Calendar.MONTH)){
                if(currDate.get(Calendar.DAY_OF_MONTH)==cal.get(Calendar.DAY_OF_MONTH)){
                    date.setText(ymdhm.format(new Date(res.getCreateTime())).substring(11));
                }else{
                    date.setText(ymdhm.format(new Date(res.getCreateTime())).substring(5));
                }
            }else{
                date.setText(ymdhm.format(new Date(res.getCreateTime())).substring(5));
            }
        }else{
            date.setText(ymdhm.format(new Date(res.getCreateTime())).substring(0,10));
        }
        // Star counts 1 to 5 map to s_star1 to s_star5; any other value, 0 included, shows
        // s_star0.
        starNum.setImageResource(res.getStarCnt() == 1 ? R.drawable.s_star1 : res.getStarCnt()==2?R.drawable.s_star2: res.getStarCnt()==3?R.drawable.s_star3: res.getStarCnt()==4?R.drawable.s_star4:res.getStarCnt()==5?R.drawable.s_star5:R.drawable.s_star0);
        // A head id of 0 means no picture; otherwise the file is "<id>.<ext>", with the extension
        // taken from the head data, and it is downloaded and then shown.
        if (res.getHeadData().getId()!=0) {
            downFile(new File(artFilePath,res.getHeadData().getId()+"."+res.getHeadData().getData()),res.getHeadData().getId(),authorHead);
        } else {
            authorHead.setImageResource(R.drawable.s_default_stu_icon);
        }
        authorNickname.setText(res.getCreatorName());
        authorClazz.setText(res.getCreatorNickname());
        followText.setText(res.getIsFollow() == 1 ? getString(R.string.followed) : "+ "+getString(R.string.follow));
        isfollow = res.getIsFollow();
        articleSummary.setText(res.getSummary());
        WebSettings webSettings = articleWv.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);//设置支持javascript脚本
        // With storage type 25001 the article HTML comes inline and is put after the h5_head
        // string; otherwise the data field holds a file extension and the body is read from
        // "<id>.<ext>", downloaded first if it is not cached.
        if (res.getArtData().getStorageType().getNumber() == 25001) {
            articleWv.loadDataWithBaseURL(null, getString(R.string.h5_head) + res.getArtData().getData(), "text/html", "UTF-8", null);
        } else {
            File f = new File(artFilePath,res.getArtData().getId()+"."+res.getArtData().getData());
            if (!f.exists()) {
                downFile(f,res.getArtData().getId());
            } else {
                articleWv.loadDataWithBaseURL(null, Utils.readH5File(f.getAbsolutePath()), "text/html", "UTF-8", null);
            }
        }
        // Exposes openImage and readImageUrl to page scripts as window.imagelistner, the name that
        // addImageClickListner's script calls.
        articleWv.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        articleWv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Image hooks can only be attached once the page DOM exists, so they run here
                // after each load.
                addImageClickListner();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A navigation that starts on an image inside a link clears tiaozhuan, so the
                // image tap that also fires does not open the viewer.
                if (view.getHitTestResult() != null
                        && view.getHitTestResult().getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
                tiaozhuan = false;
                try {
                    // Every link is passed to an outside app with ACTION_VIEW; returning true
                    // keeps the WebView on the article. If no app handles the link, the exception
                    // is only logged.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        articleWv.setWebChromeClient(new WebChromeClient());

        // Rebuilds labels, teacher recommendations and both comment lists; each builder first
        // clears its container, so a reload after a rating does not add duplicates.
        addLabels();
        readFavorite.setText(String.format(getString(R.string.read_cnt), res.getReadCount()) + "  |  "
                + String.format(getString(R.string.favorite_cnt), res.getFavoriteCount()));
        recomTeacherCnt.setText(String.format(getString(R.string.comment_recommend), res.getTeacherComentCnt()));
        addTeacherRecom();
        commentCnt.setText(String.format(getString(R.string.comment_cnt), res.getCommentCnt()));
        addCommentView();
        addCommentView2();
    }

    /**
     * Downloads file id under request code 200002 into f, then loads it into view with Glide on
     * the UI thread. A failed download leaves the view as it was.
     */
    private void downFile(final File f,long id,final ImageView view){
        HashMap<String,Object> hashMap = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder()
                .setId(id).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp,hashMap,f, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(iApp.getAppContext()).load(f).diskCacheStrategy(DiskCacheStrategy.ALL).into(view);
                    }
                });
            }

            // A failed download is ignored; the view keeps its current image.
            @Override
            public void onFailed() {

            }
        });
    }
    /**
     * Same download as the overload above, but on success it reads f as HTML into the article
     * WebView on the UI thread.
     */
    private void downFile(final File f,long id){
        HashMap<String,Object> hashMap = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder()
                .setId(id).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp,hashMap,f, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        articleWv.loadDataWithBaseURL(null, Utils.readH5File(f.getAbsolutePath()), "text/html", "UTF-8", null);
                    }
                });
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * One rounded chip per article label, with a 5px margin and centred text, in response order.
     */
    private void addLabels(){
        labelLayout.removeAllViews();
        for(int i=0;i<res.getLabelsCount();i++) {
            String label = res.getLabels(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5, 5, 5, 5);
            layoutParams.gravity = Gravity.CENTER;
            TextView tv = new TextView(ArticleActivity.this);
            tv.setPadding(20, 4, 20, 4);
            tv.setTextSize(12);
            tv.setBackgroundResource(R.drawable.s_article_label);
            tv.setText(label);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(layoutParams);
            labelLayout.addView(tv);
        }
    }

    /**
     * One grey line per teacher comment: short time, teacher name, fixed text and the comment in
     * quotes.
     */
    private void addTeacherRecom() {
        teacherRecomLayout.removeAllViews();
        for (int i = 0; i < res.getTCommentsCount(); i++) {
            TeacherProto.TTeacherCommentPb tTeacherCommentPb = res.getTComments(i);
            String time = "";
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(tTeacherCommentPb.getTime()));

            // Same three-way short date as the article date: "HH:mm" for today, "MM-dd HH:mm"
            // within the year, "yyyy-MM-dd" otherwise.
            if(currDate.get(Calendar.YEAR)==cal.get(Calendar.YEAR)){
                if(currDate.get(Calendar.MONTH)== cal.get(Calendar.MONTH)){
                    if(currDate.get(Calendar.DAY_OF_MONTH)==cal.get(Calendar.DAY_OF_MONTH)){
                        time= ymdhm.format(new Date(tTeacherCommentPb.getTime())).substring(11);
                    }else{
                        time= ymdhm.format(new Date(tTeacherCommentPb.getTime())).substring(5);
                    }
                }else{
                    time= ymdhm.format(new Date(tTeacherCommentPb.getTime())).substring(5);
                }
            }else{
                time= ymdhm.format(new Date(tTeacherCommentPb.getTime())).substring(0,10);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5, 3, 5, 3);
            TextView label = new TextView(ArticleActivity.this);
            label.setPadding(20, 3, 20, 3);
            label.setTextSize(12);
            label.setTextColor(Color.parseColor("#777777"));
            label.setText(time+"  "+tTeacherCommentPb.getName()+getString(R.string.teacher_com_recom)+"“" + tTeacherCommentPb.getData()+"”");
            label.setGravity(Gravity.CENTER);
            label.setLayoutParams(layoutParams);
            teacherRecomLayout.addView(label);
        }
    }

    /**
     * Lays out evaluation labels in rows of four equal-width cells.
     */
    private void addCommentView() {
        comLayout.removeAllViews();
        int cnt = res.getEvaluatesCount();
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(10, 3, 10, 3);
        layoutParams1.gravity = Gravity.CENTER;
        int no = 0;
        List<LinearLayout> parentChilds = new ArrayList<>();
        for (int i = 0; i < cnt; i++) {
            TeacherProto.TLabelPb tLabelPb = res.getEvaluates(i);
            // Width 0 with weight 1 makes the four cells of a row share its width equally.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            layoutParams.setMargins(5, 5, 5, 5);
            final View convert = LayoutInflater.from(this).inflate(R.layout.s_course_commet_item, null);
            TextView label = convert.findViewById(R.id.tv1);
            TextView count = convert.findViewById(R.id.tv2);
            // Praise counts above 99 are shown as "99+", both in the label text and in the count
            // view.
            label.setText(tLabelPb.getLabelData() + (tLabelPb.getPraiseCnt() <= 99 ? "(" + tLabelPb.getPraiseCnt() + ")" : "(99+)"));
            count.setText(tLabelPb.getPraiseCnt() <= 99 ? tLabelPb.getPraiseCnt() + "" : "99+");
            convert.setLayoutParams(layoutParams);
            parentChilds.add((LinearLayout) convert);
            no++;
            // When a fourth cell is collected, the full row is moved into comLayout and the buffer
            // starts again; e.g. 6 labels give one row of 4 and leave 2 buffered.
            if (no >= 4) {
                LinearLayout parentLayout = new LinearLayout(this);
                parentLayout.setOrientation(LinearLayout.HORIZONTAL);
                parentLayout.setLayoutParams(layoutParams1);
                for (LinearLayout ll : parentChilds)
                    parentLayout.addView(ll);
                comLayout.addView(parentLayout);
                parentChilds.clear();
                no = 0;
            }
        }
        // A partial last row is padded with empty weighted TextViews up to four cells, so its
        // cells match the width of full rows; with 2 left over, 2 blanks are added. An exact
        // multiple of four leaves the buffer empty and adds no row.
        if (!parentChilds.isEmpty()) {
            LinearLayout parentLayout = new LinearLayout(this);
            parentLayout.setOrientation(LinearLayout.HORIZONTAL);
            parentLayout.setLayoutParams(layoutParams1);
            for (LinearLayout ll : parentChilds) {
                parentLayout.addView(ll);
            }
            // parentChilds does not change inside this loop, so it adds exactly 4 − size fillers.
            for (int i = 0; parentChilds.size() < 4 && i < (4 - parentChilds.size()); i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                layoutParams.setMargins(5, 5, 5, 5);
                layoutParams.gravity = Gravity.CENTER;
                TextView ll = new TextView(this);
                ll.setGravity(Gravity.CENTER);
                ll.setLayoutParams(layoutParams);
                parentLayout.addView(ll);
            }
            comLayout.addView(parentLayout);
            parentChilds.clear();
        }
    }

    /**
     * Shows at most the first five comments and shows the all_com2 link only when there are more
     * than five.
     */
    private void addCommentView2() {
        comLayout2.removeAllViews();
        for (int i = 0; i < res.getCommentsCount() && i < 5; i++) {
            TeacherProto.TCommentSPb tCommentSPb = res.getComments(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5, 5, 5, 5);
            final View convert = LayoutInflater.from(this).inflate(R.layout.s_course_commet_item2, null);
            ImageView head = convert.findViewById(R.id.com_head);
            ImageView star = convert.findViewById(R.id.star);
            TextView name = convert.findViewById(R.id.comment_name);
            TextView time = convert.findViewById(R.id.comment_time);
            // Head id 0 uses the default icon; a cached "<id>.<ext>" file is loaded at once,
            // otherwise it is downloaded and shown when ready.
            if (tCommentSPb.getHeadData().getId()!=0) {
                File f = new File(artFilePath,tCommentSPb.getHeadData().getId()+"."+tCommentSPb.getHeadData().getData());
                if(f.exists()){
                    Glide.with(iApp.getAppContext()).load(f).diskCacheStrategy(DiskCacheStrategy.ALL).into(head);
                }else{
                    downFile(f,tCommentSPb.getHeadData().getId(),head);
                }
            } else {
                head.setImageResource(R.drawable.s_default_stu_icon);
            }
            // Same star mapping as the article rating: 1 to 5 pick s_star1 to s_star5; anything
            // else shows s_star0.
            star.setImageResource(tCommentSPb.getStarNum() == 1 ? R.drawable.s_star1 : tCommentSPb.getStarNum() == 2 ? R.drawable.s_star2 : tCommentSPb.getStarNum() == 3 ?
                    R.drawable.s_star3 : tCommentSPb.getStarNum() == 4 ? R.drawable.s_star4 : tCommentSPb.getStarNum() == 5 ? R.drawable.s_star5 : R.drawable.s_star0);
            name.setText(tCommentSPb.getName());
            // Comment times always use the full "yyyy-MM-dd HH:mm" format, not the short form.
            time.setText(ymdhm.format(new Date(tCommentSPb.getTime())));
            convert.setLayoutParams(layoutParams);
            // The container was cleared above, so inserting at index i keeps response order.
            comLayout2.addView(convert, i);
        }
        if (res.getCommentsCount() > 5){
            allCom2.setVisibility(View.VISIBLE);
        } else {
            allCom2.setVisibility(View.GONE);
        }
    }


    /**
     * Runs every result on the main thread. Positive codes are successes: 1 article, 2 rating
     * labels, 3 rating sent, 4 favourite toggled, 5 follow toggled. Negative codes are the
     * matching failures and show a toast.
     */
    private class MyHandler extends Handler {
        private WeakReference<ArticleActivity> activityWeakReference;

        public MyHandler(ArticleActivity activity) {
            activityWeakReference = new WeakReference<ArticleActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Work is skipped once the weak reference is cleared.
            final ArticleActivity activity = activityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // Stores the new response before initData, which reads every value from
                        // res.
                        res = (TeacherProto.TGetArticleRes) msg.obj;
                        initData();
                        break;
                    case 2:
                        initLabelDialog((TeacherProto.TGetArticleLabelRes) msg.obj);
                        break;
                    // A rating was saved: the article is loaded again so the counts and comments
                    // update, and the dialog is closed.
                    case 3:
                        syncArticleData();
                        dialog.dismiss();
                        break;
                    // The request sent the opposite of isfavorite, so success flips the icon and
                    // the flag and enables the button again; onViewClicked disabled it.
                    case 4:
                        if (isfavorite == 1) {
                            favorite.setImageResource(R.drawable.s_favorite_no_white);
                            isfavorite = 0;
                            favorite.setEnabled(true);
                        } else {
                            favorite.setImageResource(R.drawable.s_favorited_white);
                            isfavorite = 1;
                            favorite.setEnabled(true);
                        }
                        break;
                    // Flips the follow label and flag the same way and enables the view again.
                    case 5:
                        if (isfollow == 1) {
                            followText.setText("+ "+getString(R.string.follow));
                            isfollow = 0;
                            followText.setEnabled(true);
                        } else {
                            followText.setText(getString(R.string.followed));
                            isfollow = 1;
                            followText.setEnabled(true);
                        }
                        break;
                    // Article load failed; the views keep their layout defaults.
                    case -1:
                        ToastUtils.showShortToast(getString(R.string.data_get_fail));
                        break;
                    case -2:
                        ToastUtils.showShortToast(getString(R.string.label_get_fail));
                        break;
                    case -3:
                        ToastUtils.showShortToast(getString(R.string.comment_fail));
                        break;
                    // The toggle failed; the state is kept and the button is enabled again so it
                    // can be tried again.
                    case -4:
                        ToastUtils.showShortToast(getString(R.string.opt_fail));
                        favorite.setEnabled(true);
                        break;
                    case -5:
                        ToastUtils.showShortToast(getString(R.string.opt_fail));
                        followText.setEnabled(true);
                        break;
                }
            }
        }
    }

    /**
     * Builds the bottom rating dialog from the label list: five stars for the score, toggleable
     * label chips in rows of four, and a submit button. Any earlier score is dropped.
     */
    private void initLabelDialog(final TeacherProto.TGetArticleLabelRes tGetArticleLabelRes) {
        starCnt = 0;
        dialog = new Dialog(this, R.style.Dialog_FS);
        final View view = LayoutInflater.from(this).inflate(R.layout.s_add_course_comment, null);
        final ImageView star1 = view.findViewById(R.id.star1);
        final ImageView star2 = view.findViewById(R.id.star2);
        final ImageView star3 = view.findViewById(R.id.star3);
        final ImageView star4 = view.findViewById(R.id.star4);
        final ImageView star5 = view.findViewById(R.id.star5);
        final List<ImageView> stars = new ArrayList<>();
        stars.add(star1);
        stars.add(star2);
        stars.add(star3);
        stars.add(star4);
        stars.add(star5);
        LinearLayout labelLayout = view.findViewById(R.id.label_layout);
        TextView sub = view.findViewById(R.id.sub);
        // Chips go into the dialog's own label_layout, not the activity's labelLayout field.
        int cnt = tGetArticleLabelRes.getLabelsCount();
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(10, 3, 10, 3);
        layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
        int no = 0;
        final List<TextView> parentChilds = new ArrayList<>();
        final List<TextView> labels = new ArrayList<>();
        for (int i = 0; i < cnt; i++) {
            TeacherProto.TCourseLabelPb tCourseLabelPb = tGetArticleLabelRes.getLabels(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            layoutParams.setMargins(10, 10, 10, 10);
            layoutParams.gravity = Gravity.CENTER;
            TextView tv = new TextView(ArticleActivity.this);
            tv.setPadding(20, 20, 20, 20);
            tv.setTextSize(16);
            tv.setBackgroundResource(R.drawable.s_course_label_n);
            tv.setText(tCourseLabelPb.getData());
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(layoutParams);
            parentChilds.add(tv);
            labels.add(tv);
            no++;
            // Same four-per-row grouping as addCommentView; labels keeps every chip in response
            // order, so index i matches getLabels(i).
            if (no >= 4) {
                LinearLayout parentLayout = new LinearLayout(this);
                parentLayout.setOrientation(LinearLayout.HORIZONTAL);
                parentLayout.setLayoutParams(layoutParams1);
                for (TextView ll : parentChilds)
                    parentLayout.addView(ll);
                labelLayout.addView(parentLayout);
                parentChilds.clear();
                no = 0;
            }
        }
        if (!parentChilds.isEmpty()) {
            LinearLayout parentLayout = new LinearLayout(this);
            parentLayout.setOrientation(LinearLayout.HORIZONTAL);
            parentLayout.setLayoutParams(layoutParams1);
            for (TextView ll : parentChilds) {
                parentLayout.addView(ll);
            }
            // Pads the last partial row with blank cells up to four, so chips in it keep the same
            // width.
            for (int i = 0; parentChilds.size() < 4 && i < (4 - parentChilds.size()); i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                layoutParams.setMargins(10, 10, 10, 10);
                layoutParams.gravity = Gravity.CENTER;
                TextView tv = new TextView(ArticleActivity.this);
                tv.setPadding(20, 20, 20, 20);
                tv.setTextSize(16);
                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(layoutParams);
                parentLayout.addView(tv);
            }
            labelLayout.addView(parentLayout);
            parentChilds.clear();
        }
        // One '0'/'1' flag per label; '1' means selected.
        final char[] checked = new char[tGetArticleLabelRes.getLabelsCount()];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = '0';
        }
        // Each tap flips the flag and swaps the chip background between the selected and normal
        // drawable.
        for (int i = 0; i < tGetArticleLabelRes.getLabelsCount(); i++) {
            final int no1 = i;
            labels.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checked[no1] == '0') {
                        checked[no1] = '1';
                        labels.get(no1).setBackgroundResource(R.drawable.s_course_label_c);
                    } else {
                        checked[no1] = '0';
                        labels.get(no1).setBackgroundResource(R.drawable.s_course_label_n);
                    }
                }
            });
        }
        // Tapping star k sets the score to k+1 and fills stars 0..k; e.g. tapping the third star
        // gives starCnt 3 with three filled stars.
        for (int i = 0; i < stars.size(); i++) {
            final int no1 = i;
            stars.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    starCnt = no1 + 1;
                    for (int j = 0; j < stars.size(); j++) {
                        if (j <= no1) {
                            stars.get(j).setImageResource(R.drawable.s_star_c);
                        } else {
                            stars.get(j).setImageResource(R.drawable.s_star_n);
                        }
                    }
                }
            });
        }
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A score is required; labels are optional, so an empty id list is sent when none
                // are selected.
                if (starCnt == 0) {
                    ToastUtils.showShortToast(getString(R.string.input_score));
                } else {
                    List<Long> ids = new ArrayList<>();
                    // Gathers the ids of the selected labels, in label order.
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i] == '1') {
                            ids.add(tGetArticleLabelRes.getLabels(i).getId());
                        }
                    }
                    // Sends article id, score and label ids under request code 801043; success
                    // posts 3 and failure posts -3.
                    HashMap<String, Object> hashMap = Utils.centerToBytes(801043, TeacherProto.TSubArticleEvaluateReq.newBuilder()
                            .setArticleId(Article.current.getArticleId())
                            .setStarNum(starCnt)
                            .addAllLabelIds(ids)
                            .build().toByteArray());
                    MyHttpUtils.getInstance().request(iApp, hashMap, TeacherProto.TSubArticleEvaluateRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TSubArticleEvaluateRes>() {
                        @Override
                        public void onSuccess(TeacherProto.TSubArticleEvaluateRes tSubArticleEvaluateRes) {
                            handler.sendEmptyMessage(3);
                        }

                        @Override
                        public void onFailed(int i) {
                            handler.sendEmptyMessage(-3);
                        }
                    });
                }
            }
        });
        // Places the dialog at the bottom of the screen, full width and as tall as its content.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.gravity = Gravity.BOTTOM;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(p);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView's resources with the activity.
        articleWv.destroy();
        // Deletes all downloaded article bodies and head images, so every visit downloads them
        // again.
        Utils.deleteDir(new File(iApp.getUserDataPath()+"/artData"));
        // Drops queued result messages and pending delayed openImage runnables, so none of them
        // runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Every clickable view is routed here by id.
     */
    @OnClick({R.id.img_back, R.id.favorite, R.id.guanzhu, R.id.add_comment, R.id.all_com2, R.id.recom_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            // Ignored until the article has loaded, because the toggle needs the loaded state; the
            // button is disabled until message 4 or -4 enables it again.
            case R.id.favorite:
                if (res != null) {
                    favoriteArticle();
                    favorite.setEnabled(false);
                }
                break;
            case R.id.guanzhu:
                if (res != null) {
                    followArticleAuthor();
                    followText.setEnabled(false);
                }
                break;
            // Loads the rating labels first; the dialog opens when message 2 arrives.
            case R.id.add_comment:
                getLabel();
                break;
            // Other ids, recom_all and all_com2 among them, fall through with no action.
            default:
                break;

        }
    }


    /**
     * 获取文章标签
     */
    private void getLabel() {
        HashMap<String, Object> hashMap = Utils.centerToBytes(801042, null);
        MyHttpUtils.getInstance().request(iApp, hashMap, TeacherProto.TGetArticleLabelRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetArticleLabelRes>() {
            @Override
            public void onSuccess(TeacherProto.TGetArticleLabelRes tGetArticleLabelRes) {
                Message msg = new Message();
                msg.obj = tGetArticleLabelRes;
                msg.what = 2;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(int i) {
                handler.sendEmptyMessage(-2);
            }
        });
    }

    /**
     * 收藏文章
     */
    private void favoriteArticle() {
        // Type 0 is sent when the article is already a favourite and 1 when it is not; message 4
        // then flips the local state.
        TeacherProto.TFavoriteArticleReq.Builder builder = TeacherProto.TFavoriteArticleReq.newBuilder();
        builder.setArticleId(Article.current.getArticleId());
        if (isfavorite == 1) {
            builder.setType(0);
        } else {
            builder.setType(1);
        }
        HashMap<String, Object> hashMap = Utils.centerToBytes(801044, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, hashMap, TeacherProto.TFavoriteArticleRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TFavoriteArticleRes>() {
            @Override
            public void onSuccess(TeacherProto.TFavoriteArticleRes tFavoriteArticleRes) {
                handler.sendEmptyMessage(4);
            }

            @Override
            public void onFailed(int i) {
                handler.sendEmptyMessage(-4);
            }
        });
    }

    /**
     * 关注文章作者
     */
    private void followArticleAuthor() {
        // Targets the article's creator; the type is 0 when already followed and 1 otherwise, and
        // message 5 flips the label.
        TeacherProto.TFollowArticleAuthorReq.Builder builder = TeacherProto.TFollowArticleAuthorReq.newBuilder();
        builder.setMemberId(res.getCreatorId());
        if (isfollow == 1) {
            builder.setType(0);
        } else {
            builder.setType(1);
        }
        HashMap<String, Object> hashMap = Utils.centerToBytes(801045, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, hashMap, TeacherProto.TFollowArticleAuthorRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TFollowArticleAuthorRes>() {
            @Override
            public void onSuccess(TeacherProto.TFollowArticleAuthorRes tFollowArticleAuthorRes) {
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onFailed(int i) {
                handler.sendEmptyMessage(-5);
            }
        });
    }

    /**
     * Saves one image in the background: http sources are downloaded; anything else is treated as
     * base64 data and decoded. If the executor is null, nothing is saved.
     */
    private void initImg(final String url, final String filename) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (url.startsWith("http")) {
                    downNetFile(url, filename);
                } else {
                    base64ToFile(url, filename);
                }
            }
        };
        if (IatApplication.executorService != null) {
            IatApplication.executorService.execute(r);
        }
    }

    /**
     * Decodes base64 text into outPath; returns true once written and false when the file cannot
     * be opened or written.
     */
    public static boolean base64ToFile(String base64Code, String outPath) {
        // "%2B" is the URL-escaped form of '+', a base64 digit, so it is restored before decoding.
        String base642 = base64Code.replaceAll("%2B", "\\+");
        byte[] buffer = android.util.Base64.decode(base642, Base64.DEFAULT);
        for (int i = 0; i < buffer.length; ++i) {
            if (buffer[i] < 0) {
                buffer[i] += 256;
            }
        }
        // try-with-resources closes the stream on every path, including failures.
        try (OutputStream out = new FileOutputStream(outPath)) {
            out.write(buffer);
            out.flush();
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
     * Downloads url to path and ignores the success text.
     */
    private void downNetFile(String url, final String path) {
        MyHttpUtils.getInstance().download(url, path, new MyHttpUtils.OnListener() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed() {
                // Deletes a partly written file, so openImage's exists check does not treat it as
                // ready.
                File f = new File(path);
                if (f.exists()) {
                    f.delete();
                }
            }
        });
    }

    /**
     * Bridge that page scripts call. WebView runs these methods off the main thread, so shared
     * state is touched inside synchronized(images) and the viewer is started from a handler
     * runnable.
     */
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImage(final String img) {
            // The 500 ms delay lets shouldOverrideUrlLoading clear tiaozhuan first when the tapped
            // image sits inside a link.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tiaozhuan) {
                        String imageUrl = null;
                        // Drops a 22-character prefix, the length of a "data:image/png;base64,"
                        // header, so the key matches what readImageUrl stored; other sources give
                        // a null key.
                        if (img.startsWith("data:image/")) {
                            imageUrl = img.substring(22);
                        } else if (img.startsWith("http")) {
                            imageUrl = img;
                        }
                        synchronized (images) {
                            int no = 0;
                            // Finds the tapped image's index; the loop exits at once when the key
                            // is null.
                            for (no = 0; imageUrl != null && no < images.size(); no++) {
                                if (images.get(no).equals(imageUrl)) {
                                    break;
                                }
                            }
                            // Unknown or unmatched image falls back to the first one
                            if (imageUrl == null || no >= images.size()) {
                                no = 0;
                            }
                            // The viewer opens only when that image's file has been saved;
                            // otherwise the tap does nothing.
                            File f = new File(iApp.getUserDataPath() + "/tmp2/art" + no + ".png");
                            if (f.exists()) {
                                int currNo = no;
                                Intent i = new Intent(ArticleActivity.this, ImageViewActivity2.class);
                                ArrayList<String> lis = new ArrayList<>();
                                // Passes a path for every known image, saved or not, with the
                                // tapped index, so the viewer can page through all of them.
                                for (int j = 0; j < images.size(); j++) {
                                    lis.add(iApp.getUserDataPath() + "/tmp2/art" + j + ".png");
                                }
                                i.putExtra("files", lis);
                                i.putExtra("index", currNo);
                                startActivity(i);
                            }
                        }
                    } else {
                        // This tap came from a linked image that was already opened outside, so
                        // the viewer is skipped once and the flag is reset.
                        tiaozhuan = true;
                    }
                }
            }, 500);
        }

        /**
         * Called once per img element after each page load: records the normalised source once and
         * saves it under the index it holds in images.
         */
        @android.webkit.JavascriptInterface
        public void readImageUrl(String img) {
            String imageUrl = null;
            if (img.startsWith("data:image/")) {
                imageUrl = img.substring(22);
            } else if (img.startsWith("http")) {
                imageUrl = img;
            }
            synchronized (images) {
                if (imageUrl != null) {
                    // Duplicate sources are kept once, so repeated images share one index and one
                    // file.
                    if (!images.contains(imageUrl)) {
                        images.add(imageUrl);
                    }
                }
                // Looks up the index again, because an existing source keeps its first position;
                // each call saves the file again.
                for (int no = 0; imageUrl != null && no < images.size(); no++) {
                    if (images.get(no).equals(imageUrl)) {
                        initImg(imageUrl, iApp.getUserDataPath() + "/tmp2/art" + no + ".png");
                        break;
                    }
                }
            }
        }

    }

    /**
     * Runs a script on the loaded page that reports every img source through readImageUrl and
     * makes each image call openImage with its source when tapped.
     */
    private void addImageClickListner() {
        articleWv.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" + "window.imagelistner.readImageUrl(objs[i].src);" + "   objs[i].onclick=function()   " +
                "{   " + "window.imagelistner.openImage(this.src);    }  }" +
                "})()");
    }
}
