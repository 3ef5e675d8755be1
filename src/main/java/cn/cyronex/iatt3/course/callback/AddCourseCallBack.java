/*
 * Three-method listener: refresh with an InputIp, start a custom scan, or cancel.
 */
package cn.cyronex.iatt3.course.callback;

import cn.cyronex.iatt3.bean.InputIp;

public interface AddCourseCallBack {
     void onRefresh(InputIp cId);
     void onCustomScan();
     void onCancel();
}
