/*
 * Performs one SNTP exchange over UDP to estimate how far the local wall clock is from a server's
 * clock. queryServer builds a 48-byte client request and stamps its send time with writeTimestamp.
 * It then reads the originate, receive and transmit timestamps from the reply through
 * readTimestamp, which is built on readUnsignedInt, and checks the header with validateResponse.
 * On success it stores the offset, the corrected time and the elapsedRealtime of the reply for the
 * getters; on failure the fields keep their earlier values. Both timestamp codecs convert between
 * seconds since 1900 with a 32-bit binary fraction and Java milliseconds since 1970.
 */
package app.assets.zip;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class NtpClient {

    /**
     * Milliseconds to add to local wall time to match the server; 0 until a query succeeds.
     */
    public long offset;//时差
    public long correctedTime; //本地系统时间+时差

    /**
     * Monotonic reference point taken right after the reply arrived; it describes the same instant
     * as correctedTime.
     */
    public long elapsedRealtime;//收到响应时的 elapsedRealtime

    public static class NtpException extends Exception {
        /**
         * NTP服务器响应校验失败
         */
        public NtpException(String message) {
            super(message);
        }
    }

    /**
     * Writes Java epoch milliseconds as an 8-byte big-endian NTP timestamp at
     * buf[offset..offset+7]. A time of 0 writes all zeros, which readTimestamp maps back to 0.
     */
    public final void writeTimestamp(byte[] buf, int offset, long time) {
        if (time == 0) {
            Arrays.fill(buf, offset, offset + 8, (byte) 0x00);
            return;
        }
        // 从1970年开始计算秒数
        long seconds = time / 1000;
        // 小数点后1~3位毫秒数
        long milliSeconds = time - seconds * 1000;
        // 0x83AA7E80 is 2,208,988,800 seconds.
        seconds += 0x83AA7E80L; // 加上70年间的秒数（1970-1900）
        // 把32位秒数写入报文
        buf[offset++] = (byte) (seconds >> 24);
        buf[offset++] = (byte) (seconds >> 16);
        buf[offset++] = (byte) (seconds >> 8);
        // Each byte cast keeps only the low 8 bits of the shifted value, so these four writes
        // store seconds most significant byte first.
        buf[offset++] = (byte) (seconds >> 0);
        // 把毫秒数转换成二进制的小数点后面的数字
        long fraction = ((milliSeconds * 0x100000000L) / 1000);
        // 把小数数字写入报文
        buf[offset++] = (byte) (fraction >> 24);
        buf[offset++] = (byte) (fraction >> 16);
        buf[offset++] = (byte) (fraction >> 8);
        // 最低字节填充随机值
        buf[offset] = (byte) (Math.random() * 255.0);
    }

    /**
     * Reads four bytes big-endian as an unsigned 32-bit value. Each ternary turns a sign-extended
     * negative byte back into 128..255; for example, 0xFF read as -1 becomes 127 + 128 = 255.
     */
    public final long readUnsignedInt(byte[] buffer, int offset) {
        int dst = buffer[offset];
        int src = buffer[offset + 1];
        int dst1 = buffer[offset + 2];
        int src1 = buffer[offset + 3];

        dst = (dst & 0x80) == 0x80 ? (dst & 0x7F) + 0x80 : dst;
        src = (src & 0x80) == 0x80 ? (src & 0x7F) + 0x80 : src;
        dst1 = (dst1 & 0x80) == 0x80 ? (dst1 & 0x7F) + 0x80 : dst1;
        src1 = (src1 & 0x80) == 0x80 ? (src1 & 0x7F) + 0x80 : src1;

        // Casting to long before shifting keeps results above 0x7FFFFFFF positive.
        return ((long) dst << 24)
                + ((long) src << 16)
                + ((long) dst1 << 8)
                + ((long) src1 << 0);
    }

    /**
     * Converts an 8-byte NTP timestamp back to Java epoch milliseconds. Example: seconds
     * 0x83AA7E81 with fraction 0x80000000 gives 2,208,988,801,000 + 500 − 2,208,988,800,000 =
     * 1,500.
     */
    public final long readTimestamp(byte[] buf, int offset) {
        //Read seconds since Jan 01, 1900.
        long seconds = readUnsignedInt(buf, offset);
        //Read fraction of second (as 1/2^32)
        long fraction = readUnsignedInt(buf, offset + 4);
        // 00:00:00 January 1, 1900 GMT -> epoch is 01.01.1970)
        long epoch = -0x83aa7e80L;
        if (seconds == 0 && fraction == 0) {
            return 0;
        }
        // 毫秒数为秒数+毫秒数（根据低32位的值得到）
        return seconds * 1000 + (fraction * 1000) / 0x100000000L + epoch * 1000;
    }

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    public long getCorrectedTime() {
        return correctedTime;
    }

    public long getOffset() {
        return offset;
    }

    /**
     * connectionTimeout goes to setSoTimeout, where 0 means wait indefinitely. Any exception,
     * including an unknown host, a receive timeout or failed validation, is logged and yields
     * false.
     */
    public boolean queryServer(String hostname, int connectionTimeout) {
        DatagramSocket udpSocket = null;
        try {
            InetAddress address = InetAddress.getByName(hostname);
            udpSocket = new DatagramSocket();
            udpSocket.setSoTimeout(connectionTimeout);
            int port = 123; // default NTP port
            byte buf[] = new byte[48];
            DatagramPacket request = new DatagramPacket(buf, buf.length, address, port);
            /* LI = 0, VN = 3, Mode = 3 (client) */
            buf[0] = 0x1B;

            // 开始连接NTP服务器的时间，使用当前系统时间，而不是SystemClock的时间
            long requestTicks = System.currentTimeMillis();
            // Wall time anchors the exchange, while elapsedRealtime measures the wait in a way
            // that wall-clock changes cannot affect.
            long deviceTimeBegin = SystemClock.elapsedRealtime();
            //写入发送时间戳
            writeTimestamp(buf, 40, requestTicks);
            //把定时信息发送到达服务器，也就是向NTP服务器获取精确时间
            udpSocket.send(request);
            // Reusing buf means the reply overwrites the request in place; the server's copy of
            // our send stamp lands at offset 24.
            DatagramPacket response = new DatagramPacket(buf, buf.length);
            //阻塞，直到获取的到回应包
            udpSocket.receive(response);
            long deviceTimeToUse = SystemClock.elapsedRealtime();
            // The reply time is expressed in wall-clock terms but derived from the monotonic
            // delta.
            long responseTicks = requestTicks + (deviceTimeToUse - deviceTimeBegin);

            // Byte 0 packs the leap indicator in bits 7-6 and the mode in bits 2-0; stratum is
            // masked to 0..255.
            byte leap = (byte) ((buf[0] >> 6) & 0x3);
            byte mode = (byte) (buf[0] & 0x7);
            int stratum = buf[1] & 0xff;

            long originateTime = readTimestamp(buf, 24);
            long receiveTime = readTimestamp(buf, 32);
            long transmitTime = readTimestamp(buf, 40);

            // Throws before any field is written, so a rejected reply leaves the previous results
            // intact.
            validateResponse(leap, mode, stratum, transmitTime);
            // 计算估计数据包发送到接收的时间
            long roundTripTime = (responseTicks - requestTicks) - (transmitTime - receiveTime);
            // 计算本地时钟和NTP服务器时钟之间的时差
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTicks)) / 2;
            Log2.debugLogged(AssetDownloader.TAG, iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 113) + address.toString() + iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 11) + roundTripTime);
            Log2.debugLogged(AssetDownloader.TAG, iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 116) + roundTripTime + iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 83) + iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 50) + clockOffset + iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 46));

            // store results
            offset = clockOffset;
            // Example: originate 1000, receive 1600, transmit 1610 and local reply 1020 give
            // offset (600 + 590) / 2 = 595, round trip 20 − 10 = 10, and correctedTime 1615.
            correctedTime = responseTicks + offset;
            elapsedRealtime = deviceTimeToUse;
            return true;
        } catch (Exception ex) {
            Log2.debugLogged(AssetDownloader.TAG, iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 132) + hostname + iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 195) + ex.getMessage());
            return false;
        } finally {
            // Runs in finally, so the socket is closed on success and on every exception path.
            if (udpSocket != null) {
                udpSocket.close();
            }
        }
    }

    //验证服务器返回的数据包
    public static void validateResponse(byte leap, byte mode, int stratum, long transmitTime) throws NtpException {
        // A leap indicator of 3 marks an unsynchronised server clock.
        if (leap == 3) {
            throw new NtpException(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 74));
        }
        // Only server (4) or broadcast (5) replies are accepted.
        if (mode != 4 && mode != 5) {
            throw new NtpException(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 166) + mode);
        }
        // Stratum must be between 1 and 15.
        if (stratum == 0 || stratum > 15) {
            throw new NtpException(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 176) + stratum);
        }
        // An all-zero transmit stamp reads back as 0, meaning the server supplied no time.
        if (transmitTime == 0) {
            throw new NtpException(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 56));
        }
    }
}
