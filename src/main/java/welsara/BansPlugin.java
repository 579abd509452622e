package welsara;

import java.util.Objects;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

// The Bukkit main plug-in: keeps Vault's permission service (the state StateRefresher renews)
// and hands players to its player handler (PlayerHandler).
public class BansPlugin extends JavaPlugin {

    // What is done with a player handed over by PlayerHandler
    interface PlayerHook {
        void handle(Player player);
    }

    private static volatile BansPlugin instance;

    // Vault's permission provider (VaultHook.hasPermission's vaultPermission), or null without Vault
    protected volatile Object state;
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
            return VaultHook.INSTANCE.getProvider(null, Permission.class);
        } catch (NoClassDefFoundError e) {
            return null; // Vault is not installed
        }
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
