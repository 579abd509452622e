/*
 * Calls the proxy helper object held in Platform's static field bungee by reflection, on the test
 * proxy. It checks what the helper reads from the proxy configuration, how it picks a login's
 * target server, and how it cancels logins and connects and disconnects players. The configuration
 * is swapped at run time with the Adapter record. Servers and pending connections are dynamic
 * proxies that answer only a few methods. call picks a method by name and argument count. Each
 * test starts and closes its own proxy in its own directory.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadFactory;
import net.md_5.bungee.api.AbstractReconnectHandler;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ListenerInfo;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.event.EventHandler;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The proxy helpers (BungeeUtils through Platform.bungee) on the stand-in proxy and its configuration. */
class PlatformTest {
    /**
     * Console join line with a fixed uuid and address, sent twice by the refusal test.
     */
    private static final String STEVE = "join Steve 8667ba71-b85a-4004-af54-457a9734eed7 127.0.0.2";

    @Test
    void answersFromTheProxyConfigurationOrItsFallback(@TempDir Path dir) throws Exception {
        try (ProxyHarness harness = new ProxyHarness(dir)) {
            harness.await(0, line -> line.contains("Database ready"));
            Object bungee = bungee(harness);
            ProxyServer proxy = (ProxyServer) harness.proxy;

            // the stand-in's own configuration: no listeners, everyone in "default" without permissions
            assertEquals(25565, call(bungee, "getConfiguredPort"));
            assertEquals(true, call(bungee, "isOnlineMode"));
            assertEquals(false, call(bungee, "isMemberOfGroups", "Alex", "Alex", "admin"));

            ServerInfo lobby = server("lobby");
            ServerInfo pvp = server("pvp");
            // Lobby is the only default server and pvp.localhost is forced to pvp; the target
            // checks pass this listener in directly, since the Adapter reports no listener
            // objects.
            ListenerInfo listener = new ListenerInfo(InetSocketAddress.createUnresolved("localhost", 25577), "motd", 10, 10,
                    List.of("lobby"), false, Map.of("pvp.localhost", "pvp"), "GLOBAL_PING", false, false, 25577, false);
            proxy.setConfigurationAdapter(new Adapter("0.0.0.0:25577", Map.of("lobby", lobby, "pvp", pvp)));
            assertEquals(25577, call(bungee, "getConfiguredPort"));
            assertEquals(false, call(bungee, "isOnlineMode"));
            // ADMIN matches the group admin, so group names are compared without regard to case.
            assertEquals(true, call(bungee, "isMemberOfGroups", "Alex", "Alex", "ADMIN"));
            assertEquals(false, call(bungee, "isMemberOfGroups", "Steve", "Steve", "admin"));
            // The permission is granted only through the admin group's list; Steve is in default
            // alone, which has none.
            assertEquals(true, call(bungee, "hasPermissionInGroups", "Alex", "Alex", "welsara.kick"));
            assertEquals(false, call(bungee, "hasPermissionInGroups", "Steve", "Steve", "welsara.kick"));

            // forced host, else the listener's default server; with a reconnect handler, its stored server
            assertSame(pvp, call(bungee, "getTargetServer", connection("Alex", "pvp.localhost", listener)));
            // play.localhost has no forced host, so the listener's default server, lobby, is
            // returned.
            assertSame(lobby, call(bungee, "getTargetServer", connection("Alex", "play.localhost", listener)));
            // An argument that is not a connection gives null, not an exception.
            assertNull(call(bungee, "getTargetServer", "not a connection"));
            // The handler answers pvp only for Alex with a pending connection and null for anyone
            // else, so Steve falls back to the listener default.
            proxy.setReconnectHandler(new AbstractReconnectHandler() {
                @Override protected ServerInfo getStoredServer(ProxiedPlayer player) {
                    return player.getName().equals("Alex") && player.getPendingConnection() != null ? pvp : null;
                }
                @Override public void setServer(ProxiedPlayer player) { }
                @Override public void save() { }
                @Override public void close() { }
            });
            assertSame(pvp, call(bungee, "getTargetServer", connection("Alex", "play.localhost", listener)));
            assertSame(lobby, call(bungee, "getTargetServer", connection("Steve", "play.localhost", listener)));

            // A host with no port gives the fallback 25565.
            proxy.setConfigurationAdapter(new Adapter("0.0.0.0", Map.of()));
            assertEquals(25565, call(bungee, "getConfiguredPort"));
        }
    }

    @Test
    void disconnectsAndCancelsWithTheGivenMessage(@TempDir Path dir) throws Exception {
        try (ProxyHarness harness = new ProxyHarness(dir)) {
            harness.await(0, line -> line.contains("Database ready"));
            Object bungee = bungee(harness);
            ProxyServer proxy = (ProxyServer) harness.proxy;
            Plugin plugin = proxy.getPluginManager().getPlugin("WelsaRa");
            assertSame(plugin, call(bungee, "getPluginByName", "WelsaRa"));
            // Looked up by main class name; an unknown class gives null.
            assertSame(plugin, call(bungee, "findPluginByMain", "welsara.WelsaRaBungee"));
            assertNull(call(bungee, "findPluginByMain", "other.Main"));
            ThreadFactory threads = (ThreadFactory) call(bungee, "getThreadFactory", plugin);
            // Threads from the helper's factory carry the plug-in's pool name.
            assertTrue(threads.newThread(() -> { }).getName().startsWith("WelsaRa Pool Thread"));

            // a login the plug-in refuses, through the new and the old login API
            proxy.getPluginManager().registerListener(plugin, new Refuser(bungee));
            harness.run(STEVE, line -> line.startsWith("Steve was refused: ") && line.endsWith("\u00a7cYou are banned"));
            // The second refusal runs with ProxyHolder's static setEnabled set to false; it must
            // give the same text, and the flag is set back to true before the later steps.
            Method enabled = harness.pluginClass("welsara.ProxyHolder").getDeclaredMethod("setEnabled", boolean.class);
            enabled.setAccessible(true);
            enabled.invoke(null, false);
            harness.run(STEVE, line -> line.startsWith("Steve was refused: ") && line.endsWith("\u00a7cYou are banned"));
            enabled.invoke(null, true);

            harness.run("join Alex 0a4e9d8e-1d2b-4bd6-9a57-3a3b7e1d0c11 127.0.0.3", line -> line.equals("Alex joined"));
            // One player online: Steve was refused both times, so only Alex counts.
            assertEquals(1, call(bungee, "getOnlinePlayerCount"));
            ProxiedPlayer alex = proxy.getPlayer("Alex");
            // The event is built by hand, not fired, so only the helper's call acts on it.
            ServerConnectEvent connect = new ServerConnectEvent(alex, server("lobby"));
            int from = harness.lines().size();
            // Cancelling a server connect with a message kicks the player with that text and marks
            // the event cancelled.
            call(bungee, "cancelWithMessage", connect, "\u00a7cNo server for you");
            harness.await(from, line -> line.equals("Alex was kicked: \u00a7cNo server for you"));
            assertTrue(connect.isCancelled());

            // Alex joins again, since the kick above removed him.
            harness.run("join Alex 0a4e9d8e-1d2b-4bd6-9a57-3a3b7e1d0c11 127.0.0.3", line -> line.equals("Alex joined"));
            // The plug-in object is used as the Context whose toPlayerRef turns a proxied player
            // into the helper's player reference.
            Object context = proxy.getPluginManager().getPlugin("WelsaRa");
            Method toPlayerRef = harness.pluginClass("welsara.Context").getDeclaredMethod("toPlayerRef", ProxiedPlayer.class);
            toPlayerRef.setAccessible(true);
            Object ref = toPlayerRef.invoke(context, proxy.getPlayer("Alex"));
            from = harness.lines().size();
            // The reason is JSON text. The kick line shows it in legacy codes, with red as §c and
            // white as §f, and the parts are joined in order.
            call(bungee, "disconnectPlayer", ref, "{\"text\":\"Kicked: \",\"color\":\"red\",\"extra\":[{\"text\":\"spam\",\"color\":\"white\"}]}");
            harness.await(from, line -> line.equals("Alex was kicked: \u00a7cKicked: \u00a7fspam"));
            assertFalse(proxy.getPlayers().contains(alex));
        }
    }

    private static Object bungee(ProxyHarness harness) throws Exception {
        // A static field, so it is read with null.
        Field field = harness.pluginClass("welsara.Platform").getDeclaredField("bungee");
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * getDeclaredMethods sees only the target class's own methods, not inherited ones; the first
     * name and count match wins, and a method that throws comes back wrapped by invoke.
     */
    private static Object call(Object target, String name, Object... args) throws Exception {
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static ServerInfo server(String name) {
        // Only getName and equals are answered, equals by identity, so assertSame and server
        // comparisons work; every other method returns null.
        return (ServerInfo) Proxy.newProxyInstance(PlatformTest.class.getClassLoader(), new Class<?>[]{ServerInfo.class},
                (self, method, args) -> method.getName().equals("getName") ? name : method.getName().equals("equals") ? self == args[0] : null);
    }

    private static PendingConnection connection(String name, String virtualHost, ListenerInfo listener) {
        // Answers name, virtual host on port 25565 and listener, which are the parts the target
        // checks use.
        return (PendingConnection) Proxy.newProxyInstance(PlatformTest.class.getClassLoader(), new Class<?>[]{PendingConnection.class},
                (self, method, args) -> switch (method.getName()) {
                    case "getName" -> name;
                    case "getVirtualHost" -> InetSocketAddress.createUnresolved(virtualHost, 25565);
                    case "getListener" -> listener;
                    default -> null;
                });
    }

    /** Refuses Steve's login with the plug-in's cancel. */
    public static class Refuser implements Listener {
        /**
         * The helper object read from Platform, called by name when a login is refused.
         */
        private final Object bungee;

        Refuser(Object bungee) {
            this.bungee = bungee;
        }

        @EventHandler
        public void onLogin(LoginEvent event) throws Exception {
            // Only Steve is refused; other logins pass untouched.
            if (event.getConnection().getName().equals("Steve")) {
                call(bungee, "cancelWithMessage", event, "\u00a7cYou are banned");
            }
        }
    }

    /** A proxy configuration: one listener on the given host, Alex in "admin" (which may kick), the given servers. */
    private record Adapter(String host, Map<String, ServerInfo> servers) implements ConfigurationAdapter {
        @Override public void load() { }
        @Override public int getInt(String path, int def) { return def; }
        @Override public String getString(String path, String def) { return def; }
        /**
         * Only online_mode is overridden; every other key returns the caller's default.
         */
        @Override public boolean getBoolean(String path, boolean def) { return path.equals("online_mode") ? false : def; }
        @Override public Collection<?> getList(String path, Collection<?> def) {
            return path.equals("listeners") ? List.of(Map.of("host", host, "max_players", 10)) : def;
        }
        @Override public Map<String, ServerInfo> getServers() { return servers; }
        @Override public Collection<ListenerInfo> getListeners() { return List.of(); }
        /**
         * Alex is in default and admin, anyone else only in default.
         */
        @Override public Collection<String> getGroups(String player) { return player.equals("Alex") ? List.of("default", "admin") : List.of("default"); }
        @Override public Collection<String> getPermissions(String group) { return group.equals("admin") ? List.of("welsara.kick") : List.of(); }
    }
}
