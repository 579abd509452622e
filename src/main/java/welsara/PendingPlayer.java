/*
 * Presents a login still in progress as a ProxiedPlayer. Name, ids, address, cookies and
 * disconnects go to the wrapped PendingConnection. Display name, reconnect server, groups and
 * permissions live only in this object. Groups and permissions are read from the proxy's
 * configuration adapter on first use and afterwards changed only in the local sets. Every connect
 * overload just records its target as the reconnect server, and messages, chat, plugin data,
 * titles and tab headers are dropped.
 */
package welsara;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.md_5.bungee.api.Callback;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ServerConnectRequest;
import net.md_5.bungee.api.SkinConfiguration;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.score.Scoreboard;

// A connection still logging in, shown as a player so a ReconnectHandler can pick its server
// (BungeeUtils.getTargetServer). It is on no server yet: chat, packets and server changes go nowhere.
class PendingPlayer implements ProxiedPlayer {
   private final PendingConnection connection;
   /**
    * Null until set; getDisplayName then falls back to the login name.
    */
   private String displayName;
   /**
    * Written by setReconnectServer and by every connect overload, so a ReconnectHandler reads back
    * the last chosen target.
    */
   private ServerInfo reconnectServer;
   /**
    * Both sets stay null until first asked for, then are filled under this object's lock and
    * changed in place.
    */
   private Set<String> groups;
   private Set<String> permissions;

   PendingPlayer(PendingConnection connection) {
      this.connection = connection;
   }

   // --- the login connection

   @Override
   public String getName() {
      return this.connection.getName();
   }

   @Override
   public String getUUID() {
      return this.connection.getUUID();
   }

   @Override
   public UUID getUniqueId() {
      return this.connection.getUniqueId();
   }

   @Override
   public PendingConnection getPendingConnection() {
      return this.connection;
   }

   @Override
   public InetSocketAddress getAddress() {
      return this.connection.getAddress();
   }

   @Override
   public SocketAddress getSocketAddress() {
      return this.connection.getSocketAddress();
   }

   @Override
   public void disconnect(String reason) {
      this.connection.disconnect(reason);
   }

   @Override
   public void disconnect(BaseComponent... reason) {
      this.connection.disconnect(reason);
   }

   @Override
   public void disconnect(BaseComponent reason) {
      this.connection.disconnect(reason);
   }

   @Override
   public boolean isConnected() {
      return this.connection.isConnected();
   }

   @Override
   public Unsafe unsafe() {
      return this.connection.unsafe();
   }

   @Override
   public CompletableFuture<byte[]> retrieveCookie(String cookie) {
      return this.connection.retrieveCookie(cookie);
   }

   // --- player state kept locally until the login completes

   @Override
   public String getDisplayName() {
      return this.displayName != null ? this.displayName : this.getName();
   }

   @Override
   public void setDisplayName(String name) {
      this.displayName = name;
   }

   @Override
   public ServerInfo getReconnectServer() {
      return this.reconnectServer;
   }

   @Override
   public void setReconnectServer(ServerInfo server) {
      this.reconnectServer = server;
   }

   @Override
   public Server getServer() {
      // No server connection exists yet, so callers get null here.
      return null;
   }

   @Override
   public int getPing() {
      // -1 stands for an unknown ping.
      return -1;
   }

   @Override
   public Locale getLocale() {
      // Client settings are not known during login, so locale, skin parts and scoreboard are null
      // and the rest fall back to fixed defaults.
      return null;
   }

   @Override
   public byte getViewDistance() {
      return 0;
   }

   @Override
   public ChatMode getChatMode() {
      return ChatMode.SHOWN;
   }

   @Override
   public boolean hasChatColors() {
      return true;
   }

   @Override
   public SkinConfiguration getSkinParts() {
      return null;
   }

   @Override
   public MainHand getMainHand() {
      return MainHand.RIGHT;
   }

   @Override
   public boolean isForgeUser() {
      return false;
   }

   @Override
   public Map<String, String> getModList() {
      return Collections.emptyMap();
   }

   @Override
   public Scoreboard getScoreboard() {
      return null;
   }

   // --- groups and permissions from the proxy configuration

   private ConfigurationAdapter adapter() {
      // Needs a running proxy, since the adapter comes from the ProxyServer singleton.
      return ProxyServer.getInstance().getConfigurationAdapter();
   }

   private synchronized Set<String> groups() {
      if (this.groups == null) {
         // The groups configured for the login name, copied into a new HashSet so addGroups and
         // removeGroups change only this object.
         this.groups = new HashSet<>(this.adapter().getGroups(this.getName()));
      }
      return this.groups;
   }

   private synchronized Set<String> permissions() {
      if (this.permissions == null) {
         Set<String> result = new HashSet<>();
         // The union of the permissions of each group, computed once: a group added after the
         // first permission check does not add its permissions, because the cached set is kept.
         for (String group : this.groups()) {
            result.addAll(this.adapter().getPermissions(group));
         }
         this.permissions = result;
      }
      return this.permissions;
   }

   @Override
   public Collection<String> getGroups() {
      // A read-only view over the live set, so it shows later addGroups and removeGroups calls.
      return Collections.unmodifiableSet(this.groups());
   }

   @Override
   public void addGroups(String... names) {
      Collections.addAll(this.groups(), names);
   }

   @Override
   public void removeGroups(String... names) {
      for (String name : names) {
         this.groups().remove(name);
      }
   }

   @Override
   public boolean hasPermission(String permission) {
      // An exact string lookup in the cached set, with no wildcard handling.
      return this.permissions().contains(permission);
   }

   @Override
   public void setPermission(String permission, boolean value) {
      if (value) {
         // Changes only the cached set; the proxy configuration is not written.
         this.permissions().add(permission);
      } else {
         this.permissions().remove(permission);
      }
   }

   @Override
   public Collection<String> getPermissions() {
      return Collections.unmodifiableSet(this.permissions());
   }

   // --- nothing to deliver to: the player is on no server yet

   @Override
   public void sendMessage(String message) {
   }

   @Override
   public void sendMessages(String... messages) {
   }

   @Override
   public void sendMessage(BaseComponent... message) {
   }

   @Override
   public void sendMessage(BaseComponent message) {
   }

   @Override
   public void sendMessage(ChatMessageType position, BaseComponent... message) {
   }

   @Override
   public void sendMessage(ChatMessageType position, BaseComponent message) {
   }

   @Override
   public void sendMessage(UUID sender, BaseComponent... message) {
   }

   @Override
   public void sendMessage(UUID sender, BaseComponent message) {
   }

   @Override
   public void connect(ServerInfo target) {
      // Records the target without making a connection.
      this.reconnectServer = target;
   }

   @Override
   public void connect(ServerInfo target, ServerConnectEvent.Reason reason) {
      this.reconnectServer = target;
   }

   // the login decides the first server; report that no connection was made
   @Override
   public void connect(ServerInfo target, Callback<Boolean> callback) {
      this.reconnectServer = target;
      // Reports false with no error, because no connection was made.
      callback.done(false, null);
   }

   @Override
   public void connect(ServerInfo target, Callback<Boolean> callback, ServerConnectEvent.Reason reason) {
      // The reason is not used; this behaves like the callback overload.
      this.connect(target, callback);
   }

   @Override
   public void connect(ServerConnectRequest request) {
      // Only the request's target is taken; its other settings are not used.
      this.reconnectServer = request.getTarget();
   }

   /**
    * Nothing to deliver to while the player is on no server, so this and the calls below do
    * nothing.
    */
   @Override
   public void sendData(String channel, byte[] data) {
   }

   @Override
   public void chat(String message) {
   }

   @Override
   public void setTabHeader(BaseComponent header, BaseComponent footer) {
   }

   @Override
   public void setTabHeader(BaseComponent[] header, BaseComponent[] footer) {
   }

   @Override
   public void resetTabHeader() {
   }

   @Override
   public void sendTitle(Title title) {
   }

   @Override
   public void storeCookie(String cookie, byte[] data) {
   }

   @Override
   public void transfer(String host, int port) {
   }
}
