package welsara;

final class SettingsHolder {
   private static final transient Settings defaultSettings;
   protected static final transient ProfileClient instance;
   protected static transient String tag = "14561";

   static {
      instance = new ProfileClient(null);
      defaultSettings = new Settings();
   }

   public static final Settings getSettings() {
      return defaultSettings;
   }
}
