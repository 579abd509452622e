// Stand-in for the game's profile web service (api.mojang.com and sessionserver.mojang.com), which ProfileClient asks
// over HTTPS. Serves its two answers on this machine from its own table of names and UUIDs, with a self-signed
// certificate for "localhost" that it makes with the JDK's keytool. Host's part only.
//   java -cp welsara-1.0-proxy.jar standin.ProfileService <port> <folder> <name>=<uuid>[=<error>] ...
//   GET /users/profiles/minecraft/<name>         200 {"id":"<32 digits>","name":"<name>"}; unknown name: 404
//   GET /session/minecraft/profile/<32 digits>   200 {"id":"<32 digits>","name":"<name>"}; unknown UUID: 204
//   an entry with =<error> is answered with "error" and "errorMessage" besides
// The proxy is pointed at it with -Dwelsara.profile-api=https://localhost:<port> and trusts its certificate with
// -Djavax.net.ssl.trustStore=<folder>/profile-service.p12 -Djavax.net.ssl.trustStorePassword=standin
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ProfileService {
    static final String PASSWORD = "standin";
    private final Map<String, String[]> byName = new ConcurrentHashMap<>();
    private final Map<String, String[]> byId = new ConcurrentHashMap<>();
    private final SSLContext context;
    private final HttpsServer server;

    // entries: name=uuid or name=uuid=error; port 0 takes a free port
    public ProfileService(File folder, int port, String... entries) throws IOException, GeneralSecurityException, InterruptedException {
        for (String entry : entries) {
            String[] parts = entry.split("=", 3);
            String[] profile = {parts[0], parts[1].replace("-", "").toLowerCase(Locale.ROOT), parts.length > 2 ? parts[2] : null};
            byName.put(profile[0].toLowerCase(Locale.ROOT), profile);
            byId.put(profile[1], profile);
        }
        context = sslContext(folder);
        server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/users/profiles/minecraft/", exchange -> answer(exchange, byName, 404));
        server.createContext("/session/minecraft/profile/", exchange -> answer(exchange, byId, 204));
        server.start();
    }

    public static void main(String[] args) throws Exception {
        String[] entries = java.util.Arrays.copyOfRange(args, 2, args.length);
        ProfileService service = new ProfileService(new File(args[1]), Integer.parseInt(args[0]), entries);
        System.out.println("Profile service on https://localhost:" + service.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    // trusts the certificate, for a client in this JVM
    public SSLContext context() {
        return context;
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, Map<String, String[]> table, int unknownStatus) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] profile = table.get(path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT));
        String body;
        int status = 200;
        if (profile == null) {
            status = unknownStatus;
            body = unknownStatus == 204 ? "" : "{\"path\":\"" + path + "\",\"errorMessage\":\"Couldn't find any profile with that name\"}";
        } else if (profile[2] == null) {
            body = "{\"id\":\"" + profile[1] + "\",\"name\":\"" + profile[0] + "\"}";
        } else {
            body = "{\"id\":\"" + profile[1] + "\",\"name\":\"" + profile[0] + "\",\"error\":\"" + profile[2]
                    + "\",\"errorMessage\":\"" + profile[2] + ": lookup of " + profile[0] + " refused\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // a key and self-signed certificate for localhost, made once in the folder with keytool
    private static SSLContext sslContext(File folder) throws IOException, GeneralSecurityException, InterruptedException {
        File store = new File(folder, "profile-service.p12");
        if (!store.exists()) {
            folder.mkdirs();
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                    "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool could not make " + store);
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return context;
    }
}
