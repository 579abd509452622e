package welsara;

// Finds the BungeeCord plug-in behind a context (ProxyHolder.getProxyServer).
final class PermissionBridge {
   static final PermissionBridge resolver = new PermissionBridge();

   private PermissionBridge() {
   }

   WelsaRaBungee pluginOf(Context context) {
      return Platform.bungee.asPlugin(context);
   }
}
