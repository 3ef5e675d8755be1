/*
 * Robolectric tests that write real PNG files into a JUnit temporary folder and launch the two
 * image viewers with intents. One checks that ImageViewActivity decodes the file named in its
 * extras at full size. The other checks that ImageViewActivity2 pages through a list of files,
 * starts at the given index and keeps its counter text in step with the pager.
 */
package cn.cyronex.iatt3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a blank RGB image of the given size with ImageIO and returns its absolute path; the
     * folder rule deletes the file after each test.
     */
    private String picture(String name, int width, int height) throws Exception {
        File file = folder.newFile(name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getAbsolutePath();
    }

    @Test
    public void showsTheFileOfItsCaller() throws Exception {
        // The extra keys and the int type value must match what the activity reads, or it will
        // find no file to show.
        Intent intent = new Intent().putExtra("file", picture("answer.png", 300, 200)).putExtra("type", 1);
        ImageViewActivity activity = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();

        PhotoView image = (PhotoView) activity.findViewById(R.id.image);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // An exact 300 by 200 result shows that the bitmap was decoded without being scaled down.
        assertEquals(300, shown.getWidth());
        assertEquals(200, shown.getHeight());
    }

    @Test
    public void pagesThreePicturesFromTheGivenIndex() throws Exception {
        ArrayList<String> files = new ArrayList<>();
        files.add(picture("a.png", 10, 10));
        files.add(picture("b.png", 20, 20));
        files.add(picture("c.png", 30, 30));
        Intent intent = new Intent().putExtra("files", files).putExtra("index", 1);
        ImageViewActivity2 activity = Robolectric.buildActivity(ImageViewActivity2.class, intent).setup().get();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        TextView index = (TextView) activity.findViewById(R.id.index_text);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The counter is one-based and shows the total: index 1 of three files reads 2/3.
        assertEquals("2/3", index.getText().toString());

        // Passing false turns off smooth scrolling, so the page changes at once and the counter
        // can be checked straight after.
        pager.setCurrentItem(2, false);
        assertEquals("3/3", index.getText().toString());
        // Checks that the pager has actually created at least one page view, not only the adapter.
        assertNotNull(pager.getChildAt(0));
    }
}
