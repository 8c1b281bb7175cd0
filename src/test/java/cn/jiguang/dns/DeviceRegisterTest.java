package cn.jiguang.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.config2.ServerConfig;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.facade.TrafficStats;
import cn.jiguang.internal.JConstants;
import cn.jiguang.packet.PacketParserTest;
import cn.jiguang.socket.BaseConnection;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemClock;

import server.push.PushServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceRegisterTest {

    // the server on one of the ports the core tries on its host (ConnectionDispatcher: 7000, 7002-7009)
    private static PushServer startServer() {
        for (int port : new int[]{7000, 7002, 7003, 7004, 7005, 7006, 7007, 7008, 7009}) {
            try {
                return new PushServer(port);
            } catch (IOException busy) {
                // try the next one
            }
        }
        throw new IllegalStateException("no port free for the push server");
    }

    @Test
    public void aDeviceWithoutIdSendsItsRegistrationToTheServer() throws Exception {
        Context context = ContextHolder.getContext(RuntimeEnvironment.getApplication());
        try (PushServer server = startServer()) {
            // the core's test environment, its host pointed here, and the cipher the server chose (2)
            JCoreManager.testEnv = true;
            Field testHost = ServerConfig.class.getDeclaredField("testHost");
            testHost.setAccessible(true);
            testHost.set(null, "127.0.0.1");
            JConstants.tcpAlgorithm = 2;

            // the connection task as HeartbeatController.connect starts it (connect itself stops earlier here: its
            // network check asks for a permission and a service whose names are hidden)
            new CancelState(context).start();

            for (int i = 0; i < 600 && server.registrationIds.isEmpty(); i++) {
                Thread.sleep(100);
                ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            }
            PushServer.Packet register = null;
            for (PushServer.Packet p : server.received) {
                if (p.cmd == 0) {
                    register = p;
                }
            }
            assertNotNull(register);
            // before registration the packet carries the client's random id, the key of its body
            assertTrue(register.sid != 0);
            assertEquals(1, server.registrationIds.size());
        } finally {
            JCoreManager.testEnv = false;
        }
    }

    // The login as the connection task sends it once registered (its uid is kept in the store "", so it never gets
    // that far by itself), answered as the server answers it: code 0, the session, a count, the server's address,
    // its time in seconds (an hour ahead of this clock) and a type. The offset to the server's time is kept.
    @Test
    public void aLoginKeepsTheOffsetToTheServerTime() throws Exception {
        Context context = ContextHolder.getContext(RuntimeEnvironment.getApplication());
        byte[] address = "127.0.0.1".getBytes(StandardCharsets.UTF_8);
        BaseConnection connection = new BaseConnection() {
            @Override
            public int write(byte[] data) {
                return 0;
            }

            @Override
            public ByteBuffer receive(int timeoutMs) {
                ByteBuffer answer = ByteBuffer.allocate(15 + address.length).putShort((short) 0).putInt(5);
                answer.putShort((short) 0).putShort((short) address.length).put(address);
                answer.putInt((int) (System.currentTimeMillis() / 1000L + 3600L)).put((byte) 0);
                try {
                    return ByteBuffer.wrap(PacketParserTest.serverPacket(context, 1, 1L, answer.array()));
                } catch (Exception e) {
                    return null;
                }
            }
        };
        Field start = TrafficStats.class.getDeclaredField("cachedStart");
        Field end = TrafficStats.class.getDeclaredField("cachedEnd");
        start.setAccessible(true);
        end.setAccessible(true);
        Object startBefore = start.get(null);
        Object endBefore = end.get(null);
        int session = JConstants.tcpSessionId;
        byte algorithm = JConstants.tcpAlgorithm;
        JConstants.tcpAlgorithm = 2; // the cipher the server chose
        try {
            assertEquals(0, DeviceRegister.sendReport(context, connection));
            assertEquals(3600000L, TrafficStats.loadOffset(context), 2000L);
        } finally {
            JConstants.tcpSessionId = session;
            JConstants.tcpAlgorithm = algorithm;
            start.set(null, startBefore);
            end.set(null, endBefore);
        }
    }

    // The TLS switch's store and key are hidden, so the switch is only on where its read answers true, as here for
    // every switch; any other entry reads as PrefsStore.getValue reads it.
    @Implements(PrefsStore.class)
    public static class SwitchesOn {
        @Implementation
        protected static Object getValue(Context context, ConfigEntry entry) throws Exception {
            Field value = ConfigEntry.class.getDeclaredField("value");
            value.setAccessible(true);
            Object fallback = value.get(entry);
            if (fallback instanceof Boolean) {
                return Boolean.TRUE;
            }
            Object stored = PrefsStore.loadValue(context, entry);
            return stored != null ? stored : fallback;
        }
    }

    // The TLS client is not chosen while there is no trust data to build its trust manager from, though its switch is on.
    @Test
    @Config(shadows = SwitchesOn.class, instrumentedPackages = "cn.jiguang.config4")
    public void theTlsSwitchIsOffWithoutTrustData() throws Exception {
        Field loaded = DeviceRegister.class.getDeclaredField("b");
        loaded.setAccessible(true);
        loaded.set(null, null);
        assertFalse(DeviceRegister.isEnabled(RuntimeEnvironment.getApplication()));
        loaded.set(null, null);
    }
}
