/*
 * Converts a byte array to lowercase hexadecimal text, two characters per byte; null input gives
 * null.
 */
package app.util;

public class HexUtils {

    public static String toHex(byte[] input)
    {
        if (input == null)
            return null;
        char [] HEX_CHAR_TABLE={
                '0','1','2','3',
                '4','5','6','7',
                '8','9','a','b',
                'c','d','e','f'};
        char[] buf =new char[input.length * 2];
        for (int j = 0; j < input.length; j++) {
            // Masking with 0xFF turns the signed byte into 0..255, so byte -1 becomes 255 and
            // yields "ff".
            int v = input[j] & 0xFF;
            buf[j * 2] = HEX_CHAR_TABLE[v >>> 4];
            buf[j * 2 + 1] = HEX_CHAR_TABLE[v & 0x0F];
        }
        return new String(buf);
    }
}
