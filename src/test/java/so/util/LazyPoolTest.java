/*
 * Checks LazyPool: get hands out objects from its creator, and a daemon thread named LazyPool
 * Observer is running after pooled objects are collected.
 */
package so.util;

import static org.junit.Assert.*;

import java.util.Iterator;

import org.junit.Test;

public class LazyPoolTest {

    @Test
    public void getHandsOutTheCreatorsObjects() {
        // A one-element array lets the anonymous creator count the objects it made.
        final int[] created = {0};
        LazyPool pool = new LazyPool(new LazyObjectCreator() {
            public Object create() {
                return "object " + (++created[0]);
            }
        }, 2);
        try {
            assertEquals("object 1", pool.get());
            assertEquals("object 2", pool.get());
        } finally {
            // Unregisters in the finally so the pool is dropped even when an assertion fails.
            LazyPool.unregisterLazyPool(pool);
        }
    }

    @Test
    public void theObserverOutlivesCollectedObjectsAndLetsTheProgramEnd() {
        LazyPool pool = new LazyPool(new LazyObjectCreator() {
            public Object create() {
                return new Object();
            }
        }, 2);
        try {
            // each object is dropped at once, and its phantom reference queued by the collection
            for (int i = 0; i < 50; i++) {
                assertNotNull(pool.get());
                System.gc();
            }
        } finally {
            LazyPool.unregisterLazyPool(pool);
        }
        // Finds the observer by its thread name among all live threads.
        Thread observer = null;
        for (Iterator threads = Thread.getAllStackTraces().keySet().iterator(); threads.hasNext();) {
            Thread thread = (Thread) threads.next();
            if (thread.getName().equals("LazyPool Observer")) {
                observer = thread;
            }
        }
        assertNotNull(observer);
        // A daemon thread does not keep the JVM from exiting.
        assertTrue(observer.isDaemon());
    }
}
