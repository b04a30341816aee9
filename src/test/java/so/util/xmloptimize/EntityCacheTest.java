/*
 * Checks that each of the three forms of EntityCache.getResourceInputStream returns the right
 * bytes. A name alone is found as a resource beside EntityCache. A name paired with a stream keeps
 * that stream's bytes under the name. A URL is read from its location.
 */
package so.util.xmloptimize;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import so.util.TestStreams;

public class EntityCacheTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void resourcesByNameStreamAndUrlReadBackTheirBytes() throws Exception {
        // The expected bytes are read straight from the class file on disk, which needs the
        // classes in a directory rather than a jar.
        byte[] classFile = Files.readAllBytes(new File(EntityCache.class.getResource("EntityCache.class").toURI()).toPath());
        assertArrayEquals(classFile, TestStreams.readAll(EntityCache.getResourceInputStream("EntityCache.class")));

        byte[] first = "first content".getBytes("US-ASCII");
        assertArrayEquals(first, TestStreams.readAll(
                EntityCache.getResourceInputStream("stream entity", new ByteArrayInputStream(first))));
        // the second stream is not read: the cached bytes come back
        assertArrayEquals(first, TestStreams.readAll(
                EntityCache.getResourceInputStream("stream entity", new ByteArrayInputStream(new byte[] {1}))));

        // The file lives in the temporary folder and is reached only through its file URL.
        File file = tmp.newFile("entity.dtd");
        Files.write(file.toPath(), "<!ELEMENT a EMPTY>".getBytes("US-ASCII"));
        assertEquals("<!ELEMENT a EMPTY>", new String(TestStreams.readAll(
                EntityCache.getResourceInputStream(file.toURI().toURL())), "US-ASCII"));
    }
}
