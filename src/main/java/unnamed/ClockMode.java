package unnamed;

/** The toolbar clock's calendars, in the order the subtitle cycles through them. */
public enum ClockMode {
    /** Tehran time, Jalali (Persian) date. */
    TEHRAN_JALALI,
    /** Baghdad time, Umm al-Qura (Hijri) date. */
    BAGHDAD_HIJRI,
    /** GMT, Gregorian date. */
    GMT
}
