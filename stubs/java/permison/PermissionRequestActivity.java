// Stand-in part of the permison library: a see-through activity that shows the system permission prompt.
package permison;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import permison.listener.PermissionListener;

public class PermissionRequestActivity extends Activity {
    static final String EXTRA_KEY = "permison.key";
    static final String EXTRA_PERMISSIONS = "permison.permissions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        finish();
        PermissionListener listener = PermissonUtil.take(getIntent().getIntExtra(EXTRA_KEY, -1));
        if (listener == null) {
            return;
        }
        if (granted) {
            listener.havePermission();
        } else {
            listener.requestPermissionFail();
        }
    }
}
