/*
 * Receives a typed protobuf body with attachment bytes and a file, or an int error code.
 */
package cn.cyronex.iatt3.course.callback;

import com.google.protobuf.GeneratedMessage;

import java.io.File;

public interface TPCallBack<T extends GeneratedMessage> {
    void onData(T body, byte[] attachment, File file);

    void oError(int code);
}
