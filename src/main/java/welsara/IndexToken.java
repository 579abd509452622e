package welsara;

// What a command handler can throw its reply through (TextFormatter, as Command2.instance).
interface IndexToken {
    Void throwWrapped(Object message);
}
