package welsara;

import org.json.simple.JSONValue;

// json-simple's JSONValue for JsonObject: escaping and JSON text of any value.
final class JsonUtil {
   // Flow flag: JsonObject writes complete objects while it is null.
   private static JsonObject[] flags;

   private JsonUtil() {
   }

   public static JsonObject[] flags() {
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
