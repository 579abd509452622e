package welsara;

import java.util.Date;
import java.util.List;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.Plugin;

// Base of the command modules: registers "/name" with the proxy (permission "welsara.name") and runs
// handle() off the proxy's threads. A command ends with a reply by throwing Failure (formatter.throwWrapped);
// the reply goes to the sender of the command that runs on the current thread (see run / bind).
abstract class PluginCommand extends AbstractHandler implements MessageTarget {
   // the companion object: replies, sending, joining
   static final TextFormatter formatter = new TextFormatter((Marker) null);

   private static final RegexWrapper PRIMARY = new RegexWrapper("[0-9.,]");      // removed to leave the unit
   private static final RegexWrapper SECONDARY = new RegexWrapper("[^0-9.]");    // removed to leave the number
   private static final ThreadLocal<Sender> CURRENT = new ThreadLocal<>();
   private static int state;
   private static volatile boolean messagesLoaded;

   private final String name;
   private Command registered;

   protected PluginCommand(String name, Context context) {
      super(context);
      this.name = name;
   }

   public abstract void handle(Sender sender, String... args);

   public final String getName() {
      return this.name;
   }

   public final Context getContext() {
      return this.owner;
   }

   public final String getPermission() {
      return "welsara." + this.name;
   }

   // module start: the command is registered with the proxy
   @Override
   public void execute() {
      if (this.owner instanceof Plugin && this.registered == null) {
         Plugin plugin = (Plugin) this.owner;
         if (!messagesLoaded) {
            messagesLoaded = true;
            Messages.load(plugin.getDataFolder());
         }
         this.registered = new ProxyCommand();
         plugin.getProxy().getPluginManager().registerCommand(plugin, this.registered);
      }
   }

   // module stop
   @Override
   public void setup() {
      if (this.owner instanceof Plugin && this.registered != null) {
         ((Plugin) this.owner).getProxy().getPluginManager().unregisterCommand(this.registered);
         this.registered = null;
      }
   }

   // runs the command for a sender (async, as the handlers reach the database)
   public final void dispatch(Sender sender, String[] args) {
      this.owner.runAsync(() -> run(sender, () -> this.handle(sender, args)));
   }

   // the message to the sender of the running command
   @Override
   public final void send(CharSequence text) {
      Sender sender = CURRENT.get();
      if (sender != null) {
         send(sender, text);
      }
   }

   // a player by name, unique id or address: online players first, then the player history
   public final Target resolveTarget(String query) {
      Sender online = this.owner.findPlayer(query);
      if (online != null) {
         return new Target(online.getName(), online.getId(), online.getAddress(), new Date());
      }
      if (IpUtil.isIp(query)) {
         return new Target(query, null, query, null);
      }
      Database database = this.owner.get(Database.class);
      if (database != null) {
         try (DatabaseConnection connection = database.openConnection()) {
            List rows = connection.isReady() ? connection.fetch(query) : null;
            if (rows != null && !rows.isEmpty()) {
               LookupEntry row = (LookupEntry) rows.get(0);
               return new Target(row.getName(), row.getUuid(), row.getIp(), null);
            }
         } catch (RuntimeException e) {
            throw e;
         }
      }
      boolean uuid = query.length() == 36 && query.charAt(8) == '-';
      return new Target(query, uuid ? query : null, null, null);
   }

   // the same as resolveTarget (PruneHistoryTask calls this one)
   public final Target find(String key) {
      return this.resolveTarget(key);
   }

   // runs body with sender as the current sender; a Failure thrown by it is sent to the sender
   static void run(Sender sender, Runnable body) {
      Sender previous = CURRENT.get();
      CURRENT.set(sender);
      try {
         body.run();
      } catch (Failure failure) {
         Object payload = failure.getPayload();
         if (sender != null && payload != null) {
            send(sender, payload instanceof CharSequence ? (CharSequence) payload : String.valueOf(payload));
         }
      } finally {
         if (previous == null) {
            CURRENT.remove();
         } else {
            CURRENT.set(previous);
         }
      }
   }

   // work handed to another thread (database tasks) keeps the current sender
   static Runnable bind(Runnable task) {
      Sender sender = CURRENT.get();
      return sender == null ? task : () -> run(sender, task);
   }

   static Sender currentSender() {
      return CURRENT.get();
   }

   // requireArgs(args, usage = default): ends the command with its usage when no argument was given
   static void requireArgs(PluginCommand command, String[] args, CharSequence usage, int mask, Object marker) {
      if ((mask & 2) != 0 || usage == null) {
         usage = Segment.replace(Messages.usageOf, "{command}", command.getName());
      }
      if (args.length == 0 || args[0] == null || args[0].isEmpty()) {
         formatter.throwWrapped(usage);
      }
   }

   static void send(Sender to, CharSequence text) {
      if (to != null && text != null) {
         formatter.sendMessage(to, text);
      }
   }

   static void sendText(Sender to, CharSequence text) {
      send(to, text);
   }

   static void sendMessage(Sender to, CharSequence text) {
      send(to, text);
   }

   static String join(Object[] parts, String separator) {
      return formatter.joinRange(parts, separator, 0, parts.length);
   }

   static RegexWrapper primaryRegex() {
      return PRIMARY;
   }

   static RegexWrapper secondaryRegex() {
      return SECONDARY;
   }

   static int getState() {
      return state;
   }

   static void setState(int value) {
      state = value;
   }

   // the proxy's side of the command
   private final class ProxyCommand extends Command {
      ProxyCommand() {
         super(PluginCommand.this.name, PluginCommand.this.getPermission());
      }

      @Override
      public void execute(CommandSender sender, String[] args) {
         Sender entry = sender instanceof ProxiedPlayer
               ? PluginCommand.this.owner.toSender((ProxiedPlayer) sender)
               : PluginCommand.this.owner.getOrCreateSession(sender);
         PluginCommand.this.dispatch(entry, args);
      }
   }
}
