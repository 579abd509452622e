package welsara;

import com.zaxxer.hikari.HikariConfig;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

// The database module: a HikariCP pool over embedded H2 ("sql.driver: default") or MySQL/MariaDB, the schema, and async work.
public class Database extends AbstractHandler {
   static final DatabaseExecutor executor = new DatabaseExecutor();
   // the database kind as shown to staff
   static final TypeFormatter FORMATTER = type -> {
      String kind = type == null ? "" : type.toLowerCase();
      return kind.startsWith("mysql") || kind.startsWith("maria") ? "MySQL" : "H2";
   };
   static final String SCHEMA = "/schema.sql";
   static final long EXPIRY_PERIOD_SECONDS = 60L;

   private static final Logger LOG = Logger.getLogger("WelsaRa");
   private final AtomicInteger pending = new AtomicInteger();
   private volatile ConnectionSource source;
   private volatile StatementWrapper statements;
   private volatile AddressEntry addressEntry;
   private volatile Connection schemaConnection;
   private volatile boolean ready;

   public Database(Context context) {
      super(context);
      Container.INSTANCE.set(context);
   }

   @Override
   public void execute() {
      this.start();
   }

   // opens the pool, creates the tables and starts the expiry sweep
   synchronized void start() {
      if (this.source != null) {
         return;
      }
      Config config = this.owner.get(Config.class);
      ConfigSettings settings = config == null ? null : config.getSettings();
      if (settings == null) {
         return;
      }
      boolean remote = FORMATTER.format(settings.getSqlDriver()).equals("MySQL");
      HikariConfig hikari = new HikariConfig();
      hikari.setPoolName("WelsaRa");
      if (remote) {
         String url = "jdbc:mysql://" + settings.getSqlAddress() + "/" + settings.getDatabase()
               + "?useSSL=" + settings.isUseSsl() + "&characterEncoding=" + settings.getCharset();
         String params = settings.getSqlParams();
         if (params != null && !params.isEmpty()) {
            url += "&" + params;
         }
         hikari.setJdbcUrl(url);
         hikari.setUsername(settings.getUser());
         hikari.setPassword(settings.getPassword());
         this.statements = new StatementWrapper(this.owner);
      } else {
         File file = new File(this.owner.getDataFolder(), settings.getDatabase() == null ? "welsara" : settings.getDatabase());
         hikari.setDriverClassName("org.h2.Driver");
         hikari.setJdbcUrl("jdbc:h2:" + file.getAbsolutePath() + ";MODE=MySQL;DATABASE_TO_LOWER=TRUE");
         // the embedded database takes one writer at a time
         this.statements = new LockedStatementExecutor(this.owner);
      }
      hikari.setMaximumPoolSize(Math.max(1, settings.getPoolSize()));
      hikari.setMinimumIdle(Math.max(0, Math.min(settings.getMinIdle(), settings.getPoolSize())));
      if (settings.getConnectTimeout() >= 250L) {
         hikari.setConnectionTimeout(settings.getConnectTimeout());
      }
      if (settings.getIdleTimeout() >= 10000L) {
         hikari.setIdleTimeout(settings.getIdleTimeout());
      }
      try {
         this.source = new ConnectionSource(hikari);
      } catch (RuntimeException e) {
         this.handleError(e);
         return;
      }
      if (remote && settings.isSyncEnabled()) {
         String[] address = settings.getSqlAddress().split(":", 2);
         this.addressEntry = new AddressEntry(address.length > 1 ? Long.parseLong(address[1].trim()) : 3306L, address[0], settings.getServerName());
      }
      this.createSchema();
      executor.repeat(new ConnectionTask(DatabaseType.BANS, DatabaseType.MUTES, "until", "active", DatabaseType.WARNINGS, "time",
            null, null, this, settings, config, System.currentTimeMillis()), EXPIRY_PERIOD_SECONDS);
   }

   // runs the statements of schema.sql in order on one database thread, each as an AsyncQueryTask; finish() runs after the last one
   private void createSchema() {
      List<String> statements = schemaStatements();
      try {
         this.schemaConnection = this.source.getConnection();
      } catch (SQLException e) {
         this.handleError(e);
         return;
      }
      this.pending.set(statements.size());
      executor.submit(() -> {
         for (String sql : statements) {
            new AsyncQueryTask(this, this.schemaConnection, sql).run();
         }
      });
   }

   // schema.sql with the table names filled in
   static List<String> schemaStatements() {
      InputStream in = Database.class.getResourceAsStream(SCHEMA);
      if (in == null) {
         throw new IllegalStateException("schema.sql is missing from the plug-in jar");
      }
      String text;
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
         text = reader.lines().filter(line -> !line.trim().startsWith("--")).collect(Collectors.joining("\n"));
      } catch (Exception e) {
         throw new IllegalStateException("Cannot read schema.sql", e);
      }
      for (DatabaseType type : DatabaseType.getTypes()) {
         text = text.replace("{" + type.name().toLowerCase() + "}", type.toString());
      }
      text = text.replace("{history}", DatabaseType.prefix() + "history").replace("{sync}", DatabaseType.prefix() + "sync");
      List<String> statements = new ArrayList<>();
      for (String sql : text.split(";")) {
         if (!sql.trim().isEmpty()) {
            statements.add(sql.trim());
         }
      }
      return statements;
   }

   // runs one statement of the schema
   void execute(Connection connection, String sql) {
      try (Statement statement = connection.createStatement()) {
         statement.execute(sql);
      } catch (SQLException e) {
         this.handleError(e);
      }
   }

   // counts down the statements still to run
   static int pendingCount(Database database) {
      return database.pending.decrementAndGet();
   }

   // the schema is in place: closes its connection
   static void finish(Database database) {
      Connection connection = database.schemaConnection;
      database.schemaConnection = null;
      try {
         if (connection != null) {
            connection.close();
         }
      } catch (SQLException ignored) {
      }
      database.ready = true;
      database.owner.getLogger().info("Database ready (" + FORMATTER.format(database.owner.get(Config.class).getSettings().getSqlDriver()) + ")");
   }

   // the periodic sweep (ConnectionTask): punishments whose time ran out become inactive
   static void execute(Database database) {
      if (!database.ready) {
         return;
      }
      try (DatabaseConnection connection = database.openConnection()) {
         if (connection.isReady()) {
            long changed = connection.process(Arrays.asList(DatabaseType.getTypes()), connection.currentTime());
            if (changed > 0L) {
               LOG.fine(changed + " punishments expired");
            }
         }
      } catch (RuntimeException e) {
         database.handleError(e);
      }
   }

   // a connection from the pool; one that is unavailable when the pool is down
   public DatabaseConnection openConnection() {
      if (this.source == null) {
         this.start();
      }
      Connection jdbc = null;
      try {
         if (this.source != null) {
            jdbc = this.source.getConnection();
         }
      } catch (SQLException e) {
         this.handleError(e);
      }
      return new DatabaseConnection(Container.INSTANCE, this.muteManager(), jdbc);
   }

   public DatabaseConnection getConnection() {
      return this.openConnection();
   }

   private MuteManager muteManager() {
      try {
         return this.owner.get(MuteManager.class);
      } catch (RuntimeException e) {
         return null;
      }
   }

   // runs the query a staff member typed, through the lock of the embedded database
   public ResultSet executeQuery(PreparedQuery query) {
      StatementWrapper wrapper = this.statements;
      return wrapper == null ? query.execute() : wrapper.query(query);
   }

   // runs the task with a connection on a database thread; the future ends with it (PeriodicRunner waits for its round)
   public java.util.concurrent.Future<?> submit(Task task) {
      return executor.submit(PluginCommand.bind(() -> {
         try (DatabaseConnection connection = this.openConnection()) {
            task.apply(connection);
         } catch (Throwable t) {
            if (t instanceof Failure) {
               throw (Failure) t;
            }
            if (isDatabaseError(t)) {
               this.handleError(t);
            } else {
               this.owner.getLogger().log(Level.SEVERE, "Database task failed", t);
               throw t;
            }
         }
      }));
   }

   private static boolean isDatabaseError(Throwable t) {
      for (Throwable cause = t; cause != null; cause = cause.getCause()) {
         if (cause instanceof SQLException || cause instanceof Error) {
            return true;
         }
      }
      return false;
   }

   public ConnectionSource getConnectionSource() {
      return this.source;
   }

   // this proxy as the other proxies see it; null without sync
   public AddressEntry getAddressEntry() {
      return this.addressEntry;
   }

   // sync between proxies needs a shared (MySQL) database and "sync.enabled"
   public boolean isSyncEnabled() {
      return this.addressEntry != null;
   }

   // a player who is not on this proxy may be looked up on the others
   public boolean offlineLookup() {
      return this.isSyncEnabled();
   }

   public void handleError(Throwable t) {
      this.owner.getLogger().log(Level.WARNING, "Database error: " + t.getMessage(), t);
   }

   public void logError(Exception e) {
      this.handleError(e);
   }

   @Override
   public void setup() {
      this.stop();
   }

   // closes the pool (plug-in disabled)
   synchronized void stop() {
      executor.shutdown();
      ConnectionSource current = this.source;
      this.source = null;
      this.ready = false;
      if (current != null) {
         current.close();
      }
   }

   interface TypeFormatter {
      String format(String type);
   }
}
