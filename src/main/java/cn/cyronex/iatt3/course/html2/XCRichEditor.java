package cn.cyronex.iatt3.course.html2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A rich-text editor as a list of text and image items (EditItem). It starts with one empty text
 * item. The screen reads the live item list with getmDatas, joins the items' getHtml, and may change
 * the list itself and then call notifyDataSetChanged. It keeps the text item that last had focus
 * (setLastEditText/setLastPosition, called from the listener's change) so that addImage can split
 * that text at the cursor.
 */
public class XCRichEditor extends ListView {
    private List<EditItem> mDatas = new ArrayList<>();
    private final XCRichEditorAdapter adapter;
    private EditText lastEditText;
    private int lastPosition = -1;

    public XCRichEditor(Context context) {
        this(context, null);
    }

    public XCRichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDatas.add(textItem(""));
        adapter = new XCRichEditorAdapter(context, mDatas);
        setAdapter(adapter);
        setDivider(null);
        setItemsCanFocus(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    public List<EditItem> getmDatas() {
        return mDatas;
    }

    /**
     * Shows a copy of datas (items copied too, so edits stay here until the screen takes
     * getmDatas back). A null or empty list gives one empty text item.
     */
    public void setmDatas(List<EditItem> datas) {
        mDatas = new ArrayList<>();
        if (datas != null) {
            for (EditItem item : datas) {
                EditItem copy = new EditItem();
                copy.setType(item.getType());
                copy.setContent(item.getContent());
                mDatas.add(copy);
            }
        }
        if (mDatas.isEmpty()) {
            mDatas.add(textItem(""));
        }
        lastEditText = null;
        lastPosition = -1;
        adapter.setDatas(mDatas);
        adapter.notifyDataSetChanged();
    }

    /**
     * Inserts an image item. When a text item had focus, its text is split at the cursor: the part
     * before stays, then the image, then a new text item with the rest. Otherwise the image and an
     * empty text item after it are appended, so there is always a place to go on typing.
     */
    public void addImage(EditItem image) {
        if (lastPosition >= 0 && lastPosition < mDatas.size() && mDatas.get(lastPosition).getType() == 0) {
            EditItem text = mDatas.get(lastPosition);
            String content = text.getContent() == null ? "" : text.getContent();
            int cursor = content.length();
            if (lastEditText != null && Integer.valueOf(lastPosition).equals(lastEditText.getTag())) {
                int selection = lastEditText.getSelectionStart();
                if (selection >= 0 && selection <= content.length()) {
                    cursor = selection;
                }
            }
            text.setContent(content.substring(0, cursor));
            mDatas.add(lastPosition + 1, image);
            mDatas.add(lastPosition + 2, textItem(content.substring(cursor)));
            lastPosition += 2;
        } else {
            mDatas.add(image);
            mDatas.add(textItem(""));
            lastPosition = mDatas.size() - 1;
        }
        lastEditText = null;
        adapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void setLastEditText(EditText lastEditText) {
        this.lastEditText = lastEditText;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public void setListener(XCRichEditorAdapter.ComponentAdapterListener listener) {
        adapter.setListener(listener);
    }

    private static EditItem textItem(String text) {
        EditItem item = new EditItem();
        item.setType(0);
        item.setContent(text);
        return item;
    }
}
