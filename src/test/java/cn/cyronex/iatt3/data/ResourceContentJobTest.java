/*
 * UI-driven tests on the same stub center, first walking the exercises screen and then editing the
 * set's chapter tree. The exercises test lists the tree, opens an option question and files a new
 * reply question under a chapter. It then marks a chapter deleted in the center store and checks
 * that it leaves both the in-memory ResData.current chapters and those read back from storage. The
 * tree test adds, renames and deletes chapters, and a third test shows an empty name is refused.
 * chapterIndex and chapterAction are package-visible so PlanJobTest edits plan chapters the same
 * way.
 */
package cn.cyronex.iatt3.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.course.CreatActActivity;
import cn.cyronex.iatt3.course.OptionActActivity;
import cn.cyronex.iatt3.course.bean.Node;
import cn.cyronex.iatt3.course.bean.ResChapterBean;
import cn.cyronex.iatt3.course.bean.ResData;
import cn.cyronex.iatt3.utils.EachDBManager;
import stubs.center.Store;

/** A set's contents by chapter (ResDataActivity2: 801027, 801094, adding by 801096) and its chapter tree (801095). */
public class ResourceContentJobTest extends ResourceTabJobTest {

    @Test
    public void exercisesByChapterOpenOneAndAddAReply() {
        ResDataActivity math = openSet("数学");
        math.xitiLayout.performClick();
        ActivityController<ResDataActivity2> controller = open(math, ResDataActivity2.class);
        ResDataActivity2 exercises = controller.get();
        waitFor("chapters and contents", () -> exercises.dataListView.getAdapter() != null);
        // Chapter rows come first, with contents under them indented by two spaces.
        assertEquals(Arrays.asList("第一章 集合与函数", "1.1 集合", "  空集的判断", "  子集的个数", "1.2 函数", "  函数与生活",
                "第二章 三角函数", "2.1 任意角"), names(exercises.dataListView));

        // the option question opens in its act screen
        List<Node> nodes = tree(exercises.dataListView);
        // Row 2 is 空集的判断. Tapping its row view sets Act.current and starts OptionActActivity.
        exercises.dataListView.getAdapter().getView(2, null, exercises.dataListView).performClick();
        assertEquals("空集的判断", Act.current.getContent().getContentName());
        next(exercises, OptionActActivity.class);

        // a new reply question filed under 1.2 函数 (801096) shows on return
        exercises.addLayout.performClick();
        popup(exercises).findViewById(R.id.add_reply).performClick();
        CreatActActivity create = next(exercises, CreatActActivity.class);
        text(create, R.id.txt_data_tv, "写出函数的三种表示法");
        pickChapter(create, "1.2 函数");
        create.findViewById(R.id.push_tv).performClick();
        waitFor("content created", create::isFinishing);
        // Looked up by set 4001 and name. chapterId 18112 is the chapter picked, 1.2 函数, and
        // contentType 24002 is what the reply question is saved with.
        JSONObject added = contentRow(4001, "写出函数的三种表示法");
        assertEquals(18112, added.optLong("chapterId"));
        assertEquals(24002, added.optJSONObject("content").optInt("contentType"));
        comeBack(controller);
        waitFor("the new reply in the tree", () -> names(exercises.dataListView).contains("  写出函数的三种表示法"));
        // There is exactly one node more than before the add.
        assertEquals(nodes.size() + 1, tree(exercises.dataListView).size());

        // 2.1 任意角 deleted at the center: dropped on return, also from the stored chapters that a restart reads
        JSONObject angle = chapterRow(4001, "2.1 任意角");
        // Status 5 is also what a delete through the app leaves, as the tree test checks. changed
        // is set a second ahead of now.
        Store.put(angle, "status", 5);
        Store.put(angle, "changed", System.currentTimeMillis() + 1000);
        comeBack(controller);
        EachDBManager db = ((IatApplication) exercises.getApplication()).getEachDBManager();
        // getChapters(db) is polled until the chapter with that id is gone from ResData.current.
        waitFor("the deleted chapter dropped", () -> ResData.current.getChapters(db).stream().noneMatch(c -> c.getChapterId() == angle.optLong("id")));
        // storedChapters drops the cached list first, so this checks storage rather than memory.
        assertFalse(storedChapters(db).contains("2.1 任意角"));
    }

    @Test
    public void editTheChapterTree() {
        ResDataActivity math = openSet("数学");
        math.editMulu.performClick();
        UpdateResDataChapterActivity edit = next(math, UpdateResDataChapterActivity.class);
        ListView list = edit.chapterList;
        // Five chapters are shown before any edit.
        waitFor("chapters", () -> list.getAdapter() != null && list.getAdapter().getCount() == 5);

        // add a chapter under 1.2 函数
        chapterAction(list, "1.2 函数", R.id.add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        text(dialog.getWindow().getDecorView(), R.id.chapter_name, "1.2.1 函数的表示");
        dialog.findViewById(R.id.sure).performClick();
        waitFor("chapter added", () -> list.getAdapter().getCount() == 6);
        JSONObject added = chapterRow(4001, "1.2.1 函数的表示");
        assertEquals(18112, added.optLong("pId"));
        // depath lists the ancestor ids from the top, each between dots, and ends with the new
        // chapter's own id.
        assertEquals(".18101.18112." + added.optLong("id"), added.optString("depath"));

        // rename 2.1 任意角
        chapterAction(list, "2.1 任意角", R.id.edit);
        dialog = ShadowDialog.getLatestDialog();
        text(dialog.getWindow().getDecorView(), R.id.chapter_name, "2.1 任意角的概念");
        dialog.findViewById(R.id.sure).performClick();
        waitFor("chapter renamed", () -> chapterIndex(list, "2.1 任意角的概念") >= 0);

        // delete 第一章 with the chapters under it
        chapterAction(list, "第一章 集合与函数", R.id.remove);
        ShadowDialog.getLatestDialog().findViewById(R.id.end).performClick();
        // There are six rows before the delete. 第一章 goes together with 1.1, 1.2 and the new 1.2.1,
        // leaving 第二章 and 2.1.
        waitFor("chapters deleted", () -> list.getAdapter().getCount() == 2);
        // Deleted chapters stay in the store with status 5, down to the grandchild added above.
        assertEquals(5, chapterRow(4001, "1.1 集合").optInt("status"));
        assertEquals(5, chapterRow(4001, "1.2.1 函数的表示").optInt("status"));
        // a restart reads the same chapters from what the app stores
        assertEquals(new HashSet<>(Arrays.asList("第二章 三角函数", "2.1 任意角的概念")),
                new HashSet<>(storedChapters(((IatApplication) edit.getApplication()).getEachDBManager())));
    }

    @Test
    public void aChapterNeedsAName() {
        ResDataActivity math = openSet("数学");
        math.editMulu.performClick();
        UpdateResDataChapterActivity edit = next(math, UpdateResDataChapterActivity.class);
        ListView list = edit.chapterList;
        waitFor("chapters", () -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        // Row count for set 4001 before sure is tapped with an empty name, and it must not change.
        int chapters = center.store().where("chapters", "planId", 4001).size();
        chapterAction(list, "1.1 集合", R.id.add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sure).performClick();
        // Runs the queued main-thread work so the toast has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(edit.getString(R.string.chapter_name_null), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(chapters, center.store().where("chapters", "planId", 4001).size());
    }

    /** The names of the set's chapters as a restart reads them from what the app stores. */
    private static List<String> storedChapters(EachDBManager db) {
        // Clearing the chapters of ResData.current makes getChapters(db) load them from what db
        // stores.
        ResData.current.setChapters(null);
        List<String> names = new ArrayList<>();
        for (ResChapterBean chapter : ResData.current.getChapters(db)) {
            names.add(chapter.getChapterName());
        }
        return names;
    }

    /** The row of the chapter-edit list showing that chapter, -1 when none. */
    static int chapterIndex(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The first row with that name wins.
            if (name.equals(((ResChapterBean) list.getAdapter().getItem(i)).getChapterName())) return i;
        }
        return -1;
    }

    /** Opens a chapter row's "more" buttons and taps one (edit, add, remove). */
    static void chapterAction(ListView list, String name, int button) {
        // name must be on a row, or an index of -1 would be passed to getView.
        View row = list.getAdapter().getView(chapterIndex(list, name), null, list);
        // The more button has to be tapped before the row's edit, add or remove button.
        row.findViewById(R.id.more).performClick();
        row.findViewById(button).performClick();
    }
}
