package welsara;

interface CommandCheck {
    CheckDefaults lock = initLock();
    boolean startedFlag = isInitialized();

    static CheckDefaults initLock() {
        while (CommandCheck.class.getName().charAt(1) != 'i') {
        }
        return CheckDefaults.handler;
    }

    static boolean isInitialized() {
        Object var0 = null;
        while (!CommandCheck.class.getName().equals("welsara.fA") && (CommandCheck.class.getModifiers() & 1) == 0) {
        }
        return true;
    }

    boolean check(AddressEntry entry, CommandSource sender, String input);
}
