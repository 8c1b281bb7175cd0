package server.push;

import cn.jiguang.device.CommonUtils;
import cn.jiguang.device.CryptoUtil;
import cn.jiguang.device.TcpCipher;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the push long-connection server (its hosts are hidden in the code): listens on 127.0.0.1 and
 * speaks the protocol of cn.jiguang.packet.PacketUtil and PacketParser. A request is a 24-byte header
 * (length, version, command, request id whose first byte carries the cipher, session id, uid) and a body
 * encrypted with the key the code derives from the uid, or before registration from the random id in the
 * session field (CryptoUtil.encodeLong); an answer has the 20-byte header PacketParser reads and the request's id.
 * Registration (command 0) gets a uid, password and registration id that it makes and keeps for the device the
 * request names (the same device gets them again; an unreadable request gets code 10000). Login (command 1) is accepted only for a uid it issued with the
 * digest of that uid's password (as DeviceRegister sends it), and gets a session of its own; any other login gets
 * code 108. Heartbeat (2) gets code 0 for the session it gave that uid, 108 otherwise. A tag/alias request (10, 28,
 * 29) gets its own text back (10 with a code in front), an SDK version or a mobile number (26, told apart by the
 * packet's version: 0 and 1) or report data (41) a code: 0 when its text reads, 10000 (what the client makes of an
 * unreadable packet) otherwise; as the push layer and CoreAction read them. Other commands are kept and not answered. It can send a push or command packet to the connected
 * client, and keeps every packet it got.
 */
public class PushServer implements Closeable {

    public static final class Packet {
        public int version;
        public int cmd;
        public int cipher;
        public long rid;
        public int sid;
        public long uid;
        public byte[] body;
    }

    // what a registration issued, and the session of the uid's last login
    private static final class Registration {
        final long uid;
        final String password;
        final String regId;
        volatile int session;

        Registration(long uid, String password, String regId) {
            this.uid = uid;
            this.password = password;
            this.regId = regId;
        }
    }

    private static final int NOT_ISSUED = 108;
    private static final int UNREADABLE = 10000;

    public final List<Packet> received = new CopyOnWriteArrayList<>();
    public final List<String> registrationIds = new CopyOnWriteArrayList<>();
    private final Map<String, Registration> byDevice = new ConcurrentHashMap<>();
    private final Map<Long, Registration> byUid = new ConcurrentHashMap<>();
    private final ServerSocket server;
    private final AtomicLong nextUid = new AtomicLong(10000001L);
    private final AtomicInteger nextSession = new AtomicInteger(1);
    private volatile Socket client;
    private volatile long clientUid;

    public PushServer(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::acceptLoop, "PushServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                client = socket;
                Thread reader = new Thread(() -> readLoop(socket), "PushServer-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readLoop(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (!socket.isClosed()) {
                int length = in.readUnsignedShort() & 0x7fff;
                byte[] rest = new byte[length - 2];
                in.readFully(rest);
                handle(socket, parse(rest));
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    private static String keyOf(long id) {
        return CryptoUtil.encodeLong(id);
    }

    // an empty key (the client's, when its digest cannot be made) leaves the body plain, as PacketParser reads it
    private static byte[] crypt(byte[] data, int cipher, String key, boolean encrypt) throws Exception {
        if (encrypt && (key == null || key.isEmpty())) {
            return data;
        }
        if (cipher == 2) {
            return encrypt ? new TcpCipher().encrypt(data, key) : new TcpCipher().decrypt(data, key);
        }
        return CryptoUtil.crypt(data, key, key.substring(0, 16), encrypt);
    }

    private Packet parse(byte[] rest) {
        ByteBuffer bb = ByteBuffer.wrap(rest);
        Packet p = new Packet();
        p.version = bb.get() & 0xff;
        p.cmd = bb.get() & 0xff;
        p.rid = bb.getLong();
        p.cipher = (int) (p.rid >>> 56);
        p.rid &= 0x00ffffffffffffffL;
        p.sid = bb.getInt();
        p.uid = bb.getLong();
        byte[] body = new byte[bb.remaining()];
        bb.get(body);
        try {
            p.body = crypt(body, p.cipher, keyOf(p.uid != 0 ? p.uid : p.sid & 0xffffffffL), false);
        } catch (Exception e) {
            p.body = body;
        }
        return p;
    }

    private void handle(Socket socket, Packet p) throws Exception {
        received.add(p);
        ByteBuffer body = ByteBuffer.wrap(p.body);
        ByteBuffer answer = ByteBuffer.allocate(512 + p.body.length);
        String key = keyOf(p.uid);
        if (p.cmd == 0) {
            // registration: the uid, password and registration id of the device the body names first, made at
            // its first registration
            String device = readString(body);
            key = keyOf(p.sid & 0xffffffffL);
            if (device == null) {
                answer.putShort((short) UNREADABLE);
            } else {
                Registration r = byDevice.get(device);
                if (r == null) {
                    long uid = nextUid.getAndIncrement();
                    r = new Registration(uid, "password" + uid, "regid" + uid);
                    byDevice.put(device, r);
                    byUid.put(uid, r);
                    registrationIds.add(r.regId);
                }
                answer.putShort((short) 0);
                answer.putLong(r.uid);
                putString(answer, r.password);
                putString(answer, r.regId);
                clientUid = r.uid;
            }
        } else if (p.cmd == 1) {
            // login: after 4 bytes the password's digest; a session, a count, the server's address, its time in
            // seconds and a type for a uid and password it issued
            body.position(Math.min(4, body.limit()));
            String password = readString(body);
            Registration r = byUid.get(p.uid);
            if (r == null || password == null || !password.equals(CommonUtils.digestHexOfChars(r.password))) {
                answer.putShort((short) NOT_ISSUED);
            } else {
                r.session = nextSession.getAndIncrement();
                answer.putShort((short) 0);
                answer.putInt(r.session);
                answer.putShort((short) 0);
                putString(answer, socket.getLocalAddress().getHostAddress());
                answer.putInt((int) (System.currentTimeMillis() / 1000L));
                answer.put((byte) 0);
                clientUid = r.uid;
            }
        } else if (p.cmd == 2) {
            // heartbeat: its session field must hold the session of the uid's login
            Registration r = byUid.get(p.uid);
            answer.putShort((short) (r != null && r.session != 0 && r.session == p.sid ? 0 : NOT_ISSUED));
        } else if (p.cmd == 10 || p.cmd == 28 || p.cmd == 29) {
            // tag/alias: 10 carries the app key first; the text comes back, for 10 behind a code
            if (p.cmd == 10) {
                readString(body);
            }
            String text = readString(body);
            if (p.cmd == 10) {
                answer.putShort((short) (text != null ? 0 : UNREADABLE));
            }
            putString(answer, text != null ? text : "");
        } else if (p.cmd == 26 || p.cmd == 41) {
            // 26 is told apart by the packet's version: 0, the core's SDK version (a control byte, a byte and the
            // version); 1, the push layer's mobile number (a byte and the number); 41, report data
            if (p.cmd == 26) {
                body.position(Math.min(p.version == 1 ? 1 : 2, body.limit()));
            }
            String text = readString(body);
            answer.putShort((short) (text != null && !text.isEmpty() ? 0 : UNREADABLE));
        } else {
            return;
        }
        write(socket, p.version, p.cmd, p.cipher, p.rid, p.uid, crypt(toBytes(answer), p.cipher, key, true));
    }

    // a string as PacketWriter writes it (2-byte length, UTF-8), null when the body does not hold one
    private static String readString(ByteBuffer bb) {
        try {
            byte[] data = new byte[bb.getShort() & 0xffff];
            bb.get(data);
            return new String(data, StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Sends a push or command packet (command cmd, request id rid) with the given body to the connected client. */
    public void send(int cmd, long rid, byte[] body) throws Exception {
        write(client, 1, cmd, 2, rid, clientUid, crypt(body, 2, keyOf(clientUid), true));
    }

    private synchronized void write(Socket socket, int version, int cmd, int cipher, long rid, long uid, byte[] body)
            throws IOException {
        ByteBuffer out = ByteBuffer.allocate(20 + body.length);
        out.putShort((short) ((20 + body.length) | 0x8000));
        out.put((byte) version);
        out.put((byte) cmd);
        out.putLong(rid);
        out.put(4, (byte) cipher);
        out.putLong(uid);
        out.put(body);
        OutputStream os = socket.getOutputStream();
        os.write(out.array());
        os.flush();
    }

    private static void putString(ByteBuffer bb, String value) {
        byte[] data = value.getBytes(StandardCharsets.UTF_8);
        bb.putShort((short) data.length);
        bb.put(data);
    }

    private static byte[] toBytes(ByteBuffer bb) {
        byte[] data = new byte[bb.position()];
        System.arraycopy(bb.array(), 0, data, 0, data.length);
        return data;
    }

    @Override
    public void close() throws IOException {
        server.close();
        if (client != null) {
            client.close();
        }
    }
}
