package welsara;

/** Bukkit platform helper: the registry as the Bukkit plug-in (the Bukkit side of BungeeUtils.asPlugin). */
final class BanEntry {
   static final BanEntry INSTANCE = new BanEntry();

   private BanEntry() {
   }

   public BansPlugin plugin(ServiceRegistry registry) {
      return (BansPlugin) registry;
   }
}
