package welsara;

/**
 * A command sender (console or player) as commands and messages see it, on top of {@link er}.
 * getCreated()/getName() give the name, getReason() the display name, isActive() tells the
 * console, isExpired() a player, isPermanent() a still connected sender, isMatch() checks a permission,
 * getUntil() gives the address, setData() sends a text and setServer() a JSON message, setReason() disconnects.
 */
interface Sender extends er {
   Sender[] EMPTY = new Sender[0];
   Sender[] EMPTY_ARRAY = EMPTY;

   default String getDisplayName() {
      return this.getReason();
   }

   default String getAddress() {
      return this.getUntil();
   }

   // the unique id as text, as stored in punishment records
   default String getId() {
      return String.valueOf(this.getUuid());
   }

   default boolean isPlayer() {
      return this.isExpired();
   }

   default void sendMessage(String message) {
      this.setData(message);
   }
}
