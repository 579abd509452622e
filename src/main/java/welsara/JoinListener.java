package welsara;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.event.EventHandler;

// Players as they join. With "geoip.enabled" a login from a country the GeoIP lists keep out is refused (the reader's
// jars in lib/, the country database GeoLite2-Country.mmdb, both in the plug-in folder); every joined player's name,
// unique id and address go to the history table that the alts look-up reads.
public final class JoinListener extends AbstractHandler implements BungeeListener {
   static final String LIBRARY_FOLDER = "lib";
   static final String COUNTRY_DATABASE = "GeoLite2-Country.mmdb";

   private volatile ExternalIpLookup geoip;

   JoinListener(Context context) {
      super(context);
   }

   @Override
   public void execute() {
      if (this.owner.get(Config.class).getSettings().isGeoIpEnabled()) {
         File folder = this.owner.getDataFolder();
         this.geoip = new ExternalIpLookup(this.owner, new File(folder, LIBRARY_FOLDER), new File(folder, COUNTRY_DATABASE));
      }
      this.owner.registerHandlers(this);
   }

   @Override
   public void setup() {
      this.owner.unregisterHandlers(this);
      this.geoip = null;
   }

   @EventHandler
   public void onLogin(LoginEvent event) {
      ExternalIpLookup lookup = this.geoip;
      if (lookup == null || event.isCancelled()) {
         return;
      }
      String country = lookup.matchName(address(event.getConnection().getSocketAddress()));
      if (country != null) {
         Platform.bungee.cancelWithMessage(event, Messages.COUNTRY_BLOCKED.with("{country}", country));
      }
   }

   @EventHandler
   public void onPostLogin(PostLoginEvent event) {
      Sender player = this.owner.toSender(event.getPlayer());
      String uuid = player.getId();
      String name = player.getName();
      String ip = player.getAddress();
      this.owner.get(Database.class).submit(connection -> {
         ((DatabaseConnection) connection).update(uuid, name, ip);
         return null;
      });
   }

   private static String address(SocketAddress socket) {
      if (!(socket instanceof InetSocketAddress)) {
         return null;
      }
      InetSocketAddress address = (InetSocketAddress) socket;
      return address.getAddress() != null ? address.getAddress().getHostAddress() : address.getHostString();
   }
}
