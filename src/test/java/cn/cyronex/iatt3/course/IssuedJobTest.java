/*
 * Exercises the push window, IssuedActivity, against a host on the LAN. The tests select and
 * configure an act from the list, preview it on the classroom screen, and end it with its correct
 * options. They also browse the chapter tree and create new objective, subjective, material and
 * evaluation pushes. Each test starts with openPushWindow and reads results back from the host's
 * lesson record and from stat().getPushWin(). The same jieshu button pushes and later ends, so the
 * tests wait until its label reads the end string between the two presses.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TLessonProto;

public class IssuedJobTest extends ClassroomJobTest {

    /**
     * Set by openPushWindow; every helper below reads it, so that method must run first.
     */
    private IssuedActivity issued;

    /** Opens the push window from the lesson screen: the host's push starts IssuedActivity. */
    private void openPushWindow() {
        joinOnTheLan();
        lesson.findViewById(R.id.xiafa).performClick();
        hostShows(11);
        issued = started(IssuedActivity.class).get();
        pause();
    }

    private void set(int id, String text) {
        ((EditText) issued.findViewById(id)).setText(text);
    }

    /**
     * Clicks only when the switch is off, so calling it twice leaves the switch on.
     */
    private void on(int id) {
        if (!((Switch) issued.findViewById(id)).isChecked()) issued.findViewById(id).performClick();
    }

    private String end() {
        return ((TextView) issued.findViewById(R.id.jieshu)).getText().toString();
    }

    /** Presses the end button and picks the correct options in the dialog the host's -6 opens. */
    private void endWithAnswer(int... boxes) {
        Dialog before = ShadowDialog.getLatestDialog();
        issued.findViewById(R.id.jieshu).performClick();
        swap(before, R.id.optionACBoximg);
        for (int box : boxes) click(box);
        click(R.id.sure);
    }

    @Test
    public void sendsAnActFromTheListAndTheChapterTreeThenEndsItWithItsAnswer() {
        openPushWindow();
        ListView acts = issued.findViewById(R.id.act_list2);
        // Four acts are listed, and the new-act type panel shows while none is selected.
        assertEquals(4, acts.getAdapter().getCount());
        assertTrue(visible(issued.findViewById(R.id.type_layout)));

        // the act with four options: 31 s, two responders
        acts.performItemClick(null, 0, 0);
        waitFor("the act selected", () -> !visible(issued.findViewById(R.id.type_layout)));
        assertEquals(14101, stat().getPushWin().getActId());
        // The limit field starts at 30; the plus button raises it to the 31 seconds the host later
        // records.
        assertEquals("30", ((EditText) issued.findViewById(R.id.xianshi_time)).getText().toString());
        on(R.id.xianshi_switch);
        issued.findViewById(R.id.xianshi_time_jia).performClick();
        on(R.id.qiangda_switch);
        set(R.id.qiangda_num, "2");
        issued.findViewById(R.id.jieshu).performClick();
        // Content state 1 marks the act as pushed; the end further down moves it to 2.
        waitFor("the act pushed", () -> stat().getPushWin().getContents(0).getState() == 1);
        TLessonProto.ActOptPb act = host.lesson().act(14101);
        assertEquals(31, act.getLimitTime());
        assertEquals(2, act.getResponder());
        waitFor("the end button", () -> issued.getString(R.string.end).equals(end()));

        // its preview on the classroom screen
        issued.findViewById(R.id.yulan_layout).performClick();
        hostShows(14);
        Dialog preview = shown(R.id.data);
        assertEquals(issued.getString(R.string.curr_preview), text(preview, R.id.data));
        click(R.id.close);
        hostShows(11);
        waitFor("the preview closed", () -> !preview.isShowing());

        // ending needs the correct answer: none picked is refused, then B
        endWithAnswer();
        waitForToast(issued.getString(R.string.set_correct));
        assertEquals(1, stat().getPushWin().getContents(0).getState());
        endWithAnswer(R.id.optionBCBoximg);
        waitFor("the act ended", () -> stat().getPushWin().getContents(0).getState() == 2);
        // One character per option, A first, so B alone reads 010000000000.
        assertEquals("010000000000", host.lesson().act(14101).getCorrects());
        // After the end the jieshu button is disabled.
        waitFor("push and end closed", () -> !issued.findViewById(R.id.jieshu).isEnabled());

        // the chapter tree: the reply act of 1.1, then 1.2 opened
        issued.findViewById(R.id.chapter_tv).performClick();
        waitFor("the chapter tree", () -> stat().getPushWin().getListType() == 1);
        ListView tree = issued.findViewById(R.id.act_list);
        waitFor("the tree shown", () -> visible(tree) && tree.getAdapter() != null);
        // 第一章, 1.1, its three acts, 1.2 (closed)
        assertEquals(6, tree.getAdapter().getCount());
        // Row 3 is the middle act of 1.1, the reply act 14102.
        tree.getAdapter().getView(3, null, tree).performClick();
        waitFor("the reply act selected", () -> stat().getPushWin().getActId() == 14102);
        // Opening 1.2 at row 5 adds its act, giving 7 rows.
        tree.getAdapter().getView(5, null, tree).performClick();
        waitFor("1.2 opened", () -> tree.getAdapter().getCount() == 7);
    }

    @Test
    public void pushesANewQuestionWithTheValuesItsUntouchedFieldsShow() {
        // Untouched fields are sent with the values their hints show: 4 options, 60 seconds and 1
        // responder.
        openPushWindow();
        // nothing typed: the fields show only their hints, 4 options, 60 s, 1 responder
        on(R.id.xianshi_switch);
        on(R.id.qiangda_switch);
        issued.findViewById(R.id.jieshu).performClick();
        // The first new act created by these tests gets id 14105.
        waitFor("the new question", () -> host.lesson().act(14105) != null);
        TLessonProto.ActOptPb act = host.lesson().act(14105);
        assertEquals(4, act.getOptionNum());
        assertEquals(60, act.getLimitTime());
        assertEquals(1, act.getResponder());
        waitFor("the end button", () -> issued.getString(R.string.end).equals(end()));
    }

    @Test
    public void sendsNewQuestionsMaterialAndAnEvaluation() {
        openPushWindow();
        // nothing selected: a new objective question, previewed, then pushed
        issued.findViewById(R.id.yulan_layout).performClick();
        hostShows(15);
        shown(R.id.data);
        click(R.id.close);
        hostShows(11);
        set(R.id.optionNum, "4");
        issued.findViewById(R.id.option_num_jia).performClick();
        on(R.id.allowMult_switch);
        on(R.id.xianshi_switch);
        set(R.id.xianshi_time, "60");
        set(R.id.score, "3");
        on(R.id.qiangda_switch);
        set(R.id.qiangda_num, "2");
        issued.findViewById(R.id.jieshu).performClick();
        waitFor("the new question", () -> host.lesson().act(14105) != null);
        TLessonProto.ActOptPb act = host.lesson().act(14105);
        assertEquals(CommunalProto.ContentType.OPTION_QUESTION, act.getContentType());
        assertEquals(5, act.getOptionNum());
        assertEquals(1, act.getAllowMult());
        assertEquals(60, act.getLimitTime());
        assertEquals(3, act.getScore());
        assertEquals(2, act.getResponder());
        waitFor("the end button", () -> issued.getString(R.string.end).equals(end()));
        // several answers: A and C
        endWithAnswer(R.id.optionACBoximg, R.id.optionCCBoximg);
        // A and C set the first and third characters.
        waitFor("ended", () -> "101000000000".equals(host.lesson().act(14105).getCorrects()));

        // a subjective question answered in text
        issued.findViewById(R.id.xinjian).performClick();
        // xinjian resets the window's seq to 0, which brings back the type panel.
        waitFor("a new act", () -> stat().getPushWin().getSeq() == 0);
        waitFor("the new act panel", () -> visible(issued.findViewById(R.id.type_layout)));
        issued.findViewById(R.id.zhuguanti).performClick();
        issued.findViewById(R.id.wenzi).performClick();
        set(R.id.score, "5");
        issued.findViewById(R.id.jieshu).performClick();
        waitFor("the subjective question", () -> host.lesson().act(14106) != null);
        assertEquals(CommunalProto.ContentType.REPLY_QUESTION, host.lesson().act(14106).getContentType());
        // The text reply chosen with wenzi is recorded as reply type 1.
        assertEquals(1, host.lesson().act(14106).getReplyType());
        assertEquals(5, host.lesson().act(14106).getScore());
        waitFor("the end button", () -> issued.getString(R.string.end).equals(end()));
        issued.findViewById(R.id.jieshu).performClick();
        // Index 5 is the sixth content: the four listed acts, then 14105, then 14106.
        waitFor("ended", () -> stat().getPushWin().getContents(5).getState() == 2);

        // material
        issued.findViewById(R.id.xinjian).performClick();
        waitFor("the new act panel", () -> stat().getPushWin().getSeq() == 0 && visible(issued.findViewById(R.id.type_layout)));
        issued.findViewById(R.id.ziliao).performClick();
        issued.findViewById(R.id.jieshu).performClick();
        waitFor("the material", () -> host.lesson().act(14107) != null);
        assertEquals(CommunalProto.ContentType.DATA, host.lesson().act(14107).getContentType());
        ListView acts = issued.findViewById(R.id.act_list2);
        // Seven acts: the original four plus the three created in this test.
        waitFor("seven acts listed", () -> acts.getAdapter().getCount() == 7);

        // the PC shows the evaluation plans: the lesson's plan is sent
        host.operate(op(11, 13, 0).build());
        ListView plans = issued.findViewById(R.id.act_list3);
        waitFor("the evaluation list", () -> visible(plans) && plans.getAdapter() != null && plans.getAdapter().getCount() == 1);
        plans.performItemClick(null, 0, 0);
        // Selecting the plan sets seq to 1; the jieshu press then marks it as sent.
        waitFor("the plan selected", () -> stat().getPushWin().getSeq() == 1);
        assertFalse(stat().getPushWin().getPlans(0).getIsFinishSend());
        issued.findViewById(R.id.jieshu).performClick();
        waitFor("the plan sent", () -> stat().getPushWin().getPlans(0).getIsFinishSend());
    }
}
