/*
 * Checks the home page's lesson card in two states. While a classroom runs a lesson, the card
 * reads "beginning", hides the countdown and opens the live lesson. Once the running lesson 14481
 * is removed from the store, it instead counts down to the next lesson and opens that lesson's
 * course. The card is built when the home tab is shown, so the first test switches tabs to rebuild
 * it after the running state arrives.
 */
package cn.cyronex.iatt3.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.Calendar;

import org.junit.Test;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.bean.Persent;
import cn.cyronex.iatt3.course.PersentLessonActivity;
import cn.cyronex.iatt3.course.UnderActActivity;

public class LessonCardJobTest extends HomeJobTest {

    /**
     * True once any current course in DataModule has list type 2 with isAdd other than 2; the
     * first test polls it before rebuilding the card.
     */
    private static boolean running() {
        for (Course course : DataModule.instance.getCurrCourses()) {
            if (course.getListType() == 2 && course.getIsAdd() != 2) return true;
        }
        return false;
    }

    /** Shows the home tab again (after the courses tab), which rebuilds the card. */
    private void showHomeAgain() {
        main.findViewById(R.id.nav_past).performClick();
        main.findViewById(R.id.nav_present).performClick();
        // Idling the main looper runs the tab switch so the card is rebuilt before it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void joinsTheRunningLessonFromTheCard() {
        openHome();
        // the center names a classroom running lesson 6002 of 高一数学 (801099)
        waitFor("running lesson", LessonCardJobTest::running);
        showHomeAgain();
        View home = home();
        assertEquals(main.getString(R.string.begining), text(home, R.id.course_title));
        assertEquals("高一数学", text(home, R.id.my_course_name));
        // A running lesson has no countdown, so the hour countdown is gone.
        assertEquals(View.GONE, home.findViewById(R.id.course_time1).getVisibility());

        home.findViewById(R.id.my_course_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PersentLessonActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("高一数学", Persent.current.getCourseName());
    }

    @Test
    public void countsDownToTheNextLessonAndOpensItsCourse() {
        // Removing this live lesson before sign-in leaves no running lesson, so the card shows the
        // next scheduled one.
        center.store().remove("liveLessons", 14481);
        openHome();
        waitFor("lesson card", () -> shown(home(), R.id.my_course_layout) && text(home(), R.id.my_course_name).length() > 0);
        View home = home();
        assertEquals(main.getString(R.string.lately_course), text(home, R.id.course_title));
        // lesson 6002 (today, period 3 at 10:00) if it is still ahead, else lesson 6004 (tomorrow, period 5 at 14:00)
        Calendar now = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // Before 10:00 the next lesson is 6002 today at 10:00; from 10:00 it is 6004 tomorrow at
        // 14:00.
        boolean today = now.get(Calendar.HOUR_OF_DAY) < 10;
        start.set(Calendar.HOUR_OF_DAY, today ? 10 : 14);
        start.set(Calendar.MINUTE, 0);
        if (!today) start.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(today ? "高一数学" : "高一物理", text(home, R.id.my_course_name));
        assertEquals("2", text(home, R.id.my_lesson_num1));
        assertEquals("/2", text(home, R.id.my_lesson_num2));
        assertEquals(today ? "教学楼101" : "教学楼102", text(home, R.id.my_lesson_place));
        long left = start.getTimeInMillis() - System.currentTimeMillis();
        // Between 10:00 and 14:00 tomorrow's lesson is more than a day off. At 11:00, left is 27
        // h, and the day view shows 27 / 24 = 1. At 15:00, left is 23 h and the hour view is used.
        if (left > 24 * 3600 * 1000L) {
            assertTrue(shown(home, R.id.course_time2));
            assertEquals(String.valueOf(left / (24 * 3600 * 1000L)), text(home, R.id.time_d));
        } else {
            assertTrue(shown(home, R.id.course_time1));
            long hours = Long.parseLong(text(home, R.id.time_h));
            // The hour count may be the whole hours left or one fewer.
            assertTrue(hours == left / 3600000 || hours == left / 3600000 - 1);
        }

        home.findViewById(R.id.my_course_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UnderActActivity.class.getName(), intent.getComponent().getClassName());
        // The card opens the course of the lesson it showed: 1001 for 高一数学, 1002 for 高一物理.
        assertEquals(today ? "1001" : "1002", Course.current.getCourseId());
    }
}
