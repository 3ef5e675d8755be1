/*
 * Checks two home badges against what tapping them does. The new-notices badge number must equal
 * the length of its list; that list must start with an unread notice and be newest first, and
 * tapping a row opens the notice detail. With every pending join request removed from the store
 * beforehand, the new-students badge is hidden, and tapping it only toasts.
 */
package cn.cyronex.iatt3.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.bean.Notice;
import cn.cyronex.iatt3.own.NoticeDetailActivity;

/** The new-notices badge and its list (the new-questions badge: NewQuestionJobTest), and a badge with nothing new. */
public class BadgeListsJobTest extends HomeJobTest {

    @Test
    public void newNoticesListWhatTheBadgeCounts() {
        openHome();
        // The badge text is filled asynchronously; an empty string means not yet.
        waitFor("notice badge", () -> text(home(), R.id.notice_num).length() > 0);
        int notices = Integer.parseInt(text(home(), R.id.notice_num));
        home().findViewById(R.id.new_notice).performClick();
        NewNoticeListActivity screen = next(main, NewNoticeListActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.notice_list);
        assertEquals(notices, list.getCount());
        Notice newest = (Notice) list.getItemAtPosition(0);
        assertEquals(0, newest.getReaded());
        // Every later notice is compared against the first one only, which must be newest.
        for (int i = 1; i < list.getCount(); i++) {
            assertFalse("newest first", ((Notice) list.getItemAtPosition(i)).getTime() > newest.getTime());
        }
        list.performItemClick(null, 0, 0);
        assertEquals(NoticeDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Tapping a row publishes that notice as Notice.current for the detail screen.
        assertEquals(newest, Notice.current);
    }

    @Test
    public void anEmptyBadgeOpensNothing() {
        // Deleting the pending requests before sign-in leaves the new-students badge with nothing
        // to count.
        for (JSONObject row : center.store().where("joinRequests", "status", "pending")) {
            center.store().remove("joinRequests", row.optLong("id"));
        }
        openHome();
        assertFalse(shown(home(), R.id.stu_num));
        home().findViewById(R.id.new_stu).performClick();
        assertEquals(main.getString(R.string.no_new_stu), ShadowToast.getTextOfLatestToast());
        // No activity was started, only the toast.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
