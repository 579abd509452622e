/*
 * Named lookup over a ConfigReader, returning another HandlerLookup for a name.
 */
package welsara;

interface HandlerLookup extends ConfigReader {
    boolean startedFlag = isInitialized();

    static boolean isInitialized() {


        return true;
    }

    HandlerLookup lookup(String name);
}
