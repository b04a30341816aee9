/*
 * Checks that TextIncludeInputStream replaces ${...} with set system properties, replaces
 * "@include name" lines with the named file's text, and ends each line with its LINE_SEPARATOR. It
 * also checks that a file which includes itself is refused. Files are written into a JUnit
 * temporary folder, and the include names are found beside the files that hold them.
 */
package so.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextIncludeInputStreamTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    File write(String name, String text) throws IOException {
        File file = new File(tmp.getRoot(), name);
        // ISO-8859-1 maps each char to one byte, so decoding with the same charset gives back the
        // same string.
        Files.write(file.toPath(), text.getBytes("ISO-8859-1"));
        return file;
    }

    @Test
    public void expandsPropertiesAndIncludes() throws IOException {
        System.setProperty("so.util.test.name", "value");
        write("part.txt", "included text\n");
        // An unset property and the unclosed "${open" stay as written; only the set property is
        // replaced.
        File main = write("main.txt", "a=${so.util.test.name} b=${so.util.test.unset} c=${open\n@include part.txt\nlast\n");
        String nl = TextIncludeInputStream.LINE_SEPARATOR;
        String text = new String(TestStreams.readAll(new TextIncludeInputStream(main)), "ISO-8859-1");
        assertEquals("a=value b=${so.util.test.unset} c=${open" + nl + "included text" + nl + "last" + nl, text);
    }

    @Test
    public void aFileIncludedByTwoFilesComesOutTwiceAsBytes() throws IOException {
        Charset charset = Charset.defaultCharset();
        // The euro sign is written in the default charset, so the test checks that included bytes
        // pass through unchanged. The file is reached through two paths, through a.txt and
        // directly, and is not taken for a cycle.
        Files.write(new File(tmp.getRoot(), "common.txt").toPath(), "price \u20ac".getBytes(charset));
        write("a.txt", "@include common.txt\n");
        File main = write("main.txt", "@include a.txt\n@include common.txt\n");
        String nl = TextIncludeInputStream.LINE_SEPARATOR;
        String text = new String(TestStreams.readAll(new TextIncludeInputStream(main)), charset);
        assertEquals("price \u20ac" + nl + "price \u20ac" + nl, text);
    }

    @Test
    public void aFileThatIncludesItselfThrows() throws IOException {
        File self = write("self.txt", "@include self.txt\n");
        try {
            // The cycle is found by the constructor, before any byte is read.
            new TextIncludeInputStream(self);
            fail("no cycle found");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().startsWith("Endless cycle of file includes"));
        }
    }
}
