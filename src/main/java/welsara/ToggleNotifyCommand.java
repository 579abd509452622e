package welsara;

import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

final class ToggleNotifyCommand extends PluginCommand {
   private static transient boolean enabled;
   private static final transient String tag;

   static {
      setFlag(false);
      // decodes the command name
      char[] chars = "pu{\n\u0007\u000fiknu\u000b\u0012".toCharArray(); // "togglenotify"
      int index = 0;
      do {
         int mask;
         switch (index % 7) {
            case 0:
               mask = 96;
               break;
            case 1:
               mask = 126;
               break;
            case 2:
               mask = 120;
               break;
            case 3:
               mask = 9;
               break;
            case 4:
               mask = 15;
               break;
            case 5:
               mask = 14;
               break;
            default:
               mask = 99;
               break;
         }
         chars[index] = (char) (chars[index] ^ (100 ^ mask));
         index++;
      } while (index < chars.length);
      tag = new String(chars).intern();
   }

   @Override
   public final void handle(Sender sender, String... args) {
      boolean flag = getFlag();
      ToggleState state = (ToggleState) getContext().get(ToggleState.class);
      boolean contains;

      try {
         if (flag || !sender.isPlayer()) {
            return;
         }
         contains = state.toggledIds.contains(sender.getId());
      } catch (CastFailure failure) {
         throw asRuntime(failure);
      }

      if (contains) {
         boolean empty;
         try {
            state.toggledIds.remove(sender.getId());
            empty = state.toggledIds.isEmpty();
         } catch (CastFailure failure) {
            throw asRuntime(failure);
         }

         if (empty) {
            state.toggledIds = SetFactory.empty();
         }

         // throwText(...) never returns normally
         PluginCommand.formatter.throwText((CharSequence) Messages.toggledOff);
         throw null;
      }

      try {
         if (state.toggledIds.isEmpty()) {
            state.toggledIds = Collections.newSetFromMap(new ConcurrentHashMap<>());
         }
      } catch (CastFailure failure) {
         throw asRuntime(failure);
      }

      state.toggledIds.add(sender.getId());
      PluginCommand.formatter.throwText((CharSequence) Messages.toggledOn);
      throw null;
   }

   public ToggleNotifyCommand(Context context) {
      super(tag, context);
   }

   public static final void setFlag(boolean value) {
      enabled = value;
   }

   public static final boolean getFlag() {
      return enabled;
   }

   public static final boolean isDisabled() {
      boolean flag = getFlag();
      if (!flag) {
         return true;
      }
      return false;
   }

   private static final CastFailure asRuntime(CastFailure failure) {
      return failure;
   }
}
