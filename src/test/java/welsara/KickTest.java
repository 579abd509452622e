/*
 * Runs the kick command on a proxy started for each test and checks what players and the console
 * see, how permissions and flags change that, and which rows end up in the kick table. start waits
 * for the database and calls license before any command is run. kicks reads welsara_kicks straight
 * from the H2 file through JDBC, polling because the rows are saved after the kick is given.
 * Config and messages files are written into the data folder before the harness starts, so they
 * are in place when the plug-in starts.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KickTest {
    /**
     * UUIDs used both in join commands and in the expected operator_uuid column.
     */
    private static final String STEVE = "8667ba71-b85a-4004-af54-457a9734eed7";
    private static final String MOD = "22222222-b85a-4004-af54-457a9734eed7";

    private static ProxyHarness start(Path dir) throws Exception {
        ProxyHarness harness = new ProxyHarness(dir);
        harness.await(0, line -> line.contains("Database ready"));
        harness.license();
        return harness;
    }

    /** The rows of the kick table ("name|reason|operator_uuid|operator_name"), once there are at least count of them. */
    private static List<String> kicks(ProxyHarness harness, int count) throws Exception {
        List<String> rows = new ArrayList<>();
        // Polls for up to five seconds, every 100 ms; on timeout the rows found so far are
        // returned and the caller's assertion shows the difference.
        long end = System.currentTimeMillis() + 5000;
        do {
            rows.clear();
            // Each pass opens a fresh connection to the plug-in's database file in MySQL mode with
            // lower-case identifiers and reads the rows in id order.
            try (Connection connection = DriverManager.getConnection("jdbc:h2:" + harness.dataFolder.resolve("welsara").toAbsolutePath() + ";MODE=MySQL;DATABASE_TO_LOWER=TRUE");
                 ResultSet result = connection.createStatement().executeQuery("SELECT name, reason, operator_uuid, operator_name FROM welsara_kicks ORDER BY id")) {
                while (result.next()) {
                    rows.add(result.getString(1) + "|" + result.getString(2) + "|" + result.getString(3) + "|" + result.getString(4));
                }
            }
            if (rows.size() >= count) {
                return rows;
            }
            Thread.sleep(100);
        } while (System.currentTimeMillis() < end);
        return rows;
    }

    @Test
    void kicksAnOnlinePlayerWithAReason(@TempDir Path dir) throws Exception {
        // Only kick_broadcast_no_reason is overridden, so kicks with a reason still use the
        // default broadcast.
        Files.writeString(Files.createDirectories(dir.resolve("plugins/WelsaRa")).resolve("messages.yml"),
                "kick_broadcast_no_reason: '&c{player} was kicked {hover: a note} by {executor} {hover: b note} at once'\n");
        try (ProxyHarness harness = start(dir)) {
            // welsara.notify makes this player a listener for public kick broadcasts.
            harness.run("join Alex 11111111-b85a-4004-af54-457a9734eed7 127.0.0.3 welsara.notify", line -> line.contains("Alex joined"));
            harness.run("join Steve " + STEVE + " 127.0.0.2", line -> line.contains("Steve joined"));

            int from = harness.lines().size();
            // The kicked player's line carries the reason; the broadcast and the console's
            // confirmation are awaited from the index taken before the kick.
            harness.run("kick Steve griefing the spawn", line -> line.startsWith("Steve was kicked: ") && line.contains("griefing the spawn"));
            harness.await(from, line -> line.equals("[Alex] §cSteve was kicked by Console: §fgriefing the spawn"));
            harness.await(from, line -> line.equals("[CONSOLE] §aSteve was kicked."));
            // A console kick is stored as CONSOLE with the name Console.
            assertEquals(List.of("Steve|griefing the spawn|CONSOLE|Console"), kicks(harness, 1));

            harness.run("kick Nobody spam", line -> line.equals("[CONSOLE] §cThat player is not online."));
            harness.run("kick", line -> line.equals("[CONSOLE] §cMissing or wrong arguments."));

            // a text with two hover notes: the words after the second one stay
            harness.run("join Steve " + STEVE + " 127.0.0.2", line -> line.contains("Steve joined"));
            // With no reason the overridden message is used; the hover notes do not appear in the
            // heard line, which must end with the words after the second note.
            String heard = harness.run("kick Steve", line -> line.startsWith("[Alex] "));
            assertTrue(heard.endsWith(" by Console at once"), heard);
        }
    }

    @Test
    void flagsChooseWhoHearsAndWhoGaveIt(@TempDir Path dir) throws Exception {
        Path config = Files.createDirectories(dir.resolve("plugins/WelsaRa")).resolve("config.yml");
        // Reads the source config, not target/classes, and adds one blocked phrase.
        Files.writeString(config, Files.readString(Path.of("src/main/resources/config.yml"))
                .replace("blocked_reasons: []", "blocked_reasons: [server restart]"));
        try (ProxyHarness harness = start(dir)) {
            harness.run("join Alex 11111111-b85a-4004-af54-457a9734eed7 127.0.0.3 welsara.notify", line -> line.contains("Alex joined"));
            // This player holds only the silent-notify permission.
            harness.run("join Sil 33333333-b85a-4004-af54-457a9734eed7 127.0.0.5 welsara.notify.silent", line -> line.contains("Sil joined"));
            harness.run("join Steve " + STEVE + " 127.0.0.2 welsara.exempt", line -> line.contains("Steve joined"));

            // silent: only the silent permission hears it; the console may kick an exempt player
            int from = harness.lines().size();
            // The exempt permission does not stop a console kick; only the silent listener gets
            // the [Silent] line.
            harness.run("kick -s Steve quiet", line -> line.equals("[Sil] §7[Silent] §cSteve was kicked by Console: §fquiet"));
            harness.await(from, line -> line.startsWith("Steve was kicked: "));

            // hidden, with the executor given: the console alone hears it; "--" ends the flags
            harness.run("join Steve " + STEVE + " 127.0.0.2", line -> line.contains("Steve joined"));
            // The double-dash flag forms work like the single-dash ones; the undashed UUID is
            // stored in dashed form, as the assertion below shows, and -p after -- is the reason.
            harness.run("kick -h --sender=Zed --sender-uuid=44444444b85a4004af54457a9734eed7 Steve -- -p",
                    line -> line.equals("[CONSOLE] §cSteve was kicked by Zed: §f-p"));
            harness.await(from, line -> line.startsWith("Steve was kicked: §cYou were kicked by §fZed"));

            // a reason that holds a phrase of the blocked list: the kick is given but not saved
            harness.run("join Steve " + STEVE + " 127.0.0.2", line -> line.contains("Steve joined"));
            harness.run("kick Steve server restart soon", line -> line.equals("[Alex] §cSteve was kicked by Console: §fserver restart soon"));
            // The player is still kicked, but no row is written.
            harness.await(from, line -> line.startsWith("Steve was kicked: ") && line.contains("server restart soon"));

            // the rows are saved on the database threads after the kick is given, so their order is not fixed
            assertEquals(Set.of("Steve|quiet|CONSOLE|Console", "Steve|-p|44444444-b85a-4004-af54-457a9734eed7|Zed"), Set.copyOf(kicks(harness, 3)));
            List<String> heard = harness.lines().subList(from, harness.lines().size());
            // The public listener heard neither the silent nor the hidden kick; the silent
            // listener heard neither the hidden kick nor the public one.
            assertFalse(heard.stream().anyMatch(line -> line.startsWith("[Alex]") && (line.contains("quiet") || line.contains("-p"))), heard.toString());
            assertFalse(heard.stream().anyMatch(line -> line.startsWith("[Sil]") && (line.contains("-p") || line.contains("restart"))), heard.toString());
        }
    }

    @Test
    void aStaffPlayerKeepsToTheRules(@TempDir Path dir) throws Exception {
        try (ProxyHarness harness = start(dir)) {
            // welsara.kick lets this player use /kick but grants neither a bypass for exempt
            // players nor the flag permissions.
            harness.run("join Mod " + MOD + " 127.0.0.4 welsara.kick", line -> line.contains("Mod joined"));
            harness.run("join Steve " + STEVE + " 127.0.0.2 welsara.exempt", line -> line.contains("Steve joined"));
            harness.run("join Bob 8667ba71-0000-4004-af54-457a9734eed7 127.0.0.6", line -> line.contains("Bob joined"));
            harness.run("join Alex 11111111-b85a-4004-af54-457a9734eed7 127.0.0.3", line -> line.contains("Alex joined"));

            harness.run("chat Mod /kick Steve x", line -> line.equals("[Mod] §cSteve cannot be kicked."));
            // A reason holding an &-code is refused for this player.
            harness.run("chat Mod /kick Bob &cred", line -> line.equals("[Mod] §cYou may not use that reason."));
            // A player without a kick permission gets the bare no_permission key back.
            harness.run("chat Alex /kick Bob", line -> line.startsWith("[Alex] no_permission"));
            // without their permissions -h and -sender= are dropped: the kick is public and in Mod's name
            int from = harness.lines().size();
            harness.run("chat Mod /kick -h -sender=Zed Bob afk", line -> line.equals("[CONSOLE] §cBob was kicked by Mod: §fafk"));
            harness.await(from, line -> line.equals("[Mod] §aBob was kicked."));
            // The row carries the kicking player's UUID and name, not the name given by -sender=.
            assertEquals(List.of("Bob|afk|" + MOD + "|Mod"), kicks(harness, 1));
            // The exempt player was never kicked at any step.
            assertTrue(harness.lines().stream().noneMatch(line -> line.startsWith("Steve was kicked")));
        }
    }
}
