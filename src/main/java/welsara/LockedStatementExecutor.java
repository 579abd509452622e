/*
 * Runs prepared queries, updates and statement batches while holding a ReentrantReadWriteLock.
 * query, runBatch and updateCount take the write lock and fetchResults takes the read lock, so
 * reads on one executor can overlap each other but never a write. A static active flag is set true
 * when the class loads, is shared by every instance, and steers how query behaves.
 */
package welsara;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

final class LockedStatementExecutor extends StatementWrapper {
   /**
    * Each executor owns its own lock, so two instances do not exclude each other.
    */
   private final transient ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
   private static transient boolean active;

   static {
      if (!isActive()) {
         setActive(true);
      }
   }

   @Override
   public final ResultSet query(PreparedQuery query) {
      // Read before locking. While it is true, a query without a result set is not executed, and
      // the method returns ResultSets.empty() instead.
      boolean flag = isActive();
      Lock writeLock = this.lock.writeLock();
      writeLock.lock();
      ResultSet set;
      try {
         if (flag) {
            if (!query.hasResultSet()) {
               set = (ResultSet) ResultSets.empty();
            } else {
               set = query.execute();
            }
         } else {
            set = query.execute();
         }
      } finally {
         writeLock.unlock();
      }
      if (!flag) {
         setActive(!isInactive());
      }
      return set;
   }

   @Override
   public final int[] runBatch(Statement statement) {
      try {
         Lock writeLock = lock.writeLock();
         writeLock.lock();
         try {
            return statement.executeBatch();
         } finally {
            writeLock.unlock();
         }
      } catch (Throwable thrown) {
         // The finally block has already released the lock, and the caught exception, checked or
         // not, propagates unwrapped.
         throw rethrow(thrown);
      }
   }

   @Override
   public final ResultSet fetchResults(PreparedQuery query) {
      Lock readLock = lock.readLock();
      readLock.lock();
      try {
         return query.executeRead();
      } finally {
         readLock.unlock();
      }
   }

   @Override
   public final int updateCount(PreparedQuery query) {
      boolean flag = isInactive();
      Lock writeLock = lock.writeLock();
      writeLock.lock();
      int count;
      try {
         count = query.executeUpdate();
      } finally {
         writeLock.unlock();
      }
      if (isActive()) {
         setActive(!flag);
      }
      return count;
   }

   public LockedStatementExecutor(Context context) {
      super(context);
   }

   public static final void setActive(boolean value) {
      active = value;
   }

   public static final boolean isActive() {
      return active;
   }

   public static final boolean isInactive() {
      if (!isActive()) {
         return true;
      }
      return false;
   }

   // rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so any Throwable passes through without the compiler
      // requiring a throws clause.
      throw (T) thrown;
   }
}
