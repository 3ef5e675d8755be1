// Stand-in for pedro's ConnectCheckerRtsp: what an RTSP publisher reports about its connection.
package com.pedro.rtsp.utils;

public interface ConnectCheckerRtsp {
    void onConnectionSuccessRtsp();

    void onConnectionFailedRtsp(String reason);

    void onNewBitrateRtsp(long bitrate);

    void onDisconnectRtsp();

    void onAuthErrorRtsp();

    void onAuthSuccessRtsp();
}
