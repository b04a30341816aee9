/*
 * Checks that AlertPropertyResourceBundle expands $[name] references to other keys, falls back to
 * a parent bundle, lists each key once, and reports a key given twice through DebugOutput.
 */
package so.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ResourceBundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AlertPropertyResourceBundleTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Encodes the text as ISO-8859-1, so each character here becomes one byte in the stream.
     */
    static AlertPropertyResourceBundle bundle(String text) throws IOException {
        return new AlertPropertyResourceBundle(new ByteArrayInputStream(text.getBytes("ISO-8859-1")));
    }

    @Test
    public void expandsReferencesAndListsParentKeysAfterOwnKeysOnce() throws IOException {
        final ResourceBundle parentBundle = bundle("b=parent\nc=3\n");
        // An anonymous subclass calls the protected setParent in its instance initializer, so the
        // parent is in place before the first lookup.
        AlertPropertyResourceBundle child = new AlertPropertyResourceBundle(
                new ByteArrayInputStream("a=x\nb=p$[a]q\nd=$[a\n".getBytes("ISO-8859-1"))) {
            {
                setParent(parentBundle);
            }
        };
        assertEquals("pxq", child.getString("b"));
        // an unclosed reference is copied as it stands
        assertEquals("$[a", child.getString("d"));
        assertEquals("3", child.getString("c"));

        // Four keys: a, b and d of the child, then c from the parent last; b is defined in both
        // but listed once.
        ArrayList keys = Collections.list(child.getKeys());
        assertEquals(4, keys.size());
        assertEquals("c", keys.get(3));
        assertTrue(keys.containsAll(Arrays.asList("a", "b", "d")));
    }

    @Test
    public void reportsADuplicatedKeyThroughDebugOutput() throws IOException {
        File log = tmp.newFile("log.txt");
        // The log path follows -debug with no space between them, while DebugOutputTest passes it
        // after a space.
        DebugOutput.addFromCommandLine(new String[] {"-debug" + log.getPath()});
        bundle("k=1\nk=2\n");
        String text = new String(Files.readAllBytes(log.toPath()), "ISO-8859-1");
        assertTrue(text.contains("Property resource duplicated, different values: k"));
    }
}
