/*
 * Builds the standard Base64 alphabet and a reverse lookup table once, when the class loads. It
 * then encodes bytes into padded Base64 characters, three input bytes per four output characters.
 */
package app.util;

/**
 * Base64 encoding helper producing padded output.
 */
public class Base64Encoder {

    private static char[] alphabet = new char[64];

    private static byte[] decodeTable = new byte[128];

    static {
        int l = 0;
        for (int i = 'A'; i <= 'Z'; i++) {
            alphabet[l++] = (char) i;
        }
        for (int i = 'a'; i <= 'z'; i++) {
            alphabet[l++] = (char) i;
        }
        for (int i = '0'; i <= '9'; i++) {
            alphabet[l++] = (char) i;
        }

        alphabet[l++] = '+';
        alphabet[l] = '/';

        // Fill the whole table with -1 first, so only the 64 alphabet characters end up with a
        // valid index.
        for (int i = 0; i < decodeTable.length; i++) {
            decodeTable[i] = -1;
        }
        for (int i = 0; i < 64; i++) {
            decodeTable[alphabet[i]] = (byte) i;
        }
    }

    public static char[] encode(byte[] data) {
        return encode(data, data.length);
    }

    public static char[] encode(byte[] data, int len) {
        // Rounds up to whole four-character groups: len 4 gives ((4+2)/3)*4 = 8 chars, and len 0
        // gives an empty array.
        char crypt[] = new char[((len + 2) / 3) * 4];
        // Number of real characters before padding: len 4 gives (16+2)/3 = 6, so positions 6 and 7
        // of the last group become '='.
        int outputLength = (4 * len + 2) / 3;
        int p = 0;
        for (int i = 0; i < len; i++) {
            int byte_0 = data[p++] & 0xff;
            // Bytes past len read as zero, so a partial final group still yields four indexes. len
            // larger than data.length throws ArrayIndexOutOfBoundsException.
            int byte_1 = (i + 1) < len ? data[p++] & 0xff : 0;
            int byte_2 = (i + 2) < len ? data[p++] & 0xff : 0;

            int index_0 = byte_0 >>> 2;
            int index_1 = ((byte_0 & 3) << 4) | (byte_1 >>> 4);
            int index_2 = ((byte_1 & 0xf) << 2) | (byte_2 >>> 6);
            int index_3 = byte_2 & 0x3f;

            // every 3 input bytes produce 4 output chars
            int k = i / 3 * 4;
            crypt[k] = alphabet[index_0];
            crypt[k + 1] = alphabet[index_1];
            crypt[k + 2] = (k + 2) < outputLength ? alphabet[index_2] : '=';
            crypt[k + 3] = (k + 3) < outputLength ? alphabet[index_3] : '=';
            // With the loop's own i++, this advances i by 3, so i/3*4 is the start of each output
            // group.
            i += 2;
        }
        return crypt;
    }
}
