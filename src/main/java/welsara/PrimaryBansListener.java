package welsara;

import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.event.EventHandler;
import net.md_5.bungee.event.EventPriority;

// The chat-lock listener of mode 0 (see ChatLockUpdate): enforces the lock before other plug-ins see the message.
public final class PrimaryBansListener implements BungeeListener {
   private final MuteChatListener chat;

   PrimaryBansListener(MuteManager manager) {
      this.chat = new MuteChatListener(manager.owner);
   }

   @EventHandler(priority = EventPriority.LOWEST)
   public void onChat(ChatEvent event) {
      this.chat.onChat(event);
   }
}
