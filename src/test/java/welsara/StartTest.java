package welsara;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @Test
    void enablesWithConfigAndDatabaseThenDisables(@TempDir Path dir) throws Exception {
        ProxyHarness harness = new ProxyHarness(dir);
        harness.await(0, line -> line.contains("WelsaRa v1.0 enabled"));
        harness.await(0, line -> line.contains("Database ready"));
        harness.close();
        assertTrue(harness.lines().stream().anyMatch(line -> line.contains("WelsaRa v1.0 disabled")));
        assertTrue(Files.readString(harness.dataFolder.resolve("config.yml")).contains("driver: default"));
        Set<String> tables = new HashSet<>();
        try (Connection connection = DriverManager.getConnection("jdbc:h2:" + harness.dataFolder.resolve("welsara").toAbsolutePath() + ";MODE=MySQL;DATABASE_TO_LOWER=TRUE");
             ResultSet result = connection.createStatement().executeQuery("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE LOWER(TABLE_SCHEMA) = 'public'")) {
            while (result.next()) {
                tables.add(result.getString("TABLE_NAME").toLowerCase());
            }
        }
        assertTrue(tables.containsAll(Set.of("welsara_bans", "welsara_mutes", "welsara_warnings", "welsara_kicks")), tables.toString());
    }
}
