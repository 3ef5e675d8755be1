/*
 * Seeds a lesson's screenshots straight into local storage: files plus rows through
 * Lesson.addScreenshot, and a picture-note act row for that lesson. It then opens the course
 * workspace, finds the picture-note row among the issued acts and opens the screenshot list.
 * Long-pressing one picture selects it and deleting confirms in a dialog. The test then checks
 * that only that file is gone, that the lesson keeps one screenshot and that a fresh grid shows
 * one picture.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.GridView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.bean.DataResource;
import cn.cyronex.iatt3.bean.Lesson;
import cn.cyronex.iatt3.utils.EachDBManager;
import cn.cyronex.iatt3.utils.Utils;

public class PictureNoteJobTest extends CourseJobTest {

    /** What the teacher's screenshots of a lesson leave in the local data: the files, their rows and the lesson's note act. */
    private static File[] screenshots(IatApplication app, Lesson lesson, long... ids) throws Exception {
        EachDBManager db = app.getEachDBManager();
        // Screenshots live under the user data path, then the course id, then actFile; makeDir
        // creates the folder before any file is written.
        String dir = app.getUserDataPath() + "/" + lesson.getCourseId() + "/actFile";
        Utils.makeDir(dir);
        File[] files = new File[ids.length];
        for (int i = 0; i < ids.length; i++) {
            DataResource shot = new DataResource();
            shot.setDataId(ids[i]);
            shot.setData("jpg");
            shot.setMimeType(2);
            shot.setStorageType(25000);
            files[i] = new File(dir + "/" + ids[i] + ".jpg");
            // Three bytes: the JPEG start marker plus i, so each file differs; its length of 3 is
            // stored as the row's dataLen.
            Files.write(files[i].toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i});
            shot.setDataLen(files[i].length());
            lesson.addScreenshot(shot, db);
        }
        ContentValues note = new ContentValues();
        // The act id is -2 followed by the lesson id, and that same key is passed as the condition
        // of rawInsert.
        note.put("act_id", "-2" + lesson.getLessonId());
        note.put("course_id", lesson.getCourseId());
        note.put("lesson_id", lesson.getLessonId());
        note.put("type", Utils.PICNOTE);
        note.put("status", 3);
        note.put("isdel", 0);
        db.rawInsert("act", note, "act_id = ?", new String[]{"-2" + lesson.getLessonId()});
        return files;
    }

    @Test
    public void viewsAndDeletesALessonsScreenshots() throws Exception {
        openCourseTab();
        IatApplication app = (IatApplication) main.getApplication();
        Course maths = null;
        for (Course course : DataModule.instance.getCurrCourses()) {
            // Picks the entry for course 1001 with list type 5; if none matches, maths stays null
            // and the next line fails.
            if ("1001".equals(course.getCourseId()) && course.getListType() == 5) maths = course;
        }
        Lesson lesson = maths.getLesson("6001", app.getEachDBManager());
        File[] files = screenshots(app, lesson, 91001, 91002);

        UnderActActivity workspace = openCourse("高一数学", UnderActActivity.class);
        ExpandableListAdapter acts = workspace.actExpandList1.getExpandableListAdapter();
        // The workspace loads its acts after opening, so the test waits for an issued act before
        // looking for the note row.
        waitFor("the screenshot row", () -> issuedActs(workspace).contains("14101"));
        View noteRow = null;
        for (int g = 0; g < acts.getGroupCount(); g++) {
            for (int c = 0; c < acts.getChildrenCount(g); c++) {
                Act act = (Act) acts.getChild(g, c);
                // Only PICNOTE acts are kept; if there are several, the last one found is used.
                if (act.getActType() == Utils.PICNOTE) noteRow = acts.getChildView(g, c, false, null, workspace.actExpandList1);
            }
        }
        noteRow.performClick();
        PictureNoteListActivity notes = next(workspace, PictureNoteListActivity.class);
        ExpandableListAdapter lessons = notes.picList.getExpandableListAdapter();
        assertEquals(1, lessons.getGroupCount());
        // Group 0, child 0 is built to reach the grid that holds the lesson's pictures.
        GridView grid = lessons.getChildView(0, 0, true, null, notes.picList).findViewById(R.id.pic_gridView);
        assertEquals(2, grid.getAdapter().getCount());

        // press one to select it, then delete the selection
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        assertEquals(View.VISIBLE, notes.deletePic.getVisibility());
        notes.deletePic.performClick();
        // Confirming removes only the selected file; the first screenshot's file and row remain.
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertTrue(files[0].exists());
        assertFalse(files[1].exists());
        assertEquals(1, lesson.getScreenshots(app.getEachDBManager()).size());
        // A new child view is fetched so the grid is read from the adapter after the deletion.
        grid = lessons.getChildView(0, 0, true, null, notes.picList).findViewById(R.id.pic_gridView);
        assertEquals(1, grid.getAdapter().getCount());
    }
}
