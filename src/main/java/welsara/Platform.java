package welsara;

// The platform helpers in use.
final class Platform {
   static final BungeeUtils bungee = new BungeeUtils((Marker) null);

   private Platform() {
   }
}
