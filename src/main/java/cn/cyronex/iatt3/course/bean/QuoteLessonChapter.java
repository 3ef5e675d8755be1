/*
 * Builds a tree of chapters from a CourseAndTPChild message. The constructor recurses into each
 * child message, creating one node per child and tagging it with its parent's id. Each node also
 * holds a list of PlanContent that starts empty and is filled only through setContentPbs or the
 * returned list.
 */
package cn.cyronex.iatt3.course.bean;

import cn.cyronex.iatt3.proto.CommunalProto;

import java.util.ArrayList;
import java.util.List;

public class QuoteLessonChapter {
    private long id;
    private String dateName;
    private List<QuoteLessonChapter> quoteLessonChapters;
    private List<PlanContent> planContents;
    private boolean isSync;
    private long pId;

    /**
     * Leaves both lists null, unlike the message constructor, so callers must set them before use.
     */
    public QuoteLessonChapter() {
    }

    public QuoteLessonChapter(CommunalProto.CourseAndTPChild courseAndTPChild) {
        this.id = courseAndTPChild.getId();
        this.dateName = courseAndTPChild.getName();
        this.quoteLessonChapters = new ArrayList<>();
        this.planContents = new ArrayList<>();
        // The recursion stops at messages with no children. Each child's pId is set to this node's
        // id; for example, a node with id 7 gives its children pId 7.
        if (courseAndTPChild.getChildsCount() > 0) {
            for (int i = 0; i < courseAndTPChild.getChildsCount(); i++) {
                QuoteLessonChapter chapter = new QuoteLessonChapter(courseAndTPChild.getChilds(i));
                chapter.setpId(id);
                quoteLessonChapters.add(chapter);
            }
        }
    }

    public long getId() {
        return id;
    }

    /**
     * Equal when ids match, ignoring name, children and pId.
     */
    @Override
    public boolean equals(Object obj) {
        QuoteLessonChapter chapter = (QuoteLessonChapter) obj;
        return this.getId() == chapter.getId();
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDateName() {
        return dateName;
    }

    public void setDateName(String dateName) {
        this.dateName = dateName;
    }

    public List<QuoteLessonChapter> getQuoteLessonChapters() {
        return quoteLessonChapters;
    }

    public void setQuoteLessonChapters(List<QuoteLessonChapter> quoteLessonChapters) {
        this.quoteLessonChapters = quoteLessonChapters;
    }

    public List<PlanContent> getContentPbs() {
        return planContents;
    }

    public void setContentPbs(List<PlanContent> planContents) {
        this.planContents = planContents;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        this.isSync = sync;
    }

    public long getpId() {
        return pId;
    }

    public void setpId(long pId) {
        this.pId = pId;
    }
}
