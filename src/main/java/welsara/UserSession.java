/*
 * Wraps a BungeeCord CommandSender so that the console and players can be handled alike.
 * Player-only actions go through a ProxiedPlayer cast, and they do nothing or return a fallback
 * when the sender is the console.
 */
package welsara;

import java.net.InetSocketAddress;
import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.chat.ComponentSerializer;

/** A BungeeCord command sender (the console or a ProxiedPlayer) as a {@link Sender}. */
final class UserSession implements PlayerRef {
   private final WelsaRaBungee plugin;
   private final CommandSender sender;

   UserSession(WelsaRaBungee plugin, CommandSender sender) {
      this.plugin = plugin;
      this.sender = sender;
   }

   /**
    * Null for the console or any non-player sender; each player-specific method below checks it.
    */
   private ProxiedPlayer player() {
      return this.sender instanceof ProxiedPlayer ? (ProxiedPlayer) this.sender : null;
   }

   @Override
   public Object getCommandSender() {
      return this.sender;
   }

   @Override
   public String getName() {
      return this.sender.getName();
   }

   @Override
   public void connect(String server) {
      // moves a player to the named server
      ProxiedPlayer player = this.player();
      ServerInfo info = this.plugin.getProxy().getServerInfo(server);
      // An unknown server name gives null from the proxy, and then nothing happens.
      if (player != null && info != null) {
         player.connect(info);
      }
   }

   @Override
   public String getDisplayName() {
      ProxiedPlayer player = this.player();
      return player != null ? player.getDisplayName() : this.sender.getName();
   }

   @Override
   public void disconnect(String reason) {
      // disconnects a player with the given text
      ProxiedPlayer player = this.player();
      if (player != null) {
         // fromLegacyText turns the reason's section-sign colour codes into chat components.
         player.disconnect(TextComponent.fromLegacyText(reason));
      }
   }

   @Override
   public String getServerName() {
      ProxiedPlayer player = this.player();
      Server server = player != null ? player.getServer() : null;
      // Null for the console and for a player not yet on a backend server.
      return server != null ? server.getInfo().getName() : null;
   }

   @Override
   public String getAddress() {
      ProxiedPlayer player = this.player();
      if (player == null || !(player.getSocketAddress() instanceof InetSocketAddress)) {
         return null;
      }
      InetSocketAddress address = (InetSocketAddress) player.getSocketAddress();
      // An unresolved address has no InetAddress, so its host string is used; a socket that is not
      // an InetSocketAddress gives null.
      return address.getAddress() != null ? address.getAddress().getHostAddress() : address.getHostString();
   }

   @Override
   public UUID getUuid() {
      ProxiedPlayer player = this.player();
      // The console gets NIL_UUID instead of null.
      return player != null ? player.getUniqueId() : NIL_UUID;
   }

   @Override
   public boolean hasPermission(String permission) {
      return this.sender.hasPermission(permission);
   }

   @Override
   public boolean isConsole() {
      return this.player() == null;
   }

   @Override
   public boolean isConnected() {
      ProxiedPlayer player = this.player();
      // The console counts as always connected.
      return player == null || player.isConnected();
   }

   @Override
   public boolean isPlayer() {
      return this.player() != null;
   }

   @Override
   public void sendMessage(String message) {
      this.sender.sendMessage(TextComponent.fromLegacyText(message));
   }

   @Override
   public void sendJson(String json) {
      // The text must be chat-component JSON, unlike sendMessage, which takes legacy colour codes.
      this.sender.sendMessage(ComponentSerializer.parse(json));
   }

   @Override
   public void sendData(String channel, byte... data) {
      ProxiedPlayer player = this.player();
      if (player != null) {
         // Plugin messages travel on a player's connection, so for the console nothing is sent.
         player.sendData(channel, data);
      }
   }

   @Override
   public String toString() {
      return this.sender.getName();
   }
}
