package welsara;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import net.md_5.bungee.api.connection.ProxiedPlayer;

// The running plug-in as its modules see it (WelsaRaBungee implements it). It is also the ServiceRegistry,
// PluginMain and PluginHost of the plug-in; several defaults below only forward to another method.
interface Context extends ServiceRegistry, PluginMain, PluginHost {
   AbstractHandler[] EMPTY_HANDLERS = new AbstractHandler[0];

   void cancelTasks();

   // the main configuration file (config.yml)
   AbstractResourceWriter getConfigFile();

   AbstractHandler[] loadModules();

   void disableModules();

   // true when the module is to run; keeps the player list and the command handler
   boolean initModule(AbstractHandler module);

   CommandHandler getCommandHandler();

   void setCommandHandler(CommandHandler commandHandler);

   AbstractHandler getModule(Class moduleClass);

   String getName();

   int getPlayerCount();

   Sender[] getPlayers();

   String getDisableMessage();

   String getEnableMessage();

   ExecutorService getExecutor();

   long getUptime();

   int getApiVersion();

   String getPluginVersion();

   void initialize();

   boolean isEnabled();

   AbstractResourceWriter loadConfigFile(File file);

   void logMessage(String message);

   void registerHandlers(BansListener... listeners);

   void unregisterHandlers(BansListener... listeners);

   void unregisterListeners();

   void runTask(Runnable run);

   // delay in ticks (20 a second)
   void runDelayed(Runnable run, long delay);

   void executeTask(Runnable run);

   void scheduleOnce(Runnable run, long delay);

   void runAsync(Runnable run);

   void scheduleRepeating(Runnable run, long delay, long interval);

   void startRepeating(Runnable run, long delay, long interval);

   void extractResource(String target);

   Sender removeSession(Object sender);

   Sender getOrCreateSession(Object sender);

   AbstractHandler[] getModules();

   ClassFinder getClassFinder();

   Sender getConsole();

   AbstractPlayerProvider getPlayerProvider();

   void setPlayerProvider(AbstractPlayerProvider playerProvider);

   Map getSessionMap();

   boolean isInitialized();

   // The module of the given class; a class no module has exactly gives the first module of that type.
   default <T> T get(Class<T> type) {
      AbstractHandler module = this.getModule(type);
      if (module != null) {
         return type.cast(module);
      }

      AbstractHandler[] modules = this.getModules();
      if (modules != null) {
         for (AbstractHandler candidate : modules) {
            if (type.isInstance(candidate)) {
               return type.cast(candidate);
            }
         }
      }

      return null;
   }

   @Override
   default <T> T getComponent(Class<T> type) {
      return this.get(type);
   }

   // delay and interval in milliseconds (PeriodicRunner's sync interval)
   default void schedule(Runnable run, long delay, long interval) {
      this.scheduleRepeating(run, delay / 50L, interval / 50L);
   }

   default Sender toSender(ProxiedPlayer player) {
      return this.getOrCreateSession(player);
   }

   default PlayerRef toPlayerRef(ProxiedPlayer player) {
      return (PlayerRef) this.getOrCreateSession(player);
   }

   // classes marked @ContextId(getId = n) are only loaded by the plug-in whose id is n
   @Override
   default int getContextId() {
      return this.getApiVersion();
   }

   @Override
   default CommentedFileConfiguration getMainConfig() {
      return (CommentedFileConfiguration) this.getConfigFile();
   }

   @Override
   default CommentedFileConfiguration openConfig(File file) {
      return new CommentedFileConfiguration(this, file);
   }

   // An online player by name: the exact name first, then ignoring case.
   @Override
   default Sender findPlayer(String name) {
      if (name == null) {
         return null;
      }

      Sender match = null;
      for (Sender player : this.getPlayers()) {
         String playerName = player.getName();
         if (name.equals(playerName)) {
            return player;
         }

         if (match == null && name.equalsIgnoreCase(playerName)) {
            match = player;
         }
      }

      return match;
   }
}
