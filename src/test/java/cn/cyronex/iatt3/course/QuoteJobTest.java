/*
 * Quotes an act from another course into a chapter of 高一数学 by stepping through four screens in
 * turn. These are the quote entry of the prepare tab, the chapter list, the list of plans that can
 * be quoted from, and that plan's lessons. At each step the test waits for the list's adapter to
 * fill, then clicks the row matching a fixed id or name. The outcome is checked in the center's
 * store, and then in the workspace tree after a DataEvent makes it reload.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ExpandableListView;
import android.widget.ListView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.course.bean.DataEvent;
import cn.cyronex.iatt3.course.bean.PlanBean;
import cn.cyronex.iatt3.course.bean.PlanContent;

public class QuoteJobTest extends CourseJobTest {

    @Test
    public void quotesAnotherCoursesActIntoAChapter() {
        openCourseTab();
        UnderActActivity workspace = openCourse("高一数学", UnderActActivity.class);
        waitForCourseSync();
        workspace.findViewById(R.id.beike).performClick();
        addFromPopup(workspace, R.id.add_quote);

        // the chapter to quote into: 1.2 函数
        QuoteChapterActivity chapters = next(workspace, QuoteChapterActivity.class);
        ListView chapterList = chapters.chapterListview;
        // Waits until the adapter exists and holds more than one row before searching it.
        waitFor("the chapters", () -> chapterList.getAdapter() != null && chapterList.getAdapter().getCount() > 1);
        for (int i = 0; i < chapterList.getAdapter().getCount(); i++) {
            // Matches rows on chapter id 14012 and clicks every matching row.
            if (((ChapterBean) chapterList.getAdapter().getItem(i)).getChapterId() == 14012) chapterList.performItemClick(null, i, i);
        }
        // where from: the classroom course 高一物理
        QuotePlanActivity plans = next(chapters, QuotePlanActivity.class);
        waitFor("what may be quoted", () -> plans.chapterListview.getAdapter().getCount() >= 4);
        for (int i = 0; i < plans.chapterListview.getAdapter().getCount(); i++) {
            if ("高一物理".equals(((PlanBean) plans.chapterListview.getAdapter().getItem(i)).getPlanName())) {
                plans.chapterListview.performItemClick(null, i, i);
            }
        }
        // its lessons (after the out-of-class group); lesson 1 holds the choice question 质点的条件
        QuoteContentListActivity contents = next(plans, QuoteContentListActivity.class);
        ExpandableListView lessons = contents.actExpandableList;
        waitFor("the lessons", () -> lessons.getExpandableListAdapter() != null && lessons.getExpandableListAdapter().getGroupCount() == 3);
        // Group 0 is the out-of-class group, so lesson 1 is group 1, and it must be expanded
        // before its children are counted.
        lessons.expandGroup(1);
        waitFor("the lesson's acts", () -> lessons.getExpandableListAdapter().getChildrenCount(1) > 0);
        for (int c = 0; c < lessons.getExpandableListAdapter().getChildrenCount(1); c++) {
            if (((PlanContent) lessons.getExpandableListAdapter().getChild(1, c)).getContentId() == 14211) {
                // performItemClick needs the flat position, so the packed child position (1, c) is
                // converted first; passing c alone would hit a wrong row once group 1 is open.
                lessons.performItemClick(null, lessons.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, c)), c);
            }
        }
        contents.quoteLayout.performClick();
        waitFor("the quote made", contents::isFinishing);

        JSONObject act = null;
        // Scans every act stored in chapter 14012 and keeps the last one named 质点的条件.
        for (JSONObject row : center.store().where("acts", "chapterId", 14012)) {
            if ("质点的条件".equals(row.optJSONObject("content").optString("contentName"))) act = row;
        }
        assertNotNull(act);
        assertEquals(1001, act.optLong("courseId"));
        // The quoted act belongs to course 1001, has status 6, and its content carries an id other
        // than the source's 14211.
        assertEquals(6, act.optInt("status"));
        assertNotEquals(14211, act.optJSONObject("content").optLong("id"));
        String id = act.optString("id");
        // DataEvent(7) makes the workspace reload, after which the act's id must show in the
        // prepared tree.
        EventBus.getDefault().post(new DataEvent(7));
        waitFor("the quoted act among the prepared ones", () -> treeActs(workspace.actListView2).contains(id));
    }
}
