package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.cyronex.iatt3.JobTest;
import cn.cyronex.iatt3.MainActivity;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.adapter.OnlineActAdapter;
import cn.cyronex.iatt3.course.bean.Node;
import cn.cyronex.iatt3.utils.MyHttpUtils;

/** Job tests that start on the Courses tab: signed in as t001, synced, the tab shown. */
public abstract class CourseJobTest extends JobTest {

    protected MainActivity main;

    /** Signs in, waits for the background sync and opens the Courses tab. */
    protected CourseFragment openCourseTab() {
        main = signIn();
        stopDiscovery(CourseFragment.current);
        waitForSync(main);
        ((RadioButton) main.findViewById(R.id.nav_past)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return CourseFragment.current;
    }

    /** The row of the list that shows a course or classroom of that name (-1 when none). */
    protected static int row(ListView list, String courseName) {
        return row(list, courseName, -1);
    }

    /** The row of that name and list type (any type for -1; 5 is a course, 2 a classroom), -1 when none. */
    protected static int row(ListView list, String courseName, int listType) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Course course = (Course) list.getAdapter().getItem(i);
            if (course != null && courseName.equals(course.getCourseName()) && (listType < 0 || course.getListType() == listType)) return i;
        }
        return -1;
    }

    /** Taps the course in this term's list and returns the workspace it opens. */
    protected <T extends Activity> T openCourse(String courseName, Class<T> workspace) {
        T activity = openCourseController(courseName, workspace).get();
        assertNotNull(activity);
        return activity;
    }

    /** Like openCourse, but keeps the workspace's controller so that the test can pause and resume it. */
    protected <T extends Activity> ActivityController<T> openCourseController(String courseName, Class<T> workspace) {
        ListView list = CourseFragment.current.currList;
        waitFor(courseName + " in the course list", () -> row(list, courseName, 5) >= 0);
        int row = row(list, courseName, 5);
        list.performItemClick(null, row, row);
        return track(nextController(main, workspace));
    }

    /** Waits until the opened course's chapters, acts and their statistics have synced (the statistics time is stored last). */
    protected static void waitForCourseSync() {
        waitFor("chapters and acts synced", () -> Course.current.getStatisLastTime() > 0);
    }

    /** Taps an item of a workspace's add popup. */
    protected static void addFromPopup(Activity workspace, int item) {
        workspace.findViewById(R.id.add_act).performClick();
        shadowOf(workspace.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    /** Adds a new single-choice item to the paper being built: options A and B, B correct, one point more than the default. */
    protected static void addOptionItem(CreatPaperActivity paper, String question, String a, String b) {
        paper.addAct.performClick();
        paper.option1Btn.performClick();
        CreatActActivity item = next(paper, CreatActActivity.class);
        ((EditText) item.findViewById(R.id.txt_data_tv)).setText(question);
        ((EditText) item.findViewById(R.id.imga_tv)).setText(a);
        ((EditText) item.findViewById(R.id.imgb_tv)).setText(b);
        item.findViewById(R.id.imgb).performClick();
        item.findViewById(R.id.score_jia).performClick();
        item.findViewById(R.id.push_tv).performClick();
        waitFor("the item added", item::isFinishing);
    }

    /** Like next, but keeps the activity's controller so that the test can pause and resume it. */
    protected static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** The acts (rows with content) that an UnderActActivity's issued-act list shows, by id. */
    protected static List<String> issuedActs(UnderActActivity workspace) {
        List<String> ids = new ArrayList<>();
        ExpandableListAdapter adapter = workspace.actExpandList1.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                Act act = (Act) adapter.getChild(g, c);
                if (act.getContent() != null) ids.add(act.getActId());
            }
        }
        return ids;
    }

    /** Opens every chapter of a chapter-tree list and returns its nodes in the order shown. */
    protected static List<Node> openTree(ListView list) {
        OnlineActAdapter adapter = (OnlineActAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Node node = (Node) adapter.getItem(i);
            if (node.getAct() == null && !node.isLeaf() && !node.isExpand()) adapter.expandOrCollapse(i);
        }
        List<Node> nodes = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) nodes.add((Node) adapter.getItem(i));
        return nodes;
    }

    /** The ids of the acts in a chapter tree (prepared contents show as "c" + content id). */
    protected static List<String> treeActs(ListView list) {
        List<String> ids = new ArrayList<>();
        for (Node node : openTree(list)) {
            if (node.getAct() == null) continue;
            ids.add(node.getAct().getActId().equals("0") ? "c" + node.getAct().getContent().getContentId() : node.getAct().getActId());
        }
        return ids;
    }

    /**
     * Lets the discovery threads of earlier tests end: a round under way still asks the center for running lessons
     * (801099) with its old session, and the new center's NEED_LOGIN would make that old app sign in again over
     * the new one's account. Waits (at most 5 s) for the rounds and requests under way, then wakes the threads.
     */
    @Before
    @After
    public void endDiscovery() throws Exception {
        stopDiscovery(null);
        Field field = MyHttpUtils.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        okhttp3.Dispatcher http = ((okhttp3.OkHttpClient) field.get(MyHttpUtils.getInstance())).dispatcher();
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            boolean busy = http.runningCallsCount() + http.queuedCallsCount() > 0;
            for (Thread thread : discoveryThreads()) {
                busy |= Arrays.toString(thread.getStackTrace()).contains("syncCourse");
            }
            if (!busy) break;
            Thread.sleep(50);
        }
        for (Thread thread : discoveryThreads()) thread.interrupt();
    }
}
