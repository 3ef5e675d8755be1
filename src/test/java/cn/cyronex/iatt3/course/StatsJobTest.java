package cn.cyronex.iatt3.course;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

import org.robolectric.util.ReflectionHelpers;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.course.view.AibilitysView;

/**
 * Job tests of the statistics screens. The figures expected are those the center stand-in counts from its seed:
 * course 1001 (students 7001, 7002, 7003; lessons 6001 and 6002 held) and online course 1003 (students 7002, 7003),
 * with the sign-ins and lesson records of stats.json and the acts and answers of course.json, act.json, home.json
 * and stats.json.
 */
public abstract class StatsJobTest extends CourseJobTest {

    /** Taps the count icon of a course in this term's list and returns the statistics screen it opens. */
    protected <T extends Activity> T openCount(String courseName, Class<T> screen) {
        openCourseTab();
        ListView list = CourseFragment.current.currList;
        waitFor(courseName + " in the course list", () -> termRow(list, courseName) >= 0);
        list.getAdapter().getView(termRow(list, courseName), null, list).findViewById(R.id.count_icon).performClick();
        return next(main, screen);
    }

    /** Opens a course's workspace and its member list. */
    protected MemberListActivity openMembers(String courseName, Class<? extends Activity> workspace) {
        openCourseTab();
        Activity under = openCourse(courseName, workspace);
        under.findViewById(R.id.member_icon).performClick();
        return next(under, MemberListActivity.class);
    }

    /** Opens a course's workspace, its member list, and the student of that name. */
    protected <T extends Activity> T openMember(String courseName, Class<? extends Activity> workspace, String name, Class<T> screen) {
        MemberListActivity members = openMembers(courseName, workspace);
        ListView list = members.findViewById(R.id.member_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Member && name.equals(((Member) item).getTruename())) list.performItemClick(null, i, i);
        }
        return next(members, screen);
    }

    /** The row of this term's course of that name (-1 when none). */
    private static int termRow(ListView list, String courseName) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Course course = (Course) list.getAdapter().getItem(i);
            if (course.getListType() == 5 && courseName.equals(course.getCourseName())) return i;
        }
        return -1;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The y values of one data set of a chart, as ints. */
    protected static int[] values(Chart<?> chart, int dataSet) {
        IDataSet<?> set = chart.getData().getDataSetByIndex(dataSet);
        int[] values = new int[set.getEntryCount()];
        for (int i = 0; i < values.length; i++) values[i] = (int) ((Entry) set.getEntryForIndex(i)).getY();
        return values;
    }

    protected static String centerText(Chart<?> pie) {
        return String.valueOf((CharSequence) ReflectionHelpers.getField(pie, "mCenterText"));
    }

    /** The polygons a radar view draws: each Object[] one polygon, entry i for title i. */
    protected static List<Object[]> radar(AibilitysView view) {
        return ReflectionHelpers.getField(view, "dataSets");
    }
}
