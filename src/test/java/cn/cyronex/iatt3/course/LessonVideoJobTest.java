/*
 * Checks that a lesson's recordings can be reached from the course workspace and that one of them
 * plays. The test adds a second recording for lesson 6001 to the center's store, opens 高一数学, and
 * uses videoRow to find the lesson header flagged with video. It then clicks that row's button to
 * reach LessonVideoActivity. There it expects two recordings in the first group, registers media
 * info for the second one's URL with Robolectric's ShadowMediaPlayer, clicks it, and waits until
 * the VideoView reports that it is playing.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.course.bean.LessonVideo;

import com.dueeeke.videoplayer.player.VideoView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class LessonVideoJobTest extends CourseJobTest {

    /** The group and child of the lesson header that UnderActActivity marks as having recordings, or null. */
    private static int[] videoRow(UnderActActivity workspace, String lessonId) {
        // A header row is an Act with null content. Of those, a row matches only if it has video
        // and belongs to the given lesson. Groups and then children are scanned in order, so the
        // first match wins.
        ExpandableListAdapter adapter = workspace.actExpandList1.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                Act act = (Act) adapter.getChild(g, c);
                if (act.getContent() == null && act.isHaveVideo() && lessonId.equals(act.getLessonId())) return new int[]{g, c};
            }
        }
        // null tells the waitFor in the test that the header has not appeared yet.
        return null;
    }

    @Test
    public void lessonRecordingsListedAndOnePlayed() throws Exception {
        openCourseTab();
        // a second camera of lesson 6001, beside the seeded one
        center.store().insert("recordings", new JSONObject("{\"courseId\": 1001, \"roomId\": 11, \"lessonId\": 6001,"
                + " \"startPeriod\": 1, \"endPeriod\": 2, \"type\": 52300, \"localField\": \"STU\", \"name\": \"第1课 学生\","
                + " \"statusId\": 1, \"fileId\": 14504}"));
        UnderActActivity workspace = openCourse("高一数学", UnderActActivity.class);
        waitFor("the lesson with recordings", () -> videoRow(workspace, "6001") != null);
        int[] row = videoRow(workspace, "6001");
        // Builds the view for the found position and clicks its del_btn, which leads to
        // LessonVideoActivity.
        workspace.actExpandList1.getExpandableListAdapter().getChildView(row[0], row[1], false, null, workspace.actExpandList1)
                .findViewById(R.id.del_btn).performClick();
        LessonVideoActivity screen = next(workspace, LessonVideoActivity.class);

        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.video_list);
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        String url = ((LessonVideo) list.getExpandableListAdapter().getChild(0, 1)).getUrl();
        // The media info (60000 ms duration, 10 ms preparation delay) has to be registered for
        // this exact URI before the click. Otherwise ShadowMediaPlayer has no data source for the
        // player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(60000, 10));
        // In the flattened list, group 0's header is position 0 and its children are positions 1
        // and 2. Position 2 is therefore the second recording, the one whose URL was registered.
        list.performItemClick(null, 2, 0);
        VideoView player = (VideoView) screen.findViewById(R.id.player);
        waitFor("the recording playing", player::isPlaying);
        // The played URL must point at the center's address under /file/.
        assertTrue(url.startsWith("http://" + center.address() + "/file/"));
    }
}
