/*
 * Tests the local classrooms listed on the Courses tab. They can be added by address and name or
 * by scanning, edited and deleted through the long-press menu, and they are kept in ips.json under
 * the user data path. courseList clears the running lesson so the add row appears, addDialog taps
 * that row, and fill types into the dialog's two fields. After each save the main looper is idled,
 * so the list and file are updated before they are read. A second test gives something that is not
 * an address and expects the dialog to stay open with an error.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.utils.Utils;

public class LocalClassroomJobTest extends CourseJobTest {

    /** The Courses tab with no classroom running anywhere: only then does the list offer the "add a classroom" row. */
    private ListView courseList() {
        // Live lesson 14481 has to be removed from the store before the tab opens, or the add row
        // is not offered.
        center.store().remove("liveLessons", 14481);
        return openCourseTab().currList;
    }

    /** Taps the "add a classroom" row and returns the dialog it opens. */
    private static Dialog addDialog(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The add row is the item whose list type is 3. It is clicked with its position as its
            // id.
            if (((Course) list.getAdapter().getItem(i)).getListType() == 3) list.performItemClick(null, i, i);
        }
        return ShadowDialog.getLatestDialog();
    }

    private static void fill(Dialog dialog, String address, String name) {
        ((EditText) dialog.findViewById(R.id.class_room_ip)).setText(address);
        ((EditText) dialog.findViewById(R.id.class_room_name)).setText(name);
    }

    private String savedIps() throws Exception {
        // Reads the file again on each call, so assertions see what the last save wrote.
        return Utils.readFile(((IatApplication) main.getApplication()).getUserDataPath() + "/ips.json");
    }

    private static Course course(ListView list, String name) {
        return (Course) list.getAdapter().getItem(row(list, name));
    }

    private static void longPress(ListView list, int row) {
        // Calls the long-click listener directly with the position as its id, with no touch event
        // involved.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
    }

    @Test
    public void addEditDeleteAndScanLocalClassrooms() throws Exception {
        ListView list = courseList();
        // add by address and name
        Dialog dialog = addDialog(list);
        fill(dialog, "127.0.0.1", "创客教室");
        dialog.findViewById(R.id.save).performClick();
        // Idling the main looper lets the save finish before the list and the file are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, course(list, "创客教室").getIsAdd());
        assertEquals(1234, course(list, "创客教室").getClazzPort());
        assertTrue(savedIps(), savedIps().contains("\"ip\":\"127.0.0.1:1234\""));

        // edit: a new name and port
        longPress(list, row(list, "创客教室"));
        // Item 0 of the long-press menu opens the edit dialog, and item 1 further down deletes the
        // entry.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("127.0.0.1:1234", ((EditText) dialog.findViewById(R.id.class_room_ip)).getText().toString());
        fill(dialog, "127.0.0.1:1240", "创客教室二");
        dialog.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Course edited = course(list, "创客教室二");
        assertEquals("127.0.0.1", edited.getClazzIp());
        assertEquals(1240, edited.getClazzPort());
        assertTrue(savedIps(), savedIps().contains("\"ip\":\"127.0.0.1:1240\"") && savedIps().contains("创客教室二"));

        // delete
        longPress(list, row(list, "创客教室二"));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, row(list, "创客教室二"));

        // add by scanning the classroom's code: the scanner hands back its address and name
        dialog = addDialog(list);
        dialog.findViewById(R.id.saomiao).performClick();
        // The scan button starts QRScannerActivity for a result. The test answers with result code
        // 4 and the extras data, ip and name, which fill the dialog before save.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QRScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        Intent scanned = new Intent().putExtra("data", "1").putExtra("ip", "127.0.0.1:1250").putExtra("name", "录播教室");
        shadowOf(main).receiveResult(scan.intent, 4, scanned);
        dialog.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1250, course(list, "录播教室").getClazzPort());

        // the app started anew (t001 still signed in) lists the classrooms that ips.json keeps: the deleted one stays deleted
        main = launch().get();
        stopDiscovery(CourseFragment.current);
        main.findViewById(R.id.nav_past).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView again = CourseFragment.current.currList;
        assertEquals(-1, row(again, "创客教室二"));
        assertEquals(1250, course(again, "录播教室").getClazzPort());
    }

    @Test
    public void refusesAnAddressThatIsNotOne() throws Exception {
        ListView list = courseList();
        Dialog dialog = addDialog(list);
        fill(dialog, "教学楼101", "普通教室");
        dialog.findViewById(R.id.save).performClick();
        EditText address = dialog.findViewById(R.id.class_room_ip);
        // Something that is not an address sets the input_correct_ip error and empties the field.
        // The dialog stays open, no row is added and nothing reaches ips.json.
        assertEquals(main.getString(R.string.input_correct_ip), address.getError().toString());
        assertEquals("", address.getText().toString());
        assertTrue(dialog.isShowing());
        assertEquals(-1, row(list, "普通教室"));
        assertFalse(savedIps().contains("普通教室"));
    }
}
