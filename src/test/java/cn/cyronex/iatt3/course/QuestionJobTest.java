/*
 * Walks a teacher through an act's questions, checking each action both on screen and in the
 * center's store. A single test runs the steps in order because each one needs screens that are
 * still open. The list leads to a question, and praising and commenting on it change both its
 * counters and the stored rows. The list's ask button then leads to an editor, and its submission
 * must appear as a new question row and as the first entry of the static question list.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Question;

/** Questions on an act: list, read, praise, comment (an empty comment is refused), ask a new one. */
public class QuestionJobTest extends ActJobTest {

    @Test
    public void handleQuestions() {
        openWorkspace();
        OptionActActivity option = openAct("函数的定义域", OptionActActivity.class);
        option.questionLayout.performClick();
        QuestionListActivity list = next(option, QuestionListActivity.class);
        // the act's two questions, newest first (the list's footer row comes last)
        waitFor("questions", () -> QuestionListActivity.questions.size() == 2);
        assertEquals("x=0 可以取吗？", QuestionListActivity.questions.get(0).getTitle());

        // Position 1 is the older of the two questions, since the newest comes first.
        list.questionListview.performItemClick(null, 1, 1);
        QuestionActivity question = next(list, QuestionActivity.class);
        assertText("为什么定义域不能取负数？", question.titleView);
        assertText("1", question.pariseCountView);
        waitFor("comments", () -> question.commentListView.getAdapter().getCount() == 2);

        question.pariseIconView.performClick();
        waitFor("praised", () -> "2".equals(question.pariseCountView.getText().toString()));
        // The stored pariseIds array grows to two entries, matching the counter.
        assertEquals(2, row("questions", 3201).optJSONArray("pariseIds").length());

        question.commentIconView.performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Sending an empty comment is refused with the input_data toast.
        popup.findViewById(R.id.comment_send).performClick();
        waitForToast(question.getString(R.string.input_data));
        ((EditText) popup.findViewById(R.id.comment_edit)).setText("根号下的数要大于等于 0。");
        popup.findViewById(R.id.comment_send).performClick();
        waitFor("commented", () -> "2".equals(question.commentCountView.getText().toString()));
        List<JSONObject> comments = center.store().where("questionComments", "questionId", 3201);
        // The newest stored comment for question 3201 must have creator 5001.
        assertEquals(5001, comments.get(comments.size() - 1).optLong("creatorId"));

        list.findViewById(R.id.start_question).performClick();
        QuizEditActivity ask = next(list, QuizEditActivity.class);
        ask.questionTitle.setText("定义域和值域有什么区别？");
        ask.questionLabel.setText("定义域");
        ((EditText) ask.richEditor.getAdapter().getView(0, null, ask.richEditor)).setText("请大家课后讨论。");
        ask.submit.performClick();
        waitFor("asked", () -> ask.isFinishing());
        JSONObject asked = center.store().where("questions", "title", "定义域和值域有什么区别？").get(0);
        // The new row is stored under act 3001 with its label and body.
        assertEquals(3001, asked.optLong("actId"));
        assertEquals("定义域", asked.optJSONArray("labels").optString(0));
        assertTrue(asked.optJSONObject("questionData").optString("data").contains("请大家课后讨论。"));
        // The static list already holds the new question first, without the screen being reopened.
        Question first = QuestionListActivity.questions.get(0);
        assertEquals("定义域和值域有什么区别？", first.getTitle());
    }
}
