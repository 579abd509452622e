package welsara;

import java.util.Date;

/** The player a lookup command is about: name, unique id, last address and last seen date (each may be null). */
final class Target {
   private final String name;
   private final String uuid;
   private final String address;
   private final Date date;

   Target(String name, String uuid, String address, Date date) {
      this.name = name;
      this.uuid = uuid;
      this.address = address;
      this.date = date;
   }

   public String getName() {
      return this.name;
   }

   public String getUuid() {
      return this.uuid;
   }

   // the same as getUuid() (PruneHistoryTask calls this one)
   public String getId() {
      return this.uuid;
   }

   public String getAddress() {
      return this.address;
   }

   public Date getDate() {
      return this.date;
   }
}
