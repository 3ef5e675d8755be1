package cn.cyronex.iatt3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.cyronex.iatt3.bean.SyncTime;
import cn.cyronex.iatt3.course.CourseFragment;
import cn.cyronex.iatt3.course.thread.SyncThread;
import cn.cyronex.iatt3.own.MemberFragment;
import cn.cyronex.iatt3.utils.ComDBManager;
import cn.cyronex.iatt3.utils.EachDBManager;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;

import stubs.center.CenterServer;

/**
 * Base of the job tests: the app runs under Robolectric against the center stand-in, started here on the
 * port that R.string.schoolurl names, with a fresh store from stubs/data/center for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    protected CenterServer center;

    @Before
    public void startCenter() throws Exception {
        // the app's db managers are process-wide singletons: a new test (new app, new files) starts without them,
        ReflectionHelpers.setStaticField(ComDBManager.class, "instance", null);
        ReflectionHelpers.setStaticField(EachDBManager.class, "instance", null);
        // an EventBus whose main-thread poster lost its message to the last test's looper never posts again
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // ToastUtils keeps the first toast it made
        ReflectionHelpers.setStaticField(ToastUtils.class, "toast", null);
        // and FileProvider keeps the roots (folders of the first test) it found first
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
        center = new CenterServer(CenterServer.DEFAULT_PORT, new File("stubs/data/center")).start();
    }

    @After
    public void stopCenter() throws InterruptedException {
        // what the test left open goes as the system would end it: fragments stop their refresh threads,
        // MainActivity its sync thread
        for (int i = built.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = built.get(i);
            if (controller.get().isDestroyed()) continue;
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        built.clear();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().equals(SyncThread.class.getName())) thread.interrupt();
        }
        // the app's threads that outlive the test forget the password: else a late request, refused by the next test's
        // center on the same port, would log in there silently and write into the next test's app
        ((IatApplication) RuntimeEnvironment.getApplication()).setLastTeaPwd(null);
        center.stop();
        // requests still under way end now; their callbacks then post to this test's looper, not to the next test's
        for (int i = 0; i < 250 && runningRequests() > 0; i++) Thread.sleep(20);
    }

    /** The app's HTTP requests under way (sent, their callbacks not yet run through). */
    protected static int runningRequests() {
        okhttp3.OkHttpClient http = ReflectionHelpers.getField(MyHttpUtils.getInstance(), "okHttpClient");
        return http.dispatcher().runningCallsCount();
    }

    /*
     * Login helper. signIn() goes the user's way: starts MainActivity, accepts the first-launch agreement, opens
     * LoginActivity from the Me tab, types the center's address (center.address()), account t001 and password
     * 123456 and presses login (801001). It returns the MainActivity that the login started, resumed on the Home
     * tab (the first MainActivity is destroyed, as CLEAR_TASK would). State left: the common db's teacher row t001
     * is the last login with its password and the center address; iApp holds the teacher of the store's row 5001
     * (account.json); there is no session yet: the app's first request gets NEED_LOGIN and logs in again
     * silently. waitForSync(main) waits until SyncThread has run every sync code (801002 ... 801005, 1210201):
     * then the per-account db holds the teacher's terms, periods, rooms, courses, lessons, members, course members,
     * notices and resource sets from the store, DataModule.instance the lists made from them, and iApp a session.
     */
    protected MainActivity signIn() {
        return signIn("t001", "123456");
    }

    protected MainActivity signIn(String account, String password) {
        ActivityController<MainActivity> first = launch();
        MainActivity main = first.get();
        MemberFragment.current.getView().findViewById(R.id.login).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_ip)).setText(center.address());
        ((EditText) login.findViewById(R.id.et_id)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.login).performClick();
        waitFor("login " + account, () -> shadowOf(login).peekNextStartedActivity() != null);
        // the login starts MainActivity with CLEAR_TASK: the first one goes, and its sync thread with it
        first.pause().stop().destroy();
        return next(login, MainActivity.class);
    }

    /** Starts MainActivity as the launcher and accepts the first-launch agreement when it shows. */
    protected static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = track(Robolectric.buildActivity(MainActivity.class).setup());
        Dialog agreement = ShadowDialog.getLatestDialog();
        if (agreement != null && agreement.isShowing() && agreement.findViewById(R.id.apply) != null) {
            agreement.findViewById(R.id.checkBox).performClick();
            agreement.findViewById(R.id.apply).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    /**
     * Ends the LAN discovery of every Courses tab but keep: the activities of earlier sign-ins are never destroyed
     * here, and their discovery threads would hold the reply port the new one needs.
     */
    protected static void stopDiscovery(CourseFragment keep) {
        try {
            for (Thread thread : discoveryThreads()) {
                Field outer = thread.getClass().getDeclaredField("this$0");
                outer.setAccessible(true);
                Object fragment = outer.get(thread);
                // an earlier test's fragment may be of another sandbox's CourseFragment class
                Field running = fragment.getClass().getDeclaredField("isRun");
                running.setAccessible(true);
                if (fragment != keep) running.setBoolean(fragment, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static List<Thread> discoveryThreads() {
        List<Thread> threads = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().equals(CourseFragment.class.getName() + "$RefreshThread")) threads.add(thread);
        }
        return threads;
    }

    /** Waits until the background sync has run through (its last code, 1210201, has a sync time). */
    protected static void waitForSync(MainActivity main) {
        IatApplication app = (IatApplication) main.getApplication();
        // the sync starts once a session exists and runs one code per pass of SyncThread: on a loaded machine that takes a while
        waitFor("background sync", () -> syncTime(app, Utils.SYNC_WJ) > 0, 120000);
    }

    /** The last sync time the app recorded for a data kind (Utils.SYNC_*), 0 when never. */
    protected static long syncTime(IatApplication app, int dataId) {
        long time = 0;
        java.util.List<SyncTime> times = app.getSyncTimes();
        for (int i = 0; i < times.size(); i++) {
            SyncTime syncTime = times.get(i);
            if (syncTime.getDataId() == dataId && syncTime.getTermId() == Utils.SYNC_COM) time = syncTime.getLastSyncTime();
        }
        return time;
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds; fails after 60 s, room for a loaded machine. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, condition, 60000);
    }

    protected static void waitFor(String what, BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity that {@code from} started last, created and resumed as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return track(Robolectric.buildActivity(cls, intent).setup()).get();
    }

    /** {@code activity} destroyed and made again, as a rotation does; the new one, resumed like the old. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T rotate(T activity) {
        for (ActivityController<?> controller : built) {
            if (controller.get() == activity) return ((ActivityController<T>) controller).recreate().get();
        }
        throw new AssertionError(activity + " was not built here");
    }

    /** Which of the center's calls to hold. */
    protected interface Calls {
        boolean include(CenterServer.Call call) throws Exception;
    }

    /** Holds the center's answers to those calls of {@code code} until the returned gate is opened (counted down). */
    protected CountDownLatch hold(int code, Calls which) {
        CenterServer.Handler answer = ReflectionHelpers.<Map<Integer, CenterServer.Handler>>getField(center, "handlers").get(code);
        CountDownLatch gate = new CountDownLatch(1);
        center.register(code, call -> {
            // the center answers under the store's lock: the held call waits on it, which lets the other calls go on
            if (which.include(call)) {
                while (gate.getCount() > 0) call.store.wait(20);
            }
            return answer.handle(call);
        });
        return gate;
    }

    /** Activities built here (or handed to track); the test's end destroys those still alive, and their threads with them. */
    private static final List<ActivityController<?>> built = new ArrayList<>();

    protected static <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        built.add(controller);
        return controller;
    }
}
