/*
 * A DatabaseConnection that keeps no data. Writes, saves, logging, registration and lifecycle
 * calls do nothing, single-record lookups return null, list and collection queries return
 * LazyStringArray.emptyList(), counts return zero and capability checks return false. Calls that
 * would need a live JDBC object (read, prepare, createStatement, getMetaData) throw
 * UnsupportedOperationException instead. isReady reports true, and currentTime reads the system
 * clock.
 */
package welsara;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collection;
import java.util.List;

/**
 * Database implementation that stores nothing and returns empty results.
 */
public final class NoOpDatabase extends DatabaseConnection {
   /**
    * Reports ready at once, since there is no connection to open or wait for.
    */
   @Override
   public final boolean isReady() {
      return true;
   }

   @Override
   public final boolean isSupported(DatabaseType type) {
      return false;
   }

   @Override
   public final void log(TableRef table, CharSequence text) {
   }

   @Override
   public final void write(String table, String column, HistoryRecord record) {
   }

   @Override
   public final void writeAll(String table, String column, HistoryRecord record, boolean flag) {
   }

   @Override
   public final List map(Resolver resolver, ResultSet resultSet) {
      return LazyStringArray.emptyList();
   }

   @Override
   public final HistoryRecord find(String table, String column, Resolver resolver) {
      // Every single-record lookup in this class yields null, so callers must handle a null
      // record.
      return null;
   }

   @Override
   public final HistoryRecord findOne(String table, String column, Resolver resolver, String value, boolean flag) {
      return null;
   }

   @Override
   public final HistoryRecord findFirst(String table, String column, Resolver resolver, String value) {
      return null;
   }

   @Override
   public final List select(String table, String column, Resolver resolver, String value, boolean flag) {
      return LazyStringArray.emptyList();
   }

   @Override
   public final HistoryRecord findBy(String table, Resolver resolver, String value) {
      return null;
   }

   @Override
   public final void save(HistoryRecord record) {
   }

   /**
    * Both count overloads report zero rows: this one as an int, the next as a long.
    */
   @Override
   public final int count(DatabaseType type, boolean flag) {
      return 0;
   }

   @Override
   public final long count(DatabaseType type) {
      return 0L;
   }

   @Override
   public final Collection query(String table, Resolver resolver, String value) {
      // The shared empty list is cast to fit the declared Collection return type. page does the
      // same.
      return (Collection)LazyStringArray.emptyList();
   }

   @Override
   public final Collection page(Resolver resolver, int offset, int limit) {
      return (Collection)LazyStringArray.emptyList();
   }

   @Override
   public final List fetch(String value) {
      return LazyStringArray.emptyList();
   }

   @Override
   public final List list(String value) {
      return LazyStringArray.emptyList();
   }

   @Override
   public final QueryResult lookup(String value) {
      return null;
   }

   @Override
   public final boolean hasColumn(DatabaseType type, String column) {
      return false;
   }

   @Override
   public final HistoryRecord read(ResultSet resultSet, Resolver resolver) {
      // This class never produces a ResultSet, because createStatement throws, so mapping one to a
      // record is refused.
      throw new UnsupportedOperationException();
   }

   @Override
   public final void register(String table, String column, TableRef ref) {
   }

   @Override
   public final void close() {
   }

   @Override
   public final void setEnabled(boolean enabled) {
   }

   @Override
   public final void drop(String table) {
   }

   @Override
   public final PreparedQuery prepare(CharSequence sql) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final void flush() {
   }

   @Override
   public final Statement createStatement() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final void configure(Connection connection, DatabaseType type, boolean flag) {
   }

   @Override
   public final DatabaseMetaData getMetaData() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final void touch(String table, long time) {
   }

   @Override
   public final int getVersion() {
      return 0;
   }

   /**
    * Returns -1 whatever the arguments are, so lastId("x", 5) gives -1, not 5.
    */
   @Override
   public final long lastId(String table, long fallback) {
      return -1L;
   }

   @Override
   public final boolean exists(String table, String column, String value) {
      return false;
   }

   @Override
   public final boolean hasRecord(HistoryRecord record) {
      return false;
   }

   @Override
   public final void update(String table, String column, String value) {
   }

   @Override
   public final long currentTime() {
      return System.currentTimeMillis();
   }

   /**
    * Returns the given value unchanged without reading the collection, so process(items, 7) yields
    * 7.
    */
   @Override
   public final long process(Collection items, long value) {
      return value;
   }

   public NoOpDatabase() {
      // Resolves the current container twice, once to pass it on and once to look up the
      // MuteManager. The third constructor argument is null.
      super(Container.INSTANCE.current(), (MuteManager)Container.INSTANCE.current().resolve(MuteManager.class), null);
   }
}
