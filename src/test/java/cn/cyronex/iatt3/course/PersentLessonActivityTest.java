/*
 * Checks that a stored teacher password which the classroom host refuses leads to an error toast
 * and a login dialog with a password field. A local ClassroomHost is started with both port
 * properties set to 0, and its TCP port is read back with tcpPort. The application gets a stored
 * id and a wrong password, and Persent.current points the lesson screen at the host before the
 * activity is created. tearDown shuts the activity down and then stops the host, each only if it
 * was created.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Persent;
import stubs.classroom.ClassroomHost;

@RunWith(RobolectricTestRunner.class)
@Config(application = IatApplication.class)
public class PersentLessonActivityTest {

    private ClassroomHost host;
    private ActivityController<PersentLessonActivity> controller;

    @After
    public void tearDown() {
        // The activity is paused, stopped and destroyed before the host stops, so the screen is
        // torn down while its host is still running.
        if (controller != null) controller.pause().stop().destroy();
        if (host != null) host.stop();
    }

    @Test
    public void storedWrongPasswordOpensTheLoginDialog() throws Exception {
        Properties s = new Properties();
        s.setProperty("classroom.port", "0");
        s.setProperty("classroom.discoveryPort", "0");
        host = new ClassroomHost(s).start();
        IatApplication iApp = (IatApplication) RuntimeEnvironment.getApplication();
        iApp.setLastTeaId("t001");
        iApp.setLastTeaPwd("wrong");
        Persent lesson = new Persent();
        lesson.setHost("127.0.0.1");
        lesson.setPort(host.tcpPort());
        // Persent.current must be set before setup, since the activity is created and started by
        // that call.
        Persent.current = lesson;
        controller = Robolectric.buildActivity(PersentLessonActivity.class).setup();

        String expected = iApp.getString(R.string.account_pwd_error);
        // The reply arrives asynchronously, so the loop sleeps 20 ms and idles the main looper to
        // run posted work. It tries up to 200 times, about 4 seconds, and stops as soon as the
        // expected toast is the latest.
        for (int i = 0; i < 200 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // If the loop ran out, this assertion reports the toast that was actually shown.
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.et_pwd) != null);
    }
}
