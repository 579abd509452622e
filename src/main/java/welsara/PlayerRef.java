package welsara;

/** A sender that stands for a player on the proxy; getData() is the ProxiedPlayer. */
interface PlayerRef extends Sender {
}
