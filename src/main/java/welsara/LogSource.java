package welsara;

// The category of the plug-in's own log lines (LoggerProvider.forClass(LogSource.class)).
final class LogSource {
   private LogSource() {
   }
}
