/*
 * Two-method listener reporting either a back choice or a cancellation.
 */
package cn.cyronex.iatt3.course.callback;

public interface BackCallBack {
    void onBack();

    void onCancel();
}
