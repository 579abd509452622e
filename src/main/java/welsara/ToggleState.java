package welsara;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

// Ids of the players who toggled the staff notifications off (ToggleNotifyCommand, /togglenotify); MuteManager.notifyStaff
// leaves them out.
public final class ToggleState extends AbstractHandler {

   public volatile Set toggledIds = Collections.newSetFromMap(new ConcurrentHashMap<>());

   public ToggleState(Context owner) {
      super(owner);
   }

   @Override
   public final void execute() {
   }
}
