/*
 * Runs a loop on its own thread that reads framed messages from a socket and hands each one to a
 * registered callback. Each frame is a cmd and ack, a code that only even cmds carry, a proto
 * length and a second length, then the proto bytes and a trailing payload. That payload is kept in
 * memory up to 10 MiB and appended to a file beyond that. Even cmds are replies matched in
 * SocketP2PCLient.emitEvents, and under the lock they clear the waitData the send thread is
 * holding, while odd cmds are looked up in onEvents and stay registered. The receive timestamps it
 * updates feed the send thread's timeout checks, and any exception ends the loop through release.
 */
package cn.cyronex.iatt3.course.thread;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.course.callback.ProtoCallback;
import cn.cyronex.iatt3.course.callback.SocketCallBack;
import cn.cyronex.iatt3.course.utils.SocketP2PCLient;
import cn.cyronex.iatt3.proto.ExceptionProto;
import cn.cyronex.iatt3.utils.Utils;

import com.google.protobuf.GeneratedMessage;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.concurrent.locks.Lock;

/**
 * 接收线程类
 */
public class SocketRecvThread extends Thread {

  /**
   * Held weakly, so run exits at once without reading if the socket has already been collected or
   * closed.
   */
  private WeakReference<Socket> mReadSocket;
  /**
   * Checked only between frames, so clearing it does not by itself stop a read that is already
   * blocked.
   */
  private boolean isStart = true;
  private InputStream in;
  private IatApplication iApp;
  private SocketCallBack callBack;
  /**
   * Held around the emitEvents removal together with clearing waitData and st, so these change as
   * one step.
   */
  private Lock lock;

  public SocketRecvThread(Socket socket, IatApplication iApp, Lock lock,
                          SocketCallBack callBack) {
    this.mReadSocket = new WeakReference<>(socket);
    this.iApp = iApp;
    this.callBack = callBack;
    this.lock = lock;
  }

  //读取数据到一个字节数组
  private void readData(InputStream sockIn, byte[] buf, int cmd)
      throws IOException {
    // Loops because read may return fewer bytes than asked, so buf is either filled exactly or
    // EOFException is thrown when the stream ends early. Each chunk refreshes lastRecv, and for
    // even cmds also st, so a long reply keeps the send thread's 8 s wait timer from firing.
    int count = 0;
    int len = buf.length;
    while (count < len) {
      int curl = sockIn.read(buf, count, len - count);
      if (curl < 0) {
        throw new EOFException();
      }
      count += curl;
      SocketP2PCLient.lastRecv = System.currentTimeMillis();
      if (cmd % 2 == 0 && curl > 0) {
        SocketP2PCLient.st = System.currentTimeMillis();
      }
    }
  }

  //按块读取指定长度的数据, 内存随实际收到的数据增长
  private byte[] readBytes(InputStream sockIn, int len, int cmd)
      throws IOException {
    // Reads at most 20 KiB per call so memory grows with the bytes actually received rather than
    // with len up front. For example, len 50000 needs at least three reads of up to 20480, 20480
    // and 9040 bytes, and len 0 returns an empty array without reading.
    byte[] b = new byte[1024 * 20];
    ByteArrayOutputStream bos =
        new ByteArrayOutputStream(Math.min(len, b.length));
    int count = 0;
    while (count < len) {
      int curl = sockIn.read(b, 0, Math.min(len - count, b.length));
      if (curl < 0) {
        throw new EOFException();
      }
      bos.write(b, 0, curl);
      count += curl;
      SocketP2PCLient.lastRecv = System.currentTimeMillis();
      if (cmd % 2 == 0 && curl > 0) {
        SocketP2PCLient.st = System.currentTimeMillis();
      }
    }
    return bos.toByteArray();
  }

  //读取数据并追加写入文件
  private void readData2(InputStream sockIn, int len, File file, int cmd) {

    // Uses the same chunked loop as readBytes but appends to the file, which is why run deletes
    // any earlier file first. Any failure, EOF included, is rethrown as a RuntimeException, which
    // run's catch handles like an I/O error.
    int curl;
    FileOutputStream fos = null;
    try {
      if (!file.exists()) {
        file.createNewFile();
      }

      fos = new FileOutputStream(file, true);
      int alen = len;
      int count = 0;
      byte[] b = new byte[1024 * 20];
      while (count < alen) {
        int needRead = Math.min(alen - count, b.length);
        curl = sockIn.read(b, 0, needRead);
        if (curl < 0) {
          throw new EOFException();
        }
        fos.write(b, 0, curl);
        count += curl;
        if (cmd % 2 == 0 && curl > 0) {
          SocketP2PCLient.st = System.currentTimeMillis();
        }
        SocketP2PCLient.lastRecv = System.currentTimeMillis();
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    } finally {
      try {
        fos.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

  }

  //关闭Socket连接
  public void close() {
    // Closing the stream may make a read blocked in run throw, which then passes through run's
    // catch into release.
    isStart = false;
    try {
      if (in != null) {
        in.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  //释放Socket连接，并且回调重连
  public void release() {
    // Called from run's catch block, so every failed read ends in a reconnect request through the
    // callback.
    close();
    callBack.onReConn();
  }

  @Override
  public void run() {
    super.run();
    Socket socket = mReadSocket.get();
    // When the socket is gone or already closed, nothing is read and no reconnect is requested.
    if (socket != null && !socket.isClosed()) {
      try {
        in = socket.getInputStream();
        while (isStart) {
          /*
           * 处理拿到的数据包
           * int cmd;
           * int ack;
           * int code;
           * int plen;
           * int ablen;
           * byte[] pBytes;
           * byte[] abBytes;
           */

          //读取当前接收到的字节数组的cmd
          int cmd = Utils.getInt(in);
          //读取当前接收到的字节数组中的ack
          int ack = Utils.getInt(in);
          int code = 0;
          if (cmd % 2 == 0) {
            // Only even cmds carry this field, and reading it for odd cmds would shift every later
            // field of the frame. A reply header also restarts the st clock.
            code = Utils.getInt(in);
            SocketP2PCLient.st = System.currentTimeMillis();
          }
          int pLen = Utils.getInt(in);
          int ablen = Utils.getInt(in);

          // A negative proto length is rejected, while a zero or negative ablen just skips the
          // trailing payload.
          if (pLen < 0) {
            throw new IOException("invalid proto length: " + pLen);
          }
          byte[] pBytes = readBytes(in, pLen, cmd);


          byte[] abBytes = null;
          File file = null;
          if (ablen > 0) {

            // The cut-off is 10485760 bytes. Up to it, the payload is read into memory; above it,
            // the payload streams to a file named after the cmd in the user data path, so cmd 12
            // goes to userDataPath/12, with any old file deleted because readData2 appends.
            if (ablen <= 1024 * 1024 * 10) {
              abBytes = new byte[ablen];
              readData(in, abBytes, cmd);
            } else {
              file = new File(iApp.getUserDataPath() + "/" + cmd);
              if (file.exists()) {
                file.delete();
              }
              readData2(in, ablen, file, cmd);
            }

          }

          System.out.println(
              "*************cmd = " + cmd + "" + "ackid = " + ack + "code = "
                  + code + "plen = " + pLen + "ablen = " + ablen);
          // A nonzero code means pBytes holds an STCException instead of the expected message. Its
          // type number goes to oError, and continue skips the normal dispatch.
          if (code != 0) {
            ExceptionProto.STCException pro =
                ExceptionProto.STCException.parseFrom(pBytes);
            if (cmd % 2 == 0) {
              if (SocketP2PCLient.emitEvents.containsKey(cmd)) {
                try {
                  // Removing the callback makes it fire once. Dropping waitData from sendDataList
                  // and nulling it lets the send thread move on to the next queued item, and
                  // zeroing st stops its timeout.
                  lock.lock();
                  ProtoCallback protoCallback =
                      SocketP2PCLient.emitEvents.remove(cmd);
                  protoCallback.getCallBack().oError(pro.getType().getNumber());
                  SocketP2PCLient.sendDataList.remove(SocketP2PCLient.waitData);
                  SocketP2PCLient.waitData = null;
                  SocketP2PCLient.st = 0;
                } catch (Exception e) {
                  e.printStackTrace();
                } finally {
                  lock.unlock();
                }
              }
            } else {
              // Callbacks for odd cmds are read with get, not removed, so they keep receiving
              // later frames.
              if (SocketP2PCLient.onEvents.containsKey(cmd)) {
                ProtoCallback protoCallback2 =
                    SocketP2PCLient.onEvents.get(cmd);
                protoCallback2.getCallBack().oError(pro.getType().getNumber());
              }
            }
            continue;
          } else {
            // 100000 is the heartbeat cmd the send thread writes, and it only refreshes lastRecv
            // without reaching any callback.
            if (cmd == 100000) {
              SocketP2PCLient.lastRecv = System.currentTimeMillis();
            } else if (cmd > 0) {
              ProtoCallback protoCallback = null;
              if (cmd % 2 == 0) {
                if (SocketP2PCLient.emitEvents.containsKey(cmd)) {
                  try {
                    lock.lock();
                    protoCallback =
                        SocketP2PCLient.emitEvents.remove(cmd);
                    SocketP2PCLient.sendDataList
                        .remove(SocketP2PCLient.waitData);
                    SocketP2PCLient.waitData = null;
                    SocketP2PCLient.st = 0;
                  } catch (Exception e) {
                    e.printStackTrace();
                  } finally {
                    lock.unlock();
                  }
                }
              } else {
                if (SocketP2PCLient.onEvents.containsKey(cmd)) {
                  protoCallback = SocketP2PCLient.onEvents.get(cmd);
                }
              }
              if (protoCallback != null) {
                // The registered class must have a static parseFrom(byte[]), as generated protobuf
                // messages do. It is invoked with a null target and its result is cast to
                // GeneratedMessage, while a frame with no callback is read and discarded.
                Method m = protoCallback.getClazz()
                    .getMethod("parseFrom", byte[].class);
                Object pro =
                    m.invoke(null, new Object[]{pBytes});
                protoCallback.getCallBack()
                    .onData((GeneratedMessage) pro, abBytes, file);
              }
              SocketP2PCLient.lastRecv = System.currentTimeMillis();

            }
          }
          sleep(10);
        }
      } catch (Exception e) {
        release();
        e.printStackTrace();
      }
    }
  }

}
