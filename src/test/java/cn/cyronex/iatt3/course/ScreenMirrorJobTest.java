/*
 * Starts screen mirroring from a joined lesson and then stops it, using the host and lesson from
 * ClassroomJobTest. The mirror button leads to a capture prompt with request code 179. Accepting
 * it with RESULT_OK makes the app start StreamService, which the test builds and runs itself
 * because Robolectric only records the start. The host's mirror count, the static rtspDisplay and
 * the red dot must agree, and a second tap reverses each of them.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.utils.StreamService;

public class ScreenMirrorJobTest extends ClassroomJobTest {

    @Test
    public void mirrorsThePhoneScreenToTheClassroomAndStops() {
        joinOnTheLan();
        Application app = lesson.getApplication();
        // RECORD_AUDIO is granted before the mirror button is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the host's screen size (302103), then the capture prompt
        lesson.findViewById(R.id.touping).performClick();
        // The null check comes first, since nothing may have been started before the screen size
        // reply arrives.
        waitFor("the capture prompt", () -> shadowOf(lesson).peekNextStartedActivityForResult() != null
                && shadowOf(lesson).peekNextStartedActivityForResult().requestCode == 179);
        ShadowActivity.IntentForResult prompt = shadowOf(lesson).getNextStartedActivityForResult();
        // An empty Intent with RESULT_OK stands for the user accepting the capture.
        shadowOf(lesson).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent());
        waitFor("the stream started", () -> shadowOf(app).peekNextStartedService() != null);

        // from Android 10 the stream runs in StreamService, to port 5000 of the classroom
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(StreamService.class.getName(), start.getComponent().getClassName());
        assertEquals("rtsp://127.0.0.1:5000/123.sdp", start.getStringExtra("url"));
        // startCommand(0, 1) runs the service with no flags and start id 1.
        ServiceController<StreamService> service = Robolectric.buildService(StreamService.class, start).create().startCommand(0, 1);
        waitFor("the screen at the classroom", () -> host.mirrors() == 1);
        assertTrue(PersentLessonActivity.rtspDisplay.isStreaming());
        waitFor("the streaming dot", () -> lesson.findViewById(R.id.touping_red).getVisibility() == View.VISIBLE);

        // pressed again: stopped
        lesson.findViewById(R.id.touping).performClick();
        assertFalse(PersentLessonActivity.rtspDisplay.isStreaming());
        // Stopping shows up as a stopped StreamService, and the test then destroys its controller
        // by hand.
        assertEquals(StreamService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        waitFor("no streaming dot", () -> lesson.findViewById(R.id.touping_red).getVisibility() == View.GONE);
    }
}
