package welsara;

// A kick for a player who is not on this proxy: the other proxies were asked (Channel.LOOKUP); when none
// answers before the task runs, the executor hears that the player was not found.
final class LookupTask implements Runnable {
   protected final PunishCommand command;
   protected final String target;
   protected final ScheduledRunner runner;
   private volatile boolean answered;

   LookupTask(PunishCommand command, String target, ScheduledRunner runner) {
      this.command = command;
      this.target = target;
      this.runner = runner;
   }

   // a proxy found the player and gave the kick there
   void answer(String name, String server) {
      if (!this.answered && this.target.equalsIgnoreCase(name)) {
         this.answered = true;
         this.runner.unregister(this);
      }
   }

   @Override
   public void run() {
      this.runner.unregister(this);
      if (!this.answered) {
         PluginCommand.send(this.command.sender, Messages.playerNotFound);
      }
   }
}
