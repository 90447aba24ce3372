/*
 * Hands out process-wide long IDs: a counter seeded from the clock at class load, bumped under a
 * static lock, wrapping to 0 at Long.MAX_VALUE.
 */
package qd.protocol.messages;

public class GroupSerialIDGenerator {
	private static byte[]	serialIDLock	= new byte[0];
	private static long		id				= System.currentTimeMillis();

	public static long getSeriId() {
		long ret;
		synchronized (serialIDLock) {
			id = (id + 1L) % Long.MAX_VALUE;
			ret = id;
		}
		return ret;
	}
}
