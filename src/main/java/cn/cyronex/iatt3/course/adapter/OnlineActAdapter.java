/*
 * Shows a tree of Node objects in a ListView as a flat list whose rows can be expanded and
 * collapsed. refreshData flattens the trees depth-first into sortedNodes, then copies the roots
 * and the children of expanded nodes into visibleNodes, which every adapter method reads by
 * position. getView builds an activity row (ViewHolder1) for nodes carrying an Act and a chapter
 * row (ViewHolder2) for the rest, and may start a file download for an activity's missing data.
 * Tapping a row toggles its node through expandOrCollapse, while row clicks, long clicks and both
 * push icons are forwarded to optional listeners set by the caller.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.bean.Content;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.course.bean.Node;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnlineActAdapter extends BaseAdapter {

    protected Context context;
    protected List<Node> sortedNodes;//排序后的全部节点
    protected List<Node> visibleNodes;//可见的Nodes
    protected LayoutInflater inflater;
    /**
     * View type ids returned by getItemViewType. ListView requires them to lie between 0 and
     * getViewTypeCount()-1, so with two types they must stay 0 and 1.
     */
    private static final int TYPE1 = 0;
    private static final int TYPE2 = 1;
    private IatApplication iApp;
    /**
     * Root directory for downloaded data files, laid out as coursePath/courseId/actFile/dataId
     * with the data's getData() value as extension.
     */
    private String coursePath;
    /**
     * The caller's node list itself, not a copy; refreshData rebuilds the display lists from it.
     */
    private List<Node> nodes;
    /**
     * Only its null-ness is read. Non-null shows the statistics strip on activity rows; null is
     * one condition for showing the chapter push icon.
     */
    private ListView actListview = null;

    /**
     * refreshData runs here so that visibleNodes is ready before the ListView first calls
     * getCount. It must follow the nodes assignment, since it reads that field.
     */
    public OnlineActAdapter(Context context, List<Node> nodes2, String coursePath, IatApplication iApp, ListView actListview) {
        this.context = context;
        this.coursePath = coursePath;
        this.iApp = iApp;
        nodes = nodes2;
        refreshData();
        inflater = LayoutInflater.from(context);
        this.actListview = actListview;

    }

    /**
     * 对全部节点进行排序
     */
    public void getSortedNodes(List<Node> nodes) {
        // The list object is reused and cleared rather than replaced, so each pass starts empty.
        // Nodes that no root reaches are never added.
        if (sortedNodes == null) {
            sortedNodes = new ArrayList<Node>();
        } else {
            sortedNodes.clear();
        }
        List<Node> rootNodes = getRootNodes(nodes);
        // Roots keep their input order and each subtree follows its root. For example, roots A
        // (children B, C) and E, with C having child D, give A, B, C, D, E.
        for (Node node : rootNodes) {
            addNode(sortedNodes, node, 1);
        }
    }

    /**
     * 获取根节点
     */
    private static List<Node> getRootNodes(List<Node> nodes) {
        // Keeps the order of the input list; only nodes whose isRoot() is true start a subtree.
        List<Node> rootNodes = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.isRoot()) {
                rootNodes.add(node);
            }
        }
        return rootNodes;
    }

    /**
     * 根据节点状态添加节点
     *
     * @param nodes  节点列表
     * @param node   待添加的节点
     * @param level  节点的深度(level)
     */
    private static void addNode(List<Node> nodes, Node node, int level) {
        // Pre-order walk: a node goes in before its children, so every child appears after its
        // parent and before the parent's next sibling.
        nodes.add(node);
        if (node.isLeaf()) {
            return;
        }
        for (int i = 0; i < node.getChildren().size(); i++) {
            addNode(nodes, node.getChildren().get(i), level + 1);
        }
    }

    /**
     * 过滤需要可见的节点
     */
    public void filterVisibleNode() {
        if (visibleNodes == null) {
            visibleNodes = new ArrayList<Node>();
        } else {
            visibleNodes.clear();
        }
        // Relies on sortedNodes having been built first. Because the pre-order is kept, a visible
        // child always sits under its visible ancestors. A non-root node stays hidden unless
        // isParentExpand() reports true.
        for (Node sn : sortedNodes) {
            //根节点或父节点是展开的节点才添加进可见节点
            if (sn.isRoot() || sn.isParentExpand()) {
                visibleNodes.add(sn);
            }
        }
    }

    /**
     * 展开或收起节点
     */
    public void expandOrCollapse(int curIndex) {
        // curIndex is a position in visibleNodes, as handed out by getView. Only non-leaf nodes
        // toggle. The visible list is then filtered again from the existing sortedNodes, which
        // changes getCount, and notifyDataSetChanged makes the ListView redraw. Changes to the
        // tree structure itself need refreshData instead.
        Node n = visibleNodes.get(curIndex);
        if (n != null) {//排除传入参数错误异常
            if (!n.isLeaf()) {
                n.setExpand(!n.isExpand());
                filterVisibleNode();
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        // Count, items and ids all come from visibleNodes, so collapsed descendants take no
        // positions. The id is just the position and shifts when rows above expand or collapse.
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Nodes carrying an Act use the activity layout (TYPE1); nodes without one are chapter
        // rows (TYPE2).
        Node node = visibleNodes.get(position);
        if (node.getAct() == null) {
            return TYPE2;
        } else {
            return TYPE1;
        }
    }

    @Override
    public int getViewTypeCount() {
        //总共有两种layout
        return 2;
    }

    /**
     * Reuses a recycled row only when its stored type matches, then fills either the activity or
     * the chapter holder, applies the depth indentation and wires the click handlers. It runs on
     * every bind, so a view property left unset in some branch keeps whatever the recycled row
     * had.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        View v;
        final Node node = visibleNodes.get(position);
        final int currentType = getItemViewType(position);
        // Tag R.id.type2 stores the row's view type as an Integer and R.id.type1 its holder. A new
        // row is inflated when there is nothing to recycle or when the recycled row has the other
        // layout.
        if (convertView == null || ((Integer) convertView.getTag(R.id.type2)).intValue() != currentType) {
            v = null;
            switch (currentType) {
                case TYPE1:
                    // Inflated without a parent, so the ListView supplies default layout params
                    // when it adds the row.
                    v = LayoutInflater.from(context).inflate(R.layout.act_item, null, false);
                    holder1 = new ViewHolder1(v);
                    v.setTag(R.id.type1, holder1);
                    v.setTag(R.id.type2, Integer.valueOf(currentType));
                    break;
                case TYPE2:
                    v = LayoutInflater.from(context).inflate(R.layout.s_lesson_title_item2, null, false);
                    holder2 = new ViewHolder2(v);
                    v.setTag(R.id.type1, holder2);
                    v.setTag(R.id.type2, Integer.valueOf(currentType));
                    break;
            }

        } else {
            // Recycled row of the same type: take the holder cached in its tag instead of finding
            // the views again.
            v = convertView;
            switch (currentType) {
                case TYPE1:
                    holder1 = (ViewHolder1) v.getTag(R.id.type1);
                    break;
                case TYPE2:
                    holder2 = (ViewHolder2) v.getTag(R.id.type1);
                    break;
            }

        }
        switch (currentType) {
            case TYPE1:
                final Act act = node.getAct();
                act.setStatus(iApp);
                Content content = act.getContent();
                // The statistics strip appears only when the adapter was given a ListView.
                if (actListview != null) {
                    holder1.statisLayout.setVisibility(View.VISIBLE);
                } else {
                    holder1.statisLayout.setVisibility(View.GONE);
                }
                String typeStr = "";
                String parentName = "";
                // Removes only the first newline of the content name. parentName stays empty when
                // Utils.isNoEmpty rejects the name.
                if (Utils.isNoEmpty(content.getContentName())) {
                    parentName = content.getContentName().replaceFirst("\n", "");
                }
                if (content != null) {
                    // Type 24000 gets the data label with its own background and text colour. The
                    // label and colours are replaced when the data's mime type is 4 or 5.
                    if (content.getType() == 24000) {
                        typeStr = context.getString(R.string.data);
                        holder1.typeTv.setBackgroundResource(R.drawable.act_type_data);
                        holder1.typeTv.setTextColor(Color.parseColor("#75EE83"));
                        if (content.getData().getMimeType() == 5 || content.getData().getMimeType() == 4) {
                            //知识点数据为视频
                            typeStr = context.getString(R.string.video);
                            holder1.typeTv.setBackgroundResource(R.drawable.act_type_video);
                            holder1.typeTv.setTextColor(Color.parseColor("#77C4FA"));
                        }
                        // Readers are shown as replies over course students. For example, 12
                        // replies and 40 students give 12/40 followed by the people string.
                        if (actListview != null) {
                            holder1.subReadIv.setImageResource(R.drawable.read_num);
                            holder1.subReadTv.setText(content.getReplyCnt() + "/" + Course.current.getStudyCnt() + context.getString(R.string.people));
                            holder1.timeAveIv.setImageResource(R.drawable.use_time_icon);
                            // getUseTime is treated as milliseconds: dividing by 1000f gives
                            // seconds. The unit is then chosen by range: under 60 seconds, under
                            // an hour, under a day, otherwise days.
                            float useTime = content.getUseTime() / 1000f;
                            if (useTime > 0) {
                                if (useTime < 60) {
                                    // The .00 pattern has no required integer digit. So 90500 ms
                                    // becomes 90.5 s, then 1.508 minutes, shown as 1.51m, while
                                    // 500 ms shows .50s.
                                    String useTimeStr = new DecimalFormat(".00").format(useTime);

                                    holder1.timeAveTv.setText(useTimeStr + "s");
                                } else if (useTime < 60 * 60) {
                                    String useTimeStr = new DecimalFormat(".00").format(useTime / 60);

                                    holder1.timeAveTv.setText(useTimeStr + "m");
                                } else if (useTime < 60 * 60 * 24) {
                                    String useTimeStr = new DecimalFormat(".00").format(useTime / (60 * 60));

                                    holder1.timeAveTv.setText(useTimeStr + "h");
                                } else {
                                    String useTimeStr = new DecimalFormat(".00").format(useTime / (60 * 60 * 24));

                                    holder1.timeAveTv.setText(useTimeStr + "d");
                                }
                            } else {
                                // Zero or negative time shows a fixed 0.00m.
                                holder1.timeAveTv.setText("0.00m");
                            }
                        }

                    } else {
                        // 24003 and 24012 share styling and statistics, and 24012 only replaces
                        // the label. Here the average has no maximum appended, unlike the branch
                        // below.
                        if (content.getType() == 24003 || content.getType() == 24012) {
                            typeStr = context.getString(R.string.paper);
                            if (content.getType() == 24012) {
                                typeStr = context.getString(R.string.group_work);
                            }
                            holder1.typeTv.setBackgroundResource(R.drawable.act_type_option);
                            holder1.typeTv.setTextColor(Color.parseColor("#EE737F"));
                            if (actListview != null) {
                                holder1.subReadIv.setImageResource(R.drawable.subed_icon);
                                holder1.subReadTv.setText(content.getReplyCnt() + "/" + Course.current.getStudyCnt() + context.getString(R.string.people));
                                holder1.timeAveIv.setImageResource(R.drawable.average_icon);
                                // Falls back to 0.00 when Utils.isNoEmpty rejects the average.
                                String averageStr = "0.00";
                                if (Utils.isNoEmpty(content.getAverage())) {
                                    averageStr = content.getAverage();
                                }
                                holder1.timeAveTv.setText(averageStr + context.getString(R.string.score));
                                holder1.markIv.setImageResource(R.drawable.no_mark_icon);
                                holder1.markTv.setText(content.getMarkCnt() + "");
                            }
                        } else {
                            // The remaining types share one style. 24001 picks one of three
                            // labels: score 0 gives wj; otherwise allowMult 1 gives mult and any
                            // other value gives only. A type not listed leaves the label empty.
                            holder1.typeTv.setBackgroundResource(R.drawable.act_type_option);
                            holder1.typeTv.setTextColor(Color.parseColor("#EE737F"));
                            if (content.getType() == 24001) {
                                if (content.getScore() == 0) {
                                    typeStr = context.getString(R.string.wj);
                                } else {
                                    if (content.getAllowMult() == 1) {
                                        typeStr = context.getString(R.string.mult);
                                    } else {
                                        typeStr = context.getString(R.string.only);
                                    }
                                }
                            } else if (content.getType() == 24002) {
                                typeStr = context.getString(R.string.reply);
                            } else if (content.getType() == 24007) {
                                typeStr = context.getString(R.string.debate);
                            } else if (content.getType() == 24006) {
                                typeStr = context.getString(R.string.task);
                            }
                            if (actListview != null) {
                                holder1.subReadIv.setImageResource(R.drawable.subed_icon);
                                holder1.subReadTv.setText(content.getReplyCnt() + "/" + Course.current.getStudyCnt() + context.getString(R.string.people));
                                holder1.timeAveIv.setImageResource(R.drawable.average_icon);
                                String averageStr = "0.00";
                                if (Utils.isNoEmpty(content.getAverage())) {
                                    averageStr = content.getAverage();
                                }
                                // Shown as average over the content's score. For example, average
                                // 7.5 and score 10 give 7.5/10 followed by the score string.
                                holder1.timeAveTv.setText(averageStr + "/"
                                        + content.getScore() + context.getString(R.string.score));
                                holder1.markIv.setImageResource(R.drawable.no_mark_icon);
                                holder1.markTv.setText(content.getMarkCnt() + "");
                            }
                        }
                    }
                    // The mark icon and count are hidden for types 24001 and 24000 and shown for
                    // all others, even when no statistics were filled in.
                    if (content.getType() == 24001 || content.getType() == 24000) {
                        holder1.markIv.setVisibility(View.GONE);
                        holder1.markTv.setVisibility(View.GONE);
                    } else {
                        holder1.markIv.setVisibility(View.VISIBLE);
                        holder1.markTv.setVisibility(View.VISIBLE);
                    }
                }

                holder1.typeTv.setText(typeStr);
                // For 24003 and 24012 the title also lists how many sub-contents the database
                // manager returns and the sum of their scores. For example, scores 2, 3 and 5 give
                // parentName(3 q_cnt|10 score).
                if (content.getType() == 24003 || content.getType() == 24012) {
                    List<Content> sub = content.getContents(iApp.getEachDBManager());
                    int score = 0;
                    for (int i = 0; i < sub.size(); i++) {
                        score = score + sub.get(i).getScore();
                    }
                    holder1.titleTv.setText(parentName + "(" + sub.size() + context.getString(R.string.q_cnt) + "|" + score + context.getString(R.string.score) + ")");
                } else {
                    holder1.titleTv.setText(parentName);
                }
                // Course type 18000 shows only the push icon. Other types hide it, show statusTv
                // unless allowOption is 1, and show status2Tv only when allowTest is 1. With no
                // current course these three views keep the recycled row's state.
                if (Course.current != null) {
                    if (Course.current.getCourseType() == 18000) {
                        holder1.statusTv.setVisibility(View.GONE);
                        holder1.status2Tv.setVisibility(View.GONE);
                        holder1.pushIv.setVisibility(View.VISIBLE);
                    } else {
                        if (act.getAllowOption() == 1) {
                            holder1.statusTv.setVisibility(View.GONE);
                        } else {
                            holder1.statusTv.setVisibility(View.VISIBLE);
                            holder1.statusTv.setText(context.getString(R.string.bixu));
                        }
                        if (act.getAllowTest() == 1) {
                            holder1.status2Tv.setVisibility(View.VISIBLE);
                        } else {
                            holder1.status2Tv.setVisibility(View.GONE);
                        }
                        holder1.pushIv.setVisibility(View.GONE);
                    }
                }

                // Non-video data of storage type 25000 is fetched when five conditions hold: the
                // file is missing, no download for this content is running, the act is not flagged
                // noDown, the data id is positive, and isdel is 0.
                if (content.getData().getStorageType() == 25000) {
                    if (content.getData().getMimeType() != 5 && content.getData().getMimeType() != 4) {

                        File file = new File(coursePath + "/" + act.getCourseId() + "/actFile/" + content.getData().getDataId() + "." + content.getData().getData());
                        if (!(file.exists()) && !content.isDown() && !act.isNoDown() && (content.getData().getDataId() > 0) && (act.getIsdel() == 0)) {
                            // Both flags are set before downFile starts, because getView runs
                            // again on every scroll or refresh. The content flag is cleared by the
                            // download callbacks. The act's noDown flag is never cleared in this
                            // class, so each act object starts at most one download through this
                            // adapter.
                            content.setDown(true);
                            act.setNoDown(true);
                            downFile(file, content);
                        }
                    }
                }
                // A fresh listener on each bind captures the act and position of the row as it is
                // now, not those of the row the view was recycled from.
                holder1.pushIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (onActPushClickListener != null) {
                            onActPushClickListener.onPushClick(act, position);
                        }
                    }
                });

                // The divider is hidden when the next row is a chapter, and shown before another
                // activity or on the last row.
                if ((position + 1) < getCount()) {
                    if (visibleNodes.get(position + 1).getAct() == null) {
                        holder1.lineView.setVisibility(View.GONE);
                    } else {
                        holder1.lineView.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder1.lineView.setVisibility(View.VISIBLE);
                }
                break;
            case TYPE2:

                String depath = node.getChapterBean().getDepath();
                // Runs of dots become a dash and a leading dash becomes a space. For example, 1..2
                // gives 1-2 and .3 gives " 3"; a null depath gives an empty prefix.
                depath = node.getChapterBean().getDepath() == null ? "" : depath.replaceAll("\\.+", "-").replaceAll("^-", " ");

                holder2.lessonTitleTv.setText(depath + " " + node.getName());
                // The second text shows the node's activity count.
                holder2.lessonWeekTv.setText(node.getActCnt() + "");
                holder2.icon.setVisibility(View.VISIBLE);
                if (Course.current != null) {
                    if (Course.current.getCourseType() == 18000) {
                        holder2.pushIv.setVisibility(View.GONE);
                    } else {
                        // Outside course type 18000, the chapter push icon shows only for level-0
                        // chapters, and only when no statistics ListView was given and the course
                        // status is 2.
                        if (node.getLevel() == 0 && actListview == null&&Course.current.getStatus() == 2) {
                            holder2.pushIv.setVisibility(View.VISIBLE);
                        } else {
                            holder2.pushIv.setVisibility(View.GONE);
                        }
                    }
                }
                // Childless or collapsed nodes get s_zhankai; expanded nodes with children get
                // s_shouqi.
                if (node.getChildren().size() > 0 && node.isExpand()) {
                    holder2.icon.setImageResource(R.drawable.s_shouqi);
                } else {
                    holder2.icon.setImageResource(R.drawable.s_zhankai);
                }

                holder2.pushIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (chapterClickListener != null) {
                            chapterClickListener.onPushClick(node.getChapterBean(), position);
                        }
                    }
                });
                break;
        }

        // setPadding takes pixels. The left indent is 30 per level plus 25, so level 0 gives 25
        // and level 2 gives 85, with 25 above and below.
        v.findViewById(R.id.content_layout).setPadding(node.getLevel() * 30 + 25, 25, 0, 25);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles first, so the listener runs after visibleNodes was rebuilt. The tapped
                // node keeps its position, since only its descendants come or go below it.
                expandOrCollapse(position);
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, position, v);
                }
            }
        });
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onTreeNodeLongClickListener != null) {
                    onTreeNodeLongClickListener.onLongClick(node, position, v);
                }
                // Returning true consumes the long press, so the row's click handler does not also
                // fire.
                return true;
            }
        });
        return v;
    }

    /**
     * Order matters: filterVisibleNode reads the sortedNodes that getSortedNodes just rebuilt. It
     * does not call notifyDataSetChanged, so a caller that changes nodes after construction must
     * notify the list itself.
     */
    public void refreshData() {
        getSortedNodes(nodes);
        filterVisibleNode();
    }


    /**
     * Optional; when unset, row taps still expand or collapse.
     */
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position, View v);
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    /**
     * Optional; the long press is consumed whether or not a listener is set.
     */
    private OnTreeNodeLongClickListener onTreeNodeLongClickListener;

    public interface OnTreeNodeLongClickListener {
        void onLongClick(Node node, int position, View v);
    }

    public void setOnTreeNodeLongClickListener(OnTreeNodeLongClickListener onTreeNodeLongClickListener) {
        this.onTreeNodeLongClickListener = onTreeNodeLongClickListener;
    }

    /**
     * Filled by OnlineActAdapter$ViewHolder1$$ViewInjector through ButterKnife.inject, so the ids
     * in the annotations must match that injector's lookups. The holder is cached in the row's
     * R.id.type1 tag, so the lookup runs once per inflated row.
     */
    static class ViewHolder1 {
        @InjectView(R.id.type)
        TextView typeTv;
        @InjectView(R.id.title)
        TextView titleTv;
        @InjectView(R.id.mark_iv)
        ImageView markIv;
        @InjectView(R.id.mark_tv)
        TextView markTv;
        @InjectView(R.id.sub_read_iv)
        ImageView subReadIv;
        @InjectView(R.id.sub_read_tv)
        TextView subReadTv;
        @InjectView(R.id.time_ave_iv)
        ImageView timeAveIv;
        @InjectView(R.id.time_ave_tv)
        TextView timeAveTv;
        @InjectView(R.id.statis_layout)
        LinearLayout statisLayout;
        @InjectView(R.id.status)
        TextView statusTv;
        @InjectView(R.id.status2)
        TextView status2Tv;
        @InjectView(R.id.push_iv)
        ImageView pushIv;
        @InjectView(R.id.line)
        View lineView;

        ViewHolder1(View view) {
            ButterKnife.inject(this, view);
        }

    }

    /**
     * Chapter-row counterpart, filled by OnlineActAdapter$ViewHolder2$$ViewInjector.
     */
    static class ViewHolder2 {
        @InjectView(R.id.lesson_title)
        TextView lessonTitleTv;
        @InjectView(R.id.lesson_week)
        TextView lessonWeekTv;
        @InjectView(R.id.icon)
        ImageView icon;
        @InjectView(R.id.push_iv)
        ImageView pushIv;

        ViewHolder2(View view) {
            ButterKnife.inject(this, view);
        }

    }

    /**
     * Sets a ListView's height to the sum of all its rows so that it shows every row at once.
     * Returns without change when the view or its adapter is null.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {

        if (listView == null) {

            return;

        }

        // 获取ListView对应的Adapter

        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {

            return;

        }

        int totalHeight = 0;

        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {// listAdapter.getCount()返回数据项的数目

            // Each row is built fresh with a null convertView. For this adapter that also runs all
            // of getView's side effects, including possible downloads.
            View listItem = listAdapter.getView(i, null, listView);

            // measure(0, 0) passes an UNSPECIFIED spec in both directions, so each row reports its
            // natural height.
            listItem.measure(0, 0);  // 计算子项View 的宽高

            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度

        }


        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // Adds one divider between each pair of rows. For example, three rows of 100 px with 2 px
        // dividers give 304; an empty adapter gives 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));

        // listView.getDividerHeight()获取子项间分隔符占用的高度

        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);

    }

    /**
     * Builds a FileDownload request for the data id, wraps it with Utils.centerToBytes and 200002,
     * and lets MyHttpUtils write the response into file.
     */
    private void downFile(final File file, final Content content) {
        CommunalProto.FileDownload.Builder fdp = CommunalProto.FileDownload.newBuilder();
        fdp.setId(content.getData().getDataId());
        CommunalProto.FileDownload msg = fdp.build();
        HashMap<String, Object> map = Utils.centerToBytes(200002, msg.toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, map, file, new MyHttpUtils.OnCenterFileListener() {

            @Override
            public void onSuccess() {
                content.setDown(false);
            }

            @Override
            public void onFailed() {
                // A failed download deletes the file so that a partial one cannot pass the
                // exists() check in getView. Both outcomes clear the content's in-progress flag.
                file.delete();
                content.setDown(false);
            }
        });
    }

    /**
     * Receives chapter push icon taps, with the node's ChapterBean and row position.
     */
    private OnPushChapterClickListener chapterClickListener;

    public interface OnPushChapterClickListener {
        void onPushClick(ChapterBean chapter, int position);
    }

    public void setChapterClickListener(OnPushChapterClickListener chapterClickListener) {
        this.chapterClickListener = chapterClickListener;
    }

    /**
     * Receives activity push icon taps, with the row's Act and position.
     */
    private OnActPushClickListener onActPushClickListener;

    public interface OnActPushClickListener {
        void onPushClick(Act act, int position);
    }

    public void setOnActPushClickListener(OnActPushClickListener onActPushClickListener) {
        this.onActPushClickListener = onActPushClickListener;
    }
}
