/*
 * When run, gets the owner's handler through BansPlugin.handlerOf and passes it the player
 * captured at construction.
 */
package welsara;

import org.bukkit.entity.Player;

/**
 * Passes a player to the plugin's handler.
 */
final class PlayerHandler implements Runnable {
   protected final transient Player player;
   protected final transient BansPlugin owner;

   PlayerHandler(BansPlugin owner, Player player) {
      this.owner = owner;
      this.player = player;
   }

   @Override
   public final void run() {
      BansPlugin.handlerOf(this.owner).handle(this.player);
   }
}
