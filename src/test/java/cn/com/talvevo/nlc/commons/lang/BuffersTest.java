/*
 * Checks the project's ByteBuffer and CharBuffer, not java.nio. It covers appending, inserting,
 * growth from small or zero capacity, bounds checks, chunked stream reading and text output.
 */
package cn.com.talvevo.nlc.commons.lang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

import cn.com.talvevo.nlc.commons.cache.Element;

public class BuffersTest {

    @Test
    public void byteBufferAppendsAndInsertsAtFrontMiddleAndEnd() throws Exception {
        ByteBuffer buffer = new ByteBuffer(2);
        // Starting from capacity 2, c plus de gives cde and forces growth; inserting ab at the
        // front then gives abcde.
        buffer.append((byte) 'c').append("de".getBytes());
        buffer.insertToFirst("ab".getBytes());
        // Index 3 here puts XY before the third byte, c, giving abXYcde; the later byteAt(2) of X
        // and indexOf c of 4 are zero-based.
        buffer.insert(3, "XY".getBytes());
        buffer.insertToLast("f".getBytes());
        // Offset 1 and length 2 of 0123 append 12, and the empty array adds nothing, ending at 10
        // bytes.
        buffer.append("0123".getBytes(), 1, 2);
        buffer.append(new byte[0]);
        assertEquals("abXYcdef12", buffer.toString("UTF-8"));
        assertEquals(10, buffer.getPosition());
        assertEquals('X', buffer.byteAt(2));
        assertEquals(4, buffer.indexOf((byte) 'c'));
        assertEquals(-1, buffer.indexOf((byte) 'z'));
    }

    @Test
    public void byteBufferRejectsOutOfBoundsArguments() {
        ByteBuffer buffer = new ByteBuffer("abc".getBytes());
        byte[] four = "0123".getBytes();
        // Each call goes out of range: index 5 or -1 on a 3-byte buffer, or offsets 3 and 4
        // running past a 4-byte array. The others are byteAt(3) of 3 bytes, a null array and a
        // negative capacity.
        Runnable[] calls = {
            () -> buffer.insert(5, four),
            () -> buffer.insert(-1, four),
            () -> buffer.append(four, 3, 2),
            () -> buffer.append(four, 4, 1),
            () -> buffer.byteAt(3),
            () -> buffer.insert(0, null),
            () -> new ByteBuffer(-1),
        };
        for (Runnable call : calls) {
            try {
                call.run();
                fail();
            } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException expected) {
            }
        }
        // The failed calls must leave the content as it was.
        assertEquals("abc", buffer.toString());
    }

    @Test
    public void byteBufferReadsAStreamInChunks() throws Exception {
        byte[] source = new byte[100];
        for (int i = 0; i < source.length; i++) {
            source[i] = (byte) i;
        }
        // 100 bytes read in chunks of 7 end with a partial chunk of 2.
        ByteBuffer buffer = ByteBuffer.read(new ByteArrayInputStream(source), 7);
        assertArrayEquals(source, buffer.toByteArray());
        assertArrayEquals(source, buffer.getInputStream().readAllBytes());
        try {
            // An empty buffer refuses to make an input stream and throws IOException.
            new ByteBuffer().getInputStream();
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void charBufferAppendsAndChecksBounds() {
        CharBuffer buffer = new CharBuffer(1);
        // Starting from capacity 1, this appends a, bc, 12 in decimal, 255 in base 16 as ff, then
        // x.
        buffer.append('a').append("bc").append(12L).append(255L, 16).append(new StringBuilder("x"));
        buffer.append("0123".toCharArray(), 1, 2);
        assertEquals("abc12ffx12", buffer.toString());
        try {
            // Offset 1 plus length 2 runs past the end of the 2-char array, so nothing is appended
            // and the position stays 10.
            buffer.append("01".toCharArray(), 1, 2);
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
        assertEquals(10, buffer.getPosition());
        buffer.append("");
        assertEquals("abc12ffx12", buffer.toString());
        assertEquals(10, buffer.getPosition());
        // An element with an empty value still prints its value label.
        assertTrue(new Element("k", "").toString().contains("value="));
    }

    /**
     * The timeout turns a hang on the first append into a test failure.
     */
    @Test(timeout = 5000)
    public void buffersOfCapacityZeroGrowOnFirstAppend() {
        assertArrayEquals(new byte[] {7}, new ByteBuffer(0).append((byte) 7).toByteArray());
        assertArrayEquals(new byte[] {1, 2, 3}, new ByteBuffer(new byte[0]).append(new byte[] {1, 2, 3}).toByteArray());
        assertEquals("ab", new CharBuffer(0).append("ab").toString());
    }
}
