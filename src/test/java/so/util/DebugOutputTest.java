/*
 * Checks that DebugOutput takes its -debug option from the command line and writes to the named
 * file, that simple mode keeps prints but drops errors, and that parseLevel reads levels by number
 * or name prefix.
 */
package so.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DebugOutputTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void debugFileTakesPrintsAndErrorsButSimpleModeDropsErrors() throws IOException {
        File log = tmp.newFile("debug.log");
        // The -debug argument is taken out and the other arguments come back in their order.
        String[] rest = DebugOutput.addFromCommandLine(new String[] {"in.txt", "-debug " + log.getPath(), "-v"});
        assertArrayEquals(new String[] {"in.txt", "-v"}, rest);

        DebugOutput.print("printed line");
        DebugOutput.error("error line");
        // Simple mode is global state, so the finally turns it off again for the other tests.
        DebugOutput.setSimpleMode(true);
        try {
            DebugOutput.print("simple print");
            DebugOutput.error("simple error");
        } finally {
            DebugOutput.setSimpleMode(false);
        }
        String text = new String(Files.readAllBytes(log.toPath()), "ISO-8859-1");
        assertTrue(text.contains("printed line"));
        // Errors are written with an Error: prefix.
        assertTrue(text.contains("Error: error line"));
        assertTrue(text.contains("simple print"));
        assertFalse(text.contains("simple error"));
    }

    @Test
    public void parseLevelTakesNumbersAndNamePrefixes() {
        assertEquals(DebugOutput.VERBOSE, DebugOutput.parseLevel("v"));
        assertEquals(DebugOutput.SILENT, DebugOutput.parseLevel("Sil"));
        assertEquals(15, DebugOutput.parseLevel("15"));
        // -1 marks text that is neither a number nor a level name prefix, the empty string
        // included.
        assertEquals(-1, DebugOutput.parseLevel("x"));
        assertEquals(-1, DebugOutput.parseLevel(""));
    }
}
