/*
 * Feeds an expandable list in which each group is a lesson chapter and each child is one
 * PlanContent from that chapter's list. Groups show the chapter's month and day, or a fixed label
 * when the chapter id is not positive, plus an expand or collapse icon. Children show a coloured
 * type badge, the content title and a checked or unchecked icon taken from PlanContent.isCheck.
 * Both kinds of row reuse recycled views through holders bound by ButterKnife, and all data is
 * read from the list passed to the constructor at the moment each row is drawn.
 */
package cn.cyronex.iatt3.course.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Content;
import cn.cyronex.iatt3.course.bean.PlanContent;
import cn.cyronex.iatt3.course.bean.QuoteLessonChapter;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class PlanContentAdapter2 extends BaseExpandableListAdapter {
    /**
     * The constructor stores the caller's list reference itself; group positions index straight
     * into it, and each chapter's getContentPbs list supplies that group's children.
     */
    private List<QuoteLessonChapter> lessonChapters;
    private Activity context;
    private ChildOnClickListener listener;
    private ChildOnLongClickListener longListener;
    private IatApplication iApp;

    public PlanContentAdapter2(List<QuoteLessonChapter> lessonChapters, Activity context, IatApplication iApp) {
        this.lessonChapters = lessonChapters;
        this.context = context;
        this.iApp = iApp;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return lessonChapters.get(groupPosition).getContentPbs().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The PlanContent wrapper supplies the check state and its ContentPb supplies the badge
        // and title.
        PlanContent planContent = lessonChapters.get(groupPosition).getContentPbs().get(childPosition);
        final CommunalProto.ContentPb content = planContent.getContent();
        ViewHolder2 holder2 = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.plan_content_item, null);
            holder2 = new ViewHolder2(convertView);
            // The child holder is stored under the R.id.type1 key rather than the plain tag, and
            // is read back with the same key when a row is recycled.
            convertView.setTag(R.id.type1, holder2);
        } else {
            holder2 = (ViewHolder2) convertView.getTag(R.id.type1);
        }

        String type = "";
        String title = "";
        // The title is the content name with its first newline removed, so "Intro\nPart 1" shows
        // as "IntroPart 1"; a name that Utils.isNoEmpty rejects leaves the title empty.
        if (Utils.isNoEmpty(content.getContentName())) {
            title = content.getContentName().replaceFirst("\n", "");
        }


        if (content != null) {
            // DATA gets the data label and green style, switched to the video label and blue style
            // when the resource mime type is MT_VIDEO or MT_AUDIO; PAPER gets the paper label;
            // every other type shares the red option style.
            if (content.getContentType() == CommunalProto.ContentType.DATA) {//资料
                type = context.getString(R.string.data);
                holder2.type.setBackgroundResource(R.drawable.act_type_data);
                holder2.type.setTextColor(Color.parseColor("#75EE83"));
                if (content.getDataResource().getMimeType() == CommunalProto.MimeType2.MT_VIDEO || content.getDataResource().getMimeType() == CommunalProto.MimeType2.MT_AUDIO) {//视频
                    type = context.getString(R.string.video);
                    holder2.type.setBackgroundResource(R.drawable.act_type_video);
                    holder2.type.setTextColor(Color.parseColor("#77C4FA"));

                }
            } else if (content.getContentType() == CommunalProto.ContentType.PAPER) {
                type = context.getString(R.string.paper);
                holder2.type.setBackgroundResource(R.drawable.act_type_option);
                holder2.type.setTextColor(Color.parseColor("#EE737F"));
            } else {
                holder2.type.setBackgroundResource(R.drawable.act_type_option);
                holder2.type.setTextColor(Color.parseColor("#EE737F"));
                if (content.getContentType() == CommunalProto.ContentType.OPTION_QUESTION) {
                    // Option questions split three ways: a score of 0 gives the wj label,
                    // otherwise getIsMult picks mult over only. Types not matched below keep the
                    // option style with an empty label.
                    if (content.getOptionContent().getScore() == 0) {
                        type = context.getString(R.string.wj);
                    } else if (content.getOptionContent().getIsMult()) {
                        type = context.getString(R.string.mult);
                    } else {
                        type = context.getString(R.string.only);
                    }
                } else if (content.getContentType() == CommunalProto.ContentType.REPLY_QUESTION) {
                    type = context.getString(R.string.reply);
                } else if (content.getContentType() == CommunalProto.ContentType.DEBATE) {
                    type = context.getString(R.string.debate);
                } else if (content.getContentType() == CommunalProto.ContentType.TASK) {
                    type = context.getString(R.string.task);
                }
            }
        }
        // Label, title and check icon are set on every bind, so a recycled row never keeps the
        // previous child's values.
        holder2.type.setText(type);
        holder2.title.setText(title);
        holder2.checkBtn.setImageResource(planContent.isCheck() ? R.drawable.data_type_c : R.drawable.data_type_n);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return lessonChapters.get(groupPosition).getContentPbs().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return lessonChapters.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return lessonChapters.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        QuoteLessonChapter chapter = lessonChapters.get(groupPosition);
        GViewHolder gViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.s_lesson_title_item2, null);
            gViewHolder = new GViewHolder(convertView);
            convertView.setTag(gViewHolder);
        } else {
            gViewHolder = (GViewHolder) convertView.getTag();
        }
        // A positive id means a dated chapter: characters 5 to 6 and 8 to 9 of getDateName, the
        // month and day of a yyyy-MM-dd style string, are joined with the month and day labels, so
        // the name must be at least ten characters long.
        if (chapter.getId() > 0) {
            gViewHolder.lessonTitle.setText(chapter.getDateName().substring(5, 7) + context.getString(R.string.month) + chapter.getDateName().substring(8, 10) + context.getString(R.string.day));
        } else {
            gViewHolder.lessonTitle.setText(context.getString(R.string.lesson_out));
        }
        gViewHolder.lessonWeek.setVisibility(View.GONE);
        gViewHolder.icon.setVisibility(View.VISIBLE);
        // The icon follows isExpanded on each bind, while the week label is hidden for every group
        // in this adapter.
        gViewHolder.icon.setImageResource(isExpanded ? R.drawable.s_shouqi : R.drawable.s_zhankai);
        // setPadding takes pixels, so the group's content_layout gets 25 px on the left, top and
        // bottom and none on the right.
        convertView.findViewById(R.id.content_layout).setPadding(25, 25, 0, 25);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class ViewHolder1 {
        @InjectView(R.id.act_title)
        TextView actTitle;
        @InjectView(R.id.act_time)
        TextView actTime;
        @InjectView(R.id.del_btn)
        ImageView delBtn;
        @InjectView(R.id.xiaojie)
        TextView xiaojie;
    }

    static class ViewHolder2 {
        @InjectView(R.id.type)
        TextView type;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.check_btn)
        ImageView checkBtn;
        @InjectView(R.id.content_layout)
        LinearLayout contentLayout;
        @InjectView(R.id.line)
        View line;

        /**
         * ButterKnife.inject fills the annotated fields from the inflated row, so every field is
         * set before getChildView uses it.
         */
        ViewHolder2(View view) {
            ButterKnife.inject(this, view);
        }
    }

    static class GViewHolder {
        @InjectView(R.id.lesson_title)
        TextView lessonTitle;
        @InjectView(R.id.lesson_week)
        TextView lessonWeek;
        @InjectView(R.id.icon)
        ImageView icon;

        GViewHolder(View view) {
            // Same binding for the group row, done once per inflated view and then reused through
            // the view's tag.
            ButterKnife.inject(this, view);
        }
    }


    public void setListener(ChildOnClickListener listener) {
        this.listener = listener;
    }

    public void setLongListener(ChildOnLongClickListener longListener) {
        this.longListener = longListener;
    }

    public interface ChildOnClickListener {
        void onClick(View view, int lessonpos, int pos);
    }

    public interface ChildOnLongClickListener {
        void onLongClick(View view, int lessonpos, int pos);
    }

    /**
     * Downloads a content's data file into file, using a request built by Utils.centerToBytes from
     * code 200002 and a FileDownload message carrying the data id.
     */
    private void downFile(final File file, final Content content) {
        HashMap<String, Object> headMap = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(content.getData().getDataId()).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, headMap, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                // The down flag is cleared on both outcomes.
                content.setDown(false);
            }

            @Override
            public void onFailed() {
                // On failure the file at that path is deleted, so a failed download leaves no file
                // behind there.
                file.delete();
                content.setDown(false);
            }
        });
    }
}
