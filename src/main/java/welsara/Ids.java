package welsara;

import java.util.UUID;

// The executor id given with "-sender-uuid=": a unique id, with or without dashes; other text is kept as it is.
final class Ids {
   private Ids() {
   }

   static String parse(String text) {
      String value = text.trim();
      if (value.length() == 32 && value.indexOf('-') < 0) {
         value = value.substring(0, 8) + '-' + value.substring(8, 12) + '-' + value.substring(12, 16) + '-'
               + value.substring(16, 20) + '-' + value.substring(20);
      }
      try {
         return UUID.fromString(value).toString();
      } catch (IllegalArgumentException e) {
         return text;
      }
   }
}
