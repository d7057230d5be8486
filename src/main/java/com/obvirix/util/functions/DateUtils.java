/*
 * Compares days by formatting millisecond timestamps as yyyyMMdd strings in the default time zone
 * and comparing the text.
 */
package com.obvirix.util.functions;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
  public static boolean isSameDay(long date1, long date2) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
    String dateString1 = sdf.format(new Date(date1));
    String dateString2 = sdf.format(new Date(date2));
    return dateString1.equals(dateString2);
  }


  public static boolean isYesterday(long time) {
    Calendar calendarNow = Calendar.getInstance();
    calendarNow.setTimeInMillis(System.currentTimeMillis());
    // Subtracts one calendar day from now, so the test matches any time on the previous local
    // date.
    calendarNow.add(Calendar.DATE, -1);
    return isSameDay(calendarNow.getTimeInMillis(), time);
  }

  public static boolean isToday(long time) {
    return isSameDay(System.currentTimeMillis(), time);
  }
}
