/*
 * Two-method listener told whether a connection attempt failed or succeeded.
 */
package cn.cyronex.iatt3.course.callback;

public interface ConnCallBack {
    void onFaile();

    void onConSuccess();
}
