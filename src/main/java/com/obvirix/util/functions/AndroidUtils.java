/*
 * Static helpers for screen metrics, dp and pixel conversion, short and grouped number text,
 * random ids and view geometry. The short formatter looks up the largest power-of-thousand suffix
 * at or below a value in a sorted map, so the map order decides which suffix is chosen.
 */
package com.obvirix.util.functions;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;

public class AndroidUtils {
  /**
   * Sorted by threshold, so floorEntry returns the largest suffix not above the value.
   */
  private static final NavigableMap<Long, String> suffixes = new TreeMap<>();
  static {
    suffixes.put(1_000L, "K");
    suffixes.put(1_000_000L, "M");
    suffixes.put(1_000_000_000L, "G");
    suffixes.put(1_000_000_000_000L, "T");
    suffixes.put(1_000_000_000_000_000L, "P");
    suffixes.put(1_000_000_000_000_000_000L, "E");
  }

  public static int getScreenHeight(Context context) {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    return displayMetrics.heightPixels;
  }

  /**
   * Uses the system display metrics rather than a Context's, and the cast truncates: at density
   * 2.0, 1.3dp gives 2.6 and returns 2.
   */
  public static int dpToPx(float dp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        Resources.getSystem().getDisplayMetrics());
  }

  public static float pxToDp(int px) {
    return px / Resources.getSystem().getDisplayMetrics().density;
  }

  public static String formatNumber(long number) {
    return formatShortNumber(number);
  }

  public static String formatShortNumber(long value) {
    //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
    if (value == Long.MIN_VALUE) return formatShortNumber(Long.MIN_VALUE + 1);
    if (value < 0) return "-" + formatShortNumber(-value);
    if (value < 10000) return Long.toString(value); //deal with easy case

    // Values below 10000 never reach here, so 9999 prints in full while 10000 becomes 10.0K.
    Map.Entry<Long, String> e = suffixes.floorEntry(value);
    Long divideBy = e.getKey();
    String suffix = e.getValue();

    long truncated = value / (divideBy / 10); //the number part of the output times 10
    // For 1234567 the entry is 1_000_000 with M, truncated is 12, and the result is 1.2M; digits
    // past one decimal are dropped, not rounded.
    return (truncated / 10d) + suffix;
  }

  public static int getScreenWidth(Context context) {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    return displayMetrics.widthPixels;
  }

  /**
   * Reads the same heightPixels as getScreenHeight.
   */
  public static int getDisplayHeight(Context context) {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    return displayMetrics.heightPixels;
  }

  public static long generateId() {
    return System.nanoTime() + new Random().nextLong();
  }


  public static String formatWithGrouping(long number) {
    // Locale.US fixes comma grouping whatever the device locale, so 1234567 becomes 1,234,567.
    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);

    return numberFormat.format(number);
  }

  public static float getViewCenterY(View view) {
    // getHeight() / 2 is integer division, so a height of 5 adds 2.
    return view.getY() + view.getHeight() / 2;
  }
}
