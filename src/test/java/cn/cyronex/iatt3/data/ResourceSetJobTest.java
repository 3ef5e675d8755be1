/*
 * Two Resources-tab flows, built on the sign-in, tab and store helpers of ResourceTabJobTest:
 * reading the per-kind counts of the 数学 set, and creating a set for 化学 through AddResDataActivity.
 * The second flow checks three things: the screen, the center's stored rows (resource, teacher,
 * chapter), and the list that the next sync refreshes.
 */
package cn.cyronex.iatt3.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.bean.ResData;

/** The subject resource sets: DataFragment -> ResDataActivity, and AddResDataActivity (201462). */
public class ResourceSetJobTest extends ResourceTabJobTest {

    @Test
    public void subjectSetsShowTheirCountsPerKind() {
        ListView list = openDataTab().resListView;
        // Two rows, one per set that the sign-in sync delivered.
        assertEquals(2, list.getAdapter().getCount());
        // openSet signs in and opens the tab again before tapping the 数学 row.
        ResDataActivity math = openSet("数学");
        assertEquals("高一数学资源", ResData.current.getResNote());
        // Per kind the set holds 1 plan, 3 exercises, 2 data items, 1 PPT and 1 paper.
        assertEquals("1", math.planTv.getText().toString());
        assertEquals("3", math.xitiTv.getText().toString());
        assertEquals("2", math.dataTv.getText().toString());
        assertEquals("1", math.pptTv.getText().toString());
        assertEquals("1", math.paperTv.getText().toString());
    }

    @Test
    public void createASetForAnotherSubject() {
        DataFragment data = openDataTab();
        data.addSubjectView.performClick();
        AddResDataActivity add = next(main, AddResDataActivity.class);
        add.subjectLayout.performClick();
        // The adapter's count includes one trailing entry beyond the subject rows, so more than
        // one means the subjects (801020) have arrived.
        waitFor("subjects (801020)", () -> add.subjectList.getAdapter().getCount() > 1);
        // the subject rows (SortAdapter gives no items): the one whose name reads 化学
        for (int i = 0; i < add.subjectList.getAdapter().getCount() - 1; i++) {
            // Each row is built fresh with no recycled view, so its name label can be read off it.
            View row = add.subjectList.getAdapter().getView(i, null, add.subjectList);
            if ("化学".equals(shown(row, R.id.tv_name))) add.subjectList.performItemClick(row, i, i);
        }
        assertEquals("化学", add.subjectName1.getText().toString());
        text(add, R.id.course_miaoshu2, "高一化学资源");
        add.downBtn.performClick();
        // The activity finishing is the signal that the center accepted the set.
        waitFor("set created", add::isFinishing);
        assertEquals(add.getString(R.string.add_succ), ShadowToast.getTextOfLatestToast());

        // The new row is found by its subject id; teacherIds should start with the signed-in
        // teacher.
        JSONObject set = center.store().first("resources", "subjectId", 55);
        assertEquals("高一化学资源", set.optString("resNote"));
        assertEquals(5001, set.optJSONArray("teacherIds").optLong(0));
        // Creating the set also creates a chapter named after the subject under the new set's id.
        assertNotNull(chapterRow(set.optLong("id"), "化学"));
        // the next resource sync (asked for by the add) brings it into the list
        waitFor("化学 in the list", () -> data.resListView.getAdapter().getCount() == 3);
        // The new set is appended last, at index 2 after the two synced sets.
        assertEquals("化学", ((ResData) data.resListView.getItemAtPosition(2)).getSubjectName());
    }
}
