/*
 * Starts a stub P2P server on a free port, points the client's static port and the application's
 * address, session and own id at it, and connects a P2PChatCLient. Once connected, a handler for
 * command 101012 collects decoded chat messages. The server then pushes one, and the test expects
 * it back with msgId 77. The finally block closes the client and the stub even when an assertion
 * fails.
 */
package cn.cyronex.iatt3.course.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.course.callback.ConnCallBack;
import cn.cyronex.iatt3.course.callback.ProtoCallback;
import cn.cyronex.iatt3.course.callback.TPCallBack;
import cn.cyronex.iatt3.proto.CommunalProto;
import stubs.p2p.P2PServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = IatApplication.class)
public class P2PChatCLientTest {

    @Test
    public void logsInAndReceivesAChatPush() throws Exception {
        IatApplication iApp = (IatApplication) RuntimeEnvironment.getApplication();
        P2PServer server = new P2PServer(0).start();
        SocketP2PCLient.p2pPort = server.port();
        iApp.setSchoolIp("127.0.0.1:18080");
        iApp.setmSession("JSESSIONID=test");
        iApp.setOwnId(5001);
        final BlockingQueue<CommunalProto.ChatPb> chats = new LinkedBlockingQueue<>();
        final CountDownLatch connected = new CountDownLatch(1);
        final P2PChatCLient chat = new P2PChatCLient(iApp);
        try {
            chat.connect(new ConnCallBack() {
                @Override
                public void onFaile() {
                }

                @Override
                public void onConSuccess() {
                    // The handler is registered inside onConSuccess before the latch is released,
                    // so it is in place before the test asks the server to push.
                    chat.on(101012, new ProtoCallback(CommunalProto.ChatPb.class, new TPCallBack<CommunalProto.ChatPb>() {
                        @Override
                        public void onData(CommunalProto.ChatPb body, byte[] tt, File file) {
                            chats.add(body);
                        }

                        @Override
                        public void oError(int code) {
                        }
                    }));
                    connected.countDown();
                }
            });
            // Fails if onConSuccess has not run within 10 s, since an onFaile call leaves the
            // latch unreleased.
            assertTrue(connected.await(10, TimeUnit.SECONDS));
            assertTrue(iApp.isP2pChatCon());
            server.pushChat(CommunalProto.ChatPb.newBuilder().setMsgId(77).setCourseId(3).build());
            // poll returns null after 10 s without a push, and assertNotNull turns that into a
            // failure.
            CommunalProto.ChatPb got = chats.poll(10, TimeUnit.SECONDS);
            assertNotNull(got);
            assertEquals(77, got.getMsgId());
        } finally {
            chat.onDestory();
            server.stop();
        }
    }
}
