/*
 * Shows one of two bundled HTML pages in a WebView under a matching title, and the back icon
 * finishes the activity.
 */
package cn.cyronex.iatt3.own;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.view.BaseActivity;

public class UserYSActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.activity_userys);
        getSupportActionBar().hide();
        TextView titleTextView = (TextView) findViewById(R.id.title);
        WebView webView = (WebView) findViewById(R.id.webview);
        // 加载assets中的html文件
        if (getIntent().getIntExtra("type",0) == 0) {
            titleTextView.setText("用户协议");
            webView.loadUrl("file:///android_asset/agreement_ajx.html");
        } else {
            titleTextView.setText("隐私政策");
            webView.loadUrl("file:///android_asset/policy_ajx.html");
        }
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
