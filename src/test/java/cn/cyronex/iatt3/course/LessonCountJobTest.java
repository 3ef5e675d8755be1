/*
 * Walks the statistics from a course down to one lesson. It waits for CourseCountActivity's
 * figures, checks each lesson's percentages in LessonListActivity, then opens LessonCountActivity
 * and checks its counts, pie slices and per-student scores. Last, it opens each detail screen from
 * that lesson screen. next checks which activity a click started.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;

import cn.cyronex.iatt3.R;

/** One lesson's statistics: LessonListActivity -> LessonCountActivity -> its lists (the sign-in list: LessonSignListJobTest). */
public class LessonCountJobTest extends StatsJobTest {

    @Test
    public void lessonStatistics() {
        CourseCountActivity course = openCount("高一数学", CourseCountActivity.class);
        waitFor("course statistics", () -> !text(course, R.id.sign_tv).isEmpty());
        course.findViewById(R.id.lesson_detail).performClick();
        LessonListActivity lessons = next(course, LessonListActivity.class);
        ListView lessonList = lessons.findViewById(R.id.lesson_listview);
        waitFor("lesson statistics", () -> lessonList.getAdapter() != null);
        // lesson 1: 2 of 3 present, 4 of 6 answers, 20 of 45 points; lesson 2: all present, 9 of 15 points
        assertEquals(2, lessonList.getAdapter().getCount());
        View first = lessonList.getAdapter().getView(0, null, lessonList);
        assertEquals("1", text(first, R.id.lesson_num));
        // Percentages are truncated: 2 of 3 is 66.7 and shows 66%, 20 of 45 is 44.4 and shows 44%,
        // and 9 of 15 is exactly 60%.
        assertEquals("66%", text(first, R.id.sign_per));
        assertEquals("66%", text(first, R.id.sub_per));
        assertEquals("44%", text(first, R.id.score_per));
        assertEquals("60%", text(lessonList.getAdapter().getView(1, null, lessonList), R.id.score_per));

        lessonList.performItemClick(first, 0, 0);
        LessonCountActivity lesson = next(lessons, LessonCountActivity.class);
        PieChart signs = lesson.findViewById(R.id.pie1);
        waitFor("lesson figures", () -> signs.getData() != null);
        assertEquals("2", text(lesson, R.id.question_num));
        assertEquals("2", text(lesson, R.id.note_num));
        assertEquals("2", text(lesson, R.id.zan_num));
        // signed (张三, 李四 late), sick leave (王五), personal leave, absent
        assertArrayEquals(new int[]{66, 33, 0, 1}, values(signs, 0));
        assertEquals("66%\n" + lesson.getString(R.string.sign_per), centerText(signs));
        assertArrayEquals(new int[]{0, 50, 50, 0}, values((PieChart) lesson.findViewById(R.id.pie2), 0));
        assertEquals("4 / 6", text(lesson, R.id.sub_tv));
        assertEquals("20 / 45", text(lesson, R.id.score_tv));
        // Scored and missed points: 44 + 56 = 100, the 20 of 45 shown above.
        assertArrayEquals(new int[]{44, 56}, values((PieChart) lesson.findViewById(R.id.pie4), 0));
        ViewGroup stus = lesson.findViewById(R.id.stu_layout2);
        assertEquals("张三", text(stus.getChildAt(0), R.id.name1));
        assertEquals("14", text(stus.getChildAt(0), R.id.score1));
        assertEquals("6", text(stus.getChildAt(1), R.id.score1));

        // Each detail screen is opened from the same lesson screen, which stays open behind them.
        lesson.findViewById(R.id.chengji_detail).performClick();
        LessonScoreListActivity scores = next(lesson, LessonScoreListActivity.class);
        ListView scoreList = scores.findViewById(R.id.stu_listview);
        waitFor("lesson scores", () -> scoreList.getAdapter() != null);
        View best = scoreList.getAdapter().getView(0, null, scoreList);
        assertEquals("张三", text(best, R.id.stu_name));
        assertEquals("2", text(best, R.id.sub_tv));
        assertEquals("14", text(best, R.id.score_tv));
        assertEquals("93%", text(best, R.id.score_per_tv));
        lesson.findViewById(R.id.hudong_detail).performClick();
        LessonMarkActivity acts = next(lesson, LessonMarkActivity.class);
        assertEquals(2, ((ListView) acts.findViewById(R.id.act_listview)).getAdapter().getCount());
        lesson.findViewById(R.id.all_stu_score).performClick();
        StuScoreListActivity all = next(lesson, StuScoreListActivity.class);
        assertEquals(3, ((ListView) all.findViewById(R.id.stu_listview)).getAdapter().getCount());
        lesson.findViewById(R.id.sign_detail).performClick();
        next(lesson, LessonSignListActivity.class);
    }
}
