/*
 * Runs the sending side of the socket connection on its own thread. It writes the head of
 * SocketP2PCLient.sendDataList as one frame, then sends nothing else queued until the reply clears
 * waitData or 8 s pass without one. The same loop sends a heartbeat after 10 s without sending and
 * releases the connection after 25 s without receiving, using timestamps shared with the receive
 * thread. Any write failure also ends in release.
 */
package cn.cyronex.iatt3.course.thread;

import cn.cyronex.iatt3.course.callback.SocketCallBack;
import cn.cyronex.iatt3.course.utils.SocketP2PCLient;
import cn.cyronex.iatt3.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * 发送数据线程类
 */
public class SocketSendThread extends Thread {

	private Socket socket;
	private OutputStream out;
	private Lock lock;
	//Socket连接状态回调的接口
	private SocketCallBack callBack;

	public SocketSendThread(Socket socket, Lock lock, SocketCallBack callBack) {
		this.socket = socket;
		this.callBack = callBack;
		this.lock = lock;
	}

	//关闭Socket连接
	public void close() {
		try {
			if (socket != null) {
				socket.close();
			}
			if (out != null) {
				out.flush();
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//释放Socket连接, 并且回调重连接口
	public void release() {
		// Used both on the 25 s receive timeout and on any exception in run.
		close();
		callBack.onReConn();
	}

	@Override
	public void run() {

		try {

			out = socket.getOutputStream();

			//在Socket连接未关闭时循环发送
			while (socket != null && !socket.isClosed()) {

				//发送心跳消息[当前的系统时间 - 上次发送的时间 > 10s]
				if (SocketP2PCLient.lastSend > 0 &&
						(System.currentTimeMillis() - SocketP2PCLient.lastSend)
								> 10 * 1000) {
					// The heartbeat frame uses cmd 100000 with a fresh ack id. This timer and the
					// receive timer both stay off until lastSend or lastRecv is first set above
					// zero.
					byte[] data =
							Utils.clazzToBytes(100000,
									SocketP2PCLient.getAckId(),
									null, 0);
					System.out.println("****************heart" + data.length);
					out.write(data);
					out.flush();
					SocketP2PCLient.lastSend = System.currentTimeMillis();
				}

				//超过25S没有收到数据, 对客户端重连
				if (SocketP2PCLient.lastRecv > 0 &&
						(System.currentTimeMillis() - SocketP2PCLient.lastRecv)
								>= 25 * 1000) {
					// The break after release keeps the loop from touching the closed socket
					// again.
					release();
					break;
				}

				try {
					lock.lock();
					//等待结果
					if (SocketP2PCLient.waitData != null) {
						// A reply is keyed in emitEvents as cmd + 1. If it is still registered
						// more than 8 s after st, its callback gets oError(-1) and the item leaves
						// sendDataList. The continue still runs finally, so the lock is released.
						if (SocketP2PCLient.emitEvents
								.containsKey(
										SocketP2PCLient.waitData.getCmd() + 1) &&
								(System.currentTimeMillis() - SocketP2PCLient.st)
										> 8 * 1000 &&
								SocketP2PCLient.st > 0) {
							//超时以后，删除emit中指定的数据，并且回调onError的方法
							SocketP2PCLient.emitEvents
									.remove(
											SocketP2PCLient.waitData.getCmd()
													+ 1)
									.getCallBack()
									.oError(-1);
							SocketP2PCLient.sendDataList
									.remove(SocketP2PCLient.waitData);
							SocketP2PCLient.waitData = null;
						}
						//仍在等待结果时不发送下一条数据
						continue;
					}
				}catch (Exception e){
					e.printStackTrace();
				}finally {
					lock.unlock();
				}

				//一般没有数据在队列进行排队
				//发送数据列表sendDataList为空
				if (SocketP2PCLient.sendDataList.size() > 0) {
					//设置等待的数据为对象
					SocketP2PCLient.waitData =
							SocketP2PCLient.sendDataList
									.get(0);
				} else {
					//队列中没有数据, 作休眠线程处理
					sleep(10);
					continue;
				}

				//waitData -> proto
				byte[] proto =
						SocketP2PCLient.waitData.getProtoBytes();
				//获取cmd的值, 放入到output stream发送出去
				//cmd
				out.write(Utils.intToByteArray(SocketP2PCLient.waitData.getCmd()));
				//ack
				out.write(Utils.intToByteArray(SocketP2PCLient.waitData.getAck()));
				//protolen
				int plen = proto != null ? proto.length : 0;
				// The header is cmd, ack, proto length and payload length, with no code field. It
				// is followed by the proto bytes and then each file's bytes in list order.
				out.write(Utils.intToByteArray(plen));
				//获取文件列表
				List<File> files =
						SocketP2PCLient.waitData.getFiles();
				//ablen
				out.write(Utils.intToByteArray((int) Utils.getFilesLength(files)));
				//放入protobuf
				if (proto != null) {
					out.write(proto);
				}

				//遍历尾部的文件数组
				for (int i = 0; files != null && i < files.size(); i++) {
					File file = files.get(i);
					long flen = file.length();
					//按1MB分块发送文件
					int count = 0;
					while (count < flen) {
						// Files go out in blocks of at most 1 MiB, so no file is held whole in
						// memory; a 2.5 MiB file is sent as 1 MiB, 1 MiB and 0.5 MiB.
						int needRead = (int) Math.min(flen - count, 1024 * 1024);
						byte[] b = Utils.getBlock(count, file,
								needRead);
						out.write(b);
						count += needRead;
					}
					SocketP2PCLient.lastSend = System.currentTimeMillis();
				}

				// This starts the reply timer checked above once the whole frame is written.
				// waitData stays at the head of sendDataList until the receive thread removes it
				// and resets st to 0, or the timeout does.
				SocketP2PCLient.st = System.currentTimeMillis();
				out.flush();
				SocketP2PCLient.lastSend = System.currentTimeMillis();
			}
		} catch (Exception e) {
			release();
			e.printStackTrace();
		}
	}
}
