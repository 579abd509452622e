package welsara;

// Exception hook (see ErrorHandler).
final class ErrorReporter extends ErrorHandler {
   private ErrorReporter() {
   }
}
