package welsara;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

final class ProfileClient {

    private static final transient String[] stringTable;
    private static final transient String[] stringCache;

    static {
        String[] table = new String[8];
        int count = decodeBlock(table, 0, "", 4, 71);
        decodeBlock(table, count, "", 63, 75);
        stringTable = table;
        stringCache = new String[]{"name", "https://api.mojang.com/users/profiles/minecraft/", "error", "id", "https://sessionserver.mojang.com/session/minecraft/profile/", "errorMessage", "null cannot be cast to non-null type org.json.simple.JSONObject", "null cannot be cast to non-null type javax.net.ssl.HttpsURLConnection"};
    }

    // Decodes the length-prefixed chunks of an encoded block into the table and returns the next free slot
    private static int decodeBlock(String[] table, int count, String block, int firstLength, int blockKey) {
        if (block.isEmpty()) return count; // no packed data: the decoded table is filled in directly
        int length = firstLength;
        int pos = 0;
        while (true) {
            char[] chars = block.substring(pos, pos + length).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0: {
                        mask = 93;
                        break;
                    }
                    case 1: {
                        mask = 25;
                        break;
                    }
                    case 2: {
                        mask = 79;
                        break;
                    }
                    case 3: {
                        mask = 12;
                        break;
                    }
                    case 4: {
                        mask = 43;
                        break;
                    }
                    case 5: {
                        mask = 31;
                        break;
                    }
                    default: {
                        mask = 42;
                    }
                }
                chars[j] = (char)(chars[j] ^ (blockKey ^ mask));
            }
            table[count++] = new String(chars).intern();
            pos += length;
            if (pos >= block.length()) {
                return count;
            }
            length = block.charAt(pos);
            pos++;
        }
    }

    public final String fetchName(String uuid) {
        if (this.isOfflineUuid(uuid)) {
            return null;
        }
        try {
            URLConnection urlConnection = new URL(ProfileDefaults.serviceUrl(decrypt(7877, 3221)) + this.removeUuidDashes(uuid)).openConnection();
            if (urlConnection == null) {
                throw new CastFailure(decrypt(7878, -14038));
            }
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection)urlConnection;
            ProfileClient.applyTimeoutsWithDefaults(this, httpsURLConnection, 0, 2, null);
            try (InputStreamReader reader = new InputStreamReader(httpsURLConnection.getInputStream(), CharsetHolder.charset)) {
                Object parsed = SettingsHolder.getSettings().parse((Reader)reader);
                if (parsed == null) {
                    throw new CastFailure(decrypt(7879, 32352));
                }
                JsonMap profile = (JsonMap)parsed;
                Object resultValue = profile.get(decrypt(7873, -25092));
                String result = resultValue instanceof String ? (String)resultValue : null;
                if (result == null) {
                    return null;
                }
                SettingsHolder.instance.checkForError(profile);
                return result;
            }
        }
        catch (Exception ex) {
            ServiceLocator.root.getRegistry().get(WelsaRa.class).log(1, ex);
            return null;
        }
    }

    public final String addUuidDashes(String uuid) {
        if (uuid.length() != 32) {
            return uuid;
        }
        StringBuilder res = new StringBuilder();
        char[] chars = uuid.toCharArray();
        int count = 0;
        int groupCount = 0;
        int groupIndex = 0;
        int groupSize = 8;
        for (int index = 0; index < chars.length; ++index) {
            char c = chars[index];
            count++;
            res.append(c);
            if (++groupCount < groupSize) continue;
            groupCount = 0;
            if (count < 32) {
                res.append('-');
            }
            // groups are 8-4-4-4-12 characters long
            groupIndex++;
            if (groupIndex == 1) {
                groupSize = 4;
            } else if (groupIndex >= 4) {
                groupSize = 12;
            }
        }
        return res.toString();
    }

    public final ProfileData findPlayer(String name) {
        ProfileData profile = this.fetchPlayer(name);
        return profile.isEmpty() ? null : profile;
    }

    public final ProfileData fetchPlayer(String name) {
        try {
            URLConnection urlConnection = new URL(ProfileDefaults.serviceUrl(decrypt(7872, -10339)) + name).openConnection();
            if (urlConnection == null) {
                throw new CastFailure(decrypt(7878, -14038));
            }
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection)urlConnection;
            ProfileClient.applyTimeoutsWithDefaults(this, httpsURLConnection, 0, 2, null);
            try (InputStreamReader reader = new InputStreamReader(httpsURLConnection.getInputStream(), CharsetHolder.charset)) {
                Object parsed = SettingsHolder.getSettings().parse((Reader)reader);
                if (parsed == null) {
                    throw new CastFailure(decrypt(7879, 32352));
                }
                JsonMap profile = (JsonMap)parsed;
                Object nameValue = profile.get(decrypt(7873, -25092));
                String playerName = nameValue instanceof String ? (String)nameValue : null;
                Object idValue = profile.get(decrypt(7874, -3395));
                String rawId = idValue instanceof String ? (String)idValue : null;
                if (playerName != null && rawId != null) {
                    SettingsHolder.instance.checkForError(profile);
                    return new ProfileData(playerName, UUID.fromString(SettingsHolder.instance.addUuidDashes(rawId)));
                }
            }
        }
        catch (Exception ex) {
            ServiceLocator.root.getRegistry().get(WelsaRa.class).log(1, ex);
        }
        return ProfileDefaults.empty();
    }

    private final void checkForError(JsonMap profile) {
        Object errorValue = profile.get(decrypt(7875, 17566));
        String errorType = errorValue instanceof String ? (String)errorValue : null;
        Object messageValue = profile.get(decrypt(7876, -511));
        String errorMessage = messageValue instanceof String ? (String)messageValue : null;
        if (errorType == null) {
            return;
        }
        if (errorType.length() > 0) {
            throw new RuntimeException(errorMessage);
        }
    }

    public final boolean isOfflineUuid(String uuid) {
        int length = (uuid = this.addUuidDashes(uuid)).length();
        // true only for a dashed UUID whose version digit is 3
        return length == 36 && uuid.charAt(14) == '3';
    }

    public final String removeUuidDashes(String uuid) {
        return uuid.length() == 36 ? StringExtensions.replace(uuid, "-", "") : uuid;
    }

    // the mask bit 0x2 selects the default timeout of 10 seconds
    static final void applyTimeoutsWithDefaults(ProfileClient profileClient, HttpsURLConnection httpsURLConnection, int timeoutMillis, int mask, Object unused) {
        if ((mask & 2) != 0) {
            timeoutMillis = 10000;
        }
        profileClient.applyTimeouts(httpsURLConnection, timeoutMillis);
    }

    private final void applyTimeouts(HttpsURLConnection connection, int timeoutMillis) {
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
    }

    private ProfileClient() {
    }

    public ProfileClient(Marker marker) {
        this();
    }

    // Decodes an entry of the string table, caching the result
    private static final String decrypt(int id, int key) {
        int index = (id ^ 7873) & 0xFFFF;
        if (stringCache[index] == null) {
            char[] chars = stringTable[index].toCharArray();
            int seed;
            switch (chars[0] & 0xFF) {
                case '\u0000': {
                    seed = 212;
                    break;
                }
                case '\u0001': {
                    seed = 143;
                    break;
                }
                case '\u0002': {
                    seed = 209;
                    break;
                }
                case '\u0003': {
                    seed = 29;
                    break;
                }
                case '\u0004': {
                    seed = 33;
                    break;
                }
                case '\u0005': {
                    seed = 146;
                    break;
                }
                case '\u0006': {
                    seed = 93;
                    break;
                }
                case '\u0007': {
                    seed = 193;
                    break;
                }
                case '\b': {
                    seed = 137;
                    break;
                }
                case '\t': {
                    seed = 214;
                    break;
                }
                case '\n': {
                    seed = 252;
                    break;
                }
                case '\u000b': {
                    seed = 240;
                    break;
                }
                case '\f': {
                    seed = 148;
                    break;
                }
                case '\r': {
                    seed = 10;
                    break;
                }
                case '\u000e': {
                    seed = 133;
                    break;
                }
                case '\u000f': {
                    seed = 219;
                    break;
                }
                case '\u0010': {
                    seed = 189;
                    break;
                }
                case '\u0011': {
                    seed = 155;
                    break;
                }
                case '\u0012': {
                    seed = 199;
                    break;
                }
                case '\u0013': {
                    seed = 126;
                    break;
                }
                case '\u0014': {
                    seed = 98;
                    break;
                }
                case '\u0015': {
                    seed = 157;
                    break;
                }
                case '\u0016': {
                    seed = 255;
                    break;
                }
                case '\u0017': {
                    seed = 179;
                    break;
                }
                case '\u0018': {
                    seed = 250;
                    break;
                }
                case '\u0019': {
                    seed = 61;
                    break;
                }
                case '\u001a': {
                    seed = 145;
                    break;
                }
                case '\u001b': {
                    seed = 244;
                    break;
                }
                case '\u001c': {
                    seed = 117;
                    break;
                }
                case '\u001d': {
                    seed = 217;
                    break;
                }
                case '\u001e': {
                    seed = 106;
                    break;
                }
                case '\u001f': {
                    seed = 42;
                    break;
                }
                case ' ': {
                    seed = 218;
                    break;
                }
                case '!': {
                    seed = 211;
                    break;
                }
                case '\"': {
                    seed = 245;
                    break;
                }
                case '#': {
                    seed = 205;
                    break;
                }
                case '$': {
                    seed = 163;
                    break;
                }
                case '%': {
                    seed = 190;
                    break;
                }
                case '&': {
                    seed = 20;
                    break;
                }
                case '\'': {
                    seed = 177;
                    break;
                }
                case '(': {
                    seed = 30;
                    break;
                }
                case ')': {
                    seed = 185;
                    break;
                }
                case '*': {
                    seed = 248;
                    break;
                }
                case '+': {
                    seed = 57;
                    break;
                }
                case ',': {
                    seed = 162;
                    break;
                }
                case '-': {
                    seed = 191;
                    break;
                }
                case '.': {
                    seed = 85;
                    break;
                }
                case '/': {
                    seed = 124;
                    break;
                }
                case '0': {
                    seed = 92;
                    break;
                }
                case '1': {
                    seed = 79;
                    break;
                }
                case '2': {
                    seed = 246;
                    break;
                }
                case '3': {
                    seed = 34;
                    break;
                }
                case '4': {
                    seed = 225;
                    break;
                }
                case '5': {
                    seed = 204;
                    break;
                }
                case '6': {
                    seed = 229;
                    break;
                }
                case '7': {
                    seed = 228;
                    break;
                }
                case '8': {
                    seed = 135;
                    break;
                }
                case '9': {
                    seed = 234;
                    break;
                }
                case ':': {
                    seed = 147;
                    break;
                }
                case ';': {
                    seed = 215;
                    break;
                }
                case '<': {
                    seed = 239;
                    break;
                }
                case '=': {
                    seed = 32;
                    break;
                }
                case '>': {
                    seed = 226;
                    break;
                }
                case '?': {
                    seed = 243;
                    break;
                }
                case '@': {
                    seed = 142;
                    break;
                }
                case 'A': {
                    seed = 69;
                    break;
                }
                case 'B': {
                    seed = 232;
                    break;
                }
                case 'C': {
                    seed = 73;
                    break;
                }
                case 'D': {
                    seed = 1;
                    break;
                }
                case 'E': {
                    seed = 76;
                    break;
                }
                case 'F': {
                    seed = 18;
                    break;
                }
                case 'G': {
                    seed = 222;
                    break;
                }
                case 'H': {
                    seed = 63;
                    break;
                }
                case 'I': {
                    seed = 46;
                    break;
                }
                case 'J': {
                    seed = 22;
                    break;
                }
                case 'K': {
                    seed = 128;
                    break;
                }
                case 'L': {
                    seed = 224;
                    break;
                }
                case 'M': {
                    seed = 112;
                    break;
                }
                case 'N': {
                    seed = 141;
                    break;
                }
                case 'O': {
                    seed = 233;
                    break;
                }
                case 'P': {
                    seed = 114;
                    break;
                }
                case 'Q': {
                    seed = 131;
                    break;
                }
                case 'R': {
                    seed = 169;
                    break;
                }
                case 'S': {
                    seed = 139;
                    break;
                }
                case 'T': {
                    seed = 149;
                    break;
                }
                case 'U': {
                    seed = 118;
                    break;
                }
                case 'V': {
                    seed = 238;
                    break;
                }
                case 'W': {
                    seed = 96;
                    break;
                }
                case 'X': {
                    seed = 9;
                    break;
                }
                case 'Y': {
                    seed = 108;
                    break;
                }
                case 'Z': {
                    seed = 123;
                    break;
                }
                case '[': {
                    seed = 254;
                    break;
                }
                case '\\': {
                    seed = 53;
                    break;
                }
                case ']': {
                    seed = 111;
                    break;
                }
                case '^': {
                    seed = 82;
                    break;
                }
                case '_': {
                    seed = 166;
                    break;
                }
                case '`': {
                    seed = 180;
                    break;
                }
                case 'a': {
                    seed = 161;
                    break;
                }
                case 'b': {
                    seed = 89;
                    break;
                }
                case 'c': {
                    seed = 249;
                    break;
                }
                case 'd': {
                    seed = 107;
                    break;
                }
                case 'e': {
                    seed = 188;
                    break;
                }
                case 'f': {
                    seed = 56;
                    break;
                }
                case 'g': {
                    seed = 206;
                    break;
                }
                case 'h': {
                    seed = 99;
                    break;
                }
                case 'i': {
                    seed = 14;
                    break;
                }
                case 'j': {
                    seed = 164;
                    break;
                }
                case 'k': {
                    seed = 84;
                    break;
                }
                case 'l': {
                    seed = 38;
                    break;
                }
                case 'm': {
                    seed = 136;
                    break;
                }
                case 'n': {
                    seed = 105;
                    break;
                }
                case 'o': {
                    seed = 65;
                    break;
                }
                case 'p': {
                    seed = 66;
                    break;
                }
                case 'q': {
                    seed = 64;
                    break;
                }
                case 'r': {
                    seed = 101;
                    break;
                }
                case 's': {
                    seed = 102;
                    break;
                }
                case 't': {
                    seed = 97;
                    break;
                }
                case 'u': {
                    seed = 41;
                    break;
                }
                case 'v': {
                    seed = 251;
                    break;
                }
                case 'w': {
                    seed = 21;
                    break;
                }
                case 'x': {
                    seed = 43;
                    break;
                }
                case 'y': {
                    seed = 47;
                    break;
                }
                case 'z': {
                    seed = 231;
                    break;
                }
                case '{': {
                    seed = 23;
                    break;
                }
                case '|': {
                    seed = 127;
                    break;
                }
                case '}': {
                    seed = 15;
                    break;
                }
                case '~': {
                    seed = 201;
                    break;
                }
                case '\u007f': {
                    seed = 0;
                    break;
                }
                case '\u0080': {
                    seed = 140;
                    break;
                }
                case '\u0081': {
                    seed = 174;
                    break;
                }
                case '\u0082': {
                    seed = 115;
                    break;
                }
                case '\u0083': {
                    seed = 36;
                    break;
                }
                case '\u0084': {
                    seed = 172;
                    break;
                }
                case '\u0085': {
                    seed = 159;
                    break;
                }
                case '\u0086': {
                    seed = 74;
                    break;
                }
                case '\u0087': {
                    seed = 119;
                    break;
                }
                case '\u0088': {
                    seed = 72;
                    break;
                }
                case '\u0089': {
                    seed = 195;
                    break;
                }
                case '\u008a': {
                    seed = 59;
                    break;
                }
                case '\u008b': {
                    seed = 194;
                    break;
                }
                case '\u008c': {
                    seed = 230;
                    break;
                }
                case '\u008d': {
                    seed = 184;
                    break;
                }
                case '\u008e': {
                    seed = 170;
                    break;
                }
                case '\u008f': {
                    seed = 91;
                    break;
                }
                case '\u0090': {
                    seed = 100;
                    break;
                }
                case '\u0091': {
                    seed = 241;
                    break;
                }
                case '\u0092': {
                    seed = 49;
                    break;
                }
                case '\u0093': {
                    seed = 173;
                    break;
                }
                case '\u0094': {
                    seed = 55;
                    break;
                }
                case '\u0095': {
                    seed = 210;
                    break;
                }
                case '\u0096': {
                    seed = 237;
                    break;
                }
                case '\u0097': {
                    seed = 48;
                    break;
                }
                case '\u0098': {
                    seed = 60;
                    break;
                }
                case '\u0099': {
                    seed = 5;
                    break;
                }
                case '\u009a': {
                    seed = 154;
                    break;
                }
                case '\u009b': {
                    seed = 203;
                    break;
                }
                case '\u009c': {
                    seed = 176;
                    break;
                }
                case '\u009d': {
                    seed = 39;
                    break;
                }
                case '\u009e': {
                    seed = 31;
                    break;
                }
                case '\u009f': {
                    seed = 78;
                    break;
                }
                case '\u00a0': {
                    seed = 122;
                    break;
                }
                case '\u00a1': {
                    seed = 216;
                    break;
                }
                case '\u00a2': {
                    seed = 24;
                    break;
                }
                case '\u00a3': {
                    seed = 86;
                    break;
                }
                case '\u00a4': {
                    seed = 94;
                    break;
                }
                case '\u00a5': {
                    seed = 150;
                    break;
                }
                case '\u00a6': {
                    seed = 160;
                    break;
                }
                case '\u00a7': {
                    seed = 192;
                    break;
                }
                case '\u00a8': {
                    seed = 171;
                    break;
                }
                case '\u00a9': {
                    seed = 200;
                    break;
                }
                case '\u00aa': {
                    seed = 116;
                    break;
                }
                case '\u00ab': {
                    seed = 68;
                    break;
                }
                case '\u00ac': {
                    seed = 90;
                    break;
                }
                case '\u00ad': {
                    seed = 28;
                    break;
                }
                case '\u00ae': {
                    seed = 120;
                    break;
                }
                case '\u00af': {
                    seed = 16;
                    break;
                }
                case '\u00b0': {
                    seed = 51;
                    break;
                }
                case '\u00b1': {
                    seed = 95;
                    break;
                }
                case '\u00b2': {
                    seed = 52;
                    break;
                }
                case '\u00b3': {
                    seed = 25;
                    break;
                }
                case '\u00b4': {
                    seed = 88;
                    break;
                }
                case '\u00b5': {
                    seed = 45;
                    break;
                }
                case '\u00b6': {
                    seed = 67;
                    break;
                }
                case '\u00b7': {
                    seed = 37;
                    break;
                }
                case '\u00b8': {
                    seed = 121;
                    break;
                }
                case '\u00b9': {
                    seed = 213;
                    break;
                }
                case '\u00ba': {
                    seed = 62;
                    break;
                }
                case '\u00bb': {
                    seed = 129;
                    break;
                }
                case '\u00bc': {
                    seed = 7;
                    break;
                }
                case '\u00bd': {
                    seed = 6;
                    break;
                }
                case '\u00be': {
                    seed = 151;
                    break;
                }
                case '\u00bf': {
                    seed = 183;
                    break;
                }
                case '\u00c0': {
                    seed = 167;
                    break;
                }
                case '\u00c1': {
                    seed = 144;
                    break;
                }
                case '\u00c2': {
                    seed = 104;
                    break;
                }
                case '\u00c3': {
                    seed = 242;
                    break;
                }
                case '\u00c4': {
                    seed = 130;
                    break;
                }
                case '\u00c5': {
                    seed = 207;
                    break;
                }
                case '\u00c6': {
                    seed = 182;
                    break;
                }
                case '\u00c7': {
                    seed = 227;
                    break;
                }
                case '\u00c8': {
                    seed = 125;
                    break;
                }
                case '\u00c9': {
                    seed = 220;
                    break;
                }
                case '\u00ca': {
                    seed = 8;
                    break;
                }
                case '\u00cb': {
                    seed = 11;
                    break;
                }
                case '\u00cc': {
                    seed = 253;
                    break;
                }
                case '\u00cd': {
                    seed = 19;
                    break;
                }
                case '\u00ce': {
                    seed = 138;
                    break;
                }
                case '\u00cf': {
                    seed = 44;
                    break;
                }
                case '\u00d0': {
                    seed = 80;
                    break;
                }
                case '\u00d1': {
                    seed = 247;
                    break;
                }
                case '\u00d2': {
                    seed = 27;
                    break;
                }
                case '\u00d3': {
                    seed = 17;
                    break;
                }
                case '\u00d4': {
                    seed = 165;
                    break;
                }
                case '\u00d5': {
                    seed = 196;
                    break;
                }
                case '\u00d6': {
                    seed = 153;
                    break;
                }
                case '\u00d7': {
                    seed = 40;
                    break;
                }
                case '\u00d8': {
                    seed = 87;
                    break;
                }
                case '\u00d9': {
                    seed = 198;
                    break;
                }
                case '\u00da': {
                    seed = 221;
                    break;
                }
                case '\u00db': {
                    seed = 77;
                    break;
                }
                case '\u00dc': {
                    seed = 134;
                    break;
                }
                case '\u00dd': {
                    seed = 35;
                    break;
                }
                case '\u00de': {
                    seed = 158;
                    break;
                }
                case '\u00df': {
                    seed = 181;
                    break;
                }
                case '\u00e0': {
                    seed = 152;
                    break;
                }
                case '\u00e1': {
                    seed = 50;
                    break;
                }
                case '\u00e2': {
                    seed = 235;
                    break;
                }
                case '\u00e3': {
                    seed = 168;
                    break;
                }
                case '\u00e4': {
                    seed = 83;
                    break;
                }
                case '\u00e5': {
                    seed = 113;
                    break;
                }
                case '\u00e6': {
                    seed = 178;
                    break;
                }
                case '\u00e7': {
                    seed = 197;
                    break;
                }
                case '\u00e8': {
                    seed = 4;
                    break;
                }
                case '\u00e9': {
                    seed = 132;
                    break;
                }
                case '\u00ea': {
                    seed = 103;
                    break;
                }
                case '\u00eb': {
                    seed = 110;
                    break;
                }
                case '\u00ec': {
                    seed = 12;
                    break;
                }
                case '\u00ed': {
                    seed = 54;
                    break;
                }
                case '\u00ee': {
                    seed = 208;
                    break;
                }
                case '\u00ef': {
                    seed = 187;
                    break;
                }
                case '\u00f0': {
                    seed = 202;
                    break;
                }
                case '\u00f1': {
                    seed = 109;
                    break;
                }
                case '\u00f2': {
                    seed = 13;
                    break;
                }
                case '\u00f3': {
                    seed = 75;
                    break;
                }
                case '\u00f4': {
                    seed = 58;
                    break;
                }
                case '\u00f5': {
                    seed = 186;
                    break;
                }
                case '\u00f6': {
                    seed = 175;
                    break;
                }
                case '\u00f7': {
                    seed = 70;
                    break;
                }
                case '\u00f8': {
                    seed = 156;
                    break;
                }
                case '\u00f9': {
                    seed = 71;
                    break;
                }
                case '\u00fa': {
                    seed = 2;
                    break;
                }
                case '\u00fb': {
                    seed = 3;
                    break;
                }
                case '\u00fc': {
                    seed = 81;
                    break;
                }
                case '\u00fd': {
                    seed = 26;
                    break;
                }
                case '\u00fe': {
                    seed = 223;
                    break;
                }
                default: {
                    seed = 236;
                }
            }
            int evenKey = (key & 0xFF) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((key & 0xFFFF) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char c2 = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char)(c2 ^ evenKey);
                    evenKey = ((evenKey << 5 | evenKey >>> 3) ^ chars[position]) & 0xFF;
                    continue;
                }
                chars[position] = (char)(c2 ^ oddKey);
                oddKey = ((oddKey << 5 | oddKey >>> 3) ^ chars[position]) & 0xFF;
            }
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }
}
