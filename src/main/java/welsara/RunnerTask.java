package welsara;

// One round of the periodic runner (gu): reads the messages other proxies left in the sync table since the last round
// and hands each to the runner's listeners.
final class RunnerTask extends BaseTask implements Task {
   private final gu runner;

   RunnerTask(gu runner) {
      super(1);
      this.runner = runner;
   }

   @Override
   public final Object apply(Object value) {
      Connection2 connection = (Connection2) value;
      long now = connection.currentTime();
      long since = gu.access$getLastRun$p(this.runner);
      if (since == 0L) {
         // first round: only what arrives from now on
         gu.access$setLastRun$p(this.runner, now);
         return null;
      }
      long last = since;
      for (String[] message : connection.messagesSince(since)) {
         // message: type, text, time, server
         AddressEntry from = new AddressEntry(0L, message[3], message[0]);
         for (Object listener : gu.access$getListeners$p(this.runner)) {
            ((CommandCheck) listener).check(from, null, message[1]);
         }
         last = Math.max(last, Long.parseLong(message[2]));
      }
      gu.access$setLastRun$p(this.runner, last);
      return null;
   }
}
