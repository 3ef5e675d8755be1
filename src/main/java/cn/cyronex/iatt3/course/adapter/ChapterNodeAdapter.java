/*
 * Shows a tree of ChapterNode objects as a flat ListView. The constructor calls refreshData, which
 * flattens the nodes reachable from the roots depth first into sortedNodes. It then copies into
 * visibleNodes each node that is a root or whose parent is expanded, and visibleNodes backs
 * getCount, getItem and getView. Nodes holding a PushContent use the activity row layout, and the
 * rest use the chapter row. expandOrCollapse flips one node and refilters, while row clicks and
 * activity-icon clicks go to two optional listeners.
 */
package cn.cyronex.iatt3.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.bean.ChapterNode;
import cn.cyronex.iatt3.course.bean.PushContent;

import java.util.ArrayList;
import java.util.List;

public class ChapterNodeAdapter extends BaseAdapter {
    protected Context context;
    private OnTreeNodeClickListener onTreeNodeClickListener;
    private OnActExpandClickListener onActExpandClickListener;
    protected LayoutInflater inflater;
    /**
     * Rebuilt in place by getSortedNodes; each node comes before its own subtree.
     */
    protected List<ChapterNode> sortedNodes;
    /**
     * Kept in the same order as sortedNodes; every position the adapter receives indexes this
     * list.
     */
    protected List<ChapterNode> visibleNodes;
    /**
     * Read only by refreshData, so changes to this list show after refreshData followed by
     * notifyDataSetChanged.
     */
    private List<ChapterNode> nodes;
    /**
     * View type ids must stay within 0 to getViewTypeCount() - 1, as ListView requires.
     */
    private static final int TYPE1 = 0;
    private static final int TYPE2 = 1;

    public ChapterNodeAdapter(Context context, List<ChapterNode> nodes) {
        this.context = context;
        this.nodes = nodes;
        refreshData();
        inflater = LayoutInflater.from(context);
    }

    /**
     * add the node and all of its descendants to the result in depth-first order
     */
    private static void addNode(List<ChapterNode> result, ChapterNode node, int defaultExpandLevel) {
        // A parent comes first, then each child's whole subtree: root A with children B and C,
        // where B has child D, yields A, B, D, C.
        result.add(node);

        if (node.isLeaf()) return;
        for (int i = 0; i < node.getChildren().size(); i++) {
            addNode(result, node.getChildren().get(i), defaultExpandLevel + 1);
        }
    }

    /*
    * 过滤出所有可见的节点
    * */
    public void filterVisibleNode() {
        // The same list object is reused rather than replaced.
        if (visibleNodes == null) {
            visibleNodes = new ArrayList<>();
        } else {
            visibleNodes.clear();
        }


        // sortedNodes must be built first; walking it keeps the visible rows in tree order.
        for (ChapterNode node : sortedNodes) {

            // 如果为跟节点，或者上层目录为展开状态
            if (node.isRoot() || node.isParentExpand()) {
                visibleNodes.add(node);
            }
        }
    }

    /**
     * get nodes which is roots
     */
    /*
    * 获取 nodes 的根节点
    * */
    private static List<ChapterNode> getRootNodes(List<ChapterNode> nodes) {
        List<ChapterNode> result = new ArrayList<>();
        for (ChapterNode node : nodes) {
            if (node.isRoot()) {
                result.add(node);
            }
        }
        return result;
    }

    /**
     * inflate a new view and setting data
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChapterNode node = visibleNodes.get(position);
        int type = getItemViewType(position);
        View rowView = null;//类型1和类型2公用根布局
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        // Every row built below stores its view type under type2, so a recycled row is reused only
        // when its layout matches; otherwise a fresh row is inflated.
        if (convertView != null && (int) convertView.getTag(R.id.type2) == type) {
            rowView = convertView;
            switch (type) {
                case TYPE1:
                    viewHolder1 = (ViewHolder1) convertView.getTag(R.id.type1);
                    break;
                case TYPE2:
                    viewHolder2 = (ViewHolder2) convertView.getTag(R.id.type1);
                    break;
            }
        } else {
            switch (type) {
                case TYPE1:
                    rowView = LayoutInflater.from(context).inflate(R.layout.act_type_item, null, false);
                    viewHolder1 = new ViewHolder1(rowView);
                    // The type1 tag holds the view holder, and the type2 tag holds the view type
                    // checked above.
                    rowView.setTag(R.id.type1, viewHolder1);
                    rowView.setTag(R.id.type2, type);
                    break;
                case TYPE2:
                    rowView = LayoutInflater.from(context).inflate(R.layout.chapter_node_item, null, false);
                    viewHolder2 = new ViewHolder2(rowView);
                    rowView.setTag(R.id.type1, viewHolder2);
                    rowView.setTag(R.id.type2, type);

                    break;
            }
        }

        switch (type) {
            case TYPE1:
                // Never null here, because getItemViewType returns TYPE1 only for nodes that have
                // a content node.
                final PushContent contentNode = node.getContentNode();
                viewHolder1.tempView.setVisibility(View.GONE);
                // Content type 24000 gets the data style. Every other type gets the option style,
                // with a label chosen by its code and empty text for codes not listed.
                if (contentNode.getContentType() == 24000) {
                    viewHolder1.type.setBackgroundResource(R.drawable.act_type_data);
                    viewHolder1.type.setTextColor(Color.parseColor("#75EE83"));
                    viewHolder1.type.setText(context.getString(R.string.data));
                } else {
                    viewHolder1.type.setBackgroundResource(R.drawable.act_type_option);
                    viewHolder1.type.setTextColor(Color.parseColor("#EE737F"));
                    if (contentNode.getContentType() == 24001) {
                        viewHolder1.type.setText(context.getString(R.string.option));
                    } else if (contentNode.getContentType() == 24002) {
                        viewHolder1.type.setText(context.getString(R.string.reply));
                    } else if (contentNode.getContentType() == 24003) {
                        viewHolder1.type.setText(context.getString(R.string.paper));
                    } else if (contentNode.getContentType() == 24012) {
                        viewHolder1.type.setText(context.getString(R.string.group_work));
                    } else {
                        viewHolder1.type.setText("");
                    }

                }
                viewHolder1.actType.setText(" " + contentNode.getContentName());
                if (contentNode.isSelect()) {
                    viewHolder1.typeLayout.setBackgroundResource(R.color.s_color9);
                } else {
                    viewHolder1.typeLayout.setBackgroundColor(Color.WHITE);
                }

                // The icon shows only for nodes with children, though its image is set either way.
                if (node.getChildren().size() > 0) {
                    viewHolder1.icon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder1.icon.setVisibility(View.GONE);
                }

                if (node.isExpand()) {
                    viewHolder1.icon.setImageResource(R.drawable.s_shouqi);
                } else {
                    viewHolder1.icon.setImageResource(R.drawable.s_zhankai);
                }

                // Set on each bind so the click reports this row's node and position; it goes to
                // the expand listener, separately from the row click.
                viewHolder1.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onActExpandClickListener != null) {
                            onActExpandClickListener.onClick(node, position, v);
                        }
                    }
                });
                // Indents by level: level 2 gives 30 * 2 + 25 = 85 px on the left.
                rowView.findViewById(R.id.type_layout).setPadding(30 * node.getLevel() + 25, 25, 0, 25);
                break;
            case TYPE2:

                viewHolder2.lessonTitle.setText(node.getName());
                viewHolder2.icon.setVisibility(View.VISIBLE);
                // Unlike the activity row, this icon is always shown, and it shows the collapse
                // image only for an expanded node with children.
                if (node.getChildren().size() > 0 && node.isExpand()) {
                    viewHolder2.icon.setImageResource(R.drawable.s_shouqi);
                } else {
                    viewHolder2.icon.setImageResource(R.drawable.s_zhankai);
                }
                rowView.findViewById(R.id.content_layout).setPadding(30 * node.getLevel() + 25, 25, 0, 25);

                break;
        }
        final View clickedView = rowView;
        // The row passes itself, captured as clickedView, to the tree listener.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, position, clickedView);
                }
            }
        });
        return rowView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ChapterNode node = visibleNodes.get(position);
        if (node.getContentNode() == null) {
            return TYPE2;
        } else {
            return TYPE1;
        }
    }

    /*
    * 展开或者关闭
    * */
    public void expandOrCollapse(int position) {
        // A position outside visibleNodes makes get throw; leaf nodes are left unchanged.
        ChapterNode n = visibleNodes.get(position);
        if (n != null) {
            if (!n.isLeaf()) {
                n.setExpand(!n.isExpand());
                // Refiltering is needed because a child's visibility follows its parent's expand
                // flag.
                filterVisibleNode();
                notifyDataSetChanged();//刷新视图
                return;
            }
        }
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    public void setOnActExpandClickListener(OnActExpandClickListener onActExpandClickListener) {
        this.onActExpandClickListener = onActExpandClickListener;
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, so they change when nodes expand or collapse.
        return position;
    }


    static class ViewHolder2 {
        @InjectView(R.id.lesson_title)
        TextView lessonTitle;
        @InjectView(R.id.icon)
        ImageView icon;
        @InjectView(R.id.content_layout)
        LinearLayout contentLayout;

        ViewHolder2(View v) {
            ButterKnife.inject(this, v);
        }

    }

    static class ViewHolder1 {
        @InjectView(R.id.type)
        TextView type;
        @InjectView(R.id.temp_view)
        View tempView;
        @InjectView(R.id.act_type)
        TextView actType;
        @InjectView(R.id.type_layout)
        LinearLayout typeLayout;
        @InjectView(R.id.icon)
        ImageView icon;

        ViewHolder1(View v) {
            ButterKnife.inject(this, v);
        }
    }

    /**
     * default refresh way of nodes.
     */
    public void refreshData() {
        // Sorting must come before filtering, and neither call notifies the ListView.
        getSortedNodes(nodes);
        filterVisibleNode();
    }

    public void getSortedNodes(List<ChapterNode> nodes) {
        if (sortedNodes == null) {
            sortedNodes = new ArrayList<>();
        } else {
            sortedNodes.clear();
        }
        // Only nodes reachable through getChildren from a root in the list are added.
        for (ChapterNode node : getRootNodes(nodes)) {
            addNode(sortedNodes, node, 1);
        }
    }

    /**
     * Receives the node, its visible position and the row view when a row is tapped.
     */
    public interface OnTreeNodeClickListener {
        void onClick(ChapterNode node, int position, View ui);
    }

    /**
     * Receives the same arguments when the expand icon of an activity row is tapped.
     */
    public interface OnActExpandClickListener {
        void onClick(ChapterNode node, int position, View ui);
    }
}
