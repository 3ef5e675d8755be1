/*
 * UI-driven tests for the teaching plans of the 数学 set. They cover listing and creating plans,
 * refusing a plan without a name, filling a plan's chapter tree by adding content and quoting from
 * a course, and editing a plan's summary, team and permissions. Each step taps real views in
 * Robolectric activities and waits with waitFor for the asynchronous loads and saves. It then
 * checks both what the screens show and the rows kept by the stub center's store. open returns a
 * controller that comeBack can later return to, after which that screen shows fresh data, while
 * next only hands over the screen a tap started.
 */
package cn.cyronex.iatt3.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.AddPlanActivity;
import cn.cyronex.iatt3.course.CreatActActivity;
import cn.cyronex.iatt3.course.QuoteChapterActivity;
import cn.cyronex.iatt3.course.UnderActActivity;
import cn.cyronex.iatt3.course.UpdatePlanActivity;
import cn.cyronex.iatt3.course.UpdateTeamActivity;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.course.bean.SubjectPlanBean;
import cn.cyronex.iatt3.proto.TeacherProto;

/** Teaching plans of 数学: PlansActivity (201461, 201462), PlanDataActivity (801027, 801094, 801096), the plan's summary, team and permissions. */
public class PlanJobTest extends ResourceTabJobTest {

    @Test
    public void listCreateAPlanAndEditAPlansChapters() {
        ActivityController<PlansActivity> controller = openPlans();
        PlansActivity plans = controller.get();
        // The seeded data has one plan, with three current contents.
        assertEquals(1, plans.planList.getAdapter().getCount());
        assertEquals("高一数学上学期教案", plan(plans, 0).getPlanName());
        assertEquals(3, plan(plans, 0).getCurrContentCnt());

        // a new plan: name, note, not quotable
        plans.addPlan.performClick();
        UpdateSubjectPlanActivity add = next(plans, UpdateSubjectPlanActivity.class);
        text(add, R.id.plan_name, "高一数学下学期教案");
        text(add, R.id.plan_miaoshu, "三角函数与数列");
        // Choosing the no-quote option is what leaves allowQuote false in the saved row.
        add.noQuTv.performClick();
        add.subBtn.performClick();
        // The screen finishes only after a successful save, so finishing is the sign that the save
        // came back.
        waitFor("plan added", add::isFinishing);
        assertEquals(add.getString(R.string.add_succ2), ShadowToast.getTextOfLatestToast());
        // The saved row keeps the description under summary.data, and a chapter row named after
        // the plan exists for the plan's new id.
        JSONObject row = center.store().first("plans", "teachingPlanName", "高一数学下学期教案");
        assertEquals(51, row.optLong("subjectId"));
        assertFalse(row.optBoolean("allowQuote"));
        assertEquals("三角函数与数列", row.optJSONObject("summary").optString("data"));
        assertNotNull(chapterRow(row.optLong("id"), "高一数学下学期教案"));
        comeBack(controller);
        // Returning makes the list reload, so one plan becomes two.
        waitFor("the new plan in the list", () -> plans.planList.getAdapter().getCount() == 2);

        // the chapters of the plan opened last: open it, come back, edit it, edit its chapters
        plans.planList.performItemClick(null, 0, 0);
        PlanDataActivity data = next(plans, PlanDataActivity.class);
        waitFor("plan contents", () -> data.dataList.getAdapter() != null);
        // Closed again so the list is in front for the edit button.
        data.finish();
        plans.planList.getAdapter().getView(0, null, plans.planList).findViewById(R.id.edit).performClick();
        UpdateSubjectPlanActivity edit = next(plans, UpdateSubjectPlanActivity.class);
        assertEquals("高一数学上学期教案", edit.planName.getText().toString());
        edit.updateChapter.performClick();
        UpdateChapterActivity chapters = next(edit, UpdateChapterActivity.class);
        ListView list = chapters.chapterList;
        // There are five chapter rows before the add, and the tapped row's add button opens a
        // dialog for the new name.
        assertEquals(5, list.getAdapter().getCount());
        ResourceContentJobTest.chapterAction(list, "第二单元 函数", R.id.add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        text(dialog.getWindow().getDecorView(), R.id.chapter_name, "第2课时 函数的表示");
        dialog.findViewById(R.id.sure).performClick();
        waitFor("chapter added", () -> list.getAdapter().getCount() == 6);
        // The new chapter is stored under plan 18001 with pId 18152, the row whose add button was
        // tapped.
        assertEquals(18152, chapterRow(18001, "第2课时 函数的表示").optLong("pId"));
    }

    @Test
    public void aPlanNeedsAName() {
        PlansActivity plans = openPlans().get();
        plans.addPlan.performClick();
        UpdateSubjectPlanActivity add = next(plans, UpdateSubjectPlanActivity.class);
        text(add, R.id.plan_miaoshu, "没有名字的教案");
        add.subBtn.performClick();
        // The refusal comes as a toast. The screen stays open and the store still holds only the
        // seeded plan.
        waitFor("refusal", () -> add.getString(R.string.add_fail2).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertEquals(1, center.store().table("plans").size());
    }

    @Test
    public void fillAPlanByAddingAndQuoting() {
        // a course opened before (the quote screens work on Course.current)
        openCourseTab();
        UnderActActivity course = openCourse("高一数学", UnderActActivity.class);
        waitForCourseSync();
        course.finish();
        ActivityController<PlanDataActivity> controller = openPlan();
        PlanDataActivity plan = controller.get();
        // Rows indented by two spaces are contents under the chapter row above them.
        assertEquals(Arrays.asList("第一单元 集合", "第1课时 集合的含义", "  集合的含义导学", "第2课时 集合的表示", "  表示方法辨析",
                "第二单元 函数", "第1课时 函数的概念", "  函数概念小测"), names(plan.dataList));

        // a data item under 第1课时 函数的概念
        plan.addLayout.performClick();
        // popup returns the menu the add button showed, and add_data starts the content editor.
        popup(plan).findViewById(R.id.add_data).performClick();
        CreatActActivity create = next(plan, CreatActActivity.class);
        text(create, R.id.txt_data_tv, "函数的三要素");
        // The chapter picked here becomes the content's chapterId, 18171 in the stored row.
        pickChapter(create, "第1课时 函数的概念");
        create.findViewById(R.id.push_tv).performClick();
        waitFor("content created", create::isFinishing);
        assertEquals(18171, contentRow(18001, "函数的三要素").optLong("chapterId"));
        comeBack(controller);
        // The returned screen reloads its tree and shows the new item under its chapter.
        waitFor("the new item in the tree", () -> names(plan.dataList).contains("  函数的三要素"));

        // quoting lists the chapters of the course opened before
        plan.addLayout.performClick();
        popup(plan).findViewById(R.id.add_quote).performClick();
        QuoteChapterActivity quote = next(plan, QuoteChapterActivity.class);
        ListView chapters = (ListView) quote.findViewById(R.id.chapter_listview);
        // Stays -1 unless a row named 1.1 集合 exists, and with duplicates the last one is taken.
        int leaf = -1;
        for (int i = 0; i < chapters.getAdapter().getCount(); i++) {
            if ("1.1 集合".equals(((ChapterBean) chapters.getItemAtPosition(i)).getChapterName())) leaf = i;
        }
        chapters.performItemClick(null, leaf, leaf);
        // The leaf's chapter id travels in the chapterId extra of the screen started next.
        assertEquals(14011, shadowOf(quote).getNextStartedActivity().getLongExtra("chapterId", 0));
    }

    @Test
    public void aPlansSummaryTeamAndPermissions() {
        openDataTab();
        ActivityController<PlanDataActivity> controller = openPlan();
        PlanDataActivity plan = controller.get();

        // the summary
        plan.editPlanLayout.performClick();
        UpdatePlanActivity summary = next(plan, UpdatePlanActivity.class);
        // The screen first shows the seeded summary. edit_btn is tapped before typing, and sub_btn
        // saves.
        assertEquals("集合与函数两个单元的课时安排", shown(summary, R.id.plan_miaoshu));
        summary.findViewById(R.id.edit_btn).performClick();
        text(summary, R.id.plan_miaoshu, "集合、函数两个单元，共三课时");
        summary.findViewById(R.id.sub_btn).performClick();
        waitFor("summary saved", () -> summary.getString(R.string.sub_succ).equals(ShadowToast.getTextOfLatestToast()));
        // The saved text is read back from the summary.data of plan 18001.
        assertEquals("集合、函数两个单元，共三课时", center.store().find("plans", 18001).optJSONObject("summary").optString("data"));

        // the team: remove 李老师, add him again by account
        summary.findViewById(R.id.more_icon).performClick();
        popup(summary).findViewById(R.id.team).performClick();
        UpdateTeamActivity team = next(summary, UpdateTeamActivity.class);
        ListView members = (ListView) team.findViewById(R.id.tea_list);
        // There are two members, and row 1 is 李老师, removed through its more and remove buttons and
        // the confirm dialog's end button.
        waitFor("team", () -> members.getAdapter() != null && members.getAdapter().getCount() == 2);
        View li = members.getAdapter().getView(1, null, members);
        li.findViewById(R.id.more).performClick();
        li.findViewById(R.id.remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.end).performClick();
        waitFor("李老师 removed", () -> members.getAdapter().getCount() == 1);
        team.findViewById(R.id.add_btn).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        text(add.getWindow().getDecorView(), R.id.teacher_account, "t002");
        add.findViewById(R.id.add).performClick();
        // Adding by account t002 brings him back as row 1 with edit and invite rights but without
        // the right to set public.
        waitFor("李老师 added", () -> members.getAdapter().getCount() == 2);
        TeacherProto.TPlanMemberPb li2 = (TeacherProto.TPlanMemberPb) members.getAdapter().getItem(1);
        assertEquals("李老师", li2.getTruename());
        assertTrue(li2.getEdit() && !li2.getSetPublic() && li2.getInvite());

        // the permissions: not public, clonable
        team.findViewById(R.id.more_icon).performClick();
        popup(team).findViewById(R.id.power).performClick();
        AddPlanActivity power = next(team, AddPlanActivity.class);
        // the stored permissions arrive after the screen opens: quoting allowed greys out its no
        waitFor("the stored permissions", () -> ((TextView) power.findViewById(R.id.no_qu_tv)).getCurrentTextColor() == Color.parseColor("#777777"));
        // With the no-public and clone options tapped, the save stores publicType 23004, keeps
        // allowQuote from the stored permissions and sets allowClone.
        power.findViewById(R.id.no_public_tv).performClick();
        power.findViewById(R.id.kelong_tv).performClick();
        power.findViewById(R.id.sub_btn).performClick();
        waitFor("permissions saved", () -> power.getString(R.string.update_succ).equals(ShadowToast.getTextOfLatestToast()));
        JSONObject row = center.store().find("plans", 18001);
        assertEquals(23004, row.optInt("publicType"));
        assertTrue(row.optBoolean("allowQuote"));
        assertTrue(row.optBoolean("allowClone"));
    }

    /** Opens the Resources tab, the 数学 set and its plans (loaded). */
    private ActivityController<PlansActivity> openPlans() {
        ResDataActivity math = openSet("数学");
        math.planLayout.performClick();
        ActivityController<PlansActivity> plans = open(math, PlansActivity.class);
        waitFor("plans", () -> plans.get().planList.getAdapter().getCount() > 0);
        return plans;
    }

    /** From the signed-in, synced MainActivity: the Resources tab, 数学, its plans, plan 18001 with its tree loaded. */
    private ActivityController<PlanDataActivity> openPlan() {
        ResDataActivity math = tapSet("数学");
        math.planLayout.performClick();
        PlansActivity plans = next(math, PlansActivity.class);
        waitFor("plans", () -> plans.planList.getAdapter().getCount() > 0);
        plans.planList.performItemClick(null, 0, 0);
        ActivityController<PlanDataActivity> plan = open(plans, PlanDataActivity.class);
        // The plan is ready once the adapter exists and has at least one row.
        waitFor("plan tree", () -> plan.get().dataList.getAdapter() != null && plan.get().dataList.getAdapter().getCount() > 0);
        return plan;
    }

    private static SubjectPlanBean plan(PlansActivity plans, int row) {
        // Rows of the plan list are SubjectPlanBean items.
        return (SubjectPlanBean) plans.planList.getItemAtPosition(row);
    }
}
