/*
 * Drives the lesson sign-in screen end to end. It starts from the statistics of 高一数学, clicks
 * through to the lesson list, opens lesson 6001 and then its sign-in list, and checks how the
 * expandable list sorts members into groups. The group helper flattens one group's children into a
 * comma-joined id string, so each group can be compared with a single assertEquals. The test then
 * taps the late member's row, picks an option in the dialog that opens, and expects that member to
 * leave group 1 and join group 2.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.bean.LessonSignStu;
import cn.cyronex.iatt3.course.bean.LessonStatis;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LessonSignListJobTest extends StatsJobTest {

    /** The member ids of one sign-in group. */
    private static String group(ExpandableListAdapter adapter, int group) {
        // Walks the children in adapter order and puts a comma before every id but the first, so
        // 7001 then 7002 give "7001,7002" and an empty group gives an empty string.
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < adapter.getChildrenCount(group); i++) {
            ids.append(ids.length() > 0 ? "," : "").append(((LessonSignStu) adapter.getChild(group, i)).getMemberId());
        }
        return ids.toString();
    }

    @Test
    public void lessonSignInsByGroupAndTheTeachersCorrection() {
        CourseCountActivity count = openCount("高一数学", CourseCountActivity.class);
        count.findViewById(R.id.lesson_detail).performClick();
        LessonListActivity lessons = next(count, LessonListActivity.class);
        ListView lessonList = (ListView) lessons.findViewById(R.id.lesson_listview);
        // The adapter can be missing or empty until the lessons load, so both are checked before
        // the loop below reads the count.
        waitFor("the lessons", () -> lessonList.getAdapter() != null && lessonList.getAdapter().getCount() > 0);
        for (int i = 0; i < lessonList.getAdapter().getCount(); i++) {
            // Clicks each row whose lesson id is 6001, passing the position as both position and
            // id.
            if (((LessonStatis) lessonList.getItemAtPosition(i)).getLessonId() == 6001) lessonList.performItemClick(null, i, i);
        }
        LessonCountActivity lesson = next(lessons, LessonCountActivity.class);
        lesson.findViewById(R.id.sign_detail).performClick();
        LessonSignListActivity signs = next(lesson, LessonSignListActivity.class);

        // lesson 6001: 7003 on sick leave, 7002 late, 7001 signed in
        ExpandableListView list = (ExpandableListView) signs.findViewById(R.id.sign_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Only the last group is waited on before groups 0 to 2 are all read.
        waitFor("the sign-ins", () -> adapter.getChildrenCount(2) > 0);
        assertEquals("7003", group(adapter, 0));
        assertEquals("7002", group(adapter, 1));
        assertEquals("7001", group(adapter, 2));

        // the teacher signs the late 7002 in (21006) from the row's dialog
        adapter.getChildView(1, 0, true, null, list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.daiqian).performClick();
        // An empty group 1 shows that the correction has come back. Group 2 then holds 7001 ahead
        // of 7002.
        waitFor("the corrected sign-in", () -> adapter.getChildrenCount(1) == 0);
        assertEquals("7001,7002", group(adapter, 2));
    }
}
