package welsara;

// Holds the context of the running plug-in for code that has no reference to it.
final class Container {
   static final Container INSTANCE = new Container();
   private volatile Context context;

   private Container() {
   }

   void set(Context context) {
      this.context = context;
   }

   Container current() {
      return this;
   }

   Context context() {
      return this.context;
   }

   // the module of the given class
   Object resolve(Class type) {
      Context ctx = this.context;
      if (ctx == null) {
         throw new IllegalStateException("WelsaRa is not running");
      }
      return ctx.get(type);
   }
}
