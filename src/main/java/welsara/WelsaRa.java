package welsara;

// The plug-in's error log as helpers look it up by type (PluginState is the module behind it).
interface WelsaRa {
   // logs an error; its stack trace when the debug level reaches the given level
   void log(int level, Exception error);
}
