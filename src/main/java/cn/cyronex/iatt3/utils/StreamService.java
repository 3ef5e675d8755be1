package cn.cyronex.iatt3.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.PersentLessonActivity;

/**
 * Screen mirroring from Android 10 on, where capture must run in a foreground service.
 * PersentLessonActivity starts it with the capture grant ("code", "data") and the RTSP "url",
 * after preparing its shared RtspDisplay; the stream runs on that display, so the lesson screen's
 * isStreaming/stopStream calls see it. Stopping the service stops the stream.
 */
public class StreamService extends Service {
    private static final String CHANNEL = "stream";
    /** The id the lesson screen's own notification uses before Android 10. */
    private static final int NOTIFICATION_ID = 1234;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.rtsping), NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, CHANNEL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.rtsping))
                .setTicker(getString(R.string.rtsping))
                .setAutoCancel(false)
                .build();
        // The grant may only be turned into a projection once the service is in the foreground.
        startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        PersentLessonActivity.rtspDisplay.setIntentResult(intent.getIntExtra("code", Activity.RESULT_CANCELED),
                (Intent) intent.getParcelableExtra("data"));
        PersentLessonActivity.rtspDisplay.startStream(intent.getStringExtra("url"));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (PersentLessonActivity.rtspDisplay != null && PersentLessonActivity.rtspDisplay.isStreaming()) {
            PersentLessonActivity.rtspDisplay.stopStream();
        }
        stopForeground(true);
        super.onDestroy();
    }
}
