/*
 * Checks DispatchThreadInvoker's scheduling: a job queued after an id waits until a job under that
 * id has run, then runs on the AWT dispatch thread; a delayed job runs once; a null id is refused.
 */
package so.util;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class DispatchThreadInvokerTest {

    @Test
    public void jobAfterAnIdRunsOnTheDispatchThreadOnceTheFirstHasFinished() throws InterruptedException {
        final List order = Collections.synchronizedList(new ArrayList());
        final CountDownLatch done = new CountDownLatch(1);
        // Any object serves as an id; the two calls below share this one.
        Object id = new Object();
        DispatchThreadInvoker.invokeAfter(new Runnable() {
            public void run() {
                order.add("after " + EventQueue.isDispatchThread());
                done.countDown();
            }
        }, id);
        // Nothing under the id has run yet, so the after job is still waiting.
        assertTrue(order.isEmpty());
        DispatchThreadInvoker.invokeLater(new Runnable() {
            public void run() {
                order.add("first");
            }
        }, id);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The first job ran before the after job, and the after job saw itself on the dispatch
        // thread.
        assertEquals(Arrays.asList("first", "after true"), order);
    }

    @Test
    public void invokeAfterMillisRunsOnce() throws InterruptedException {
        // The latch counts from 2, so a single run leaves 1 and the wait below times out.
        final CountDownLatch runs = new CountDownLatch(2);
        DispatchThreadInvoker.invokeAfterMillis(new Runnable() {
            public void run() {
                runs.countDown();
            }
        }, 10);
        // the second count would come from a repeat of the timer
        assertFalse(runs.await(500, TimeUnit.MILLISECONDS));
        assertEquals(1, runs.getCount());
    }

    @Test(expected = IllegalArgumentException.class)
    public void nullIdIsRefused() {
        DispatchThreadInvoker.invokeAfter(new Runnable() {
            public void run() {
            }
        }, null);
    }
}
