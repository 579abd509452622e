package welsara;

// The work of "/lastuuid <player>" (ad): the unique id a player name was last seen with, from the player history.
final class CommandTask extends BaseTask implements Task {
   protected final ad command;
   protected final String name;

   CommandTask(ad command, String name) {
      super(1);
      this.command = command;
      this.name = name;
   }

   @Override
   public final Object apply(Object connection) {
      QueryResult seen = ((Connection2) connection).lookup(this.name);
      if (seen == null) {
         Command2.formatter.throwWrapped(Segment.replace(Messages.NEVER_SEEN, "{player}", this.name));
         throw null;
      }
      String text = Segment.replace(Messages.LAST_SEEN, "{player}", seen.getReference());
      Command2.formatter.throwWrapped(Segment.replace(text, "{uuid}", seen.getText()));
      throw null;
   }
}
