/*
 * Checks the alts lookup, which lists the accounts seen from a shared address. Configuration is
 * changed by rewriting the built config.yml before the plug-in starts. History comes from real
 * joins, and a ban is written straight into the H2 file between two runs. Each reply is one
 * console line, and its colour codes show each account's state: §a for Alice online, §c for Bob
 * banned and §7 for Carol otherwise.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AltsTest {
    /**
     * The reply both for a name with no history and for an exempt name.
     */
    static final String NOT_FOUND = "[CONSOLE] §cNo accounts found for that player.";

    /** config.yml with "alts.exempt: [Dave]", written before the plug-in starts. */
    static void exemptDave(Path dir) throws IOException {
        // The folder is created first, so the file is in place when the plug-in reads its config
        // on start.
        Path data = Files.createDirectories(dir.resolve("plugins/WelsaRa"));
        String config = Files.readString(Path.of("target/classes/config.yml"));
        // The replacement needs the exact text "  exempt: []", with two leading spaces, in the
        // built config; if that text differs, nothing is replaced and Dave is not exempt.
        Files.writeString(data.resolve("config.yml"), config.replace("  exempt: []", "  exempt: [Dave]"));
    }

    @Test
    void listsTheAccountsOfOneAddressWithTheirStates(@TempDir Path dir) throws Exception {
        // first run: four accounts join from one address, one from another; the joins go to the history table
        Path first = dir.resolve("first");
        // Dave is made exempt here, so the second run must leave him out of every list even though
        // he shared the address.
        exemptDave(first);
        ProxyHarness harness = new ProxyHarness(first);
        harness.await(0, line -> line.contains("Database ready"));
        harness.run("join Alice 8667ba71-b85a-4004-af54-457a9734eed7 127.0.0.2", line -> line.equals("Alice joined"));
        harness.run("join Bob 2b1c7a4e-0d3f-4c55-9a10-6f0e8d2b7c31 127.0.0.2", line -> line.equals("Bob joined"));
        harness.run("join Carol 5d6e7f80-1a2b-4c3d-8e9f-0a1b2c3d4e5f 127.0.0.2", line -> line.equals("Carol joined"));
        harness.run("join Dave 9e8d7c6b-5a49-4382-9170-6f5e4d3c2b1a 127.0.0.2", line -> line.equals("Dave joined"));
        harness.run("join Erin 0f1e2d3c-4b5a-4697-8877-665544332211 127.0.0.3", line -> line.equals("Erin joined"));
        // The first proxy is closed before its data folder is copied.
        harness.close();

        // Bob is banned; the second run starts on the same data folder with nobody online
        Path second = dir.resolve("second");
        // Files.walk visits each directory before its contents, so the directories exist before
        // the files are copied into them.
        try (Stream<Path> files = Files.walk(first.resolve("plugins/WelsaRa"))) {
            for (Path file : files.toList()) {
                Path target = second.resolve("plugins/WelsaRa").resolve(first.resolve("plugins/WelsaRa").relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
        // The copied database is opened in MySQL mode with lower-cased identifiers, so the
        // unquoted welsara_bans name resolves while no proxy is running.
        try (Connection connection = DriverManager.getConnection("jdbc:h2:" + second.resolve("plugins/WelsaRa/welsara").toAbsolutePath() + ";MODE=MySQL;DATABASE_TO_LOWER=TRUE")) {
            connection.createStatement().executeUpdate("INSERT INTO welsara_bans (uuid, name, ip, reason, operator_name, time, until) "
                    + "VALUES ('2b1c7a4e-0d3f-4c55-9a10-6f0e8d2b7c31', 'Bob', '127.0.0.2', 'alt', 'Console', 1, 0)");
        }
        harness = new ProxyHarness(second);
        try {
            harness.license();
            harness.await(0, line -> line.contains("Database ready"));
            harness.run("join Alice 8667ba71-b85a-4004-af54-457a9734eed7 127.0.0.2", line -> line.equals("Alice joined"));
            // A lookup by name and a lookup by the shared address must give the same list.
            for (String query : new String[]{"Alice", "127.0.0.2"}) {
                String reply = harness.run("alts " + query, line -> line.startsWith("[CONSOLE]"));
                assertTrue(reply.contains("§aAlice") && reply.contains("§cBob") && reply.contains("§7Carol"), reply);
                // Dave is exempt and Erin joined from another address, so neither may appear.
                assertFalse(reply.contains("Dave") || reply.contains("Erin"), reply);
                // Three names joined by "§7, " give two separators, which rules out any further
                // account.
                assertEquals(2, reply.split("§7, ").length - 1, reply);
            }
        } finally {
            harness.close();
        }
    }

    @Test
    void recursiveLookUpFollowsEachFurtherAddressOnce(@TempDir Path dir) throws Exception {
        // Recursive lookup is turned on before the first start by editing the built config.
        Files.writeString(Files.createDirectories(dir.resolve("plugins/WelsaRa")).resolve("config.yml"),
                Files.readString(Path.of("target/classes/config.yml")).replace("  recursive: false", "  recursive: true"));
        try (ProxyHarness harness = new ProxyHarness(dir)) {
            harness.license();
            harness.await(0, line -> line.contains("Database ready"));
            // Alice joined from .5 (as Bob), then twice from .2: her newest entries share one address
            for (String join : new String[]{"Alice 8667ba71-b85a-4004-af54-457a9734eed7 127.0.0.5", "Bob 2b1c7a4e-0d3f-4c55-9a10-6f0e8d2b7c31 127.0.0.5",
                    "Alice 8667ba71-b85a-4004-af54-457a9734eed7 127.0.0.2", "Alice 8667ba71-b85a-4004-af54-457a9734eed7 127.0.0.2"}) {
                harness.run("join " + join, line -> line.endsWith(" joined"));
                // The pause spreads the join times, so the two .2 joins are Alice's newest; Bob
                // shares only her older address .5.
                Thread.sleep(200);
            }
            String reply = harness.run("alts Alice", line -> line.startsWith("[CONSOLE]"));
            // Bob turns up only because the lookup followed Alice's older address .5; he is still
            // online, so he shows as §a.
            assertTrue(reply.contains("§aAlice") && reply.contains("§aBob"), reply);
        }
    }

    @Test
    void unknownAndExemptNamesAreNotFound(@TempDir Path dir) throws Exception {
        exemptDave(dir);
        ProxyHarness harness = new ProxyHarness(dir);
        try {
            harness.license();
            harness.await(0, line -> line.contains("Database ready"));
            // Dave has a history row, so the not-found reply for him comes from his exemption; the
            // lower-case lookup "dave" must still find and exclude him.
            harness.run("join Dave 9e8d7c6b-5a49-4382-9170-6f5e4d3c2b1a 127.0.0.2", line -> line.equals("Dave joined"));
            assertEquals(NOT_FOUND, harness.run("alts Nobody", line -> line.startsWith("[CONSOLE]")));
            assertEquals(NOT_FOUND, harness.run("alts dave", line -> line.startsWith("[CONSOLE]")));
        } finally {
            harness.close();
        }
    }
}
