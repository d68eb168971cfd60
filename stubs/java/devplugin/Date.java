/*
 * Stand-in for the TV-Browser host program's plug-in API (not served by any registry): only the
 * members that the ZalvoLin plug-in calls.
 */
package devplugin;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A day of the program guide.
 */
public class Date {

    private final int year;

    private final int month;

    private final int dayOfMonth;

    /**
     * Creates a day.
     * @param year the year
     * @param month the month, 1 to 12
     * @param dayOfMonth the day of the month, 1 to 31
     */
    public Date(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    /**
     * @return the year
     */
    public int getYear() {
        return year;
    }

    /**
     * @return the month, 1 to 12
     */
    public int getMonth() {
        return month;
    }

    /**
     * @return the day of the month
     */
    public int getDayOfMonth() {
        return dayOfMonth;
    }

    /**
     * @return a new calendar set to midnight of this day
     */
    public Calendar getCalendar() {
        return new GregorianCalendar(year, month - 1, dayOfMonth);
    }
}
