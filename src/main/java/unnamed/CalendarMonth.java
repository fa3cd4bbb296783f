package unnamed;

import java.util.Calendar;

/**
 * One calendar month in UTC; timeInMillis is the start of its first day.
 */
public final class CalendarMonth {
    public final int year;
    public final int month;
    public final long timeInMillis;

    private CalendarMonth(int year, int month, long timeInMillis) {
        this.year = year;
        this.month = month;
        this.timeInMillis = timeInMillis;
    }

    /** month is 0-based, as in Calendar. */
    public static CalendarMonth of(int year, int month) {
        Calendar calendar = UtcCalendars.newCalendar(null);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return new CalendarMonth(year, month, UtcCalendars.startOfDay(calendar).getTimeInMillis());
    }
}
