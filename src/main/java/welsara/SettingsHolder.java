/*
 * Creates one ProfileClient (given null) and one Settings at class load, and getSettings returns
 * that same shared Settings on every call.
 */
package welsara;

final class SettingsHolder {
   private static final transient Settings defaultSettings;
   protected static final transient ProfileClient instance;

   static {
      instance = new ProfileClient(null);
      defaultSettings = new Settings();
   }

   public static final Settings getSettings() {
      return defaultSettings;
   }
}
