package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ExpandableListView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.bean.Lesson;
import cn.cyronex.iatt3.course.bean.LessonVideo;
import cn.cyronex.iatt3.proto.RecordedBroadcastModPb.RecodedBroadcastPb;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.Utils;

import com.dueeeke.videoplayer.player.VideoView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = IatApplication.class)
public class LessonVideoActivityTest {
    private static final String TEACHER = "http://127.0.0.1:18080/file/9101.mp4";
    private static final String STUDENTS = "http://127.0.0.1:18080/file/9102.mp4";

    @Test
    public void listsTheLessonsTwoRecordingsAndPlaysOne() {
        IatApplication app = (IatApplication) RuntimeEnvironment.getApplication();
        Utils.makeDir(Utils.getDbPath(app));
        Utils.makeDir(Utils.getDataPath(app));
        DataModule.init(app, app);
        // As UnderActActivity stores the 1220001 list.
        for (String[] v : new String[][]{{"TEA", TEACHER}, {"STU", STUDENTS}}) {
            new LessonVideo(RecodedBroadcastPb.newBuilder().setCourseId(301).setLessonId(7001).setRoomId(11)
                    .setStartPeriod(1).setEndPeriod(2).setType(52300).setLocalField(v[0]).setUrl(v[1]).build())
                    .save(app.getEachDBManager());
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(v[1])), new ShadowMediaPlayer.MediaInfo(60000, 10));
        }
        Lesson.current = new Lesson(TeacherProto.TLessonPb.newBuilder().setCourseId(301).setLessonId(7001).setRoomId(11)
                .setDate("2026-12-14").setLessonNum(3).setPeriodStart(1).setPeriodEnd(2).build());

        LessonVideoActivity screen = Robolectric.buildActivity(LessonVideoActivity.class, new Intent()).setup().get();

        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.video_list);
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        list.performItemClick(null, 2, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(((VideoView) screen.findViewById(R.id.player)).isPlaying());
    }
}
