/*
 * Checks AbstractCalendar's per-field stamps. Each set gives its field a stamp larger than any
 * earlier one, and clear sets a field back to UNSET. A clone and a serialized copy each keep and
 * go on with their own stamps. The static conversions from Gregorian and Julian dates to Julian
 * day numbers are also checked. Cal fills each abstract method with an empty body or zero, so only
 * the stamping in AbstractCalendar is exercised.
 */
package so.util.calendar;

import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.Test;

import so.util.SerializeUtilities;

public class AbstractCalendarTest {

    /** The smallest calendar a caller could write: only the stamps are used. */
    static class Cal extends AbstractCalendar {
        protected boolean isLeapYear(int year) {
            return false;
        }

        protected void computeTime() {
        }

        protected void computeFields() {
        }

        public void add(int field, int amount) {
        }

        public void roll(int field, boolean up) {
        }

        public int getMinimum(int field) {
            return 0;
        }

        public int getMaximum(int field) {
            return 0;
        }

        public int getGreatestMinimum(int field) {
            return 0;
        }

        public int getLeastMaximum(int field) {
            return 0;
        }
    }

    @Test
    public void setStampsOrderFieldsAndCloneKeepsItsOwnStamps() {
        Cal cal = new Cal();
        cal.set(Calendar.YEAR, 2000);
        cal.set(Calendar.MONTH, 0);
        // MONTH was set after YEAR, so it holds the larger stamp.
        assertTrue(cal.getFieldStamp(Calendar.MONTH) > cal.getFieldStamp(Calendar.YEAR));
        assertTrue(cal.isFieldSet(Calendar.YEAR));
        assertFalse(cal.isFieldSet(Calendar.DAY_OF_MONTH));

        Cal copy = (Cal) cal.clone();
        copy.set(Calendar.YEAR, 2001);
        // Setting YEAR on the copy makes YEAR newest there, while the original still has MONTH
        // newest, so the clone does not share its stamps with the original.
        assertTrue(copy.getFieldStamp(Calendar.YEAR) > copy.getFieldStamp(Calendar.MONTH));
        assertTrue(cal.getFieldStamp(Calendar.MONTH) > cal.getFieldStamp(Calendar.YEAR));

        cal.clear(Calendar.MONTH);
        assertEquals(AbstractCalendar.UNSET, cal.getFieldStamp(Calendar.MONTH));
    }

    @Test
    public void stampsComeBackWithASerializedCalendar() throws Exception {
        Cal cal = new Cal();
        cal.set(Calendar.YEAR, 2000);
        // After the round trip through SerializeUtilities, YEAR is still marked set, and later
        // sets on the copy are stamped above it.
        Cal copy = (Cal) SerializeUtilities.load(SerializeUtilities.save(cal));
        assertTrue(copy.isFieldSet(Calendar.YEAR));
        copy.set(Calendar.MONTH, 0);
        assertTrue(copy.getFieldStamp(Calendar.MONTH) > copy.getFieldStamp(Calendar.YEAR));
    }

    @Test
    public void convertsDatesToJulianDayNumbers() {
        // Months here count from 1. 1 January 2000 is day 2451545, and 1 March is 31 + 29 = 60
        // days later, since 2000 is a leap year, giving 2451605.
        assertEquals(2451545, AbstractCalendar.convertGregorian2jdn(2000, 1, 1));
        assertEquals(2451605, AbstractCalendar.convertGregorian2jdn(2000, 3, 1));
        // The same date in the Julian calendar falls 13 days later, at 2451558.
        assertEquals(2451558, AbstractCalendar.convertJulian2jdn(2000, 1, 1));
    }
}
