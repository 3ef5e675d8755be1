/*
 * Shows the page named by the intent's "url" extra in a full-screen WebView with zoom, JavaScript
 * and DOM storage turned on. onCreate must inject views before it uses schoolWv, because
 * ButterKnife.inject is what fills that field. The custom WebViewClient opens links inside the
 * same WebView, which builds history. Both the back image and the hardware Back key walk back
 * through that history first and finish the activity only when it is empty. The close image always
 * finishes at once.
 */
package cn.cyronex.iatt3.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.view.BaseActivity;

public class SchoolDetailActivity extends BaseActivity{
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.school_wv)
    WebView schoolWv;
    @InjectView(R.id.close)
    ImageView closeBtn;

    private IatApplication iApp;
    private String dataUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.school_detail_activity);
        // Must come after setContentView, because injection finds the views in the inflated
        // layout; until then schoolWv is null.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        iApp = (IatApplication) getApplication();

        // If the extra is missing, this is null and is passed on to loadUrl unchanged.
        dataUrl = getIntent().getStringExtra("url");

        WebSettings ws = schoolWv.getSettings();
        ws.setBuiltInZoomControls(true);
        ws.setSupportZoom(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        ws.setDisplayZoomControls(false);
        ws.setDefaultTextEncodingName("UTF-8");
        ws.setJavaScriptEnabled(true);
        // 开启 DOM storage API 功能
        ws.setDomStorageEnabled(true);

        schoolWv.loadUrl(dataUrl);

        // WebView加载web资源
        schoolWv.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps every navigation inside this
                // WebView rather than in another app, which gives canGoBack history to walk.
                view.loadUrl(url);
                return true;
            }

        });

        schoolWv.setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.img_back, R.id.close})
    public void onViewClicked(View view) {
        // Example: after following two links, two taps on img_back go back two pages and a third
        // tap finishes the activity. Close finishes straight away.
        switch (view.getId()) {
            case R.id.img_back:
                if(schoolWv.canGoBack()){
                    schoolWv.goBack();
                }else{
                    finish();
                }
                break;
            case R.id.close:
                SchoolDetailActivity.this.finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && schoolWv.canGoBack()) {
            // Returning true consumes the key, so the activity stays open while there are pages to
            // go back to.
            schoolWv.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to
        // the default system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }
}
