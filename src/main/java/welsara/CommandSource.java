package welsara;

// Who caused a synchronised message a CommandCheck listener receives; null for messages of other proxies.
interface CommandSource {
}
