package cn.cyronex.iatt3.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.course.bean.Notice;
import cn.cyronex.iatt3.own.NoticeDetailActivity;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = IatApplication.class)
public class NewNoticeListActivityTest {

    private static TeacherProto.TNoticePb notice(long id, String title, long time) {
        return TeacherProto.TNoticePb.newBuilder().setId(id).setNoticeId(id).setNoticeTitle(title).setData("内容")
                .setCreatorName("教务处").setCreateTime(time).setType(TeacherProto.TNoticePb.NoticeType.NT_SCHOOL)
                .setStatus(TeacherProto.TNoticePb.NoticeStatus.NS_NORMAL).build();
    }

    @Test
    public void listsTheUnreadNoticesNewestFirst() {
        IatApplication app = (IatApplication) RuntimeEnvironment.getApplication();
        Utils.makeDir(Utils.getDbPath(app));
        Utils.makeDir(Utils.getDataPath(app));
        DataModule.init(app, app);
        DataModule.instance.updateNotice(TeacherProto.TSyncNoticeRes.newBuilder()
                .addNotices(notice(1, "期中考试安排", 1000)).addNotices(notice(2, "运动会通知", 3000))
                .addNotices(notice(3, "已读的通知", 2000)).build(), app.getEachDBManager());
        DataModule.instance.getNotices().get(2).setReaded(app.getEachDBManager());

        NewNoticeListActivity screen = Robolectric.buildActivity(NewNoticeListActivity.class, new Intent()).setup().get();

        ListView list = (ListView) screen.findViewById(R.id.notice_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("运动会通知", ((Notice) list.getItemAtPosition(0)).getTitle());
        assertEquals("期中考试安排", ((Notice) list.getItemAtPosition(1)).getTitle());
        list.performItemClick(null, 0, 0);
        assertEquals(NoticeDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("运动会通知", Notice.current.getTitle());
    }
}
