/*
 * Reads UDP datagrams from the shared socket in a loop, checks a 24-byte header (srcId and dstId
 * as longs, then cmd and bodyLen as ints) and dispatches on cmd. Depending on the code, it stores
 * the login reply's id in iApp, updates the static timestamps in SocketP2PCLient, creates a KCP
 * session for persent, advances persent's hole status, or feeds the body into that KCP session.
 * Each complete KCP message carries its own inner header and is matched to a callback: even
 * commands come from emitEvents and are removed under lock along with the pending waitData, while
 * odd commands come from onEvents and stay registered. Attachments longer than one KCP message are
 * collected in recvData across later messages. Any exception that escapes the per-packet handler
 * ends the loop and calls callBack.onFaile.
 */
package cn.cyronex.iatt3.course.thread;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.bean.Persent;
import cn.cyronex.iatt3.course.bean.RecvData;
import cn.cyronex.iatt3.course.callback.ConnCallBack;
import cn.cyronex.iatt3.course.callback.ProtoCallback;
import cn.cyronex.iatt3.course.utils.SocketP2PCLient;
import cn.cyronex.iatt3.proto.ExceptionProto;
import cn.cyronex.iatt3.proto.P2PProto;
import cn.cyronex.iatt3.utils.Utils;

import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.locks.Lock;

public class P2PRecvThread extends Thread {

    private DatagramSocket client;
    private volatile boolean canRun;
    private ConnCallBack callBack;
    private Persent persent;
    private String serverIp;
    private int serverport;
    private IatApplication iApp;
    private RecvData recvData;
    /**
     * Held around each removal from emitEvents together with the matching changes to sendDataList,
     * waitData and st.
     */
    private Lock lock;


    /**
     * recvData starts null, so the first KCP message is parsed as a new inner header.
     */
    public P2PRecvThread(DatagramSocket client, Persent persent, String serverIp, int serverport, IatApplication iApp, Lock lock, ConnCallBack callBack) {
        this.client = client;
        this.callBack = callBack;
        this.persent = persent;
        this.canRun = true;
        this.serverIp = serverIp;
        this.serverport = serverport;
        this.iApp = iApp;
        this.lock = lock;
    }

    @Override
    public void run() {
        try {
            // One 4096-byte buffer is reused for every datagram; getData returns the whole array,
            // so only getLength marks the valid bytes.
            byte[] bytes = new byte[4096];
            DatagramPacket recvpacket = new DatagramPacket(bytes, bytes.length);
            while (canRun) {
                client.receive(recvpacket);
                try {
                byte[] recvbody = recvpacket.getData();
                // 24 = 8 + 8 + 4 + 4 header bytes. A `continue` here, or anywhere later in the
                // loop, goes straight to the next receive and skips the 10 ms sleep.
                if (recvpacket.getLength() < 24) continue;
                InputStream in = new ByteArrayInputStream(recvbody);
                long srcId = Utils.getLong(in);
                long dstId = Utils.getLong(in);
                int cmd = Utils.getInt(in);
                int bodyLen = Utils.getInt(in);
                // Drops packets whose declared body does not fit: for example, length 40 leaves 16
                // body bytes, so bodyLen 20 is rejected. A dstId of 0 is accepted from anyone; any
                // other dstId must equal iApp.getId().
                if (bodyLen < 0 || recvpacket.getLength() - 24 < bodyLen||(dstId>0&&dstId!=iApp.getId())) {
                    in.close();
                    continue;
                }
                if (cmd == 101000) {
                    byte[] exporotobuf = new byte[bodyLen];
                    in.read(exporotobuf);
                    ExceptionProto.STCException ex = ExceptionProto.STCException.parseFrom(exporotobuf);
                    System.out.println(ex.getCmd());
                }  else if (cmd == 102001) {
                    // Handles the login reply: it marks persent as connected to the server,
                    // restarts both server timestamps, stores the returned id in iApp and sets
                    // conMode to -1.
                    persent.setConnSvr(true);
                    SocketP2PCLient.serverLastSend = System.currentTimeMillis();
                    SocketP2PCLient.serverLastRecv = System.currentTimeMillis();
                    byte[] connrototbuf = new byte[bodyLen];
                    in.read(connrototbuf);
                    P2PProto.P2PLoginRes loginres = P2PProto.P2PLoginRes.parseFrom(connrototbuf);
                    persent.setConMode(-1);
                    iApp.setId(loginres.getId());
                } else if (cmd == 100000) {
                    // srcId 0 refreshes the server receive time; any other source refreshes the
                    // peer receive time.
                    if(srcId==0) {
                        SocketP2PCLient.serverLastRecv = System.currentTimeMillis();
                        System.out.println("***********sh");
                    }else{
                        SocketP2PCLient.lastRecv = System.currentTimeMillis();
                        System.out.println("***********h");
                    }
                } else if (cmd == 102002) {
                    byte[] preprototbuf = new byte[bodyLen];
                    in.read(preprototbuf);
                    P2PProto.PreHoleRes hole = P2PProto.PreHoleRes.parseFrom(preprototbuf);
                    // The output override wraps each KCP segment in the same 24-byte header with
                    // command 102006, from iApp's id to persent's id. It sends to the server when
                    // conMode is 3 and to persent's NAT address otherwise, and refreshes the
                    // matching send timestamp; sizes of 0 or less are ignored and send errors are
                    // only printed.
                    KCP kcp = new KCP(10) {
                        @Override
                        protected void output(byte[] buffer, int size) {
                            try {
                                if (size <= 0) return;
                                byte[] sendBuff = Utils.clazzToBytes2(iApp.getId(), persent.getId(), 102006, buffer, size);
                                DatagramPacket pack;
                                if(persent.getConMode()==3) {
                                    pack = new DatagramPacket(sendBuff, sendBuff.length, InetAddress.getByName(serverIp), serverport);
                                    SocketP2PCLient.serverLastSend = System.currentTimeMillis();
                                }else{
                                    pack = new DatagramPacket(sendBuff, sendBuff.length, InetAddress.getByName(persent.getNatIp()), persent.getNatPort());
                                    SocketP2PCLient.lastSend = System.currentTimeMillis();
                                }
                                client.send(pack);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    kcp.SetMtu(1376);
                    long curm = System.currentTimeMillis();
                    kcp.Update(curm);
                    persent.setKcp(kcp);
                    persent.setHole(hole);
                    // Replaces any earlier session in persent; conMode 0 stays in place until a
                    // hole packet with seq 13 arrives.
                    persent.setConMode(0);
                }else if (cmd == 102005) {
                    byte[] holebody = new byte[bodyLen];
                    in.read(holebody);
                    P2PProto.Hole hb = P2PProto.Hole.parseFrom(holebody);
                    // Maps seq 11 to status 12, seq 12 to status 14 and seq 13 to status 15; any
                    // other seq is ignored.
                    if (hb.getSeq() == 11) {
                        persent.setHoleStatus(12);
                        persent.setTm(System.currentTimeMillis());
                    } else if (hb.getSeq() == 12) {
                        persent.setHoleStatus(14);
                        persent.setTm(System.currentTimeMillis());
                    } else if (hb.getSeq() == 13) {
                        System.out.println("***********打洞成功");
                        persent.setHoleStatus(15);
                        persent.setConMode(2);
                        SocketP2PCLient.lastRecv=System.currentTimeMillis();
                        SocketP2PCLient.lastSend=System.currentTimeMillis();
                        // The KCP tuning is applied only here. It needs a session created earlier
                        // by a 102002 packet; if getKcp returns null, the exception ends the
                        // thread through the outer catch.
                        persent.getKcp().NoDelay(1, 10, 2, 1);
                        persent.getKcp().WndSize(128, 128);
                        callBack.onConSuccess();
                    }
                }else if (cmd == 102006) {
                    byte[] kcpbody = new byte[bodyLen];
                    in.read(kcpbody);
                    KCP kcp = persent.getKcp();
                    // The body goes into the session created by 102002; a null session ends the
                    // thread as described above.
                    kcp.Input(kcpbody);
                    // When KCP reports nothing waiting to send, the pending waitData gets a fresh
                    // timestamp and is flagged. With an attachment still short of attLen only
                    // lastSended is set; with a complete attachment or none at all, sended is set
                    // too.
                    if(kcp.WaitSnd()<=0){
                        SocketP2PCLient.lastRecv = System.currentTimeMillis();
                        if(SocketP2PCLient.waitData!=null) {
                            SocketP2PCLient.waitData.setSt(System.currentTimeMillis());
                            if (SocketP2PCLient.waitData.getAttLen() > 0) {
                                if (SocketP2PCLient.waitData.getSendLen() < SocketP2PCLient.waitData.getAttLen()) {
                                    SocketP2PCLient.waitData.setLastSended(true);
                                } else {
                                    SocketP2PCLient.waitData.setLastSended(true);
                                    SocketP2PCLient.waitData.setSended(true);
                                }
                            }else{
                                SocketP2PCLient.waitData.setSended(true);
                            }
                        }

                    }
                    // PeekSize is positive only once a whole message has been reassembled. Only
                    // one message is taken per datagram, so any further complete messages wait for
                    // the next 102006 packet.
                    int peeksize = kcp.PeekSize();
                    if (peeksize > 0) {
                        if(persent.getConMode()==3){
                            SocketP2PCLient.serverLastRecv = System.currentTimeMillis();
                        }else if(persent.getConMode()==2){
                            SocketP2PCLient.lastRecv = System.currentTimeMillis();
                        }
                        System.out.println("*************************peeksize" + peeksize);
                        byte[] read = new byte[peeksize];
                        kcp.Recv(read);
                        InputStream inSocket = new ByteArrayInputStream(read);
                        if (recvData == null) {
                            int kcpCmd = Utils.getInt(inSocket);
                            System.out.println("***********kcpcmd" + kcpCmd);
                            int seq = Utils.getInt(inSocket);
                            int code = 0;
                            int headLen = 16;
                            // Even commands carry an extra code field, so the inner header is 5
                            // ints (20 bytes) instead of 4 (16 bytes).
                            if (kcpCmd % 2 == 0) {
                                code = Utils.getInt(inSocket);
                                headLen = 20;
                            }
                            int pLen = Utils.getInt(inSocket);
                            int attLen = Utils.getInt(inSocket);
                            // For example, peeksize 100, headLen 20 and pLen 30 leave 50
                            // attachment bytes in this message; a pLen larger than the remaining
                            // bytes, or a negative attachment space, drops the message.
                            if (pLen < 0 || pLen > inSocket.available() || (attLen > 0 && peeksize - headLen - pLen < 0)) {
                                inSocket.close();
                                continue;
                            }

                            byte[] protobuf = new byte[pLen];
                            byte[] abBytes = null;
                            File file=null;

                            if(pLen>0){
                                inSocket.read(protobuf);
                            }
                            // Every byte after the protobuf part goes into abBytes. If the
                            // declared attLen exceeds 10*1024*1024 = 10485760, the bytes are
                            // written to a file named after kcpCmd in the user data path, and only
                            // that file is passed on.
                            if (attLen > 0) {
                                abBytes = new byte[peeksize - headLen - pLen];
                                int ablen=inSocket.read(abBytes);
                                if(attLen>10*1024*1024) {
                                    file = new File(iApp.getUserDataPath() + "/" +kcpCmd);
                                    Utils.toTempFile(abBytes, file, ablen);
                                    abBytes = null;
                                }
                            }
                            // code is read only for even commands, so a nonzero code means an
                            // error reply. The protobuf is decoded as STCException, the one-shot
                            // callback is removed and given the error type number, and the pending
                            // send is dropped.
                            if (code != 0) {
                                ExceptionProto.STCException ex = ExceptionProto.STCException.parseFrom(protobuf);
                                if (kcpCmd % 2 == 0) {
                                    ProtoCallback callback=null;
                                    try {
                                        lock.lock();
                                        if (SocketP2PCLient.emitEvents.containsKey(kcpCmd)) {
                                            callback =  SocketP2PCLient.emitEvents.remove(kcpCmd);
                                            callback.getCallBack().oError(ex.getType().getNumber());
                                            SocketP2PCLient.sendDataList.remove(SocketP2PCLient.waitData);
                                            SocketP2PCLient.waitData=null;
                                            SocketP2PCLient.st = 0;
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }finally {
                                        lock.unlock();
                                    }
                                } else {
                                    ProtoCallback callback=null;
                                    if(SocketP2PCLient.onEvents.containsKey(kcpCmd)) {
                                        callback= SocketP2PCLient.onEvents.get(kcpCmd);
                                        callback.getCallBack().oError(ex.getType().getNumber());
                                    }
                                }
                                continue;
                            }

                            // If this message holds fewer attachment bytes than attLen, a transfer
                            // starts in recvData. For example, attLen 5000 with 50 bytes here
                            // waits for more messages; otherwise the message is delivered now.
                            if(attLen>0&&(peeksize-headLen-pLen<attLen)){
                                recvData=new RecvData(kcpCmd,seq,attLen,abBytes,protobuf,file);
                                System.out.println("*************************len" + recvData.getRecvedLen());
                            } else {
                                ProtoCallback callback = null;
                                if(kcpCmd % 2 == 0){
                                    if (SocketP2PCLient.waitData!=null) {
                                        // A reply for an outstanding send refreshes st before the
                                        // lock is taken.
                                        SocketP2PCLient.st = System.currentTimeMillis();
                                    }
                                    try {
                                        lock.lock();
                                        if (SocketP2PCLient.emitEvents.containsKey(kcpCmd)) {
                                            callback = SocketP2PCLient.emitEvents.remove(kcpCmd);
                                            SocketP2PCLient.sendDataList.remove(SocketP2PCLient.waitData);
                                            SocketP2PCLient.waitData=null;
                                            SocketP2PCLient.st = 0;
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }finally{
                                        lock.unlock();
                                    }
                                }else if (SocketP2PCLient.onEvents.containsKey(kcpCmd)) {
                                    callback = SocketP2PCLient.onEvents.get(kcpCmd);
                                }
                                if(callback!=null) {
                                    // The callback's class must have a static parseFrom(byte[]);
                                    // it is invoked with a null receiver. A missing method is not
                                    // caught per packet, so it ends the thread.
                                    Method m = callback.getClazz().getMethod("parseFrom", byte[].class);
                                    GeneratedMessage data = (GeneratedMessage) m.invoke(null, protobuf);
                                    callback.getCallBack().onData(data,abBytes,file);
                                }
                            }

                        }else{
                            byte[] readBytes = new byte[peeksize];
                            int fileLen = 0;
                            fileLen = inSocket.read(readBytes);
                            if (recvData.getAbBytes() != null) {
                                recvData.setAbBytes(readBytes);
                            } else {
                                Utils.toTempFile(readBytes, recvData.getFile(),fileLen);
                            }
                            // recvedLen grows by the full message length; the transfer completes
                            // once it reaches attLen.
                            recvData.setRecvedLen(recvData.getRecvedLen() + readBytes.length);
                            if(recvData.getCmd()%2==0&&SocketP2PCLient.waitData!=null){
                                SocketP2PCLient.st=System.currentTimeMillis();
                            }
                            System.out.println("*************************len" + recvData.getRecvedLen());
                            if (recvData.getRecvedLen() >= recvData.getAttLen()) {
                                ProtoCallback callback = null;
                                if (recvData.getCmd() % 2 == 0) {
                                    try {
                                        lock.lock();
                                        if (SocketP2PCLient.emitEvents.containsKey(recvData.getCmd())) {
                                            callback = SocketP2PCLient.emitEvents.remove(recvData.getCmd());
                                            SocketP2PCLient.sendDataList.remove(SocketP2PCLient.waitData);
                                            SocketP2PCLient.waitData=null;
                                            SocketP2PCLient.st = 0;
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }finally {
                                        lock.unlock();
                                    }
                                } else if (SocketP2PCLient.onEvents.containsKey(recvData.getCmd())) {
                                    callback = SocketP2PCLient.onEvents.get(recvData.getCmd());
                                }
                                // recvData is cleared before decoding, so an exception from
                                // parseFrom or onData cannot leave the next message treated as a
                                // continuation.
                                RecvData done = recvData;
                                recvData = null;
                                if(callback!=null) {
                                    Method m = callback.getClazz().getMethod("parseFrom", byte[].class);
                                    GeneratedMessage data = (GeneratedMessage) m.invoke(null, done.getpBytes());
                                    callback.getCallBack().onData(data, done.getAbBytes(),done.getFile());
                                }
                            }
                        }
                        inSocket.close();
                    }
                }
                in.close();
                } catch (InvalidProtocolBufferException | InvocationTargetException e) {
                    e.printStackTrace();
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            System.out.println("******recv + error + " + e.getMessage());
            callBack.onFaile();
            stopThread();
            e.printStackTrace();
        }
    }

    /**
     * Only clears the flag; a thread blocked in receive keeps waiting until a datagram arrives or
     * receive throws.
     */
    public void stopThread() {
        canRun = false;
    }
}
