package welsara;

// Channels of the messages the proxies exchange through the sync table.
final class MessageType {
   static final Channel SYNC_REQUEST = Channel.SYNC_REQUEST;

   private MessageType() {
   }
}
