/*
 * Issues process-wide serial numbers from a counter seeded with the clock at class load. next()
 * increments it under a lock, so concurrent callers get distinct successive values.
 */
package com.lorvelix.protocol.codec;

public class SerialGenerator {
    private static byte[] lock = {};
    private static byte[] secondLock = {};
    private static long counter = System.currentTimeMillis();
    private static long startTime = System.currentTimeMillis();
    public static long next() {
        synchronized (lock) {
            // The modulo keeps the counter below Long.MAX_VALUE: from MAX_VALUE - 1 the next value
            // is 0.
            counter = (counter + 1) % Long.MAX_VALUE;
            return counter;
        }
    }
}
