package welsara;

// One round of the periodic runner (PeriodicRunner): reads the messages other proxies left in the sync table since the last round
// and hands each to the runner's listeners.
final class RunnerTask extends BaseTask implements Task {
   private final PeriodicRunner runner;

   RunnerTask(PeriodicRunner runner) {
      super(1);
      this.runner = runner;
   }

   @Override
   public final Object apply(Object value) {
      DatabaseConnection connection = (DatabaseConnection) value;
      long now = connection.currentTime();
      long since = PeriodicRunner.access$getLastRun$p(this.runner);
      if (since == 0L) {
         // first round: only what arrives from now on
         PeriodicRunner.access$setLastRun$p(this.runner, now);
         return null;
      }
      long last = since;
      for (String[] message : connection.messagesSince(since)) {
         // message: type, text, time, server
         AddressEntry from = new AddressEntry(0L, message[3], message[0]);
         for (Object listener : PeriodicRunner.access$getListeners$p(this.runner)) {
            ((CommandCheck) listener).check(from, null, message[1]);
         }
         last = Math.max(last, Long.parseLong(message[2]));
      }
      PeriodicRunner.access$setLastRun$p(this.runner, last);
      return null;
   }
}
