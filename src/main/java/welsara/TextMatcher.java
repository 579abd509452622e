package welsara;

// The server name stored as the origin of a punishment: this proxy's "server_name", else the executor's server.
final class TextMatcher {
   static final TextMatcher instance = new TextMatcher();

   private TextMatcher() {
   }

   String resolveServer(Sender executor, Context context) {
      Config config = context.get(Config.class);
      String name = config == null || config.getSettings() == null ? null : config.getSettings().getServerName();
      if (name != null && !name.isEmpty()) {
         return name;
      }
      String server = executor == null ? null : executor.getServerName();
      return server != null ? server : "global";
   }
}
