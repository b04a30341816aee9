/*
 * Checks that a DateValue built at 13:45:10 on 17 May 2001 comes back from serialization as
 * midnight of that day in the default time zone.
 */
package so.util.calendar;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Calendar;

import org.junit.Test;

import so.util.SerializeUtilities;

public class DateValueTest {

    @Test
    public void serializationKeepsTheDateAndDropsTheTimeOfDay() throws IOException, ClassNotFoundException {
        Calendar cal = Calendar.getInstance();
        // Clearing first zeroes the milliseconds and any other unset field, so both times compared
        // are exact.
        cal.clear();
        cal.set(2001, Calendar.MAY, 17, 13, 45, 10);
        DateValue read = (DateValue) SerializeUtilities.load(SerializeUtilities.save(new DateValue(cal.getTimeInMillis())));

        cal.clear();
        cal.set(2001, Calendar.MAY, 17);
        assertEquals(cal.getTimeInMillis(), read.getTime());
    }
}
