/*
 * Exercises the course file list of course 高一数学. The test opens the list from its workspace and
 * browses into a folder. It checks that each document type opens the matching viewer with the
 * center's bytes, or with the video's id. It then makes a folder, uploads a gallery picture under
 * a typed name and deletes a folder, checking the stored rows after each step. Rows are found by
 * DataItem title, because positions change as entries are added and removed.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.cyronex.iatt3.ImageViewActivity;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.bean.DataItem;

public class CourseFilesJobTest extends CourseJobTest {

    /**
     * Casts every item to DataItem and returns the first position whose title matches, or -1.
     */
    private static int item(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((DataItem) list.getAdapter().getItem(i)).getTitle())) return i;
        }
        return -1;
    }

    private static void tap(ListView list, String title) {
        int i = item(list, title);
        // The row view is passed as null; the click carries only the position and id.
        list.performItemClick(null, i, i);
    }

    /** The next screen the file list opens, once a download it waits for has ended. */
    private static Intent opened(DataListActivity files) {
        // peek leaves the intent in place, so polling does not consume it; opening waits for a
        // download, which is why it is polled. getNextStartedActivity then consumes it, so the
        // next call sees only the next screen.
        waitFor("a file opened", () -> shadowOf(files).peekNextStartedActivity() != null);
        return shadowOf(files).getNextStartedActivity();
    }

    @Test
    public void browsesOpensUploadsMakesFoldersAndDeletesCourseFiles() throws Exception {
        openCourseTab();
        UnderActActivity workspace = openCourse("高一数学", UnderActActivity.class);
        workspace.findViewById(R.id.type1).performClick();
        DataListActivity files = next(workspace, DataListActivity.class);
        ListView list = files.dataList;
        // The root holds three entries, with the folder 课件 first.
        waitFor("the course's files", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("课件", ((DataItem) list.getAdapter().getItem(0)).getTitle());

        // the folder, then its documents: a pdf opens in the reader, a picture in the image viewer
        tap(list, "课件");
        // Inside 课件 the list switches to its two documents.
        assertEquals(2, list.getAdapter().getCount());
        tap(list, "第一章.pdf");
        Intent reader = opened(files);
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        // The file path handed to the reader must hold exactly the bytes of store file 14501; the
        // image viewer must likewise get 14502's bytes.
        assertArrayEquals(center.store().file(14501), Files.readAllBytes(new File(reader.getStringExtra("path")).toPath()));
        tap(list, "板书.png");
        Intent image = opened(files);
        assertEquals(ImageViewActivity.class.getName(), image.getComponent().getClassName());
        assertArrayEquals(center.store().file(14502), Files.readAllBytes(new File(image.getStringExtra("file")).toPath()));

        // back at the root: a text file opens in the file viewer, a video in the player
        files.backLayout.performClick();
        tap(list, "教学大纲.txt");
        assertEquals(FileDisplayActivity.class.getName(), opened(files).getComponent().getClassName());
        tap(list, "实验视频.mp4");
        Intent video = opened(files);
        assertEquals(VidoePreViewActivity.class.getName(), video.getComponent().getClassName());
        // The video player is given the file id 14504 rather than a local path.
        assertEquals(14504, video.getLongExtra("id", 0));

        // a new folder
        files.findViewById(R.id.add).performClick();
        // The popup is kept and reused later for add_pic.
        PopupWindow popup = shadowOf(files.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.add_dir).performClick();
        Dialog dir = ShadowDialog.getLatestDialog();
        ((EditText) dir.findViewById(R.id.dir_name)).setText("作业");
        dir.findViewById(R.id.add).performClick();
        waitFor("the new folder", () -> item(list, "作业") >= 0);
        JSONObject folder = center.store().first("diskData", "title", "作业");
        // The new folder is stored with type 38100 under course 1001.
        assertEquals(38100, folder.optInt("type"));
        assertEquals(1001, folder.optLong("courseId"));

        // a picture from the gallery, named before it goes up
        shadowOf(files.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        popup.getContentView().findViewById(R.id.add_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(files).getNextStartedActivityForResult();
        File picked = new File(files.getCacheDir(), "blackboard.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The gallery answers with a file Uri for a real 32x32 JPEG; a naming dialog follows
        // before the upload.
        shadowOf(files).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.dir_name)).setText("课堂照片");
        name.findViewById(R.id.add).performClick();
        waitFor("the uploaded picture", () -> item(list, "课堂照片") >= 0);
        JSONObject picture = center.store().first("diskData", "title", "课堂照片");
        // The upload is stored with mime type 2, in the root (dirId 0), and its fileLen matches
        // the stored bytes.
        assertEquals(2, picture.optJSONObject("dataPb").optInt("mimeType"));
        assertEquals(0, picture.optLong("dirId"));
        assertEquals(center.store().file(picture.optJSONObject("dataPb").optLong("id")).length,
                picture.optJSONObject("dataPb").optLong("fileLen"));

        // delete the folder 课件 with what it holds
        list.getOnItemLongClickListener().onItemLongClick(list, null, item(list, "课件"), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        waitFor("the folder gone", () -> item(list, "课件") < 0);
        // Both rows, 14401 and 14402, must be removed from the store.
        assertNull(center.store().find("diskData", 14401));
        assertNull(center.store().find("diskData", 14402));
    }
}
