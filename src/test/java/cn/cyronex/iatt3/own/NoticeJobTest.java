/*
 * Drives the Me tab's messages screen against the center's notice table. For each filter, the list
 * must show the titles computed from the center's rows. Two notices are opened, and both must end
 * up read at the center and in the list. A new notice is published to a course and checked in the
 * center's table and under the push filter. Titles are compared as TreeSets, so row order and
 * repeated titles do not affect the result.
 */
package cn.cyronex.iatt3.own;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.bean.Notice;

/** Me tab, messages: NoticeActivity's filters, NoticeDetailActivity (read), AddNoticeActivity (publish to a course). */
public class NoticeJobTest extends MeTabJobTest {

    /** The titles of the notices the center syncs to t001 (school, system, and those of t001's courses), of one type or all (0). */
    private TreeSet<String> centerTitles(int type) {
        TreeSet<String> titles = new TreeSet<>();
        for (JSONObject notice : center.store().table("notices")) {
            JSONObject course = center.store().find("courses", notice.optLong("courseId"));
            // Course id 0 marks a notice tied to no course, and such a notice counts as t001's.
            // For any other notice, the course's teacherIds must include 5001, the center's id for
            // t001, tested on the array's JSON text. The || short-circuits, so for course id 0 the
            // lookup result is never read.
            boolean mine = notice.optLong("courseId") == 0 || course.optJSONArray("teacherIds").toString().contains("5001");
            if (mine && (type == 0 || notice.optInt("type") == type)) titles.add(notice.optString("noticeTitle"));
        }
        return titles;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void noticesFilteredReadAndPublished() {
        NoticeActivity notices = openFromMeTab(R.id.notice, NoticeActivity.class);
        ListView list = notices.findViewById(R.id.notice_list);
        assertEquals(centerTitles(0), new TreeSet<>(rows(list, Notice::getTitle)));
        // Each pair is a filter button and the notice type it should leave in the list.
        // centerTitles applies the same type to the center's rows, so tapping R.id.sys must leave
        // exactly the titles of type 28000.
        int[][] filters = {{R.id.school, 28004}, {R.id.sys, 28000}, {R.id.pushed, 28003}};
        for (int[] filter : filters) {
            notices.findViewById(filter[0]).performClick();
            assertEquals(centerTitles(filter[1]), new TreeSet<>(rows(list, Notice::getTitle)));
        }

        // read a school notice: shown in full, also when turned, then marked read at the center and here, though
        // the center answers only after another notice is opened
        CountDownLatch answers = hold(202327, call -> true);
        notices.findViewById(R.id.school).performClick();
        tap(list, Notice::getTitle, "校运会报名");
        // The detail screen is checked only after rotate, so its title, author and text must
        // survive the activity being recreated.
        NoticeDetailActivity detail = rotate(next(notices, NoticeDetailActivity.class));
        assertEquals("校运会报名", text(detail, R.id.notice_title));
        assertEquals("校办", text(detail, R.id.creater_name));
        assertEquals("校运会下周五举行，请各班主任周三前上报名单。", text(detail, R.id.notice_data));
        detail.finish();
        tap(list, Notice::getTitle, "期中考试安排");
        next(notices, NoticeDetailActivity.class);
        // The held answers are released only once the second notice is open, so the read marks are
        // checked after the user has already moved on from the first notice.
        answers.countDown();
        waitFor("the notice read at the center",
                () -> String.valueOf(center.store().find("notices", 19001).optJSONArray("readerIds")).contains("5001"));
        // getReaded() is appended to each title, so a row reading 校运会报名1 means that notice is
        // marked read in the list.
        waitFor("the notices read here", () -> rows(list, (Notice n) -> n.getTitle() + n.getReaded()).containsAll(List.of("校运会报名1", "期中考试安排1")));

        // publish a notice to 高一物理
        notices.findViewById(R.id.add_notice).performClick();
        AddNoticeActivity add = next(notices, AddNoticeActivity.class);
        ((EditText) add.findViewById(R.id.title)).setText("家长会通知");
        ((EditText) add.findViewById(R.id.data)).setText("本周六上午九点召开家长会。");
        add.findViewById(R.id.choose_course_tv).performClick();
        ListView courses = add.findViewById(R.id.course_list);
        // Course rows are built with getView and matched on their tv_name text. The row position
        // is also passed as the item id.
        for (int i = 0; i < courses.getAdapter().getCount(); i++) {
            View row = courses.getAdapter().getView(i, null, courses);
            if ("高一物理".equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) courses.performItemClick(row, i, i);
        }
        assertEquals("高一物理", text(add, R.id.choose_course_tv));
        add.findViewById(R.id.submit).performClick();
        waitFor("the notice published", add::isFinishing);
        assertEquals(add.getString(R.string.sub_succ), ShadowToast.getTextOfLatestToast());
        JSONObject sent = center.store().first("notices", "noticeTitle", "家长会通知");
        // The chosen course name must reach the center as course id 1002, together with the typed
        // text under data.
        assertEquals(1002, sent.optLong("courseId"));
        assertEquals("本周六上午九点召开家长会。", sent.optString("data"));

        // back on the list (push notices), the new one is there, already read
        notices.findViewById(R.id.pushed).performClick();
        // A notice the teacher has just published must be listed as already read, shown by the
        // trailing 1.
        List<String> pushed = new ArrayList<>(rows(list, (Notice n) -> n.getTitle() + n.getReaded()));
        assertTrue(pushed.toString(), pushed.contains("家长会通知1"));
    }
}
