package ir.alnezo.keshavarz_yar.functions;

/**
 * Turns a Gregorian date into the Persian (Solar Hijri) calendar.
 */
public class Roozh {

    private static final int[] DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    private int year;
    private int month;
    private int day;

    /**
     * Counts the days from a fixed origin to the Gregorian date, then cuts that count into 33-year
     * cycles, 4-year groups and years: the first six Persian months have 31 days, the next five 30,
     * and the last 29 or 30. For example, 2026-03-21 gives 1405/1/1.
     */
    public void GregorianToPersian(int gregorianYear, int gregorianMonth, int gregorianDay) {
        int marchOnYear = gregorianMonth > 2 ? gregorianYear + 1 : gregorianYear;
        int days = 355666 + 365 * gregorianYear + (marchOnYear + 3) / 4 - (marchOnYear + 99) / 100
                + (marchOnYear + 399) / 400 + gregorianDay + DAYS_BEFORE_MONTH[gregorianMonth - 1];
        year = -1595 + 33 * (days / 12053);
        days %= 12053;
        year += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            year += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        if (days < 186) {
            month = 1 + days / 31;
            day = 1 + days % 31;
        } else {
            month = 7 + (days - 186) / 30;
            day = 1 + (days - 186) % 30;
        }
    }

    @Override
    public String toString() {
        return year + "/" + month + "/" + day;
    }
}
