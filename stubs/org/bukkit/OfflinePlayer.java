// Stand-in for Bukkit's org.bukkit.OfflinePlayer: only the members WelsaRa calls.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

    UUID getUniqueId();

    String getName();
}
