/*
 * Drives a classroom QR scan from start to finish under Robolectric. A bare AppCompatActivity
 * hosts a CourseFragment, and that fragment's add-classroom row opens a dialog whose scan button
 * starts QRScannerActivity for a result. The scanner in turn requests a camera capture, and the
 * test writes a QR photo to the path it reads before returning the camera result. The scanner's
 * result is then forwarded to the host by hand, after which the dialog's fields must hold the
 * address and name from the code's JSON.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ListView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.utils.Utils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * NATIVE graphics mode is needed so that setPixel and JPEG compression produce real pixels for the
 * scanner to decode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = IatApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRScannerActivityTest {

    /** What the camera would save: a photo holding the classroom's code. */
    private static void photograph(String text, File photo) throws Exception {
        // The UTF-8 hint lets the payload's Chinese characters survive, since QR byte mode
        // defaults to ISO-8859-1 in ZXing.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // Copies the matrix cell by cell into the bitmap, with set bits black and clear bits
        // white.
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // Try-with-resources closes the stream, so the JPEG is complete on disk before the scanner
        // reads it.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void returnsTheScannedClassroomToCourseFragment() throws Exception {
        IatApplication app = (IatApplication) RuntimeEnvironment.getApplication();
        // Storage directories and DataModule are prepared before the fragment is attached.
        Utils.makeDir(Utils.getDbPath(app));
        Utils.makeDir(Utils.getDataPath(app));
        DataModule.init(app, app);
        // The permission is granted up front, so the scanner's first started activity is already
        // the capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The Courses tab: its "add classroom" row opens the dialog, whose scan button starts the scanner.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // Stored in the static current field as well as attached, so code that looks up the
        // current fragment finds this one.
        CourseFragment fragment = CourseFragment.current = new CourseFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "course").commitNow();
        ListView currList = fragment.currList;
        // Clicks every row of list type 3, not just the first one.
        for (int i = 0; i < currList.getCount(); i++) {
            if (((Course) currList.getItemAtPosition(i)).getListType() == 3) {
                currList.performItemClick(null, i, i);
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.saomiao).performClick();
        // The scan request is kept, because it routes the scanner's result back to the host later.
        ShadowActivity.IntentForResult scan = shadowOf(host.get()).getNextStartedActivityForResult();

        QRScannerActivity scanner = Robolectric.buildActivity(QRScannerActivity.class, scan.intent).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The photo is written only after the capture request, under tmp2 in the user data path.
        photograph("{\"ip\":\"192.168.3.20:1234\",\"name\":\"三楼多媒体教室\"}", new File(app.getUserDataPath() + "/tmp2/qrcode.jpg"));
        // Answers the pending capture request with RESULT_OK and no data intent, as a camera
        // writing to a given file does.
        shadowOf(scanner).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // The scanner finishes with result code 4 and data "1", not with RESULT_OK.
        assertEquals(4, shadowOf(scanner).getResultCode());
        assertEquals("1", shadowOf(scanner).getResultIntent().getStringExtra("data"));
        // Separately built activities do not pass results to each other, so the result is relayed
        // explicitly.
        shadowOf(host.get()).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        assertEquals("192.168.3.20:1234", ((EditText) dialog.findViewById(R.id.class_room_ip)).getText().toString());
        assertEquals("三楼多媒体教室", ((EditText) dialog.findViewById(R.id.class_room_name)).getText().toString());
        // Tears the host down so its fragment does not outlive the test.
        host.pause().stop().destroy();
    }
}
