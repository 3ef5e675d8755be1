/*
 * Holds one received message: a command, an ack, a byte array and an attachment. The attachment is
 * either buffered in abBytes or backed by a file. The constructor sizes the buffer from attLen and
 * copies in the first chunk, and setAbBytes copies later chunks at offset recvedLen.
 */
package cn.cyronex.iatt3.course.bean;

import java.io.File;

public class RecvData {
    private int cmd;
    private int ack;
    private int attLen;
    private byte[] pBytes;
    private byte[] abBytes;
    private long fromId;
    private int recvedLen;
    private File file;

    public RecvData(int cmd, int ack, int attLen, byte[] abBytes, byte[] pBytes, File file) {
        this.cmd = cmd;
        this.ack = ack;
        this.attLen = attLen;
        this.pBytes = pBytes;
        // Only an attLen from 0 to 10 * 1024 * 1024 (10,485,760 bytes) gets a buffer. Outside that
        // range abBytes stays null and every later copy is skipped.
        if (attLen >= 0 && attLen <= 10 * 1024 * 1024) {
            this.abBytes = new byte[attLen];
        }
        // attachments above the limit are not buffered in memory
        if (this.abBytes != null && abBytes != null) {
            // recvedLen is still 0 at this point, so the first chunk lands at offset 0.
            copyInto(abBytes, getRecvedLen());
        }
        this.file = file;
        // Counts the chunk's length plus any file size. For example, a 4,000-byte chunk with no
        // file gives 4000, even if the buffer kept less of it.
        this.recvedLen = (int) ((abBytes != null ? abBytes.length : 0) + (file != null ? file.length() : 0));
    }

    public long getFromId() {
        return fromId;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    public int getRecvedLen() {
        return recvedLen;
    }

    public void setRecvedLen(int recvedLen) {
        this.recvedLen = recvedLen;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getAck() {
        return ack;
    }

    public void setAck(int ack) {
        this.ack = ack;
    }

    public int getAttLen() {
        return attLen;
    }

    public void setAttLen(int attLen) {
        this.attLen = attLen;
    }

    public byte[] getpBytes() {
        return pBytes;
    }

    public byte[] getAbBytes() {
        return abBytes;
    }

    /**
     * Does not advance recvedLen, so repeated calls write at the same offset until setRecvedLen
     * moves it.
     */
    public void setAbBytes(byte[] bytes) {
        if (abBytes != null && bytes != null) {
            copyInto(bytes, recvedLen);
        }
    }

    private void copyInto(byte[] bytes, int offset) {
        if (offset < 0 || offset >= abBytes.length) {
            return;
        }
        // Truncates to the space left: a 100-byte buffer at offset 90 with 30 incoming bytes
        // copies 10.
        int len = Math.min(bytes.length, abBytes.length - offset);
        System.arraycopy(bytes, 0, abBytes, offset, len);
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
