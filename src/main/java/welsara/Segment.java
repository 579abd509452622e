/*
 * Fills placeholders such as {player}, {uuid}, {ip} and the record fields by chained plain-text
 * replacement, with "?" for missing values. Dates go through the context's MuteManager when one
 * exists, otherwise through a SimpleDateFormat built from Messages.DATE_FORMAT.
 */
package welsara;

import java.text.SimpleDateFormat;
import java.util.Date;

// Fills the placeholders of a message text (see Messages for the names).
final class Segment {
   private Segment() {
   }

   static String replace(CharSequence text, CharSequence placeholder, Object value) {
      String result = String.valueOf(text);
      // An empty placeholder returns the text unchanged, since String.replace with an empty target
      // would insert the value between every character; a null value becomes "null".
      return placeholder.length() == 0 ? result : result.replace(placeholder, String.valueOf(value));
   }

   static String replace(CharSequence text, String placeholder, String value) {
      return replace(text, (CharSequence) placeholder, (Object) value);
   }

   // the player a lookup is about
   static CharSequence withTarget(CharSequence text, Target target) {
      // The name falls back to the UUID, and to "?" when both are null.
      String name = target.getName() != null ? target.getName() : target.getUuid();
      String result = replace(text, "{player}", orUnknown(name));
      result = replace(result, "{uuid}", orUnknown(target.getUuid()));
      return replace(result, "{ip}", orUnknown(target.getAddress()));
   }

   // an online player (the punished one)
   static CharSequence withPlayer(CharSequence text, Sender player) {
      // Name and id skip orUnknown; getId is String.valueOf of the UUID, so a null UUID yields
      // "null".
      String result = replace(text, "{player}", player.getName());
      result = replace(result, "{uuid}", player.getId());
      return replace(result, "{ip}", orUnknown(player.getAddress()));
   }

   // one punishment record
   static CharSequence withRecord(CharSequence text, HistoryRecord record) {
      String result = replace(text, "{id}", record.id);
      result = replace(result, "{type}", record.type == null ? "" : record.type.getDisplayName());
      result = replace(result, "{reason}", record.reason == null ? "" : record.reason);
      result = replace(result, "{executor}", orUnknown(record.executorName));
      result = replace(result, "{date}", date(record.time));
      // A permanent record shows "never" instead of its end time.
      result = replace(result, "{until}", record.isPermanent() ? "never" : date(record.until));
      result = replace(result, "{server}", orUnknown(record.serverOrigin));
      return replace(result, "{active}", record.isActive() ? "active" : "inactive");
   }

   static CharSequence withEntry(CharSequence text, HistoryRecord record) {
      return withRecord(text, record);
   }

   // the player whose history was pruned
   static CharSequence format(CharSequence text, Target target) {
      return withTarget(text, target);
   }

   static String date(long time) {
      Context context = Container.INSTANCE.context();
      MuteManager manager = context == null ? null : context.get(MuteManager.class);
      if (manager != null) {
         return manager.format(time);
      }
      // A time of 0 or less shows as "never"; a fresh SimpleDateFormat per call means no formatter
      // is shared between threads.
      return time <= 0L ? "never" : new SimpleDateFormat(Messages.DATE_FORMAT.toString()).format(new Date(time));
   }

   private static String orUnknown(String value) {
      return value == null ? "?" : value;
   }
}
