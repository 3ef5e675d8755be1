/*
 * Opens the system camera when the screen is first created, saves the shot to a fixed file, and
 * decodes a QR code from that file with ZXing when the camera returns. onCreate must set photo
 * before takePhoto or onActivityResult use it. The take-photo button runs takePhoto again. A valid
 * classroom code ends the screen, while anything else only shows a toast so the user can retry.
 */
package cn.cyronex.iatt3.course;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.ImageViewActivity;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import permison.PermissonUtil;
import permison.listener.PermissionListener;

/**
 * Reads a classroom's QR code for the add-classroom dialog. The picture comes from the system
 * camera. The code holds a JSON object {"ip": "host[:port]", "name": "classroom name"}; a
 * classroom code ends the screen with result code 4 and the extras data="1", ip and name.
 */
public class QRScannerActivity extends BaseActivity {
    /**
     * Request code that onActivityResult checks, so only this camera result is decoded.
     */
    private static final int TAKE_PHOTO = 1;

    /**
     * One file shared by the camera intent and the decoder; set once in onCreate and overwritten
     * by every shot.
     */
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.activity_qr_scanner);
        getSupportActionBar().hide();
        ButterKnife.inject(this);
        IatApplication iApp = (IatApplication) getApplication();
        // The tmp2 folder has to exist before the camera can write the photo into it.
        Utils.makeDir(iApp.getUserDataPath() + "/tmp2");
        photo = new File(iApp.getUserDataPath() + "/tmp2/qrcode.jpg");
        // A recreated activity skips this, so the camera is not opened a second time, while photo
        // is still rebuilt above for the pending result.
        if (savedInstanceState == null) {
            takePhoto();
        }
    }

    private void takePhoto() {
        PermissonUtil.checkPermission(this, new PermissionListener() {
            @Override
            public void havePermission() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(QRScannerActivity.this, "cn.cyronex.iatt3.FileProvider", photo);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(photo);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Removes the previous shot so the file holds only what this capture writes.
                photo.delete();
                startActivityForResult(intent, TAKE_PHOTO);
            }

            @Override
            public void requestPermissionFail() {
                ToastUtils.showShortToast(getString(R.string.no_creame_per));
            }
        }, Manifest.permission.CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or another request code returns without any toast.
        if (requestCode != TAKE_PHOTO || resultCode != RESULT_OK) {
            return;
        }
        // Loads the photo with 1600 as decodeFile's second argument; a null bitmap makes decode
        // return null.
        String text = decode(ImageViewActivity.decodeFile(photo.getAbsolutePath(), 1600));
        if (text != null) {
            try {
                JSONObject room = new JSONObject(text);
                // Only an object with a non-empty ip counts as a classroom, and name may be empty;
                // JSON without ip, invalid JSON and a missing code all reach the same toast below.
                if (Utils.isNoEmpty(room.optString("ip"))) {
                    Intent result = new Intent();
                    result.putExtra("data", "1");
                    result.putExtra("ip", room.optString("ip"));
                    result.putExtra("name", room.optString("name"));
                    setResult(4, result);
                    finish();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ToastUtils.showShortToast(getString(R.string.qr_not_found));
    }

    /** The text of the QR code in the picture, or null when none is found. */
    static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, read row by row with a stride equal to width; a 1600 by 1200
        // image needs 1,920,000 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER spends more time searching the still photo, and the UTF-8 hint makes the
        // decoder read the code's bytes as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new QRCodeReader().decode(binary, hints).getText();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            return null;
        }
    }

    @OnClick({R.id.img_back, R.id.take_photo})
    public void onViewClicked(View view) {
        // img_back closes the screen without setting a result; any other view, of which only
        // take_photo is wired, opens the camera again.
        if (view.getId() == R.id.img_back) {
            finish();
        } else {
            takePhoto();
        }
    }
}
