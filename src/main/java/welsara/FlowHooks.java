package welsara;

// Exception hook (see ErrorHandler).
final class FlowHooks extends ErrorHandler {
   private FlowHooks() {
   }
}
