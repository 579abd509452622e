package welsara;

import java.util.regex.MatchResult;

// Text helpers of the Kotlin runtime: regex replacement templates and number parsing.
final class CoreUtils {
   private CoreUtils() {
   }

   // Expands a replacement template for one match: $n is group n, ${name} a named group, \x the character x.
   static String format(CharSequence template, FormatContext match) {
      String text = template.toString();
      StringBuilder out = new StringBuilder(text.length());
      int i = 0;
      while (i < text.length()) {
         char c = text.charAt(i);
         if (c == '\\' && i + 1 < text.length()) {
            out.append(text.charAt(i + 1));
            i += 2;
         } else if (c == '$' && i + 1 < text.length() && text.charAt(i + 1) == '{') {
            int end = text.indexOf('}', i + 2);
            if (end < 0) {
               throw new IllegalArgumentException("Named group reference is not closed: " + text);
            }
            String name = text.substring(i + 2, end);
            appendGroup(out, namedGroup(match, name));
            i = end + 1;
         } else if (c == '$' && i + 1 < text.length() && Character.isDigit(text.charAt(i + 1))) {
            int group = text.charAt(i + 1) - '0';
            int j = i + 2;
            // take more digits while they still name an existing group
            while (j < text.length() && Character.isDigit(text.charAt(j))) {
               int next = group * 10 + (text.charAt(j) - '0');
               if (next > match.groupCount()) {
                  break;
               }
               group = next;
               j++;
            }
            appendGroup(out, match.group(group));
            i = j;
         } else {
            out.append(c);
            i++;
         }
      }
      return out.toString();
   }

   private static void appendGroup(StringBuilder out, String value) {
      if (value != null) {
         out.append(value);
      }
   }

   private static String namedGroup(MatchResult match, String name) {
      if (match instanceof java.util.regex.Matcher) {
         return ((java.util.regex.Matcher) match).group(name);
      }
      try {
         return (String) match.getClass().getMethod("group", String.class).invoke(match, name);
      } catch (ReflectiveOperationException e) {
         throw new IllegalArgumentException("No group named " + name, e);
      }
   }

   // Kotlin's String.toDoubleOrNull(): the number, or null when the text is not one
   static Double intVal(String text) {
      if (text == null) {
         return null;
      }
      String trimmed = text.trim();
      if (trimmed.isEmpty() || !trimmed.equals(text)) {
         return null;
      }
      try {
         return Double.valueOf(text);
      } catch (NumberFormatException e) {
         return null;
      }
   }
}
