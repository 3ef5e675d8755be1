/*
 * Opens the 高一数学 workspace and finds, in its expandable act list, each child with no content that
 * belongs to lesson 6001. It clicks that child's danmu button and checks that DanmuActivity lists
 * the two asks students sent, the first from 张三.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListAdapter;
import android.widget.ListView;

import org.junit.Test;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.proto.CommunalProto;

public class LessonAsksJobTest extends CourseJobTest {

    @Test
    public void showsWhatStudentsAskedInALesson() {
        openCourseTab();
        UnderActActivity workspace = openCourse("高一数学", UnderActActivity.class);
        waitFor("lesson 1", () -> issuedActs(workspace).contains("14101"));
        ExpandableListAdapter acts = workspace.actExpandList1.getExpandableListAdapter();
        for (int g = 0; g < acts.getGroupCount(); g++) {
            for (int c = 0; c < acts.getChildrenCount(g); c++) {
                Act act = (Act) acts.getChild(g, c);
                // A child with null content and lesson id 6001 is taken as the row for that
                // lesson, and the button is clicked on every such child.
                if (act.getContent() == null && "6001".equals(act.getLessonId())) {
                    // A fresh child view is built with no convertView, and its button is clicked
                    // directly without laying out the list.
                    acts.getChildView(g, c, false, null, workspace.actExpandList1).findViewById(R.id.danmu).performClick();
                }
            }
        }
        DanmuActivity asks = next(workspace, DanmuActivity.class);
        ListView list = asks.danmuList;
        waitFor("the asks", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        CommunalProto.LessonAskPb first = (CommunalProto.LessonAskPb) list.getAdapter().getItem(0);
        assertEquals("张三", first.getStudentName());
        assertEquals("老师，集合和元素怎么区分？", first.getAskContent());
    }
}
