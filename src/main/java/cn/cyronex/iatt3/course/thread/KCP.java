package cn.cyronex.iatt3.course.thread;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * KCP, an ARQ protocol over datagrams. Each segment carries a 24-byte header (conv, cmd, frg, wnd,
 * ts, sn, una, len; little-endian) and the receiver answers every data segment with an ack, while
 * una acknowledges everything before it. Lost segments are resent after their RTO or, with fast
 * resend, once enough later segments were acked. Messages longer than mss go out as fragments
 * (frg counts down to 0) and come out of Recv whole. The methods are synchronized because
 * P2PRecvThread feeds Input while P2PSendThread runs Update and Send.
 */
public abstract class KCP {

    public static final int OVERHEAD = 24;
    private static final int CMD_PUSH = 81;
    private static final int CMD_ACK = 82;
    private static final int CMD_WASK = 83;
    private static final int CMD_WINS = 84;
    private static final int ASK_SEND = 1;
    private static final int ASK_TELL = 2;
    private static final int RTO_NODELAY = 30;
    private static final int RTO_MIN = 100;
    private static final int RTO_DEF = 200;
    private static final int RTO_MAX = 60000;
    private static final int WND_RCV = 128;
    private static final int PROBE_INIT = 7000;
    private static final int PROBE_LIMIT = 120000;

    private static class Segment {
        int sn;
        int frg;
        int resendts;
        int rto;
        int fastack;
        int xmit;
        byte[] data;
    }

    private final int conv;
    private int mtu = 1400;
    public int mss = mtu - OVERHEAD;
    public int sndWnd = 32;
    private int rcvWnd = WND_RCV;
    private int rmtWnd = WND_RCV;
    private int cwnd = 1;
    private int incr = mss;
    private int ssthresh = 2;
    private int sndUna;
    private int sndNxt;
    private int rcvNxt;
    private int rxSrtt;
    private int rxRttval;
    private int rxRto = RTO_DEF;
    private int rxMinrto = RTO_MIN;
    private int current;
    private int interval = 100;
    private int tsFlush;
    private boolean updated;
    private int nodelay;
    private int fastresend;
    private boolean nocwnd;
    private int probe;
    private int tsProbe;
    private int probeWait;
    private final LinkedList<Segment> sndQueue = new LinkedList<>();
    private final LinkedList<Segment> sndBuf = new LinkedList<>();
    private final LinkedList<Segment> rcvQueue = new LinkedList<>();
    private final LinkedList<Segment> rcvBuf = new LinkedList<>();
    private final ArrayList<int[]> ackList = new ArrayList<>();
    private byte[] buffer = new byte[mtu];

    public KCP(long conv) {
        this.conv = (int) conv;
    }

    /** Sends one datagram of the given size from buffer; buffer is reused after the call. */
    protected abstract void output(byte[] buffer, int size);

    public synchronized int SetMtu(int mtu) {
        if (mtu <= OVERHEAD) {
            return -1;
        }
        this.mtu = mtu;
        this.mss = mtu - OVERHEAD;
        this.buffer = new byte[mtu];
        return 0;
    }

    /**
     * nodelay 1 lowers the minimum RTO and slows its back-off; interval is the flush period in ms;
     * resend > 0 resends a segment once that many later segments were acked; nc 1 turns off the
     * congestion window.
     */
    public synchronized void NoDelay(int nodelay, int interval, int resend, int nc) {
        if (nodelay >= 0) {
            this.nodelay = nodelay;
            rxMinrto = nodelay != 0 ? RTO_NODELAY : RTO_MIN;
        }
        if (interval >= 0) {
            this.interval = Math.max(10, Math.min(interval, 5000));
        }
        if (resend >= 0) {
            fastresend = resend;
        }
        if (nc >= 0) {
            nocwnd = nc != 0;
        }
    }

    /** The receive window never drops below 128 segments, the largest message Send accepts. */
    public synchronized void WndSize(int snd, int rcv) {
        if (snd > 0) {
            sndWnd = snd;
        }
        if (rcv > 0) {
            rcvWnd = Math.max(rcv, WND_RCV);
        }
    }

    /** Segments queued or sent but not yet acknowledged. */
    public synchronized int WaitSnd() {
        return sndBuf.size() + sndQueue.size();
    }

    /** Queues one message; -2 if it needs 128 fragments or more. */
    public synchronized int Send(byte[] data) {
        int count = data.length <= mss ? 1 : (data.length + mss - 1) / mss;
        if (count >= WND_RCV) {
            return -2;
        }
        int off = 0;
        for (int i = 0; i < count; i++) {
            int size = Math.min(mss, data.length - off);
            Segment seg = new Segment();
            seg.data = Arrays.copyOfRange(data, off, off + size);
            seg.frg = count - i - 1;
            sndQueue.add(seg);
            off += size;
        }
        return 0;
    }

    /** Size of the next whole message, or -1 if none is complete. */
    public synchronized int PeekSize() {
        if (rcvQueue.isEmpty()) {
            return -1;
        }
        Segment first = rcvQueue.getFirst();
        if (first.frg == 0) {
            return first.data.length;
        }
        if (rcvQueue.size() < first.frg + 1) {
            return -1;
        }
        int length = 0;
        for (Segment seg : rcvQueue) {
            length += seg.data.length;
            if (seg.frg == 0) {
                break;
            }
        }
        return length;
    }

    /** Copies the next whole message into buffer; -1 if none, -3 if buffer is too small. */
    public synchronized int Recv(byte[] buffer) {
        int size = PeekSize();
        if (size < 0) {
            return -1;
        }
        if (size > buffer.length) {
            return -3;
        }
        boolean full = rcvQueue.size() >= rcvWnd;
        int len = 0;
        while (!rcvQueue.isEmpty()) {
            Segment seg = rcvQueue.removeFirst();
            System.arraycopy(seg.data, 0, buffer, len, seg.data.length);
            len += seg.data.length;
            if (seg.frg == 0) {
                break;
            }
        }
        moveRcvBuf();
        // the peer saw a closed window: tell it the window is open again
        if (full && rcvQueue.size() < rcvWnd) {
            probe |= ASK_TELL;
        }
        return len;
    }

    /** Feeds one received datagram; 0 on success, negative if it is not a valid KCP datagram. */
    public synchronized int Input(byte[] data) {
        int prevUna = sndUna;
        boolean acked = false;
        int maxAck = 0;
        int off = 0;
        while (data.length - off >= OVERHEAD) {
            if (int32(data, off) != conv) {
                return -1;
            }
            int cmd = data[off + 4] & 0xff;
            int frg = data[off + 5] & 0xff;
            int wnd = (data[off + 6] & 0xff) | (data[off + 7] & 0xff) << 8;
            int ts = int32(data, off + 8);
            int sn = int32(data, off + 12);
            int una = int32(data, off + 16);
            int len = int32(data, off + 20);
            off += OVERHEAD;
            if (len < 0 || data.length - off < len) {
                return -2;
            }
            if (cmd < CMD_PUSH || cmd > CMD_WINS) {
                return -3;
            }
            rmtWnd = wnd;
            parseUna(una);
            if (cmd == CMD_ACK) {
                if (current - ts >= 0) {
                    updateRto(current - ts);
                }
                parseAck(sn);
                if (!acked || sn - maxAck > 0) {
                    acked = true;
                    maxAck = sn;
                }
            } else if (cmd == CMD_PUSH) {
                if (sn - (rcvNxt + rcvWnd) < 0) {
                    ackList.add(new int[]{sn, ts});
                    if (sn - rcvNxt >= 0) {
                        Segment seg = new Segment();
                        seg.sn = sn;
                        seg.frg = frg;
                        seg.data = Arrays.copyOfRange(data, off, off + len);
                        parseData(seg);
                    }
                }
            } else if (cmd == CMD_WASK) {
                probe |= ASK_TELL;
            }
            off += len;
        }
        if (acked) {
            // segments sent before the newest acked one were skipped once more
            for (Segment seg : sndBuf) {
                if (seg.sn - maxAck >= 0) {
                    break;
                }
                seg.fastack++;
            }
        }
        // the window grows while acks move una: by one per ack in slow start, then by about one
        // per window
        if (sndUna - prevUna > 0 && cwnd < rmtWnd) {
            if (cwnd < ssthresh) {
                cwnd++;
                incr += mss;
            } else {
                incr = Math.max(incr, mss);
                incr += mss * mss / incr + mss / 16;
                if ((cwnd + 1) * mss <= incr) {
                    cwnd++;
                }
            }
            if (cwnd > rmtWnd) {
                cwnd = rmtWnd;
                incr = rmtWnd * mss;
            }
        }
        return 0;
    }

    /** Calls flush every interval ms; current is the clock in ms. */
    public synchronized void Update(long current) {
        this.current = (int) current;
        if (!updated) {
            updated = true;
            tsFlush = this.current;
        }
        int slap = this.current - tsFlush;
        if (slap >= 10000 || slap < -10000) {
            tsFlush = this.current;
            slap = 0;
        }
        if (slap >= 0) {
            tsFlush += interval;
            if (this.current - tsFlush >= 0) {
                tsFlush = this.current + interval;
            }
            flush();
        }
    }

    /** Sends pending acks, window probes, new segments within the window and due resends. */
    public synchronized void flush() {
        if (!updated) {
            return;
        }
        int wnd = rcvQueue.size() < rcvWnd ? rcvWnd - rcvQueue.size() : 0;
        int pos = 0;
        for (int[] ack : ackList) {
            pos = room(pos, OVERHEAD);
            pos = encode(pos, CMD_ACK, 0, wnd, ack[1], ack[0], null);
        }
        ackList.clear();

        // a closed remote window is probed after 7 s, then at growing intervals
        if (rmtWnd == 0) {
            if (probeWait == 0) {
                probeWait = PROBE_INIT;
                tsProbe = current + probeWait;
            } else if (current - tsProbe >= 0) {
                probeWait = Math.min(probeWait + probeWait / 2, PROBE_LIMIT);
                tsProbe = current + probeWait;
                probe |= ASK_SEND;
            }
        } else {
            probeWait = 0;
            tsProbe = 0;
        }
        if ((probe & ASK_SEND) != 0) {
            pos = room(pos, OVERHEAD);
            pos = encode(pos, CMD_WASK, 0, wnd, current, 0, null);
        }
        if ((probe & ASK_TELL) != 0) {
            pos = room(pos, OVERHEAD);
            pos = encode(pos, CMD_WINS, 0, wnd, current, 0, null);
        }
        probe = 0;

        int window = Math.min(sndWnd, rmtWnd);
        if (!nocwnd) {
            window = Math.min(cwnd, window);
        }
        while (sndNxt - (sndUna + window) < 0 && !sndQueue.isEmpty()) {
            Segment seg = sndQueue.removeFirst();
            seg.sn = sndNxt++;
            sndBuf.add(seg);
        }

        int resent = fastresend > 0 ? fastresend : Integer.MAX_VALUE;
        int rtoExtra = nodelay == 0 ? rxRto >> 3 : 0;
        boolean lost = false;
        boolean fast = false;
        for (Segment seg : sndBuf) {
            boolean send = false;
            if (seg.xmit == 0) {
                send = true;
                seg.rto = rxRto;
                seg.resendts = current + seg.rto + rtoExtra;
            } else if (current - seg.resendts >= 0) {
                // timed out: back off (doubling, or by half the RTO in nodelay mode)
                send = true;
                seg.rto = Math.min(seg.rto + (nodelay == 0 ? Math.max(seg.rto, rxRto) : rxRto / 2), RTO_MAX);
                seg.resendts = current + seg.rto;
                lost = true;
            } else if (seg.fastack >= resent) {
                send = true;
                seg.fastack = 0;
                seg.resendts = current + seg.rto;
                fast = true;
            }
            if (send) {
                seg.xmit++;
                pos = room(pos, OVERHEAD + seg.data.length);
                pos = encode(pos, CMD_PUSH, seg.frg, wnd, current, seg.sn, seg.data);
            }
        }
        if (pos > 0) {
            output(buffer, pos);
        }

        if (fast) {
            ssthresh = Math.max((sndNxt - sndUna) / 2, 2);
            cwnd = ssthresh + resent;
            incr = cwnd * mss;
        }
        if (lost) {
            ssthresh = Math.max(window / 2, 2);
            cwnd = 1;
            incr = mss;
        }
        if (cwnd < 1) {
            cwnd = 1;
            incr = mss;
        }
    }

    private int room(int pos, int need) {
        if (pos + need > mtu) {
            output(buffer, pos);
            return 0;
        }
        return pos;
    }

    private int encode(int pos, int cmd, int frg, int wnd, int ts, int sn, byte[] data) {
        int len = data == null ? 0 : data.length;
        put32(pos, conv);
        buffer[pos + 4] = (byte) cmd;
        buffer[pos + 5] = (byte) frg;
        buffer[pos + 6] = (byte) wnd;
        buffer[pos + 7] = (byte) (wnd >> 8);
        put32(pos + 8, ts);
        put32(pos + 12, sn);
        put32(pos + 16, rcvNxt);
        put32(pos + 20, len);
        if (len > 0) {
            System.arraycopy(data, 0, buffer, pos + OVERHEAD, len);
        }
        return pos + OVERHEAD + len;
    }

    private void put32(int pos, int v) {
        buffer[pos] = (byte) v;
        buffer[pos + 1] = (byte) (v >> 8);
        buffer[pos + 2] = (byte) (v >> 16);
        buffer[pos + 3] = (byte) (v >> 24);
    }

    private static int int32(byte[] b, int pos) {
        return (b[pos] & 0xff) | (b[pos + 1] & 0xff) << 8 | (b[pos + 2] & 0xff) << 16 | (b[pos + 3] & 0xff) << 24;
    }

    /** Smoothed RTT and its deviation give the RTO, kept between the minimum and 60 s. */
    private void updateRto(int rtt) {
        if (rxSrtt == 0) {
            rxSrtt = rtt;
            rxRttval = rtt / 2;
        } else {
            int delta = Math.abs(rtt - rxSrtt);
            rxRttval = (3 * rxRttval + delta) / 4;
            rxSrtt = Math.max((7 * rxSrtt + rtt) / 8, 1);
        }
        int rto = rxSrtt + Math.max(interval, 4 * rxRttval);
        rxRto = Math.max(rxMinrto, Math.min(rto, RTO_MAX));
    }

    private void parseUna(int una) {
        while (!sndBuf.isEmpty() && sndBuf.getFirst().sn - una < 0) {
            sndBuf.removeFirst();
        }
        shrinkBuf();
    }

    private void parseAck(int sn) {
        if (sn - sndUna < 0 || sn - sndNxt >= 0) {
            return;
        }
        for (ListIterator<Segment> it = sndBuf.listIterator(); it.hasNext(); ) {
            Segment seg = it.next();
            if (seg.sn == sn) {
                it.remove();
                break;
            }
            if (seg.sn - sn > 0) {
                break;
            }
        }
        shrinkBuf();
    }

    private void shrinkBuf() {
        sndUna = sndBuf.isEmpty() ? sndNxt : sndBuf.getFirst().sn;
    }

    /** Puts a segment in order into rcvBuf, dropping duplicates, then moves what is in order. */
    private void parseData(Segment seg) {
        ListIterator<Segment> it = rcvBuf.listIterator(rcvBuf.size());
        while (it.hasPrevious()) {
            Segment prev = it.previous();
            if (prev.sn == seg.sn) {
                return;
            }
            if (prev.sn - seg.sn < 0) {
                it.next();
                break;
            }
        }
        it.add(seg);
        moveRcvBuf();
    }

    private void moveRcvBuf() {
        while (!rcvBuf.isEmpty()) {
            Segment seg = rcvBuf.getFirst();
            if (seg.sn != rcvNxt || rcvQueue.size() >= rcvWnd) {
                break;
            }
            rcvBuf.removeFirst();
            rcvQueue.add(seg);
            rcvNxt++;
        }
    }
}
