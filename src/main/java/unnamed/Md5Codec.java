/*
 * One-way codec: encode returns the MD5 digest of the input as hex text bytes. decode always
 * throws UnsupportedOperationException, because a digest cannot be reversed.
 */
package unnamed;

import com.elnoren.core.util.StringUtils2;

import java.security.MessageDigest;

public class Md5Codec extends Codec {
    @Override
    public byte[] decode(byte[] input) {
        throw new UnsupportedOperationException();
    }

    @Override
    public byte[] encode(byte[] input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input);
            return StringUtils2.bytesToHex(md.digest()).getBytes();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
