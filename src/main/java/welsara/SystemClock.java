/*
 * Clock backed by System.nanoTime, so its readings only mean something as differences within one
 * run, not as wall-clock time.
 */
package welsara;

import java.util.concurrent.TimeUnit;

final class SystemClock extends Clock {

   public SystemClock() {
   }

   @Override
   public final long nowNanos() {
      return System.nanoTime();
   }

   @Override
   public final long millisSince(long start) {
      // Conversion to milliseconds truncates, so 1,999,999 ns elapsed gives 1 ms.
      return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
   }

   @Override
   public final long millisBetween(long start, long end) {
      return TimeUnit.NANOSECONDS.toMillis(end - start);
   }

   @Override
   public final long nanosSince(long start) {
      return System.nanoTime() - start;
   }

   @Override
   public final long nanosBetween(long start, long end) {
      return end - start;
   }

   @Override
   public final long addMillisAsNanos(long nanos, long millis) {
      // Adds a millisecond offset to a nanoTime reading; for example, 500 ms adds 500,000,000 ns.
      return nanos + TimeUnit.MILLISECONDS.toNanos(millis);
   }
}
