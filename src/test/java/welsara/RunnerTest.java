/*
 * Drives the plug-in's classes through reflection, because they live in the harness's plug-in
 * class loader. A dynamic-proxy CommandCheck listener is added to the running PeriodicRunner,
 * which is found through Context.get, and rows are written straight into the welsara_sync table of
 * the embedded H2 file. The runner tests check three things: a row from another server reaches the
 * listener within the one-second interval, a run called while a round is held in the listener
 * returns at once, and nothing arrives when sync is disabled. The retry test builds Synchronizer
 * instances over a DataSource that refuses a set number of connections and times each attempt.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import javax.sql.DataSource;
import net.md_5.bungee.api.ProxyServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The periodic runner (PeriodicRunner) with its CommandCheck listeners, and the sync retry (RetryTask through Synchronizer). */
class RunnerTest {
    @Test
    void runsAtItsIntervalAndSkipsAnOverlappingRound(@TempDir Path dir) throws Exception {
        // A one-second interval keeps the waits short; start returns only after the database
        // reports ready, so the insert below finds its table.
        try (ProxyHarness harness = start(dir, "sync:\n  interval: 1 second\n")) {
            List<String> got = new CopyOnWriteArrayList<>();
            CountDownLatch release = new CountDownLatch(1);
            Object runner = listen(harness, got, release);

            // The returned time is taken before the row is written, so the bound below covers the
            // write, the round and the delivery.
            long sent = insert(harness, "hello");
            awaitSize(got, 1);
            // The four parts are the entry's string form, its label and the listener's second and
            // third arguments, joined by spaces as listen builds them.
            assertEquals("other PUBLIC null hello", got.get(0));
            assertTrue(System.currentTimeMillis() - sent < 3000);
            // the round is still running (its listener waits): another one is skipped at once
            long before = System.nanoTime();
            // The first round is still inside the listener, blocked on release, so this direct run
            // must come back in under 500 ms rather than wait its turn.
            Method run = runner.getClass().getMethod("run");
            run.invoke(runner);
            assertTrue(System.nanoTime() - before < TimeUnit.MILLISECONDS.toNanos(500));
            // Frees the held round; otherwise the listener would give up by itself after ten
            // seconds.
            release.countDown();

            // The latch is now at zero, so this round and every later one pass through the
            // listener without waiting.
            insert(harness, "again");
            awaitSize(got, 2);
            // About one and a half more intervals pass, so a second delivery of either row would
            // appear in the list before it is compared.
            Thread.sleep(1500);
            assertEquals(List.of("other PUBLIC null hello", "other PUBLIC null again"), got);
        }
    }

    @Test
    void schedulesNothingWhenTheSettingIsOff(@TempDir Path dir) throws Exception {
        // The interval is the same as above, so three seconds of waiting span several rounds that
        // would have run with sync enabled.
        try (ProxyHarness harness = start(dir, "sync:\n  enabled: false\n  interval: 1 second\n")) {
            List<String> got = new CopyOnWriteArrayList<>();
            // A latch already at zero never holds a round.
            listen(harness, got, new CountDownLatch(0));
            insert(harness, "hello");
            Thread.sleep(3000);
            assertEquals(List.of(), got);
        }
    }

    @Test
    void retryBacksOffAndKeepsToItsLimits(@TempDir Path dir) throws Exception {
        // An empty config leaves every setting at its default; only the database is needed here.
        try (ProxyHarness harness = start(dir, "")) {
            Class<?> type = harness.pluginClass("welsara.Synchronizer");
            // Limits is built below as Limits(2, 1), with the two ints in the order this
            // constructor declares them.
            Constructor<?> limits = harness.pluginClass("welsara.Synchronizer$Limits").getDeclaredConstructor(int.class, int.class);
            limits.setAccessible(true);
            // The Synchronizer constructor takes a name, the data source, the limits and a long in
            // milliseconds: 300 here and 10000 for the stopped case.
            Constructor<?> create = type.getDeclaredConstructor(String.class, DataSource.class, limits.getDeclaringClass(), long.class);
            create.setAccessible(true);

            // three refusals: waits of 250 ms, then 1.5 times as long up to the maximum back-off (300 ms)
            List<Long> attempts = new CopyOnWriteArrayList<>();
            // With three refusals, the fourth getConnection succeeds, so fill's future ends true
            // after four timed attempts.
            Object sync = create.newInstance("pool", source(attempts, 3), limits.newInstance(2, 1), 300L);
            assertEquals(true, call(sync, "fill", "pool").get());
            assertEquals(4, attempts.size());
            // Worked through: the first wait is 250 ms. The second would be 250 x 1.5 = 375 ms but
            // is cut to the 300 ms maximum, and so is the third. The check third < 500 shows the
            // cap held, and the 5 ms of slack on each lower bound allows for timer rounding.
            long first = attempts.get(1) - attempts.get(0);
            long second = attempts.get(2) - attempts.get(1);
            long third = attempts.get(3) - attempts.get(2);
            assertTrue(first >= 245 && second >= 295 && third >= 295 && third < 500, attempts.toString());

            // one spare connection is enough; a waiting taker gets another one, up to two in all
            assertEquals(false, call(sync, "fill", "pool").get());
            assertNotNull(invoke(sync, "take"));
            assertNotNull(invoke(sync, "take", 2000L));
            assertEquals(false, call(sync, "fill", "pool").get());
            // Two takes already hold connections and none is handed back, so this take waits its
            // 300 ms and gets null.
            assertNull(invoke(sync, "take", 300L));
            // Of the calls since the first fill, only one reached the data source, which moves the
            // count from four to five.
            assertEquals(5, attempts.size());

            // a synchroniser that stops ends its retry
            Object refused = create.newInstance("down", source(new CopyOnWriteArrayList<>(), Integer.MAX_VALUE), limits.newInstance(2, 1), 10000L);
            Future<?> retry = call(refused, "fill", (Object) null);
            // Gives the retry time to make its first attempts and settle into a back-off wait.
            Thread.sleep(400);
            invoke(refused, "shutdown");
            // The future must finish with false within one second of shutdown, well before a long
            // back-off wait could run out.
            assertEquals(false, retry.get(1, TimeUnit.SECONDS));
        }
    }

    /**
     * The config is written before the harness is made, so it is in place when the plug-in starts.
     */
    private static ProxyHarness start(Path dir, String config) throws Exception {
        Path data = Files.createDirectories(dir.resolve("plugins/WelsaRa"));
        Files.writeString(data.resolve("config.yml"), config);
        ProxyHarness harness = new ProxyHarness(dir);
        harness.await(0, line -> line.contains("Database ready"));
        return harness;
    }

    /** Registers a listener with the running PeriodicRunner module: it notes what it gets and holds the first round until released. */
    private static Object listen(ProxyHarness harness, List<String> got, CountDownLatch release) throws Exception {
        Object plugin = ((ProxyServer) harness.proxy).getPluginManager().getPlugin("WelsaRa");
        // The method is looked up on Context but called on the plug-in object, so this works only
        // while the plug-in is a Context.
        Method get = harness.pluginClass("welsara.Context").getDeclaredMethod("get", Class.class);
        get.setAccessible(true);
        Object runner = get.invoke(plugin, harness.pluginClass("welsara.PeriodicRunner"));
        Class<?> check = harness.pluginClass("welsara.CommandCheck");
        // The listener is a dynamic proxy of CommandCheck created in the plug-in's class loader,
        // so the runner receives an ordinary implementation of its own interface.
        Object listener = Proxy.newProxyInstance(check.getClassLoader(), new Class<?>[]{check}, (self, method, args) -> {
            if (!method.getName().equals("check")) {
                // For every method other than check: hashCode gives 0, equals compares identity,
                // and anything else, such as toString, gives "listener".
                return method.getName().equals("hashCode") ? 0 : method.getName().equals("equals") ? self == args[0] : "listener";
            }
            Object entry = args[0];
            got.add(entry + " " + invoke(entry, "getLabel") + " " + args[1] + " " + args[2]);
            // Holds this round until release is counted down, for at most ten seconds, then
            // reports the check as passed.
            release.await(10, TimeUnit.SECONDS);
            return true;
        });
        // getMethod finds only public methods, and the parameter type must be CommandCheck itself.
        runner.getClass().getMethod("addListener", check).invoke(runner, listener);
        return runner;
    }

    /** A message another proxy ("other") leaves in the sync table, dated a little ahead. */
    private static long insert(ProxyHarness harness, String message) throws SQLException {
        long time = System.currentTimeMillis();
        // Opens the plug-in's H2 file directly, with the same MySQL mode and lower-case names that
        // StartTest uses.
        try (Connection connection = DriverManager.getConnection("jdbc:h2:" + harness.dataFolder.resolve("welsara").toAbsolutePath() + ";MODE=MySQL;DATABASE_TO_LOWER=TRUE")) {
            // The message is pasted into the SQL text, so it must contain no quote. The time
            // column is set to now plus 1500 ms, for example 10000 for a call at 8500.
            connection.createStatement().execute("INSERT INTO welsara_sync (type, message, time, server) VALUES ('PUBLIC', '"
                    + message + "', " + (time + 1500) + ", 'other')");
        }
        return time;
    }

    private static void awaitSize(List<String> got, int size) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Polls every 20 ms for up to five seconds; the exact-size assertion after the loop also
        // fails if more entries arrived than expected.
        while (got.size() < size && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(size, got.size(), got.toString());
    }

    /** A database that refuses the given number of connections first; it notes the time of each attempt. */
    private static DataSource source(List<Long> attempts, int refusals) {
        // Every method other than getConnection returns null.
        return (DataSource) Proxy.newProxyInstance(RunnerTest.class.getClassLoader(), new Class<?>[]{DataSource.class}, (self, method, args) -> {
            if (!method.getName().equals("getConnection")) {
                return null;
            }
            // Each call is timed before the refusal check, so refused attempts are counted too.
            // With refusals of 3, calls one to three throw and the fourth returns a connection.
            attempts.add(System.currentTimeMillis());
            if (attempts.size() <= refusals) {
                throw new SQLException("refused");
            }
            // A connection whose every method returns null; the tests only check that one is
            // handed out.
            return Proxy.newProxyInstance(RunnerTest.class.getClassLoader(), new Class<?>[]{Connection.class}, (c, m, a) -> null);
        });
    }

    private static Future<?> call(Object target, String name, Object argument) throws Exception {
        // Because argument is typed Object, Java wraps it into a one-element array even when it is
        // null, so invoke looks for a one-parameter method.
        return (Future<?>) invoke(target, name, argument);
    }

    private static Object invoke(Object target, String name, Object... args) throws Exception {
        // Only methods declared by the object's own class are searched, and the first whose name
        // and parameter count match is used; overloads with equal counts are not told apart.
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                // The plug-in's methods need not be public, so access is opened before the call.
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
