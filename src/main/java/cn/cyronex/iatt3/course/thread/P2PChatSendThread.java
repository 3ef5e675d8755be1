/*
 * Runs a polling loop on its own thread that sends one login packet carrying authCode to
 * serverIp:serverport. It then watches for failure: if iApp never reports the P2P chat connected
 * within 8 s of that send, or once connected the server has been silent for 22 s, it calls
 * stopThread and then callBack.onFaile. While connected it sends a keep-alive packet once
 * P2PChatCLient.serverLastSend2 is over 10 s old. The static timestamps in P2PChatCLient are
 * shared with other code: this class writes serverLastSend2 and only reads serverLastRecv2.
 */
package cn.cyronex.iatt3.course.thread;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.course.callback.ConnCallBack;
import cn.cyronex.iatt3.course.utils.P2PChatCLient;
import cn.cyronex.iatt3.proto.P2PProto;
import cn.cyronex.iatt3.utils.Utils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class P2PChatSendThread extends Thread {

    private DatagramSocket client;
    /**
     * Volatile so a stopThread call from another thread is seen by the loop on its next check.
     */
    private volatile boolean canRun;
    private String serverIp;
    private int serverport;
    private IatApplication iApp;
    /**
     * Wall-clock time of the login send; stays 0 until then, which disables the 8 s timeout check.
     */
    private long firstLogin;
    private ConnCallBack callBack;
    /**
     * Set right after the first login call whether or not the send succeeded, so login is
     * attempted only once per thread.
     */
    private boolean isLogin;
    private String authCode;

    public P2PChatSendThread(DatagramSocket client, String serverIp, int serverport, String authCode, IatApplication iApp, ConnCallBack callBack) {
        this.client = client;
        this.callBack = callBack;
        this.canRun = true;
        this.serverIp=serverIp;
        this.serverport=serverport;
        this.authCode=authCode;
        this.iApp = iApp;
    }

    /**
     * Sends a header-only packet with iApp's own id as source, command code 100000 and an empty
     * body; serverIp is resolved again on every call.
     */
    private void heart() {
        try {
            byte[] bytes = Utils.clazzToBytes2(iApp.getOwnId(), 0, 100000, null, 0);
            DatagramPacket pack = new DatagramPacket(bytes, bytes.length, InetAddress.getByName(serverIp), serverport);
            client.send(pack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses source id 0; the body is the serialized P2PLoginReq holding authCode, with its byte
     * length passed alongside.
     */
    private void login(){
        try {
            InetSocketAddress remoteAddr=new InetSocketAddress(serverIp,serverport);
            P2PProto.P2PLoginReq.Builder req=P2PProto.P2PLoginReq.newBuilder();
            req.setToken(authCode);
            P2PProto.P2PLoginReq pr=req.build();
            byte[] bytes = Utils.clazzToBytes2(0, 0, 102001, pr.toByteArray(), pr.toByteArray().length);
            DatagramPacket pack=new DatagramPacket(bytes, bytes.length, remoteAddr);
            client.send(pack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures are ignored here so that stopThread always goes on to clear canRun.
     */
    private void loginOut(){
        try {
            InetSocketAddress remoteAddr=new InetSocketAddress(serverIp,serverport);
            byte[] bytes = Utils.clazzToBytes2(iApp.getOwnId(), 0, 102003, null, 0);
            DatagramPacket pack=new DatagramPacket(bytes, bytes.length, remoteAddr);
            client.send(pack);
        } catch (Exception e) {

        }
    }

    @Override
    public void run() {
        while (canRun) {
            try {
                if(!isLogin){
                    login();
                    firstLogin=System.currentTimeMillis();
                    isLogin=true;
                }else{
                    if(iApp.isP2pChatCon()){
                        // Keep-alives only begin once something has set serverLastSend2 above 0;
                        // for example, last send at t gives the next one at about t+10001 ms.
                        if(P2PChatCLient.serverLastSend2 > 0 && (System.currentTimeMillis() - P2PChatCLient.serverLastSend2 > 10000)){
                            heart();
                            P2PChatCLient.serverLastSend2 = System.currentTimeMillis();
                        }
                        // 11*2000 = 22000 ms with nothing from the server ends the session; a
                        // value of 0 means nothing was received yet, so no timeout applies.
                        if (P2PChatCLient.serverLastRecv2>0&&System.currentTimeMillis()>(P2PChatCLient.serverLastRecv2+(11*2000))) {
                            stopThread();
                            callBack.onFaile();
                        }
                    }else{
                        if(firstLogin>0&&System.currentTimeMillis()-firstLogin>8000){
                            stopThread();
                            callBack.onFaile();
                        }

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                stopThread();
                callBack.onFaile();
            }finally{
                try {
                    sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Sends the logout packet before clearing the flag; the loop ends after its current 10 ms
     * sleep.
     */
    public void stopThread() {
        loginOut();
        canRun = false;
    }
}
