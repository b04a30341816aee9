/*
 * Checks that WeakCollection refuses null and any element equal to one it holds. It keeps
 * insertion order, removes through its iterator and by value, and gives elements by index.
 */
package so.util;

import static org.junit.Assert.*;

import java.util.Iterator;

import org.junit.Test;

public class WeakCollectionTest {

    @Test
    public void rejectsEqualsAndNullIteratesAndRemoves() {
        WeakCollection collection = new WeakCollection();
        // new String makes distinct objects, so assertSame can tell a stored element from an equal
        // one.
        String a = new String("a");
        String b = new String("b");
        String c = new String("c");
        assertTrue(collection.add(a));
        // A distinct String equal to "a" is refused, so add compares by equals rather than
        // identity.
        assertFalse(collection.add(new String("a")));
        assertFalse(collection.add(null));
        assertTrue(collection.add(b));
        assertTrue(collection.add(c));

        Iterator it = collection.iterator();
        assertSame(a, it.next());
        // Removing "a" through the iterator leaves the iteration going on with "b".
        it.remove();
        assertSame(b, it.next());
        assertSame(c, it.next());
        assertFalse(it.hasNext());

        assertTrue(collection.remove(b));
        // After "a" and "b" are removed only "c" is left, now at index 0.
        assertEquals(1, collection.size());
        assertSame(c, collection.get(0));
    }
}
