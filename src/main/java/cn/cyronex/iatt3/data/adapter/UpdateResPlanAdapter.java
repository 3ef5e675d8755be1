/*
 * Binds each resource chapter row of an edit list: its name, an indent by level, and action
 * buttons folded behind a more button. Every bind folds the row again and attaches new listeners
 * that capture this row's views and bean, so a reused row acts on its current chapter. Edit, add
 * and remove pass the chapter to the UpdateChapter callback given at construction; the adapter
 * changes no list data itself.
 */
package cn.cyronex.iatt3.data.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.course.bean.ResChapterBean;

import java.util.List;

/**
 * Row adapter for the resource chapter-edit list, as UpdatePlanAdapter is for course chapters:
 * the "more" button reveals edit, add, remove and close; edit, add and remove pass the row's
 * chapter to the UpdateChapter callback.
 */
public class UpdateResPlanAdapter extends CommonAdapter<ResChapterBean> {
    /**
     * Clicks on edit, add and remove call this callback directly, with no null check.
     */
    private UpdateChapter callBack;

    public UpdateResPlanAdapter(Context context, List<ResChapterBean> mDatas, int itemLayoutId, UpdateChapter call) {
        super(context, mDatas, itemLayoutId);
        this.callBack = call;
    }

    @Override
    public void convert(final ViewHolder holder, final ResChapterBean bean, Context context) {
        holder.setText(R.id.name, bean.getChapterName());
        final ImageView editBtn = (ImageView) holder.getView(R.id.edit);
        final ImageView addBtn = (ImageView) holder.getView(R.id.add);
        final ImageView delBtn = (ImageView) holder.getView(R.id.del);
        final ImageView removeBtn = (ImageView) holder.getView(R.id.remove);
        final ImageView moreBtn = (ImageView) holder.getView(R.id.more);
        LinearLayout contentLayout = (LinearLayout) holder.getView(R.id.content_layout);
        // A reused row starts collapsed again.
        showActions(false, editBtn, addBtn, delBtn, removeBtn, moreBtn);
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActions(true, editBtn, addBtn, delBtn, removeBtn, moreBtn);
            }
        });
        // del only folds the buttons back; it removes nothing.
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActions(false, editBtn, addBtn, delBtn, removeBtn, moreBtn);
            }
        });
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.edit(bean);
            }
        });
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.add(bean);
            }
        });
        removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.remove(bean);
            }
        });
        // The indent is 30 px per chapter level, e.g. level 2 gives 60 px of left padding.
        contentLayout.setPadding(bean.getLeval() * 30, 20, 20, 20);
    }

    /**
     * more is always the opposite of the other four buttons: visible while the row is folded and
     * gone while it is open.
     */
    private static void showActions(boolean show, View edit, View add, View del, View remove, View more) {
        int v = show ? View.VISIBLE : View.GONE;
        edit.setVisibility(v);
        add.setVisibility(v);
        del.setVisibility(v);
        remove.setVisibility(v);
        more.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Each method receives the chapter bound to the tapped row at the moment of the tap.
     */
    public interface UpdateChapter {
        void edit(ResChapterBean bean);

        void add(ResChapterBean bean);

        void remove(ResChapterBean bean);
    }
}
