package welsara;

import java.util.logging.Level;
import java.util.logging.Logger;

// The plug-in's error reporting for the platform helpers (BungeeUtils, VaultHook) and the settings of the Vault
// permission hook. A module, looked up by class.
class PluginState extends AbstractHandler implements WelsaRa {
   private final VaultSettings settings = new VaultSettings();

   PluginState(Context owner) {
      super(owner);
   }

   // nothing to start: the state is used on demand
   @Override
   public void execute() {
   }

   VaultSettings settings() {
      return this.settings;
   }

   void logError(Throwable error) {
      this.logger().log(Level.SEVERE, "Unexpected error: " + error, error);
   }

   void logError(int level, Throwable error) {
      if (this.debugLevelReached(level)) {
         this.logger().log(Level.WARNING, error.toString(), error);
      } else {
         this.logger().warning(error.toString());
      }
   }

   void logException(Exception error) {
      this.logError(error);
   }

   @Override
   public void log(int level, Exception error) {
      this.logError(level, error);
   }

   private boolean debugLevelReached(int level) {
      Config config = this.owner == null ? null : this.owner.get(Config.class);
      return config != null && config.isLevelEnabled(level);
   }

   private Logger logger() {
      return this.owner != null ? this.owner.getLogger() : Logger.getLogger("WelsaRa");
   }

   // Which groups and world the Vault permission check uses, and whether it is on.
   static final class VaultSettings {
      private volatile String vaultWorld = "default"; // "default": the server's first world
      private volatile String[] vaultGroups = new String[0];
      private volatile boolean vaultEnabled = true;

      String getVaultWorld() {
         return this.vaultWorld;
      }

      String[] getVaultGroups() {
         return this.vaultGroups;
      }

      boolean isVaultEnabled() {
         return this.vaultEnabled;
      }

      void setVaultEnabled(boolean enabled) {
         this.vaultEnabled = enabled;
      }
   }
}
