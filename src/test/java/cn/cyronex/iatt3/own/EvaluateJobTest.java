/*
 * Covers the teaching-evaluation screens of the Me tab. One test fills in and submits a three-item
 * questionnaire, one of whose answers is drawn on the question's picture; the other views the
 * results of the teacher's own evaluations. page, submit and touch drive WjDetailActivity2's
 * pager, its confirm dialog and the drawing canvas, and hasRed inspects the saved picture. Native
 * graphics mode makes Robolectric really decode and draw bitmaps, which the canvas size and the
 * red-pixel check depend on.
 */
package cn.cyronex.iatt3.own;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.DrawImageActivity;
import cn.cyronex.iatt3.own.bean.EvaluateBean;
import cn.cyronex.iatt3.own.bean.OwnEvaluateBean;
import cn.cyronex.sdk.img.DrawImageView;

/** Me tab, teaching evaluation: EvaluateActivity -> WjDetailActivity2 -> DrawImageActivity, and EvaluateDetailActivity. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EvaluateJobTest extends MeTabJobTest {

    /**
     * Static so that the static page helper can use it.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The questionnaire page of the item with this number, once the pager has it. */
    private static View page(WjDetailActivity2 wj, int seq) {
        // The pager is zero-based while items are numbered from one, so item 3 is index 2. Smooth
        // scrolling is off, so one idle of the looper settles it.
        wj.testPager.setCurrentItem(seq - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's children also hold neighbouring pages, so the page is chosen by a title
        // starting with the item number and a dot, e.g. "2.".
        for (int i = 0; i < wj.testPager.getChildCount(); i++) {
            View page = wj.testPager.getChildAt(i);
            if (text(page, R.id.act_title).startsWith(seq + ".")) return page;
        }
        throw new AssertionError("no page " + seq);
    }

    private static Dialog submit(WjDetailActivity2 wj) {
        wj.submitButton.performClick();
        // Returns the latest dialog, which is the confirm dialog the submit button shows.
        return ShadowDialog.getLatestDialog();
    }

    /** Whether the picture has a red pixel (a stroke drawn in DrawImageActivity's default colour). */
    private static boolean hasRed(byte[] picture) {
        // Scans every pixel. A pixel counts as red when red is above 200 and green and blue are
        // both below 80, which leaves room for JPEG noise in the saved answer.
        Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.red(pixel) > 200 && Color.green(pixel) < 80 && Color.blue(pixel) < 80) return true;
            }
        }
        return false;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both the down time and the event time are the current uptime, and the final 0 is the
        // meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void questionnaireFilledDrawnOnAndSubmitted() throws Exception {
        EvaluateActivity evaluate = openFromMeTab(R.id.pingjiao, EvaluateActivity.class);
        ListView list = evaluate.findViewById(R.id.teacher_list);
        waitFor("the questionnaires", () -> list.getAdapter().getCount() == 1);
        tap(list, (EvaluateBean b) -> b.getCourseName() + " " + b.getPersonName(), "编程入门 李老师");
        WjDetailActivity2 wj = next(evaluate, WjDetailActivity2.class);
        assertEquals("同行听课评价表", text(wj.getWindow().getDecorView(), R.id.paper_name));
        assertEquals(3, wj.testPager.getAdapter().getCount());

        // the choice, then a submit with two answers missing: refused on the phone
        View choice = page(wj, 1);
        assertEquals("本课教学目标是否明确？", text(choice, R.id.act_data_text));
        assertEquals("明确", text(choice, R.id.imga_tv));
        choice.findViewById(R.id.imga).performClick();
        Dialog check = submit(wj);
        assertEquals(wj.getString(R.string.finish_all), text(check.getWindow().getDecorView(), R.id.data_tv));
        check.findViewById(R.id.sure).performClick();
        assertEquals(wj.getString(R.string.cannot_sub), ShadowToast.getTextOfLatestToast());
        check.findViewById(R.id.cancel).performClick();
        // After the refusal and cancel, the pager is on index 1 and no answer record exists for
        // schedule 3101.
        assertEquals(1, wj.testPager.getCurrentItem());
        assertNull(center.store().first("evalAnswers", "etScheduleId", 3101));

        // the text answer
        ((EditText) page(wj, 2).findViewById(R.id.answer_text)).setText("板书工整，讲解清楚");

        // the drawing: the question's picture, marked in red
        View drawing = page(wj, 3);
        File question = new File(app.getUserDataPath() + "/wjtmp/19323.评课板书.png");
        // The picture downloads in the background; a byte length equal to the store's copy is
        // taken as complete before the drawing dialog opens.
        waitFor("the question's picture", () -> question.length() == center.store().file(19323).length);
        drawing.findViewById(R.id.answer_img).performClick();
        // The dialog's former entry leads to a DrawImageActivity request, which the test then
        // builds and starts itself from the same intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.former).performClick();
        ShadowActivity.IntentForResult draw = shadowOf(wj).getNextStartedActivityForResult();
        assertEquals(DrawImageActivity.class.getName(), draw.intent.getComponent().getClassName());
        DrawImageActivity painter = Robolectric.buildActivity(DrawImageActivity.class, draw.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DrawImageView canvas = painter.findViewById(R.id.drawImageView);
        // The canvas has a size only after layout. The stroke is a horizontal line at half height,
        // from a quarter to three quarters of the width.
        float w = canvas.getWidth(), h = canvas.getHeight();
        assertTrue(w > 0 && h > 0);
        touch(canvas, MotionEvent.ACTION_DOWN, w / 4, h / 2);
        touch(canvas, MotionEvent.ACTION_MOVE, w / 2, h / 2);
        touch(canvas, MotionEvent.ACTION_MOVE, 3 * w / 4, h / 2);
        touch(canvas, MotionEvent.ACTION_UP, 3 * w / 4, h / 2);
        painter.findViewById(R.id.save_btn).performClick();
        assertTrue(painter.isFinishing());
        // The painter's result intent is passed back to the questionnaire by hand, because the two
        // activities are built separately here.
        shadowOf(wj).receiveResult(draw.intent, Activity.RESULT_OK, shadowOf(painter).getResultIntent());
        // The drawn answer is saved under wjtmp and named after content item 19313, the item id
        // the submitted record carries.
        File answer = new File(app.getUserDataPath() + "/wjtmp/19313_reply2.jpg");
        byte[] drawn = Files.readAllBytes(answer.toPath());
        assertTrue(hasRed(drawn));
        // The question picture has no red, so any red in the answer comes from the stroke.
        assertFalse(hasRed(center.store().file(19323)));

        // all answered: submitted
        check = submit(wj);
        assertEquals(wj.getString(R.string.finished_wj), text(check.getWindow().getDecorView(), R.id.data_tv));
        check.findViewById(R.id.sure).performClick();
        waitFor("the questionnaire submitted", wj::isFinishing);
        assertEquals(wj.getString(R.string.sub_succ), ShadowToast.getTextOfLatestToast());
        JSONObject sent = center.store().first("evalAnswers", "etScheduleId", 3101);
        assertEquals(5001, sent.optLong("teacherId"));
        assertEquals(1004, sent.optLong("courseId"));
        assertEquals(5002, sent.optLong("etPersonId"));
        JSONArray items = sent.optJSONArray("itemAnswer");
        assertEquals(3, items.length());
        assertEquals("100", items.optJSONObject(0).optJSONObject("dataResourcePb").optString("data"));
        assertEquals("板书工整，讲解清楚", items.optJSONObject(1).optJSONObject("dataResourcePb").optString("data"));
        JSONObject picture = items.optJSONObject(2).optJSONObject("dataResourcePb");
        assertEquals(19313, items.optJSONObject(2).optLong("contentItemId"));
        assertArrayEquals(drawn, center.store().file(picture.optLong("id")));
        // Submitting puts teacher 5001 on the plan's done list, brings the questionnaire count to
        // zero and empties the static list of open evaluations.
        assertEquals("[5001]", String.valueOf(center.store().find("evalPlans", 3101).optJSONArray("doneTeacherIds")));
        assertEquals(0, app.getWjCnt());
        assertTrue(EvaluateActivity.evaluateBeans.isEmpty());
    }

    @Test
    public void ownEvaluationResultsShown() {
        EvaluateActivity evaluate = openFromMeTab(R.id.pingjiao, EvaluateActivity.class);
        evaluate.findViewById(R.id.me).performClick();
        ListView own = evaluate.findViewById(R.id.teacher_list2);
        assertEquals(View.VISIBLE, own.getVisibility());
        List<String> plans = new ArrayList<>();
        // The expected titles are the store's plans for person 5001, in the store's order.
        for (JSONObject plan : center.store().where("evalPlans", "personId", 5001)) plans.add(plan.optString("planName"));
        waitFor("t001's own evaluations", () -> rows(own, OwnEvaluateBean::getTitle).equals(plans));
        // on a screen that shows all rows but the last, the list asks for the next page, which adds none
        ViewGroup.LayoutParams size = own.getLayoutParams();
        int height = size.height;
        // Shrinks the list to the first row's height times one less than the plan count, so its
        // end comes into view and it asks for another page; the height is restored afterwards.
        size.height = own.getChildAt(0).getHeight() * (plans.size() - 1);
        own.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        size.height = height;
        own.requestLayout();
        // Waits for every request to finish, then idles the looper so that the empty next page is
        // applied before the titles are compared again.
        waitFor("the next page", () -> runningRequests() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(plans, rows(own, OwnEvaluateBean::getTitle));
        tap(own, OwnEvaluateBean::getTitle, "学生评教");
        EvaluateDetailActivity detail = next(evaluate, EvaluateDetailActivity.class);
        ViewGroup dimensions = detail.findViewById(R.id.weidu_layout);
        waitFor("the results", () -> dimensions.getChildCount() == 2);
        View screen = detail.getWindow().getDecorView();
        assertEquals("学生评教", text(screen, R.id.title));
        assertEquals("学生评价", text(screen, R.id.weidu));
        assertEquals("课堂教学评价表", text(screen, R.id.wenjuan));
        assertEquals(detail.getString(R.string.opened), text(screen, R.id.second));

        // choices: 教学态度 20 + 20, 教学效果 12 + 20 averaged; the reply question's marks 8 and 6
        String score = detail.getString(R.string.score);
        assertEquals("教学态度 : 20" + score, text(dimensions.getChildAt(0), R.id.name_score));
        // 23 is 教学效果's choice average 16, which is (12 + 20) / 2, plus the reply question's
        // average 7, which is (8 + 6) / 2.
        assertEquals("教学效果 : 23" + score, text(dimensions.getChildAt(1), R.id.name_score));
        assertTrue(text(dimensions.getChildAt(1), R.id.data).contains(" : 16" + score));
        ViewGroup replies = detail.findViewById(R.id.zhuguan_layout);
        assertEquals(1, replies.getChildCount());
        View reply = replies.getChildAt(0);
        assertEquals("你对这门课有什么建议？", text(reply, R.id.act_data_text));
        assertEquals(detail.getString(R.string.got_score) + " : 7" + score, text(reply, R.id.name_score));
        ViewGroup words = reply.findViewById(R.id.group);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < words.getChildCount(); i++) tags.add(text(words.getChildAt(i), R.id.data));
        // Each tag shows a word with its count in brackets; the word given twice comes first.
        assertEquals(Arrays.asList("讲解清楚 (2)", "例题丰富 (1)", "节奏稍快 (1)"), tags);
    }
}
