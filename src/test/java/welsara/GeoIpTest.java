/*
 * Starts the proxy harness with a generated country database and, when asked, the GeoIP library
 * jars, then checks the plug-in's country lookup and its join refusals by country. start writes
 * config.yml from the built default with the geoip block swapped, writes the database from
 * countryDatabase, and copies the jars. lookup then reaches the running plug-in's lookup object by
 * reflection. countryDatabase builds a binary search tree over the address bits, encodes each
 * network's record into a data section with encode, and appends the metadata, so the test needs no
 * database file of its own.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.md_5.bungee.api.ProxyServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The country lookup with MaxMind's GeoIP2 reader in the plug-in's library folder (the jars the build copies to
 * target/geoip-lib) and a small country database in MaxMind's format written here, with the networks of MaxMind's
 * own test database: 81.2.69.160/27 GB (the plug-in's self-check), 89.160.20.112/28 SE, 216.160.83.56/29 US,
 * 67.43.156.0/24 an anonymous proxy.
 */
class GeoIpTest {

    @Test
    void looksUpTheCountryOfAnAddress(@TempDir Path dir) throws Exception {
        // Both log lines are awaited from the start of the log, and the self-check against the GB
        // network must not have reported a failure.
        ProxyHarness harness = start(dir, "  enabled: true", true);
        try {
            harness.await(0, line -> line.contains("GeoIP country database loaded"));
            harness.await(0, line -> line.contains("WelsaRa v1.0 enabled"));
            assertFalse(harness.lines().stream().anyMatch(line -> line.contains("GeoIP self-test failed")));
            assertEquals("GB", lookup(harness, "81.2.69.170"));
            assertEquals("SE", lookup(harness, "89.160.20.115"));
            assertEquals("A1", lookup(harness, "67.43.156.1"));
            // Loopback lies in no network of the tree, so its record is the no-data value and the
            // lookup answers Unknown.
            assertEquals("Unknown", lookup(harness, "127.0.0.1"));
        } finally {
            harness.close();
        }
    }

    @Test
    void keepsOutCountriesByTheDenyAndAllowLists(@TempDir Path dir) throws Exception {
        // denied: se; allowed: gb and se, so only the deny list keeps SE out; US is on neither list
        ProxyHarness harness = start(dir, "  enabled: true\n  blocked_countries: [se]\n  allowed_countries: [gb, se]", true);
        try {
            harness.await(0, line -> line.contains("WelsaRa v1.0 enabled"));
            // The GB address is on the allow list and not denied, so this join goes through.
            harness.run("join Alice 8667ba71-b85a-4004-af54-457a9734eed7 81.2.69.170", line -> line.equals("Alice joined"));
            assertEquals("Sven was refused: §cPlayers from your country (SE) may not join this network.",
                    harness.run("join Sven 2b1c7a4e-0d3f-4c55-9a10-6f0e8d2b7c31 89.160.20.115", line -> line.startsWith("Sven ")));
            // The refusal of a country on neither list shows that a non-empty allow list keeps out
            // every country not on it.
            assertEquals("Sam was refused: §cPlayers from your country (US) may not join this network.",
                    harness.run("join Sam 5d6e7f80-1a2b-4c3d-8e9f-0a1b2c3d4e5f 216.160.83.60", line -> line.startsWith("Sam ")));
        } finally {
            harness.close();
        }
    }

    @Test
    void withoutTheLibraryFolderTheLookupIsNotAvailable(@TempDir Path dir) throws Exception {
        // false leaves out the lib folder, so the GeoIP reader classes are not there to load.
        ProxyHarness harness = start(dir, "  enabled: true", false);
        try {
            harness.await(0, line -> line.contains("WelsaRa v1.0 enabled"));
            // Without the reader the lookup answers N/A, and the next join shows that players are
            // then let in rather than refused.
            assertEquals("N/A", lookup(harness, "81.2.69.170"));
            harness.run("join Alice 8667ba71-b85a-4004-af54-457a9734eed7 81.2.69.170", line -> line.equals("Alice joined"));
        } finally {
            harness.close();
        }
    }

    /** Starts the plug-in with the "geoip" settings given, the database, and the library folder when asked. */
    static ProxyHarness start(Path dir, String geoip, boolean library) throws IOException {
        Path data = Files.createDirectories(dir.resolve("plugins/WelsaRa"));
        String config = Files.readString(Path.of("target/classes/config.yml"));
        // The replace only matches when the built config.yml holds the three default geoip lines
        // exactly as written; otherwise the file keeps its default geoip settings.
        Files.writeString(data.resolve("config.yml"), config.replace("  enabled: false\n  blocked_countries: []\n  allowed_countries: []", geoip));
        Files.write(data.resolve("GeoLite2-Country.mmdb"), countryDatabase());
        if (library) {
            Path lib = Files.createDirectories(data.resolve("lib"));
            // Every file in target/geoip-lib is copied; the folder must exist, or Files.list
            // throws before the harness starts.
            try (Stream<Path> jars = Files.list(Path.of("target/geoip-lib"))) {
                for (Path jar : jars.toList()) {
                    Files.copy(jar, lib.resolve(jar.getFileName()));
                }
            }
        }
        return new ProxyHarness(dir);
    }

    /** ExternalIpLookup.lookupAddress of the running plug-in's lookup (JoinListener's). */
    static String lookup(ProxyHarness harness, String address) throws Exception {
        Object plugin = ((ProxyServer) harness.proxy).getPluginManager().getPlugin("WelsaRa");
        // getModule takes a Class, and JoinListener is loaded by name through the harness so the
        // Class object matches the one the plug-in uses.
        Object module = plugin.getClass().getMethod("getModule", Class.class).invoke(plugin, harness.pluginClass("welsara.JoinListener"));
        // geoip is a private field, so it is read with setAccessible; lookupAddress is found on
        // the value's runtime class and made accessible too, so the call works even when that
        // class is not public.
        Field field = module.getClass().getDeclaredField("geoip");
        field.setAccessible(true);
        Object lookup = field.get(module);
        Method method = lookup.getClass().getMethod("lookupAddress", String.class);
        method.setAccessible(true);
        return (String) method.invoke(lookup, address);
    }

    // --- a GeoIP2 country database in the MaxMind DB format (IPv4 search tree, 24-bit records)

    static byte[] countryDatabase() throws IOException {
        // The anonymous network's record keeps a country and adds traits.is_anonymous_proxy, the
        // shape of a GeoIP2 country response.
        Map<String, Object> anonymous = country("BT");
        anonymous.put("traits", new LinkedHashMap<>(Map.of("is_anonymous_proxy", true)));
        Object[][] networks = {{"81.2.69.160", 27, country("GB")}, {"89.160.20.112", 28, country("SE")},
                {"216.160.83.56", 29, country("US")}, {"67.43.156.0", 24, anonymous}};
        // nodes: {left, right}; -1 no data, n >= 0 a node, -2 - i the data of network i
        List<int[]> nodes = new ArrayList<>();
        // Node 0 is the root; every new node starts with both records at -1, no data.
        nodes.add(new int[]{-1, -1});
        for (int i = 0; i < networks.length; i++) {
            byte[] address = InetAddress.getByName((String) networks[i][0]).getAddress();
            int prefix = (Integer) networks[i][1];
            int node = 0;
            for (int bit = 0; bit < prefix; bit++) {
                int side = (address[bit / 8] >> (7 - bit % 8)) & 1;
                // The last bit of the prefix stores the data marker instead of a child, so a /27
                // stops at depth 27 and every address below that point shares the record.
                if (bit == prefix - 1) {
                    nodes.get(node)[side] = -2 - i;
                } else {
                    // A negative record, no data or a data marker, is replaced by a new child
                    // node; a non-negative one is an existing node and is followed, so networks
                    // with common leading bits share their path.
                    if (nodes.get(node)[side] < 0) {
                        nodes.add(new int[]{-1, -1});
                        nodes.get(node)[side] = nodes.size() - 1;
                    }
                    node = nodes.get(node)[side];
                }
            }
        }
        // Each network's record is encoded once and its byte offset in the data section is kept
        // for the tree pointers.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int[] offsets = new int[networks.length];
        for (int i = 0; i < networks.length; i++) {
            offsets[i] = data.size();
            encode(data, networks[i][2]);
        }
        int count = nodes.size();
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        for (int[] node : nodes) {
            for (int record : node) {
                // Records become the format's numbers: node_count means no data, a node index
                // stays as it is, and data lies past node_count plus the 16-byte separator; with
                // 40 nodes, network 0 at offset 0 gets 56.
                int value = record == -1 ? count : record >= 0 ? record : count + 16 + offsets[-2 - record];
                // Each record takes 24 bits, high byte first; ByteArrayOutputStream.write keeps
                // only the low 8 bits of each shifted value.
                file.write(value >> 16);
                file.write(value >> 8);
                file.write(value);
            }
        }
        // These 16 zero bytes separate the tree from the data section, which is why the pointers
        // above add 16.
        file.write(new byte[16]);
        data.writeTo(file);
        // The MaxMind DB format finds the metadata by this marker, so it must come after the data
        // section and right before the metadata map.
        file.write(new byte[]{(byte) 0xAB, (byte) 0xCD, (byte) 0xEF});
        file.write("MaxMind.com".getBytes(StandardCharsets.US_ASCII));
        Map<String, Object> metadata = new LinkedHashMap<>();
        // node_count must equal the number of tree nodes written above, or a reader would place
        // the data section at the wrong offset.
        metadata.put("node_count", (long) count);
        metadata.put("record_size", (short) 24);
        metadata.put("ip_version", (short) 4);
        metadata.put("database_type", "GeoIP2-Country");
        metadata.put("languages", List.of("en"));
        metadata.put("binary_format_major_version", (short) 2);
        metadata.put("binary_format_minor_version", (short) 0);
        // build_epoch is a BigInteger so that encode writes it as the uint64 extended type.
        metadata.put("build_epoch", BigInteger.valueOf(1700000000L));
        metadata.put("description", Map.of("en", "WelsaRa test countries"));
        encode(file, metadata);
        return file.toByteArray();
    }

    /**
     * Returns a mutable map so countryDatabase can add traits to it; the English name is the ISO
     * code itself.
     */
    static Map<String, Object> country(String isoCode) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("country", Map.of("iso_code", isoCode, "names", Map.of("en", isoCode)));
        return response;
    }

    // MaxMind DB data: the type in the control byte's top 3 bits (extended types in the next byte), the size below
    static void encode(ByteArrayOutputStream out, Object value) {
        // The size sits in the low five bits of the control byte, and encode writes no longer size
        // form, so every string, map and list here stays under 29 bytes or entries.
        if (value instanceof String text) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            out.write(2 << 5 | bytes.length);
            out.writeBytes(bytes);
        } else if (value instanceof Map<?, ?> map) {
            out.write(7 << 5 | map.size());
            map.forEach((key, entry) -> {
                encode(out, key);
                encode(out, entry);
            });
        } else if (value instanceof Short number) {
            // Type 5 is uint16 and type 6 is uint32, each with its byte count as the size.
            out.write(5 << 5 | 2);
            out.write(number >> 8);
            out.write(number);
        } else if (value instanceof Long number) {
            out.write(6 << 5 | 4);
            out.writeBytes(new byte[]{(byte) (number >> 24), (byte) (number >> 16), (byte) (number >> 8), (byte) (long) number});
        } else if (value instanceof BigInteger number) {
            // Extended types write 0 in the type bits, the size in the control byte and the type
            // minus 7 in the next byte; a BigInteger becomes type 9, uint64, holding toByteArray's
            // bytes.
            byte[] bytes = number.toByteArray();
            out.write(bytes.length);
            out.write(9 - 7);
            out.writeBytes(bytes);
        } else if (value instanceof List<?> list) {
            out.write(list.size());
            out.write(11 - 7);
            list.forEach(entry -> encode(out, entry));
        } else if (value instanceof Boolean flag) {
            // A boolean has no payload: the size field itself holds 0 or 1.
            out.write(flag ? 1 : 0);
            out.write(14 - 7);
        }
    }
}
