package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.Lesson;

public class TimetableJobTest extends CourseJobTest {

    /** The timetable cell that shows this text, searched through the pages built so far. */
    private static TextView cell(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = cell(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The cell with this text on the page of the week the pager shows (its neighbours are built too). */
    private static TextView shownCell(CourseFragment tab, String text) {
        String week = tab.getString(R.string.week_num, tab.courseTableVp.getCurrentItem() + 1);
        for (int i = 0; i < tab.courseTableVp.getChildCount(); i++) {
            View page = tab.courseTableVp.getChildAt(i);
            if (week.equals(((TextView) page.findViewById(R.id.week_num)).getText().toString())) return cell(page, text);
        }
        return null;
    }

    @Test
    public void opensTodaysLessonFromTheWeekTimetable() {
        CourseFragment tab = openCourseTab();
        tab.courseTable.performClick();
        assertEquals(View.VISIBLE, tab.courseTableVp.getVisibility());
        assertEquals(View.GONE, tab.currList.getVisibility());
        // this week's page holds today's lesson of 高一数学 in room 101
        waitFor("today's lesson", () -> shownCell(tab, "高一数学\n教学楼101") != null);
        shownCell(tab, "高一数学\n教学楼101").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ziliao).performClick();
        UnderActActivity workspace = next(main, UnderActActivity.class);
        assertNotNull(workspace);
        assertEquals("高一数学", Course.current.getCourseName());
        assertEquals("6002", Lesson.current.getLessonId());
        // back to the course list
        tab.imgBack.performClick();
        assertEquals(View.VISIBLE, tab.currList.getVisibility());
    }
}
