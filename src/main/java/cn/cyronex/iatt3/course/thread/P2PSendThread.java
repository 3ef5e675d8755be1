/*
 * Runs a background loop that drives one UDP peer-to-peer session for a single Persent. It logs in
 * to a server, asks it to prepare hole punching, exchanges hole packets with the peer's NAT
 * address, and then pushes queued SendData through the Persent's KCP object. Connection progress
 * is kept in the Persent (connected flag, conMode, holeStatus, tm), which the loop reads and
 * advances about every 10 ms. Send timing and the outgoing queue are static fields of
 * SocketP2PCLient, shared with other threads. Each failure path calls ConnCallBack.onFaile
 * together with stopThread, which sends a logout and ends the loop; success calls onConSuccess.
 */
package cn.cyronex.iatt3.course.thread;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.bean.Persent;
import cn.cyronex.iatt3.course.bean.SendData;
import cn.cyronex.iatt3.course.callback.ConnCallBack;
import cn.cyronex.iatt3.course.utils.SocketP2PCLient;
import cn.cyronex.iatt3.proto.P2PProto;
import cn.cyronex.iatt3.utils.Utils;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.locks.Lock;

public class P2PSendThread extends Thread {


    private DatagramSocket client;
    private String serverIp;
    private int serverport;
    private String authCode;
    private Persent persent;
    /**
     * Set once the login request has gone out, so login is sent only once. It is never reset, so a
     * lost login is not resent and the 3-second timeout in run ends the thread.
     */
    private boolean isLogin;
    /**
     * Loop flag; volatile so that a stopThread call from another thread is seen by run on its next
     * check.
     */
    private volatile boolean canRun;
    /**
     * Time the login request was sent; the 3-second failure check measures from here.
     */
    private long firstLogin;
    private ConnCallBack callBack;
    private IatApplication iApp;
    /**
     * Lock passed in by the creator and held while this thread reads or changes
     * SocketP2PCLient.waitData, so code holding the same lock sees a consistent in-flight request.
     */
    private Lock lock;
    /**
     * Counts preHole requests sent; reaching five while conMode is still -1 ends the session as
     * failed.
     */
    private int proHoleCnt;
    /**
     * Only stores its arguments; nothing is sent until start() runs run. isLogin, firstLogin and
     * proHoleCnt start at their zero defaults.
     */
    public P2PSendThread(DatagramSocket client, String serverIp, int serverport, String authCode, Persent persent, IatApplication iApp,Lock lock,ConnCallBack callBack) {
        this.client = client;
        this.callBack=callBack;
        this.canRun=true;
        this.serverIp=serverIp;
        this.serverport=serverport;
        this.authCode=authCode;
        this.persent=persent;
        this.iApp=iApp;
        this.lock=lock;
    }


    /**
     * 心跳包
     * @param persent 对端，为null时发送给服务器
     */
    private void heart(Persent persent){
        try {
            DatagramPacket packet=null;
            // A null argument targets the server with zero ids in the header; otherwise the packet
            // carries this device's id and the peer id and goes to the peer's NAT address and
            // port.
            if(persent==null)
            {
                //发送给svr
                byte[] sendData=Utils.clazzToBytes2(0,0, 100000,null,0);
                packet = new DatagramPacket(sendData, sendData.length, InetAddress.getByName(serverIp), serverport);
            }else{
                byte[] sendData=Utils.clazzToBytes2(iApp.getId(),this.persent.getId(), 100000,null,0);
                packet = new DatagramPacket(sendData, sendData.length, InetAddress.getByName(persent.getNatIp()),persent.getNatPort());
            }
            client.send(packet);
        } catch (Exception e) {
            // Send errors are only printed, so a missed heartbeat never stops the loop; the
            // 22-second receive checks in run are what detect a dead link.
            e.printStackTrace();
        }
    }


    private void hole(int seq)
    {
        System.out.println("************hole +"+seq);
        try {
            P2PProto.Hole.Builder hole= P2PProto.Hole.newBuilder();
            // The seq is the only field; run passes 11, 12 and 13 for successive stages.
            hole.setSeq(seq);
            P2PProto.Hole holeData=hole.build();
            // Command 102005 with the serialized Hole as body, addressed straight to the peer's
            // NAT mapping rather than to the server.
            byte[] sendData=Utils.clazzToBytes2(iApp.getId(),persent.getId(),102005,holeData.toByteArray(),holeData.toByteArray().length);
            DatagramPacket packet = new DatagramPacket(sendData, sendData.length, InetAddress.getByName(persent.getNatIp()),persent.getNatPort());
            client.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 登陆服务器
     */
    private void login()
    {
        try {
            InetSocketAddress sa = new InetSocketAddress(serverIp, serverport);
            P2PProto.P2PLoginReq.Builder loginData= P2PProto.P2PLoginReq.newBuilder();
            // The auth code from the constructor is the only login field; the header ids are zero
            // here, as in every server-bound packet of this class.
            loginData.setToken(authCode);
            P2PProto.P2PLoginReq data=loginData.build();
            byte[] sendData=Utils.clazzToBytes2(0,0,102001,data.toByteArray(),data.toByteArray().length);
            DatagramPacket packet = new DatagramPacket(sendData, sendData.length, sa);
            client.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 登出
     */
    private void loginOut()
    {
        try {
            // Only a direct session (conMode 2) gets a logout over KCP. The 16-byte frame uses the
            // same layout as run: command, ack id from SocketP2PCLient.getAckId, zero body length,
            // zero attachment length. flush pushes it out now, since the loop stops right after.
            if(persent.getConMode()==2) {
                byte[] sendData = new byte[16];
                byte[] cmd = Utils.intToByteArray(102003);
                byte[] ack = Utils.intToByteArray(SocketP2PCLient.getAckId());
                byte[] len = Utils.intToByteArray(0);
                byte[] attlen = Utils.intToByteArray(0);
                System.arraycopy(cmd, 0, sendData, 0, cmd.length);
                System.arraycopy(ack, 0, sendData, 4, ack.length);
                System.arraycopy(len, 0, sendData, 8, len.length);
                System.arraycopy(attlen, 0, sendData, 12, attlen.length);
                KCP kcp=persent.getKcp();
                if(kcp!=null) {
                    kcp.Send(sendData);
                    kcp.flush();
                }
            }
            // The server always gets a logout too, sent as a plain datagram.
            InetSocketAddress sa = new InetSocketAddress(serverIp, serverport);
            byte[] sendData=Utils.clazzToBytes2(0,0,102003,null,0);
            DatagramPacket packet = new DatagramPacket(sendData, sendData.length, sa);
            client.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void preHole()
    {
        try {
            InetSocketAddress sa = new InetSocketAddress(serverIp, serverport);
            P2PProto.PreHoleReq.Builder preholeData= P2PProto.PreHoleReq.newBuilder();
            // Asks the server about the peer by its id, with command 102002.
            preholeData.setId(persent.getId());
            P2PProto.PreHoleReq data=preholeData.build();
            byte[] sendData=Utils.clazzToBytes2(0,0,102002,data.toByteArray(),data.toByteArray().length);
            DatagramPacket packet = new DatagramPacket(sendData, sendData.length, sa);
            client.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void run() {
        // Each pass ends in the finally's 10 ms sleep, including passes cut short by continue, so
        // all timers below are checked about every 10 ms.
        while(canRun){
            try {
                // Not yet connected to the server: the first pass sends login and records the
                // time; later passes only wait, and if the Persent is still not connected 3
                // seconds after login the session fails. The connected flag is read from the
                // Persent, never set here.
                if(!persent.isConnSvr()&&!isLogin)
                {
                    login();
                    firstLogin=System.currentTimeMillis();
                    isLogin=true;
                    continue;
                }else if(!persent.isConnSvr())
                {
                    if(firstLogin>0&&System.currentTimeMillis()-firstLogin>3*1000)
                    {
                        callBack.onFaile();
                        stopThread();
                        break;
                    }
                    continue;
                }else {


                    if (persent.getKcp() != null) {
                        persent.getKcp().Update(System.currentTimeMillis());
                    }



                    // conMode -1: repeat preHole at most once per second, using tm as the
                    // last-send time; while tm is 0 the first request goes out at once.
                    if (persent.getConMode() == -1 && System.currentTimeMillis() > persent.getTm() + 1000) {
                        preHole();
                        persent.setTm(System.currentTimeMillis());
                        proHoleCnt++;
                    }else if(persent.getConMode() == 0 && (persent.getHoleStatus() > 0 || (persent.getTm() > 0 && System.currentTimeMillis() > persent.getTm() + 500) ))
                    {
                        // Status 0 is only acted on once tm is set and 500 ms have passed; it
                        // sends seq 11 and moves to 11.
                        if(persent.getHoleStatus()==0)
                        {
                            hole(11);
                            persent.setHoleStatus(11);
                            persent.setTm(System.currentTimeMillis());
                        }
                        else if (persent.getHoleStatus() == 12) {
                            hole(12);
                            persent.setHoleStatus(13);
                            persent.setTm(System.currentTimeMillis());
                        }else if (persent.getHoleStatus() == 14) {
                            hole(13);
                            persent.setHoleStatus(15);
                            persent.setTm(System.currentTimeMillis());
                            // conMode 2 enables the peer heartbeat, the peer silence check and the
                            // KCP send branch below. Resetting lastRecv and lastSend starts the 10
                            // s heartbeat and 22 s silence timers from now, and NoDelay and
                            // WndSize tune KCP before onConSuccess.
                            persent.setConMode(2);
                            System.out.println("***********打洞成功");
                            SocketP2PCLient.lastRecv=System.currentTimeMillis();
                            SocketP2PCLient.lastSend=System.currentTimeMillis();
                            persent.getKcp().NoDelay(1,10,2,1);
                            persent.getKcp().WndSize(128,128);
                            callBack.onConSuccess();
                        } else if(persent.getHoleStatus() >10 && persent.getHoleStatus() <15&& persent.getTm() > 0 && System.currentTimeMillis() > persent.getTm() + 1000 ){
                            persent.setConMode(3);
                            callBack.onConSuccess();
                            System.out.println("***********中转");
                        }
                    }
                    else if (persent.getConMode() == 2 &&SocketP2PCLient.lastSend>0&& System.currentTimeMillis() > SocketP2PCLient.lastSend + 10000) {
                        heart(persent);
                        SocketP2PCLient.lastSend =System.currentTimeMillis();
                    }
                }


                // Reached only while connected to the server, since the earlier branches continue.
                // With serverLastSend at 0 the first heartbeat goes out at once.
                if(System.currentTimeMillis()-SocketP2PCLient.serverLastSend>10000)
                {
                    heart(null);
                    SocketP2PCLient.serverLastSend=System.currentTimeMillis();
                }



                // The counter is bumped right after each send, so this fires in the same pass as
                // the fifth preHole, without waiting for a reply to it.
                if (persent.getConMode()==-1&&proHoleCnt>=5) {
                    callBack.onFaile();
                    stopThread();
                    break;
                }

                // 22 seconds without a receive from the peer ends a direct session; the check is
                // skipped while lastRecv is still 0.
                if (persent.getConMode()==2&&SocketP2PCLient.lastRecv>0&& System.currentTimeMillis() > SocketP2PCLient.lastRecv + 22000) {
                    callBack.onFaile();
                    stopThread();
                    break;
                }

                // Same 22-second rule for the server, skipped while serverLastRecv is still 0.
                if (SocketP2PCLient.serverLastRecv>0&&System.currentTimeMillis() > SocketP2PCLient.serverLastRecv + 22000) {
                    callBack.onFaile();
                    stopThread();
                    break;
                }



                // Data transfer runs for any conMode above 0, that is 2 after punching or 3 after
                // the fallback.
                if(persent!=null&&persent.getConMode()>0)
                {
                    KCP kcp=persent.getKcp();
                    if(kcp!=null)
                    {
                        // Nothing new is queued while KCP still reports waiting segments, so each
                        // pass adds at most one frame and wsnd below is normally 0.
                        if(kcp.WaitSnd()>0){
                            continue;
                        }

                        try {
                            // The finally unlocks on every exit from this block, including both
                            // continue statements.
                            lock.lock();
                            if (SocketP2PCLient.waitData != null) {
                                // 超过5秒未完成则按失败处理
                                if (SocketP2PCLient.st > 0 && System.currentTimeMillis() - SocketP2PCLient.st > 5000) {
                                    if (SocketP2PCLient.emitEvents.containsKey(SocketP2PCLient.waitData.getCmd() + 1)) {
                                        SocketP2PCLient.emitEvents.remove(SocketP2PCLient.waitData.getCmd() + 1).getCallBack().oError(-1);
                                        SocketP2PCLient.sendDataList.remove(SocketP2PCLient.waitData);
                                        SocketP2PCLient.waitData = null;
                                    }
                                } else {
                                    // Continuation chunk for an attachment not yet fully sent; a
                                    // request whose bytes are all out just waits here for its
                                    // reply or the timeout.
                                    if (SocketP2PCLient.waitData.getAttLen() > 0 && SocketP2PCLient.waitData.getSendLen() < SocketP2PCLient.waitData.getAttLen()) {
                                        int wsnd = kcp.WaitSnd();
                                        // Room for one frame: mss times the free window minus one,
                                        // less the 8-byte chunk header. Example: mss 1000, sndWnd
                                        // 128, wsnd 0 gives 1000 * 127 - 8 = 126992 bytes.
                                        int size = kcp.mss * (kcp.sndWnd - wsnd - 1) - 8;
                                        int sendSize = Math.min(SocketP2PCLient.waitData.getAttLen() - SocketP2PCLient.waitData.getSendLen(), size);
                                        byte[] sendData = new byte[sendSize + 8];
                                        int realSend = 0;
                                        int totalSize = 0;
                                        byte[] cmd = Utils.intToByteArray(SocketP2PCLient.waitData.getCmd());
                                        byte[] len = Utils.intToByteArray(sendSize);
                                        // Chunk frame: 4-byte command, 4-byte chunk length, then
                                        // raw file bytes, with no ack or proto part.
                                        System.arraycopy(cmd, 0, sendData, 0, cmd.length);
                                        System.arraycopy(len, 0, sendData, 4, len.length);
                                        // The attachment is the files laid end to end; totalSize
                                        // is each file's running end, and reading resumes in the
                                        // first file ending past sendLen. Example: files of 100
                                        // and 200 bytes, sendLen 150, sendSize 80: the first ends
                                        // at 100 and is skipped; the second ends at 300, so offset
                                        // = 200 - 150 = 50, sz = min(80, 150) = 80, bytes 50 to
                                        // 129 are copied and sendLen becomes 230.
                                        for (int i = 0; i < SocketP2PCLient.waitData.getFiles().size(); i++) {
                                            if (realSend >= sendSize) {
                                                break;
                                            }
                                            File f = SocketP2PCLient.waitData.getFiles().get(i);
                                            long fileSize = f.length();
                                            totalSize += fileSize;
                                            if (totalSize > SocketP2PCLient.waitData.getSendLen()) {
                                                int offset = (int) (fileSize - (totalSize - SocketP2PCLient.waitData.getSendLen()));
                                                int sz = Math.min(sendSize - realSend, totalSize - SocketP2PCLient.waitData.getSendLen());
                                                byte[] block = Utils.getBlock(offset, f, sz);
                                                System.arraycopy(block, 0, sendData, realSend + 8, block.length);
                                                realSend += sz;
                                                SocketP2PCLient.waitData.setSendLen(SocketP2PCLient.waitData.getSendLen() + sz);
                                            }
                                        }
                                        SocketP2PCLient.waitData.setLastSended(false);
                                        // Flushed at once; refreshing lastSend keeps the peer
                                        // heartbeat quiet during a transfer.
                                        kcp.Send(sendData);
                                        kcp.flush();
                                        SocketP2PCLient.lastSend = System.currentTimeMillis();
                                    }
                                }
                                // 有等待中的数据时本轮不发送新数据
                                continue;
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                            continue;
                        }finally {
                            lock.unlock();
                        }

                        // Runs after the lock is released. The head of sendDataList becomes
                        // waitData but stays in the list; in this class it leaves the list only on
                        // the 5-second timeout path.
                        if (SocketP2PCLient.sendDataList.size() > 0) {
                            System.out.println("*********************t1*" + System.currentTimeMillis());
                            SendData sendData = SocketP2PCLient.sendDataList.get(0);
                            int protoSize = 0;
                            if (sendData.getProtoBytes() != null) {
                                protoSize = sendData.getProtoBytes().length;
                            }
                            int sendSize = 0;
                            if (sendData.getAttLen() > 0) {
                                int wsnd = kcp.WaitSnd();
                                // Same window sizing, less the 16-byte header and the proto body.
                                // Example: mss 1000, sndWnd 128, wsnd 0 and a 50-byte proto leave
                                // 1000 * 127 - 50 - 16 = 126934 attachment bytes.
                                int size = kcp.mss * (kcp.sndWnd - wsnd-1) - protoSize - 16;
                                sendSize = Math.min(sendData.getAttLen() - sendData.getSendLen(), size);
                            }
                            // Layout: command, ack, proto length, total attachment length (not
                            // this frame's share), proto bytes, then the first attachment bytes;
                            // without an attachment the frame is just header plus proto.
                            int len = protoSize + sendSize + 16;
                            byte[] data = new byte[len];
                            int totalSize = 0;
                            int realSend = 0;
                            byte[] cmd = Utils.intToByteArray(sendData.getCmd());
                            byte[] ack = Utils.intToByteArray(sendData.getAck());
                            byte[] nlen = Utils.intToByteArray(protoSize);
                            byte[] nattlen = Utils.intToByteArray(sendData.getAttLen());
                            System.arraycopy(cmd, 0, data, 0, cmd.length);
                            System.arraycopy(ack, 0, data, 4, ack.length);
                            System.arraycopy(nlen, 0, data, 8, nlen.length);
                            System.arraycopy(nattlen, 0, data, 12, nattlen.length);
                            if (protoSize > 0) {
                                System.arraycopy(sendData.getProtoBytes(), 0, data, 16, protoSize);
                            }


                            if (sendData.getAttLen() > 0) {
                                for (int i = 0; i < sendData.getFiles().size(); i++) {
                                    if (realSend >= sendSize) {
                                        break;
                                    }
                                    File f = sendData.getFiles().get(i);
                                    long fileSize = f.length();
                                    totalSize += fileSize;
                                    // Same end-to-end file walk as the continuation path, writing
                                    // after header and proto; advancing sendLen lets later chunks
                                    // resume here.
                                    if (totalSize > sendData.getSendLen()) {
                                        int offset = (int) (fileSize - (totalSize - sendData.getSendLen()));
                                        int sz = Math.min(sendSize - realSend, totalSize - sendData.getSendLen());
                                        byte[] block = Utils.getBlock(offset, f, sz);
                                        System.arraycopy(block, 0, data, protoSize + 16 + realSend, block.length);
                                        realSend += sz;
                                        sendData.setSendLen(sendData.getSendLen() + sz);
                                    }
                                }
                                sendData.setLastSended(false);
                            }
                            // Once waitData is set, later passes take the continuation or timeout
                            // path instead of starting this request again.
                            SocketP2PCLient.waitData = sendData;
                            kcp.Send(data);
                            kcp.flush();
                            SocketP2PCLient.lastSend = System.currentTimeMillis();
                        }
                    }
                }



            } catch (Exception e) {
                // Any unexpected error ends the session: logout, loop flag off, failure callback.
                e.printStackTrace();
                stopThread();
                callBack.onFaile();
                break;
            }
            finally {
                try {
                    // An interrupt is only printed, so interrupt() does not end the thread; only
                    // stopThread or a failure path does.
                    sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the logout before clearing canRun; from run, the following break ends the loop at
     * once, while from another thread the loop stops at its next check.
     */
    public void stopThread()
    {
        loginOut();
        canRun=false;
    }
}
