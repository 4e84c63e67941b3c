/*
 * Hashes a string with MD5, using the platform default charset for its bytes, and renders the
 * 16-byte digest as 32 lowercase hex characters. Null input, or no MD5 provider being available,
 * yields an empty string.
 */
package com.dralavia.videodownloaderforinstagram.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5(String str) {
        if (str == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes(), 0, str.getBytes().length);
            byte[] result = digest.digest();
            return toHex(result);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String toHex(byte[] buffer) {
        if (buffer == null) {
            return "";
        }
        StringBuffer out = new StringBuffer(buffer.length * 2);
        for (int i = 0; i < buffer.length; i++) {
            appendHexByte(out, buffer[i]);
        }
        return out.toString();
    }


    private static void appendHexByte(StringBuffer out, byte b) {
        // Masking with 0x0f undoes sign extension: byte 0xAB is -85, -85 >> 4 is -6, and -6 & 0x0f
        // is 10, giving 'a'; then 0xAB & 0x0f is 11, giving 'b'.
        out.append("0123456789abcdef".charAt(0x0f & (b >> 4)));
        out.append("0123456789abcdef".charAt(0x0f & b));
    }
}
