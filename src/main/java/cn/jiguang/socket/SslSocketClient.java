package cn.jiguang.socket;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.appinfo2.ConfigManager;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.action2.ConnectionException;
import cn.jiguang.device.IoUtils;
import cn.jiguang.event.EventReporter;
import common.util.log.helper.ErrorLogger;
import cn.jiguang.net.SSLTrustManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.security.SecureRandom;
import java.util.Iterator;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLEngineResult.HandshakeStatus;
import javax.net.ssl.SSLEngineResult.Status;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

public class SslSocketClient extends BaseConnection {
    protected SSLContext sslContext;
    private SSLEngine sslEngine;
    private ByteBuffer plainOutBuffer;
    private ByteBuffer netOutBuffer;
    private ByteBuffer plainInBuffer;
    private ByteBuffer netInBuffer;
    private final int maxSendLength;
    private boolean handshakeDone;

    public SslSocketClient(int maxSendLength, int headerLength) {
        this.maxSendLength = maxSendLength;
        this.netInBuffer = ByteBuffer.allocate(8192);
        this.headerLength = headerLength;
    }

    @Override
    public synchronized int connect(String host, int port) {
        super.connect(host, port);

        try {
            if (!initSsl()) {
                LogHelper.verbose(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                return -992;
            }

            LogHelper.verbose(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());

            channel = SocketChannel.open();
            selector = Selector.open();

            channel.configureBlocking(false);
            InetSocketAddress address = new InetSocketAddress(host, port);
            channel.connect(address);

            long t1 = System.currentTimeMillis();
            while (!channel.finishConnect()) {
                if (!connected) {
                    LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                    return -991;
                }

                Thread.sleep(10);
                if (System.currentTimeMillis() - t1 > 3000L) {
                    close();
                    EventReporter.getInstance().reportInt(2);
                    return -994;
                }
            }

            if (!connected) {
                LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                return -991;
            }

            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());

            if (!(this.handshakeDone = handshake(channel))) {
                LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                EventReporter.getInstance().reportInt(3);
                return -992;
            }

            ((Buffer) this.netInBuffer).clear();
            LogHelper.debug(H54dd08ac._se_v1("").intern(),
                    H54dd08ac._se_v1("").intern() + host + H54dd08ac._se_v1("").intern() + port + H54dd08ac._se_v1("").intern());
            return 0;
        } catch (Throwable e) {
            LogHelper.warnQuiet(H54dd08ac._se_v1("").intern(),
                    H54dd08ac._se_v1("").intern() + e);
            EventReporter.getInstance().reportInt(e instanceof SocketTimeoutException ? 3 : 4);
            close();
            return e instanceof SocketTimeoutException ? -994 : -1000;
        }
    }

    @Override
    public synchronized int write(byte[] b) {
        if (b == null) {
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return 103;
        } else {
            LogHelper.debug(H54dd08ac._se_v1("").intern(),
                    H54dd08ac._se_v1("").intern() + b.length);
            if (b.length >= this.maxSendLength) {
                LogHelper.debug(H54dd08ac._se_v1("").intern(),
                        H54dd08ac._se_v1("").intern() + this.maxSendLength);
                return 6026;
            } else {
                return this.sendBytes(b) ? 0 : 103;
            }
        }
    }

    @Override
    public ByteBuffer receive(int timeout) throws ConnectionException {
        if (!this.isConnected()) {
            throw new ConnectionException(-991, H54dd08ac._se_v1("").intern());
        } else {
            int packetLength = this.readPacketLength();
            if (packetLength > 0) {
                ByteBuffer result = this.readBuffered(packetLength);
                if (result != null) {
                    EventReporter.getInstance().reportInt(0);
                    return result;
                }
            }

            String TAG = H54dd08ac._se_v1("").intern();
            int expectedLength;
            int readLength;
            try {
                if (!this.isConnected()) {
                    LogHelper.debug(TAG, H54dd08ac._se_v1("").intern());
                    EventReporter.getInstance().reportInt(4);
                    return null;
                }
                // Stays at this value until the header has arrived and yields the real packet length.
                expectedLength = 1048576;
                readLength = 0;
                while (this.isConnected() && this.bufferedLength < expectedLength) {
                    int select;
                    if (timeout > 0) {
                        select = this.selector.select(timeout);
                    } else {
                        select = this.selector.select();
                    }
                    if (select == 0) {
                        LogHelper.debug(TAG, H54dd08ac._se_v1("").intern() + select
                                + H54dd08ac._se_v1("").intern() + timeout);
                        if (timeout > 0) {
                            EventReporter.getInstance().reportInt(2);
                            throw new ConnectionException(-994, H54dd08ac._se_v1("").intern());
                        }
                        continue;
                    }
                    Iterator<SelectionKey> iterator = this.selector.selectedKeys().iterator();
                    while (iterator.hasNext()) {
                        SelectionKey key = iterator.next();
                        iterator.remove();
                        SocketChannel socketChannel = (SocketChannel) key.channel();
                        if (!this.isConnected()) {
                            LogHelper.debug(TAG, H54dd08ac._se_v1("").intern());
                            EventReporter.getInstance().reportInt(4);
                            return null;
                        }
                        if (key.isReadable()) {
                            if (this.sslEngine.getHandshakeStatus() == HandshakeStatus.NOT_HANDSHAKING) {
                                int unwrapStatus = this.readAndUnwrap(socketChannel, this.sslEngine);
                                if (unwrapStatus == 0) {
                                    ((Buffer) this.plainInBuffer).flip();
                                    readLength = this.plainInBuffer.limit();
                                    if (this.buffer.remaining() < readLength) {
                                        EventReporter.getInstance().reportInt(5);
                                        throw new ConnectionException(-996,
                                                H54dd08ac._se_v1("").intern() + this.buffer.remaining()
                                                + H54dd08ac._se_v1("").intern() + readLength);
                                    }
                                    this.buffer.put(this.plainInBuffer);
                                    this.bufferedLength += readLength;
                                    this.plainInBuffer.compact();
                                    if (this.bufferedLength < this.headerLength) {
                                        EventReporter.getInstance().reportInt(6);
                                        LogHelper.debug(TAG, H54dd08ac._se_v1("").intern() + this.bufferedLength
                                                + H54dd08ac._se_v1("").intern() + readLength
                                                + H54dd08ac._se_v1("").intern() + unwrapStatus);
                                        continue;
                                    }
                                    expectedLength = this.readPacketLength();
                                    continue;
                                }
                                key.cancel();
                                return null;
                            }
                            continue;
                        }
                        key.isWritable();
                    }
                }
            } catch (SocketTimeoutException e) {
                EventReporter.getInstance().reportInt(2);
                throw new ConnectionException(-994, e.getMessage());
            } catch (ConnectionException e) {
                throw e;
            } catch (Throwable e) {
                EventReporter.getInstance().reportInt(7);
                throw new ConnectionException(-997, e.getMessage());
            }

            if (expectedLength == 1048576) {
                EventReporter.getInstance().reportInt(9);
                throw new ConnectionException(-997, H54dd08ac._se_v1("").intern());
            }
            LogHelper.debug(TAG, H54dd08ac._se_v1("").intern() + readLength
                    + H54dd08ac._se_v1("").intern() + this.bufferedLength
                    + H54dd08ac._se_v1("").intern() + expectedLength);
            ByteBuffer buffer = this.readBuffered(expectedLength);
            if (buffer == null) {
                EventReporter.getInstance().reportInt(8);
                throw new ConnectionException(-1001, H54dd08ac._se_v1("").intern());
            }
            EventReporter.getInstance().reportInt(0);
            return buffer;
        }
    }

    @Override
    public boolean isConnected() {
        return super.isConnected() && this.handshakeDone;
    }

    @Override
    public void close() {
        String TAG = H54dd08ac._se_v1("").intern();
        LogHelper.verbose(TAG, H54dd08ac._se_v1("").intern());
        super.close();
        if (this.plainOutBuffer != null) {
            ((Buffer) this.plainOutBuffer).clear();
        }

        if (this.netOutBuffer != null) {
            ((Buffer) this.netOutBuffer).clear();
        }

        if (this.plainInBuffer != null) {
            ((Buffer) this.plainInBuffer).clear();
        }

        if (this.netInBuffer != null) {
            ((Buffer) this.netInBuffer).clear();
        }

        if (this.selector != null) {
            try {
                this.selector.close();
            } catch (Exception e) {
                LogHelper.debug(TAG, ErrorLogger.newMessage(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString());
            }

        }

        IoUtils.closeQuietly(channel);
        this.channel = null;
        LogHelper.verbose(TAG, H54dd08ac._se_v1("").intern());
    }

    protected boolean initSsl() {
        String TAG = H54dd08ac._se_v1("").intern();

        try {
            this.sslContext = SSLContext.getInstance(H54dd08ac._se_v1("").intern());
            this.sslContext.init(null, new TrustManager[]{new SSLTrustManager(ConfigManager.getCachedValue())}, new SecureRandom());
            this.sslEngine = this.sslContext.createSSLEngine();
            this.sslEngine.setUseClientMode(true);
            SSLSession session = this.sslEngine.getSession();
            int appBufferSize = session.getApplicationBufferSize();
            int netBufferSize = session.getPacketBufferSize();
            this.plainInBuffer = ByteBuffer.allocate(appBufferSize + 10);
            this.netInBuffer = ByteBuffer.allocate(netBufferSize);
            this.plainOutBuffer = ByteBuffer.allocate(netBufferSize);
            this.netOutBuffer = ByteBuffer.allocate(netBufferSize);
            LogHelper.verbose(TAG, H54dd08ac._se_v1("").intern() + session.getApplicationBufferSize() + H54dd08ac._se_v1("").intern() + session.getPacketBufferSize());
            return true;
        } catch (Throwable e) {
            EventReporter.getInstance().reportInt(1);
            LogHelper.warnQuiet(TAG, H54dd08ac._se_v1("").intern() + System.currentTimeMillis() + H54dd08ac._se_v1("").intern() + e);
            return false;
        }
    }

    // Runs the TLS handshake in blocking mode, then switches the channel to non-blocking reads.
    private boolean handshake(SocketChannel sslSocketChannel) throws IOException {
        String TAG = H54dd08ac._se_v1("").intern();
        long startTime = System.currentTimeMillis();
        this.sslEngine.beginHandshake();

        SSLEngineResult.HandshakeStatus handshakeStatus = this.sslEngine.getHandshakeStatus();
        while (this.connected) {
            long stopTime = System.currentTimeMillis();

            if (stopTime - startTime > 15000L) {
                LogHelper.debug(TAG, "");
                EventReporter.getInstance().reportInt(14);
                return false;
            }

            switch (handshakeStatus) {
                case NEED_TASK:
                    handshakeStatus = this.runTasks();
                    break;
                case NEED_UNWRAP:
                    int readnum = sslSocketChannel.read(this.netInBuffer);
                    if (readnum > 0) {
                        LogHelper.debug(TAG, H54dd08ac._se_v1("").intern() + this.netInBuffer.toString());
                    }

                    ((Buffer) this.netInBuffer).flip();
                    handshakeStatus = this.unwrapHandshake();
                    break;
                case NEED_WRAP:
                    handshakeStatus = this.wrapHandshake();
                    sslSocketChannel.write(this.netOutBuffer);
                    ((Buffer) this.netOutBuffer).clear();
                    break;
                case NOT_HANDSHAKING:
                    sslSocketChannel.configureBlocking(false);
                    sslSocketChannel.register(this.selector, 1);
                    return true;
            }
        }

        return false;
    }

    private boolean wrapAndSend(byte[] b) throws Exception {
        ((Buffer) this.plainOutBuffer).clear();
        this.plainOutBuffer.put(b);
        ((Buffer) this.plainOutBuffer).flip();

        while (this.plainOutBuffer.hasRemaining()) {
            ((Buffer) this.netOutBuffer).clear();
            SSLEngineResult result = this.sslEngine.wrap(this.plainOutBuffer, this.netOutBuffer);
            switch (result.getStatus()) {
                case OK:
                    ((Buffer) this.netOutBuffer).flip();
                    int sendLength = 0;

                    while (this.netOutBuffer.hasRemaining()) {
                        sendLength += this.channel.write(this.netOutBuffer);
                    }

                    String info = H54dd08ac._se_v1("").intern() + sendLength + H54dd08ac._se_v1("").intern() + this.plainOutBuffer.hasRemaining();
                    LogHelper.debug(H54dd08ac._se_v1("").intern(), info);
                    break;
                case BUFFER_UNDERFLOW:
                    EventReporter.getInstance().reportInt(13);
                    throw new SSLException(H54dd08ac._se_v1("").intern());
                case BUFFER_OVERFLOW:
                    this.netOutBuffer = this.enlargeForEngine(this.sslEngine, this.netOutBuffer);
                    break;
                case CLOSED:
                    throw new Exception(H54dd08ac._se_v1("").intern());
                default:
                    EventReporter.getInstance().reportInt(11);
                    throw new IllegalStateException(ErrorLogger.newMessage(H54dd08ac._se_v1("").intern()).append(result.getStatus()).toString());
            }
        }

        return true;
    }

    private boolean sendBytes(byte[] data) {
        String TAG = H54dd08ac._se_v1("").intern();

        try {
            if (!this.isConnected()) {
                LogHelper.warnPrefixed(TAG, H54dd08ac._se_v1("").intern());
                return false;
            } else if (data != null && data.length > 0) {
                return this.wrapAndSend(data);
            } else {
                LogHelper.debug(TAG, H54dd08ac._se_v1("").intern());
                return false;
            }
        } catch (Exception e) {
            LogHelper.warnQuiet(TAG, ErrorLogger.newMessage(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString());
            this.close();
        }
        return false;
    }


    private int readAndUnwrap(SocketChannel socketChannel, SSLEngine engine) throws ConnectionException, IOException {
        String TAG = H54dd08ac._se_v1("").intern();
        ((Buffer) this.plainInBuffer).clear();
        int readnum = socketChannel.read(this.netInBuffer);
        if (readnum < 0) {
            EventReporter.getInstance().reportInt(12);
            throw new ConnectionException(-996, ErrorLogger.formatMessage(H54dd08ac._se_v1("").intern(), readnum));
        } else {
            String errMsg;
            while (this.netInBuffer.hasRemaining()) {
                SSLEngineResult result;
                try {
                    ((Buffer) this.netInBuffer).flip();
                    result = engine.unwrap(this.netInBuffer, this.plainInBuffer);
                    this.netInBuffer.compact();
                } catch (Throwable error) {
                    errMsg = H54dd08ac._se_v1("").intern() + error;
                    LogHelper.warn(TAG, errMsg);
                    EventReporter.getInstance().reportInt(10);
                    throw new SSLException(ErrorLogger.newMessage(H54dd08ac._se_v1("").intern()).append(error.getMessage()).toString());
                }
                SSLEngineResult.Status status = result.getStatus();
                switch (status) {
                    case CLOSED:
                        errMsg = ErrorLogger.newMessage(H54dd08ac._se_v1("").intern()).append(this.host).append(H54dd08ac._se_v1("").intern()).append(this.port).append(H54dd08ac._se_v1("").intern()).toString();
                        LogHelper.warn(TAG, errMsg);
                        return -1;
                    case OK:
                        break;
                    case BUFFER_UNDERFLOW:
                        this.netInBuffer = this.ensureRoom(engine, this.netInBuffer);
                        return 0;
                    case BUFFER_OVERFLOW:
                        ByteBuffer plain = this.plainInBuffer;
                        this.plainInBuffer = this.enlargeAppBuffer(engine, this.plainInBuffer);
                        this.plainInBuffer.put((ByteBuffer) ((Buffer) plain).flip());
                        break;
                    default:
                        EventReporter.getInstance().reportInt(11);
                        throw new IllegalStateException(ErrorLogger.newMessage(H54dd08ac._se_v1("").intern()).append(result.getStatus()).toString());
                }
            }

            return 0;
        }
    }

    private HandshakeStatus runTasks() {
        String TAG = H54dd08ac._se_v1("").intern();

        while (this.connected) {
            Runnable task = this.sslEngine.getDelegatedTask();
            if (task == null) {
                break;
            }

            LogHelper.verbose(TAG, H54dd08ac._se_v1("").intern());
            task.run();
        }

        HandshakeStatus status = this.sslEngine.getHandshakeStatus();
        if (status == HandshakeStatus.NEED_TASK) {
            LogHelper.verbose(TAG, H54dd08ac._se_v1("").intern());
        }

        return status;
    }

    private HandshakeStatus unwrapHandshake() throws SSLException {
        while (true) {
            SSLEngineResult result = this.sslEngine.unwrap(this.netInBuffer, this.plainInBuffer);
            HandshakeStatus status = this.runTasks();
            if (result.getStatus() == Status.BUFFER_UNDERFLOW || !this.connected || status != HandshakeStatus.NEED_UNWRAP || this.netInBuffer.remaining() <= 0) {
                this.netInBuffer.compact();
                return status;
            }
        }
    }

    private HandshakeStatus wrapHandshake() throws SSLException {
        ByteBuffer t = ByteBuffer.wrap("".getBytes());
        this.sslEngine.wrap(t, this.netOutBuffer);
        HandshakeStatus status = this.runTasks();
        ((Buffer) this.netOutBuffer).flip();
        return status;
    }

    private ByteBuffer ensureRoom(SSLEngine engine, ByteBuffer in) {
        if (engine.getSession().getPacketBufferSize() < in.limit()) {
            return in;
        } else {
            ByteBuffer mid = this.enlargeForEngine(engine, in);
            ((Buffer) in).flip();
            mid.put(in);
            return mid;
        }
    }

    private ByteBuffer enlargeForEngine(SSLEngine engine, ByteBuffer in) {
        return this.enlargeBuffer(in, engine.getSession().getPacketBufferSize());
    }

    private ByteBuffer enlargeAppBuffer(SSLEngine engine, ByteBuffer in) {
        return this.enlargeBuffer(in, engine.getSession().getApplicationBufferSize());
    }

    private ByteBuffer enlargeBuffer(ByteBuffer in, int at_least_needed) {
        return at_least_needed > in.capacity() ? ByteBuffer.allocate(at_least_needed) : ByteBuffer.allocate(in.capacity() * 2);
    }
}
