package welsara;

// The plug-in as the punish command sees it; Context extends it.
interface PluginHost {
   // the online player of that name, or null
   Sender findPlayer(String name);
}
