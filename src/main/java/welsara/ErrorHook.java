package welsara;

// Exception hook (see ErrorHandler).
final class ErrorHook extends ErrorHandler {
   private ErrorHook() {
   }
}
