package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import java.util.Properties;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.bean.Persent;
import cn.cyronex.iatt3.home.HomePageFragment;
import stubs.p2p.P2PServer;

public class LessonConnectJobTest extends ClassroomJobTest {

    @Test
    public void joinsTheClassroomOnTheLanAndFollowsTheHostsWindows() {
        joinOnTheLan();
        assertFalse(Persent.current.isCanP2P());
        // nothing open at the PC; then the PC opens the questions window, then the sign-in window
        assertEquals(0, stat().getWinType());
        host.operate(op(7, 0, 1).build());
        Dialog questions = shown(R.id.barrage_switch);
        host.operate(op(2, 0, 1).build());
        shown(R.id.time_switch);
        assertFalse(questions.isShowing());
        // the PC closes it: the app shows no window
        Dialog sign = ShadowDialog.getLatestDialog();
        host.operate(op(2, 0, 0).build());
        waitFor("the window closed", () -> !sign.isShowing());
    }

    @Test
    public void joinsTheRunningLessonFromTheHomeCardThroughTheP2PServerLoggingInByTheDialog() throws Exception {
        p2p = new P2PServer(P2PServer.DEFAULT_PORT).start();
        center.setP2P(p2p);
        // the host of the running lesson 6002 (the center's liveLessons row names P2P id 2001); it knows t002, not t001
        Properties s = settings();
        s.setProperty("classroom.p2pServer", "127.0.0.1:" + P2PServer.DEFAULT_PORT);
        s.setProperty("classroom.p2pToken", "2001");
        s.setProperty("classroom.teacherId", "t002");
        s.setProperty("classroom.password", "654321");
        host = start(s);
        waitFor("the host at the P2P server", () -> host.p2pId() == 2001);
        main = signIn();
        synced();
        waitFor("the running lesson (801099)", () -> {
            for (Course c : DataModule.instance.getCurrCourses()) {
                if (c.getListType() == 2 && c.isCanP2P()) return true;
            }
            return false;
        });
        // the home card shows it once the tab is shown again
        main.findViewById(R.id.nav_past).performClick();
        main.findViewById(R.id.nav_present).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HomePageFragment.current.getView().findViewById(R.id.my_course_layout).performClick();
        lesson = open(main, PersentLessonActivity.class).get();
        assertTrue(Persent.current.isCanP2P());
        assertEquals(2001, Persent.current.getId());

        // the stored teacher t001 is refused: the login dialog, then t002 logs in
        waitForToast(lesson.getString(R.string.account_pwd_error));
        Dialog login = shown(R.id.et_pwd);
        assertEquals(0, host.loggedIn());
        ((EditText) login.findViewById(R.id.et_id)).setText("t002");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("654321");
        login.findViewById(R.id.login).performClick();
        waitFor("t002 logged in", () -> host.loggedIn() == 1);
        waitForToast(lesson.getString(R.string.login_succ));
        assertFalse(login.isShowing());
        IatApplication app = (IatApplication) lesson.getApplication();
        assertEquals("t002", app.getLastTeaId());

        // pushes come through the P2P server too
        host.operate(op(8, 0, 1).build());
        shown(R.id.qiangda);
        assertTrue(Persent.current.getConMode() >= 2);
    }
}
