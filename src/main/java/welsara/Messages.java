/*
 * Keeps every player-facing text as a Text, a CharSequence holding the current '&'-translated
 * value, so callers can pass it straight to Segment.replace or MessageSender. Each Text adds
 * itself to ALL while the static fields below are initialized, and load walks ALL to overwrite
 * values from messages.yml. Field names and YAML keys differ in places, such as targetMessage
 * under kick_done. Strings already taken from a text keep their old content after a load; later
 * reads see the new value.
 */
package welsara;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

// The texts the plug-in sends. Each text has a key in
// messages.yml of the plug-in folder (read by load) and a default; '&' colour codes are translated.
// Placeholders: {player} {uuid} {ip} (Segment.withTarget/withPlayer), {id} {type} {reason} {executor}
// {date} {until} {server} (Segment.withRecord/withEntry), {command}, {count}.
final class Messages {
   /**
    * Must stay declared above every text(...) field: static fields initialize in textual order,
    * and each Text constructor adds itself here, so a later declaration would still be null at
    * that point.
    */
   private static final List<Text> ALL = new ArrayList<>();

   private Messages() {
   }

   // "#id " before a warning line
   static CharSequence prefix(long id) {
      // With the default text, id 42 gives the translated grey colour code followed by "#42 ".
      return Segment.replace(WARNING_PREFIX, "{id}", id);
   }

   // String.format, called as Messages.INSTANCE.format
   static final Formatter INSTANCE = new Formatter();

   static final class Formatter {
      String format(String pattern, Object... args) {
         // Uses the default locale, so number formatting can differ between machines.
         return String.format(pattern, args);
      }
   }

   // one configurable text
   static final class Text implements CharSequence {
      final String key;
      /**
       * Volatile so a value that load sets on one thread is seen by threads reading the text
       * afterwards.
       */
      private volatile String value;

      private Text(String key, String value) {
         this.key = key;
         // Defaults go through set too, so defaults and loaded values are translated the same way.
         this.set(value);
         // Registering here means any Text constructed in this class is reached by load.
         ALL.add(this);
      }

      void set(String text) {
         // Only an '&' before a valid colour or format character becomes the section sign: "&cHi"
         // turns into "§cHi", while "a & b" is left as it is.
         this.value = ChatColor.translateAlternateColorCodes('&', text);
      }

      // the text with one placeholder filled
      String with(String placeholder, Object replacement) {
         return Segment.replace(this, placeholder, replacement);
      }

      @Override
      public int length() {
         // These read the field at each call, so they follow later loads.
         return this.value.length();
      }

      @Override
      public char charAt(int index) {
         return this.value.charAt(index);
      }

      @Override
      public CharSequence subSequence(int start, int end) {
         return this.value.subSequence(start, end);
      }

      @Override
      public String toString() {
         return this.value;
      }
   }

   private static Text text(String key, String value) {
      return new Text(key, value);
   }

   // reads messages.yml from the folder when it is there; keys not in it keep their defaults
   static void load(File folder) {
      File file = new File(folder, "messages.yml");
      // A missing file, or a directory of that name, leaves every text at its current value.
      if (!file.isFile()) {
         return;
      }
      try {
         Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
         for (Text text : ALL) {
            // Null means the key is absent, so that text keeps its current value instead of being
            // blanked.
            String value = config.getString(text.key, null);
            if (value != null) {
               text.set(value);
            }
         }
      } catch (Exception e) {
         // A failure such as malformed YAML is only printed to standard error and not rethrown;
         // texts not yet updated keep their values.
         System.err.println("[WelsaRa] Cannot read " + file + ": " + e);
      }
   }

   // general
   static final Text usage = text("usage", "&cMissing or wrong arguments.");
   static final Text usageOf = text("usage_of", "&cUsage: /{command} <player>");
   static final Text DATABASE_UNAVAILABLE = text("database_unavailable", "&cThe database is not available right now.");
   /**
    * The same object under a second name, so a value loaded for database_unavailable shows under
    * both.
    */
   static final Text databaseUnavailable = DATABASE_UNAVAILABLE;
   /**
    * A date pattern rather than a chat line; like every Text it still passes through the '&'
    * translation.
    */
   static final Text DATE_FORMAT = text("date_format", "yyyy-MM-dd HH:mm");

   // kick
   static final Text playerNotFound = text("player_not_found", "&cThat player is not online.");
   static final Text lookupPending = text("lookup_pending", "&7{player} is not on this proxy, asking the other proxies...");
   static final Text cannotPunish = text("cannot_punish", "&c{player} cannot be kicked.");
   static final Text reasonNotAllowed = text("reason_not_allowed", "&cYou may not use that reason.");
   static final Text targetMessage = text("kick_done", "&a{player} was kicked."); // to the executor (DispatchTask)
   static final Text broadcast = text("kick_broadcast", "&c{player} was kicked by {executor}: &f{reason}");
   static final Text broadcastNoReason = text("kick_broadcast_no_reason", "&c{player} was kicked by {executor}.");
   static final Text silentPrefix = text("silent_prefix", "&7[Silent] ");
   /**
    * This and publicFlag hold plain words rather than messages.
    */
   static final Text silentFlag = text("silent_flag", "silent");
   static final Text publicFlag = text("public_flag", "public");

   // checkban, checkmute
   static final Text BAN_ENTRY = text("checkban_found", "&c{player} is banned (#{id}) by {executor} on {date} until {until}: &f{reason}");
   static final Text BAN_NOT_FOUND = text("checkban_not_found", "&aNo ban found for {player}.");
   static final Text MUTE_ENTRY = text("checkmute_found", "&e{player} is muted (#{id}) by {executor} on {date} until {until}: &f{reason}");
   static final Text MUTE_NOT_FOUND = text("checkmute_not_found", "&aNo mute found for {player}.");

   // history, staffhistory
   static final Text HISTORY_ALL = text("history_header", "&6History of &f{player}&6 ({count}):");
   /**
    * The field named HISTORY holds the staffhistory_header key; the plain history header is
    * HISTORY_ALL.
    */
   static final Text HISTORY = text("staffhistory_header", "&6Punishments given by &f{player}&6 ({count}):");
   static final Text HISTORY_ENTRY = text("history_entry", "&7#{id} &e{type} &7{date} by &f{executor}&7: &f{reason}");
   static final Text HISTORY_EMPTY = text("history_empty", "&7No history found for {player}.");

   // warnings
   static final Text WARNINGS_HEADER = text("warnings_header", "&6Warnings of &f{player}&6:");
   static final Text WARNING_PREFIX = text("warning_prefix", "&7#{id} ");
   static final Text WARNING_ACTIVE = text("warning_active", "&e{reason} &7({executor}, {date})");
   /**
    * &m turns on strikethrough, so an inactive warning shows crossed out.
    */
   static final Text WARNING_INACTIVE = text("warning_inactive", "&7&m{reason}&7 ({executor}, {date})");

   // banlist
   static final Text BANLIST_HEADER = text("banlist_header", "&6Bans (page {page} of {pages}):");
   static final Text BANLIST_ENTRY = text("banlist_entry", "&7#{id} &f{player}&7 by {executor} on {date}: &f{reason}");

   // prunehistory
   static final Text updated = text("prunehistory_done", "&aPruned the history of {player}.");

   // alternate accounts
   static final Text NOT_FOUND = text("alts_not_found", "&cNo accounts found for that player.");
   /**
    * The alts texts from here on hold only a colour code and no placeholder.
    */
   static final Text SEPARATOR = text("alts_separator", "&7, ");
   static final Text ONLINE = text("alts_online", "&a");
   static final Text OFFLINE = text("alts_offline", "&7");
   static final Text MUTED = text("alts_muted", "&e");
   static final Text BANNED = text("alts_banned", "&c");

   // login refused by the GeoIP country lists
   static final Text COUNTRY_BLOCKED = text("geoip_blocked", "&cPlayers from your country ({country}) may not join this network.");

   // chat
   static final Text mutedNotice = text("muted", "&cYou are muted.");

   // mutechat: the chat lock is now on / off, and the lock's text when none is given
   static final Text chatLocked = text("mutechat_on", "&cThe chat is locked; /mutechat unlocks it.");
   static final Text chatUnlocked = text("mutechat_off", "&aThe chat is unlocked.");
   /**
    * Has no colour code; MuteChatCommand passes it to setChatLock when /mutechat gets no text.
    */
   static final Text chatLockText = text("mutechat_text", "The chat is locked.");

   // toggle
   // the toggle (hiding the staff notifications) is now on / off
   static final Text toggledOn = text("toggle_on", "&7Staff notifications hidden; /togglenotify shows them again.");
   static final Text toggledOff = text("toggle_off", "&aStaff notifications shown again.");

   // /welsara sqlexec, /welsara info
   static final Text adminUsage = text("welsara_usage", "&cUsage: /welsara sqlexec <query> | /welsara info");
   static final Text noPermission = text("no_permission", "&cYou do not have permission to do that.");
   static final Text queryFinished = text("sqlexec_done", "&aQuery finished.");
   static final Text queryFailed = text("sqlexec_failed", "&cThe query failed, see the console.");

   // lookup command (LastUuidCommand) and lastuuid-like answers
   static final Text LAST_SEEN = text("lastuuid", "&f{player}&7: &f{uuid}");
   static final Text NEVER_SEEN = text("lastuuid_not_found", "&c{player} was never seen on this network.");
}
