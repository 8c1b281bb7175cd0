/*
 * Frames a byte stream into length-prefixed packets. Each instance gets a sequential id and a
 * 49152-byte buffer in which subclasses collect received bytes, counted by bufferedLength. A
 * subclass calls connect here before opening its channel, appends incoming bytes to the buffer,
 * then uses readPacketLength to learn the packet size from the header and readBuffered to cut that
 * many bytes off the front.
 */
package cn.jiguang.socket;

import cn.jiguang.action2.ConnectionException;

import java.io.Closeable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseConnection implements Closeable {
   public int connectionId = 0;
   public String host;
   public int port;
   protected int headerLength = 20;
   private static AtomicInteger idCounter = new AtomicInteger(0);
   protected Selector selector;
   protected volatile boolean connected = false;
   protected SocketChannel channel;
   protected ByteBuffer buffer;
   protected int bufferedLength;

   public BaseConnection() {
      // The counter is static, so ids are shared by every subclass: the first instance created
      // gets 1, the next 2.
      connectionId = idCounter.incrementAndGet();
      buffer = ByteBuffer.allocate(49152);
   }

   public int connect(String host, int port) {
      if (buffer == null) {
         buffer = ByteBuffer.allocate(49152);
      }
      ((Buffer) buffer).clear();
      bufferedLength = 0;
      // Set before any socket work so that a close() made while a subclass waits for the link
      // clears it and can be noticed.
      connected = true;
      this.host = host;
      this.port = port;
      return 0;
   }

   public abstract int write(byte[] data);

   public ByteBuffer receive() throws ConnectionException {
      return receive(0);
   }

   public abstract ByteBuffer receive(int timeoutMs) throws ConnectionException;

   protected ByteBuffer readBuffered(int requiredLength) {
      if (bufferedLength >= requiredLength) {
         // Example: with 30 bytes buffered and 20 required, a 20-byte packet is returned, and
         // compact moves the other 10 to the front, leaving bufferedLength 10.
         bufferedLength -= requiredLength;
         byte[] payload = new byte[requiredLength];
         ((Buffer) buffer).flip();
         buffer.get(payload, 0, requiredLength);
         ByteBuffer packet = ByteBuffer.wrap(payload);
         buffer.compact();
         return packet;
      } else {
         return null;
      }
   }

   public boolean isConnected() {
      return connected && channel != null && channel.isConnected();
   }

   // The packet length is held in the low 15 bits of the first short of the header.
   protected int readPacketLength() {
      if (bufferedLength < headerLength) {
         return 0;
      }
      // Reads at absolute index 0, where the next packet starts, then restores the write position
      // so appending continues after the buffered bytes; leading bytes 0x80 0x14 give 0x8014 &
      // 0x7fff = 20.
      int oldPos = buffer.position();
      ((Buffer) buffer).position(0);
      int length = buffer.getShort() & 0x7fff;
      ((Buffer) buffer).position(oldPos);
      return length;
   }

   @Override
   public void close() {
      connected = false;
      if (buffer != null) {
         ((Buffer) buffer).clear();
      }
      bufferedLength = 0;
   }
}
