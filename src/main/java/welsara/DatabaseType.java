package welsara;

// The punishment tables; in a query typed by staff, "{bans}" etc. stand for the table names.
enum DatabaseType implements TableRef {
   BANS("bans"),
   MUTES("mutes"),
   WARNINGS("warnings"),
   KICKS("kicks");

   // the counted tables: bans, mutes and warnings
   static final DatabaseType DEFAULT = BANS;
   static final DatabaseType PRIMARY = MUTES;
   static final DatabaseType SECONDARY = WARNINGS;

   static final String DEFAULT_PREFIX = "welsara_";
   private final String key;

   DatabaseType(String key) {
      this.key = key;
   }

   String key() {
      return this.key;
   }

   static DatabaseType[] getTypes() {
      return values();
   }

   // the table of a punishment type, by its key ("ban", "bans", "mute" ... case ignored)
   static DatabaseType byKey(String key) {
      String k = key.toLowerCase();
      for (DatabaseType type : values()) {
         if (type.key.equals(k) || type.key.equals(k + "s") || type.name().equalsIgnoreCase(k)) {
            return type;
         }
      }
      if (k.startsWith("warn")) {
         return WARNINGS;
      }
      throw new IllegalArgumentException("Unknown punishment table: " + key);
   }

   // the configured table prefix ("sql.table_prefix")
   static String prefix() {
      Context context = Container.INSTANCE.context();
      if (context != null) {
         Config config = context.get(Config.class);
         if (config != null && config.getSettings() != null && config.getSettings().getTablePrefix() != null) {
            return config.getSettings().getTablePrefix();
         }
      }
      return DEFAULT_PREFIX;
   }

   @Override
   public String toString() {
      return prefix() + this.key;
   }
}
