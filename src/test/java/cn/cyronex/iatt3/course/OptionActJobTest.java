/*
 * Reviews a choice act: it checks the content and the selected correct option, the answer counts
 * and the average, sends a reminder, opens the statistics, and changes the correct answer so that
 * both answers are scored again. It then closes the act. A second test closes an act that is still
 * waiting to be declassified, and a third checks that saving with no correct option is refused.
 * Assertions through row read stored records by table and id, so they check what was saved, not
 * only what the screen shows.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarDataSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;

/** A choice act: content, who submitted, remind, statistics, fix the correct answer, close and declassify. */
public class OptionActJobTest extends ActJobTest {

    @Test
    public void reviewChoiceAct() {
        openWorkspace();
        OptionActActivity option = openAct("函数的定义域", OptionActActivity.class);
        assertText("函数 f(x)=√x 的定义域是？", option.actDataText);
        assertText("x≥0", option.optionAText);
        // Option A is the stored correct answer, so its image starts out selected.
        assertTrue(option.optionAImage.isSelected());
        // 张三 chose A (right), 李四 B (wrong); two questions were asked on it
        waitFor("answers", () -> option.answerLayout.getChildCount() == 2);
        assertText(option.getString(R.string.submited) + 2 + option.getString(R.string.people), option.submittedTab1);
        // Students who have not submitted are derived from the class size: students() minus the
        // two who answered.
        assertText(option.getString(R.string.no_submit) + (students() - 2) + option.getString(R.string.people), option.noSubmitTab1);
        // The average of one full score and one zero: (5 + 0) / 2 = 2.50.
        assertText("2.50", option.scorePerText);
        waitFor("question count", () -> "2".equals(option.questionCountText.getText().toString()));

        option.remindLayout1.performClick();
        waitForToast(option.getString(R.string.remind_succ));
        // The stored act must record exactly one reminder after this single click.
        assertEquals(1, row("acts", 3001).optInt("remindCnt"));

        option.scorePerLayout1.performClick();
        OptionActCountActivity count = next(option, OptionActCountActivity.class);
        BarDataSet bars = (BarDataSet) count.barChat.getData().getDataSetByIndex(0);
        // Four bars, one per option; A and B were each chosen once and C by nobody.
        assertEquals(4, bars.getEntryCount());
        assertEquals(1f, bars.getEntryForIndex(0).getY(), 0);
        assertEquals(1f, bars.getEntryForIndex(1).getY(), 0);
        assertEquals(0f, bars.getEntryForIndex(2).getY(), 0);
        // half the full score was gained: the pie's second slice
        assertEquals(50f, count.pieChart.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0);

        // B is the right answer after all: 李四 now scores, 张三 not
        option.updateCorrectText.performClick();
        // The first click on updateCorrectText starts editing, tapping B makes it the correct
        // option, and the second click saves. The stored corrects flags, one per option position,
        // change from 100000 to 010000.
        option.optionBImage.performClick();
        option.updateCorrectText.performClick();
        waitForToast(option.getString(R.string.update_succ));
        assertEquals("010000", row("acts", 3001).optJSONObject("content").optJSONObject("optionContent").optString("corrects"));
        // Rescoring reaches the stored answers: 3101 drops to 0 and 3102 rises to the full 5.
        assertEquals(0, row("answers", 3101).optInt("gotScore"));
        assertEquals(5, row("answers", 3102).optInt("gotScore"));
        // The answer rows are rebuilt after the change, so the test waits until the second row
        // shows 5.
        waitFor("scores again", () -> option.answerLayout.getChildCount() == 2
                && "5".equals(((TextView) option.answerLayout.getChildAt(1).findViewById(R.id.score)).getText().toString()));

        option.closeButton.performClick();
        // The latest dialog is the close confirmation, and its end button confirms.
        Dialog close = ShadowDialog.getLatestDialog();
        close.findViewById(R.id.end).performClick();
        // the school ends and declassifies together: the center and the app both read it ended
        waitFor("closed", () -> row("acts", 3001).optInt("status") == 4);
        // Act.current is the act object the app holds; it is updated apart from the stored row, so
        // each is waited for on its own.
        waitFor("shown ended", () -> Act.current.getStatus() == 4);
    }

    @Test
    public void declassifyClosedAct() {
        openWorkspace();
        OptionActActivity option = openAct("奇函数的判断", OptionActActivity.class);
        // This act starts out waiting to be declassified, yet closing it still ends with status 4.
        assertText(option.getString(R.string.wait_decrypt), option.statusText);
        option.closeButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.end).performClick();
        waitFor("declassified", () -> row("acts", 3008).optInt("status") == 4);
        waitFor("shown ended", () -> Act.current.getStatus() == 4);
    }

    @Test
    public void refusesAnEmptyCorrectAnswer() {
        openWorkspace();
        OptionActActivity option = openAct("函数的定义域", OptionActActivity.class);
        // Editing, then tapping A, the only correct option, leaves no option selected. Saving is
        // then refused with answer_null, and the stored corrects stay 100000.
        option.updateCorrectText.performClick();
        option.optionAImage.performClick();
        option.updateCorrectText.performClick();
        waitForToast(option.getString(R.string.answer_null));
        assertEquals("100000", row("acts", 3001).optJSONObject("content").optJSONObject("optionContent").optString("corrects"));
    }
}
