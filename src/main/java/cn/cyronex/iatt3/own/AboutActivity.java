/*
 * Shows an about screen with the installed app version and two links that open UserYSActivity.
 * onCreate sets the status bar mode and layout, hides the action bar, binds views, and then fills
 * in the version. Binding has to come after setContentView because the views are found in that
 * layout. Clicks on back, agreement and privacy all arrive at onClick.
 */
package cn.cyronex.iatt3.own;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.view.BaseActivity;

public class AboutActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView backImage;
    @InjectView(R.id.textView2)
    TextView versionText;
    @InjectView(R.id.xieyi)
    TextView agreementText;
    @InjectView(R.id.yinsi)
    TextView privacyText;

    /**
     * Reads versionName from the package manager's entry for this app's own package; flags of 0
     * ask for no extra details.
     */
    private String getVersionName() throws PackageManager.NameNotFoundException {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packInfo.versionName;
    }

    /**
     * One handler serves three ids: back closes the activity, and the other two start the same
     * activity, differing only in the "type" extra, 0 for xieyi and 1 for yinsi.
     */
    @OnClick({R.id.img_back, R.id.xieyi, R.id.yinsi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;


            case R.id.xieyi:
                Intent intent = new Intent(AboutActivity.this, UserYSActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;

            case R.id.yinsi:
                Intent intent1 = new Intent(AboutActivity.this, UserYSActivity.class);
                intent1.putExtra("type", 1);
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.about_activity);
        this.getSupportActionBar().hide();
        ButterKnife.inject(this);
        // A failed version lookup is only logged, leaving the text view as the layout set it.
        try {
            String version = this.getVersionName();
            versionText.setText(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
