/*
 * Drives the checkban, checkmute and prunehistory console commands through one proxy shared by the
 * whole class. It then checks both the console replies and what is left in the punishment tables.
 * The punishment rows are inserted directly with SQL into the plug-in's own pool, which is fetched
 * by reflection once the log reports the database ready. Each test sends a join first, so its uuid
 * is known before it writes rows, and harness.run blocks until a matching log line appears or five
 * seconds pass.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.sql.DataSource;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** checkban, checkmute and prunehistory through the proxy stand-in; no command writes bans or mutes, so the records
 *  are written by SQL through the running plug-in's own database. */
class LookupTest {
    /**
     * Milliseconds in one day; records are dated back from now in multiples of it, so a row at now
     * - 40 * DAY lies before a 30d cut-off and one at now - 3 * DAY after it.
     */
    static final long DAY = 86_400_000L;
    // one proxy for the class (a JVM holds one); each test has its own player
    @TempDir static Path dir;
    /**
     * Set once in start and used by the static helpers and every test.
     */
    static ProxyHarness harness;
    /**
     * The plug-in's pool, used by record and reasons to write and read rows beside the commands.
     */
    static DataSource source;

    @BeforeAll
    static void start() throws Exception {
        harness = new ProxyHarness(dir);
        // The pool is only fetched after the ready line, so the database object exists when
        // resolve is asked for it.
        harness.await(0, line -> line.contains("Database ready"));
        source = database(harness);
    }

    @AfterAll
    static void stop() {
        // close sends the console line end, which stops the proxy all tests shared.
        harness.close();
    }

    /** A player joins; returns the unique id. */
    static String join(String name) throws InterruptedException {
        // nameUUIDFromBytes derives the id from the name's bytes alone, so the same name gives the
        // same uuid in every call and run; getBytes uses the platform charset, which only changes
        // the result for non-ASCII names.
        String uuid = UUID.nameUUIDFromBytes(name.getBytes()).toString();
        // The join line carries name, uuid and address; waiting for the joined line means the
        // player is known before any rows are written for it.
        harness.run("join " + name + " " + uuid + " 127.0.0.2", line -> line.equals(name + " joined"));
        return uuid;
    }

    /** The running plug-in's connection pool. */
    static DataSource database(ProxyHarness harness) throws Exception {
        // The plug-in's classes are not on the test class path, so each is taken from the
        // plug-in's own loader through pluginClass.
        Class<?> container = harness.pluginClass("welsara.Container");
        Field instance = container.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        Method resolve = container.getDeclaredMethod("resolve", Class.class);
        resolve.setAccessible(true);
        // The Container's static INSTANCE is read with null and asked through its private resolve
        // for the object of the Database class.
        Object database = resolve.invoke(instance.get(null), harness.pluginClass("welsara.Database"));
        return (DataSource) database.getClass().getMethod("getConnectionSource").invoke(database);
    }

    /** Writes a record of a player into a punishment table; returns its id. */
    static long record(String uuid, String name, String table, String reason, long time, long until) throws Exception {
        try (Connection connection = source.getConnection();
             PreparedStatement insert = connection.prepareStatement("INSERT INTO welsara_" + table
                     + " (uuid, name, ip, reason, operator_name, time, until, server_scope, active) VALUES (?, ?, '127.0.0.2', ?, 'Alex', ?, ?, '*', TRUE)",
                     Statement.RETURN_GENERATED_KEYS)) {
            insert.setString(1, uuid);
            insert.setString(2, name);
            insert.setString(3, reason);
            insert.setLong(4, time);
            insert.setLong(5, until);
            insert.executeUpdate();
            // RETURN_GENERATED_KEYS makes the new row's id readable here; one inserted row yields
            // one key, which is the id the check commands are expected to quote.
            try (ResultSet keys = insert.getGeneratedKeys()) {
                keys.next();
                return keys.getLong(1);
            }
        }
    }

    /** The reasons of a player's records in every punishment table, in table order. */
    static List<String> reasons(String uuid) throws Exception {
        List<String> reasons = new ArrayList<>();
        try (Connection connection = source.getConnection()) {
            // The loop order fixes the list order: all bans, then mutes, warnings and kicks, each
            // by ascending id, which the prune test's expected lists rely on.
            for (String table : new String[]{"bans", "mutes", "warnings", "kicks"}) {
                // The uuid is pasted into the SQL; callers pass ids made by join, which hold only
                // hex digits and dashes.
                try (ResultSet rows = connection.createStatement().executeQuery(
                        "SELECT reason FROM welsara_" + table + " WHERE uuid = '" + uuid + "' ORDER BY id")) {
                    while (rows.next()) {
                        reasons.add(rows.getString(1));
                    }
                }
            }
        }
        return reasons;
    }

    @Test
    void checkBanByNameAndIdOrNone() throws Exception {
        String uuid = join("Steve");
        // A ban dated a day ago with until 0L; its generated id must appear as #id in both
        // replies.
        long id = record(uuid, "Steve", "bans", "griefing the spawn", System.currentTimeMillis() - DAY, 0L);
        // Replies are matched by pieces, so colour codes between name, id, operator and reason
        // don't matter.
        harness.run("checkban Steve", line -> line.startsWith("[CONSOLE]") && line.contains("Steve is banned (#" + id + ") by Alex") && line.contains("griefing the spawn"));
        harness.run("checkban " + id, line -> line.startsWith("[CONSOLE]") && line.contains("Steve is banned (#" + id + ")") && line.contains("griefing the spawn"));
        // The empty case compares the whole line, colour codes included, for a name that has no
        // ban record.
        harness.run("checkban Bob", line -> line.equals("[CONSOLE] §aNo ban found for Bob."));
    }

    @Test
    void checkMuteByNameAndIdOrNone() throws Exception {
        String uuid = join("Herobrine");
        // The mute began a day ago and ends a day from now, so it is running when checked.
        long id = record(uuid, "Herobrine", "mutes", "spamming chat", System.currentTimeMillis() - DAY, System.currentTimeMillis() + DAY);
        harness.run("checkmute Herobrine", line -> line.startsWith("[CONSOLE]") && line.contains("Herobrine is muted (#" + id + ") by Alex") && line.contains("spamming chat"));
        harness.run("checkmute " + id, line -> line.startsWith("[CONSOLE]") && line.contains("Herobrine is muted (#" + id + ")") && line.contains("spamming chat"));
        harness.run("checkmute Bob", line -> line.equals("[CONSOLE] §aNo mute found for Bob."));
    }

    @Test
    void pruneHistoryOlderThanDurationThenAll() throws Exception {
        String uuid = join("Notch");
        long now = System.currentTimeMillis();
        // With the 30d cut-off below, the ban at 1 day and the kick at 3 days stay while the
        // warning at 40 days and the kick at 60 days go, so reasons returns new ban (bans first)
        // then new kick.
        record(uuid, "Notch", "bans", "new ban", now - DAY, 0L);
        record(uuid, "Notch", "warnings", "old warning", now - 40 * DAY, 0L);
        record(uuid, "Notch", "kicks", "old kick", now - 60 * DAY, 0L);
        record(uuid, "Notch", "kicks", "new kick", now - 3 * DAY, 0L);
        harness.run("prunehistory Notch 30d", line -> line.equals("[CONSOLE] §aPruned the history of Notch."));
        assertEquals(List.of("new ban", "new kick"), reasons(uuid));
        // Without a duration every remaining record of the player goes, from all four tables.
        harness.run("prunehistory Notch", line -> line.equals("[CONSOLE] §aPruned the history of Notch."));
        assertEquals(List.of(), reasons(uuid));
    }

    @Test
    void pruneHistoryRefusesBadDurationAndExtraArguments() throws Exception {
        String uuid = join("Jeb");
        record(uuid, "Jeb", "kicks", "old kick", System.currentTimeMillis() - 60 * DAY, 0L);
        // A unit of x, a word instead of a number, and a third argument are each refused with the
        // same line.
        for (String command : new String[]{"prunehistory Jeb 30x", "prunehistory Jeb days", "prunehistory Jeb 30d now"}) {
            harness.run(command, line -> line.equals("[CONSOLE] §cMissing or wrong arguments."));
        }
        // The single 60-day kick is still there, so none of the refused commands pruned anything.
        assertEquals(List.of("old kick"), reasons(uuid));
    }
}
