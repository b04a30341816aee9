/*
 * Checks ThreadPool.startThread: it runs the tasks given, refuses a null task with
 * IllegalArgumentException, and keeps working after a task leaves its thread's interrupt flag set.
 * Latches with five-second waits make a hang fail the test instead of blocking it.
 */
package so.util;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadPoolTest {

    @Test
    public void startThreadRunsTasks() throws InterruptedException {
        // A count of two makes the await succeed only after both tasks have run.
        final CountDownLatch done = new CountDownLatch(2);
        Runnable task = new Runnable() {
            public void run() {
                done.countDown();
            }
        };
        ThreadPool.startThread(Thread.NORM_PRIORITY, task);
        ThreadPool.startThread(Thread.NORM_PRIORITY, task);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void aThreadLeftInterruptedRunsItsNextTask() throws InterruptedException {
        final Thread[] interrupted = new Thread[1];
        final CountDownLatch ran = new CountDownLatch(1);
        ThreadPool.startThread(Thread.NORM_PRIORITY, new Runnable() {
            public void run() {
                interrupted[0] = Thread.currentThread();
                // The task interrupts its own thread and returns with the flag still set.
                interrupted[0].interrupt();
                ran.countDown();
            }
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // back in the pool, the thread waits for a task, or has ended
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to five seconds until that thread is waiting or has ended, so the next
        // tasks are handed out only after it left its task.
        while (interrupted[0].getState() != Thread.State.WAITING
                && interrupted[0].getState() != Thread.State.TERMINATED && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // more tasks at once than the pool keeps threads, so every pooled thread gets one
        final CountDownLatch started = new CountDownLatch(12);
        final CountDownLatch release = new CountDownLatch(1);
        // Each task holds its thread until release, so all 12 must run at once on separate
        // threads; started reaches zero only if every one of them begins, including one given to a
        // reused thread.
        Runnable task = new Runnable() {
            public void run() {
                started.countDown();
                try {
                    // On a thread whose interrupt flag is still set, this await throws at once;
                    // the catch lets the task end normally.
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
            }
        };
        for (int i = 0; i < 12; i++) {
            ThreadPool.startThread(Thread.NORM_PRIORITY, task);
        }
        try {
            assertTrue(started.await(5, TimeUnit.SECONDS));
        } finally {
            // Done in finally so the held tasks end at once even when the assertion fails, rather
            // than after their five-second wait.
            release.countDown();
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void nullTaskIsRefused() {
        ThreadPool.startThread(Thread.NORM_PRIORITY, null);
    }
}
