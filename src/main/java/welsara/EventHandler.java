package welsara;

// The work a ListenerTask hands to its server's scheduler.
interface EventHandler {
   void handle();
}
