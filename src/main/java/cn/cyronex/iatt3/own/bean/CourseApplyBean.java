/*
 * Holds one course application: course id, course name, creator name, a creation time in epoch
 * milliseconds and a selection flag. Equality and hash code depend only on courseId. Two beans for
 * the same course therefore match in lists and sets whatever their names or selection state.
 */
package cn.cyronex.iatt3.own.bean;

public class CourseApplyBean {
    private long courseId;
    private String courseName;
    private String creatorName;
    private boolean isSelect;
    private long time;



    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CourseApplyBean)) return false;
        CourseApplyBean bean = (CourseApplyBean) o;
        return getCourseId() == bean.getCourseId();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does. For example, id 5 gives 5,
        // and id 2^32 gives 1.
        return (int) (courseId ^ (courseId >>> 32));
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
