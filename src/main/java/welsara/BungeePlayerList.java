package welsara;

import java.util.Collection;

import net.md_5.bungee.api.connection.ProxiedPlayer;

@Priority(value = 1)
class BungeePlayerList extends AbstractPlayerProvider {

   public BungeePlayerList(Context owner) {
      super(owner);
   }

   @Override
   public final int getPlayerCount() {
      return ((WelsaRaBungee) this.owner).getProxy().getPlayers().size();
   }

   @Override
   public final Sender[] getPlayers() {
      Context owner = this.owner;
      Collection<ProxiedPlayer> players = ((WelsaRaBungee) owner).getProxy().getPlayers();
      if (players.isEmpty()) {
         return Sender.EMPTY;
      }

      Sender[] entries = new Sender[players.size()];
      int index = 0;
      for (ProxiedPlayer player : players) {
         entries[index++] = owner.toSender(player);
      }

      return entries;
   }

   // the proxy's ProxiedPlayer objects
   @Override
   public final Object[] getPlayerObjects() {
      return ((WelsaRaBungee) this.owner).getProxy().getPlayers().toArray();
   }

   @Override
   public void execute() { }
}
