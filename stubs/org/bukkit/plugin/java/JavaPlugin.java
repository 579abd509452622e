// Stand-in for Bukkit's org.bukkit.plugin.java.JavaPlugin: only the members WelsaRa calls.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public abstract class JavaPlugin {
    /**
     * Named by the class's simple name with no prefix, unlike Bukkit, whose JavaPlugin logger is a
     * PluginLogger that prefixes each message with the plug-in's name.
     */
    private final Logger logger = Logger.getLogger(getClass().getSimpleName());

    public Server getServer() {
        return Bukkit.getServer();
    }

    public Logger getLogger() {
        return logger;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
