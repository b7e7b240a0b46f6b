/*
 * encode shifts every input byte by the suffix's last digit character, appends the 8-byte suffix
 * and hex-encodes the whole, so the output ends with 16 hex characters. decodeString reverses
 * this: it reads the last 16 hex characters as the key, subtracts the key's last byte from every
 * other byte, and reads the result as GBK, falling back to the default charset.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Random;

/** 
 * 转码器，编码时在末尾追加8位随机数字
 */
public class RandomSuffixCodec extends Codec {

    /**
     * The input needs at least 16 hex characters; anything shorter makes substring throw.
     */
    @Override
    public String decodeString(String input) {
        int nConLen = input.length();
        byte[] byKey = com.elnoren.core.util.StringUtils2.hexToBytes(input.substring(nConLen - 16,
                nConLen));
        byte[] byteResult = com.elnoren.core.util.StringUtils2.hexToBytes(input.substring(0, nConLen - 16));

        for (int n = 0; n < byteResult.length; n++) {
            byteResult[n] -= byKey[byKey.length - 1];
        }

        String s;
        try {
            s = new String(byteResult, "GBK");
        } catch (UnsupportedEncodingException e) {
           s = new String(byteResult);
        }
        return s;
    }

    @Override
    public byte[] decode(byte[] input) {
        return decodeString(new String(input)).getBytes();
    }

    @Override
    public byte[] encode(byte[] input) {
        return com.elnoren.core.util.StringUtils2.bytesToHex(appendRandomSuffix(input)).getBytes();
    }
    
    private byte[] generateRandomSuffix() {
        Random rand = new Random();
        byte[] m_byteRand = new byte[8];
        int n = 0;
        // Loops until the number does not end in 0, so the last suffix byte, which is used as the
        // shift, is a nonzero digit character.
        while (n % 10 == 0) {
            n = rand.nextInt();
        }
        if (n <= 0) {
            n = -n;
        }
        byte[] bytesRand = String.valueOf(n).getBytes();
        int j = bytesRand.length - 1;
        // Copies the digits right-aligned: 123456789 gives "23456789", and fewer than 8 digits
        // leave zero bytes at the front.
        for (int i = 7; i >= 0 && j >= 0; i--, j--) {
            m_byteRand[i] = bytesRand[j];
        }
        return m_byteRand;
    }

    private byte[] appendRandomSuffix(byte[] bySrc) {
        byte[] m_byteRand = generateRandomSuffix();
        byte[] result = new byte[bySrc.length + m_byteRand.length];
        System.arraycopy(bySrc, 0, result, 0, bySrc.length);
        System.arraycopy(m_byteRand, 0, result, bySrc.length, m_byteRand.length);

        // 用随机数的最后一位偏移原始字节
        for (int n = 0; n < bySrc.length; n++) {
            // Byte addition wraps around: 0x41 shifted by '9' (0x39) becomes 0x7A.
            result[n] += m_byteRand[m_byteRand.length - 1];
        }
        return result;
    }
}
