/*
 * Tests two document screens directly in Robolectric, with no sign-in or center. One writes an
 * HTML file into a temporary folder and calls FileDisplayActivity.show from a plain activity. It
 * captures the started intent, builds the screen from it and checks that the WebView loads the
 * file and that the title shows its name. The other builds ReaderActivity for an empty .doc file
 * and expects a visible message naming that file.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = IatApplication.class)
public class DocumentScreensTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileDisplayShowsAnHtmlFileFromTheDiskList() throws Exception {
        File page = folder.newFile("1001.html");
        Files.write(page.toPath(), "<h1>第一章</h1>".getBytes(StandardCharsets.UTF_8));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // show only starts the screen from the caller; the test takes the started intent and
        // builds the activity itself.
        FileDisplayActivity.show(caller, page.getAbsolutePath(), 1);

        Intent started = shadowOf(caller).getNextStartedActivity();
        FileDisplayActivity screen = Robolectric.buildActivity(FileDisplayActivity.class, started).setup().get();

        WebView webView = (WebView) screen.findViewById(R.id.web_view);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals("file://" + page.getAbsolutePath(), shadowOf(webView).getLastLoadedUrl());
        assertEquals("1001.html", ((TextView) screen.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void readerNamesAWordFileNothingCanRender() throws Exception {
        File doc = folder.newFile("1002.doc");
        // The screen is built from a hand-made intent with the same path and type extras; the .doc
        // file is left empty.
        Intent intent = new Intent().putExtra("path", doc.getAbsolutePath()).putExtra("type", 1);
        ReaderActivity screen = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();

        TextView message = (TextView) screen.findViewById(R.id.message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertTrue(message.getText().toString().contains("1002.doc"));
    }
}
