/*
 * Runs as a BungeeCord plugin and also serves as the shared context that the program's modules use
 * to reach the proxy. On enable it records a start time, wraps the proxy console in a session,
 * extracts and loads a config file, loads the module array, indexes every module by its exact
 * class, and then runs each module's execute step before it logs the enable message and sets the
 * initialized flag. Modules find each other through getModule, which checks a per-thread last-hit
 * cache before the class map. Command senders are mapped by name to session objects in a
 * concurrent map. Tick-based helpers hand work to the proxy scheduler in milliseconds, while
 * asynchronous work goes to a cached thread pool that is built on first use. On disable it walks
 * the modules again, cancels tasks, drops its references and shuts the pool down with a bounded
 * wait.
 */
package welsara;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.scheduler.GroupedThreadFactory;

/**
 * Implements Context, so modules reach scheduling, sessions, config and the module registry
 * through this one object. Every instance field is transient and is rebuilt or cleared across an
 * enable/disable cycle, except the session map, which the constructor creates once.
 */
public final class WelsaRaBungee extends Plugin implements Context {

   /**
    * Set in initialize from the plugin logger and set to null in disableModules right after the
    * disable message, so nothing may log through it after disable.
    */
   protected transient Logger logger;
   /**
    * Starts as Context.EMPTY_HANDLERS, so getModules returns an array even before initialize runs.
    * It is replaced by the loadModules result and set to null on disable.
    */
   private transient AbstractHandler[] modules;
   /**
    * Holds, for each thread, the module that getModule last returned on that thread. It is created
    * in initialize and set to null in disableModules.
    */
   private transient ThreadLocal moduleCache;
   /**
    * Maps each module's runtime class to its instance. Because HashMap.put replaces existing
    * entries, a later module of the same class overwrites an earlier one.
    */
   private transient Map modulesByClass;
   /**
    * Wall-clock milliseconds at the start of initialize; getUptime subtracts it from the current
    * time.
    */
   private transient long startTime;
   /**
    * Built in the constructor with this context. Its caching is switched off as the last setup
    * step of initialize.
    */
   private transient ClassFinder classFinder;
   /**
    * Session that wraps the proxy console, obtained through getOrCreateSession during initialize.
    * logMessage depends on it.
    */
   private transient Sender console;
   private transient AbstractResourceWriter configFile;
   /**
    * Filled by initModule when an accepted module is a StringUtil instance.
    */
   private transient CommandHandler commandHandler;
   /**
    * Filled by initModule when an accepted module is a BungeePlayerList. getPlayerCount and
    * getPlayers read it.
    */
   private transient AbstractPlayerProvider playerProvider;
   /**
    * Sessions keyed by sender name. disableModules does not clear it, so entries survive a
    * disable/enable cycle of the same instance.
    */
   private transient Map sessions;
   /**
    * Built lazily by getExecutor, shut down and set to null in disableModules.
    */
   private transient ExecutorService executor;
   /**
    * Becomes true only after every module's execute step has finished in initialize, and becomes
    * false as the first state change in disableModules.
    */
   private transient boolean initialized;


   /**
    * Sets only the state that does not need the proxy. Everything that depends on the proxy or the
    * data folder waits for initialize.
    */
   public WelsaRaBungee() {
      this.modules = Context.EMPTY_HANDLERS;
      this.classFinder = new ClassFinder(this);
      this.sessions = new ConcurrentHashMap();
   }

   @Override
   public final void cancelTasks() {
      // Cancels every task scheduled under this plugin, which includes tasks from scheduleOnce and
      // startRepeating. Work already handed to the executor pool is not affected.
      this.getProxy().getScheduler().cancel(this);
   }

   @Override
   public final AbstractResourceWriter getConfigFile() {
      return this.configFile;
   }

   @Override
   public final AbstractHandler[] loadModules() {
      return ModuleLoader.loadModules(this);
   }

   @Override
   public final void disableModules() {
      // Teardown runs in a fixed order. First each module's setup is called, then scheduler tasks
      // are cancelled, then the disable message is logged while the logger is still set, then
      // references are dropped, and the pool is shut down last.
      String[] strings = StringUtil.getStrings();
      this.initialized = false;
      AbstractHandler[] handlers = this.getModules();

      for (int index = 0; index < handlers.length; ++index) {
         AbstractHandler handler = handlers[index];

         try {
            handler.setup();
         } catch (Exception e) {
            // Both branches rethrow the same exception. A failing module therefore ends the
            // teardown: later modules are skipped and no task cancelling or pool shutdown happens.
            if (!(e instanceof InterruptedException)) {
               throw e;
            }

            throw wrapException(e);
         }

         if (strings != null) {
            return;
         }
      }

      this.cancelTasks();
      this.modules = null;
      // Has to run before the logger field is set to null on the next line.
      this.logger.info(this.getDisableMessage());
      this.logger = null;
      this.console = null;
      this.modulesByClass = null;
      // ThreadLocal.remove clears only the calling thread's entry. Values held by other threads
      // stay in their threads until the ThreadLocal is no longer reachable.
      this.moduleCache.remove();
      this.moduleCache = null;
      ExecutorService executor = this.executor;
      if (strings != null) {
         return;
      }

      if (executor != null) {
         try {
            executor.shutdown();
            // Waits at most five seconds. If tasks are still running after that, the method goes
            // on and clears the field anyway. An interrupted wait is printed and not rethrown.
            executor.awaitTermination(5L, TimeUnit.SECONDS);
         } catch (InterruptedException e) {
            e.printStackTrace();
         } catch (IllegalArgumentException e) {
            throw wrapException(e);
         }
      }

      // Clearing the field means a later getExecutor call builds a new pool instead of returning
      // the shut-down one.
      this.executor = null;
   }

   @Override
   public final boolean initModule(AbstractHandler module) {
      String[] strings = StringUtil.getStrings();
      boolean shouldRun = module.shouldRun();
      if (strings != null) {
         return shouldRun;
      }

      if (!shouldRun) {
         return shouldRun;
      }

      if (module instanceof BungeePlayerList) {
         try {
            this.setPlayerProvider((AbstractPlayerProvider) module);
         } catch (IllegalArgumentException e) {
            throw wrapException(e);
         }
      }

      if (!(module instanceof StringUtil)) {
         return shouldRun;
      }

      try {
         this.setCommandHandler((CommandHandler) module);
      } catch (IllegalArgumentException e) {
         throw wrapException(e);
      }

      return shouldRun;
   }

   @Override
   public final CommandHandler getCommandHandler() {
      return this.commandHandler;
   }

   @Override
   public final AbstractHandler getModule(Class moduleClass) {
      String[] strings = StringUtil.getStrings();
      ThreadLocal cache = this.moduleCache;
      AbstractHandler cached = (AbstractHandler) cache.get();
      AbstractHandler result;
      if (strings != null) {
         result = cached;
      } else if (cached != null && cached.getClass() == moduleClass) {
         return cached;
      } else {
         result = (AbstractHandler) this.modulesByClass.get(moduleClass);
      }

      cache.set(result);
      return result;
   }

   @Override
   public final String getName() {
      return this.getDescription().getName();
   }

   @Override
   public final int getPlayerCount() {
      String[] strings = StringUtil.getStrings();
      AbstractPlayerProvider provider = this.playerProvider;
      if (strings == null && provider == null) {
         return 0;
      }

      return provider.getPlayerCount();
   }

   @Override
   public final Sender[] getPlayers() {
      AbstractPlayerProvider provider = this.playerProvider;
      String[] strings = StringUtil.getStrings();
      if (strings != null || provider != null) {
         return provider.getPlayers();
      }

      return Sender.EMPTY;
   }

   @Override
   public final String getDisableMessage() {
      // Built from the plugin version and an entry of the static string table.
      return "WelsaRa v" + this.getPluginVersion() + decodeString(-19469, 10668);
   }

   @Override
   public final String getEnableMessage() {
      // Includes getUptime at the moment of the call. Since initialize logs this message as its
      // last logging step, it reports the milliseconds that enabling took.
      return "WelsaRa v" + this.getPluginVersion() + decodeString(-19468, -14199) + this.getUptime() + decodeString(-19470, -10860);
   }

   @Override
   public final synchronized ExecutorService getExecutor() {
      String[] strings = StringUtil.getStrings();
      ExecutorService executor = this.executor;
      if (strings != null) {
         return executor;
      }

      if (executor != null) {
         return executor;
      }

      try {
         // A cached pool creates threads on demand and reuses idle ones. Threads come from a
         // GroupedThreadFactory bound to this plugin, and Guava's builder renames each one by
         // formatting a running counter into the name pattern.
         return this.executor = Executors.newCachedThreadPool((new ThreadFactoryBuilder()).setNameFormat(decodeString(-19467, 25274)).setThreadFactory(new GroupedThreadFactory(this, decodeString(-19466, -9301))).build());
      } catch (IllegalArgumentException e) {
         throw wrapException(e);
      }
   }

   @Override
   public final long getUptime() {
      // Before initialize has run, startTime is 0, so the result is the current epoch time in
      // milliseconds rather than an uptime.
      return System.currentTimeMillis() - this.startTime;
   }

   @Override
   public final int getApiVersion() {
      return 1;
   }

   @Override
   public final String getPluginVersion() {
      return this.getDescription().getVersion();
   }

   @Override
   public final void initialize() {
      String[] strings = StringUtil.getStrings();
      this.startTime = System.currentTimeMillis();
      this.logger = this.getLogger();
      this.console = this.getOrCreateSession(this.getProxy().getConsole());

      try {
         // A failed extraction is only printed, and startup goes on to load whatever file is
         // present.
         this.extractResource(decodeString(-19471, 8562));
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.configFile = this.loadConfigFile(new File(this.getDataFolder(), decodeString(-19471, 8562)));
      // The cache and the map must exist before modules run, because getModule dereferences both.
      this.moduleCache = new ThreadLocal();
      this.modulesByClass = new HashMap();
      this.modules = this.loadModules();

      // The indexing loop finishes before execution starts, so any module's execute step can find
      // every other module by class.
      for (AbstractHandler handler : this.getModules()) {
         try {
            this.modulesByClass.put(handler.getClass(), handler);
         } catch (Exception e) {
            throw wrapException(e);
         }

         if (strings != null) {
            break;
         }
      }

      for (AbstractHandler handler : this.getModules()) {
         try {
            // A failing execute step propagates out of onEnable. Later modules do not run, the
            // enable message is not logged and initialized stays false.
            handler.execute();
         } catch (Exception e) {
            throw wrapException(e);
         }

         if (strings != null) {
            return;
         }
      }

      this.logger.info(this.getEnableMessage());
      // Turns off the class finder's caching once startup is complete.
      this.classFinder.setCacheEnabled(false);
      this.initialized = true;
   }

   @Override
   public final boolean isEnabled() {
      // Always reports true, whatever stage of the lifecycle the plugin is in.
      return true;
   }

   @Override
   public final AbstractResourceWriter loadConfigFile(File configFile) {
      String[] strings = StringUtil.getStrings();

      try {
         File parent = configFile.getParentFile();
         if (strings != null || parent != null) {
            boolean exists;
            try {
               exists = parent.exists();
            } catch (Throwable e) {
               throw wrapException(e);
            }

            if (strings != null || !exists) {
               if (strings == null) {
                  try {
                     exists = parent.mkdirs();
                  } catch (Throwable e) {
                     throw wrapException(e);
                  }
               }

               try {
                  if (!exists) {
                     // Thrown inside its own try and handed to wrapException unchanged. Callers
                     // therefore receive the checked IOException, carrying the directory path,
                     // even though the method declares no throws clause.
                     throw new IOException(decodeString(-19472, -9067) + parent.getAbsolutePath());
                  }
               } catch (Throwable e) {
                  throw wrapException(e);
               }
            }
         }

         return (new DatabaseFactory(this)).create(configFile);
      } catch (Throwable e) {
         throw wrapException(e);
      }
   }

   @Override
   public final void logMessage(String message) {
      // Requires initialize to have set the console session.
      this.getConsole().sendMessage(message);
   }

   /**
    * BungeeCord lifecycle hook; all teardown is done in disableModules.
    */
   public final void onDisable() {
      this.disableModules();
   }

   /**
    * BungeeCord lifecycle hook; all setup is done in initialize.
    */
   public final void onEnable() {
      this.initialize();
   }

   @Override
   public final void registerHandlers(BansListener ... listeners) {
      String[] strings = StringUtil.getStrings();
      if (strings == null && listeners == null) {
         return;
      }

      for (BansListener listener : listeners) {
         if (listener instanceof BungeeListener) {
            this.getProxy().getPluginManager().registerListener(this, (BungeeListener) listener);
         }

         if (strings != null) {
            break;
         }
      }
   }

   @Override
   public final void runTask(Runnable run) {
      // Runs on the executor pool, not on the proxy scheduler, so cancelTasks does not stop it.
      this.executeTask(run);
   }

   @Override
   public final void runDelayed(Runnable run, long delay) {
      // The delay is given in ticks and is converted in scheduleOnce.
      this.scheduleOnce(run, delay);
   }

   @Override
   public final void executeTask(Runnable run) {
      this.getExecutor().execute(run);
   }

   // Delays are given in ticks; 20 ticks make one second.
   @Override
   public final void scheduleOnce(Runnable run, long delay) {
      // For example, a delay of 40 ticks becomes 40 * 50 = 2000 milliseconds.
      this.getProxy().getScheduler().schedule(this, run, delay * 50L, TimeUnit.MILLISECONDS);
   }

   @Override
   public final void runAsync(Runnable run) {
      // Runs the same way as runTask, on the executor pool.
      this.executeTask(run);
   }

   @Override
   public final void scheduleRepeating(Runnable run, long delay, long interval) {
      this.startRepeating(run, delay, interval);
   }

   @Override
   public final void startRepeating(Runnable run, long delay, long interval) {
      // Both values are converted from ticks. With a delay of 20 and an interval of 100, the task
      // first runs after 1000 ms and then every 5000 ms, until cancelTasks or a proxy cancel stops
      // it.
      this.getProxy().getScheduler().schedule(this, run, delay * 50L, interval * 50L, TimeUnit.MILLISECONDS);
   }

   @Override
   public final void extractResource(String target) {
      // Writes into this plugin's data folder, the same folder that initialize then reads the
      // config from.
      AbstractResourceWriter.extractResource(this.getDataFolder(), target, false);
   }

   @Override
   public final void unregisterListeners() {
      // Removes every listener registered under this plugin, including those added by
      // registerHandlers.
      this.getProxy().getPluginManager().unregisterListeners(this);
   }

   @Override
   public final void unregisterHandlers(BansListener ... listeners) {
      String[] strings = StringUtil.getStrings();
      if (strings == null && listeners == null) {
         return;
      }

      for (BansListener listener : listeners) {
         if (listener instanceof BungeeListener) {
            this.getProxy().getPluginManager().unregisterListener((BungeeListener) listener);
         }

         if (strings != null) {
            break;
         }
      }
   }

   @Override
   public final Sender removeSession(Object sender) {
      String[] strings = StringUtil.getStrings();
      if (strings == null && !(sender instanceof CommandSender)) {
         if (!(sender instanceof Sender)) {
            throw new IllegalArgumentException();
         }

         Object removed;
         try {
            removed = this.sessions.remove(((Sender) sender).getName());
         } catch (IllegalArgumentException e) {
            throw wrapException(e);
         }

         return (Sender) removed;
      }

      return (Sender) this.sessions.remove(((CommandSender) sender).getName());
   }

   @Override
   public final Sender getOrCreateSession(Object sender) {
      String[] strings = StringUtil.getStrings();
      if (strings == null && !(sender instanceof CommandSender)) {
         if (sender instanceof Sender) {
            return (Sender) sender;
         }

         throw new IllegalArgumentException();
      }

      CommandSender commandSender = (CommandSender) sender;
      Map sessions = this.sessions;
      Sender session = (Sender) sessions.get(commandSender.getName());
      if (strings != null || session != null) {
         Object owner;
         if (strings != null) {
            owner = session;
         } else {
            try {
               owner = session.getCommandSender();
            } catch (IllegalArgumentException e) {
               throw wrapException(e);
            }
         }

         // Reuse the stored session only while it still belongs to the same sender object.
         if (owner == commandSender) {
            return session;
         }
      }

      session = new UserSession(this, commandSender);
      // put overwrites any stale session stored under the same name.
      sessions.put(commandSender.getName(), session);
      return session;
   }

   @Override
   public final AbstractHandler[] getModules() {
      // Before initialize this is the empty handler array, and after disable it is null.
      return this.modules;
   }

   @Override
   public final ClassFinder getClassFinder() {
      return this.classFinder;
   }

   @Override
   public final Sender getConsole() {
      return this.console;
   }

   @Override
   public final void setCommandHandler(CommandHandler commandHandler) {
      this.commandHandler = commandHandler;
   }

   @Override
   public final AbstractPlayerProvider getPlayerProvider() {
      return this.playerProvider;
   }

   @Override
   public final void setPlayerProvider(AbstractPlayerProvider playerProvider) {
      this.playerProvider = playerProvider;
   }

   @Override
   public final Map getSessionMap() {
      // Returns the live map itself, so changes made by a caller change this context's sessions.
      return this.sessions;
   }

   @Override
   public final boolean isInitialized() {
      return this.initialized;
   }

   public static final void setFlags(int ... flags) {
      // Replaces the shared static array. The static initializer sets it to a new two-element
      // array of zeros.
      WelsaRaBungee.flags = flags;
   }

   public static final int[] getFlags() {
      return flags;
   }

   // Rethrows the given throwable unchanged, checked or not.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException wrapException(Throwable cause) throws T {
      // The cast to T is erased, so no cast check runs and the original throwable is thrown as it
      // is. The RuntimeException return type exists only so that callers can write throw
      // wrapException(e).
      throw (T) cause;
   }

   // Decodes one entry of the string table on first use and caches the result.
   private static String decodeString(int id, int seed) {
      // Folds the id into a table index by xoring it with a fixed constant and keeping the low 16
      // bits.
      int index = (id ^ -19472) & '\uffff';
      // Once an index has been filled, later calls return the cached string whatever seed they
      // pass.
      if (decodedCache[index] == null) {
         char[] chars = decodedStrings[index].toCharArray();
         int base;
         // The low byte of the entry's first character selects one of 256 base values, and that
         // base is then subtracted from both key bytes.
         switch (chars[0] & 255) {
         case 0:
            base = 127;
            break;
         case 1:
            base = 155;
            break;
         case 2:
            base = 20;
            break;
         case 3:
            base = 187;
            break;
         case 4:
            base = 168;
            break;
         case 5:
            base = 67;
            break;
         case 6:
            base = 41;
            break;
         case 7:
            base = 224;
            break;
         case 8:
            base = 206;
            break;
         case 9:
            base = 80;
            break;
         case 10:
            base = 185;
            break;
         case 11:
            base = 120;
            break;
         case 12:
            base = 211;
            break;
         case 13:
            base = 179;
            break;
         case 14:
            base = 18;
            break;
         case 15:
            base = 73;
            break;
         case 16:
            base = 251;
            break;
         case 17:
            base = 235;
            break;
         case 18:
            base = 96;
            break;
         case 19:
            base = 130;
            break;
         case 20:
            base = 62;
            break;
         case 21:
            base = 252;
            break;
         case 22:
            base = 44;
            break;
         case 23:
            base = 200;
            break;
         case 24:
            base = 116;
            break;
         case 25:
            base = 68;
            break;
         case 26:
            base = 243;
            break;
         case 27:
            base = 237;
            break;
         case 28:
            base = 255;
            break;
         case 29:
            base = 244;
            break;
         case 30:
            base = 212;
            break;
         case 31:
            base = 70;
            break;
         case 32:
            base = 1;
            break;
         case 33:
            base = 231;
            break;
         case 34:
            base = 91;
            break;
         case 35:
            base = 49;
            break;
         case 36:
            base = 111;
            break;
         case 37:
            base = 197;
            break;
         case 38:
            base = 230;
            break;
         case 39:
            base = 124;
            break;
         case 40:
            base = 234;
            break;
         case 41:
            base = 27;
            break;
         case 42:
            base = 58;
            break;
         case 43:
            base = 101;
            break;
         case 44:
            base = 12;
            break;
         case 45:
            base = 250;
            break;
         case 46:
            base = 151;
            break;
         case 47:
            base = 66;
            break;
         case 48:
            base = 143;
            break;
         case 49:
            base = 25;
            break;
         case 50:
            base = 202;
            break;
         case 51:
            base = 45;
            break;
         case 52:
            base = 170;
            break;
         case 53:
            base = 157;
            break;
         case 54:
            base = 153;
            break;
         case 55:
            base = 192;
            break;
         case 56:
            base = 158;
            break;
         case 57:
            base = 112;
            break;
         case 58:
            base = 13;
            break;
         case 59:
            base = 126;
            break;
         case 60:
            base = 172;
            break;
         case 61:
            base = 201;
            break;
         case 62:
            base = 136;
            break;
         case 63:
            base = 232;
            break;
         case 64:
            base = 154;
            break;
         case 65:
            base = 217;
            break;
         case 66:
            base = 103;
            break;
         case 67:
            base = 176;
            break;
         case 68:
            base = 115;
            break;
         case 69:
            base = 144;
            break;
         case 70:
            base = 43;
            break;
         case 71:
            base = 88;
            break;
         case 72:
            base = 223;
            break;
         case 73:
            base = 119;
            break;
         case 74:
            base = 193;
            break;
         case 75:
            base = 218;
            break;
         case 76:
            base = 89;
            break;
         case 77:
            base = 29;
            break;
         case 78:
            base = 83;
            break;
         case 79:
            base = 207;
            break;
         case 80:
            base = 39;
            break;
         case 81:
            base = 169;
            break;
         case 82:
            base = 131;
            break;
         case 83:
            base = 32;
            break;
         case 84:
            base = 134;
            break;
         case 85:
            base = 86;
            break;
         case 86:
            base = 225;
            break;
         case 87:
            base = 61;
            break;
         case 88:
            base = 56;
            break;
         case 89:
            base = 7;
            break;
         case 90:
            base = 26;
            break;
         case 91:
            base = 53;
            break;
         case 92:
            base = 189;
            break;
         case 93:
            base = 241;
            break;
         case 94:
            base = 164;
            break;
         case 95:
            base = 152;
            break;
         case 96:
            base = 138;
            break;
         case 97:
            base = 100;
            break;
         case 98:
            base = 133;
            break;
         case 99:
            base = 182;
            break;
         case 100:
            base = 216;
            break;
         case 101:
            base = 65;
            break;
         case 102:
            base = 221;
            break;
         case 103:
            base = 35;
            break;
         case 104:
            base = 85;
            break;
         case 105:
            base = 248;
            break;
         case 106:
            base = 28;
            break;
         case 107:
            base = 122;
            break;
         case 108:
            base = 109;
            break;
         case 109:
            base = 93;
            break;
         case 110:
            base = 50;
            break;
         case 111:
            base = 125;
            break;
         case 112:
            base = 238;
            break;
         case 113:
            base = 98;
            break;
         case 114:
            base = 142;
            break;
         case 115:
            base = 177;
            break;
         case 116:
            base = 132;
            break;
         case 117:
            base = 55;
            break;
         case 118:
            base = 92;
            break;
         case 119:
            base = 178;
            break;
         case 120:
            base = 37;
            break;
         case 121:
            base = 60;
            break;
         case 122:
            base = 167;
            break;
         case 123:
            base = 163;
            break;
         case 124:
            base = 52;
            break;
         case 125:
            base = 75;
            break;
         case 126:
            base = 78;
            break;
         case 127:
            base = 229;
            break;
         case 128:
            base = 213;
            break;
         case 129:
            base = 34;
            break;
         case 130:
            base = 242;
            break;
         case 131:
            base = 215;
            break;
         case 132:
            base = 57;
            break;
         case 133:
            base = 145;
            break;
         case 134:
            base = 184;
            break;
         case 135:
            base = 5;
            break;
         case 136:
            base = 40;
            break;
         case 137:
            base = 186;
            break;
         case 138:
            base = 150;
            break;
         case 139:
            base = 74;
            break;
         case 140:
            base = 99;
            break;
         case 141:
            base = 160;
            break;
         case 142:
            base = 9;
            break;
         case 143:
            base = 247;
            break;
         case 144:
            base = 139;
            break;
         case 145:
            base = 183;
            break;
         case 146:
            base = 21;
            break;
         case 147:
            base = 108;
            break;
         case 148:
            base = 77;
            break;
         case 149:
            base = 166;
            break;
         case 150:
            base = 6;
            break;
         case 151:
            base = 233;
            break;
         case 152:
            base = 19;
            break;
         case 153:
            base = 194;
            break;
         case 154:
            base = 196;
            break;
         case 155:
            base = 104;
            break;
         case 156:
            base = 33;
            break;
         case 157:
            base = 107;
            break;
         case 158:
            base = 204;
            break;
         case 159:
            base = 203;
            break;
         case 160:
            base = 174;
            break;
         case 161:
            base = 8;
            break;
         case 162:
            base = 141;
            break;
         case 163:
            base = 113;
            break;
         case 164:
            base = 173;
            break;
         case 165:
            base = 95;
            break;
         case 166:
            base = 159;
            break;
         case 167:
            base = 121;
            break;
         case 168:
            base = 149;
            break;
         case 169:
            base = 42;
            break;
         case 170:
            base = 236;
            break;
         case 171:
            base = 82;
            break;
         case 172:
            base = 128;
            break;
         case 173:
            base = 222;
            break;
         case 174:
            base = 180;
            break;
         case 175:
            base = 135;
            break;
         case 176:
            base = 228;
            break;
         case 177:
            base = 210;
            break;
         case 178:
            base = 205;
            break;
         case 179:
            base = 72;
            break;
         case 180:
            base = 69;
            break;
         case 181:
            base = 117;
            break;
         case 182:
            base = 188;
            break;
         case 183:
            base = 219;
            break;
         case 184:
            base = 59;
            break;
         case 185:
            base = 190;
            break;
         case 186:
            base = 4;
            break;
         case 187:
            base = 79;
            break;
         case 188:
            base = 2;
            break;
         case 189:
            base = 175;
            break;
         case 190:
            base = 214;
            break;
         case 191:
            base = 38;
            break;
         case 192:
            base = 140;
            break;
         case 193:
            base = 249;
            break;
         case 194:
            base = 105;
            break;
         case 195:
            base = 129;
            break;
         case 196:
            base = 148;
            break;
         case 197:
            base = 51;
            break;
         case 198:
            base = 254;
            break;
         case 199:
            base = 162;
            break;
         case 200:
            base = 54;
            break;
         case 201:
            base = 123;
            break;
         case 202:
            base = 253;
            break;
         case 203:
            base = 199;
            break;
         case 204:
            base = 71;
            break;
         case 205:
            base = 16;
            break;
         case 206:
            base = 48;
            break;
         case 207:
            base = 22;
            break;
         case 208:
            base = 11;
            break;
         case 209:
            base = 209;
            break;
         case 210:
            base = 220;
            break;
         case 211:
            base = 97;
            break;
         case 212:
            base = 90;
            break;
         case 213:
            base = 24;
            break;
         case 214:
            base = 0;
            break;
         case 215:
            base = 137;
            break;
         case 216:
            base = 81;
            break;
         case 217:
            base = 161;
            break;
         case 218:
            base = 165;
            break;
         case 219:
            base = 46;
            break;
         case 220:
            base = 147;
            break;
         case 221:
            base = 15;
            break;
         case 222:
            base = 64;
            break;
         case 223:
            base = 195;
            break;
         case 224:
            base = 17;
            break;
         case 225:
            base = 94;
            break;
         case 226:
            base = 47;
            break;
         case 227:
            base = 30;
            break;
         case 228:
            base = 110;
            break;
         case 229:
            base = 84;
            break;
         case 230:
            base = 23;
            break;
         case 231:
            base = 198;
            break;
         case 232:
            base = 227;
            break;
         case 233:
            base = 246;
            break;
         case 234:
            base = 146;
            break;
         case 235:
            base = 118;
            break;
         case 236:
            base = 14;
            break;
         case 237:
            base = 102;
            break;
         case 238:
            base = 106;
            break;
         case 239:
            base = 87;
            break;
         case 240:
            base = 171;
            break;
         case 241:
            base = 240;
            break;
         case 242:
            base = 63;
            break;
         case 243:
            base = 3;
            break;
         case 244:
            base = 10;
            break;
         case 245:
            base = 245;
            break;
         case 246:
            base = 31;
            break;
         case 247:
            base = 76;
            break;
         case 248:
            base = 208;
            break;
         case 249:
            base = 114;
            break;
         case 250:
            base = 181;
            break;
         case 251:
            base = 156;
            break;
         case 252:
            base = 36;
            break;
         case 253:
            base = 226;
            break;
         case 254:
            base = 191;
            break;
         default:
            base = 239;
         }

         // Subtraction modulo 256. For example, a seed low byte of 10 with a base of 20 gives -10,
         // which becomes 246.
         int evenKey = (seed & 255) - base;
         if (evenKey < 0) {
            evenKey += 256;
         }

         // The second key comes from the seed's second byte, after masking it to 16 bits and
         // shifting right by eight.
         int oddKey = ((seed & '\uffff') >>> 8) - base;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Even and odd positions each use their own rolling key. After xoring a character, the
         // key is rotated right by three bits within a byte and mixed with the new character
         // value, so each character depends on everything before it in its lane. For example, the
         // rotate turns 9 (00001001) into 33 (00100001).
         for (int i = 0; i < chars.length; ++i) {
            if (i % 2 == 0) {
               chars[i] ^= evenKey;
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
            } else {
               chars[i] ^= oddKey;
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
            }
         }

         // Interned, so repeated lookups share one String instance.
         decodedCache[index] = (new String(chars)).intern();
      }

      return decodedCache[index];
   }

   private static transient int[] flags;
   /**
    * Encoded table entries, filled in by the static initializer.
    */
   private static final transient String[] decodedStrings;
   /**
    * Same length as the table, with one slot per index; decodeString fills slots lazily.
    */
   private static final transient String[] decodedCache;

   // Unpacks the string table: two blocks of length-prefixed chunks, each xored with its own key.
   static {
      // Room for seven entries across both blocks; count is the next free slot.
      String[] strings = new String[7];
      int count = 0;
      setFlags(new int[2]);
      String data = "";
      int dataLength = "".length();
      // Length of the first chunk. Each later chunk's length is read from the data character just
      // before that chunk.
      char chunkLength = '\u0019';
      int key = 29;
      boolean lastBlock = false;
      // Starts at -1 because each pass pre-increments it. The first chunk begins at 0, and each
      // later chunk begins one past its length character. For example, with a first length of 25
      // the chunk covers characters 0 to 24, character 25 holds the next length L, and the next
      // chunk covers 26 through 25 + L.
      int offset = -1;

      while (!data.isEmpty()) {
         ++offset;
         char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
         int index = 0;

         do {
            int mask;
            // The mask repeats every seven positions within a chunk and is combined with the
            // current block's key.
            switch (index % 7) {
            case 0:
               mask = 38;
               break;
            case 1:
               mask = 76;
               break;
            case 2:
               mask = 93;
               break;
            case 3:
               mask = 31;
               break;
            case 4:
               mask = 73;
               break;
            case 5:
               mask = 57;
               break;
            default:
               mask = 75;
            }

            chars[index] ^= key ^ mask;
            ++index;
         } while (index < chars.length);

         strings[count++] = (new String(chars)).intern();
         // After a chunk, the offset points at the next length character. If that offset is still
         // inside the data, that character is read as the next chunk length.
         if ((offset += chunkLength) < dataLength) {
            chunkLength = data.charAt(offset);
            continue;
         }

         // The second block ends the loop; at the end of the first block the loop switches to the
         // second block below.
         if (lastBlock) {
            break;
         }

         data = "";
         dataLength = "".length();
         chunkLength = '$';
         offset = -1;
         // The second block uses its own key, its own starting chunk length and a fresh offset.
         key = 112;
         lastBlock = true;
      }

      decodedStrings = strings;
      decodedCache = new String[]{"Could not create the folder ", "config.yml", "ms).", " disabled.", " enabled (took ", "WelsaRa Pool Thread #%1$d", "WelsaRa"};
   }


}
