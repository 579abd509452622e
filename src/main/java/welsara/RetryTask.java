package welsara;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("unchecked")
final class RetryTask implements Callable {
   private final transient String name;
   protected final transient Synchronizer context;
   private static final transient String key;

   static {
      char[] chars = "\u0004\u0017\u0011g&\u0006;\u001b\u000fUje(1\u0011\u000fR>o(1_\u0011L".toCharArray(); // "{} - Added connection {}"
      int index = 0;

      // XOR-decodes the literal in place
      do {
         int mask;
         switch (index % 7) {
            case 0:
               mask = 12;
               break;
            case 1:
               mask = 25;
               break;
            case 2:
               mask = 66;
               break;
            case 3:
               mask = 57;
               break;
            case 4:
               mask = 117;
               break;
            case 5:
               mask = 52;
               break;
            default:
               mask = 44;
               break;
         }

         chars[index] = (char)(chars[index] ^ (115 ^ mask));
         ++index;
      } while (index < chars.length);

      key = new String(chars).intern();
   }

   RetryTask(Synchronizer context, String name) {
      this.context = context;
      this.name = name;
   }

   @Override
   public final Boolean call() {
      long delay = 250L;

      while(Synchronizer.stateOf(this.context) == 0) {
         try {
            if (!this.shouldRetry()) {
               break;
            }

            PendingEntry entry = Synchronizer.pollPending(this.context);
            if (entry != null) {
               Synchronizer.queueOf(this.context).enqueue(entry);

               try {
                  Synchronizer.logOf(this.context).record(key, this.context.table, entry.id);
               } catch (RuntimeException e) {
                  throw unwrap(e);
               }

               if (this.name != null) {
                  this.context.logStats(new String[]{this.name});
               }

               return Boolean.TRUE;
            }

            Sleeper.sleep(delay);

            try {
               delay = Math.min(TimeUnit.SECONDS.toMillis(10L), Math.min(this.context.maxBackoff, (long)((double)delay * 1.5D)));
            } catch (RuntimeException e) {
               throw unwrap(e);
            }
         } catch (RuntimeException e) {
            throw unwrap(e);
         }
      }

      return Boolean.FALSE;
   }

   private final boolean shouldRetry() {
      int value = this.context.count();
      if (value >= this.context.config.maxConnections()) {
         return false;
      }

      value = Synchronizer.queueOf(this.context).size();
      if (value > 0) {
         return true;
      }

      value = this.context.idleCount();
      return value < this.context.config.minSpare();
   }

   private static final RuntimeException unwrap(RuntimeException e) {
      return e;
   }
}
