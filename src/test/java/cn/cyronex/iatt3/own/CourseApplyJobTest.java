/*
 * Opens the course invitations from the Me tab, approves one and rejects the other. After each
 * action it checks the list, the toast, and the course's teacher and invited id arrays in the
 * server's store. The action bar stays hidden until a row is tapped and hides again once the list
 * is empty, when the empty view shows.
 */
package cn.cyronex.iatt3.own;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.own.bean.CourseApplyBean;

/** Me tab, new-course applications: CourseApplyActivity approves or rejects the courses it is invited to. */
public class CourseApplyJobTest extends MeTabJobTest {

    /**
     * The array is turned into its JSON text, so assertions compare exact order; for example,
     * approval yields [5002,5001], with the accepting teacher after the existing one.
     */
    private String ids(long courseId, String key) {
        return String.valueOf(center.store().find("courses", courseId).optJSONArray(key));
    }

    @Test
    public void invitationsApprovedAndRejected() {
        CourseApplyActivity apply = openFromMeTab(R.id.course_apply, CourseApplyActivity.class);
        ListView list = apply.findViewById(R.id.apply_listview);
        waitFor("the invitations", () -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("数学建模 李老师", "信息学竞赛 李老师"),
                rows(list, (CourseApplyBean b) -> b.getCourseName() + " " + b.getCreatorName()));
        View actions = apply.findViewById(R.id.opt_layout);
        assertEquals(View.GONE, actions.getVisibility());

        // approve 数学建模: t001 teaches it now
        tap(list, (CourseApplyBean b) -> b.getCourseName(), "数学建模");
        assertEquals(View.VISIBLE, actions.getVisibility());
        apply.findViewById(R.id.pass_layout).performClick();
        // The list drops from two rows to one only after the server's answer, so waiting on the
        // count puts the store checks after the update.
        waitFor("approved", () -> list.getAdapter().getCount() == 1);
        assertEquals(apply.getString(R.string.opt_succ), ShadowToast.getTextOfLatestToast());
        assertEquals("[5002,5001]", ids(19201, "teacherIds"));
        assertEquals("[]", ids(19201, "invitedIds"));

        // reject 信息学竞赛: the invitation is gone, t001 does not teach it
        tap(list, (CourseApplyBean b) -> b.getCourseName(), "信息学竞赛");
        apply.findViewById(R.id.turn_layout).performClick();
        waitFor("rejected", () -> list.getAdapter().getCount() == 0);
        assertEquals("[5002]", ids(19202, "teacherIds"));
        assertEquals("[]", ids(19202, "invitedIds"));
        assertEquals(View.VISIBLE, apply.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, actions.getVisibility());
    }
}
