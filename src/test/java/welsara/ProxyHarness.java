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
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.logging.Logger;

/**
 * Starts the proxy stand-in with the plug-in jar packed from target/classes, and collects what it logs. The test
 * class path holds the libraries but not target/classes (pom.xml), so the plug-in is loaded from its jar only.
 */
class ProxyHarness implements AutoCloseable {
    final Object proxy;
    private final ClassLoader loader;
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
        Path standIn = Files.createDirectories(dir.resolve("proxy/standin"));
        try (Stream<Path> files = Files.list(classes.resolve("standin"))) {
            for (Path file : files.toList()) {
                Files.copy(file, standIn.resolve(file.getFileName()));
            }
        }
        try {
            // one proxy per test: the last test's proxy leaves the API's instance set
            java.lang.reflect.Field instance = net.md_5.bungee.api.ProxyServer.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            loader = new URLClassLoader(new URL[]{dir.resolve("proxy").toUri().toURL()}, getClass().getClassLoader());
            proxy = loader.loadClass("standin.StandInProxy").getConstructor(File.class).newInstance(plugins.toFile());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ((Logger) call("getLogger")).addHandler(new Handler() {
            @Override public void publish(LogRecord record) {
                synchronized (lines) {
                    lines.add(record.getMessage());
                    lines.notifyAll();
                }
            }
            @Override public void flush() { }
            @Override public void close() { }
        });
        call("start");
    }

    private Object call(String method, Object... args) {
        try {
            for (java.lang.reflect.Method candidate : proxy.getClass().getMethods()) {
                if (candidate.getName().equals(method) && candidate.getParameterCount() == args.length) {
                    return candidate.invoke(proxy, args);
                }
            }
            throw new NoSuchMethodException(method);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A class of the running plug-in, as its class loader holds it. */
    Class<?> pluginClass(String name) throws ClassNotFoundException {
        Object manager = call("getPluginManager");
        try {
            Object plugin = manager.getClass().getMethod("getPlugin", String.class).invoke(manager, "WelsaRa");
            return Class.forName(name, true, plugin.getClass().getClassLoader());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the purchase check's field, as a bought copy has it. */
    void license() throws ReflectiveOperationException {
        for (String name : new String[]{"welsara.IntegrityCheck", "welsara.WelsaRaCommandHandler"}) {
            java.lang.reflect.Field field = pluginClass(name).getDeclaredField("license");
            field.setAccessible(true);
            field.set(null, "test");
        }
    }

    /** Runs a console line and returns the first line logged after it that matches, waiting up to five seconds. */
    String run(String command, Predicate<String> expected) throws InterruptedException {
        int from;
        synchronized (lines) {
            from = lines.size();
        }
        call("console", command);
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
        call("console", "end");
    }
}
