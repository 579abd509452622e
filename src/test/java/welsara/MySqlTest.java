/*
 * Runs one proxy, named p1, against a local MySQL database and checks the cross-proxy messages it
 * writes to and reads from the welsara_sync table. Before the proxy starts, config.yml is written
 * from the shipped one by string replacement. The test opens its own JDBC connection with the same
 * credentials. It inserts a LOOKUP row the way a second proxy named p2 would.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The plug-in on MySQL/MariaDB (sql.driver: mysql), the database that .ci/run starts: welsara on localhost, user welsara. */
class MySqlTest {
    /**
     * The URL names no port, so the driver uses the MySQL default 3306, the port the info reply is
     * expected to show.
     */
    static final String URL = "jdbc:mysql://localhost/welsara";

    @Test
    void proxiesTalkThroughTheSyncTable(@TempDir Path dir) throws Exception {
        // Each replace needs its exact text, indentation included, in the shipped file;
        // String.replace leaves unmatched text as it is, so a changed config.yml would start the
        // proxy on the default driver and the MySQL await would time out.
        Files.writeString(Files.createDirectories(dir.resolve("plugins/WelsaRa")).resolve("config.yml"),
                Files.readString(Path.of("src/main/resources/config.yml")).replace("  driver: default", "  driver: mysql")
                        .replace("  username: ''", "  username: welsara").replace("  password: ''", "  password: welsara")
                        .replace("server_name: global", "server_name: p1").replace("  server_label: proxy", "  server_label: p1"));
        try (ProxyHarness harness = new ProxyHarness(dir);
             Connection connection = DriverManager.getConnection(URL, "welsara", "welsara");
             Statement statement = connection.createStatement()) {
            harness.await(0, line -> line.contains("Database ready (MySQL)"));
            harness.license();
            // Log position after start-up; later awaits from it ignore earlier lines.
            int from = harness.lines().size();
            harness.run("welsara info", line -> line.equals("[CONSOLE] \u00a77Address: \u00a7flocalhost\u00a77 (\u00a7f3306\u00a77)"));
            harness.await(from, line -> line.equals("[CONSOLE] \u00a77Asking the other proxies..."));
            // the answers are counted five seconds later
            Thread.sleep(1000);
            // Awaiting from the current end only accepts a servers line logged after the pause.
            harness.await(harness.lines().size(), line -> line.equals("[CONSOLE] \u00a77Servers (1): \u00a7fp1"));

            // time holds milliseconds, so querying from start skips rows left by earlier runs.
            long start = System.currentTimeMillis();
            harness.run("kick Alex cross proxy", line -> line.equals("[CONSOLE] \u00a77Alex is not on this proxy, asking the other proxies..."));
            try (ResultSet rows = statement.executeQuery("SELECT message FROM welsara_sync WHERE type = 'LOOKUP' AND server = 'p1' AND time >= " + start)) {
                // The message ends with sender, player and reason joined by '|'; the field before
                // them is not checked.
                assertTrue(rows.next() && rows.getString(1).endsWith("|Console|Alex|cross proxy"));
            }

            // a look-up that proxy p2 left: the player is here, so the kick is given here and p2 hears it
            harness.run("join Steve 8667ba71-b85a-4004-af54-457a9734eed7 127.0.0.2", line -> line.equals("Steve joined"));
            // The row's message holds an id, sender Mod, player and reason. Its server p2 marks it
            // as another proxy's, and this proxy, which has the player online, gives the kick.
            statement.executeUpdate("INSERT INTO welsara_sync (type, message, time, server) VALUES "
                    + "('LOOKUP', '22222222-b85a-4004-af54-457a9734eed7|Mod|Steve|from p2', " + System.currentTimeMillis() + ", 'p2')");
            harness.await(from, line -> line.startsWith("Steve was kicked: ") && line.contains("Mod") && line.contains("from p2"));
            // The answer names the player and this proxy, as player|server.
            try (ResultSet rows = statement.executeQuery("SELECT server FROM welsara_sync WHERE type = 'LOOKUP_RESPONSE' AND message = 'Steve|p1' AND time >= " + start)) {
                assertTrue(rows.next());
            }
        }
    }
}
