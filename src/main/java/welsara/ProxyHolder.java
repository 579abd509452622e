/*
 * Resolves the BungeeCord ProxyServer for a Context through the plugin that
 * PermissionBridge.resolver finds, and keeps a static enabled flag set to true on class load.
 */
package welsara;

import net.md_5.bungee.api.ProxyServer;

final class ProxyHolder {
   public static final ProxyServer getProxyServer(Context c) {
      return PermissionBridge.resolver.pluginOf(c).getProxy();
   }

   public static final boolean isEnabled() {
      return enabled;
   }

   public static final void setEnabled(boolean enabled) {
      ProxyHolder.enabled = enabled;
   }

   static {

      enabled = true;


   }

   private static transient boolean enabled;
}
