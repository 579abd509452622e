package welsara;

// Keeps the database driver chosen in config.yml ("sql.driver", normalised by ConfigSettings).
public final class PunishmentService extends AbstractHandler {

   private volatile String serverId = "default";

   public PunishmentService(Context owner) {
      super(owner);
   }

   @Override
   public final void execute() {
   }

   public final String getServerId() {
      return this.serverId;
   }

   public final void setServerId(String serverId) {
      this.serverId = serverId;
   }
}
