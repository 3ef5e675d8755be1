/*
 * Describes one outgoing message: a command, an ack value, the protobuf payload bytes and optional
 * attached files. It also carries mutable progress state, such as the bytes sent so far, sent
 * flags, a start time and a result code, which the sending code updates as transmission goes on.
 */
package cn.cyronex.iatt3.course.bean;

import cn.cyronex.iatt3.utils.Utils;

import java.io.File;
import java.util.List;

public class SendData {

    private int cmd;
    private int ack;
    private byte[] protoBytes;
    private List<File> files;
    private boolean sended;
    private int attLen;
    private int sendLen;
    private boolean lastSended;
    private long st;
    private int code;

    public long getSt() {
        return st;
    }

    public void setSt(long st) {
        this.st = st;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * A new message starts unsent, with sendLen 0, st 0 and code -1. attLen is set here to the
     * combined length of the files, which Utils.getFilesLength returns as a long and which is cast
     * to int.
     */
    public SendData(int cmd, int ack, byte[] protoBytes, List<File> files) {
        this.cmd = cmd;
        this.ack = ack;
        this.code = -1;
        this.protoBytes = protoBytes;
        this.files = files;
        this.attLen = (int) Utils.getFilesLength(files);
        this.sendLen = 0;
        this.lastSended = false;
        this.sended = false;
        this.st = 0;
    }


    public void setSendLen(int sendLen) {
        this.sendLen = sendLen;
    }

    public int getSendLen() {
        return sendLen;
    }

    public void setLastSended(boolean lastSended) {
        this.lastSended = lastSended;
    }

    public boolean isLastSended() {
        return lastSended;
    }

    public void setSended(boolean sended) {
        this.sended = sended;
    }

    public boolean isSended() {
        return sended;
    }

    public void setAttLen(int attLen) {
        this.attLen = attLen;
    }

    public int getAttLen() {
        return attLen;
    }

    public int getCmd() {
        return cmd;
    }

    public int getAck() {
        return ack;
    }

    public byte[] getProtoBytes() {
        return protoBytes;
    }

    public List<File> getFiles() {
        return files;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }
}
