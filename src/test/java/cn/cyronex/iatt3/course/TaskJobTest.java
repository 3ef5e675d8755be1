package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

import cn.cyronex.iatt3.R;

/** A task: each item opens its own act screen with the answers to that item. */
public class TaskJobTest extends ActJobTest {

    @Test
    public void openTaskItems() {
        openWorkspace();
        TaskActivity task = openAct("课后任务：函数", TaskActivity.class);
        assertEquals(2, task.actListview.getAdapter().getCount());
        // turned, the screen is made again and shows the same items
        task = rotate(task);
        assertEquals(2, task.actListview.getAdapter().getCount());

        // 张三 read the pages and voted 适中 (B); nobody else did yet
        task.actListview.performItemClick(null, 0, 0);
        DataActActivity reading = next(task, DataActActivity.class);
        waitFor("viewers", () -> reading.answerLayout.getChildCount() == 1);
        assertText(reading.getString(R.string.no_look) + (students() - 1) + reading.getString(R.string.people), reading.noSubTopTv);

        task.actListview.performItemClick(null, 1, 1);
        OptionActActivity vote = next(task, OptionActActivity.class);
        assertText("【" + vote.getString(R.string.wj) + "】", vote.numTitleText);
        waitFor("votes", () -> vote.answerLayout.getChildCount() == 1);
        assertEquals("B", ((TextView) vote.answerLayout.getChildAt(0).findViewById(R.id.data_tv)).getText().toString().trim());
    }
}
