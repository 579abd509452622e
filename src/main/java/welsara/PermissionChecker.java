/*
 * Permission checks for a Sender, plus a display-name lookup. The static key is decoded once at
 * class load. matches checks key itself directly; any other node goes through matchesAny. When
 * checkKey is set, matchesAny first accepts a sender holding key, then falls back to containsAny,
 * which returns true at the first node the sender holds and false for an empty array. resolveName
 * takes the console name, display name or plain name, based on the Config settings.
 */
package welsara;

import java.util.Arrays;

/**
 * Matching helpers for record entries.
 */
final class PermissionChecker {
   private static final transient String key;

   static {
      char[] chars = "2".toCharArray(); // "*"
      int index = 0;

      // XOR-decodes the literal in place
      do {
         int mask;
         switch (index % 7) {
            case 0:
               mask = 119;
               break;
            case 1:
               mask = 65;
               break;
            case 2:
               mask = 41;
               break;
            case 3:
               mask = 94;
               break;
            case 4:
               mask = 5;
               break;
            case 5:
               mask = 18;
               break;
            default:
               mask = 56;
               break;
         }

         chars[index] = (char)(chars[index] ^ (111 ^ mask));
         ++index;
      } while (index < chars.length);

      key = new String(chars).intern();
   }

   public static final String resolveName(Sender entry) {
      ConfigSettings settings = ((Config) Container.INSTANCE.current().resolve(Config.class)).getSettings();
      return entry.isConsole() ? settings.getConsoleName() : (settings.isUseDisplayNames() ? entry.getDisplayName() : entry.getName());
   }

   public static final boolean matches(Sender entry, String value, boolean checkKey) {
      // Testing for key first ends the recursion: matchesAny calls matches with key, and that call
      // takes the direct hasPermission branch instead of coming back.
      return Checks.areEqual((Object) value, (Object) key) ? entry.hasPermission(value) : matchesAny(entry, new String[]{value}, checkKey);
   }

   public static final boolean matchesAny(Sender entry, String[] values, boolean checkKey) {
      if (checkKey && matches(entry, key, true)) {
         return true;
      } else {
         // Passes a copy, so containsAny cannot change the caller's array.
         return containsAny(entry, Arrays.copyOf(values, values.length));
      }
   }

   public static final boolean containsAny(Sender entry, String... values) {
      String[] candidates = values;
      int index = 0;

      while(true) {
         if (index >= candidates.length) {
            return false;
         }

         String candidate = candidates[index];

         try {
            if (entry.hasPermission(candidate)) {
               return true;
            }
         } catch (CastFailure failure) {
            throw unwrap(failure);
         }

         ++index;
      }
   }

   private static final CastFailure unwrap(CastFailure failure) {
      return failure;
   }
}
