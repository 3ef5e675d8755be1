// Stand-in for the school's center server: answers the app's POST /control/ commands from its Store.
package stubs.center;

import com.google.protobuf.Message;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import cn.cyronex.iatt3.proto.ExceptionProto;
import stubs.p2p.P2PServer;

/**
 * Start: {@code mvn -q exec:java -Dexec.mainClass=stubs.center.CenterServer -Dexec.classpathScope=compile}
 * (port from -Dcenter.port, default 18080; seed from -Dcenter.seed, default the folder stubs/data/center).
 */
public class CenterServer {

    public static final int DEFAULT_PORT = Integer.getInteger("center.port", 18080);
    static final int EXCEPTION_CODE = 101000;

    /** One command: what the app sent and who sent it. */
    public static class Call {
        public final int code;
        public final byte[] body;
        public final Map<String, byte[]> files;
        public final CenterServer server;
        public final Store store;
        public final String session;
        public String newSession;

        Call(int code, byte[] body, Map<String, byte[]> files, CenterServer server, String session) {
            this.code = code;
            this.body = body;
            this.files = files;
            this.server = server;
            this.store = server.store;
            this.session = session;
        }

        /** The logged-in teacher's id; NEED_LOGIN without a valid session. */
        public long teacherId() throws Failure {
            Long id = server.sessions.get(session);
            if (id == null) throw new Failure(ExceptionProto.ExceptionType.NEED_LOGIN);
            return id;
        }
    }

    /** Answers one command code with a message, or throws a Failure. */
    public interface Handler {
        Message handle(Call call) throws Exception;
    }

    /** A refusal that the app reads as STCException.type. */
    public static class Failure extends Exception {
        final ExceptionProto.ExceptionType type;

        public Failure(ExceptionProto.ExceptionType type) {
            super(type.name());
            this.type = type;
        }
    }

    /** A reply that is sent as raw bytes (file download), not as an iat3 frame. */
    public static class RawReply extends RuntimeException {
        final byte[] bytes;

        public RawReply(byte[] bytes) {
            super(null, null, false, false);
            this.bytes = bytes;
        }
    }

    final Store store;
    final Map<String, Long> sessions = new HashMap<>();
    final Map<Integer, Handler> handlers = new HashMap<>();
    /** The chat server that pushes what the center stores (chat, revokes, new data); none: no pushes. */
    P2PServer p2p;
    private final HttpServer http;

    public CenterServer(int port, File seed) throws IOException {
        store = new Store(seed);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/control/", this::control);
        http.createContext("/schools", ex -> send(ex, 200, "application/json",
                store.schoolList(address()).getBytes(StandardCharsets.UTF_8)));
        http.createContext("/version.xml", ex -> send(ex, 200, "text/xml",
                store.versionXml(address()).getBytes(StandardCharsets.UTF_8)));
        http.createContext("/file/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/file/".length());
            byte[] data = store.fileBytes(name);
            send(ex, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
        });
        Handlers.registerAll(this);
    }

    public void register(int code, Handler handler) {
        handlers.put(code, handler);
    }

    public CenterServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public void setP2P(P2PServer p2p) {
        this.p2p = p2p;
    }

    public Store store() {
        return store;
    }

    /** host:port as the app types it. */
    public String address() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = DEFAULT_PORT;
        File seed = new File(System.getProperty("center.seed", "stubs/data/center"));
        CenterServer server = new CenterServer(port, seed).start();
        System.out.println("center stand-in on http://" + server.address() + "/control/");
        // the chat server that pushes what the center stores, in this process (UDP port from -Dp2p.port)
        server.setP2P(new P2PServer(Integer.getInteger("p2p.port", P2PServer.DEFAULT_PORT)).start());
    }

    private void control(HttpExchange ex) throws IOException {
        byte[] request = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        Map<String, byte[]> files = new LinkedHashMap<>();
        int code = 0;
        byte[] body = null;
        try {
            for (Part part : parts(request, type)) {
                if (part.filename != null && part.contentType != null && part.contentType.startsWith("text/x-markdown")) {
                    DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(part.data));
                    code = in.readInt();
                    body = new byte[in.readInt()];
                    in.readFully(body);
                } else {
                    files.put(part.filename != null ? part.filename : part.name, part.data);
                }
            }
        } catch (IOException e) {
            reply(ex, code, null, new Failure(ExceptionProto.ExceptionType.PARAM), null);
            return;
        }
        Call call = new Call(code, body, files, this, cookie == null ? "" : cookie.trim());
        Handler handler = handlers.get(code);
        try {
            if (handler == null) throw new Failure(ExceptionProto.ExceptionType.UNKNOW_SERVLET);
            Message res;
            synchronized (store) {
                res = handler.handle(call);
            }
            reply(ex, code, res, null, call.newSession);
        } catch (RawReply raw) {
            send(ex, 200, "application/octet-stream", raw.bytes);
        } catch (Failure f) {
            reply(ex, code, null, f, null);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            reply(ex, code, null, new Failure(ExceptionProto.ExceptionType.PARAM), null);
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, code, null, new Failure(ExceptionProto.ExceptionType.SYSTEM), null);
        }
    }

    /** Starts a session for a teacher and returns its cookie value. */
    String login(Call call, long teacherId) {
        String session = "JSESSIONID=" + UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, teacherId);
        call.newSession = session;
        return session;
    }

    void logout(Call call) {
        sessions.remove(call.session);
    }

    private void reply(HttpExchange ex, int code, Message res, Failure failure, String session) throws IOException {
        byte[] data;
        if (failure != null) {
            code = EXCEPTION_CODE;
            data = ExceptionProto.STCException.newBuilder().setCmd(code).setType(failure.type).build().toByteArray();
        } else {
            data = res == null ? new byte[0] : res.toByteArray();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dout = new DataOutputStream(out);
        dout.writeInt(code);
        dout.writeInt(data.length);
        dout.write(data);
        if (session != null) ex.getResponseHeaders().add("Set-Cookie", session + "; Path=/");
        send(ex, 200, "iat3", out.toByteArray());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static class Part {
        String name, filename, contentType;
        byte[] data;
    }

    /** Splits a multipart/form-data body into its parts. */
    static java.util.List<Part> parts(byte[] body, String contentType) throws IOException {
        java.util.List<Part> parts = new java.util.ArrayList<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) throw new IOException("not multipart");
        byte[] delimiter = ("--" + contentType.substring(b + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) throw new IOException("broken multipart");
            Part part = new Part();
            for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = param(line, "name");
                    part.filename = param(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                }
            }
            int dataStart = headersEnd + 4;
            part.data = java.util.Arrays.copyOfRange(body, dataStart, next - 2);
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static String param(String header, String key) {
        int i = header.indexOf("; " + key + "=\"");
        if (i < 0) return null;
        int start = i + key.length() + 4;
        return header.substring(start, header.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
