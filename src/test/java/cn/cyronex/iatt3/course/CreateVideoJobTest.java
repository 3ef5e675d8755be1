/*
 * Drives creating a video act from 高一数学's preparation tab. openCreate reaches CreatVideoActivity
 * through the add popup. pickVideo writes a small file, hands its path to VideoStore.serve, grants
 * storage permission and answers the screen's ACTION_PICK with a video content URI. It then waits
 * until the screen has a video to upload. The main test sends the act, checks the stored act and
 * its file bytes and waits for the act to show in the workspace. A second test registers no frame
 * for the file and expects the screen to keep the original path.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.VideoStore;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.course.bean.DataEvent;

public class CreateVideoJobTest extends CourseJobTest {

    private UnderActActivity workspace;

    /** Opens the create-video screen from 高一数学's preparation tab. */
    private CreatVideoActivity openCreate() {
        openCourseTab();
        workspace = openCourse("高一数学", UnderActActivity.class);
        waitForCourseSync();
        // beike switches the workspace to its preparation tab before the add popup is opened.
        workspace.findViewById(R.id.beike).performClick();
        addFromPopup(workspace, R.id.add_video);
        return next(workspace, CreatVideoActivity.class);
    }

    /** Picks the video from the phone and waits until the compressor has left one to upload. */
    private void pickVideo(CreatVideoActivity create, File video) throws Exception {
        Files.write(video.toPath(), "a lesson video".getBytes(StandardCharsets.UTF_8));
        // The path is given to VideoStore.serve before the pick result is delivered, so it is
        // known when the screen handles the picked URI.
        VideoStore.serve(video.getAbsolutePath());
        shadowOf(create.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        create.findViewById(R.id.add_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.local).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "1")));
        // the compressor either shrinks it or leaves the original to upload
        waitFor("the video to compress", () -> CreatVideoActivity.currentInputVideoPath != null
                && create.findViewById(R.id.add_video).getVisibility() != android.view.View.VISIBLE);
    }

    @Test
    public void picksCompressesAndUploadsAVideoAct() throws Exception {
        CreatVideoActivity create = openCreate();

        // pick a video from the phone
        File video = new File(create.getCacheDir(), "experiment.mp4");
        // Registers a 640x360 frame for times -1, 0 and 1 on the file's path, so
        // ShadowMediaMetadataRetriever can answer a frame request at any of these times.
        for (long time = -1; time <= 1; time++) {
            ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), time, Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888));
        }
        pickVideo(create, video);
        File upload = new File(CreatVideoActivity.currentInputVideoPath);
        // The bytes are read from whatever file the screen will upload, so the later comparison
        // holds for both a compressed and an original file.
        byte[] sent = Files.readAllBytes(upload.toPath());

        // the chapter 1.1, published now
        create.findViewById(R.id.chapter_layout).performClick();
        ListView chapters = ShadowDialog.getLatestDialog().findViewById(R.id.chapter_list);
        for (int i = 0; i < chapters.getAdapter().getCount(); i++) {
            // The chapter is chosen by id 14011 rather than by name, matching the query on
            // chapterId below.
            if (((ChapterBean) chapters.getAdapter().getItem(i)).getChapterId() == 14011) chapters.performItemClick(null, i, i);
        }
        create.findViewById(R.id.push_layout1).performClick();
        create.findViewById(R.id.push_tv).performClick();
        waitFor("the act created", create::isFinishing);

        JSONObject act = null;
        for (JSONObject row : center.store().where("acts", "chapterId", 14011)) {
            // Among the acts of chapter 14011, the one whose data resource has mimeType 5 is
            // taken; with several, the last one wins.
            if (row.optJSONObject("content").optJSONObject("dataResource").optInt("mimeType") == 5) act = row;
        }
        assertNotNull(act);
        assertEquals(1, act.optInt("status"));
        assertEquals(20001, act.optInt("actType"));
        assertArrayEquals(sent, center.store().file(act.optJSONObject("content").optJSONObject("dataResource").optLong("id")));

        String id = act.optString("id");
        EventBus.getDefault().post(new DataEvent(7));
        // After posting DataEvent(7), the test waits until the workspace's issued-act list holds
        // the new act's id.
        waitFor("the video act in the course", () -> issuedActs(workspace).contains(id));

        // a new screen, submitted with no video chosen: refused, the last video is not sent again
        addFromPopup(workspace, R.id.add_video);
        // currentInputVideoPath is static and still set from the upload above, yet the fresh
        // screen must refuse with data_null and stay open.
        CreatVideoActivity again = next(workspace, CreatVideoActivity.class);
        again.findViewById(R.id.push_tv).performClick();
        assertEquals(again.getString(R.string.data_null), ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void picksAVideoWhoseFrameCannotBeRead() throws Exception {
        CreatVideoActivity create = openCreate();

        // a video from the phone whose frame can't be read (no frame registered): the screen goes on with it
        File video = new File(create.getCacheDir(), "unreadable.mp4");
        pickVideo(create, video);
        // With no frame registered, the original file's path is kept as the one to upload.
        assertEquals(video.getAbsolutePath(), CreatVideoActivity.currentInputVideoPath);
        assertFalse(create.isFinishing());
    }
}
