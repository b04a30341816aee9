package so.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class LazyPoolTest {

    @Test
    public void getHandsOutTheCreatorsObjects() {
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
            LazyPool.unregisterLazyPool(pool);
        }
    }
}
