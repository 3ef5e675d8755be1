/*
 * Shows toasts over whichever activity AppManager reports as current. Short toasts go through one
 * shared Toast object posted to the UI thread, so a new message replaces the text on screen
 * instead of queuing behind it.
 */
package cn.cyronex.iatt3.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * Toast统一管理类
 */
public class ToastUtils{

	private static Toast toast = null;

    private static Activity getContext(){
        return AppManager.getAppManager().currentActivity();
    }

    /**
     * Creates a new toast on each call, directly on the calling thread and outside the shared
     * instance.
     */
    public static void showLongToast(String text){
        Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
    }
	
	/**弹出Toast消息**/
	public static void showShortToast(final String text) {
        // The activity on top now; with none open there is nowhere to show the toast.
        final Activity activity = getContext();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Utils.isNoEmpty(text)){
                    if (toast != null) {
                        toast.setText(text);
                        toast.setDuration(Toast.LENGTH_SHORT);
                    } else {
                        // Built on the application context so that the cached toast does not keep
                        // a reference to the activity.
                        toast = Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT);
                    }
                    toast.show();
                }
            }
        });
	}
	
	public static void showToast(String text){
		showShortToast(text);
	}

}
