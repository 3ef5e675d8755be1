/*
 * Builds a paper from the course workspace out of a new single-choice item and an item quoted from
 * another course's chapter. It previews both, assigns the paper to a chapter and publishes it. It
 * then finds the new act among the stored acts of that chapter and checks its name, type and items
 * in order. The node helper maps a chapter-tree row to its id, with contents marked by a c prefix,
 * so rows can be found once the tree has expanded. The CreatPaperActivity controller is kept so
 * the screen can be paused and resumed later.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.course.bean.Node;
import cn.cyronex.iatt3.course.bean.PlanBean;

public class PaperBuildJobTest extends CourseJobTest {

    /** The row of a chapter-tree list whose node has that id ("c" + content id for a content). */
    private static int node(ListView list, String id) {
        // Linear scan over the adapter's rows; it returns -1 when no row matches, which callers
        // compare with 0 while waiting for a row to appear.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Node node = (Node) list.getAdapter().getItem(i);
            // A content node is keyed by c plus its content id and every other node by its own id,
            // so content 14231 is looked up as c14231 and chapter 14051 as 14051.
            String nodeId = node.getPlanContent() != null ? "c" + node.getPlanContent().getContentId() : String.valueOf(node.getId());
            if (nodeId.equals(id)) return i;
        }
        return -1;
    }

    @Test
    public void buildsAPaperFromANewAndAQuotedItemAndPreviewsIt() {
        openCourseTab();
        UnderActActivity workspace = openCourse("高一数学", UnderActActivity.class);
        // The course data must be synced before the preparation tab and its popup are used.
        waitForCourseSync();
        workspace.findViewById(R.id.beike).performClick();
        addFromPopup(workspace, R.id.add_paper);
        // The controller is kept rather than only the activity so its lifecycle can be driven
        // further down.
        ActivityController<CreatPaperActivity> controller = nextController(workspace, CreatPaperActivity.class);
        CreatPaperActivity paper = controller.get();
        paper.paperName.setText("函数练习");

        // a new single-choice item
        addOptionItem(paper, "1+1=?", "1", "2");

        // a quoted item: a reply question of the online course 编程入门, chapter 1.1
        paper.quoteBtn.performClick();
        QuotePlanActivity plans = next(paper, QuotePlanActivity.class);
        // At least four plans must load before the list is scanned by plan name.
        waitFor("what may be quoted", () -> plans.chapterListview.getAdapter().getCount() >= 4);
        for (int i = 0; i < plans.chapterListview.getAdapter().getCount(); i++) {
            if ("编程入门".equals(((PlanBean) plans.chapterListview.getAdapter().getItem(i)).getPlanName())) {
                // The item click is made without a row view; only the position and id are passed.
                plans.chapterListview.performItemClick(null, i, i);
            }
        }
        QuoteContentListActivity contents = next(plans, QuoteContentListActivity.class);
        ListView tree = contents.actListView;
        waitFor("the chapters", () -> tree.getAdapter() != null && node(tree, "14051") >= 0);
        // Chapter 14051 is opened first and 14052 below it; each click goes to a freshly built row
        // view, and after that the quoted content's row can appear.
        tree.getAdapter().getView(node(tree, "14051"), null, tree).performClick();
        tree.getAdapter().getView(node(tree, "14052"), null, tree).performClick();
        waitFor("the chapter's questions", () -> node(tree, "c14231") >= 0);
        tree.getAdapter().getView(node(tree, "c14231"), null, tree).performClick();
        // quoteLayout adds the chosen content to CreatPaperActivity's static contentPbs list,
        // which now holds the new item and the quoted one.
        contents.quoteLayout.performClick();
        assertEquals(2, CreatPaperActivity.contentPbs.size());

        // the preview shows both items
        controller.pause().resume();
        assertEquals(2, paper.actListLayout.getChildCount());
        paper.lookBtn.performClick();
        PaperPreActivity preview = next(paper, PaperPreActivity.class);
        assertEquals(2, preview.actList.getAdapter().getCount());
        // edit_btn leaves the preview and returns to the paper screen for the remaining steps.
        preview.findViewById(R.id.edit_btn).performClick();

        // into chapter 1.2, published now
        paper.findViewById(R.id.chapter_layout).performClick();
        // The chapter picker is the latest dialog; any row whose chapter id is 14012 is clicked.
        ListView chapters = ShadowDialog.getLatestDialog().findViewById(R.id.chapter_list);
        for (int i = 0; i < chapters.getAdapter().getCount(); i++) {
            if (((ChapterBean) chapters.getAdapter().getItem(i)).getChapterId() == 14012) chapters.performItemClick(null, i, i);
        }
        paper.findViewById(R.id.push_layout1).performClick();
        // push_layout1 chooses to publish now and push_tv submits; the screen finishing marks that
        // the paper was created.
        paper.findViewById(R.id.push_tv).performClick();
        waitFor("the paper created", paper::isFinishing);

        // first gives a fallback row, and the loop replaces it with the row named after the paper,
        // because the chapter can hold other acts.
        JSONObject act = center.store().first("acts", "chapterId", 14012);
        for (JSONObject row : center.store().where("acts", "chapterId", 14012)) {
            if ("函数练习".equals(row.optJSONObject("content").optString("contentName"))) act = row;
        }
        assertEquals("函数练习", act.optJSONObject("content").optString("contentName"));
        assertEquals(24003, act.optJSONObject("content").optInt("contentType"));
        JSONArray items = act.optJSONObject("content").optJSONArray("paperItems");
        assertEquals(2, items.length());
        // The new item comes first and carries its question in dataResource; the quoted item comes
        // second under its own content name.
        assertEquals("1+1=?", items.optJSONObject(0).optJSONObject("content").optJSONObject("dataResource").optString("data"));
        assertEquals("变量命名", items.optJSONObject(1).optJSONObject("content").optString("contentName"));
    }
}
