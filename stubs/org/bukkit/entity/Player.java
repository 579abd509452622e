// Stand-in for Bukkit's org.bukkit.entity.Player: only the members WelsaRa calls.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;

public interface Player extends OfflinePlayer {
}
