package app.assets.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerClockTest {
    /**
     * One hour in milliseconds, the gap between the fake server's clock and the local one.
     */
    private static final long AHEAD = 3600_000L;
    private DatagramSocket server;
    // First byte of each answer: leap indicator, version and mode (4 = server)
    private volatile byte header = 0x1C;

    // A local SNTP server (NtpClient asks port 123) whose clock runs an hour ahead
    @Before
    public void startServer() throws Exception {
        server = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 123));
        Thread thread = new Thread(() -> {
            byte[] buf = new byte[48];
            try {
                while (true) {
                    DatagramPacket packet = new DatagramPacket(buf, buf.length);
                    server.receive(packet);
                    // Copies the client's transmit timestamp (bytes 40–47) into the originate
                    // field (bytes 24–31), the way an SNTP server echoes it back.
                    System.arraycopy(buf, 40, buf, 24, 8);
                    long now = System.currentTimeMillis() + AHEAD;
                    // The receive (32) and transmit (40) timestamps both carry the shifted time,
                    // so the computed offset is about one hour with no server delay.
                    writeTime(buf, 32, now);
                    writeTime(buf, 40, now);
                    buf[0] = header;
                    // Stratum 1, a valid primary-server value.
                    buf[1] = 1;
                    server.send(new DatagramPacket(buf, buf.length, packet.getSocketAddress()));
                }
            } catch (Exception closed) {
                // the test is over
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Converts Unix milliseconds to a 64-bit NTP timestamp. The first 4 big-endian bytes hold the
     * seconds since 1900, adding the 2,208,988,800 s between 1900 and 1970. The next 4 hold the
     * fraction of a second scaled to 2^32, so 500 ms gives 500 × 2^32 / 1000 = 0x80000000.
     */
    private static void writeTime(byte[] buf, int at, long millis) {
        long seconds = millis / 1000 + 2208988800L;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            buf[at + i] = (byte) (seconds >> (24 - 8 * i));
            buf[at + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }

    @Test
    public void syncsWithTheServerClock() throws Exception {
        // Clearing the static instance makes getInstance build a new clock, so an earlier sync
        // cannot make the test pass.
        ServerClock.instance = null;
        ServerClock clock = ServerClock.getInstance();
        clock.host = "127.0.0.1";
        clock.sync();
        // sync finishes in the background, so the test polls up to 100 × 50 ms for the synced
        // flag.
        for (int i = 0; i < 100 && !clock.synced; i++) {
            Thread.sleep(50);
        }
        assertTrue(clock.synced);
        long expected = System.currentTimeMillis() + AHEAD;
        // getNow must match the server within 1 s, while getServerTime is allowed 6 s of slack.
        assertEquals(expected, clock.getNow().getTime(), 1000);
        assertEquals(expected, clock.getServerTime(), 6000);
    }

    @Test
    public void refusesBadAnswers() {
        NtpClient client = new NtpClient();
        header = 0x1B; // mode 3: a client's packet
        assertFalse(client.queryServer("127.0.0.1", 3000));
        header = (byte) 0xDC; // leap indicator 3: the server's clock is unsynchronised
        assertFalse(client.queryServer("127.0.0.1", 3000));
        // With the socket closed nothing answers, so the query must fail.
        server.close();
        assertFalse(client.queryServer("127.0.0.1", 300));
    }
}
