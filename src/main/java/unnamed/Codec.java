/*
 * Lets subclasses define byte transforms; decodeString wraps decode for text, using the platform
 * default charset both ways.
 */
package unnamed;

/**
 * A reversible (or one-way) transform of bytes; decodeString decodes text given as a string.
 */
public abstract class Codec {

	public abstract byte[] encode(byte[] input);

	public abstract byte[] decode(byte[] input);

	public String decodeString(String input) {
		return new String(decode(input.getBytes()));
	}
}
