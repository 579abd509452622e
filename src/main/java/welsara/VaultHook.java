package welsara;

import java.util.List;
import java.util.UUID;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.plugin.RegisteredServiceProvider;

final class VaultHook {

    protected static final transient VaultHook INSTANCE;

    // Encoded string table and its lazily decoded counterpart
    private static final transient String[] encodedStrings;
    private static final transient String[] decodedStrings;

    // Key offset for each possible first character of an encoded string
    private static final int[] KEY_OFFSETS = {
            207, 100, 11, 147, 224, 178, 53, 65, 135, 32, 1, 63, 210, 223, 59, 197,
            247, 193, 117, 177, 201, 116, 80, 89, 92, 44, 196, 28, 203, 118, 184, 230,
            105, 211, 31, 218, 225, 242, 68, 81, 232, 198, 160, 249, 161, 67, 66, 10,
            236, 241, 112, 23, 220, 213, 174, 27, 252, 180, 24, 245, 171, 205, 246, 71,
            41, 121, 77, 234, 143, 221, 136, 156, 76, 123, 189, 125, 37, 36, 244, 239,
            111, 52, 208, 167, 127, 132, 209, 237, 14, 98, 94, 206, 154, 102, 181, 56,
            126, 179, 170, 254, 150, 93, 9, 64, 22, 215, 151, 0, 202, 168, 251, 146,
            69, 55, 219, 85, 25, 104, 2, 75, 227, 115, 29, 172, 214, 108, 79, 191,
            26, 49, 190, 114, 216, 62, 3, 51, 144, 6, 124, 106, 165, 192, 137, 18,
            61, 222, 140, 17, 183, 21, 229, 141, 60, 40, 86, 142, 34, 20, 46, 101,
            233, 148, 152, 200, 96, 176, 228, 78, 109, 33, 173, 145, 169, 226, 47, 134,
            97, 74, 131, 83, 43, 122, 187, 133, 19, 38, 212, 188, 88, 13, 73, 240,
            163, 84, 95, 248, 166, 253, 90, 231, 16, 99, 235, 195, 58, 243, 194, 138,
            113, 185, 182, 129, 30, 54, 157, 87, 15, 107, 70, 238, 12, 103, 155, 119,
            50, 217, 5, 35, 162, 199, 159, 158, 39, 7, 139, 175, 42, 4, 45, 255,
            91, 149, 48, 8, 204, 128, 250, 120, 164, 130, 57, 186, 82, 110, 72, 153
    };

    static {
        // Two length-prefixed blobs; each chunk is XOR-masked with a seed and a 7-step pattern
        int[] mask = {13, 8, 71, 100, 60, 118, 14};
        String[] strings = new String[4];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\u0007';
        int pos = -1;
        int seed = 2;
        boolean secondBlob = false;
        while (blobLength > 0) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (seed ^ mask[j % 7]));
                j++;
            } while (j < chars.length);
            strings[count++] = new String(chars).intern();
            if ((pos += chunkLength) < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            if (secondBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            chunkLength = '=';
            pos = -1;
            seed = 85;
            secondBlob = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[]{"default", "welsara.*", "Vault does not support this call; Vault permission checks are turned off", "welsara."};
        INSTANCE = new VaultHook();
    }

    public final boolean hasPermission(ServiceRegistry registry, String super_secret_forced_permission, UUID user_id, String perm, Object vaultPermission, PluginState pm) {
        int[] flags = FlowGuard.flags();
        // A non-null flag array short-circuits the check
        if (flags != null) {
            return false;
        }
        try {
            if (StringExtensions.equalsTextDefault(super_secret_forced_permission, "", false, 2, null)) {
                return false;
            }
        } catch (Exception e) {
            throw e;
        }

        Permission vault_perm = vaultPermission instanceof Permission ? (Permission) vaultPermission : null;
        if (vault_perm == null) {
            return false;
        }
        OfflinePlayer player = BanEntry.INSTANCE.plugin(registry).getServer().getOfflinePlayer(user_id);

        try {
            List<World> worlds = BanEntry.INSTANCE.plugin(registry).getServer().getWorlds();
            if (worlds.isEmpty()) {
                return false;
            }
            String world_name = pm.settings().getVaultWorld();
            world_name = Checks.areEqual((Object) world_name, (Object) decodeString(31637, -25869)) ? ((World) worlds.get(0)).getName() : world_name;
            String[] has_groups = pm.settings().getVaultGroups();

            if (has_groups.length != 0 && vault_perm.hasGroupSupport()) {
                String[] playerGroups = vault_perm.getPlayerGroups(world_name, player);
                for (String required_group : has_groups) {
                    for (String playerGroup : playerGroups) {
                        if (StringExtensions.equalsText(required_group, playerGroup, true)) {
                            return true;
                        }
                    }
                }
            }

            if (vault_perm.playerHas(world_name, player, decodeString(31636, 19077))) {
                return true;
            }
            return vault_perm.playerHas(world_name, player, decodeString(31638, 6516) + perm.toLowerCase());
        } catch (NoSuchMethodError e) {
            pm.logError(1, e);
            registry.getLogger().warning(decodeString(31639, -27182));
            pm.settings().setVaultEnabled(false);
            return false;
        } catch (Exception e) {
            pm.logException(e);
            return false;
        }
    }

    public final Object getProvider(ServiceRegistry registry, Class service) {
        try {
            RegisteredServiceProvider provider = BanEntry.INSTANCE.plugin(registry).getServer().getServicesManager().getRegistration(service);
            return provider != null ? provider.getProvider() : null;
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }

    private VaultHook() {
    }

    private static final Throwable passThrough(Throwable e) {
        return e;
    }

    // Decodes an entry of the string table on first use and caches it
    private static final String decodeString(int id, int key) {
        int index = (id ^ 0x7b95) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int offset = KEY_OFFSETS[chars[0] & 0xff];
            int evenKey = (key & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((key & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[j] = (char) (chars[j] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }
}
