/*
 * Turns the editor's item list into list rows and reports row events through
 * ComponentAdapterListener. The list is the same one XCRichEditor holds and edits. After it
 * inserts, removes or replaces items, it must call notifyDataSetChanged, plus setDatas on
 * replacement, so rows rebind with current positions. Text rows write every edit into their item,
 * and their focus events let XCRichEditor remember where addImage should split the text.
 */
package cn.cyronex.iatt3.course.html2;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyronex.iatt3.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * Rows of the rich editor: an EditText for each text item, an image with a delete mark for each
 * image item. Typing writes straight into the item. Rows are built in code.
 */
public class XCRichEditorAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Not copied: it is the same list object as XCRichEditor's mDatas, so items added there appear
     * after the next notify.
     */
    private List<EditItem> mDatas;
    private ComponentAdapterListener listener;

    /**
     * change: a text row got focus; delete: the delete mark of an image row was tapped; imgClick:
     * an image was tapped. position is the item's index in the list.
     */
    public interface ComponentAdapterListener {
        void change(int position, EditText editText);

        void delete(int position);

        void imgClick(int position, ImageView imageView);
    }

    public XCRichEditorAdapter(Context context, List<EditItem> datas) {
        this.context = context;
        this.mDatas = datas;
    }

    /**
     * Needed when XCRichEditor swaps in a new list in setmDatas; without it the adapter would keep
     * drawing the old list.
     */
    void setDatas(List<EditItem> datas) {
        this.mDatas = datas;
    }

    public void setListener(ComponentAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two kinds, so a recycled row is always the kind of view that textRow or imageRow casts it
     * to.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 1 is an image; any other type, including unknown ones, is drawn as text.
        return mDatas.get(position).getType() == 1 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemViewType(position) == 1 ? imageRow(position, convertView) : textRow(position, convertView);
    }

    private View textRow(final int position, View convertView) {
        final EditText editText;
        if (convertView == null) {
            editText = new EditText(context);
            editText.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            editText.setBackgroundColor(Color.TRANSPARENT);
            editText.setGravity(Gravity.TOP | Gravity.START);
            editText.setTextSize(15);
            editText.setTextColor(Color.parseColor("#333333"));
        } else {
            editText = (EditText) convertView;
            // Removes the watcher of the item this EditText showed before. Without this, setText
            // below would overwrite that old item, and later typing would write into both items.
            editText.removeTextChangedListener((TextWatcher) editText.getTag(R.id.type1));
        }
        final EditItem item = mDatas.get(position);
        // XCRichEditor.addImage compares this tag with its lastPosition to confirm the remembered
        // EditText still shows that item before it uses the cursor.
        editText.setTag(position);
        editText.setText(item.getContent() == null ? "" : item.getContent());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                item.setContent(s.toString());
            }
        };
        // Added after setText, so binding does not count as an edit; the watcher is stored under
        // R.id.type1 so the next bind can remove it.
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.type1, watcher);
        // Replaced on every bind, so a focus event reports the position this view shows now.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && listener != null) {
                    listener.change(position, editText);
                }
            }
        });
        return editText;
    }

    private View imageRow(final int position, View convertView) {
        FrameLayout frame;
        final ImageView image;
        TextView delete;
        if (convertView == null) {
            // 8 dp in pixels; at density 3 that gives 24 px at the sides and 12 px at the top and
            // bottom.
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            frame = new FrameLayout(context);
            frame.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            frame.setPadding(pad, pad / 2, pad, pad / 2);
            image = new ImageView(context);
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_START);
            // With adjustViewBounds on, a tall image is capped at half the screen height and keeps
            // its ratio.
            image.setMaxHeight(context.getResources().getDisplayMetrics().heightPixels / 2);
            frame.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            delete = new TextView(context);
            delete.setText("\u00D7");
            delete.setTextSize(20);
            delete.setTextColor(Color.WHITE);
            delete.setBackgroundColor(0x88000000);
            delete.setPadding(pad, 0, pad, 0);
            frame.addView(delete, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        } else {
            frame = (FrameLayout) convertView;
            // The child order comes from construction: the image was added first and the delete
            // mark second.
            image = (ImageView) frame.getChildAt(0);
            delete = (TextView) frame.getChildAt(1);
        }
        // content is a local file path; Glide loads it into the reused ImageView, replacing any
        // previous image.
        Glide.with(context).load(new File(mDatas.get(position).getContent())).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.imgClick(position, image);
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is reported; the adapter removes nothing itself.
                if (listener != null) {
                    listener.delete(position);
                }
            }
        });
        return frame;
    }
}
