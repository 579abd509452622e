/*
 * Starts one proxy for the class and calls plug-in helper classes that no command reaches, loading
 * each by name through the harness and invoking it by reflection. call finds a declared method by
 * name and argument count and rethrows the method's own exception, so assertThrows sees its real
 * type and message. The tests cover JSON rendering, a regex split with a limit, a delta-decoding
 * stream, the last element of a stepped progression, and a statement executor guarded by a
 * read-write lock.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.tukaani.xz.UnsupportedOptionsException;

// The rules of the library pieces that no command reaches, called in the running plug-in.
class LibraryTest {
    @TempDir static Path dir;
    static ProxyHarness harness;

    @BeforeAll
    static void start() throws Exception {
        harness = new ProxyHarness(dir);
        harness.await(0, line -> line.contains("WelsaRa v1.0 enabled"));
    }

    @AfterAll
    static void stop() {
        harness.close();
    }

    /**
     * Only methods declared on the given type are searched, and the first match by name and
     * argument count wins; overloads with the same count are not told apart.
     */
    static Object call(Class<?> type, Object target, String name, Object... args) throws Throwable {
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                try {
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflective wrapper so callers get the exception the method
                    // itself threw.
                    throw e.getTargetException();
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    @SuppressWarnings("unchecked")
    void jsonObjectEscapesAndNests() throws Throwable {
        Class<?> JsonObject = harness.pluginClass("welsara.JsonObject");
        // JsonObject is used through the Map interface and rendered by toString.
        Map<Object, Object> inner = (Map<Object, Object>) JsonObject.getConstructor().newInstance();
        inner.put("list", List.of(1, "two"));
        Map<Object, Object> outer = (Map<Object, Object>) JsonObject.getConstructor().newInstance();
        outer.put("say \"hi\"", "line\nbreak/\\");
        // Quote, newline, slash and backslash are each escaped, the slash as backslash-slash.
        assertEquals("{\"say \\\"hi\\\"\":\"line\\nbreak\\/\\\\\"}", outer.toString());
        // The map is cleared so each rendering has a single key and no key order to depend on.
        outer.clear();
        outer.put("inner", inner);
        assertEquals("{\"inner\":{\"list\":[1,\"two\"]}}", outer.toString());
    }

    @Test
    void regexSplitLimits() throws Throwable {
        Class<?> regex = harness.pluginClass("welsara.RegexWrapper");
        Object comma = regex.getConstructor(String.class).newInstance(",");
        // Limit 0 keeps the trailing empty strings, unlike String.split, giving four parts.
        assertEquals(List.of("a", "b", "", ""), call(regex, comma, "split", "a,b,,", 0));
        // Limit 2 gives at most two parts, the rest of the text going into the last.
        assertEquals(List.of("a", "b,,"), call(regex, comma, "split", "a,b,,", 2));
        // Limit 1 returns the whole text as a single part.
        assertEquals(List.of("a,b,,"), call(regex, comma, "split", "a,b,,", 1));
        IllegalArgumentException negative = assertThrows(IllegalArgumentException.class, () -> call(regex, comma, "split", "a,b", -1));
        assertEquals("Limit must be non-negative, but was -1.", negative.getMessage());
    }

    @Test
    void deltaFilterTakesItsDistanceFromTheOptionByte() throws Throwable {
        Class<?> filter = harness.pluginClass("welsara.ByteKeyedStreamFilter");
        Constructor<?> create = filter.getDeclaredConstructor(byte[].class);
        create.setAccessible(true);
        // distance 2: each byte is stored as its difference to the byte two places before
        Object delta = create.newInstance((Object) new byte[]{1});
        InputStream decoded = (InputStream) call(filter, delta, "wrapStream", new ByteArrayInputStream(new byte[]{10, 20, 20, 20, 20, 100}));
        // Each output byte adds the output two places back: 20+10=30, 20+20=40, 20+30=50 and
        // 100+40=140, which wraps in a signed byte.
        assertArrayEquals(new byte[]{10, 20, 30, 40, 50, (byte) 140}, decoded.readAllBytes());
        // Properties longer than one byte are refused when the filter is built, with an exception
        // whose class extends UnsupportedOptionsException.
        InvocationTargetException wrong = assertThrows(InvocationTargetException.class, () -> create.newInstance((Object) new byte[]{1, 2}));
        assertEquals(UnsupportedOptionsException.class, wrong.getTargetException().getClass().getSuperclass());
        assertEquals("Unsupported options in the filter properties", wrong.getTargetException().getMessage());
    }

    @Test
    void progressionStepGivesTheLastElement() throws Throwable {
        Class<?> arithmetic = harness.pluginClass("welsara.ModularArithmetic");
        // From 1 to 10 by 2 the progression is 1, 3, 5, 7, 9, so the last element is 9; from 10
        // down to 1 by -4 it is 10, 6, 2.
        assertEquals(9, call(arithmetic, null, "modularStep", 1, 10, 2));
        assertEquals(2, call(arithmetic, null, "modularStep", 10, 1, -4));
        IllegalArgumentException zero = assertThrows(IllegalArgumentException.class, () -> call(arithmetic, null, "modularStep", 1, 10, 0));
        assertEquals("Step is zero.", zero.getMessage());
    }

    @Test
    void lockedStatementsWaitForTheLockAndUpdatesGiveAnEmptyResult() throws Throwable {
        Class<?> executorClass = harness.pluginClass("welsara.LockedStatementExecutor");
        Constructor<?> create = executorClass.getConstructor(harness.pluginClass("welsara.Context"));
        create.setAccessible(true);
        // A null Context is enough for query and updateCount as they are called here.
        Object executor = create.newInstance((Object) null);
        Constructor<?> prepare = harness.pluginClass("welsara.PreparedQuery").getDeclaredConstructor(PreparedStatement.class);
        prepare.setAccessible(true);
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:locked")) {
            connection.createStatement().execute("CREATE TABLE t (v INT)");
            Object insert = prepare.newInstance(connection.prepareStatement("INSERT INTO t VALUES (1)"));
            // An INSERT passed to query still runs and yields the plug-in's empty result set; the
            // row it adds is the one the update below counts.
            assertEquals("welsara.EmptyResultSet", call(executorClass, executor, "query", insert).getClass().getName());

            Field lockField = executorClass.getDeclaredField("lock");
            lockField.setAccessible(true);
            ReentrantReadWriteLock lock = (ReentrantReadWriteLock) lockField.get(executor);
            Object update = prepare.newInstance(connection.prepareStatement("UPDATE t SET v = 2"));
            // The test thread holds the write lock, so updateCount on another thread has to wait;
            // after 300 ms it must not have finished.
            lock.writeLock().lock();
            CompletableFuture<Object> waiting;
            try {
                waiting = CompletableFuture.supplyAsync(() -> {
                    try {
                        return call(executorClass, executor, "updateCount", update);
                    } catch (Throwable e) {
                        throw new IllegalStateException(e);
                    }
                });
                Thread.sleep(300);
                assertFalse(waiting.isDone());
            } finally {
                lock.writeLock().unlock();
            }
            // Once the lock is released the update runs and reports one changed row.
            assertEquals(1, waiting.get(5, TimeUnit.SECONDS));

            Object select = prepare.newInstance(connection.prepareStatement("SELECT v FROM t"));
            ResultSet rows = (ResultSet) call(executorClass, executor, "query", select);
            assertTrue(rows.next());
            // The select reads back the value 2 written by the update.
            assertEquals(2, rows.getInt(1));
        }
    }
}
