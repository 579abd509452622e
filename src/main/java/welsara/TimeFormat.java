package welsara;

import java.util.Locale;

// Formats a duration in milliseconds for ClassFinder's timing lines.
final class TimeFormat {
   private TimeFormat() {
   }

   static String format(double millis) {
      return String.format(Locale.ROOT, "%.2f", millis);
   }
}
