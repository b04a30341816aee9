/*
 * Checks Mutex: a thread holding the writer lock may enter it again and also read, another
 * thread's reader waits until the writer leaves, and leaving a lock not held throws.
 */
package so.util;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MutexTest {

    @Test
    public void readerWaitsWhileAnotherThreadWrites() throws InterruptedException {
        final Mutex mutex = new Mutex();
        mutex.enterWriter();
        // Entered twice, so after one leave the writer lock is still held.
        mutex.enterWriter();
        mutex.leaveWriter();
        // the writer may also read
        mutex.enterReader();
        mutex.leaveReader();

        final CountDownLatch read = new CountDownLatch(1);
        new Thread() {
            public void run() {
                mutex.enterReader();
                read.countDown();
                mutex.leaveReader();
            }
        }.start();
        // The reader is still blocked after 200 ms because the writer lock is held.
        assertFalse(read.await(200, TimeUnit.MILLISECONDS));
        // The second leave releases the writer lock and lets the waiting reader in.
        mutex.leaveWriter();
        assertTrue(read.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void leavingWithoutEnteringThrows() {
        Mutex mutex = new Mutex();
        try {
            mutex.leaveReader();
            fail("leaveReader");
        } catch (RuntimeException expected) {
        }
        try {
            mutex.leaveWriter();
            fail("leaveWriter");
        } catch (RuntimeException expected) {
        }
    }
}
