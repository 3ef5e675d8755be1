/*
 * A tree node for a chapter or content list. Each node links up to its parent and down to a list
 * of children, and carries display data such as name, icon, activity, content and chapter info.
 * Depth is computed from the parent chain each time. Collapsing a node collapses its whole
 * subtree, while setParentExpand opens a chain of ancestors. Callers must set both parent and
 * children, since neither setter updates the other side.
 */
package cn.cyronex.iatt3.course.bean;

import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.bean.Content;

import java.util.ArrayList;
import java.util.List;

public class Node {
    private long id;
    private long pId = 0;
    private String name;
    private int level;
    private boolean isExpand = false;
    private int icon;
    private Node parent;
    /**
     * Starts as an empty list, so isLeaf works before any children are set; setChildren replaces
     * the list object itself.
     */
    private List<Node> children = new ArrayList<>();
    private int actCnt; //活动数
    private Act act; //活动

    private int studyType; //学习状态
    private Content content; //资料
    private ChapterBean chapterBean; //章节信息
    private ResChapterBean chapterBean2; //章节信息(新)
    private int haveAnswerCnt;  // 看完后章节回答问题数
    private boolean isSync;        //是否同步
    private PlanContent planContent;
    private boolean hasNoRead;//是否有未读消息

    public Node() {

    }

    public Node(long id, long pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    /**
     * Only nonzero ids compare equal: two nodes with id 7 are equal, but a node with id 0 is not
     * equal even to itself.
     */
    @Override
    public boolean equals(Object obj) {
        Node o = (Node)obj;
        return this.id != 0 && o.getId() != 0 && this.getId() == o.getId();
    }

    public Act getAct() {
        return act;
    }

    public int getActCnt() {
        return actCnt;
    }

    public ChapterBean getChapterBean() {
        return chapterBean;
    }

    public ResChapterBean getChapterBean2() {
        return chapterBean2;
    }

    public List<Node> getChildren() {
        return children;
    }

    public Content getContent() {
        return content;
    }

    public int getHaveAnswerCnt() {
        return haveAnswerCnt;
    }

    public int getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    /**
     * Counts ancestors by walking up the parent links: a root returns 0, its child 1 and a
     * grandchild 2. Each call costs time in proportion to depth.
     */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public String getName() {
        return name;
    }

    public Node getParent() {
        return parent;
    }

    public PlanContent getPlanContent() {
        return planContent;
    }

    public int getStudyType() {
        return studyType;
    }

    public long getpId() {
        return pId;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isHasNoRead() {
        return hasNoRead;
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    /**
     * A root has no parent that could be open, so it reports false.
     */
    public boolean isParentExpand() {
        if (parent == null)
            return false;
        return parent.isExpand();
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setAct(Act act) {
        this.act = act;
    }

    public void setActCnt(int actCnt) {
        this.actCnt = actCnt;
    }

    public void setChapterBean(ChapterBean chapterBean) {
        this.chapterBean = chapterBean;
    }

    public void setChapterBean2(ResChapterBean chapterBean2) {
        this.chapterBean2 = chapterBean2;
    }

    public void setChildren(List<Node> children) {
        this.children = children;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Collapsing recurses through every descendant, so reopening a node shows its children closed;
     * expanding changes only this node.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
        if (!expand) {
            // 关闭的时候将所有的子节点关闭
            for (Node node : children) {
                node.setExpand(expand);
            }
        }
    }

    public void setHasNoRead(boolean hasNoRead) {
        this.hasNoRead = hasNoRead;
    }

    public void setHaveAnswerCnt(int haveAnswerCnt) {
        this.haveAnswerCnt = haveAnswerCnt;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * Takes an int, which widens into the long id; ids beyond int range can only be set through
     * the constructor.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    /**
     * 作用：设置所有的父节点都展开
     */
    public void setParentExpand(Node node) {
        // Works on the node passed in, not on this. It opens that node and then climbs through its
        // parents, stopping at the first one already open, so ancestors above an open node are not
        // visited.
        if (!node.isExpand()) {
            // 如果父节点为关闭状态，则设置为打开状态
            node.setExpand(true);
            if (node.getParent() != null) {
                // 如果该父点还有父节点
                setParentExpand(node.getParent()); // 递归调用
            }
        }
    }

    public void setPlanContent(PlanContent planContent) {
        this.planContent = planContent;
    }

    public void setStudyType(int studyType) {
        this.studyType = studyType;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }
}
