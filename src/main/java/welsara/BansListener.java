package welsara;

// A listener of the plug-in, whatever the platform; Context.registerHandlers registers those the platform knows.
interface BansListener {
}
