/*
 * Draws rows for a tree of chapter and content nodes, using the parent tree adapter's
 * visibleNodes. A node without content becomes a chapter row with a numbering prefix, a count and
 * an expand icon. A node with content becomes an activity-style row with a coloured type label.
 * Each row click first expands or collapses the node through the parent's expandOrCollapse, then
 * passes the node to the listener saved by setOnTreeNodeClickListener.
 */
package cn.cyronex.iatt3.data.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Content;
import cn.cyronex.iatt3.course.adapter.OnlineActAdapter;
import cn.cyronex.iatt3.course.bean.Node;

import java.util.List;

/**
 * The tree of resource chapters (node.getChapterBean2()) and their contents (node.getContent()).
 * It keeps OnlineActAdapter's tree handling (sorting, visible nodes, expand on click, refreshData)
 * and draws its own rows. Opening a content is left to the click listener.
 */
public class ResContentAdapter extends OnlineActAdapter {
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_CHAPTER = 1;
    /**
     * Kept here so the click handler set in getView can call the listener after expanding. It
     * stays null until a listener is set, and clicks then only expand or collapse.
     */
    private OnTreeNodeClickListener clickListener;

    public ResContentAdapter(Context context, List<Node> nodes, String userDataPath, IatApplication iApp) {
        super(context, nodes, userDataPath, iApp, null);
    }

    @Override
    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        super.setOnTreeNodeClickListener(onTreeNodeClickListener);
        clickListener = onTreeNodeClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Whether the node carries content decides the row kind, and so which layout a new row is
        // inflated from.
        return visibleNodes.get(position).getContent() == null ? TYPE_CHAPTER : TYPE_CONTENT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Node node = visibleNodes.get(position);
        boolean chapter = getItemViewType(position) == TYPE_CHAPTER;
        View v = convertView;
        if (v == null) {
            // A row is inflated only when no view is recycled. Chapter rows use the lesson title
            // layout and content rows the activity item layout.
            v = LayoutInflater.from(context).inflate(chapter ? R.layout.s_lesson_title_item2 : R.layout.act_item, null, false);
        }
        if (chapter) {
            // Dots of the depath become dashes, e.g. ".1..2" shows as " 1-2".
            String depath = node.getChapterBean2() == null ? null : node.getChapterBean2().getDepath();
            // A missing chapter bean or depath gives an empty prefix, so the title then starts
            // with a single space.
            depath = depath == null ? "" : depath.replaceAll("\\.+", "-").replaceAll("^-", " ");
            ((TextView) v.findViewById(R.id.lesson_title)).setText(depath + " " + node.getName());
            ((TextView) v.findViewById(R.id.lesson_week)).setText(node.getActCnt() + "");
            ImageView icon = (ImageView) v.findViewById(R.id.icon);
            icon.setVisibility(View.VISIBLE);
            // The collapse icon shows only for an expanded node that has children; leaf chapters
            // and collapsed chapters show the expand icon.
            icon.setImageResource(node.getChildren().size() > 0 && node.isExpand() ? R.drawable.s_shouqi : R.drawable.s_zhankai);
            v.findViewById(R.id.push_iv).setVisibility(View.GONE);
        } else {
            bindContent(v, node.getContent());
            // The divider is hidden when a chapter row follows.
            boolean chapterNext = position + 1 < getCount() && visibleNodes.get(position + 1).getContent() == null;
            // The last visible row keeps its divider, because the bounds check fails before any
            // lookup of a next row.
            v.findViewById(R.id.line).setVisibility(chapterNext ? View.GONE : View.VISIBLE);
        }
        // The indent is 30 px per tree level on top of a 25 px base, e.g. level 2 gives 85 px.
        v.findViewById(R.id.content_layout).setPadding(node.getLevel() * 30 + 25, 25, 0, 25);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The parent's expand or collapse runs first. The saved listener, if any, then
                // gets the node, its position and the clicked row.
                expandOrCollapse(position);
                if (clickListener != null) {
                    clickListener.onClick(node, position, view);
                }
            }
        });
        return v;
    }

    /** Type label and name, with the labels OnlineActAdapter uses; the statistics stay hidden. */
    private void bindContent(View v, Content content) {
        TextView typeTv = (TextView) v.findViewById(R.id.type);
        String type = "";
        // The data type gets a green label that switches to the video label and blue when the
        // data's mime type is 4 or 5. Every other type uses the option style, and a type not
        // listed below keeps an empty label.
        if (content.getType() == 24000) {
            type = context.getString(R.string.data);
            typeTv.setBackgroundResource(R.drawable.act_type_data);
            typeTv.setTextColor(Color.parseColor("#75EE83"));
            if (content.getData().getMimeType() == 5 || content.getData().getMimeType() == 4) {
                type = context.getString(R.string.video);
                typeTv.setBackgroundResource(R.drawable.act_type_video);
                typeTv.setTextColor(Color.parseColor("#77C4FA"));
            }
        } else {
            typeTv.setBackgroundResource(R.drawable.act_type_option);
            typeTv.setTextColor(Color.parseColor("#EE737F"));
            if (content.getType() == 24003) {
                type = context.getString(R.string.paper);
            } else if (content.getType() == 24012) {
                type = context.getString(R.string.group_work);
            } else if (content.getType() == 24001) {
                // For this type, a score of 0 picks R.string.wj. Otherwise an allowMult of 1 picks
                // mult and any other value picks only.
                type = context.getString(content.getScore() == 0 ? R.string.wj
                        : content.getAllowMult() == 1 ? R.string.mult : R.string.only);
            } else if (content.getType() == 24002) {
                type = context.getString(R.string.reply);
            } else if (content.getType() == 24007) {
                type = context.getString(R.string.debate);
            } else if (content.getType() == 24006) {
                type = context.getString(R.string.task);
            }
        }
        typeTv.setText(type);
        // Only the first line break of the name is removed; a null or empty name shows blank.
        String title = !TextUtils.isEmpty(content.getContentName()) ? content.getContentName().replaceFirst("\n", "") : "";
        ((TextView) v.findViewById(R.id.title)).setText(title);
        // Every optional widget of the shared item layout is hidden on each bind, including on
        // recycled rows.
        v.findViewById(R.id.statis_layout).setVisibility(View.GONE);
        v.findViewById(R.id.status).setVisibility(View.GONE);
        v.findViewById(R.id.status2).setVisibility(View.GONE);
        v.findViewById(R.id.push_iv).setVisibility(View.GONE);
        v.findViewById(R.id.mark_iv).setVisibility(View.GONE);
        v.findViewById(R.id.mark_tv).setVisibility(View.GONE);
    }
}
