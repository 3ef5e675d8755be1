/*
 * Checks the Courses tab's two lists against a simulated center and a classroom host on the LAN.
 * One test starts a ClassroomHost, opens the tab and waits until this term's list holds the online
 * and classroom courses, the discovered LAN classroom and the running lesson the center reports.
 * The other opens the past-courses panel and switches its kind filters. The shared names helper
 * reduces a list to a semicolon-joined string of course names, so each check is a single string
 * comparison.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import java.util.Properties;

import org.junit.Test;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import stubs.classroom.ClassroomHost;

public class CourseListJobTest extends CourseJobTest {

    /** The names of the list's rows that show a course or a classroom. */
    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        // Rows whose course name is null are skipped, so only rows that show a course or a
        // classroom add to the string, each followed by ';' (two courses give "A;B;").
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Course course = (Course) list.getAdapter().getItem(i);
            if (course.getCourseName() != null) names.append(course.getCourseName()).append(';');
        }
        return names.toString();
    }

    @Test
    public void listsThisTermsCoursesLiveClassroomsAndPastCourses() throws Exception {
        Properties settings = new Properties();
        // The test reads the port back through host.tcpPort() and compares it with the list row,
        // so no fixed TCP port is assumed.
        settings.setProperty("classroom.port", "0");
        settings.setProperty("classroom.discoveryPort", "9529");
        settings.setProperty("classroom.courseName", "物理实验");
        ClassroomHost host = new ClassroomHost(settings).start();
        try {
            CourseFragment tab = openCourseTab();
            ListView list = tab.currList;
            waitFor("the courses of this term", () -> row(list, "编程入门") >= 0);
            // online courses first, then classroom courses
            assertTrue(names(list), names(list).contains("编程入门;英语在线课;英语阅读;高一数学;高一物理;"));
            // the classroom found on the LAN, and the lesson the center knows is running now (高一数学, lesson 6002)
            waitFor("the LAN classroom", () -> row(list, "物理实验") >= 0);
            // A running lesson is recognised by list type 2 with canP2P set, which tells it apart
            // from the 高一数学 course row that the same name also matches.
            waitFor("the running lesson", () -> {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    Course c = (Course) list.getAdapter().getItem(i);
                    if (c.getListType() == 2 && "高一数学".equals(c.getCourseName()) && c.isCanP2P()) return true;
                }
                return false;
            });
            Course lan = (Course) list.getAdapter().getItem(row(list, "物理实验"));
            assertEquals("127.0.0.1", lan.getClazzIp());
            assertEquals(host.tcpPort(), lan.getClazzPort());
        } finally {
            // Stopped in finally so that a failed wait does not leave the host bound for later
            // tests.
            host.stop();
        }
    }

    @Test
    public void pastCoursesFilterByKind() {
        CourseFragment tab = openCourseTab();
        View root = tab.getView();
        root.findViewById(R.id.his_course).performClick();
        assertEquals(View.VISIBLE, tab.pastLayout.getVisibility());
        // an online course stays in this term's list, so the past ones are the classroom course of last term
        assertEquals("高一化学;", names(tab.pastList));
        tab.course2Layout.performClick();
        // course2Layout's filter leaves no named rows, and course1Layout brings 高一化学 back.
        assertEquals("", names(tab.pastList));
        tab.course1Layout.performClick();
        assertEquals("高一化学;", names(tab.pastList));
        tab.course0Layout.performClick();
        assertEquals(1, tab.pastList.getAdapter().getCount());
    }
}
