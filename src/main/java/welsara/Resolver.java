package welsara;

// The punishment types; key() names the table (DatabaseType.byKey).
enum Resolver {
   BAN("ban", "ban"),
   MUTE("mute", "mute"),
   WARNING("warning", "warning"),
   KICK("kick", "kick");

   // the type the kick command gives
   static final Resolver DEFAULT = KICK;
   // flag that HostCheck and ReplacingText test against null; it is never null, so their null branches never run
   private static final Segment[] SEGMENTS = new Segment[0];

   private final String key;
   private final String displayName;

   Resolver(String key, String displayName) {
      this.key = key;
      this.displayName = displayName;
   }

   String key() {
      return this.key;
   }

   String getDisplayName() {
      return this.displayName;
   }

   static Segment[] getSegments() {
      return SEGMENTS;
   }

   static Segment[] getFlags() {
      return SEGMENTS;
   }
}
