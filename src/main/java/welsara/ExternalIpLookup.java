/*
 * Maps an IP address or host name to a country code through a database reader loaded at run time,
 * and decides whether that country should be turned away. The constructor builds a class loader
 * over the jars in a library directory, creates the reader reflectively and caches the methods for
 * each step of a lookup; it then checks the reader against one fixed address and logs the outcome.
 * lookupAddress walks that method chain for one address and falls back to fixed strings on any
 * failure. matchName reads the blocked and allowed lists from the registered Config and uses
 * lookupAddress to decide. Every literal string comes from a small table that decode fills on
 * first use.
 */
package welsara;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the reflective handles for one loaded database; instances share only the static string
 * tables.
 */
final class ExternalIpLookup {
   /**
    * Object returned by the no-argument call on the constructed library class; null when the
    * constructor failed, which lookupAddress treats as "no database".
    */
   private transient Object service;
   /**
    * Called on service with an InetAddress; its return type is the class that resultMethod and
    * resolveMethod are looked up on.
    */
   private transient Method lookupMethod;
   /**
    * resultMethod and stringMethod take the lookup result to a String, one method applied after
    * the other.
    */
   private transient Method resultMethod;
   private transient Method stringMethod;
   /**
    * resolveMethod and booleanMethod take the same lookup result to a flag; a true flag
    * short-circuits lookupAddress before the string path runs.
    */
   private transient Method resolveMethod;
   private transient Method booleanMethod;
   protected static final transient IpLookupCompanion Companion;
   /**
    * Masked strings, one slot per table entry; decode reads a slot only when the matching
    * decodedCache slot is still null.
    */
   private static final transient String[] encodedStrings;
   /**
    * Plain strings, indexed in the same way as encodedStrings; decode writes results back here, so
    * each entry is worked out at most once.
    */
   private static final transient String[] decodedCache;

   static {
      // Sixteen slots match the sixteen entries of decodedCache; decode indexes both arrays with
      // the same number, so an index of 16 or more would throw.
      String[] strings = new String[16];
      // The count returned by the first call is passed to the second as its start, so the second
      // batch lands right after the first.
      int count = unpackStrings("", 16, 21, strings, 0);
      unpackStrings("", 17, 88, strings, count);
      encodedStrings = strings;
      // Filled with literals, so decode returns these values directly; the one null slot is the
      // only one that would send decode to encodedStrings.
      decodedCache = new String[]{"isAnonymousProxy", "getCountry", "81.2.69.160", "country", "null cannot be cast to non-null type kotlin.Boolean", "GeoIP self-test failed: the country database gives unexpected answers", "Unknown", "getTraits", "build", "GB", "GeoIP country database loaded", "com.maxmind.geoip2.DatabaseReader$Builder", null, "A1", "N/A", "getIsoCode"};
      Companion = new IpLookupCompanion(null);
   }

   // Splits a blob of length-prefixed chunks (the first length is passed in) and unmasks each chunk into the table.
   private static int unpackStrings(String packed, int firstLength, int key, String[] into, int count) {
      if (packed.isEmpty()) return count; // no packed data: the decoded table is filled in directly
      int length = firstLength;
      int pos = 0;

      // Each pass cuts one chunk of the current length; the char right after it gives the next
      // chunk's length.
      while(true) {
         char[] chars = packed.substring(pos, pos + length).toCharArray();
         int index = 0;

         do {
            int mask;
            // The mask cycles through seven constants by position, so the eighth char of a chunk
            // reuses the first constant.
            switch(index % 7) {
            case 0:
               mask = 80;
               break;
            case 1:
               mask = 15;
               break;
            case 2:
               mask = 42;
               break;
            case 3:
               mask = 29;
               break;
            case 4:
               mask = 55;
               break;
            case 5:
               mask = 70;
               break;
            default:
               mask = 107;
            }

            // Both key and mask are applied to every char, and XOR undoes itself, so masking a
            // chunk twice gives back the original text.
            chars[index] = (char)(chars[index] ^ (key ^ mask));
            ++index;
         } while(index < chars.length);

         // Interning means equal decoded strings share one instance.
         into[count++] = (new String(chars)).intern();
         pos += length;
         // Stops when the cursor reaches or passes the end of the blob, so no length char follows
         // the last chunk.
         if (pos >= packed.length()) {
            return count;
         }

         // A length is one raw char value, so one chunk can hold at most 65535 chars.
         length = packed.charAt(pos);
         ++pos;
      }
   }

   /**
    * Returns the lookup's String when it has one, and otherwise one of several fixed table
    * strings, so callers never get an exception from this method.
    */
   public final String lookupAddress(String address) {
      // A null address and a missing database both end here before any reflection runs.
      if (address == null) {
         return decode(-21022, 27063);
      }

      Object service = this.service;
      if (service == null) {
         return decode(-21022, 27063);
      }

      try {
         // A host name here can trigger a DNS query; an address that can't be resolved throws, and
         // the catch below maps that to the fallback string.
         InetAddress inetAddress = InetAddress.getByName(address);
         // If a partial constructor failure left a method field null, the call raises
         // NullPointerException, which the catch also turns into the fallback.
         Object lookup = this.lookupMethod.invoke(service, inetAddress);
         Object resolved = this.resolveMethod.invoke(lookup);
         // The flag path comes first: a true flag returns its own fixed string, and the
         // country-string path is never tried.
         Object flag = this.booleanMethod.invoke(resolved);
         // A null result is thrown inside the try with a message taken from the string table.
         if (flag == null) {
            throw new CastFailure(decode(-21016, 21183));
         }

         if ((Boolean)flag) {
            return decode(-21023, 5661);
         }

         // The same lookup object feeds both chains; no second query is made.
         Object result = this.resultMethod.invoke(lookup);
         Object value = this.stringMethod.invoke(result);
         // A value that isn't a String, or is null, falls through to the same fixed string as a
         // failed lookup.
         String name = value instanceof String ? (String)value : null;
         if (name != null) {
            return name;
         }

         return decode(-21014, 16108);
      } catch (Exception e) {
         return decode(-21014, 16108);
      }
   }

   /**
    * Returns the country name when the address should be refused and null when it may pass.
    * Example: blocked ["X"] and a lookup of "X" give "X"; blocked empty, allowed ["A","B"] and a
    * lookup of "C" give "C"; the same lists with a lookup of "A" give null.
    */
   public final String matchName(String address) {
      if (address == null) {
         return null;
      }

      // Settings are read fresh on every call, so configuration changes take effect without
      // rebuilding this object.
      ConfigSettings settings = ((Config)ServiceRegistry.instance.getContainer().get(Config.class)).getSettings();
      // With GeoIP turned off, nothing is looked up and every address passes.
      if (!settings.isGeoIpEnabled()) {
         return null;
      }

      String[] tags = settings.getBlockedCountries();
      String name = null;
      // The lookup runs only when a list actually needs it; an empty blocked list skips straight
      // to the allowed list.
      if (tags.length != 0) {
         name = this.lookupAddress(address);

         for(String tag : tags) {
            // The third argument true is passed to StringExtensions.equals for each tag; on a
            // match, the looked-up name is returned, not the tag.
            if (StringExtensions.equals(tag, name, true)) {
               return name;
            }
         }
      }

      String[] aliases = settings.getAllowedCountries();
      // An empty allowed list means "allow everything not blocked", so reaching this point with no
      // entries lets the address pass.
      if (aliases.length == 0) {
         return null;
      }

      // Reuses the name from the blocked pass, so one call resolves the address at most once.
      if (name == null) {
         name = this.lookupAddress(address);
      }

      // A match on any allowed entry lets the address pass, even though it was already checked
      // against the blocked list.
      for(String alias : aliases) {
         if (StringExtensions.equals(alias, name, true)) {
            return null;
         }
      }

      // Reached only when allowed entries exist and none matched, so the name is returned as the
      // reason for refusal.
      return name;
   }

   /**
    * Any failure is caught and printed, which leaves service and possibly later fields null.
    * Callers still get an object whose lookups return the fallback strings.
    */
   public ExternalIpLookup(Context plugin, File libraryDir, File dataFile) {
      try {
         // Only files accepted by LibraryFileFilter become class-path entries; if the directory
         // can't be listed, listFiles returns null and the resulting exception is caught below.
         File[] files = libraryDir.listFiles(LibraryFileFilter.INSTANCE);
         List<URL> urls = new ArrayList<>(files.length);

         for(File library : files) {
            urls.add(library.toURI().toURL());
         }

         URL[] urlArray = urls.toArray(new URL[0]);
         // The new loader's parent is this class's loader, so the library's classes can also see
         // classes from the enclosing program. A class named in the table is then created with the
         // data file as its single constructor argument.
         Object loaded = (new URLClassLoader(urlArray, this.getClass().getClassLoader())).loadClass(decode(-21017, -5679)).getConstructor(File.class).newInstance(dataFile);
         // The no-argument method's result is kept as the service; the constructed object itself
         // is not stored.
         this.service = loaded.getClass().getMethod(decode(-21020, 19395)).invoke(loaded);
         this.lookupMethod = this.service.getClass().getMethod(decode(-21009, -30021), InetAddress.class);
         // Later methods are looked up on declared return types rather than on runtime classes, so
         // they bind to whatever those declared types expose.
         Class<?> lookupType = this.lookupMethod.getReturnType();
         this.resultMethod = lookupType.getMethod(decode(-21011, -25948));
         this.stringMethod = this.resultMethod.getReturnType().getMethod(decode(-21021, -30257));
         this.resolveMethod = lookupType.getMethod(decode(-21013, -6116));
         this.booleanMethod = this.resolveMethod.getReturnType().getMethod(decode(-21012, 22867));
         // This message is logged once the whole method chain resolves, before the self-test runs.
         plugin.getLogger().info(decode(-21018, 11479));
         // Looks up one fixed address from the table and compares it with an expected string; a
         // mismatch only logs a warning, and the object stays usable.
         if (!Checks.areEqual(this.lookupAddress(decode(-21010, -28403)), decode(-21019, -3127))) {
            plugin.getLogger().warning(decode(-21015, -27996));
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   // Decodes and caches one entry of the string table; the pair of ints selects the entry and seeds the key.
   private static final String decode(int id, int keyPair) {
      int index = (id ^ 0xffffadec) & '\uffff';
      // A slot already filled is returned at once, so the cost of decoding is paid only on the
      // first call for each slot.
      if (decodedCache[index] == null) {
         char[] chars = encodedStrings[index].toCharArray();
         byte seed;
         // The low byte of the first masked char picks a per-string seed from a fixed table of 256
         // entries; the first char is then unmasked like the rest.
         switch(chars[0] & 255) {
         case 0:
            seed = 108;
            break;
         case 1:
            seed = -116;
            break;
         case 2:
            seed = 122;
            break;
         case 3:
            seed = 1;
            break;
         case 4:
            seed = 46;
            break;
         case 5:
            seed = 14;
            break;
         case 6:
            seed = 59;
            break;
         case 7:
            seed = 40;
            break;
         case 8:
            seed = -39;
            break;
         case 9:
            seed = -20;
            break;
         case 10:
            seed = 51;
            break;
         case 11:
            seed = -12;
            break;
         case 12:
            seed = 54;
            break;
         case 13:
            seed = 106;
            break;
         case 14:
            seed = -32;
            break;
         case 15:
            seed = -37;
            break;
         case 16:
            seed = -55;
            break;
         case 17:
            seed = -61;
            break;
         case 18:
            seed = -125;
            break;
         case 19:
            seed = 92;
            break;
         case 20:
            seed = 82;
            break;
         case 21:
            seed = 68;
            break;
         case 22:
            seed = 12;
            break;
         case 23:
            seed = 126;
            break;
         case 24:
            seed = 70;
            break;
         case 25:
            seed = -53;
            break;
         case 26:
            seed = 86;
            break;
         case 27:
            seed = -115;
            break;
         case 28:
            seed = -102;
            break;
         case 29:
            seed = -9;
            break;
         case 30:
            seed = 79;
            break;
         case 31:
            seed = 118;
            break;
         case 32:
            seed = -114;
            break;
         case 33:
            seed = -92;
            break;
         case 34:
            seed = -56;
            break;
         case 35:
            seed = 18;
            break;
         case 36:
            seed = -117;
            break;
         case 37:
            seed = 80;
            break;
         case 38:
            seed = 116;
            break;
         case 39:
            seed = 97;
            break;
         case 40:
            seed = -2;
            break;
         case 41:
            seed = -112;
            break;
         case 42:
            seed = -87;
            break;
         case 43:
            seed = 99;
            break;
         case 44:
            seed = -79;
            break;
         case 45:
            seed = -98;
            break;
         case 46:
            seed = -82;
            break;
         case 47:
            seed = -97;
            break;
         case 48:
            seed = -66;
            break;
         case 49:
            seed = 95;
            break;
         case 50:
            seed = 32;
            break;
         case 51:
            seed = -88;
            break;
         case 52:
            seed = 26;
            break;
         case 53:
            seed = -51;
            break;
         case 54:
            seed = 42;
            break;
         case 55:
            seed = 103;
            break;
         case 56:
            seed = -63;
            break;
         case 57:
            seed = -48;
            break;
         case 58:
            seed = -84;
            break;
         case 59:
            seed = -29;
            break;
         case 60:
            seed = 30;
            break;
         case 61:
            seed = 15;
            break;
         case 62:
            seed = 49;
            break;
         case 63:
            seed = 27;
            break;
         case 64:
            seed = 36;
            break;
         case 65:
            seed = 34;
            break;
         case 66:
            seed = -47;
            break;
         case 67:
            seed = 91;
            break;
         case 68:
            seed = 120;
            break;
         case 69:
            seed = -60;
            break;
         case 70:
            seed = 85;
            break;
         case 71:
            seed = -50;
            break;
         case 72:
            seed = 22;
            break;
         case 73:
            seed = 119;
            break;
         case 74:
            seed = 56;
            break;
         case 75:
            seed = 87;
            break;
         case 76:
            seed = -103;
            break;
         case 77:
            seed = 10;
            break;
         case 78:
            seed = -15;
            break;
         case 79:
            seed = -65;
            break;
         case 80:
            seed = 72;
            break;
         case 81:
            seed = -26;
            break;
         case 82:
            seed = 93;
            break;
         case 83:
            seed = 38;
            break;
         case 84:
            seed = -77;
            break;
         case 85:
            seed = -105;
            break;
         case 86:
            seed = -83;
            break;
         case 87:
            seed = 13;
            break;
         case 88:
            seed = -96;
            break;
         case 89:
            seed = -54;
            break;
         case 90:
            seed = -121;
            break;
         case 91:
            seed = -91;
            break;
         case 92:
            seed = -10;
            break;
         case 93:
            seed = -13;
            break;
         case 94:
            seed = 114;
            break;
         case 95:
            seed = 89;
            break;
         case 96:
            seed = -1;
            break;
         case 97:
            seed = 112;
            break;
         case 98:
            seed = 64;
            break;
         case 99:
            seed = -6;
            break;
         case 100:
            seed = -24;
            break;
         case 101:
            seed = -27;
            break;
         case 102:
            seed = -38;
            break;
         case 103:
            seed = -122;
            break;
         case 104:
            seed = 9;
            break;
         case 105:
            seed = 61;
            break;
         case 106:
            seed = 124;
            break;
         case 107:
            seed = -70;
            break;
         case 108:
            seed = 121;
            break;
         case 109:
            seed = -127;
            break;
         case 110:
            seed = 76;
            break;
         case 111:
            seed = -5;
            break;
         case 112:
            seed = 117;
            break;
         case 113:
            seed = 84;
            break;
         case 114:
            seed = -59;
            break;
         case 115:
            seed = 115;
            break;
         case 116:
            seed = -72;
            break;
         case 117:
            seed = -109;
            break;
         case 118:
            seed = -126;
            break;
         case 119:
            seed = 11;
            break;
         case 120:
            seed = -110;
            break;
         case 121:
            seed = -31;
            break;
         case 122:
            seed = -99;
            break;
         case 123:
            seed = 96;
            break;
         case 124:
            seed = 41;
            break;
         case 125:
            seed = 2;
            break;
         case 126:
            seed = 5;
            break;
         case 127:
            seed = -111;
            break;
         case 128:
            seed = -28;
            break;
         case 129:
            seed = 127;
            break;
         case 130:
            seed = -45;
            break;
         case 131:
            seed = -7;
            break;
         case 132:
            seed = -80;
            break;
         case 133:
            seed = -8;
            break;
         case 134:
            seed = 20;
            break;
         case 135:
            seed = -43;
            break;
         case 136:
            seed = 6;
            break;
         case 137:
            seed = -74;
            break;
         case 138:
            seed = 69;
            break;
         case 139:
            seed = -58;
            break;
         case 140:
            seed = -30;
            break;
         case 141:
            seed = 16;
            break;
         case 142:
            seed = 29;
            break;
         case 143:
            seed = 50;
            break;
         case 144:
            seed = -40;
            break;
         case 145:
            seed = -33;
            break;
         case 146:
            seed = 66;
            break;
         case 147:
            seed = 3;
            break;
         case 148:
            seed = 101;
            break;
         case 149:
            seed = 4;
            break;
         case 150:
            seed = 48;
            break;
         case 151:
            seed = -64;
            break;
         case 152:
            seed = 77;
            break;
         case 153:
            seed = -73;
            break;
         case 154:
            seed = -101;
            break;
         case 155:
            seed = 71;
            break;
         case 156:
            seed = -44;
            break;
         case 157:
            seed = 105;
            break;
         case 158:
            seed = 0;
            break;
         case 159:
            seed = -120;
            break;
         case 160:
            seed = -11;
            break;
         case 161:
            seed = 111;
            break;
         case 162:
            seed = -94;
            break;
         case 163:
            seed = -41;
            break;
         case 164:
            seed = -49;
            break;
         case 165:
            seed = 94;
            break;
         case 166:
            seed = 100;
            break;
         case 167:
            seed = -86;
            break;
         case 168:
            seed = -35;
            break;
         case 169:
            seed = 123;
            break;
         case 170:
            seed = -18;
            break;
         case 171:
            seed = -78;
            break;
         case 172:
            seed = 7;
            break;
         case 173:
            seed = -107;
            break;
         case 174:
            seed = 45;
            break;
         case 175:
            seed = -119;
            break;
         case 176:
            seed = 74;
            break;
         case 177:
            seed = -128;
            break;
         case 178:
            seed = 63;
            break;
         case 179:
            seed = 57;
            break;
         case 180:
            seed = -118;
            break;
         case 181:
            seed = 113;
            break;
         case 182:
            seed = 25;
            break;
         case 183:
            seed = 98;
            break;
         case 184:
            seed = -104;
            break;
         case 185:
            seed = -71;
            break;
         case 186:
            seed = -19;
            break;
         case 187:
            seed = -81;
            break;
         case 188:
            seed = -106;
            break;
         case 189:
            seed = 83;
            break;
         case 190:
            seed = -14;
            break;
         case 191:
            seed = 37;
            break;
         case 192:
            seed = -3;
            break;
         case 193:
            seed = -90;
            break;
         case 194:
            seed = 35;
            break;
         case 195:
            seed = 24;
            break;
         case 196:
            seed = 53;
            break;
         case 197:
            seed = -67;
            break;
         case 198:
            seed = 75;
            break;
         case 199:
            seed = 39;
            break;
         case 200:
            seed = 47;
            break;
         case 201:
            seed = 90;
            break;
         case 202:
            seed = -16;
            break;
         case 203:
            seed = -62;
            break;
         case 204:
            seed = -75;
            break;
         case 205:
            seed = 104;
            break;
         case 206:
            seed = 110;
            break;
         case 207:
            seed = -85;
            break;
         case 208:
            seed = -123;
            break;
         case 209:
            seed = -89;
            break;
         case 210:
            seed = 19;
            break;
         case 211:
            seed = 33;
            break;
         case 212:
            seed = 44;
            break;
         case 213:
            seed = -100;
            break;
         case 214:
            seed = 73;
            break;
         case 215:
            seed = -25;
            break;
         case 216:
            seed = -22;
            break;
         case 217:
            seed = -21;
            break;
         case 218:
            seed = -4;
            break;
         case 219:
            seed = -68;
            break;
         case 220:
            seed = -95;
            break;
         case 221:
            seed = 65;
            break;
         case 222:
            seed = 8;
            break;
         case 223:
            seed = 107;
            break;
         case 224:
            seed = -46;
            break;
         case 225:
            seed = 43;
            break;
         case 226:
            seed = -124;
            break;
         case 227:
            seed = -42;
            break;
         case 228:
            seed = 78;
            break;
         case 229:
            seed = 28;
            break;
         case 230:
            seed = 31;
            break;
         case 231:
            seed = 58;
            break;
         case 232:
            seed = -69;
            break;
         case 233:
            seed = -34;
            break;
         case 234:
            seed = 55;
            break;
         case 235:
            seed = 17;
            break;
         case 236:
            seed = 125;
            break;
         case 237:
            seed = 109;
            break;
         case 238:
            seed = 67;
            break;
         case 239:
            seed = -108;
            break;
         case 240:
            seed = 81;
            break;
         case 241:
            seed = -57;
            break;
         case 242:
            seed = 62;
            break;
         case 243:
            seed = -36;
            break;
         case 244:
            seed = -76;
            break;
         case 245:
            seed = -23;
            break;
         case 246:
            seed = -17;
            break;
         case 247:
            seed = -113;
            break;
         case 248:
            seed = 21;
            break;
         case 249:
            seed = 88;
            break;
         case 250:
            seed = 23;
            break;
         case 251:
            seed = -93;
            break;
         case 252:
            seed = 52;
            break;
         case 253:
            seed = 60;
            break;
         case 254:
            seed = 102;
            break;
         default:
            seed = -52;
         }

         // The seed byte is widened to 0..255 before it is subtracted from both key bytes.
         int key = seed & 255;
         // The low byte of keyPair less the seed, kept in 0..255 by adding 256. With made-up
         // values keyPair 0x1234 and seed 80, 0x34 - 80 = -28 becomes 228, and the high byte gives
         // 0x12 - 80 = -62, which becomes 194.
         int evenKey = (keyPair & 255) - key;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((keyPair & '\uffff') >>> 8) - key;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Even and odd positions use separate keys, so neighbouring chars are unmasked
         // independently.
         for(int i = 0; i < chars.length; ++i) {
            if (i % 2 == 0) {
               chars[i] = (char)(chars[i] ^ evenKey);
               // After each char the key is rotated right by 3 within 8 bits and mixed with the
               // char just unmasked; for key 228 (11100100), the rotation gives 156 (10011100)
               // before the XOR. Each key therefore depends on every earlier char at the same
               // parity.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
            } else {
               chars[i] = (char)(chars[i] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
            }
         }

         // The slot is written without a lock; two threads racing on the same slot both compute
         // the same interned value, so either write gives the same result.
         decodedCache[index] = (new String(chars)).intern();
      }

      return decodedCache[index];
   }
}
