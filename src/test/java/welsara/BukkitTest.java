/*
 * Runs the plug-in's Bukkit main and helpers by reflection, using classes loaded through the
 * harness's plug-in class loader, which is the loader those classes and their Bukkit types share.
 * The nested Bukkit helper installs a java.lang.reflect.Proxy server with two worlds and a
 * services registry, registers Vault permission providers, and enables the plug-in. Tests then
 * read and overwrite private fields (state, pluginState, settings) to steer the Vault check and to
 * watch the provider swap and the player hand-off. A collecting log handler captures the plug-in's
 * messages.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Bukkit pieces on the Bukkit and Vault stand-ins: the plug-in's Bukkit main (BansPlugin) on a stand-in server, the
 * Vault check (VaultHook), the player hand-off (PlayerHandler) and the state refresh (StateRefresher).
 */
class BukkitTest {
    /**
     * The ids are random on every run; NAMES maps them back, so proxied players can answer
     * getName.
     */
    private static final UUID ALEX = UUID.randomUUID();
    private static final UUID STEVE = UUID.randomUUID();
    private static final UUID CARL = UUID.randomUUID();
    private static final UUID BOB = UUID.randomUUID();
    private static final Map<UUID, String> NAMES = Map.of(ALEX, "Alex", STEVE, "Steve", CARL, "Carl", BOB, "Bob");

    /**
     * Setup: Alex is in the staff group in lobby only, Steve is staff in nether and holds
     * welsara.ban in lobby, Carl holds welsara.* in lobby, and Bob holds nothing.
     */
    @Test
    void vaultAllowsByGroupOrNodeAndTurnsOffOnAnOldVault(@TempDir Path dir) throws Exception {
        try (ProxyHarness harness = new ProxyHarness(dir)) {
            Bukkit bukkit = new Bukkit(harness);
            Object provider = bukkit.provider(false);
            bukkit.invoke(provider, "group", "lobby", "Alex", "staff");
            bukkit.invoke(provider, "group", "nether", "Steve", "staff");
            bukkit.invoke(provider, "node", "lobby", "Steve", "welsara.ban");
            bukkit.invoke(provider, "node", "lobby", "Carl", "welsara.*");
            Object plugin = bukkit.enable(provider);
            Object state = bukkit.field(plugin, "pluginState");
            Object settings = bukkit.invoke(state, "settings");
            // The provider stores the group in lower case as 'staff', so Alex passing below shows
            // that group names match regardless of case.
            bukkit.setField(settings, "vaultGroups", new String[]{"STAFF"});

            // "default": the server's first world (lobby)
            assertEquals(true, bukkit.hasPermission(plugin, ALEX, bukkit.field(plugin, "state"), state));
            // Steve passes on his lobby node and Carl on welsara.*; Bob, with no group or node,
            // fails.
            assertEquals(true, bukkit.hasPermission(plugin, STEVE, bukkit.field(plugin, "state"), state));
            assertEquals(true, bukkit.hasPermission(plugin, CARL, bukkit.field(plugin, "state"), state));
            assertEquals(false, bukkit.hasPermission(plugin, BOB, bukkit.field(plugin, "state"), state));
            // With no provider the check denies.
            assertEquals(false, bukkit.hasPermission(plugin, ALEX, null, state));
            // Checking in nether reverses the result for Alex, whose group is lobby-only, while
            // Steve is staff there.
            bukkit.setField(settings, "vaultWorld", "nether");
            assertEquals(false, bukkit.hasPermission(plugin, ALEX, bukkit.field(plugin, "state"), state));
            assertEquals(true, bukkit.hasPermission(plugin, STEVE, bukkit.field(plugin, "state"), state));

            List<String> warnings = new CopyOnWriteArrayList<>();
            ((Logger) bukkit.invoke(plugin, "getLogger")).addHandler(collector(warnings));
            // A legacy provider makes the check return false, log one warning and set the
            // settings' Vault flag to false.
            assertEquals(false, bukkit.hasPermission(plugin, ALEX, bukkit.provider(true), state));
            assertEquals(false, bukkit.invoke(settings, "isVaultEnabled"));
            assertEquals(List.of("Vault does not support this call; Vault permission checks are turned off"), warnings);
        }
    }

    @Test
    void handsPlayersOverAndRefreshesTheState(@TempDir Path dir) throws Exception {
        try (ProxyHarness harness = new ProxyHarness(dir)) {
            Bukkit bukkit = new Bukkit(harness);
            Object first = bukkit.provider(false);
            // Enabling the plug-in registers the first provider, which must become the plug-in's
            // state.
            Object plugin = bukkit.enable(first);
            assertSame(first, bukkit.field(plugin, "state"));

            Object second = bukkit.provider(false);
            // After a second provider is registered, running StateRefresher must replace the
            // stored state with it.
            bukkit.register(second);
            bukkit.construct("welsara.StateRefresher", plugin).run();
            assertSame(second, bukkit.field(plugin, "state"));

            List<String> handed = new CopyOnWriteArrayList<>();
            Logger logger = (Logger) bukkit.invoke(plugin, "getLogger");
            // The logger is lowered to FINE, so a hand-off message at that level also reaches the
            // handler.
            logger.setLevel(Level.FINE);
            logger.addHandler(collector(handed));
            // The player proxy answers getName as Alex through NAMES, and the handler's log line
            // includes that name.
            bukkit.construct("welsara.PlayerHandler", plugin, bukkit.proxy("org.bukkit.entity.Player", ALEX)).run();
            assertEquals(List.of("Player handed over: Alex"), handed);
        }
    }

    /**
     * The handler collects the raw messages, unformatted, at every level.
     */
    private static Handler collector(List<String> lines) {
        Handler handler = new Handler() {
            @Override public void publish(LogRecord record) { lines.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        handler.setLevel(Level.ALL);
        return handler;
    }

    /** The Bukkit stand-ins as the plug-in's class loader holds them: a server with two worlds and its services. */
    private static final class Bukkit {
        private final ProxyHarness harness;
        /**
         * The plug-in-side ServicesManager, shared by the server proxy's getServicesManager and by
         * register.
         */
        private final Object services;

        Bukkit(ProxyHarness harness) throws Exception {
            this.harness = harness;
            // The manager is created through the plug-in loader, so it is the same class the
            // plug-in looks up.
            this.services = harness.pluginClass("org.bukkit.plugin.ServicesManager").getConstructor().newInstance();
            Object lobby = proxy("org.bukkit.World", "lobby");
            Object nether = proxy("org.bukkit.World", "nether");
            Class<?> server = harness.pluginClass("org.bukkit.Server");
            // The proxy answers only three server methods; any other call gets null, which the
            // proxy mechanism cannot return from a method with a primitive return type.
            Object instance = Proxy.newProxyInstance(server.getClassLoader(), new Class<?>[]{server}, (self, method, args) -> switch (method.getName()) {
                case "getWorlds" -> List.of(lobby, nether);
                case "getServicesManager" -> services;
                // Each call builds a fresh offline player for the id passed in.
                case "getOfflinePlayer" -> proxy("org.bukkit.OfflinePlayer", args[0]);
                default -> null;
            });
            // setServer stores the server statically, so Bukkit.getServer inside the plug-in
            // returns this proxy.
            harness.pluginClass("org.bukkit.Bukkit").getMethod("setServer", server).invoke(null, instance);
        }

        /** A world by its name, or a player by its unique id. */
        Object proxy(String type, Object key) throws ClassNotFoundException {
            // The interface is loaded from the plug-in loader, so the proxy satisfies the type the
            // plug-in checks against.
            Class<?> face = harness.pluginClass(type);
            return Proxy.newProxyInstance(face.getClassLoader(), new Class<?>[]{face}, (self, method, args) -> switch (method.getName()) {
                // A player is keyed by UUID and takes its name from NAMES; a world is keyed by its
                // own name string.
                case "getName" -> key instanceof UUID ? NAMES.get(key) : key;
                case "getUniqueId" -> key;
                default -> null;
            });
        }

        Object provider(boolean legacy) throws Exception {
            // legacy true builds the provider that the first test shows makes the plug-in turn
            // Vault checks off.
            return harness.pluginClass("standin.bukkit.PermissionProvider").getConstructor(boolean.class).newInstance(legacy);
        }

        void register(Object provider) throws Exception {
            Class<?> permission = harness.pluginClass("net.milkbowl.vault.permission.Permission");
            // The provider is registered under Vault's Permission type, the key the plug-in looks
            // the service up by.
            services.getClass().getMethod("register", Class.class, Object.class).invoke(services, permission, provider);
        }

        /** The Bukkit main, enabled with the given Vault provider registered. */
        Object enable(Object provider) throws Exception {
            // The provider is registered before construction and onEnable, so the plug-in finds it
            // at enable time.
            register(provider);
            Object plugin = harness.pluginClass("welsara.BansPlugin").getConstructor().newInstance();
            plugin.getClass().getMethod("onEnable").invoke(plugin);
            return plugin;
        }

        /**
         * Calls VaultHook's singleton with node welsara.ban, the label BAN, the player, the
         * provider and the plug-in state, and unboxes the result.
         */
        boolean hasPermission(Object plugin, UUID player, Object provider, Object state) throws Exception {
            Class<?> hook = harness.pluginClass("welsara.VaultHook");
            // INSTANCE is static, so the target is null and the class is passed explicitly.
            Object instance = field(null, hook, "INSTANCE");
            return (Boolean) invoke(instance, "hasPermission", plugin, "welsara.ban", player, "BAN", provider, state);
        }

        /**
         * Takes the first declared constructor with the same argument count, ignoring types, and
         * opens it, because it may not be public.
         */
        Runnable construct(String type, Object... args) throws Exception {
            for (Constructor<?> constructor : harness.pluginClass(type).getDeclaredConstructors()) {
                if (constructor.getParameterCount() == args.length) {
                    constructor.setAccessible(true);
                    return (Runnable) constructor.newInstance(args);
                }
            }
            throw new NoSuchMethodException(type);
        }

        Object invoke(Object target, String name, Object... args) throws Exception {
            // Searches superclasses too, so inherited methods such as getLogger are found; the
            // first method with a matching name and arity wins, so overloads of equal arity are
            // not told apart.
            for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
                for (Method method : type.getDeclaredMethods()) {
                    if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                        method.setAccessible(true);
                        return method.invoke(target, args);
                    }
                }
            }
            throw new NoSuchMethodException(name);
        }

        Object field(Object target, String name) throws Exception {
            // Only fields declared on the object's own class are seen, not inherited ones.
            return field(target, target.getClass(), name);
        }

        Object field(Object target, Class<?> type, String name) throws Exception {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        }

        void setField(Object target, String name, Object value) throws Exception {
            // Like the reader, this looks only at the object's own class and writes past private
            // access.
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        }
    }
}
