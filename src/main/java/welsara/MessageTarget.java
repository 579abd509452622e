package welsara;

// Where a command's output lines go: PluginCommand sends them to the sender of the running command.
interface MessageTarget {
   void send(CharSequence text);
}
