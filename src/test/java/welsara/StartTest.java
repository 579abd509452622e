/*
 * Starts the plug-in in a ProxyHarness with no config file. It checks that the plug-in logs its
 * enable and disable lines, writes a default config.yml and creates its four tables in the
 * embedded H2 file. A second test loads and initialises every class in the plug-in jar through the
 * plug-in's own class loader, each within five seconds.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashSet;
import java.time.Duration;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @Test
    void enablesWithConfigAndDatabaseThenDisables(@TempDir Path dir) throws Exception {
        ProxyHarness harness = new ProxyHarness(dir);
        harness.await(0, line -> line.contains("WelsaRa v1.0 enabled"));
        harness.await(0, line -> line.contains("Database ready"));
        // Closing the harness is what makes the plug-in log its disable line, so the log is
        // searched only afterwards.
        harness.close();
        assertTrue(harness.lines().stream().anyMatch(line -> line.contains("WelsaRa v1.0 disabled")));
        assertTrue(Files.readString(harness.dataFolder.resolve("config.yml")).contains("driver: default"));
        Set<String> tables = new HashSet<>();
        // Uses the same URL options as RunnerTest, MySQL mode with lower-case names; table names
        // are still lower-cased below before they are compared.
        try (Connection connection = DriverManager.getConnection("jdbc:h2:" + harness.dataFolder.resolve("welsara").toAbsolutePath() + ";MODE=MySQL;DATABASE_TO_LOWER=TRUE");
             ResultSet result = connection.createStatement().executeQuery("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE LOWER(TABLE_SCHEMA) = 'public'")) {
            while (result.next()) {
                tables.add(result.getString("TABLE_NAME").toLowerCase());
            }
        }
        // containsAll lets other tables, such as welsara_sync, exist beside the four checked here.
        assertTrue(tables.containsAll(Set.of("welsara_bans", "welsara_mutes", "welsara_warnings", "welsara_kicks")), tables.toString());
    }

    @Test
    void everyClassOfTheJarLoadsAsClassFinderLoadsIt(@TempDir Path dir) throws Exception {
        try (ProxyHarness harness = new ProxyHarness(dir); JarFile jar = new JarFile(dir.resolve("plugins/WelsaRa.jar").toFile())) {
            // The loader of the main class resolves every name as the plug-in itself would.
            ClassLoader loader = harness.pluginClass("welsara.WelsaRaBungee").getClassLoader();
            for (JarEntry entry : jar.stream().filter(entry -> entry.getName().endsWith(".class")).toList()) {
                // A jar entry such as welsara/Context.class becomes welsara.Context.
                String name = entry.getName().replace('/', '.').replace(".class", "");
                assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
                    try {
                        // Passing true runs each static initialiser, which the five-second limit
                        // guards; a class that hangs there fails the test under its own name.
                        Class.forName(name, true, loader);
                    } catch (NoClassDefFoundError error) {
                        // the Bukkit pieces: a BungeeCord proxy has no Bukkit or Vault API
                        assertTrue(error.getMessage().startsWith("org/bukkit/") || error.getMessage().startsWith("net/milkbowl/"), name + ": " + error);
                    }
                }, name);
            }
        }
    }
}
