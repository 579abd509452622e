package welsara;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import standin.StandInProxy;

/** Starts the proxy stand-in with the plug-in jar packed from target/classes, and collects what it logs. */
class ProxyHarness implements AutoCloseable {
    final StandInProxy proxy;
    final Path dataFolder;
    private final List<String> lines = new ArrayList<>();

    ProxyHarness(Path dir) throws IOException {
        Path plugins = Files.createDirectories(dir.resolve("plugins"));
        Path classes = Path.of("target/classes");
        try (ZipOutputStream jar = new ZipOutputStream(Files.newOutputStream(plugins.resolve("WelsaRa.jar")));
             Stream<Path> files = Files.walk(classes)) {
            for (Path file : files.filter(Files::isRegularFile).toList()) {
                String name = classes.relativize(file).toString().replace('\\', '/');
                if (name.startsWith("welsara/") || !name.contains("/")) {
                    jar.putNextEntry(new ZipEntry(name));
                    Files.copy(file, jar);
                }
            }
        }
        dataFolder = plugins.resolve("WelsaRa");
        proxy = new StandInProxy(plugins.toFile());
        proxy.getLogger().addHandler(new Handler() {
            @Override public void publish(LogRecord record) {
                synchronized (lines) {
                    lines.add(record.getMessage());
                    lines.notifyAll();
                }
            }
            @Override public void flush() { }
            @Override public void close() { }
        });
        proxy.start();
    }

    /** Runs a console line and returns the first line logged after it that matches, waiting up to five seconds. */
    String run(String command, Predicate<String> expected) throws InterruptedException {
        int from;
        synchronized (lines) {
            from = lines.size();
        }
        proxy.console(command);
        return await(from, expected);
    }

    String await(int from, Predicate<String> expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        synchronized (lines) {
            while (true) {
                for (String line : lines.subList(from, lines.size())) {
                    if (expected.test(line)) {
                        return line;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    throw new AssertionError("not logged after '" + from + "': " + lines.subList(from, lines.size()));
                }
                lines.wait(left);
            }
        }
    }

    List<String> lines() {
        synchronized (lines) {
            return new ArrayList<>(lines);
        }
    }

    @Override
    public void close() {
        proxy.console("end");
    }
}
