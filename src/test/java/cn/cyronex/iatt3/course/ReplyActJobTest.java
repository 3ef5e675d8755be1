/*
 * Tests a reply act's teacher screens with the microphone replaced by MicrophoneShadow. Before
 * each test the center's first row gets versionCode 8. markAnswerWithVoice opens the second
 * answer, downloads its annotation, and sees an over-limit score refused. It then fakes a
 * one-second hold on the record button, writes the voice file itself, and checks the stored mark
 * and uploaded file. editReferenceAnswer edits the reference answer, checks the stored content,
 * and relays the editor's result so the act screen shows it.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import cn.cyronex.iatt3.ImageViewActivity;
import cn.cyronex.iatt3.R;
import stubs.center.Store;

/** A reply act: its answers, marking one with a score, a voice comment and its pictures; the reference answer. */
@Config(shadows = MicrophoneShadow.class)
public class ReplyActJobTest extends ActJobTest {

    @Before
    public void voiceCenter() {
        // a center that takes voice comments (8) and annotated pictures (6)
        Store.put(center.store().table("center").get(0), "versionCode", 8);
    }

    @Test
    public void markAnswerWithVoice() throws Exception {
        openWorkspace();
        ReplyActActivity reply = openAct("函数的表示法", ReplyActActivity.class);
        assertText("解析法、列表法、图像法", reply.replyTxt);
        waitFor("answers", () -> reply.answerLayout.getChildCount() == 2);
        // The label joins two strings around the count of submitters, here 2.
        assertText(reply.getString(R.string.submited) + 2 + reply.getString(R.string.people), reply.subed1);
        assertText("8.00", reply.scorePerTv);

        // 李四 answered with a picture the center annotated; nobody marked it yet
        reply.answerLayout.getChildAt(1).performClick();
        ReplyActMarkActivity mark = next(reply, ReplyActMarkActivity.class);
        assertText("李四", mark.stuName);
        // "-" is shown while the answer has no score.
        assertText("-", mark.score);
        mark.anno.performClick();
        // The image screen starts only after the annotation has downloaded, so the test polls for
        // it.
        waitFor("annotation downloaded", () -> shadowOf(mark).peekNextStartedActivity() != null);
        ImageViewActivity picture = next(mark, ImageViewActivity.class);
        assertTrue(new File(picture.getIntent().getStringExtra("file")).length() > 0);

        // a score above the act's 10 is refused
        mark.scoreEdit.setText("12");
        mark.markScore.performClick();
        waitForToast(mark.getString(R.string.input_correct_score));
        // markTime stays 0, which shows the refused score was never stored.
        assertEquals(0, row("answers", 3104).optLong("markTime"));

        // a voice comment: hold the record button for a second
        mark.markChange.performClick();
        mark.onTouchEvent(touch(mark.luyinBtn, MotionEvent.ACTION_DOWN));
        // The record file's folder and name are private fields, read by reflection so the test can
        // write nine bytes there, starting with the AMR header, while the button is held.
        String lessonPath = ReflectionHelpers.getField(mark, "lessonPath");
        File voice = new File(lessonPath, (String) ReflectionHelpers.getField(mark, "voiceName"));
        Files.write(voice.toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        // Held just over a second, so the shown length reads 1''.
        Thread.sleep(1100);
        mark.onTouchEvent(touch(mark.luyinBtn, MotionEvent.ACTION_UP));
        assertText("1''", mark.voiceTime);
        mark.scoreEdit.setText("9");
        mark.markScore.performClick();
        waitFor("marked", () -> row("answers", 3104).optLong("markTime") > 0);
        JSONObject answer = row("answers", 3104);
        assertEquals(9, answer.optInt("gotScore"));
        // markType 4, plus a markPb file of exactly the 9 bytes written above, shows the voice
        // file went up with the score.
        assertEquals(4, answer.optInt("markType"));
        assertEquals(9, center.store().file(answer.optJSONObject("markPb").optLong("id")).length);
        waitFor("back to the answers", () -> mark.isFinishing());
    }

    @Test
    public void editReferenceAnswer() {
        openWorkspace();
        ReplyActActivity reply = openAct("函数的表示法", ReplyActActivity.class);
        reply.findViewById(R.id.update_correct).performClick();
        // The intent is peeked before next() consumes it, because it is needed later to route the
        // editor's result back.
        Intent started = shadowOf(reply).peekNextStartedActivityForResult().intent;
        ReplyEditActivity edit = next(reply, ReplyEditActivity.class);
        EditText text = (EditText) edit.richEdit.getAdapter().getView(0, null, edit.richEdit);
        text.setText("y=2x+1 可用解析式、表格或直线图像表示");
        edit.submit.performClick();
        waitFor("saved", () -> edit.isFinishing());
        JSONObject correct = row("acts", 3002).optJSONObject("content").optJSONObject("replyContent").optJSONObject("correct");
        assertTrue(correct.optString("data").contains("y=2x+1 可用解析式、表格或直线图像表示"));
        // The new reference answer is stored with mimeType 6 and the typed text inside its data.
        assertEquals(6, correct.optInt("mimeType"));

        // The editor's result is forwarded by hand, after which the act screen's web view is
        // visible.
        shadowOf(reply).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals(android.view.View.VISIBLE, reply.replyWv.getVisibility());
    }

    /** A touch on the button (the screens compare the touch with the button's top left corner). */
    static MotionEvent touch(android.view.View button, int action) {
        // getLocationInWindow puts x at index 0 and y at index 1. The touch lands 10 pixels
        // inside, so a button at (40, 300) gets a touch at (50, 310).
        int[] at = new int[2];
        button.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, and metaState is 0.
        return MotionEvent.obtain(now, now, action, at[0] + 10, at[1] + 10, 0);
    }
}
