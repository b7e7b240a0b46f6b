/*
 * A DES codec keyed by a string. encode encrypts the input and returns the ciphertext as hex text
 * bytes. decode takes that hex text and returns the plaintext bytes. Both share one SecretKey that
 * is built lazily from the key string.
 */
package unnamed;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCodec extends Codec {

    protected SecretKey secretKey;
    private String keyString;

    /**
     * The key text is only stored here; the actual key is built on first use by getSecretKey.
     */
    public DesCodec(String innerKey) {
        keyString = innerKey;
    }

    /**
     * Any failure, including a key that could not be built, surfaces as IllegalArgumentException.
     */
    @Override
    public byte[] encode(byte[] input) {
        try {
            Cipher c1 = Cipher.getInstance("DES");
            c1.init(Cipher.ENCRYPT_MODE, getSecretKey());
            byte[] codes = c1.doFinal(input);
            return com.elnoren.core.util.StringUtils2.bytesToHex(codes).getBytes();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }

    }

    /**
     * The input must be the hex text produced by encode, because it is turned back into bytes
     * before decryption.
     */
    @Override
    public byte[] decode(byte[] input) {
        try {
            Cipher c1 = Cipher.getInstance("DES");
            c1.init(Cipher.DECRYPT_MODE, getSecretKey());
            return c1.doFinal(com.elnoren.core.util.StringUtils2.hexToBytes(new String(input)));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Built on first use and then cached in secretKey. DESKeySpec uses the first 8 bytes of
     * keyString's default-charset encoding. Exceptions here are only printed.
     */
    protected SecretKey getSecretKey() {
        if (secretKey == null) {
            SecretKeyFactory keygen = null;
            try {
                keygen = SecretKeyFactory.getInstance("DES");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            DESKeySpec keySpec = null;
            try {
                keySpec = new DESKeySpec(keyString.getBytes());
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }
            try {
                secretKey = keygen.generateSecret(keySpec);
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            }
        }
        return secretKey;
    }
}
