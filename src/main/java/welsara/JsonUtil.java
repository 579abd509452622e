package welsara;

import org.json.simple.JSONValue;

// json-simple's JSONValue for eo: escaping and JSON text of any value.
final class JsonUtil {
   // Flow flag: eo writes complete objects while it is null.
   private static eo[] flags;

   private JsonUtil() {
   }

   public static eo[] flags() {
      return flags;
   }

   public static void escape(String text, StringBuffer out) {
      out.append(JSONValue.escape(text));
   }

   public static String toJsonString(Object value) {
      if (value instanceof JsonConvertible) {
         return ((JsonConvertible) value).toJson();
      }
      return JSONValue.toJSONString(value);
   }
}
