/*
 * Converts date-time strings between text patterns and time zones, compares them, and works out
 * minute offsets of the JVM default zone. Most methods build a fresh SimpleDateFormat on each
 * call, parse the input into a Date and print that Date with a second pattern. Parse failures are
 * caught and turned into a fallback result rather than thrown: the input unchanged, an empty
 * string, 0, the epoch or true. Several methods pick the output locale from
 * CommonData.getLanguage(). Two formatters are static and shared: getUTCToLocal and formatUTCTo
 * set their zones on each call, and getLocalDateFromUTCPayment and getLocalDateFromUTC print with
 * whatever zone formatterBookingTime last received.
 */
package com.belrolin.util.calander;

import com.belrolin.constant.AppConstant;
import com.belrolin.database.CommonData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class CalenderUtils implements AppConstant {
    /**
     * Integer divisor, so millisecond offsets are truncated to whole minutes; for example 5400000
     * / 60000 = 90.
     */
    private static final int ONE_MIN_IN_MILLISECONDS = 60000;
    /**
     * Float divisor used by calculateTimeZone before the cast back to int.
     */
    private static final float ONE_MIN_IN_MILLISECONDS_FLOAT = 60000.0f;
    /**
     * Shared ISO-pattern parser created with the default zone and locale; getUTCToLocal and
     * formatUTCTo switch it to UTC before each parse.
     */
    private static DateFormat utcFormatFromBackend = new SimpleDateFormat
            ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    /**
     * Shared printer built without a locale, so month abbreviations follow the default locale;
     * getUTCToLocal resets its zone to the current default.
     */
    private static DateFormat formatterBookingTime = new SimpleDateFormat
            ("dd MMM HH:mm");

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private CalenderUtils() {

    }

    /**
     * This method is used to change date format.
     *
     * @param date
     * @param oldFormat
     * @param newFormat
     * @return
     */
    public static String changeDateFormat(String date, String oldFormat, String newFormat) {
        // The input is parsed with the US locale, so English month names in the old pattern are
        // read whatever the app language is.
        final SimpleDateFormat oldFormatSimpleDateFormat = new SimpleDateFormat(oldFormat, Locale
                .US);
        Locale locale = null;
        // Only "en" and "es" set a locale; any other language value leaves locale null when it
        // reaches the output formatter.
        String language = CommonData.getLanguage();
        if (language.equals("en")) {
            locale = new Locale("US");
        } else if (language.equals("es")) {
            locale = new Locale("ES");
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat(newFormat, locale);

        try {
            final Date dt = oldFormatSimpleDateFormat.parse(date);
            // Uppercased so month abbreviations print in capitals; on ParseException this
            // assignment is skipped and the original string is returned unchanged.
            date = sdf2.format(dt).toUpperCase();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Same parsing and locale choice as the three-argument version, but the output pattern is
     * fixed to the one formatterBookingTime uses.
     */
    public static String changeDateFormat(String date, String oldFormat) {
        final SimpleDateFormat oldFormatSimpleDateFormat = new SimpleDateFormat(oldFormat, Locale
                .US);
        Locale locale = null;
        String language = CommonData.getLanguage();
        if (language.equals("en")) {
            locale = new Locale("US");
        } else if (language.equals("es")) {
            locale = new Locale("ES");
        }

        try {
            final Date dt = oldFormatSimpleDateFormat.parse(date);
            date = new SimpleDateFormat("dd MMM HH:mm", locale).format(dt).toUpperCase();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String changeDateToISOFormat(String selectedDate, String selectedDateFormat, boolean isUTC) {
        final SimpleDateFormat selectedDateFormatSimpleDateFormat = new SimpleDateFormat
                (selectedDateFormat, Locale.US);
        SimpleDateFormat expectedDateFormatSimple = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // Parsed in the default zone, because the input formatter is never given one.
        Date parsedSelectedDate = null;
        try {
            parsedSelectedDate = selectedDateFormatSimpleDateFormat.parse(selectedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Stays 0 when parsing failed, so the result is the epoch instant printed in the default
        // zone rather than an empty string, and isUTC has no effect in that case.
        long transformDate = 0;

        if (parsedSelectedDate != null) {
            transformDate = parsedSelectedDate.getTime();
            // The trailing Z in the pattern is a literal character. With isUTC false the digits
            // are local wall-clock time; with true they are the same instant in UTC, so local
            // 10:00 at offset +60 minutes prints as 09:00.
            if (isUTC)
                expectedDateFormatSimple.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        selectedDate = expectedDateFormatSimple.format(new Date(transformDate));
        return selectedDate;
    }

    /**
     * Reverse of changeDateToISOFormat: the ISO text is read in the default zone and printed with
     * the caller's pattern in the chosen locale, in UTC only when isUTC is set and parsing
     * succeeded.
     */
    public static String changeDateFromISOFormat(String selectedDate, String expectedDateFormat, boolean isUTC) {
        //the language is English or Spanish.
        Locale locale = null;
        String language = CommonData.getLanguage();
        if (language.equals("en")) {
            locale = new Locale("US");
        } else if (language.equals("es")) {
            locale = new Locale("ES");
        }
        final SimpleDateFormat selectedDateFormatSimpleDateFormat
                = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        SimpleDateFormat expectedDateFormatSimpleDateFormat
                = new SimpleDateFormat(expectedDateFormat, locale);
        Date parsedSelectedDate = null;
        try {
            parsedSelectedDate = selectedDateFormatSimpleDateFormat.parse(selectedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On a parse failure the epoch is printed instead of the input.
        long transformDate = 0;

        if (parsedSelectedDate != null) {
            transformDate = parsedSelectedDate.getTime();
            if (isUTC)
                expectedDateFormatSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        selectedDate = expectedDateFormatSimpleDateFormat.format(new Date(transformDate));
        return selectedDate;
    }

    public static long toUtcLong(Calendar calendar) {
        // Subtracts only the raw offset, which leaves out daylight saving; with a raw offset of
        // +3600000 the result is one hour below calendar.getTimeInMillis().
        return calendar.getTimeInMillis() - getLocalTimeOffsetMillis();
    }

    private static long getLocalTimeOffsetMillis() {
        return TimeZone.getDefault().getRawOffset();
    }

    /**
     * This method is used to get the current date.
     *
     * @param dateFormat
     * @return
     */
    public static String getCurrentDate(String dateFormat) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat(dateFormat, Locale.US);
        return df.format(calendar.getTime());
    }

    public static String getCurrentDate(String dateFormat, boolean isUTC) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat(dateFormat, Locale.US);
        // With isUTC the UTC wall clock is printed, otherwise the default zone's.
        if (isUTC)
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.format(calendar.getTime());
    }

    /**
     * This method is used to get the dates between two dates.
     *
     * @param startDate - startDate
     * @param endDate   - endDate
     * @return - dateArray
     */
    public static List<String> getDates(String startDate, String endDate) {
        List<Date> dates = new ArrayList<>();
        List<String> dateStringsList = new ArrayList<>();
        DateFormat formatter = new SimpleDateFormat("dd/MM/yy, hh:mma", Locale.US);
        DateFormat formatterUTC = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

        Date date1 = null;
        Date date2 = null;

        try {
            // Both ends are parsed in the default zone; if either fails, the still-empty list is
            // returned.
            date1 = formatterUTC.parse(startDate);
            date2 = formatterUTC.parse(endDate);

        } catch (ParseException e) {
            e.printStackTrace();
            return dateStringsList;
        }

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        // Inclusive loop that steps one day at a time and keeps the start's time of day. Start and
        // end at the same clock time two days apart give three entries; an end earlier in the day
        // than the start drops the last day, and a start after the end gives an empty list.
        while (!cal1.after(cal2)) {
            dates.add(cal1.getTime());
            dateStringsList.add(formatterUTC.format(cal1.getTime()));
            // Adding to Calendar.DATE rolls over month and year ends.
            cal1.add(Calendar.DATE, 1);
        }
        return dateStringsList;
    }


    /**
     * This method is used to compare the dates.
     *
     * @param date
     * @param differenceTime
     * @return
     */
    public static boolean compareDates(String date, int differenceTime) {
        Calendar mycal = Calendar.getInstance();
        // Shifts now by differenceTime minutes; a negative value moves it back.
        mycal.add(Calendar.MINUTE, differenceTime);
        // Rebuilt as text and parsed again, which drops seconds and milliseconds so the comparison
        // works at minute precision. Month is +1 because Calendar months start at 0, and the
        // four-digit year still parses under "yy" because SimpleDateFormat reads a year that is
        // not exactly two digits literally.
        String currentTime = mycal.get(Calendar.DATE) + "/" + (mycal
                .get(Calendar.MONTH) + 1) + "/" + mycal.get(Calendar.YEAR)
                + ", " + mycal.get(Calendar.HOUR_OF_DAY) + ":" + mycal
                .get(Calendar.MINUTE);

        Date currentDate = parseDate(currentTime, "dd/MM/yy, HH:mm");
        Date pickedup_dateTime = parseDate(date, "dd/MM/yy, HH:mm");

        // With differenceTime 30 and now 10:00, this is true only for a date at 10:30 or later; an
        // unparsable date becomes the epoch and gives false.
        return !pickedup_dateTime.before(currentDate);
    }

    public static boolean compareTwoDates(String date1, String date2) {

        Date date_1 = parseDate(date1, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        Date date_2 = parseDate(date2, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

        // True only when date1 is strictly after date2; equal instants give false, and either
        // string failing to parse is compared as the epoch.
        if (date_1.before(date_2) || date_1.equals(date_2))
            return false;
        else
            return true;
    }

    /**
     * This method is used to parse the date.
     *
     * @param date
     * @param dateFormat
     * @return
     */
    public static Date parseDate(String date, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.US);
        try {
            return formatter.parse(date);
        } catch (ParseException e) {
            // The epoch as fallback lets callers compare without handling an exception, but a
            // failure can't be told apart from a real epoch input.
            return new Date(0);
        }
    }

    /**
     * This function is used to convert ISO date to expected date format.
     *
     * @param date
     * @param expectedDateFormat
     * @param isUTC
     * @return
     */

    public static String convertDateFromISOFormat(String date, String expectedDateFormat, boolean isUTC) {
        // Read as UTC only when isUTC is set, otherwise in the default zone; the output uses the
        // default locale and zone, uppercased, and "" signals failure.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        if (isUTC)
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date newDate = inputFormat.parse(date);
            SimpleDateFormat outFormat = new SimpleDateFormat(expectedDateFormat);
            return outFormat.format(newDate).toUpperCase();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String convertLocalDateToUTC(String date, String dateFormat) {
        // Read in the default zone and printed in UTC, so at offset +60 minutes an input of 10:00
        // prints 09:00.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale
                .getDefault());
        try {
            Date newDate = inputFormat.parse(date);
            SimpleDateFormat outFormat = new SimpleDateFormat(dateFormat);
            outFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return outFormat.format(newDate).toUpperCase();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getLocalDateFromUTCPayment(String paymentDate, String expectedDateFormat) {

        // The caller's pattern is used to parse the input as UTC; the output always uses the
        // shared day-month-time formatter.
        SimpleDateFormat formatter = new SimpleDateFormat(expectedDateFormat);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date newDate = formatter.parse(paymentDate);
            return formatterBookingTime.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * This function is used to get local date from UTC.
     *
     * @param date  - date
     * @param isUTC
     * @return
     */
    public static String getLocalDateFromUTC(String date, boolean isUTC) {
        // This pattern has no milliseconds; DateFormat.parse(String) may stop before the end of
        // the text, so trailing ".000Z" is ignored rather than rejected.
        DateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        if (isUTC)
            sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date parsed = sourceFormat.parse(date);
            return formatterBookingTime.format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * This function is used to get local date from UTC.
     *
     * @param date - date
     * @return
     */
    public static String getUTCToLocal(String date) {
        // Zones are set on each call because both formatters are shared fields that formatUTCTo
        // and other callers can also use.
        utcFormatFromBackend.setTimeZone(TimeZone.getTimeZone("UTC"));
        formatterBookingTime.setTimeZone(TimeZone.getDefault());
        try {
            Date parsed = utcFormatFromBackend.parse(date);
            return formatterBookingTime.format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * This function is used to covert UTC date-time to given format.
     *
     * @param date
     * @param toFormat
     * @return
     */
    public static String formatUTCTo(String date, String toFormat) {
        // The new formatter has the default locale; its zone is set to the current default below.
        SimpleDateFormat newFormatter = new SimpleDateFormat(toFormat);
        utcFormatFromBackend.setTimeZone(TimeZone.getTimeZone("UTC"));
        newFormatter.setTimeZone(TimeZone.getDefault());
        try {
            Date parsed = utcFormatFromBackend.parse(date);
            return newFormatter.format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * This function is used to check whether the schedule time has not passed yet
     * (also true when it cannot be parsed).
     *
     * @param scheduleTime
     * @return
     */
    public static boolean isPastDate(String scheduleTime) {
        try {
            // ZZZZ reads a numeric offset such as +0100 from the string, so the instant follows
            // that offset, not the device zone.
            Date scheduleDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZ")
                    .parse(scheduleTime);
            // A schedule one minute ahead gives true, one minute behind gives false.
            return System.currentTimeMillis() <= scheduleDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * This function is used to convert ISO8601 date to seconds.
     *
     * @param date
     * @return
     */
    public static long convertISODateToSeconds(String date, boolean isUTC) {
        try {
            SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            if (isUTC)
                isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Integer division truncates, so 1500 ms becomes 1 second.
            return (isoDateFormat.parse(date)).getTime() / 1000L;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long convertISODateToSeconds(Date utcDate, boolean isUTC) {
        try {
            SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            // Printed in the default zone before any zone change. With isUTC at offset +60
            // minutes, those local digits are read back as UTC, so the result is 3600 above the
            // date's own seconds; without isUTC it matches them.
            String dateString = isoDateFormat.format(utcDate);
            if (isUTC)
                isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return (isoDateFormat.parse(dateString)).getTime() / 1000L;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String addOffsetToISODate(String isoDate, int offset) {
        try {
            Calendar scheduledTimeCalendarObj = Calendar.getInstance();
            SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            // Parsing and printing share one formatter and zone, so offset minutes move the
            // printed wall clock; 90 added to 23:00 gives 00:30 of the next day, and a negative
            // offset subtracts.
            scheduledTimeCalendarObj.setTime(isoDateFormat.parse(isoDate));
            scheduledTimeCalendarObj.add(Calendar.MINUTE, offset);
            return isoDateFormat.format(scheduledTimeCalendarObj.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getCurrentZoneOffset() {
        // Minutes from getOffset plus the negated DST savings, with the sum negated again. A zone
        // without daylight time at offset +60 gives "-60"; one at +60 with 60 minutes of savings
        // gives "0".
        long offsetMinutes = TimeZone.getDefault().getOffset(15) / ONE_MIN_IN_MILLISECONDS;
        return String.valueOf(-(offsetMinutes + calculateTimeZone()));
    }

    public static int calculateTimeZone() {
        int timeZoneOffset;
        TimeZone currentTimeZone = TimeZone.getDefault();

        if (currentTimeZone.useDaylightTime()) {
            // Savings of 3600000 ms become -60; zones without daylight time give 0.
            timeZoneOffset = (int) -(currentTimeZone.getDSTSavings() / ONE_MIN_IN_MILLISECONDS_FLOAT);
        } else {
            timeZoneOffset = 0;
        }

        return timeZoneOffset;
    }

    public static int getSelectedDateZoneOffset(String scheduledTime) {
        try {
            Calendar scheduledTimeCalendarObj = Calendar.getInstance();
            SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            scheduledTimeCalendarObj.setTime(isoDateFormat.parse(scheduledTime));
            // Offset of the default zone at the parsed instant, including daylight saving, so
            // 7200000 ms gives 120; an unparsable string gives 0.
            return TimeZone.getDefault().getOffset(scheduledTimeCalendarObj.getTime().getTime()) / ONE_MIN_IN_MILLISECONDS;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getSelectedDateZoneOffset(Date dateTime) {
        try {
            // Any exception gives 0, which can't be told apart from a zone at UTC.
            return TimeZone.getDefault().getOffset(dateTime.getTime()) / ONE_MIN_IN_MILLISECONDS;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
