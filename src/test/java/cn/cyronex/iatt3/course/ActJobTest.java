package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.widget.ExpandableListAdapter;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import cn.cyronex.iatt3.bean.Act;

/** Job tests of the act screens: signed in as t001, the workspace of 高一数学 (course 1001) open and synced. */
public abstract class ActJobTest extends CourseJobTest {

    protected UnderActActivity under;

    /** Opens the course workspace and waits until its acts and their statistics are synced. */
    protected UnderActActivity openWorkspace() {
        openCourseTab();
        under = openCourse("高一数学", UnderActActivity.class);
        waitForCourseSync();
        waitFor("函数的定义域 in the workspace", () -> position(under, "函数的定义域") != null);
        return under;
    }

    /** Taps the issued act of that content name in the workspace and returns the screen it opens. */
    protected <T extends Activity> T openAct(String contentName, Class<T> screen) {
        tapAct(contentName);
        return next(under, screen);
    }

    /** Taps the issued act of that content name in the workspace. */
    protected void tapAct(String contentName) {
        int[] position = position(under, contentName);
        if (position == null) fail(contentName + " not in the workspace");
        ExpandableListAdapter adapter = under.actExpandList1.getExpandableListAdapter();
        adapter.getChildView(position[0], position[1], false, null, under.actExpandList1).performClick();
    }

    /** Shows the row of the issued act of that content name, as the workspace's list does, and returns the act. */
    protected Act showAct(String contentName) {
        int[] position = position(under, contentName);
        if (position == null) fail(contentName + " not in the workspace");
        ExpandableListAdapter adapter = under.actExpandList1.getExpandableListAdapter();
        adapter.getChildView(position[0], position[1], false, null, under.actExpandList1);
        return (Act) adapter.getChild(position[0], position[1]);
    }

    private static int[] position(UnderActActivity under, String contentName) {
        ExpandableListAdapter adapter = under.actExpandList1.getExpandableListAdapter();
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                Act act = (Act) adapter.getChild(g, c);
                if (act != null && act.getContent() != null && contentName.equals(act.getContent().getContentName())) {
                    return new int[]{g, c};
                }
            }
        }
        return null;
    }

    /** Waits for a toast with this text. */
    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** How many students course 1001 has in the store (what the app knows of them after its sync). */
    protected int students() {
        int n = 0;
        for (JSONObject member : center.store().where("courseMembers", "courseId", 1001)) {
            if (member.optInt("role") == 19002 && member.optInt("status") == 20301) n++;
        }
        return n;
    }

    protected JSONObject row(String table, long id) {
        return center.store().find(table, id);
    }

    protected static void assertText(String expected, android.view.View view) {
        assertEquals(expected, ((android.widget.TextView) view).getText().toString());
    }
}
