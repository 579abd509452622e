package welsara;

abstract class AbstractPlayerProvider extends AbstractHandler {
   private static transient AbstractHandler[] cache;

   static {
      if (getCache() != null) {
         setCache(new AbstractHandler[4]);
      }
   }

   public AbstractPlayerProvider(Context owner) {
      super(owner);
   }

   public abstract Sender[] getPlayers();

   public abstract Object[] getPlayerObjects();

   public abstract int getPlayerCount();

   public static final void setCache(AbstractHandler... handlers) {
      cache = handlers;
   }

   public static final AbstractHandler[] getCache() {
      return cache;
   }
}
