/*
 * Starts one proxy for the whole class, joins two players, writes ban, mute and warning rows
 * straight into the plug-in's tables, gives one kick through the kick command, then checks the
 * output of history, staffhistory and warnings. insert reaches the plug-in's Database module by
 * reflection and writes through its connection; listing runs a command and collects the console
 * lines from its header on. The rows' times are offsets from now, so the listings are checked
 * against their order, not their values. All tests read the rows made in start.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// history, staffhistory and warnings through the proxy stand-in. Kicks are given by the kick command; bans, mutes and
// warnings, which no command of the plug-in writes yet, are put in through the running plug-in's own connection.
class HistoryTest {
    /**
     * Player UUIDs as strings, written into the uuid and operator_uuid columns and passed to join.
     */
    static final String STEVE = "8667ba71-b85a-4004-af54-457a9734eed7";
    static final String ALEX = "11111111-b85a-4004-af54-457a9734eed7";
    static final String NOTCH = "069a79f4-44e9-4726-a5be-fca90e38aaf5";
    /**
     * One hour in milliseconds; the rows are spaced an hour apart so their newest-first order is
     * fixed.
     */
    static final long HOUR = 3600_000L;

    @TempDir
    static Path dir;
    /**
     * Shared by every test and closed once in stop.
     */
    static ProxyHarness harness;

    // one proxy for the class (the API takes one proxy instance per JVM). Steve has, oldest first: a ban by Alex, a
    // mute by the console, a lifted warning and an active one by Alex, and a kick by Alex given by the kick command.
    @BeforeAll
    static void start() throws Exception {
        harness = new ProxyHarness(dir);
        harness.await(0, line -> line.contains("Database ready"));
        harness.license();
        // Each run waits for the join line, so the player is online before the next step.
        harness.run("join Steve " + STEVE + " 127.0.0.2", line -> line.equals("Steve joined"));
        harness.run("join Alex " + ALEX + " 127.0.0.3", line -> line.equals("Alex joined"));
        insert("welsara_bans", STEVE, "hacking", ALEX, "Alex", now() - 4 * HOUR, "*", false);
        insert("welsara_mutes", STEVE, "swearing", "CONSOLE", "Console", now() - 3 * HOUR, "*", false);
        insert("welsara_warnings", STEVE, "old spam", ALEX, "Alex", now() - 2 * HOUR, "*", false);
        insert("welsara_warnings", STEVE, "spam", ALEX, "Alex", now() - HOUR, "*", true);
        // -sender and -sender-uuid record the kick as given by the second player, so staffhistory
        // counts it; the kick takes the first player offline, so that player joins again
        // afterwards.
        harness.run("kick -sender=Alex -sender-uuid=" + ALEX + " Steve griefing", line -> line.startsWith("Steve was kicked"));
        harness.run("join Steve " + STEVE + " 127.0.0.2", line -> line.equals("Steve joined"));
    }

    @AfterAll
    static void stop() {
        harness.close();
    }

    @Test
    void historyListsEveryKindNewestFirst() throws Exception {
        // Five entries: ban, mute, two warnings and the kick; each index is checked for its kind,
        // operator name and reason, the newest at index 1.
        List<String> lines = listing("history Steve", "History of §fSteve§6 (5)", 5);
        assertTrue(lines.get(1).contains("kick") && lines.get(1).contains("by §fAlex§7: §fgriefing"), lines.toString());
        assertTrue(lines.get(2).contains("warning") && lines.get(2).contains("by §fAlex§7: §fspam"), lines.toString());
        assertTrue(lines.get(3).contains("warning") && lines.get(3).contains("by §fAlex§7: §fold spam"), lines.toString());
        // The mute was written with CONSOLE as operator_uuid and is shown by its operator_name,
        // Console.
        assertTrue(lines.get(4).contains("mute") && lines.get(4).contains("by §fConsole§7: §fswearing"), lines.toString());
        assertTrue(lines.get(5).contains("ban") && lines.get(5).contains("by §fAlex§7: §fhacking"), lines.toString());
    }

    @Test
    void historyKeepsToTheServerScope() throws Exception {
        harness.run("join Notch " + NOTCH + " 127.0.0.4", line -> line.equals("Notch joined"));
        // The third player's rows are given by the console to that player alone, so they change no
        // other test's counts, whatever order the tests run in.
        insert("welsara_bans", NOTCH, "xray", "CONSOLE", "Console", now() - 2 * HOUR, "*", false);
        insert("welsara_bans", NOTCH, "lobby cheats", "CONSOLE", "Console", now() - HOUR, "lobby", false);
        // Without a server argument only the ban in scope * is listed; with server:lobby both are,
        // and the newer lobby ban comes first.
        assertTrue(listing("history Notch", "History of §fNotch§6 (1)", 1).get(1).contains("xray"));
        assertTrue(listing("history Notch server:lobby", "History of §fNotch§6 (2)", 2).get(1).contains("lobby cheats"));
    }

    @Test
    void staffHistoryListsWhatTheStaffMemberGave() throws Exception {
        // Four entries, everything the second player gave; the console's mute is left out.
        List<String> lines = listing("staffhistory Alex", "Punishments given by §fAlex§6 (4)", 4);
        assertTrue(lines.get(1).contains("kick") && lines.get(1).contains("griefing"), lines.toString());
        assertTrue(lines.get(2).contains("warning") && lines.get(2).contains(": §fspam"), lines.toString());
        assertTrue(lines.get(3).contains("warning") && lines.get(3).contains("old spam"), lines.toString());
        assertTrue(lines.get(4).contains("ban") && lines.get(4).contains("hacking"), lines.toString());
    }

    @Test
    void warningsShowIdAndWhetherActive() throws Exception {
        // Each warning line shows its id; the lifted #1 is shown struck through and the active #2
        // plain.
        List<String> lines = listing("warnings Steve", "Warnings of §fSteve§6:", 2);
        assertTrue(lines.get(1).startsWith("[CONSOLE] §7#2 §espam §7(Alex, "), lines.toString());
        assertTrue(lines.get(2).startsWith("[CONSOLE] §7#1 §7§mold spam§7 (Alex, "), lines.toString());
    }

    @Test
    void usageWithoutArgumentAndNothingFound() throws Exception {
        harness.run("history", line -> line.equals("[CONSOLE] §cUsage: /history <player>"));
        harness.run("staffhistory", line -> line.equals("[CONSOLE] §cUsage: /staffhistory <player>"));
        harness.run("warnings", line -> line.equals("[CONSOLE] §cUsage: /warnings <player>"));
        harness.run("history Nobody", line -> line.equals("[CONSOLE] §7No history found for Nobody."));
        // The first player gave nothing, so staffhistory finds no rows under that name.
        harness.run("staffhistory Steve", line -> line.equals("[CONSOLE] §7No history found for Steve."));
    }

    // runs a listing command and returns its header and the given number of lines after it
    static List<String> listing(String command, String header, int entries) throws Exception {
        // The log size is taken before the command so that only output after it is looked at.
        int from = harness.lines().size();
        String found = harness.run(command, line -> line.startsWith("[CONSOLE] ") && line.contains(header));
        // The header is matched first; the pause gives the entry lines time to reach the log
        // before the slice is taken.
        Thread.sleep(300);
        List<String> lines = harness.lines();
        lines = lines.subList(from, lines.size()).stream().filter(line -> line.startsWith("[CONSOLE] ")).toList();
        int at = lines.indexOf(found);
        // Exactly the header plus the expected number of console lines must follow; an extra or
        // missing line fails here with the whole slice shown.
        assertEquals(entries + 1, lines.size() - at, lines.toString());
        return lines.subList(at, lines.size());
    }

    // a punishment row, written through the running plug-in's database connection
    static void insert(String table, String uuid, String reason, String operatorUuid, String operatorName,
                       long time, String scope, boolean active) throws Exception {
        Object proxy = harness.proxy;
        // getModule returns the running Database module, so rows go through the plug-in's own
        // connection.
        Object manager = proxy.getClass().getMethod("getPluginManager").invoke(proxy);
        Object plugin = manager.getClass().getMethod("getPlugin", String.class).invoke(manager, "WelsaRa");
        Object database = plugin.getClass().getMethod("getModule", Class.class).invoke(plugin, harness.pluginClass("welsara.Database"));
        Object connection = database.getClass().getMethod("openConnection").invoke(database);
        // createStatement on the returned object is declared but not public, so it is opened with
        // setAccessible; the statement's JDBC connection then prepares the insert.
        Method statement = connection.getClass().getDeclaredMethod("createStatement");
        statement.setAccessible(true);
        // name and ip are fixed to the first player for every row, until is 0 and server_origin is
        // global; only the parameters vary.
        try (Statement st = (Statement) statement.invoke(connection);
             PreparedStatement ps = st.getConnection().prepareStatement("INSERT INTO " + table + " (uuid, name, ip, reason, "
                     + "operator_uuid, operator_name, time, until, server_scope, server_origin, active) VALUES (?, 'Steve', '127.0.0.2', ?, ?, ?, ?, 0, ?, 'global', ?)")) {
            ps.setString(1, uuid);
            ps.setString(2, reason);
            ps.setString(3, operatorUuid);
            ps.setString(4, operatorName);
            ps.setLong(5, time);
            ps.setString(6, scope);
            ps.setBoolean(7, active);
            ps.executeUpdate();
        } finally {
            ((AutoCloseable) connection).close();
        }
    }

    static long now() {
        return System.currentTimeMillis();
    }
}
