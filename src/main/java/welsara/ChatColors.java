package welsara;

import net.md_5.bungee.api.ChatColor;

// Colours of the database info and SQL result output.
final class ChatColors {

   static final ChatColor LABEL = ChatColor.GRAY;
   static final ChatColor VALUE = ChatColor.WHITE;
   static final ChatColor ALERT = ChatColor.RED;
   static final String resultPrefix = ChatColor.DARK_GRAY + "| " + ChatColor.RESET;

   private static AbstractHandler[] handlers;

   private ChatColors() {
   }

   // A database value as plain text: colour codes removed, null shown as "null".
   static String sanitize(CharSequence value) {
      return value == null ? "null" : ChatColor.stripColor(value.toString());
   }

   static void setHandlers(AbstractHandler[] values) {
      handlers = values;
   }

   static AbstractHandler[] getHandlers() {
      return handlers;
   }
}
