package welsara;

/**
 * A command sender (console or player) as commands and messages see it (the members of {@link er}).
 */
interface Sender extends er {
   Sender[] EMPTY = new Sender[0];
   Sender[] EMPTY_ARRAY = EMPTY;

   // the unique id as text, as stored in punishment records
   default String getId() {
      return String.valueOf(this.getUuid());
   }
}
