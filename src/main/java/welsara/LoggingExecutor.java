package welsara;

import java.util.concurrent.Executor;

final class LoggingExecutor implements Executor {
   private static final transient String loggerName;

   public final void execute(Runnable task) {
      try {
         task.run();
      } catch (Throwable error) {
         LoggerProvider.forClass(LogSource.class).error(loggerName, task, error);
      }

   }

   static {
      char[] chars = "F\u0005SX\u001bgE".toCharArray(); // "WelsaRa"
      int length = chars.length;
      int index = 0;

      // decodes the text in place with a rotating xor key
      do {
         int key;
         switch(index % 7) {
         case 0:
            key = 60;
            break;
         case 1:
            key = 77;
            break;
         case 2:
            key = 18;
            break;
         case 3:
            key = 6;
            break;
         case 4:
            key = 87;
            break;
         case 5:
            key = 24;
            break;
         default:
            key = 9;
         }

         chars[index] = (char)(chars[index] ^ (45 ^ key));
         index++;
      } while(index < length);

      String decoded = (new String(chars)).intern();
      loggerName = decoded;
   }
}
