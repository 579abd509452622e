package welsara;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class TextFormatter implements IndexToken {

   private static transient boolean active;
   private static final transient String[] encodedStrings;
   private static final transient String[] decodedCache;

   public final RegexWrapper getPrimary() {
      return PluginCommand.primaryRegex();
   }

   public final RegexWrapper getSecondary() {
      return PluginCommand.secondaryRegex();
   }

   public final Void throwWrapped(Object message) {
      throw TextFormatter.<RuntimeException>sneakyThrow(new Failure(message));
   }

   public final Void throwText(CharSequence text) {
      return this.throwWrapped(text);
   }

   public final String translate(Sender entry) {
      if (isInactive() && entry.isPlayer()) {
         return entry.getId();
      } else {
         return entry.getName();
      }
   }

   @StringResult
   public final String joinRange(Object[] elements, String separator, int start, int end) {
      boolean inactive = isInactive();
      if (inactive && separator == null) {
         separator = "";
      }

      int length = end - start;
      if (inactive && length <= 0) {
         return "";
      } else {
         int cap = (inactive && elements[start] == null ? 16 : String.valueOf(elements[start]).length()) + separator.length();
         StringBuilder builder = new StringBuilder(length * cap);

         for(int i = start; i < end; ++i) {
            if (i > start) {
               builder.append(separator);
            }

            if (elements[i] != null) {
               builder.append(elements[i]);
            }

            if (!inactive) {
               break;
            }
         }

         return builder.toString();
      }
   }

   @StringResult
   public static final String joinRangeWithDefaults(TextFormatter instance, Object[] elements, String separator, int start, int end, int bits, Object nil) {
      boolean inactive = isInactive();
      int flag = bits & 4;
      if (inactive) {
         if (flag != 0) {
            start = 0;
         }

         flag = bits & 8;
      }

      if (!inactive) {
         end = flag;
      } else if (flag != 0) {
         end = elements.length;
      }

      return instance.joinRange(elements, separator, start, end);
   }

   public final void sendMessage(Sender entry, CharSequence msg) {
      boolean inactive = isInactive();
      int msgLength = msg.length();
      if (inactive ? msgLength == 0 : msgLength != 0) {
         return;
      }

      String dataStr = msg.toString();
      boolean proceed;
      if (!inactive) {
         proceed = dataStr.length() != 0;
      } else {
         if (dataStr.length() > 4096) {
            dataStr = dataStr.substring(0, 4096);
         }

         proceed = StringExtensions.contains(dataStr, decode(-4699, 10684), false, 2, null);
      }

      if (proceed) {
         List<String> parts = StringExtensions.split(dataStr, new String[]{" "}, false, 0, 6, null);
         List<String> keep = new ArrayList<>(parts);
         int firstRemoved = 0;
         int removeCount = 1;
         boolean hasPlaceholder = false;
         boolean closed = false;
         int rangeStart = 0;
         List<String> hoverWords = new ArrayList<>();
         int index = 0;

         Iterator<String> iterator = parts.iterator();
         while (iterator.hasNext()) {
            String word = iterator.next();
            int current = index++;
            boolean isPlaceholder = StringExtensions.startsWith(word, decode(-4699, 10684), false, 2, null);
            if (!inactive) {
               rangeStart = isPlaceholder ? 1 : 0;
               break;
            }

            if (isPlaceholder) {
               hasPlaceholder = true;
               firstRemoved = current;
               removeCount = 1;
               continue;
            }

            if (!hasPlaceholder) {
               continue;
            }

            // every further token up to the closing one is removed as well
            removeCount++;
            if (StringExtensions.endsWithChar(word, '}', false, 2, null) && !StringExtensions.startsWithChar(word, '{', false, 2, null)) {
               String lastWord = StringExtensions.substringBefore(word, '}', null, 2, null);
               if (!StringExtensions.isBlank(lastWord)) {
                  hoverWords.add(lastWord);
               }

               hasPlaceholder = false;
               closed = true;
            } else {
               hoverWords.add(word);
            }
         }

         Iterator<?> rangeIterator = ((Iterable<?>)Ranges.until(rangeStart, removeCount)).iterator();

         while(rangeIterator.hasNext()) {
            ((IndexIterator)rangeIterator).nextIndex();
            keep.remove(firstRemoved);
            if (!inactive) {
               break;
            }
         }

         String sendText = LazyStringArray.joinToString(keep, " ", null, null, 0, null, null, 62, null);
         String hoverText = LazyStringArray.joinToString(hoverWords, " ", null, null, 0, null, null, 62, null);
         Map hoverEvent = new JsonMap();
         hoverEvent.put(decode(-4697, 9931), decode(-4680, -7639));
         hoverEvent.put(decode(-4685, 32033), hoverText);
         JsonMap component = new JsonMap();
         component.put(decode(-4702, -9886), sendText);
         component.put(decode(-4673, -22363), hoverEvent);
         String componentJson = component.toString();
         if (!inactive) {
            return;
         }

         if (closed) {
            if (PermissionChecker.matches(entry, decode(-4688, -507), true)) {
               entry.sendJson(componentJson);
               return;
            }

            dataStr = sendText;
         }
      }

      entry.sendMessage(dataStr);
   }

   public final String[] withPrefix(String prefix, String[] array) {
      String prefixText = prefix;
      int maxSize = array.length;
      String[] result = new String[maxSize + 1];
      boolean activeNow = isActive();
      System.arraycopy(array, 0, result, 0, maxSize);
      boolean isTemp = StringExtensions.startsWith(prefixText, decode(-4676, -7403), false, 2, null);
      boolean hasSecond;
      if (activeNow) {
         hasSecond = isTemp;
      } else {
         if (isTemp) {
            prefixText = prefixText.substring(4);
         }

         hasSecond = StringExtensions.startsWith(prefixText, decode(-4686, -213), false, 2, null);
      }

      if (hasSecond) {
         int cut = decode(-4686, -213).length();
         if (!activeNow) {
            prefixText = prefixText.substring(cut);
         }
      }

      if (activeNow) {
         return array;
      }

      String mapped = null;
      switch (prefixText.hashCode()) {
         case -1182108736:
            if (prefixText.equals(decode(-4675, -29992))) {
               mapped = decode(-4687, 1268);
            }
            break;
         case -840405966:
            if (prefixText.equals(decode(-4681, 29439))) {
               mapped = decode(-4683, -9971);
            }
            break;
         case -840127329:
            if (prefixText.equals(decode(-4703, -9377))) {
               mapped = decode(-4677, 12631);
            }
            break;
         case 3363353:
            if (prefixText.equals(decode(-4682, 22776))) {
               mapped = decode(-4700, -1206);
            }
            break;
         case 3641990:
            if (prefixText.equals(decode(-4704, -6499))) {
               mapped = decode(-4701, 29148);
            }
            break;
         case 100403592:
            if (prefixText.equals(decode(-4678, -11211))) {
               mapped = decode(-4674, 2658);
            }
            break;
         case 111426262:
            if (prefixText.equals(decode(-4698, 28397))) {
               mapped = decode(-4679, -14961);
            }
            break;
      }

      if (mapped != null) {
         result[maxSize] = mapped;
      } else if (!hasSecond) {
         result[maxSize] = "welsara.ban";
      } else {
         return array;
      }

      if (isTemp) {
         result[maxSize] = StringConcat.concat(result[maxSize], ".temp");
      }

      return result;
   }

   private TextFormatter() {
   }

   public static final void setActive(boolean value) {
      active = value;
   }

   public static final boolean isActive() {
      return active;
   }

   public static final boolean isInactive() {
      return !isActive();
   }

   // Decodes one of the encoded string constants and caches the result.
   private static String decode(int key, int vault) {
      int slot = (key ^ 0xffffedb4) & 0xffff;
      if (decodedCache[slot] == null) {
         char[] data = encodedStrings[slot].toCharArray();
         int k;
         switch(data[0] & 255) {
            case 0:
               k = 31;
               break;
            case 1:
               k = 202;
               break;
            case 2:
               k = 67;
               break;
            case 3:
               k = 5;
               break;
            case 4:
               k = 206;
               break;
            case 5:
               k = 207;
               break;
            case 6:
               k = 168;
               break;
            case 7:
               k = 182;
               break;
            case 8:
               k = 232;
               break;
            case 9:
               k = 134;
               break;
            case 10:
               k = 247;
               break;
            case 11:
               k = 112;
               break;
            case 12:
               k = 115;
               break;
            case 13:
               k = 101;
               break;
            case 14:
               k = 199;
               break;
            case 15:
               k = 102;
               break;
            case 16:
               k = 123;
               break;
            case 17:
               k = 150;
               break;
            case 18:
               k = 43;
               break;
            case 19:
               k = 215;
               break;
            case 20:
               k = 197;
               break;
            case 21:
               k = 110;
               break;
            case 22:
               k = 56;
               break;
            case 23:
               k = 129;
               break;
            case 24:
               k = 21;
               break;
            case 25:
               k = 48;
               break;
            case 26:
               k = 176;
               break;
            case 27:
               k = 96;
               break;
            case 28:
               k = 160;
               break;
            case 29:
               k = 166;
               break;
            case 30:
               k = 117;
               break;
            case 31:
               k = 87;
               break;
            case 32:
               k = 227;
               break;
            case 33:
               k = 103;
               break;
            case 34:
               k = 51;
               break;
            case 35:
               k = 90;
               break;
            case 36:
               k = 118;
               break;
            case 37:
               k = 236;
               break;
            case 38:
               k = 33;
               break;
            case 39:
               k = 98;
               break;
            case 40:
               k = 147;
               break;
            case 41:
               k = 58;
               break;
            case 42:
               k = 161;
               break;
            case 43:
               k = 18;
               break;
            case 44:
               k = 8;
               break;
            case 45:
               k = 245;
               break;
            case 46:
               k = 164;
               break;
            case 47:
               k = 63;
               break;
            case 48:
               k = 177;
               break;
            case 49:
               k = 122;
               break;
            case 50:
               k = 148;
               break;
            case 51:
               k = 154;
               break;
            case 52:
               k = 204;
               break;
            case 53:
               k = 200;
               break;
            case 54:
               k = 195;
               break;
            case 55:
               k = 28;
               break;
            case 56:
               k = 78;
               break;
            case 57:
               k = 221;
               break;
            case 58:
               k = 146;
               break;
            case 59:
               k = 84;
               break;
            case 60:
               k = 92;
               break;
            case 61:
               k = 47;
               break;
            case 62:
               k = 211;
               break;
            case 63:
               k = 85;
               break;
            case 64:
               k = 246;
               break;
            case 65:
               k = 62;
               break;
            case 66:
               k = 82;
               break;
            case 67:
               k = 73;
               break;
            case 68:
               k = 57;
               break;
            case 69:
               k = 218;
               break;
            case 70:
               k = 223;
               break;
            case 71:
               k = 144;
               break;
            case 72:
               k = 71;
               break;
            case 73:
               k = 100;
               break;
            case 74:
               k = 162;
               break;
            case 75:
               k = 114;
               break;
            case 76:
               k = 11;
               break;
            case 77:
               k = 14;
               break;
            case 78:
               k = 234;
               break;
            case 79:
               k = 219;
               break;
            case 80:
               k = 190;
               break;
            case 81:
               k = 244;
               break;
            case 82:
               k = 37;
               break;
            case 83:
               k = 139;
               break;
            case 84:
               k = 79;
               break;
            case 85:
               k = 49;
               break;
            case 86:
               k = 141;
               break;
            case 87:
               k = 239;
               break;
            case 88:
               k = 226;
               break;
            case 89:
               k = 95;
               break;
            case 90:
               k = 24;
               break;
            case 91:
               k = 241;
               break;
            case 92:
               k = 27;
               break;
            case 93:
               k = 222;
               break;
            case 94:
               k = 127;
               break;
            case 95:
               k = 251;
               break;
            case 96:
               k = 26;
               break;
            case 97:
               k = 185;
               break;
            case 98:
               k = 106;
               break;
            case 99:
               k = 50;
               break;
            case 100:
               k = 169;
               break;
            case 101:
               k = 69;
               break;
            case 102:
               k = 181;
               break;
            case 103:
               k = 126;
               break;
            case 104:
               k = 184;
               break;
            case 105:
               k = 64;
               break;
            case 106:
               k = 34;
               break;
            case 107:
               k = 4;
               break;
            case 108:
               k = 145;
               break;
            case 109:
               k = 111;
               break;
            case 110:
               k = 116;
               break;
            case 111:
               k = 68;
               break;
            case 112:
               k = 42;
               break;
            case 113:
               k = 52;
               break;
            case 114:
               k = 40;
               break;
            case 115:
               k = 99;
               break;
            case 116:
               k = 151;
               break;
            case 117:
               k = 20;
               break;
            case 118:
               k = 22;
               break;
            case 119:
               k = 45;
               break;
            case 120:
               k = 237;
               break;
            case 121:
               k = 76;
               break;
            case 122:
               k = 125;
               break;
            case 123:
               k = 19;
               break;
            case 124:
               k = 86;
               break;
            case 125:
               k = 39;
               break;
            case 126:
               k = 41;
               break;
            case 127:
               k = 180;
               break;
            case 128:
               k = 9;
               break;
            case 129:
               k = 217;
               break;
            case 130:
               k = 80;
               break;
            case 131:
               k = 38;
               break;
            case 132:
               k = 2;
               break;
            case 133:
               k = 253;
               break;
            case 134:
               k = 16;
               break;
            case 135:
               k = 128;
               break;
            case 136:
               k = 192;
               break;
            case 137:
               k = 32;
               break;
            case 138:
               k = 140;
               break;
            case 139:
               k = 30;
               break;
            case 140:
               k = 254;
               break;
            case 141:
               k = 124;
               break;
            case 142:
               k = 233;
               break;
            case 143:
               k = 243;
               break;
            case 144:
               k = 155;
               break;
            case 145:
               k = 70;
               break;
            case 146:
               k = 252;
               break;
            case 147:
               k = 225;
               break;
            case 148:
               k = 198;
               break;
            case 149:
               k = 36;
               break;
            case 150:
               k = 81;
               break;
            case 151:
               k = 163;
               break;
            case 152:
               k = 171;
               break;
            case 153:
               k = 175;
               break;
            case 154:
               k = 165;
               break;
            case 155:
               k = 0;
               break;
            case 156:
               k = 133;
               break;
            case 157:
               k = 229;
               break;
            case 158:
               k = 240;
               break;
            case 159:
               k = 152;
               break;
            case 160:
               k = 10;
               break;
            case 161:
               k = 196;
               break;
            case 162:
               k = 170;
               break;
            case 163:
               k = 54;
               break;
            case 164:
               k = 178;
               break;
            case 165:
               k = 97;
               break;
            case 166:
               k = 228;
               break;
            case 167:
               k = 59;
               break;
            case 168:
               k = 121;
               break;
            case 169:
               k = 159;
               break;
            case 170:
               k = 255;
               break;
            case 171:
               k = 201;
               break;
            case 172:
               k = 214;
               break;
            case 173:
               k = 149;
               break;
            case 174:
               k = 105;
               break;
            case 175:
               k = 74;
               break;
            case 176:
               k = 131;
               break;
            case 177:
               k = 138;
               break;
            case 178:
               k = 238;
               break;
            case 179:
               k = 189;
               break;
            case 180:
               k = 29;
               break;
            case 181:
               k = 23;
               break;
            case 182:
               k = 130;
               break;
            case 183:
               k = 65;
               break;
            case 184:
               k = 12;
               break;
            case 185:
               k = 250;
               break;
            case 186:
               k = 203;
               break;
            case 187:
               k = 88;
               break;
            case 188:
               k = 230;
               break;
            case 189:
               k = 193;
               break;
            case 190:
               k = 242;
               break;
            case 191:
               k = 191;
               break;
            case 192:
               k = 137;
               break;
            case 193:
               k = 94;
               break;
            case 194:
               k = 235;
               break;
            case 195:
               k = 53;
               break;
            case 196:
               k = 61;
               break;
            case 197:
               k = 91;
               break;
            case 198:
               k = 108;
               break;
            case 199:
               k = 77;
               break;
            case 200:
               k = 72;
               break;
            case 201:
               k = 135;
               break;
            case 202:
               k = 188;
               break;
            case 203:
               k = 187;
               break;
            case 204:
               k = 186;
               break;
            case 205:
               k = 183;
               break;
            case 206:
               k = 46;
               break;
            case 207:
               k = 132;
               break;
            case 208:
               k = 173;
               break;
            case 209:
               k = 83;
               break;
            case 210:
               k = 167;
               break;
            case 211:
               k = 44;
               break;
            case 212:
               k = 194;
               break;
            case 213:
               k = 3;
               break;
            case 214:
               k = 249;
               break;
            case 215:
               k = 153;
               break;
            case 216:
               k = 1;
               break;
            case 217:
               k = 25;
               break;
            case 218:
               k = 209;
               break;
            case 219:
               k = 174;
               break;
            case 220:
               k = 15;
               break;
            case 221:
               k = 89;
               break;
            case 222:
               k = 104;
               break;
            case 223:
               k = 35;
               break;
            case 224:
               k = 220;
               break;
            case 225:
               k = 66;
               break;
            case 226:
               k = 156;
               break;
            case 227:
               k = 224;
               break;
            case 228:
               k = 55;
               break;
            case 229:
               k = 142;
               break;
            case 230:
               k = 208;
               break;
            case 231:
               k = 17;
               break;
            case 232:
               k = 157;
               break;
            case 233:
               k = 205;
               break;
            case 234:
               k = 75;
               break;
            case 235:
               k = 93;
               break;
            case 236:
               k = 119;
               break;
            case 237:
               k = 13;
               break;
            case 238:
               k = 216;
               break;
            case 239:
               k = 248;
               break;
            case 240:
               k = 6;
               break;
            case 241:
               k = 213;
               break;
            case 242:
               k = 113;
               break;
            case 243:
               k = 179;
               break;
            case 244:
               k = 143;
               break;
            case 245:
               k = 109;
               break;
            case 246:
               k = 107;
               break;
            case 247:
               k = 210;
               break;
            case 248:
               k = 136;
               break;
            case 249:
               k = 7;
               break;
            case 250:
               k = 172;
               break;
            case 251:
               k = 120;
               break;
            case 252:
               k = 158;
               break;
            case 253:
               k = 212;
               break;
            case 254:
               k = 60;
               break;
            default:
               k = 231;
         }

         int k1 = k;
         int evenKey = (vault & 255) - k1;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((vault & 0xffff) >>> 8) - k1;
         if (oddKey < 0) {
            oddKey += 256;
         }

         for(int index = 0; index < data.length; ++index) {
            if (index % 2 == 0) {
               data[index] = (char)(data[index] ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ data[index]) & 255;
            } else {
               data[index] = (char)(data[index] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ data[index]) & 255;
            }
         }

         decodedCache[slot] = (new String(data)).intern();
      }

      return decodedCache[slot];
   }

   static {

      String[] decoded = new String[24];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      setActive(false);
      char chunkLength = '5';
      int position = -1;
      int key = 59;
      boolean lastBlock = false;

      while (dataLength > 0) {
         ++position;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 12;
                  break;
               case 1:
                  mask = 110;
                  break;
               case 2:
                  mask = 122;
                  break;
               case 3:
                  mask = 64;
                  break;
               case 4:
                  mask = 91;
                  break;
               case 5:
                  mask = 108;
                  break;
               default:
                  mask = 102;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            ++index;
         } while (index < chars.length);

         decoded[count++] = new String(chars).intern();
         position += chunkLength;
         if (position < dataLength) {
            chunkLength = data.charAt(position);
            continue;
         }

         if (lastBlock) {
            break;
         }

         data = "";
         dataLength = "".length();
         chunkLength = '\u0004';
         position = -1;
         key = 54;
         lastBlock = true;
      }

      encodedStrings = decoded;
      decodedCache = new String[]{ // decoded strings by slot
         null,
         "welsara.unmute",
         "mute",
         "unmute",
         "welsara.hover",
         "welsara.ipmute",
         "g",
         "value",
         "temp",
         "ipmute",
         "welsara.ipban",
         "hoverEvent",
         "show_text",
         "welsara.unban",
         "ipban",
         "welsara.unwarn",
         "welsara.mute",
         "{hover:",
         "unban",
         "action",
         "warn",
         "unwarn",
         "text",
         "welsara.warn"
      };

   }

   public TextFormatter(Marker marker) {
      this();
   }

   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
