/*
 * Pairs a protobuf message class with the TPCallBack meant to receive messages of that class; both
 * are set in the constructor and only read afterwards.
 */
package cn.cyronex.iatt3.course.callback;

import com.google.protobuf.GeneratedMessage;

public class ProtoCallback {
    private Class<? extends GeneratedMessage> clazz;
    private TPCallBack callBack;

    public ProtoCallback(Class<? extends GeneratedMessage> clazz, TPCallBack callBack) {
        this.clazz = clazz;
        this.callBack = callBack;
    }

    public TPCallBack getCallBack() {
        return callBack;
    }

    public Class<? extends GeneratedMessage> getClazz() {
        return clazz;
    }

}
