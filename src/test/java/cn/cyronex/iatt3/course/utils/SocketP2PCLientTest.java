/*
 * Drives SocketP2PCLient against a stub classroom host, once connected directly over TCP and once
 * relayed through a stub P2P server. Each run logs in with command 303001 and then sends two
 * StartOpt requests (303007) together. Every callback, whether a connection result, decoded reply,
 * push or error code, lands in the one events queue. next() therefore reads them in arrival order,
 * and each assertion also checks the order. tearDown stops the client, the host and the relay,
 * each when it was created.
 */
package cn.cyronex.iatt3.course.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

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
import cn.cyronex.iatt3.course.callback.TPCallBack;
import cn.cyronex.iatt3.proto.TLessonProto;
import stubs.classroom.ClassroomHost;
import stubs.p2p.P2PServer;

import com.google.protobuf.GeneratedMessage;

@RunWith(RobolectricTestRunner.class)
@Config(application = IatApplication.class)
public class SocketP2PCLientTest {

    /**
     * Holds Strings from the connection callback, decoded messages, and Integer codes from oError.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private final IatApplication iApp = (IatApplication) RuntimeEnvironment.getApplication();
    private SocketP2PCLient client;
    private ClassroomHost host;
    private P2PServer p2p;

    @After
    public void tearDown() {
        if (client != null) client.onDestory();
        if (host != null) host.stop();
        if (p2p != null) p2p.stop();
    }

    @Test
    public void overTcpLoginThenOperationsGetRepliesAndPushes() throws Exception {
        connect(tcpLesson());
        login("123456");
        assertTrue(next() instanceof TLessonProto.TLessonLoginRes);
        openTwoWindows();
    }

    @Test
    public void throughP2PServerRelayLoginThenOperationsGetRepliesAndPushes() throws Exception {
        p2p = new P2PServer(0).start();
        Properties s = settings();
        s.setProperty("classroom.p2pServer", "127.0.0.1:" + p2p.port());
        s.setProperty("classroom.punch", "false");
        host = new ClassroomHost(s).start();
        // Waits up to 2 s (100 × 20 ms) for the host to get a nonzero id from the relay, since the
        // lesson below is addressed by that id.
        for (int i = 0; i < 100 && host.p2pId() == 0; i++) Thread.sleep(20);
        SocketP2PCLient.p2pPort = p2p.port();
        iApp.setSchoolIp("127.0.0.1:18080");
        iApp.setmSession("JSESSIONID=test");
        Persent lesson = new Persent();
        lesson.setCanP2P(true);
        lesson.setId(host.p2pId());
        connect(lesson);
        assertEquals(3, lesson.getConMode());
        login("123456");
        assertTrue(next() instanceof TLessonProto.TLessonLoginRes);
        openTwoWindows();
    }

    private Persent tcpLesson() throws Exception {
        host = new ClassroomHost(settings()).start();
        Persent lesson = new Persent();
        lesson.setHost("127.0.0.1");
        lesson.setPort(host.tcpPort());
        return lesson;
    }

    /**
     * Port 0 for both lets the host pick free ports, so runs don't collide on fixed ones.
     */
    private static Properties settings() {
        Properties s = new Properties();
        s.setProperty("classroom.port", "0");
        s.setProperty("classroom.discoveryPort", "0");
        return s;
    }

    private void connect(Persent lesson) throws Exception {
        client = new SocketP2PCLient(lesson, iApp);
        client.connect(new ConnCallBack() {
            @Override
            public void onFaile() {
                events.add("failed");
            }

            @Override
            public void onConSuccess() {
                events.add("connected");
            }
        });
        // connect is asynchronous, so a "failed" event, or nothing within 10 s, fails here.
        assertEquals("connected", next());
        // Registered before login, so window-state pushes from the host are collected from the
        // start.
        client.on(303003, new ProtoCallback(TLessonProto.PushWinStat.class, collect()));
    }

    private void login(String password) {
        client.emit(303001, TLessonProto.TLessonLoginReq.newBuilder().setId("t001").setPassword(password)
                .build().toByteArray(), null, new ProtoCallback(TLessonProto.TLessonLoginRes.class, collect()));
    }

    /** Two operations queued at once: each gets its own reply, each change is pushed. */
    private void openTwoWindows() throws Exception {
        // Both requests are sent before any event is read, so two are in flight at once.
        for (int win = 2; win <= 3; win++) {
            client.emit(303007, TLessonProto.StartOptReq.newBuilder().setWin(win).setFun(0).setOpt(1).build().toByteArray(),
                    null, new ProtoCallback(TLessonProto.StartOptRes.class, collect()));
        }
        // Each window expects its reply with code 0 and then the push carrying that window, window
        // 2 first.
        for (int win = 2; win <= 3; win++) {
            assertEquals(0, ((TLessonProto.StartOptRes) next()).getCode());
            assertEquals(win, ((TLessonProto.PushWinStat) next()).getWinStat().getWinType());
        }
        // The host's own state ends at the last window opened.
        assertEquals(3, host.winStat().getWinType());
    }

    private TPCallBack<GeneratedMessage> collect() {
        return new TPCallBack<GeneratedMessage>() {
            @Override
            public void onData(GeneratedMessage body, byte[] tt, File file) {
                events.add(body);
            }

            @Override
            public void oError(int code) {
                events.add(code);
            }
        };
    }

    /**
     * Waits up to 10 s for each event.
     */
    private Object next() throws InterruptedException {
        Object e = events.poll(10, TimeUnit.SECONDS);
        if (e == null) throw new AssertionError("nothing arrived");
        return e;
    }
}
