/*
 * Drives NewStudentActivity, the pending join-request list opened from the home page, through its
 * day and course drop-downs and its approve and reject actions, then checks the records in the
 * server's store. Each test starts with openRequests, which waits for all three requests. filter
 * and everyDay change which rows the list shows, and the pass and turn buttons act on whichever
 * rows are selected at that moment. The second test shows that select-all under a day filter
 * reaches only the rows that are shown.
 */
package cn.cyronex.iatt3.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.home.bean.CourseBean;
import cn.cyronex.iatt3.home.bean.TimeBean;

public class NewStudentJobTest extends HomeJobTest {

    /**
     * Set by openRequests, and every helper below reads its list from it, so openRequests must run
     * first.
     */
    private NewStudentActivity screen;

    private ListView list() {
        return (ListView) screen.findViewById(R.id.stu_listview);
    }

    /** Opens a filter drop-down and picks the entry whose text (a course name or a yyyy-MM-dd day) is given. */
    private void filter(int button, int listId, String entry) {
        screen.findViewById(button).performClick();
        // The drop-down is a PopupWindow, so it is found as the application's most recent popup
        // rather than among the screen's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView entries = (ListView) popup.getContentView().findViewById(listId);
        for (int i = 0; i < entries.getCount(); i++) {
            Object item = entries.getItemAtPosition(i);
            // Course and day entries share this helper, and anything that is not a CourseBean is
            // cast to TimeBean, so listId must name one of those two lists.
            String data = item instanceof CourseBean ? ((CourseBean) item).getData() : ((TimeBean) item).getData();
            // There is no break, so every matching entry is clicked; an entry that matches nothing
            // leaves the filter as it was.
            if (data.equals(entry)) entries.performItemClick(null, i, i);
        }
        // Runs the queued main-thread work so the list shows the new filter before the caller
        // counts its rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Member row(int position) {
        return (Member) list().getItemAtPosition(position);
    }

    private JSONObject courseMember(long courseId, long memberId) {
        // Returns null when the member has no row in that course, and the rejection check relies
        // on this.
        for (JSONObject row : center.store().where("courseMembers", "courseId", courseId)) {
            if (row.optLong("memberId") == memberId) return row;
        }
        return null;
    }

    /** Opens the join requests from the home page, once its three requests are listed. */
    private void openRequests() {
        openHome();
        home().findViewById(R.id.new_stu).performClick();
        screen = next(main, NewStudentActivity.class);
        waitFor("join requests", () -> list().getCount() == 3);
    }

    private void filterToday() {
        // The day comes from the clock of the machine running the test, so it selects the requests
        // dated on the day the test runs.
        filter(R.id.all_time, R.id.time_listview, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    /** Picks every day again in the day drop-down. */
    private void everyDay() {
        screen.findViewById(R.id.all_time).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.all_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void approvesAndRejectsJoinRequestsFilteredByDayAndCourse() {
        openRequests();

        // today's requests of 高一物理: 李四 only (王五 asked yesterday; today's other one is for 编程入门)
        filterToday();
        assertEquals(2, list().getCount());
        filter(R.id.all_course, R.id.course_listview, "高一物理");
        assertEquals("高一物理", text(screen.getWindow().getDecorView(), R.id.all_tv2));
        assertEquals(1, list().getCount());
        assertEquals("李四", row(0).getTruename());

        list().performItemClick(null, 0, 0);
        // let the list lay out first: the answer's callback takes the row out on its own thread
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.pass_layout).performClick();
        waitFor("approved", () -> main.getString(R.string.opt_succ).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("approved", center.store().find("joinRequests", 13021).optString("status"));
        // Approval adds a course-member row for member 7002 in course 1002 with role 19002.
        assertEquals(19002, courseMember(1002, 7002).optInt("role"));
        assertEquals(0, list().getCount());

        // every day again: 王五's request of yesterday for 高一物理
        everyDay();
        assertEquals(1, list().getCount());
        assertEquals("王五", row(0).getTruename());
        list().performItemClick(null, 0, 0);
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.turn_layout).performClick();
        waitFor("rejected", () -> main.getString(R.string.opt_succ).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("rejected", center.store().find("joinRequests", 13022).optString("status"));
        assertNull(courseMember(1002, 7003));
        assertNotNull(center.store().find("joinRequests", 13023));
        // Request 13023 is left untouched, and the home page's static new-student count ends at 1.
        assertEquals(1, HomePageFragment.stuCnt);
    }

    @Test
    public void selectAllUnderADayFilterLeavesTheHiddenRequestListed() {
        openRequests();

        // today's two requests are shown and all selected; 王五's of yesterday is hidden
        filterToday();
        screen.findViewById(R.id.all_choose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.pass_layout).performClick();
        waitFor("approved", () -> main.getString(R.string.opt_succ).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("approved", center.store().find("joinRequests", 13021).optString("status"));

        everyDay();
        // After select-all and pass under today's filter, the request from yesterday comes back
        // into view and stays pending in the store, so select-all reached only the filtered rows.
        assertEquals(1, list().getCount());
        assertEquals("王五", row(0).getTruename());
        assertEquals("pending", center.store().find("joinRequests", 13022).optString("status"));
    }
}
