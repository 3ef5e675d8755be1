// Stand-in for the classroom host (the PC program that runs a lesson): LAN discovery and the lesson channel over TCP and P2P/KCP.
package stubs.classroom;

import com.google.protobuf.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.cyronex.iatt3.course.thread.KCP;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.ExceptionProto;
import cn.cyronex.iatt3.proto.P2PProto;
import cn.cyronex.iatt3.proto.TLessonProto;

/**
 * Answers LAN discovery (UDP, 302025 -> 302006 + FindLesson), serves the lesson commands
 * (303001 login, 303005 window state, 303007 operation on the {@link Lesson} -> 303008 + push 303003
 * of a changed state to every logged-in connection, 302103 screen size, 100000 heartbeat) over TCP
 * and, when a P2P server is set, over KCP (conv 10) with apps that ask the server for it: direct
 * after hole punching, else relayed. Mirrored screens arrive as RTSP connections on rtspPort.
 * Frames app->host: [cmd][ack][protoLen][attLen][proto][att]; host->app: [cmd][ack][code if cmd is
 * even][protoLen][attLen][proto]; code != 0 means the proto is an STCException.
 * Start: {@code mvn -q exec:java -Dexec.mainClass=stubs.classroom.ClassroomHost -Dexec.classpathScope=compile}
 * Settings (system properties, defaults): classroom.port 1234 (TCP), classroom.discoveryPort 9529,
 * classroom.teacherId t001, classroom.password 123456, classroom.teacherName, classroom.courseName,
 * classroom.courseId 0, classroom.center 127.0.0.1:18080, classroom.schoolId 10110,
 * classroom.screenW 1920, classroom.screenH 1080, classroom.rtspPort 5000,
 * classroom.lesson stubs/data/classroom/lesson.json, classroom.p2pServer (host:port, unset = no P2P),
 * classroom.p2pToken 2001 (a number: the P2P id asked for), classroom.punch true (false: never
 * answer hole punching, so apps fall back to relay).
 */
public class ClassroomHost {

    private static final int HEART = 100000;
    private static final int ERROR_CODE = 101000;

    private final Properties settings;
    private final boolean punch;
    private ServerSocket server;
    private ServerSocket rtsp;
    private DatagramSocket discovery;
    private DatagramSocket udp;
    private InetSocketAddress p2pServer;
    private volatile boolean running;
    private volatile long p2pId;
    private int pushSeq;
    private volatile int mirrors;
    private Lesson lesson;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final Map<Long, Peer> peers = new ConcurrentHashMap<>();

    public ClassroomHost(Properties settings) {
        this.settings = settings;
        this.punch = Boolean.parseBoolean(get("punch", "true"));
    }

    private String get(String key, String def) {
        return settings.getProperty("classroom." + key, def);
    }

    private int num(String key, int def) {
        return Integer.parseInt(get(key, String.valueOf(def)));
    }

    public ClassroomHost start() throws IOException {
        running = true;
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        lesson = new Lesson(new File(get("lesson", "stubs/data/classroom/lesson.json")));
        server = new ServerSocket(num("port", 1234), 5, loopback);
        rtsp = new ServerSocket(num("rtspPort", 5000), 5, loopback);
        discovery = new DatagramSocket(new InetSocketAddress(loopback, num("discoveryPort", 9529)));
        thread("classroom-tcp", this::acceptLoop);
        thread("classroom-discovery", this::discoveryLoop);
        thread("classroom-rtsp", this::rtspLoop);
        String p2p = get("p2pServer", "");
        if (!p2p.isEmpty()) {
            int colon = p2p.lastIndexOf(':');
            p2pServer = new InetSocketAddress(p2p.substring(0, colon), Integer.parseInt(p2p.substring(colon + 1)));
            udp = new DatagramSocket(new InetSocketAddress(loopback, 0));
            sendUdp(p2pServer, 0, 102001, P2PProto.P2PLoginReq.newBuilder().setToken(get("p2pToken", "2001")).build());
            thread("classroom-udp", this::udpLoop);
            thread("classroom-kcp", this::tickLoop);
        }
        return this;
    }

    public void stop() {
        running = false;
        close(server);
        close(rtsp);
        close(discovery);
        if (udp != null) {
            sendUdp(p2pServer, 0, 102003, null);
            udp.close();
        }
        for (Session s : sessions) {
            s.close();
        }
    }

    public int tcpPort() {
        return server.getLocalPort();
    }

    public int discoveryPort() {
        return discovery.getLocalPort();
    }

    /** The id the P2P server gave this host, 0 until it answered the login. */
    public long p2pId() {
        return p2pId;
    }

    public TLessonProto.TWinStat winStat() {
        return lesson.winStat();
    }

    /** What the lesson holds beyond the window state: groups, scores, acts, picks. */
    public Lesson lesson() {
        return lesson;
    }

    /** The connections whose teacher has logged in. */
    public int loggedIn() {
        int n = 0;
        for (Session s : sessions) {
            if (s.loggedIn) n++;
        }
        return n;
    }

    /** The screens mirrored to the classroom so far (RTSP connections). */
    public int mirrors() {
        return mirrors;
    }

    /** An operation made at the classroom PC itself: applied and pushed like the app's. */
    public void operate(TLessonProto.StartOptReq req) {
        synchronized (lesson) {
            boolean[] changed = new boolean[1];
            lesson.operate(req, changed);
            if (changed[0]) {
                push();
            }
        }
    }

    public static void main(String[] args) throws IOException {
        ClassroomHost host = new ClassroomHost(System.getProperties()).start();
        System.out.println("classroom stand-in: tcp 127.0.0.1:" + host.tcpPort() + ", discovery udp " + host.discoveryPort()
                + (host.p2pServer != null ? ", p2p via " + host.p2pServer : ""));
    }

    private void thread(String name, Runnable r) {
        new Thread(r, name).start();
    }

    private static void close(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException ignored) {
        }
    }

    // ---- lesson commands, the same on TCP and KCP ----

    /** One app connection; send writes a whole host->app frame. */
    abstract static class Session {
        volatile boolean loggedIn;

        abstract void send(byte[] frame) throws IOException;

        void close() {
        }
    }

    private void onCommand(Session s, int cmd, int ack, byte[] proto) throws IOException {
        Message res;
        ExceptionProto.ExceptionType error = null;
        switch (cmd) {
            case HEART:
                s.send(frame(HEART, ack, 0, null));
                return;
            case 102003:
                return;
            case 303001: {
                TLessonProto.TLessonLoginReq req = TLessonProto.TLessonLoginReq.parseFrom(proto);
                s.loggedIn = req.getId().equals(get("teacherId", "t001")) && req.getPassword().equals(get("password", "123456"));
                if (!s.loggedIn) {
                    error = ExceptionProto.ExceptionType.PWD_ERROR;
                }
                res = TLessonProto.TLessonLoginRes.newBuilder().setCenter(get("center", "127.0.0.1:18080"))
                        .setSchoolId(Long.parseLong(get("schoolId", "10110"))).build();
                break;
            }
            case 303005:
            case 303007:
                res = null;
                break;
            case 302103:
                res = TLessonProto.TScreenResolutionRes.newBuilder().setCode(0)
                        .setW(num("screenW", 1920)).setH(num("screenH", 1080)).build();
                break;
            default:
                res = null;
                error = ExceptionProto.ExceptionType.UNKNOW_SERVLET;
        }
        if (cmd != 303001 && !s.loggedIn) {
            error = ExceptionProto.ExceptionType.NEED_LOGIN;
        }
        if (error != null) {
            s.send(frame(cmd + 1, ack, ERROR_CODE, ExceptionProto.STCException.newBuilder().setCmd(cmd).setType(error).build()));
            return;
        }
        // a reply holds the state as it is when sent: changes made meanwhile are pushed after it
        synchronized (lesson) {
            boolean[] changed = new boolean[1];
            if (cmd == 303005) {
                res = TLessonProto.GetWinStatRes.newBuilder().setWinStat(winStat()).build();
            } else if (cmd == 303007) {
                res = lesson.operate(TLessonProto.StartOptReq.parseFrom(proto), changed);
            }
            s.send(frame(cmd + 1, ack, 0, res));
            if (changed[0]) {
                push();
            }
        }
    }

    private void push() {
        byte[] push = frame(303003, nextSeq(), 0, TLessonProto.PushWinStat.newBuilder().setWinStat(lesson.winStat()).build());
        for (Session other : sessions) {
            if (other.loggedIn) {
                try {
                    other.send(push);
                } catch (IOException e) {
                    other.close();
                }
            }
        }
    }

    private synchronized int nextSeq() {
        return ++pushSeq;
    }

    /** host->app frame: [cmd][ack][code if cmd is even][protoLen][attLen=0][proto]. */
    private static byte[] frame(int cmd, int ack, int code, Message proto) {
        byte[] p = proto == null ? new byte[0] : proto.toByteArray();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bos);
        try {
            out.writeInt(cmd);
            out.writeInt(ack);
            if (cmd % 2 == 0) {
                out.writeInt(code);
            }
            out.writeInt(p.length);
            out.writeInt(0);
            out.write(p);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }

    // ---- LAN discovery ----

    private void discoveryLoop() {
        byte[] buf = new byte[64];
        while (running) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                discovery.receive(p);
                if (p.getLength() < 4 || new DataInputStream(new ByteArrayInputStream(buf)).readInt() != 302025) {
                    continue;
                }
                CommunalProto.FindLesson.Builder lesson = CommunalProto.FindLesson.newBuilder()
                        .setCourseName(get("courseName", "数学")).setTeacherName(get("teacherName", "王老师"))
                        .setCourseId(Long.parseLong(get("courseId", "0"))).setCenterIp(get("center", "127.0.0.1:18080"))
                        .setPort(tcpPort());
                if (p2pId > 0) {
                    lesson.setId(p2pId);
                }
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bos);
                out.writeInt(302006);
                lesson.build().writeTo(out);
                discovery.send(new DatagramPacket(bos.toByteArray(), bos.size(), p.getSocketAddress()));
            } catch (IOException e) {
                if (running) {
                    e.printStackTrace();
                }
            }
        }
    }

    // ---- RTSP: a mirrored screen is counted when its stream connects ----

    private void rtspLoop() {
        while (running) {
            try (Socket socket = rtsp.accept()) {
                mirrors++;
            } catch (IOException e) {
                if (running) {
                    e.printStackTrace();
                }
            }
        }
    }

    // ---- TCP ----

    private void acceptLoop() {
        while (running) {
            try {
                Socket socket = server.accept();
                thread("classroom-conn", () -> serve(socket));
            } catch (IOException e) {
                if (running) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void serve(Socket socket) {
        Session s = new Session() {
            @Override
            synchronized void send(byte[] frame) throws IOException {
                OutputStream out = socket.getOutputStream();
                out.write(frame);
                out.flush();
            }

            @Override
            void close() {
                ClassroomHost.close(socket);
            }
        };
        sessions.add(s);
        try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
            while (running) {
                int cmd = in.readInt();
                int ack = in.readInt();
                byte[] proto = new byte[in.readInt()];
                int attLen = in.readInt();
                in.readFully(proto);
                in.skipNBytes(attLen);
                onCommand(s, cmd, ack, proto);
            }
        } catch (IOException e) {
            // the app went away
        } finally {
            sessions.remove(s);
            close(socket);
        }
    }

    // ---- P2P: login to the server, hole punching, KCP ----

    /** One app reached through the P2P server. */
    private class Peer extends Session {
        final long id;
        final InetSocketAddress addr;
        final KCP kcp;
        volatile boolean direct;
        int attLeft;
        int pendingCmd;
        int pendingAck;
        byte[] pending;

        Peer(long id, InetSocketAddress addr) {
            this.id = id;
            this.addr = addr;
            kcp = new KCP(10) {
                @Override
                protected void output(byte[] buffer, int size) {
                    byte[] data = new byte[size];
                    System.arraycopy(buffer, 0, data, 0, size);
                    sendUdp(direct ? Peer.this.addr : p2pServer, Peer.this.id, 102006, data);
                }
            };
            kcp.SetMtu(1376);
            kcp.Update(System.currentTimeMillis());
        }

        @Override
        void send(byte[] frame) {
            kcp.Send(frame);
            kcp.flush();
        }

        void goDirect() {
            direct = true;
            kcp.NoDelay(1, 10, 2, 1);
            kcp.WndSize(128, 128);
        }

        /**
         * A first chunk [cmd][ack][protoLen][attLen][proto][att] or a continuing [cmd][len][att];
         * the command is handled once its attachment (not kept) has arrived.
         */
        void onMessage(byte[] m) throws IOException {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(m));
            int cmd = in.readInt();
            if (attLeft > 0) {
                attLeft -= in.readInt();
            } else {
                pendingCmd = cmd;
                pendingAck = in.readInt();
                pending = new byte[in.readInt()];
                int attLen = in.readInt();
                in.readFully(pending);
                attLeft = attLen - (m.length - 16 - pending.length);
            }
            if (attLeft > 0) {
                return;
            }
            if (pendingCmd == 102003) {
                peers.remove(id);
                sessions.remove(this);
            } else {
                onCommand(this, pendingCmd, pendingAck, pending);
            }
        }
    }

    private void udpLoop() {
        byte[] buf = new byte[4096];
        while (running) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                onDatagram(p);
            } catch (IOException e) {
                if (running) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void onDatagram(DatagramPacket p) throws IOException {
        if (p.getLength() < 24) {
            return;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(p.getData(), 0, p.getLength()));
        long src = in.readLong();
        long dst = in.readLong();
        int cmd = in.readInt();
        int len = in.readInt();
        if (len < 0 || len > p.getLength() - 24 || (dst > 0 && dst != p2pId)) {
            return;
        }
        byte[] body = new byte[len];
        in.readFully(body);
        Peer peer = peers.get(src);
        switch (cmd) {
            case 102001:
                p2pId = P2PProto.P2PLoginRes.parseFrom(body).getId();
                break;
            case 102002: {
                // an app asked for this host: start a fresh KCP for it and open the punching
                P2PProto.PreHoleRes res = P2PProto.PreHoleRes.parseFrom(body);
                int ip = res.getNip();
                InetAddress addr = InetAddress.getByAddress(new byte[]{(byte) (ip >> 24), (byte) (ip >> 16), (byte) (ip >> 8), (byte) ip});
                Peer old = peers.put(res.getId(), peer = new Peer(res.getId(), new InetSocketAddress(addr, res.getNport())));
                if (old != null) {
                    sessions.remove(old);
                }
                sessions.add(peer);
                if (punch) {
                    hole(peer, 11);
                }
                break;
            }
            case 102005:
                if (peer != null && punch) {
                    int seq = P2PProto.Hole.parseFrom(body).getSeq();
                    if (seq == 11) {
                        hole(peer, 12);
                    } else if (seq == 12) {
                        hole(peer, 13);
                        peer.goDirect();
                    } else if (seq == 13) {
                        peer.goDirect();
                    }
                }
                break;
            case 102006:
                if (peer != null) {
                    peer.kcp.Input(body);
                    byte[] m;
                    int size;
                    while ((size = peer.kcp.PeekSize()) > 0 && peer.kcp.Recv(m = new byte[size]) > 0) {
                        peer.onMessage(m);
                    }
                }
                break;
            case HEART:
                if (peer != null) {
                    sendUdp(peer.addr, peer.id, HEART, null);
                }
                break;
            default:
                break;
        }
    }

    private void hole(Peer peer, int seq) {
        sendUdp(peer.addr, peer.id, 102005, P2PProto.Hole.newBuilder().setSeq(seq).build());
    }

    /** Runs every peer's KCP clock and keeps the login at the P2P server alive. */
    private void tickLoop() {
        long lastHeart = System.currentTimeMillis();
        while (running) {
            long now = System.currentTimeMillis();
            for (Peer peer : peers.values()) {
                peer.kcp.Update(now);
            }
            if (now - lastHeart > 10000) {
                sendUdp(p2pServer, 0, HEART, null);
                lastHeart = now;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void sendUdp(InetSocketAddress to, long dst, int cmd, Object body) {
        byte[] data = body == null ? new byte[0] : body instanceof Message ? ((Message) body).toByteArray() : (byte[]) body;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bos);
            out.writeLong(dst == 0 ? 0 : p2pId);
            out.writeLong(dst);
            out.writeInt(cmd);
            out.writeInt(data.length);
            out.write(data);
            udp.send(new DatagramPacket(bos.toByteArray(), bos.size(), to));
        } catch (IOException e) {
            if (running) {
                e.printStackTrace();
            }
        }
    }
}
