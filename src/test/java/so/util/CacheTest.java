/*
 * Checks SoftCache and WeakCache: values read back while held, a null value is kept under a
 * present key, and a weakly held value reads as null once collected while its key remains.
 */
package so.util;

import static org.junit.Assert.*;

import java.util.HashMap;

import org.junit.Test;

public class CacheTest {

    @Test
    public void softCacheHoldsKeysAndANullValue() {
        SoftCache cache = new SoftCache();
        assertNull(cache.put("a", "one"));
        cache.put("b", "two");
        // A null value goes through the key-only reference, yet the key still counts as present.
        cache.put("n", null);
        assertEquals("one", cache.get("a"));
        assertEquals("two", cache.get("b"));
        assertNull(cache.get("n"));
        assertTrue(cache.containsKey("n"));
        assertNull(cache.get("absent"));

        HashMap expected = new HashMap();
        expected.put("a", "one");
        expected.put("b", "two");
        expected.put("n", null);
        // Entry sets compare with the references unwrapped to their current values.
        assertEquals(expected.entrySet(), cache.entrySet());

        assertEquals("one", cache.remove("a"));
        assertFalse(cache.containsKey("a"));
        assertEquals(2, cache.size());
    }

    @Test
    public void weakCacheValueReadsNullOnceCollected() throws InterruptedException {
        WeakCache cache = new WeakCache();
        cache.put("k", new Object());
        // Collection cannot be forced, so the loop asks for it up to 100 times and stops once the
        // value is gone.
        for (int i = 0; i < 100 && cache.get("k") != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(cache.get("k"));
        assertTrue(cache.containsKey("k"));
    }
}
