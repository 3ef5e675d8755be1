/*
 * Signs in, waits until the home page's static question count is above zero, then opens the
 * unanswered-question list from the home page and checks it against that count. The first row must
 * be unanswered and show its course name. Tapping it starts QuestionActivity with Question.current
 * set to that same row object.
 */
package cn.cyronex.iatt3.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import cn.cyronex.iatt3.JobTest;
import cn.cyronex.iatt3.MainActivity;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Question;
import cn.cyronex.iatt3.course.QuestionActivity;

import org.junit.Test;

public class NewQuestionJobTest extends JobTest {

    @Test
    public void homeBadgeListsTheUnansweredQuestionsOfEveryCourse() {
        MainActivity main = signIn();
        waitForSync(main);
        waitFor("question badge", () -> HomePageFragment.questionCnt > 0);
        HomePageFragment.current.getView().findViewById(R.id.reply_question).performClick();
        NewQuestionActivity screen = next(main, NewQuestionActivity.class);

        ListView list = (ListView) screen.findViewById(R.id.question_listview);
        // Footer rows are subtracted so that only question rows are compared with
        // HomePageFragment.questionCnt, and the wait ends only when the list holds exactly that
        // many.
        waitFor("the questions", () -> list.getAdapter().getCount() - list.getFooterViewsCount() == HomePageFragment.questionCnt);
        Question first = (Question) list.getItemAtPosition(0);
        assertFalse(first.isReply());
        // type 0 rows name the question's course
        TextView courseName = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.course_name);
        assertEquals("高一数学", courseName.getText().toString());
        list.performItemClick(null, 0, 0);
        assertEquals(QuestionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertSame(first, Question.current);
    }
}
