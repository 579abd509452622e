package welsara;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

// Runs statements for the Database; LockedStatementExecutor serialises writes for the embedded database.
class StatementWrapper {
   protected final Context context;

   StatementWrapper(Context context) {
      this.context = context;
   }

   // rows of a query typed by staff, or an empty result for an update
   public ResultSet query(PreparedQuery query) {
      return query.hasResultSet() ? query.execute() : ResultSets.empty();
   }

   public int[] runBatch(Statement statement) {
      try {
         return statement.executeBatch();
      } catch (SQLException e) {
         throw new IllegalStateException(e.getMessage(), e);
      }
   }

   public ResultSet fetchResults(PreparedQuery query) {
      return query.executeRead();
   }

   public int updateCount(PreparedQuery query) {
      return query.executeUpdate();
   }
}
