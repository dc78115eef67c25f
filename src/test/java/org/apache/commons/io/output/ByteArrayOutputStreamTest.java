/*
 * Tests for ByteArrayOutputStream in this package: bytes come back in write order across its
 * internal blocks, toString decodes them with the platform default charset, and array writes
 * reject bad offsets and lengths.
 */
package org.apache.commons.io.output;

import org.junit.Test;

import java.nio.charset.Charset;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class ByteArrayOutputStreamTest {
    /**
     * Fills length bytes counting up from start; values past 127 wrap through the byte cast, for
     * example (byte) (7 + 121) is -128.
     */
    private static byte[] sequence(int length, int start) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) (start + i);
        }
        return bytes;
    }

    @Test
    public void bytesComeBackInOrderAcrossBlocks() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // A new stream returns an empty array, not null.
        assertEquals(0, stream.toByteArray().length);
        byte[] expected = new byte[10000];
        // Single bytes fill the first 1024-byte block and spill into the next one.
        for (int i = 0; i < 1500; i++) {
            stream.write(i);
            expected[i] = (byte) i;
        }
        // An array write that spans the rest of one block and a whole new one.
        byte[] chunk = sequence(8000, 7);
        // Copies chunk[500..7499] into positions 1500 to 8499 of the stream, which must match the
        // same range in expected.
        stream.write(chunk, 500, 7000);
        System.arraycopy(chunk, 500, expected, 1500, 7000);
        // The last 1500 bytes bring the total to exactly 10000, so every slot of expected is
        // checked.
        stream.write(sequence(1500, 3), 0, 1500);
        System.arraycopy(sequence(1500, 3), 0, expected, 8500, 1500);
        assertArrayEquals(expected, stream.toByteArray());
    }

    @Test
    public void toStringDecodesTheBytes() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] text = "Font Viewer".getBytes(Charset.defaultCharset());
        stream.write(text, 0, text.length);
        stream.write('!');
        assertEquals("Font Viewer!", stream.toString());
    }

    @Test
    public void badOffsetsAndLengthsThrow() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] bytes = new byte[4];
        // Each pair is an offset and a length: negative offset, offset past the end (5 > 4),
        // negative length, offset plus length past the end (2 + 3 = 5), and 1 + MAX_VALUE, which
        // overflows int and must still be rejected.
        int[][] bad = {{-1, 1}, {5, 0}, {0, -1}, {2, 3}, {1, Integer.MAX_VALUE}};
        for (int[] args : bad) {
            try {
                stream.write(bytes, args[0], args[1]);
                fail("no exception for " + Arrays.toString(args));
            } catch (IndexOutOfBoundsException expected) {
            }
        }
        // An offset equal to the array length with zero length is allowed and writes nothing.
        stream.write(bytes, 4, 0);
        assertEquals(0, stream.toByteArray().length);
    }
}
