package cn.cyronex.iatt3.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;

public class DashboardJobTest extends HomeJobTest {

    @Test
    public void homeShowsBadgesNewsCoursesAndArticles() {
        openHome();
        View home = home();
        // the newest two of the school's three news items
        assertEquals("通知公告", text(home, R.id.school_label1));
        assertEquals("期中考试安排", text(home, R.id.school_title));
        assertEquals("教研动态", text(home, R.id.school_label2));
        // badges (the question and mark badges are checked against their lists in BadgeListsJobTest, NewMarkJobTest)
        assertTrue(shown(home, R.id.question_num));
        assertTrue(shown(home, R.id.marked_num));
        assertEquals("3", text(home, R.id.stu_num));
        // the two best rated recommended courses, the first with the research label
        assertEquals("古诗词鉴赏", text(home, R.id.course_name1));
        assertEquals("李老师", text(home, R.id.course_teacher_name1));
        assertEquals("326", text(home, R.id.course_learn_cnt1));
        assertTrue(shown(home, R.id.yjs_label1));
        assertEquals("高一数学", text(home, R.id.course_name2));
        // the most recommended articles
        assertEquals("翻转课堂的三个误区", text(home, R.id.article_title1));
        assertEquals("李老师    2位老师推荐", text(home, R.id.article_name_recom_cnt1));
        assertTrue(shown(home, R.id.article2));
        // 1070201: the school ends and declassifies acts together
        waitFor("school setting", () -> ((IatApplication) main.getApplication()).getTeacher().getEnddry() == 1);
    }
}
