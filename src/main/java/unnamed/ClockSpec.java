package unnamed;

/** What the toolbar clock shows: the mode, the date in its calendar, and hour and minute. */
public final class ClockSpec {
    public final ClockMode mode;
    public final CalendarDate date;
    public final int hour;
    public final int minute;

    public ClockSpec(ClockMode mode, CalendarDate date, int hour, int minute) {
        this.mode = mode;
        this.date = date;
        this.hour = hour;
        this.minute = minute;
    }
}
