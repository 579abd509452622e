package welsara;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

// The HikariCP data source; OpsDiagnosticsTask reads its pool counters from the "stats" field.
final class ConnectionSource extends HikariDataSource {
   private final PoolStats stats;

   ConnectionSource(HikariConfig config) {
      super(config);
      this.stats = new PoolStats(this.getHikariPoolMXBean());
   }
}
