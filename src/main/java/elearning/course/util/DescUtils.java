/*
 * Encrypts a teacher id with DES in CBC mode, using the check-in date's bytes as both the key and
 * the IV, and returns the result as a hex string.
 */
package elearning.course.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES signature of the teacher check-in: the teacher id encrypted (DES/CBC/PKCS5Padding) with the
 * 8-character check-in date (yyyyMMdd) as key and IV, written as upper-case hex so that it can
 * stand in a URL as it is.
 */
public class DescUtils {

    public static String encrypt(String teacherId, String checkInDate) throws Exception {
        byte[] key = checkInDate.getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // The date must give exactly 8 UTF-8 bytes, one DES block, or init throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
        StringBuilder sb = new StringBuilder();
        for (byte b : cipher.doFinal(teacherId.getBytes("UTF-8"))) {
            // The mask turns a negative byte such as -1 into 255, written FF. With padding, a
            // 5-byte id gives 8 bytes, which is 16 characters.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
