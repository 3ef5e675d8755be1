/*
 * Draws the quote screen's chapter-and-content tree on top of OnlineActAdapter, which supplies
 * visibleNodes, context and expandOrCollapse. getItemViewType tells rows apart by whether a node
 * carries a plan content. getView inflates and fills the matching layout. Every row click first
 * expands or collapses the node, then forwards to the listener kept here.
 */
package cn.cyronex.iatt3.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.bean.Node;
import cn.cyronex.iatt3.course.bean.PlanContent;
import cn.cyronex.iatt3.proto.CommunalProto;

import java.util.List;

/**
 * The tree of chapters and plan contents on the quote screen. It keeps OnlineActAdapter's tree
 * handling (sorting, visible nodes, expand on click, refreshData) and draws its own rows: a
 * chapter row with its content count, or a content row with its type, name and tick.
 */
public class PlanContentAdapter extends OnlineActAdapter {
    /**
     * Row kinds returned by getItemViewType; a node without a PlanContent is a chapter.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_CHAPTER = 1;
    private OnTreeNodeClickListener clickListener;

    public PlanContentAdapter(Context context, List<Node> nodes, String coursePath, IatApplication iApp, ListView listView) {
        super(context, nodes, coursePath, iApp, listView);
    }

    /**
     * Keeps its own reference as well as passing it up, because getView's click handler calls the
     * listener directly.
     */
    @Override
    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        super.setOnTreeNodeClickListener(onTreeNodeClickListener);
        clickListener = onTreeNodeClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return visibleNodes.get(position).getPlanContent() == null ? TYPE_CHAPTER : TYPE_CONTENT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Node node = visibleNodes.get(position);
        // The kind decides both the layout to inflate and which fields to fill.
        boolean chapter = getItemViewType(position) == TYPE_CHAPTER;
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(chapter ? R.layout.s_lesson_title_item2 : R.layout.plan_content_item, null, false);
        }
        if (chapter) {
            ((TextView) v.findViewById(R.id.lesson_title)).setText(node.getName());
            ((TextView) v.findViewById(R.id.lesson_week)).setText(node.getActCnt() + "");
            ImageView icon = (ImageView) v.findViewById(R.id.icon);
            icon.setVisibility(View.VISIBLE);
            // s_shouqi shows only for an expanded chapter that has children; an empty or collapsed
            // chapter shows s_zhankai.
            icon.setImageResource(node.getChildren().size() > 0 && node.isExpand() ? R.drawable.s_shouqi : R.drawable.s_zhankai);
            v.findViewById(R.id.push_iv).setVisibility(View.GONE);
        } else {
            bindContent(v, node.getPlanContent());
        }
        // Indents by tree depth: level 0 starts at 25 px and level 2 at 2*30+25 = 85 px, with 25
        // px above and below.
        v.findViewById(R.id.content_layout).setPadding(node.getLevel() * 30 + 25, 25, 0, 25);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tree changes before the listener runs, so the listener sees the node's new
                // expand state; position is the one bound when this row was drawn.
                expandOrCollapse(position);
                if (clickListener != null) {
                    clickListener.onClick(node, position, view);
                }
            }
        });
        return v;
    }

    /** Type label, name and tick, as PlanContentAdapter2 shows them. */
    private void bindContent(View v, PlanContent planContent) {
        CommunalProto.ContentPb content = planContent.getContent();
        TextView typeTv = (TextView) v.findViewById(R.id.type);
        String type = "";
        // DATA rows get the data label and colours, which the video label replaces for video or
        // audio mime types. Every other kind shares the option colours and differs only in its
        // label.
        if (content.getContentType() == CommunalProto.ContentType.DATA) {
            type = context.getString(R.string.data);
            typeTv.setBackgroundResource(R.drawable.act_type_data);
            typeTv.setTextColor(Color.parseColor("#75EE83"));
            if (content.getDataResource().getMimeType() == CommunalProto.MimeType2.MT_VIDEO
                    || content.getDataResource().getMimeType() == CommunalProto.MimeType2.MT_AUDIO) {
                type = context.getString(R.string.video);
                typeTv.setBackgroundResource(R.drawable.act_type_video);
                typeTv.setTextColor(Color.parseColor("#77C4FA"));
            }
        } else {
            typeTv.setBackgroundResource(R.drawable.act_type_option);
            typeTv.setTextColor(Color.parseColor("#EE737F"));
            if (content.getContentType() == CommunalProto.ContentType.PAPER) {
                type = context.getString(R.string.paper);
            } else if (content.getContentType() == CommunalProto.ContentType.OPTION_QUESTION) {
                // A score of 0 labels the question as wj whatever isMult says; otherwise isMult
                // chooses mult over only.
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
        // A content type outside the ones checked above leaves the label empty but keeps the
        // option colours.
        typeTv.setText(type);
        // Only the first newline is removed; a null or empty name shows as empty text.
        String title = !TextUtils.isEmpty(content.getContentName()) ? content.getContentName().replaceFirst("\n", "") : "";
        ((TextView) v.findViewById(R.id.title)).setText(title);
        ((ImageView) v.findViewById(R.id.check_btn)).setImageResource(planContent.isCheck() ? R.drawable.data_type_c : R.drawable.data_type_n);
    }
}
