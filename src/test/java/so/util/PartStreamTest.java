/*
 * Checks PartOutputStream and PartInputStream: each output stream writes one block, each input
 * stream reads one back, closing a block read in part skips its rest, a block longer than the
 * stream closes without hanging, and writing after close throws IOException.
 */
package so.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

public class PartStreamTest {

    @Test
    public void blocksReadBackSeparately() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        String[] blocks = {"first block", "second", "third"};
        for (int i = 0; i < blocks.length; i++) {
            // A new PartOutputStream for each block, all writing into one byte stream.
            PartOutputStream out = new PartOutputStream(bytes);
            out.write(blocks[i].getBytes("US-ASCII"));
            out.close();
        }
        InputStream in = new ByteArrayInputStream(bytes.toByteArray());
        assertEquals("first block", new String(TestStreams.readAll(new PartInputStream(in)), "US-ASCII"));

        // closing a block read in part skips its rest
        PartInputStream part = new PartInputStream(in);
        // Reads only the 's' of the second block before closing.
        assertEquals('s', part.read());
        part.close();
        assertEquals("third", new String(TestStreams.readAll(new PartInputStream(in)), "US-ASCII"));
    }

    /**
     * The timeout fails the test if close keeps waiting for bytes that never come.
     */
    @Test(timeout = 5000)
    public void closeEndsWhereTheStreamEndsBeforeTheBlock() throws IOException {
        // the length says 10 bytes, the stream holds 3
        new PartInputStream(new ByteArrayInputStream(new byte[] {0, 0, 0, 10, 1, 2, 3})).close();
    }

    @Test(expected = IOException.class)
    public void writeAfterCloseThrows() throws IOException {
        PartOutputStream out = new PartOutputStream(new ByteArrayOutputStream());
        out.close();
        out.write(1);
    }
}
