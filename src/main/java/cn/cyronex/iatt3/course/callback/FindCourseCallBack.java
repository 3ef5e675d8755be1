/*
 * Listener handed a refreshed list of Course objects, plus a separate onExe signal.
 */
package cn.cyronex.iatt3.course.callback;

import cn.cyronex.iatt3.bean.Course;

import java.util.List;

public interface FindCourseCallBack {

    void onRefresh(List<Course> courses);

    void onExe();


}
