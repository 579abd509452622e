package welsara;

// A monotonic time source in nanoseconds with millisecond helpers (SystemClock reads System.nanoTime()).
abstract class Clock {
   public abstract long nowNanos();

   public abstract long millisSince(long start);

   public abstract long millisBetween(long start, long end);

   public abstract long nanosSince(long start);

   public abstract long nanosBetween(long start, long end);

   public abstract long addMillisAsNanos(long nanos, long millis);
}
