/*
 * Three-method listener for an update, a delete or a cancel choice.
 */
package cn.cyronex.iatt3.course.callback;

public interface LocalCourseCallBack {

    void onUpt();

    void onDel();

    void onCancel();

}
