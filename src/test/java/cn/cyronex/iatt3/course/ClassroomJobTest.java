package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.utils.SocketP2PCLient;
import cn.cyronex.iatt3.proto.TLessonProto;
import stubs.classroom.ClassroomHost;
import stubs.p2p.P2PServer;

/**
 * Lesson jobs: the classroom-host stand-in runs the lesson of stubs/data/classroom/lesson.json (three students
 * signed in, one asking to join, a preset of two groups, an act with four options); the app joins it from the
 * Courses tab, over the LAN, and follows the window state the host pushes.
 */
public abstract class ClassroomJobTest extends CourseJobTest {

    protected ClassroomHost host;
    protected P2PServer p2p;
    protected PersentLessonActivity lesson;
    protected ActivityController<PersentLessonActivity> lessonController;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void forgetLessonStatics() throws Exception {
        // a lesson screen clears the mirroring display only when destroyed; start each test without one
        PersentLessonActivity.rtspDisplay = null;
    }

    @After
    public void leaveLesson() {
        for (int i = controllers.size() - 1; i >= 0; i--) destroy(controllers.get(i));
        if (host != null) host.stop();
        if (p2p != null) p2p.stop();
    }

    protected Properties settings() {
        Properties s = new Properties();
        s.setProperty("classroom.port", "0");
        s.setProperty("classroom.discoveryPort", "0");
        s.setProperty("classroom.courseName", "高一数学");
        s.setProperty("classroom.teacherName", "王老师");
        s.setProperty("classroom.center", center.address());
        return s;
    }

    /** Signs in, opens the Courses tab and joins the classroom found on the LAN; returns once logged in. */
    protected PersentLessonActivity joinOnTheLan() {
        Properties s = settings();
        s.setProperty("classroom.discoveryPort", "9529");
        host = start(s);
        main = signIn();
        stopDiscovery(CourseFragment.current);
        synced();
        main.findViewById(R.id.nav_past).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = CourseFragment.current.currList;
        waitFor("the classroom on the LAN", () -> lanRow(list) >= 0);
        int row = lanRow(list);
        list.performItemClick(null, row, row);
        lessonController = open(main, PersentLessonActivity.class);
        lesson = lessonController.get();
        waitFor("the teacher logged in", () -> host.loggedIn() == 1);
        waitFor("the login toast", () -> lesson.getString(R.string.login_succ).equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the window state read", () -> !SocketP2PCLient.emitEvents.containsKey(303006));
        shadowOf(Looper.getMainLooper()).idle();
        return lesson;
    }

    /** Waits for the background sync, which may take longer than one waitFor when the machine is busy. */
    protected void synced() {
        for (int i = 0; ; i++) {
            try {
                waitForSync(main);
                return;
            } catch (AssertionError e) {
                if (i == 2) throw e;
            }
        }
    }

    protected ClassroomHost start(Properties s) {
        try {
            return new ClassroomHost(s).start();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static int lanRow(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Course c = (Course) list.getAdapter().getItem(i);
            if (c.getListType() == 2 && !c.isCanP2P()) return i;
        }
        return -1;
    }

    /** Builds the activity that from started last, as the system would; it is destroyed after the test. */
    protected <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        return controller;
    }

    /** The activity the lesson screen starts when the host pushes its window. */
    protected <T extends Activity> ActivityController<T> started(Class<T> cls) {
        waitFor(cls.getSimpleName() + " started", () -> {
            Intent next = shadowOf(lesson).peekNextStartedActivity();
            return next != null && next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName());
        });
        return open(lesson, cls);
    }

    /** Destroys an activity (once) as the system does after it finished. */
    protected void destroy(ActivityController<?> controller) {
        if (controllers.remove(controller) && !controller.get().isDestroyed()) controller.pause().stop().destroy();
    }

    /** The lesson's current window dialog, once one showing the view id is up. */
    protected static Dialog shown(int id) {
        waitFor("a dialog with view " + id, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The dialog that replaced old (the host pushed a new state), once it shows view id. */
    protected static Dialog swap(Dialog old, int id) {
        waitFor("a new dialog with view " + id, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != old && d != null && d.isShowing() && d.findViewById(id) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks a view of the latest dialog. */
    protected static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    protected static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    protected TLessonProto.TWinStat stat() {
        return host.winStat();
    }

    /** Waits until the host shows that window. */
    protected void hostShows(int win) {
        waitFor("the host showing window " + win, () -> stat().getWinType() == win);
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lets more than a second pass, as a user would between two steps (IssuedActivity drops a push within 1 s). */
    protected static void pause() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An operation made at the classroom PC. */
    protected static TLessonProto.StartOptReq.Builder op(int win, int fun, int opt) {
        return TLessonProto.StartOptReq.newBuilder().setWin(win).setFun(fun).setOpt(opt);
    }

    protected static boolean visible(View v) {
        return v.getVisibility() == View.VISIBLE;
    }
}
