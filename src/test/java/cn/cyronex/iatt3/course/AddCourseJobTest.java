/*
 * Drives the three-step course creation screen against the center stub. The helper opens the
 * screen from the Courses tab and picks 数学 from the subject list, which arrives from the center.
 * The first test fills in the name, then follows the gallery-then-crop result chain for the icon.
 * It adds an intro, its own outline and a co-teacher found by account, submits, and checks the new
 * course row in the store. The second test checks that an empty name stops the first step.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cyronex.iatt3.R;

public class AddCourseJobTest extends CourseJobTest {

    private AddCourseActivity openAddCourse() {
        CourseFragment tab = openCourseTab();
        tab.addCourse.performClick();
        AddCourseActivity add = next(main, AddCourseActivity.class);
        // step 1: the subject, picked from the list the center sends
        add.subjectLayout.performClick();
        // The subject list fills in asynchronously; more than six rows means the center's reply
        // has arrived.
        waitFor("the subjects", () -> add.subjectList.getAdapter().getCount() > 6);
        for (int i = 0; i < add.subjectList.getAdapter().getCount() - 1; i++) {
            // Builds each row view and clicks the one whose name reads 数学, as a tap would.
            View row = add.subjectList.getAdapter().getView(i, null, add.subjectList);
            if ("数学".equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) add.subjectList.performItemClick(row, i, i);
        }
        assertEquals("数学", add.subjectName1.getText().toString());
        return add;
    }

    /**
     * Idles the main looper first, so a toast posted to the main thread has been shown before it
     * is read.
     */
    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void createsAnOnlineCourseInThreeSteps() throws Exception {
        AddCourseActivity add = openAddCourse();
        add.courseName1.setText("函数专题");
        // the icon, picked from the gallery and cropped
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        add.courseIcon1.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        // The album button starts the gallery for a result; the intent is captured so a result can
        // be fed back to it.
        ShadowActivity.IntentForResult gallery = shadowOf(add).getNextStartedActivityForResult();
        File picked = new File(add.getCacheDir(), "gallery.jpg");
        // Writes a real 64×36 JPEG into the cache, so the cropped icon has an image to work on.
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returning the picked file makes the screen start the crop activity next, which the
        // following lines check.
        shadowOf(add).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(add).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop answers OK with no data intent.
        shadowOf(add).receiveResult(crop.intent, Activity.RESULT_OK, null);

        // step 2: intro, own outline, a co-teacher found by account
        add.downBtn.performClick();
        assertEquals(View.VISIBLE, add.layout2.getVisibility());
        add.courseMiaoshu2.setText("函数的概念、性质与应用");
        add.autoTv2.performClick();
        add.courseDagang2.setText("1. 函数的概念\n2. 函数的性质");
        add.addTeacher2.performClick();
        Dialog teacher = ShadowDialog.getLatestDialog();
        ((EditText) teacher.findViewById(R.id.teacher_account)).setText("t002");
        teacher.findViewById(R.id.add).performClick();
        // The account lookup goes to the center; the teacher row appears only after its reply.
        waitFor("the co-teacher", () -> add.teacherLayout2.getChildCount() == 1);

        // step 3: the summary, then submit
        add.downBtn.performClick();
        assertEquals(View.VISIBLE, add.layout3.getVisibility());
        // On the summary step the same button submits the course, and the screen finishes on
        // success.
        add.downBtn.performClick();
        waitFor("the course created", () -> add.isFinishing());
        assertEquals(add.getString(R.string.add_course_succ), toast());
        JSONObject course = center.store().first("courses", "courseName", "函数专题");
        assertNotNull(course);
        assertEquals(18001, course.optInt("courseType"));
        assertEquals(51, course.optLong("subjectId"));
        assertEquals("函数的概念、性质与应用", course.optString("describe"));
        // Only the signed-in teacher is a teacher of the new course.
        assertEquals("[5001]", course.optJSONArray("teacherIds").toString());
        // The co-teacher t002 is stored as invited (5002), not as a teacher.
        assertEquals("[5002]", course.optJSONArray("invitedIds").toString());
        long icon = course.optJSONObject("iconData").optLong("id");
        // A non-empty file under the icon's id shows that the cropped image was uploaded.
        assertTrue(center.store().file(icon).length > 0);
    }

    @Test
    public void refusesACourseWithoutName() {
        AddCourseActivity add = openAddCourse();
        // With no name, the next tap shows a toast and the second step stays hidden.
        add.downBtn.performClick();
        assertEquals(add.getString(R.string.input_course_name), toast());
        assertEquals(View.GONE, add.layout2.getVisibility());
    }
}
