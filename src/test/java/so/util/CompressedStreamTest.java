/*
 * Writes a short block, a long repetitive one and a single byte through CompressedOutputStream,
 * checks that the output shrank, then reads everything back through CompressedInputStream in one
 * read and compares byte for byte.
 */
package so.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class CompressedStreamTest {

    @Test
    public void rawAndGzipBlocksReadBackByteForByte() throws IOException {
        byte[] shortWrite = "short".getBytes("US-ASCII");
        byte[] longWrite = new byte[4000];
        for (int i = 0; i < longWrite.length; i++) {
            // Cycles through 0 to 9, so the 4000 bytes compress well.
            longWrite[i] = (byte) (i % 10);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CompressedOutputStream out = new CompressedOutputStream(bytes);
        out.write(shortWrite);
        out.write(longWrite);
        out.write('!');
        out.close();
        // the repetitive block went out compressed
        assertTrue(bytes.size() < longWrite.length);

        CompressedInputStream in = new CompressedInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        byte[] all = new byte[shortWrite.length + longWrite.length + 1];
        // one read fills the request across the block boundaries
        assertEquals(all.length, in.read(all));
        // After the last byte the stream reports its end with -1.
        assertEquals(-1, in.read());

        // The first 5 bytes are the short write, the last byte is '!', and everything between is
        // the long block.
        assertArrayEquals(shortWrite, Arrays.copyOfRange(all, 0, 5));
        assertArrayEquals(longWrite, Arrays.copyOfRange(all, 5, all.length - 1));
        assertEquals('!', all[all.length - 1]);
    }
}
