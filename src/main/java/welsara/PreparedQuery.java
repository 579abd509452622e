package welsara;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

// A prepared statement of one query; hasResultSet() runs it, execute() gives its rows.
final class PreparedQuery implements AutoCloseable {
   private final PreparedStatement statement;
   private boolean executed;
   private boolean rows;

   PreparedQuery(PreparedStatement statement) {
      this.statement = statement;
   }

   PreparedStatement statement() {
      return this.statement;
   }

   // runs the statement; true when it produced rows
   boolean hasResultSet() {
      try {
         if (!this.executed) {
            this.rows = this.statement.execute();
            this.executed = true;
         }
         return this.rows;
      } catch (SQLException e) {
         throw new IllegalStateException(e.getMessage(), e);
      }
   }

   // the rows of the statement, run first if needed; an empty result for an update
   ResultSet execute() {
      try {
         if (!this.hasResultSet()) {
            return ResultSets.empty();
         }
         return this.statement.getResultSet();
      } catch (SQLException e) {
         throw new IllegalStateException(e.getMessage(), e);
      }
   }

   ResultSet executeRead() {
      try {
         return this.statement.executeQuery();
      } catch (SQLException e) {
         throw new IllegalStateException(e.getMessage(), e);
      }
   }

   int executeUpdate() {
      try {
         return this.statement.executeUpdate();
      } catch (SQLException e) {
         throw new IllegalStateException(e.getMessage(), e);
      }
   }

   @Override
   public void close() {
      try {
         this.statement.close();
      } catch (SQLException ignored) {
      }
   }
}
