package welsara;

import java.util.Objects;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

// The Bukkit main plug-in: keeps Vault's permission service (the state StateRefresher renews)
// and hands players to its player handler (PlayerHandler). It is the registry VaultHook gets (BanEntry.plugin).
public class BansPlugin extends JavaPlugin implements ServiceRegistry {

    // What is done with a player handed over by PlayerHandler
    interface PlayerHook {
        void handle(Player player);
    }

    private static volatile BansPlugin instance;

    // Vault's permission provider (VaultHook.hasPermission's vaultPermission), or null without Vault
    protected volatile Object state;
    // error log and the settings of the Vault check (VaultHook.hasPermission's pm)
    final PluginState pluginState = new PluginState(null);
    private volatile PlayerHook handler = player -> getLogger().fine("Player handed over: " + player.getName());

    static BansPlugin getInstance() {
        return instance;
    }

    static PlayerHook handlerOf(BansPlugin plugin) {
        return plugin.handler;
    }

    void setHandler(PlayerHook handler) {
        this.handler = Objects.requireNonNull(handler);
    }

    // Looks Vault's permission provider up anew with the enabled main plug-in
    static Object createState() {
        if (instance == null) {
            return null;
        }
        try {
            return VaultHook.INSTANCE.getProvider(instance, Permission.class);
        } catch (NoClassDefFoundError e) {
            return null; // Vault is not installed
        }
    }

    // the Bukkit side (the proxy side's id is 1)
    @Override
    public int getContextId() {
        return 0;
    }

    @Override
    public void onEnable() {
        instance = this;
        state = createState();
    }

    @Override
    public void onDisable() {
        state = null;
        if (instance == this) {
            instance = null;
        }
    }
}
