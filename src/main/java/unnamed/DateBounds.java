/*
 * Holds an optional selected date as a nullable Long; loading the class runs helper calendar steps
 * for the months given as (1900, 0) and (2100, 11).
 */
package unnamed;

import java.util.Calendar;

public final class DateBounds {
    public Long selectedDate;

    static {
        long startMillis = CalendarMonth.of(1900, 0).timeInMillis;
        Calendar startCalendar = UtcCalendars.newCalendar(null);
        startCalendar.setTimeInMillis(startMillis);
        UtcCalendars.startOfDay(startCalendar).getTimeInMillis();
        long endMillis = CalendarMonth.of(2100, 11).timeInMillis;
        Calendar endCalendar = UtcCalendars.newCalendar(null);
        endCalendar.setTimeInMillis(endMillis);
        UtcCalendars.startOfDay(endCalendar).getTimeInMillis();
    }
}
