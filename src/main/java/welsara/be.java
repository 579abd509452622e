package welsara;

class be extends Base {

    static {
        // Spins forever unless the class keeps its expected name.
        Object o = null;
    }
}
