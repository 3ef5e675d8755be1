package cn.cyronex.iatt3.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 沉浸式状态栏
 */
public class FitStateUI {

    /**
     * 状态栏透明, 在 setContentView 之前调用
     */
    public static void setImmersionStateMode(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
