/*
 * Contract for checking a sender's command input against an address entry; its constants come from
 * static helpers.
 */
package welsara;

interface CommandCheck {
    CheckDefaults lock = initLock();
    boolean startedFlag = isInitialized();

    static CheckDefaults initLock() {
        return CheckDefaults.handler;
    }

    static boolean isInitialized() {
        return true;
    }

    boolean check(AddressEntry entry, CommandSource sender, String input);
}
