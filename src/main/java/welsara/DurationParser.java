package welsara;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Parses durations of the configuration ("30 seconds", "1m30s", "10"; a bare number is seconds).
final class DurationParser {

   static final DurationParser INSTANCE = new DurationParser();

   private static final Pattern PART = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*([a-zA-Z]*)");

   private DurationParser() {
   }

   // The duration in milliseconds, or the default when the text is not a duration.
   public final double parseMillis(String text, double defaultMillis) {
      if (text == null || text.isBlank()) {
         return defaultMillis;
      }
      Matcher matcher = PART.matcher(text.trim());
      double total = 0.0;
      int end = 0;
      while (matcher.find()) {
         if (!text.trim().substring(end, matcher.start()).isBlank()) {
            return defaultMillis;
         }
         String unitName = matcher.group(2);
         DurationUnit unit = unitName.isEmpty() ? DurationUnit.SECONDS : DurationUnit.lookup.byName(unitName);
         if (unit == null) {
            return defaultMillis;
         }
         total += unit.toMillis(Double.valueOf(matcher.group(1)));
         end = matcher.end();
      }
      return end == 0 || end != text.trim().length() ? defaultMillis : total;
   }
}
