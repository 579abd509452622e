package welsara;

// Flow flag: PruneHistoryTask checks its arguments while it is 0.
final class FlowState {
   private static int state;

   private FlowState() {
   }

   public static int get() {
      return state;
   }
}
