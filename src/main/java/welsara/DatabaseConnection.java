/*
 * Wraps one JDBC connection and turns the plug-in's punishment, player-history and cross-proxy
 * messages into SQL on it. Most reads go through records(), which adds the WHERE text to a fixed
 * column list, binds the arguments in order, caps the row count and turns each row into a
 * HistoryRecord with read(). Writes go through change(), and every SQLException comes back as the
 * IllegalStateException built by failure(). The shared Limits object sets how long listings are,
 * and the Container gives the Config used for the server name and the debug log.
 */
package welsara;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

// One connection to the punishment database (schema in schema.sql). NoOpDatabase overrides every query with "nothing stored".
class DatabaseConnection implements AutoCloseable {
   /**
    * One Limits object for every connection; its limit caps select and query, and fetch at ten
    * times that value.
    */
   static final Limits INSTANCE = new Limits();

   /**
    * The columns records() selects; read() takes each of them by name, so a column removed here
    * breaks read().
    */
   private static final String COLUMNS = "id, uuid, name, ip, reason, operator_uuid, operator_name, time, until, "
         + "server_scope, server_origin, silent, ipban, active";

   /**
    * Resolved on each use, so the Config is read when a method runs, not when the connection is
    * made.
    */
   protected final Container container;
   protected final MuteManager mutes;
   /**
    * Null when the pool gave no connection; isReady is then false and most other methods throw
    * NullPointerException, which is why the expiry sweep checks isReady first.
    */
   private final Connection connection;

   DatabaseConnection(Container container, MuteManager mutes, Connection connection) {
      this.container = container;
      this.mutes = mutes;
      this.connection = connection;
   }

   // --- state ---

   public boolean isReady() {
      try {
         // A failing isClosed check counts as not ready rather than throwing.
         return this.connection != null && !this.connection.isClosed();
      } catch (SQLException e) {
         return false;
      }
   }

   public boolean isUnavailable() {
      return !this.isReady();
   }

   public boolean isClosed() {
      return !this.isReady();
   }

   public long currentTime() {
      return System.currentTimeMillis();
   }

   public long getTime() {
      return this.currentTime();
   }

   public void close() {
      // Close errors are dropped and a null connection is skipped, so try-with-resources in
      // Database can always close even an unavailable connection.
      try {
         if (this.connection != null) {
            this.connection.close();
         }
      } catch (SQLException ignored) {
      }
   }

   /**
    * With auto-commit off, changes wait until flush() commits them.
    */
   public void setEnabled(boolean autoCommit) {
      try {
         this.connection.setAutoCommit(autoCommit);
      } catch (SQLException e) {
         throw failure(e);
      }
   }

   public void flush() {
      try {
         // JDBC rejects commit() in auto-commit mode, so it is only called when auto-commit is
         // off.
         if (!this.connection.getAutoCommit()) {
            this.connection.commit();
         }
      } catch (SQLException e) {
         throw failure(e);
      }
   }

   public void configure(Connection connection, DatabaseType type, boolean readOnly) {
      // Acts on the connection it is given, not on this one, and only sets its read-only flag.
      try {
         connection.setReadOnly(readOnly);
      } catch (SQLException e) {
         throw failure(e);
      }
   }

   public Statement createStatement() {
      try {
         return this.connection.createStatement();
      } catch (SQLException e) {
         throw failure(e);
      }
   }

   public DatabaseMetaData getMetaData() {
      try {
         return this.connection.getMetaData();
      } catch (SQLException e) {
         throw failure(e);
      }
   }

   public int getVersion() {
      try {
         return this.connection.getMetaData().getDatabaseMajorVersion();
      } catch (SQLException e) {
         throw failure(e);
      }
   }

   public PreparedQuery prepare(CharSequence sql) {
      // The statement belongs to this connection and cannot be used after close().
      return new PreparedQuery(this.statement(sql.toString()));
   }

   // --- schema ---

   public boolean isSupported(DatabaseType type) {
      // Reads every table name from the metadata and compares ignoring case, so the match holds
      // whether the database keeps names in upper or lower case.
      try (ResultSet rs = this.connection.getMetaData().getTables(null, null, null, new String[]{"TABLE"})) {
         while (rs.next()) {
            if (type.toString().equalsIgnoreCase(rs.getString("TABLE_NAME"))) {
               return true;
            }
         }
         return false;
      } catch (SQLException e) {
         throw failure(e);
      }
   }

   public boolean hasColumn(DatabaseType type, String column) {
      try (Statement st = this.connection.createStatement();
           ResultSet rs = st.executeQuery("SELECT * FROM " + type + " WHERE 1 = 0")) {
         for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
            if (rs.getMetaData().getColumnName(i).equalsIgnoreCase(column)) {
               return true;
            }
         }
         return false;
      } catch (SQLException e) {
         throw failure(e);
      }
   }

   // adds a column to a table that lacks it (schema upgrades)
   public void register(String column, String definition, TableRef table) {
      // The column check runs only for a DatabaseType; any other TableRef gets the ALTER without
      // it.
      if (table instanceof DatabaseType && this.hasColumn((DatabaseType) table, column)) {
         return;
      }
      this.run("ALTER TABLE " + table + " ADD COLUMN " + column + " " + definition);
   }

   public void drop(String table) {
      this.run("DROP TABLE IF EXISTS " + table);
   }

   // writes a line of text to the debug log, naming the table it concerns
   public void log(TableRef table, CharSequence text) {
      ((Config) this.container.resolve(Config.class)).debug("[" + table + "] " + text);
   }

   // --- punishments ---

   public void save(HistoryRecord record) {
      // The id column is left out so the database makes it; the thirteen placeholders follow the
      // column order, so a new column shifts every index after it.
      String sql = "INSERT INTO " + tableOf(record.type) + " (uuid, name, ip, reason, operator_uuid, operator_name, time, until, "
            + "server_scope, server_origin, silent, ipban, active) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
      try (PreparedStatement ps = this.connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
         ps.setString(1, record.uuid);
         ps.setString(2, record.playerName);
         ps.setString(3, record.ip);
         ps.setString(4, record.reason);
         ps.setString(5, record.executorUuid);
         ps.setString(6, record.executorName);
         ps.setLong(7, record.time);
         ps.setLong(8, record.until);
         ps.setString(9, record.serverScope);
         ps.setString(10, record.serverOrigin);
         ps.setBoolean(11, record.silent);
         ps.setBoolean(12, record.ipBan);
         ps.setBoolean(13, record.active);
         ps.executeUpdate();
         try (ResultSet keys = ps.getGeneratedKeys()) {
            if (keys.next()) {
               // When the driver returns no key, record.id keeps its earlier value.
               record.id = keys.getLong(1);
            }
         }
      } catch (SQLException e) {
         throw failure(e);
      }
   }

   // lifts a record: marks it inactive with who removed it
   public void write(String removerUuid, String removerName, HistoryRecord record) {
      // Matches by id, so the record must have been saved or read first.
      this.change("UPDATE " + tableOf(record.type) + " SET active = FALSE, removed_by_uuid = ?, removed_by_name = ?, removed_by_date = ? WHERE id = ?",
            removerUuid, removerName, this.currentTime(), record.id);
   }

   // lifts every active record of the record's player (and of its address when byAddress)
   public void writeAll(String removerUuid, String removerName, HistoryRecord record, boolean byAddress) {
      // Unlike findOne, the address branch lifts every active row with that ip, whether or not it
      // is flagged ipban.
      String sql = "UPDATE " + tableOf(record.type) + " SET active = FALSE, removed_by_uuid = ?, removed_by_name = ?, removed_by_date = ? WHERE active AND ";
      if (byAddress) {
         this.change(sql + "(uuid = ? OR ip = ?)", removerUuid, removerName, this.currentTime(), record.uuid, record.ip);
      } else {
         this.change(sql + "uuid = ?", removerUuid, removerName, this.currentTime(), record.uuid);
      }
   }

   public boolean hasRecord(HistoryRecord record) {
      // The id goes through exists() as text and is bound with setString.
      return this.exists(tableOf(record.type).toString(), "id", String.valueOf(record.id));
   }

   public HistoryRecord read(ResultSet rs, Resolver type) {
      try {
         HistoryRecord record = new HistoryRecord(type, rs.getString("uuid"), rs.getString("ip"), rs.getString("reason"),
               rs.getString("operator_uuid"), rs.getString("operator_name"), rs.getLong("time"), rs.getLong("until"),
               rs.getString("server_scope"), rs.getString("server_origin"), rs.getBoolean("ipban"), false,
               rs.getBoolean("active"));
         // silent, id and name are set from their columns after the record is built.
         record.silent = rs.getBoolean("silent");
         record.id = rs.getLong("id");
         record.playerName = rs.getString("name");
         return record;
      } catch (SQLException e) {
         throw failure(e);
      }
   }

   public List map(Resolver type, ResultSet rs) {
      List<HistoryRecord> records = new ArrayList<>();
      try {
         // Reads every remaining row; the row cap comes from the caller's setMaxRows.
         while (rs.next()) {
            records.add(this.read(rs, type));
         }
         return records;
      } catch (SQLException e) {
         throw failure(e);
      }
   }

   // the active record of a player by uuid or address
   public HistoryRecord find(String uuid, String ip, Resolver type) {
      return this.findOne(uuid, ip, type, null, true);
   }

   // the newest active record of a player; with byAddress also one given to the address; scope null = any server
   public HistoryRecord findOne(String uuid, String ip, Resolver type, String scope, boolean byAddress) {
      // Newest means highest id, and at most one row is read. With byAddress true and scope
      // "lobby" the WHERE is "active AND (uuid = ? OR (ip = ? AND ipban)) AND (server_scope IS
      // NULL OR server_scope = '*' OR server_scope = ?)" with arguments uuid, ip and "lobby".
      List list = this.records(type, "active AND " + playerWhere(byAddress) + scopeWhere(scope) + " ORDER BY id DESC",
            1, playerArgs(uuid, ip, byAddress, scope));
      return list.isEmpty() ? null : (HistoryRecord) list.get(0);
   }

   public HistoryRecord findFirst(String uuid, String ip, Resolver type, String scope) {
      return this.findOne(uuid, ip, type, scope, true);
   }

   public HistoryRecord findLatest(String uuid, String ip, Resolver type, String scope) {
      return this.findFirst(uuid, ip, type, scope);
   }

   // every record of a player, newest first; with byAddress also those given to the address
   public List select(String uuid, String ip, Resolver type, String scope, boolean byAddress) {
      // With the default limit this returns at most 6 records.
      return this.records(type, playerWhere(byAddress) + scopeWhere(scope) + " ORDER BY id DESC", INSTANCE.getLimit(),
            playerArgs(uuid, ip, byAddress, scope));
   }

   public List findAll(String uuid, String ip, Resolver type, String scope, boolean byAddress) {
      return this.select(uuid, ip, type, scope, byAddress);
   }

   // a record by its id (text of digits)
   public HistoryRecord findBy(String id, Resolver type, String scope) {
      long value;
      try {
         // Text that is not a whole number gives null instead of an error; surrounding spaces are
         // trimmed first.
         value = Long.parseLong(id.trim());
      } catch (NumberFormatException e) {
         return null;
      }
      // The id is bound as a number, followed by the scope when one is given.
      List list = this.records(type, "id = ?" + scopeWhere(scope), 1, scope == null ? new Object[]{value} : new Object[]{value, scope});
      return list.isEmpty() ? null : (HistoryRecord) list.get(0);
   }

   public HistoryRecord findById(String id, Resolver type, String scope) {
      return this.findBy(id, type, scope);
   }

   // the records a staff member gave, newest first
   public Collection query(String operatorUuid, Resolver type, String scope) {
      return this.records(type, "operator_uuid = ?" + scopeWhere(scope) + " ORDER BY id DESC", INSTANCE.getLimit(),
            scope == null ? new Object[]{operatorUuid} : new Object[]{operatorUuid, scope});
   }

   public Collection findAllByUuid(String operatorUuid, Resolver type, String scope) {
      return this.query(operatorUuid, type, scope);
   }

   // the newest active records of a type, a page at a time
   public Collection page(Resolver type, int offset, int limit) {
      // Limit and offset are written into the SQL after clamping, so offset -5 and limit 0 become
      // LIMIT 1 OFFSET 0. A limit of 0 to records() adds no row cap of its own.
      return this.records(type, "active ORDER BY id DESC LIMIT " + Math.max(1, limit) + " OFFSET " + Math.max(0, offset), 0);
   }

   // rows of a table, active ones only when asked
   public long count(DatabaseType type) {
      // Counts every row, active or not, widened to long.
      return this.count(type, false);
   }

   public int count(DatabaseType type, boolean activeOnly) {
      String sql = "SELECT COUNT(*) FROM " + type + (activeOnly ? " WHERE active" : "");
      try (Statement st = this.connection.createStatement(); ResultSet rs = st.executeQuery(sql)) {
         return rs.next() ? rs.getInt(1) : 0;
      } catch (SQLException e) {
         throw failure(e);
      }
   }

   public long lastId(String table, long fallback) {
      try (Statement st = this.connection.createStatement();
           ResultSet rs = st.executeQuery("SELECT MAX(id) FROM " + DatabaseType.byKey(table))) {
         if (rs.next()) {
            long id = rs.getLong(1);
            if (!rs.wasNull()) {
               return id;
            }
         }
         return fallback;
      } catch (SQLException e) {
         throw failure(e);
      }
   }

   public long lastId(String table) {
      return this.lastId(table, 0L);
   }

   public boolean exists(String table, String column, String value) {
      // Table and column are put into the SQL text, and only the value is bound.
      try (PreparedStatement ps = this.statement("SELECT 1 FROM " + table + " WHERE " + column + " = ?")) {
         ps.setString(1, value);
         try (ResultSet rs = ps.executeQuery()) {
            return rs.next();
         }
      } catch (SQLException e) {
         throw failure(e);
      }
   }

   // deletes a player's (uuid) records of every type given before a time; all of them when the time is negative (prune)
   public void touch(String uuid, long before) {
      // Runs once per DatabaseType. A negative time deletes all of the player's rows, and a time
      // of 0 deletes only rows whose time is below zero.
      for (DatabaseType table : DatabaseType.getTypes()) {
         if (before < 0L) {
            this.change("DELETE FROM " + table + " WHERE uuid = ?", uuid);
         } else {
            this.change("DELETE FROM " + table + " WHERE uuid = ? AND time < ?", uuid, before);
         }
      }
   }

   public void update(String uuid, long before) {
      this.touch(uuid, before);
   }

   // marks the expired records of the given tables inactive; returns how many
   public long process(Collection tables, long now) {
      long changed = 0L;
      for (Object table : tables) {
         // until > 0 leaves out rows with no end time. With now = 1000, a row with until 1000
         // expires, while until 0 stays active. The update counts of all tables are added
         // together.
         changed += this.change("UPDATE " + table + " SET active = FALSE WHERE active AND until > 0 AND until <= ?", now);
      }
      return changed;
   }

   // --- player history ---

   // records that a player joined with a name and address
   public void update(String uuid, String name, String ip) {
      // Adds a new row on every call, with no check for an earlier identical one.
      this.change("INSERT INTO " + historyTable() + " (date, name, uuid, ip) VALUES (?, ?, ?, ?)", this.currentTime(), name, uuid, ip);
   }

   // history rows (LookupEntry) of a name, uuid or address, newest first
   public List fetch(String value) {
      String column = value.indexOf('.') >= 0 || value.indexOf(':') >= 0 ? "ip" : value.length() > 16 ? "uuid" : "LOWER(name)";
      String key = column.startsWith("LOWER") ? value.toLowerCase() : value;
      List<LookupEntry> rows = new ArrayList<>();
      try (PreparedStatement ps = this.statement("SELECT uuid, name, ip, date FROM " + historyTable() + " WHERE " + column + " = ? ORDER BY date DESC")) {
         ps.setString(1, key);
         // With the default limit this reads at most 60 rows.
         ps.setMaxRows(Math.max(1, INSTANCE.getLimit() * 10));
         try (ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
               // date is used only for ordering and is not kept in the entry.
               rows.add(new LookupEntry(rs.getString(1), rs.getString(2), rs.getString(3)));
            }
         }
         return rows;
      } catch (SQLException e) {
         throw failure(e);
      }
   }

   // the names a player (uuid) was seen with, newest first
   public List list(String uuid) {
      List<String> names = new ArrayList<>();
      for (Object row : this.fetch(uuid)) {
         String name = ((LookupEntry) row).getName();
         // Keeps the first time each name appears, so the newest-first order of fetch survives.
         if (name != null && !names.contains(name)) {
            names.add(name);
         }
      }
      return names;
   }

   // the newest uuid (text) and name (reference) of a player name or uuid; null when never seen
   public QueryResult lookup(String value) {
      // Unlike fetch there is no address case, so any text of 16 characters or fewer is treated as
      // a name.
      String column = value.length() > 16 ? "uuid" : "LOWER(name)";
      try (PreparedStatement ps = this.statement("SELECT uuid, name FROM " + historyTable() + " WHERE " + column + " = ? ORDER BY date DESC")) {
         ps.setString(1, column.equals("uuid") ? value : value.toLowerCase());
         ps.setMaxRows(1);
         try (ResultSet rs = ps.executeQuery()) {
            return rs.next() ? new QueryResult(rs.getString(1), rs.getString(2)) : null;
         }
      } catch (SQLException e) {
         throw failure(e);
      }
   }

   // --- messages between proxies ---

   public void publish(Channel channel, CharSequence message) {
      // The channel is stored as its String.valueOf text, and the sender is this proxy's server
      // name from Config.
      this.change("INSERT INTO " + syncTable() + " (type, message, time, server) VALUES (?, ?, ?, ?)",
            String.valueOf(channel), message.toString(), this.currentTime(), serverId());
   }

   // messages of other proxies newer than the given time: {type, message, time, server}
   List<String[]> messagesSince(long time) {
      List<String[]> rows = new ArrayList<>();
      // Rows come in insertion order by id, and this proxy's own rows are dropped in Java; if no
      // server name is set, nothing is dropped. The time is returned as text in the third slot.
      try (PreparedStatement ps = this.statement("SELECT type, message, time, server FROM " + syncTable() + " WHERE time > ? ORDER BY id")) {
         ps.setLong(1, time);
         try (ResultSet rs = ps.executeQuery()) {
            String own = serverId();
            while (rs.next()) {
               if (own == null || !own.equals(rs.getString(4))) {
                  rows.add(new String[]{rs.getString(1), rs.getString(2), String.valueOf(rs.getLong(3)), rs.getString(4)});
               }
            }
         }
         return rows;
      } catch (SQLException e) {
         throw failure(e);
      }
   }

   // --- helpers ---

   private PreparedStatement statement(String sql) {
      try {
         return this.connection.prepareStatement(sql);
      } catch (SQLException e) {
         throw failure(e);
      }
   }

   private void run(String sql) {
      try (Statement st = this.connection.createStatement()) {
         st.execute(sql);
      } catch (SQLException e) {
         throw failure(e);
      }
   }

   private int change(String sql, Object... args) {
      try (PreparedStatement ps = this.statement(sql)) {
         bind(ps, args);
         // Returns the update count; process() adds these counts up.
         return ps.executeUpdate();
      } catch (SQLException e) {
         throw failure(e);
      }
   }

   private List records(Resolver type, String where, int limit, Object... args) {
      try (PreparedStatement ps = this.statement("SELECT " + COLUMNS + " FROM " + tableOf(type) + " WHERE " + where)) {
         bind(ps, args);
         // A limit of 0 or less leaves the number of rows unlimited.
         if (limit > 0) {
            ps.setMaxRows(limit);
         }
         try (ResultSet rs = ps.executeQuery()) {
            return this.map(type, rs);
         }
      } catch (SQLException e) {
         throw failure(e);
      }
   }

   private static void bind(PreparedStatement ps, Object[] args) throws SQLException {
      for (int i = 0; i < args.length; i++) {
         // JDBC parameters start at 1, and setObject lets the driver choose the SQL type; the
         // arguments must follow the order of the placeholders.
         ps.setObject(i + 1, args[i]);
      }
   }

   private static String playerWhere(boolean byAddress) {
      // A match by address counts only rows flagged ipban.
      return byAddress ? "(uuid = ? OR (ip = ? AND ipban))" : "uuid = ?";
   }

   private static String scopeWhere(String scope) {
      // Rows with no scope or with '*' apply on every server, so they match any given scope.
      return scope == null ? "" : " AND (server_scope IS NULL OR server_scope = '*' OR server_scope = ?)";
   }

   private static Object[] playerArgs(String uuid, String ip, boolean byAddress, String scope) {
      List<Object> args = new ArrayList<>();
      args.add(uuid);
      if (byAddress) {
         args.add(ip);
      }
      if (scope != null) {
         args.add(scope);
      }
      return args.toArray();
   }

   static DatabaseType tableOf(Resolver type) {
      // Looks the table up by the resolver's key.
      return DatabaseType.byKey(type.key());
   }

   private String historyTable() {
      return DatabaseType.prefix() + "history";
   }

   private String syncTable() {
      return DatabaseType.prefix() + "sync";
   }

   private String serverId() {
      return ((Config) this.container.resolve(Config.class)).getSettings().getServerName();
   }

   /**
    * Keeps the SQLException as the cause; Database.submit finds that cause and logs the error
    * instead of rethrowing it.
    */
   static IllegalStateException failure(SQLException e) {
      return new IllegalStateException("Database error: " + e.getMessage(), e);
   }

   // settings shared by all connections
   static final class Limits {
      /**
       * Default listing size of 6 records.
       */
      private volatile int limit = 6;

      // how many records a history listing shows
      void setLimit(int limit) {
         // Values below 1 become 1, so a listing is never empty by setting.
         this.limit = Math.max(1, limit);
      }

      int getLimit() {
         return this.limit;
      }
   }
}
