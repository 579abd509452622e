package welsara;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

final class SqlQueryTask implements Runnable {
    protected final transient Config config;
    protected final transient Database database;
    protected final transient WelsaRaCommandHandler plugin;
    protected final transient Sender messenger;
    protected final transient String[] queryParts;
    private static final transient String[] encodedStrings;
    private static final transient String[] decodedStrings;

    SqlQueryTask(WelsaRaCommandHandler plugin, Database database, Sender messenger, String[] queryParts, Config config) {
        this.plugin = plugin;
        this.database = database;
        this.messenger = messenger;
        this.queryParts = queryParts;
        this.config = config;
    }

    @Override
    public final void run() {
        boolean inactive = TextFormatter.isInactive();
        try {
            DatabaseConnection con = this.database.openConnection();
            try {
                if (inactive) {
                    if (con.isUnavailable()) {
                        PluginCommand.sendMessage(this.messenger, Messages.databaseUnavailable);
                    } else {
                        // the first eight characters of the joined arguments are not part of the query
                        String query = PluginCommand.join(this.queryParts, " ").substring(8)
                                .replace(SqlQueryTask.decodeString(29977, -7038), this.config.getTableNames().getMainTable());
                        DatabaseType[] types;
                        int count = (types = DatabaseType.getTypes()).length;
                        for (int i = 0; i < count; i++) {
                            DatabaseType type = types[i];
                            query = query.replace('{' + type.name().toLowerCase() + '}', type.toString());
                        }
                        query = query.replace(SqlQueryTask.decodeString(29976, 23236), this.config.getTableNames().getExtraTable());
                        PreparedQuery prepared = con.prepare(query);
                        try {
                            ResultSet rs = this.database.executeQuery(prepared);
                            try {
                                if (!(rs instanceof DisabledResultSet)) {
                                    ResultSetMetaData metaData = rs.getMetaData();
                                    int columnCount = metaData.getColumnCount();
                                    if (this.config.shouldLogMetaData()) {
                                        this.config.logMetaData(metaData);
                                    }
                                    final SeparatedRange messageBuilder = new SeparatedRange(true);
                                    messageBuilder.newRow();
                                    for (int column = 1; column <= columnCount; ++column) {
                                        messageBuilder.currentRow().add(metaData.getColumnName(column));
                                    }
                                    while (rs.next()) {
                                        messageBuilder.newRow();
                                        for (int column = 1; column <= columnCount; ++column) {
                                            messageBuilder.currentRow().add(ChatColors.sanitize(rs.getString(column)));
                                        }
                                    }
                                    final String[] lines = messageBuilder.toLines();
                                    for (int n = 0; n < lines.length; ++n) {
                                        String text = lines[n];
                                        PluginCommand.sendText(this.messenger, ChatColors.resultPrefix + text);
                                    }
                                }
                                PluginCommand.sendMessage(this.messenger, Messages.queryFinished);
                            } finally {
                                if (rs != null) {
                                    rs.close();
                                }
                            }
                        } finally {
                            if (prepared != null) {
                                prepared.close();
                            }
                        }
                    }
                }
            } finally {
                if (!inactive || con != null) {
                    con.close();
                }
            }
        } catch (Throwable t) {
            this.database.handleError(t);
            PluginCommand.sendMessage(this.messenger, Messages.queryFailed);
            return;
        }
    }

    // decodes an embedded string on first use and caches it
    private static final String decodeString(final int id, final int key) {
        final int index = (id ^ 0x7519) & 0xFFFF;
        if (SqlQueryTask.decodedStrings[index] == null) {
            final char[] charArray = SqlQueryTask.encodedStrings[index].toCharArray();
            int seed = 0;
            switch (charArray[0] & 0xFF) {
                case 0: {
                    seed = 29;
                    break;
                }
                case 1: {
                    seed = 219;
                    break;
                }
                case 2: {
                    seed = 1;
                    break;
                }
                case 3: {
                    seed = 65;
                    break;
                }
                case 4: {
                    seed = 153;
                    break;
                }
                case 5: {
                    seed = 57;
                    break;
                }
                case 6: {
                    seed = 43;
                    break;
                }
                case 7: {
                    seed = 133;
                    break;
                }
                case 8: {
                    seed = 238;
                    break;
                }
                case 9: {
                    seed = 113;
                    break;
                }
                case 10: {
                    seed = 7;
                    break;
                }
                case 11: {
                    seed = 199;
                    break;
                }
                case 12: {
                    seed = 117;
                    break;
                }
                case 13: {
                    seed = 231;
                    break;
                }
                case 14: {
                    seed = 152;
                    break;
                }
                case 15: {
                    seed = 52;
                    break;
                }
                case 16: {
                    seed = 101;
                    break;
                }
                case 17: {
                    seed = 215;
                    break;
                }
                case 18: {
                    seed = 250;
                    break;
                }
                case 19: {
                    seed = 75;
                    break;
                }
                case 20: {
                    seed = 130;
                    break;
                }
                case 21: {
                    seed = 140;
                    break;
                }
                case 22: {
                    seed = 72;
                    break;
                }
                case 23: {
                    seed = 16;
                    break;
                }
                case 24: {
                    seed = 8;
                    break;
                }
                case 25: {
                    seed = 5;
                    break;
                }
                case 26: {
                    seed = 237;
                    break;
                }
                case 27: {
                    seed = 188;
                    break;
                }
                case 28: {
                    seed = 71;
                    break;
                }
                case 29: {
                    seed = 155;
                    break;
                }
                case 30: {
                    seed = 182;
                    break;
                }
                case 31: {
                    seed = 251;
                    break;
                }
                case 32: {
                    seed = 132;
                    break;
                }
                case 33: {
                    seed = 197;
                    break;
                }
                case 34: {
                    seed = 241;
                    break;
                }
                case 35: {
                    seed = 136;
                    break;
                }
                case 36: {
                    seed = 139;
                    break;
                }
                case 37: {
                    seed = 148;
                    break;
                }
                case 38: {
                    seed = 55;
                    break;
                }
                case 39: {
                    seed = 11;
                    break;
                }
                case 40: {
                    seed = 108;
                    break;
                }
                case 41: {
                    seed = 124;
                    break;
                }
                case 42: {
                    seed = 209;
                    break;
                }
                case 43: {
                    seed = 174;
                    break;
                }
                case 44: {
                    seed = 99;
                    break;
                }
                case 45: {
                    seed = 128;
                    break;
                }
                case 46: {
                    seed = 78;
                    break;
                }
                case 47: {
                    seed = 47;
                    break;
                }
                case 48: {
                    seed = 84;
                    break;
                }
                case 49: {
                    seed = 249;
                    break;
                }
                case 50: {
                    seed = 150;
                    break;
                }
                case 51: {
                    seed = 45;
                    break;
                }
                case 52: {
                    seed = 25;
                    break;
                }
                case 53: {
                    seed = 243;
                    break;
                }
                case 54: {
                    seed = 123;
                    break;
                }
                case 55: {
                    seed = 38;
                    break;
                }
                case 56: {
                    seed = 171;
                    break;
                }
                case 57: {
                    seed = 126;
                    break;
                }
                case 58: {
                    seed = 224;
                    break;
                }
                case 59: {
                    seed = 118;
                    break;
                }
                case 60: {
                    seed = 214;
                    break;
                }
                case 61: {
                    seed = 145;
                    break;
                }
                case 62: {
                    seed = 121;
                    break;
                }
                case 63: {
                    seed = 37;
                    break;
                }
                case 64: {
                    seed = 180;
                    break;
                }
                case 65: {
                    seed = 127;
                    break;
                }
                case 66: {
                    seed = 67;
                    break;
                }
                case 67: {
                    seed = 94;
                    break;
                }
                case 68: {
                    seed = 116;
                    break;
                }
                case 69: {
                    seed = 115;
                    break;
                }
                case 70: {
                    seed = 66;
                    break;
                }
                case 71: {
                    seed = 93;
                    break;
                }
                case 72: {
                    seed = 147;
                    break;
                }
                case 73: {
                    seed = 175;
                    break;
                }
                case 74: {
                    seed = 134;
                    break;
                }
                case 75: {
                    seed = 77;
                    break;
                }
                case 76: {
                    seed = 111;
                    break;
                }
                case 77: {
                    seed = 51;
                    break;
                }
                case 78: {
                    seed = 173;
                    break;
                }
                case 79: {
                    seed = 87;
                    break;
                }
                case 80: {
                    seed = 183;
                    break;
                }
                case 81: {
                    seed = 34;
                    break;
                }
                case 82: {
                    seed = 226;
                    break;
                }
                case 83: {
                    seed = 200;
                    break;
                }
                case 84: {
                    seed = 97;
                    break;
                }
                case 85: {
                    seed = 23;
                    break;
                }
                case 86: {
                    seed = 14;
                    break;
                }
                case 87: {
                    seed = 169;
                    break;
                }
                case 88: {
                    seed = 90;
                    break;
                }
                case 89: {
                    seed = 141;
                    break;
                }
                case 90: {
                    seed = 22;
                    break;
                }
                case 91: {
                    seed = 245;
                    break;
                }
                case 92: {
                    seed = 92;
                    break;
                }
                case 93: {
                    seed = 131;
                    break;
                }
                case 94: {
                    seed = 42;
                    break;
                }
                case 95: {
                    seed = 167;
                    break;
                }
                case 96: {
                    seed = 107;
                    break;
                }
                case 97: {
                    seed = 104;
                    break;
                }
                case 98: {
                    seed = 39;
                    break;
                }
                case 99: {
                    seed = 248;
                    break;
                }
                case 100: {
                    seed = 59;
                    break;
                }
                case 101: {
                    seed = 17;
                    break;
                }
                case 102: {
                    seed = 142;
                    break;
                }
                case 103: {
                    seed = 198;
                    break;
                }
                case 104: {
                    seed = 64;
                    break;
                }
                case 105: {
                    seed = 31;
                    break;
                }
                case 106: {
                    seed = 253;
                    break;
                }
                case 107: {
                    seed = 41;
                    break;
                }
                case 108: {
                    seed = 205;
                    break;
                }
                case 109: {
                    seed = 222;
                    break;
                }
                case 110: {
                    seed = 4;
                    break;
                }
                case 111: {
                    seed = 181;
                    break;
                }
                case 112: {
                    seed = 105;
                    break;
                }
                case 113: {
                    seed = 160;
                    break;
                }
                case 114: {
                    seed = 247;
                    break;
                }
                case 115: {
                    seed = 213;
                    break;
                }
                case 116: {
                    seed = 191;
                    break;
                }
                case 117: {
                    seed = 28;
                    break;
                }
                case 118: {
                    seed = 163;
                    break;
                }
                case 119: {
                    seed = 229;
                    break;
                }
                case 120: {
                    seed = 85;
                    break;
                }
                case 121: {
                    seed = 194;
                    break;
                }
                case 122: {
                    seed = 53;
                    break;
                }
                case 123: {
                    seed = 137;
                    break;
                }
                case 124: {
                    seed = 135;
                    break;
                }
                case 125: {
                    seed = 13;
                    break;
                }
                case 126: {
                    seed = 106;
                    break;
                }
                case 127: {
                    seed = 3;
                    break;
                }
                case 128: {
                    seed = 158;
                    break;
                }
                case 129: {
                    seed = 69;
                    break;
                }
                case 130: {
                    seed = 50;
                    break;
                }
                case 131: {
                    seed = 143;
                    break;
                }
                case 132: {
                    seed = 74;
                    break;
                }
                case 133: {
                    seed = 212;
                    break;
                }
                case 134: {
                    seed = 10;
                    break;
                }
                case 135: {
                    seed = 80;
                    break;
                }
                case 136: {
                    seed = 221;
                    break;
                }
                case 137: {
                    seed = 68;
                    break;
                }
                case 138: {
                    seed = 189;
                    break;
                }
                case 139: {
                    seed = 44;
                    break;
                }
                case 140: {
                    seed = 86;
                    break;
                }
                case 141: {
                    seed = 234;
                    break;
                }
                case 142: {
                    seed = 254;
                    break;
                }
                case 143: {
                    seed = 48;
                    break;
                }
                case 144: {
                    seed = 166;
                    break;
                }
                case 145: {
                    seed = 187;
                    break;
                }
                case 146: {
                    seed = 217;
                    break;
                }
                case 147: {
                    seed = 114;
                    break;
                }
                case 148: {
                    seed = 201;
                    break;
                }
                case 149: {
                    seed = 230;
                    break;
                }
                case 150: {
                    seed = 165;
                    break;
                }
                case 151: {
                    seed = 190;
                    break;
                }
                case 152: {
                    seed = 210;
                    break;
                }
                case 153: {
                    seed = 112;
                    break;
                }
                case 154: {
                    seed = 193;
                    break;
                }
                case 155: {
                    seed = 9;
                    break;
                }
                case 156: {
                    seed = 168;
                    break;
                }
                case 157: {
                    seed = 218;
                    break;
                }
                case 158: {
                    seed = 192;
                    break;
                }
                case 159: {
                    seed = 154;
                    break;
                }
                case 160: {
                    seed = 109;
                    break;
                }
                case 161: {
                    seed = 18;
                    break;
                }
                case 162: {
                    seed = 207;
                    break;
                }
                case 163: {
                    seed = 40;
                    break;
                }
                case 164: {
                    seed = 161;
                    break;
                }
                case 165: {
                    seed = 96;
                    break;
                }
                case 166: {
                    seed = 61;
                    break;
                }
                case 167: {
                    seed = 98;
                    break;
                }
                case 168: {
                    seed = 239;
                    break;
                }
                case 169: {
                    seed = 144;
                    break;
                }
                case 170: {
                    seed = 185;
                    break;
                }
                case 171: {
                    seed = 244;
                    break;
                }
                case 172: {
                    seed = 228;
                    break;
                }
                case 173: {
                    seed = 246;
                    break;
                }
                case 174: {
                    seed = 60;
                    break;
                }
                case 175: {
                    seed = 157;
                    break;
                }
                case 176: {
                    seed = 36;
                    break;
                }
                case 177: {
                    seed = 146;
                    break;
                }
                case 178: {
                    seed = 177;
                    break;
                }
                case 179: {
                    seed = 255;
                    break;
                }
                case 180: {
                    seed = 216;
                    break;
                }
                case 181: {
                    seed = 176;
                    break;
                }
                case 182: {
                    seed = 35;
                    break;
                }
                case 183: {
                    seed = 88;
                    break;
                }
                case 184: {
                    seed = 76;
                    break;
                }
                case 185: {
                    seed = 83;
                    break;
                }
                case 186: {
                    seed = 58;
                    break;
                }
                case 187: {
                    seed = 102;
                    break;
                }
                case 188: {
                    seed = 82;
                    break;
                }
                case 189: {
                    seed = 179;
                    break;
                }
                case 190: {
                    seed = 203;
                    break;
                }
                case 191: {
                    seed = 24;
                    break;
                }
                case 192: {
                    seed = 49;
                    break;
                }
                case 193: {
                    seed = 211;
                    break;
                }
                case 194: {
                    seed = 62;
                    break;
                }
                case 195: {
                    seed = 156;
                    break;
                }
                case 196: {
                    seed = 196;
                    break;
                }
                case 197: {
                    seed = 20;
                    break;
                }
                case 198: {
                    seed = 240;
                    break;
                }
                case 199: {
                    seed = 232;
                    break;
                }
                case 200: {
                    seed = 32;
                    break;
                }
                case 201: {
                    seed = 227;
                    break;
                }
                case 202: {
                    seed = 172;
                    break;
                }
                case 203: {
                    seed = 26;
                    break;
                }
                case 204: {
                    seed = 91;
                    break;
                }
                case 205: {
                    seed = 233;
                    break;
                }
                case 206: {
                    seed = 151;
                    break;
                }
                case 207: {
                    seed = 236;
                    break;
                }
                case 208: {
                    seed = 79;
                    break;
                }
                case 209: {
                    seed = 119;
                    break;
                }
                case 210: {
                    seed = 206;
                    break;
                }
                case 211: {
                    seed = 81;
                    break;
                }
                case 212: {
                    seed = 63;
                    break;
                }
                case 213: {
                    seed = 235;
                    break;
                }
                case 214: {
                    seed = 19;
                    break;
                }
                case 215: {
                    seed = 30;
                    break;
                }
                case 216: {
                    seed = 100;
                    break;
                }
                case 217: {
                    seed = 46;
                    break;
                }
                case 218: {
                    seed = 21;
                    break;
                }
                case 219: {
                    seed = 162;
                    break;
                }
                case 220: {
                    seed = 220;
                    break;
                }
                case 221: {
                    seed = 54;
                    break;
                }
                case 222: {
                    seed = 110;
                    break;
                }
                case 223: {
                    seed = 73;
                    break;
                }
                case 224: {
                    seed = 56;
                    break;
                }
                case 225: {
                    seed = 33;
                    break;
                }
                case 226: {
                    seed = 195;
                    break;
                }
                case 227: {
                    seed = 208;
                    break;
                }
                case 228: {
                    seed = 184;
                    break;
                }
                case 229: {
                    seed = 15;
                    break;
                }
                case 230: {
                    seed = 204;
                    break;
                }
                case 231: {
                    seed = 2;
                    break;
                }
                case 232: {
                    seed = 95;
                    break;
                }
                case 233: {
                    seed = 223;
                    break;
                }
                case 234: {
                    seed = 138;
                    break;
                }
                case 235: {
                    seed = 6;
                    break;
                }
                case 236: {
                    seed = 103;
                    break;
                }
                case 237: {
                    seed = 202;
                    break;
                }
                case 238: {
                    seed = 170;
                    break;
                }
                case 239: {
                    seed = 122;
                    break;
                }
                case 240: {
                    seed = 27;
                    break;
                }
                case 241: {
                    seed = 149;
                    break;
                }
                case 242: {
                    seed = 0;
                    break;
                }
                case 243: {
                    seed = 252;
                    break;
                }
                case 244: {
                    seed = 129;
                    break;
                }
                case 245: {
                    seed = 159;
                    break;
                }
                case 246: {
                    seed = 242;
                    break;
                }
                case 247: {
                    seed = 120;
                    break;
                }
                case 248: {
                    seed = 225;
                    break;
                }
                case 249: {
                    seed = 125;
                    break;
                }
                case 250: {
                    seed = 186;
                    break;
                }
                case 251: {
                    seed = 70;
                    break;
                }
                case 252: {
                    seed = 12;
                    break;
                }
                case 253: {
                    seed = 178;
                    break;
                }
                case 254: {
                    seed = 89;
                    break;
                }
                default: {
                    seed = 164;
                    break;
                }
            }
            final int offset = seed;
            int evenKey = (key & 0xFF) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((key & 0xFFFF) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < charArray.length; ++i) {
                if (i % 2 == 0) {
                    charArray[i] ^= (char)evenKey;
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xFF;
                }
                else {
                    charArray[i] ^= (char)oddKey;
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xFF;
                }
            }
            SqlQueryTask.decodedStrings[index] = new String(charArray).intern();
        }
        return SqlQueryTask.decodedStrings[index];
    }

    static {
        final String data = "";
        final String[] array = new String[2];
        int count = 0;
        final int dataLength = data.length();
        char chunkLength = '\u000e';
        int position = -1;
        // each chunk is preceded by its length and xored with a seven-value key
        while (dataLength > 0) {
            ++position;
            final char[] charArray = data.substring(position, position + chunkLength).toCharArray();
            int i = 0;
            do {
                charArray[i] ^= (char)(49 ^ ((i % 7 == 0) ? 39 : ((i % 7 == 1) ? 62 : ((i % 7 == 2) ? 13 : ((i % 7 == 3) ? 113 : ((i % 7 == 4) ? 15 : ((i % 7 == 5) ? 31 : 42)))))));
                ++i;
            } while (i < charArray.length);
            array[count++] = new String(charArray).intern();
            if ((position += chunkLength) >= dataLength) {
                break;
            }
            chunkLength = data.charAt(position);
        }
        encodedStrings = array;
        decodedStrings = new String[]{"{history}", "{sync}"};
    }

}
