// Stand-in for the BungeeCord proxy (only its API is served): loads plug-in jars from ./plugins with the API's own
// PluginManager, reads console lines from standard input, and lets players join, chat and be kicked. Host's part only.
//   join <name> <uuid> <address> [permission,...]   a player joins (LoginEvent, PostLoginEvent)
//   chat <name> <message>                            the player chats (ChatEvent; printed when not cancelled;
//                                                    "/command args" runs a proxy command as the player)
//   end                                              stops the proxy; any other line is a console command
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.*;
import net.md_5.bungee.api.*;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.*;
import net.md_5.bungee.api.connection.*;
import net.md_5.bungee.api.event.*;
import net.md_5.bungee.api.plugin.*;
import net.md_5.bungee.api.scheduler.*;

public class StandInProxy extends ProxyServer {
    private final Logger logger = Logger.getLogger("Proxy");
    private final PluginManager pluginManager;
    private final Map<String, ProxiedPlayer> players = new ConcurrentHashMap<>();
    private final Scheduler scheduler = new Scheduler();
    private final CommandSender console = sender("CONSOLE", null, Set.of("*"), null);
    private ConfigurationAdapter adapter = new Adapter();
    private ReconnectHandler reconnectHandler;
    private final File pluginsFolder;
    private volatile boolean running = true;

    public StandInProxy(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        ConsoleHandler handler = new ConsoleHandler();
        handler.setFormatter(new SimpleFormatter() {
            @Override
            public synchronized String format(LogRecord record) {
                String text = "[" + record.getLevel() + "] " + formatMessage(record) + System.lineSeparator();
                if (record.getThrown() != null) {
                    java.io.StringWriter trace = new java.io.StringWriter();
                    record.getThrown().printStackTrace(new java.io.PrintWriter(trace));
                    text += trace;
                }
                return text;
            }
        });
        logger.setUseParentHandlers(false);
        logger.addHandler(handler);
        ProxyServer.setInstance(this);
        pluginManager = new PluginManager(this);
    }

    public static void main(String[] args) throws Exception {
        StandInProxy proxy = new StandInProxy(new File("plugins"));
        proxy.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while (proxy.running && (line = in.readLine()) != null) {
            proxy.console(line.trim());
        }
        if (proxy.running) {
            proxy.stop();
        }
    }

    public void start() {
        pluginsFolder.mkdirs();
        pluginManager.detectPlugins(pluginsFolder);
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
        logger.info("Proxy started");
    }

    public void console(String line) {
        String[] words = line.split(" ", 3);
        if (line.isEmpty()) {
            return;
        }
        if (line.equals("end")) {
            stop();
        } else if (words[0].equals("join") && words.length == 3) {
            String[] rest = words[2].split(" ");
            join(words[1], UUID.fromString(rest[0]), rest[1], rest.length > 2 ? Set.of(rest[2].split(",")) : Set.of());
        } else if (words[0].equals("chat") && words.length == 3 && players.containsKey(words[1].toLowerCase())) {
            ProxiedPlayer player = players.get(words[1].toLowerCase());
            ChatEvent event = pluginManager.callEvent(new ChatEvent(player, null, words[2]));
            if (!event.isCancelled() && !(event.isCommand() && pluginManager.dispatchCommand(player, event.getMessage().substring(1)))) {
                logger.info("<" + player.getName() + "> " + event.getMessage());
            }
        } else if (!pluginManager.dispatchCommand(console, line)) {
            logger.info("Unknown command: " + line);
        }
    }

    private void join(String name, UUID uuid, String address, Set<String> permissions) {
        InetSocketAddress socket = new InetSocketAddress(address, 25565);
        PendingConnection pending = (PendingConnection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PendingConnection.class}, (self, method, args) -> switch (method.getName()) {
                    case "getName" -> name;
                    case "getUniqueId" -> uuid;
                    case "getAddress", "getSocketAddress", "getVirtualHost" -> socket;
                    case "isOnlineMode", "isConnected" -> true;
                    case "getVersion" -> getProtocolVersion();
                    case "disconnect" -> { logger.info(name + " was refused: " + text(args)); yield null; }
                    default -> defaultValue(method.getReturnType());
                });
        LoginEvent login = pluginManager.callEvent(new LoginEvent(pending, (result, error) -> { }));
        if (login.isCancelled()) {
            logger.info(name + " was refused: " + BaseComponent.toLegacyText(login.getReason()));
            return;
        }
        ProxiedPlayer player = (ProxiedPlayer) sender(name, uuid, permissions, pending);
        players.put(name.toLowerCase(), player);
        pluginManager.callEvent(new PostLoginEvent(player, null, (result, error) -> { }));
        logger.info(name + " joined");
    }

    /** A command sender (console or player): messages are printed with its name; a kick disconnects it. */
    private CommandSender sender(String name, UUID uuid, Set<String> permissions, PendingConnection pending) {
        Set<String> granted = new HashSet<>(permissions);
        Class<?> type = uuid == null ? CommandSender.class : ProxiedPlayer.class;
        return (CommandSender) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type},
                (self, method, args) -> switch (method.getName()) {
                    case "getName", "getDisplayName", "toString" -> name;
                    case "getUniqueId" -> uuid;
                    case "getAddress", "getSocketAddress" -> pending.getSocketAddress();
                    case "getPendingConnection" -> pending;
                    case "hashCode" -> name.hashCode();
                    case "equals" -> self == args[0];
                    // Answered from this set alone, with "*" granting everything; a BungeeCord
                    // player fires a PermissionCheckEvent for each check, which is never sent
                    // here.
                    case "hasPermission" -> granted.contains("*") || granted.contains(args[0]);
                    case "setPermission" -> (Boolean) args[1] ? granted.add((String) args[0]) : granted.remove(args[0]);
                    case "getPermissions" -> granted;
                    case "getGroups" -> adapter.getGroups(name);
                    case "isConnected" -> players.containsKey(name.toLowerCase());
                    case "sendMessage", "sendMessages" -> { logger.info("[" + name + "] " + text(args)); yield null; }
                    case "disconnect" -> {
                        if (players.remove(name.toLowerCase()) != null) {
                            logger.info(name + " was kicked: " + text(args));
                            pluginManager.callEvent(new PlayerDisconnectEvent((ProxiedPlayer) self));
                        }
                        yield null;
                    }
                    default -> defaultValue(method.getReturnType());
                });
    }

    private static String text(Object[] args) {
        StringBuilder text = new StringBuilder();
        for (Object arg : args == null ? new Object[0] : args) {
            if (arg instanceof BaseComponent[] components) {
                text.append(BaseComponent.toLegacyText(components));
            } else if (arg instanceof BaseComponent component) {
                text.append(component.toLegacyText());
            } else if (arg instanceof String[] lines) {
                text.append(String.join("\n", lines));
            } else if (!(arg instanceof ChatMessageType)) {
                text.append(arg);
            }
        }
        return text.toString();
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class || type == long.class || type == short.class || type == byte.class) {
            return type == int.class ? 0 : type == long.class ? 0L : type == short.class ? (short) 0 : (byte) 0;
        }
        return type.isPrimitive() && type != void.class ? 0 : null;
    }

    @Override public String getName() { return "StandInProxy"; }
    @Override public String getVersion() { return "1.21-R0.1"; }
    /**
     * Gives the key and the arguments as plain text; BungeeCord instead looks the key up in its
     * message bundle and formats the arguments into it.
     */
    @Override public String getTranslation(String name, Object... args) { return name + " " + Arrays.toString(args); }
    @Override public Logger getLogger() { return logger; }
    @Override public Collection<ProxiedPlayer> getPlayers() { return Collections.unmodifiableCollection(players.values()); }
    @Override public ProxiedPlayer getPlayer(String name) { return players.get(name.toLowerCase()); }
    @Override public ProxiedPlayer getPlayer(UUID uuid) {
        return players.values().stream().filter(player -> player.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }
    @Override public Map<String, ServerInfo> getServers() { return adapter.getServers(); }
    @Override public ServerInfo getServerInfo(String name) { return name == null ? null : getServers().get(name); }
    @Override public PluginManager getPluginManager() { return pluginManager; }
    @Override public ConfigurationAdapter getConfigurationAdapter() { return adapter; }
    @Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { this.adapter = adapter; }
    @Override public ReconnectHandler getReconnectHandler() { return reconnectHandler; }
    @Override public void setReconnectHandler(ReconnectHandler handler) { this.reconnectHandler = handler; }
    @Override public void stop() { stop("Proxy stopping"); }
    @Override public void stop(String reason) {
        running = false;
        new ArrayList<>(players.values()).forEach(player -> player.disconnect(TextComponent.fromLegacy(reason)));
        for (Plugin plugin : pluginManager.getPlugins()) {
            try {
                plugin.onDisable();
            } catch (Throwable error) {
                logger.log(Level.SEVERE, "Error disabling " + plugin.getDescription().getName(), error);
            }
            pluginManager.unregisterListeners(plugin);
            pluginManager.unregisterCommands(plugin);
            scheduler.cancel(plugin);
        }
        scheduler.executor.shutdownNow();
        logger.info("Proxy stopped");
    }
    /**
     * Channels are neither stored nor sent, so getChannels stays empty; BungeeCord keeps each
     * registered channel and lists it.
     */
    @Override public void registerChannel(String channel) { }
    @Override public void unregisterChannel(String channel) { }
    @Override public Collection<String> getChannels() { return List.of(); }
    @Override public String getGameVersion() { return "1.21"; }
    @Override public int getProtocolVersion() { return 767; }
    /**
     * Returns null, where BungeeCord builds a new ServerInfo from the arguments.
     */
    @Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { return null; }
    @Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { return null; }
    @Override public CommandSender getConsole() { return console; }
    @Override public File getPluginsFolder() { return pluginsFolder; }
    @Override public TaskScheduler getScheduler() { return scheduler; }
    @Override public int getOnlineCount() { return players.size(); }
    /**
     * Only logged here; BungeeCord also sends a broadcast to every connected player.
     */
    @Override public void broadcast(String message) { logger.info(message); }
    @Override public void broadcast(BaseComponent... message) { logger.info(BaseComponent.toLegacyText(message)); }
    @Override public void broadcast(BaseComponent message) { logger.info(message.toLegacyText()); }
    @Override public Collection<String> getDisabledCommands() { return List.of(); }
    /**
     * Only isOnlineMode is answered, from the adapter with true as the default; every other
     * setting gives false, zero or null, unlike BungeeCord's loaded configuration.
     */
    @Override public ProxyConfig getConfig() {
        return (ProxyConfig) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ProxyConfig.class},
                (self, method, args) -> method.getName().equals("isOnlineMode") ? adapter.getBoolean("online_mode", true)
                        : defaultValue(method.getReturnType()));
    }
    @Override public Collection<ProxiedPlayer> matchPlayer(String prefix) {
        return players.values().stream().filter(player -> player.getName().toLowerCase().startsWith(prefix.toLowerCase())).toList();
    }
    /**
     * Returns null, where BungeeCord gives a new title to fill in and send.
     */
    @Override public Title createTitle() { return null; }
    @Override public Unsafe unsafe() { return null; }

    /** Runs plug-in tasks on a thread pool. */
    static class Scheduler implements TaskScheduler {
        /**
         * All plug-ins' tasks share this one pool of four threads, whereas BungeeCord runs each
         * task on its owning plug-in's executor service.
         */
        final ScheduledExecutorService executor = Executors.newScheduledThreadPool(4);
        private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
        private final AtomicInteger ids = new AtomicInteger();

        record Task(int getId, Plugin getOwner, Runnable getTask, Future<?> future, Map<Integer, Task> tasks) implements ScheduledTask {
            @Override public void cancel() { future.cancel(false); tasks.remove(getId); }
        }

        private ScheduledTask add(Plugin owner, Runnable task, Function<Runnable, Future<?>> start) {
            int id = ids.incrementAndGet();
            Task scheduled = new Task(id, owner, task, start.apply(task), tasks);
            tasks.put(id, scheduled);
            return scheduled;
        }

        interface Function<A, B> { B apply(A value); }

        /**
         * An unknown id is ignored here; BungeeCord rejects it with an IllegalArgumentException.
         */
        @Override public void cancel(int id) { Task task = tasks.get(id); if (task != null) task.cancel(); }
        @Override public void cancel(ScheduledTask task) { task.cancel(); }
        @Override public int cancel(Plugin owner) {
            List<Task> owned = tasks.values().stream().filter(task -> task.getOwner() == owner).toList();
            owned.forEach(Task::cancel);
            return owned.size();
        }
        @Override public ScheduledTask runAsync(Plugin owner, Runnable task) { return add(owner, task, executor::submit); }
        @Override public ScheduledTask schedule(Plugin owner, Runnable task, long delay, TimeUnit unit) {
            return add(owner, task, run -> executor.schedule(run, delay, unit));
        }
        /**
         * Here a repeating task keeps a fixed rate measured from each start. BungeeCord's tasks
         * sleep the full period after each run ends, so a slow run pushes later runs back further
         * there.
         */
        @Override public ScheduledTask schedule(Plugin owner, Runnable task, long delay, long period, TimeUnit unit) {
            // as BungeeCord, a task with no period runs once
            return add(owner, task, run -> period <= 0 ? executor.schedule(run, delay, unit) : executor.scheduleAtFixedRate(run, delay, period, unit));
        }
        @SuppressWarnings("deprecation")
        @Override public Unsafe unsafe() { return Plugin::getExecutorService; }
    }

    /** Proxy settings: no servers or listeners; groups and permissions as the default BungeeCord config gives them. */
    static class Adapter implements ConfigurationAdapter {
        @Override public void load() { }
        @Override public int getInt(String path, int def) { return def; }
        @Override public String getString(String path, String def) { return def; }
        @Override public boolean getBoolean(String path, boolean def) { return def; }
        @Override public Collection<?> getList(String path, Collection<?> def) { return def; }
        @Override public Map<String, ServerInfo> getServers() { return Map.of(); }
        @Override public Collection<ListenerInfo> getListeners() { return List.of(); }
        @Override public Collection<String> getGroups(String player) { return List.of("default"); }
        @Override public Collection<String> getPermissions(String group) { return List.of(); }
    }
}
