/*
 * Checks that listeners from other plug-ins hear a kick broadcast, and that one throwing listener
 * does not keep the next from running. Listener subclasses are generated at run time with
 * Javassist against the Listener class from the plug-in's loader, so the registered objects have
 * the exact type the running Events expects.
 */
package welsara;

import java.nio.file.Path;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtNewMethod;
import javassist.LoaderClassPath;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EventsTest {
    /** Another plug-in's listener of welsara.api.Events, made against the running plug-in's API class. */
    static Object listener(ClassLoader plugin, String name, String body) throws Exception {
        // ClassPool(true) includes the system class path; adding the plug-in loader lets it
        // resolve the welsara.api classes.
        ClassPool pool = new ClassPool(true);
        pool.appendClassPath(new LoaderClassPath(plugin));
        CtClass type = pool.makeClass("other." + name, pool.get("welsara.api.Events$Listener"));
        // Javassist compiles the method source, with the given body, into the new class.
        type.addMethod(CtNewMethod.make("public void broadcastSent(String serverName, String message) { " + body + " }", type));
        byte[] code = type.toBytecode();
        // A child of the plug-in loader that defines only the generated class; loadClass asks the
        // parent first, so every other name, Listener included, resolves through the plug-in.
        ClassLoader loader = new ClassLoader(plugin) {
            @Override
            protected Class<?> findClass(String className) throws ClassNotFoundException {
                if (!className.equals("other." + name)) {
                    throw new ClassNotFoundException(className);
                }
                return defineClass(className, code, 0, code.length);
            }
        };
        return loader.loadClass("other." + name).getConstructor().newInstance();
    }

    @Test
    void listenersHearOfAKickAndAThrowingOneDoesNotStopTheNext(@TempDir Path dir) throws Exception {
        try (ProxyHarness harness = new ProxyHarness(dir)) {
            harness.await(0, line -> line.contains("Database ready"));
            harness.license();
            Class<?> events = harness.pluginClass("welsara.api.Events");
            Object api = events.getMethod("get").invoke(null);
            ClassLoader plugin = events.getClassLoader();
            Class<?> type = harness.pluginClass("welsara.api.Events$Listener");
            // The failing listener is registered first, so the recorder has to run after it has
            // thrown.
            events.getMethod("register", type).invoke(api, listener(plugin, "Failing", "throw new IllegalStateException(\"listener broke\");"));
            // The recorder logs to the Proxy logger, whose lines the harness collects, so the
            // broadcast's server and text can be checked.
            events.getMethod("register", type).invoke(api, listener(plugin, "Recorder",
                    "java.util.logging.Logger.getLogger(\"Proxy\").info(\"heard on \" + serverName + \": \" + message);"));
            harness.run("join Bob 0f1e2d3c-b85a-4004-af54-457a9734eed7 127.0.0.3", line -> line.equals("Bob joined"));

            int from = harness.lines().size();
            harness.run("kick Bob griefing", line -> line.startsWith("Bob was kicked"));
            // Both waits start from the same index, so the heard line and the failure line may
            // arrive in either order.
            harness.await(from, line -> line.startsWith("heard on ") && line.contains("Bob") && line.contains("griefing"));
            harness.await(from, line -> line.contains("An event listener of another plug-in failed"));
        }
    }
}
