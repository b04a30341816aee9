/*
 * Checks that a map holding a list comes back equal after SerializeUtilities.save then load, and
 * that loading null bytes gives null.
 */
package so.util;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class SerializeUtilitiesTest {

    @Test
    public void saveThenLoadGivesAnEqualGraph() throws IOException, ClassNotFoundException {
        HashMap graph = new HashMap();
        graph.put("list", new ArrayList(Arrays.asList("a", new Integer(1))));
        assertEquals(graph, SerializeUtilities.load(SerializeUtilities.save(graph)));
        // The cast picks the byte[] overload of load.
        assertNull(SerializeUtilities.load((byte[]) null));
    }
}
