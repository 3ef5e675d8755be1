/*
 * Checks how course workspaces list acts. A classroom course groups issued acts by date and
 * prepared ones by chapter, with a type filter, search and sync. An online course lists its acts
 * in a plan tree, and an open online course creates new acts only in its published chapter.
 * Helpers from CourseJobTest open screens and read the trees, while seeded keeps only ids starting
 * with 141, so acts added by other test areas cannot upset order checks. Acts are inserted into or
 * read from the center's store, and a DataEvent(7) or a pause and resume makes a screen reload.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.course.bean.DataEvent;
import cn.cyronex.iatt3.course.bean.Node;

public class WorkspaceJobTest extends CourseJobTest {

    /** The acts of this area's seed (other areas add acts to the same courses). */
    private static List<String> seeded(List<String> ids) {
        List<String> mine = new ArrayList<>();
        for (String id : ids) {
            // The prefix test keeps the original order, so [14101, 20001, 14102] gives [14101,
            // 14102].
            if (id.startsWith("141")) mine.add(id);
        }
        return mine;
    }

    /** The date group that shows the act. */
    private static int day(UnderActActivity workspace, String actId) {
        // Returns the first group that holds the act, or -1 when none does.
        ExpandableListAdapter adapter = workspace.actExpandList1.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (actId.equals(((Act) adapter.getChild(g, c)).getActId())) return g;
            }
        }
        return -1;
    }

    @Test
    public void classroomCourseShowsIssuedActsByDateAndPreparedOnesByChapter() throws Exception {
        openCourseTab();
        UnderActActivity workspace = openCourse("高一数学", UnderActActivity.class);
        // The test waits for 14106, the last issued act, as a sign that the list has loaded.
        waitFor("the issued acts", () -> issuedActs(workspace).contains("14106"));
        // by date: lesson 1 (two acts), the out-of-class acts, today's lesson; the draft is not issued
        assertEquals(Arrays.asList("14101", "14102", "14103", "14105", "14107", "14106"), seeded(issuedActs(workspace)));
        // Equal group indexes mean the same date, and the chain of less-than checks fixes the
        // order of the date groups.
        assertEquals(day(workspace, "14101"), day(workspace, "14102"));
        assertTrue(day(workspace, "14102") < day(workspace, "14103") && day(workspace, "14103") < day(workspace, "14105")
                && day(workspace, "14105") < day(workspace, "14106"));

        // prepared: the draft act and the content that has no act yet, under chapter 1.2
        workspace.findViewById(R.id.beike).performClick();
        // Content without an act appears in the tree as its content id prefixed with c.
        waitFor("the prepared acts", () -> treeActs(workspace.actListView2).containsAll(Arrays.asList("14104", "c14261")));

        // filter: data only
        workspace.findViewById(R.id.act).performClick();
        workspace.findViewById(R.id.lesson1).performClick();
        // The filter popup is opened from lesson1 after the act tab is chosen, and choosing data
        // leaves only the data acts.
        PopupWindow filter = shadowOf(workspace.getApplication()).getLatestPopupWindow();
        filter.getContentView().findViewById(R.id.data).performClick();
        assertEquals(Arrays.asList("14103", "14107"), seeded(issuedActs(workspace)));

        // search all acts by name or text
        workspace.findViewById(R.id.all1).performClick();
        // Setting the text filters the list at once, and clearing it restores the full list for
        // the sync step.
        workspace.searchEdit1.setText("集合");
        assertEquals(Arrays.asList("14101", "14102", "14103"), seeded(issuedActs(workspace)));
        workspace.searchEdit1.setText("");

        // sync: an act issued elsewhere shows once the center tells of new data
        JSONObject act = new JSONObject("{\"id\": 14109, \"actId\": 14109, \"courseId\": 1001, \"chapterId\": 14021,"
                + " \"actType\": 20001, \"status\": 1, \"seq\": 9, \"startTime\": " + System.currentTimeMillis() + ","
                + " \"content\": {\"id\": 14219, \"contentType\": 24000, \"contentName\": \"课后阅读\","
                + " \"dataResource\": {\"storageType\": 25001, \"mimeType\": 1, \"data\": \"阅读第二章。\"}}}");
        // The act is inserted directly into the store, and the screen learns of it only through
        // the DataEvent posted next.
        center.store().insert("acts", act);
        EventBus.getDefault().post(new DataEvent(7));
        waitFor("the new act", () -> issuedActs(workspace).contains("14109"));
    }

    @Test
    public void onlineCourseShowsActsAndPreparedOnesByChapter() {
        openCourseTab();
        OnlineActActivity workspace = openCourse("英语在线课", OnlineActActivity.class);
        // an online course's acts stay in its plan whatever their state, the draft too
        waitFor("the course's acts", () -> treeActs(workspace.actListView1).containsAll(Arrays.asList("14121", "14122")));
        workspace.findViewById(R.id.beike).performClick();
        // Content 14262 has no act, so it shows as c14262 in the prepared tree.
        waitFor("the prepared content", () -> treeActs(workspace.actListView2).contains("c14262"));
    }

    /** Opens a create screen's chapter choice, checks that it offers only chapter 14053 and picks it. */
    private static void pickPublishedChapter(Activity create) {
        create.findViewById(R.id.chapter_layout).performClick();
        // The chapter choice is a dialog whose list must offer exactly one chapter.
        ListView chapters = ShadowDialog.getLatestDialog().findViewById(R.id.chapter_list);
        assertEquals(1, chapters.getAdapter().getCount());
        assertEquals(14053, ((ChapterBean) chapters.getAdapter().getItem(0)).getChapterId());
        chapters.performItemClick(null, 0, 0);
    }

    @Test
    public void openedOnlineCourseCreatesActsInItsPublishedChapter() {
        // 编程入门 is open (status 2): acts go only into its published chapter 14053
        openCourseTab();
        // The controller is kept so the workspace can be paused and resumed later.
        ActivityController<OnlineActActivity> controller = openCourseController("编程入门", OnlineActActivity.class);
        OnlineActActivity workspace = controller.get();
        ListView tree = workspace.actListView1;
        // The open tree must hold a node equal to Node(14053, 0, null) as well as act 14131.
        waitFor("the chapters and their act", () -> openTree(tree).contains(new Node(14053, 0, null)) && treeActs(tree).contains("14131"));
        waitForCourseSync();

        addFromPopup(workspace, R.id.add_data);
        CreatActActivity data = next(workspace, CreatActActivity.class);
        ((EditText) data.findViewById(R.id.txt_data_tv)).setText("阅读 if 语句的用法");
        pickPublishedChapter(data);
        // push_tv submits, and the screen finishes once the act has been created.
        data.findViewById(R.id.push_tv).performClick();
        waitFor("the data act created", data::isFinishing);

        addFromPopup(workspace, R.id.add_paper);
        CreatPaperActivity paper = next(workspace, CreatPaperActivity.class);
        paper.paperName.setText("流程控制小测");
        addOptionItem(paper, "if 后面跟什么？", "循环", "条件");
        pickPublishedChapter(paper);
        paper.findViewById(R.id.push_tv).performClick();
        waitFor("the paper created", paper::isFinishing);

        List<String> created = new ArrayList<>();
        for (JSONObject act : center.store().where("acts", "chapterId", 14053)) created.add(act.optString("id"));
        // Exactly two acts are stored under chapter 14053 after both creates.
        assertEquals(2, created.size());
        // back in the workspace, both show under the published chapter
        controller.pause().resume();
        waitFor("the new acts", () -> treeActs(tree).containsAll(created));
        for (Node node : openTree(tree)) {
            // Each created act's node must sit directly under chapter node 14053.
            if (node.getAct() != null && created.contains(node.getAct().getActId())) assertEquals(14053, node.getParent().getId());
        }
    }
}
