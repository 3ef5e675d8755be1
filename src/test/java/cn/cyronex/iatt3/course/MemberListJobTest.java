/*
 * Covers actions on course members: toggling assistant, praising, removing, a refused removal, the
 * past-students view, and graduation with a score. Each action is clicked on screen, waited on
 * through its label or toast, and then checked against the store's courseMembers rows.
 * courseMember finds those rows by course and member id. The removal test also checks through
 * Course.current that the member is gone from the local database.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.bean.Member;

/** Members of a course (MemberListActivity -> MemberCountActivity(2)): assistant, praise, removal, graduation. */
public class MemberListJobTest extends StatsJobTest {

    private JSONObject courseMember(long courseId, long memberId) {
        // Scans the course's member rows and returns the first one with the member id, or null
        // when there is none.
        for (JSONObject row : center.store().where("courseMembers", "courseId", courseId)) {
            if (row.optLong("memberId") == memberId) return row;
        }
        return null;
    }

    private static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void assistantPraiseAndRemoval() {
        MemberCountActivity member = openMember("高一数学", UnderActActivity.class, "李四", MemberCountActivity.class);
        waitFor("student statistics", () -> !text(member, R.id.zhujiao_tv).isEmpty());
        // The label switches between set_zhujiao and cancel_zhujiao. The stored role goes to 19001
        // and back to 19002.
        assertEquals(member.getString(R.string.set_zhujiao), text(member, R.id.zhujiao_tv));
        member.findViewById(R.id.set_zhujiao).performClick();
        waitFor("assistant", () -> member.getString(R.string.cancel_zhujiao).equals(text(member, R.id.zhujiao_tv)));
        assertEquals(19001, courseMember(1001, 7002).optInt("role"));
        member.findViewById(R.id.set_zhujiao).performClick();
        waitFor("student again", () -> member.getString(R.string.set_zhujiao).equals(text(member, R.id.zhujiao_tv)));
        assertEquals(19002, courseMember(1001, 7002).optInt("role"));

        member.findViewById(R.id.dianzan).performClick();
        waitForToast(member.getString(R.string.praise_succ));
        // A praise adds a praises row for the course that names member 7002.
        assertEquals(7002, center.store().where("praises", "courseId", 1001).get(0).optLong("memberId"));

        member.findViewById(R.id.yichu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking close on the confirm dialog carries out the removal, and the dialog being
        // dismissed shows that it went through.
        dialog.findViewById(R.id.close).performClick();
        waitFor("removed", () -> !dialog.isShowing());
        assertFalse(member.findViewById(R.id.yichu).isEnabled());
        // After removal the button is disabled, the stored status is 20302, and the local database
        // no longer returns the member.
        assertEquals(20302, courseMember(1001, 7002).optInt("status"));
        assertNull(Course.current.getMember(7002, ((IatApplication) member.getApplication()).getEachDBManager()));
    }

    @Test
    public void removalRefusedWhenTheStudentIsGone() {
        MemberCountActivity member = openMember("高一数学", UnderActActivity.class, "张三", MemberCountActivity.class);
        // another teacher removed 张三 meanwhile
        center.store().remove("courseMembers", 8001);
        member.findViewById(R.id.yichu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.close).performClick();
        waitForToast(member.getString(R.string.opt_fail));
        assertTrue(dialog.isShowing());
        assertTrue(member.findViewById(R.id.yichu).isEnabled());
    }

    @Test
    public void pastStudentsAndGraduation() {
        // 编程入门: no current student, 张三 has finished it
        MemberListActivity members = openMembers("编程入门", OnlineActActivity.class);
        ListView list = members.findViewById(R.id.member_list);
        // With no current students the list holds only its header views. history_stu switches to
        // past students, and the first item after the headers is 张三.
        assertEquals(list.getHeaderViewsCount(), list.getAdapter().getCount());
        members.findViewById(R.id.history_stu).performClick();
        assertEquals("张三", ((Member) list.getAdapter().getItem(list.getHeaderViewsCount())).getTruename());
    }

    @Test
    public void graduatingAnOnlineStudentWithAScore() {
        MemberCountActivity2 member = openMember("英语在线课", OnlineActActivity.class, "李四", MemberCountActivity2.class);
        member.findViewById(R.id.set_jieye).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mark_score)).setText("90");
        dialog.findViewById(R.id.sure).performClick();
        waitForToast(member.getString(R.string.jieye_succ));
        // Graduating with 90 sets status 20305 and endScore 90. Pressing the button again only
        // raises the stu_studyed toast.
        assertEquals(20305, courseMember(1003, 7002).optInt("status"));
        assertEquals(90, courseMember(1003, 7002).optInt("endScore"));
        member.findViewById(R.id.set_jieye).performClick();
        assertEquals(member.getString(R.string.stu_studyed), ShadowToast.getTextOfLatestToast());
    }
}
