// Stand-in for Bukkit's org.bukkit.Server: only the members WelsaRa calls.
package org.bukkit;

import java.util.List;
import java.util.UUID;

import org.bukkit.plugin.ServicesManager;

public interface Server {

    OfflinePlayer getOfflinePlayer(UUID id);

    List<World> getWorlds();

    ServicesManager getServicesManager();
}
