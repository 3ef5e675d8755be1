package cn.cyronex.iatt3.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.ImageViewActivity;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Shows a downloaded file other than doc/docx/xls/ppt/pdf (those go to ReaderActivity): web pages
 * and text in a WebView, pictures zoomable, and for anything else a message naming the file.
 */
public class FileDisplayActivity extends BaseActivity {
    static final List<String> HTML = Arrays.asList("html", "htm", "xhtml");
    static final List<String> TEXT = Arrays.asList("txt", "text", "log", "csv", "xml", "json", "md");
    static final List<String> PICTURE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    @InjectView(R.id.title)
    TextView titleText;
    @InjectView(R.id.web_view)
    WebView webView;
    @InjectView(R.id.image)
    PhotoView imageView;
    @InjectView(R.id.message)
    TextView messageText;

    /**
     * type 1 comes from the disk and data lists, type 0 from an act's content (Act.current), whose
     * name then titles the screen.
     */
    public static void show(Context context, String filePath, int type) {
        Intent intent = new Intent(context, FileDisplayActivity.class);
        intent.putExtra("path", filePath);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /** The lower-case suffix after the last dot, or "". */
    static String suffix(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    /** For type 0 the current act's content name when it has one, otherwise the file name. */
    static String displayName(int type, File file) {
        if (type == 0 && Act.current != null && Act.current.getContent() != null
                && Utils.isNoEmpty(Act.current.getContent().getContentName())) {
            return Act.current.getContent().getContentName();
        }
        return file.getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.activity_file_display);
        getSupportActionBar().hide();
        ButterKnife.inject(this);
        File file = new File(getIntent().getStringExtra("path"));
        String name = displayName(getIntent().getIntExtra("type", 1), file);
        titleText.setText(name);
        if (!file.exists()) {
            showMessage(getString(R.string.file_no_down) + "：" + name);
            return;
        }
        String suffix = suffix(file.getName());
        if (HTML.contains(suffix)) {
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setAllowFileAccess(true);
            webView.loadUrl(Uri.fromFile(file).toString());
        } else if (TEXT.contains(suffix)) {
            // Read as UTF-8 and shown as preformatted text, so the encoding is not left to guessing.
            webView.setVisibility(View.VISIBLE);
            String text = TextUtils.htmlEncode(Utils.readFile(file.getAbsolutePath()));
            webView.loadDataWithBaseURL(null, "<pre style=\"white-space:pre-wrap\">" + text + "</pre>",
                    "text/html", "UTF-8", null);
        } else if (PICTURE.contains(suffix)) {
            Bitmap bitmap = ImageViewActivity.decodeFile(file.getAbsolutePath(), 2048);
            if (bitmap == null) {
                showMessage(getString(R.string.file_no_display, name));
                return;
            }
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
        } else {
            showMessage(getString(R.string.file_no_display, name));
        }
    }

    private void showMessage(String message) {
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(message);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
