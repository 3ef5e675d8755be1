/*
 * Downloads a file over HTTP with OkHttp into the app's data directory as updata.apk, updates a
 * progress dialog as bytes arrive, and reports the outcome to a listener. The request is enqueued,
 * so the callbacks run on an OkHttp background thread rather than the caller's, and the dialog and
 * listener are touched from that thread. Failure is reported as onFailed(-1) in three cases:
 * external storage is not mounted, the call fails, or the response status is not successful.
 */
package cn.cyronex.iatt3.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import cn.cyronex.iatt3.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownLoadManager {
    public static void getFileFromServer(String url, final ProgressDialog progressDialog, final Context context, final MainActivity.OnListener2 listener) {
        if (Environment.getExternalStorageState().equals(
                // 判断SD卡是否存在
                Environment.MEDIA_MOUNTED)) {
            final long startTime = System.currentTimeMillis();
            OkHttpClient okHttpClient = new OkHttpClient();
            final Request request = new Request.Builder()
                    .url(url)// 下载地址
                    .build();
            Call call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // 下载失败
                    e.printStackTrace();
                    Log.i("DOWNLOAD", "download failed");
                    listener.onFailed(-1);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        Log.i("DOWNLOAD", "download failed");
                        response.close();
                        listener.onFailed(-1);
                        return;
                    }
                    // 流下载
                    int len = 0;
                    byte[] buf = new byte[2048];
                    InputStream is = response.body().byteStream();
                    FileOutputStream fos = null;
                    // 储存下载文件的目录
                    long total = response.body().contentLength();
                    File outFile = null;
                    // Creates the target directory when it is missing; an existing updata.apk is
                    // overwritten.
                    if (!new File(Utils.getDataPath2(context)).exists()) {
                        new File(Utils.getDataPath2(context)).mkdirs();
                    }
                    outFile = new File(Utils.getDataPath2(context), "updata.apk");
                    try {
                        fos = new FileOutputStream(outFile);
                        long sum = 0;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // contentLength is -1 when the server sends no length, so progress is
                            // shown only when the length is known. Example: 1024 of 4096 bytes
                            // gives (int)(0.25 * 100) = 25.
                            if (total > 0) {
                                int progress = (int) (sum * 1.0f / total * 100);
                                // 下载中
                                progressDialog.setProgress(progress);
                            }
                        }
                        fos.flush();
                    } finally {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                        response.close();
                    }
                    // 下载完成
                    listener.onSuccess();
                }
            });
        } else {
            listener.onFailed(-1);
        }
    }
}
