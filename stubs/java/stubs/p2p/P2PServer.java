// Stand-in for the P2P rendezvous/relay server, which is also the chat push server (UDP).
package stubs.p2p;

import com.google.protobuf.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.P2PProto;

/**
 * Every datagram is [int64 srcId][int64 dstId][int32 cmd][int32 len][body]. 102001 logs in: a
 * token that is a number asks for that id (the classroom host's, so the center can list it), any
 * other token gets a new id. 102002 tells the asker and the asked-for peer each other's address,
 * 102006 is relayed to dstId, 100000 is answered with a heartbeat, 102003 logs out. Chat pushes
 * (101012/101014/101015) go to every logged-in client.
 * Start: {@code mvn -q exec:java -Dexec.mainClass=stubs.p2p.P2PServer -Dexec.classpathScope=compile}
 * (UDP port from -Dp2p.port, default 9531, on 127.0.0.1).
 */
public class P2PServer {

    public static final int DEFAULT_PORT = Integer.getInteger("p2p.port", 9531);

    private final DatagramSocket socket;
    private final Map<Long, InetSocketAddress> clients = new ConcurrentHashMap<>();
    private long nextId = 1000000;
    private Thread thread;

    public P2PServer(int port) throws SocketException {
        socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", port));
    }

    public P2PServer start() {
        thread = new Thread(this::run, "p2p-server");
        thread.start();
        return this;
    }

    public void stop() {
        socket.close();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void pushChat(CommunalProto.ChatPb chat) {
        push(101012, chat);
    }

    public void pushRevoke(CommunalProto.PushQushChat revoke) {
        push(101014, revoke);
    }

    public void pushNewData(CommunalProto.PushNewDataRes data) {
        push(101015, data);
    }

    private void push(int cmd, Message body) {
        for (InetSocketAddress client : clients.values()) {
            send(client, cmd, body);
        }
    }

    public static void main(String[] args) throws IOException {
        P2PServer server = new P2PServer(DEFAULT_PORT).start();
        System.out.println("p2p/chat stand-in on udp 127.0.0.1:" + server.port());
    }

    private void run() {
        byte[] buf = new byte[4096];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(packet);
                handle(packet);
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void handle(DatagramPacket packet) throws IOException {
        if (packet.getLength() < 24) {
            return;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet.getData(), 0, packet.getLength()));
        in.readLong();
        long dst = in.readLong();
        int cmd = in.readInt();
        int len = in.readInt();
        if (len < 0 || len > packet.getLength() - 24) {
            return;
        }
        byte[] body = new byte[len];
        in.readFully(body);
        InetSocketAddress from = (InetSocketAddress) packet.getSocketAddress();
        switch (cmd) {
            case 102001: {
                String token = P2PProto.P2PLoginReq.parseFrom(body).getToken();
                long id = token.matches("\\d{1,18}") ? Long.parseLong(token) : nextId++;
                clients.put(id, from);
                send(from, 102001, P2PProto.P2PLoginRes.newBuilder().setId(id).build());
                break;
            }
            case 102002: {
                long peer = P2PProto.PreHoleReq.parseFrom(body).getId();
                Long me = idOf(from);
                InetSocketAddress peerAddr = clients.get(peer);
                if (me != null && peerAddr != null) {
                    send(from, 102002, preHole(peer, peerAddr));
                    send(peerAddr, 102002, preHole(me, from));
                }
                break;
            }
            case 102006: {
                InetSocketAddress to = clients.get(dst);
                if (to != null) {
                    socket.send(new DatagramPacket(packet.getData(), packet.getLength(), to));
                }
                break;
            }
            case 100000:
                send(from, 100000, null);
                break;
            case 102003:
                clients.values().remove(from);
                break;
            default:
                break;
        }
    }

    private Long idOf(InetSocketAddress addr) {
        for (Map.Entry<Long, InetSocketAddress> e : clients.entrySet()) {
            if (e.getValue().equals(addr)) {
                return e.getKey();
            }
        }
        return null;
    }

    private static P2PProto.PreHoleRes preHole(long id, InetSocketAddress addr) {
        byte[] ip = addr.getAddress().getAddress();
        int nip = (ip[0] & 0xff) << 24 | (ip[1] & 0xff) << 16 | (ip[2] & 0xff) << 8 | (ip[3] & 0xff);
        return P2PProto.PreHoleRes.newBuilder().setId(id).setNip(nip).setNport(addr.getPort()).setCode(0).build();
    }

    private void send(InetSocketAddress to, int cmd, Message body) {
        try {
            byte[] data = body == null ? new byte[0] : body.toByteArray();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bos);
            out.writeLong(0);
            out.writeLong(0);
            out.writeInt(cmd);
            out.writeInt(data.length);
            out.write(data);
            socket.send(new DatagramPacket(bos.toByteArray(), bos.size(), to));
        } catch (IOException e) {
            if (!socket.isClosed()) {
                e.printStackTrace();
            }
        }
    }
}
