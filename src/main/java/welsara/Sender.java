package welsara;

import java.util.UUID;

/**
 * A command sender (console or player) as commands and messages see it.
 */
interface Sender {
   void disconnect(String reason);

   String getDisplayName();

   Object getCommandSender();

   String getServerName();

   String getAddress();

   UUID getUuid();

   String getName();

   boolean hasPermission(String permission);

   boolean isConsole();

   boolean isConnected();

   boolean isPlayer();

   void connect(String server);

   void sendMessage(String message);

   void sendJson(String json);

   void sendData(String channel, byte... data);

   Sender[] EMPTY = initEmpty();
   UUID NIL_UUID = new UUID(0L, 0L);
   boolean checked = initChecked();

   // the unique id as text, as stored in punishment records
   default String getId() {
      return String.valueOf(this.getUuid());
   }

   static boolean initChecked() {

      return true;
   }

   static Sender[] initEmpty() {

      return new Sender[0];
   }
}
