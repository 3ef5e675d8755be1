/*
 * A node of an expandable chapter tree: each node keeps its id, parent id, parent link, children
 * and expanded flag, plus a sequence number and an attached PushContent. Depth, leaf and root
 * status are worked out from the links on demand. Collapsing a node collapses its whole subtree,
 * while setParentExpand opens a node and its ancestors.
 */
package cn.cyronex.iatt3.course.bean;

import java.util.ArrayList;
import java.util.List;

public class ChapterNode {
    private long id;//本身的id
    private ChapterNode parent;//父节点
    private long pId = 0;// 父节点的id
    private String name;//名字
    private int level;//等级
    private boolean isExpand = false;//是否展开
    private List<ChapterNode> children = new ArrayList<ChapterNode>();//儿子
    private int seq;
    private PushContent contentNode;//内容

    public ChapterNode() {
    }

    public ChapterNode(long id, long pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        ChapterNode chapterNode = (ChapterNode) o;
        // An id of 0 matches only the same instance. Nodes made with the no-arg constructor
        // are found by contains/indexOf only as that same instance until setId is called.
        return this.id != 0 && chapterNode.getId() != 0 && this.getId() == chapterNode.getId();
    }

    public List<ChapterNode> getChildren() {
        return children;
    }

    public PushContent getContentNode() {
        return contentNode;
    }

    public long getId() {
        return id;
    }

    /**
     * A root is level 0, its child 1, and so on; the parent chain is walked on every call.
     */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public String getName() {
        return name;
    }

    public ChapterNode getParent() {
        return parent;
    }

    public int getSeq() {
        return seq;
    }

    public long getpId() {
        return pId;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    /**
     * A root always gives false because it has no parent to be expanded.
     */
    public boolean isParentExpand() {
        if (parent == null)
            return false;
        return parent.isExpand();
    }

    /**
     * 是否是根节点
     */
    public boolean isRoot() {
        return parent == null;
    }

    public void setChildren(List<ChapterNode> children) {
        this.children = children;
    }

    public void setContentNode(PushContent contentNode) {
        this.contentNode = contentNode;
    }

    /**
     * Only collapsing spreads: closing a node closes every descendant recursively, while opening
     * changes this node alone.
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        if (!isExpand) {//如果关闭,则子节点全部关闭
            for (ChapterNode node : children) {
                node.setExpand(isExpand);
            }
        }
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent(ChapterNode parent) {
        this.parent = parent;
    }

    /**
     * 设置父节点是展开状态
     */
    public void setParentExpand(ChapterNode n) {
        // Works on n, not on this node: it expands n and then each ancestor upward, stopping early
        // at the first one already expanded. For root, A, B all collapsed, calling with B expands
        // B, then A, then root.
        if (n.isExpand())
            return;
        n.setExpand(true);
        if (n.getParent() != null)
            setParentExpand(n.getParent());
    }

    public void setSeq(int seq) {

        this.seq = seq;
    }

    public void setpId(long pId) {
        this.pId = pId;
    }

}
