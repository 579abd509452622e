package welsara;

/** One punishment (ban, mute, warning, kick) as stored in the history tables. Sorts newest first. */
final class HistoryRecord implements Comparable<HistoryRecord> {
   long id;
   final Resolver type;
   final String uuid;
   final String ip;
   final String reason;
   final String executorUuid;
   final String executorName;
   final long time;
   final long until;          // 0 or less: permanent
   final String serverScope;
   final String serverOrigin;
   final boolean ipBan;
   final boolean ipBanWildcard;
   boolean active;
   boolean silent;
   String playerName;         // name of the punished player when known

   HistoryRecord(Resolver type, String uuid, String ip, String reason, String executorUuid, String executorName,
                 long time, long until, String serverScope, String serverOrigin,
                 boolean ipBan, boolean ipBanWildcard, boolean active) {
      this.type = type;
      this.uuid = uuid;
      this.ip = ip;
      this.reason = reason;
      this.executorUuid = executorUuid;
      this.executorName = executorName;
      this.time = time;
      this.until = until;
      this.serverScope = serverScope;
      this.serverOrigin = serverOrigin;
      this.ipBan = ipBan;
      this.ipBanWildcard = ipBanWildcard;
      this.active = active;
   }

   boolean isPermanent() {
      return this.until <= 0L;
   }

   boolean isExpired(long now) {
      return !this.isPermanent() && this.until <= now;
   }

   /** Still in force: not lifted and not run out. */
   public boolean isActive() {
      return this.active && !this.isExpired(System.currentTimeMillis());
   }

   @Override
   public int compareTo(HistoryRecord other) {
      int byTime = Long.compare(other.time, this.time);
      return byTime != 0 ? byTime : Long.compare(other.id, this.id);
   }
}
