/*
 * Checks the listener support of the wrappers from ListenableCollections. A listenable list
 * reports the index and values of each add, set and remove. A listenable collection reports an add
 * or remove only when the wrapped set really changed. Each listener records its calls as strings
 * in the events list.
 */
package so.util.collections;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class ListenableCollectionsTest {

    /**
     * JUnit makes a new instance for each test method, so each test starts with an empty list.
     */
    final List events = new ArrayList();

    @Test
    public void listListenerHearsEveryChangeWithItsIndex() {
        ListListener listener = new ListListener() {
            public void init(ListenableList list) {
                events.add("init");
            }

            public void added(ListenableList list, int index, Object value) {
                events.add("added " + index + " " + value);
            }

            public void set(ListenableList list, int index, Object newValue, Object oldValue) {
                events.add("set " + index + " " + newValue + " " + oldValue);
            }

            public void removed(ListenableList list, int index, Object value) {
                events.add("removed " + index + " " + value);
            }

            public void removed(ListenableList list, Object value) {
                events.add("removed " + value);
            }
        };
        ListenableList list = ListenableCollections.listenableList(new ArrayList());
        list.addListener(listener);
        // The second registration brings no second "init" and no doubled events, so adding the
        // same listener twice has no effect.
        list.addListener(listener);
        list.add("a");
        list.add(0, "b");
        // Inserting "b" at 0 moved "a" to index 1, so the set event carries "c" as new value and
        // "a" as old.
        list.set(1, "c");
        list.remove(0);
        // remove(0) reports only through the indexed removed callback, never the one without an
        // index.
        assertEquals(Arrays.asList("init", "added 0 a", "added 0 b", "set 1 c a", "removed 0 b"), events);
        assertEquals(Arrays.asList("c"), list);
    }

    @Test
    public void rejectedAddTellsNobody() {
        CollectionListener listener = new CollectionListener() {
            public void init(ListenableCollection coll) {
                events.add("init");
            }

            public void added(ListenableCollection coll, Object value) {
                events.add("added " + value);
            }

            public void removed(ListenableCollection coll, Object value) {
                events.add("removed " + value);
            }
        };
        ListenableCollection set = ListenableCollections.listenableCollection(new HashSet());
        set.addListener(listener);
        assertTrue(set.add("x"));
        // The HashSet refuses the duplicate, add returns false, and no event is sent.
        assertFalse(set.add("x"));
        assertTrue(set.remove("x"));
        // Removing an absent value also returns false and sends nothing.
        assertFalse(set.remove("x"));
        assertEquals(Arrays.asList("init", "added x", "removed x"), events);
    }
}
