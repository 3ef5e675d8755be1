/*
 * Checks the teacher scoring screen in two rounds within one lesson joined on the LAN. First two
 * students are picked by name and scored. Then the host groups the class and pushes a group act,
 * and its groups are scored. Each round fills the mark1 field of each row in GroupMarkActivity's
 * group_layout, submits, and waits until the host's lesson records the scores. score and label
 * reach into a row by its index.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.proto.TLessonProto;

public class GroupMarkJobTest extends ClassroomJobTest {

    /**
     * Row order on the screen follows the pick order, so row 0 is 张三 and row 1 is 李四.
     */
    private static EditText score(GroupMarkActivity screen, int row) {
        return ((LinearLayout) screen.findViewById(R.id.group_layout)).getChildAt(row).findViewById(R.id.mark1);
    }

    private static String label(GroupMarkActivity screen, int row, int id) {
        return ((TextView) ((LinearLayout) screen.findViewById(R.id.group_layout)).getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void scoresThePickedStudentsThenTheGroupsOfAGroupAct() {
        joinOnTheLan();
        // the students named, then scored by the teacher out of 10
        lesson.findViewById(R.id.tiaoren).performClick();
        Dialog pick = shown(R.id.zhiding);
        click(R.id.zhiding);
        Dialog named = swap(pick, R.id.group_list);
        GridView names = named.findViewById(R.id.group_list);
        // A null view is passed with positions 0 and 1, picking the first two names in the grid.
        names.performItemClick(null, 0, 0);
        names.performItemClick(null, 1, 1);
        click(R.id.sure);
        waitFor("two students picked", () -> host.lesson().picked().size() == 2);
        pick = swap(pick, R.id.teacher_mark);
        click(R.id.teacher_mark);
        hostShows(9);
        ActivityController<GroupMarkActivity> controller = started(GroupMarkActivity.class);
        GroupMarkActivity screen = controller.get();
        // The header is the student_mark format filled with the maximum of 10.
        assertEquals(String.format(screen.getString(R.string.student_mark), 10), ((TextView) screen.findViewById(R.id.max_min)).getText().toString());
        assertEquals("张三", label(screen, 0, R.id.names1));
        assertEquals("李四", label(screen, 1, R.id.names1));
        // a score left out (or over 10, which clears itself) is refused here: nothing is sent
        score(screen, 0).setText("8");
        // 12 exceeds the maximum of 10, so the field clears itself, as the next assertion expects.
        score(screen, 1).setText("12");
        assertEquals("", score(screen, 1).getText().toString());
        screen.findViewById(R.id.submit_mark).performClick();
        // An empty field gets an error on submit, and the host receives no scores.
        assertNotNull(score(screen, 1).getError());
        score(screen, 1).setText("9");
        screen.findViewById(R.id.submit_mark).performClick();
        waitFor("the scores", () -> host.lesson().scores().size() == 2);
        // The keys are the picked students' ids; Map equality ignores order, so only the pairs
        // matter.
        Map<String, Integer> expected = new LinkedHashMap<>();
        expected.put("s001", 8);
        expected.put("s002", 9);
        assertEquals(expected, host.lesson().scores());
        waitForToast(screen.getString(R.string.score_succ));
        waitFor("the scoring screen closed", screen::isFinishing);
        destroy(controller);
        hostShows(8);
        swap(pick, R.id.teacher_mark);
        click(R.id.close);
        hostShows(0);

        // the PC groups the class, pushes the reply act to the groups and shows its answers
        host.operate(op(3, 1, 0).setGroupOpt(TLessonProto.GroupOptPb.newBuilder().setGroupMode(2).setGroupIdx(0)).build());
        host.operate(op(4, 0, 0).build());
        host.operate(op(11, 2, 0).setActOpt(TLessonProto.ActOptPb.newBuilder().setSeq(2)).build());
        host.operate(op(11, 4, 0).setActOpt(TLessonProto.ActOptPb.newBuilder().setGroupMode(1)).build());
        host.operate(op(11, 8, 0).build());
        hostShows(12);
        Dialog answers = shown(R.id.tea_mark);
        assertEquals(lesson.getString(R.string.stu_mark2), text(answers, R.id.stu_mark));
        click(R.id.tea_mark);
        // While the groups are being scored the answer window's teacher mark reads 2, and it
        // returns to 1 once they are sent.
        waitFor("the groups scored", () -> stat().getStuAnswerWin().getTeacherMark() == 2);
        controller = started(GroupMarkActivity.class);
        screen = controller.get();
        assertEquals(String.format(screen.getString(R.string.group_mark), 10), ((TextView) screen.findViewById(R.id.max_min)).getText().toString());
        assertEquals("1", label(screen, 0, R.id.id1));
        assertEquals("2", label(screen, 1, R.id.id1));
        // The group rows show the group index in id1 and hide the student-name field.
        assertEquals(View.GONE, ((LinearLayout) screen.findViewById(R.id.group_layout)).getChildAt(0).findViewById(R.id.names1).getVisibility());
        score(screen, 0).setText("7");
        score(screen, 1).setText("6");
        screen.findViewById(R.id.submit_mark).performClick();
        // Four entries: the two student scores from the first round stay, and groups "1" and "2"
        // are added.
        waitFor("the groups' scores", () -> host.lesson().scores().size() == 4);
        assertEquals(7, (int) host.lesson().scores().get("1"));
        assertEquals(6, (int) host.lesson().scores().get("2"));
        waitFor("the answers again", () -> stat().getStuAnswerWin().getTeacherMark() == 1);
        waitFor("the scoring screen closed", screen::isFinishing);
        destroy(controller);
        swap(answers, R.id.tea_mark);
        assertTrue(stat().getWinType() == 12);
    }
}
