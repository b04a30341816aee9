/*
 * Checks that Items splits on white space and skips the empty item between two neighbouring
 * spaces.
 */
package so.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class ItemsTest {

    @Test
    public void splitsAtWhiteSpaceWithoutEmptyItems() {
        Items items = new Items("a bb  c");
        assertEquals(3, items.getSize());
        assertEquals("a", items.getItemAt(0).getValue());
        assertEquals("bb", items.getItemAt(1).getValue());
        assertEquals("c", items.getItemAt(2).getValue());
    }
}
