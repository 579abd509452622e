package welsara;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Carries out punishments on online players and keeps the active mutes and the chat lock:
 * builds and delivers the disconnect text, tells staff, answers muted players who chat.
 */
final class MuteManager extends AbstractHandler {
   /** Which chat listener ChatLockUpdate registers: 0 the primary one, 1 the secondary one. */
   enum Mode {
      PRIMARY, SECONDARY;

      int getMode() {
         return this.ordinal();
      }
   }

   volatile boolean chatMuted;                 // chat lock: only staff may talk
   volatile BansListener activeListener;       // the listener ChatLockUpdate registered last
   final AtomicLong state = new AtomicLong();  // 2: no listener fits the mode
   private Mode mode = Mode.PRIMARY;
   private Mode fallbackMode = Mode.SECONDARY;
   private final Map<String, HistoryRecord> mutesByUuid = new ConcurrentHashMap<>();
   private final Map<String, HistoryRecord> mutesByIp = new ConcurrentHashMap<>();
   private final Map<String, Long> loaded = new ConcurrentHashMap<>();  // "uuid|address" -> time of the last database look-up
   private volatile ThreadLocal dateFormat;

   public MuteManager(Context owner) {
      super(owner);
   }

   // module start: the chat listener checks every chat message for mutes and the chat lock
   @Override
   public void execute() {
      this.owner.registerHandlers(new MuteChatListener(this.owner));
   }

   /** Locks the chat with the given text, or unlocks it when the text is null. */
   void setChatLock(CharSequence text) {
      this.chatMuted = text != null;
      this.owner.runTask(new ChatLockUpdate(this, text));
   }

   void setMode(Mode mode, Mode fallbackMode) {
      this.mode = mode;
      this.fallbackMode = fallbackMode;
   }

   /** Remembers an active mute so chat checks find it. */
   void cacheMute(HistoryRecord record) {
      if (record.uuid != null) {
         this.mutesByUuid.put(record.uuid, record);
      }
      if (record.ipBan && record.ip != null) {
         this.mutesByIp.put(record.ip, record);
      }
   }

   /** The active mute of a player by unique id, else an IP mute on the address, else null. */
   public HistoryRecord findMute(UUID uuid, String address) {
      this.load(uuid, address);
      HistoryRecord mute = uuid == null ? null : this.active(this.mutesByUuid, uuid.toString());
      if (mute == null && address != null) {
         mute = this.active(this.mutesByIp, address);
      }
      return mute;
   }

   /** Whether the target already holds an active punishment of this kind (only mutes are held here). */
   public boolean isPunished(Sender target, Resolver type) {
      return type == Resolver.MUTE && this.findMute(target.getUuid(), target.getAddress()) != null;
   }

   /** The console and admins may punish a protected player. */
   static boolean canOverride(Sender executor, Resolver type) {
      return executor.isConsole() || executor.hasPermission("welsara.admin");
   }

   /**
    * Reads the player's active mute from the database unless it was read within the sync interval, so the
    * cache holds the mutes given and lifted here and on the other servers.
    */
   private void load(UUID uuid, String address) {
      String key = uuid + "|" + address;
      long now = System.currentTimeMillis();
      Long last = this.loaded.get(key);
      Config config = this.owner.get(Config.class);
      Database database = this.owner.get(Database.class);
      if (last != null && now - last < config.getSettings().getSyncInterval() || database == null) {
         return;
      }
      try (DatabaseConnection connection = database.openConnection()) {
         if (!connection.isReady()) {
            return;
         }
         HistoryRecord mute = connection.find(uuid == null ? null : uuid.toString(), address, Resolver.MUTE);
         if (uuid != null) {
            this.mutesByUuid.remove(uuid.toString());
         }
         if (address != null) {
            this.mutesByIp.remove(address);
         }
         if (mute != null) {
            this.cacheMute(mute);
         }
         this.loaded.put(key, now);
      }
   }

   private HistoryRecord active(Map<String, HistoryRecord> mutes, String key) {
      HistoryRecord record = mutes.get(key);
      if (record != null && !record.isActive()) {
         mutes.remove(key, record);
         return null;
      }
      return record;
   }

   /** Answers a muted player whose message was blocked. */
   public void mute(PlayerRef player, CharSequence message, HistoryRecord record) {
      StringBuilder text = new StringBuilder("\u00a7cYou are muted");
      if (record.isPermanent()) {
         text.append(" permanently");
      } else {
         text.append(" until ").append(this.format(record.until));
      }
      if (record.reason != null && !record.reason.isEmpty()) {
         text.append(". \u00a77Reason: \u00a7f").append(record.reason);
      }
      MessageSender.DEFAULT.send(player, text);
   }

   /**
    * Readies a new punishment of an online target: remembers it when it is a mute and returns the
    * text the target is disconnected (or told) with.
    */
   public String prepare(HistoryRecord entry, Sender target, long time, DatabaseConnection connection) {
      if (entry.type == Resolver.MUTE && entry.active) {
         this.cacheMute(entry);
      }
      if (entry.playerName == null) {
         entry.playerName = target.getName();
      }
      String done = switch (entry.type) { case BAN -> "banned"; case MUTE -> "muted"; case WARNING -> "warned"; default -> "kicked"; };
      StringBuilder text = new StringBuilder("\u00a7cYou were " + done + " by \u00a7f").append(entry.executorName);
      if (entry.reason != null && !entry.reason.isEmpty()) {
         text.append("\n\u00a77Reason: \u00a7f").append(entry.reason);
      }
      text.append("\n\u00a77Date: \u00a7f").append(this.format(time));
      return text.toString();
   }

   /** Delivers a prepared punishment text to the target: disconnects it. */
   public void update(Sender target, String text) {
      target.disconnect(text);
   }

   /** Sends a broadcast to the executor, the console and every online player holding the permission who has not
    *  toggled the notifications off (ToggleState, /togglenotify). */
   public void notifyStaff(Sender executor, CharSequence message, String permission) {
      Map<Object, Boolean> sent = new IdentityHashMap<>();
      ToggleState toggles = this.owner.get(ToggleState.class);
      for (Sender player : this.owner.getPlayers()) {
         if (PermissionChecker.matches(player, permission, true) && !toggles.toggledIds.contains(player.getId()) && sent.put(player.getCommandSender(), true) == null) {
            MessageSender.DEFAULT.send(player, message);
         }
      }
      if (executor != null && sent.put(executor.getCommandSender(), true) == null) {
         MessageSender.DEFAULT.send(executor, message);
      }
      Sender console = this.owner.getConsole();
      if (console != null && sent.put(console.getCommandSender(), true) == null) {
         MessageSender.DEFAULT.send(console, message);
      }
   }

   /** A point in time as text, in the configured date format. */
   public String format(long time) {
      if (time <= 0L) {
         return "never";
      }
      ThreadLocal format = this.dateFormat;
      if (format == null) {
         format = new DateFormatHolder(this.owner.get(Config.class));
         this.dateFormat = format;
      }
      return ((SimpleDateFormat) format.get()).format(new Date(time));
   }

   // accessors used by ChatLockUpdate
   static Context registrar(MuteManager manager) {
      return manager.owner;
   }

   static Context unregistrar(MuteManager manager) {
      return manager.owner;
   }

   static Mode modeSource(MuteManager manager) {
      return manager.mode;
   }

   static Mode fallbackModeSource(MuteManager manager) {
      return manager.fallbackMode;
   }

   static MuteManager primarySource(MuteManager manager) {
      return manager;
   }

   static MuteManager secondarySource(MuteManager manager) {
      return manager;
   }
}
