package welsara;

// Keeps the database driver chosen in config.yml ("sql.driver", normalised by ConfigSettings).
public final class PunishmentService extends AbstractHandler {

   private volatile String sqlDriver = "default";

   public PunishmentService(Context owner) {
      super(owner);
   }

   @Override
   public final void execute() {
   }

   public final String getSqlDriver() {
      return this.sqlDriver;
   }

   public final void setSqlDriver(String sqlDriver) {
      this.sqlDriver = sqlDriver;
   }
}
