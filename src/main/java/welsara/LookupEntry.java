package welsara;

/** One row of the player history: a name and unique id seen with an address. */
final class LookupEntry {
   private final String uuid;
   private final String name;
   private final String ip;

   LookupEntry(String uuid, String name, String ip) {
      this.uuid = uuid;
      this.name = name;
      this.ip = ip;
   }

   public String getUuid() {
      return this.uuid;
   }

   public String getName() {
      return this.name;
   }

   public String getIp() {
      return this.ip;
   }
}
