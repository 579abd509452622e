package welsara;

import net.md_5.bungee.api.plugin.Listener;

// A plug-in listener for BungeeCord's event bus.
interface BungeeListener extends BansListener, Listener {
}
