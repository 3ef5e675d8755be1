/*
 * Drives the create-act screen of 高一数学 through each act kind and checks what reaches the simulated
 * center's store. Each test calls openCreate, which signs in, opens the workspace, waits for the
 * course sync and taps one item of the add popup, then fills the form through view ids. It submits
 * with push_tv and reads the stored act back by its content name. The refusal tests tap push_tv on
 * incomplete forms, expect a specific toast and an unchanged acts count. The camera and chapter
 * dialogs are driven through Robolectric shadows rather than real apps.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.bean.ChapterBean;

/** Creating acts from the workspace of 高一数学 (course 1001): UnderActActivity's add popup -> CreatActActivity (801025). */
public class CreateActJobTest extends CourseJobTest {

    /**
     * Set by openCreate so that the following next call can find the CreatActActivity started from
     * this workspace.
     */
    private UnderActActivity under;

    @Test
    public void singleChoiceActWithThreeOptionsOneAPicture() throws Exception {
        CreatActActivity create = openCreate(R.id.add_option1);
        text(create, R.id.txt_data_tv, "下列哪个是偶数？");
        pickChapter(create, "1.1 集合");
        text(create, R.id.imga_tv, "1");
        text(create, R.id.imgb_tv, "2");
        // Shows the third option row, so that option C can take a picture.
        create.findViewById(R.id.add_option_layout).performClick();
        // option C is a photo: the camera writes it where it was told, then returns
        shadowOf(create.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        create.findViewById(R.id.add_pic_c).performClick();
        // Of the dialog opened by add_pic_c, caream is tapped; the camera intent is then read back
        // as a started-for-result activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.caream).performClick();
        Intent camera = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test plays the camera: it writes a small JPEG to datac0.jpg in the addAct folder and
        // only then delivers RESULT_OK with no data intent, so the screen must find the photo by
        // that path.
        photo(addAct(create) + "/datac0.jpg");
        shadowOf(create).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, create.findViewById(R.id.imgc_iv).getVisibility());
        create.findViewById(R.id.imgb).performClick();
        // A single tap on plus is expected to raise the score to 2;
        // numberedClickIdsReachTheirCases shows that the default is 1 (plus, plus, minus gives 2).
        create.findViewById(R.id.score_jia).performClick();
        create.findViewById(R.id.push_layout1).performClick();
        submit(create);

        JSONObject act = act("下列哪个是偶数？");
        assertEquals(24001, act.getJSONObject("content").getInt("contentType"));
        assertEquals(14011, act.getLong("chapterId"));
        assertEquals(1, act.getInt("status"));
        assertTrue(act.getLong("startTime") > 0);
        JSONObject option = act.getJSONObject("content").getJSONObject("optionContent");
        assertEquals(3, option.getInt("optionNum"));
        assertFalse(option.getBoolean("isMult"));
        // The expected correct-options string when only option B is marked correct.
        assertEquals("010000", option.getString("corrects"));
        assertEquals(2, option.getInt("score"));
        JSONArray options = option.getJSONArray("options");
        assertEquals(3, options.length());
        assertEquals("1", options.getJSONObject(0).getJSONObject("dataResource").getString("data"));
        assertTrue(options.getJSONObject(1).getBoolean("isCorrect"));
        JSONObject picture = options.getJSONObject(2).getJSONObject("dataResource");
        assertEquals("datac0.jpg", picture.getString("data"));
        // The picture option's data id must point at a stored file record named datac0.jpg whose
        // bytes are not empty, so the photo was uploaded and not just named.
        assertEquals("datac0.jpg", center.store().find("files", picture.getLong("id")).getString("name"));
        assertTrue(center.store().file(picture.getLong("id")).length > 0);
    }

    @Test
    public void replyActWithScoreSavedAsDraft() throws Exception {
        CreatActActivity create = openCreate(R.id.add_reply);
        text(create, R.id.txt_data_tv, "写出集合的三种表示方法");
        pickChapter(create, "1.2 函数");
        text(create, R.id.score_et, "8");
        create.findViewById(R.id.reply_type_layout).performClick();
        Dialog replyType = ShadowDialog.getLatestDialog();
        replyType.findViewById(R.id.pic_reply).performClick();
        // img_back closes the reply-type dialog; idling the main looper lets the chosen type reach
        // reply_type_tv before it is read.
        replyType.findViewById(R.id.img_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(create.getString(R.string.pic), ((TextView) create.findViewById(R.id.reply_type_tv)).getText().toString());
        create.findViewById(R.id.push_layout2).performClick();
        submit(create);

        JSONObject act = act("写出集合的三种表示方法");
        assertEquals(24002, act.getJSONObject("content").getInt("contentType"));
        // With push_layout2 chosen the act is expected with status 6 and no startTime, unlike the
        // published acts, which have status 1.
        assertEquals(6, act.getInt("status"));
        assertFalse(act.has("startTime"));
        JSONObject reply = act.getJSONObject("content").getJSONObject("replyContent");
        assertEquals(8, reply.getInt("score"));
        assertEquals(2, reply.getInt("replyType"));
    }

    @Test
    public void dataActWithTextPublishedAtASetTime() throws Exception {
        CreatActActivity create = openCreate(R.id.add_data);
        text(create, R.id.txt_data_tv, "预习课本第20页");
        pickChapter(create, "2.1 任意角");
        create.findViewById(R.id.push_layout3).performClick();
        create.findViewById(R.id.shijian_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String time = ((TextView) create.findViewById(R.id.shijian)).getText().toString();
        submit(create);

        JSONObject act = act("预习课本第20页");
        JSONObject content = act.getJSONObject("content");
        assertEquals(24000, content.getInt("contentType"));
        assertEquals("预习课本第20页", content.getJSONObject("dataResource").getString("data"));
        assertEquals(1, act.getInt("status"));
        // The shown time is parsed at minute precision in the default time zone, so the stored
        // pushTime must fall exactly on that minute.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime(), act.getLong("pushTime"));
        assertFalse(act.has("startTime"));
    }

    @Test
    public void incompleteFormsAreRefused() {
        CreatActActivity create = openCreate(R.id.add_option1);
        int acts = center.store().table("acts").size();
        // The checks follow the order the screen validates in: content, chapter, a correct option,
        // then option text, each step fixing only the previous complaint.
        refused(create, R.string.data_null);
        text(create, R.id.txt_data_tv, "选择题");
        refused(create, R.string.choose_creat_act_chapter);
        pickChapter(create, "1.1 集合");
        refused(create, R.string.correct_null);
        // A is marked correct and given text while B stays empty, so option text is the remaining
        // complaint.
        create.findViewById(R.id.imga).performClick();
        text(create, R.id.imga_tv, "甲");
        refused(create, R.string.option_data_null);
        assertEquals(acts, center.store().table("acts").size());
    }

    @Test
    public void clearedScoreIsRefused() {
        CreatActActivity create = openCreate(R.id.add_option1);
        int acts = center.store().table("acts").size();
        text(create, R.id.txt_data_tv, "选择题");
        pickChapter(create, "1.1 集合");
        text(create, R.id.imga_tv, "甲");
        text(create, R.id.imgb_tv, "乙");
        create.findViewById(R.id.imga).performClick();
        text(create, R.id.score_et, "");
        // With the score field emptied, plus is tapped; the submit must still end in the
        // input_score toast and nothing stored.
        create.findViewById(R.id.score_jia).performClick();
        refused(create, R.string.input_score);
        assertEquals(acts, center.store().table("acts").size());
    }

    @Test
    public void numberedClickIdsReachTheirCases() {
        // Exercises each click id once and checks a visible effect, so every branch of the
        // screen's click handling is reached.
        CreatActActivity create = openCreate(R.id.add_option1);
        create.findViewById(R.id.score_jia).performClick();
        create.findViewById(R.id.score_jia).performClick();
        create.findViewById(R.id.score_jian).performClick();
        assertEquals("2", ((TextView) create.findViewById(R.id.score_et)).getText().toString());
        create.findViewById(R.id.option_jia).performClick();
        assertEquals(View.VISIBLE, create.findViewById(R.id.optionC).getVisibility());
        create.findViewById(R.id.add_option_layout).performClick();
        assertEquals(View.VISIBLE, create.findViewById(R.id.layout_c).getVisibility());
        create.findViewById(R.id.delete_c).performClick();
        assertEquals(View.GONE, create.findViewById(R.id.layout_c).getVisibility());
        create.findViewById(R.id.h5_layout).performClick();
        assertEquals(View.VISIBLE, create.findViewById(R.id.h5_data_wv).getVisibility());
        create.findViewById(R.id.push_layout3).performClick();
        assertEquals(View.VISIBLE, create.findViewById(R.id.shijian_layout).getVisibility());
        create.findViewById(R.id.img_back).performClick();
        assertTrue(create.isFinishing());
    }

    /** Signs in, opens the course workspace and taps an item of its add popup. */
    private CreatActActivity openCreate(int popupItem) {
        openCourseTab();
        under = openCourse("高一数学", UnderActActivity.class);
        waitForCourseSync();
        addFromPopup(under, popupItem);
        return next(under, CreatActActivity.class);
    }

    /**
     * Taps every chapter row whose name matches; if none matches, the final assertion fails
     * because chapter_name_tv does not show the name.
     */
    private static void pickChapter(CreatActActivity create, String name) {
        create.findViewById(R.id.chapter_layout).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.chapter_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((ChapterBean) list.getItemAtPosition(i)).getChapterName())) list.performItemClick(null, i, i);
        }
        assertEquals(name, ((TextView) create.findViewById(R.id.chapter_name_tv)).getText().toString());
    }

    private void submit(CreatActActivity create) {
        create.findViewById(R.id.push_tv).performClick();
        // Waits for the screen to finish before reading the toast, because the success toast is
        // only shown after the center's reply.
        waitFor("act created", create::isFinishing);
        assertEquals(create.getString(R.string.add_succ2), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Idles the main looper so the refusal toast is posted before it is compared, and the screen
     * must stay open.
     */
    private static void refused(CreatActActivity create, int message) {
        create.findViewById(R.id.push_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(create.getString(message), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
    }

    /** The act of course 1001 whose content has that name. */
    private JSONObject act(String contentName) {
        // Searches only the acts of course 1001 and returns the first whose content name matches,
        // failing the test when none does.
        for (JSONObject act : center.store().where("acts", "courseId", 1001)) {
            if (contentName.equals(act.optJSONObject("content").optString("contentName"))) return act;
        }
        throw new AssertionError("no act " + contentName);
    }

    private static void text(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String addAct(Activity activity) {
        // The addAct folder under the user's data path, where the screen expects a captured photo.
        return ((IatApplication) activity.getApplication()).getUserDataPath() + "/addAct";
    }

    private static void photo(String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // A real 8x8 JPEG, so that anything decoding the photo gets a valid image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
