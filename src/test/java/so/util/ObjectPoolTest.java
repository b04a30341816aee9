/*
 * Checks ObjectPool with a subclass whose objects always validate: check-out hands over the idle
 * object and locks it, check-in unlocks it, and an object idle past the expiration time is expired
 * and replaced; Pool records each expired object.
 */
package so.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ObjectPoolTest {

    static class Pool extends ObjectPool {
        final List expired = new ArrayList();

        Pool(long expirationTime) {
            super(1, expirationTime);
        }

        protected Object create() {
            return new Object();
        }

        protected boolean validate(Object o) {
            return true;
        }

        protected boolean invalidate(Object o) {
            return true;
        }

        protected void expire(Object o) {
            expired.add(o);
        }

        protected void initialized() {
        }
    }

    /**
     * Polls for up to 5 seconds until one object is idle, then returns the first idle one.
     */
    static Object waitForIdle(Pool pool) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (pool.getUnlockedSize() < 1 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return pool.unlocked().next();
    }

    @Test
    public void checkOutGivesTheIdleObjectAndCheckInReturnsIt() throws InterruptedException {
        Pool pool = new Pool(0);
        Object idle = waitForIdle(pool);
        assertSame(idle, pool.checkOut());
        assertTrue(pool.isLocked(idle));
        assertEquals(0, pool.getUnlockedSize());

        pool.checkIn(idle);
        assertFalse(pool.isLocked(idle));
        assertSame(idle, pool.checkOut());
    }

    @Test
    public void anObjectIdlePastTheExpirationTimeIsExpired() throws InterruptedException {
        Pool pool = new Pool(20);
        Object idle = waitForIdle(pool);
        long idleSince = System.currentTimeMillis();
        // Waits more than twice the 20 ms expiration time so the idle object is surely past it.
        while (System.currentTimeMillis() - idleSince <= 40) {
            Thread.sleep(10);
        }
        Object o = pool.checkOut();
        assertNotSame(idle, o);
        // The stale object went to expire, not to the caller.
        assertEquals(Arrays.asList(idle), pool.expired);
    }
}
