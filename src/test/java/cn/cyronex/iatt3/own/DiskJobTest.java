/*
 * Exercises DiskDataActivity, the teacher's own file disk reached from the Me tab. The tests
 * browse folders and open each kind of file in its viewer, upload a gallery picture and an
 * ffmpeg-made video that the screen compresses, and make and delete folders. openDisk must run
 * first in each test because it sets disk and list. open taps a row by title and returns the
 * activity that tap starts. Uploads and new folders go through the name dialog reached from the
 * add popup, and each result is checked both in the list titles and in the server's store.
 */
package cn.cyronex.iatt3.own;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.cyronex.iatt3.ImageViewActivity;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.VideoStore;
import cn.cyronex.iatt3.course.FileDisplayActivity;
import cn.cyronex.iatt3.course.ReaderActivity;
import cn.cyronex.iatt3.course.VidoePreViewActivity;
import cn.cyronex.iatt3.course.bean.DataItem;
import com.dueeeke.videoplayer.player.VideoView;

/** Me tab, the personal cloud disk: DiskDataActivity and the screens that open its files. */
public class DiskJobTest extends MeTabJobTest {

    /**
     * Set by openDisk and shared by every helper; each test opens its own screen.
     */
    private DiskDataActivity disk;
    private ListView list;

    private void openDisk() {
        disk = openFromMeTab(R.id.disk, DiskDataActivity.class);
        list = disk.findViewById(R.id.data_list);
        // The adapter can still be null before the first answer arrives, so both conditions are
        // needed before counting.
        waitFor("the own disk", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }

    private <T extends Activity> T open(String title, Class<T> cls) {
        tap(list, DataItem::getTitle, title);
        // Waits with peek so the started intent stays queued for next to take.
        waitFor(title + " opened", () -> shadowOf(disk).peekNextStartedActivity() != null);
        return next(disk, cls);
    }

    /** The dialog that names an upload or a new folder, once it shows. */
    private Dialog nameDialog() {
        // The album and local chooser dialogs are also the latest dialog for a while, so the
        // dir_name check makes sure the naming dialog itself is showing.
        waitFor("the name dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dir_name) != null);
        return ShadowDialog.getLatestDialog();
    }

    private View popupEntry(int id) {
        disk.findViewById(R.id.add).performClick();
        // The add button opens a PopupWindow, and the entry is looked up in the newest popup's
        // content view.
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void browsesAndOpensEachKindOfFile() throws Exception {
        openDisk();
        // folders first; another teacher's file is not on t001's disk
        assertEquals(Arrays.asList("教学资料", "公开课.mp4"), rows(list, DataItem::getTitle));

        String url = "http://" + center.address() + "/file/19154.mp4";
        // Robolectric's media player needs media info registered for a data source before it can
        // play it, so the video URL gets a 60000 ms duration and a 10 ms preparation delay before
        // the preview opens.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(60000, 10));
        VidoePreViewActivity video = open("公开课.mp4", VidoePreViewActivity.class);
        VideoView player = video.findViewById(R.id.act_data_video);
        waitFor("the video playing", player::isPlaying);

        tap(list, DataItem::getTitle, "教学资料");
        assertEquals(Arrays.asList("教案.doc", "板书", "听课笔记.txt"), rows(list, DataItem::getTitle));
        // Opened files are downloaded here and named id, dot, title, e.g. 19151.教案.doc; the
        // untitled-extension picture becomes 19152.板书.png.
        String cache = app.getUserDataPath() + "/diskdata/";

        ReaderActivity reader = open("教案.doc", ReaderActivity.class);
        assertEquals("19151.教案.doc", ((TextView) reader.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.message).getVisibility());
        assertArrayEquals(center.store().file(19151), Files.readAllBytes(new File(cache + "19151.教案.doc").toPath()));

        ImageViewActivity image = open("板书", ImageViewActivity.class);
        assertEquals(cache + "19152.板书.png", image.getIntent().getStringExtra("file"));
        assertArrayEquals(center.store().file(19152), Files.readAllBytes(new File(cache + "19152.板书.png").toPath()));

        FileDisplayActivity text = open("听课笔记.txt", FileDisplayActivity.class);
        assertEquals(View.VISIBLE, text.findViewById(R.id.web_view).getVisibility());
        assertEquals("19153.听课笔记.txt", ((TextView) text.findViewById(R.id.title)).getText().toString());

        disk.findViewById(R.id.back_layout).performClick();
        assertEquals(Arrays.asList("教学资料", "公开课.mp4"), rows(list, DataItem::getTitle));
    }

    @Test
    public void uploadsAPictureAndACompressedVideo() throws Exception {
        // The static path is cleared first because the compression wait watches it turn non-null,
        // and a value left by another test would end that wait at once.
        DiskDataActivity.currentInputVideoPath = null;
        openDisk();
        tap(list, DataItem::getTitle, "教学资料");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // a picture from the gallery
        popupEntry(R.id.add_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        Intent pick = shadowOf(disk).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(disk.getCacheDir(), "photo.png");
        Files.write(photo.toPath(), center.store().file(19152));
        // The picked photo is a copy of the store's board picture, written into the cache dir and
        // returned as a file Uri.
        shadowOf(disk).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Dialog name = nameDialog();
        ((EditText) name.findViewById(R.id.dir_name)).setText("课堂照片");
        name.findViewById(R.id.add).performClick();
        waitFor("the picture uploaded", () -> rows(list, DataItem::getTitle).contains("课堂照片"));
        JSONObject picture = center.store().first("diskData", "title", "课堂照片");
        assertEquals(19101, picture.optLong("dirId"));
        assertEquals(0, picture.optLong("courseId"));
        assertEquals(5001, picture.optLong("teacherId"));
        assertEquals(2, picture.optJSONObject("dataPb").optInt("mimeType"));
        // The uploaded bytes are compared with the screen's temp copy dataTemp.jpg, not with the
        // picked file.
        assertArrayEquals(Files.readAllBytes(new File(app.getUserDataPath() + "/ownFile/dataTemp.jpg").toPath()),
                center.store().file(picture.optJSONObject("dataPb").optLong("id")));

        // a video from the phone, compressed by ffmpeg before the upload
        File source = new File(disk.getCacheDir(), "lesson.mp4");
        // Generates a two-second 640x360 test-pattern clip with the external ffmpeg binary, which
        // must be on the path; any non-zero exit fails the test.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi",
                "-i", "testsrc=duration=2:size=640x360:rate=15", "-c:v", "mpeg4", "-q:v", "1", source.getAbsolutePath())
                .redirectErrorStream(true).start();
        assertEquals(0, ffmpeg.waitFor());
        // The clip's path is passed to VideoStore.serve before the picker result below points at a
        // MediaStore video Uri.
        VideoStore.serve(source.getAbsolutePath());
        // Frames are registered for times -1, 0 and 1, so the metadata retriever has a bitmap at
        // any of those three times.
        for (long time = -1; time <= 1; time++) {
            ShadowMediaMetadataRetriever.addFrame(source.getAbsolutePath(), time, Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888));
        }
        popupEntry(R.id.add_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.local).performClick();
        pick = shadowOf(disk).getNextStartedActivityForResult().intent;
        shadowOf(disk).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "1")));
        waitFor("the video compressed", () -> DiskDataActivity.currentInputVideoPath != null);
        File compressed = new File(DiskDataActivity.currentInputVideoPath);
        assertEquals(new File(app.getUserDataPath() + "/ownFile/tmp3.mp4"), compressed);
        // Being smaller than the generated source shows that compression produced tmp3.mp4 under
        // ownFile.
        assertTrue(compressed.length() < source.length());
        name = nameDialog();
        // The same name dialog serves both uploads; here its title shows the video-upload string.
        assertEquals(disk.getString(R.string.video_upload), ((TextView) name.findViewById(R.id.title)).getText().toString());
        ((EditText) name.findViewById(R.id.dir_name)).setText("公开课压缩版");
        name.findViewById(R.id.add).performClick();
        waitFor("the video uploaded", () -> rows(list, DataItem::getTitle).contains("公开课压缩版"));
        JSONObject video = center.store().first("diskData", "title", "公开课压缩版");
        assertEquals(19101, video.optLong("dirId"));
        assertEquals(5, video.optJSONObject("dataPb").optInt("mimeType"));
        assertArrayEquals(Files.readAllBytes(compressed.toPath()), center.store().file(video.optJSONObject("dataPb").optLong("id")));
    }

    @Test
    public void foldersMadeAndDeleted() {
        openDisk();
        // The diskData row count before anything is made, so the refused empty name can be shown
        // to add no row.
        int rows = center.store().table("diskData").size();
        popupEntry(R.id.add_dir).performClick();
        Dialog name = nameDialog();
        // an empty name is refused on the phone
        ((EditText) name.findViewById(R.id.dir_name)).setText("");
        name.findViewById(R.id.add).performClick();
        assertEquals(disk.getString(R.string.dir_name_null), ShadowToast.getTextOfLatestToast());
        // After the refusal the dialog stays open so another name can be typed.
        assertTrue(name.isShowing());
        assertEquals(rows, center.store().table("diskData").size());

        ((EditText) name.findViewById(R.id.dir_name)).setText("期末复习");
        name.findViewById(R.id.add).performClick();
        waitFor("the folder made", () -> rows(list, DataItem::getTitle).contains("期末复习"));
        JSONObject folder = center.store().first("diskData", "title", "期末复习");
        assertEquals(38100, folder.optInt("type"));
        // With dirId 0 the folder sits at the disk's top level, where the final listing shows it
        // ahead of the video.
        assertEquals(0, folder.optLong("dirId"));
        assertEquals(0, folder.optLong("courseId"));
        assertEquals(5001, folder.optLong("teacherId"));

        // a long press deletes 教学资料 with the files in it
        int position = rows(list, DataItem::getTitle).indexOf("教学资料");
        // The long-press listener is called directly, with a row view that the adapter builds for
        // that position.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        waitFor("the folder deleted", () -> !rows(list, DataItem::getTitle).contains("教学资料"));
        // The delete removes folder 19101 and the records of the three files listed inside it.
        for (long id : new long[]{19101, 19102, 19103, 19104}) assertNull(center.store().find("diskData", id));
        assertEquals(Arrays.asList("期末复习", "公开课.mp4"), rows(list, DataItem::getTitle));
    }
}
