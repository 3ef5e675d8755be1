/*
 * Checks one student's statistics screen against class figures held in the center's store. For an
 * in-class course it checks each line, the two radar charts, the test list and the per-lesson
 * lists. For an online course it checks the score line, the chart and the per-chapter list. Each
 * value is read as text once the screen has filled and compared with a string built from the ta,
 * avg and max resource strings. The sign-in part also changes a record through a row's dialog and
 * checks the change both on screen and in the store.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.view.AibilitysView;

/** One student's statistics: MemberListActivity -> MemberCountActivity(2) -> MemberCountListActivity, StuTestListActivity. */
public class MemberCountJobTest extends StatsJobTest {

    @Test
    public void studentStatisticsAgainstTheClass() {
        MemberCountActivity member = openMember("高一数学", UnderActActivity.class, "张三", MemberCountActivity.class);
        // A non-empty zhujiao_tv is taken as the sign that the statistics have loaded.
        waitFor("student statistics", () -> !text(member, R.id.zhujiao_tv).isEmpty());
        String ta = member.getString(R.string.ta), avg = member.getString(R.string.avg), max = member.getString(R.string.max);
        // present at both lessons (class average 1); 18 of the 20 in-class points (class 48%, best 90%)
        assertEquals("2/2", text(member, R.id.lesson_start));
        assertEquals(member.getString(R.string.really_sign) + "2 / " + avg + "1 / " + max + "2", text(member, R.id.sign_tv));
        assertEquals(ta + "90% / " + avg + "48% / " + max + "90%", text(member, R.id.chegnji_tv));
        assertEquals(ta + "6 / " + avg + "2 / " + max + "6", text(member, R.id.note_tv));
        assertEquals(ta + "8 / " + avg + "3 / " + max + "8", text(member, R.id.bianxian_tv));
        // out of class: 35 of 54 points, 6 of 7 answers, 3 questions
        assertEquals(ta + "64% / " + avg + "21% / " + max + "64%", text(member, R.id.score_tv));
        // In the same way, 6 of 7 answers is 85.7% and shows as 85%.
        assertEquals(ta + "85% / " + avg + "52% / " + max + "85%", text(member, R.id.sub_tv));
        assertEquals(ta + "3 / " + avg + "2 / " + max + "3", text(member, R.id.question_tv));
        // the radar: student, class average, class best; sign-ins against the 2 lessons, counts against the best
        assertArrayEquals(new Object[]{100, 90, 100, 100, 100}, radar((AibilitysView) member.findViewById(R.id.aibl5)).get(0));
        // Row 1 is the class average. 1 sign-in of 2 lessons gives 50; average 2 against a best of
        // 6 gives 33; average 3 against 8 gives 37, again cut down.
        assertArrayEquals(new Object[]{50, 48, 33, 0, 37}, radar((AibilitysView) member.findViewById(R.id.aibl5)).get(1));
        // For the second radar the student's values are 64 and 85 from the percentages above, and
        // 3 questions against a best of 3 give 100.
        assertArrayEquals(new Object[]{64, 85, 100}, radar((AibilitysView) member.findViewById(R.id.aibl3)).get(0));
        // the one test taken
        View test = ((ViewGroup) member.findViewById(R.id.test_layout)).getChildAt(1);
        assertEquals("函数单元测验", text(test, R.id.content_name));
        assertEquals("18", text(test, R.id.got_score));
        member.findViewById(R.id.test_detail).performClick();
        StuTestListActivity tests = next(member, StuTestListActivity.class);
        assertEquals(1, ((ListView) tests.findViewById(R.id.test_listview)).getAdapter().getCount());

        // per lesson scores against the class
        member.findViewById(R.id.chegnji_layout).performClick();
        MemberCountListActivity scores = next(member, MemberCountListActivity.class);
        ListView scoreList = scores.findViewById(R.id.data_list);
        waitFor("lesson scores", () -> scoreList.getAdapter() != null);
        // Row 0 of the per-lesson list compares the student's 93% with a class average of 44%.
        assertEquals(ta + "93% / " + avg + "44% / " + max + "93%", text(scoreList.getAdapter().getView(0, null, scoreList), R.id.data));

        // the sign-in list; the teacher marks 张三 late for lesson 1
        member.findViewById(R.id.sign_layout).performClick();
        MemberCountListActivity signs = next(member, MemberCountListActivity.class);
        ListView signList = signs.findViewById(R.id.data_list);
        waitFor("sign-ins", () -> signList.getAdapter() != null);
        assertEquals(member.getString(R.string.signed), text(signList.getAdapter().getView(0, null, signList), R.id.data2));
        // Clicking row 0 opens a dialog whose chidao button makes the change. The row then reads
        // late, and sign record 16001 in the store has signType 21001.
        signList.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.chidao).performClick();
        waitFor("the corrected sign-in", () -> member.getString(R.string.late)
                .equals(text(signList.getAdapter().getView(0, null, signList), R.id.data2)));
        assertEquals(21001, center.store().find("signs", 16001).optInt("signType"));
    }

    @Test
    public void onlineStudentStatistics() {
        MemberCountActivity2 member = openMember("英语在线课", OnlineActActivity.class, "王五", MemberCountActivity2.class);
        // For the online course, a non-empty score_tv is what shows that the statistics have
        // loaded.
        waitFor("student statistics", () -> !text(member, R.id.score_tv).isEmpty());
        String ta = member.getString(R.string.ta), avg = member.getString(R.string.avg), max = member.getString(R.string.max);
        // 8 of the course's 10 points; 李四's reply is not marked yet
        assertEquals(ta + "80% / " + avg + "40% / " + max + "80%", text(member, R.id.score_tv));
        // The chart's first data set holds 3 entries, and the chapter list below also holds 3
        // rows.
        assertEquals(3, ((LineChart) member.findViewById(R.id.chart)).getData().getDataSetByIndex(0).getEntryCount());
        member.findViewById(R.id.test_detail).performClick();
        // With no tests the button raises the no_more_test toast instead of opening a screen.
        assertEquals(member.getString(R.string.no_more_test), ShadowToast.getTextOfLatestToast());
        // the per-chapter scores come from the statistics already loaded
        member.findViewById(R.id.score_layout).performClick();
        MemberCountListActivity chapters = next(member, MemberCountListActivity.class);
        assertEquals(3, ((ListView) chapters.findViewById(R.id.data_list)).getAdapter().getCount());
    }
}
