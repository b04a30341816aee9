package so.util.calendar;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * abstract calendar class
 */
public abstract class AbstractCalendar extends Calendar {
    /**
     * Stamp 0 means unset and 1 means set internally. Stamps from set() start at 2, so a later
     * set() always outranks both.
     */
    protected static int UNSET = 0;
    /**
     * One stamp per field, sized for Calendar's FIELD_COUNT standard fields.
     */
    private int[] field_stamp = new int[FIELD_COUNT];
    private int nextFldStamp = 2;

    protected AbstractCalendar() {
    }

    protected AbstractCalendar(TimeZone zone, Locale aLocale) {
        super(zone, aLocale);
    }

    protected abstract boolean isLeapYear(int year);

    /**
     * Sets the given calendar field to the given value and updates the
     * field_stamp values.
     *
     * @param field the given calendar field.
     * @param value the value to be set for the given calendar field.
     */
    public void set(int field, int value) {
        super.set(field, value);
        // A larger stamp marks a more recent set, which tells which of two conflicting fields was
        // set last.
        field_stamp[field] = nextFldStamp++;
        // Wrap around.
        if (nextFldStamp == Integer.MAX_VALUE) {
            // We now need to recompute all fieldStamp values
            adjustFieldStamp();
        }
    }

    /**
     * Returns the field_stamp value for field. If the field is not set then
     * resets the field stamp to UNSET and returns UNSET.
     *
     * @param field calendar field
     * @return the value for field_stamp[field].
     */
    protected int getFieldStamp(int field) {
        // Clearing a field leaves its stamp behind, so an unset field is reported as UNSET here.
        if (!isSet(field)) {
            field_stamp[field] = UNSET;
        }
        return field_stamp[field];
    }

    /**
     * Internally sets the given field, marking its field_stamp as internally
     * set, without changing the isTimeSet and areFieldsSet flags.
     *
     * @param field calendar field
     */
    protected void interanllySet(int field) {
        // super.set resets these flags, so they are saved and restored around it.
        boolean isTimeSet = this.isTimeSet;
        boolean areFieldsSet = this.areFieldsSet;
        // Stamp 1 ranks below every stamp from set().
        field_stamp[field] = 1;
        // Re-stores the current value only to mark the field as set.
        super.set(field, fields[field]);
        this.isTimeSet = isTimeSet;
        this.areFieldsSet = areFieldsSet;
    }

    /**
     * Internally clears the given field without changing the isTimeSet flag.
     *
     * @param field the calendar field.
     */
    protected void internallyClear(int field) {
        boolean isTimeSet = this.isTimeSet;
        super.clear(field);
        this.isTimeSet = isTimeSet;
    }

    /**
     * Determine if a field has been previously set for calculating the time
     *
     * @param field calendar field
     * @return whether field is set
     */
    protected boolean isFieldSet(int field) {
        return getFieldStamp(field) != UNSET;
    }

    /**
     * Determine if a field has been previously set internally.
     * @param field calendar field
     * @return whether field is set
     */
    protected boolean isInternalSet(int field) {
        int stamp = getFieldStamp(field);
        return (stamp == 1);
    }

    /**
     * Adjusts field_stamp values when a recent stamp reaches the wraparound
     * edge.
     */
    private void adjustFieldStamp() {
        // Renumbers stamps of 2 and above to 2, 3, ... while keeping their order, and leaves 0 and
        // 1 alone. Example: stamps {5, 0, 9, 1} become {2, 0, 3, 1}, and the next stamp is 4.
        int max = 1;
        int newStamp = 2;
        int minIndex;
        int min;
        do {
            minIndex = -1;
            min = Integer.MAX_VALUE;
            for (int index = 0; index < field_stamp.length; index++) {
                int stamp = field_stamp[index];
                if ((stamp >= newStamp) && (min > stamp)) {
                    min = stamp;
                    minIndex = index;
                }
                if (max < stamp) {
                    max = stamp;
                }
            }
            // No stamp of newStamp or above is left, so renumbering is done.
            if ((max != min) && (min == Integer.MAX_VALUE)) {
                break;
            }
            if (minIndex != -1) {
                field_stamp[minIndex] = newStamp++;
            } else {
                break;
            }
        } while (min != max);
        nextFldStamp = newStamp;
    }

    /**
     * Months run 1-12 here, not 0-11. For January and February a is 1, which counts them as months
     * 13 and 14 of the previous year so a leap day falls at the year's end.
     */
    static int convertJulian2jdn(int year, int month, int day) {
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = month + 12 * a - 3;
        return day + (153 * m + 2) / 5 + y * 365 + (y / 4) - 32083;
    }

    /**
     * convert Gregorian calendar date to Julian Day Number
     *
     * @param year  Gregorian calendar year
     * @param month Gregorian calendar month
     * @param day   Gregorian calendar day
     * @return Julian Day Number
     */
    static int convertGregorian2jdn(int year, int month, int day) {
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = month + 12 * a - 3;
        // Example: 2000-01-01 gives a=1, y=6799, m=10 and 1+306+2481635+1699-67+16-32045 =
        // 2451545.
        return day
                + (153 * m + 2) / 5
                + y * 365
                + (y / 4)
                - (y / 100)
                + (y / 400)
                - 32045;
    }

    public Object clone() {
        // super.clone shares the stamp array, so it is copied to keep the stamps independent.
        AbstractCalendar other = (AbstractCalendar) super.clone();
        other.field_stamp = new int[FIELD_COUNT];
        System.arraycopy(field_stamp, 0, other.field_stamp, 0, FIELD_COUNT);
        return other;
    }
}
