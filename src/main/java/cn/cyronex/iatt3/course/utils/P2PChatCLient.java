package cn.cyronex.iatt3.course.utils;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.course.callback.ConnCallBack;
import cn.cyronex.iatt3.course.callback.ProtoCallback;
import cn.cyronex.iatt3.course.thread.P2PChatRecvThread;
import cn.cyronex.iatt3.course.thread.P2PChatSendThread;

import java.net.DatagramSocket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat push channel: logs in over UDP to the chat server (the P2P server on the center's host,
 * at SocketP2PCLient.p2pPort) with the session as token, keeps it alive with heartbeats and hands
 * the pushes (101012 chat, 101014 revoke, 101015 new data) to the handlers registered with on.
 */
public class P2PChatCLient {

    public static final Map<Integer, ProtoCallback> onChatEvents = new ConcurrentHashMap<>();
    public static volatile long serverLastSend2;
    public static volatile long serverLastRecv2;

    private final IatApplication iApp;
    private DatagramSocket socket;
    private P2PChatSendThread sendThread;
    private P2PChatRecvThread recvThread;

    public P2PChatCLient(IatApplication iApp) {
        this.iApp = iApp;
    }

    public synchronized void connect(final ConnCallBack callBack) {
        onDestory();
        try {
            final DatagramSocket own = new DatagramSocket();
            // reports of a connection that was closed since are dropped
            ConnCallBack current = new ConnCallBack() {
                @Override
                public void onFaile() {
                    if (isCurrent(own)) {
                        callBack.onFaile();
                    }
                }

                @Override
                public void onConSuccess() {
                    if (isCurrent(own)) {
                        callBack.onConSuccess();
                    }
                }
            };
            socket = own;
            sendThread = new P2PChatSendThread(own, SocketP2PCLient.svrHost(iApp.getSchoolIp()),
                    SocketP2PCLient.p2pPort, iApp.getmSession(), iApp, current);
            recvThread = new P2PChatRecvThread(own, iApp, current);
            recvThread.start();
            sendThread.start();
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFaile();
        }
    }

    private synchronized boolean isCurrent(DatagramSocket s) {
        return socket == s;
    }

    /** Registers the handler of the pushes with this cmd. */
    public void on(int cmd, ProtoCallback callBack) {
        onChatEvents.put(cmd, callBack);
    }

    public synchronized void onDestory() {
        if (sendThread != null) {
            sendThread.stopThread();
            sendThread = null;
        }
        if (recvThread != null) {
            recvThread.stopThread();
            recvThread = null;
        }
        if (socket != null) {
            socket.close();
            socket = null;
        }
        iApp.setP2pChatCon(false);
        serverLastSend2 = 0;
        serverLastRecv2 = 0;
    }
}
