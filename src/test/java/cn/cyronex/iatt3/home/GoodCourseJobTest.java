/*
 * Walks the recommended-courses list from the home page. Three courses must appear in rating
 * order. Opening another school's course shows its detail page: teachers, summary, outline and
 * rating labels (801031). Opening one's own course goes straight to its workspace instead of the
 * detail.
 */
package cn.cyronex.iatt3.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.UnderActActivity;
import cn.cyronex.iatt3.home.bean.GoodCourse;

public class GoodCourseJobTest extends HomeJobTest {

    @Test
    public void browsesRecommendedCoursesAndOpensOneOrOwnWorkspace() {
        openHome();
        home().findViewById(R.id.course_more).performClick();
        GoodCourseListActivity screen = next(main, GoodCourseListActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.course_listview);
        // The footer view is subtracted, so the wait ends when all three courses are rows.
        waitFor("recommended courses", () -> list.getCount() - list.getFooterViewsCount() == 3);
        assertEquals("古诗词鉴赏", ((GoodCourse) list.getItemAtPosition(0)).getCourseName());
        assertEquals("高一数学", ((GoodCourse) list.getItemAtPosition(1)).getCourseName());
        assertEquals("趣味化学实验", ((GoodCourse) list.getItemAtPosition(2)).getCourseName());

        // another school's course: its teachers, summary, outline and rating labels (801031)
        list.performItemClick(null, 0, 0);
        GoodCourseDetailActivity detail = next(screen, GoodCourseDetailActivity.class);
        // The team text appears only after the detail request returns.
        waitFor("course detail", () -> text(detail.getWindow().getDecorView(), R.id.course_team).startsWith("李老师"));
        // Each teacher name is followed by four spaces, including the last.
        assertEquals("李老师    赵老师    ", text(detail.getWindow().getDecorView(), R.id.course_team));
        assertEquals("古诗词鉴赏", text(detail.getWindow().getDecorView(), R.id.course_name));
        assertEquals("从唐诗宋词中体会汉语之美。", text(detail.getWindow().getDecorView(), R.id.course_gaishu));
        // Outline chapters are joined by newlines.
        assertEquals("第一章 唐诗\n第二章 宋词\n第三章 元曲", text(detail.getWindow().getDecorView(), R.id.course_dagang));
        // The first child of com_layout is the row of rating labels; tv1 holds a label's name and
        // tv2 its count.
        ViewGroup labels = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.com_layout)).getChildAt(0);
        assertEquals("讲解清楚", text(labels.getChildAt(0), R.id.tv1));
        assertEquals("12", text(labels.getChildAt(0), R.id.tv2));
        assertEquals("内容丰富", text(labels.getChildAt(1), R.id.tv1));

        // one's own course opens its workspace
        list.performItemClick(null, 1, 1);
        // Tapping the own course 高一数学 skips the detail page and opens UnderActActivity with
        // Course.current set to 1001.
        assertEquals(UnderActActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1001", Course.current.getCourseId());
    }
}
