/*
 * Shows a course file full screen. onCreate picks the file, sets the title, and then either shows
 * a message or opens the pdf into a renderer whose pages a list adapter draws on demand. The
 * descriptor and renderer opened in onCreate are shared with the adapter and closed in onDestroy.
 */
package cn.cyronex.iatt3.course;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.bean.DataResource;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.view.BaseActivity;

import java.io.File;
import java.io.IOException;

/**
 * Opens a doc/docx/xls/xlsx/ppt/pptx/pdf file: the "path" extra with "type" 1 (disk and data
 * lists), or with no extras the file of Act.current's content. A pdf is shown page by page through
 * the platform renderer; for the office formats, which nothing on the device renders, a message
 * names the file.
 */
public class ReaderActivity extends BaseActivity {
    @InjectView(R.id.title)
    TextView titleText;
    @InjectView(R.id.page_list)
    ListView pageList;
    @InjectView(R.id.message)
    TextView messageText;

    /**
     * Opened read-only in onCreate and kept open while the renderer reads from it; it stays null
     * when nothing was opened.
     */
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.activity_reader);
        getSupportActionBar().hide();
        ButterKnife.inject(this);
        IatApplication iApp = (IatApplication) getApplication();
        int type = getIntent().getIntExtra("type", 0);
        File file;
        // Type 1 takes the absolute path from the intent. Any other value, including a missing
        // extra (0), builds the path under the user data folder from the current act's course id,
        // data id and stored extension.
        if (type == 1) {
            file = new File(getIntent().getStringExtra("path"));
        } else {
            DataResource data = Act.current.getContent().getData();
            file = new File(iApp.getUserDataPath() + "/" + Act.current.getCourseId() + "/actFile/" + data.getDataId() + "." + data.getData());
        }
        String name = FileDisplayActivity.displayName(type, file);
        titleText.setText(name);
        // A missing file shows the not-downloaded message and leaves the page list hidden.
        if (!file.exists()) {
            showMessage(getString(R.string.file_no_down) + "：" + name);
            return;
        }
        // PdfRenderer exists only from Lollipop on, so older devices and every non-pdf suffix get
        // the cannot-display message.
        if (!"pdf".equals(FileDisplayActivity.suffix(file.getName())) || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            showMessage(getString(R.string.file_no_display, name));
            return;
        }
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            showMessage(getString(R.string.file_no_display, name));
            return;
        }
        // The adapter is set only after renderer exists, because its getCount and getView read it.
        pageList.setVisibility(View.VISIBLE);
        pageList.setAdapter(new PageAdapter());
    }

    private void showMessage(String message) {
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(message);
    }

    /** Renders each page when its row is shown, at the list's width. */
    private class PageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return renderer.getPageCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(ReaderActivity.this);
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A PdfRenderer allows only one open page at a time, so this page is closed before
            // getView returns.
            PdfRenderer.Page page = renderer.openPage(position);
            // Before layout the list has width 0, so the screen width is used instead.
            int width = parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
            // Keeps the page's aspect ratio: a 612x792 page at width 1080 gives 1080*792/612 =
            // 1397 after integer division.
            int height = width * page.getHeight() / page.getWidth();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Filled white first, so the rendered page sits on a white background.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            imageView.setImageBitmap(bitmap);
            return imageView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The renderer is closed before the descriptor it reads from; either may be null when
            // onCreate returned early.
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
