package welsara;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javassist.runtime.DotClass;

public final class JsonObject extends HashMap implements Map, JsonConvertible, JsonPrintable {
   private static final transient long serialVersionUID = -503443796854799292L;
   private static transient int mode;
   private static final transient String nullText;
   protected static transient String text = "";

   public final String toJson() {
      return toJson(this);
   }

   public final String toString() {
      return this.toJson();
   }

   private static final String appendEntry(String key, Object value, StringBuffer sb) {
      JsonObject[] flags = JsonUtil.flags();
      sb.append('"');
      if (flags == null && key == null) {
         sb.append(nullText);
      } else {
         JsonUtil.escape(key, sb);
      }

      sb.append('"').append(':');
      sb.append(JsonUtil.toJsonString(value));
      return sb.toString();
   }

   public static final String toJson(Map m) {
      JsonObject[] flags = JsonUtil.flags();
      if (m == null) {
         return nullText;
      } else {
         StringBuffer sb = new StringBuffer();
         boolean first = true;
         Iterator<Map.Entry<Object, Object>> it = m.entrySet().iterator();
         sb.append('{');

         while(it.hasNext()) {
            // with flags present the object is returned unclosed
            if (flags != null) {
               return sb.toString();
            }

            if (!first) {
               sb.append(',');
            }

            first = false;
            Map.Entry<?, ?> entry = it.next();
            appendEntry(String.valueOf(entry.getKey()), entry.getValue(), sb);
         }

         sb.append('}');
         return sb.toString();
      }
   }

   public static final int getStatusCode() {
      return getMode() == 0 ? 18 : 0;
   }

   public static final int getMode() {
      return mode;
   }

   public static final void setMode(int mode) {
      JsonObject.mode = mode;
   }

   private static final ArrayIndexOutOfBoundsException passThrough(ArrayIndexOutOfBoundsException e) {
      return e;
   }

   static {
      setMode(0);
      char[] chrs = "\"z\u0005L".toCharArray(); // "null"
      int i = 0;
      int len = chrs.length;
      int magic = 80;
      boolean bl = len > 1;
      String s;

      // decodes the text one character per pass, alternating with the length check
      while(true) {
         if (!bl) {
            int mask;
            switch(i % 7) {
            case 0:
               mask = 28;
               break;
            case 1:
               mask = 95;
               break;
            case 2:
               mask = 57;
               break;
            case 3:
               mask = 112;
               break;
            case 4:
               mask = 67;
               break;
            case 5:
               mask = 25;
               break;
            default:
               mask = 91;
            }

            chrs[i] = (char)(chrs[i] ^ (magic ^ mask));
            ++i;
            bl = true;
            continue;
         }

         if (len <= i) {
            s = (new String(chrs)).intern();
            break;
         }

         bl = false;
      }

      nullText = s;
   }
}
