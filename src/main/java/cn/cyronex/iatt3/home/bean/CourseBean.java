/*
 * Plain holder for a course id, a text value and a chosen flag, compared by course id.
 */
package cn.cyronex.iatt3.home.bean;

public class CourseBean {
    private String courseId;
    private String data;
    private boolean choosed;

    @Override
    public boolean equals(Object o) {
        // Equal when the courseId strings match; a null courseId on this side, or a null or
        // non-CourseBean argument, throws instead of returning false.
        CourseBean timeBean = (CourseBean) o;
        if (this.getCourseId().equals(timeBean.getCourseId())) {
            return true;
        } else {
            return false;
        }
    }

    public String getCourseId() {
        return courseId;
    }

    public String getData() {
        return data;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setData(String data) {
        this.data = data;
    }
}
