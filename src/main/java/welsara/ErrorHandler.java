package welsara;

// The obfuscator's markers before a rethrow; they do nothing.
// ErrorHook, ErrorReporter, ExceptionHook and FlowHooks are this class under other names.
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
