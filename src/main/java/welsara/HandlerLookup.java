package welsara;

interface HandlerLookup extends ConfigReader {
    boolean startedFlag = isInitialized();

    static boolean isInitialized() {

        Object var0 = null;

        return true;
    }

    HandlerLookup lookup(String name);
}
