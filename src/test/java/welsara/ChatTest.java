/*
 * Tests how the plug-in holds back chat and commands, both from muted players and while the chat
 * is locked. Mutes are rows in the mutes table, inserted either through the plug-in's own
 * DataSource, fetched by reflection from its Database module, or through sqlexec. Each chat line
 * goes through the harness. If it is logged as "<name> text" it passed; a "[name] ..." line is the
 * message the player got instead.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Statement;
import javax.sql.DataSource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChatTest {
    /**
     * The join commands used by several tests; their ids and addresses match the seeded mute rows.
     */
    static final String ALICE = "join Alice 8667ba71-b85a-4004-af54-457a9734eed7 127.0.0.2";
    static final String BOB = "join Bob 0f1e2d3c-b85a-4004-af54-457a9734eed7 127.0.0.3";

    /** The module of the running plug-in with the given class name. */
    static Object module(ProxyHarness harness, String name) throws Exception {
        // Finds the plug-in by name through the proxy's plugin manager and asks it for the module
        // whose class is loaded from the plug-in loader.
        Object manager = harness.proxy.getClass().getMethod("getPluginManager").invoke(harness.proxy);
        Object plugin = manager.getClass().getMethod("getPlugin", String.class).invoke(manager, "WelsaRa");
        Method getModule = plugin.getClass().getMethod("getModule", Class.class);
        return getModule.invoke(plugin, harness.pluginClass(name));
    }

    /** Sends a chat line; returns what was logged for it: the chat line when it passed, else the player's message. */
    static String chat(ProxyHarness harness, String name, String text) throws InterruptedException {
        // Returns the first line that is either the forwarded chat or a message to that player;
        // the asserts then decide which one it was.
        return harness.run("chat " + name + " " + text, line -> line.startsWith("<" + name + "> ") || line.startsWith("[" + name + "] "));
    }

    static void assertHeld(String logged, String notice) {
        if (!logged.contains(notice)) {
            throw new AssertionError("expected held back with '" + notice + "', was: " + logged);
        }
    }

    static void assertPassed(String logged, String name, String text) {
        // Exact equality also catches a chat line that was forwarded but changed.
        if (!logged.equals("<" + name + "> " + text)) {
            throw new AssertionError("expected to pass: " + text + ", was: " + logged);
        }
    }

    @Test
    void mutedPlayerIsHeldBackAndBlockedCommandsWithHim(@TempDir Path dir) throws Exception {
        try (ProxyHarness harness = new ProxyHarness(dir)) {
            harness.await(0, line -> line.contains("Database ready"));
            Object database = module(harness, "welsara.Database");
            DataSource source = (DataSource) database.getClass().getMethod("getConnectionSource").invoke(database);
            try (Connection connection = source.getConnection(); Statement statement = connection.createStatement()) {
                // Alice's row has until 0, which the "muted permanently" notice below shows is
                // read as no end; Bob's row has until 2.
                statement.executeUpdate("INSERT INTO welsara_mutes (uuid, name, ip, reason, operator_name, time, until, active) "
                        + "VALUES ('8667ba71-b85a-4004-af54-457a9734eed7', 'Alice', '127.0.0.2', 'spamming', 'Console', 1, 0, TRUE), "
                        + "('0f1e2d3c-b85a-4004-af54-457a9734eed7', 'Bob', '127.0.0.3', 'old', 'Console', 1, 2, TRUE)");
                // Eve's row sets ipban, so her mute also covers anyone joining from 127.0.0.9.
                statement.executeUpdate("INSERT INTO welsara_mutes (uuid, name, ip, reason, operator_name, time, until, ipban, active) "
                        + "VALUES ('77777777-b85a-4004-af54-457a9734eed7', 'Eve', '127.0.0.9', 'alts', 'Console', 1, 0, TRUE, TRUE)");
            }
            harness.run(ALICE, line -> line.equals("Alice joined"));
            harness.run(BOB, line -> line.equals("Bob joined"));

            String notice = "You are muted permanently. \u00a77Reason: \u00a7fspamming";
            assertHeld(chat(harness, "Alice", "hello"), notice);
            // mute.blocked_commands: me, say, msg, tell; with arguments, alone, namespaced, in capitals
            assertHeld(chat(harness, "Alice", "/msg Bob hi"), notice);
            assertHeld(chat(harness, "Alice", "/me"), notice);
            assertHeld(chat(harness, "Alice", "/minecraft:me waves"), notice);
            assertHeld(chat(harness, "Alice", "/TELL Bob hi"), notice);
            // other commands pass, also those a blocked one begins with
            assertPassed(chat(harness, "Alice", "/list"), "Alice", "/list");
            // /message starts with the letters of /me but is a different command, which shows
            // commands are matched by whole name.
            assertPassed(chat(harness, "Alice", "/message Bob hi"), "Alice", "/message Bob hi");
            // Bob's mute ran out long ago
            assertPassed(chat(harness, "Bob", "hello"), "Bob", "hello");
            // Eve's mute holds her address
            harness.run("join Dave 3c3c3c3c-b85a-4004-af54-457a9734eed7 127.0.0.9", line -> line.equals("Dave joined"));
            // Dave has no mute of his own, yet he joins from Eve's address and is held with her
            // reason.
            assertHeld(chat(harness, "Dave", "hello"), "Reason: \u00a7falts");
        }
    }

    @Test
    void withNamespacesAllowedAMutedCommandIsKnownUnderItsNamespace(@TempDir Path dir) throws Exception {
        // Namespaced blocking is turned off before the first start by editing the config from the
        // source resources.
        Files.writeString(Files.createDirectories(dir.resolve("plugins/WelsaRa")).resolve("config.yml"), Files.readString(Path.of("src/main/resources/config.yml"))
                .replace("block_namespaced_commands: true", "block_namespaced_commands: false"));
        try (ProxyHarness harness = new ProxyHarness(dir)) {
            harness.await(0, line -> line.contains("Database ready"));
            // The mute is inserted through sqlexec and its completion line is awaited, so it
            // exists before Alice joins.
            harness.run("welsara sqlexec INSERT INTO {mutes} (uuid, name, ip, reason, operator_name, time, until, active) "
                    + "VALUES ('8667ba71-b85a-4004-af54-457a9734eed7', 'Alice', '127.0.0.2', 'spamming', 'Console', 1, 0, TRUE)", line -> line.contains("Query finished"));
            harness.run(ALICE, line -> line.equals("Alice joined"));
            // Even with namespaced blocking off, /minecraft:me is held as me, while
            // /minecraft:list, which is not blocked, passes.
            assertHeld(chat(harness, "Alice", "/minecraft:me waves"), "Reason: \u00a7fspamming");
            assertPassed(chat(harness, "Alice", "/minecraft:list"), "Alice", "/minecraft:list");
        }
    }

    @Test
    void chatLockHoldsBackAllButBypass(@TempDir Path dir) throws Exception {
        try (ProxyHarness harness = new ProxyHarness(dir)) {
            // Waits only for the enable line, since this test inserts no rows.
            harness.await(0, line -> line.contains("WelsaRa v1.0 enabled"));
            harness.run(ALICE, line -> line.equals("Alice joined"));
            harness.run("join Carol 5a5b5c5d-b85a-4004-af54-457a9734eed7 127.0.0.4 welsara.chat.bypass", line -> line.equals("Carol joined"));
            // Alice has no permission to lock the chat, so it stays open, as the next line shows.
            harness.run("chat Alice /mutechat", line -> line.startsWith("[Alice] no_permission"));
            assertPassed(chat(harness, "Alice", "still open"), "Alice", "still open");
            // The console locks the chat, and the text after the command is passed as the reason.
            harness.run("mutechat Quiet please", line -> line.equals("[CONSOLE] \u00a7cThe chat is locked; /mutechat unlocks it."));

            assertHeld(chat(harness, "Alice", "hello"), "You are muted.");
            // mutechat.blocked_commands: me, say
            assertHeld(chat(harness, "Alice", "/me waves"), "You are muted.");
            assertHeld(chat(harness, "Alice", "/minecraft:say hi"), "You are muted.");
            // msg is blocked only for muted players, not during a chat lock.
            assertPassed(chat(harness, "Alice", "/msg Carol hi"), "Alice", "/msg Carol hi");
            // Carol holds welsara.chat.bypass, so her chat passes during the lock.
            assertPassed(chat(harness, "Carol", "hello"), "Carol", "hello");

            harness.run("mutechat", line -> line.equals("[CONSOLE] \u00a7aThe chat is unlocked."));
            assertPassed(chat(harness, "Alice", "hello again"), "Alice", "hello again");
            // No line at all was addressed to Carol, during the lock or after it.
            assertFalse(harness.lines().stream().anyMatch(line -> line.startsWith("[Carol]")));
        }
    }
}
