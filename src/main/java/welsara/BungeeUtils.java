/*
 * Bridges the plugin core to the BungeeCord proxy: it looks up config groups and permissions,
 * resolves which server a pending login goes to, reads the first listener's port, and disconnects
 * players or cancels events with a message. Most methods reach the proxy through
 * ProxyHolder.getProxyServer(Core.Companion.getInstance()) and log IllegalStateException through
 * PluginState. Config keys and error messages come from decryptString, which reads the strings and
 * stringCache tables that the static initializer fills when the class loads. A static guard flag
 * starts false and is exposed through three static accessors.
 */
package welsara;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

import net.md_5.bungee.api.AbstractReconnectHandler;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ListenerInfo;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.plugin.Cancellable;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.chat.ComponentSerializer;

/**
 * Utilities for the BungeeCord platform.
 */
final class BungeeUtils {

    /**
     * Shared by all callers, with no synchronization; the static initializer sets it to false
     * before the string tables are assigned.
     */
    private static transient boolean guard;

    /**
     * Plain downcast, so any registry that is not a WelsaRaBungee fails here with
     * ClassCastException.
     */
    public final WelsaRaBungee asPlugin(ServiceRegistry registry) {
        return (WelsaRaBungee) registry;
    }


    /**
     * Checks the groups of name first and then those of altName, returning on the first match. For
     * example, if name has [default] and altName has [admin], asking for admin fails the first
     * loop and succeeds in the second.
     */
    public final boolean isMemberOfGroups(String name, String altName, String group) {
        try {
            // The adapter is fetched once and reused for both group lookups.
            ConfigurationAdapter adapter = ProxyHolder.getProxyServer(Core.Companion.getInstance())
                    .getConfigurationAdapter();
            for (String playerGroup : adapter.getGroups(name)) {
                if (StringExtensions.equals(playerGroup, group, true)) {
                    return true;
                }
            }

            for (String playerGroup : adapter.getGroups(altName)) {
                if (StringExtensions.equals(playerGroup, group, true)) {
                    return true;
                }
            }

            return false;
        } catch (IllegalStateException e) {
            // An IllegalStateException from the proxy lookup is logged and reported as not a
            // member, so callers never see it.
            Core.Companion.getInstance().get(PluginState.class).logError(e);
            return false;
        }
    }

    /**
     * Returns the thread factory behind the proxy scheduler's executor for this plugin, so new
     * threads match the ones the scheduler creates.
     */
    public final ThreadFactory getThreadFactory(ServiceRegistry registry) {
        WelsaRaBungee plugin = this.asPlugin(registry);
        ExecutorService executorService = plugin.getProxy().getScheduler().unsafe()
                .getExecutorService(plugin);
        // A missing executor fails fast with NullCheckException, with its message from
        // decryptString.
        if (executorService == null) {
            throw new NullCheckException(decryptString(-23467, -17565));
        }
        // Works only while the scheduler backs the plugin with a ThreadPoolExecutor; any other
        // ExecutorService type throws ClassCastException.
        return ((ThreadPoolExecutor) executorService).getThreadFactory();
    }


    /**
     * Resolves the listener's configured default server name to the proxy's ServerInfo for it.
     */
    public final ServerInfo getDefaultServerInfo(ProxyServer proxy, ListenerInfo info) {
        return proxy.getServerInfo(info.getDefaultServer());
    }

    /**
     * Reads the live proxy config on each call, so config changes show on the next call.
     */
    public final boolean isOnlineMode() {
        return ProxyHolder.getProxyServer(Core.Companion.getInstance()).getConfig().isOnlineMode();
    }

    /**
     * Counts the players connected to the proxy right now.
     */
    public final int getOnlinePlayerCount() {
        return ProxyHolder.getProxyServer(Core.Companion.getInstance()).getPlayers().size();
    }

    /**
     * Uses ProxyServer.getInstance() directly rather than the ProxyHolder lookup used elsewhere.
     */
    public final Object getPluginByName(String name) {
        return ProxyServer.getInstance().getPluginManager().getPlugin(name);
    }

    /**
     * Matches main.toString() against each plugin description's main class and returns the first
     * matching plugin. For example, "a.b.Main" matches a plugin whose description declares main
     * class a.b.Main.
     */
    public final Object findPluginByMain(Object main) {
        String mainClass = main.toString();
        for (Plugin plugin : ProxyServer.getInstance().getPluginManager().getPlugins()) {
            String pluginMain = plugin.getDescription().getMain();
            // Descriptions with no main class are skipped rather than compared.
            if (pluginMain != null && StringExtensions.equals(pluginMain, mainClass, true)) {
                return plugin;
            }
        }

        // Reached when no loaded plugin matches.
        return null;
    }

    /**
     * Picks the server a pending connection should join: the reconnect handler's choice, else the
     * forced host, else the listener's default server.
     */
    public final Object getTargetServer(Object event) {
        ProxyServer proxy = ProxyHolder.getProxyServer(Core.Companion.getInstance());
        ServerInfo server;
        try {
            // Any object that is not a PendingConnection yields null and none of the fallbacks are
            // tried.
            if (!(event instanceof PendingConnection)) {
                return null;
            }

            // With a reconnect handler, the connection is wrapped in PendingPlayer to query it;
            // without one, the forced host for the connection is used.
            ReconnectHandler handler = proxy.getReconnectHandler();
            if (handler == null) {
                server = AbstractReconnectHandler.getForcedHost((PendingConnection) event);
            } else {
                server = handler.getServer(new PendingPlayer((PendingConnection) event));
            }

            // A null choice falls through to the listener default below.
            if (server != null) {
                return server;
            }
        } catch (IllegalStateException e) {
            throw e;
        }

        // neither a reconnect target nor a forced host: use the listener's default server
        return Platform.bungee.getDefaultServerInfo(proxy, ((PendingConnection) event).getListener());
    }

    /**
     * Returns the port of the first configured listener, or 25565 when it cannot be found or
     * parsed.
     */
    public final int getConfiguredPort() {
        try {
            Collection<?> listeners = ProxyHolder.getProxyServer(Core.Companion.getInstance())
                    .getConfigurationAdapter().getList(decryptString(-23471, -9845), null);
            // No listener list in the config gives the default port.
            if (listeners == null) {
                return 25565;
            }

            Collection<Map> maps = new ArrayList<>(LazyStringArray.collectionSizeOrDefault(listeners, 10));
            for (Object item : listeners) {
                // A null entry throws NullCheckException, which the catch below turns into a
                // logged error and port 25565.
                if (item == null) {
                    throw new NullCheckException(decryptString(-23465, 25297));
                }
                maps.add((Map) item);
            }

            Collection<String> hosts = new ArrayList<>(LazyStringArray.collectionSizeOrDefault(maps, 10));
            for (Map listener : maps) {
                // Each listener map must have a host value under the key from decryptString; a
                // missing value takes the same logged-error path as a null entry.
                Object host = listener.get(decryptString(-23468, -22878));
                if (host == null) {
                    throw new NullCheckException(decryptString(-23469, 32110));
                }
                hosts.add((String) host);
            }

            // Only the first listener's host is used; hosts of later listeners are collected but
            // not read.
            Iterator<String> iterator = hosts.iterator();
            // An empty listener list also gives the default port.
            if (!iterator.hasNext()) {
                return 25565;
            }

            // Splits the host text at ':' so the port is the part after the colon.
            Collection<?> parts = StringExtensions
                    .split(iterator.next(), new String[]{":"}, false, 2, 2, null);
            if (parts == null) {
                throw new NullCheckException(decryptString(-23472, -19766));
            }

            Object[] array = parts.toArray(new String[0]);
            if (array == null) {
                throw new NullCheckException(decryptString(-23470, -15786));
            }

            String port = (String) StringArrayHolder2.getOrNull(array, 1);
            if (port != null) {
                // Non-numeric port text such as "abc" gives no value and falls back to 25565.
                Integer value = StringExtensions.toIntOrNull(port);
                if (value != null) {
                    return value;
                }
            }
            return 25565;
        } catch (Throwable e) {
            Core.Companion.getInstance().get(PluginState.class).logError(e);
            return 25565;
        }
    }

    /**
     * Same two-pass order as isMemberOfGroups, but tests whether any group of name or altName
     * lists the permission.
     */
    public final boolean hasPermissionInGroups(String name, String altName, String permission) {
        try {
            ConfigurationAdapter adapter = ProxyHolder.getProxyServer(Core.Companion.getInstance())
                    .getConfigurationAdapter();
            for (String playerGroup : adapter.getGroups(name)) {
                // Collection.contains compares by equals, so the permission must match the stored
                // entry exactly, letter case included.
                if (adapter.getPermissions(playerGroup).contains(permission)) {
                    return true;
                }
            }

            for (String playerGroup : adapter.getGroups(altName)) {
                if (adapter.getPermissions(playerGroup).contains(permission)) {
                    return true;
                }
            }

            return false;
        } catch (IllegalStateException e) {
            // Failures are logged and treated as no permission.
            Core.Companion.getInstance().get(PluginState.class).logError(e);
            return false;
        }
    }

    /**
     * Disconnects the player behind ref; message must be JSON chat text, since it goes through
     * ComponentSerializer.parse.
     */
    public final void disconnectPlayer(PlayerRef ref, String message) {
        Object data = ref.getCommandSender();
        // A ref with no command sender cannot be disconnected and throws NullCheckException.
        if (data == null) {
            throw new NullCheckException(decryptString(-23466, -21902));
        }
        // Cast fails with ClassCastException if the sender is not a proxied player, such as the
        // console.
        ProxiedPlayer player = (ProxiedPlayer) data;
        BaseComponent[] components = ComponentSerializer.parse(message);
        // Passes a copy of the parsed components as the disconnect reason.
        player.disconnect(Arrays.copyOf(components, components.length));
    }


    /**
     * Rejects an event with a legacy-formatted message. Steps run in order: cancel any
     * Cancellable, set the login cancel reason, then disconnect a player who is not yet on a
     * server.
     */
    public final void cancelWithMessage(Object event, CharSequence message) {
        try {
            if (event instanceof Cancellable) {
                ((Cancellable) event).setCancelled(true);
            }

            if (event instanceof LoginEvent) {
                // When ProxyHolder reports enabled, the reason is set directly from legacy text;
                // otherwise LegacyLoginHandler handles the login cancel.
                if (ProxyHolder.isEnabled()) {
                    LoginEvent loginEvent = (LoginEvent) event;
                    BaseComponent[] components = TextComponent.fromLegacyText(message.toString());
                    loginEvent.setCancelReason(Arrays.copyOf(components, components.length));
                } else {
                    LegacyLoginHandler.INSTANCE.cancel(event, message);
                }
            }

            // Any event other than a server connect is done once it is cancelled and its login
            // reason is set.
            if (!(event instanceof ServerConnectEvent)) {
                return;
            }

            // players that are already on a server are left connected
            if (((ServerConnectEvent) event).getPlayer().getServer() != null) {
                return;
            }
        } catch (IllegalStateException e) {
            throw e;
        }

        // A player whose first server connect was rejected is disconnected with the message as the
        // reason.
        ProxiedPlayer player = ((ServerConnectEvent) event).getPlayer();
        BaseComponent[] components = TextComponent.fromLegacyText(message.toString());
        player.disconnect(Arrays.copyOf(components, components.length));
    }

    /**
     * Keeps the type from being built without the public marker constructor.
     */
    private BungeeUtils() {
    }

    /**
     * Delegates to the private constructor and keeps no state from marker.
     */
    public BungeeUtils(final Marker marker) {
        this();
    }

    public static final void setGuard(final boolean guard) {
        BungeeUtils.guard = guard;
    }

    public static final boolean getGuard() {
        return BungeeUtils.guard;
    }

    /**
     * True exactly when the guard flag is false.
     */
    public static final boolean isUnguarded() {
        return !getGuard();
    }

    /**
     * Encoded source entries built by the static initializer, one per table slot.
     */
    private static final transient String[] strings;
    /**
     * Decoded results by slot; decryptString fills a slot on first use and returns it as is
     * afterwards.
     */
    private static final transient String[] stringCache;

    /**
     * Turns offset into a slot by XOR with a fixed mask and keeping the low 16 bits. key supplies
     * the starting state of two 8-bit keys, both shifted by the seed that the entry's first
     * character selects.
     */
    private static final String decryptString(int offset, int key) {
        int opos = (offset ^ 0xffffa451) & 0xffff;
        // Decoding runs only for an empty slot, so each entry is decoded at most once.
        if (stringCache[opos] == null) {
            char[] string = strings[opos].toCharArray();
            int sid;
            // the first character selects the seed of both key streams
            switch (string[0] & 0xff) {
                case 0: sid = 228; break; case 1: sid = 67; break;
                case 2: sid = 94; break; case 3: sid = 37; break;
                case 4: sid = 211; break; case 5: sid = 250; break;
                case 6: sid = 46; break; case 7: sid = 184; break;
                case 8: sid = 121; break; case 9: sid = 239; break;
                case 10: sid = 170; break; case 11: sid = 197; break;
                case 12: sid = 159; break; case 13: sid = 99; break;
                case 14: sid = 59; break; case 15: sid = 128; break;
                case 16: sid = 163; break; case 17: sid = 2; break;
                case 18: sid = 87; break; case 19: sid = 118; break;
                case 20: sid = 191; break; case 21: sid = 175; break;
                case 22: sid = 88; break; case 23: sid = 14; break;
                case 24: sid = 236; break; case 25: sid = 75; break;
                case 26: sid = 155; break; case 27: sid = 192; break;
                case 28: sid = 144; break; case 29: sid = 229; break;
                case 30: sid = 146; break; case 31: sid = 18; break;
                case 32: sid = 105; break; case 33: sid = 154; break;
                case 34: sid = 15; break; case 35: sid = 182; break;
                case 36: sid = 79; break; case 37: sid = 216; break;
                case 38: sid = 66; break; case 39: sid = 166; break;
                case 40: sid = 62; break; case 41: sid = 16; break;
                case 42: sid = 12; break; case 43: sid = 77; break;
                case 44: sid = 0; break; case 45: sid = 208; break;
                case 46: sid = 181; break; case 47: sid = 168; break;
                case 48: sid = 36; break; case 49: sid = 135; break;
                case 50: sid = 20; break; case 51: sid = 60; break;
                case 52: sid = 178; break; case 53: sid = 232; break;
                case 54: sid = 203; break; case 55: sid = 157; break;
                case 56: sid = 183; break; case 57: sid = 215; break;
                case 58: sid = 9; break; case 59: sid = 44; break;
                case 60: sid = 38; break; case 61: sid = 233; break;
                case 62: sid = 167; break; case 63: sid = 136; break;
                case 64: sid = 141; break; case 65: sid = 221; break;
                case 66: sid = 251; break; case 67: sid = 3; break;
                case 68: sid = 96; break; case 69: sid = 242; break;
                case 70: sid = 6; break; case 71: sid = 115; break;
                case 72: sid = 193; break; case 73: sid = 107; break;
                case 74: sid = 243; break; case 75: sid = 143; break;
                case 76: sid = 84; break; case 77: sid = 134; break;
                case 78: sid = 85; break; case 79: sid = 69; break;
                case 80: sid = 254; break; case 81: sid = 109; break;
                case 82: sid = 187; break; case 83: sid = 130; break;
                case 84: sid = 252; break; case 85: sid = 100; break;
                case 86: sid = 117; break; case 87: sid = 189; break;
                case 88: sid = 40; break; case 89: sid = 68; break;
                case 90: sid = 225; break; case 91: sid = 33; break;
                case 92: sid = 209; break; case 93: sid = 83; break;
                case 94: sid = 173; break; case 95: sid = 213; break;
                case 96: sid = 247; break; case 97: sid = 8; break;
                case 98: sid = 132; break; case 99: sid = 124; break;
                case 100: sid = 102; break; case 101: sid = 164; break;
                case 102: sid = 93; break; case 103: sid = 114; break;
                case 104: sid = 111; break; case 105: sid = 70; break;
                case 106: sid = 234; break; case 107: sid = 176; break;
                case 108: sid = 212; break; case 109: sid = 142; break;
                case 110: sid = 53; break; case 111: sid = 81; break;
                case 112: sid = 137; break; case 113: sid = 202; break;
                case 114: sid = 86; break; case 115: sid = 147; break;
                case 116: sid = 161; break; case 117: sid = 249; break;
                case 118: sid = 19; break; case 119: sid = 253; break;
                case 120: sid = 101; break; case 121: sid = 28; break;
                case 122: sid = 26; break; case 123: sid = 45; break;
                case 124: sid = 91; break; case 125: sid = 112; break;
                case 126: sid = 76; break; case 127: sid = 140; break;
                case 128: sid = 22; break; case 129: sid = 179; break;
                case 130: sid = 255; break; case 131: sid = 246; break;
                case 132: sid = 48; break; case 133: sid = 235; break;
                case 134: sid = 162; break; case 135: sid = 152; break;
                case 136: sid = 95; break; case 137: sid = 72; break;
                case 138: sid = 49; break; case 139: sid = 245; break;
                case 140: sid = 204; break; case 141: sid = 217; break;
                case 142: sid = 78; break; case 143: sid = 106; break;
                case 144: sid = 74; break; case 145: sid = 160; break;
                case 146: sid = 32; break; case 147: sid = 240; break;
                case 148: sid = 47; break; case 149: sid = 5; break;
                case 150: sid = 241; break; case 151: sid = 97; break;
                case 152: sid = 65; break; case 153: sid = 108; break;
                case 154: sid = 30; break; case 155: sid = 4; break;
                case 156: sid = 104; break; case 157: sid = 133; break;
                case 158: sid = 198; break; case 159: sid = 98; break;
                case 160: sid = 119; break; case 161: sid = 214; break;
                case 162: sid = 7; break; case 163: sid = 61; break;
                case 164: sid = 238; break; case 165: sid = 226; break;
                case 166: sid = 149; break; case 167: sid = 110; break;
                case 168: sid = 54; break; case 169: sid = 126; break;
                case 170: sid = 41; break; case 171: sid = 156; break;
                case 172: sid = 190; break; case 173: sid = 11; break;
                case 174: sid = 220; break; case 175: sid = 200; break;
                case 176: sid = 148; break; case 177: sid = 207; break;
                case 178: sid = 151; break; case 179: sid = 89; break;
                case 180: sid = 10; break; case 181: sid = 139; break;
                case 182: sid = 206; break; case 183: sid = 169; break;
                case 184: sid = 231; break; case 185: sid = 218; break;
                case 186: sid = 199; break; case 187: sid = 224; break;
                case 188: sid = 145; break; case 189: sid = 131; break;
                case 190: sid = 122; break; case 191: sid = 57; break;
                case 192: sid = 31; break; case 193: sid = 125; break;
                case 194: sid = 129; break; case 195: sid = 71; break;
                case 196: sid = 73; break; case 197: sid = 185; break;
                case 198: sid = 196; break; case 199: sid = 127; break;
                case 200: sid = 43; break; case 201: sid = 188; break;
                case 202: sid = 237; break; case 203: sid = 64; break;
                case 204: sid = 82; break; case 205: sid = 29; break;
                case 206: sid = 153; break; case 207: sid = 17; break;
                case 208: sid = 13; break; case 209: sid = 55; break;
                case 210: sid = 227; break; case 211: sid = 230; break;
                case 212: sid = 103; break; case 213: sid = 165; break;
                case 214: sid = 174; break; case 215: sid = 172; break;
                case 216: sid = 210; break; case 217: sid = 223; break;
                case 218: sid = 186; break; case 219: sid = 51; break;
                case 220: sid = 248; break; case 221: sid = 116; break;
                case 222: sid = 50; break; case 223: sid = 180; break;
                case 224: sid = 34; break; case 225: sid = 195; break;
                case 226: sid = 158; break; case 227: sid = 171; break;
                case 228: sid = 1; break; case 229: sid = 63; break;
                case 230: sid = 92; break; case 231: sid = 35; break;
                case 232: sid = 42; break; case 233: sid = 150; break;
                case 234: sid = 90; break; case 235: sid = 113; break;
                case 236: sid = 201; break; case 237: sid = 24; break;
                case 238: sid = 205; break; case 239: sid = 39; break;
                case 240: sid = 177; break; case 241: sid = 56; break;
                case 242: sid = 80; break; case 243: sid = 120; break;
                case 244: sid = 21; break; case 245: sid = 194; break;
                case 246: sid = 244; break; case 247: sid = 23; break;
                case 248: sid = 27; break; case 249: sid = 25; break;
                case 250: sid = 219; break; case 251: sid = 123; break;
                case 252: sid = 58; break; case 253: sid = 138; break;
                case 254: sid = 52; break; default: sid = 222; break;
            }
            // The low byte of key minus the seed, wrapped into 0..255; for example a low byte of
            // 10 with a seed of 20 gives -10, which becomes 246.
            int kb = (key & 0xff) - sid;
            if (kb < 0) kb += 256;
            // Same for the high byte of key's lower 16 bits.
            int kc = ((key & 0xffff) >>> 8) - sid;
            if (kc < 0) kc += 256;
            // Even positions use kb and odd positions use kc, so the two streams alternate
            // character by character.
            for (int z = 0; z < string.length; z++) {
                if (z % 2 == 0) {
                    string[z] = (char) (string[z] ^ kb);
                    // Rotates the key right by three bits within a byte and mixes in the decoded
                    // character, so each character depends on all earlier ones of its stream and
                    // order matters.
                    kb = ((kb >>> 3 | kb << 5) ^ string[z]) & 0xff;
                } else {
                    string[z] = (char) (string[z] ^ kc);
                    kc = ((kc >>> 3 | kc << 5) ^ string[z]) & 0xff;
                }
            }
            // Interned so repeated lookups share one String instance.
            stringCache[opos] = new String(string).intern();
        }
        return stringCache[opos];
    }

    static {
        // Collects up to eight decoded parts, matching the number of decryptString slots; n is the
        // next free slot.
        String[] z = new String[8];
        int n = 0;
        setGuard(false);
        String s = "";
        int h = s.length();
        // Length of the first part: '\t' is 9.
        char k = '\t';
        int i = -1;
        boolean lastBlock = false;
        while (h > 0) {
            // Steps past the length character before each part; i starts at -1 so the first part
            // starts at index 0.
            i++;
            char[] data = s.substring(i, i + k).toCharArray();
            int j = 0;
            // each part is masked with a repeating seven-value key
            do {
                int mask;
                switch (j % 7) {
                    case 0: mask = 66; break;
                    case 1: mask = 22; break;
                    case 2: mask = 88; break;
                    case 3: mask = 12; break;
                    case 4: mask = 28; break;
                    case 5: mask = 67; break;
                    default: mask = 28; break;
                }
                // Each character is XORed with 2 combined with the mask for its position.
                data[j] = (char) (data[j] ^ (2 ^ mask));
                j++;
            } while (j < data.length);
            // Stores the decoded part in the next slot of z.
            z[n++] = new String(data).intern();
            // Moves to the end of the part; if text remains, that character gives the next part's
            // length. For example, a part at 0..9 reads its next length at index 9, and the next
            // part starts at 10.
            if ((i += k) < h) {
                k = s.charAt(i);
                continue;
            }
            // Allows exactly two source texts: after the second one ends the loop stops.
            if (lastBlock) {
                break;
            }
            lastBlock = true;
            s = "";
            h = s.length();
            // The second source starts with a part length of 'A', which is 65.
            k = 'A';
            i = -1;
        }
        // strings is assigned before stringCache, so both are set before decryptString can be
        // called.
        strings = z;
        // The cache is assigned with eight entries, one for each slot of z; decryptString returns
        // any non-null slot here as is.
        stringCache = new String[]{"listeners", "null cannot be cast to non-null type java.util.Collection<T of kotlin.collections.ArraysKt__ArraysJVMKt.toTypedArray>", "null cannot be cast to non-null type kotlin.String", "null cannot be cast to non-null type kotlin.Array<T of kotlin.collections.ArraysKt__ArraysJVMKt.toTypedArray>", "null cannot be cast to non-null type java.util.concurrent.ThreadPoolExecutor", "host", "null cannot be cast to non-null type kotlin.collections.Map<*, *>", "null cannot be cast to non-null type net.md_5.bungee.api.connection.ProxiedPlayer"};
    }
}
