package welsara;

/** A sender that stands for a player on the proxy; getCommandSender() is the ProxiedPlayer. */
interface PlayerRef extends Sender {
}
