package welsara;

import java.util.Locale;

// The plug-in's own command, /welsara: "sqlexec <query>" runs SQL on the plug-in's database, "info" shows the
// database and its connection pool. The field license is the purchase check ResourceResolver reads; nothing sets it.
final class WelsaRaCommandHandler extends PluginCommand {
   static Object license;

   WelsaRaCommandHandler(Context context) {
      super("welsara", context);
   }

   // runs on the command's worker thread (PluginCommand.dispatch)
   @Override
   public void handle(Sender sender, String... args) {
      requireArgs(this, args, Messages.adminUsage, 0, null);
      Context context = this.getContext();
      Config config = context.get(Config.class);
      Database database = context.get(Database.class);
      switch (args[0].toLowerCase(Locale.ROOT)) {
         case "sqlexec":
            if (!sender.hasPermission("welsara.sqlexec")) {
               formatter.throwWrapped(Messages.noPermission);
               throw null;
            }
            if (args.length < 2) {
               formatter.throwWrapped(Messages.adminUsage);
               throw null;
            }
            // the task drops the leading "sqlexec " of the joined arguments
            new SqlQueryTask(this, database, sender, args, config).run();
            break;
         case "info":
            new OpsDiagnosticsTask(this, database, sender, config, context.get(ScheduledRunner.class), context).run();
            break;
         default:
            formatter.throwWrapped(Messages.adminUsage);
            throw null;
      }
   }
}
