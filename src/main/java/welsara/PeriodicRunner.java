/*
 * Schedules this runner as a repeating task on the owning context; on each tick it submits a
 * RunnerTask to the database worker and waits for it. execute must run first: it stores the
 * Database that run submits to, loads the configuration, decides through reflected boolean checks
 * whether to schedule, and passes two long settings to context.schedule. The running flag keeps
 * ticks from overlapping.
 */
package welsara;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PeriodicRunner extends AbstractHandler implements Runnable {
   private transient Database worker;
   private transient long lastRun;
   private transient long delay;
   private transient long period;
   /**
    * Set by compareAndSet in run and cleared in its finally block, so a tick that finds it true
    * returns at once.
    */
   private final transient AtomicBoolean running = new AtomicBoolean(false);
   /**
    * Iterators see a snapshot, so listeners can be added or removed during iteration; add always
    * returns true, remove returns whether the listener was present.
    */
   private final transient CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();
   private static final transient char bomChar;
   private static final transient String bomString;
   private static final transient String[] emptyStrings;
   protected static final transient Holder sentinel;

   public final long getDelay() {
      return this.delay;
   }

   public final void setDelay(long delay) {
      this.delay = delay;
   }

   public final long getPeriod() {
      return this.period;
   }

   public final void setPeriod(long period) {
      this.period = period;
   }

   public final boolean addListener(CommandCheck listener) {
      return this.listeners.add(listener);
   }

   @Override
   public final void execute() {
      try {
         boolean flagged = RuntimeFlags.enabled();
         // Kept in a field because run, on the scheduler's thread, submits to this worker; a tick
         // before execute sets it fails at the null check.
         this.worker = (Database)this.owner.get(Database.class);
         Config config = (Config)this.owner.get(Config.class);
         config.load();
         ConfigSettings settings = config.getSettings();
         boolean enabled;

         try {
            DatabaseExecutor executor = Database.executor;
            Object[] args = ReflectHelper.args(settings.getSqlDriver());
            Method method = ReflectHelper.method(10936690605114135L);

            try {
               enabled = (Boolean)method.invoke(executor, args);
            } catch (InvocationTargetException e) {
               // Rethrows the invoked method's own exception rather than the reflection wrapper;
               // each reflected call below does the same.
               throw e.getTargetException();
            }
         } catch (CastFailure failure) {
            throw unwrap(failure);
         }

         if (!flagged) {
            // Without the flag, a false driver check ends here and a true one is replaced by a
            // boolean read from the settings, so both must pass.
            if (!enabled) {
               return;
            }

            try {
               Object[] args = ReflectHelper.noArgs();
               Method method = ReflectHelper.method(11020963557245285L);

               try {
                  enabled = (Boolean)method.invoke(settings, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (CastFailure failure) {
               throw unwrap(failure);
            }
         }

         try {
            if (enabled) {
               AtomicBoolean running = this.running;
               Object[] resetArgs = ReflectHelper.args(false);
               Method reset = ReflectHelper.method(11067865821102319L);

               try {
                  reset.invoke(running, resetArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               Context context = this.owner;
               Runnable task = this;
               Object[] delayArgs = ReflectHelper.noArgs();
               Method delayGetter = ReflectHelper.method(11145154376434507L);
               long initialDelay;

               try {
                  initialDelay = (Long)delayGetter.invoke(settings, delayArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               Object[] intervalArgs = ReflectHelper.noArgs();
               Method intervalGetter = ReflectHelper.method(11145154376434507L);
               long interval;

               try {
                  interval = (Long)intervalGetter.invoke(settings, intervalArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               // The first long read from the settings is the initial delay and the second the
               // interval, passed as read.
               context.schedule(task, initialDelay, interval);
            }
         } catch (CastFailure failure) {
            throw unwrap(failure);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public final boolean removeListener(CommandCheck listener) {
      return this.listeners.remove(listener);
   }

   @Override
   public final void run() {
      boolean flagged = RuntimeFlags.enabled();
      AtomicBoolean running = this.running;

      // Only one submission may be in flight at a time.
      try {
         // Returns when the flag is set or when another tick still holds running; neither path
         // reaches the finally below, so only the run that set the flag clears it.
         if (!flagged && !running.compareAndSet(false, true) || flagged) {
            return;
         }
      } catch (CastFailure failure) {
         throw unwrap(failure);
      }

      try {
         Database worker = this.worker;

         try {
            if (worker == null) {
               Checks.throwNpe();
            }
         } catch (CastFailure failure) {
            throw unwrap(failure);
         }

         // Blocks this tick until the RunnerTask finishes; Guava's getUnchecked rethrows a task
         // failure unchecked, and the finally still clears running.
         com.google.common.util.concurrent.Futures.getUnchecked(worker.submit(new RunnerTask(this)));
      } finally {
         running.set(false);
      }
   }

   public PeriodicRunner(Context context) {
      super(context);
   }

   public static final long access$getLastRun$p(PeriodicRunner runner) {
      return runner.lastRun;
   }

   public static final void access$setLastRun$p(PeriodicRunner runner, long lastRun) {
      runner.lastRun = lastRun;
   }

   public static final CopyOnWriteArrayList access$getListeners$p(PeriodicRunner runner) {
      return runner.listeners;
   }

   /**
    * bomChar is U+FEFF, the Unicode byte order mark.
    */
   public static final char getBomChar() {
      return bomChar;
   }

   public static final String getBomString() {
      return bomString;
   }

   private static final CastFailure unwrap(CastFailure failure) {
      return failure;
   }

   /**
    * The unchecked cast lets any Throwable, checked ones too, leave undeclared; the return type
    * only lets callers write throw sneakyThrow(...).
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      sentinel = new Holder(null);
      bomChar = '\ufeff';
      bomString = String.valueOf(bomChar);
      emptyStrings = new String[0];
   }
}
