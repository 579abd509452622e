/*
 * Drives the plug-in's admin commands through a ProxyHarness. Each test starts one in a temporary
 * folder and closes it at the end. Console commands and player chat go in through run, and each
 * step waits for its matching log line before the next one starts. Tables are seeded with raw SQL
 * through sqlexec, where a {name} placeholder resolves to the prefixed table name (for example
 * {warnings} becomes welsara_warnings). To keep earlier output out of a check, a test saves the
 * log size first and then reads only the lines after that index.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The toggle, /lastuuid, /banlist and /welsara sqlexec and info, through the proxy stand-in. */
class AdminCommandsTest {
    /**
     * Steve's id, inserted with the newest history date so that the lastuuid reply can be compared
     * with it exactly.
     */
    private static final String STEVE = "8667ba71-b85a-4004-af54-457a9734eed7";
    /**
     * The console line sqlexec logs once a statement completes; waiting on it guarantees the rows
     * exist before the next step.
     */
    private static final String DONE = "[CONSOLE] §aQuery finished.";

    /**
     * Blocks until the database reports ready, because every test then joins players or issues SQL
     * that needs the tables.
     */
    private static ProxyHarness start(Path dir) throws Exception {
        ProxyHarness harness = new ProxyHarness(dir);
        harness.await(0, line -> line.contains("Database ready"));
        return harness;
    }

    /**
     * Waits for DONE specifically, not just any reply, so an insert that returns is known to have
     * finished.
     */
    private static void sql(ProxyHarness harness, String query) throws InterruptedException {
        harness.run("welsara sqlexec " + query, line -> line.equals(DONE));
    }

    @Test
    void toggleHidesAndShowsTheStaffNotifications(@TempDir Path dir) throws Exception {
        ProxyHarness harness = start(dir);
        harness.license();
        // The fields after the name are the id, the address and a comma-separated list of
        // permissions; Alex gets both the notify and the toggle node, while Steve and Bob get
        // none.
        harness.run("join Alex 11111111-b85a-4004-af54-457a9734eed7 127.0.0.3 welsara.notify,welsara.togglenotify", line -> line.contains("Alex joined"));
        harness.run("join Steve " + STEVE + " 127.0.0.2", line -> line.contains("Steve joined"));
        harness.run("join Bob 33333333-b85a-4004-af54-457a9734eed7 127.0.0.4", line -> line.contains("Bob joined"));

        harness.run("chat Alex /togglenotify", line -> line.equals("[Alex] §7Staff notifications hidden; /togglenotify shows them again."));
        // Marks where the kick's output begins, so the check below ignores the toggle reply
        // already sent to Alex.
        int from = harness.lines().size();
        harness.run("kick Steve spam", line -> line.startsWith("[CONSOLE] §cSteve was kicked by"));
        // While notifications are hidden, no line addressed to Alex may follow the kick; the
        // console kick line awaited above shows the kick was handled first.
        assertFalse(harness.lines().subList(from, harness.lines().size()).stream().anyMatch(line -> line.startsWith("[Alex] ")));

        harness.run("chat Alex /togglenotify", line -> line.equals("[Alex] §aStaff notifications shown again."));
        // After toggling back, the next kick notice must reach Alex again.
        harness.run("kick Bob spam", line -> line.startsWith("[Alex] §cBob was kicked by"));
        harness.close();
    }

    @Test
    void lastUuidGivesTheNewestIdOfAName(@TempDir Path dir) throws Exception {
        ProxyHarness harness = start(dir);
        // Three history rows: Steve at date 1000, Steve with the STEVE id at 3000, and lower-case
        // 'steve' at 2000. The lookup of STEVE in capitals must still find Steve, and it must
        // answer with the id from date 3000, the newest.
        sql(harness, "INSERT INTO {history} (date, name, uuid, ip) VALUES (1000, 'Steve', '00000000-0000-0000-0000-000000000001', '10.0.0.1'),"
                + " (3000, 'Steve', '" + STEVE + "', '10.0.0.2'), (2000, 'steve', '00000000-0000-0000-0000-000000000002', '10.0.0.3')");
        harness.run("lastuuid STEVE", line -> line.equals("[CONSOLE] §fSteve§7: §f" + STEVE));
        // A name with no history row gets the never-seen reply rather than an empty one.
        harness.run("lastuuid Nobody", line -> line.equals("[CONSOLE] §cNobody was never seen on this network."));
        harness.run("lastuuid", line -> line.equals("[CONSOLE] §cUsage: /lastuuid <player>"));
        harness.close();
    }

    @Test
    void banListPagesTheActiveBansNewestFirst(@TempDir Path dir) throws Exception {
        ProxyHarness harness = start(dir);
        StringBuilder rows = new StringBuilder();
        // Eleven active bans, P1 to P11, with time i*1000, so P11 is the newest and P1 the oldest.
        for (int i = 1; i <= 11; i++) {
            rows.append(i > 1 ? ", " : "").append("('P").append(i).append("', 'r").append(i).append("', 'Mod', ").append(i * 1000).append(", 0, TRUE)");
        }
        // An inactive ban that has the newest time of all; it must not be listed, which shows the
        // listing keeps only active bans.
        rows.append(", ('Gone', 'lifted', 'Mod', 12000, 0, FALSE)");
        sql(harness, "INSERT INTO {bans} (name, reason, operator_name, time, until, active) VALUES " + rows);

        int from = harness.lines().size();
        // Eleven bans fill two pages. The first page is the heading plus ten entries (P11 down to
        // P2), so it has 11 lines and leaves P1 for page 2.
        harness.run("banlist", line -> line.equals("[CONSOLE] §6Bans (page 1 of 2):"));
        // Waiting for P2, the last entry of page 1, makes sure the whole page is logged before it
        // is counted.
        harness.await(from, line -> line.startsWith("[CONSOLE] §7#2 §fP2§7 by Mod on "));
        List<String> page = harness.lines().subList(from, harness.lines().size());
        assertEquals(11, page.size(), page.toString());
        // The first entry after the heading is the newest ban, P11, labelled #11; the text from "
        // by" onward holds a date and is cut off.
        assertEquals("[CONSOLE] §7#11 §fP11§7", page.get(1).substring(0, page.get(1).indexOf(" by")));
        assertFalse(page.stream().anyMatch(line -> line.contains("Gone")));

        // the last page holds the oldest ban; a page past the end shows the last one
        from = harness.lines().size();
        // Page 9 lies past the end and is shown as the last page, page 2.
        harness.run("banlist 9", line -> line.equals("[CONSOLE] §6Bans (page 2 of 2):"));
        harness.await(from, line -> line.startsWith("[CONSOLE] §7#1 §fP1§7 by Mod on ") && line.endsWith(": §fr1"));
        harness.close();
    }

    @Test
    void sqlexecPrintsRowsRunsUpdatesAndReportsFailures(@TempDir Path dir) throws Exception {
        ProxyHarness harness = start(dir);
        // Alexander's reason is NULL, which the table output must print as the word null.
        sql(harness, "INSERT INTO {warnings} (name, reason, time, until) VALUES ('Steve', 'spam', 5, 0), ('Alexander', NULL, 6, 0)");
        int from = harness.lines().size();
        harness.run("welsara sqlexec SELECT name, reason FROM welsara_warnings ORDER BY id", line -> line.equals(DONE));
        // Columns are padded to the widest value plus one space. 'Alexander' has nine letters, so
        // 'name' gets six trailing spaces and 'Steve' gets five. Every row, the header included,
        // starts with the grey bar, and DONE comes last.
        assertEquals(List.of("[CONSOLE] §8| §fname      | reason", "[CONSOLE] §8| §fSteve     | spam",
                "[CONSOLE] §8| §fAlexander | null", DONE), harness.lines().subList(from, harness.lines().size()));

        // An update prints no rows, only DONE; the count below then shows it changed both rows.
        harness.run("welsara sqlexec UPDATE {warnings} SET active = FALSE", line -> line.equals(DONE));
        harness.run("welsara sqlexec SELECT COUNT(*) AS n FROM {warnings} WHERE active", line -> line.equals("[CONSOLE] §8| §f0"));
        // A malformed statement makes the sender get a failure line instead of DONE.
        harness.run("welsara sqlexec SELEC nothing", line -> line.equals("[CONSOLE] §cThe query failed, see the console."));
        harness.run("welsara sqlexec", line -> line.equals("[CONSOLE] §cUsage: /welsara sqlexec <query> | /welsara info"));

        // Mod holds welsara.welsara, yet sqlexec from chat is still refused; the closing count of
        // 2 shows the DELETE never ran.
        harness.run("join Mod 22222222-b85a-4004-af54-457a9734eed7 127.0.0.3 welsara.welsara", line -> line.contains("Mod joined"));
        harness.run("chat Mod /welsara sqlexec DELETE FROM {warnings}", line -> line.equals("[Mod] §cYou do not have permission to do that."));
        harness.run("join Guest 33333333-b85a-4004-af54-457a9734eed7 127.0.0.4", line -> line.contains("Guest joined"));
        // Guest lacks welsara.welsara and is refused with a reply that starts with no_permission,
        // which differs from Mod's reply.
        harness.run("chat Guest /welsara info", line -> line.startsWith("[Guest] no_permission"));
        harness.run("welsara sqlexec SELECT COUNT(*) FROM {warnings}", line -> line.equals("[CONSOLE] §8| §f2"));
        harness.close();
    }

    @Test
    void infoShowsTheDatabaseAndItsPool(@TempDir Path dir) throws Exception {
        ProxyHarness harness = start(dir);
        int from = harness.lines().size();
        // The Messaging line is awaited before the lines are read, because the checks below look
        // at the lines logged before it.
        harness.run("welsara info", line -> line.startsWith("[CONSOLE] §7Messaging: "));
        List<String> lines = harness.lines().subList(from, harness.lines().size());
        assertEquals("[CONSOLE] §7Connected to the §fH2§7 database", lines.get(0));
        // Active and idle counts change with pool use, so only their form is checked, and each
        // must appear exactly once.
        assertEquals(1, lines.stream().filter(line -> line.matches("\\[CONSOLE] §7Active connections: §f\\d+")).count(), lines.toString());
        assertEquals(1, lines.stream().filter(line -> line.matches("\\[CONSOLE] §7Idle connections: §f\\d+")).count(), lines.toString());
        // The total line must report the pool bounds as min 2 and max 10.
        assertEquals(1, lines.stream().filter(line -> line.matches("\\[CONSOLE] §7Connections: §f\\d+§7 \\(min §f2§7, max §f10§7\\)")).count(), lines.toString());
        harness.close();
    }
}
