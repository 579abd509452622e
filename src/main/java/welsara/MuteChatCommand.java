package welsara;

/** The chat lock command: /mutechat [text] locks the chat through MuteManager.setChatLock, or unlocks it when it is locked. */
final class MuteChatCommand extends PluginCommand {
   MuteChatCommand(Context context) {
      super("mutechat", context);
   }

   @Override
   public void handle(Sender sender, String... args) {
      MuteManager manager = getContext().get(MuteManager.class);
      if (manager.chatMuted) {
         manager.setChatLock(null);
         sendMessage(sender, Messages.chatUnlocked);
         return;
      }
      manager.setChatLock(args.length == 0 ? Messages.chatLockText : join(args, " "));
      sendMessage(sender, Messages.chatLocked);
   }
}
