/*
 * Maps time units to their length in milliseconds and to the names and abbreviations accepted for
 * each. Lookup indexes every name once, so DurationParser can resolve a suffix such as "min" and
 * then scale the number with toMillis.
 */
package welsara;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

// Time units of durations such as "30d" or "1 minute".
enum DurationUnit {
   MILLISECONDS(1L, "ms", "millisecond", "milliseconds"),
   SECONDS(1000L, "s", "sec", "secs", "second", "seconds"),
   MINUTES(60_000L, "m", "min", "mins", "minute", "minutes"),
   HOURS(3_600_000L, "h", "hr", "hrs", "hour", "hours"),
   DAYS(86_400_000L, "d", "day", "days"),
   WEEKS(604_800_000L, "w", "wk", "week", "weeks"),
   /**
    * A month counts as 30 days and a year as 365 days, so "1mo" gives 2,592,000,000 ms.
    */
   MONTHS(2_592_000_000L, "mo", "month", "months"),
   YEARS(31_536_000_000L, "y", "yr", "year", "years");

   static final Lookup lookup = new Lookup();

   private final long millis;
   private final String[] names;

   DurationUnit(long millis, String... names) {
      this.millis = millis;
      this.names = names;
   }

   public final double toMillis(Double amount) {
      return amount * this.millis;
   }

   static final class Lookup {
      private final Map<String, DurationUnit> byName = new HashMap<>();

      private Lookup() {
         for (DurationUnit unit : DurationUnit.values()) {
            for (String name : unit.names) {
               this.byName.put(name, unit);
            }
         }
      }

      // The unit with this name or abbreviation, or null.
      public final DurationUnit byName(String name) {
         // Trims and lower-cases the name in the root locale before matching, so "MIN " finds
         // MINUTES; an unknown name or null gives null.
         return name == null ? null : this.byName.get(name.trim().toLowerCase(Locale.ROOT));
      }
   }
}
