/*
 * Database task behind PruneHistoryCommand: resolves the target player, turns the second argument
 * into a cutoff time, passes the player's id and that cutoff to the connection's update, and ends
 * by throwing a reply through the formatter.
 */
package welsara;

final class PruneHistoryTask extends BaseTask implements Task {
   protected final transient PruneHistoryCommand scheduler;
   protected final transient String key;
   protected final transient String[] args;

   @Override
   public final Object apply(final Object value) {
      this.execute((DatabaseConnection) value);
      return UnitResult.INSTANCE;
   }

   public final void execute(final DatabaseConnection target) {
      // With a non-zero flag the checks and unit lookup are skipped, so a parse that completes
      // ends in the usage reply.
      int flag = FlowState.get();
      Target entry = this.scheduler.find(this.key);
      double time = -1.0D;
      long now = target.getTime();

      parse: {
         String[] args = this.args;
         // with a non-zero flag the argument count is not checked
         if (flag == 0 && args.length != 2) {
            // One argument also leaves here with time still -1, which update then receives as the
            // cutoff; three or more are rejected below.
            break parse;
         }

         String amountText = args[1];
         // The amount is the argument with the secondary pattern's matches deleted; the unit below
         // is the same argument with the primary pattern's matches deleted.
         Double amount = CoreUtils.intVal(PluginCommand.formatter.getSecondary().getPattern().matcher(amountText).replaceAll(""));
         if (flag == 0 && amount == null) {
            PluginCommand.formatter.throwWrapped(Messages.usage);
            throw null;
         }

         String unitText = PluginCommand.formatter.getPrimary().getPattern().matcher(amountText).replaceAll("");
         if (flag == 0) {
            DurationUnit unit;
            try {
               unit = DurationUnit.lookup.byName(unitText);
            } catch (TaskException e) {
               try {
                  throw passThrough(e);
               } catch (TaskException rethrown) {
                  throw passThrough(rethrown);
               }
            }

            if (unit != null) {
               // Cutoff is now minus the unit's span, e.g. now 100000 and toMillis 60000 give
               // 40000.
               time = now - unit.toMillis(amount);
               break parse;
            }
         }

         PluginCommand.formatter.throwWrapped(Messages.usage);
         throw null;
      }

      IndexToken handler = PluginCommand.formatter;
      int tooMany = this.args.length;
      if (flag == 0) {
         tooMany = tooMany > 2 ? 1 : 0;
      }

      done: {
         if (flag != 0) {
            break done;
         }

         if (tooMany != 0) {
            handler.throwWrapped(Messages.usage);
            throw null;
         }

         target.update(entry.getId(), (long) time);
         handler = PluginCommand.formatter;
      }

      // Success also ends by throwing: the updated message, filled from the resolved entry,
      // becomes the reply.
      handler.throwWrapped(Segment.format(Messages.updated, entry));
      throw null;
   }

   PruneHistoryTask(final PruneHistoryCommand scheduler, final String key, final String... args) {
      super(1);
      this.scheduler = scheduler;
      this.key = key;
      this.args = args;
   }

   private static final TaskException passThrough(TaskException e) {
      return e;
   }
}
