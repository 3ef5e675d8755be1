/*
 * Turns each connectivity broadcast into a ChangeEvent posted on the default EventBus, so
 * subscribers hear about network changes without registering a receiver of their own.
 */
package cn.cyronex.iatt3.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络变化广播接收器: 以 ChangeEvent 通知网络状态, 1 有网络, 0 无网络
 */
public class WifiReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // Both a missing active network (no default network at all) and a network that exists
            // but is not yet connected are reported as 0.
            EventBus.getDefault().post(new ChangeEvent(info != null && info.isConnected() ? 1 : 0));
        }
    }
}
