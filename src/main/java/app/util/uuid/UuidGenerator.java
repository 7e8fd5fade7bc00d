/*
 * Builds time-ordered version 7 UUIDs: a 48-bit millisecond timestamp leads, then 80 bits held in
 * a shared buffer. A new millisecond refills the buffer from SecureRandom, while calls in the same
 * millisecond add one to it, so those UUIDs rise in order; a lock guards the buffer and last
 * timestamp.
 */
package app.util.uuid;

import java.time.Clock;

import java.security.SecureRandom;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

public abstract class UuidGenerator {

    /**
     * When set, it replaces the system clock.
     */
    public static Clock clock;

    /**
     * 80 bits, most significant byte first; version and variant later overwrite 6 of them.
     */
    public static final byte[] randomBytes;

    public static final SecureRandom random;

    public static final ReentrantLock lock;

    public static long lastTimestamp = -1;

    static {
        byte[] bytes = new byte[10];
        randomBytes = bytes;
        random = new SecureRandom();
        lock = new ReentrantLock();
    }

    public static final UUID generate() {
        long timestamp;
        UUID uuid;
        Clock clock = UuidGenerator.clock;
        if (clock != null) {
            timestamp = clock.millis();
        } else {
            timestamp = System.currentTimeMillis();
        }
        ReentrantLock lock = UuidGenerator.lock;
        lock.lock();
        try {
            boolean carry = true;
            if (timestamp != lastTimestamp) {
                lastTimestamp = timestamp;
                random.nextBytes(randomBytes);
            } else {
                // Same millisecond: count the random bytes up by one instead of drawing new ones
                for (int i = 9; i > -1; i --) {
                    if (!carry) {
                        break;
                    }
                    byte[] bytes = randomBytes;
                    // Carry is read before the increment, so 0xFF wraps to 0 and carries left:
                    // ..., 0x12, 0xFF becomes ..., 0x13, 0x00.
                    carry = bytes[i] == -1;
                    bytes[i] ++;
                }
                // Carry past byte 0 means all ten bytes were 0xFF.
                if (carry) {
                    throw new IllegalStateException("overflow on same millisecond");
                }
            }
            long randomHigh = ((long) (randomBytes[0] & 255)) << 8;
            byte[] bytes = randomBytes;
            long mostSigBits = (randomHigh + ((long) (bytes[1] & 255))) | (timestamp << 16);
            // Bytes 2 to 5 give the high int, 6 to 9 the low; the shift pair stops the low int
            // sign-extending.
            long leastSigBits = (((long) readInt(bytes, 2)) << 32) | ((((long) readInt(bytes, 6)) << 32) >>> 32);
            // Version 7 in the most significant bits, IETF variant in the least significant bits
            uuid = new UUID((mostSigBits & -61441) | 28672, ((leastSigBits << 2) >>> 2) | Long.MIN_VALUE);
        } finally {
            lock.unlock();
        }
        return uuid;
    }

    public static final long readInt(byte[] bytes, int offset) {
        return (long) ((bytes[offset + 3] & 255) | (bytes[offset] << 24) | ((bytes[offset + 1] & 255) << 16) | ((bytes[offset + 2] & 255) << 8));
    }
}
