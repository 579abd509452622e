package welsara;

// The work of "/lastuuid <player>" (LastUuidCommand): the unique id a player name was last seen with, from the player history.
final class LastUuidTask extends BaseTask implements Task {
   protected final LastUuidCommand command;
   protected final String name;

   LastUuidTask(LastUuidCommand command, String name) {
      super(1);
      this.command = command;
      this.name = name;
   }

   @Override
   public final Object apply(Object connection) {
      QueryResult seen = ((DatabaseConnection) connection).lookup(this.name);
      if (seen == null) {
         PluginCommand.formatter.throwWrapped(Segment.replace(Messages.NEVER_SEEN, "{player}", this.name));
         throw null;
      }
      String text = Segment.replace(Messages.LAST_SEEN, "{player}", seen.getReference());
      PluginCommand.formatter.throwWrapped(Segment.replace(text, "{uuid}", seen.getText()));
      throw null;
   }
}
