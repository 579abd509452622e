/*
 * Builds and sends a database and messaging status report to one command sender, with
 * connection-pool figures read by reflection from the pool's private "stats" field. run() opens a
 * connection, returns early on the formatter check or an unusable pool, then sends label/value
 * lines built from the config, the database's address entry, the pool counters and the messaging
 * runner. If sync is enabled, it also registers a SyncResponseListener, publishes a sync request
 * on the open connection and schedules a SyncResultTask. The listener and the task share one
 * request id and one server list. Every label comes from decodeString, which maps an int to a slot
 * in a static string cache that the static initializer fills.
 */
package welsara;

import java.lang.reflect.Field;
import java.util.concurrent.CopyOnWriteArrayList;

final class OpsDiagnosticsTask implements Runnable {
    /**
     * Per-slot encoded strings built by the static initializer; decodeString reads a slot here
     * only when the same slot of decodedCache is still null.
     */
    private static final transient String[] stringTable;
    /**
     * Plain strings indexed by decodeString's computed slot, 0 to 14; a slot, once non-null, is
     * returned as is and stringTable is no longer consulted for it.
     */
    private static final transient String[] decodedCache;

    // Decrypts the string table used by decodeString.
    static {
        // Holds fifteen entries, matching the fifteen plain strings assigned to decodedCache at
        // the end of this block; count is the next free slot and rises by one per decoded segment.
        String[] strings = new String[15];
        int count = 0;
        String data = "";
        // The loop runs only while the current block has characters; for a block of length zero,
        // nothing is decoded from it.
        int dataLength = data.length();
        // A char used as a number: '7' is 55, so the first segment is 55 characters long; later
        // lengths are read from the data itself.
        char segmentLength = '7';
        // Starting at -1 lets the ++position at the top of each pass land on index 0 for the first
        // segment and just past the length character for later ones.
        int position = -1;
        // Base key for the first block; it is XORed with a position-dependent mask for each
        // character, and the second block switches it to 87.
        int key = 50;
        // Marks that the second block has started, so that reaching the end of that block stops
        // the loop instead of switching again.
        boolean secondBlock = false;
        while (dataLength > 0) {
            ++position;
            // Takes segmentLength characters starting at position; with position 0 and length 55,
            // that is characters 0 to 54.
            String segment = data.substring(position, position + segmentLength);
            char[] chars = segment.toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period seven over the segment's character index, so indexes
                // 0, 7, 14 and so on share the same mask.
                switch (index % 7) {
                    case 0: {
                        mask = 120;
                        break;
                    }
                    case 1: {
                        mask = 64;
                        break;
                    }
                    case 2: {
                        mask = 47;
                        break;
                    }
                    case 3: {
                        mask = 39;
                        break;
                    }
                    case 4: {
                        mask = 96;
                        break;
                    }
                    case 5: {
                        mask = 46;
                        break;
                    }
                    default: {
                        mask = 119;
                    }
                }
                // Each character is XORed with key ^ mask; for example, index 8 in the first block
                // gives 8 % 7 = 1, mask 64, and key 50 ^ 64 = 114 as the XOR value.
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                ++index;
            } while (index < chars.length);
            // Stores the decoded segment in the next slot; intern() makes equal strings share one
            // instance.
            strings[count++] = new String(chars).intern();
            // Moves position to the character just after the segment, which holds the next
            // segment's length; with the first segment at 0 to 54, position becomes 55.
            position += segmentLength;
            // While data remains, that character becomes the next length, and the next pass's
            // ++position steps past it to the segment start.
            if (position < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            // At the end of a block, the loop stops if it has already switched once; otherwise it
            // resets all cursor state for the second block.
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            data = "";
            dataLength = data.length();
            // The second block starts with a fixed first-segment length of 26 and key 87, with
            // position again at -1 so the first substring starts at 0.
            segmentLength = '\u001a';
            position = -1;
            key = 87;
        }
        // Published only after the loop finishes, so decodeString sees the full table.
        stringTable = strings;
        // Fills all fifteen cache slots with plain strings, so decodeString returns these directly
        // for slots 0 to 14.
        decodedCache = new String[]{"Asking the other proxies...", "Messaging: ", ", status: ", "Active connections: ", "Host: ", " (not responding)", " database", "Idle connections: ", "Threads waiting for a connection: ", "Connected to the ", "Address: ", ", max ", " (", "Connections: ", "Server: "};
    }

    /**
     * Messaging runner whose getName() and getStatus() are shown on the "Messaging" line of the
     * report.
     */
    protected final transient ScheduledRunner bus;
    /**
     * Stored at construction; run() does not read it.
     */
    protected final transient WelsaRaCommandHandler plugin;
    /**
     * Context used both to look up a ScheduledRunner for sync replies and to schedule the delayed
     * SyncResultTask.
     */
    protected final transient Context scheduler;
    /**
     * Recipient of every line and message sent by run().
     */
    protected final transient Sender sender;
    /**
     * Source of the connection, the pool's connection source, the address entry and the
     * sync-enabled flag.
     */
    protected final transient Database database;
    /**
     * Supplies driver name, minimum idle and pool size, and host through getSettings().
     */
    protected final transient Config config;

    /**
     * Only stores the six collaborators; all work happens in run(), so no connection is opened
     * until the task runs.
     */
    OpsDiagnosticsTask(WelsaRaCommandHandler plugin, Database database, Sender sender, Config config, ScheduledRunner bus, Context context) {
        this.plugin = plugin;
        this.database = database;
        this.sender = sender;
        this.config = config;
        this.bus = bus;
        this.scheduler = context;
    }

    /**
     * Any failure, checked or not, leaves through sneakyThrow without being wrapped, so callers
     * see the original throwable type.
     */
    @Override
    public final void run() {
        try {
            // Read before the connection is opened; when true, run() still opens and closes a
            // connection but sends nothing.
            boolean active = TextFormatter.isActive();
            DatabaseConnection connection;
            try {
                // Opened outside the inner try, so a failure here propagates before the finally
                // block and nothing needs closing.
                connection = this.database.openConnection();
            } catch (Throwable throwable) {
                throw throwable;
            }
            try {
                try {
                    // Fetched before the early return so that, on the active path, the only
                    // effects are opening and closing the connection and this lookup.
                    ConnectionSource connectionSource = this.database.getConnectionSource();
                    if (active) {
                        return;
                    }
                    // A closed connection or a missing pool source ends the report with the single
                    // unavailable message; the finally block still closes the connection.
                    if (connection.isClosed() || connectionSource == null) {
                        PluginCommand.sendMessage(this.sender, Messages.DATABASE_UNAVAILABLE);
                        return;
                    }
                    // Reads the private "stats" field of ConnectionSource through reflection;
                    // setAccessible is required because the field is not public, and a missing
                    // field throws NoSuchFieldException, which leaves through sneakyThrow.
                    Field field = ConnectionSource.class.getDeclaredField("stats");
                    field.setAccessible(true);
                    PoolStats stats = (PoolStats)field.get(connectionSource);
                    // A pool without a stats object is treated the same as an unavailable
                    // database.
                    if (stats == null) {
                        PluginCommand.sendMessage(this.sender, Messages.DATABASE_UNAVAILABLE);
                        return;
                    }
                    // The driver setting is passed through Database.FORMATTER before display;
                    // slots 9 and 6 (30250 ^ 0x7623 = 9, 30245 ^ 0x7623 = 6) wrap it as "Connected
                    // to the <driver> database".
                    String serverId = this.config.getSettings().getSqlDriver();
                    serverId = Database.FORMATTER.format(serverId);
                    PluginCommand.send(this.sender, ChatColors.LABEL + OpsDiagnosticsTask.decodeString(30250, 5254) + ChatColors.VALUE + serverId + ChatColors.LABEL + OpsDiagnosticsTask.decodeString(30245, -12207));
                    // Read from config, not from the pool, so the "(min …, max …)" figures show
                    // configured limits while the counts beside them are live pool values.
                    int minConnections = this.config.getSettings().getMinIdle();
                    int poolSize = this.config.getSettings().getPoolSize();
                    AddressEntry addressEntry = this.database.getAddressEntry();
                    // The server and address lines appear only when the database has an address
                    // entry; without one, the report goes straight to the host line.
                    if (addressEntry != null) {
                        PluginCommand.send(this.sender, ChatColors.LABEL + OpsDiagnosticsTask.decodeString(30253, -15938) + ChatColors.VALUE + addressEntry.getLabel());
                        // By default, the port is shown in the value color; when isHighPort() is
                        // true, it is shown in the alert color followed by slot 5, " (not
                        // responding)".
                        String statusText = "" + ChatColors.VALUE + addressEntry.getPort();
                        if (addressEntry.isHighPort()) {
                            statusText = "" + ChatColors.ALERT + addressEntry.getPort() + OpsDiagnosticsTask.decodeString(30246, 22382);
                        }
                        // Produces "Address: <host> (<port text>)"; slot 10 is "Address: " and
                        // slot 12 is " (", and the closing parenthesis is added here in the label
                        // color.
                        PluginCommand.send(this.sender, ChatColors.LABEL + OpsDiagnosticsTask.decodeString(30249, -23761) + ChatColors.VALUE + addressEntry.getHost() + ChatColors.LABEL + OpsDiagnosticsTask.decodeString(30255, -29878) + statusText + ChatColors.LABEL + ")");
                    }
                    // Host comes from config settings rather than the address entry, so it appears
                    // even when addressEntry is null.
                    PluginCommand.send(this.sender, ChatColors.LABEL + OpsDiagnosticsTask.decodeString(30247, -22035) + ChatColors.VALUE + this.config.getSettings().getHost() + ChatColors.LABEL + "");
                    // Slots 3, 7 and 13 give the active, idle and total connection lines, each
                    // read from the same PoolStats snapshot object.
                    PluginCommand.send(this.sender, ChatColors.LABEL + OpsDiagnosticsTask.decodeString(30240, 28867) + ChatColors.VALUE + stats.getActive());
                    PluginCommand.send(this.sender, ChatColors.LABEL + OpsDiagnosticsTask.decodeString(30244, -20577) + ChatColors.VALUE + stats.getIdle());
                    // For example, total 4, min 2 and pool size 10 produce "Connections: 4 (min 2,
                    // max 10)", with slot 11 supplying ", max ".
                    PluginCommand.send(this.sender, ChatColors.LABEL + OpsDiagnosticsTask.decodeString(30254, -18495) + ChatColors.VALUE + stats.getTotal() + ChatColors.LABEL + " (min " + ChatColors.VALUE + minConnections + ChatColors.LABEL + OpsDiagnosticsTask.decodeString(30248, -27722) + ChatColors.VALUE + poolSize + ChatColors.LABEL + ")");
                    int waiting = stats.getWaiting();
                    // The waiting-threads line, slot 8, is sent only for a positive count; zero
                    // waiters leave it out.
                    if (waiting > 0) {
                        PluginCommand.send(this.sender, ChatColors.LABEL + OpsDiagnosticsTask.decodeString(30251, 14808) + ChatColors.VALUE + waiting);
                    }
                    // Slots 1 and 2 frame the messaging runner as "Messaging: <name>, status:
                    // <status>".
                    PluginCommand.send(this.sender, ChatColors.LABEL + OpsDiagnosticsTask.decodeString(30242, -11378) + ChatColors.VALUE + this.bus.getName() + ChatColors.LABEL + OpsDiagnosticsTask.decodeString(30241, 14085) + ChatColors.VALUE + this.bus.getStatus());
                    // Without sync enabled, the report ends here and nothing is registered or
                    // scheduled.
                    if (!this.database.isSyncEnabled()) {
                        return;
                    }
                    // Slot 0 announces that the sync query is about to be sent.
                    PluginCommand.send(this.sender, ChatColors.LABEL + OpsDiagnosticsTask.decodeString(30243, -22993));
                    // The ScheduledRunner is looked up from the context each run, not taken from
                    // the bus field.
                    ScheduledRunner scheduledRunner = this.scheduler.get(ScheduledRunner.class);
                    // The id is the remainder of System.nanoTime() by 1000; for example, 123456789
                    // gives "789". It ties replies to this request.
                    String requestId = String.valueOf(System.nanoTime() % 1000L);
                    // The list starts with this server's address entry and is passed to both the
                    // listener and the result task; a copy-on-write list lets one side add entries
                    // while the other iterates without locking.
                    CopyOnWriteArrayList servers = new CopyOnWriteArrayList();
                    servers.add(addressEntry);
                    SyncResponseListener syncListener = new SyncResponseListener(this, requestId, servers);
                    // The listener is registered before the request is published, so it is already
                    // in place when replies to this id can arrive.
                    scheduledRunner.register(syncListener);
                    // Publishes on the same connection opened at the start of run(), which is
                    // still open at this point.
                    connection.publish(MessageType.SYNC_REQUEST, requestId);
                    // The result task receives the runner, listener and shared list, so it can act
                    // on whatever the listener collected during the 105-unit delay.
                    this.scheduler.runDelayed(new SyncResultTask(this, scheduledRunner, syncListener, servers), 105L);
                } finally {
                    // Closes the connection on every path after a successful open, including the
                    // early returns and exceptions thrown above.
                    if (active || connection != null) {
                        connection.close();
                    }
                }
            } catch (Throwable throwable) {
                // asThrowable returns its argument unchanged, so this rethrows the same throwable
                // to the outer handler.
                throw OpsDiagnosticsTask.asThrowable(throwable);
            }
        } catch (Throwable throwable) {
            // sneakyThrow rethrows the throwable as is, which lets run() propagate checked
            // exceptions without declaring them.
            throw OpsDiagnosticsTask.sneakyThrow(throwable);
        }
    }

    /**
     * Identity function; it returns exactly the throwable it receives.
     */
    private static final Throwable asThrowable(Throwable throwable) {
        return throwable;
    }

    /**
     * Returns the string for slot (n ^ 0x7623) & 0xFFFF; n2 is read only when that slot of
     * decodedCache is null and supplies the two starting XOR keys.
     */
    private static final String decodeString(int n, int n2) {
        // For example, n = 30250 is 0x762A, and 0x762A ^ 0x7623 = 9; the calls in run() use values
        // that map to slots 0 through 14.
        int n3 = (n ^ 0x7623) & 0xFFFF;
        // Decoding runs at most once per slot; later calls return the cached result.
        if (OpsDiagnosticsTask.decodedCache[n3] == null) {
            char[] cArray = OpsDiagnosticsTask.stringTable[n3].toCharArray();
            int seed;
            // The low byte of the first encoded character selects one seed from a 256-entry table;
            // cases 0 to 254 are explicit and 255 falls to the default.
            switch (cArray[0] & 0xFF) {
                case 0: {
                    seed = 52;
                    break;
                }
                case 1: {
                    seed = 88;
                    break;
                }
                case 2: {
                    seed = 4;
                    break;
                }
                case 3: {
                    seed = 247;
                    break;
                }
                case 4: {
                    seed = 12;
                    break;
                }
                case 5: {
                    seed = 223;
                    break;
                }
                case 6: {
                    seed = 124;
                    break;
                }
                case 7: {
                    seed = 90;
                    break;
                }
                case 8: {
                    seed = 170;
                    break;
                }
                case 9: {
                    seed = 171;
                    break;
                }
                case 10: {
                    seed = 99;
                    break;
                }
                case 11: {
                    seed = 56;
                    break;
                }
                case 12: {
                    seed = 139;
                    break;
                }
                case 13: {
                    seed = 186;
                    break;
                }
                case 14: {
                    seed = 128;
                    break;
                }
                case 15: {
                    seed = 131;
                    break;
                }
                case 16: {
                    seed = 11;
                    break;
                }
                case 17: {
                    seed = 135;
                    break;
                }
                case 18: {
                    seed = 248;
                    break;
                }
                case 19: {
                    seed = 167;
                    break;
                }
                case 20: {
                    seed = 252;
                    break;
                }
                case 21: {
                    seed = 35;
                    break;
                }
                case 22: {
                    seed = 150;
                    break;
                }
                case 23: {
                    seed = 197;
                    break;
                }
                case 24: {
                    seed = 178;
                    break;
                }
                case 25: {
                    seed = 184;
                    break;
                }
                case 26: {
                    seed = 152;
                    break;
                }
                case 27: {
                    seed = 45;
                    break;
                }
                case 28: {
                    seed = 6;
                    break;
                }
                case 29: {
                    seed = 227;
                    break;
                }
                case 30: {
                    seed = 157;
                    break;
                }
                case 31: {
                    seed = 49;
                    break;
                }
                case 32: {
                    seed = 251;
                    break;
                }
                case 33: {
                    seed = 182;
                    break;
                }
                case 34: {
                    seed = 122;
                    break;
                }
                case 35: {
                    seed = 172;
                    break;
                }
                case 36: {
                    seed = 130;
                    break;
                }
                case 37: {
                    seed = 89;
                    break;
                }
                case 38: {
                    seed = 40;
                    break;
                }
                case 39: {
                    seed = 216;
                    break;
                }
                case 40: {
                    seed = 93;
                    break;
                }
                case 41: {
                    seed = 225;
                    break;
                }
                case 42: {
                    seed = 64;
                    break;
                }
                case 43: {
                    seed = 60;
                    break;
                }
                case 44: {
                    seed = 144;
                    break;
                }
                case 45: {
                    seed = 109;
                    break;
                }
                case 46: {
                    seed = 255;
                    break;
                }
                case 47: {
                    seed = 242;
                    break;
                }
                case 48: {
                    seed = 205;
                    break;
                }
                case 49: {
                    seed = 183;
                    break;
                }
                case 50: {
                    seed = 175;
                    break;
                }
                case 51: {
                    seed = 36;
                    break;
                }
                case 52: {
                    seed = 126;
                    break;
                }
                case 53: {
                    seed = 32;
                    break;
                }
                case 54: {
                    seed = 79;
                    break;
                }
                case 55: {
                    seed = 103;
                    break;
                }
                case 56: {
                    seed = 1;
                    break;
                }
                case 57: {
                    seed = 37;
                    break;
                }
                case 58: {
                    seed = 191;
                    break;
                }
                case 59: {
                    seed = 173;
                    break;
                }
                case 60: {
                    seed = 164;
                    break;
                }
                case 61: {
                    seed = 143;
                    break;
                }
                case 62: {
                    seed = 82;
                    break;
                }
                case 63: {
                    seed = 63;
                    break;
                }
                case 64: {
                    seed = 246;
                    break;
                }
                case 65: {
                    seed = 120;
                    break;
                }
                case 66: {
                    seed = 160;
                    break;
                }
                case 67: {
                    seed = 118;
                    break;
                }
                case 68: {
                    seed = 148;
                    break;
                }
                case 69: {
                    seed = 114;
                    break;
                }
                case 70: {
                    seed = 211;
                    break;
                }
                case 71: {
                    seed = 147;
                    break;
                }
                case 72: {
                    seed = 204;
                    break;
                }
                case 73: {
                    seed = 142;
                    break;
                }
                case 74: {
                    seed = 8;
                    break;
                }
                case 75: {
                    seed = 156;
                    break;
                }
                case 76: {
                    seed = 69;
                    break;
                }
                case 77: {
                    seed = 97;
                    break;
                }
                case 78: {
                    seed = 224;
                    break;
                }
                case 79: {
                    seed = 195;
                    break;
                }
                case 80: {
                    seed = 253;
                    break;
                }
                case 81: {
                    seed = 27;
                    break;
                }
                case 82: {
                    seed = 231;
                    break;
                }
                case 83: {
                    seed = 153;
                    break;
                }
                case 84: {
                    seed = 221;
                    break;
                }
                case 85: {
                    seed = 158;
                    break;
                }
                case 86: {
                    seed = 250;
                    break;
                }
                case 87: {
                    seed = 38;
                    break;
                }
                case 88: {
                    seed = 92;
                    break;
                }
                case 89: {
                    seed = 22;
                    break;
                }
                case 90: {
                    seed = 61;
                    break;
                }
                case 91: {
                    seed = 200;
                    break;
                }
                case 92: {
                    seed = 100;
                    break;
                }
                case 93: {
                    seed = 81;
                    break;
                }
                case 94: {
                    seed = 163;
                    break;
                }
                case 95: {
                    seed = 57;
                    break;
                }
                case 96: {
                    seed = 75;
                    break;
                }
                case 97: {
                    seed = 101;
                    break;
                }
                case 98: {
                    seed = 14;
                    break;
                }
                case 99: {
                    seed = 78;
                    break;
                }
                case 100: {
                    seed = 50;
                    break;
                }
                case 101: {
                    seed = 149;
                    break;
                }
                case 102: {
                    seed = 111;
                    break;
                }
                case 103: {
                    seed = 9;
                    break;
                }
                case 104: {
                    seed = 26;
                    break;
                }
                case 105: {
                    seed = 145;
                    break;
                }
                case 106: {
                    seed = 201;
                    break;
                }
                case 107: {
                    seed = 105;
                    break;
                }
                case 108: {
                    seed = 198;
                    break;
                }
                case 109: {
                    seed = 67;
                    break;
                }
                case 110: {
                    seed = 68;
                    break;
                }
                case 111: {
                    seed = 23;
                    break;
                }
                case 112: {
                    seed = 179;
                    break;
                }
                case 113: {
                    seed = 74;
                    break;
                }
                case 114: {
                    seed = 0;
                    break;
                }
                case 115: {
                    seed = 15;
                    break;
                }
                case 116: {
                    seed = 87;
                    break;
                }
                case 117: {
                    seed = 235;
                    break;
                }
                case 118: {
                    seed = 42;
                    break;
                }
                case 119: {
                    seed = 44;
                    break;
                }
                case 120: {
                    seed = 240;
                    break;
                }
                case 121: {
                    seed = 43;
                    break;
                }
                case 122: {
                    seed = 80;
                    break;
                }
                case 123: {
                    seed = 188;
                    break;
                }
                case 124: {
                    seed = 73;
                    break;
                }
                case 125: {
                    seed = 108;
                    break;
                }
                case 126: {
                    seed = 165;
                    break;
                }
                case 127: {
                    seed = 234;
                    break;
                }
                case 128: {
                    seed = 125;
                    break;
                }
                case 129: {
                    seed = 95;
                    break;
                }
                case 130: {
                    seed = 237;
                    break;
                }
                case 131: {
                    seed = 85;
                    break;
                }
                case 132: {
                    seed = 121;
                    break;
                }
                case 133: {
                    seed = 196;
                    break;
                }
                case 134: {
                    seed = 151;
                    break;
                }
                case 135: {
                    seed = 243;
                    break;
                }
                case 136: {
                    seed = 129;
                    break;
                }
                case 137: {
                    seed = 215;
                    break;
                }
                case 138: {
                    seed = 236;
                    break;
                }
                case 139: {
                    seed = 159;
                    break;
                }
                case 140: {
                    seed = 207;
                    break;
                }
                case 141: {
                    seed = 176;
                    break;
                }
                case 142: {
                    seed = 94;
                    break;
                }
                case 143: {
                    seed = 7;
                    break;
                }
                case 144: {
                    seed = 233;
                    break;
                }
                case 145: {
                    seed = 20;
                    break;
                }
                case 146: {
                    seed = 190;
                    break;
                }
                case 147: {
                    seed = 202;
                    break;
                }
                case 148: {
                    seed = 208;
                    break;
                }
                case 149: {
                    seed = 141;
                    break;
                }
                case 150: {
                    seed = 217;
                    break;
                }
                case 151: {
                    seed = 174;
                    break;
                }
                case 152: {
                    seed = 137;
                    break;
                }
                case 153: {
                    seed = 185;
                    break;
                }
                case 154: {
                    seed = 34;
                    break;
                }
                case 155: {
                    seed = 41;
                    break;
                }
                case 156: {
                    seed = 53;
                    break;
                }
                case 157: {
                    seed = 46;
                    break;
                }
                case 158: {
                    seed = 219;
                    break;
                }
                case 159: {
                    seed = 119;
                    break;
                }
                case 160: {
                    seed = 115;
                    break;
                }
                case 161: {
                    seed = 193;
                    break;
                }
                case 162: {
                    seed = 189;
                    break;
                }
                case 163: {
                    seed = 238;
                    break;
                }
                case 164: {
                    seed = 146;
                    break;
                }
                case 165: {
                    seed = 51;
                    break;
                }
                case 166: {
                    seed = 239;
                    break;
                }
                case 167: {
                    seed = 29;
                    break;
                }
                case 168: {
                    seed = 104;
                    break;
                }
                case 169: {
                    seed = 31;
                    break;
                }
                case 170: {
                    seed = 230;
                    break;
                }
                case 171: {
                    seed = 228;
                    break;
                }
                case 172: {
                    seed = 25;
                    break;
                }
                case 173: {
                    seed = 244;
                    break;
                }
                case 174: {
                    seed = 232;
                    break;
                }
                case 175: {
                    seed = 33;
                    break;
                }
                case 176: {
                    seed = 113;
                    break;
                }
                case 177: {
                    seed = 3;
                    break;
                }
                case 178: {
                    seed = 98;
                    break;
                }
                case 179: {
                    seed = 72;
                    break;
                }
                case 180: {
                    seed = 162;
                    break;
                }
                case 181: {
                    seed = 241;
                    break;
                }
                case 182: {
                    seed = 154;
                    break;
                }
                case 183: {
                    seed = 10;
                    break;
                }
                case 184: {
                    seed = 86;
                    break;
                }
                case 185: {
                    seed = 166;
                    break;
                }
                case 186: {
                    seed = 112;
                    break;
                }
                case 187: {
                    seed = 155;
                    break;
                }
                case 188: {
                    seed = 210;
                    break;
                }
                case 189: {
                    seed = 66;
                    break;
                }
                case 190: {
                    seed = 245;
                    break;
                }
                case 191: {
                    seed = 84;
                    break;
                }
                case 192: {
                    seed = 203;
                    break;
                }
                case 193: {
                    seed = 254;
                    break;
                }
                case 194: {
                    seed = 161;
                    break;
                }
                case 195: {
                    seed = 70;
                    break;
                }
                case 196: {
                    seed = 218;
                    break;
                }
                case 197: {
                    seed = 55;
                    break;
                }
                case 198: {
                    seed = 24;
                    break;
                }
                case 199: {
                    seed = 107;
                    break;
                }
                case 200: {
                    seed = 132;
                    break;
                }
                case 201: {
                    seed = 220;
                    break;
                }
                case 202: {
                    seed = 91;
                    break;
                }
                case 203: {
                    seed = 65;
                    break;
                }
                case 204: {
                    seed = 192;
                    break;
                }
                case 205: {
                    seed = 140;
                    break;
                }
                case 206: {
                    seed = 110;
                    break;
                }
                case 207: {
                    seed = 16;
                    break;
                }
                case 208: {
                    seed = 199;
                    break;
                }
                case 209: {
                    seed = 206;
                    break;
                }
                case 210: {
                    seed = 96;
                    break;
                }
                case 211: {
                    seed = 58;
                    break;
                }
                case 212: {
                    seed = 21;
                    break;
                }
                case 213: {
                    seed = 116;
                    break;
                }
                case 214: {
                    seed = 47;
                    break;
                }
                case 215: {
                    seed = 2;
                    break;
                }
                case 216: {
                    seed = 187;
                    break;
                }
                case 217: {
                    seed = 177;
                    break;
                }
                case 218: {
                    seed = 209;
                    break;
                }
                case 219: {
                    seed = 136;
                    break;
                }
                case 220: {
                    seed = 106;
                    break;
                }
                case 221: {
                    seed = 28;
                    break;
                }
                case 222: {
                    seed = 117;
                    break;
                }
                case 223: {
                    seed = 180;
                    break;
                }
                case 224: {
                    seed = 181;
                    break;
                }
                case 225: {
                    seed = 249;
                    break;
                }
                case 226: {
                    seed = 168;
                    break;
                }
                case 227: {
                    seed = 127;
                    break;
                }
                case 228: {
                    seed = 30;
                    break;
                }
                case 229: {
                    seed = 5;
                    break;
                }
                case 230: {
                    seed = 77;
                    break;
                }
                case 231: {
                    seed = 76;
                    break;
                }
                case 232: {
                    seed = 71;
                    break;
                }
                case 233: {
                    seed = 138;
                    break;
                }
                case 234: {
                    seed = 134;
                    break;
                }
                case 235: {
                    seed = 229;
                    break;
                }
                case 236: {
                    seed = 194;
                    break;
                }
                case 237: {
                    seed = 212;
                    break;
                }
                case 238: {
                    seed = 213;
                    break;
                }
                case 239: {
                    seed = 17;
                    break;
                }
                case 240: {
                    seed = 18;
                    break;
                }
                case 241: {
                    seed = 133;
                    break;
                }
                case 242: {
                    seed = 222;
                    break;
                }
                case 243: {
                    seed = 102;
                    break;
                }
                case 244: {
                    seed = 226;
                    break;
                }
                case 245: {
                    seed = 62;
                    break;
                }
                case 246: {
                    seed = 214;
                    break;
                }
                case 247: {
                    seed = 19;
                    break;
                }
                case 248: {
                    seed = 123;
                    break;
                }
                case 249: {
                    seed = 48;
                    break;
                }
                case 250: {
                    seed = 169;
                    break;
                }
                case 251: {
                    seed = 83;
                    break;
                }
                case 252: {
                    seed = 59;
                    break;
                }
                case 253: {
                    seed = 13;
                    break;
                }
                case 254: {
                    seed = 39;
                    break;
                }
                default: {
                    seed = 54;
                }
            }
            // The first key is n2's low byte minus the seed, wrapped into 0 to 255; for example,
            // n2 = 5254 (0x1486) with seed 52 gives 134 - 52 = 82.
            int n5 = (n2 & 0xFF) - seed;
            if (n5 < 0) {
                n5 += 256;
            }
            // The second key is n2's high byte minus the seed, wrapped the same way; with 0x1486
            // and seed 52, 20 - 52 = -32 becomes 224.
            int n6 = ((n2 & 0xFFFF) >>> 8) - seed;
            if (n6 < 0) {
                n6 += 256;
            }
            // Even positions use the first key and odd positions use the second, so the two keys
            // evolve independently along the string.
            for (int i = 0; i < cArray.length; ++i) {
                if (i % 2 == 0) {
                    cArray[i] = (char)(cArray[i] ^ n5);
                    // After each character, its key is rotated right by three bits within a byte
                    // and XORed with the just-decoded character; for example, 82 (01010010)
                    // rotates to 74 (01001010) before that XOR.
                    n5 = ((n5 >>> 3 | n5 << 5) ^ cArray[i]) & 0xFF;
                } else {
                    cArray[i] = (char)(cArray[i] ^ n6);
                    n6 = ((n6 >>> 3 | n6 << 5) ^ cArray[i]) & 0xFF;
                }
            }
            // The result is interned and cached, so repeated calls for the same slot return the
            // same instance.
            OpsDiagnosticsTask.decodedCache[n3] = new String(cArray).intern();
        }
        return OpsDiagnosticsTask.decodedCache[n3];
    }

    /**
     * Throws t unchanged; the unchecked cast to T lets checked exceptions pass without a throws
     * clause, and the RuntimeException return type only allows callers to write "throw
     * sneakyThrow(t)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T)t;
    }
}
