package so.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class TimedHashtableTest {

    @Test
    public void valuesGoAfterTheirCollectTime() throws InterruptedException {
        TimedHashtable table = new TimedHashtable();
        // a second put of a key replaces its collect time
        table.put("long", "first", 50);
        table.put("long", "stays", 60000);
        table.put("short", "goes", 50);
        table.put("middle", "stays too", 30000);
        assertEquals("short", table.getFirstKey());

        long end = System.currentTimeMillis() + 5000;
        // containsKey and size, like get, leave out what is past its collect time
        while (table.containsKey("short") && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(2, table.size());
        assertNull(table.get("short"));
        assertEquals("stays", table.get("long"));
        assertEquals("middle", table.getFirstKey());

        table.remove("middle");
        assertEquals("long", table.getFirstKey());
    }
}
