/*
 * Checks that a ServerAlertPropertyResourceBundle serves its keys through the static get, gives
 * null for an unknown key, and that creating a second one throws IllegalStateException.
 */
package so.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

public class ServerAlertPropertyResourceBundleTest {

    @Test
    public void oneBundleServesTheWholeServer() throws IOException {
        // Creating the bundle is enough for the static get to find its keys.
        new ServerAlertPropertyResourceBundle(new ByteArrayInputStream("title=Server".getBytes("ISO-8859-1")));
        assertEquals("Server", ServerAlertPropertyResourceBundle.get("title"));
        assertNull(ServerAlertPropertyResourceBundle.get("unknown"));
        try {
            new ServerAlertPropertyResourceBundle(new ByteArrayInputStream(new byte[0]));
            fail("a second bundle");
        } catch (IllegalStateException expected) {
        }
    }
}
