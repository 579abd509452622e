package welsara;

// Sends a text to a sender; DEFAULT goes through the command companion (colours, JSON parts).
interface MessageSender {
   MessageSender DEFAULT = Command2::send;

   void send(RecordEntry to, CharSequence text);
}
