package welsara;

// Anything that can hand out the plug-in's context (commands, tasks).
interface ContextProvider {
   Context getContext();
}
