/*
 * Opens the school news detail from the home page for the first tab, switches to the second tab
 * and opens it again. Each time it checks that the page handed to the WebView carries that news
 * item's heading, and that the second tab's title and note appear on the home page.
 */
package cn.cyronex.iatt3.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import cn.cyronex.iatt3.R;

public class SchoolNewsJobTest extends HomeJobTest {

    /** The page SchoolDetailActivity loads, as the stand-in serves it. */
    private String page(SchoolDetailActivity screen) throws Exception {
        // The WebView does not render, so the last URL it was given is checked to point at the
        // server's file path and is then fetched directly over HTTP and read as UTF-8.
        String url = shadowOf((WebView) screen.findViewById(R.id.school_wv)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://" + center.address() + "/file/"));
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void readsTheSchoolNewsOfEitherTab() throws Exception {
        openHome();
        home().findViewById(R.id.school_data).performClick();
        assertTrue(page(next(main, SchoolDetailActivity.class)).contains("<h1>期中考试安排</h1>"));

        home().findViewById(R.id.school2).performClick();
        assertEquals("数学组公开课周", text(home(), R.id.school_title));
        assertEquals("本周三起数学组开放课堂。", text(home(), R.id.school_note));
        home().findViewById(R.id.school_data).performClick();
        assertTrue(page(next(main, SchoolDetailActivity.class)).contains("<h1>数学组公开课周</h1>"));
    }
}
