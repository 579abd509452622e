package welsara;

import java.util.UUID;

interface er {
   void setReason(String reason);

   String getReason();

   Object getData();

   String getServer();

   String getCreated();

   String getUntil();

   UUID getUuid();

   String getName();

   boolean isMatch(String value);

   boolean isActive();

   boolean isPermanent();

   boolean isExpired();

   void setName(String name);

   void setData(String data);

   void setServer(String server);

   void writeBytes(String key, byte... bytes);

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
