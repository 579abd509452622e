package welsara;

import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.event.EventHandler;
import net.md_5.bungee.event.EventPriority;

// The chat-lock listener of mode 1 (see ChatLockUpdate): enforces the lock after other plug-ins handled the message.
public final class SecondaryBansListener implements BungeeListener {
   private final MuteChatListener chat;

   SecondaryBansListener(MuteManager manager) {
      this.chat = new MuteChatListener(manager.owner);
   }

   @EventHandler(priority = EventPriority.HIGHEST)
   public void onChat(ChatEvent event) {
      this.chat.onChat(event);
   }
}
