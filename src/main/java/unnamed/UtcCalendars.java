package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Calendars in UTC, as the date picker keeps its dates.
 */
public final class UtcCalendars {
    private UtcCalendars() {
    }

    /** A new UTC calendar set to the given one's time, or to now when it is null. */
    public static Calendar newCalendar(Calendar from) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if (from != null) {
            calendar.setTimeInMillis(from.getTimeInMillis());
        }
        return calendar;
    }

    /** A new UTC calendar at the start of the day of the given one. */
    public static Calendar startOfDay(Calendar from) {
        Calendar calendar = newCalendar(from);
        Calendar day = newCalendar(null);
        day.clear();
        day.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return day;
    }
}
