package welsara;

import net.md_5.bungee.api.ProxyServer;

// Proxy-wide entry points: the running plug-in (Companion) and the console command dispatcher.
final class Core {
   static final ServiceLocator Companion = ServiceLocator.root;
   static final Core dispatcher = new Core();

   private Core() {
   }

   // Runs a command line as the proxy console (a leading '/' is dropped).
   void dispatch(String command) {
      if (command == null || command.isEmpty()) {
         return;
      }

      String line = command.charAt(0) == '/' ? command.substring(1) : command;
      ProxyServer proxy = ProxyServer.getInstance();
      proxy.getPluginManager().dispatchCommand(proxy.getConsole(), line);
   }
}
