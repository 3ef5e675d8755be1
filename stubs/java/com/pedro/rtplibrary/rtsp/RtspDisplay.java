// Stand-in for pedro's RtspDisplay: takes the screen-stream calls and only checks that the rtsp server answers on TCP.
package com.pedro.rtplibrary.rtsp;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;

import com.pedro.rtsp.utils.ConnectCheckerRtsp;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Streams nothing: startStream opens and closes a TCP connection to the url's host and port. */
public class RtspDisplay {
    private static final int DEFAULT_PORT = 554;
    private static final int CONNECT_TIMEOUT_MS = 5000;

    private final Context context;
    private final ConnectCheckerRtsp connectChecker;
    private volatile boolean streaming;

    public RtspDisplay(Context context, boolean useOpengl, ConnectCheckerRtsp connectChecker) {
        this.context = context;
        this.connectChecker = connectChecker;
    }

    /** The system prompt that grants screen capture. */
    public Intent sendIntent() {
        MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        return manager.createScreenCaptureIntent();
    }

    public boolean prepareAudio() {
        return true;
    }

    /**
     * Ignores its arguments and returns true; the library prepares a video encoder and can return
     * false.
     */
    public boolean prepareVideo(int width, int height, int fps, int bitrate, int rotation, int dpi) {
        return true;
    }

    /**
     * Ignores both arguments; the library uses them to start the screen capture.
     */
    public void setIntentResult(int resultCode, Intent data) {
    }

    public void startStream(final String url) {
        streaming = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse(url);
                int port = uri.getPort() > 0 ? uri.getPort() : DEFAULT_PORT;
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(uri.getHost(), port), CONNECT_TIMEOUT_MS);
                    // Reached on a bare TCP connect, before any RTSP exchange.
                    connectChecker.onConnectionSuccessRtsp();
                } catch (IOException | IllegalArgumentException e) {
                    streaming = false;
                    connectChecker.onConnectionFailedRtsp(String.valueOf(e.getMessage()));
                } finally {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }, "rtsp-connect").start();
    }

    public void stopStream() {
        if (streaming) {
            streaming = false;
            connectChecker.onDisconnectRtsp();
        }
    }

    public boolean isStreaming() {
        return streaming;
    }
}
