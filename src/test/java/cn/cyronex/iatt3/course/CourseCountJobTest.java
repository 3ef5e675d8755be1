package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.highlight.Highlight;

import org.junit.Test;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.course.view.AibilitysView;
import cn.cyronex.iatt3.proto.CommunalProto.ActStatus;
import stubs.center.Store;

/** A classroom course's statistics (CourseCountActivity), and what it opens. */
public class CourseCountJobTest extends StatsJobTest {

    @Test
    public void classroomCourseStatistics() {
        CourseCountActivity count = openCount("高一数学", CourseCountActivity.class);
        LineChart chart = count.findViewById(R.id.chart);
        waitFor("course statistics", () -> !text(count, R.id.sign_tv).isEmpty() && chart.getData() != null);

        // present at 5 of 6 student-lessons; took part in 21 of 42 student-acts, answered 18 of 30; scored 64 of 222
        assertEquals("83%", text(count, R.id.sign_tv));
        assertEquals("50%", text(count, R.id.hudong_tv));
        assertEquals("60%", text(count, R.id.sub_tv));
        assertEquals("28%", text(count, R.id.score_tv));
        assertArrayEquals(new Object[]{83, 50, 60, 28, null}, radar((AibilitysView) count.findViewById(R.id.aibl)).get(0));
        assertEquals("2/2", text(count, R.id.finish_lesson));
        assertEquals("2", text(count, R.id.danmu_tv));
        assertEquals("8", text(count, R.id.note_tv));
        assertEquals("3", text(count, R.id.zan_tv));
        // 16 acts: 3 in class, 11 out of class, 2 prepared; in class one choice and one reply question (and a debate)
        PieChart acts = count.findViewById(R.id.pie1);
        assertArrayEquals(new int[]{18, 68, 14}, values(acts, 0));
        assertEquals("16\n" + count.getString(R.string.act_count), centerText(acts));
        PieChart inClass = count.findViewById(R.id.pie2);
        assertArrayEquals(new int[]{0, 50, 50, 0}, values(inClass, 0));
        assertEquals("3\n" + count.getString(R.string.lesson_act_count), centerText(inClass));
        // per lesson: sign-in, score, submission and participation rates
        assertArrayEquals(new int[]{66, 100}, values(chart, 0));
        assertArrayEquals(new int[]{44, 60}, values(chart, 1));
        assertArrayEquals(new int[]{66, 100}, values(chart, 2));
        assertArrayEquals(new int[]{66, 100}, values(chart, 3));
        assertEquals("第1课", chart.getXAxis().getValueFormatter().getFormattedValue(0));

        // the five acts with the lowest share of the score, and the most answered
        ViewGroup actRows = count.findViewById(R.id.act_layout2);
        assertEquals(5, actRows.getChildCount());
        assertEquals("集合的表示方法", text(actRows.getChildAt(0), R.id.title));
        assertEquals("函数的定义域", text(actRows.getChildAt(1), R.id.title));
        count.findViewById(R.id.hot_act).performClick();
        assertEquals("函数在生活中的应用", text(actRows.getChildAt(0), R.id.title));
        assertEquals("集合的表示方法", text(actRows.getChildAt(1), R.id.title));
        // the best students first, the weakest after a tap
        ViewGroup stuRows = count.findViewById(R.id.stu_layout2);
        assertEquals("张三", text(stuRows.getChildAt(0), R.id.name1));
        assertEquals("53", text(stuRows.getChildAt(0), R.id.score1));
        assertEquals("李四", text(stuRows.getChildAt(1), R.id.name1));
        count.findViewById(R.id.bad_stu).performClick();
        assertEquals("王五", text(stuRows.getChildAt(0), R.id.name1));
        assertEquals("2", text(stuRows.getChildAt(0), R.id.score1));
        // the out-of-class pie
        count.findViewById(R.id.outclass_btn).performClick();
        assertArrayEquals(new int[]{44, 22, 11, 23}, values(inClass, 0));
        assertEquals("11\n" + count.getString(R.string.lesson_out_act_count), centerText(inClass));

        // a tap on the chart or a slice opens nothing
        chart.performClick();
        acts.highlightValue(new Highlight(0, 20, 0), true);
        assertNull(shadowOf(count).getNextStartedActivity());
        // an act row opens its act screen; the details open the lessons, the scores and the filtered act list
        actRows.getChildAt(0).performClick();
        assertEquals("函数在生活中的应用", Act.current.getContent().getContentName());
        assertEquals(GroupActChatActivity.class.getName(), shadowOf(count).getNextStartedActivity().getComponent().getClassName());
        count.findViewById(R.id.lesson_detail).performClick();
        next(count, LessonListActivity.class);
        count.findViewById(R.id.all_stu_score).performClick();
        StuScoreListActivity scores = next(count, StuScoreListActivity.class);
        assertEquals(3, ((android.widget.ListView) scores.findViewById(R.id.stu_listview)).getAdapter().getCount());
        count.findViewById(R.id.inclass_detail).performClick();
        android.content.Intent filtered = shadowOf(count).getNextStartedActivity();
        assertEquals(UnderActActivity.class.getName(), filtered.getComponent().getClassName());
        assertEquals(1, filtered.getIntExtra("type", 0));
    }

    @Test
    public void preparedActsPie() {
        // a paper still in draft: the prepared acts are then one data, one option and one paper act
        Store.put(center.store().find("acts", 3005), "status", ActStatus.AS_DRAFT_VALUE);
        CourseCountActivity count = openCount("高一数学", CourseCountActivity.class);
        waitFor("course statistics", () -> !text(count, R.id.sign_tv).isEmpty());
        count.findViewById(R.id.beike_btn).performClick();
        PieChart prepared = count.findViewById(R.id.pie2);
        assertArrayEquals(new int[]{33, 33, 0, 34}, values(prepared, 0));
        assertEquals("3\n" + count.getString(R.string.ready_act_count), centerText(prepared));
    }
}
