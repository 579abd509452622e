package welsara;

// What a command handler can throw its reply through (TextFormatter, as PluginCommand.instance).
interface IndexToken {
    Void throwWrapped(Object message);
}
