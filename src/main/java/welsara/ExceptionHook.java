package welsara;

// Exception hook (see ErrorHandler).
final class ExceptionHook extends ErrorHandler {
   private ExceptionHook() {
   }
}
