/*
 * Checks what the local database holds once the app has synced with the center stub. The first
 * test signs in, waits for the background sync and compares several local tables with the stub's
 * store, as well as the questionnaire count and the red dot. The second test renames a course in
 * the store and then opens the sync screen through the Me tab and the settings screen. It runs the
 * course sync by hand and checks the toasts, the stored sync time and the course name. Finally it
 * makes the center refuse both sync buttons in turn.
 */
package cn.cyronex.iatt3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.own.MemberFragment;
import cn.cyronex.iatt3.own.SetActivity;
import cn.cyronex.iatt3.own.SyncActivity;
import cn.cyronex.iatt3.proto.ExceptionProto;
import cn.cyronex.iatt3.utils.Utils;
import stubs.center.CenterServer;
import stubs.center.Store;

/** SyncThread fills the local databases after login; SyncActivity syncs base data and courses by hand. */
public class SyncJobTest extends JobTest {

    /**
     * Reads one column of a local table through the app's database manager and returns its values
     * as strings, in cursor order; with no rows it returns an empty list. With no args the
     * selection arguments are passed as null, so the where text must carry its values inline. The
     * cursor is closed before returning.
     */
    private static List<String> column(IatApplication app, String table, String column, String where, String... args) {
        Cursor cursor = app.getEachDBManager().rawQuery(table, new String[]{column}, where, args.length == 0 ? null : args, null, null);
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) values.add(cursor.getString(0));
        cursor.close();
        return values;
    }

    @Test
    public void backgroundSyncFillsTheLocalDatabases() {
        MainActivity main = signIn();
        waitForSync(main);
        IatApplication app = (IatApplication) main.getApplication();
        TreeSet<String> courses = new TreeSet<>();
        for (JSONObject course : center.store().table("courses")) {
            // A course counts as the signed-in teacher's when 5001 appears in the text of its
            // teacherIds array.
            if (course.optJSONArray("teacherIds").toString().contains("5001")) courses.add(course.optString("id"));
        }
        // Both sides are TreeSets, so row order and duplicate rows do not affect the comparison.
        assertEquals(courses, new TreeSet<>(column(app, "course", "course_id", null)));
        assertEquals(center.store().table("periods").size(), column(app, "period", "period_id", null).size());
        assertEquals(1, column(app, "term", "term_id", "term_id = ?", "301").size());
        assertEquals(2, column(app, "room", "room_id", "room_id in (11, 12)").size());
        // The lesson's stored date must equal today's date, formatted as yyyy-MM-dd in the default
        // time zone; get(0) fails the test if the row is missing.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), column(app, "lesson", "date", "lesson_id = ?", "6002").get(0));
        assertEquals(3, column(app, "member", "member_id", "member_id in (7001, 7002, 7003)").size());
        assertEquals(2, column(app, "course_member", "member_id", "course_id = ? and member_id in (7001, 7002)", "1001").size());
        assertEquals("1001", column(app, "notice", "id", "notice_id = ?", "3003").get(0));
        assertEquals(1, column(app, "resdata", "res_id", "res_id = ?", "4001").size());
        // one questionnaire waits for t001: the red dot on the Me tab
        assertEquals(1, app.getWjCnt());
        assertEquals(View.VISIBLE, main.findViewById(R.id.red_view).getVisibility());
    }

    @Test
    public void syncByHandShowsTheLastSyncTimes() {
        MainActivity main = signIn();
        waitForSync(main);
        // The store is changed only after the first sync, so the new name can reach the app only
        // through the manual sync below.
        Store.put(center.store().find("courses", 1002), "courseName", "高一物理（提高班）");
        main.findViewById(R.id.nav_member).performClick();
        MemberFragment.current.getView().findViewById(R.id.set).performClick();
        SetActivity set = next(main, SetActivity.class);
        set.findViewById(R.id.sync).performClick();
        SyncActivity sync = next(set, SyncActivity.class);
        TextView courseTime = (TextView) sync.findViewById(R.id.course_time);
        String before = courseTime.getText().toString();
        // The last sync time is shown as two digits, a dash, two digits, a space, then hours and
        // minutes.
        assertTrue(before.matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertTrue(((TextView) sync.findViewById(R.id.base_time)).getText().toString().matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        IatApplication app = (IatApplication) main.getApplication();
        // Recorded before the click, so the later inequality shows that the manual sync wrote a
        // new time.
        long courseSync = syncTime(app, Utils.SYNC_COURSE);
        sync.findViewById(R.id.sync_course).performClick();
        // The begin toast is shown at the click itself, before any reply from the center.
        assertEquals(sync.getString(R.string.begin_sync), ShadowToast.getTextOfLatestToast());
        waitFor("the course sync", () -> sync.getString(R.string.sync_succ).equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(courseSync, syncTime(app, Utils.SYNC_COURSE));
        Course physics = DataModule.instance.getCourse("1002");
        assertEquals("高一物理（提高班）", physics.getCourseName());
        assertTrue(sync.findViewById(R.id.sync_course).isEnabled());

        // the center refuses each sync: its row is offered again, and the user told
        for (int[] row : new int[][]{{801002, R.id.sync_base}, {801003, R.id.sync_course}}) {
            // Replaces the center's handler for this call so it answers with a PARAM failure; each
            // id is paired with the button whose sync uses it.
            center.register(row[0], call -> {
                throw new CenterServer.Failure(ExceptionProto.ExceptionType.PARAM);
            });
            sync.findViewById(row[1]).performClick();
            waitFor("the refusal", () -> sync.getString(R.string.data_get_fail).equals(ShadowToast.getTextOfLatestToast()));
            // After a refusal the button is enabled again, so the user can retry.
            assertTrue(sync.findViewById(row[1]).isEnabled());
        }
        // Drains any main-thread tasks still pending before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
