package so.util.calendar;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Date;
import java.util.Calendar;

/**
 * DateValue
 */
public class DateValue extends Date {

    /**
     * construct with year, month and day
     *
     * @param year  year
     * @param month month 0-11
     * @param day   date 1-31
     */
    public DateValue(int year, int month, int day) {
        // As in java.sql.Date, year counts from 1900, so 2000 is passed as 100.
        super(year, month, day);
    }

    /**
     * construct from number of milliseconds
     *
     * @param date number of milliseconds
     */
    public DateValue(long date) {
        super(date);
    }

    /**
     * serializable
     *
     * @param s object output
     * @throws IOException on error
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        // Only year, month and day are written, taken in the writer's default time zone. The time
        // of day is not kept.
        Calendar cal = Calendar.getInstance();
        cal.setTime(this);
        s.writeInt(cal.get(Calendar.YEAR));
        s.writeInt(cal.get(Calendar.MONTH));
        s.writeInt(cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * serializable
     *
     * @param s object input
     * @throws IOException            on error
     * @throws ClassNotFoundException on error
     */
    private void readObject(ObjectInputStream s)
            throws IOException, ClassNotFoundException {
        int year = s.readInt();
        int month = s.readInt();
        int day = s.readInt();
        Calendar cal = Calendar.getInstance();
        // Clearing zeroes the time of day that getInstance filled in from the current time. The
        // date is then rebuilt in the reader's default zone.
        cal.clear();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        setTime(cal.getTimeInMillis());
    }
}
