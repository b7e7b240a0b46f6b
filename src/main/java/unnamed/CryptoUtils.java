/*
 * Static helpers wrap the JCA Cipher, KeyFactory and MessageDigest APIs behind String-in,
 * String-out calls: DES in CBC mode with PKCS5 padding, RSA encryption with a public key, and an
 * MD5 hex fingerprint of a file. Every DES entry point funnels into cipherDes and both RSA entry
 * points into cipherRsa; the public overloads differ only in how result bytes become a String, by
 * default-charset decoding or by Android Base64. Checked cryptographic exceptions are printed and
 * turned into a null result, so callers must check for null.
 */
package unnamed;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密字符串、计算文件MD5的工具类，允许指定输出Base-64编码的格式
 **/
public class CryptoUtils {
    public static String encryptDes(String encryptString, String encryptKey) {
        // Passing null selects the fixed default IV inside cipherDes, so text encrypted through a
        // two-argument overload must be decrypted with a null IV as well.
        return encryptDes(encryptString, encryptKey, null);
    }

    public static String encryptDes(String encryptString, String encryptKey, byte[] iv) {
        byte[] encrytedData = cipherDes(Cipher.ENCRYPT_MODE, encryptString.getBytes(), encryptKey, iv);
        return encrytedData != null ? new String(encrytedData) : null;
    }

    /**
     * Shared DES worker for both directions, with mode set to Cipher.ENCRYPT_MODE or DECRYPT_MODE.
     * The key is the default-charset bytes of encryptKey; a key too short for DES fails init with
     * InvalidKeyException, which, like every caught exception here, yields null instead of a
     * throw.
     */
    private static byte[] cipherDes(int mode, byte[] encryptData, String encryptKey, byte[] iv) {
        // CBC needs an 8-byte IV, and a caller array of another length makes init throw
        // InvalidAlgorithmParameterException, which is caught below.
        iv = iv == null ? new byte[] { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08 } : iv;
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        SecretKeySpec key = new SecretKeySpec(encryptKey.getBytes(), "DES");
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(mode, key, zeroIv);
            return cipher.doFinal(encryptData);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decryptDes(String encryptedString, String encryptKey) {
        return decryptDes(encryptedString, encryptKey, null);
    }

    public static String decryptDes(String encryptedString, String encryptKey, byte[] iv) {
        byte[] decrytedData = cipherDes(Cipher.DECRYPT_MODE, encryptedString.getBytes(), encryptKey, iv);
        return decrytedData != null ? new String(decrytedData) : null;
    }

    public static String encryptDesBase64(String encryptString, String encryptKey) {
        return encryptDesBase64(encryptString, encryptKey, null);
    }

    public static String encryptDesBase64(String encryptString, String encryptKey, byte[] iv) {
        byte[] encryptedData = cipherDes(Cipher.ENCRYPT_MODE, encryptString.getBytes(), encryptKey, iv);
        return encryptedData != null ? Base64.encodeToString(encryptedData, Base64.DEFAULT) : null;
    }

    public static String decryptDesBase64(String decryptString, String encryptKey) {
        return decryptDesBase64(decryptString, encryptKey, null);
    }

    public static String decryptDesBase64(String decryptString, String encryptKey, byte[] iv) {
        // Malformed Base64 throws IllegalArgumentException here, and unlike the cipher errors it
        // is not caught.
        byte[] decryptData = Base64.decode(decryptString.getBytes(), Base64.DEFAULT);
        decryptData = cipherDes(Cipher.DECRYPT_MODE, decryptData, encryptKey, iv);
        return decryptData != null ? new String(decryptData) : null;
    }

    public static String encryptRsa(String encryptString, PublicKey publicKey) {
        byte[] encryptData = cipherRsa(encryptString, publicKey);
        return encryptData != null ? new String(encryptData) : null;
    }

    /**
     * PKCS#1 v1.5 padding encrypts a single block, so the input bytes must not exceed the modulus
     * size minus 11. With a 2048-bit key that is 256 - 11 = 245 bytes; longer input raises
     * IllegalBlockSizeException and returns null.
     */
    private static byte[] cipherRsa(String encryptString, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(encryptString.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptRsaBase64(String encryptString, PublicKey publicKey) {
        byte[] encryptData = cipherRsa(encryptString, publicKey);
        return encryptData != null ? Base64.encodeToString(encryptData, Base64.DEFAULT) : null;
    }

    /**
     * Expects Base64 text of a DER X.509 SubjectPublicKeyInfo; a value that does not parse as an
     * RSA key returns null.
     */
    public static PublicKey parsePublicKey(String key) {
        byte[] keyBytes = Base64.decode(key.getBytes(), Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns an empty string for a null, missing or directory path, and otherwise 32 lowercase
     * hex digits from the 16-byte digest.
     */
    public static String fileMd5(File file) throws Exception {
        String result = "";
        if (file != null && file.exists() && file.isFile()) {
            FileInputStream fileStream = new FileInputStream(file);
            byte[] md5Data = streamMd5(fileStream);
            for (int i = 0; i < md5Data.length; i++) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair.
                // Byte 0x0A gives 266, then "10a", then "0a"; byte -1 masks to 255, gives 511,
                // then "1ff", then "ff".
                result += Integer.toString((md5Data[i] & 0xFF) + 0x100, 16).substring(1);
            }
        }
        return result;
    }

    private static final int HALF_MB = 512 * 1024;
    private static final int ONE_MB = 1024 * 1024;

    // 大于1MB的数据只取首尾各512KB，再加上数据长度计算摘要
    private static byte[] streamMd5(InputStream input) throws Exception {
        byte[] buffer = new byte[HALF_MB];
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // The size comes from available() before any read, and it drives both the branch choice
        // and the length mixed into the digest.
        long size = input.available();
        // Input of 1 MB or less takes the full-read loop. For a 3 MB input, the first 512 KB is
        // read and 2 MB is skipped, which leaves the final 512 KB for the second read.
        if (size > ONE_MB) {
            input.read(buffer);
            md5.update(buffer);
            input.skip(size - ONE_MB);
            input.read(buffer);
            md5.update(buffer);
        } else {
            int numRead = 0;
            do {
                numRead = input.read(buffer);
                if (numRead > 0) {
                    md5.update(buffer, 0, numRead);
                }
            } while (numRead != -1);
        }
        // The length is mixed in as lowercase hex text, for example 2000000 bytes as "1e8480", so
        // inputs with the same sampled bytes but different sizes give different digests.
        md5.update(Long.toHexString(size).getBytes());
        // The stream is closed here, so callers hand ownership of it to this method.
        input.close();
        return md5.digest();
    }
}
