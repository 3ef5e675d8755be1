/*
 * Exercises the classroom windows a teacher runs from the phone during a lesson joined over the
 * LAN. After each tap the test checks both the dialog on screen and the state reported through
 * stat() and host.lesson(). Each step clicks a button, waits on a field, and then uses swap to
 * take up the dialog that replaced the previous one before the next click. hostShows is checked
 * with a window number whenever a step changes the window. The three tests cover: sign-in,
 * grouping, join requests and the end of class; group screens, questions, picks and peer marks;
 * and the answer and chart windows of an act.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.proto.TLessonProto;

public class LessonWindowsJobTest extends ClassroomJobTest {

    /** The PC groups the class by its preset: two groups. */
    private void groupByThePreset() {
        // Two host operations are sent in turn. Only after the second one is the preset grouping
        // asserted, and the second test relies on it.
        host.operate(op(3, 1, 0).setGroupOpt(TLessonProto.GroupOptPb.newBuilder().setGroupMode(2).setGroupIdx(0)).build());
        host.operate(op(4, 0, 0).build());
        assertEquals(2, host.lesson().groups().size());
    }

    @Test
    public void runsSignInGroupingJoinRequestsAndTheEndOfClass() {
        joinOnTheLan();
        lesson.findViewById(R.id.xiake).performClick();
        hostShows(1);
        Dialog hub = shown(R.id.xiake_btn);
        // Before any grouping the hub labels its group button with the group string. After the
        // random grouping below, it reads group_score instead.
        assertEquals(lesson.getString(R.string.group), text(hub, R.id.group_state));

        // sign-in, its switches, back to the panel
        click(R.id.sign_state);
        hostShows(2);
        Dialog sign = swap(hub, R.id.time_switch);
        sign.findViewById(R.id.time_switch).performClick();
        // The time switch sets timeSort to 1. Because the dialog is redrawn, it is swapped again
        // before the next check.
        waitFor("sign-in timed", () -> stat().getSignWin().getTimeSort() == 1);
        sign = swap(sign, R.id.erweima_switch);
        // The time switch is still checked on the redrawn dialog, so the setting carried over.
        assertTrue(((Switch) sign.findViewById(R.id.time_switch)).isChecked());
        sign.findViewById(R.id.erweima_switch).performClick();
        waitFor("sign-in by QR code", () -> stat().getSignWin().getQrMode() == 1);
        sign = swap(sign, R.id.close);
        click(R.id.close);
        hostShows(1);
        hub = swap(sign, R.id.sign_second);

        // a second sign-in, once
        click(R.id.sign_second);
        // The second sign-in needs both secondSign 1 and winType 2 before the sign dialog is
        // swapped in.
        waitFor("the second sign-in", () -> stat().getClassOverWin().getSecondSign() == 1 && stat().getWinType() == 2);
        sign = swap(hub, R.id.time_switch);
        click(R.id.close);
        hub = swap(sign, R.id.sign_second);
        // After the second sign-in has been used, the hub disables its button.
        assertFalse(hub.findViewById(R.id.sign_second).isEnabled());

        // grouping at random: 3 students in (3 / 2 =) 1 group; the group scores show
        click(R.id.group_state);
        hostShows(3);
        Dialog grouping = swap(hub, R.id.set_group);
        // The group count field starts at 1.
        assertEquals("1", text(grouping, R.id.num));
        click(R.id.suiji);
        click(R.id.sure);
        hostShows(4);
        // All three students end up in the one group.
        assertEquals(1, host.lesson().groups().size());
        assertEquals(3, host.lesson().groups().get(0).size());
        Dialog scores = swap(grouping, R.id.close);
        click(R.id.close);
        hostShows(1);
        hub = swap(scores, R.id.group_state);
        assertEquals(lesson.getString(R.string.group_score), text(hub, R.id.group_state));

        // the PC opens the grouping again: self-chosen groups of at most 4
        host.operate(op(3, 0, 1).build());
        grouping = swap(hub, R.id.set_group);
        click(R.id.zixuan);
        // The self-chosen size starts at 3, and two increments bring it to 4. That is the groupMax
        // the host holds afterwards.
        assertEquals("3", text(grouping, R.id.stu));
        click(R.id.stu_jia);
        click(R.id.stu_jia);
        assertEquals("4", text(grouping, R.id.stu));
        click(R.id.sure);
        waitFor("self-chosen groups", () -> host.lesson().groupMax() == 4);
        // With self-chosen groups the host holds a single empty group.
        assertEquals(Collections.singletonList(Collections.emptyList()), host.lesson().groups());

        // and again: the preset groups, picked from the presets' list
        host.operate(op(3, 0, 1).build());
        // The host reopens the grouping dialog itself, so it is taken from ShadowDialog rather
        // than swapped from the hub.
        grouping = swap(ShadowDialog.getLatestDialog(), R.id.set_group);
        click(R.id.yushe);
        Dialog presets = swap(grouping, R.id.group_list);
        // One preset is listed. The first sure confirms it in the preset list, and the sure on the
        // grouping dialog then applies it.
        assertEquals(1, ((ListView) presets.findViewById(R.id.group_list)).getAdapter().getCount());
        click(R.id.sure);
        grouping.findViewById(R.id.sure).performClick();
        waitFor("the preset groups", () -> host.lesson().groups().size() == 2);
        // s001 and s002 form the first group and s003 the second, and the many window numbers its
        // groups 1 and 2.
        assertEquals(Arrays.asList(Arrays.asList("s001", "s002"), Collections.singletonList("s003")), host.lesson().groups());
        assertEquals(Arrays.asList(1, 2), stat().getManyWin().getGroupNumList());
        swap(grouping, R.id.close);
        click(R.id.close);
        hostShows(0);

        // grouped: late applications stay closed
        lesson.findViewById(R.id.xiake).performClick();
        hub = shown(R.id.xiake_btn);
        click(R.id.sign_state);
        sign = swap(hub, R.id.apply_switch);
        click(R.id.apply_switch);
        // Once the class is grouped, the apply switch is refused with the grouped toast and
        // allowApply stays 0.
        waitForToast(lesson.getString(R.string.grouped));
        assertEquals(0, stat().getSignWin().getAllowApply());
        click(R.id.close);
        hub = swap(sign, R.id.apply);

        // the student asking to join is let in
        click(R.id.apply);
        hostShows(5);
        Dialog apply = swap(hub, R.id.refuse);
        ListView applicants = apply.findViewById(R.id.stu_list);
        assertEquals(1, applicants.getAdapter().getCount());
        // Builds the row view for applicant 0 and clicks its agree button. The pick window then
        // counts 4 students and the apply window none.
        applicants.getAdapter().getView(0, null, applicants).findViewById(R.id.agree_btn).performClick();
        waitFor("s004 signed in", () -> stat().getPickWin().getStudentsCount() == 4);
        assertEquals(0, stat().getApplyWin().getStudentsCount());
        apply = swap(apply, R.id.no_stu);
        // With no applicants left the dialog shows no_stu. Opening the apply window again only
        // raises the no_apply_stu toast.
        assertTrue(visible(apply.findViewById(R.id.no_stu)));
        click(R.id.close);
        hub = swap(apply, R.id.apply);
        click(R.id.apply);
        waitForToast(lesson.getString(R.string.no_apply_stu));

        // the end of class, confirmed
        click(R.id.xiake_btn);
        swap(hub, R.id.sub_name);
        // The sub_name dialog stands between xiake_btn and the end of class, so over() is still
        // false until end is clicked.
        assertFalse(host.lesson().over());
        click(R.id.end);
        waitFor("the class over", () -> host.lesson().over());
        hostShows(0);
        // hub is reassigned throughout the test, so the lambda below cannot capture it and gets
        // this copy instead.
        Dialog panel = hub;
        waitFor("no window", () -> !panel.isShowing());
    }

    @Test
    public void runsScreensQuestionsPicksAndStudentMarks() {
        joinOnTheLan();
        // The screens part relies on the two preset groups.
        groupByThePreset();

        // the groups' screens
        lesson.findViewById(R.id.dafen).performClick();
        hostShows(6);
        Dialog screens = shown(R.id.rtsp_switch);
        click(R.id.rtsp_switch);
        // Each screen option is checked as the raw value stored in the many window: rtsp 1, shot
        // 3, and showType 2 for the main screen.
        waitFor("RTSP on", () -> stat().getManyWin().getRtsp() == 1);
        screens = swap(screens, R.id.shot_switch);
        click(R.id.shot_switch);
        waitFor("screenshots on", () -> stat().getManyWin().getShot() == 3);
        screens = swap(screens, R.id.zhuping);
        click(R.id.zhuping);
        click(R.id.sure);
        waitFor("the main screen", () -> stat().getManyWin().getShowType() == 2);
        screens = swap(screens, R.id.tongbu);
        click(R.id.tongbu);
        GridView grid = screens.findViewById(R.id.group_view);
        // The grid holds three cells. Clicking cell 2 and confirming gives showType 3 with syncNum
        // 2.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 2);
        click(R.id.sure);
        waitFor("group 2 on every screen", () -> stat().getManyWin().getShowType() == 3 && stat().getManyWin().getSyncNum() == 2);
        screens = swap(screens, R.id.duibi);
        click(R.id.duibi);
        grid = screens.findViewById(R.id.group_view);
        grid.performItemClick(null, 1, 1);
        click(R.id.sure);
        // Comparing needs more than one screen. Confirming with only cell 1 gives the screen_less
        // toast; adding cell 2 opens compare window 16 with groups 1 and 2.
        waitForToast(lesson.getString(R.string.screen_less));
        grid.performItemClick(null, 2, 2);
        click(R.id.sure);
        hostShows(16);
        assertEquals(Arrays.asList(1, 2), stat().getManyWin().getCompareNumsList());
        Dialog compare = swap(screens, R.id.data);
        assertEquals(lesson.getString(R.string.curr_compare), text(compare, R.id.data));
        click(R.id.close);
        hostShows(6);
        screens = swap(compare, R.id.duli);
        click(R.id.duli);
        click(R.id.sure);
        // Independent screens bring showType back to 1, and cancel returns the host to no window.
        waitFor("independent screens", () -> stat().getManyWin().getShowType() == 1);
        screens = swap(screens, R.id.cancel);
        click(R.id.cancel);
        hostShows(0);

        // the students' questions: shown as a barrage, then cleared
        lesson.findViewById(R.id.tiwen).performClick();
        hostShows(7);
        Dialog questions = swap(screens, R.id.barrage_switch);
        click(R.id.barrage_switch);
        waitFor("the barrage", () -> stat().getQuestionWin().getBarrage() == 1);
        questions = swap(questions, R.id.clean);
        // The host holds two questions before clean and none after it.
        assertEquals(2, host.lesson().questions());
        click(R.id.clean);
        waitFor("the questions cleared", () -> host.lesson().questions() == 0);
        click(R.id.close);
        hostShows(0);

        // picking students: at random, the quickest, by name
        lesson.findViewById(R.id.tiaoren).performClick();
        hostShows(8);
        Dialog pick = swap(questions, R.id.qiangda);
        ((EditText) pick.findViewById(R.id.stu)).setText("2");
        // The count typed first sets how many are picked. While picking runs, the same button
        // reads stop_tiaoren, and pressing it again stops with two picked.
        click(R.id.suiji);
        waitFor("picking", () -> stat().getPickWin().getState() == 1);
        pick = swap(pick, R.id.suiji);
        assertEquals(lesson.getString(R.string.stop_tiaoren), text(pick, R.id.suiji));
        click(R.id.suiji);
        waitFor("two picked", () -> stat().getPickWin().getState() == 0 && host.lesson().picked().size() == 2);
        pick = swap(pick, R.id.qiangda);
        ((EditText) pick.findViewById(R.id.stu)).setText("1");
        click(R.id.qiangda);
        // The quick answer with a count of 1 moves the state to 2 while it runs. Stopping it
        // leaves s001 as the only pick.
        waitFor("quick answer", () -> stat().getPickWin().getState() == 2);
        pick = swap(pick, R.id.qiangda);
        assertEquals(lesson.getString(R.string.stop_quick), text(pick, R.id.qiangda));
        click(R.id.qiangda);
        waitFor("the quickest", () -> host.lesson().picked().equals(Collections.singletonList("s001")));
        pick = swap(pick, R.id.zhiding);
        click(R.id.zhiding);
        Dialog named = swap(pick, R.id.group_list);
        GridView names = named.findViewById(R.id.group_list);
        // Cells 1 and 2 of the names grid select s002 and s003.
        names.performItemClick(null, 1, 1);
        names.performItemClick(null, 2, 2);
        click(R.id.sure);
        waitFor("li and wang picked", () -> host.lesson().picked().equals(Arrays.asList("s002", "s003")));

        // the students score the ones picked, out of 5
        assertTrue(pick.isShowing());
        pick.findViewById(R.id.student_mark).performClick();
        hostShows(10);
        Dialog marks = swap(named, R.id.mingxi);
        // The detail button stays disabled until scoring has begun.
        assertFalse(marks.findViewById(R.id.mingxi).isEnabled());
        ((EditText) marks.findViewById(R.id.score)).setText("5");
        click(R.id.begin);
        // The typed score of 5 becomes the marking maximum, and begin becomes 1.
        waitFor("scoring begun", () -> stat().getStuMarkWin().getBegin() == 1 && stat().getStuMarkWin().getMax() == 5);
        marks = swap(marks, R.id.tongji);
        click(R.id.tongji);
        waitFor("the statistics", () -> stat().getStuMarkWin().getSubDetail() == 2);
        marks = swap(marks, R.id.close);
        click(R.id.close);
        // Closing the marks window returns the host to window 8, the pick window.
        hostShows(8);
    }

    @Test
    public void runsTheAnswerAndChartWindowsOfAnAct() {
        joinOnTheLan();
        // the PC pushes the act with four options and shows its answers
        host.operate(op(11, 2, 0).setActOpt(TLessonProto.ActOptPb.newBuilder().setSeq(1)).build());
        host.operate(op(11, 4, 0).setActOpt(TLessonProto.ActOptPb.newBuilder()).build());
        host.operate(op(11, 8, 0).build());
        hostShows(12);
        Dialog answers = shown(R.id.tubiao);
        // The end button first reads end, and the sort button shows 学号.
        assertEquals(lesson.getString(R.string.end), text(answers, R.id.end));
        assertEquals("学号", text(answers, R.id.sort2));

        click(R.id.sort2);
        waitFor("sorted by number", () -> stat().getStuAnswerWin().getSortType() == 1);
        answers = swap(answers, R.id.correct_switch);
        click(R.id.correct_switch);
        waitFor("the rate of correct answers", () -> stat().getStuAnswerWin().getAnswerShow() == 2);
        answers = swap(answers, R.id.end);

        // ending asks for the correct answer first: C of the four
        click(R.id.end);
        // The correct-answer dialog shows check boxes up to D and hides E, which matches the four
        // options.
        Dialog correct = swap(answers, R.id.optionACBoximg);
        assertTrue(visible(correct.findViewById(R.id.optionDCBoximg)));
        assertFalse(visible(correct.findViewById(R.id.optionECBoximg)));
        click(R.id.optionCCBoximg);
        click(R.id.sure);
        // Choosing C gives act 14101 a twelve-character corrects string with only its third
        // position set. The pushed content's state then reads 2.
        waitFor("the act ended", () -> "001000000000".equals(host.lesson().act(14101).getCorrects()));
        assertEquals(2, stat().getPushWin().getContents(0).getState());
        answers = swap(correct, R.id.end);
        // After the act ends, the end button reads open_yanshi. Clicking it sets endBtn to 3 and
        // changes the label to close_yanshi.
        assertEquals(lesson.getString(R.string.open_yanshi), text(answers, R.id.end));
        // the answers shown on the students' screens
        click(R.id.end);
        waitFor("shown", () -> stat().getStuAnswerWin().getEndBtn() == 3);
        answers = swap(answers, R.id.tubiao);
        assertEquals(lesson.getString(R.string.close_yanshi), text(answers, R.id.end));

        // the chart, counted by correctness
        click(R.id.tubiao);
        hostShows(13);
        Dialog chart = swap(answers, R.id.zhengque);
        click(R.id.zhengque);
        // Counting by correctness sets countType to 1. Closing the chart returns to window 12, and
        // closing that returns to no window.
        waitFor("counted by correctness", () -> stat().getPieWin().getCountType() == 1);
        chart = swap(chart, R.id.close);
        click(R.id.close);
        hostShows(12);
        answers = swap(chart, R.id.close);
        click(R.id.close);
        hostShows(0);
    }
}
