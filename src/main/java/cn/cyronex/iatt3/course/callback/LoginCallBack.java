/*
 * Single-method listener given teacherName and iatName after a login.
 */
package cn.cyronex.iatt3.course.callback;

public interface LoginCallBack {
    void onLogin(String teacherName, String iatName);
}
