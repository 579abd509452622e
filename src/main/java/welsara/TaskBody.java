package welsara;

// The body ListenerTask hands to its server's scheduler: runs the task's handler there.
final class TaskBody implements Runnable {
   private final ListenerTask task;

   TaskBody(ListenerTask task) {
      this.task = task;
   }

   @Override
   public void run() {
      // only a handler that is also a Runnable is run; handle() is not called here
      if (this.task.handler instanceof Runnable) {
         ((Runnable) this.task.handler).run();
      }
   }
}
