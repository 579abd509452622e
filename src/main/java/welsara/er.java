package welsara;

import java.util.UUID;

interface er {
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

   er[] EMPTY = initEmpty();
   UUID NIL_UUID = new UUID(0L, 0L);
   boolean checked = initChecked();

   static boolean initChecked() {

      return true;
   }

   static er[] initEmpty() {

      return new er[0];
   }
}
