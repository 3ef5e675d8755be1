/*
 * Publishes prepared items from a course's preparation tree and checks both the workspace and the
 * stored acts. publish opens the tree, finds the row whose id matches, taps its push icon and
 * confirms the latest dialog. The first test publishes a draft act and a prepared content of a
 * regular course. The second publishes an online course's content through the push button of its
 * top chapter.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.bean.Node;

public class PublishJobTest extends CourseJobTest {

    /** Taps the publish button of a prepared act ("c" + content id for a content) and confirms. */
    private static void publish(ListView tree, String act) {
        // Positions in the list returned by openTree are used as adapter positions when the row
        // views are built.
        List<Node> nodes = openTree(tree);
        for (int i = 0; i < nodes.size(); i++) {
            Node node = nodes.get(i);
            if (node.getAct() == null) continue;
            // An act id of 0 means the item has no act of its own, so it is matched by c plus its
            // content id; otherwise the act id itself is used.
            String id = node.getAct().getActId().equals("0") ? "c" + node.getAct().getContent().getContentId() : node.getAct().getActId();
            // Every matching row is clicked; the confirmation is then taken from the latest
            // dialog.
            if (id.equals(act)) tree.getAdapter().getView(i, null, tree).findViewById(R.id.push_iv).performClick();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.end).performClick();
    }

    @Test
    public void publishesADraftActAndAPreparedContent() {
        openCourseTab();
        UnderActActivity workspace = openCourse("高一数学", UnderActActivity.class);
        workspace.findViewById(R.id.beike).performClick();
        ListView prepared = workspace.actListView2;
        // Both the draft and the prepared content must be in the tree before either is published.
        waitFor("the prepared acts", () -> treeActs(prepared).contains("14104") && treeActs(prepared).contains("c14261"));

        publish(prepared, "14104");
        waitFor("the draft issued", () -> issuedActs(workspace).contains("14104"));
        assertEquals(workspace.getString(R.string.push_succ), ShadowToast.getTextOfLatestToast());
        // The published draft is stored with status 1.
        assertEquals(1, center.store().find("acts", 14104).optInt("status"));

        publish(prepared, "c14261");
        // A published content leaves the tree, so its disappearance is the sign that publishing
        // finished.
        waitFor("the content left the plan", () -> !treeActs(prepared).contains("c14261"));
        JSONObject act = null;
        // The new act gets an id of its own, so it is found among course 1001's acts by its
        // content id, 14261.
        for (JSONObject row : center.store().where("acts", "courseId", 1001)) {
            if (row.optJSONObject("content").optLong("id") == 14261) act = row;
        }
        assertEquals(1, act.optInt("status"));
        // The act is stored under chapter 14012 and is then waited for among the issued acts by
        // its new id.
        assertEquals(14012, act.optLong("chapterId"));
        String id = act.optString("id");
        waitFor("the content issued", () -> issuedActs(workspace).contains(id));
        // The draft published earlier has left the prepared tree as well.
        assertTrue(!treeActs(prepared).contains("14104"));
    }

    @Test
    public void publishesAChapterOfAnOnlineCourse() {
        openCourseTab();
        OnlineActActivity workspace = openCourse("英语在线课", OnlineActActivity.class);
        workspace.findViewById(R.id.beike).performClick();
        ListView prepared = workspace.actListView2;
        waitFor("the prepared content", () -> treeActs(prepared).contains("c14262"));

        // Unit 1, the top chapter, holds the content; the course is open (status 2), so its push button shows
        int unit = openTree(prepared).indexOf(new Node(14041, 0, null));
        View push = prepared.getAdapter().getView(unit, null, prepared).findViewById(R.id.push_iv);
        assertEquals(View.VISIBLE, push.getVisibility());
        push.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.end).performClick();
        waitFor("the content left the plan", () -> !treeActs(prepared).contains("c14262"));
        assertEquals(workspace.getString(R.string.push_succ), ShadowToast.getTextOfLatestToast());
        JSONObject act = null;
        for (JSONObject row : center.store().where("acts", "courseId", 1003)) {
            if (row.optJSONObject("content").optLong("id") == 14262) act = row;
        }
        assertEquals(1, act.optInt("status"));
        // The act is stored under chapter 14043, not under the unit 14041 whose button was
        // pressed.
        assertEquals(14043, act.optLong("chapterId"));
    }
}
