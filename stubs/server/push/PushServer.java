package server.push;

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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the push long-connection server (its hosts are hidden in the code): listens on 127.0.0.1 and
 * speaks the protocol of cn.jiguang.packet.PacketUtil and PacketParser. A request is a 24-byte header
 * (length, version, command, request id whose first byte carries the cipher, session id, uid) and a body
 * encrypted with the key the code derives from the uid, or before registration from the random id in the
 * session field (CryptoUtil.encodeLong); an answer has the 20-byte header PacketParser reads.
 * It answers registration (command 0) with a uid, password and registration id that it makes, login
 * (command 1) with a session, heartbeat (command 2) with a code 0, and can send a push or command packet to the
 * connected client. It keeps every packet it got.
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

    public final List<Packet> received = new CopyOnWriteArrayList<>();
    public final List<String> registrationIds = new CopyOnWriteArrayList<>();
    private final ServerSocket server;
    private final AtomicLong nextUid = new AtomicLong(10000001L);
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
                handle(parse(rest));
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

    private void handle(Packet p) throws Exception {
        received.add(p);
        ByteBuffer answer = ByteBuffer.allocate(512);
        answer.putShort((short) 0);
        String key;
        if (p.cmd == 0) {
            // registration: a new uid, its password and a registration id
            long uid = nextUid.getAndIncrement();
            String regId = "regid" + uid;
            registrationIds.add(regId);
            answer.putLong(uid);
            putString(answer, "password" + uid);
            putString(answer, regId);
            key = keyOf(p.sid & 0xffffffffL);
            clientUid = uid;
        } else if (p.cmd == 1) {
            // login: the session id, a count, the server's name and its time in seconds
            answer.putInt(p.sid != 0 ? p.sid : 1);
            answer.putShort((short) 0);
            putString(answer, "127.0.0.1");
            answer.putInt((int) (System.currentTimeMillis() / 1000L));
            key = keyOf(p.uid);
            clientUid = p.uid;
        } else {
            key = keyOf(p.uid);
        }
        write(p.version, p.cmd, p.cipher, p.rid, p.uid, crypt(toBytes(answer), p.cipher, key, true));
    }

    /** Sends a push or command packet (command cmd, request id rid) with the given body to the connected client. */
    public void send(int cmd, long rid, byte[] body) throws Exception {
        write(1, cmd, 2, rid, clientUid, crypt(body, 2, keyOf(clientUid), true));
    }

    private synchronized void write(int version, int cmd, int cipher, long rid, long uid, byte[] body) throws IOException {
        ByteBuffer out = ByteBuffer.allocate(20 + body.length);
        out.putShort((short) ((20 + body.length) | 0x8000));
        out.put((byte) version);
        out.put((byte) cmd);
        out.putLong(rid);
        out.put(4, (byte) cipher);
        out.putLong(uid);
        out.put(body);
        OutputStream os = client.getOutputStream();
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
