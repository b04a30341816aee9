package so.util;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadPoolTest {

    @Test
    public void startThreadRunsTasks() throws InterruptedException {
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

    @Test(expected = IllegalArgumentException.class)
    public void nullTaskIsRefused() {
        ThreadPool.startThread(Thread.NORM_PRIORITY, null);
    }
}
