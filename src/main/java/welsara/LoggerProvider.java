package welsara;

import java.util.logging.Level;
import java.util.logging.Logger;

// A logger per source class, in the shape of SLF4J's LoggerFactory.getLogger(Class).error(...).
final class LoggerProvider {
   private final Logger logger;

   private LoggerProvider(Logger logger) {
      this.logger = logger;
   }

   static LoggerProvider forClass(Class source) {
      return new LoggerProvider(Logger.getLogger(source.getName()));
   }

   // logs the message and the object it concerns, with the stack trace of the error
   void error(String message, Object subject, Throwable error) {
      this.logger.log(Level.SEVERE, message + ": " + subject, error);
   }
}
