// Stand-in for a Bukkit permissions plug-in's Vault service (what LuckPerms and the like register as Vault's Permission):
// groups and nodes per world and player name. A "legacy" provider plays an old Vault build that lacks the
// OfflinePlayer calls: the JVM throws NoSuchMethodError when a plug-in calls them.
package standin.bukkit;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.milkbowl.vault.permission.Permission;
import org.bukkit.OfflinePlayer;

public class PermissionProvider extends Permission {
    private final boolean legacy;
    private final Map<String, Set<String>> groups = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> nodes = new ConcurrentHashMap<>();

    public PermissionProvider(boolean legacy) {
        this.legacy = legacy;
    }

    public PermissionProvider group(String world, String player, String group) {
        groups.computeIfAbsent(world + "/" + player, key -> new LinkedHashSet<>()).add(group);
        return this;
    }

    public PermissionProvider node(String world, String player, String node) {
        nodes.computeIfAbsent(world + "/" + player, key -> new HashSet<>()).add(node);
        return this;
    }

    @Override
    public boolean hasGroupSupport() {
        return true;
    }

    @Override
    public String[] getPlayerGroups(String world, OfflinePlayer player) {
        missingInLegacy("getPlayerGroups(Ljava/lang/String;Lorg/bukkit/OfflinePlayer;)[Ljava/lang/String;");
        return groups.getOrDefault(world + "/" + player.getName(), Set.of()).toArray(new String[0]);
    }

    @Override
    public boolean playerHas(String world, OfflinePlayer player, String permission) {
        missingInLegacy("playerHas(Ljava/lang/String;Lorg/bukkit/OfflinePlayer;Ljava/lang/String;)Z");
        return nodes.getOrDefault(world + "/" + player.getName(), Set.of()).contains(permission);
    }

    private void missingInLegacy(String method) {
        if (legacy) {
            throw new NoSuchMethodError("net.milkbowl.vault.permission.Permission." + method);
        }
    }
}
