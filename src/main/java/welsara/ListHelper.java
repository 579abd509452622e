package welsara;

import java.util.List;

// Reads string lists from the configuration and turns command lists into the forms MuteChatListener matches.
final class ListHelper {

   ListHelper(Object marker) {
   }

   // The list under the key, or the defaults when the key is not set.
   public final String[] getStringList(CommentedFileConfiguration config, String key, String[] defaults) {
      if (!config.isSet(key)) {
         return defaults;
      }
      List list = config.getList(key);
      String[] values = new String[list.size()];
      for (int index = 0; index < values.length; index++) {
         values[index] = String.valueOf(list.get(index));
      }
      return values;
   }

   // "/command " for each entry (matched as a prefix of the message); the array is changed in place.
   static String[] primaryValues(ListHelper helper, String[] commands) {
      for (int index = 0; index < commands.length; index++) {
         commands[index] = command(commands[index]) + ' ';
      }
      return commands;
   }

   // "/command" for each entry (matched against the whole message); the array is changed in place.
   static String[] secondaryValues(ListHelper helper, String[] commands) {
      for (int index = 0; index < commands.length; index++) {
         commands[index] = command(commands[index]);
      }
      return commands;
   }

   private static String command(String entry) {
      String command = entry.trim().toLowerCase();
      while (command.startsWith("/")) {
         command = command.substring(1);
      }
      return '/' + command;
   }
}
