/*
 * Blocks chat and selected commands from muted players on a BungeeCord proxy by handling ChatEvent
 * in onChat. Two mute sources are checked in turn. The first is a global chatMuted flag on the
 * MuteManager, which players holding either bypass permission escape. The second is a per-player
 * mute record looked up by UUID and host address. For each source, plain chat is refused, while
 * slash commands are refused only when namespaced blocking applies or they match configured
 * command or prefix lists. Much of this filtering runs only when FlowGuard.getGuards returns
 * non-null. Refusals go through sendMuteNotice, and the permission and pattern strings come from
 * decrypt, which reads the static cache table.
 */
package welsara;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import net.md_5.bungee.api.connection.Connection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.event.EventHandler;

public final class MuteChatListener implements BungeeListener {
   /**
    * Source of ConfigSettings; onChat asks it for settings on every event rather than keeping them
    * in a field, so each message sees whatever the Config returns at that moment.
    */
   private final transient Config configHolder;
   /**
    * Supplies the global chatMuted flag, per-player lookups through findMute, and the mute action
    * used for record-based refusals.
    */
   private final transient MuteManager muteManager;
   /**
    * Service context, also used to turn a ProxiedPlayer into the PlayerRef that notices and mute
    * actions take.
    */
   private final transient Context services;
   /**
    * Filled by the static block with one derived string per slot; decrypt reads an entry here only
    * when the matching cache entry is null.
    */
   private static final transient String[] encrypted;
   /**
    * Per-slot results of decrypt, indexed like encrypted; all four slots are preset, so decrypt
    * returns them without derivation, e.g. slot 1 holds the namespace-stripping regex.
    */
   private static final transient String[] cache;

   static {

      // Four slots, matching the four entries placed in cache, so both tables share the slot
      // numbering that decrypt computes.
      String[] table = new String[4];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // Length of the first chunk; each later length is read from the character that follows the
      // previous chunk.
      int chunkLength = 2;
      // Starts at -1 because the loop increments before reading, so the first chunk begins at
      // offset 0.
      int index = -1;
      int key = 61;
      boolean lastSegment = false;

      // strings are stored as length-prefixed chunks, each character masked with the segment key
      while(packedLength > 0) {
         // Steps past the length character; e.g. with chunk length 2, index goes from -1 to 0, the
         // chunk is characters 0 and 1, index becomes 2 for the next length, and the next pass
         // starts its chunk at 3.
         index++;
         char[] chars = packed.substring(index, index + chunkLength).toCharArray();
         int pos = 0;

         do {
            int mix;
            // Position modulo 7 picks one of seven mix values, so the mask pattern repeats every
            // seven characters within a chunk.
            switch(pos % 7) {
            case 0:
               mix = 107;
               break;
            case 1:
               mix = 42;
               break;
            case 2:
               mix = 48;
               break;
            case 3:
               mix = 122;
               break;
            case 4:
               mix = 9;
               break;
            case 5:
               mix = 100;
               break;
            default:
               mix = 6;
            }

            // XOR with key ^ mix undoes itself; e.g. at position 0 with key 61 the mask is 61 ^
            // 107 = 86.
            chars[pos] = (char)(chars[pos] ^ (key ^ mix));
            ++pos;
         } while(pos < chars.length);

         // Results fill table in order, so count must stay below four or the store runs past the
         // array.
         table[count++] = (new String(chars)).intern();
         index += chunkLength;
         // More chunks remain in this segment, and the character at index is the next chunk's
         // length.
         if (index < packedLength) {
            chunkLength = packed.charAt(index);
            continue;
         }

         // Second segment finished, so the loop ends here.
         if (lastSegment) {
            break;
         }

         // Switches to the second segment with its own key 24 and a fixed first chunk length of
         // 24; lastSegment makes the next exhaustion end the loop.
         packed = "";
         packedLength = "".length();
         chunkLength = 24;
         index = -1;
         key = 24;
         lastSegment = true;
      }

      encrypted = table;
      // Preset values in slot order; decrypt finds these non-null and returns them directly.
      cache = new String[]{":", "(?<=^/)[^ :]+:", "welsara.*", "welsara.chat.bypass"};

   }

   /**
    * BungeeCord calls handlers in ascending priority, so -68 runs ahead of handlers at the LOWEST
    * level of -64 and can cancel the message before they see it.
    */
   @EventHandler(
      priority = -68
   )
   public final void onChat(ChatEvent event) {
      // Fetched once per event; whether it is null decides which branch of most checks below runs.
      Object[] guards = FlowGuard.getGuards();
      // An event that another handler has already cancelled is left alone, but only when guards is
      // non-null.
      if (guards != null && event.isCancelled()) {
         return;
      }

      Connection sender = event.getSender();
      // Only player senders are handled; any other Connection is treated as null and the handler
      // returns.
      if (!(sender instanceof ProxiedPlayer)) {
         sender = null;
      }

      ProxiedPlayer p = (ProxiedPlayer)sender;
      if (p == null) {
         return;
      }

      MuteManager manager = this.muteManager;
      String message = event.getMessage();
      boolean chatMuted;
      if (guards == null) {
         chatMuted = manager.chatMuted;
      } else {
         // The global mute applies unless the player holds either permission: 30009 ^ 0x753a gives
         // slot 3, 'welsara.chat.bypass', and 30008 gives slot 2, 'welsara.*'.
         chatMuted = manager.chatMuted
            && !p.hasPermission(decrypt(30009, 25449))
            && !p.hasPermission(decrypt(30008, 27426));
      }

      if (chatMuted) {
         int lengthCheck = message.length();
         if (guards != null) {
            // non-zero from here on means the message is empty
            lengthCheck = lengthCheck == 0 ? 1 : 0;
         }

         int delimiterCount;
         // Plain chat, meaning an empty message or one not starting with '/', gets the generic
         // notice at once; only slash commands go on to the command checks.
         if (lengthCheck != 0 || guards != null && message.charAt(0) != '/') {
            this.sendMuteNotice(event, p, (HistoryRecord)null);
            if (guards != null) {
               return;
            }

            delimiterCount = 1;
         } else {
            delimiterCount = guards == null ? 0 : 1;
         }

         String[] delimiters = new String[delimiterCount];
         delimiters[0] = " ";
         // Splits on a single space and keeps the first token, e.g. '/minecraft:me' for
         // '/minecraft:me hi'.
         String firstWord = StringExtensions.split(message, delimiters, false, 0, 6, null).get(0);
         ConfigSettings settings = this.configHolder.getSettings();
         boolean blockNamespaced = settings.isBlockNamespacedCommands();
         // With namespaced blocking on, only a first word containing ':' is refused; otherwise the
         // flag is cleared and the checks continue.
         if (guards != null && blockNamespaced) {
            blockNamespaced = StringExtensions.contains(firstWord, ":", false, 2, null);
         }

         if (blockNamespaced) {
            this.sendMuteNotice(event, p, (HistoryRecord)null);
            return;
         }

         // Lowercased so that configured commands and prefixes are compared against a case-folded
         // message.
         String command = message.toLowerCase();
         // Slot 0 is ':' and slot 1 is the regex (?<=^/)[^ :]+:, which deletes a namespace right
         // after the leading slash, e.g. '/minecraft:tell bob' becomes '/tell bob'; messages
         // without ':' skip the regex.
         if (guards == null || StringExtensions.contains(command, decrypt(30010, 31869), false, 2, null)) {
            command = (new RegexWrapper(decrypt(30011, -25565))).replaceAll(command, "");
         }

         boolean blocked = false;
         String[] blockedCommands = settings.getMuteChatCommands();
         if (guards != null) {
            for(String check : blockedCommands) {
               // Each entry is compared with the whole lowercased, namespace-stripped message,
               // arguments included.
               if (Checks.areEqual(check, command)) {
                  blocked = true;
                  break;
               }
            }
         }

         if (!blocked) {
            // The global-mute prefix list is checked next, but only when no exact command entry
            // matched.
            String[] prefixes = settings.getMuteChatPrefixes();
            if (guards != null) {
               for(String prefix : prefixes) {
                  if (StringExtensions.startsWith(command, prefix, false, 2, null)) {
                     blocked = true;
                     break;
                  }
               }
            }

            // Commands matching neither list pass through while the global mute is on.
            if (!blocked) {
               return;
            }
         }

         // A null record makes sendMuteNotice send the generic muted notice.
         this.sendMuteNotice(event, p, (HistoryRecord)null);
         return;
      }

      // Stays null when the socket address or its InetAddress is null, and findMute then receives
      // that null.
      String hostAddress = null;
      InetSocketAddress socketAddress = p.getAddress();
      if (socketAddress != null) {
         InetAddress address = socketAddress.getAddress();
         if (address != null) {
            hostAddress = address.getHostAddress();
         }
      }

      if (guards == null) {
         return;
      }

      // Per-player mute lookup by UUID and host address; with no record the message proceeds
      // untouched.
      HistoryRecord mute = manager.findMute(p.getUniqueId(), hostAddress);
      if (mute == null) {
         return;
      }

      // Plain chat from a player with a mute record is refused, with the record passed along.
      if (message.length() == 0 || message.charAt(0) != '/') {
         this.sendMuteNotice(event, p, mute);
         return;
      }

      String firstWord = StringExtensions.split(message, new String[]{" "}, false, 0, 6, null).get(0);
      ConfigSettings settings = this.configHolder.getSettings();
      // Unlike the global-mute path, this test requires both the setting and a ':' in the first
      // word.
      if (settings.isBlockNamespacedCommands() && StringExtensions.contains(firstWord, ":", false, 2, null)) {
         this.sendMuteNotice(event, p, mute);
         return;
      }

      // The namespace regex runs on every command here with no ':' pre-check; a message without
      // ':' has nothing for it to remove.
      String command = (new RegexWrapper(decrypt(30011, -25565))).replaceAll(message.toLowerCase(), "");
      boolean blocked = false;

      // Per-player mutes use their own lists, getMutePrefixes and getMuteCommands, separate from
      // the MuteChat lists used for the global mute.
      for(String ignored : settings.getMutePrefixes()) {
         if (StringExtensions.startsWith(command, ignored, false, 2, null)) {
            blocked = true;
            break;
         }
      }

      // Commands that match neither a prefix nor a listed command are allowed through.
      if (blocked || StringArrayHolder2.contains(settings.getMuteCommands(), command)) {
         this.sendMuteNotice(event, p, mute);
      }
   }

   /**
    * Cancels the event first, then either passes the message and record to MuteManager.mute or
    * sends Messages.mutedNotice through PluginCommand.formatter.
    */
   private final void sendMuteNotice(ChatEvent event, ProxiedPlayer p, HistoryRecord record) {
      Object[] guards = FlowGuard.getGuards();
      event.setCancelled(true);
      PlayerRef player = this.services.toPlayerRef(p);
      // A record goes to MuteManager.mute together with the original message; the global-mute path
      // passes null, and so does a null guards array, and both fall through to the fixed notice.
      if (guards != null && record != null) {
         this.muteManager.mute(player, event.getMessage(), record);
         return;
      }

      PluginCommand.formatter.sendMessage(player, Messages.mutedNotice);
   }

   /**
    * Both collaborators are resolved from the context once; services is assigned first because the
    * two lookups read it.
    */
   public MuteChatListener(Context services) {
      this.services = services;
      this.configHolder = this.services.get(Config.class);
      this.muteManager = this.services.get(MuteManager.class);
   }

   /**
    * Maps an index to a slot and returns that slot's string, deriving it from encrypted on first
    * use and caching the interned result; the index must map into 0..3, the size of both tables,
    * or the array access fails.
    */
   private static final String decrypt(int index, int seed) {
      // XOR with 0x753a, then masking to 16 bits, gives the slot; e.g. 30010 is 0x753a itself, so
      // it yields slot 0.
      int slot = (index ^ 0x753a) & 0xffff;
      if (cache[slot] == null) {
         char[] chars = encrypted[slot].toCharArray();
         int offset;
         // The low byte of the first stored character selects one of 256 offsets, which shifts
         // both starting keys.
         switch(chars[0] & 255) {
         case 0:
            offset = 59;
            break;
         case 1:
            offset = 101;
            break;
         case 2:
            offset = 93;
            break;
         case 3:
            offset = 19;
            break;
         case 4:
            offset = 60;
            break;
         case 5:
            offset = 10;
            break;
         case 6:
            offset = 232;
            break;
         case 7:
            offset = 202;
            break;
         case 8:
            offset = 14;
            break;
         case 9:
            offset = 253;
            break;
         case 10:
            offset = 167;
            break;
         case 11:
            offset = 105;
            break;
         case 12:
            offset = 239;
            break;
         case 13:
            offset = 92;
            break;
         case 14:
            offset = 111;
            break;
         case 15:
            offset = 63;
            break;
         case 16:
            offset = 26;
            break;
         case 17:
            offset = 252;
            break;
         case 18:
            offset = 213;
            break;
         case 19:
            offset = 36;
            break;
         case 20:
            offset = 81;
            break;
         case 21:
            offset = 76;
            break;
         case 22:
            offset = 154;
            break;
         case 23:
            offset = 25;
            break;
         case 24:
            offset = 15;
            break;
         case 25:
            offset = 83;
            break;
         case 26:
            offset = 134;
            break;
         case 27:
            offset = 176;
            break;
         case 28:
            offset = 109;
            break;
         case 29:
            offset = 248;
            break;
         case 30:
            offset = 149;
            break;
         case 31:
            offset = 193;
            break;
         case 32:
            offset = 170;
            break;
         case 33:
            offset = 220;
            break;
         case 34:
            offset = 54;
            break;
         case 35:
            offset = 141;
            break;
         case 36:
            offset = 43;
            break;
         case 37:
            offset = 250;
            break;
         case 38:
            offset = 226;
            break;
         case 39:
            offset = 130;
            break;
         case 40:
            offset = 121;
            break;
         case 41:
            offset = 41;
            break;
         case 42:
            offset = 84;
            break;
         case 43:
            offset = 135;
            break;
         case 44:
            offset = 55;
            break;
         case 45:
            offset = 231;
            break;
         case 46:
            offset = 17;
            break;
         case 47:
            offset = 50;
            break;
         case 48:
            offset = 163;
            break;
         case 49:
            offset = 2;
            break;
         case 50:
            offset = 118;
            break;
         case 51:
            offset = 13;
            break;
         case 52:
            offset = 99;
            break;
         case 53:
            offset = 8;
            break;
         case 54:
            offset = 206;
            break;
         case 55:
            offset = 238;
            break;
         case 56:
            offset = 208;
            break;
         case 57:
            offset = 200;
            break;
         case 58:
            offset = 128;
            break;
         case 59:
            offset = 171;
            break;
         case 60:
            offset = 110;
            break;
         case 61:
            offset = 194;
            break;
         case 62:
            offset = 249;
            break;
         case 63:
            offset = 98;
            break;
         case 64:
            offset = 156;
            break;
         case 65:
            offset = 159;
            break;
         case 66:
            offset = 125;
            break;
         case 67:
            offset = 106;
            break;
         case 68:
            offset = 142;
            break;
         case 69:
            offset = 67;
            break;
         case 70:
            offset = 181;
            break;
         case 71:
            offset = 240;
            break;
         case 72:
            offset = 140;
            break;
         case 73:
            offset = 160;
            break;
         case 74:
            offset = 77;
            break;
         case 75:
            offset = 223;
            break;
         case 76:
            offset = 124;
            break;
         case 77:
            offset = 52;
            break;
         case 78:
            offset = 27;
            break;
         case 79:
            offset = 24;
            break;
         case 80:
            offset = 0;
            break;
         case 81:
            offset = 116;
            break;
         case 82:
            offset = 53;
            break;
         case 83:
            offset = 199;
            break;
         case 84:
            offset = 129;
            break;
         case 85:
            offset = 57;
            break;
         case 86:
            offset = 144;
            break;
         case 87:
            offset = 136;
            break;
         case 88:
            offset = 234;
            break;
         case 89:
            offset = 61;
            break;
         case 90:
            offset = 233;
            break;
         case 91:
            offset = 46;
            break;
         case 92:
            offset = 127;
            break;
         case 93:
            offset = 187;
            break;
         case 94:
            offset = 215;
            break;
         case 95:
            offset = 11;
            break;
         case 96:
            offset = 162;
            break;
         case 97:
            offset = 34;
            break;
         case 98:
            offset = 89;
            break;
         case 99:
            offset = 95;
            break;
         case 100:
            offset = 21;
            break;
         case 101:
            offset = 157;
            break;
         case 102:
            offset = 131;
            break;
         case 103:
            offset = 20;
            break;
         case 104:
            offset = 120;
            break;
         case 105:
            offset = 165;
            break;
         case 106:
            offset = 117;
            break;
         case 107:
            offset = 236;
            break;
         case 108:
            offset = 49;
            break;
         case 109:
            offset = 190;
            break;
         case 110:
            offset = 39;
            break;
         case 111:
            offset = 247;
            break;
         case 112:
            offset = 79;
            break;
         case 113:
            offset = 104;
            break;
         case 114:
            offset = 148;
            break;
         case 115:
            offset = 7;
            break;
         case 116:
            offset = 198;
            break;
         case 117:
            offset = 203;
            break;
         case 118:
            offset = 216;
            break;
         case 119:
            offset = 224;
            break;
         case 120:
            offset = 96;
            break;
         case 121:
            offset = 119;
            break;
         case 122:
            offset = 58;
            break;
         case 123:
            offset = 133;
            break;
         case 124:
            offset = 64;
            break;
         case 125:
            offset = 35;
            break;
         case 126:
            offset = 87;
            break;
         case 127:
            offset = 151;
            break;
         case 128:
            offset = 241;
            break;
         case 129:
            offset = 143;
            break;
         case 130:
            offset = 254;
            break;
         case 131:
            offset = 32;
            break;
         case 132:
            offset = 178;
            break;
         case 133:
            offset = 235;
            break;
         case 134:
            offset = 182;
            break;
         case 135:
            offset = 153;
            break;
         case 136:
            offset = 38;
            break;
         case 137:
            offset = 179;
            break;
         case 138:
            offset = 16;
            break;
         case 139:
            offset = 47;
            break;
         case 140:
            offset = 94;
            break;
         case 141:
            offset = 114;
            break;
         case 142:
            offset = 3;
            break;
         case 143:
            offset = 164;
            break;
         case 144:
            offset = 22;
            break;
         case 145:
            offset = 123;
            break;
         case 146:
            offset = 97;
            break;
         case 147:
            offset = 37;
            break;
         case 148:
            offset = 12;
            break;
         case 149:
            offset = 185;
            break;
         case 150:
            offset = 78;
            break;
         case 151:
            offset = 18;
            break;
         case 152:
            offset = 229;
            break;
         case 153:
            offset = 197;
            break;
         case 154:
            offset = 122;
            break;
         case 155:
            offset = 74;
            break;
         case 156:
            offset = 150;
            break;
         case 157:
            offset = 217;
            break;
         case 158:
            offset = 82;
            break;
         case 159:
            offset = 180;
            break;
         case 160:
            offset = 211;
            break;
         case 161:
            offset = 174;
            break;
         case 162:
            offset = 23;
            break;
         case 163:
            offset = 175;
            break;
         case 164:
            offset = 40;
            break;
         case 165:
            offset = 66;
            break;
         case 166:
            offset = 86;
            break;
         case 167:
            offset = 209;
            break;
         case 168:
            offset = 207;
            break;
         case 169:
            offset = 218;
            break;
         case 170:
            offset = 237;
            break;
         case 171:
            offset = 107;
            break;
         case 172:
            offset = 222;
            break;
         case 173:
            offset = 228;
            break;
         case 174:
            offset = 70;
            break;
         case 175:
            offset = 225;
            break;
         case 176:
            offset = 251;
            break;
         case 177:
            offset = 243;
            break;
         case 178:
            offset = 189;
            break;
         case 179:
            offset = 173;
            break;
         case 180:
            offset = 158;
            break;
         case 181:
            offset = 230;
            break;
         case 182:
            offset = 188;
            break;
         case 183:
            offset = 183;
            break;
         case 184:
            offset = 255;
            break;
         case 185:
            offset = 192;
            break;
         case 186:
            offset = 30;
            break;
         case 187:
            offset = 146;
            break;
         case 188:
            offset = 147;
            break;
         case 189:
            offset = 204;
            break;
         case 190:
            offset = 145;
            break;
         case 191:
            offset = 71;
            break;
         case 192:
            offset = 31;
            break;
         case 193:
            offset = 103;
            break;
         case 194:
            offset = 68;
            break;
         case 195:
            offset = 90;
            break;
         case 196:
            offset = 177;
            break;
         case 197:
            offset = 221;
            break;
         case 198:
            offset = 69;
            break;
         case 199:
            offset = 1;
            break;
         case 200:
            offset = 169;
            break;
         case 201:
            offset = 210;
            break;
         case 202:
            offset = 44;
            break;
         case 203:
            offset = 115;
            break;
         case 204:
            offset = 195;
            break;
         case 205:
            offset = 72;
            break;
         case 206:
            offset = 102;
            break;
         case 207:
            offset = 108;
            break;
         case 208:
            offset = 65;
            break;
         case 209:
            offset = 88;
            break;
         case 210:
            offset = 212;
            break;
         case 211:
            offset = 139;
            break;
         case 212:
            offset = 45;
            break;
         case 213:
            offset = 219;
            break;
         case 214:
            offset = 73;
            break;
         case 215:
            offset = 80;
            break;
         case 216:
            offset = 214;
            break;
         case 217:
            offset = 246;
            break;
         case 218:
            offset = 51;
            break;
         case 219:
            offset = 132;
            break;
         case 220:
            offset = 166;
            break;
         case 221:
            offset = 244;
            break;
         case 222:
            offset = 9;
            break;
         case 223:
            offset = 62;
            break;
         case 224:
            offset = 152;
            break;
         case 225:
            offset = 85;
            break;
         case 226:
            offset = 42;
            break;
         case 227:
            offset = 29;
            break;
         case 228:
            offset = 100;
            break;
         case 229:
            offset = 6;
            break;
         case 230:
            offset = 33;
            break;
         case 231:
            offset = 196;
            break;
         case 232:
            offset = 205;
            break;
         case 233:
            offset = 4;
            break;
         case 234:
            offset = 155;
            break;
         case 235:
            offset = 242;
            break;
         case 236:
            offset = 126;
            break;
         case 237:
            offset = 186;
            break;
         case 238:
            offset = 201;
            break;
         case 239:
            offset = 184;
            break;
         case 240:
            offset = 172;
            break;
         case 241:
            offset = 138;
            break;
         case 242:
            offset = 91;
            break;
         case 243:
            offset = 28;
            break;
         case 244:
            offset = 227;
            break;
         case 245:
            offset = 137;
            break;
         case 246:
            offset = 191;
            break;
         case 247:
            offset = 113;
            break;
         case 248:
            offset = 56;
            break;
         case 249:
            offset = 75;
            break;
         case 250:
            offset = 168;
            break;
         case 251:
            offset = 112;
            break;
         case 252:
            offset = 48;
            break;
         case 253:
            offset = 5;
            break;
         case 254:
            offset = 161;
            break;
         default:
            offset = 245;
         }

         // The even-position key starts as the seed's low byte minus the offset, wrapped into
         // 0..255; e.g. seed 0x1234 with offset 0x40 gives 0x34 - 0x40 = -12, which becomes 244.
         int evenKey = (seed & 255) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }

         // The odd-position key uses the seed's second byte the same way; for seed 0x1234 and
         // offset 0x40, 0x12 - 0x40 = -46 wraps to 210.
         int oddKey = ((seed & 0xffff) >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Characters alternate between the two keys, and each key changes after use: it is
         // rotated right by 3 within 8 bits and XORed with the character just produced, so each
         // output depends on the earlier ones of the same parity; e.g. a key of 1 rotates to 32
         // before that XOR.
         for(int i = 0; i < chars.length; ++i) {
            if (i % 2 == 0) {
               chars[i] = (char)(chars[i] ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
            } else {
               chars[i] = (char)(chars[i] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
            }
         }

         // Stored so later calls for the same slot skip the derivation; once a slot is filled, the
         // seed argument no longer affects the result.
         cache[slot] = (new String(chars)).intern();
      }

      return cache[slot];
   }
}
