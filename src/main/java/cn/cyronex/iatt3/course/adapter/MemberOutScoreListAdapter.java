/*
 * Lists one member's score percentage beside the average and maximum percentages, written as "ta
 * X% / avg Y% / max Z%". The type passed to the constructor decides the row title: type 1 uses the
 * chapter name from the current course, and any other value uses the item's own date.
 */
package cn.cyronex.iatt3.course.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.course.bean.MemberStatis;

import java.util.List;

public class MemberOutScoreListAdapter extends CommonAdapter<MemberStatis> {

    private IatApplication iApp;
    /**
     * Fixed for the adapter's lifetime. 1 selects chapter titles, and every other value selects
     * date titles.
     */
    private int type;

    public MemberOutScoreListAdapter(Context context, List<MemberStatis> mDatas, int itemLayoutId, IatApplication iApp, int type) {
        super(context, mDatas, itemLayoutId);
        this.iApp = iApp;
        this.type = type;
    }

    @Override
    public void convert(ViewHolder helper, MemberStatis item, Context ctx) {
        helper.setText(R.id.data, ctx.getString(R.string.ta) + item.getOutScorePer() + "% / " + ctx.getString(R.string.avg)
                + item.getOutAvgScorePer() + "% / " + ctx.getString(R.string.max) + item.getOutMaxScorePer() + "%");
        // Only the first data field is used, so the second is hidden on every bind.
        helper.getView(R.id.data2).setVisibility(View.GONE);

        TextView title = (TextView) helper.getView(R.id.title);
        String titleString = "";
        if (type == 1) {
            // A chapter id with no match in the current course gives an empty title.
            ChapterBean chapterBean = Course.current.getChapter(item.getChapterId(), iApp.getEachDBManager());
            titleString = chapterBean != null ? chapterBean.getChapterName() : "";
        } else {
            // The date is shown as returned by the item, with no formatting or null check.
            titleString = item.getDate();
        }
        title.setText(titleString);
    }
}
