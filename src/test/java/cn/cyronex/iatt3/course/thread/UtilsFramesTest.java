/*
 * A loopback TCP pair and a UDP socket carry hand-built frames to the two receive threads. The TCP
 * case registers a decoder for command 303003 in the static SocketP2PCLient.onEvents map and
 * writes two frames back to back. It then reads the decoded bodies from a queue fed by the receive
 * thread. The UDP case sends a login reply, a frame for another destination and a hole reply, then
 * checks the application id and the Persent fields the thread fills. tearDown clears the static
 * map and stops threads and sockets so nothing carries over into the next test.
 */
package cn.cyronex.iatt3.course.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.bean.Persent;
import cn.cyronex.iatt3.course.callback.ConnCallBack;
import cn.cyronex.iatt3.course.callback.ProtoCallback;
import cn.cyronex.iatt3.course.callback.SocketCallBack;
import cn.cyronex.iatt3.course.callback.TPCallBack;
import cn.cyronex.iatt3.course.utils.SocketP2PCLient;
import cn.cyronex.iatt3.proto.P2PProto;
import cn.cyronex.iatt3.proto.TLessonProto;
import cn.cyronex.iatt3.utils.Utils;

import com.google.protobuf.GeneratedMessage;

/**
 * Frames written by Utils.clazzToBytes / clazzToBytes2 are read by SocketRecvThread and P2PRecvThread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = IatApplication.class)
public class UtilsFramesTest {

    private final IatApplication iApp = (IatApplication) RuntimeEnvironment.getApplication();
    /**
     * The receive thread fills this queue and next() drains it, waiting for each body.
     */
    private final BlockingQueue<GeneratedMessage> pushes = new LinkedBlockingQueue<>();
    private SocketRecvThread socketRecv;
    private P2PRecvThread p2pRecv;
    private DatagramSocket udp;

    @After
    public void tearDown() {
        SocketP2PCLient.onEvents.clear();
        if (socketRecv != null) socketRecv.close();
        if (p2pRecv != null) p2pRecv.stopThread();
        if (udp != null) udp.close();
    }

    @Test
    public void tcpPushFramesReachTheirHandlerInOrder() throws Exception {
        SocketP2PCLient.onEvents.put(303003, new ProtoCallback(TLessonProto.PushWinStat.class,
                new TPCallBack<GeneratedMessage>() {
                    @Override
                    public void onData(GeneratedMessage body, byte[] tt, File file) {
                        pushes.add(body);
                    }

                    @Override
                    public void oError(int body) {
                    }
                }));
        // Port 0 takes a free port. The receive thread reads from app, and the test writes frames
        // to host.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
             Socket app = new Socket("127.0.0.1", server.getLocalPort());
             Socket host = server.accept()) {
            socketRecv = new SocketRecvThread(app, iApp, new ReentrantLock(), new SocketCallBack() {
                @Override
                public void onReConn() {
                }
            });
            socketRecv.start();
            OutputStream out = host.getOutputStream();
            // Both frames go out before any read, so the receiver must split two consecutive
            // frames from one stream. The bodies arrive as winType 2, then 13.
            for (int winType : new int[]{2, 13}) {
                byte[] proto = TLessonProto.PushWinStat.newBuilder()
                        .setWinStat(TLessonProto.TWinStat.newBuilder().setWinType(winType)).build().toByteArray();
                out.write(Utils.clazzToBytes(303003, winType, proto, proto.length));
            }
            out.flush();
            assertEquals(2, ((TLessonProto.PushWinStat) next()).getWinStat().getWinType());
            assertEquals(13, ((TLessonProto.PushWinStat) next()).getWinStat().getWinType());
        }
    }

    @Test
    public void udpFramesSetLoginIdAndHoleAndForeignFramesAreDropped() throws Exception {
        udp = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        Persent persent = new Persent();
        p2pRecv = new P2PRecvThread(udp, persent, "127.0.0.1", 9, iApp, new ReentrantLock(), new ConnCallBack() {
            @Override
            public void onFaile() {
            }

            @Override
            public void onConSuccess() {
            }
        });
        p2pRecv.start();
        try (DatagramSocket server = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            // Destination 0 reaches this client and sets the application id to 42. The next frame,
            // for destination 99, would set 7, so the id still being 42 shows that frame was
            // dropped.
            send(server, frame2(0, 0, 102001, P2PProto.P2PLoginRes.newBuilder().setId(42).build().toByteArray()));
            // addressed to another client: must be ignored
            send(server, frame2(0, 99, 102001, P2PProto.P2PLoginRes.newBuilder().setId(7).build().toByteArray()));
            int nip = (10 << 24) | (1 << 16) | (2 << 8) | 3;
            // This frame is addressed to 42, the id the login reply just assigned.
            send(server, frame2(0, 42, 102002, P2PProto.PreHoleRes.newBuilder()
                    .setId(5).setNip(nip).setNport(4000).build().toByteArray()));
            // The thread works on its own, so this polls every 20 ms for up to 5 s until it has
            // set the KCP.
            for (int i = 0; i < 250 && persent.getKcp() == null; i++) Thread.sleep(20);
        }
        assertNotNull(persent.getKcp());
        assertTrue(persent.isConnSvr());
        assertEquals(42, iApp.getId());
        assertEquals(0, persent.getConMode());
        assertEquals(5, persent.getId());
        assertEquals("10.1.2.3", persent.getNatIp());
        assertEquals(4000, persent.getNatPort());
    }

    private static byte[] frame2(long src, long dst, int cmd, byte[] body) {
        return Utils.clazzToBytes2(src, dst, cmd, body, body.length);
    }

    private void send(DatagramSocket from, byte[] frame) throws Exception {
        from.send(new DatagramPacket(frame, frame.length, udp.getLocalSocketAddress()));
    }

    /**
     * Waits up to 5 s, and a null poll means the receive thread handed nothing on.
     */
    private GeneratedMessage next() throws InterruptedException {
        GeneratedMessage m = pushes.poll(5, TimeUnit.SECONDS);
        if (m == null) throw new AssertionError("nothing handed on");
        return m;
    }
}
