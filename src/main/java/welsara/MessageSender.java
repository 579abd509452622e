package welsara;

// Sends a text to a sender; DEFAULT goes through the command companion (colours, JSON parts).
interface MessageSender {
   MessageSender DEFAULT = PluginCommand::send;

   void send(Sender to, CharSequence text);
}
