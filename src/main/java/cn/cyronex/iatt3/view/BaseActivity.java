/*
 * Ties each screen's lifetime to AppManager's list: the screen is registered once super.onCreate
 * has run and removed after super.onDestroy, so it stays listed from creation until it is
 * destroyed.
 */
package cn.cyronex.iatt3.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.cyronex.iatt3.utils.AppManager;

/**
 * 所有界面的基类: 把自己登记到 AppManager, 供没有 Activity 的代码取当前界面
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
