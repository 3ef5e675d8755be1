/*
 * Turns the PPT pages from the lesson screen and then leaves the lesson. turn presses a page
 * button and waits until the status reports the expected page number.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Persent;

public class LessonPageJobTest extends ClassroomJobTest {

    private void turn(int button, int page) {
        lesson.findViewById(button).performClick();
        waitFor("page " + page, () -> stat().getPpt() == page);
    }

    @Test
    public void turnsThePptPagesAndLeavesTheLesson() {
        joinOnTheLan();
        assertEquals(1, stat().getPpt());
        waitFor("the page buttons", () -> lesson.findViewById(R.id.xiafanye).isEnabled());
        turn(R.id.xiafanye, 2);
        turn(R.id.xiafanye, 3);
        turn(R.id.shangfanye, 2);
        turn(R.id.shangfanye, 1);
        // the first page stays the first
        lesson.findViewById(R.id.shangfanye).performClick();
        lesson.findViewById(R.id.xiafanye).performClick();
        waitFor("page 2", () -> stat().getPpt() == 2);

        // the disk is not for lessons
        lesson.findViewById(R.id.wangpan).performClick();
        waitForToast(lesson.getString(R.string.no_disk));

        // leaving, confirmed: the screen closes and the host's teacher is gone
        lesson.findViewById(R.id.img_back).performClick();
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the leave closes the screen. The host then counts no logged-in teacher, and
        // Persent.current is cleared.
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the lesson closed", lesson::isFinishing);
        destroy(lessonController);
        waitFor("the teacher gone", () -> host.loggedIn() == 0);
        assertNull(Persent.current);
    }
}
