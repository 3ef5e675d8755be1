/*
 * Drives an online course's statistics end to end: it waits for the course charts to load, then
 * checks the student counts, the per-chapter bars, the reading-time lines and the act pie. It then
 * follows the score list, the chapter list and one chapter's figures down to its lesson marks.
 * Each screen is opened by a click on the one before it and picked up with next, so the steps must
 * run in this order. The expected numbers come from the course's test data.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Test;

import cn.cyronex.iatt3.R;

/** An online course's statistics and its chapters (CourseCountActivity2 -> ChapterListActivity -> ChapterCountActivity). */
public class OnlineCourseCountJobTest extends StatsJobTest {

    @Test
    public void onlineCourseAndChapterStatistics() {
        CourseCountActivity2 count = openCount("英语在线课", CourseCountActivity2.class);
        BarChart bars = count.findViewById(R.id.bar_chat);
        // The bar chart is filled only after the statistics arrive, so the test waits for getData
        // to be non-null; reading it earlier would fail on a null.
        waitFor("course statistics", () -> bars.getData() != null);

        // Two students are studying and none have finished; the labels are the localized string
        // plus ": " and the count, so they are built from resources rather than fixed text.
        assertEquals(count.getString(R.string.studying_cnt) + ": 2", text(count, R.id.curr_stu_cnt));
        assertEquals(count.getString(R.string.studyed_cnt) + ": 0", text(count, R.id.his_stu_cnt));
        // chapters by depath: Unit 1 and its lesson 1 read by both students, lesson 2 without acts
        BarEntry unit = bars.getData().getDataSetByIndex(0).getEntryForIndex(0);
        // The first chapter's stacked entry must hold exactly 2 and 2, matching the 2/2 in its
        // axis label; the tolerance is 0 because these are whole counts.
        assertArrayEquals(new float[]{2, 2}, unit.getYVals(), 0);
        assertEquals("第1章2/2", bars.getXAxis().getValueFormatter().getFormattedValue(0));
        // Axis index 2 is the third chapter, the lesson without acts, so both of its counts read
        // 0.
        assertEquals("第3章0/0", bars.getXAxis().getValueFormatter().getFormattedValue(2));
        // reading time in minutes: longest 3, average 2, shortest 1
        LineChart times = count.findViewById(R.id.chart2);
        // Data sets 0, 1 and 2 of the line chart are the longest, average and shortest times, each
        // with three points; the third point is 0 for the chapter nobody read.
        assertArrayEquals(new int[]{3, 3, 0}, values(times, 0));
        assertArrayEquals(new int[]{2, 2, 0}, values(times, 1));
        assertArrayEquals(new int[]{1, 1, 0}, values(times, 2));
        // one data act and one reply question
        PieChart pie = count.findViewById(R.id.pie1);
        // Four slices in percent: the two acts split 50 and 50 between the first and third slice,
        // and the centre text gives their total of 2.
        assertArrayEquals(new int[]{50, 0, 50, 0}, values(pie, 0));
        assertEquals("2\n" + count.getString(R.string.lesson_act_count), centerText(pie));
        ViewGroup acts = count.findViewById(R.id.act_layout2);
        // Only one act row is listed under this layout, and it is identified by its title.
        assertEquals(1, acts.getChildCount());
        assertEquals("Describe your weekend", text(acts.getChildAt(0), R.id.title));
        // only 王五's reply has a score; both students are in Unit 1, lesson 1
        ViewGroup stus = count.findViewById(R.id.stu_layout2);
        assertEquals("王五", text(stus.getChildAt(0), R.id.name1));
        assertEquals("8", text(stus.getChildAt(0), R.id.score1));
        // The click switches the same rows to another ranking, so the second row's score1 view now
        // carries that ranking's text, leading space included.
        count.findViewById(R.id.fast_stu).performClick();
        assertEquals(" 14041.14042", text(stus.getChildAt(1), R.id.score1));

        count.findViewById(R.id.score_detail).performClick();
        // The click starts a new activity; next takes it from the count screen so that its list
        // can be read.
        OnlineStuCountListActivity scores = next(count, OnlineStuCountListActivity.class);
        ListView scoreList = scores.findViewById(R.id.stu_listview);
        assertEquals(2, scoreList.getAdapter().getCount());

        count.findViewById(R.id.course_detail).performClick();
        ChapterListActivity chapters = next(count, ChapterListActivity.class);
        ListView chapterList = chapters.findViewById(R.id.chapter_listview);
        // The chapter list gets its adapter only after its own load, so the test waits for it
        // before counting the three rows.
        waitFor("chapter statistics", () -> chapterList.getAdapter() != null);
        assertEquals(3, chapterList.getAdapter().getCount());
        // Row 1 is the first lesson under its unit; getView builds the row without attaching it,
        // just so its text views can be read.
        View lesson1 = chapterList.getAdapter().getView(1, null, chapterList);
        assertEquals("2", text(lesson1, R.id.renshu_per));
        assertEquals(String.format(count.getString(R.string.act_cnt), 1), text(lesson1, R.id.act_num));
        // Average reading time of 2 minutes, shown with two decimals and an m suffix.
        assertEquals("2.00m", text(lesson1, R.id.use_time_tv));

        // Clicking position 1 with id 1 opens the statistics of the same lesson whose row was just
        // checked.
        chapterList.performItemClick(lesson1, 1, 1);
        ChapterCountActivity chapter = next(chapters, ChapterCountActivity.class);
        PieChart chapterPie = chapter.findViewById(R.id.pie1);
        waitFor("chapter figures", () -> chapterPie.getData() != null);
        assertEquals("Lesson 1 Greetings", text(chapter, R.id.chapter_num));
        // Both of the two students are counted as being in this chapter.
        assertEquals(count.getString(R.string.studying_cnt) + " : 2/2", text(chapter, R.id.curr_num));
        // Every act of this chapter falls in the first slice, so it takes 100 percent.
        assertArrayEquals(new int[]{100, 0, 0, 0}, values(chapterPie, 0));
        // After hot_act is clicked, the first act row must be titled Greetings.
        chapter.findViewById(R.id.hot_act).performClick();
        assertEquals("Greetings", text(((ViewGroup) chapter.findViewById(R.id.act_layout2)).getChildAt(0), R.id.title));
        chapter.findViewById(R.id.act_detail).performClick();
        LessonMarkActivity marks = next(chapter, LessonMarkActivity.class);
        // One act of the lesson is listed on the marking screen.
        assertEquals(1, ((ListView) marks.findViewById(R.id.act_listview)).getAdapter().getCount());
    }
}
