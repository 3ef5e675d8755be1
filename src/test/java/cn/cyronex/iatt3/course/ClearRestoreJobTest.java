/*
 * Clears a course and an act and then restores both. The course is cleared by a long press on its
 * row in the Courses list and a confirmation. A tap on the cleared course first asks to restore
 * it; only the next tap opens it. For the act, drawing its row starts the download of its file. A
 * long press then deletes the file and marks the act cleared, and a tap with confirmation restores
 * it.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.bean.Course;

public class ClearRestoreJobTest extends CourseJobTest {

    /**
     * Presses the positive button of the latest alert dialog, then idles the looper so the work it
     * posts runs before the caller checks results.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view of an act in the issued list (drawing it fetches the act's file). */
    private static View actRow(UnderActActivity workspace, String actId) {
        // Searches every group and child for the act id; getChildView is given no recycled view,
        // so each call builds a fresh row view.
        ExpandableListAdapter adapter = workspace.actExpandList1.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (actId.equals(((Act) adapter.getChild(g, c)).getActId())) {
                    return adapter.getChildView(g, c, false, null, workspace.actExpandList1);
                }
            }
        }
        // No act with that id fails the test.
        throw new AssertionError("no act " + actId);
    }

    @Test
    public void clearsAndRestoresACourseAndAnAct() {
        CourseFragment tab = openCourseTab();
        ListView list = tab.currList;
        waitFor("the course", () -> row(list, "高一物理", 5) >= 0);
        int row = row(list, "高一物理", 5);
        Course course = (Course) list.getAdapter().getItem(row);
        // Calls the long-click listener directly with a null view, which opens the clear
        // confirmation.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        confirm();
        assertEquals(main.getString(R.string.clear_succ), ShadowToast.getTextOfLatestToast());
        // The flag is read from the Course object the adapter handed out.
        assertEquals(1, course.getIsdel());
        // a cleared course asks to be restored before it opens
        list.performItemClick(null, row, row);
        confirm();
        assertEquals(0, course.getIsdel());
        list.performItemClick(null, row, row);
        next(main, UnderActActivity.class);

        // an act's downloaded file: cleared, then restored
        UnderActActivity workspace = openCourse("高一数学", UnderActActivity.class);
        waitFor("the act with a file", () -> issuedActs(workspace).contains("14107"));
        // Only the drawing matters here: it starts the download of the act's file.
        actRow(workspace, "14107");
        File file = new File(((IatApplication) main.getApplication()).getUserDataPath() + "/1001/actFile/14506.讲义.pdf");
        // length() is 0 while the file is missing, so this waits until the whole 42-byte file is
        // written.
        waitFor("the act's file", () -> file.length() == 42);
        actRow(workspace, "14107").performLongClick();
        confirm();
        // Clearing an act deletes its downloaded file.
        assertFalse(file.exists());
        // Reloads the act through the local database, so the flag checked is the stored one.
        Act act = Course.current.getAct("14107", ((IatApplication) main.getApplication()).getEachDBManager());
        assertEquals(1, act.getIsdel());
        // A tap on a cleared act asks to restore it rather than opening it.
        actRow(workspace, "14107").performClick();
        confirm();
        assertEquals(0, act.getIsdel());
        assertTrue(issuedActs(workspace).contains("14107"));
    }
}
