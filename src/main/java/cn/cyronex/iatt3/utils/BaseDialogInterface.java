/*
 * Callback pair a dialog calls when the user cancels or confirms.
 */
package cn.cyronex.iatt3.utils;

/**
 * Dialog方法接口
 */
public interface BaseDialogInterface {

    void onCancel();

    void onSure();
}
