package cn.cyronex.iatt3.course.html2;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * One block of the rich editor: type 0 is text (content is the text), type 1 is an image (content
 * is the local image path).
 */
public class EditItem {
    private int type;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * This block as HTML. Text becomes an escaped paragraph with line breaks kept; an image is
     * inlined as a base64 data url, which the app's H5 readers take apart again (their 22-character
     * "data:image/xxx;base64," prefix). An empty text or a missing image file gives "".
     */
    public String getHtml() {
        if (content == null || content.length() == 0) {
            return "";
        }
        if (type == 1) {
            File file = new File(content);
            if (!file.isFile()) {
                return "";
            }
            byte[] bytes = new byte[(int) file.length()];
            try (FileInputStream in = new FileInputStream(file)) {
                int off = 0;
                while (off < bytes.length) {
                    int n = in.read(bytes, off, bytes.length - off);
                    if (n < 0) {
                        break;
                    }
                    off += n;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
            String mime = content.toLowerCase().endsWith(".png") ? "png" : "jpg";
            return "<img src=\"data:image/" + mime + ";base64,"
                    + Base64.encodeToString(bytes, Base64.NO_WRAP) + "\"/>";
        }
        return "<p>" + TextUtils.htmlEncode(content).replace("\n", "<br/>") + "</p>";
    }
}
