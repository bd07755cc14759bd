/*
 * Converts between hex strings, byte arrays and integers of up to four bytes through static,
 * stateless methods. Integer decoding goes through getIntFromBytes or getInt, which choose one of
 * the private fixed-width decoders by array length. getIntFromBytes also accepts null and one-byte
 * arrays. Most decoders mask each byte with & 0xFF, and encoders keep only the low bits that fit
 * the output.
 */
package com.daltanor.cherry.core.base;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public class HexUtils {
    /**
     * Base-16 parse of the whole string, so "1A" gives 26; null or empty gives 0, and invalid hex
     * throws NumberFormatException.
     */
    public static int getInt(String value){
        int i = 0;
        if (TextUtils.isEmpty(value) == false){
            i = Integer.parseInt(value,16);
        }
        return i;
    }

    /**
     * Two characters per byte, so "0AFF" gives {0x0A, (byte)0xFF}; an odd trailing character is
     * ignored, and null or empty input returns null.
     */
    public static byte[] hexStringToByteArray(String s) {
        byte[] b = null;
        if(TextUtils.isEmpty(s) == false){
            b = new byte[s.length() / 2];
            for (int i = 0; i < b.length; i++) {
                int index = i * 2;
                int v = Integer.parseInt(s.substring(index, index + 2), 16);
                b[i] = (byte) v;
            }
        }
        return b;
    }

    public static int getIntFrom3BytesLittleEndian(byte[] b){
        int value = (b[0] & 0xFF) | ((b[1] & 0xFF) << 8) | ((b[2] & 0xFF) << 16) ;
        return value;
    }

    /**
     * Null, empty and over-4-byte input give 0; a single byte is returned sign-extended rather
     * than masked, so {(byte)0xFF} gives -1 while {0x00, (byte)0xFF} gives 255.
     */
    public static int getIntFromBytes(byte[] b) {
        int value = 0;
        if (b != null) {
            if (b.length == 1){
                value = b[0];
            }else if (b.length == 2) {
                value = getIntFrom2Bytes(b);
            } else if (b.length == 3) {
                value = getIntFrom3Bytes(b);
            } else if (b.length == 4) {
                value = getIntFrom4Bytes(b);
            }
        }
        return value;
    }

    private static int getIntFrom2Bytes(byte[] b) {
        int value = (b[1] & 0xFF) | ((b[0] & 0xFF) << 8);
        return value;
    }

    private static int getIntFrom3Bytes(byte[] b) {
        int value = (b[2] & 0xFF) | ((b[1] & 0xFF) << 8) | ((b[0] & 0xFF) << 16);
        return value;
    }

    private static int getIntFrom4Bytes(byte[] b) {
        // Shifting b[0] by 24 discards its sign-extended bits, so a leading 0xFF still yields a
        // negative int.
        int value = (b[3] & 0xFF) | ((b[2] & 0xFF) << 8) | ((b[1] & 0xFF) << 16) | (b[0] << 24);
        return value;
    }

    /**
     * Unlike getIntFromBytes, a null array throws NullPointerException and one-byte input gives 0.
     */
    public static int getInt(byte[] b) {
        int value = 0;
        if (b.length == 2){
            value = getIntFrom2Bytes(b);
        }else if (b.length == 3) {
            value = getIntFrom3Bytes(b);
        } else if (b.length == 4) {
            value = getIntFrom4Bytes(b);
        }
        return value;
    }

    public static String getString(byte[] b){
        StringBuilder s = new StringBuilder();
        if (b != null){
            for (byte byteValue : b) {
                // "%02X" prints two uppercase digits per byte, with negative bytes shown as their
                // unsigned value, e.g. "FF".
                s.append(String.format("%02X", byteValue));
            }
        }
        return s.toString();
    }

    public static String getString(byte b){
        StringBuilder s = new StringBuilder();
        s.append(String.format("%02X", b));
        return s.toString();
    }

    public static String getAsciiString(byte[] b){
        String result = "";
        try {
            result = new String(b,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int get1ByteInteger(byte b){
        return (b & 0xFF);
    }

    /**
     * Big-endian low 16 bits: 0x1234 gives {0x12, 0x34}.
     */
    public static byte[] get2ByteInteger(int value){
        byte[] b = new byte[]{
                (byte)((value >> 8) & 0xFF),
                (byte)(value & 0xFF)
        };
        return b;
    }

    public static byte[] get3ByteInteger(int value){
        byte[] b = new byte[]{
                (byte)((value >> 16) & 0xFF),
                (byte)((value  >> 8) & 0xFF),
                (byte)(value  & 0xFF)
        };
        return b;
    }

    /**
     * Least significant byte first: 0x123456 gives {0x56, 0x34, 0x12}, the reverse of
     * getIntFrom3BytesLittleEndian.
     */
    public static byte[] get3ByteIntegerLittleEndian(int value){
        byte[] b = new byte[3];
        b[2] = (byte)((value >> 16) & 0xFF);
        b[1] = (byte)((value  >> 8) & 0xFF);
        b[0] = (byte)(value  & 0xFF);
        return b;
    }

    /**
     * b1 is the high byte: (0x01, (byte)0xFF) gives 511.
     */
    public static int getIntFrom2Bytes(byte b1,byte b2){
        return ((b1 & 0xFF) << 8) | (b2 & 0xFF);
    }
}
