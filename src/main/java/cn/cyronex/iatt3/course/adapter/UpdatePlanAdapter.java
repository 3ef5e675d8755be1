/*
 * Binds each chapter row to a name label, an indent based on nesting depth and a set of action
 * buttons that stay hidden until the "more" button is tapped. Tapping more shows edit, add, remove
 * and del and hides more, and tapping del collapses them back. Edit, add and remove pass the row's
 * ChapterBean to the UpdateChapter callback given at construction, so the caller makes the actual
 * change.
 */
package cn.cyronex.iatt3.course.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.utils.Utils;

import java.util.List;

public class UpdatePlanAdapter extends CommonAdapter<ChapterBean> {
    /**
     * Receives edit, add and remove taps; it is not null-checked, so a null passed in fails only
     * when one of those buttons is tapped.
     */
    private UpdateChapter callBack;

    public UpdatePlanAdapter(Context context, List<ChapterBean> mDatas, int itemLayoutId, UpdateChapter call) {
        super(context, mDatas, itemLayoutId);
        this.callBack = call;
    }

    @Override
    public void convert(final ViewHolder holder, final ChapterBean bean, Context context) {
        holder.setText(R.id.name, bean.getChapterName());
        final ImageView editBtn = (ImageView) holder.getView(R.id.edit);
        final ImageView addBtn = (ImageView) holder.getView(R.id.add);
        final ImageView delBtn = (ImageView) holder.getView(R.id.del);
        final ImageView removeBtn = (ImageView) holder.getView(R.id.remove);
        final ImageView moreBtn = (ImageView) holder.getView(R.id.more);
        LinearLayout contentLayout = (LinearLayout) holder.getView(R.id.content_layout);
        // Row views are recycled, so every bind resets the four action buttons to hidden rather
        // than keeping a previous row's expanded state.
        editBtn.setVisibility(View.GONE);
        removeBtn.setVisibility(View.GONE);
        addBtn.setVisibility(View.GONE);
        delBtn.setVisibility(View.GONE);
        // More is hidden only when the current course's type is 18001 and this chapter's depath
        // passes Utils.isNoEmpty; otherwise it is shown.
        moreBtn.setVisibility(Course.current.getCourseType() == 18001 && Utils.isNoEmpty(bean.getDepath()) ? View.GONE : View.VISIBLE);
        // Listeners are set again on every bind, so each one captures this row's bean and buttons
        // rather than those of a recycled row.
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editBtn.setVisibility(View.VISIBLE);
                removeBtn.setVisibility(View.VISIBLE);
                addBtn.setVisibility(View.VISIBLE);
                delBtn.setVisibility(View.VISIBLE);
                moreBtn.setVisibility(View.GONE);
            }
        });
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editBtn.setVisibility(View.GONE);
                removeBtn.setVisibility(View.GONE);
                addBtn.setVisibility(View.GONE);
                delBtn.setVisibility(View.GONE);
                moreBtn.setVisibility(View.VISIBLE);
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

        // Left padding grows by 30 px per nesting level: a top-level chapter (getLeval 1) gets 30
        // and its grandchild gets 90.
        contentLayout.setPadding(bean.getLeval() * 30, 20, 20, 20);
    }

    /**
     * Each method receives the ChapterBean bound to the row whose button was tapped.
     */
    public static interface UpdateChapter {
        void edit(ChapterBean bean);

        void add(ChapterBean bean);

        void remove(ChapterBean bean);
    }
}
