// Stand-in for the permison library's PermissonUtil: checks permissions and asks for the missing ones.
package permison;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import permison.listener.PermissionListener;

public class PermissonUtil {
    private static final SparseArray<PermissionListener> pending = new SparseArray<>();
    private static int nextKey;

    /**
     * Calls havePermission() at once when all are granted; otherwise PermissionRequestActivity
     * asks the user and calls back on the UI thread.
     */
    public static void checkPermission(Context context, PermissionListener listener, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            listener.havePermission();
            return;
        }
        int key = nextKey++;
        pending.put(key, listener);
        Intent intent = new Intent(context, PermissionRequestActivity.class);
        intent.putExtra(PermissionRequestActivity.EXTRA_KEY, key);
        intent.putExtra(PermissionRequestActivity.EXTRA_PERMISSIONS, permissions);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static PermissionListener take(int key) {
        PermissionListener listener = pending.get(key);
        pending.remove(key);
        return listener;
    }
}
