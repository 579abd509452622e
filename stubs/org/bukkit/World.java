// Stand-in for Bukkit's org.bukkit.World: only the members WelsaRa calls.
package org.bukkit;

public interface World {

    String getName();
}
