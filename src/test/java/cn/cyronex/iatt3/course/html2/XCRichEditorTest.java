/*
 * A Robolectric test that hosts an XCRichEditor in a bare Activity, types text containing
 * HTML-special characters and a newline, then inserts an image item while the cursor sits after
 * "Hello". It checks the html joined from every data item. The listener it installs keeps the
 * editor's last EditText and position current. On delete, the listener merges the two text items
 * around an image, and the final click exercises that merge. The main looper is idled before child
 * views are read so the editor's rows have been built.
 */
package cn.cyronex.iatt3.course.html2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XCRichEditorTest {

    /** Type text, put a photo at the cursor, then join the html as ArticleEditActivity submits it. */
    @Test
    public void textAndImageGiveTheArticleHtml() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final XCRichEditor richEditor = new XCRichEditor(activity, null);
        activity.setContentView(richEditor);
        richEditor.setListener(new XCRichEditorAdapter.ComponentAdapterListener() {
            @Override
            public void change(int position, EditText lastEditText) {
                richEditor.setLastEditText(lastEditText);
                richEditor.setLastPosition(position);
            }

            @Override
            public void delete(int index) {
                // ArticleEditActivity's merge of the texts around a deleted image
                List<EditItem> dataList = richEditor.getmDatas();
                // The items around an image are text at index-1 and index+1, and removing from the
                // highest index down keeps the lower indices valid. With [Hello, image, rest] and
                // index 1, it removes 2, then 1, then 0, and inserts the joined text at 0, leaving
                // one item.
                String text = dataList.get(index - 1).getContent() + dataList.get(index + 1).getContent();
                dataList.remove(index + 1);
                dataList.remove(index);
                dataList.remove(index - 1);
                EditItem text1 = new EditItem();
                text1.setType(0);
                text1.setContent(text);
                dataList.add(index - 1, text1);
                richEditor.notifyDataSetChanged();
            }

            @Override
            public void imgClick(int index, ImageView image) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        EditText first = (EditText) richEditor.getChildAt(0);
        first.requestFocus();
        first.setText("Hello & <you>\nbye");
        // Selection 5 falls just after "Hello", so the text splits into "Hello" and " &
        // <you>\nbye" around the image.
        first.setSelection(5);

        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        File photoFile = new File(activity.getCacheDir(), "1.jpg");
        try (FileOutputStream out = new FileOutputStream(photoFile)) {
            out.write(jpeg);
        }
        EditItem photo = new EditItem();
        photo.setType(1);
        photo.setContent(photoFile.getAbsolutePath());
        richEditor.addImage(photo);

        String content = "";
        for (EditItem item : richEditor.getmDatas()) {
            content += item.getHtml();
        }
        // The characters &, < and > are escaped and the newline becomes <br/>. The image bytes are
        // embedded as a base64 data URI with no line breaks.
        assertEquals("<p>Hello</p><img src=\"data:image/jpg;base64," + Base64.encodeToString(jpeg, Base64.NO_WRAP)
                + "\"/><p> &amp; &lt;you&gt;<br/>bye</p>", content);

        // The image row's delete mark merges the text back.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) richEditor.getChildAt(1)).getChildAt(1).performClick();
        // The click went to child 1 of the image row, its delete mark, and the merge leaves one
        // item holding the original text.
        assertEquals(1, richEditor.getmDatas().size());
        assertEquals("Hello & <you>\nbye", richEditor.getmDatas().get(0).getContent());
    }
}
