// Stand-in for Vault's net.milkbowl.vault.permission.Permission: only the members WelsaRa calls.
package net.milkbowl.vault.permission;

import org.bukkit.OfflinePlayer;

// The permission service a permissions plug-in registers with Bukkit; it answers the calls itself.
public abstract class Permission {

    public abstract boolean hasGroupSupport();

    public abstract String[] getPlayerGroups(String world, OfflinePlayer player);

    public abstract boolean playerHas(String world, OfflinePlayer player, String permission);
}
