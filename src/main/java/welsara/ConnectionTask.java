package welsara;

import java.sql.Connection;
import java.sql.Statement;

final class ConnectionTask implements Runnable {

   protected final transient Table tableOne;
   protected final transient Table tableTwo;
   protected final transient String columnOne;
   protected final transient String columnTwo;
   protected final transient Table tableThree;
   protected final transient String columnThree;
   protected final transient Statement statement;
   protected final transient Connection connection;
   protected final transient Database task;
   protected final transient ConfigSettings callback;
   protected final transient Config listener;
   protected final transient long timestamp;

   ConnectionTask(Table tableOne, Table tableTwo, String columnOne, String columnTwo, Table tableThree, String columnThree, Statement statement, Connection connection, Database task, ConfigSettings callback, Config listener, long timestamp) {
      this.tableOne = tableOne;
      this.tableTwo = tableTwo;
      this.columnOne = columnOne;
      this.columnTwo = columnTwo;
      this.tableThree = tableThree;
      this.columnThree = columnThree;
      this.statement = statement;
      this.connection = connection;
      this.task = task;
      this.callback = callback;
      this.listener = listener;
      this.timestamp = timestamp;
   }

   @Override
   public final void run() {
      Database.execute(this.task);
   }
}
