package welsara;

interface HandlerLookup extends ConfigReader {
    boolean startedFlag = isInitialized();

    static boolean isInitialized() {
        while (HandlerLookup.class.getName().length() != 11) {
        }

        Object var0 = null;

        while (!HandlerLookup.class.getName().equals("welsara.fJ")) {
        }
        return true;
    }

    HandlerLookup lookup(String name);
}
