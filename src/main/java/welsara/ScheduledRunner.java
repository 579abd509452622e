/*
 * Polls the sync table of a shared database on a repeating schedule that execute starts, and
 * dispatches each new message by its Channel. poll opens a connection, fetches the rows newer than
 * lastTime, advances lastTime and hands each row to receive, which notifies staff, kicks a player
 * found on this proxy, answers sync requests or forwards replies to the registered lookup tasks
 * and sync listeners. running reflects the result of the latest poll for getStatus. setup clears
 * the flag and both listener lists but keeps lastTime.
 */
package welsara;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.ProxyServer;

// Messaging between proxies over the sync table of a shared database: polls the messages of the other
// proxies and acts on them (broadcasts, kicks of players who are on this proxy, sync requests).
final class ScheduledRunner extends AbstractHandler {
   static final Protocol protocol = new Protocol();
   /**
    * Used as both the initial delay and the period passed to scheduleRepeating in execute.
    */
   static final long POLL_TICKS = 40L;

   private final List<LookupTask> lookups = new CopyOnWriteArrayList<>();
   /**
    * Copy-on-write lists let poll iterate while other threads register, and let receive remove a
    * closed listener during the loop without a ConcurrentModificationException.
    */
   private final List<SyncResponseListener> syncListeners = new CopyOnWriteArrayList<>();
   /**
    * Newest message time seen; 0 means no baseline yet, so the first successful poll only records
    * the database time and delivers nothing.
    */
   private volatile long lastTime;
   private volatile boolean running;

   public ScheduledRunner(Context context) {
      super(context);
   }

   // the format of the messages
   static final class Protocol {
      char separator() {
         return '|';
      }

      /**
       * The separator is quoted because '|' is a regex operator; the limit keeps the rest in the
       * last part, so "id|name|Steve|spam|x" with 4 parts gives [id, name, Steve, "spam|x"].
       */
      String[] split(String message, int parts) {
         return message.split(java.util.regex.Pattern.quote(String.valueOf(this.separator())), parts);
      }
   }

   @Override
   public void execute() {
      this.owner.scheduleRepeating(this::poll, POLL_TICKS, POLL_TICKS);
   }

   @Override
   public void setup() {
      this.running = false;
      this.lookups.clear();
      this.syncListeners.clear();
   }

   public String getName() {
      Config config = this.owner.get(Config.class);
      String label = config == null || config.getSettings() == null ? null : config.getSettings().getServerLabel();
      // Falls back to "sync" when the config, its settings or the label is missing or empty.
      return label == null || label.isEmpty() ? "sync" : label;
   }

   public String getStatus() {
      return this.running ? "running" : "off";
   }

   public void register(LookupTask task) {
      this.lookups.add(task);
   }

   public void register(SyncResponseListener listener) {
      this.syncListeners.add(listener);
   }

   void unregister(LookupTask task) {
      this.lookups.remove(task);
   }

   // reads the new messages of the other proxies
   void poll() {
      Database database = this.owner.get(Database.class);
      // A missing database or sync being off ends the round and marks the runner as off.
      if (database == null || !database.isSyncEnabled()) {
         this.running = false;
         return;
      }
      try (DatabaseConnection connection = database.openConnection()) {
         if (!connection.isReady()) {
            this.running = false;
            return;
         }
         this.running = true;
         if (this.lastTime == 0L) {
            this.lastTime = connection.currentTime();
            return;
         }
         for (String[] row : connection.messagesSince(this.lastTime)) {
            // lastTime advances before the row is handled, so a row whose handling throws is still
            // counted as seen; a time that is not a number throws and is caught below.
            this.lastTime = Math.max(this.lastTime, Long.parseLong(row[2]));
            this.receive(connection, row[0], row[1]);
         }
      } catch (RuntimeException e) {
         this.running = false;
      }
   }

   private void receive(DatabaseConnection connection, String type, String message) {
      Channel channel;
      try {
         // Message types that are not Channel constants are ignored.
         channel = Channel.valueOf(type);
      } catch (IllegalArgumentException e) {
         return;
      }
      MuteManager manager = this.owner.get(MuteManager.class);
      switch (channel) {
         case PUBLIC:
         case SILENT:
            if (manager != null) {
               manager.notifyStaff(null, message, channel == Channel.SILENT ? "welsara.notify.silent" : "welsara.notify");
            }
            break;
         case LOOKUP: {
            // executor id | executor name | target | reason: the kick is given here when the player is on this proxy
            String[] parts = protocol.split(message, 4);
            // At least executor id, executor name and target are needed, and the target must be
            // online here; otherwise another proxy handles it.
            if (parts.length < 3 || this.owner.findPlayer(parts[2]) == null) {
               break;
            }
            String reason = parts.length > 3 ? parts[3] : "";
            // The reply "target|this proxy's name" is published before the kick is dispatched from
            // the console.
            connection.publish(Channel.LOOKUP_RESPONSE, parts[2] + protocol.separator() + this.getName());
            ProxyServer proxy = ProxyServer.getInstance();
            proxy.getPluginManager().dispatchCommand(proxy.getConsole(),
                  "kick -sender=" + parts[1] + " -sender-uuid=" + parts[0] + " " + parts[2] + " " + reason);
            break;
         }
         case LOOKUP_RESPONSE: {
            String[] parts = protocol.split(message, 2);
            for (LookupTask task : this.lookups) {
               // A reply without a server part is reported with "?".
               task.answer(parts[0], parts.length > 1 ? parts[1] : "?");
            }
            break;
         }
         case SYNC_REQUEST: {
            Database database = this.owner.get(Database.class);
            AddressEntry self = database == null ? null : database.getAddressEntry();
            String address = self == null ? "" : self.getHost();
            // The reply is "request:name:address", with an empty address when this proxy has no
            // address entry.
            connection.publish(Channel.SYNC_RESPONSE, message + ":" + this.getName() + ":" + address);
            break;
         }
         case SYNC_RESPONSE:
            for (SyncResponseListener listener : this.syncListeners) {
               if (listener.isOpen()) {
                  listener.onMessage(message);
               } else {
                  // Closed listeners are dropped here rather than on unregister.
                  this.syncListeners.remove(listener);
               }
            }
            break;
         default:
            break;
      }
   }
}
