package cn.cyronex.iatt3.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.CourseFragment;
import cn.cyronex.iatt3.course.CourseJobTest;
import cn.cyronex.iatt3.course.adapter.OnlineActAdapter;
import cn.cyronex.iatt3.course.bean.Node;
import cn.cyronex.iatt3.course.bean.ResChapterBean;
import cn.cyronex.iatt3.course.bean.ResData;

/**
 * Job tests of the Resources tab: signed in as t001, synced (801092 gave the sets of 数学, 4001, and 物理, 4002),
 * the tab shown. The store's plan 18001 (高一数学上学期教案) is t001's and t002's.
 */
public abstract class ResourceTabJobTest extends CourseJobTest {

    /**
     * Waits for the Courses tabs' discovery threads to end. One that is still in its cycle asks the center for live
     * lessons (801099) once more; after this test that would reach the next test's center, log in silently and write
     * this test's teacher into the next test's app (DataModule is static), whose sign-in then never syncs.
     */
    @After
    public void endDiscovery() throws InterruptedException {
        stopDiscovery(null);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().equals(CourseFragment.class.getName() + "$RefreshThread")) {
                thread.interrupt();
                thread.join(10000);
            }
        }
    }

    /** Signs in, waits for the background sync and opens the Resources tab. */
    protected DataFragment openDataTab() {
        main = signIn();
        stopDiscovery(CourseFragment.current);
        waitForSync(main);
        ((RadioButton) main.findViewById(R.id.nav_data)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return DataFragment.current;
    }

    /** Opens the Resources tab and taps the set of that subject. */
    protected ResDataActivity openSet(String subjectName) {
        openDataTab();
        return tapSet(subjectName);
    }

    /** Shows the Resources tab of the signed-in MainActivity and taps the set of that subject. */
    protected ResDataActivity tapSet(String subjectName) {
        ((RadioButton) main.findViewById(R.id.nav_data)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = DataFragment.current.resListView;
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (subjectName.equals(((ResData) list.getItemAtPosition(i)).getSubjectName())) row = i;
        }
        list.performItemClick(null, row, row);
        return next(main, ResDataActivity.class);
    }

    /** The activity that {@code from} started last, created and resumed, as a controller (to come back to it). */
    protected static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Coming back to an activity from the screen it started: it pauses, stops, then starts and resumes. */
    protected static void comeBack(ActivityController<?> controller) {
        controller.pause().stop().restart().start().resume();
    }

    /** The view of the popup window shown last (add menus, "more" menus). */
    protected static View popup(Activity activity) {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        return windows.get(windows.size() - 1);
    }

    /** Every node of a chapter/content tree list, all chapters opened, in the order shown. */
    protected static List<Node> tree(ListView list) {
        OnlineActAdapter adapter = (OnlineActAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Node node = (Node) adapter.getItem(i);
            if (node.getContent() == null && !node.isLeaf() && !node.isExpand()) adapter.expandOrCollapse(i);
        }
        List<Node> nodes = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) nodes.add((Node) adapter.getItem(i));
        return nodes;
    }

    /** The names in a tree list: chapters as they are, contents as "  " + content name. */
    protected static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (Node node : tree(list)) names.add(node.getContent() == null ? node.getName() : "  " + node.getContent().getContentName());
        return names;
    }

    /** Picks a chapter in CreatAct/CreatVideo/CreatPaper's chapter dialog (resource chapters). */
    protected static void pickChapter(Activity create, String name) {
        create.findViewById(R.id.chapter_layout).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.chapter_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((ResChapterBean) list.getItemAtPosition(i)).getChapterName())) list.performItemClick(null, i, i);
        }
        assertEquals(name, ((TextView) create.findViewById(R.id.chapter_name_tv)).getText().toString());
    }

    /** The store's row of a chapter of the plan or set with that name, null when none. */
    protected JSONObject chapterRow(long planId, String name) {
        for (JSONObject row : center.store().where("chapters", "planId", planId)) {
            if (name.equals(row.optString("chapterName"))) return row;
        }
        return null;
    }

    /** The store's row of a content of the plan or set with that name, null when none. */
    protected JSONObject contentRow(long planId, String name) {
        for (JSONObject row : center.store().where("planContents", "planId", planId)) {
            if (name.equals(row.optJSONObject("content").optString("contentName"))) return row;
        }
        return null;
    }

    protected static void text(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void text(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
