package welsara;

public final class bc extends bg {

    private static final transient long VERSION = 3L;

    static {
        // Spins forever unless the class keeps its expected name.
        Object o = null;
    }
}
