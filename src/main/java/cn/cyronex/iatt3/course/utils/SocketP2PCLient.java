package cn.cyronex.iatt3.course.utils;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.bean.Persent;
import cn.cyronex.iatt3.course.bean.SendData;
import cn.cyronex.iatt3.course.callback.ConnCallBack;
import cn.cyronex.iatt3.course.callback.ProtoCallback;
import cn.cyronex.iatt3.course.callback.SocketCallBack;
import cn.cyronex.iatt3.course.callback.TPCallBack;
import cn.cyronex.iatt3.course.thread.P2PRecvThread;
import cn.cyronex.iatt3.course.thread.P2PSendThread;
import cn.cyronex.iatt3.course.thread.SocketRecvThread;
import cn.cyronex.iatt3.course.thread.SocketSendThread;

import com.google.protobuf.GeneratedMessage;

import java.io.File;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The lesson connection to the classroom host. emit queues a request in sendDataList and keeps its
 * callback in emitEvents under the reply cmd (request cmd + 1); the send thread sends one request
 * at a time (waitData) and the receive thread hands the reply to that callback and pushes (odd
 * cmds) to the handlers in onEvents. A lesson found on the LAN or typed in is reached over TCP at
 * the lesson's host:port; one the center listed (canP2P) through the P2P server on the center's
 * host at p2pPort, over KCP, directly after hole punching or else relayed by the server.
 */
public class SocketP2PCLient {

    /**
     * UDP port of the P2P server (also the chat server), which runs on the center's host; the
     * system property iatt3.p2pPort overrides it.
     */
    public static int p2pPort = Integer.getInteger("iatt3.p2pPort", 9531);

    public static volatile long st;
    public static volatile long lastSend;
    public static volatile long lastRecv;
    public static volatile long serverLastSend;
    public static volatile long serverLastRecv;
    public static volatile SendData waitData;
    public static final List<SendData> sendDataList = new CopyOnWriteArrayList<>();
    public static final Map<Integer, ProtoCallback> emitEvents = new ConcurrentHashMap<>();
    public static final Map<Integer, ProtoCallback> onEvents = new ConcurrentHashMap<>();
    private static final Map<Integer, Replies> replies = new HashMap<>();
    private static final AtomicInteger ackId = new AtomicInteger();

    private final Persent persent;
    private final IatApplication iApp;
    private final Lock lock = new ReentrantLock();
    private ConnCallBack callBack;
    private boolean destroyed;
    private Socket socket;
    private SocketSendThread sendThread;
    private SocketRecvThread recvThread;
    private DatagramSocket udp;
    private P2PSendThread p2pSendThread;
    private P2PRecvThread p2pRecvThread;

    public SocketP2PCLient(Persent persent, IatApplication iApp) {
        this.persent = persent;
        this.iApp = iApp;
    }

    public static int getAckId() {
        return ackId.incrementAndGet();
    }

    /** The host part of a host[:port] address. */
    static String svrHost(String address) {
        int colon = address.lastIndexOf(':');
        return colon < 0 ? address : address.substring(0, colon);
    }

    public void connect(ConnCallBack callBack) {
        this.callBack = callBack;
        sendDataList.clear();
        emitEvents.clear();
        onEvents.clear();
        synchronized (emitEvents) {
            replies.clear();
        }
        waitData = null;
        st = lastSend = lastRecv = serverLastSend = serverLastRecv = 0;
        if (persent.isCanP2P()) {
            connectP2P();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    connectTcp();
                }
            }).start();
        }
    }

    private void connectTcp() {
        final Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(persent.getHost(), persent.getPort()), 5000);
        } catch (IOException e) {
            e.printStackTrace();
            fail();
            return;
        }
        synchronized (this) {
            if (destroyed) {
                closeQuietly(s);
                return;
            }
            SocketCallBack reConn = new SocketCallBack() {
                @Override
                public void onReConn() {
                    reconnect(s);
                }
            };
            socket = s;
            lastSend = lastRecv = System.currentTimeMillis();
            sendThread = new SocketSendThread(s, lock, reConn);
            recvThread = new SocketRecvThread(s, iApp, lock, reConn);
            sendThread.start();
            recvThread.start();
        }
        callBack.onConSuccess();
    }

    /** Either thread gave up on socket s: connect once more; the unanswered request is sent again. */
    private void reconnect(Socket s) {
        synchronized (this) {
            if (destroyed || socket != s) {
                return;
            }
            closeTcp();
            waitData = null;
            st = 0;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                connectTcp();
            }
        }).start();
    }

    private void connectP2P() {
        try {
            String host = svrHost(iApp.getSchoolIp());
            persent.setConnSvr(false);
            persent.setKcp(null);
            persent.setConMode(0);
            persent.setHoleStatus(0);
            persent.setTm(0);
            // the threads may report success or failure more than once: pass on the first of each
            ConnCallBack once = new ConnCallBack() {
                private boolean connected;
                private boolean failed;

                @Override
                public void onFaile() {
                    synchronized (this) {
                        if (failed) {
                            return;
                        }
                        failed = true;
                    }
                    fail();
                }

                @Override
                public void onConSuccess() {
                    synchronized (this) {
                        if (connected || failed) {
                            return;
                        }
                        connected = true;
                    }
                    if (!isDestroyed()) {
                        callBack.onConSuccess();
                    }
                }
            };
            synchronized (this) {
                udp = new DatagramSocket();
                p2pRecvThread = new P2PRecvThread(udp, persent, host, p2pPort, iApp, lock, once);
                p2pSendThread = new P2PSendThread(udp, host, p2pPort, iApp.getmSession(), persent, iApp, lock, once);
            }
            p2pRecvThread.start();
            p2pSendThread.start();
        } catch (Exception e) {
            e.printStackTrace();
            fail();
        }
    }

    private synchronized boolean isDestroyed() {
        return destroyed;
    }

    private void fail() {
        if (!isDestroyed()) {
            callBack.onFaile();
        }
    }

    /**
     * Queues a request; callBack gets the reply (cmd + 1) or oError with the host's error type, or
     * -1 when no reply came in time.
     */
    public void emit(int cmd, byte[] proto, List<File> files, ProtoCallback callBack) {
        synchronized (emitEvents) {
            Replies r = replies.get(cmd + 1);
            if (r == null) {
                r = new Replies(cmd + 1, callBack);
                replies.put(cmd + 1, r);
            }
            r.queue.add(callBack);
            emitEvents.put(cmd + 1, r);
        }
        sendDataList.add(new SendData(cmd, getAckId(), proto, files));
    }

    /** Registers the handler of the pushes with this cmd. */
    public void on(int cmd, ProtoCallback callBack) {
        onEvents.put(cmd, callBack);
    }

    public void onDestory() {
        synchronized (this) {
            destroyed = true;
            closeTcp();
            if (p2pSendThread != null) {
                p2pSendThread.stopThread();
                p2pSendThread = null;
            }
            if (p2pRecvThread != null) {
                p2pRecvThread.stopThread();
                p2pRecvThread = null;
            }
            if (udp != null) {
                udp.close();
                udp = null;
            }
        }
    }

    private void closeTcp() {
        if (sendThread != null) {
            sendThread.close();
            sendThread = null;
        }
        if (recvThread != null) {
            recvThread.close();
            recvThread = null;
        }
        if (socket != null) {
            closeQuietly(socket);
            socket = null;
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The callbacks of requests that share a reply cmd, in the order they were emitted. The threads
     * remove the emitEvents entry when they hand over a reply; it is put back while callbacks wait.
     */
    private static class Replies extends ProtoCallback implements TPCallBack<GeneratedMessage> {
        private final int replyCmd;
        private final LinkedList<ProtoCallback> queue = new LinkedList<>();

        Replies(int replyCmd, ProtoCallback first) {
            super(first.getClazz(), null);
            this.replyCmd = replyCmd;
        }

        @Override
        public TPCallBack getCallBack() {
            return this;
        }

        @Override
        public void onData(GeneratedMessage body, byte[] attachment, File file) {
            next().getCallBack().onData(body, attachment, file);
        }

        @Override
        public void oError(int code) {
            next().getCallBack().oError(code);
        }

        private ProtoCallback next() {
            synchronized (emitEvents) {
                ProtoCallback first = queue.removeFirst();
                if (!queue.isEmpty()) {
                    emitEvents.put(replyCmd, this);
                }
                return first;
            }
        }
    }
}
