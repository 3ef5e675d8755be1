/*
 * Reviews and marks a paper: it checks the header, the submissions and a reminder, then the
 * statistics, the best students, the score list and the items waiting to be marked. It marks the
 * second student's reply through the paper's reply item, checking the stored score and comment,
 * and finally closes the paper. The paper screen stays open underneath, so the later clicks on
 * paper and count reuse activities opened earlier.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarDataSet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.cyronex.iatt3.R;

/** A paper: its items, who submitted, remind, statistics, marking an item, close. */
public class PaperJobTest extends ActJobTest {

    @Test
    public void reviewAndMarkPaper() {
        openWorkspace();
        PaperActivity paper = openAct("函数单元测验", PaperActivity.class);
        assertText("函数单元测验", paper.paperName);
        // Header reads 3 items and 20 points in total, each count followed by its localized unit.
        assertText("(3" + paper.getString(R.string.q_cnt) + "|20" + paper.getString(R.string.score) + ")", paper.numScore);
        assertEquals(3, paper.actList.getAdapter().getCount());

        // 张三 scored 5 + 5 + 8, 李四 0 + 0 and his reply is not marked yet
        paper.subLayout.performClick();
        PaperSubListActivity subs = next(paper, PaperSubListActivity.class);
        // The submission list fills after loading; the test waits for its adapter before reading
        // the tabs.
        waitFor("submissions", () -> subs.stuList.getAdapter() != null);
        assertText(subs.getString(R.string.submited) + 2 + subs.getString(R.string.people), subs.subed1);
        assertText(subs.getString(R.string.no_submit) + (students() - 2) + subs.getString(R.string.people), subs.noSub1);
        // The average over two submissions: (18 + 0) / 2 = 9.00.
        assertText("9.00", subs.scorePerTv);
        subs.remindLayout.performClick();
        waitForToast(subs.getString(R.string.remind_succ));

        paper.countBtn.performClick();
        PaperCountActivity count = next(paper, PaperCountActivity.class);
        // res is a static field on PaperCountActivity, set once the statistics arrive.
        waitFor("statistics", () -> PaperCountActivity.res != null);
        assertText(count.getString(R.string.avg_score) + ": 9.00" + count.getString(R.string.score), count.avgeScore);
        assertText(count.getString(R.string.max_score) + ": 18" + count.getString(R.string.score), count.maxScore);
        assertText(count.getString(R.string.min_score) + ": 0" + count.getString(R.string.score), count.lowScore);
        BarDataSet bands = (BarDataSet) count.barChat.getData().getDataSetByIndex(0);
        // Band 0 holds one submission and band 4 the other, while band 3 is empty.
        assertEquals(1f, bands.getEntryForIndex(0).getY(), 0);
        assertEquals(0f, bands.getEntryForIndex(3).getY(), 0);
        assertEquals(1f, bands.getEntryForIndex(4).getY(), 0);
        // the best students leave out a score of 0; the item most often answered wrong comes first
        assertText("张三", count.stuLayout2.getChildAt(0).findViewById(R.id.name1));
        // The second child has no name1 view, so the test expects findViewById to return null
        // there.
        assertEquals(null, count.stuLayout2.getChildAt(1).findViewById(R.id.name1));
        assertTrue(((TextView) count.actLayout2.getChildAt(0).findViewById(R.id.title)).getText().toString().contains("求函数值"));
        count.scoreDetail.performClick();
        StuScoreListActivity scores = next(count, StuScoreListActivity.class);
        // The score list has one row for every student of the course, submitted or not.
        assertEquals(students(), scores.stuListview.getAdapter().getCount());
        // one submission waits for a mark, at the reply item: answered by 2, 4.00 points on average
        assertText("1", count.markNum);
        count.markNum.performClick();
        ListView toMark = next(count, PaperMarkActivity.class).actListview;
        assertEquals(1, toMark.getAdapter().getCount());
        View waiting = toMark.getAdapter().getView(0, null, toMark);
        assertText("1", waiting.findViewById(R.id.mark_tv));
        assertText("2/" + students() + count.getString(R.string.people), waiting.findViewById(R.id.sub_read_tv));
        // The reply item has 2 answers with scores 8 and 0, so (8 + 0) / 2 = 4.00 against a full
        // 10.
        assertText("4.00/10" + count.getString(R.string.score), waiting.findViewById(R.id.time_ave_tv));

        // mark 李四's reply from the paper's item
        paper.actList.performItemClick(null, 2, 2);
        ReplyActActivity item = next(paper, ReplyActActivity.class);
        waitFor("answers to the item", () -> item.answerLayout.getChildCount() == 2);
        // Child 1 is the second answer, the one not yet marked.
        item.answerLayout.getChildAt(1).performClick();
        ReplyActMarkActivity mark = next(item, ReplyActMarkActivity.class);
        assertText("f(3)=6", mark.answerTxt);
        mark.scoreEdit.setText("3");
        mark.markPingyu.setText("代入时算错了。");
        mark.markScore.performClick();
        // markTime becomes positive once the mark is stored, which is the sign to read the row.
        waitFor("marked", () -> row("answers", 3109).optLong("markTime") > 0);
        JSONObject answer = row("answers", 3109);
        assertEquals(3, answer.optInt("gotScore"));
        // items index 2 is the third item, where the comment is kept.
        assertEquals("代入时算错了。", answer.optJSONArray("items").optJSONObject(2).optString("mark"));

        paper.closeBtn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.end).performClick();
        // the school ends and declassifies together
        waitFor("closed", () -> row("acts", 3005).optInt("status") == 4);
    }
}
