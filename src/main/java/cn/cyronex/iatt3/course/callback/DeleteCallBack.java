/*
 * Two-method listener reporting whether a delete was confirmed or cancelled.
 */
package cn.cyronex.iatt3.course.callback;

public interface DeleteCallBack {
    void onDel();

    void onCancel();
}
