package cn.jiguang.socket;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.action2.ConnectionException;
import cn.jiguang.device.IoUtils;
import cn.jiguang.report2.LogHelper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

public class NioConnection extends BaseConnection {
   private final int maxPacketSize;
   private ByteBuffer readBuffer;

   public NioConnection(int maxPacketSize, int headerLength) {
      this.maxPacketSize = maxPacketSize;
      readBuffer = ByteBuffer.allocate(8192);
      this.headerLength = headerLength;
   }

   private boolean doWrite(byte[] data) {
      String tag = H54dd08ac._se_v1("").intern();
      try {
         if (!isConnected()) {
            LogHelper.warnPrefixed(tag, H54dd08ac._se_v1("").intern());
            return false;
         }
         if (data == null || data.length <= 0) {
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
            return false;
         }
         ByteBuffer buffer = ByteBuffer.wrap(data);
         int written = channel.write(buffer);
         // a non-blocking channel may take part of the buffer at a time
         while (written >= 0 && buffer.hasRemaining()) {
            written = channel.write(buffer);
         }
         if (written > 0) {
            LogHelper.verbose(tag, H54dd08ac._se_v1("").intern() + written);
         } else if (written < 0) {
            LogHelper.verbose(tag, H54dd08ac._se_v1("").intern() + written);
            return false;
         }
         return true;
      } catch (Exception e) {
         LogHelper.warnQuiet(tag, H54dd08ac._se_v1("").intern() + e);
         close();
         return false;
      }
   }

   @Override
   public synchronized int connect(String host, int port) {
      super.connect(host, port);
      int timeoutError = -994;
      try {
         this.channel = SocketChannel.open();
         this.selector = Selector.open();
         this.channel.configureBlocking(false);
         InetSocketAddress address = new InetSocketAddress(host, port);
         this.channel.connect(address);
         LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
         long start = System.currentTimeMillis();
         // Poll the non-blocking connect for up to 3 seconds.
         while (!this.channel.finishConnect()) {
            if (!this.connected) {
               LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
               return -991;
            }
            Thread.sleep(10L);
            if (System.currentTimeMillis() - start > 3000L) {
               close();
               return -994;
            }
         }
         if (!this.connected) {
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return -991;
         }
         LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern()
               + host
               + H54dd08ac._se_v1("").intern()
               + port
               + H54dd08ac._se_v1("").intern());
         this.channel.register(this.selector, 1);
         return 0;
      } catch (Throwable e) {
         LogHelper.warnQuiet(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + e);
         close();
         return e instanceof SocketTimeoutException ? timeoutError : -1000;
      }
   }

   @Override
   public synchronized int write(byte[] data) {
      int failCode = 103;
      if (data == null) {
         LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
         return failCode;
      }
      LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + data.length);
      if (data.length >= maxPacketSize) {
         LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + maxPacketSize);
         return 6026;
      }
      boolean sent = doWrite(data);
      return sent ? 0 : failCode;
   }

   @Override
   public ByteBuffer receive(int timeoutMs) throws ConnectionException {
      try {
         if (!isConnected()) {
            throw new ConnectionException(-991, H54dd08ac._se_v1("").intern());
         }
         int packetLength = readPacketLength();
         if (packetLength > 0) {
            ByteBuffer packet = readBuffered(packetLength);
            if (packet != null) {
               return packet;
            }
         }
         int readNum = 0;
         int waitLength = 1048576;
         while (isConnected() && bufferedLength < waitLength) {
            String tag = H54dd08ac._se_v1("").intern();
            int selected;
            if (timeoutMs > 0) {
               selected = selector.select(timeoutMs);
            } else {
               selected = selector.select();
            }
            if (selected == 0) {
               LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + selected + H54dd08ac._se_v1("").intern()
                     + timeoutMs);
               if (timeoutMs <= 0) {
                  continue;
               }
               throw new ConnectionException(-994, H54dd08ac._se_v1("").intern());
            }
            Iterator<SelectionKey> it = selector.selectedKeys().iterator();
            while (it.hasNext()) {
               SelectionKey key = it.next();
               SocketChannel ch = (SocketChannel) key.channel();
               if (key.isReadable()) {
                  int read = ch.read(readBuffer);
                  if (read < 0) {
                     throw new ConnectionException(-996, H54dd08ac._se_v1("").intern() + read);
                  }
                  ((Buffer) readBuffer).flip();
                  readNum = readBuffer.limit();
                  if (buffer.remaining() < readNum) {
                     throw new ConnectionException(-996,
                           H54dd08ac._se_v1("").intern() + buffer.remaining()
                                 + H54dd08ac._se_v1("").intern()
                                 + readNum);
                  }
                  buffer.put(readBuffer);
                  bufferedLength += readNum;
                  readBuffer.compact();
                  if (bufferedLength < headerLength) {
                     LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + bufferedLength
                           + H54dd08ac._se_v1("").intern()
                           + readNum
                           + H54dd08ac._se_v1("").intern()
                           + read);
                  } else {
                     waitLength = readPacketLength();
                  }
               } else if (key.isWritable()) {
               }
               it.remove();
            }
         }
         if (waitLength == 1048576) {
            throw new ConnectionException(-997, H54dd08ac._se_v1("").intern());
         }
         LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern()
               + readNum
               + H54dd08ac._se_v1("").intern()
               + bufferedLength
               + H54dd08ac._se_v1("").intern()
               + waitLength);
         ByteBuffer packet = readBuffered(waitLength);
         if (packet == null) {
            throw new ConnectionException(-1001, H54dd08ac._se_v1("").intern());
         }
         return packet;
      } catch (Throwable e) {
         if (e instanceof SocketTimeoutException) {
            throw new ConnectionException(-994, e.getMessage());
         } else if (e instanceof ConnectionException) {
            throw (ConnectionException) e;
         } else {
            throw new ConnectionException(-997, e.getMessage());
         }
      }
   }

   @Override
   public void close() {
      LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
      super.close();
      if (selector != null) {
         try {
            selector.close();
         } catch (IOException ignored) {
         }
      }
      IoUtils.closeQuietly(channel);
      channel = null;
   }
}
