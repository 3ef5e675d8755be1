/*
 * Receives UDP datagrams on a background thread, reads a 24-byte header from each and dispatches
 * on protoId. Exception replies are printed, a connect reply marks the chat connected and fires
 * onConSuccess, heartbeats refresh shared timestamps on P2PChatCLient, and other ids are decoded
 * by reflection through a registered ProtoCallback. The loop runs until stopThread clears canRun
 * or an exception outside the inner catch ends it.
 */
package cn.cyronex.iatt3.course.thread;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.course.callback.ConnCallBack;
import cn.cyronex.iatt3.course.callback.ProtoCallback;
import cn.cyronex.iatt3.course.utils.P2PChatCLient;
import cn.cyronex.iatt3.proto.ExceptionProto;
import cn.cyronex.iatt3.utils.Utils;

import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class P2PChatRecvThread extends Thread {

	private DatagramSocket client;
	/**
	 * Volatile so a stopThread call from another thread is seen, though only after the blocking
	 * receive returns.
	 */
	private volatile boolean canRun;
	private ConnCallBack callBack;
	private IatApplication iApp;

	public P2PChatRecvThread(DatagramSocket client, IatApplication iApp,
			ConnCallBack callBack) {
		this.client = client;
		this.callBack = callBack;
		this.canRun = true;
		this.iApp = iApp;
	}

	@Override
	public void run() {
		try {
			byte recvbuff[] = new byte[4096];
			// One packet is reused for every receive, and getData returns the whole 4096-byte
			// buffer, so bounds must come from getLength.
			DatagramPacket recv = new DatagramPacket(recvbuff, recvbuff.length);
			while (canRun) {
				client.receive(recv);
				try {
				byte[] recvByte = recv.getData();
				// header: ownerId (8) + receiveId (8) + protoId (4) + length (4)
				if (recv.getLength() < 24) {
					continue;
				}
				ByteArrayInputStream in = new ByteArrayInputStream(recvByte);
				long ownerId = Utils.getLong(in);
				long receiveId = Utils.getLong(in);
				int protoId = Utils.getInt(in);
				System.out.println("********" + protoId);
				int length = Utils.getInt(in);
				// For a 30-byte datagram, length may be at most 6. A receiveId of 0 or this
				// client's own id is accepted, and any other id is dropped.
				if (length < 0 || length > recv.getLength() - 24
						|| receiveId != 0 && receiveId != iApp.getOwnId()) {
					in.close();
					continue;
				}

				if(protoId == 101000){
					//exception
					byte[] body = new byte[length];
					in.read(body);
					ExceptionProto.STCException exc = ExceptionProto.STCException.parseFrom(body);
					System.out.println(exc);
				}else if (protoId == 102001) {
					//马上就发心跳包了
					iApp.setP2pChatCon(true);
					P2PChatCLient.serverLastSend2 = System.currentTimeMillis();
					P2PChatCLient.serverLastRecv2 = System.currentTimeMillis();
					in.read(new byte[length]);
					callBack.onConSuccess();
				} else if (protoId == 100000 ) {
					// 心跳数据包
					if (ownerId == 0) {
						P2PChatCLient.serverLastRecv2 = System.currentTimeMillis();
					}
				}else {
					byte[] body = new byte[length];
					in.read(body);
					ProtoCallback pc=null;
					if(P2PChatCLient.onChatEvents.containsKey(protoId)){
						pc = P2PChatCLient.onChatEvents.get(protoId);
					}
					if (pc != null) {
						// The invoke target is null because parseFrom is static, and the Object[]
						// wrapper stops the byte array being spread as varargs.
						Object obj = pc
								.getClazz()
								.getMethod("parseFrom", byte[].class)
								.invoke(null, new Object[]{body});
						pc.getCallBack().onData((GeneratedMessage)obj,
								null, null);
					}
				}
				in.close();
				} catch (InvalidProtocolBufferException | InvocationTargetException e) {
					e.printStackTrace();
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			System.out.println("******recv + error + "+e.getMessage());
			this.stopThread();
			e.printStackTrace();
		}
	}

	public void stopThread() {
		canRun = false;
	}

}
