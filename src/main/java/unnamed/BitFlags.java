/*
 * Wraps an int and reports whether its lowest bit is set, so 3 is enabled and 2 is not.
 */
package unnamed;

public final class BitFlags {
	private int mode;
	private static final int FLAG_BIT = 0x01;
	BitFlags(int mode) {
		this.mode = mode;
	}
	public static BitFlags of(int meta) {
		return new BitFlags(meta);
	}
	public boolean isEnabled() {
		return (mode & FLAG_BIT) == FLAG_BIT;
	}

}
