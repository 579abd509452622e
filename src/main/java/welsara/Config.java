/*
 * Holds the current ConfigSettings and the shared date locale and zone. load rebuilds the settings
 * from the file and updates the locale, and the debug helpers check the settings' debug level. The
 * format factories build SimpleDateFormat instances from the current locale or zone.
 */
package welsara;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

// The plug-in's configuration module: loads config.yml into ConfigSettings and does the debug logging.
public final class Config extends AbstractHandler {

   // Locale and time zone used for dates; the locale follows the "language" setting.
   static final Setting<Locale> locale = new Setting<>(Locale.ENGLISH);
   /**
    * Taken once, when the class loads, from the JVM default; createFormat reads it on every call.
    */
   static final Setting<TimeZone> zoneSetting = new Setting<>(TimeZone.getDefault());

   /**
    * Volatile because load can replace it while other threads read it; null until the first load.
    */
   private volatile ConfigSettings settings;
   private volatile boolean uuidCreated = true;

   public Config(Context owner) {
      super(owner);
   }

   @Override
   public final void execute() {
      this.load();
   }

   // (Re)reads config.yml; the new ConfigSettings registers itself through setSettings.
   public final void load() {
      // The constructor is relied on to call setSettings, so this.settings is already the new
      // object on the next line.
      new ConfigSettings(this.owner);
      String language = this.settings.getLanguage();
      // A null or empty language keeps the previous locale; "en_US" becomes the tag "en-US".
      if (language != null && !language.isEmpty()) {
         locale.set(Locale.forLanguageTag(language.replace('_', '-')));
      }
   }

   public final ConfigSettings getSettings() {
      return this.settings;
   }

   public final void setSettings(ConfigSettings settings) {
      this.settings = settings;
   }

   // the tables besides the punishment tables: the player history (main) and the proxies' messages (extra)
   public final TableNames getTableNames() {
      return TableNames.INSTANCE;
   }

   public final boolean isUuidCreated() {
      return this.uuidCreated;
   }

   public final void setUuidCreated(boolean uuidCreated) {
      this.uuidCreated = uuidCreated;
   }

   // Debug level from the "debug_level" setting; 0 turns debugging off.
   public final boolean isLevelEnabled(int level) {
      ConfigSettings current = this.settings;
      // Before the first load nothing is enabled; with debug level 2, levels 1 and 2 pass and
      // level 3 does not.
      return current != null && current.getDebugLevel() >= level;
   }

   public final boolean debugEnabled(int level) {
      return this.isLevelEnabled(level);
   }

   public final boolean isDebugEnabled() {
      return this.isLevelEnabled(1);
   }

   public final boolean isDebug() {
      return this.isDebugEnabled();
   }

   public final void debug(Object message) {
      if (this.isDebugEnabled()) {
         this.logger().info("[Debug] " + message);
      }
   }

   public final void log(int level, String message) {
      if (this.isLevelEnabled(level)) {
         this.logger().info("[Debug] " + message);
      }
   }

   public final void handleError(Exception e) {
      if (this.isDebugEnabled()) {
         // The exception and its stack trace are logged only in debug mode; otherwise the
         // exception is dropped.
         this.logger().log(Level.WARNING, "[Debug] " + e, e);
      }
   }

   public final boolean shouldLogMetaData() {
      ConfigSettings current = this.settings;
      return current != null && current.isDebugQueries();
   }

   public final void logMetaData(ResultSetMetaData metaData) {
      try {
         StringBuilder columns = new StringBuilder();
         // JDBC columns are numbered from 1; the output reads like "id INT, name VARCHAR".
         for (int column = 1; column <= metaData.getColumnCount(); column++) {
            if (column > 1) {
               columns.append(", ");
            }
            columns.append(metaData.getColumnName(column)).append(' ').append(metaData.getColumnTypeName(column));
         }
         this.logger().info("[Debug] Columns: " + columns);
      } catch (SQLException e) {
         // A metadata failure is itself logged only in debug mode.
         this.handleError(e);
      }
   }

   public final SimpleDateFormat createFormat(Object pattern, Locale formatLocale) {
      // Each call makes a new instance, since SimpleDateFormat is not thread-safe.
      SimpleDateFormat format = new SimpleDateFormat(String.valueOf(pattern), formatLocale);
      // The format keeps the zone current when it is made; later changes to zoneSetting do not
      // reach it.
      format.setTimeZone(zoneSetting.value());
      return format;
   }

   public final SimpleDateFormat createDateFormat(Object pattern, TimeZone zone) {
      SimpleDateFormat format = new SimpleDateFormat(String.valueOf(pattern), locale.value());
      format.setTimeZone(zone);
      return format;
   }

   private Logger logger() {
      return this.owner.getLogger();
   }

   static final class TableNames {
      static final TableNames INSTANCE = new TableNames();

      /**
       * The prefix is read on every call, so a changed prefix shows up without rebuilding this
       * object.
       */
      String getMainTable() {
         return DatabaseType.prefix() + "history";
      }

      String getExtraTable() {
         return DatabaseType.prefix() + "sync";
      }
   }

   static final class Setting<T> {
      /**
       * Volatile so that a value set on one thread is seen by readers on other threads.
       */
      private volatile T value;

      Setting(T value) {
         this.value = value;
      }

      T value() {
         return this.value;
      }

      void set(T value) {
         this.value = value;
      }
   }
}
