package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;

/** Data and file acts: who viewed them and for how long, reminding those who did not. */
public class DataActJobTest extends ActJobTest {

    @Test
    public void reviewDataAndFileActs() {
        openWorkspace();
        // 张三 read for 90 s, 李四 for 30 s: 60 s on average
        DataActActivity data = openAct("函数的概念", DataActActivity.class);
        waitFor("viewers", () -> data.answerLayout.getChildCount() == 2);
        assertText(data.getString(R.string.looked) + 2 + data.getString(R.string.people), data.subedTopTv);
        assertText(data.getString(R.string.no_look) + (students() - 2) + data.getString(R.string.people), data.noSubTopTv);
        assertText("1.00m", data.scorePerTv);
        data.scorePerLayout.performClick();
        DataCountActActivity count = next(data, DataCountActActivity.class);
        assertText(count.getString(R.string.avg_use_time) + ":1.00m", count.avgText);
        assertText(count.getString(R.string.max_use_time) + ":1.50m", count.maxText);
        assertText(count.getString(R.string.min_use_time) + ":30.00s", count.minText);

        // the workspace fetches the file when it shows its row; the screen opens once it is there
        Act fileAct = showAct("函数讲义");
        waitFor("file fetched by its row", () -> fileAct.isNoDown() && !fileAct.getContent().isDown());
        FileDataActActivity file = openAct("函数讲义", FileDataActActivity.class);
        assertText("函数讲义", file.actDataText);
        waitFor("viewers", () -> file.answerLayout.getChildCount() == 1);
        assertText(file.getString(R.string.no_look) + (students() - 1) + file.getString(R.string.people), file.noSub1);
        file.remindLayout.performClick();
        waitForToast(file.getString(R.string.remind_succ));
        assertEquals(1, row("acts", 3004).optInt("remindCnt"));
    }
}
