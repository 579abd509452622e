/*
 * Checks the plug-in's profile lookups against a local HTTPS profile service started from
 * target/classes with two entries, one of which answers with an error. Start-up points the JVM's
 * default HTTPS socket factory at the service's SSL context and sets the welsara.profile-api
 * property to its address before the proxy starts. stop undoes both after closing the proxy and
 * the service. The lookup object is read from SettingsHolder's static instance field and called by
 * name through call.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The profile lookup (ProfileClient, the plug-in's SettingsHolder.instance) against the profile service stand-in.
class ProfileTest {
    static final String STEVE = "8667ba71-b85a-4004-af54-457a9734eed7";
    @TempDir static Path dir;
    static Object service;
    static ProxyHarness harness;
    static Object client;
    /**
     * The JVM's factory before the change, put back in stop so later test classes use it again.
     */
    static SSLSocketFactory defaultFactory;

    @BeforeAll
    static void start() throws Exception {
        URLClassLoader standIns = new URLClassLoader(new URL[]{Path.of("target/classes").toUri().toURL()});
        // Port 0 lets the service take a free port, read back with port(); each entry is
        // name=uuid, and Alex's third part is an error name that the failure test expects in the
        // log.
        service = standIns.loadClass("standin.ProfileService").getConstructor(File.class, int.class, String[].class)
                .newInstance(dir.resolve("service").toFile(), 0, new String[]{"Steve=" + STEVE, "Alex=ec561538f3fd461daff5086b22154bce=TooManyRequestsException"});
        defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // Set before the proxy starts, so HTTPS connections opened later use the service's SSL
        // context.
        HttpsURLConnection.setDefaultSSLSocketFactory(((SSLContext) call(service, "context")).getSocketFactory());
        System.setProperty("welsara.profile-api", "https://localhost:" + call(service, "port"));
        harness = new ProxyHarness(dir.resolve("proxy"));
        // The enabled line is awaited before the settings field is read.
        harness.await(0, line -> line.contains("WelsaRa v1.0 enabled"));
        java.lang.reflect.Field instance = harness.pluginClass("welsara.SettingsHolder").getDeclaredField("instance");
        instance.setAccessible(true);
        client = instance.get(null);
    }

    @AfterAll
    static void stop() throws Exception {
        harness.close();
        call(service, "stop");
        System.clearProperty("welsara.profile-api");
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
    }

    static Object call(Object target, String name, Object... args) throws Exception {
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    void nameGivesDashedUuid() throws Exception {
        // A lower-case name finds the stored capitalisation and the dashed uuid; an unknown name
        // gives null.
        assertEquals("ProfileData[name=Steve, uuid=" + STEVE + "]", String.valueOf(call(client, "findPlayer", "steve")));
        assertNull(call(client, "findPlayer", "Nobody"));
    }

    @Test
    void uuidGivesName() throws Exception {
        assertEquals("Steve", call(client, "fetchName", STEVE));
        // The undashed form of the uuid gives the same name.
        assertEquals("Steve", call(client, "fetchName", STEVE.replace("-", "")));
    }

    @Test
    void errorAnswerAndUnreachableServiceGiveNoProfileAndAreLogged() throws Exception {
        int from = harness.lines().size();
        // The error answer gives null, and the failure is only visible in the log.
        assertNull(call(client, "findPlayer", "Alex"));
        harness.await(from, line -> line.contains("RuntimeException: TooManyRequestsException: lookup of Alex refused"));

        from = harness.lines().size();
        // Nothing is expected to listen on port 1, so both lookups fail with a ConnectException;
        // the finally block points the property back at the service even if an assertion fails.
        System.setProperty("welsara.profile-api", "https://localhost:1");
        try {
            assertNull(call(client, "findPlayer", "Steve"));
            assertNull(call(client, "fetchName", STEVE));
        } finally {
            System.setProperty("welsara.profile-api", "https://localhost:" + call(service, "port"));
        }
        harness.await(from, line -> line.contains("ConnectException"));
    }
}
