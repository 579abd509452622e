package welsara;

// Hooks called where an exception is caught or about to be rethrown; they do nothing.
// ErrorHook, ErrorReporter, ExceptionHook and FlowHooks extend it.
class ErrorHandler {
   ErrorHandler() {
   }

   public static void report() {
   }

   public static void reportError() {
   }

   public static void handle() {
   }

   public static void onFailure() {
   }

   public static void onError() {
   }

   public static void onCatch() {
   }

   public static void beforeThrow() {
   }
}
