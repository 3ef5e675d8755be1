/*
 * Single-method listener asked to reconnect a socket.
 */
package cn.cyronex.iatt3.course.callback;

public interface SocketCallBack {
    void onReConn();
}
