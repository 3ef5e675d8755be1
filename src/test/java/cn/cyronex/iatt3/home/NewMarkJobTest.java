package cn.cyronex.iatt3.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import cn.cyronex.iatt3.MainActivity;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.course.GroupActChatActivity;
import cn.cyronex.iatt3.course.PaperActivity;
import cn.cyronex.iatt3.course.ReplyActActivity;
import cn.cyronex.iatt3.home.bean.MarkAct;

public class NewMarkJobTest extends HomeJobTest {

    private NewMarkActivity screen;

    private ListView list() {
        return (ListView) screen.findViewById(R.id.act_listview);
    }

    private int rows() {
        return list().getCount() - list().getFooterViewsCount();
    }

    /** Taps the row of an act and returns the screen that opens for marking. */
    private Intent open(long actId) {
        for (int i = 0; i < rows(); i++) {
            if (((MarkAct) list().getItemAtPosition(i)).getActId() == actId) list().performItemClick(null, i, i);
        }
        waitFor("act " + actId, () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(String.valueOf(actId), Act.current.getActId());
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void listsSubmissionsToMarkAndOpensTheirActs() {
        openHome();
        int badge = Integer.parseInt(text(home(), R.id.marked_num));
        home().findViewById(R.id.marked).performClick();
        screen = next(main, NewMarkActivity.class);
        waitFor("acts to mark", () -> rows() > 0);
        int waiting = 0;
        for (int i = 0; i < rows(); i++) waiting += ((MarkAct) list().getItemAtPosition(i)).getMarkCnt();
        assertEquals(badge, waiting);

        // a reply question of 英语在线课: two answers, one still to mark
        Intent reply = open(13211);
        assertEquals(ReplyActActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("mark", reply.getStringExtra("type"));
        assertEquals(1, Act.current.getContent().getMarkCnt());
        assertEquals(2, Act.current.getContent().getReplyCnt());
        // a paper of 高一物理 whose reply item waits for a mark
        Intent paper = open(13221);
        assertEquals(PaperActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals("mark", paper.getStringExtra("type"));
        assertEquals(1, Act.current.getContent().getMarkCnt());
        // a debate of 高一物理 whose one answer is not marked yet: its discussion opens with the answer
        Intent debate = open(13231);
        assertEquals(GroupActChatActivity.class.getName(), debate.getComponent().getClassName());
        track(Robolectric.buildActivity(GroupActChatActivity.class, debate).setup());
        // the messages the screen holds, read without getChats, whose sort in place races the screen's syncs
        waitFor("the answer", () -> !ReflectionHelpers.<List<?>>getField(Act.current, "chats").isEmpty());
    }

    @Test
    public void markNotificationOpensTheList() {
        openHome();
        Bundle push = new Bundle();
        push.putString("type", "mark");
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type", push)).setup().get();
        screen = next(opened, NewMarkActivity.class);
        waitFor("acts to mark", () -> rows() >= 3);
    }
}
