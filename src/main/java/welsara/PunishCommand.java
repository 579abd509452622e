package welsara;

import java.util.ArrayList;
import java.util.Arrays;

final class PunishCommand extends BaseTask implements Task {
    protected final transient Context services;
    protected final transient String[] args;
    protected final transient Sender sender;
    protected final transient Database database;
    private static final transient String[] encryptedStrings;
    private static final transient String[] decryptedStrings;

    protected final transient PluginHost plugin;

    @Override
    public final Object apply(Object o) {
        handle((DatabaseConnection) o);
        return UnitResult.INSTANCE;
    }

    public final void handle(DatabaseConnection connection) {
        boolean enabled = TextFormatter.isInactive();
        MuteManager manager = this.services.get(MuteManager.class);
        Config config = this.services.get(Config.class);
        // Stops silently when the marker field cannot be read or holds null
        try {
            if (IntegrityCheck.class.getDeclaredField("license").get(null) == null) {
                throw new NullPointerException();
            }
        } catch (Exception e) {
            return;
        }
        String executorName = PermissionChecker.resolveName(this.sender);
        String executorId = PluginCommand.formatter.translate(this.sender);
        ArrayList<String> words = new ArrayList<>();
        boolean silent = false;
        boolean hidden = false;
        boolean endOfFlags = false;

        for (String arg : this.args) {
            if (!enabled) {
                break;
            }
            if (endOfFlags
                    || !StringExtensions.startsWith(arg, "-", false, 2, null)
                    || Checks.areEqual(arg, "-")) {
                words.add(arg);
                continue;
            }
            if (Checks.areEqual(arg, decrypt(-17181, 12103))) {
                endOfFlags = true;
                continue;
            }

            // "--x" counts as "-x"
            while (arg.startsWith("--")) {
                arg = arg.substring(1);
            }

            if (StringExtensions.startsWith(arg, decrypt(-17183, -25352), false, 2, null)
                    && PermissionChecker.matches(this.sender, decrypt(-17180, 17344), true)) {
                executorName = arg.substring(decrypt(-17183, -25352).length());
                continue;
            }
            if (StringExtensions.startsWith(arg, decrypt(-17170, 5071), false, 2, null)
                    && PermissionChecker.matches(this.sender, decrypt(-17180, 17344), true)) {
                executorId = Ids.parse(arg.substring(decrypt(-17170, 5071).length()));
                continue;
            }
            if (Checks.areEqual(arg, "-silent")
                    || Checks.areEqual(arg, decrypt(-17171, 1389))
                    || Checks.areEqual(arg, decrypt(-17182, 19551) + Messages.silentFlag)) {
                silent = true;
                continue;
            }
            if (Checks.areEqual(arg, decrypt(-17177, -11015))
                    || Checks.areEqual(arg, decrypt(-17182, 19551) + Messages.publicFlag)) {
                silent = false;
                continue;
            }
            if (Checks.areEqual(arg, "-h") && PermissionChecker.matches(this.sender, decrypt(-17175, -7071), true)) {
                hidden = true;
            }
        }

        if (enabled && words.isEmpty()) {
            PluginCommand.formatter.throwWrapped(Messages.usage);
            throw null;
        }

        long time = connection.currentTime();
        int size = words.size();
        String joined;
        if (size == 1) {
            joined = "";
        } else {
            Object[] parts = words.toArray(new String[0]);
            joined = TextFormatter.joinRangeWithDefaults(PluginCommand.formatter, Arrays.copyOfRange(parts, 1, size), " ", 0, 0, 12, null);
        }

        // Trim characters up to ' ' from both ends
        CharSequence sequence = joined;
        int start = 0;
        int end = sequence.length() - 1;
        boolean startFound = false;
        while (start <= end) {
            int index = !startFound ? start : end;
            boolean match = sequence.charAt(index) <= ' ';
            if (!startFound) {
                if (!match) {
                    startFound = true;
                } else {
                    start++;
                }
            } else {
                if (!match) {
                    break;
                }
                end--;
            }
        }
        String reason = sequence.subSequence(start, end + 1).toString();

        if (StringExtensions.contains(reason, decrypt(-17178, 31645), false, 2, null)
                && !PermissionChecker.matches(this.sender, decrypt(-17180, 17344), true)) {
            PluginCommand.formatter.throwWrapped(Messages.reasonNotAllowed);
            throw null;
        }

        String targetName = words.get(0);
        Sender target = this.plugin.findPlayer(targetName);
        if (target == null) {
            if (!this.database.offlineLookup()) {
                PluginCommand.formatter.throwWrapped(Messages.playerNotFound);
                throw null;
            }
            ScheduledRunner runner = this.services.get(ScheduledRunner.class);
            LookupTask task = new LookupTask(this, targetName, runner);
            runner.register(task);
            char separator = ScheduledRunner.protocol.separator();
            connection.publish(Channel.LOOKUP, executorId + separator + executorName + separator + targetName + separator + reason);
            Scheduler.runLater(task, 400L);
            PluginCommand.formatter.throwWrapped(Messages.lookupPending.with(decrypt(-17172, -9466), targetName));
            throw null;
        }

        if (manager.isPunished(target, Resolver.DEFAULT)
                || config.getSettings().isCheckExemptPermission() && PermissionChecker.matches(target, decrypt(-17169, -9467), true)) {
            if (!MuteManager.canOverride(this.sender, Resolver.DEFAULT)) {
                PluginCommand.formatter.throwWrapped(Messages.cannotPunish.with(decrypt(-17172, -9466), target.getDisplayName()));
                throw null;
            }
        }

        HistoryRecord entry = new HistoryRecord(Resolver.DEFAULT, target.getId(), target.getAddress(), reason, executorId, executorName, time, 0L, "*", TextMatcher.instance.resolveServer(this.sender, this.services), false, false, false); // scope "*": every server
        entry.id = connection.lastId(Resolver.DEFAULT.key()) + 1L;
        String operation = manager.prepare(entry, target, time, connection);
        String targetDisplay = PermissionChecker.resolveName(target);
        CharSequence message = Segment.withPlayer(Segment.withEntry(Messages.targetMessage, entry), target);
        this.services.runAsync(new DispatchTask(this, target, manager, operation, message));

        CharSequence broadcast;
        if (reason.length() == 0) {
            broadcast = Messages.broadcastNoReason;
        } else {
            broadcast = Messages.broadcast;
        }

        if (!hidden) {
            if (silent) {
                broadcast = ((CharSequence) Messages.silentPrefix).toString() + broadcast;
            }
            broadcast = Segment.withEntry(Segment.withPlayer(Segment.replace(broadcast, decrypt(-17172, -9466), targetDisplay), target), entry);
            String permission;
            if (silent) {
                permission = decrypt(-17174, 70);
            } else {
                permission = decrypt(-17179, 8291);
            }
            manager.notifyStaff(this.sender, broadcast, permission);
            Channel channel;
            if (silent) {
                channel = Channel.SILENT;
            } else {
                channel = Channel.PUBLIC;
            }
            connection.publish(channel, broadcast);
        } else if (config.getSettings().isLogHiddenToConsole()) {
            Sender console = this.services.getConsole();
            PluginCommand.formatter.sendMessage(console, Segment.withEntry(Segment.withPlayer(Segment.replace(broadcast, decrypt(-17172, -9466), targetDisplay), target), entry));
        }

        if (reason.length() != 0) {
            String lowerReason = reason.toLowerCase();
            String[] blocked = config.getSettings().getBlockedReasons();
            boolean matched = false;
            for (String phrase : blocked) {
                if (StringExtensions.contains(lowerReason, phrase, false, 2, null)) {
                    matched = true;
                    break;
                }
            }
            if (matched) {
                if (config.debugEnabled(1)) {
                    config.debug(decrypt(-17176, -26073) + reason + '"');
                }
                PluginCommand.formatter.throwWrapped("");
                throw null;
            }
        }

        try {
            connection.save(entry);
        } catch (Exception e) {
            this.database.logError(e);
        }
        EventTable.INSTANCE.fire(this.services, entry);
    }

    static {
        String[] decoded = new String[16];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\u0014';
        int position = -1;
        int seed = 101;
        boolean secondBlob = false;

        while (blobLength > 0) {
            position++;
            String chunk = blob.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 99;
                        break;
                    case 1:
                        mask = 61;
                        break;
                    case 2:
                        mask = 127;
                        break;
                    case 3:
                        mask = 34;
                        break;
                    case 4:
                        mask = 47;
                        break;
                    case 5:
                        mask = 91;
                        break;
                    default:
                        mask = 56;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();

            position += chunkLength;
            if (position < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            if (secondBlob) {
                break;
            }
            // Switch over to the second encoded block
            blob = "";
            blobLength = "".length();
            chunkLength = '\u0007';
            position = -1;
            seed = 122;
            secondBlob = true;
        }
        encryptedStrings = decoded;
        decryptedStrings = new String[]{"welsara.exempt", "-sender-uuid=", "-s", "{player}", null, "welsara.notify.silent", "welsara.hidden", "Not saving the punishment, its reason is on the blocked list: \"", "-p", "&", "welsara.notify", "welsara.admin", "--", "-", "-sender=", null};
    }

    PunishCommand(PluginHost plugin, Context services, Sender sender, String[] args, Database database) {
        super(1);
        this.plugin = plugin;
        this.services = services;
        this.sender = sender;
        this.args = args;
        this.database = database;
    }

    private static String decrypt(int index, int key) {
        int slot = (index ^ 0xffffbcef) & 0xffff;
        if (decryptedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0:
                    base = 148;
                    break;
                case 1:
                    base = 246;
                    break;
                case 2:
                    base = 170;
                    break;
                case 3:
                    base = 56;
                    break;
                case 4:
                    base = 128;
                    break;
                case 5:
                    base = 198;
                    break;
                case 6:
                    base = 8;
                    break;
                case 7:
                    base = 249;
                    break;
                case 8:
                    base = 100;
                    break;
                case 9:
                    base = 167;
                    break;
                case 10:
                    base = 65;
                    break;
                case 11:
                    base = 34;
                    break;
                case 12:
                    base = 21;
                    break;
                case 13:
                    base = 178;
                    break;
                case 14:
                    base = 31;
                    break;
                case 15:
                    base = 11;
                    break;
                case 16:
                    base = 245;
                    break;
                case 17:
                    base = 71;
                    break;
                case 18:
                    base = 184;
                    break;
                case 19:
                    base = 136;
                    break;
                case 20:
                    base = 133;
                    break;
                case 21:
                    base = 183;
                    break;
                case 22:
                    base = 171;
                    break;
                case 23:
                    base = 24;
                    break;
                case 24:
                    base = 86;
                    break;
                case 25:
                    base = 244;
                    break;
                case 26:
                    base = 63;
                    break;
                case 27:
                    base = 68;
                    break;
                case 28:
                    base = 137;
                    break;
                case 29:
                    base = 196;
                    break;
                case 30:
                    base = 236;
                    break;
                case 31:
                    base = 57;
                    break;
                case 32:
                    base = 67;
                    break;
                case 33:
                    base = 20;
                    break;
                case 34:
                    base = 61;
                    break;
                case 35:
                    base = 143;
                    break;
                case 36:
                    base = 118;
                    break;
                case 37:
                    base = 193;
                    break;
                case 38:
                    base = 239;
                    break;
                case 39:
                    base = 131;
                    break;
                case 40:
                    base = 124;
                    break;
                case 41:
                    base = 41;
                    break;
                case 42:
                    base = 92;
                    break;
                case 43:
                    base = 203;
                    break;
                case 44:
                    base = 231;
                    break;
                case 45:
                    base = 87;
                    break;
                case 46:
                    base = 23;
                    break;
                case 47:
                    base = 243;
                    break;
                case 48:
                    base = 154;
                    break;
                case 49:
                    base = 109;
                    break;
                case 50:
                    base = 72;
                    break;
                case 51:
                    base = 5;
                    break;
                case 52:
                    base = 103;
                    break;
                case 53:
                    base = 138;
                    break;
                case 54:
                    base = 126;
                    break;
                case 55:
                    base = 211;
                    break;
                case 56:
                    base = 32;
                    break;
                case 57:
                    base = 176;
                    break;
                case 58:
                    base = 22;
                    break;
                case 59:
                    base = 250;
                    break;
                case 60:
                    base = 215;
                    break;
                case 61:
                    base = 49;
                    break;
                case 62:
                    base = 219;
                    break;
                case 63:
                    base = 42;
                    break;
                case 64:
                    base = 217;
                    break;
                case 65:
                    base = 188;
                    break;
                case 66:
                    base = 13;
                    break;
                case 67:
                    base = 64;
                    break;
                case 68:
                    base = 173;
                    break;
                case 69:
                    base = 142;
                    break;
                case 70:
                    base = 238;
                    break;
                case 71:
                    base = 26;
                    break;
                case 72:
                    base = 114;
                    break;
                case 73:
                    base = 149;
                    break;
                case 74:
                    base = 190;
                    break;
                case 75:
                    base = 95;
                    break;
                case 76:
                    base = 55;
                    break;
                case 77:
                    base = 205;
                    break;
                case 78:
                    base = 69;
                    break;
                case 79:
                    base = 254;
                    break;
                case 80:
                    base = 80;
                    break;
                case 81:
                    base = 40;
                    break;
                case 82:
                    base = 228;
                    break;
                case 83:
                    base = 220;
                    break;
                case 84:
                    base = 141;
                    break;
                case 85:
                    base = 60;
                    break;
                case 86:
                    base = 43;
                    break;
                case 87:
                    base = 4;
                    break;
                case 88:
                    base = 194;
                    break;
                case 89:
                    base = 9;
                    break;
                case 90:
                    base = 166;
                    break;
                case 91:
                    base = 253;
                    break;
                case 92:
                    base = 129;
                    break;
                case 93:
                    base = 206;
                    break;
                case 94:
                    base = 99;
                    break;
                case 95:
                    base = 127;
                    break;
                case 96:
                    base = 172;
                    break;
                case 97:
                    base = 222;
                    break;
                case 98:
                    base = 132;
                    break;
                case 99:
                    base = 168;
                    break;
                case 100:
                    base = 135;
                    break;
                case 101:
                    base = 221;
                    break;
                case 102:
                    base = 19;
                    break;
                case 103:
                    base = 51;
                    break;
                case 104:
                    base = 134;
                    break;
                case 105:
                    base = 248;
                    break;
                case 106:
                    base = 139;
                    break;
                case 107:
                    base = 155;
                    break;
                case 108:
                    base = 79;
                    break;
                case 109:
                    base = 187;
                    break;
                case 110:
                    base = 177;
                    break;
                case 111:
                    base = 186;
                    break;
                case 112:
                    base = 94;
                    break;
                case 113:
                    base = 104;
                    break;
                case 114:
                    base = 152;
                    break;
                case 115:
                    base = 147;
                    break;
                case 116:
                    base = 218;
                    break;
                case 117:
                    base = 93;
                    break;
                case 118:
                    base = 73;
                    break;
                case 119:
                    base = 165;
                    break;
                case 120:
                    base = 175;
                    break;
                case 121:
                    base = 39;
                    break;
                case 122:
                    base = 101;
                    break;
                case 123:
                    base = 48;
                    break;
                case 124:
                    base = 199;
                    break;
                case 125:
                    base = 89;
                    break;
                case 126:
                    base = 212;
                    break;
                case 127:
                    base = 232;
                    break;
                case 128:
                    base = 226;
                    break;
                case 129:
                    base = 251;
                    break;
                case 130:
                    base = 46;
                    break;
                case 131:
                    base = 160;
                    break;
                case 132:
                    base = 116;
                    break;
                case 133:
                    base = 144;
                    break;
                case 134:
                    base = 54;
                    break;
                case 135:
                    base = 202;
                    break;
                case 136:
                    base = 207;
                    break;
                case 137:
                    base = 30;
                    break;
                case 138:
                    base = 91;
                    break;
                case 139:
                    base = 1;
                    break;
                case 140:
                    base = 229;
                    break;
                case 141:
                    base = 240;
                    break;
                case 142:
                    base = 15;
                    break;
                case 143:
                    base = 77;
                    break;
                case 144:
                    base = 151;
                    break;
                case 145:
                    base = 158;
                    break;
                case 146:
                    base = 28;
                    break;
                case 147:
                    base = 59;
                    break;
                case 148:
                    base = 195;
                    break;
                case 149:
                    base = 209;
                    break;
                case 150:
                    base = 97;
                    break;
                case 151:
                    base = 242;
                    break;
                case 152:
                    base = 102;
                    break;
                case 153:
                    base = 255;
                    break;
                case 154:
                    base = 83;
                    break;
                case 155:
                    base = 45;
                    break;
                case 156:
                    base = 214;
                    break;
                case 157:
                    base = 189;
                    break;
                case 158:
                    base = 47;
                    break;
                case 159:
                    base = 216;
                    break;
                case 160:
                    base = 210;
                    break;
                case 161:
                    base = 70;
                    break;
                case 162:
                    base = 96;
                    break;
                case 163:
                    base = 106;
                    break;
                case 164:
                    base = 185;
                    break;
                case 165:
                    base = 213;
                    break;
                case 166:
                    base = 159;
                    break;
                case 167:
                    base = 33;
                    break;
                case 168:
                    base = 145;
                    break;
                case 169:
                    base = 66;
                    break;
                case 170:
                    base = 120;
                    break;
                case 171:
                    base = 153;
                    break;
                case 172:
                    base = 111;
                    break;
                case 173:
                    base = 201;
                    break;
                case 174:
                    base = 233;
                    break;
                case 175:
                    base = 197;
                    break;
                case 176:
                    base = 230;
                    break;
                case 177:
                    base = 115;
                    break;
                case 178:
                    base = 62;
                    break;
                case 179:
                    base = 241;
                    break;
                case 180:
                    base = 156;
                    break;
                case 181:
                    base = 110;
                    break;
                case 182:
                    base = 108;
                    break;
                case 183:
                    base = 16;
                    break;
                case 184:
                    base = 235;
                    break;
                case 185:
                    base = 225;
                    break;
                case 186:
                    base = 17;
                    break;
                case 187:
                    base = 119;
                    break;
                case 188:
                    base = 121;
                    break;
                case 189:
                    base = 52;
                    break;
                case 190:
                    base = 6;
                    break;
                case 191:
                    base = 3;
                    break;
                case 192:
                    base = 44;
                    break;
                case 193:
                    base = 36;
                    break;
                case 194:
                    base = 182;
                    break;
                case 195:
                    base = 247;
                    break;
                case 196:
                    base = 117;
                    break;
                case 197:
                    base = 252;
                    break;
                case 198:
                    base = 82;
                    break;
                case 199:
                    base = 85;
                    break;
                case 200:
                    base = 169;
                    break;
                case 201:
                    base = 50;
                    break;
                case 202:
                    base = 7;
                    break;
                case 203:
                    base = 181;
                    break;
                case 204:
                    base = 27;
                    break;
                case 205:
                    base = 29;
                    break;
                case 206:
                    base = 113;
                    break;
                case 207:
                    base = 14;
                    break;
                case 208:
                    base = 112;
                    break;
                case 209:
                    base = 164;
                    break;
                case 210:
                    base = 0;
                    break;
                case 211:
                    base = 157;
                    break;
                case 212:
                    base = 78;
                    break;
                case 213:
                    base = 105;
                    break;
                case 214:
                    base = 161;
                    break;
                case 215:
                    base = 237;
                    break;
                case 216:
                    base = 180;
                    break;
                case 217:
                    base = 18;
                    break;
                case 218:
                    base = 223;
                    break;
                case 219:
                    base = 208;
                    break;
                case 220:
                    base = 204;
                    break;
                case 221:
                    base = 35;
                    break;
                case 222:
                    base = 125;
                    break;
                case 223:
                    base = 224;
                    break;
                case 224:
                    base = 53;
                    break;
                case 225:
                    base = 192;
                    break;
                case 226:
                    base = 58;
                    break;
                case 227:
                    base = 174;
                    break;
                case 228:
                    base = 12;
                    break;
                case 229:
                    base = 37;
                    break;
                case 230:
                    base = 179;
                    break;
                case 231:
                    base = 25;
                    break;
                case 232:
                    base = 163;
                    break;
                case 233:
                    base = 227;
                    break;
                case 234:
                    base = 122;
                    break;
                case 235:
                    base = 10;
                    break;
                case 236:
                    base = 146;
                    break;
                case 237:
                    base = 90;
                    break;
                case 238:
                    base = 130;
                    break;
                case 239:
                    base = 75;
                    break;
                case 240:
                    base = 88;
                    break;
                case 241:
                    base = 191;
                    break;
                case 242:
                    base = 150;
                    break;
                case 243:
                    base = 74;
                    break;
                case 244:
                    base = 84;
                    break;
                case 245:
                    base = 140;
                    break;
                case 246:
                    base = 76;
                    break;
                case 247:
                    base = 234;
                    break;
                case 248:
                    base = 38;
                    break;
                case 249:
                    base = 81;
                    break;
                case 250:
                    base = 200;
                    break;
                case 251:
                    base = 123;
                    break;
                case 252:
                    base = 98;
                    break;
                case 253:
                    base = 162;
                    break;
                case 254:
                    base = 2;
                    break;
                default:
                    base = 107;
                    break;
            }
            int evenKey = (key & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((key & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char current = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decryptedStrings[slot] = new String(chars).intern();
        }
        return decryptedStrings[slot];
    }
}
