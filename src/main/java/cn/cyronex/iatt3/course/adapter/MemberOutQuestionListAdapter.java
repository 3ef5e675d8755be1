/*
 * Lists, for each chapter, one member's question count beside the average and the maximum, written
 * as "ta X / avg Y / max Z". The second data field is hidden. Each row's title is the chapter's
 * name, looked up in the current course by chapter id, or empty if no chapter is found.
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

public class MemberOutQuestionListAdapter extends CommonAdapter<MemberStatis> {

    private IatApplication iApp;

    public MemberOutQuestionListAdapter(Context context, List<MemberStatis> mDatas, int itemLayoutId, IatApplication iApp) {
        super(context, mDatas, itemLayoutId);
        this.iApp = iApp;
    }

    @Override
    public void convert(ViewHolder helper, MemberStatis item, Context ctx) {
        helper.setText(R.id.data, ctx.getString(R.string.ta) + item.getQuesCnt() + " / " + ctx.getString(R.string.avg)
                + item.getAvgQuesCnt() + " / " + ctx.getString(R.string.max) + item.getMaxQuesCnt());
        // Hidden on every bind, including reused rows, because the second data field is unused
        // here.
        helper.getView(R.id.data2).setVisibility(View.GONE);

        TextView title = (TextView) helper.getView(R.id.title);
        // Unlike the lesson-based lists, this one looks up by chapter id and adds no label before
        // the name.
        ChapterBean chapterBean = Course.current.getChapter(item.getChapterId(), iApp.getEachDBManager());
        title.setText(chapterBean != null ? chapterBean.getChapterName() : "");
    }
}
