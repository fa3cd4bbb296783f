package unnamed;

/** A date in the calendar of a clock mode (year, month 1-12, day of month). */
public final class CalendarDate {
    public final int year;
    public final int month;
    public final int day;

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
