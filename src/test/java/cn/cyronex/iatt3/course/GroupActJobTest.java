/*
 * Drives a group-discussion chat screen end to end against the simulated center. It opens the act,
 * waits for its two stored messages, then sends text, praises one message and revokes another,
 * records a voice note, supplies a camera photo and opens the member list. After each step it
 * checks the answer rows the center stores under act 3007. The private helpers read the act's chat
 * list from Act.current by reflection, count distinct message ids and find a row by message id.
 * Every check goes through waitFor because the screen adds synced messages off the main thread.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.bean.Chat;

/** A group discussion: read it; send text, voice and a picture; praise and revoke; see the members. */
@Config(shadows = MicrophoneShadow.class)
public class GroupActJobTest extends ActJobTest {

    @Test
    public void discuss() throws Exception {
        openWorkspace();
        GroupActChatActivity chat = openAct("讨论：生活中的函数", GroupActChatActivity.class);
        IatApplication app = (IatApplication) chat.getApplication();
        ListView list = chat.chatListView.getRefreshableView();
        // The discussion opens with two messages, so the later counts go 3, 4 and 5 as each new
        // message lands.
        waitFor("messages", () -> shown(list, 2));
        assertText("举例说明生活中的函数关系。", chat.actDataText);

        // nothing typed: refused
        chat.sendBtn.performClick();
        // A blank input is refused with the input_data toast and nothing reaches the store.
        waitForToast(chat.getString(R.string.input_data));

        chat.msgEditText.setText("老师补充：手机话费和通话时长也是。");
        chat.sendBtn.performClick();
        waitFor("own message", () -> shown(list, 3));
        // Index 2 is the third answer stored for the act: the row just sent, after the two the
        // discussion starts with.
        JSONObject mine = center.store().where("answers", "actId", 3007).get(2);
        assertEquals(5001, mine.optLong("memberId"));
        assertEquals("老师补充：手机话费和通话时长也是。", mine.optJSONObject("answerData").optString("data"));

        // praise 张三's message, revoke the own one
        menu(list, 3121).findViewById(R.id.parise).performClick();
        waitFor("praised", () -> row("answers", 3121).optInt("isParise") == 1);
        menu(list, mine.optLong("id")).findViewById(R.id.reback).performClick();
        // Polls the row object read above until its chatStatus is 3; the next wait checks that the
        // screen's own Chat copy shows the same status.
        waitFor("revoked", () -> mine.optInt("chatStatus") == 3);
        waitFor("shown revoked", () -> chat(mine.optLong("id")).getStatus() == 3);

        // a voice message: hold the record button for a second
        chat.switchModeBtn.performClick();
        // The recording's file name is read only after the press, because the test reads voiceName
        // at that point and writes into that file.
        chat.onTouchEvent(ReplyActJobTest.touch(chat.luyinBtn, MotionEvent.ACTION_DOWN));
        File voice = new File(app.getUserDataPath(), (String) ReflectionHelpers.getField(chat, "voiceName"));
        // These eight bytes become the voice file; the stored copy is later expected to be exactly
        // 8 bytes long.
        Files.write(voice.toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 4, 5});
        // Keeps the button held for just over a second between ACTION_DOWN and ACTION_UP.
        Thread.sleep(1100);
        chat.onTouchEvent(ReplyActJobTest.touch(chat.luyinBtn, MotionEvent.ACTION_UP));
        waitFor("voice message", () -> shown(list, 4));
        JSONObject sound = center.store().where("answers", "actId", 3007).get(3);
        assertEquals(4, sound.optJSONObject("answerData").optInt("mimeType"));
        assertEquals(8, center.store().file(sound.optJSONObject("answerData").optLong("id")).length);

        // a photo from the camera
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        chat.switchModeBtn.performClick();
        chat.choosePicBtn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.caream).performClick();
        // The photo is written under the user data path as tmp1/tmp1.jpg. The result below carries
        // no data intent, so this file is the only picture supplied.
        File photo = new File(app.getUserDataPath() + "/tmp1/tmp1.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the activity the screen started for a result with RESULT_OK, which lets the
        // screen go on to send the picture.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitFor("picture message", () -> shown(list, 5));
        assertEquals(2, center.store().where("answers", "actId", 3007).get(4).optJSONObject("answerData").optInt("mimeType"));

        chat.moreBtn.performClick();
        MemberListActivity members = next(chat, MemberListActivity.class);
        ListView students = members.memberList;
        // Header and footer rows are subtracted so that only member rows are compared with the
        // expected student count.
        assertEquals(students(), students.getAdapter().getCount() - students.getHeaderViewsCount() - students.getFooterViewsCount());
    }

    /** The messages the screen holds, read without getChats: its sort in place races the screen's syncs. */
    private static List<Chat> chats() {
        // Returns the live list; callers iterate a copy because the screen may change it while
        // they read.
        return ReflectionHelpers.getField(Act.current, "chats");
    }

    /** Messages shown (the screen's two syncs at start may both add the same ones). */
    private static int messages() {
        // Duplicates fold into one id here: if both start-up syncs add the same two messages, the
        // list holds 4 while this counts 2.
        java.util.Set<Long> ids = new java.util.HashSet<>();
        for (Chat chat : new java.util.ArrayList<>(chats())) ids.add(chat.getMsgId());
        return ids.size();
    }

    /** n messages, and the list told of all it holds (the screen adds synced messages off the main thread). */
    private static boolean shown(ListView list, int n) {
        // Both conditions must hold: n distinct ids, and an adapter count equal to the raw list
        // size, so the list view has been told of every entry.
        return messages() == n && list.getCount() == chats().size();
    }

    /**
     * Returns null when no message has that id.
     */
    private static Chat chat(long msgId) {
        for (Chat chat : new java.util.ArrayList<>(chats())) if (chat.getMsgId() == msgId) return chat;
        return null;
    }

    /** Long-presses a message and returns the menu that shows. */
    private static android.view.View menu(ListView list, long msgId) {
        // Walks back from the last adapter row until it reaches the item whose message id matches.
        int position = list.getAdapter().getCount() - 1;
        while (((Chat) list.getAdapter().getItem(position)).getMsgId() != msgId) position--;
        // Selecting the row and idling the main looper lay it out, so getChildAt can reach it at
        // its offset from the first visible position.
        list.setSelection(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Calls the long-click listener directly, with the adapter position also passed as the row
        // id.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
