/*
 * Calls MyHttpUtils directly against the test center. loginTest fills IatApplication from the
 * center's answer but leaves the session empty. request frames a command code and body with
 * Utils.centerToBytes; without a session, it first logs in with the saved school address, account
 * and password. Answers arrive on listener callbacks and are read back through Result.await.
 */
package cn.cyronex.iatt3.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.JobTest;
import cn.cyronex.iatt3.MainActivity;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;

/** MyHttpUtils against the center stand-in: loginTest, and request through the NEED_LOGIN re-login path. */
public class CenterLoginTest extends JobTest {

    /** What a request's listener got: the message or "failed <type>". */
    private static class Result implements MyHttpUtils.OnDataListener<com.google.protobuf.GeneratedMessage>, MyHttpUtils.OnListener2 {
        /**
         * Each callback appends under the object's lock. await polls until one entry exists and
         * returns the first one only.
         */
        final List<Object> got = new ArrayList<>();

        @Override
        public synchronized void onSuccess(com.google.protobuf.GeneratedMessage message) {
            got.add(message);
        }

        @Override
        public synchronized void onFailed(int type) {
            got.add("failed " + type);
        }

        @Override
        public synchronized void onSuccess() {
            got.add("ok");
        }

        Object await() {
            waitFor("the center's answer", () -> !got.isEmpty());
            return got.get(0);
        }
    }

    private IatApplication start() {
        MainActivity main = launch().get();
        return (IatApplication) main.getApplication();
    }

    private static Object request(IatApplication app, int code, byte[] body, Class<? extends com.google.protobuf.GeneratedMessage> cls) {
        Result result = new Result();
        MyHttpUtils.getInstance().request(app, Utils.centerToBytes(code, body), cls, result);
        return result.await();
    }

    @Test
    public void loginThenLogoutThroughTheReloginPath() {
        IatApplication app = start();
        Result login = new Result();
        // loginTest leaves getmSession empty, as asserted below, so the first request has no
        // session to reuse.
        MyHttpUtils.getInstance().loginTest(center.address(), "t001", "123456", app, login);
        assertEquals("ok", login.await());
        assertEquals("王老师", app.getTeacher().getTruename());
        assertEquals("9001", app.getTeacher().getHeadImg());
        assertEquals(5001, app.getOwnId());
        assertEquals(5, app.getCenterVersionCode());
        assertEquals("", app.getmSession());

        // what LoginActivity saves and the next MainActivity reads back
        app.setSchoolIp(center.address());
        app.setLastTeaId("t001");
        app.setLastTeaPwd("123456");
        // Command 801100 goes out with an empty body. Because no session is held, it logs in
        // first, and afterwards the session holds a JSESSIONID cookie value.
        Object logout = request(app, 801100, CommunalProto.EmptyMessage.getDefaultInstance().toByteArray(), CommunalProto.EmptyMessage.class);
        assertTrue(logout instanceof CommunalProto.EmptyMessage);
        String session = app.getmSession();
        assertTrue(session.startsWith("JSESSIONID="));

        // the center ended that session: the next request has to log in again, and with a wrong password can't
        app.setLastTeaPwd("654321");
        Object base = request(app, 801002, TeacherProto.TSyncBaseReq.getDefaultInstance().toByteArray(), TeacherProto.TSyncBaseRes.class);
        assertEquals("failed 10001", base);
        assertEquals(session, app.getmSession());
        assertEquals("123456", center.store().find("teachers", 5001).optString("password"));
    }

    @Test
    public void wrongPasswordAndUnknownCommandAreRefused() {
        IatApplication app = start();
        Result login = new Result();
        MyHttpUtils.getInstance().loginTest(center.address(), "t001", "12345", app, login);
        // A wrong password makes loginTest fail with -2. A fresh Result is needed for the retry
        // because await only ever returns the first entry.
        assertEquals("failed -2", login.await());
        login = new Result();
        MyHttpUtils.getInstance().loginTest(center.address(), "t001", "123456", app, login);
        assertEquals("ok", login.await());

        app.setSchoolIp(center.address());
        app.setLastTeaId("t001");
        app.setLastTeaPwd("123456");
        // a code the center doesn't serve is refused as such; a served one, without a session, goes through a login
        assertEquals("failed 90006", request(app, 899999, new byte[0], CommunalProto.EmptyMessage.class));
        Object base = request(app, 801002, TeacherProto.TSyncBaseReq.getDefaultInstance().toByteArray(), TeacherProto.TSyncBaseRes.class);
        assertTrue(String.valueOf(base), base instanceof TeacherProto.TSyncBaseRes);
        assertNotEquals(0, ((TeacherProto.TSyncBaseRes) base).getLastSyncTime());
    }
}
