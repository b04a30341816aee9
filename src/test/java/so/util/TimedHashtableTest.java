package so.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class TimedHashtableTest {

    @Test
    public void valuesGoAfterTheirCollectTime() throws InterruptedException {
        TimedHashtable table = new TimedHashtable();
        table.put("long", "stays", 60000);
        table.put("short", "goes", 50);
        table.put("middle", "stays too", 30000);
        assertEquals("short", table.getFirstKey());

        long end = System.currentTimeMillis() + 5000;
        while (table.get("short") != null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertNull(table.get("short"));
        assertEquals("stays", table.get("long"));
        assertEquals("middle", table.getFirstKey());

        table.remove("middle");
        assertEquals("long", table.getFirstKey());
    }
}
